/*
 * Covers the saved-names screen opened from the main screen. Added names form a list, tapping a
 * row queues it with a numbered badge, and replace gives the queued names to members in queue
 * order. Names can be removed in a remove mode, and the list survives leaving and reopening the
 * screen. openNames sets the player count first, because the queue can't grow past it.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class NamesScreenTest extends ScreenTest {

    private MainActivity main;

    private NamesActivity openNames(String persons) {
        main = startMain();
        type(main, R.id.personsText, persons);
        menu(main, 3);
        return next(main, NamesActivity.class);
    }

    /**
     * Each name is typed and then added with the plus button.
     */
    private static void add(NamesActivity names, String... added) {
        for (String name : added) {
            type(names, R.id.nameText, name);
            names.findViewById(R.id.plusButton).performClick();
        }
    }

    /**
     * Taps rows in the order given, queuing each one.
     */
    private static void tap(NamesActivity names, int... positions) {
        for (int position : positions) {
            ((ListView) names.findViewById(R.id.namesList)).performItemClick(null, position, position);
        }
    }

    // The queue number on a row's badge, or "" where the badge is hidden.
    private static String badge(NamesActivity names, int position) {
        TextView noButton = row(names, R.id.namesList, position).findViewById(R.id.noButton);
        return noButton.getVisibility() == View.VISIBLE ? noButton.getText().toString() : "";
    }

    @Test
    public void savedNamesAreQueuedAndReplaceTheMembersNames() {
        NamesActivity names = openNames("4");
        // The empty name and the second "Ann" are not added, so three rows remain in the order
        // entered.
        add(names, "Ann", "Bob", "Cy", "", "Ann");
        assertEquals(3, rows(names, R.id.namesList));
        assertEquals("Cy", text(row(names, R.id.namesList, 2), R.id.nameText));

        // Cy is tapped first and Ann second, so Cy's badge is 1 and Ann's is 2.
        tap(names, 2, 0);
        assertEquals("2", badge(names, 0));
        assertEquals("", badge(names, 1));
        assertEquals("1", badge(names, 2));
        // Pressing a badge takes that name out of the queue and moves the others up.
        row(names, R.id.namesList, 2).findViewById(R.id.noButton).performClick();
        assertEquals("1", badge(names, 0));
        assertEquals("", badge(names, 2));
        // This button empties the whole queue.
        names.findViewById(R.id.noclearButton).performClick();
        assertEquals("", badge(names, 0));

        tap(names, 2, 0);
        // Replace gives member 1 the first queued name and member 2 the second. Member 3 keeps its
        // default name, and the queue ends empty.
        names.findViewById(R.id.replaceButton).performClick();
        assertEquals("Cy", MainActivity.drawData.getMemberName(0));
        assertEquals("Ann", MainActivity.drawData.getMemberName(1));
        assertEquals("3", MainActivity.drawData.getMemberName(2));
        assertEquals("", badge(names, 0));
    }

    @Test
    public void removeModeRemovesANameAndTheGapIsSkipped() {
        NamesActivity names = openNames("4");
        add(names, "Ann", "Bob", "Cy");

        // Remove mode shows a cancel button and a remove button on each row, and cancel hides them
        // again.
        names.findViewById(R.id.removeButton).performClick();
        assertEquals(View.VISIBLE, names.findViewById(R.id.cancelButton).getVisibility());
        assertEquals(View.VISIBLE, row(names, R.id.namesList, 0).findViewById(R.id.removeButton).getVisibility());
        names.findViewById(R.id.cancelButton).performClick();
        assertEquals(View.VISIBLE, names.findViewById(R.id.removeButton).getVisibility());
        assertEquals(View.INVISIBLE, row(names, R.id.namesList, 0).findViewById(R.id.removeButton).getVisibility());

        names.findViewById(R.id.removeButton).performClick();
        // Removing one row ends remove mode.
        row(names, R.id.namesList, 1).findViewById(R.id.removeButton).performClick();
        assertEquals(View.GONE, names.findViewById(R.id.cancelButton).getVisibility());
        add(names, "Dee");
        up(names);

        menu(main, 3);
        names = next(main, NamesActivity.class);
        // After up and reopening, the list has no gap where Bob was, so Cy is now row 1 and Dee is
        // row 2.
        assertEquals(3, rows(names, R.id.namesList));
        assertEquals("Cy", text(row(names, R.id.namesList, 1), R.id.nameText));
        assertEquals("Dee", text(row(names, R.id.namesList, 2), R.id.nameText));
    }

    @Test
    public void theQueueNeverGrowsPastThePlayerCount() {
        NamesActivity names = openNames("4");
        add(names, "A", "B", "C", "D", "E");
        // With 4 players, only the first four taps get a badge.
        tap(names, 0, 1, 2, 3, 4);
        assertEquals("4", badge(names, 3));
        assertEquals("", badge(names, 4));
    }
}
