/*
 * Runs a battery drain benchmark in which six background threads keep summing integers until the
 * battery falls a set number of levels, then turns the elapsed time and the run count into a
 * score. On the first start, onStart records the starting level in the shared one-element
 * batteryPct array and sets the end limit. It then registers a time-change receiver and a battery
 * receiver and starts the threads unless a charger is connected. Each battery broadcast refreshes
 * the level, temperature and estimated time on screen, and it starts the threads once the charger
 * is removed. Outside VERIFY mode, the broadcast that reaches the limit computes and stores the
 * results and opens VideoPlayerTest; in VERIFY mode a 15-second timer marks the test passed
 * instead, unless goBack or onDestroy has cleared finish_test.
 */
package com.norravo.batterybenchmark.tests

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import java.util.Locale

/**
 * Results are written into static state of MainActivityOld: scores gets this test's values, while
 * avg_score and avg_time are added to rather than replaced.
 */
class CPUTestActivity : AppCompatActivity() {
    /**
     * Each of tv1 to tv6 shows the status line of the worker thread with the same number, as
     * passed by startTest.
     */
    var tv1: TextView? = null
    var tv2: TextView? = null
    var tv3: TextView? = null
    var tv4: TextView? = null
    var tv5: TextView? = null
    var tv6: TextView? = null

    /**
     * Battery level read in onCreate; the drop used for duration is measured from this value, not
     * from batteryPct.
     */
    private var startpct = 0

    private var bleveltv: TextView? = null
    private var temptv: TextView? = null
    /**
     * End level, the starting level minus MainActivityOld.diff; it is set on the first onStart,
     * set again by each thread as it starts, and compared against by the battery receiver.
     */
    private var limit = 0f
    /**
     * Overwritten by each of the six threads as it starts, so it ends up holding the start time of
     * the last thread to begin.
     */
    var timestart: Long = 0
    /**
     * Latest partial sum from whichever thread wrote last; all six threads write it without
     * locking.
     */
    var finalSum: Long? = null

    /**
     * Element 0 is read by the loop test of all six threads, so a drop recorded by one thread also
     * ends the others after their current run.
     */
    lateinit var batteryPct: FloatArray
    /**
     * Because it starts at 1, it holds n + 1 after n completed runs; the array doubles as the lock
     * for its own increment.
     */
    val runCount = intArrayOf(1)
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.cpu_test_activity_layout)
        Utils.testEnded = false
        val adContainer = findViewById<FrameLayout>(R.id.include2)
        OldAdUtils.adChoicesFetch(adContainer, this, this.lifecycle)
        MainActivityOld.testno = "A"
        val preferences = getSharedPreferences("options", MODE_PRIVATE)
        val rad_count = preferences.getInt("rad_count", 0)
        // Only non-VERIFY launches increment rad_count and get the benchmark title.
        if (MainActivityOld.testType != Utils.VERIFY) {
            preferences.edit().putInt("rad_count", rad_count + 1).apply()
            Utils.fullb(
                this.window,
                supportActionBar,
                "Basic Algorithm Test",
                this,
                true
            )
        } else {
            Utils.fullb(this.window, supportActionBar, "Testing the test", this, true)
        }

        startpct = Utils.getBatteryLevel(applicationContext)
        bleveltv = findViewById(R.id.blevel_info)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        tv3 = findViewById(R.id.tv3)
        tv4 = findViewById(R.id.tv4)
        tv5 = findViewById(R.id.tv5)
        tv6 = findViewById(R.id.tv6)
        temptv = findViewById(R.id.btemp)
        val bundle1 = Bundle()
        // Every type other than FULL, VERIFY included, is logged as QUICK.
        if (MainActivityOld.testType == Utils.FULL) {
            bundle1.putString("testType", "FULL")
        } else {
            bundle1.putString("testType", "QUICK")
        }
        bundle1.putString("testStartPCT", "" + Utils.getBatteryLevel(this))
        // Analytics failures are ignored, so they cannot stop the screen from setting up.
        try {
            FirebaseAnalytics.getInstance(applicationContext)
                .logEvent("test", bundle1)
        } catch (e: Exception) {
        }
        Utils.getStart(this)
    }

    override fun onBackPressed() {
        Utils.showBackPressMessage(this, object : Utils.AlertResponse {
            override fun positiveResponse() {
                Utils.toast(this@CPUTestActivity, "Test Continued")
            }

            override fun negativeResponse() {
                FastTest.onBackExitOnTest(this@CPUTestActivity, object : FastTest.Companion.onBackExit {
                    override fun onExit() {
                        goBack()
                    }
                })
            }
        }, "CPUTest")
    }

    override fun onDestroy() {
        super.onDestroy()
        // A test finished by a clock change or by the system is not marked passed by the VERIFY timer.
        finish_test = false
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is the case for batteryreceiver after it unregisters itself on completion; the
            // catch absorbs it.
            unregisterReceiver(timeChangeReceiver)
            unregisterReceiver(batteryreceiver)
            if (thread != null) {
                thread!!.interrupt()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Holds only the most recently created worker, since each runsum call overwrites it.
     */
    var thread: Thread? = null
    /**
     * total, average, score and duration are filled in only when the battery receiver completes
     * the test.
     */
    var total = 0.0
    var average = 0.0
    var score = 0.0
    var duration = 0.0
    /**
     * Starts true; goBack and onDestroy clear it so that a pending VERIFY timer neither records a
     * pass nor opens the next screen.
     */
    var finish_test = true
    /**
     * Exit path of the back-press dialog: logs A_BACK as test_progress and closes the activity
     * without recording any result.
     */
    internal fun goBack() {
        finish_test = false
        val bundle = Bundle()
        bundle.putString("test_progress", "A_BACK")
        FirebaseAnalytics.getInstance(
            applicationContext
        ).logEvent("test_progress", bundle)
        finish()
    }

    /**
     * Closes the test when the clock changes, since total and score come from
     * System.currentTimeMillis; the filter built in onStart registers only ACTION_TIME_CHANGED.
     */
    private val timeChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED -> {
                        Utils.toast(
                            this@CPUTestActivity,
                            "Don't  change time"
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Starts one worker that repeats full runs until the shared level falls to limit; number only
     * labels its status line.
     */
    private fun runsum(arr: FloatArray, tv: TextView?, number: Int) {
        thread = Thread {
            // Views may only be touched on the main thread, so updates are posted with
            // runOnUiThread; all six threads share the one progress bar.
            this@CPUTestActivity.runOnUiThread {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar.progress = 0
                tv!!.text = String.format(Locale.ENGLISH, "Thread number %d Run number - 0", number)
            }
            // Each thread resets the shared limit from the level held in arr at the moment it
            // starts.
            limit = arr[0] - MainActivityOld.diff
            timestart = System.currentTimeMillis()
            // Each run refreshes arr[0] with the current battery level, so the exit check only
            // happens between runs: a run that has started always completes all 10,000,000
            // additions, even after the level reaches limit or the activity finishes.
            while (arr[0].toInt() > limit.toInt() && !isFinishing && !isDestroyed) {
                arr[0] = Utils.getBatteryLevel(applicationContext).toFloat()
                var sum: Long = 0
                // One run: sum 1..10,000,000, reporting progress every 2,000,000 steps
                for (i in 1..10000000) {
                    sum += i.toLong()
                    finalSum = sum
                    if (i % 2000000 == 0) {
                        // Maps the loop position onto 0 to 1000, so each run reports 200, 400,
                        // 600, 800 and 1000; the bar goes back to 0 only when a thread starts.
                        val progress: Double = 1000 * (i.toDouble() / 10000000)
                        this@CPUTestActivity.runOnUiThread {
                            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.progress = progress.toInt()
                            tv!!.text = String.format(
                                Locale.ENGLISH,
                                "Thread number %d Run number - %d",
                                number,
                                runCount.get(0)
                            )
                        }
                    }
                }
                // runCount is shared by all six threads, so it counts runs across every thread together,
                // starting from 1. The score later divides by it.
                synchronized(runCount) { runCount.set(0, runCount.get(0) + 1) }
            }
        }
        thread!!.start()
    }

    override fun onStart() {
        super.onStart()
        // Only the first start sets the end level, the shared level and the session time; a return
        // to the foreground keeps them, and starts no second VERIFY timer.
        val first = !::batteryPct.isInitialized
        if (first) {
            limit = Utils.getBatteryLevel(applicationContext).toFloat() - MainActivityOld.diff
            batteryPct = floatArrayOf(Utils.getBatteryLevel(applicationContext).toFloat())

            initTime = System.currentTimeMillis()
        }


        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
        // battery state at once and the level display fills in straight away.
        try {
            registerReceiver(timeChangeReceiver, filter)
            registerReceiver(batteryreceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("error A_basic" + e.localizedMessage)
        }
        // The started flag makes repeated calls do nothing once the threads are running, even
        // though onStart calls this every time the activity becomes visible.
        startTest(
            applicationContext,
            tv1,
            tv2,
            tv3,
            tv4,
            tv5,
            tv6,
            limit,
            timestart,
            this
        )
        // On the first VERIFY start, a stored A flag skips straight to VideoPlayerTest; otherwise
        // a 15-second timer toasts every 5 seconds.
        if (first && MainActivityOld.testType == Utils.VERIFY) {
            val preferences =
                getSharedPreferences("Test_test", MODE_PRIVATE)
            if (preferences.getBoolean("A", false)) {
                Utils.toast(this, "Skipping as already successful")
                startActivity(Intent(this, VideoPlayerTest::class.java))
                finish()
            } else
                object : CountDownTimer(15000, 5000) {
                    override fun onTick(l: Long) {
                        if (finish_test) Utils.toast(
                            this@CPUTestActivity,
                            "Ending Test 1/7 in " + l / 1000 + " Seconds"
                        )
                    }

                    override fun onFinish() {
                        // Only a timer whose activity still has finish_test set records the pass
                        // and moves on.
                        if (finish_test) {
                            preferences.edit().putBoolean("A", true).apply()
                            finish()
                            startActivity(Intent(this@CPUTestActivity, VideoPlayerTest::class.java))
                        }
                    }
                }.start()
        }
    }

    /**
     * Set to false only when the drain completes through the battery receiver.
     */
    var interfered = true

    override fun onPause() {
        super.onPause()

    }

    /**
     * Runs on every battery broadcast while registered: updates the display through approxend and
     * blevelst, starts the threads once no charger is connected, and outside VERIFY mode ends the
     * test at the limit.
     */
    private val batteryreceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val blevel = Utils.getBatteryLevel(intent)
            val values =
                approxend(System.currentTimeMillis(), blevel, MainActivityOld.endl)
            blevelst(
                blevel,
                values,
                intent,
                bleveltv,
                limit,
                temptv,
                applicationContext,
                this@CPUTestActivity
            )
            // A test opened while charging starts its threads once the charger is removed.
            if (!started && !Utils.isCharging(applicationContext)) {
                startTest(applicationContext, tv1, tv2, tv3, tv4, tv5, tv6, limit, timestart, this@CPUTestActivity)
            }
            // limit.toInt() truncates the float, and the <= comparison also catches a drop of
            // several levels between broadcasts.
            if (blevel <= limit.toInt() && MainActivityOld.testType != Utils.VERIFY) {
                try {
                    // Unregistering first keeps later broadcasts from recording the results a
                    // second time.
                    unregisterReceiver(this)
                    val ctime = System.currentTimeMillis()
                    interfered = false
                    val level = Utils.getBatteryLevel(applicationContext)
                    val diff = startpct - level
                    // Seconds from timestart to now; for example, 540,000 ms gives 540.0.
                    total = (ctime - timestart).toDouble() / 1000
                    // Projects minutes for a full 100% drain from the drop so far. Example: 5
                    // levels in 600 s gives 100 / 5 * 600 / 60 = 200 minutes. diff is an Int, and
                    // 100f / 0 yields Infinity.
                    duration = 100f / diff * total / 60
                    // Seconds per run, using runCount with its starting 1 included. Example: total
                    // 600 s and runCount 300 give average 2.0, so score is 1200 for FULL and 600 ×
                    // 2.0 × 5.9375 = 7125 for the other types.
                    average = total / runCount.get(0)
                    if (MainActivityOld.testType == Utils.FULL) {
                        score = total * average
                    } else {
                        score = total * average * 5.9375
                    }
                    // Because avg_score and avg_time accumulate, the stored "score" is the mean
                    // over every test counted so far, not just this one.
                    MainActivityOld.scores["A_total"] = total
                    MainActivityOld.scores["A_duration"] = duration
                    MainActivityOld.scores["A_score"] = score
                    MainActivityOld.avg_score += score
                    MainActivityOld.avg_time += total
                    MainActivityOld.avg_score_count++
                    MainActivityOld.avg_time_count++
                    val preferences = getSharedPreferences(
                        "SCORE_$initTime",
                        MODE_PRIVATE
                    ).edit()
                    // The file is named after initTime, so each session has its own SCORE_ file;
                    // each apply on the shared editor writes everything put so far.
                    preferences.putString("first_total", "" + MainActivityOld.scores.get("A_total")).apply()
                    preferences.putString("first_dtime", "" + MainActivityOld.scores.get("A_duration")).apply()
                    preferences.putString("first_score", "" + MainActivityOld.scores.get("A_score")).apply()
                    // The count was incremented just above, so this division has a divisor of at
                    // least 1.
                    preferences.putString(
                        "score",
                        "" + MainActivityOld.avg_score / MainActivityOld.avg_score_count
                    ).apply()
                    val bundle = Bundle()
                    bundle.putString("test_progress", "A")
                    FirebaseAnalytics.getInstance(applicationContext)
                        .logEvent("test_progress", bundle)
                    // Finishing makes isFinishing true, so the worker loops stop after their
                    // current run.
                    finish()
                    startActivity(Intent(this@CPUTestActivity, VideoPlayerTest::class.java))
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log("A - error " + e.localizedMessage)
                }
            }
        }
    }

    var started = false
    private fun startTest(
        applicationContext: Context,
        tv1: TextView?,
        tv2: TextView?,
        tv3: TextView?,
        tv4: TextView?,
        tv5: TextView?,
        tv6: TextView?,
        limit: Float,
        ctime: Long,
        activity: Activity
    ) {
        if (!started) {
            // If the device is charging, only a toast is shown. started stays false, so the battery
            // receiver starts the threads once the charger is removed.
            if (Utils.isCharging(applicationContext)) {
                Utils.toast(activity, "Please Remove Charger to a benchmarking")
            } else {
                started = true
                // Each thread gets its own status TextView and number, but all share batteryPct
                // and runCount.
                runsum(batteryPct, tv1, 1)
                runsum(batteryPct, tv2, 2)
                runsum(batteryPct, tv3, 3)
                runsum(batteryPct, tv4, 4)
                runsum(batteryPct, tv5, 5)
                runsum(batteryPct, tv6, 6)
            }
        }
    }

    /**
     * The estimate and display helpers take their views, context and activity as parameters
     * instead of using an instance.
     */
    companion object {
        @JvmStatic
        fun approxend(ctime: Long, blevel: Int, endl: Int): Array<String> {
            // actual_start and actual_blevel in MainActivityOld are the reference time and level
            // from which the drain rate is measured.
            val elapsed = ctime - MainActivityOld.actual_start
            val dropped = MainActivityOld.actual_blevel - blevel
            val seconds = elapsed / 1000
            // Estimates the seconds left as seconds per level dropped, times the levels still to
            // go. Example: 600 s since actual_start, 2 levels dropped, blevel 80, endl 70 gives
            // 600 / 2 * 10 = 3000 s, shown as "50.0 Minutes". If dropped is 0, Math.round of NaN gives
            // 0 ("0.0 Seconds"), and of +Infinity gives Int.MAX_VALUE (a "Days" value).
            var t = Math.round(seconds * 1.0f / (dropped * 1.0f) * (blevel - endl.toFloat())).toFloat()
            // t is a rounded whole number of seconds, so it prints with one decimal: 45 gives
            // "45.0 Seconds". Negative estimates, from a level that rose, also fall into the
            // Seconds case.
            var text = "$t"
            if (t == 1f) {
                text += " Second"
            } else if (t < 60) {
                text += " Seconds"
            } else if (t == 60f) {
                t /= 60f
                text = "$t Minute"
            } else if (t < 3600) {
                t /= 60f
                text = "$t Minutes"
            } else if (t == 3600f) {
                t /= 60f
                t /= 60f
                text = "$t Hour"
            } else if (t < 86400) {
                t /= 60f
                t /= 60f
                text = "$t Hours"
            } else if (t == 86400f) {
                t /= 60f
                t /= 60f
                t /= 24
                text = "$t Day"
            } else {
                t /= 60f
                t /= 60f
                t /= 24
                text = "$t Days"
            }
            // Element 0 is the end level as a float string, so 70 gives "70.0"; element 1 is the
            // time text.
            return arrayOf("" + endl.toFloat(), text)
        }

        @JvmStatic
        fun blevelst(
            blevel: Int,
            values: Array<String>,
            intent: Intent?,
            bleveltv: TextView?,
            limit: Float,
            temptv: TextView?,
            applicationContext: Context,
            activity: Activity
        ) {
            // Nothing is updated when either view is null.
            if (bleveltv != null && temptv != null) {
                // java.lang.String.format uses the default locale and prints limit as a float, for
                // example "End Level = 70.0%.".
                bleveltv.text =
                    java.lang.String.format("Battery Level = %s%%\nEnd Level = %s%%.", blevel, limit)
                // The time phrase is left out when the text contains "nan" in any case, "0.0" or
                // "Day".
                if (values[1] == "infinity" || values[1].lowercase(Locale.getDefault())
                        .contains("nan") || values[1].contains("0.0") || values[1].contains("Day")
                ) {
                    // trimIndent drops the blank first and last lines and the four-space indent,
                    // leaving a line break followed by the message.
                    bleveltv.append(("\n    \n    Test Will end on " + values[0] + "%\n    ").trimIndent())
                } else {
                    bleveltv.append(
                        ("\n    \n    Test Will end on " + values[0] + "% after " + values[1] + "\n    ").trimIndent()
                    )
                }
                // A missing intent reads as 0 degrees, which falls in the lowest band.
                val temp = (if (intent != null) Utils.temp(intent) else 0).toInt()
                // Bands: below 38 uses color0, 38 to 39 uses color2, 40 to 44 uses color4, and 45
                // and above uses color5.
                if (temp < 38) temptv.setTextColor(
                    applicationContext.resources.getColor(
                        R.color.color0
                    )
                ) else if (temp < 40) temptv.setTextColor(
                    applicationContext.resources.getColor(
                        R.color.color2
                    )
                ) else if (temp < 45) temptv.setTextColor(
                    applicationContext.resources.getColor(
                        R.color.color4
                    )
                ) else temptv.setTextColor(applicationContext.resources.getColor(R.color.color5))
                temptv.setPadding(15, 15, 15, 15)
                temptv.text = String.format(Locale.ENGLISH, "%d C", temp)

                bleveltv.setTextColor(Color.BLACK)
                bleveltv.setPadding(10, 10, 10, 10)
                bleveltv.background = ContextCompat.getDrawable(applicationContext, R.drawable.flatbutton)
                // Each broadcast received while charging starts another 10-second timer that
                // closes the activity unless the charger is removed.
                if (Utils.isCharging(applicationContext)) {
                    object : CountDownTimer(10000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // A tick that finds no charger cancels the timer, so its onFinish
                            // never closes the activity; the same tick still shows the countdown
                            // toast.
                            if (!Utils.isCharging(applicationContext)) {
                                cancel()
                                Utils.toast(activity, "Test Started Again")
                            }
                            Utils.toast(
                                activity,
                                "Disconnect charger or Ending test in " + millisUntilFinished / 1000 + " Second"
                            )
                        }

                        override fun onFinish() {
                            activity.finish()
                        }
                    }.start()
                }
            }
        }

        /**
         * A static shared by every instance; it is set on the first onStart and names the SCORE_
         * preferences file.
         */
        @JvmField
        var initTime: Long = 0
    }
}
