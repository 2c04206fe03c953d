/*
 * Records back-camera video into cache files in one-minute segments and ends the video stage of
 * the battery benchmark once the battery has fallen a set number of points. onCreate builds a
 * CameraRecorder on a GLSurfaceView, registers a battery receiver and starts recording; each
 * recording start restarts a one-minute CountDownTimer that bumps the shared companion counter
 * every second. When that timer finishes it starts recording again, so segments follow one
 * another. When the battery reaches the limit, the battery receiver turns the elapsed time, the
 * level drop and the counter into results. It stores them in MainActivityOld's shared maps and in
 * SharedPreferences, then hands over to MessagingTestActivity.
 */
package com.norravo.batterybenchmark.tests

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.daasuu.camerarecorder.CameraRecordListener
import com.daasuu.camerarecorder.CameraRecorder
import com.daasuu.camerarecorder.CameraRecorderBuilder
import com.daasuu.camerarecorder.LensFacing
import com.google.firebase.analytics.FirebaseAnalytics
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import java.io.File
import java.util.Locale

class VideoTestBetaActivity : AppCompatActivity() {
    /**
     * Seconds from the first recording start to the moment the battery limit was reached.
     */
    private var total = 0.0
    private var score = 0.0
    /**
     * Projected minutes to drain a full 100% battery, extrapolated from this stage's drop.
     */
    private var duration = 0.0
    private var cameraRecorder: CameraRecorder? = null
    private var end = false
    private var finish_test = true
    private var num = 0
    private var scoreMultiplier = 1f

    private var bleveltv: TextView? = null
    private var startpct = 0

    private var timestart: Long = 0
    private var limit = 0f
    /**
     * One minute in milliseconds; it is both the segment length and the countdown span, ticking
     * once a second.
     */
    val segmentLength = 1000L * 60
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(segmentLength, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // count lives in the companion object, so it outlives this activity instance; it
            // counts ticks, roughly seconds recorded, and drives both the label and the score.
            count++
            findViewById<TextView>(R.id.textView4).text = String.format(
                Locale.ENGLISH,
                "%d Second of %d Second\nVideo Number %d",
                (millisUntilFinished / 1000).toInt(), 60, count / 60 + 1
            )
        }

        // Restarts recording for the next segment; startRecording stops the current one first, and
        // its onRecordStart restarts this same timer, giving a continuous loop. The battery path
        // cancels and nulls the timer before it increments completedRuns.
        override fun onFinish() {
            if (completedRuns == 0) startRecording()
        }
    }
    private var completedRuns= 0

    /**
     * Closes the test if the device clock is changed, since the timing math compares
     * System.currentTimeMillis values.
     */
    private val timeChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null && (action == Intent.ACTION_TIME_CHANGED || action == Intent.ACTION_TIMEZONE_CHANGED)) {
                Utils.toast(this@VideoTestBetaActivity, "Don't  change time")
                finish()
            }
        }
    }
    private var batteryReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = Utils.getBatteryLevel(intent)

            // info about current battery level
            val res = CPUTestActivity.approxend(System.currentTimeMillis(), level, MainActivityOld.endl)
            CPUTestActivity.blevelst(level, res, intent, bleveltv, limit, temptv, applicationContext, this@VideoTestBetaActivity)
            // Example: starting at 80% with MainActivityOld.diff 5 gives limit 75, so the stage
            // ends on the first broadcast at 75% or lower. In VERIFY mode this branch never runs
            // and the 90-second timer ends the stage instead.
            if (level <= limit.toInt() && MainActivityOld.testType != Utils.VERIFY) {
                end = true
                try {
                    // Unregistering and nulling the receiver first stops later battery broadcasts
                    // from scoring the stage twice; a failure to unregister is ignored.
                    unregisterReceiver(this)
                } catch (ignored: Exception) {
                }
                batteryReceiver = null
                // Cancelling here keeps onFinish from restarting recording after the stage is
                // over.
                countDownTimer?.cancel()
                countDownTimer = null
                var videoPath = cacheDir.toString() + "/sampleVideo" + num + ".mp4"
                var videoFile = File(videoPath)
                if (videoFile.exists()) {
                    videoFile.delete()
                }

                completedRuns++
                val finishticks = System.currentTimeMillis()
                total = ((finishticks - timestart) * 1.0) / 1000
                val endpct = Utils.getBatteryLevel(applicationContext)
                val diff = startpct - endpct
                // Example: 1200 seconds for a 4-point drop gives (100 / 4) * 1200 / 60 = 500
                // minutes. The division is floating-point, so a zero drop yields Infinity instead
                // of throwing.
                duration = (100 * 1.0f / diff) * total / 60
                // count / 60 is roughly minutes recorded. Example: 600 ticks give 10 *
                // scoreMultiplier in FULL mode, otherwise 10 * 5.9375 = 59.375.
                score = if (MainActivityOld.testType == Utils.FULL) {
                    ((count / 60f) * scoreMultiplier).toDouble()
                } else {
                    (count / 60f) * scoreMultiplier * (5.9375)
                }
                MainActivityOld.scores["E_total"] = total
                MainActivityOld.scores["E_duration"] = duration
                MainActivityOld.scores["E_score"] = score

                // Running sums shared across stages; the stored "score" below is their average
                // including this stage.
                MainActivityOld.avg_score += score
                MainActivityOld.avg_time += total
                MainActivityOld.avg_score_count++
                MainActivityOld.avg_time_count++

                val prefs = getSharedPreferences(
                    "SCORE_" + CPUTestActivity.initTime,
                    Context.MODE_PRIVATE
                )
                // Results are saved under a preferences file keyed by CPUTestActivity.initTime, so
                // each benchmark session keeps its own record.
                prefs.edit().putString("fifth_total", "" + MainActivityOld.scores["E_total"]).apply()
                prefs.edit().putString("fifth_dtime", "" + MainActivityOld.scores["E_duration"]).apply()
                prefs.edit().putString("fifth_score", "" + MainActivityOld.scores["E_score"]).apply()
                prefs.edit().putString("score", "" + MainActivityOld.avg_score / MainActivityOld.avg_score_count).apply()
                val bundle = Bundle()
                bundle.putString("test_progress", "E")
                FirebaseAnalytics.getInstance(applicationContext).logEvent("test_progress", bundle)
                finish()
                startActivity(
                    Intent(
                        this@VideoTestBetaActivity,
                        MessagingTestActivity::class.java
                    )
                )
            }
        }
    }
    private var temptv: TextView? = null

    public fun getTotal(): Double {
        return total
    }

    fun setTotal(total: Double) {
        this.total = total
    }

    fun getScore(): Double {
        return score
    }

    fun setScore(score: Double) {
        this.score = score
    }

    public fun getDuration(): Double {
        return duration
    }

    public  fun setDuration(duration: Double) {
        this.duration = duration
    }

    /**
     * Stopping is skipped when no recorder was built.
     */
    private fun stopRecording() {
        if (null != cameraRecorder) {
            cameraRecorder!!.stop()
        }
    }

    override fun onBackPressed() {
        // The positive answer just keeps the test running; only an exit confirmed through FastTest
        // reaches goBack.
        Utils.showBackPressMessage(this@VideoTestBetaActivity, object : Utils.AlertResponse {
            override fun positiveResponse() {
                Utils.toast(this@VideoTestBetaActivity, "Test Continued")
            }

            override fun negativeResponse() {
                FastTest.onBackExitOnTest(this@VideoTestBetaActivity, object : FastTest.Companion.onBackExit {
                    override fun onExit() {
                        goBack()
                    }
                })
            }
        }, "VideoTest")
    }

    private fun goBack() {
        val bundle = Bundle()
        bundle.putString("test_progress", "E_BACK")
        FirebaseAnalytics.getInstance(applicationContext).logEvent("test_progress", bundle)
        // Clearing finish_test stops the VERIFY timer from toasting and from marking stage E as
        // passed after the user has left.
        finish_test = false
        end = true
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        stopRecording()
        finish()
    }

    public fun getCameraRecorder(): CameraRecorder? {
        return cameraRecorder
    }

    public fun setCameraRecorder(cameraRecorder: CameraRecorder?) {
        this.cameraRecorder = cameraRecorder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Layout "e" must contain textView4, blevel_info, btemp, include2 and fview, which the
        // code here looks up by id.
        setContentView(R.layout.e)
        val adLayout = findViewById<FrameLayout>(R.id.include2)
        OldAdUtils.adChoicesFetch(adLayout, this, lifecycle)
        MainActivityOld.testno = "E"
        if (MainActivityOld.testType != Utils.VERIFY) {
            Utils.fullb(window, supportActionBar, "Video Test", this, true)
        } else {
            Utils.fullb(window, supportActionBar, "Testing the test", this, true)
        }

        val charging = Utils.isCharging(applicationContext)
        try {
            // Registering for ACTION_BATTERY_CHANGED also delivers the current sticky battery
            // state, so the receiver runs once right away.
            registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (ignored: Exception) {
        }
        // limit must be set before the first battery broadcast is handled; a still-zero limit
        // would not end the stage early.
        limit = (Utils.getBatteryLevel(applicationContext) - MainActivityOld.diff).toFloat()
        startpct = (Utils.getBatteryLevel(applicationContext))
        // textview for current battery Data
        bleveltv = findViewById(R.id.blevel_info)
        temptv = findViewById(R.id.btemp)
        // Charging only triggers a warning toast; the test still runs.
        if (charging) {
            Utils.toast(this, "Please Remove Charger to Do benchmarking")
        }
        val glSurfaceView = GLSurfaceView(applicationContext)
        val previewFrame = findViewById<FrameLayout>(R.id.fview)
        previewFrame.addView(glSurfaceView)
        // Back camera with audio kept on; the listener only reacts to recording start.
        cameraRecorder = CameraRecorderBuilder(this, glSurfaceView)
            .lensFacing(LensFacing.BACK)
            .mute(false)
            .cameraRecordListener(object : CameraRecordListener {
                override fun onGetFlashSupport(flashSupport: Boolean) {
                }

                override fun onRecordComplete() {
                }

                override fun onRecordStart() {
                    // The timer is null once the stage has ended or the user has left, so a late
                    // start does nothing.
                    if (countDownTimer != null) countDownTimer?.start()
                }

                override fun onError(exception: Exception) {
                }

                override fun onCameraThreadFinish() {
                }
            }).build()
        // The start time is taken before recording begins, so total includes camera startup.
        timestart = System.currentTimeMillis()
        startRecording()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // Only ACTION_TIME_CHANGED is added to this filter.
        registerReceiver(timeChangeReceiver, filter)
        if (MainActivityOld.testType == Utils.VERIFY) {
            val prefs = getSharedPreferences("Test_test", Context.MODE_PRIVATE)
            // A stored "E" flag means this stage already passed verification, so it goes straight
            // to the next test.
            if (prefs.getBoolean("E", false)) {
                Utils.toast(this@VideoTestBetaActivity, "Skipping as already successful")
                startActivity(
                    Intent(
                        this@VideoTestBetaActivity, MessagingTestActivity::class.java
                    )
                )
                finish()
            } else {
                // Verification runs the stage for 90 seconds and shows a countdown toast every 5
                // seconds; recording has already started above.
                object : CountDownTimer(90000, 5000) {
                    override fun onTick(l: Long) {
                        if (finish_test) Utils.toast(
                            this@VideoTestBetaActivity,
                            "Ending Test 5/7 in " + (l / 1000) + " Seconds"
                        )
                    }

                    override fun onFinish() {
                        if (finish_test) {
                            // The pass flag is written only if the timer was not cancelled by
                            // leaving the stage.
                            prefs.edit().putBoolean("E", true).apply()
                            finish()
                            startActivity(
                                Intent(
                                    this@VideoTestBetaActivity,
                                    MessagingTestActivity::class.java
                                )
                            )
                        }
                    }
                }.start()
            }
        }
        Utils.getStart(this)
    }

    public fun getNum(): Int {
        return num
    }

    public fun setNum(num: Int) {
        this.num = num
    }

    /**
     * Every segment is written to the same cache path while num keeps its value, so each new
     * segment goes to that same file.
     */
    private fun startRecording() {
        stopRecording()
        if (null != cameraRecorder) {
            val videoPath = cacheDir.toString() + "/sampleVideo" + num + ".mp4"
            cameraRecorder!!.start(videoPath)
        }
    }

    public fun getFinish_test(): Boolean {
        return finish_test
    }

    public fun setFinish_test(finish_test: Boolean) {
        this.finish_test = finish_test
    }

    public fun getEnd(): Boolean {
        return end
    }

    public fun setEnd(end: Boolean) {
        this.end = end
    }

    override fun onDestroy() {
        super.onDestroy()
        end = true
        // However the activity ends, the VERIFY timer no longer marks it passed, and the segment
        // timer no longer restarts recording.
        finish_test = false
        countDownTimer?.cancel()
        countDownTimer = null
        // Exceptions while releasing the camera or unregistering are swallowed, so teardown never
        // crashes.
        try {
            if (null != cameraRecorder) {
                cameraRecorder!!.release()
            }
            unregisterReceiver(timeChangeReceiver)
        } catch (ignored: Exception) {
        }
        try {
            // batteryReceiver may already be null after the stage ended; any resulting exception
            // is ignored.
            unregisterReceiver(batteryReceiver)
        } catch (ignored: Exception) {
        }
        stopRecording()
    }

    companion object {
        /**
         * Shared tick counter read by both the timer label and the score formula.
         */
        var count: Long = 0
    }
}
