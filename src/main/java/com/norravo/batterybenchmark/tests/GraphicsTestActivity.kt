/*
 * Runs a graphics battery-drain test that fills the cells of a grid layout with OGfragment
 * instances, one every 750 ms from a worker thread, while a self-restarting one-second timer shows
 * the average frame rate from the companion counters. If no non-empty test image is cached in
 * cacheDir, one is first downloaded on a worker thread, and startTest begins filling only after
 * that. In non-VERIFY runs the battery receiver ends the run once the level reaches limit. It
 * turns elapsed time, battery drop, frame rate and filled cells into a score, stores it in
 * MainActivityOld and SharedPreferences, then opens result. In VERIFY mode a 15-second timer
 * decides success instead, and clock changes, low memory and back-press exits end the run early.
 */
package com.norravo.batterybenchmark.tests

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.result
import com.norravo.batterybenchmark.fragments.OGfragment
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import java.io.File
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import java.util.Locale

class GraphicsTestActivity : AppCompatActivity() {
    /**
     * Number of cells that received a fragment; the final score is multiplied by the share of 48
     * this count reaches.
     */
    var addedItem = 0

    /**
     * One-second FPS display timer; setting it to null is what stops its self-restart in onFinish.
     */
    var countDownTimer: CountDownTimer? = null
    var thread: Thread? = null
    private var bleveltv: TextView? = null
    private var temptv: TextView? = null
    /**
     * Results set by the battery receiver at the end: average frames per second, projected minutes
     * for a full 100% drain, the score, and elapsed seconds.
     */
    var average = 0.0
    var duration = 0.0
    var score = 0.0
    var total = 0.0
    /**
     * Wall-clock start in milliseconds and battery percent at onCreate, the baselines for total
     * and diff at the end.
     */
    private var timestart: Long = 0
    private var startpct = 0
    /**
     * Battery percent at or below which a non-VERIFY run ends.
     */
    var limit = 0f

    /**
     * Abandons the run with zeroed results and opens result directly; this method writes no score
     * for the test.
     */
    public override fun onLowMemory() {
        super.onLowMemory()
        Utils.toast(this, "Closing Test Due to Low Memory")
        average = 0.0
        duration = 0.0
        score = 0.0
        finish()
        startActivity(
            Intent(
                this,
                result::class.java
            )
        )
    }

    /**
     * Asks for confirmation, and only the negative answer leads on, through
     * FastTest.onBackExitOnTest, whose onExit callback calls goBack.
     */
    override fun onBackPressed() {
        Utils.showBackPressMessage(this, object :
            Utils.AlertResponse {
            override fun positiveResponse() {
                Utils.toast(
                    this@GraphicsTestActivity,
                    "Test Continued"
                )
            }

            override fun negativeResponse() {
                FastTest.onBackExitOnTest(
                    this@GraphicsTestActivity,
                    object :
                        FastTest.Companion.onBackExit {
                        override fun onExit() {
                            goBack()
                        }
                    })
            }
        }, "GraphicsTest")
    }

    /**
     * Logs the back exit and clears finish_test before finishing, so a running VERIFY timer
     * neither toasts nor marks G as passed.
     */
    fun goBack() {
        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent("test_progress", Bundle().apply { putString("test_progress", "G_BACK") })
        finish_test = false
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A test finished by a clock change or low memory is not marked passed by the VERIFY timer.
        finish_test = false
        try {
            thread?.interrupt()
        } catch (e1: Exception) {
        }
        // Both receivers share one try, and batteryReceiver may already have been unregistered by
        // its own onReceive; the exception that raises is swallowed.
        try {
            unregisterReceiver(timeChangeReceiver)
            batteryReceiver?.let { unregisterReceiver(batteryReceiver) }
        } catch (e: Exception) {
        }
        // Cancel stops pending ticks, and nulling the field also makes the null check in onFinish
        // refuse any restart.
        try {
            if (null !== countDownTimer) {
                countDownTimer?.let { countDownTimer!!.cancel() }
            }
        } catch (e: Exception) {
        }
        try {
            countDownTimer = null
        } catch (e: Exception) {
        }
    }

    /**
     * A clock change would distort total, which is measured with System.currentTimeMillis, so the
     * activity finishes instead.
     */
    private val timeChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                if (action == Intent.ACTION_TIME_CHANGED ||
                    action == Intent.ACTION_TIMEZONE_CHANGED
                ) {
                    Utils.toast(
                        this@GraphicsTestActivity,
                        "Don't  change time"
                    )
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.g)
        MainActivityOld.testno = "G"
        Utils.fullb(window, supportActionBar, "3D Test", this, true)
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        registerReceiver(
            timeChangeReceiver,
            filter
        )
        OldAdUtils.adChoicesFetch(findViewById<FrameLayout>(R.id.include2), this, lifecycle)
        bleveltv = findViewById(R.id.blevel_info)
        // Start time for total; it is taken before any download, so loading time counts toward the
        // run.
        timestart = System.currentTimeMillis()
        // A single one-second countdown that restarts itself in onFinish acts as a repeating
        // ticker; each tick shows avg_fps / fps_count as a whole number, e.g. a sum of 900 over 30
        // samples shows 30 FPS.
        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val view = findViewById<TextView>(R.id.fps)
                view.text = String.format(
                    Locale.ENGLISH, "%d FPS",
                    (avg_fps / fps_count).toInt()
                )
            }

            override fun onFinish() {
                if (null !== countDownTimer) {
                    countDownTimer?.start()
                }
            }
        }
        if (MainActivityOld.testType != Utils.VERIFY) {
            Utils.fullb(window, supportActionBar, "3D Test", this, true)
        } else {
            Utils.fullb(
                window,
                supportActionBar,
                "Testing the test",
                this,
                true
            )
        }
        startpct = Utils.getBatteryLevel(
            applicationContext
        )
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // onReceive runs immediately as well as on each later change.
        registerReceiver(
            batteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        temptv = findViewById<TextView>(R.id.btemp)

        // FULL runs drain down to 5%; other types stop MainActivityOld.diff points below the
        // start, e.g. starting at 80 with diff 10 stops at 70.
        if (MainActivityOld.testType == Utils.FULL) {
            limit = 5f
        } else {
            limit = (startpct - MainActivityOld.diff).toFloat()
        }
        val imageFile = File("$cacheDir/testImage.jpeg")
        if (imageFile.exists() && imageFile.length() != 0L) {
            startTest()
        } else {
            // The empty file is created before the download, so a run whose download writes
            // nothing leaves it empty and the next launch downloads again.
            imageFile.createNewFile()
            Toast.makeText(
                applicationContext, "Please Wait Loading Resources",
                Toast.LENGTH_SHORT
            ).show()
            // Download the test image into the cache once, then start the test
            Thread {
                try {
                    val url =
                        URL("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/com_norravo_batterybenchmark%2Ffourk1.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                    // The connection is wrapped by Firebase Performance so the request is
                    // measured, and its stream is decoded into a Bitmap in memory.
                    val image = BitmapFactory.decodeStream(
                        (FirebasePerfUrlConnection.instrument(
                            url.openConnection()
                        ) as URLConnection).getInputStream()
                    )
                    val outStream = contentResolver.openOutputStream(
                        Uri.fromFile(imageFile)
                    )
                    // Content that does not decode leaves the file empty; the cube then uses its
                    // built-in image.
                    image?.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        outStream
                    )
                    outStream?.close()
                    // The test only starts after the image is written. After an IOException it starts
                    // without the image, which the cube then replaces with its built-in one.
                    startTest()
                } catch (ignored: IOException) {
                    startTest()
                }
            }.start()
        }
        // Starts the FPS ticker whether or not the image is still downloading.
        if (null !== countDownTimer) {
            countDownTimer?.start()
        }
        if (MainActivityOld.testType == Utils.VERIFY) {
            val test_test = getSharedPreferences("Test_test", MODE_PRIVATE)
            if (test_test.getBoolean("G", false)) {
                Utils.toast(this, "Skipping as already successful")
                startActivity(
                    Intent(
                        this,
                        testDone::class.java
                    )
                )
                finish()
            } else {
                // VERIFY passes after 15 s, toasting every 5 s, unless goBack or onDestroy cleared
                // finish_test first. Passing stores "G" so later runs skip straight to testDone.
                object : CountDownTimer(15000, 5000) {
                    /**
                     * With 15 s in total and a 5 s interval, the toasts report roughly 15, 10 and
                     * 5 seconds remaining.
                     */
                    override fun onTick(l: Long) {
                        if (finish_test)
                            Utils.toast(
                                this@GraphicsTestActivity,
                                "Ending Test 7/7 in " + l / 1000 + " Seconds"
                            )
                    }

                    override fun onFinish() {
                        if (finish_test) {
                            val test_test =
                                getSharedPreferences("Test_test", MODE_PRIVATE)
                            test_test.edit().putBoolean("G", true).apply()
                            finish()
                            startActivity(
                                Intent(
                                    this@GraphicsTestActivity,
                                    testDone::class.java
                                )
                            )
                        }
                    }
                }.start()
            }
        }
        Utils.getStart(this)
    }

    /**
     * Handles every battery broadcast by passing the level, views and limit to
     * CPUTestActivity.blevelst, and once the level reaches limit outside VERIFY mode, computes and
     * stores the result.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = Utils.getBatteryLevel(intent)
            CPUTestActivity.blevelst(
                level,
                CPUTestActivity.approxend(System.currentTimeMillis(), level, MainActivityOld.endl),
                intent,
                bleveltv,
                limit,
                temptv,
                applicationContext,
                this@GraphicsTestActivity
            )
            // limit.toInt() truncates, so with limit 70.0 the run ends at a reported level of 70
            // or lower.
            if (level <= limit.toInt() && MainActivityOld.testType != Utils.VERIFY) {
                try {
                    // Unregistering first keeps later broadcasts from scoring the run again.
                    unregisterReceiver(this)
                    if (null !== countDownTimer) {
                        countDownTimer?.cancel()
                    }
                    countDownTimer = null
                    // If no frames were counted, 0/0 gives NaN here, and the isNaN check below
                    // then turns the score into 0.
                    average = (avg_fps / fps_count).toDouble()
                    total =
                        (System.currentTimeMillis() - timestart).toDouble() / 1000
                    val endpct = Utils.getBatteryLevel(applicationContext)
                    val diff = startpct - endpct
                    // Example: a drop from 80% to 70% over 1200 s gives diff 10 and 100/10 ×
                    // 1200/60 = 200, the minutes a full 100% would last at this rate.
                    duration = 100.0f / diff * total / 60.0
                    // The average is taken relative to 60 fps as a percentage, so 30 fps gives 50
                    // and, with duration 200, a FULL score of 10000; other types are also
                    // multiplied by 95/16.
                    score = if (MainActivityOld.testType == Utils.FULL) {
                        duration * (average / 60.0 * 100)
                    } else {
                        duration * (average / 60.0 * 100) * (95.0 / 16.0)
                    }
                    if (score.isNaN()) {
                        score = 0.0
                    }
                    // Scale the score by how many fragments were added, out of 48
                    val filledPercent = addedItem * 100 / 48
                    score = score * filledPercent / 100
                    MainActivityOld.scores["G_total"] = total
                    MainActivityOld.scores["G_duration"] = duration
                    MainActivityOld.scores["G_score"] = score
                    // Running totals across tests; avg_score_count counts only non-zero scores,
                    // while avg_time_count counts every run.
                    MainActivityOld.avg_score += score
                    MainActivityOld.avg_time += total
                    if (score != 0.0) {
                        MainActivityOld.avg_score_count++
                    }
                    MainActivityOld.avg_time_count++
                    val sharedPreferences = getSharedPreferences(
                        "SCORE_${CPUTestActivity.initTime}", MODE_PRIVATE
                    )
                    // Stored under keys prefixed with seventh in a file named after
                    // CPUTestActivity.initTime, each Double written as a string.
                    sharedPreferences.edit().putString("seventh_total", "" + MainActivityOld.scores["G_total"])
                        .apply()
                    sharedPreferences.edit().putString("seventh_dtime", "" + MainActivityOld.scores["G_duration"])
                        .apply()
                    sharedPreferences.edit().putString("seventh_score", "" + MainActivityOld.scores["G_score"])
                        .apply()
                    // score holds the running mean of the non-zero scores recorded so far.
                    sharedPreferences.edit()
                        .putString("score", "" + MainActivityOld.avg_score / MainActivityOld.avg_score_count).apply()
                    FirebaseAnalytics.getInstance(applicationContext)
                        .logEvent("test_progress", Bundle().apply { putString("test_progress", "G") })
                    finish()
                    FirebaseAnalytics.getInstance(
                        applicationContext
                    )
                        .logEvent(
                            "test",
                            Bundle().apply { putString("test", "${MainActivityOld.testType}_END") })
                    startActivity(
                        Intent(
                            this@GraphicsTestActivity,
                            result::class.java
                        )
                    )
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * A plain instance field, so it starts true again with every new launch of the activity.
     */
    var finish_test = true
    /**
     * Walks the grid's rows and cells on a worker thread, posting one cell at a time to the UI
     * thread and sleeping 750 ms after each post; once the activity is finishing, the remaining
     * cells are passed over without sleeping.
     */
    private fun startTest() {
        val supportFragmentManager = supportFragmentManager
        val grid = findViewById<LinearLayout>(R.id.llll)
        val activityManager = (this.getSystemService(ACTIVITY_SERVICE) as ActivityManager)
        val memoryInfo = ActivityManager.MemoryInfo()
        val thread = Thread {
            val childCount = grid.childCount
            for (i in 0 until childCount) {
                val row = grid.getChildAt(i) as LinearLayout
                val childCount1 = row.childCount
                for (j in 0 until childCount1) {
                    if (!isFinishing) {
                        // Memory is sampled on the worker before posting, so the UI check uses the
                        // value from when this cell was reached.
                        activityManager.getMemoryInfo(memoryInfo)
                        // 1048576 bytes make one MiB, and percentAvail is free memory as a share
                        // of total, e.g. 300 free of 3000 MiB gives 10.
                        val availableMegs = memoryInfo.availMem.toDouble() / 1048576L
                        val percentAvail = availableMegs * 100.0f / (memoryInfo.totalMem / 1048576.0)
                        val cell = row.getChildAt(j) as FrameLayout
                        runOnUiThread(Runnable {
                            // A cell shows "No Free Memory" only when free memory is at most 15%
                            // and at least 20 FPS samples exist; such cells get no fragment and do
                            // not count toward addedItem.
                            if (!(percentAvail > 15) && !(fps_count < 20)) {
                                val tv = TextView(
                                    applicationContext
                                )
                                tv.text = "No Free Memory"
                                cell.addView(tv)
                                return@Runnable
                            }
                            addedItem++
                            addItemToView(supportFragmentManager, cell)
                        })
                        Thread.sleep(750)
                    }
                }
            }
        }
        thread.start()
    }

    /**
     * Each fragment goes into the container whose id is the cell's id and onto the back stack
     * under one shared name; exceptions from the commit are swallowed.
     */
    private fun addItemToView(supportFragmentManager: FragmentManager, cell: View) {
        try {
            supportFragmentManager.beginTransaction()
                .add(cell.id, OGfragment())
                .addToBackStack(
                    "stack"
                ).commit()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Static fields shared across instances: avg_fps is read as a running sum of frame rates and
     * fps_count as the number of samples, so their quotient is the average.
     */
    companion object {
        @JvmField
        var avg_fps = 0f
        @JvmField
        var fps_count = 0f
    }
}
