/*
 * Settings screen for push notifications: one switch per currency pair plus hide_all, sound and
 * vibration switches. All are stored as booleans in the "notifications" preferences file that
 * FirebaseMessagingService reads when a message arrives. populateCurrencies builds the pair
 * switches inside buttonLayout, tags each with its pair code and sets it from the stored value,
 * and every click saves at once. Turning hide_all on only disables the pair switches and leaves
 * their stored values alone, so turning it off restores the earlier selection.
 */
package as.fxtradesignals;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Notification extends AppCompatActivity {

    /**
     * Ensures the "setting_save" marker is written only on the first switch click in this activity
     * instance.
     */
    private boolean settingSaved = false;

    private Context context;
    private LinearLayout buttonLayout;

    View.OnClickListener switchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!settingSaved) {
                settingSaved = true;
                saveSetting("setting_save", true);
            }
            Switch aswitch = (Switch) v;
            saveSwitchState(aswitch);
        }
    };

    public void setAllChecked(boolean stat) {
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            // Every child of buttonLayout is cast to Switch, so the layout must hold only the pair
            // switches that populateCurrencies adds.
            Switch btn = (Switch) buttonLayout.getChildAt(i);
            if (stat == true) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }
            // Each switch's new state is saved straight away under its tag, so select all and
            // select none persist without a click on each switch.
            saveSwitchState(btn);
        }
    }

    public void change_currency(View v) {
        Switch btn = (Switch) v;
        if (btn.isChecked()) {
            setSwitchesEnabled(false);
            saveSetting("hide_all", true);
        } else {
            setSwitchesEnabled(true);
            saveSetting("hide_all", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // The listeners and settings methods read preferences through this field, so it must be
        // set before populateCurrencies runs.
        context = this;


        if (getActionBar() != null) {
            getActionBar().setTitle("Notification Setting");
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notification Setting");
        }

        buttonLayout = findViewById(R.id.btns_layout);

        populateCurrencies();
    }

    public void populateCurrencies() {
        String[] currencies = {
                "AUDCAD",
                "AUDCHF", "AUDJPY", "AUDNZD", "AUDUSD", "CADJPY", "CHFJPY", "EURAUD", "EURCAD", "EURCHF", "EURGBP", "EURJPY", "EURNZD",
                "EURUSD", "GBPAUD", "GBPCHF", "GBPJPY", "GBPNZD", "GBPUSD", "NZDJPY", "NZDUSD", "USDCAD", "USDCHF", "USDJPY",
                "XAGUSD", "XAUUSD"
        };

        // One switch per currency pair, checked from its saved setting
        for (String key : currencies) {
            Switch switchCurrency = new Switch(new ContextThemeWrapper(this, R.style.currency_alert));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(5, 5, 5, 5);
            switchCurrency.setLayoutParams(param);
            switchCurrency.setText(key);
            // The tag, not the label, is the preferences key that saveSwitchState writes and
            // FirebaseMessagingService looks up by the message's symbol.
            switchCurrency.setTag(key);


            switchCurrency.setOnClickListener(switchListener);

            // A pair that was never saved reads as true, so all pairs start enabled.
            boolean swtichcheck = loadSetting(key);
            switchCurrency.setChecked(swtichcheck);
            buttonLayout.addView(switchCurrency, param);
        }
        Switch hide_all = findViewById(R.id.hide_all);
        Switch sound = findViewById(R.id.sound);
        Switch vibration = findViewById(R.id.vibration);

        SharedPreferences sharedPref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);

        if (sharedPref.getBoolean("hide_all", false)) {
            hide_all.setChecked(true);
            setSwitchesEnabled(false);
        }

        // Missing sound or vibration keys also read as true, matching the messaging service's
        // defaults; a stored false leaves the switch in its layout state.
        if (loadSetting("sound") == true) {
            sound.setChecked(true);
        }

        if (loadSetting("vibration") == true) {
            vibration.setChecked(true);
        }
    }

    public void select_all(View v) {
        TextView btn = (TextView) v;
        // A view tagged "all" checks every pair; any other tag clears them all.
        if (btn.getTag().equals("all")) {
            setAllChecked(true);
        } else {
            setAllChecked(false);
        }
    }

    public void sound_setting(View v) {
        Switch btn = (Switch) v;
        if (btn.isChecked()) {
            saveSetting("sound", true);
        } else {
            saveSetting("sound", false);
        }
    }

    public void system_notitication(View v) {
        Preferences preferences = new Preferences();
        preferences.openNotificationSettings(this);
    }

    public void vibrate_setting(View v) {
        Switch btn = (Switch) v;
        if (btn.isChecked()) {
            saveSetting("vibration", true);
        } else {
            saveSetting("vibration", false);
        }
    }

    public void setSwitchesEnabled(boolean stat) {
        for (int i = 0; i < buttonLayout.getChildCount(); i++) {
            View btn = buttonLayout.getChildAt(i);
            if (stat == true) {
                btn.setEnabled(true);
            } else {
                btn.setEnabled(false);
            }

        }
    }

    private void saveSwitchState(Switch btn) {
        String key = btn.getTag().toString();
        boolean state = btn.isChecked();
        saveSetting(key, state);
    }


    public void saveSetting(String key, boolean state) {
        SharedPreferences sharedPref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(key, state);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // messaging service sees the change on its next read.
        editor.apply();
    }

    private boolean loadSetting(String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        boolean switchButton = sharedPref.getBoolean(key, true);
        return switchButton;

    }

}
