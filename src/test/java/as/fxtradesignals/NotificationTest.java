/*
 * Tests the Notification settings screen, which lists one switch per symbol in btns_layout plus
 * sound, vibration and hide_all switches. Each change is saved to the notifications preferences
 * file. Tests reopen the screen with open to check that saved values come back; pairs are found by
 * their symbol tag and labelled buttons by their text. Preferences persist within one test, so a
 * second open sees what the first saved.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Notification open() {
        return Robolectric.buildActivity(Notification.class).setup().get();
    }

    private Switch pair(Notification screen, String symbol) {
        return ((View) screen.findViewById(R.id.btns_layout)).findViewWithTag(symbol);
    }

    private View byText(Notification screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches; a missing label throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    @Test
    public void settingsAreShownSavedAndShownAgain() {
        Notification screen = open();
        assertEquals("Notification Setting", screen.getSupportActionBar().getTitle());
        LinearLayout pairs = screen.findViewById(R.id.btns_layout);
        // 26 symbol switches are expected; adding or removing a pair changes this count.
        assertEquals(26, pairs.getChildCount());
        // A pair with no saved value starts checked.
        assertTrue(pair(screen, "EURUSD").isChecked());

        pair(screen, "EURUSD").performClick();
        ((View) screen.findViewById(R.id.sound)).performClick();
        SharedPreferences saved = screen.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        assertFalse(saved.getBoolean("EURUSD", true));
        // Any change also stores setting_save as true.
        assertTrue(saved.getBoolean("setting_save", false));

        Notification again = open();
        // On reopening, only EURUSD and sound show the saved off state. Untouched switches keep
        // their defaults: pairs and vibration on, hide_all off, pairs enabled.
        assertFalse(pair(again, "EURUSD").isChecked());
        assertTrue(pair(again, "XAUUSD").isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sound)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.vibration)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.hide_all)).isChecked());
        assertTrue(pair(again, "XAUUSD").isEnabled());
    }

    @Test
    public void selectAllNoneHideAllAndSystemSettings() {
        Notification screen = open();
        SharedPreferences saved = screen.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        // Select none unchecks and saves every pair as false; Select all then saves them as true
        // again.
        byText(screen, "Select none").performClick();
        assertFalse(pair(screen, "GBPJPY").isChecked());
        assertFalse(saved.getBoolean("GBPJPY", true));
        byText(screen, "Select all").performClick();
        assertTrue(saved.getBoolean("GBPJPY", false));

        ((View) screen.findViewById(R.id.hide_all)).performClick();
        assertTrue(saved.getBoolean("hide_all", false));
        assertFalse(pair(screen, "AUDCAD").isEnabled());
        screen = open();
        Switch hideAll = screen.findViewById(R.id.hide_all);
        assertTrue(hideAll.isChecked());
        assertFalse(pair(screen, "AUDCAD").isEnabled());
        // Turning it off saves false and enables the pairs again.
        hideAll.performClick();
        assertFalse(saved.getBoolean("hide_all", true));
        assertTrue(pair(screen, "AUDCAD").isEnabled());

        ((View) screen.findViewById(R.id.vibration)).performClick();
        assertFalse(saved.getBoolean("vibration", true));

        // The system settings button sends ACTION_APP_NOTIFICATION_SETTINGS naming this package.
        byText(screen, "System notification settings").performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("as.fxtradesignals", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
