/*
 * Hosts the signals web page in a WebView, with pull-to-refresh, an offline panel and an options
 * menu. loadPage checks connectivity and either configures the WebView and creates a
 * PurchaseManager, or shows the error panel. reloadPage falls back to loadPage until a load has
 * started once. Page scripts call back into the app through JsInterface, and openOutsideApp routes
 * link taps so that only https pages on the privacy URL's host stay in the WebView. The page
 * callbacks drive the refresh spinner and the progress bar.
 */
package as.fxtradesignals;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

public class MainActivity extends AppCompatActivity {

    private WebView webView;
    SwipeRefreshLayout refreshLayout;
    LinearLayout noNetLayout;

    ProgressBar progressBar;
    /**
     * Besides being loaded from the menu, this URL's host decides which links stay inside the
     * WebView.
     */
    private String privacyUrl = "https://signals.example/ringsignal/privacy.php";

    /**
     * Set once a load has started while online; reloadPage uses it to choose between reloading the
     * current page and running loadPage again.
     */
    private boolean pageLoaded = false;
    /**
     * Stays null until a load happens while online; the remove-ads menu item checks for this and
     * shows a connection message instead.
     */
    private PurchaseManager adManager;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = new Preferences(this);

        FirebaseMessaging.getInstance().subscribeToTopic("tradeSignals");

        progressBar = findViewById(R.id.progressBar);


        refreshLayout = findViewById(R.id.pullToRefresh);
        // A pull on the layout calls reloadPage, which also retries after an offline start.
        refreshLayout.setOnRefreshListener(this::reloadPage);

        loadPage();
    }


    private void hideLoading() {
        refreshLayout.setRefreshing(false);
        // The refresh spinner stops at once, while the progress bar is hidden 700 ms later.
        new Handler().postDelayed(() -> progressBar.setVisibility(View.GONE), 700);
    }

    private void showLoading() {
        refreshLayout.setRefreshing(true);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showError() {
        // The guard matters only before loadPage has run; after that, webView and noNetLayout are
        // always set together.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
        hideLoading();
    }

    private void showWebView() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        try {
            // A new Preferences from the no-argument constructor serves these actions, separate
            // from the field built with this activity in onCreate.
            Preferences preferences = new Preferences();
            switch (item.getItemId()) {

                case R.id.action_notification:
                    Intent intent = new Intent(this, Notification.class);
                    this.startActivity(intent);
                    break;

                case R.id.action_removeAds:
                    if (adManager != null) {
                        adManager.querySkuDetails();
                    } else {
                        Toast.makeText(this, "Please check Your internet Connection", Toast.LENGTH_LONG).show();
                    }
                    break;

                case R.id.action_rate:
                    preferences.rateApp(this);
                    break;
                case R.id.action_share:
                    preferences.shareApp(this);
                    break;

                case R.id.action_privacy:
                    if (webView != null) {
                        // Loads the privacy page into the same WebView, on top of its back
                        // history; it stays in-app because its host is the one isAppPage accepts.
                        setupWebView(privacyUrl);
                    }
                    break;

                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }


    /**
     * Exposed to page scripts under the name "JSInterface"; only the annotated methods are
     * callable from JavaScript, and the WebView runs those calls on its own background thread, not
     * the main thread.
     */
    public class JsInterface {

        Context context;

        @JavascriptInterface
        public void purchase_app() {
            adManager.querySkuDetails();
        }

        @JavascriptInterface
        public String get_value_pref(String key) {
            // Both preference methods delegate to the activity's Preferences field, so a value
            // stored by set_value_pref is read back through the same object.
            return preferences.getValue(key);
        }

        @JavascriptInterface
        public void show_message(String title, String message) {
            preferences.showMessage(title, message);
        }

        @JavascriptInterface
        public void open_link(String url, String title) {
            preferences.openLink(url, title);
        }

        @JavascriptInterface
        public void set_value_pref(String key, String value) {
            preferences.setValue(key, value);
        }

        @JavascriptInterface
        public void show_ad() {

        }

        @JavascriptInterface
        public void share_signal(String signal) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, signal);
            intent.setType("text/plain");
            // Uses the context passed to the constructor to show the system share chooser, with
            // the signal as plain text.
            context.startActivity(Intent.createChooser(intent, "Share With"));

        }

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String paid_orderId() {
            // Joins the stored "SKU" and "orderId" values with " || " into one string for the
            // page.
            return preferences.getValue("SKU") + " || " + preferences.getValue("orderId");
        }

        @JavascriptInterface
        public boolean isPaidUser() {
            // Reads the flag straight from adManager, which is assigned only by a load made while
            // online.
            return adManager.upgraded;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    public void reloadPage() {
        // Once a page has started loading, a refresh shows the spinners and reloads the current
        // page; otherwise loadPage re-checks connectivity and may set up the WebView for the first
        // time.
        if (webView != null && pageLoaded) {
            showLoading();
            Log.e("QWE", "Show Load");
            webView.reload();
        } else {
            loadPage();
        }
    }

    public void refresh(View view) {
        reloadPage();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")

    private void setupWebView(String url) {
        if (webView != null) {
            // PageClient is registered first, but the anonymous client set after loadUrl replaces
            // it, so the later client's callbacks are the ones that run.
            webView.setWebViewClient(new PageClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The interface is registered again on every call, including the privacy menu action,
            // always under the same name.
            webView.addJavascriptInterface(new JsInterface(this), "JSInterface");

            webView.loadUrl(url);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load the URL itself; true means the link
                    // was handed to another app.
                    return openOutsideApp(Uri.parse(url));
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return openOutsideApp(request.getUrl());
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    hideLoading();
                    super.onPageFinished(view, url);
                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showLoading();
                    showWebView();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Errors for images, scripts and other subresources are ignored; only a failed
                    // main page swaps in the error panel.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    showError();
                    TextView textView = findViewById(R.id.page_error);
                    // The description is read only on Android 6 and later; before that, the error
                    // view keeps whatever text it already had.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String des = error.getDescription().toString();
                        textView.setText("Error: " + des);
                    }
                    super.onReceivedError(view, request, error);
                }
            });
        }
    }


    private boolean isAppPage(Uri uri) {
        String host = uri.getHost();
        String appHost = Uri.parse(privacyUrl).getHost();
        // Both the scheme and the host must match, ignoring case; an http link to the same host,
        // or an https link to any other host, opens outside the app.
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(appHost);
    }

    private boolean openOutsideApp(Uri uri) {
        if (isAppPage(uri)) {
            return false;
        }
        try {
            // Hands the URL to whichever app handles it; if none does, the exception is logged and
            // the link still counts as handled, so nothing opens.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected; each of the three
        // getActiveNetworkInfo calls reads the current state afresh.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    private void loadPage() {
        // The views are looked up on every call, so reloadPage can run loadPage repeatedly.
        webView = findViewById(R.id.webView);
        noNetLayout = findViewById(R.id.no_net);

        // The query carries the fixed version 2 after the page address.
        String url = "https://signals.example/ringsignal/api/forex/?v=" + 2;
        Log.e("QWE", "url " + url);
        if (isOnline()) {
            pageLoaded = true;
            showWebView();
            setupWebView(url);
            // A new PurchaseManager is created on each successful loadPage.
            adManager = new PurchaseManager(this);

        } else {
            showError();

            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back walks the WebView's history first and closes the activity only when there is no
            // earlier page; webView is assigned by loadPage during onCreate.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads in-app URLs itself, sends the rest out through openOutsideApp, and always reports the
     * load as handled.
     */
    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!openOutsideApp(Uri.parse(url))) {
                view.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based override acts only on Lollipop and later; below that it returns
            // true without loading anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!openOutsideApp(request.getUrl())) {
                    view.loadUrl(request.getUrl().toString());
                }
            }
            return true;
        }
    }
}
