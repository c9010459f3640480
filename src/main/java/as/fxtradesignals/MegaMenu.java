/*
 * Home screen of image buttons leading to the web page, rating, sharing, notification settings, a
 * disclaimer dialog and the contact form. mega_menu is the shared click handler and dispatches on
 * the button id. onCreate prepares Preferences and creates a PurchaseManager whose upgraded flag
 * is logged.
 */
package as.fxtradesignals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class MegaMenu extends AppCompatActivity {
    private PurchaseManager adManager;
    private Preferences preferences;

    private void openHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void mega_menu(View view) {
        // The cast expects every view wired to this handler to be an ImageButton; unknown ids are
        // ignored.
        ImageButton b = (ImageButton) view;
        switch (b.getId()) {
            case R.id.home:
                openHome();
                break;
            case R.id.rating:
                preferences.rateApp(this);

                break;
            case R.id.share:
                preferences.shareApp(this);
                break;
            case R.id.setting:
                Intent intent = new Intent(this, Notification.class);
                startActivity(intent);
                break;
            case R.id.help:
                String disclaimerTitle = getResources().getString(R.string.disclaimer);
                String disclaimer = "Disclaimer";
                // The disclaimer string resource becomes the dialog title and the literal word
                // "Disclaimer" its message.
                preferences.showMessage(disclaimerTitle, disclaimer);
                break;
            case R.id.contact:
                Intent intent2 = new Intent(this, Contact.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        preferences = new Preferences(this);
        // preferences must be ready before any button is clicked, since most cases use it.
        preferences.init();

        adManager = new PurchaseManager(this);
        preferences.log("dev fbads isAdsDisabled " + adManager.upgraded);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
