/*
 * Runs a battery health test screen. It keeps the CPU busy with repeated counting and Fibonacci
 * passes, can add fragments into the GPU layout, and samples battery current every second until
 * the battery reaches the limit level. A 500 ms timer keeps restarting itself and turns pass
 * durations, plus average fps when gpu is on, into a throttling score on a progress bar. The
 * battery receiver turns each level drop into a per-hour usage bar and a remaining-time estimate
 * from approxend. It ends the test at the limit, or through blockCtd after ten seconds on a
 * charger. endA stops the threads, receivers and timer; endTheTest, back press, low memory and
 * clock changes all lead to it, and results go into a SharedPreferences file named after the test.
 */
package com.norravo.batterybenchmark.tests

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.databinding.BhealthtestBinding
import com.norravo.batterybenchmark.fragments.OGfragment
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.batterybenchmark.utils.blevelmonitor
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.min

/**
 * Holds all test state in instance fields shared by the UI thread, the CPU thread, the GPU loader
 * thread and the sampling thread; tno and runAmpThread are the fields marked volatile.
 */
class healthtest : AppCompatActivity() {
    lateinit var bchart: BarChart
    var started: Boolean = false
    /**
     * Elapsed seconds since the test start at the last three level changes, filled by approxend;
     * the fill position is the companion's last3Count.
     */
    var last3: Array<Long?> = arrayOf(null, null, null)
    /**
     * Battery percent at which the test ends; startTest sets it back to 5.
     */
    var limit: Int = 5
    /**
     * -1 means no level seen yet, so the first broadcast only records the level and never counts
     * as a change.
     */
    var lastLEVEL: Int = -1
    var gpu: Boolean = true
    /**
     * Level at the previous bar; 100 means unset, so the first change sets it to the new level and
     * that first bar shows a drop of 0.
     */
    var ldiff: Int = 100
    val valueList = ArrayList<Double>()
    val entries = ArrayList<BarEntry>()
    /**
     * Fibonacci steps in each of the two loops of a CPU pass.
     */
    val n: Int = 10000
    var sum: Long = 0
    var t: Long = 0
    /**
     * times is the total of all pass durations in ms and timesno the pass count; their Long
     * quotient is the average pass time.
     */
    var times: Long = 0
    var timesno: Long = 0
    var tavg: Long = 0
    /**
     * Fastest pass so far in ms; 0 until the first pass finishes.
     */
    var mintime: Long = 0
    /**
     * Stop signal for the CPU thread: it leaves its loop on any value other than 0, and endA
     * increments it.
     */
    @Volatile
    var tno: Int = 0
    var finalSum: Long = 0
    var begin: Long = 0
    var end: Long = 0
    var current: Long = 0
    /**
     * Highest average fps seen, in whole frames; 0 until the first GPU score.
     */
    var bestFps: Long = 0
    var cthread: Thread? = null
    private lateinit var sFragManager: FragmentManager
    var timeA = System.currentTimeMillis()
    /**
     * Count limit of the counting loop in each CPU pass.
     */
    val max = 100000000L
    var maxv = 1000000000L
    lateinit var binding: BhealthtestBinding
    /**
     * Fires once after 500 ms and calls start() at the end of onFinish, so the score refreshes
     * about twice a second until ctd.cancel().
     */
    var ctd: CountDownTimer = object : CountDownTimer(500, 500) {
        override fun onTick(millis: Long) {
        }

        override fun onFinish() {
            // Skips scoring until at least one CPU pass has finished, so the division by timesno
            // has data.
            if (times != 0L && timesno != 0L) {
                // CPU score is 100 minus how far the average pass is above the fastest, in
                // percent: an average of 1200 ms and a fastest of 1000 ms give 100 - 20 = 80.
                var currscore = 100f - ((times / timesno) - mintime) / mintime.toFloat() * 100f

                val dp = 0.20f
                // Bar thickness is 20% of the screen height in pixels: 2000 px gives 400.
                val px = ((resources.displayMetrics.heightPixels * dp))
                binding.throttbar.scrollBarSize = px.toInt()

                /****************** GPU ********************/
                if (gpu) {
                    var currscore2: Float
                    val calc = (havg_fps / hfps_count).toLong()
                    if (bestFps == 0L) {
                        bestFps = (havg_fps / hfps_count).toLong()
                    }
                    // bestFps keeps the highest average fps seen, so the GPU part is the current
                    // average as a percent of that best. With 45 against 60 and a CPU score of 80,
                    // the combined score is (80 + 75) / 2 = 77.5.
                    bestFps = (Math.max(bestFps.toFloat(), (havg_fps / hfps_count))).toLong()
                    currscore2 = ((currscore + ((calc.toFloat() / bestFps.toFloat()) * 100)) / 2.0f)
                    // Scores below 0 show 0 and exactly 100 shows 100; the text uses floor, which
                    // returns a Double, so 77.5 prints as "77.0 %".
                    if ((currscore2 > 0f) && (currscore2 != 100f)) {
                        binding.throttbar.progress = currscore2.toInt()
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", floor(currscore2.toDouble()))
                    } else if (currscore2 < 0f) {
                        binding.throttbar.progress = 0
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", 0)
                    } else {
                        binding.throttbar.progress = 100
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", 100)
                    }
                    // The combined score replaces the CPU score, so the colour choice below uses
                    // it.
                    currscore = currscore2
                } else {
                    if ((currscore > 0f) && (currscore != 100f)) {
                        binding.throttbar.progress = currscore.toInt()
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", floor(currscore.toDouble()))
                    } else if (currscore < 0f) {
                        binding.throttbar.progress = 0
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", 0)
                    } else {
                        binding.throttbar.progress = 100
                        binding.throttltv.text = String.format(Locale.ENGLISH, "Throttling - %s %%", 100)
                    }
                }
                // Colour bands are above 90, 70, 50 and 20, with the last colour below that; a
                // score of 85 takes color2 for the bar and color1 for the text.
                if (currscore > 90) {
                    binding.throttbar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color1))
                    binding.throttltv.setTextColor(ContextCompat.getColor(applicationContext, R.color.color0))
                } else if (currscore > 70) {
                    binding.throttbar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color2))
                    binding.throttltv.setTextColor(ContextCompat.getColor(applicationContext, R.color.color1))
                } else if (currscore > 50) {
                    binding.throttbar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color3))
                    binding.throttltv.setTextColor(ContextCompat.getColor(applicationContext, R.color.color3))
                } else if (currscore > 20) {
                    binding.throttbar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color4))
                    binding.throttltv.setTextColor(ContextCompat.getColor(applicationContext, R.color.color4))
                } else {
                    binding.throttbar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color5))
                    binding.throttltv.setTextColor(ContextCompat.getColor(applicationContext, R.color.color5))
                }


            }
            // Restarting here keeps the loop going even on ticks where nothing was scored.
            start()
        }

    }


    /**
     * Runs for each ACTION_BATTERY_CHANGED broadcast, but acts only when the level differs from
     * the last one seen, since that broadcast also fires for other battery changes.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level: Int = Utils.getBatteryLevel(intent)

            if (lastLEVEL == -1)
                lastLEVEL = level

            if (level != lastLEVEL) {
                lastLEVEL = level
                if (ldiff == 100)
                    ldiff = level

                // At a full 100% the usage bars and their x position start over, and the timing
                // restarts from now.
                if (level == 100) {
                    entries.clear()
                    pos = 0
                    timeA = System.currentTimeMillis()
                }

                // seconds is the time since the previous bar, rounded up; the rate is the level
                // drop scaled to an hour: a drop of 1 over 90 s gives 1 / 90 * 3600 = 40 per hour.
                runOnUiThread {
                    val seconds = Math.ceil(((System.currentTimeMillis() - timeA) / 1000f).toDouble()).toFloat()
                    timeA = System.currentTimeMillis()
                    val pplevel = ldiff.toFloat() - level
                    ldiff = level
                    val ch = ((pplevel / seconds) * 3600)
                    // Zero seconds gives an infinite or NaN rate, and such a reading adds no bar.
                    if ((!ch.isInfinite() && !ch.isNaN())) {
                        entries.add(BarEntry(pos.toFloat(), ch))
                        pos += 1
                        val barDataSet = BarDataSet(entries, "Battery Usage Per Hour(Lower is Better)")

                        // The whole bar list is stored as text in the test's preferences each time
                        // a bar is added.
                        edit.putString("chartVal", entries.toString()).apply()


                        barDataSet.setDrawValues(false)
                        barDataSet.color = ContextCompat.getColor(applicationContext, R.color.secondaryColor)
                        val data = BarData(barDataSet)
                        data.barWidth = 1f
                        bchart.data = data
                        bchart.notifyDataSetChanged()
                        bchart.invalidate()
                    }
                }

                // The estimate uses the level from this broadcast and the last3 window; its result
                // goes to blevelst along with the level and limit.
                val result = approxend(System.currentTimeMillis(), level, last3, limit)
                CPUTestActivity.blevelst(level, result, intent, binding.blevelInfo, limit.toFloat(), binding.btemp, applicationContext, this@healthtest)
                // Reaching the limit ends the test and opens the results.
                if (level <= limit) {
                    endTheTest()
                }
                // ctdOff stops later broadcasts from restarting the countdown while it runs;
                // blockCtd sets it back to true when the charger is removed or the time runs out.
                if (Utils.isCharging(context) && ctdOff) {
                    blockCtd.cancel()
                    blockCtd.start()
                    ctdOff = false
                }
            }
        }

    }
    /**
     * Ten-second countdown that ticks every second while a charger is connected.
     */
    var blockCtd: CountDownTimer = object : CountDownTimer(10000, 1000) {
        override fun onTick(p0: Long) {
            // Checked on each tick, so removing the charger within the ten seconds cancels the
            // countdown and lets the test go on.
            if (!Utils.isCharging(applicationContext)) {
                cancel()
                ctdOff = true
                Utils.toast(this@healthtest, "Test Started Again")
                return
            }
            Utils.toast(this@healthtest, "Disconnect charger or Ending test in ${p0 / 1000} Second")

        }

        // If the charger is still connected after ten seconds, the test stops and the activity ends.
        override fun onFinish() {
            endA()
            ctdOff = true
        }

    }
    /**
     * true while blockCtd is not running.
     */
    var ctdOff = true
    /**
     * x position of the next current-chart point; 0 is the seed point and 1 is the first reading,
     * added by showAmpLineChart.
     */
    var pos2 = 1
    override fun onLowMemory() {
        super.onLowMemory()
        Utils.toast(this, "Sorry The test cant be continued due to low RAM.")
        endTheTest()
    }

    lateinit var testName: String
    /**
     * Stops everything through endA, then saves the per-level data and averages, and opens the
     * result activity with testName so it can find this run's preferences file.
     */
    private fun endTheTest() {
        endA()

        // Saves element 1 of each entry with more than two elements under "level_" plus its
        // element 0.
        for (i in MainActivityOld.leveldata) {
            if (i != null && i.size > 2)
                edit.putString("level_" + i[0], i[1]).apply()
        }

        var diff: Float = 0f
        var counts: Float = 0f
        // Average gap between neighbouring entries: element 1 of each entry minus that of the
        // next, in ms, divided by 1000, so 125000 and 65000 give 60 s. Pairs with a null or short
        // entry are skipped.
        for (i in 0 until MainActivityOld.leveldata.size) {
            val a = MainActivityOld.leveldata[i]
            var b: Array<String>? = null
            if ((i + 1) < MainActivityOld.leveldata.size) {
                b = MainActivityOld.leveldata[i + 1]
            }
            if (a != null && b != null && a.size > 2 && b.size > 2) {
                val timeA = b[1].toLong()
                diff += (a[1].toLong() - timeA) / 1000f
                counts++
            }
        }

        // With no usable pair counts is 0, so 0f / 0f makes avg NaN, which is saved as the text
        // NaN.
        val avg = (diff / counts)

        var diff2: Float = 0f
        var counts2: Float = 0f
        for (i in 0 until MainActivityOld.leveldata.size) {
            val a = MainActivityOld.leveldata[i]
            var b: Array<String>? = null
            if ((i + 1) < MainActivityOld.leveldata.size) {
                b = MainActivityOld.leveldata[i + 1]
            }
            if (a != null && b != null && a.size > 2 && b.size > 2) {
                diff2 += 1f
                counts2++
            }
        }

        val score: Float = 100f - (diff2 / counts2)
        edit.putString("level_avgpct", "$score").apply()


        edit.putString("level_avg", avg.toString()).apply()
        val intents = Intent(applicationContext, bhealth_result_activity::class.java)
        intents.putExtra("time", testName)
        intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // rad_count in the options preferences counts finished tests; each call here adds one.
        val optionsPref = getSharedPreferences("options", Context.MODE_PRIVATE)
        val radCount = optionsPref.getInt("rad_count", 0)
        optionsPref.edit().putInt("rad_count", radCount + 1).apply()
        val bundle = Bundle()
        // The event name is the current MainActivityOld.testType with "_END" appended.
        bundle.putString("test", "${MainActivityOld.testType}_END")
        FirebaseAnalytics.getInstance(applicationContext).logEvent("test", bundle)
        startActivity(intents)
        ctd.cancel()
        finish()
    }

    override fun onBackPressed() {
        // In the confirm dialog, positive keeps the test running; negative passes through
        // FastTest.onBackExitOnTest and stops the test with endA, without the results screen. The
        // last argument reads HealthTestGPUtrue or HealthTestGPUfalse.
        Utils.showBackPressMessage(this, object : Utils.AlertResponse {
            override fun positiveResponse() {
                Utils.toast(this@healthtest, "Test Continued")
            }

            override fun negativeResponse() {
                FastTest.onBackExitOnTest(this@healthtest, object : FastTest.Companion.onBackExit {
                    override fun onExit() {
                        endA()
                    }
                })
            }
        }, "HealthTestGPU" + (gpu))

    }

    /**
     * Shared stop path: signals the sampling and CPU threads, clears the GPU fragments,
     * unregisters receivers, resets the Fibonacci values and cancels the score timer before
     * finishing.
     */
    internal fun endA() {
        runAmpThread = false
        if (gpu) {
            try {
                // Pops one entry at a time until the back stack is empty, which removes each
                // fragment that addItemToView added with addToBackStack.
                if (sFragManager.backStackEntryCount > 0) {
                    while (true) {
                        if (sFragManager.backStackEntryCount == 0) {
                            break
                        }

                        sFragManager.popBackStackImmediate()
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("ENDA - 3D UnSTACK - ${e.localizedMessage}")
            }
        }
        // The CPU loop reads tno only at the start of each pass and never checks the interrupt
        // flag, so a pass in progress finishes before the thread exits.
        tno++
        cthread?.interrupt()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as on a second endA, and the empty catch lets that pass. If the first call
        // throws, the second call in this block is skipped.
        try {
            unregisterReceiver(timeChangeReceiver)
            unregisterReceiver(batteryReceiver)
        } catch (_: Exception) {

        }
        // Kept in its own try, so a failure above does not skip it.
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (_: Exception) {
        }

        // These are companion values, so resetting them affects every instance.
        c = 0L
        b = 0L
        a = 0L

        ctd.cancel()
        finish()
    }


    companion object {
        var a: Long? = null
        var b: Long? = null
        var c: Long? = null

        @JvmField
        var havg_fps: Float = 0f
        var last3Count = 0
        @JvmField
        var hfps_count: Float = 0f

        /**
         * Estimates the time left until the battery reaches limit and returns limit and that time
         * as text; elapsed is whole seconds since MainActivityOld.actual_start.
         */
        fun approxend(ctime: Long, blevel: Int, last3: Array<Long?>, limit: Int): Array<String> {
            var diff: Float

            var elapsed = (abs((ctime - MainActivityOld.actual_start) / 1000))


            // last3Count lives in the companion, so its count is shared by every instance in the
            // process.
            if (last3Count < 3) {
                last3[last3Count] = elapsed
                last3Count += 1
                // While the window fills, the rate is the average since the start: 600 s elapsed
                // from level 100 to 95 with limit 5 gives 600 / 5 * 90 = 10800 s.
                diff = Math.round(elapsed * 1f / ((MainActivityOld.actual_blevel - blevel) * 1f) * (blevel - (limit))).toFloat()
            } else {
                last3[0] = last3[1]
                last3[1] = last3[2]
                last3[2] = elapsed
                // On an instance started after last3Count reached 3, the window begins empty and
                // shifts in one value per call, so the first two results are 0.
                if (last3[0] != null && last3[1] != null) {
                    // The window holds three readings that span two level changes, so half their
                    // spread is seconds per level. With elapsed 1000 and an oldest value of 880, that
                    // is 60 s per level.
                    diff = (((elapsed - last3[0]!!) / 2f) * (blevel - limit))
                } else {
                    diff = 0f
                }
            }
            return arrayOf("" + limit, "" + Utils.LongToTime(diff))
        }
    }


    lateinit var edit: SharedPreferences.Editor
    private fun startTest() {

        // started keeps a second onStart from registering the battery receivers and starting the
        // threads again.
        if (!started) {
            started = true
            MainActivityOld.actual_start = System.currentTimeMillis()
            MainActivityOld.time = System.currentTimeMillis()
            // The starting level is taken as 100, not read from the battery; approxend divides by
            // the drop from this value.
            MainActivityOld.actual_blevel = 100


            try {
                registerReceiver(
                    blevelmonitor.receiver,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
            } catch (e: Exception) {
            }
            // Both receivers take ACTION_BATTERY_CHANGED, which is sticky, so each gets the
            // current battery state as soon as it is registered.
            registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

            limit = 5
            cpu()


            if (gpu)
                startGPUTest()
            // The score timer starts last, after the CPU thread it reads from.
            ctd.start()
        }
    }
    /**
     * On a background thread, visits each FrameLayout inside each LinearLayout row of gpuLl, 750
     * ms apart, and on the UI thread adds either a fragment or a "No Free Memory" label to it.
     */
    private fun startGPUTest() {
        val f: FragmentManager = supportFragmentManager
        val ll = this.binding.gpuLl
        val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memo = ActivityManager.MemoryInfo()
        val t = Thread {
            // isFinishing only breaks the inner loop; each later row then breaks at its first
            // cell.
            for (i in 0 until ll.childCount) {
                val parent = ll.getChildAt(i) as LinearLayout
                for (j in 0 until parent.childCount) {
                    if (isFinishing) {
                        break
                    }
                    manager.getMemoryInfo(memo)
                    // Free memory as a percent of total, both in MiB: 300 of 3000 MiB is 10%.
                    val availableMegs: Double = memo.availMem.toDouble() / 1048576.0
                    val percentAvail = availableMegs / (memo.totalMem / 1048576.0) * 100.0f

                    val v = parent.getChildAt(j) as FrameLayout
                    this.runOnUiThread {
                        // A cell gets a fragment when more than 15% of memory is free or
                        // GraphicsTestActivity.fps_count is below 20; otherwise it gets the label.
                        if (percentAvail > 15 || GraphicsTestActivity.fps_count < 20f) {
                            addedItem++
                            addItemToView(f, v)
                        } else {
                            val tv = TextView(applicationContext)
                            tv.text = "No Free Memory"
                            v.addView(tv)
                        }
                    }

                    // At 750 ms per cell, 12 cells take 9 s to fill.
                    Thread.sleep(750L)
                }

            }

        }
        t.start()
    }

    /**
     * Adds an OGfragment into the container with p's id and puts the transaction on the back stack
     * named "stack", which endA later empties; commitAllowingStateLoss commits even after the
     * activity state is saved.
     */
    private fun addItemToView(f: FragmentManager, p: View) {
        try {
            val t = Thread {
                f.beginTransaction().add(p.id, OGfragment()).addToBackStack("stack").commitAllowingStateLoss()
            }
            t.start()
        } catch (ignored: Exception) {
        }

    }
    /**
     * Count of fragments added, incremented on the UI thread.
     */
    var addedItem: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BhealthtestBinding.inflate(layoutInflater)
        // testName holds the start time in ms and names both the preferences file and the "time"
        // extra passed to the result activity.
        testName = "SCORE_${System.currentTimeMillis()}"

        pref = getSharedPreferences(testName, Context.MODE_PRIVATE)
        edit = pref.edit()
        setContentView(binding.root)
        bchart = binding.barChart
        ampChart = binding.ampChart
        bchart.axisLeft.setDrawGridLines(false)
        bchart.xAxis.setDrawGridLines(false)
        bchart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        bchart.axisRight.setDrawGridLines(false)
        bchart.legend.isEnabled = true
        bchart.description.isEnabled = false
        bchart.axisLeft.setDrawLabels(false)


        Utils.fullb(window, supportActionBar, "Health Test", this, true)
        intent?.let {
            if (it.extras != null)
                // Missing extras or a missing gpu key leave gpu true.
                gpu = it.extras!!.getBoolean("gpu", true)
        }
        if (!gpu) {
            binding.gpuLl.visibility = View.GONE
        }

        OldAdUtils.adChoicesFetch(binding.include2.root, this, lifecycle)

        val bundle = Bundle()
        if (gpu)
            bundle.putString("testType", "HEALTH_GPU")
        else
            bundle.putString("testType", "HEALTH_NO_GPU")
        bundle.putString("testStartPCT", "${Utils.getBatteryLevel(this)}")
        try {
            FirebaseAnalytics.getInstance(applicationContext).logEvent("test", bundle)
        } catch (_: Exception) {
        }

        showBarChart()
        showAmpLineChart()
        // The sampling thread starts here, before onStart calls startTest, so current readings
        // begin before the test timer.
        ampThread.start()
    }

    lateinit var pref: SharedPreferences
    /**
     * One map holds the sum of current readings per battery level and the other the number of
     * readings, so their quotient is the average: readings of 300 and 320 at level 80 give 620 / 2
     * = 310.
     */
    val ampMap: HashMap<Long, Double> = HashMap()
    val ampMapCount: HashMap<Long, Long> = HashMap()
    /**
     * Samples once a second while runAmpThread is true; the flag is checked once per pass, so a
     * pass in progress completes after endA.
     */
    private val ampThread = Thread {
        while (runAmpThread) {
            val a = Utils.currentCharge(this, Utils.RETURN_VAL.CHARGE_NOW_ACT)
            // A null reading counts as 0.0, which lowers that level's average.
            val vol = if (a == null) 0.0 else a.toDouble()

            val k = Utils.getBatteryLevel(applicationContext).toLong()

            val levelSum = ampMap[k]
            if (levelSum != null) {
                ampMap[k] = levelSum + vol

                val count = ampMapCount[k]
                if (count != null) {
                    ampMapCount[k] = count + 1
                } else {
                    ampMapCount[k] = 1
                }

            } else {
                ampMap[k] = vol
                ampMapCount[k] = 1
            }
            edit.putString("ampMap", "${ampMap}")
            edit.putString("ampMapCount", "${ampMapCount}")




            // The chart uses a second reading, so its point can differ from the value added to
            // ampMap.
            val a2 = Utils.currentCharge(this, Utils.RETURN_VAL.CHARGE_NOW_ACT)
            val val1 = if (a2 == null) 0f else a2.toFloat()
            // The chart's data changes on the UI thread, which draws it.
            this.runOnUiThread {
                ampDataSet.addEntry(Entry(pos2.toFloat(), val1))
                pos2 += 1
                edit.putString("ampData", "${ampDataSet.values}")
                ampChart.data = LineData(ampDataSet)
                ampChart.invalidate()
                ampChart.notifyDataSetChanged()
            }
            Thread.sleep(1000L)
        }
    }
    @Volatile
    var runAmpThread = true
    lateinit var ampChart: LineChart
    var chargeEntries: MutableList<Entry> = mutableListOf()
    lateinit var ampDataSet: LineDataSet
    var pos: Int = 0


    /**
     * Seeds the bar chart with one bar at x 0 and height 10; bars from the receiver are added to
     * the same entries list.
     */
    private fun showBarChart() {
        val entry = BarEntry(0f, 10f)
        entries.add(entry)
        val barDataSet = BarDataSet(entries, "Discharging Speed")
        val data = BarData(barDataSet)
        bchart.data = data
        bchart.invalidate()
    }

    /**
     * Builds the line data set over chargeEntries with a seed point at (0, 0) and sets up the
     * current chart's axes.
     */
    private fun setUpChart(): LineDataSet {
        val set = LineDataSet(chargeEntries, "Current Speed")
        ampChart.axisLeft.setDrawGridLines(false)
        ampChart.xAxis.setDrawGridLines(false)
        ampChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        ampChart.axisRight.setDrawGridLines(false)
        ampChart.legend.isEnabled = false
        ampChart.description.isEnabled = false
        set.addEntry(Entry(0f, 0f))
        val color = ContextCompat.getColor(applicationContext, R.color.primaryDarkColor)
        set.color = color
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.fillColor = color
        set.setDrawValues(false)
        set.setDrawFilled(true)
        set.setDrawCircles(false)
        return set
    }

    /**
     * Must run before ampThread starts, since that thread adds to the lateinit ampDataSet; the
     * first reading goes in at pos2 = 1.
     */
    private fun showAmpLineChart() {
        ampDataSet = setUpChart()
        val charge = Utils.currentCharge(this, Utils.RETURN_VAL.CHARGE_NOW_ACT)
        ampDataSet.addEntry(Entry(pos2.toFloat(), if (charge == null) 0f else charge.toFloat()))
        pos2 += 1
        val data = LineData(listOf(ampDataSet))
        ampChart.data = data
        ampChart.notifyDataSetChanged()
        ampChart.invalidate()
    }


    /**
     * Registers the clock receiver, then starts the test; startTest itself acts only once.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        registerReceiver(timeChangeReceiver, filter)

        startTest()
    }

    var timeB = System.currentTimeMillis()
    /**
     * A change of the device clock would shift the elapsed times used by approxend and the usage
     * bars, so the test ends through endA without results.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED -> {
                    Utils.toast(this@healthtest, "Don't  change time")
                    endA()
                }
            }
        }

    }

    // Repeated counting and Fibonacci runs; the run durations feed the throttling score
    private fun cpu() {
        // Each pass times one unit of work: counting to max, then two runs of n Fibonacci steps;
        // the throttling score compares these durations across passes.
        cthread = Thread {
            while (true) {
                if (tno != 0)
                    break
                sum = 0L
                begin = 0L
                end = 0L
                begin = System.currentTimeMillis()
                var i = 1L
                while (i <= max) {
                    sum += 1

                    // finalSum is updated every max / 5 = 20,000,000 steps, five times per pass.
                    if (i % (max / 5) == 0L)
                        finalSum = sum
                    i++
                }

                a = 0
                b = 1
                c = 1


                // Long addition wraps silently, so these values wrap after roughly the first 92
                // numbers.
                for (i in 2..n) {
                    c = a!! + b!!
                    a = b
                    b = c
                }


                // The second loop continues from the first loop's a and b instead of restarting at
                // 0 and 1.
                for (i in 2..n) {
                    c = a!! + b!!
                    a = b
                    b = c
                }

                this.runOnUiThread {
                    binding.a.text = String.format(Locale.ENGLISH, "Run Number %d", timesno)


                }
                end = System.currentTimeMillis()

                // The pass duration in ms includes the UI post above; mintime keeps the fastest
                // pass.
                current = end - begin
                times += current
                timesno += 1
                if (mintime == 0L)
                    mintime = current
                mintime = min(current, mintime)
            }
        }
        cthread!!.start()
    }


}
