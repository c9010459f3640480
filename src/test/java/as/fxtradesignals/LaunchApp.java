/*
 * Prints which activities appear on launch instead of asserting. Start is built from a launcher
 * intent, and the main looper runs one second of virtual time. The activity that Start then asked
 * to open is built from its recorded intent. The second line also reports whether Start has
 * finished.
 */
package as.fxtradesignals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: launches the app as the launcher intent does, under Robolectric, lets the splash run
 * out and prints the activity then on screen. Run by README's start command, not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(Start.class, launcher).setup().get();
        System.out.println("On screen: " + start.getClass().getName());
        // idleFor advances Robolectric's virtual clock, so work posted with delays up to one
        // second runs immediately; a longer splash delay would leave next null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(start).getNextStartedActivity();
        // The class named in the recorded intent is loaded by reflection, so whichever activity
        // Start chooses can be built.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("On screen after the splash: " + shown.getClass().getName()
                + " (" + shown.getTitle() + ")" + (start.isFinishing() ? ", splash finished" : ""));
    }
}
