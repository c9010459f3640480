/*
 * Wraps the private shared-preferences file named "preferences" for string reads and writes, and
 * builds Android intents for rating, sharing, opening links and notification settings, plus an
 * alert dialog. The context given to the constructor backs storage, showMessage and openLink. The
 * rate, share and settings helpers use the context passed to them instead. The no-argument
 * constructor sets neither field, so an instance made that way should only call the context-taking
 * helpers and log.
 */
package as.fxtradesignals;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

public class Preferences {
    private Context context;
    private SharedPreferences sharedPref;

    public Preferences() {
    }

    public Preferences(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, which init uses to detect an unset value.
        return sharedPref.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // following getString sees the new value. MainActivityTest relies on this when it reads
        // SKU and orderId back through the bridge.
        sharedPref.edit().putString(key, value).apply();
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void log(String message) {
        Log.d("Preferences", message);
    }

    /**
     * Puts the defaults that the app reads, where they are not set yet.
     */
    public void init() {
        // Only an unset or empty upgrade value is replaced, so a stored value survives repeated
        // init calls.
        if (getString("upgrade").isEmpty()) {
            putString("upgrade", "no");
        }
    }

    public void rateApp(Context context) {
        String appPackageName = context.getPackageName();
        // The market: scheme needs a store app. When no app handles it, startActivity throws
        // ActivityNotFoundException and the web page for the same package id opens instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void shareApp(Context context) {
        String shareMessage = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        intent.setType("text/plain");
        // The chooser lets the user pick the receiving app. Tests find the original send intent in
        // the chooser's EXTRA_INTENT.
        context.startActivity(Intent.createChooser(intent, "Share With"));
    }

    public void showMessage(String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void openLink(String url, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openNotificationSettings(Context context) {
        // Opens the system notification page for the package named in EXTRA_APP_PACKAGE, here the
        // given context's own package.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }
}
