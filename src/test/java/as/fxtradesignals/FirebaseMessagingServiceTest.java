/*
 * Checks the app's FirebaseMessagingService under Robolectric. A data message delivered as a
 * broadcast must post a notification on a channel chosen from the notifications preferences. Muted
 * symbols, or every symbol when hide_all is set, must post nothing, and a new token must subscribe
 * to tradeSignals. Each test resets a static Firebase field and starts FirebaseInitProvider, and
 * teardown clears the Firebase instances so the next test can initialise again. deliver is the
 * shared path: broadcast, wait for the messaging-event service start, run that service, then wait
 * until it stops itself.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startFirebase() throws Exception {
        // Firebase's topic store outlives a test, bound to an earlier test's preferences.
        ReflectionHelpers.setStaticField(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference", null);
        // Starting the provider initialises the default FirebaseApp, as happens at app start.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "as.fxtradesignals.firebaseinitprovider");
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Delivers a data message as Google Play services does and waits until the app's service has handled it. */
    private void deliver(String symbol) throws InterruptedException {
        // The broadcast uses the receive action and is addressed to the app's own package.
        // Alongside the from and message-id extras, it carries title, message and symbol as data.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "1234567890").putExtra("google.message_id", "id-" + symbol)
                .putExtra("title", symbol + " Buy").putExtra("message", "Buy " + symbol + " at 1.0850")
                .putExtra("symbol", symbol));
        Intent event = null;
        // The service start can arrive after the broadcast returns, so this polls up to 100 rounds
        // of 20 ms. Each round idles the main looper and pops started services until a
        // MESSAGING_EVENT intent appears; other started services are skipped.
        for (int i = 0; i < 100 && (event == null || !"com.google.firebase.MESSAGING_EVENT".equals(event.getAction())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            event = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not start services by itself, so the captured intent is handed to a
        // service built here; startCommand with start id 1 delivers it.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class, event)
                .create().startCommand(0, 1).get();
        // Handling completes asynchronously. Stopping itself marks it done, polled for about five
        // seconds.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void save(String key, boolean value) {
        // commit writes synchronously, so the service reads the new value on the next delivery.
        app.getSharedPreferences("notifications", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    @Test
    public void dataMessagePostsNotificationThatOpensMegaMenu() throws Exception {
        deliver("EURUSD");
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("EURUSD Buy", posted.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Buy EURUSD at 1.0850", posted.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString());
        // Channel "1" is what the default settings give.
        assertEquals("1", posted.getChannelId());
        assertEquals(MegaMenu.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsChooseChannelOrSilence() throws Exception {
        // Trace: the defaults give channel 1, sound off gives channel 2, and vibration off with
        // sound on gives channel 3.
        save("sound", false);
        deliver("GBPUSD");
        assertEquals("2", shadowOf(notifications).getAllNotifications().get(0).getChannelId());
        save("vibration", false);
        save("sound", true);
        deliver("USDJPY");
        // A second posted notification confirms USDJPY went through, and channel "3" exists under
        // that id.
        assertEquals(2, shadowOf(notifications).size());
        assertEquals("3", notifications.getNotificationChannel("3").getId());

        // A symbol's own key set false mutes that pair, and hide_all true mutes every pair, so the
        // count stays at two after both deliveries.
        save("AUDCAD", false);
        deliver("AUDCAD");
        save("hide_all", true);
        deliver("XAUUSD");
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void newTokenSubscribesToSignals() throws Exception {
        // Built without an intent and driven through handleIntent directly with the new-token
        // action.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        String queue = "";
        // Subscription is queued asynchronously. The test polls the Firebase app-id preferences
        // file, where it finds pending topic work, for about five seconds until tradeSignals
        // shows.
        for (int i = 0; i < 100 && !queue.contains("tradeSignals"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            queue = String.valueOf(app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getAll());
        }
        assertTrue(queue, queue.contains("tradeSignals"));
    }
}
