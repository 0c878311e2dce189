/*
 * Resolves the app's launcher activity through Robolectric's package manager, starts it with that
 * same intent, and checks that it is MainActivity with its default form: court count 1, person
 * count 4, and the portrait radio button selected.
 */
package cyvobex.jp.doublesmutchplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as its host does: the manifest's launcher intent opens MainActivity.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity, this returns null and the next statement
        // throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup() drives the activity through create, start and resume so its layout is inflated
        // before the views are read.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, main.getClass());
        assertEquals("1", ((EditText) main.findViewById(R.id.courtsText)).getText().toString());
        assertEquals("4", ((EditText) main.findViewById(R.id.personsText)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.portlaitRadio)).isChecked());
        // Printed for the test log only; the title is never asserted.
        System.out.println("Started " + main.getClass().getSimpleName() + ": " + main.getTitle());
    }
}
