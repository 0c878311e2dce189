/*
 * Each test builds a fresh DataObject through data and then calls getNewDraw, setDraw,
 * setDrawFinished, cancelDraw, clearDraw and updateResetButton in the order the draw screen uses.
 * It checks who plays, the draw statuses, the score strings and the reset button types. The court
 * and player counts are static, so they must be set before setupCourtsData and setupMemberData
 * read them. Player numbers are one-based, while getMemberData and getMemberPairNo take a
 * zero-based index.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

// The pairing, result and member rules that the draw screen rests on; DataObject needs no Android.
public class DataObjectTest {

    private static DataObject data(int courts, int persons) {
        // These static defaults are otherwise filled by the app. Setting them fixes the court
        // names and score strings. The format takes wins, losses, draws and a suffix, and the
        // suffix is empty in the results below.
        CourtsObject.nameDefault = "Court";
        DataObject.scoreFormat = "%d-%d-%d%s";
        DataObject.setCourts(courts);
        DataObject.setPersons(persons);
        DataObject data = new DataObject();
        data.setupCourtsData();
        data.setupMemberData();
        return data;
    }

    /**
     * Collects a draw's four player numbers; 0 marks an empty slot.
     */
    private static long[] players(DrawObject draw) {
        return new long[] {draw.pair1.player1, draw.pair1.player2, draw.pair2.player1, draw.pair2.player2};
    }

    /**
     * Sets a fixed pair on both members, since player no sits at index no - 1.
     */
    private static void pair(DataObject data, long no1, long no2) {
        data.getMemberData(no1 - 1).pairNo = no2;
        data.getMemberData(no2 - 1).pairNo = no1;
    }

    @Test
    public void playingDrawsHaveFourFreeJoinedPlayersAndKeepFixedPartnersTogether() {
        // This gives 15 players with player 5 left out and fixed pairs 1–2 and 7–12, which leaves
        // 14 joined players for 12 places.
        DataObject data = data(3, 15);
        data.getMemberData(4).join = false;
        pair(data, 1, 2);
        pair(data, 7, 12);
        for (long court = 1; court <= 3; court++) {
            data.getNewDraw(court, DrawObject.drawStatus.playing);
        }
        // Results court by court, each followed by the next draw on that court.
        for (int round = 0; round < 30; round++) {
            Set<Long> onCourt = new HashSet<>();
            for (DrawObject draw : data.getDrawData()) {
                if (draw.status != DrawObject.drawStatus.playing) continue;
                for (long no : players(draw)) {
                    // Each number must be positive, and no player may be on two playing courts at
                    // once.
                    assertTrue("player " + no + " is on two courts or missing", no > 0 && onCourt.add(no));
                    // Player 5 is not joined, so it must never be drawn.
                    assertNotEquals(5L, no);
                    long partner = data.getMemberPairNo(no - 1);
                    if (partner != 0) {
                        // A fixed partner must be on the same side of the net, not just in the
                        // same draw.
                        PairObject side = draw.pair1.player1 == no || draw.pair1.player2 == no ? draw.pair1 : draw.pair2;
                        assertTrue(side.player1 == partner || side.player2 == partner);
                    }
                }
            }
            // Three courts of four players fill 12 places each round.
            assertEquals(12, onCourt.size());
            // Courts take turns: round 0 is court 1, round 4 is court 2.
            long court = round % 3 + 1;
            for (DrawObject draw : data.getDrawData()) {
                if (draw.status == DrawObject.drawStatus.playing && draw.courtNo == court) {
                    // The result cycles through 0, 1 and 2: a tie, a pair 1 win and a pair 2 win.
                    data.setDrawFinished(draw.drawNo, round % 3);
                    break;
                }
            }
            // Setting the new ready draw makes it playing, which the next round's checks rely on.
            data.setDraw(data.getNewDraw(court, DrawObject.drawStatus.ready));
        }
    }

    @Test
    public void aDrawShortOfFourPlayersStaysReadyAndEmpty() {
        DataObject data = data(2, 8);
        // With two of eight players out, the first draw takes four and leaves only two.
        data.getMemberData(0).join = false;
        data.getMemberData(1).join = false;
        assertEquals(DrawObject.drawStatus.playing, data.getNewDraw(1, DrawObject.drawStatus.playing).status);

        DrawObject second = data.getNewDraw(2, DrawObject.drawStatus.playing);
        assertEquals(DrawObject.drawStatus.ready, second.status);
        // ORing the four numbers gives 0 only when every slot is empty.
        assertEquals(0L, second.pair1.player1 | second.pair1.player2 | second.pair2.player1 | second.pair2.player2);
    }

    @Test
    public void finishingMarksTheWinnerAndScoresCountWinsLossesAndDraws() {
        DataObject data = data(1, 4);
        DrawObject draw = data.getNewDraw(1, DrawObject.drawStatus.playing);
        // These are index forms of one player from each side, as getScore takes an index.
        long inPair1 = draw.pair1.player1 - 1;
        long inPair2 = draw.pair2.player2 - 1;

        data.setDrawFinished(1, 1);
        assertTrue(draw.pair1.win);
        assertFalse(draw.pair2.win);
        // The score reads wins, losses and draws.
        assertEquals("1-0-0", data.getScore(inPair1));
        assertEquals("0-1-0", data.getScore(inPair2));

        // Cancelling puts the draw back to playing and takes the result out of both scores.
        data.cancelDraw(draw);
        assertEquals(DrawObject.drawStatus.playing, draw.status);
        assertEquals("0-0-0", data.getScore(inPair1));
        data.setDrawFinished(1, 2);
        assertFalse(draw.pair1.win);
        assertEquals("0-1-0", data.getScore(inPair1));
        assertEquals("1-0-0", data.getScore(inPair2));

        data.cancelDraw(draw);
        // Result 0 is a tie. It marks no winner and counts in the third place for both sides.
        data.setDrawFinished(1, 0);
        assertFalse(draw.pair1.win || draw.pair2.win);
        assertEquals("0-0-1", data.getScore(inPair1));
        assertEquals("0-0-1", data.getScore(inPair2));
    }

    @Test
    public void resetButtonsOfferClearAndCancelOnlyWhereTheyApply() {
        DataObject data = data(2, 8);
        DrawObject first = data.getNewDraw(1, DrawObject.drawStatus.playing);
        DrawObject second = data.getNewDraw(2, DrawObject.drawStatus.playing);
        data.updateResetButton();
        // A playing draw can be cleared.
        assertEquals(DrawObject.buttonType.clear, first.type);

        data.setDrawFinished(1, 1);
        DrawObject third = data.getNewDraw(1, DrawObject.drawStatus.ready);
        data.updateResetButton();
        // A finished draw with a ready draw queued after it on the same court can be cancelled,
        // while a ready draw gets no button.
        assertEquals(DrawObject.buttonType.cancel, first.type);
        assertEquals(DrawObject.buttonType.clear, second.type);
        assertEquals(DrawObject.buttonType.non, third.type);

        data.setDraw(third);
        data.setDrawFinished(3, 2);
        DrawObject fifth = data.getNewDraw(1, DrawObject.drawStatus.ready);
        data.updateResetButton();
        // Once a later draw on court 1 has finished, only that latest one keeps cancel.
        assertEquals(DrawObject.buttonType.non, first.type);
        assertEquals(DrawObject.buttonType.cancel, third.type);

        data.setDraw(fifth);
        data.updateResetButton();
        // Setting the queued draw puts its court back in play, so the previous finished draw loses
        // cancel.
        assertEquals(DrawObject.buttonType.non, third.type);
        assertEquals(DrawObject.buttonType.clear, fifth.type);
        // Clearing sends a playing draw back to ready with empty slots.
        data.clearDraw(fifth);
        assertEquals(DrawObject.drawStatus.ready, fifth.status);
        assertEquals(0L, fifth.pair1.player1 | fifth.pair2.player2);
    }

    @Test
    public void fewerMembersTrimTheTailAndDropPartnersBeyondTheCount() {
        DataObject data = data(1, 10);
        // Pair 3–9 reaches past the new count of 8, while pair 2–4 stays within it.
        pair(data, 3, 9);
        pair(data, 2, 4);
        DataObject.setPersons(8);
        data.setupMemberData();

        // Members 9 and 10 are cut from the tail, so the last one is member 8.
        assertEquals(8, data.getMemberData().size());
        assertEquals(8L, data.getMemberData(7).getNo());
        // Member 3 loses partner 9, and the pair 2–4 is kept.
        assertEquals(0L, data.getMemberPairNo(2));
        assertEquals(4L, data.getMemberPairNo(1));

        DataObject.setPersons(9);
        // A member added back starts fresh, named by its number and unpaired.
        data.setupMemberData();
        assertEquals("9", data.getMemberName(8));
        assertEquals(0L, data.getMemberPairNo(8));
    }
}
