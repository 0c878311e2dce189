package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

// Drives the app's screens as a user does: MainActivity first, then the activities it starts.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void resetStaticState() throws Exception {
        // The sandbox keeps static fields from test to test; in the app the quit dialog resets them.
        Field created = DrawActivity.class.getDeclaredField("createFlag");
        created.setAccessible(true);
        created.set(null, false);
        NamesActivity.clear();
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    // Types a value and presses the keyboard's done key.
    static void type(Activity activity, int id, String value) {
        EditText text = activity.findViewById(id);
        text.setText(value);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // Drags a slider: touch, move to progress, release.
    static void drag(Activity activity, int id, int progress) {
        SeekBar seek = activity.findViewById(id);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seek);
        seek.setProgress(progress);
        listener.onStopTrackingTouch(seek);
    }

    // Picks the options menu item at index, as the action bar's overflow does.
    static void menu(Activity activity, int index) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(index));
    }

    static void up(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
    }

    // Opens the activity that from has just started for a result.
    static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().windowFocusChanged(true).get();
    }

    // Hands a finished activity's result back to the activity that started it.
    static void back(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    // A list row as the list draws it, through its adapter.
    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }
}
