/*
 * Splash screen that shows its layout, creates a PurchaseManager and logs its upgraded flag. After
 * one second it opens MegaMenu and finishes itself, so back does not return here.
 */
package as.fxtradesignals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class Start extends AppCompatActivity {
    private PurchaseManager adManager;
    private Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        preferences = new Preferences(this);

        adManager = new PurchaseManager(this);
        preferences.log("dev fbads isAdsDisabled " + adManager.upgraded);

        // The runnable is posted to the main thread's looper and runs once after the 1000 ms
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Start.this, MegaMenu.class);
                startActivity(intent);
                finish();
            }
        }, 1000);


    }
}
