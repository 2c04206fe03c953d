/*
 * Runs a charging benchmark screen: a background thread takes a sample about every 1.5 s, reading
 * the battery level, current, voltage and temperature. From each sample it derives a
 * percent-per-hour rate and a wattage, plots three line series, lists average rates for each 10%
 * band of levels and stores a snapshot row with Room. A started benchmark adds score points on
 * every pass, then at 100% or on a stop press writes its result to SharedPreferences and the
 * Firebase Realtime Database and opens ChargingResult. Fields are written on the sampler thread
 * and shown through runOnUiThread, and stopCount ends the loop. The companion parses the saved
 * text forms back into maps and entry lists.
 */
package com.norravo.batterybenchmark.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.room.Room
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.databinding.ChargingLevelLayoutBinding
import com.norravo.batterybenchmark.databinding.ChargingTestLayoutBinding
import com.norravo.batterybenchmark.model.ChargeResultModel
import com.norravo.batterybenchmark.model.charging.ChargeDAO
import com.norravo.batterybenchmark.model.charging.ChargeDB
import com.norravo.batterybenchmark.model.charging.ChargeStoreModel
import com.norravo.batterybenchmark.tests.FastTest
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * The sampler thread started in onCreate calls updateEverything in a loop, and every view change
 * is posted with runOnUiThread, so all the fields below are shared by the two threads.
 */
class ChargingBenchmarkActivity : AppCompatActivity() {
    lateinit var chart: LineChart
    /**
     * These three lists are the backing lists of dataset, wattDataset and tempDataset. Entries
     * added through the data sets therefore also show up here, where CustomMarkerView and saveData
     * read them by index or as text.
     */
    var chargeEntries: MutableList<Entry> = ArrayList()
    var wattEntries: MutableList<Entry> = ArrayList()
    var tempEntries: MutableList<Entry> = ArrayList()
    /**
     * Maps a battery level to the rate measured while charging up from it. An entry is written
     * only when the level changes, and the map is cleared by resetEverything.
     */
    var chargeSpeedMap = hashMapOf<Int, ChargeStats>()
    /**
     * Holds the latest per-band sums and counts published by processHmapValuesToGroups, with the
     * band key being level / 10. Both maps are cleared on reset.
     */
    var FinalchargeTotalMap = hashMapOf<Int, ChargeStats>()
    var FinalchargeCountMap = hashMapOf<Int, Int>()

    /**
     * Together with ampSum, this counts every current sample since the activity was created.
     * resetEverything does not clear it.
     */
    var ampCount = 0.0
    var ampSum = 0.0
    /**
     * Reference point for the rate: lastpct is the level and lastpcttime the time at which
     * measuring began. Both move whenever the level drops, and lastpct is forced to 100 at full
     * charge.
     */
    var lastpct: Int = 0
    /**
     * The level the last rate was stored against. A value of 0 means no baseline has been set
     * since the last reset.
     */
    var lastLevel: Int = 0
    var lastpcttime: Long = 0
    /**
     * A value of 0 stands for "not set yet", and updateUI replaces it with the first temperature
     * it sees. The same holds for minTemp.
     */
    var maxTemp: Float = 0f
    var minTemp: Float = 0f
    lateinit var speedVariationLayout: LinearLayout
    /**
     * Stop flag for the sampling thread, which loops only while stopCount is 0. stopBenchmark and
     * onDestroy increment it. onDestroy also reads it to tell a finished run from a stopped one.
     */
    var stopCount = 0

    /**
     * While a benchmark runs, back asks for confirmation first. The continue choice only shows a
     * toast, and the exit choice goes through FastTest.onBackExitOnTest, whose onExit callback
     * ends in goBack.
     */
    override fun onBackPressed() {
        if (benchmarkON) Utils.showBackPressMessage(this, object : Utils.AlertResponse {
            override fun positiveResponse() {
                Utils.toast(this@ChargingBenchmarkActivity, "Test Continued")
            }

            override fun negativeResponse() {
                FastTest.onBackExitOnTest(this@ChargingBenchmarkActivity, object : FastTest.Companion.onBackExit {
                    override fun onExit() {
                        goBack()
                    }
                })
            }
        }, "ChargingTest")
        else {
            goBack()
        }
    }

    /**
     * Finishes the activity, first showing the loaded rewarded interstitial unless AdUtils.bought
     * is nonzero. Whether the ad is dismissed or fails to show, the callback reloads the start ads
     * and finishes.
     */
    fun goBack() {
        if (AdUtils.bought == 0 && AdUtils.TestRewardedInterstitialAd != null) {
            (AdUtils.TestRewardedInterstitialAd as RewardedInterstitialAd?)?.show(this@ChargingBenchmarkActivity) { rewardItem ->
            }
            (AdUtils.TestRewardedInterstitialAd as RewardedInterstitialAd?)
                ?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    AdUtils.logAdResult(
                        null, "Inters", adError.message, this@ChargingBenchmarkActivity
                    )
                    AdUtils.loadStartAdByType(
                        this@ChargingBenchmarkActivity,
                        StartActivity.RINSList
                    )
                    finish()
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    AdUtils.loadStartAdByType(
                        this@ChargingBenchmarkActivity,
                        StartActivity.RINSList
                    )
                    finish()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    AdUtils.logAdResult(
                        "IntersShow", null, null, this@ChargingBenchmarkActivity
                    )
                }
            }
        } else {
            finish()
        }
    }

    /**
     * Logs one analytics event holding the final status, the current level and its change since
     * onCreate. For example, a start at 12% and a current level of 80% gives a diff of "68".
     * Failures are only written to the crash log.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            // stopBenchmark increments stopCount before finishing, so a completed run reports FINISHED
            // here. Leaving any other way reports STOPPED.
            bundle.putString(
                "status",
                if (stopCount == 0) "STOPPED" else "FINISHED"
            )
            bundle.putString("blevel", blevel().toString())
            bundle.putString("diff", (blevel() - startBatteryPCT).toString())
            firebaseAnalytics.logEvent("chargeTest", bundle)
        } catch (ex: Exception) {
            Utils.CrashLog(ex.localizedMessage, applicationContext)
        }
        // A nonzero stopCount ends the while loop in the sampling thread started in onCreate.
        stopCount++
        burnoutTimer?.cancel()
    }

    /**
     * Builds a dialog from R.layout.adbview with a transparent window background. Back cannot
     * cancel it, but a touch outside it can.
     */
    private fun showReport() {
        val reportAlert = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(
            R.layout.adbview, null
        )
        reportAlert.setCancelable(false)
        reportAlert.setView(view)
        val dialog = reportAlert.create()
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(true)
        val rbutton: Button = view.findViewById(R.id.rbutton)
        rbutton.setOnClickListener(View.OnClickListener {
            // The button is disabled while a report is handled so that a second tap cannot send it
            // twice. It is enabled again only when the text field was empty.
            rbutton.isClickable = false
            val report = view.findViewById<MultiAutoCompleteTextView>(
                R.id.problem
            )
            val r = report.text.toString()
            if (r != "") {
                sendReport(r)
                try {
                    dialog.dismiss()
                } catch (ex: Exception) {
                    Utils.CrashLog(ex.localizedMessage, applicationContext)
                }
            } else {
                Utils.toast(this, "Please Enter All the details")
                rbutton.isClickable = true
            }
        })
        dialog.show()
    }

    /**
     * Accepts a report only if it is non-null, not blank after trimming control and space
     * characters, and not the literal text "null". It then opens a mail composer through an
     * ACTION_SENDTO mailto intent, with the package name in the subject and the device maker and
     * model in the body.
     */
    private fun sendReport(report: String?) {
        if (report != null && report.trim { it <= ' ' } != "" && report != "null") {
            val deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " "
            try {
                val i = Intent(Intent.ACTION_SENDTO)
                i.data = Uri.parse("mailto:")
                i.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("feedback@mail.example")
                )
                i.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Bug Report " + applicationInfo.packageName
                )
                i.putExtra(
                    Intent.EXTRA_TEXT,
                    "$report  Device ID - $deviceInfo App Version - BBH_354"
                )
                Utils.startA(this, i)
            } catch (e: Exception) {
                // If the mail intent throws, openTelegram is used instead.
                openTelegram()
            }
        } else {
            Utils.toast(this, "Please Write Something")
        }
    }

    /**
     * Hides the status and navigation bars, which come back briefly when the user swipes from an
     * edge. It returns quietly when the decor view has no insets controller.
     */
    private fun hideSystemBars() {
        val windowInsetsController =
            ViewCompat.getWindowInsetsController(window.decorView) ?: return
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Returns the builder without showing it, so the caller must call show. The Ok button has no
     * listener and only closes the dialog.
     */
    private fun showNeutralDialog(message: String): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setNeutralButton("Ok", null)
        return builder
    }

    lateinit var currentAmpsTv: TextView
    lateinit var tempTv: TextView
    lateinit var dataTv: TextView
    lateinit var totalScoreTv: TextView
    lateinit var timeLeftTv: TextView
    lateinit var currentVoltsTv: TextView
    lateinit var chargeSpeedTv: TextView
    lateinit var maxTempTv: TextView
    lateinit var chargeWattTv: TextView
    lateinit var avgampstv: TextView
    lateinit var currentBlevelTv: TextView

    var temperature = 0f
    var voltage = 0f
    var startBatteryPCT = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the baseline for the "diff" value that onDestroy logs.
        startBatteryPCT = Utils.getBatteryLevel(applicationContext)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putString("testType", "CHARGE")
            bundle.putString("testStartPCT", "" + Utils.getBatteryLevel(this))
            firebaseAnalytics.logEvent("test", bundle)
            val bundle2 = Bundle()
            bundle2.putString("status", "STARTED")
            bundle2.putString("blevel", blevel().toString())
        } catch (ex: Exception) {
            Utils.CrashLog(ex.localizedMessage, applicationContext)
        }

        // The DAO must exist before the sampler starts, because saveData runs on that thread. The
        // destructive fallback drops the stored rows when the schema version changes without a
        // migration.
        chargeDAO = Room.databaseBuilder(
            applicationContext,
            ChargeDB::class.java, "charge_db"
        ).fallbackToDestructiveMigration().build().chargeDAO()
        val binding = ChargingTestLayoutBinding.inflate(layoutInflater)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(binding.root)

        OldAdUtils.adChoicesFetch(
            findViewById<FrameLayout>(R.id.include2)!!, this,
            getLifecycle()
        )

        // All the lateinit views and data sets are assigned before sampler.start, since the first
        // pass of updateEverything reads them.
        currentAmpsTv = binding.currentAmpsTv
        dataTv = binding.dataTv
        totalScoreTv = binding.scoreTv
        timeLeftTv = binding.timeLeftTv
        currentVoltsTv = binding.currentVoltsTv
        chargeSpeedTv = binding.chargeSpeedTv
        maxTempTv = binding.maxTempTv
        chargeWattTv = binding.chargeWattTv
        currentBlevelTv = binding.currentBlevelTv
        tempTv = binding.tempTv
        avgampstv = binding.avgAmpsTv
        binding.chatTg.setOnClickListener(View.OnClickListener { openTelegram() })
        binding.mailBtn.setOnClickListener(View.OnClickListener { showReport() })
        speedVariationLayout = binding.speedVariationLayout
        lastCharging = Utils.isCharging(applicationContext)
        // Each setup call seeds its list with an Entry at (0, 0) before any sample is added.
        dataset = setUpChart(binding)
        wattDataset = setUpChart2()
        tempDataset = setUpChart3()
        // The current series is plotted against the right axis, while wattage and temperature
        // share the left one.
        dataset.axisDependency = YAxis.AxisDependency.RIGHT
        wattDataset.axisDependency = YAxis.AxisDependency.LEFT
        tempDataset.axisDependency = YAxis.AxisDependency.LEFT
        // startLevel goes into each saved row, and lastpct and lastpcttime set the first reference
        // point for doCalculation's rate.
        startLevel = Utils.getBatteryLevel(applicationContext).toString()
        lastpct = Utils.getBatteryLevel(applicationContext)
        lastpcttime = System.currentTimeMillis()
        // Each pass of the loop is one sample. After the loop ends, one "END" analytics event is
        // logged from this thread.
        val sampler: Thread = object : Thread() {
            override fun run() {
                while (stopCount == 0 && (!isDestroyed || !isFinishing)) {
                    updateEverything()
                }
                try {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                    val bundle1 = Bundle()
                    bundle1.putString("status", "END")
                    firebaseAnalytics.logEvent("chargeTest", bundle1)
                } catch (ex: Exception) {
                    Utils.CrashLog(ex.localizedMessage, applicationContext)
                }
            }
        }
        sampler.start()
        // bmarkStartBtn is nullable and is assigned only after the thread has started, so every
        // use of it goes through ?..
        bmarkStartBtn = binding.bmarkStartBtn
        timeLeftTv.text = "Start Benchmark to Get Data"
        totalScoreTv.text = "Start Benchmark to Get Data"
        bmarkStartBtn?.setOnClickListener {
            Log.d("texts", "onCreate: " + Utils.isCharging(this))
            Log.d("texts", "onCreate: " + blevel())
            // Starting requires the charger connected and the level under 15%, so the run covers
            // most of the charge curve. A running benchmark can be stopped at any level.
            if (benchmarkON || (Utils.isCharging(this) && blevel() < 15)) {
                benchmarkON = !benchmarkON
                if (benchmarkON) {
                    bmarkStartBtn?.text = "STOP BENCHMARK"
                    // These are the start values that checkBenchmark measures the benchmark's own
                    // rate and score against.
                    benchmarkStartTime = System.currentTimeMillis()
                    benchmarkStartLevel = Utils.getBatteryLevel(applicationContext)
                    benchmarkStartTemp = Utils.temperature(applicationContext).roundToInt()
                } else {
                    stopBenchmark()
                }
            } else {
                Snackbar.make(
                    binding.root,
                    "Please Discharge Below 15% & Connect The charger Cable to Start Benchmark",
                    Snackbar.LENGTH_LONG
                ).setTextColor(
                    Color.WHITE
                ).setBackgroundTint(Color.BLACK).show()
            }
        }
        // onFinish restarts the timer, so it repeats every 60 s until onDestroy cancels it. While the
        // benchmark runs it shows the burnout view for 5 s and moves btext down by 250 each time:
        // 250, 500, 750, 1000, then 250 again.
        burnoutTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (benchmarkON) {
                    binding.burnoutView.visibility = View.VISIBLE
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.burnoutView.visibility = View.GONE
                        padding += 250
                        binding.btext.setPadding(0, padding, 0, 0)
                        if (padding == 1000) {
                            padding = 0
                        }
                    }, 5000)
                } else {
                    binding.burnoutView.visibility = View.GONE
                }
                start()
            }
        }.start()
    }

    var burnoutTimer: CountDownTimer? = null
    var secondspercharge = 0f
    var perHourCharge = 0f
    var totalScore = 0f
    var benchmarkON = false
    /**
     * The order matters: doCalculation refreshes the readings, then the chart data, views and
     * chart use them. checkBenchmark runs last, after updateUI has set minTemp.
     */
    private fun updateEverything() {
        // After a full charge, a level below 100 starts a fresh session, clearing the chart lists,
        // rate maps and reference point.
        if (lastpct == 100) {
            if (Utils.getBatteryLevel(
                    application
                ) < 100
            ) resetEverything()
        }
        doCalculation()
        updateChartData()
        updateUI()
        updateChart()
        pos++
        try {
            // This sleep sets the sampling interval, which is about 1.5 s plus the time the pass
            // itself takes.
            Thread.sleep(1500)
        } catch (ex: Exception) {
            Utils.CrashLog(ex.localizedMessage, applicationContext)
        }
        if (stopCount % 5 == 0) saveData()

        checkBenchmark()
    }

    /**
     * Runs only while benchmarkON is set. It computes the rate since the benchmark started, adds
     * score points and shows the estimated time to 100%, then stops the benchmark at full charge.
     */
    private fun checkBenchmark() {
        if (benchmarkON) {
            val blevel = Utils.getBatteryLevel(applicationContext)
            val levelDiff = blevel - benchmarkStartLevel
            val timeDiff = System.currentTimeMillis() - benchmarkStartTime
            // This local value and the perHourCharge below hide the fields of the same names.
            // stopBenchmark saves the fields written by doCalculation.
            var secondspercharge = 1f
            if (levelDiff > 0) {
                try {
                    // timeDiff / levelDiff is a Long division done before the float conversion.
                    // For example, 120000 ms over 2 levels gives 60000, which becomes 60 s per
                    // percent and so 60% per hour.
                    secondspercharge = (timeDiff / levelDiff * 1f / 1000f)
                } catch (e: java.lang.Exception) {
                }
            }
            val perHourCharge = 3600 / secondspercharge
            maxPerHourCharge = max(perHourCharge, maxPerHourCharge)
            // A rate of exactly 3600 means secondspercharge stayed at 1 because the level has not
            // risen, so the maximum is reset to 0.
            if (perHourCharge == 3600f) {
                maxPerHourCharge = 0f
            }
            // Points come from the percent rise over minTemp, divided by 10 and rounded. For
            // example, 33 °C against a minimum of 30 °C is a 10% rise, giving 1 point, so the
            // score grows by 2 on that pass. A temperature below minTemp scores 0 extra points.
            val point =
                round(10 * (if (temperature < minTemp) 0f else (temperature - minTemp) / (minTemp) * 100f) / 100f)
            totalScore += (1 + point)
            // Gives minutes to full. At 40% and 30% per hour this is 60 / 30 * 60 = 120, which is
            // not below 60 and so shows "2 Hours Left". Below 5 minutes the value is shown in
            // seconds.
            val timeLeft: Float = (100 - blevel) / perHourCharge * 60
            runOnUiThread {
                totalScoreTv.setText("$totalScore Points")
                if (timeLeft < 5) {
                    timeLeftTv.setText(round(timeLeft * 60).toString() + " Seconds Left")
                } else if (timeLeft < 60) {
                    timeLeftTv.setText(round(timeLeft).toString() + " Minutes Left")
                } else {
                    timeLeftTv.setText(round(timeLeft / 60).toString() + " Hours Left")
                }
            }
            // stopBenchmark only posts the finish to the UI thread, so benchmarkON is cleared here
            // to keep the loop's next passes from calling it again.
            if (blevel == 100) {
                stopBenchmark()
                benchmarkON = false
            }
        }
    }

    var benchmarkStartTime: Long = System.currentTimeMillis()
    var benchmarkStartLevel = 0
    var benchmarkStartTemp = 0
    var maxPerHourCharge = 0f

    /**
     * Saves the result and ends the screen. It can be called from the button on the UI thread or
     * from checkBenchmark on the sampler thread, which is why the view work and finish go through
     * runOnUiThread.
     */
    private fun stopBenchmark() {
        val spID = testName
        val sharedPreferences = getSharedPreferences(spID, Context.MODE_PRIVATE)
        // The preferences file is named after testName. ChargingResult receives that name as the
        // "time" extra, and endLevel is always written as "100".
        sharedPreferences.edit().putFloat("Score", totalScore).apply()
        sharedPreferences.edit().putFloat("PerHourCharge", perHourCharge).apply()
        sharedPreferences.edit().putString("startLevel", benchmarkStartLevel.toString()).apply()
        sharedPreferences.edit().putString("endLevel", "100").apply()
        val database = FirebaseDatabase.getInstance()
        var packageName = packageName
        // The dots in the package name become underscores and the result is lowercased, for
        // example "com.norravo.batterybenchmark" becomes "com_norravo_batterybenchmark".
        packageName = packageName.replace("\\.".toRegex(), "_")
        val firebaseRef = database.getReference(packageName.lowercase(Locale.getDefault()))
        val cmdata = firebaseRef.child("chargingBmark").child("data_v2")
        // Spaces, hyphens and dots are removed and the text is lowercased, so a maker "Foo" with
        // model "Bar-2.1" becomes the key "foobar21". Each result is pushed under
        // chargingBmark/data_v2 at that key.
        var deviceName = Build.MANUFACTURER + " " + Build.MODEL + " "
        deviceName = deviceName.replace(" ".toRegex(), "")
        deviceName = deviceName.replace("-".toRegex(), "")
        deviceName = deviceName.lowercase(Locale.getDefault())
        deviceName = deviceName.replace("\\.".toRegex(), "")
        // timeDiff here is the field from doCalculation, measured from the last reference point
        // rather than from the benchmark start.
        val result = ChargeResultModel(
            totalScore,
            perHourCharge,
            benchmarkStartLevel,
            100,
            timeDiff
        )
        cmdata.child(deviceName).push().setValue(result)
        val phoneScore = cmdata.child(deviceName)
        updatePhoneScore(phoneScore)
        runOnUiThread {
            timeLeftTv.setText("Benchmark Completed")
            bmarkStartBtn?.visibility = View.GONE
            bmarkStartBtn?.text = "START BENCHMARK"
            // Incrementing stopCount ends the sampler loop and makes onDestroy report "FINISHED".
            stopCount++
            AdUtils.loadStartAdByType(this, StartActivity.RINSList)
            finish()
            val intent = Intent(
                this@ChargingBenchmarkActivity,
                ChargingResult::class.java
            )
            intent.putExtra("time", spID)
            startActivity(intent)
        }
    }

    private fun updatePhoneScore(phoneScore: DatabaseReference) {
        phoneScore.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.childrenCount > 0) {
                    for (postSnapshot in dataSnapshot.children) {
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Each pass adds one point at x = pos to every series. Temperature is rounded to a whole
     * number first.
     */
    private fun updateChartData() {
        tempDataset.addEntry(
            Entry(
                convertToFloat(pos),
                convertToFloat(temperature.roundToInt())
            )
        )
        dataset.addEntry(Entry(convertToFloat(pos), convertToFloat(currentCharge)))
        // The wattage text is parsed, rounded and converted back to float, so "8.400" is plotted
        // as 8.0.
        wattDataset.addEntry(
            Entry(
                convertToFloat(pos), convertToFloat(convertToFloat(wattage).roundToInt())
            )
        )
    }

    fun blevel(): Int {
        return Utils.getBatteryLevel(applicationContext)
    }

    var avgAmps = 0
    var currentCharge = 0.0
    var levelDiff = 0
    var wattage = "0"
    /**
     * Computes the rate since the reference point in lastpct and lastpcttime, the current, the
     * running mean of the current, the wattage and the temperature. Every later step in the pass
     * reads these fields.
     */
    private fun doCalculation() {
        // At full charge, lastpct is pinned to 100, so levelDiff stays 0 and no new rate is
        // measured.
        if (Utils.getBatteryLevel(applicationContext) == 100) {
            lastpct = 100
        }
        levelDiff = Utils.getBatteryLevel(applicationContext) - lastpct
        // A drop in level moves the reference point to now and clears lastLevel and maxTemp, so
        // rates start over from the lower level.
        if (levelDiff < 0) {
            lastpct = Utils.getBatteryLevel(applicationContext)
            lastpcttime = System.currentTimeMillis()
            lastLevel = 0
            maxTemp = 0f
        }
        timeDiff = System.currentTimeMillis() - lastpcttime
        var secondspercharge = 1f
        // With no gain, secondspercharge stays 1 and the rate becomes 3600. Going from 20% to 23%
        // in 540000 ms gives 180000 / 1000 = 180 s per percent, or 20% per hour. If the Long
        // quotient is 0, the rate is Infinity.
        if (levelDiff > 0) {
            secondspercharge = (timeDiff / levelDiff * 1f / 1000f)
        }
        this.secondspercharge = secondspercharge
        perHourCharge = 3600 / secondspercharge
        var currentCharge = 0.0
        try {
            var s = Utils.currentCharge(
                this,
                Utils.RETURN_VAL.CHARGE_NOW_ACT
            )
            // A null reading counts as "0", and any text that fails to parse leaves the current at
            // 0.0.
            if (s == null) {
                s = "0"
            }
            currentCharge = s.toDouble()
        } catch (e: java.lang.Exception) {
        }
        this.currentCharge = currentCharge
        // Running mean of current over every sample since creation: ampSum is the sum, ampCount the
        // count, avgAmps the rounded mean.
        ampSum += currentCharge
        ampCount += 1.0
        voltage = Utils.voltage(applicationContext)
        // The value is in the milli-units of the current times volts, divided by 1000. For
        // example, 2000 × 4.2 / 1000 gives "8.400". The English locale keeps the decimal point, so
        // updateUI can parse the text again.
        wattage =
            String.format(Locale.ENGLISH, "%.3f", currentCharge * voltage / 1000)
        avgAmps = (ampSum / ampCount).roundToInt()
        temperature = Utils.temperature(applicationContext)
    }

    /**
     * Updates the min and max temperatures, then shows the readings with color bands. It also
     * records a rate for the level just left and shows the current rate or a status text.
     */
    private fun updateUI() {
        if (maxTemp == 0f) {
            maxTemp = temperature
        }
        maxTemp = max(maxTemp, temperature)
        if (minTemp == 0f) {
            minTemp = temperature
        }
        minTemp = min(minTemp, temperature)
        // The value is parsed here on the sampler thread, and the runnable below uses it to pick a
        // color for the wattage text.
        val wat = wattage.toFloat()
        runOnUiThread {
            currentAmpsTv.text = "${currentCharge}mA"
            currentVoltsTv.text = "${voltage}V"
            tempTv.text = "$temperature°C"
            avgampstv.text = "${avgAmps}mA"
            maxTempTv.text = "$maxTemp°C"
            chargeWattTv.text = "${wattage}W"
            currentBlevelTv.text = "${Utils.getBatteryLevel(applicationContext)}%"
            try {
                // Wattage bands: under 10 red, under 20 orange, under 50 yellow, under 60 green,
                // under 80 dark green, and greenish-dark at 80 and above.
                if (wat < 10) {
                    chargeWattTv.setTextColor(Color.parseColor("#ef5350")) // RED
                } else if (wat < 20) {
                    chargeWattTv.setTextColor(Color.parseColor("#ff7043")) // ORANGE
                } else if (wat < 50) {
                    chargeWattTv.setTextColor(Color.parseColor("#ffeb3b")) // YELLOW
                } else if (wat < 60) {
                    chargeWattTv.setTextColor(Color.parseColor("#8bc34a")) // GREEN
                } else if (wat < 80) {
                    chargeWattTv.setTextColor(Color.parseColor("#388e3c")) // DARK GREEN
                } else {
                    chargeWattTv.setTextColor(Color.parseColor("#004d40")) // SUPER GREEN
                }
            } catch (ignored: Exception) {
            }
            try {
                if (temperature > 50) {
                    tempTv.setTextColor(Color.parseColor("#ef5350")) // RED
                } else if (temperature > 45) {
                    tempTv.setTextColor(Color.parseColor("#ff7043")) // ORANGE
                } else if (temperature > 40) {
                    tempTv.setTextColor(Color.parseColor("#ffeb3b")) // YELLOW
                } else if (temperature > 38) {
                    tempTv.setTextColor(Color.parseColor("#8bc34a")) // GREEN
                } else if (temperature > 33) {
                    tempTv.setTextColor(Color.parseColor("#388e3c")) // DARK GREEN
                } else {
                    tempTv.setTextColor(Color.parseColor("#004d40")) // SUPER GREEN
                }
            } catch (ignored: Exception) {
            }
        }
        // An infinite rate means too little time has passed to compute one, so only a status text
        // is shown.
        if (perHourCharge.isInfinite()) {
            runOnUiThread {
                chargeSpeedTv.setText(if (Utils.isCharging(this)) calculatingText else "Discharging..")
            }
        } else {
            // The rate is stored against the level just left. A lastLevel of 0 marks the first
            // level after a reset, and a level with no gain since the reference point (levelDiff 0,
            // as at 100%) has no rate yet: both only set the baseline.
            if (lastLevel != Utils.getBatteryLevel(applicationContext)) {
                if (lastLevel != 0 && levelDiff > 0) {
                    chargeSpeedMap[lastLevel] = ChargeStats(perHourCharge.roundToInt())
                    lastLevel = blevel()
                    processHmapValuesToGroups(chargeSpeedMap)
                } else {
                    lastLevel = blevel()
                }
            }
            runOnUiThread {
                chargeSpeedTv.text = if (levelDiff > 0) perHourCharge.roundToInt().toString() + "% per Hour"
                else if (Utils.isCharging(this)) calculatingText else "Discharging.."
            }
        }
    }

    /**
     * Rebuilds the LineData from the three data sets on every pass and posts the axis update and
     * redraw to the UI thread.
     */
    private fun updateChart() {
        val data = LineData(listOf(dataset, wattDataset, tempDataset))
        // The condition below holds exactly when wattEntries.size is a multiple of 25, and then
        // the axis maximum becomes size + 50. At 25 entries the maximum becomes 75 and stays there
        // until 50 entries. Below 25 entries it is held at 50.
        val xAxisValues = (wattEntries.size + 25).toFloat()
        runOnUiThread {
            if ((xAxisValues + 25) % 25 == 0f) {
                chart.xAxis.axisMaximum = xAxisValues + 25
            } else if (xAxisValues < 50) {
                chart.xAxis.axisMaximum = 50f
            }
            chart.data = data
            chart.notifyDataSetChanged()
            chart.invalidate()
        }
    }

    /**
     * Opens the fixed group link with ACTION_VIEW, and shows a toast when no app can handle it.
     */
    private fun openTelegram() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://chat.example/join/group")
                )
            )
        } catch (e: Exception) {
            Utils.toast(this, "No Suitable App Found")
        }
    }

    /**
     * Fixed when the activity is constructed. It serves as the Room row key, the SharedPreferences
     * file name and the extra passed to ChargingResult.
     */
    val testName = "Charge_Bmark_" + System.currentTimeMillis()
    var timeDiff: Long = 0

    /**
     * The x value for the next chart point. It is raised once per pass and reset to 0 by
     * resetEverything.
     */
    var pos: Int = 0
    lateinit var chargeDAO: ChargeDAO

    /**
     * Runs on the sampler thread; Room by default rejects database calls on the main thread. Lists
     * and maps are stored in their toString form, which the companion parsers read back.
     */
    fun saveData() {
        chargeDAO.insert(
            ChargeStoreModel(
                testName, maxTemp.toString(), wattEntries.toString(), chargeSpeedMap.toString(),
                chargeEntries.toString(), startLevel,
                Utils.getBatteryLevel(applicationContext).toString(), avgCSpeed.toString(),
                totalScore.toString()
            )
        )
    }

    /**
     * Clears the per-session reference points, the chart entries (x restarts at 0, so the marker's
     * index stays valid) and the level-rate maps.
     */
    private fun resetEverything() {
        lastpct = Utils.getBatteryLevel(applicationContext)
        lastpcttime = System.currentTimeMillis()
        lastLevel = 0
        maxTemp = 0f
        chargeEntries.clear()
        wattEntries.clear()
        tempEntries.clear()
        pos = 0
        chargeSpeedMap.clear()
        FinalchargeCountMap.clear()
        FinalchargeTotalMap.clear()
    }

    /**
     * Groups the per-level rates into bands by level / 10, so 41 and 45 both go to band 4. It sums
     * the rates and counts them per band, then rebuilds the band rows on screen. For example,
     * rates {41: 20, 45: 24} give a sum of 44, a count of 2 and an average of 22.
     */
    private fun processHmapValuesToGroups(chargeSpeedMap: HashMap<Int, ChargeStats>) {
        val tempmap = hashMapOf<Int, ChargeStats>()
        val tempcountMap = hashMapOf<Int, Int>()
        chargeSpeedMap.keys.forEach {
            val cpHour = chargeSpeedMap[it]?.cpHour ?: return@forEach
            val key = it / 10
            if (tempmap.containsKey(key)) {
                val oldV = tempmap[key]?.cpHour?:0
                val oldCount = tempcountMap[key]
                // Whenever tempmap holds a key, tempcountMap holds it too, because both are first
                // written together in the else branch below.
                oldCount?.let { it1 ->
                    tempmap[key] = ChargeStats(cpHour + oldV)
                    tempcountMap[key] = it1 + 1
                }
            } else {
                tempmap[key] = ChargeStats(cpHour) //to group charge by 0-10,10-20,20-30 ...Levels
                tempcountMap[key] = 1
            }
        }
        runOnUiThread {
            speedVariationLayout.removeAllViews()
        }
        avgSum = 0
        avgTotal = 0
        // Only bands 1 to 10 are shown, so levels 0 to 9 never get a row. Band 4 is labeled "40% -
        // 50%".
        for (i in 1..10) {
            if (tempmap[i] != null && tempcountMap.containsKey(i)) {
                // Integer division: a sum of 45 over 2 entries shows 22.
                val finalAvg = (tempmap[i]!!.cpHour / tempcountMap[i]!!)
                runOnUiThread {
                    val binding = ChargingLevelLayoutBinding.inflate(layoutInflater)
                    binding.pctLevelTv.text = "${(i * 10)}% - ${((i + 1) * 10)}%"
                    binding.pctTv.text = "$finalAvg%  per Hour"
                    // avgSum and avgTotal are reset on the sampler thread but added to inside
                    // these runnables. avgCSpeed becomes the integer mean of the band averages
                    // shown so far.
                    avgSum += finalAvg
                    avgTotal++
                    speedVariationLayout.addView(binding.root)
                    FinalchargeCountMap = tempcountMap
                    FinalchargeTotalMap = tempmap
                    avgCSpeed = avgSum / avgTotal
                }
            }
        }
    }

    var padding = 0
    var avgSum = 0
    var avgTotal = 0
    var avgCSpeed = 0
    lateinit var dataset: LineDataSet
    lateinit var wattDataset: LineDataSet
    lateinit var tempDataset: LineDataSet
    var lastCharging = false
    lateinit var startLevel: String

    var bmarkStartBtn: Button? = null
    var testingON: Boolean = false

    /**
     * Configures the shared chart (no grid lines, legend or description, x axis at the bottom) and
     * attaches the marker, then returns the current series as a cubic curve without values or
     * circles.
     */
    private fun setUpChart(binding: ChargingTestLayoutBinding): LineDataSet {
        val dataset: LineDataSet = LineDataSet(chargeEntries, "Charging")
        chart = binding.chart
        chart.axisLeft.setDrawGridLines(false)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.axisRight.setDrawGridLines(false)
        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        // The marker gets the same three lists, so it can look up every series at a tapped x.
        val mv = CustomMarkerView(applicationContext, chargeEntries, tempEntries, wattEntries, R.layout.cmvl)
        chart.setMarker(mv)
        chargeEntries.add(Entry(0f, 0f))
        dataset.color = ContextCompat.getColor(applicationContext, R.color.primaryDarkColor)
        dataset.mode = LineDataSet.Mode.CUBIC_BEZIER
        dataset.setDrawValues(false)
        dataset.setDrawFilled(false)
        dataset.setDrawCircles(false)
        return dataset
    }

    private fun setUpChart2(): LineDataSet {
        val dataset: LineDataSet = LineDataSet(wattEntries, "Wattage")
        // Wattage is drawn in steps and temperature as straight segments, with each list seeded at
        // (0, 0).
        wattEntries.add(Entry(0f, 0f))
        dataset.color = ContextCompat.getColor(applicationContext, R.color.color5)
        dataset.mode = LineDataSet.Mode.STEPPED
        dataset.setDrawValues(false)
        dataset.setDrawFilled(false)
        dataset.setDrawCircles(false)
        return dataset
    }

    private fun setUpChart3(): LineDataSet {
        val dataset: LineDataSet = LineDataSet(tempEntries, "Temperature")
        tempEntries.add(Entry(0f, 0f))
        dataset.color = ContextCompat.getColor(applicationContext, R.color.color0)
        dataset.mode = LineDataSet.Mode.LINEAR
        dataset.setDrawValues(false)
        dataset.setDrawFilled(false)
        dataset.setDrawCircles(false)
        return dataset
    }

    val calculatingText = "Calculating..."

    /**
     * As a data class, its toString is "ChargeStats(cpHour=N)", which is the text StringToHmap
     * strips when parsing.
     */
    data class ChargeStats(var cpHour: Int)

    /**
     * Shows the current, temperature and wattage at a highlighted point. It uses the entry's x,
     * truncated to an Int, as the index into all three lists.
     */
    class CustomMarkerView(
        context: Context?,
        private val chargeEntries: List<Entry>,
        private val tempEntries: List<Entry>,
        private val wattEntries: List<Entry>,
        cmvl: Int
    ) : MarkerView(context, cmvl) {
        private val tvContent: TextView = findViewById(R.id.tvContent)

        override fun refreshContent(e: Entry, highlight: Highlight) {
            tvContent.text = "Charge - " + chargeEntries[e.x.toInt()].y + "ma\nTemperature - " +
                    tempEntries[e.x.toInt()].y + "°C\nWattage - " +
                    wattEntries[e.x.toInt()].y + "Watt"
            super.refreshContent(e, highlight)
        }

        /**
         * Return half the width to the left and the full height upward, which centers the view
         * horizontally above a point.
         */
        fun getXOffset(): Int {
            return -(width / 2)
        }

        fun getYOffset(): Int {
            return -height
        }
    }

    companion object {
        /**
         * Parses the toString form of a HashMap<Int, ChargeStats>. For example,
         * "{41=ChargeStats(cpHour=20), 45=ChargeStats(cpHour=24)}" becomes "41=20, 45=24" and then
         * the map {41: 20, 45: 24}. An empty map "{}" returns null.
         */
        @JvmStatic
        fun StringToHmap(first: String): HashMap<Int, ChargeStats>? {
            val hashmap: HashMap<Int, ChargeStats> = HashMap()
            val cleaned =
                first.replace("{", "").replace("}", "").replace("ChargeStats(cpHour=", "").replace(")", "")
            if (cleaned.isEmpty()) return null
            // Every ")" has already been removed, so this split leaves one element, the whole
            // cleaned string. The pairs are then split on ", " and "=".
            val dataParsedList = cleaned.split("), ")
            if (dataParsedList.isEmpty()) return null
            val splitStrings = dataParsedList.first().split(", ")
            for (i in splitStrings) {
                val innerStr = i.split("=")
                hashmap[innerStr.first().toInt()] = ChargeStats(innerStr.last().toInt())
            }
            return hashmap
        }

        /**
         * Same parsing as StringToHmap, but each value is kept as a Float through convertToFloat.
         */
        @JvmStatic
        fun StringToHmapFloat(first: String): HashMap<Int, Float>? {
            val hashmap: HashMap<Int, Float> = HashMap()
            val cleaned =
                first.replace("{", "").replace("}", "").replace("ChargeStats(cpHour=", "").replace(")", "")
            if (cleaned.isEmpty()) return null
            val dataParsedList = cleaned.split("), ")
            if (dataParsedList.isEmpty()) return null
            val splitStrings = dataParsedList.first().split(", ")
            for (i in splitStrings) {
                val innerStr = i.split("=")
                hashmap[innerStr.first().toInt()] = convertToFloat(innerStr.last())
            }
            return hashmap
        }

        /**
         * The text is passed as a format pattern with no arguments, in the English locale, and
         * then parsed as a float.
         */
        private fun convertToFloat(format: String): Float {
            val str = String.format(Locale.ENGLISH, format)
            return str.toFloat()
        }

        /**
         * Parses a list's text in which each item reads "Entry, x: <x> y: <y>". For example,
         * "[Entry, x: 0.0 y: 0.0, Entry, x: 1.0 y: 5.0]" becomes "0.0 ;0.0, 1.0 ;5.0" and then the
         * entries (0, 0) and (1, 5).
         */
        @JvmStatic
        fun StringToEntryList(first: String): MutableList<Entry> {
            val chargelist: MutableList<Entry> = ArrayList()
            val dataParsedList = first.replace("[", "").replace("]", "").replace("Entry, ", "")
                .replace("x: ", "").replace("y: ", ";").split(",")
            for (innerStr in dataParsedList) {
                // After the split on ",", pieces after the first keep a leading space, as in "
                // 1.0", which float parsing trims.
                val globalValues = innerStr.split(" ;")
                val x = convertToFloat(globalValues.first())
                val y = convertToFloat(globalValues.last())
                val gEntry = Entry(x, y)
                chargelist.add(gEntry)
            }
            return chargelist
        }

        /**
         * Same parsing as StringToEntryList, but it builds BarEntry objects for bar charts.
         */
        @JvmStatic
        fun StringToBarEntryList(first: String): MutableList<BarEntry> {
            val chargelist: MutableList<BarEntry> = ArrayList()
            val dataParsedList = first.replace("[", "").replace("]", "").replace("Entry, ", "")
                .replace("x: ", "").replace("y: ", ";").split(",")
            for (innerStr in dataParsedList) {
                val globalValues = innerStr.split(" ;")
                val x = convertToFloat(globalValues.first())
                val y = convertToFloat(globalValues.last())
                val gEntry = BarEntry(x, y)
                chargelist.add(gEntry)
            }
            return chargelist
        }

        /**
         * These overloads are used by updateChartData in the outer class to turn Double and Int
         * readings into chart coordinates.
         */
        private fun convertToFloat(currentCharge: Double): Float {
            return currentCharge.toFloat()
        }

        private fun convertToFloat(pos: Int): Float {
            return pos.toFloat()
        }
    }

}
