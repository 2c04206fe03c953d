/*
 * Runs the video-recording stage of a battery benchmark. Once the preview surface exists, it
 * records the camera to a cache file in 60-second clips, restarting the recorder each time the
 * minute timer finishes, while a battery receiver watches the charge. When the level falls to the
 * start level minus MainActivityOld.diff, it tears down recording and computes elapsed time,
 * extrapolated full-drain minutes and a resolution-weighted score. It stores these in
 * MainActivityOld's shared tallies and a SharedPreferences file, then opens MessagingTestActivity.
 * In VERIFY mode a fixed 90-second countdown marks the stage passed instead.
 */
package com.norravo.batterybenchmark.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityOld;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VideoTestActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private int rotation;
    /**
     * Stays zero until the battery limit is reached; a timer run only starts another clip while it
     * is zero.
     */
    private int finishedCount = 0;
    private TextView bleveltv, temptv;
    private float videoScale = 1;
    /**
     * Counts one-second timer ticks across all clips, and the score is derived from it; nothing in
     * this class resets it.
     */
    public static long count;
    /**
     * Each 60-second run of this timer spans one clip: record() starts it after the recorder
     * starts, and onFinish begins the next clip.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            count++;
            TextView textView = findViewById(R.id.textView4);
            // Sixty ticks make one clip, so the clip number is count/60+1; with count 125 it shows
            // video 3.
            long videocount = count / 60 + 1;
            textView.setText(String.format(Locale.ENGLISH, "%d Second of 60 Second\nVideo Number %d",
                    (int) (millisUntilFinished / 1000), videocount));
        }

        public void onFinish() {
            if (finishedCount == 0)
                record();
        }
    };
    private SurfaceHolder surfaceHolder;
    /**
     * The battery percentage at which the stage ends, set in onCreate as the start level minus
     * MainActivityOld.diff.
     */
    private float limit;
    /**
     * Elapsed time is measured with the wall clock, so a clock or time-zone change would distort
     * it; either one ends the stage instead.
     */
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_TIME_CHANGED)
                        || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    Utils.toast(VideoTestActivity.this, "Don't  change time");
                    finish();
                }
            }
        }
    };
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = Utils.getBatteryLevel(intent);
            // Refreshes the level and temperature views with an estimated end time on every
            // battery broadcast, whether or not the stage ends.
            CPUTestActivity.blevelst(level, CPUTestActivity.approxend(System.currentTimeMillis(),
                    level, MainActivityOld.endl), intent, bleveltv, limit, temptv, getApplicationContext(), VideoTestActivity.this);

            // In VERIFY mode the stage never ends here; its own 90-second countdown ends it
            // instead.
            if (level <= (int) limit && MainActivityOld.testType != Utils.VERIFY) {
                try {
                    // Setting end first keeps record() from opening a new clip while the teardown
                    // runs.
                    end = true;
                    // Unregister this batteryReceiver
                    unregisterReceiver(batteryReceiver);
                    // Nulling the field tells onDestroy this receiver has already been
                    // unregistered.
                    batteryReceiver = null;
                    mediaRecorder.release();
                    mediaRecorder = null;
                    countdownTimer.cancel();
                    countdownTimer = null;
                    // Nothing reads the recorded clip back, so it is removed here.
                    File file = new File(getCacheDir() + "/tests.mp4");

                    if (file.exists()) {
                        file.delete();
                    }
                    finishedCount++;
                    long timeend = System.currentTimeMillis();
                    // Elapsed seconds since surfaceCreated.
                    total = (timeend - timestart) / 1000.00;
                    int endlevel = Utils.getBatteryLevel(getApplicationContext());
                    int pct = startpct - endlevel;
                    // Extrapolates the minutes needed to drain 100%: a drop from 80 to 75 over
                    // 1800 seconds gives 100/5*1800/60 = 600. A drop of zero gives an infinite
                    // value through float division.
                    duration = 100 / (float) (pct) * total / 60;
                    // The score is recorded minutes weighted by resolution: 1800 ticks at 1080p
                    // give 1800/60*0.75 = 22.5, and any other test type multiplies that by 5.9375,
                    // giving 133.59375.
                    if (MainActivityOld.testType == Utils.FULL)
                        score = count / 60.F * videoScale;
                    else
                        score = count / 60.F * videoScale * 5.9375;
                    MainActivityOld.scores.put("E_total", total);
                    MainActivityOld.scores.put("E_duration", duration);
                    MainActivityOld.scores.put("E_score", score);
                    // The running sums and counts are shared with the other stages, so the stored
                    // overall score is their mean.
                    MainActivityOld.avg_score += score;
                    MainActivityOld.avg_time += total;
                    MainActivityOld.avg_score_count++;
                    MainActivityOld.avg_time_count++;
                    // Results go to a preferences file keyed by CPUTestActivity.initTime; "score"
                    // holds the mean over the stages counted so far.
                    SharedPreferences prefs = getSharedPreferences("SCORE_"+CPUTestActivity.initTime, MODE_PRIVATE);
                    prefs.edit()
                            .putString("fifth_total", "" + MainActivityOld.scores.get("E_total"))
                            .apply();
                    prefs.edit()
                            .putString("fifth_dtime", "" + MainActivityOld.scores.get("E_duration"))
                            .apply();
                    prefs.edit()
                            .putString("fifth_score", "" + MainActivityOld.scores.get("E_score"))
                            .apply();
                    prefs.edit()
                            .putString("score", "" + MainActivityOld.avg_score / MainActivityOld.avg_score_count)
                            .apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("test_progress", "E");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
                    finish();
                    startActivity(new Intent(VideoTestActivity.this, MessagingTestActivity.class));
                } catch (Exception ignored) {
                }
            }
        }
    };
    private long timestart;
    private MediaRecorder mediaRecorder;
    /**
     * Cleared on back press and in onDestroy; while it is true, the VERIFY countdown shows its
     * toasts and finally hands off.
     */
    boolean finish_test = true;
    /**
     * Once true, record() opens no further clip.
     */
    boolean end = false;
    double total, duration, score;
    Camera camera = null;
    private int startpct;

    /**
     * Stops and releases the current recorder if there is one; nulling it makes a second call do
     * nothing.
     */
    private void stopr() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press logs E_BACK and halts the timer and recorder at once, before onDestroy runs.
        Bundle bundle = new Bundle();
        bundle.putString("test_progress", "E_BACK");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
        finish_test = false;
        end = true;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        stopr();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        OldAdUtils.Companion.adChoicesFetch(findViewById(R.id.include2),this,getLifecycle());
        MainActivityOld.testno = "E";
        if (MainActivityOld.testType != Utils.VERIFY)
            Utils.fullb(getWindow(), getSupportActionBar(), "Video Test", this, true);
        else
            Utils.fullb(getWindow(), getSupportActionBar(), "Testing the test", this, true);
        boolean charging = Utils.isCharging(getApplicationContext());
        try {
            registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception ignored) {
        } finally {
            // The finally block runs whether or not registration threw, so the camera and views
            // are set up either way.
            camera = getCameraInstance();
            surfaceHolder = ((SurfaceView) findViewById(R.id.surfaceView2)).getHolder();
            // With a start level of 80 and a diff of 5, the limit is 75, and the stage ends at the
            // first broadcast reporting 75 or less.
            limit = Utils.getBatteryLevel(getApplicationContext()) - MainActivityOld.diff;
            startpct = Utils.getBatteryLevel(getApplicationContext());
            bleveltv = findViewById(R.id.blevel_info);
            temptv = findViewById(R.id.btemp);
            // While charging, the surface callback is never added, so recording never starts,
            // though the battery receiver still updates the display.
            if (charging) {
                Utils.toast(this, "Please Remove Charger to a benchmarking");
            } else {
                // Removing the callback before adding it keeps it registered only once.
                surfaceHolder.removeCallback(this);
                surfaceHolder.addCallback(this);
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeChangeReceiver, intentFilter);
        if (MainActivityOld.testType == Utils.VERIFY) {
            // A stage already verified is skipped, going straight to the messaging stage.
            if (getSharedPreferences("Test_test", MODE_PRIVATE)
                    .getBoolean("E", false)) {
                Utils.toast(this, "Skipping as already successful");
                startActivity(new Intent(this, MessagingTestActivity.class));
                finish();
            } else {
                // Runs for ninety seconds with a toast every five; if still wanted at the end, it
                // records the stage as verified and moves on.
                new CountDownTimer(90000, 5000) {
                    @Override
                    public void onTick(long l) {
                        if (finish_test)
                            Utils.
                                    toast(VideoTestActivity.this, "Ending Test 5/7 in " + (l / 1000) +
                                            " Seconds");
                    }

                    @Override
                    public void onFinish() {
                        if (finish_test) {
                            getSharedPreferences("Test_test", MODE_PRIVATE).edit().
                                    putBoolean("E", true).apply();
                            finish();
                            startActivity(new Intent(VideoTestActivity.this,
                                    MessagingTestActivity.class));
                        }
                    }
                }.start();
            }
        }
        Utils.getStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marking end stops record() from reopening a clip during teardown.
        end = true;
        // However the activity ends, the VERIFY countdown no longer marks it passed, and the
        // recording stops with its cycle timer.
        finish_test = false;
        if (countdownTimer != null)
            countdownTimer.cancel();
        try {
            stopr();
        } catch (Exception ignored) {
        }
        // The camera is released here so the next stage can open it.
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception ignored) {
            }
        }
        try {
            unregisterReceiver(timeChangeReceiver);
            // batteryReceiver is null when it has already unregistered itself at the limit.
            if (batteryReceiver != null)
                unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Elapsed time for the score is counted from when the preview surface is ready.
        timestart = System.currentTimeMillis();
        // onCreate has usually opened the camera already; a second open would fail.
        if (camera == null)
            camera = getCameraInstance();
        record();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public Camera getCameraInstance() {
        // Camera.open() opens the first back-facing camera and throws if the camera is
        // unavailable.
        return Camera.open();
    }

    private void record() {
        // Each clip starts fresh: the previous recorder is stopped and released, and the timer
        // cancelled, before a new one is built.
        stopr();
        if (countdownTimer != null)
            countdownTimer.cancel();
        if (camera != null && !end) {
            try {
                // MediaRecorder can only take the camera once the camera has been unlocked.
                camera.unlock();
            } catch (Exception ignored) {
            }
            try {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setCamera(camera);
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                // Pick the best available quality; lower qualities weigh less in the score
                if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)) {
                    mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_2160P));
                    videoScale = 1.F;
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
                    mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_1080P));
                    videoScale = 0.75F;
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                    mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
                    videoScale = 0.5F;
                } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                    mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
                    videoScale = 0.25F;
                } else {
                    mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
                    videoScale = 0.1F;
                }
            } catch (Exception ignored) {
            }
            // Every clip writes the same cache path, so each one replaces the last.
            File file = new File(getCacheDir() + "/tests.mp4");
            try {
                file.createNewFile();
                mediaRecorder.setOnErrorListener((mr, what, extra) -> {
                });
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                // The ten-minute cap is not reached, because the timer restarts the clip after 60
                // seconds.
                mediaRecorder.setMaxDuration(600_000);
                // The preview goes to the SurfaceView, giving the camera a display surface while
                // it records.
                mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                // The frame rate is set before prepare, while the recorder still takes settings.
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.prepare();
                mediaRecorder.start();
                // The timer only starts once recording has started; if prepare throws an
                // IOException, no clip runs and no ticks are counted.
                countdownTimer.start();
            } catch (IOException ignored) {
            }
        }
    }
}
