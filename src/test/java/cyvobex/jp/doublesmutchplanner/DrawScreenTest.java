/*
 * Drives the draw screen the way a user reaches it. Counts are typed on the main screen, a layout
 * radio is picked and start is pressed. The tests cover how the lists lay out in portrait and
 * landscape, the result, set, reset and quit controls, the menus and the score screen. Draws are
 * read from the static MainActivity.drawData, numbered from 1 in creation order. Rows are built
 * through each list's adapter.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

public class DrawScreenTest extends ScreenTest {

    /**
     * The main screen is kept so the quit test can hand the draw screen's result back to it.
     */
    private MainActivity main;

    // Sets the counts and layout on the main screen and presses start.
    private DrawActivity start(String courts, String persons, int layoutRadio) {
        main = startMain();
        type(main, R.id.courtsText, courts);
        type(main, R.id.personsText, persons);
        main.findViewById(layoutRadio).performClick();
        main.findViewById(R.id.startButton).performClick();
        return next(main, DrawActivity.class);
    }

    private static DrawObject draw(long no) {
        return MainActivity.drawData.getDraw(no);
    }

    /**
     * After the dialog button is clicked, the main looper is idled so that work the click posted
     * runs before the asserts.
     */
    private static void answerQuit(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInPortraitListsOnePlayingDrawPerCourtInOneList() {
        // With 9 players on two courts, one player sits out.
        DrawActivity activity = start("2", "9", R.id.portlaitRadio);

        assertEquals(2, rows(activity, R.id.drawList1));
        // In portrait every draw goes in the first list, and the second list is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.drawList2).getVisibility());
        String court = activity.getString(R.string.courts_name);
        assertEquals(court + "1", text(row(activity, R.id.drawList1, 0), R.id.courtText));
        assertEquals(court + "2", text(row(activity, R.id.drawList1, 1), R.id.courtText));
        Set<Long> players = new HashSet<>();
        for (long no = 1; no <= 2; no++) {
            assertEquals(DrawObject.drawStatus.playing, draw(no).status);
            players.add(draw(no).pair1.player1);
            players.add(draw(no).pair1.player2);
            players.add(draw(no).pair2.player1);
            players.add(draw(no).pair2.player2);
        }
        // Eight different numbers mean no player is in both draws.
        assertEquals(8, players.size());
        assertEquals(activity.getString(R.string.touch_comment), text(activity, R.id.messageText));
    }

    @Test
    public void startInLandscapeGivesEachCourtItsOwnList() {
        DrawActivity activity = start("2", "8", R.id.landscapeRadio);

        // In landscape each court gets its own list, and the unused third list is GONE.
        assertEquals(1, rows(activity, R.id.drawList1));
        assertEquals(1, rows(activity, R.id.drawList2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawList2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.drawList3).getVisibility());
        assertEquals(2L, ((DrawObject) ((ListView) activity.findViewById(R.id.drawList2))
                .getAdapter().getItem(0)).courtNo);
    }

    @Test
    public void aResultFinishesTheDrawAndQueuesAReadyOneOnItsCourt() {
        DrawActivity activity = start("2", "8", R.id.portlaitRadio);

        // The pair 2 button records a pair 2 win.
        click(row(activity, R.id.drawList1, 0), R.id.pair2Button);
        assertEquals(DrawObject.drawStatus.finished, draw(1).status);
        assertFalse(draw(1).pair1.win);
        assertTrue(draw(1).pair2.win);
        // The result queues draw 3 on the finished draw's court, still ready, and the message
        // switches to the set prompt.
        assertEquals(DrawObject.drawStatus.ready, draw(3).status);
        assertEquals(1L, draw(3).courtNo);
        assertEquals(activity.getString(R.string.set_comment), text(activity, R.id.messageText));

        // Pressing vs on a playing draw records a tie.
        click(row(activity, R.id.drawList1, 1), R.id.vsButton);
        assertEquals(DrawObject.drawStatus.finished, draw(2).status);
        assertFalse(draw(2).pair1.win || draw(2).pair2.win);
        assertEquals(2L, draw(4).courtNo);
        // In portrait the finished draws stay in the one list beside the queued ones, making four
        // rows.
        assertEquals(4, rows(activity, R.id.drawList1));
    }

    @Test
    public void settingAReadyDrawFillsItWithPlayers() {
        DrawActivity activity = start("1", "5", R.id.portlaitRadio);
        click(row(activity, R.id.drawList1, 0), R.id.pair1Button);
        assertTrue(draw(1).pair1.win);

        // On a ready row the vs button reads as set, and pressing it fills the draw with players.
        View ready = row(activity, R.id.drawList1, 1);
        assertEquals(activity.getString(R.string.set_text), text(ready, R.id.vsButton));
        click(ready, R.id.vsButton);
        assertEquals(DrawObject.drawStatus.playing, draw(2).status);
        assertTrue(draw(2).pair1.player1 > 0 && draw(2).pair2.player2 > 0);
        assertEquals(activity.getString(R.string.touch_comment), text(activity, R.id.messageText));
    }

    @Test
    public void resetClearsAPlayingDrawAndCancelsTheLastResult() {
        DrawActivity activity = start("1", "4", R.id.portlaitRadio);
        View playing = row(activity, R.id.drawList1, 0);
        // A playing draw's reset button reads as clear, and pressing it empties the draw back to
        // ready.
        assertEquals(activity.getString(R.string.clear_text), text(playing, R.id.resetButton));
        click(playing, R.id.resetButton);
        assertEquals(DrawObject.drawStatus.ready, draw(1).status);
        assertEquals(0L, draw(1).pair1.player1);

        // Draw 1 is set again and then won by pair 1, so its reset button now offers cancel.
        click(row(activity, R.id.drawList1, 0), R.id.vsButton);
        click(row(activity, R.id.drawList1, 0), R.id.pair1Button);
        View finished = row(activity, R.id.drawList1, 0);
        assertEquals(View.VISIBLE, finished.findViewById(R.id.resetButton).getVisibility());
        assertEquals(activity.getString(R.string.cancel_text), text(finished, R.id.resetButton));
        // Cancel returns draw 1 to playing and hides the reset button again.
        click(finished, R.id.resetButton);
        assertEquals(DrawObject.drawStatus.playing, draw(1).status);
        assertEquals(View.INVISIBLE,
                row(activity, R.id.drawList1, 0).findViewById(R.id.resetButton).getVisibility());

        // The court plays again, so its queued draw can't be set.
        click(row(activity, R.id.drawList1, 1), R.id.vsButton);
        // The queued draw stays ready because court 1 is busy again.
        assertEquals(DrawObject.drawStatus.ready, draw(2).status);
    }

    @Test
    public void quitAsksAndOnYesClearsEverythingAndReturnsToTheMainScreen() {
        DrawActivity activity = start("2", "10", R.id.portlaitRadio);
        menu(activity, 3);
        NamesActivity names = next(activity, NamesActivity.class);
        // A name is queued first, so the quit test can show that the queue is emptied too.
        type(names, R.id.nameText, "Ann");
        names.findViewById(R.id.plusButton).performClick();
        ((ListView) names.findViewById(R.id.namesList)).performItemClick(null, 0, 0);
        assertEquals("1", text(row(names, R.id.namesList, 0), R.id.noButton));
        up(names);
        back(names, activity);

        up(activity);
        // Answering no leaves the screen open and both draws in place.
        answerQuit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertEquals(2, MainActivity.drawData.getDrawData().size());

        up(activity);
        // Answering yes finishes the screen and drops every draw, but keeps the members and
        // courts.
        answerQuit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, MainActivity.drawData.getDrawData().size());
        assertEquals(10, MainActivity.drawData.getMemberData().size());
        assertEquals(2, MainActivity.drawData.getCourtData().size());
        back(activity, main);

        menu(main, 3);
        names = next(main, NamesActivity.class);
        // The queued name's badge is gone when the names screen opens from main.
        assertEquals(View.INVISIBLE, row(names, R.id.namesList, 0).findViewById(R.id.noButton).getVisibility());
    }

    @Test
    public void menusOpenEachScreenAndANewCourtGetsAPlayingDraw() {
        DrawActivity activity = start("1", "8", R.id.portlaitRadio);
        // Menu indices run 0 courts, 1 members, 2 scores and 3 names.
        menu(activity, 1);
        next(activity, PersonsActivity.class);
        menu(activity, 2);
        next(activity, ScoreActivity.class);
        menu(activity, 3);
        next(activity, NamesActivity.class);

        menu(activity, 0);
        CourtsActivity courts = next(activity, CourtsActivity.class);
        // From one court, progress 1 makes two courts.
        drag(courts, R.id.courtsSeek, 1);
        up(courts);
        back(courts, activity);

        // The new court gets a playing draw straight away, as draw 2.
        assertEquals(DrawObject.drawStatus.playing, draw(2).status);
        assertEquals(2L, draw(2).courtNo);
        assertEquals(2, rows(activity, R.id.drawList1));
    }

    @Test
    public void scoresShowEachMembersWinsLossesAndDraws() {
        DrawActivity activity = start("1", "4", R.id.portlaitRadio);
        long winner = draw(1).pair1.player1;
        long loser = draw(1).pair2.player1;
        // Draw 1 ends with a pair 1 win. Draw 2 is then set with the same four players and tied
        // with a second vs press, so each player has one result plus one tie.
        click(row(activity, R.id.drawList1, 0), R.id.pair1Button);
        click(row(activity, R.id.drawList1, 1), R.id.vsButton);
        click(row(activity, R.id.drawList1, 1), R.id.vsButton);

        menu(activity, 2);
        ScoreActivity score = next(activity, ScoreActivity.class);
        String format = score.getString(R.string.score_format);
        assertEquals(String.format(format, 1, 0, 1, ""),
                text(row(score, R.id.personsList, (int) winner - 1), R.id.scoreText));
        assertEquals(String.format(format, 0, 1, 1, ""),
                text(row(score, R.id.personsList, (int) loser - 1), R.id.scoreText));
    }
}
