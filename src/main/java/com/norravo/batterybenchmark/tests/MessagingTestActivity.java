/*
 * Runs the messaging stage of the battery benchmark: a background thread keeps adding random text
 * or image rows to a RecyclerView and scrolling to the newest one, while a battery-changed
 * receiver watches the level. Outside verify mode, when the level drops to the start level minus
 * MainActivityOld.diff, the receiver stops the thread and computes elapsed time, projected drain
 * minutes and a score. It then adds these to MainActivityOld's shared totals, writes them to a
 * SCORE_ preferences file, logs an analytics event and opens GraphicsTestActivity. In verify mode
 * a 15-second countdown instead marks key F in Test_test and moves on, unless F is already set.
 * The finish_test flag, cleared by goBack and onDestroy, stops that countdown from acting after
 * the user leaves, and onDestroy also ends the thread and unregisters both receivers.
 */
package com.norravo.batterybenchmark.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityOld;
import com.norravo.batterybenchmark.adapter.f_adapter;
import com.norravo.batterybenchmark.model.f_model;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MessagingTestActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * These results are set once, when the limit is reached: total is elapsed seconds, duration is
     * projected minutes for a full 100% drain at the measured rate, and score is derived from
     * duration.
     */
    double total;
    double duration;
    double score;
    /**
     * Battery percentage that ends the test, the start level minus MainActivityOld.diff; for
     * example, 80 with a diff of 3 gives 77.
     */
    float limit;
    private final List<f_model> list = new ArrayList<>();
    f_adapter adapter;
    private long timestart;
    private TextView bleveltv, temptv;
    /**
     * One-element array that the worker thread overwrites with the current level on every pass.
     */
    float[] clevel;
    private int startpct;

    /**
     * Clears finish_test before finishing, so a verify countdown that is still running does not
     * mark F as passed or open the next test.
     */
    private void goBack() {
        Bundle bundle = new Bundle();
        bundle.putString("test_progress", "F_BACK");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
        finish_test=false;
        finish();
    }


    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Utils.showBackPressMessage(this, new Utils.AlertResponse() {
            @Override
            public void positiveResponse() {
                Utils.toast(MessagingTestActivity.this, "Test Continued");
            }
            @Override
            public void negativeResponse() {
                // Passes goBack to FastTest.onBackExitOnTest as a callback instead of calling it
                // directly.
                FastTest.onBackExitOnTest(MessagingTestActivity.this,()->goBack());
            }
        },"MessagingTest");
    }

    boolean finish_test=true;
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // total is a difference of System.currentTimeMillis readings, so a clock change would
            // distort it; the activity is closed instead, and onDestroy then clears finish_test.
            if ((action != null)&&(action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
                Utils.toast(MessagingTestActivity.this,"Don't  change time");
                finish();
            }
        }
    };
    /**
     * Static, so it is shared by every instance; it goes up once per generated message and is not
     * reset in this class.
     */
    public static int count = 0;
    /**
     * The battery receiver increments this when the limit is reached; the loop sees it at its next
     * condition check and exits.
     */
    final int[] stopFlag = {0};
    /**
     * Built with the activity but started only at the end of onCreate's setup, after clevel,
     * adapter and recyclerView exist, because the first pass writes clevel[0] and posts work that
     * uses the adapter and view.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Keeps adding random messages until the battery limit is reached or the activity is destroyed
            while (stopFlag[0]==0&&!threadEnd) {
                clevel[0] = Utils.getBatteryLevel(getApplicationContext());

                // Gives 0 to 3. Types 2 and 3 add an image entry, while 0 and 1 add a fresh UUID
                // as the text. The list is only touched on the UI thread, where the adapter reads it.
                int type = (int) ((Math.random() * (2000)) % 4);
                String current = UUID.randomUUID().toString();
                switch (type) {
                    case 2, 3 -> {
                        runOnUiThread(() -> list.add(new f_model(type + "", "IMG")));

                    }
                    case 1, 0 -> {
                        runOnUiThread(() -> list.add(new f_model(type + "", current)));

                    }
                }
                // Math.random() is below 1, so the pause runs from 1000 to 2999 ms after
                // truncation.
                int pause = (int) (Math.random() * (2000) + 1000);
                count++;
                try {
                    Thread.sleep(pause);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Drops only the oldest item, once per pass, when the list holds at least
                        // five more items than the rows on screen; for example, with 8 visible
                        // rows a 13-item list loses one item and keeps 12.
                        if (list.size() >= (recyclerView.getChildCount() + 5))
                            list.remove(0);
                        adapter.notifyDataSetChanged();
                        // The add posted earlier in the same pass runs first on the UI queue, so
                        // the list is not empty here and the index is at least 0.
                        recyclerView.smoothScrollToPosition((list.size() - 1));
                    }
                });
            }


        }
    });

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f);
        FrameLayout nativeAdLayout2 = findViewById(R.id.include2);
        OldAdUtils.Companion.adChoicesFetch(nativeAdLayout2,this,getLifecycle());

        MainActivityOld.testno = "F";
        if (MainActivityOld.testType != Utils.VERIFY) {
            Utils.fullb(getWindow(), getSupportActionBar(), "Messaging Test", this, true);
        } else {
            Utils.fullb(getWindow(), getSupportActionBar(), "Testing the test", this, true);

        }
        recyclerView = findViewById(R.id.f_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new f_adapter(list, getApplicationContext());
        recyclerView.setAdapter(adapter);
        bleveltv = findViewById(R.id.blevel_info);
        // startpct, clevel and limit each read the battery level separately.
        startpct=Utils.getBatteryLevel(getApplicationContext());
        clevel = new float[]{Utils.getBatteryLevel(getApplicationContext())};
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state right after
        // registering and the level display fills in without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        limit = Utils.getBatteryLevel(getApplicationContext()) - MainActivityOld.diff;
        temptv = findViewById(R.id.btemp);
        this.timestart = System.currentTimeMillis();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeChangeReceiver, filter);

        thread.start();

        if (MainActivityOld.testType == Utils.VERIFY) {
            SharedPreferences sharedPreferences = getSharedPreferences("Test_test", MODE_PRIVATE);
            boolean isverify = sharedPreferences.getBoolean("F", false);
            if (isverify) {
                Utils.toast(this, "Skipping as already successful");
                startActivity(new Intent(this, GraphicsTestActivity.class));
                this.finish();
            } else
                new CountDownTimer(15000, 5000) {
                    public void onTick(long millisUntilFinished) {
                        if(finish_test)
                        Utils.toast(MessagingTestActivity.this, "Ending Test 6/7 in " + millisUntilFinished / 1000 + " Seconds");
                    }
                    public void onFinish() {
                        // Skipped when the user already left through goBack, or the activity was destroyed.
                        if(finish_test) {
                            SharedPreferences sharedPreferences = getSharedPreferences("Test_test", MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("F", true).apply();
                            finish();
                            startActivity(new Intent(MessagingTestActivity.this, GraphicsTestActivity.class));
                        }
                    }
                }.start();
        }
        Utils.getStart(this);
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Taken from the broadcast intent; endpct below is read again through the context.
            int levelend = Utils.getBatteryLevel(intent);

            CPUTestActivity.blevelst(levelend, CPUTestActivity.approxend(System.currentTimeMillis(), levelend, MainActivityOld.endl),
                    intent, bleveltv, limit, temptv, getApplicationContext(), MessagingTestActivity.this);
            // The cast drops any fraction of limit. In verify mode this branch never runs, and the
            // countdown ends the stage instead.
            if (levelend <= (int) (limit) && MainActivityOld.testType != Utils.VERIFY) {
                try {

                    // Unregistering first stops later broadcasts from scoring again. The repeat
                    // unregister in onDestroy then throws, and its catch swallows it.
                    unregisterReceiver(batteryReceiver);
                    stopFlag[0]++;
                    long timeend = System.currentTimeMillis();
                    total = ((double) (timeend - timestart)) / 1000;
                    int endpct = Utils.getBatteryLevel(getApplicationContext());
                    int diff = startpct - endpct;
                    // Example: start 80, end 78 and total 600 s give 100/2 × 600 / 60 = 500
                    // minutes. A FULL run then scores 500 × 60 = 30000, and any other type scores
                    // 30000 × 5.9375 = 178125.
                    duration = 100.0F / diff * total / 60.0;
                    if (MainActivityOld.testType == Utils.FULL) {
                        score = duration * 60.0;
                    } else {
                        score = duration * 60.0 * 5.9375;
                    }
                    MainActivityOld.scores.put("F_total", total);
                    MainActivityOld.scores.put("F_duration", duration);
                    MainActivityOld.scores.put("F_score", score);
                    // Running sums across stages; the "score" key below stores their mean, for
                    // example sums of 300 + 500 over a count of 2 give 400.
                    MainActivityOld.avg_score += score;
                    MainActivityOld.avg_time += total;
                    MainActivityOld.avg_score_count += 1;
                    MainActivityOld.avg_time_count += 1;
                    SharedPreferences sharedPreferences = getSharedPreferences("SCORE_" + CPUTestActivity.initTime, MODE_PRIVATE);
                    // Each value is saved through its own editor and apply call, under a "sixth_"
                    // key.
                    sharedPreferences.edit().putString("sixth_total", MainActivityOld.scores.get("F_total") + "").apply();
                    sharedPreferences.edit().putString("sixth_dtime", MainActivityOld.scores.get("F_duration") + "").apply();
                    sharedPreferences.edit().putString("sixth_score", MainActivityOld.scores.get("F_score") + "").apply();
                    sharedPreferences.edit().putString("score", MainActivityOld.avg_score / MainActivityOld.avg_score_count + "").apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("test_progress", "F");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
                    finish();
                    startActivity(new Intent(MessagingTestActivity.this, GraphicsTestActivity.class));
                } catch (Exception ignored) {
                }
            }
        }
    };

    boolean threadEnd=false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A test finished by a clock change is not marked passed by the verify countdown.
        finish_test = false;

        try {
            threadEnd=true;
            thread.interrupt();
            // The thread is stopped and the time receiver removed before the battery receiver,
            // because unregistering a receiver that was already removed at the limit throws
            // IllegalArgumentException and would skip anything after it in this try.
            unregisterReceiver(timeChangeReceiver);
            if (batteryReceiver != null)
                unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
    }
}
