/*
 * Runs as a foreground service that watches battery broadcasts while the device charges and keeps
 * one ongoing notification showing the average charge rate. onStartCommand builds the notification
 * channel and builder. The battery receiver registered in onCreate then rewrites that same
 * notification through setnotif. Charging samples of level and time pile up in levels, and
 * unplugging clears them and the start point so measuring begins afresh at the next plug-in.
 */
package com.norravo.batterybenchmark.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityNew;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class service extends Service {
    private static final int NOTIF_ID = 1;
    int init_level;
    NotificationCompat.Builder notificationBuilder;
    String NOTIF_CHANNEL_ID = "com.norravo.batterybenchmark";
    /**
     * Each entry is {battery percent, wall-clock millis}, one for every battery broadcast received
     * while charging.
     */
    List<long[]> levels = new ArrayList<>();

    /**
     * Start sample for the rate; zero in both fields means none is chosen yet.
     */
    long startl = 0;
    long startt = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        init_level = Utils.getBatteryLevel(getApplicationContext());
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int blevel = Utils.getBatteryLevel(intent);
            double rate = 0;

            if (Utils.isCharging(getApplicationContext())) {
                levels.add(new long[]{blevel, System.currentTimeMillis()});
                // Every broadcast walks the whole list. Index 0 resets the start point and index 1
                // takes sample 0 as the start again, so the rate always runs from the first sample
                // to the one at i. The notification left behind is the one for the newest sample,
                // and with a single sample only the calculating text is shown.
                for (int i = 0; i < levels.size(); i++) {
                    // At 100% every pass shows the fully charged text and no rate is computed.
                    if (blevel == 100) {
                        setnotif("Fully Charged", "You may disconnect the charger");
                    } else if (i >= 1) {
                        long lastl = levels.get(i)[0];
                        long lastt = levels.get(i)[1];
                        if (startt == 0 && startl == 0) {
                            startl = levels.get(i - 1)[0];
                            startt = levels.get(i - 1)[1];
                        }
                        // From the start point to this sample. Example: start 50% at 0 ms, this
                        // sample 60% at 600000 ms gives 10 / 600 s * 3600 = 60 %/h. Equal
                        // timestamps make the divisor 0.0, giving NaN or Infinity rather than an
                        // exception.
                        rate = ((lastl - startl) / ((lastt - startt) / 1000.0)) * 60 * 60;
                        setnotif("Charging", "Current level " + blevel + "%, Average rate = " + rate + "%");
                    } else {
                        startl = 0;
                        startt = 0;
                        setnotif("Charging", getString(R.string.calculating));
                    }
                }
            } else {
                setnotif("Discharging", "Plug In to start Measurement");
                levels.clear();
                startl = 0;
                startt = 0;
            }
        }
    };

    public service() {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Does nothing until startForeground() has stored the builder, so a broadcast handled before
     * onStartCommand shows nothing. After that, each call reposts under NOTIF_ID, replacing the
     * notification on screen.
     */
    void setnotif(String title, String text) {
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            startForeground(NOTIF_ID, notificationBuilder.build());
        }
    }

    /**
     * FLAG_IMMUTABLE exists from API 23 on, so older versions get no flags.
     */
    private int getFlagsM() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE;
        }
        return 0;
    }

    /**
     * Runs on every start command. On API 26 and above the channel must exist before a
     * notification can post to it, and creating it again with the same id is allowed.
     */
    private void startForeground() {
        Intent notificationIntent = new Intent(this, MainActivityNew.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, getFlagsM());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(
                    NOTIF_CHANNEL_ID,
                    "Charge Monitoring",
                    NotificationManager.IMPORTANCE_LOW);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }

        // Kept in a field so setnotif can change the title and text and rebuild, rather than
        // starting over.
        notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_webflat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Monitoring your charging Speed")
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET);

        Notification notification = notificationBuilder.build();
        startForeground(NOTIF_ID, notification);
    }

}
