/*
 * Checks the main screen's inputs. Court and player counts can be typed or dragged, and each is
 * kept within limits that depend on the other. The two layout radios act as a group. The last test
 * checks that counts changed on the courts and members screens reach the main screen after up and
 * back.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;

public class MainScreenTest extends ScreenTest {

    @Test
    public void courtsAndPlayersAreSetByTextOrSliderWithinTheirLimits() {
        MainActivity main = startMain();

        // Courts stay between 1 and 4. Nine courts become 4, which lifts players to 16, four per
        // court, and players are capped at 30.
        type(main, R.id.courtsText, "0");
        assertEquals("1", text(main, R.id.courtsText));
        type(main, R.id.courtsText, "9");
        assertEquals("4", text(main, R.id.courtsText));
        assertEquals("16", text(main, R.id.personsText));
        type(main, R.id.personsText, "40");
        assertEquals("30", text(main, R.id.personsText));

        // With two courts the player slider counts up from the minimum of 8, giving a max of 22 to
        // reach 30. Progress 3 therefore gives 11.
        drag(main, R.id.courtsSeek, 1);
        assertEquals("2", text(main, R.id.courtsText));
        assertEquals(22, ((SeekBar) main.findViewById(R.id.personsSeek)).getMax());
        drag(main, R.id.personsSeek, 3);
        assertEquals("11", text(main, R.id.personsText));

        RadioButton portrait = main.findViewById(R.id.portlaitRadio);
        RadioButton landscape = main.findViewById(R.id.landscapeRadio);
        // Picking one layout radio unchecks the other.
        landscape.performClick();
        assertTrue(landscape.isChecked());
        assertFalse(portrait.isChecked());
        portrait.performClick();
        assertTrue(portrait.isChecked());
        assertFalse(landscape.isChecked());
    }

    @Test
    public void anEmptyOrNonNumericPlayerCountShowsThePreviousValueAgain() {
        MainActivity main = startMain();
        type(main, R.id.personsText, "6");

        // An empty or non-numeric entry is ignored, and the last count of 6 shows again.
        type(main, R.id.personsText, "");
        assertEquals("6", text(main, R.id.personsText));
        type(main, R.id.personsText, "x");
        assertEquals("6", text(main, R.id.personsText));
    }

    @Test
    public void fewerCourtsKeepThePlayerCount() {
        MainActivity main = startMain();
        type(main, R.id.courtsText, "2");
        type(main, R.id.personsText, "30");

        // Lowering courts, by text or by slider, never lowers the player count.
        type(main, R.id.courtsText, "1");
        assertEquals("30", text(main, R.id.personsText));
        drag(main, R.id.courtsSeek, 1);
        drag(main, R.id.courtsSeek, 0);
        assertEquals("30", text(main, R.id.personsText));
    }

    @Test
    public void menusOpenEachScreenAndTheMainScreenTakesTheNewCounts() {
        MainActivity main = startMain();
        menu(main, 2);
        next(main, ScoreActivity.class);
        menu(main, 3);
        next(main, NamesActivity.class);

        menu(main, 0);
        CourtsActivity courts = next(main, CourtsActivity.class);
        // Two courts chosen on the courts screen raise the main screen's players to 8 once the
        // result comes back.
        drag(courts, R.id.courtsSeek, 1);
        up(courts);
        back(courts, main);
        assertEquals("2", text(main, R.id.courtsText));
        assertEquals("8", text(main, R.id.personsText));

        menu(main, 1);
        PersonsActivity persons = next(main, PersonsActivity.class);
        // With two courts, progress 2 on the members screen gives 10 players, counting from 8.
        drag(persons, R.id.personsSeek, 2);
        up(persons);
        back(persons, main);
        assertEquals("10", text(main, R.id.personsText));
    }
}
