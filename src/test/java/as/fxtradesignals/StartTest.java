/*
 * Checks Start as a launcher splash: started with a MAIN/LAUNCHER intent, it must still be open
 * after 900 ms of main-looper time. Once the clock reaches a full second, it must have started
 * MegaMenu and be finishing.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMegaMenuAfterOneSecond() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class, launcher).setup();
        Start start = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(start.isFinishing());

        // The extra 100 ms brings the total to exactly 1000 ms, the first point at which the
        // delayed start may run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MegaMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
