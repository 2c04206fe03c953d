/*
 * Runs a battery-drain benchmark step that loads a fixed list of web pages one after another in a
 * WebView until the battery falls to a threshold, then scores the run and opens the camera test.
 * onCreate sets the threshold to the current level minus MainActivityOld.diff, registers a
 * battery-changed receiver and starts the page chain. A page commit, a main-frame error or the
 * 30-second pageTimer running out calls loadNextWebsite, which loads the next URL 1.5 s later and
 * restarts the timer. When a battery broadcast reports the level at or under the threshold, the
 * receiver scores the run from completed list cycles, stores the results in MainActivityOld's
 * shared maps and counters and in preferences, and finishes. In VERIFY mode the battery scoring is
 * skipped, and a 15-second countdown marks test "C" passed instead.
 */
package com.norravo.batterybenchmark.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityOld;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

import java.util.ArrayList;
import java.util.List;

// The class `WebsiteTestActivity` is responsible for cycling through a list of websites and tracking
// battery usage while browsing.
public class WebsiteTestActivity extends AppCompatActivity {

    /**
     * Static copy of cycleCount taken when the threshold is reached, so other classes can read it
     * without an instance.
     */
    public static long count;


    private TextView temptv;
    WebView webView;
    /**
     * Battery percentage at or below which the run ends; for example, a start of 80 and a diff of
     * 5 give 75.
     */
    private float limit;
    /**
     * Wall-clock start of page loading in ms; it is set only when the device is not charging.
     */
    long timestart;
    /**
     * Once this is nonzero, loadNextWebsite stops issuing loads, so the page chain halts after
     * scoring.
     */
    private int lowBatteryHits = 0;
    private int cycleCount = 0;  // Counter for full list cycles

    final List<String> urllist = new ArrayList<>();
    private int startpct;
    double total, score, duration;
    /**
     * One-element array holding the index of the next URL, so the anonymous callbacks can share
     * and change one position.
     */
    int[] urlIndex;

    /**
     * Ends the test on a clock change, because elapsed time is measured with
     * System.currentTimeMillis.
     */
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
                // The time or time zone has changed
                Utils.toast(WebsiteTestActivity.this, "Don't change time");
                // Finish the test
                finish();
            }
        }
    };

    /**
     * Runs on every ACTION_BATTERY_CHANGED broadcast: it refreshes the level, end-time and
     * temperature display through CPUTestActivity helpers, then checks the threshold.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = Utils.getBatteryLevel(intent);
            String[] endTime = CPUTestActivity.approxend(System.currentTimeMillis(), level, MainActivityOld.endl);
            CPUTestActivity.blevelst(level, endTime, intent, bleveltv, limit, temptv, getApplicationContext(), WebsiteTestActivity.this);

            // The cast truncates limit, so a limit of 74.5 ends the run at 74 or below.
            if (level <= (int) limit && !MainActivityOld.testType.equals(Utils.VERIFY)) {
                try {
                    // Unregistering first stops later broadcasts from scoring a second time, and
                    // the counter stops the page chain.
                    unregisterReceiver(batteryReceiver);
                    lowBatteryHits++;

                    long curr = System.currentTimeMillis();
                    int curpct = Utils.getBatteryLevel(getApplicationContext());
                    int changepct = startpct - curpct;

                    // Worked numbers: startpct 80, curpct 75 and 1800 s elapsed give changepct 5,
                    // so duration = (100/5)*1800/60 = 600, the projected minutes for a full 100%
                    // drain.
                    total = (curr - timestart) / 1000.0;
                    duration = (100f / changepct) * total / 60;

                    // Only whole passes through the list count; a partial cycle in progress adds
                    // nothing.
                    count = cycleCount; // completed full list cycles

                    // For example, 3 cycles in 1800 s score 5400 in FULL mode; any other type
                    // scales this by 5.9375 to 32062.5.
                    if (MainActivityOld.testType.equals(Utils.FULL)) {
                        score = count * total;
                    }
                    else {
                        score = count * total * 5.9375;
                    }

                    MainActivityOld.scores.put("C_total", total);
                    MainActivityOld.scores.put("C_duration", duration);
                    MainActivityOld.scores.put("C_score", score);

                    // These running sums are shared across the test activities, and the stored
                    // "score" is their average.
                    MainActivityOld.avg_score += score;
                    MainActivityOld.avg_time += total;

                    MainActivityOld.avg_score_count += 1;
                    MainActivityOld.avg_time_count += 1;

                    // The preferences file is keyed by CPUTestActivity.initTime, so every test in
                    // one run writes to the same file.
                    SharedPreferences prefs = WebsiteTestActivity.this.getSharedPreferences("SCORE_" + CPUTestActivity.initTime, Context.MODE_PRIVATE);

                    prefs.edit().putString("third_total", "" + MainActivityOld.scores.get("C_total")).apply();
                    prefs.edit().putString("third_dtime", "" + MainActivityOld.scores.get("C_duration")).apply();
                    prefs.edit().putString("third_score", "" + MainActivityOld.scores.get("C_score")).apply();
                    prefs.edit().putString("score", "" + (MainActivityOld.avg_score / MainActivityOld.avg_score_count)).apply();

                    Bundle params = new Bundle();
                    params.putString("test_progress", "C");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", params);

                    finish();

                    startActivity(new Intent(WebsiteTestActivity.this, CameraTestActivity.class));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("C - " + e.getLocalizedMessage());
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Positive keeps the test running; negative hands goBack to FastTest.onBackExitOnTest as
        // the exit action.
        Utils.showBackPressMessage(
                WebsiteTestActivity.this,
                new Utils.AlertResponse() {
                    @Override
                    public void positiveResponse() {
                        Utils.toast(WebsiteTestActivity.this, "Test Continued");
                    }

                    @Override
                    public void negativeResponse() {
                        FastTest.onBackExitOnTest(WebsiteTestActivity.this,WebsiteTestActivity.this::goBack);
                    }
                },

                "WebTest");

    }

    /**
     * Clearing finish_test keeps the VERIFY countdown from marking "C" passed or opening the
     * camera test after a user exit.
     */
    private void goBack() {
        Bundle params = new Bundle();
        params.putString("test_progress", "C_BACK");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", params);

        finish_test = false;
        finish();
    }

    protected void onPause() {
        super.onPause();
    }


    /**
     * Ends the test outright when the system reports low memory.
     */
    public void onLowMemory() {
        super.onLowMemory();
        Utils.toast(WebsiteTestActivity.this, "Sorry The test cant be continued due to low RAM.");
        finish();
    }

    /**
     * Gates the VERIFY countdown's toasts and pass marking; goBack and onDestroy clear it.
     */
    boolean finish_test = true;
    /**
     * Watchdog: if nothing advances the chain for 30 s, it loads the next page anyway; ticks do
     * nothing, and each load restarts it.
     */
    CountDownTimer pageTimer = new CountDownTimer(30000, 5000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            loadNextWebsite(urlIndex, urllist);
        }
    };
    private TextView bleveltv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout fails, the activity finishes, but the rest of onCreate still
        // runs.
        try {
            setContentView(R.layout.c);
        } catch (Exception e) {
            Utils.toast(WebsiteTestActivity.this, "Unable to Perform Test as WebView not Available");
            finish();
        }
        // VERIFY mode: a stored "C" = true in Test_test skips straight to the camera test.
        if (MainActivityOld.testType.equals(Utils.VERIFY)) {
            SharedPreferences prefs = getSharedPreferences("Test_test", MODE_PRIVATE);
            if (prefs.getBoolean("C", false)) {
                Utils.toast(WebsiteTestActivity.this, "Skipping as already successful");
                startActivity(new Intent(WebsiteTestActivity.this, CameraTestActivity.class));
                finish();
            } else {
                // Shows a toast every 5 s, then after 15 s records "C" as passed and moves on,
                // unless finish_test was cleared.
                new CountDownTimer(15000, 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (finish_test)
                            Utils.toast(WebsiteTestActivity.this, "Ending Test 3/7 in " + millisUntilFinished / 1000 + " Seconds");
                    }

                    @Override
                    public void onFinish() {
                        if (finish_test) {
                            SharedPreferences prefs = getSharedPreferences("Test_test", MODE_PRIVATE);
                            prefs.edit().putBoolean("C", true).apply();
                            finish();
                            startActivity(new Intent(WebsiteTestActivity.this, CameraTestActivity.class));
                        }
                    }
                }.start();
            }
        }
        OldAdUtils.Companion.adChoicesFetch(findViewById(R.id.include2),this, getLifecycle());

        // Shared marker of the test in progress, read elsewhere through MainActivityOld.
        MainActivityOld.testno = "C";
        if (!MainActivityOld.testType.equals(Utils.VERIFY)) {
            Utils.fullb(WebsiteTestActivity.this.getWindow(), getSupportActionBar(), "Web Browser Test", this, true);
        } else {
            Utils.fullb(WebsiteTestActivity.this.getWindow(), getSupportActionBar(), "Testing the test", this, true);
        }

        boolean isCharging = Utils.isCharging(getApplicationContext());
        // Holds the starting level for display; %s on the floats shows, for example, "Current
        // Charge = 80.0% Will end below 75.0%."
        float[] percent = new float[1];
        percent[0] = Utils.getBatteryLevel(getApplicationContext());

        limit = Utils.getBatteryLevel(getApplicationContext()) - MainActivityOld.diff;

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        bleveltv = findViewById(R.id.blevel_info);
        startpct = Utils.getBatteryLevel(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeChangeReceiver, filter);
        if (bleveltv != null) {
            bleveltv.setText(String.format("Current Charge = %s%% Will end below %s%%.",
                    percent[0], limit));
        }

        temptv = findViewById(R.id.btemp);                      // Display for battery temperature.

        // While charging, no page is loaded and timestart stays unset, but the battery receiver is
        // already registered.
        if (isCharging) {
            Utils.toast(WebsiteTestActivity.this, "Please Remove Charger to a benchmarking");
        } else {

            try {

                webView = findViewById(R.id.webview);
                timestart = System.currentTimeMillis();
                // With JavaScript off and caching disabled, every visit fetches the page again.
                webView.getSettings().setJavaScriptEnabled(false);
                urlIndex = new int[]{0};
                urllist.add("https://www.google.com");
                urllist.add("https://www.instagram.com");
                urllist.add("https://developers.android.com");
                urllist.add("https://www.youtube.com");
                urllist.add("https://www.amazon.com");
                urllist.add("https://www.wikipedia.org");
                urllist.add("https://www.reddit.com");
                urllist.add("https://www.yahoo.com");
                urllist.add("https://www.imdb.com");
                urllist.add("https://www.polygon.com");
                urllist.add("https://www.msn.com");
                urllist.add("https://www.duckduckgo.com");
                urllist.add("https://www.ipetcompanion.com");

                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                webView.setWebViewClient(new WebViewClient() {

                    // This fires for sub-resource failures too; only a failed page advances.
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        if (request.isForMainFrame()) {
                            loadNextWebsite(urlIndex, urllist);
                        }
                    }

                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);

                        // The chain advances as soon as a page first becomes visible, not when it
                        // finishes loading.
                        loadNextWebsite(urlIndex, urllist);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }


                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {


                        // Returning false lets the WebView follow redirects and links itself.
                        return false;
                    }
                });


                // Starts the chain; index 0 loads after the 1.5 s delay.
                loadNextWebsite(urlIndex, urllist);
            } catch (Exception ignored) {
            }
        }
        Utils.getStart(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // A test finished by a clock change or low memory is not marked passed by the VERIFY countdown.
        finish_test = false;
        // Nulling the timer makes queued loadNextWebsite runnables skip the restart.
        try {
            if (pageTimer != null) {
                pageTimer.cancel();
                pageTimer = null;
            }
        } catch (Exception ignored) {
        }
        
        // WebView cleanup
        try {
            if (webView != null) {
                // Detaching the client stops page callbacks from scheduling more loads.
                webView.setWebViewClient(null);
            }
        } catch (Exception ignored) {
        }
        
        try {
            // Any runnable still queued on the main looper now sees null and does nothing.
            webView = null;
        } catch (Exception ignored) {
        }
        
        // BroadcastReceiver cleanup
        try {
            // Each unregister is wrapped because batteryReceiver may already be unregistered at
            // the threshold, and a second unregister throws IllegalArgumentException.
            unregisterReceiver(timeChangeReceiver);
        } catch (Exception ignored) {
        }
        
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each call posts its own delayed runnable, so every trigger (commit, main-frame error or
     * timer) advances the index once.
     */
    private void loadNextWebsite(int[] urlIndex, List<String> urllist) {

        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new Runnable() {
                            public void run() {

                                // Skip if the WebView has already been released
                                if (webView != null) {
                                    // Restarting here gives each newly loaded page a full 30 s
                                    // before the watchdog fires.
                                    if (pageTimer != null) {
                                        pageTimer.cancel();
                                        pageTimer.start();
                                    }
                                    if (lowBatteryHits == 0) {
                                        // Past the last index the position wraps to 0, and the wrap
                                        // counts as one completed cycle.
                                        if (urlIndex[0] == urllist.size()) {
                                            urlIndex[0] = 0;
                                            cycleCount++;
                                        }

                                        try {
                                            // Cache, history and SSL choices are cleared before
                                            // each load; if any step throws, the index still
                                            // advances.
                                            webView.clearCache(true);
                                            webView.clearHistory();
                                            webView.clearSslPreferences();
                                            webView.loadUrl(urllist.get(urlIndex[0]));
                                        } catch (Exception ignored) {
                                        }
                                        // With 13 URLs, loading index 12 leaves 13 here, so the
                                        // next call wraps to 0 and raises cycleCount to 1.
                                        urlIndex[0] = urlIndex[0] + 1;
                                    }
                                }
                            }
                        },
                        1500);
    }

}
