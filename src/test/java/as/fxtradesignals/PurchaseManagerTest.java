/*
 * Robolectric tests that drive the app's remove-ads purchase path against the stub billing client,
 * whose static owned purchase decides whether the product looks bought. Each test builds an
 * activity and then either opens the remove-ads menu item or feeds billing answers straight into
 * PurchaseManager. It then idles the main looper so the stub's posted callbacks and the resulting
 * dialogs run, and reads the latest dialog's text and the saved Preferences strings. Firebase is
 * started before each test; after each test Firebase and the owned purchase are cleared, so no
 * state crosses from one test to the next.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    @Before
    public void startFirebase() {
        // Registers Firebase's init provider under this authority, so a FirebaseApp exists before
        // any activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "as.fxtradesignals.firebaseinitprovider");
    }

    @After
    public void clear() {
        FirebaseApp.clearInstancesForTest();
        // The owned purchase is a static field of the stub client, so without this reset a bought
        // product would leak into later tests run in the same process.
        BillingClient.setOwnedPurchaseForTest(null);
    }

    private static Dialog shown() {
        // Billing callbacks and dialog shows are posted to the main looper. Idling it first runs
        // them, so the latest dialog is the one the last action produced.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        // Reads the body of the latest dialog, which holds the text set as that dialog's message.
        return ((TextView) shown().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens the remove-ads flow the way a user would: a fresh MainActivity, its options menu
     * filled into a RoboMenu, then the remove-ads item selected.
     */
    private static MainActivity removeAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_removeAds));
        return activity;
    }

    @Test
    public void removeAdsOffersProductAndFlowEndsUnpaid() {
        MainActivity activity = removeAds();
        AlertDialog dialog = (AlertDialog) shown();
        // The price and currency come from the stub's catalogue entry for remove_ads, 4.99 and
        // USD, once its product query answers.
        assertEquals("4.99 USD  Billed on this Purchased", ((TextView) dialog.findViewById(R.id.Rs)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.description)).getText().toString().contains("You will charge 4.99 USD"));
        // Clicking the view with id test2 must check the radio button with id Test2; the two ids
        // differ only in case.
        dialog.findViewById(R.id.test2).performClick();
        assertTrue(((RadioButton) dialog.findViewById(R.id.Test2)).isChecked());

        // The stub never takes payment: launching the flow posts a USER_CANCELED answer. So the
        // user is told of the cancel, upgrade stays no, and the web page's JSInterface reports an
        // unpaid user.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("User canceled Purchase", message());
        assertEquals("no", new Preferences(activity).getString("upgrade"));
        assertFalse(((MainActivity.JsInterface) shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("JSInterface")).isPaidUser());

        // A second pass checks that the dialog's negative button gives its own cancel message.
        removeAds();
        ((AlertDialog) shown()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("User Cancel Subscription Order", message());
    }

    @Test
    public void ownedPurchaseIsRestoredAtStartAndAcknowledgedOnce() {
        // Its token, token-1, is the one the stub matches when acknowledging, which is what turns
        // g() true below.
        Purchase bought = new Purchase("remove_ads", "GPA.3300-1", 1700000000000L, "token-1");
        BillingClient.setOwnedPurchaseForTest(bought);
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        // Half a second lets the stub's posted callbacks run while staying short of the one-second
        // delay after which Start opens MegaMenu.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Preferences saved = new Preferences(start);
        assertEquals("yes", saved.getString("upgrade"));
        assertEquals("remove_ads", saved.getString("SKU"));
        assertEquals("GPA.3300-1", saved.getString("orderId"));
        // The purchase time is saved as the decimal string of its milliseconds, so 1700000000000L
        // is stored as 1700000000000.
        assertEquals("1700000000000", saved.getString("purchase_time"));
        assertEquals("true", saved.getString("Acknowladge"));
        assertTrue(bought.g());

        // Blanking the flag and asking again checks that an already owned product gets only the
        // already-purchased message. It must not be acknowledged a second time, which would write
        // the flag back.
        saved.putString("Acknowladge", "");
        removeAds();
        assertEquals("This item is already Purchased", message());
        assertEquals("", saved.getString("Acknowladge"));
    }

    @Test
    public void eachBillingAnswerGivesItsMessageAndState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PurchaseManager manager = new PurchaseManager(activity);
        Preferences saved = new Preferences(activity);
        // Each row is a response code, the purchase list that goes with it, and the message the
        // manager must show. The success row comes last, so the saved state checked after the loop
        // is its own.
        Object[][] answers = {
                {BillingResponseCode.OK, Collections.emptyList(), "Some thing wrong, please contact to your provider"},
                {BillingResponseCode.SERVICE_UNAVAILABLE, null, "Sorry Network connection is down"},
                {BillingResponseCode.BILLING_UNAVAILABLE, null, "Billing API version is not supported for the type requested"},
                {BillingResponseCode.ITEM_ALREADY_OWNED, null, "This item is already Purchased"},
                {6, null, "Error: Some thing wrong, Please try again, Or contact to your provider"},
                {BillingResponseCode.OK, List.of(new Purchase("remove_ads", "GPA.1", 5L, "t")), "Purchase Successfully"},
        };
        for (Object[] answer : answers) {
            @SuppressWarnings("unchecked")
            List<Purchase> purchases = (List<Purchase>) answer[1];
            // Called directly, with no billing flow, so each answer's dialog is the latest one
            // when message() idles the looper.
            manager.onPurchasesUpdated(new BillingResult((Integer) answer[0]), purchases);
            assertEquals(answer[2], message());
        }
        // Only the final OK answer carried a purchase, so it alone could set upgraded and the
        // order id GPA.1.
        assertTrue(manager.upgraded);
        assertEquals("GPA.1", saved.getString("orderId"));
        // Shown dialogs pile up through the test. The one before last is expected to be the error
        // dialog of the code 6 answer, a code not among the stub's named constants, and its title
        // names that code.
        assertEquals("Massage 6", ((TextView) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2)
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
