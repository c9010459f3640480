/*
 * Receives push messages and turns each one into a system notification, unless the user's stored
 * settings mute it. showNotification reads title, message and symbol from the data payload and
 * checks the "notifications" preferences file, the same file the settings screen writes. That file
 * holds a per-symbol switch, a global hide_all switch, and sound and vibration switches. The sound
 * and vibration pair picks one of four channels, so each combination keeps its own fixed
 * behaviour. Tapping the notification opens MegaMenu.
 */
package as.fxtradesignals;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        showNotification(remoteMessage);

    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Subscribing again whenever a new token is issued keeps the device on the topic the
        // messages arrive through, the same topic MainActivity subscribes to.
        FirebaseMessaging.getInstance().subscribeToTopic("tradeSignals");

    }


    /**
     * Missing keys return the supplied default, so a symbol that has never been toggled counts as
     * enabled.
     */
    private boolean getPreference(String key, boolean defaultValue) {
        SharedPreferences sharedPref = getSharedPreferences("notifications", Context.MODE_PRIVATE);
        boolean state = sharedPref.getBoolean(key, defaultValue);
        return state;
    }


    private void showNotification(RemoteMessage remoteMessage) {

        // Only the data map is read; a message without these keys yields a null title, message or
        // symbol.
        String message = remoteMessage.getData().get("message");
        String title = remoteMessage.getData().get("title");
        String symbol = remoteMessage.getData().get("symbol");

        boolean state = getPreference(symbol, true);
        boolean hide_all = getPreference("hide_all", false);
        boolean preference_sound = getPreference("sound", true);
        boolean preference_vibrate = getPreference("vibration", true);

        System.out.println("dev symbol " + symbol);
        System.out.println("dev title " + title);
        System.out.println("dev state " + state);
        System.out.println("dev hide_all " + hide_all);

        // The notification is suppressed when either the symbol is switched off or hide_all is on;
        // for example, symbol on with hide_all on still gives no notification.
        boolean disable_notification = false;
        if (state == false) {
            disable_notification = true;
        }
        if (hide_all == true) {
            disable_notification = true;
        }


        if (disable_notification == false) {
            String channelName = "";
            String channel = "";
            // Each sound and vibration combination maps to its own channel id; for example, sound
            // off with vibration on gives channel "2". On Android 8 and later a channel's sound
            // and vibration are fixed once it is created, so the user's choice is applied by
            // switching channels rather than editing one.
            if (preference_sound == true && preference_vibrate == true) {
                channelName = "Notification channel 1";
                channel = "1";
            } else if (preference_sound == false && preference_vibrate == true) {
                channelName = "Notification channel 2";
                channel = "2";
            } else if (preference_sound == true && preference_vibrate == false) {
                channelName = "Notification channel 3";
                channel = "3";
            } else if (preference_sound == false && preference_vibrate == false) {
                channelName = "Notification channel 4";
                channel = "4";
            }

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // With sound off, the channel drops to low importance, which posts without sound.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (preference_sound == true) {
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                } else {
                    importance = NotificationManager.IMPORTANCE_LOW;
                }
                NotificationChannel mChannel = new NotificationChannel(channel, channelName, importance);
                // Configure the notification channel.
                mChannel.setDescription("Buy/sell signals notifications");
                mChannel.enableLights(true);
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                mChannel.setLightColor(Color.RED);
                if (preference_vibrate == true) {
                    // Timings in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
                    mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    mChannel.enableVibration(true);
                } else {
                    mChannel.enableVibration(false);
                }

                if (preference_sound == true) {
                    mChannel.setSound(soundUri,
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build());
                } else {
                    mChannel.setSound(null, null);
                }

                // Creating a channel whose id already exists does not replace its stored sound or
                // vibration, so the values set above take effect only the first time each id is
                // created.
                mNotificationManager.createNotificationChannel(mChannel);

            }

            Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

            Intent intent = new Intent(this, MegaMenu.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All notifications use request code 0, so they share one pending intent that
            // FLAG_UPDATE_CURRENT refreshes. CLEAR_TOP drops any activities above an existing
            // MegaMenu.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, channel);
            mNotificationBuilder.setAutoCancel(true);
            mNotificationBuilder.setShowWhen(true);
            mNotificationBuilder.setContentTitle(title);
            mNotificationBuilder.setContentText(message);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(message);
            mNotificationBuilder.setStyle(style);
            mNotificationBuilder.setLargeIcon(largeIcon);
            mNotificationBuilder.setColor(Color.BLACK);
            mNotificationBuilder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationBuilder.setSmallIcon(R.drawable.logo_lolipop_not);
            } else {
                mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }

            // These builder settings matter only on releases before channels; on Android 8 and
            // later the channel's own sound and vibration govern.
            if (preference_sound == true) {
                mNotificationBuilder.setSound(soundUri);
            }
            if (preference_vibrate == true) {
                mNotificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            }
            mNotificationBuilder.setLights(Color.GREEN, 1000, 300);

            // The id is the current day, hour, minute and second as digits, at most 31235959, so
            // it fits an int; for example, day 05 at 14:30:12 gives 5143012. A random 0 to 98 is
            // then added, so two messages in the same second are less likely to replace each
            // other, though ids can still collide.
            Date date = new Date();
            int not_id = 0;
            String id = "";
            String pattern = "ddHHmmss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            id = simpleDateFormat.format(date);
            not_id = Integer.parseInt(id);

            Random random = new Random();
            int m = random.nextInt(99);
            if (!id.equals("")) {
                not_id = not_id + m;
            }

            mNotificationManager.notify(not_id, mNotificationBuilder.build());


        }

    }
}
