/*
 * Runs the media stage of the benchmark: unless the device is charging, it loops a bundled video
 * in a VideoView and a bundled audio clip in a MediaPlayer with the music stream turned up, while
 * a battery-changed receiver tracks the level. Outside verify mode, when the level reaches the
 * start level minus MainActivityOld.diff, the receiver stops playback and computes elapsed
 * seconds, projected drain minutes and a time-based score. It records these in MainActivityOld's
 * totals and a SCORE_ preferences file, logs progress and opens WebsiteTestActivity. Verify mode
 * instead runs a 15-second countdown that marks key B in Test_test and moves on, or skips at once
 * if B is already set. Leaving through the back dialog stops playback and returns to
 * MainActivityNew, and onDestroy releases the player and unregisters both receivers.
 */
package com.norravo.batterybenchmark.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityNew;
import com.norravo.batterybenchmark.activities.MainActivityOld;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

public class VideoPlayerTest extends AppCompatActivity  {
    /**
     * Created only when the device is not charging at start; otherwise it stays null.
     */
    MediaPlayer mediaPlayer;

    private VideoView videoView;
    double total;
    double duration;
    double score;
    private long timestart;
    private TextView bleveltv,temptv;
    /**
     * Start level minus MainActivityOld.diff, cast to int when compared; for example, 60 with a
     * diff of 2 stops at 58.
     */
    private float limit;
    private int startpct;


    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);

        FrameLayout nativeAdLayout2 = findViewById(R.id.include2);
        OldAdUtils.Companion.adChoicesFetch(nativeAdLayout2,this,getLifecycle());

        MainActivityOld.testno = "B";
        // Checked once in onCreate; plugging in or unplugging later does not change which branch
        // ran.
        boolean charging=Utils.isCharging(this.getApplicationContext());
        if (!MainActivityOld.
                testType.equals(Utils.VERIFY)) {
            Utils.fullb(getWindow(), getSupportActionBar(), "Media Test", this, true);
        } else {
            Utils.fullb(getWindow(), getSupportActionBar(), "Testing the test", this, true);
        }
        registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        limit = Utils.getBatteryLevel(this.getApplicationContext()) - MainActivityOld.diff;
        startpct=Utils.getBatteryLevel(getApplicationContext());
        temptv = findViewById(R.id.btemp);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeChangeReceiver, filter);
        // When charging, the test only shows a toast: no playback starts and timestart stays 0.
        if (charging) {
            Utils.toast(this, "Please Remove Charger to a benchmarking");
        }
        else {
            MediaController mediaController = new MediaController(this);

            videoView = findViewById(R.id.videoView);
            videoView.setMediaController(mediaController);

            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
            videoView.setVideoURI(uri);
            // A separate audio clip plays through its own MediaPlayer alongside the video.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.audio);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Sets the music stream to index 15 with no flags, so no volume UI is shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
            }
            // Looping is set on the VideoView's internal player once it is prepared, so the video
            // repeats until stopPlayback.
            videoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                mp.setVolume(10, 10);
            });


            // Taken just before playback starts, so total measures playing time.
            this.timestart=System.currentTimeMillis();
            videoView.start();

            mediaPlayer.setLooping(true);
            mediaPlayer.start();

            bleveltv = findViewById(R.id.blevel_info);
        }
        // Verify mode skips straight to the next test if B was already marked passed; otherwise
        // the countdown ends the stage instead of the battery limit.
        if (MainActivityOld.testType.equals(Utils.VERIFY)) {
            SharedPreferences sharedPreferences = getSharedPreferences("Test_test", MODE_PRIVATE);
            boolean isverify = sharedPreferences.getBoolean("B", false);
            if (isverify) {
                Utils.toast(this, "Skipping as already successful");
                startActivity(new Intent(this, WebsiteTestActivity.class));
                this.finish();
            } else
                new CountDownTimer(15000, 5000) {
                    public void onTick(long millisUntilFinished) {
                        if(finish_test)
                        Utils.toast(VideoPlayerTest.this, "Ending Test 2/7 in " + millisUntilFinished / 1000 + " Seconds");
                    }

                    public void onFinish() {
                        // Skipped after goBack or onDestroy cleared finish_test.
                        if(finish_test) {
                            SharedPreferences sharedPreferences = getSharedPreferences("Test_test", MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("B", true).apply();
                            finish();
                            startActivity(new Intent(VideoPlayerTest.this, WebsiteTestActivity.class));
                        }
                    }
                }.start();
        }
        Utils.getStart(this);
    }



    @Override
    public void onBackPressed() {
        Utils.showBackPressMessage(this, new Utils.AlertResponse() {
            @Override
            public void positiveResponse() {
                Utils.toast(VideoPlayerTest.this, "Test Continued");
            }
            @Override
            public void negativeResponse() {
                // videoView is set only on the playback path, so this check also keeps
                // mediaPlayer.stop from running when no player exists.
                if (videoView != null) {
                    videoView.stopPlayback();
                    mediaPlayer.stop();
                }
              FastTest.onBackExitOnTest(VideoPlayerTest.this,()->goBack());
            }
        },"VideoPlayerTest");

    }


    private void goBack() {
        // Cleared first, so a running verify countdown does not mark B as passed after the user
        // has left.
        finish_test=false;
        Bundle bundle = new Bundle();
        bundle.putString("test_progress", "B_BACK");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
        if (videoView != null) {
            videoView.stopPlayback();
            mediaPlayer.stop();
        }
        finish();
        // Unlike the battery-limit path, backing out returns to MainActivityNew instead of opening
        // the next test.
        startActivity(new Intent(this, MainActivityNew.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A test finished by a clock change is not marked passed by the verify countdown.
        finish_test = false;
        // Separate try blocks, so a failed stop or release, such as a null player after a charging
        // start, does not skip unregistering the receivers.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(timeChangeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }

    }

    boolean finish_test=true;
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // total depends on wall-clock readings, so a clock change closes the test; onDestroy
            // then clears finish_test.
            if ((action != null)&&(action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
                Utils.toast(VideoPlayerTest.this,"Don't  change time");
                finish();
            }
        }
    };
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int levelend= Utils.getBatteryLevel(intent);
            CPUTestActivity.blevelst(levelend,CPUTestActivity.approxend(System.currentTimeMillis(),levelend,
                    MainActivityOld.endl),intent,bleveltv,limit,temptv,
                    getApplicationContext(),VideoPlayerTest.this);
            // Runs only outside verify mode.
            if(levelend<=((int)limit)&&!MainActivityOld.testType.equals(Utils.VERIFY)) {
                try {
                    // Removed first, so broadcasts that arrive while finishing do not score the
                    // stage again.
                    unregisterReceiver(batteryReceiver);
                    if (videoView != null)
                    {
                        videoView.stopPlayback();
                        mediaPlayer.stop();
                    }
                    long timeend=System.currentTimeMillis();
                    total=((double)(timeend-timestart))/1000;
                    int endpct=Utils.getBatteryLevel(getApplicationContext());
                    int diff=startpct-endpct;
                    // Same drain projection as the other stages: for example, start 60, end 58 and
                    // 1200 s give 100/2 × 1200 / 60 = 1000 minutes.
                    duration=100.0F/diff*total/60.0;

                    if(MainActivityOld.testType.equals(Utils.FULL)) {
                        // This score comes from total, not duration: 600 s gives 10 for FULL, and
                        // any other type gives 10 × 5.9375 = 59.375.
                        score =   total /   60.0;
                    }
                    else {
                        score =   total   /   60.0    *    5.9375;
                    }
                    MainActivityOld.scores.put("B_total",total);
                    MainActivityOld.scores.put("B_duration",duration);
                    MainActivityOld.scores.put("B_score",score);
                    MainActivityOld.avg_score += score;
                    MainActivityOld.avg_time += total;
                    MainActivityOld.avg_score_count += 1;
                    MainActivityOld.avg_time_count += 1;
                    SharedPreferences  sharedPreferences = getSharedPreferences("SCORE_"+ CPUTestActivity.initTime, MODE_PRIVATE);
                    sharedPreferences.edit().putString("second_total", MainActivityOld.scores.get("B_total") + "").apply();
                    sharedPreferences.edit().putString("second_dtime", MainActivityOld.scores.get("B_duration") + "").apply();
                    sharedPreferences.edit().putString("second_score", MainActivityOld.scores.get("B_score") + "").apply();
                    // Stores the mean of all stage scores collected so far in MainActivityOld.
                    sharedPreferences.edit().putString("score",MainActivityOld.avg_score/MainActivityOld.avg_score_count+"").apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("test_progress", "B");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
                    finish();
                    startActivity(new Intent(VideoPlayerTest.this,WebsiteTestActivity.class));


                } catch (Exception e) {
                    // Any failure in the scoring block is sent to Crashlytics with an "A - error"
                    // prefix and is not rethrown.
                    FirebaseCrashlytics.getInstance().log("A - error " + e.getLocalizedMessage());
                }
            }

        }
    };


}
