/*
 * Clicks each MegaMenu button in turn and checks what it starts: the main screen, the store rating
 * link, a share chooser, notification settings and the contact form, plus a disclaimer dialog for
 * help. getNextStartedActivity pops the oldest recorded intent, so each click's intent is checked
 * before the next click.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MegaMenuTest {
    @Test
    public void eachButtonDoesItsWork() {
        MegaMenu menu = Robolectric.buildActivity(MegaMenu.class).setup().get();

        menu.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.rating).performClick();
        // This is the same market URL Preferences.rateApp builds for this package.
        assertEquals("market://details?id=as.fxtradesignals", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=as.fxtradesignals",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu.findViewById(R.id.setting).performClick();
        assertEquals(Notification.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.help).performClick();
        // Help starts no activity. Its dialog title must be the disclaimer string, found by the
        // AppCompat alert title id.
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.disclaimer),
                ((TextView) help.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        menu.findViewById(R.id.contact).performClick();
        assertEquals(Contact.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
