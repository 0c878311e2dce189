/*
 * Checks the courts screen opened from the menu. Its slider sets the court count, the court name
 * fields show or hide to match, and names edited there reach the draws once up is pressed. A
 * second test checks that the count can't be lowered once draws exist. Each test opens the screen
 * from the main or draw screen, and a result only reaches the caller through back.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;

public class CourtsScreenTest extends ScreenTest {

    @Test
    public void upSavesTheCourtNamesShownAndAnEmptiedNameComesBackAsItsDefault() {
        MainActivity main = startMain();
        menu(main, 0);
        CourtsActivity courts = next(main, CourtsActivity.class);
        // The localized prefix that default court names start with, so court 3's default is court
        // + "3".
        String court = courts.getString(R.string.courts_name);

        ((EditText) courts.findViewById(R.id.court1Text)).setText("Centre");
        // From the main screen's one court, progress 2 gives three courts, as courtsText shows.
        drag(courts, R.id.courtsSeek, 2);
        assertEquals("3", text(courts, R.id.courtsText));
        assertEquals("Centre", text(courts, R.id.court1Text));
        assertEquals(court + "3", text(courts, R.id.court3Text));
        // Fields beyond the count are INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, courts.findViewById(R.id.court4Text).getVisibility());
        ((EditText) courts.findViewById(R.id.court2Text)).setText("");
        up(courts);
        back(courts, main);
        // Three courts lift the player count to 12, four per court.
        assertEquals("12", text(main, R.id.personsText));

        main.findViewById(R.id.startButton).performClick();
        next(main, DrawActivity.class);
        assertEquals("Centre", MainActivity.drawData.getDraw(1).courtName);
        assertEquals(court + "2", MainActivity.drawData.getDraw(2).courtName);
        assertEquals(court + "3", MainActivity.drawData.getDraw(3).courtName);
    }

    @Test
    public void onceDrawsExistTheCourtCountCanNotGoDown() {
        MainActivity main = startMain();
        type(main, R.id.courtsText, "2");
        main.findViewById(R.id.startButton).performClick();
        DrawActivity draw = next(main, DrawActivity.class);
        menu(draw, 0);
        CourtsActivity courts = next(draw, CourtsActivity.class);

        // The slider reaches only 2 here, and progress 0 still leaves DataObject at two courts,
        // not one.
        assertEquals(2, ((SeekBar) courts.findViewById(R.id.courtsSeek)).getMax());
        drag(courts, R.id.courtsSeek, 0);
        assertEquals(2, DataObject.getCourts());
    }
}
