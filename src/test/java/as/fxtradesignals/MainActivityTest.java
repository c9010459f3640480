/*
 * Covers MainActivity under Robolectric: page loading online and offline, the WebView client's
 * progress, error and link handling, the back key, the options menu and the JSInterface bridge the
 * page calls. Each test builds a fresh activity with start and inspects the WebView through its
 * Robolectric shadow. The shadow records loaded URLs, reloads, back calls and registered
 * JavaScript interfaces instead of rendering. Firebase is initialised before each test and cleared
 * after it. nextStarted idles the main looper first, so intents started from posted callbacks are
 * recorded before being read.
 */
package as.fxtradesignals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL the activity loads when online. Several tests compare it as an exact string, so a
     * changed query breaks them.
     */
    private static final String SIGNALS_URL = "https://signals.example/ringsignal/api/forex/?v=2";

    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "as.fxtradesignals.firebaseinitprovider");
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    private Intent nextStarted(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlineLoadsSignalsPageWithBridgeProgressAndPullToRefresh() {
        MainActivity activity = start();
        ShadowWebView web = webView(activity);
        assertEquals(SIGNALS_URL, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("JSInterface"));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.pullToRefresh);
        // The shadow loads nothing and fires no page events, so the test calls onPageStarted
        // itself; that call must show both the refresh spinner and the progress bar.
        web.getWebViewClient().onPageStarted(activity.findViewById(R.id.webView), SIGNALS_URL, null);
        assertTrue(refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        web.getWebViewClient().onPageFinished(activity.findViewById(R.id.webView), SIGNALS_URL);
        // 700 ms of virtual time lets whatever onPageFinished posted run before refresh and
        // progress are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // The listener is read from SwipeRefreshLayout's private mListener field, since the view
        // has no getter for it. Invoking it must reload the WebView exactly once.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void offlineShowsNoNetPanelAndRefreshTriesAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is saved so it can be restored later. A null active network is
        // what the activity must treat as offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_net).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        // Offline, nothing is loaded at all.
        assertEquals(null, webView(activity).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The activity's refresh handler is called directly with a null View. With the network
        // restored, it must load the signals page and hide the panel.
        activity.refresh(null);
        assertEquals(SIGNALS_URL, webView(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.no_net).getVisibility());
    }

    /**
     * Minimal WebResourceRequest: only the URL and the main-frame flag vary, and those are what
     * the error handling tells apart.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void loadErrorLinksAndBackKey() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = webView(activity).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed subresource, not the main frame, must keep the page visible and the no-net
        // panel hidden.
        client.onReceivedError(webView, request("https://cdn.example/chart.png", false), error);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_net).getVisibility());

        // A main-frame failure shows the panel with "Error: " plus the error description.
        client.onReceivedError(webView, request(SIGNALS_URL, true), error);
        assertEquals("Error: net::ERR_NAME_NOT_RESOLVED", ((TextView) activity.findViewById(R.id.page_error)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_net).getVisibility());

        // A link to another host returns true and opens outside through ACTION_VIEW. A link under
        // signals.example/ringsignal returns false, stays in the WebView and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/news"));
        Intent outside = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/news", outside.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://signals.example/ringsignal/page2"));
        assertEquals(null, nextStarted(activity));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow's back-history flag is set by hand. With history, back calls goBack and keeps
        // the activity open; without it, back finishes the activity.
        webView(activity).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, webView(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        webView(activity).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuItems() {
        MainActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        // RoboMenu lets onCreateOptionsMenu fill a menu without an action bar, so items can be
        // found by id and passed to onOptionsItemSelected.
        activity.onCreateOptionsMenu(menu);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_notification));
        assertEquals(Notification.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        // These are the same URLs Preferences.rateApp and shareApp build for the package
        // as.fxtradesignals.
        assertEquals("market://details?id=as.fxtradesignals", nextStarted(activity).getDataString());
        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=as.fxtradesignals",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.action_privacy));
        // Privacy opens inside the WebView, not as an outside intent.
        assertEquals("https://signals.example/ringsignal/privacy.php", webView(activity).getLastLoadedUrl());
    }

    @Test
    public void pageBridge() {
        MainActivity activity = start();
        // The object registered under JSInterface is cast to MainActivity.JsInterface, so its
        // methods can be called the way the page's script calls them.
        MainActivity.JsInterface bridge = (MainActivity.JsInterface) webView(activity).getJavascriptInterface("JSInterface");
        // set_value_pref and get_value_pref must round-trip a value through storage.
        bridge.set_value_pref("theme", "dark");
        assertEquals("dark", bridge.get_value_pref("theme"));

        bridge.show_message("Signal", "EURUSD buy");
        // show_message must show a dialog whose framework message view holds the given text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("EURUSD buy", message.getText().toString());

        bridge.open_link("https://news.example/today", "News");
        assertEquals("https://news.example/today", nextStarted(activity).getDataString());
        bridge.share_signal("EURUSD buy 1.0850");
        Intent chooser = nextStarted(activity);
        assertEquals("EURUSD buy 1.0850",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // purchase_app must show a dialog containing R.id.Product_id once the main looper runs
        // what it posted.
        bridge.purchase_app();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.Product_id));
        // With no purchase recorded, the user is not paid.
        assertFalse(bridge.isPaidUser());

        // SKU and orderId written through Preferences come back from paid_orderId joined by " ||
        // ", so the bridge reads the same preferences file.
        Preferences preferences = new Preferences(activity);
        preferences.putString("SKU", "remove_ads");
        preferences.putString("orderId", "GPA.1234");
        assertEquals("remove_ads || GPA.1234", bridge.paid_orderId());
    }
}
