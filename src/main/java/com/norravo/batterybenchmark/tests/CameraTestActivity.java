/*
 * Runs the photo stage of a battery benchmark. The back camera takes a picture about every second,
 * writing it to one cache file, until the battery falls to a limit fixed at start; then the result
 * is scored and VideoTestBetaActivity opens. surfaceCreated opens the camera, takeImage loops
 * through picture callbacks, and the battery receiver ends the run, so all three share the end and
 * released flags. Results go into static fields of MainActivityOld and a SharedPreferences file.
 * In VERIFY mode the battery limit is ignored and a 15 s countdown passes the test instead.
 */
package com.norravo.batterybenchmark.tests;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravo.batterybenchmark.R;
import com.norravo.batterybenchmark.activities.MainActivityOld;
import com.norravo.batterybenchmark.utils.OldAdUtils;
import com.norravo.batterybenchmark.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class CameraTestActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private Camera camera = null;
    /**
     * Photos taken. It is static, so every instance shares it, and the score reads it when the
     * test ends.
     */
    public static int clicks;
    private int stopCount = 0;
    private boolean charging;
    /**
     * Level when photos started; stays 0 if the device was charging when the camera opened.
     */
    private int startpct;
    /**
     * Battery percent at or below which the test ends: the level on entry minus
     * MainActivityOld.diff.
     */
    private float limit;
    private SurfaceHolder surfaceHolder;
    private TextView bleveltv;
    private TextView temptv;
    double score;
    double total;
    double duration;
    private long timestart;

    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Elapsed time comes from System.currentTimeMillis, so a clock change would skew it;
            // the activity finishes instead.
            if (action != null && (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED))) {
                Utils.toast(CameraTestActivity.this, "Don't  change time");
                finish();
            }
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            int level = Utils.getBatteryLevel(batteryStatus);
            CPUTestActivity.blevelst(level, CPUTestActivity.approxend(System.currentTimeMillis(), level, MainActivityOld.endl), batteryStatus, bleveltv, limit, temptv, getApplicationContext(), CameraTestActivity.this);
            // limit is a float and the cast truncates, e.g. 45.5 becomes 45. In VERIFY mode the
            // level never ends the test.
            if (level <= (int) limit && MainActivityOld.testType != Utils.VERIFY) {
                // Any exception silently skips the remaining steps, leaving scores unsaved and the
                // next test unopened.
                try {
                    stopCamera();
                    unregisterReceiver(batteryReceiver);
                    batteryReceiver = null;
                    // A non-zero stopCount stops the photo loop in takeImage.
                    stopCount++;
                    float ts = (System.currentTimeMillis() - timestart) / 1000f;
                    int currentStatus = Utils.getBatteryLevel(getApplicationContext());
                    int bused = startpct - currentStatus;
                    // Half a second per photo is taken off the elapsed time. Example: 600 s and
                    // 200 photos give a total of 500 s.
                    total = ts - (0.5 * clicks);
                    // Projects total to a full 100% drain, in minutes: 5% used gives 500 × 20 / 60
                    // ≈ 166.7. bused is an int, but 100f makes this floating division, so 0% used
                    // gives Infinity rather than an exception.
                    duration = (total * (100f / bused)) / 60.0;
                    // FULL scores clicks × total, e.g. 200 × 500 = 100000; other test types also
                    // multiply by 5.9375.
                    if (MainActivityOld.testType == Utils.FULL) {
                        score = clicks * total;
                    } else {
                        score = clicks * total * 5.9375;
                    }
                    MainActivityOld.scores.put("D_total", total);
                    MainActivityOld.scores.put("D_duration", duration);
                    MainActivityOld.scores.put("D_score", score);
                    // Running sums. The stored score below is their average: sums of 300 over 3
                    // runs plus this run's 100 give 400 / 4 = 100.
                    MainActivityOld.avg_score = MainActivityOld.avg_score + score;
                    MainActivityOld.avg_time = MainActivityOld.avg_time + total;
                    MainActivityOld.avg_score_count = MainActivityOld.avg_score_count + 1.0;
                    MainActivityOld.avg_time_count = MainActivityOld.avg_time_count + 1.0;
                    // One preferences file per run, keyed by CPUTestActivity.initTime; the forth_
                    // keys hold this stage's values as strings.
                    SharedPreferences preferences = getSharedPreferences("SCORE_" + CPUTestActivity.initTime, Context.MODE_PRIVATE);
                    preferences.edit().putString("forth_total", "" + MainActivityOld.scores.get("D_total")).apply();
                    preferences.edit().putString("forth_dtime", "" + MainActivityOld.scores.get("D_duration")).apply();
                    preferences.edit().putString("forth_score", "" + MainActivityOld.scores.get("D_score")).apply();
                    preferences.edit().putString("score", "" + (MainActivityOld.avg_score / MainActivityOld.avg_score_count)).apply();
                    Bundle bundle = new Bundle();
                    bundle.putString("test_progress", "D");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
                    finish();
                    startActivity(new Intent(CameraTestActivity.this, VideoTestBetaActivity.class));
                } catch (Exception ignore) {
                }
            }
        }
    };
    /**
     * Cleared when the user exits or the activity is destroyed, so the VERIFY countdown does not
     * mark the test passed or open the next test.
     */
    boolean finish_test = true;
    /**
     * Set by stopCamera and never cleared here, so after that the camera is not reopened and the
     * photo loop stops.
     */
    boolean end = false;
    /**
     * True while no camera is held; opening the camera clears it and stopCamera sets it.
     */
    boolean released = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.d);
        OldAdUtils.Companion.adChoicesFetch(findViewById(R.id.include2), this, getLifecycle());

        MainActivityOld.testno = "D";

        if (MainActivityOld.testType != Utils.VERIFY) {
            Utils.fullb(getWindow(), getSupportActionBar(), "Photo Test", this,
                    true);
        } else {
            Utils.fullb(getWindow(), getSupportActionBar(), "Testing the test", this,
                    true);
        }

        timestart = System.currentTimeMillis();
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        charging = Utils.isCharging(getApplicationContext());
        // Fixed once here, so the allowed drop is counted from the level on entering this stage.
        limit = Utils.getBatteryLevel(getApplicationContext()) - MainActivityOld.diff;
        bleveltv = findViewById(R.id.blevel_info);
        bleveltv.setText(String.format("Current Charge = %s%% Will end below %s%%.", Utils.getBatteryLevel(getApplicationContext()), limit));
        temptv = findViewById(R.id.btemp);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeChangeReceiver, filter);

        // A stage already passed in VERIFY mode goes straight to the next test.
        if (MainActivityOld.testType.equals(Utils.VERIFY)) {
            SharedPreferences pref = getSharedPreferences("Test_test", Context.MODE_PRIVATE);
            if (pref.getBoolean("D", false)) {
                Utils.toast(this, "Skipping as already successful");
                startActivity(new Intent(this, VideoTestBetaActivity.class));
                finish();
            } else {
                // Ticks every 5 s over 15 s. The tick toast shows whole seconds by integer
                // division, e.g. 9990 ms reads as 9.
                new CountDownTimer(15000, 5000) {
                    public void onTick(long millisUntilFinished) {
                        if (finish_test) {
                            Utils.toast(CameraTestActivity.this, "Ending Test 4/7 in " + millisUntilFinished / 1000 + " Seconds");
                        }
                    }

                    public void onFinish() {
                        if (finish_test) {
                            getSharedPreferences("Test_test", Context.MODE_PRIVATE).edit().putBoolean("D", true).apply();
                            finish();
                            startActivity(new Intent(CameraTestActivity.this, VideoTestBetaActivity.class));
                        }
                    }
                }.start();
            }
        }

        Utils.getStart(this);

    }

    @Override
    public void onBackPressed() {
        Utils.showBackPressMessage(this, new Utils.AlertResponse() {
            @Override
            public void positiveResponse() {
                Utils.toast(CameraTestActivity.this, "Test Continued");
            }

            @Override
            public void negativeResponse() {
                // Sets end before the exit helper runs, and surfaceCreated checks end, so nothing
                // here reopens the camera afterwards.
                stopCamera();
                FastTest.onBackExitOnTest(CameraTestActivity.this, CameraTestActivity.this::goBack);
            }
        }, "CameraTest");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish_test = false;
        // Releases the camera and ends the photo loop, however the activity was finished.
        stopCamera();
        // One try covers both calls, so if unregistering the time receiver fails, the battery
        // receiver is never unregistered. batteryReceiver is null once the test has ended, and any
        // error from that call is swallowed too.
        try {
            unregisterReceiver(timeChangeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception exp) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // A surface recreated while the camera is still held resumes the photo loop without
            // reopening the camera.
            if (!released && camera != null) {
                takeImage();
            }
            if (released && !end) {
                camera = Camera.open();
                released = false;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
                int rotation = Utils.getDsplay(this).getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                int result;
                // Front cameras are mirrored, so the angle is added and then inverted: orientation
                // 270 at 90° gives (270 + 90) % 360 = 0, then 0. Back cameras subtract instead:
                // orientation 90 at 0° gives 90.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    result = (info.orientation - degrees + 360) % 360;
                }

                camera.setDisplayOrientation(result);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setRotation(result);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                // While charging, only a warning is shown, no photos are taken and startpct stays
                // unset.
                if (charging) {
                    Utils.toast(CameraTestActivity.this, "Please Remove Charger to a benchmarking");
                } else {
                    // Taken only now that photos start, so the score's percent used is measured
                    // from this level.
                    startpct = Utils.getBatteryLevel(getApplicationContext());
                    if (!released && !end) {
                        takeImage();
                    }
                }
            }
        } catch (Exception e) {
            // The camera is busy, missing or failed to start, so no photo can be taken.
            Utils.toast(CameraTestActivity.this, "Unable to Perform Test as Camera not Available");
            finish();
        }
    }

    private void goBack() {
        Bundle bundle = new Bundle();
        bundle.putString("test_progress", "D_BACK");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("test_progress", bundle);
        finish_test = false;
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    private void stopCamera() {
        // end is set first, so a pending delayed call in takeImage sees it and stops. The null
        // check lets this run more than once, e.g. after a back press and again from onDestroy.
        end = true;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        released = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Each JPEG callback saves the image, restarts the preview, counts the photo and requests the
     * next one 1 s later until stopCount or end stops it.
     */
    private void takeImage() {
        try {
            if (!released && !end) {
                camera.takePicture(null, null, (bytes, camera1) -> {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    TextView photocount = findViewById(R.id.textView3);
                    photocount.setVisibility(View.VISIBLE);
                    // Every photo overwrites the same cache file, re-encoded at JPEG quality 75,
                    // so storage does not grow with the count.
                    File photoFile = new File(getCacheDir() + "/a.jpg");
                    try {
                        // If createNewFile returns false, that photo is not saved; write errors
                        // are ignored so the loop goes on.
                        if (!photoFile.exists()) {
                            if (photoFile.createNewFile()) {
                                try (FileOutputStream out = new FileOutputStream(photoFile)) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                }
                            }
                        } else {
                            try (FileOutputStream out = new FileOutputStream(photoFile)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // The preview stops after takePicture, so the camera is reconnected and
                        // the preview restarted before the next picture.
                        camera1.reconnect();
                        camera1.startPreview();
                        String oldCountString = photocount.getText() + "";
                        // The count is read back from the label, e.g. "4 Photos" becomes 4. If the
                        // text doesn't parse, clicks is not incremented for this photo, but the
                        // finally block still schedules the next one.
                        int oldCountFinal = Integer.parseInt(oldCountString.replaceAll(" Photos", ""));
                        oldCountFinal++;
                        photocount.setText(String.format(Locale.ENGLISH, "%d Photos", oldCountFinal));
                        clicks++;
                    } catch (Exception exp) {
                    } finally {
                        // keep taking photos until the test ends, the next one after a 1 s pause
                        // that leaves the main thread free
                        photocount.postDelayed(() -> {
                            if (stopCount == 0 && !released && !end) {
                                takeImage();
                            }
                        }, 1000);
                    }

                });
            }
        } catch (Exception ignored) {

        }
    }

}
