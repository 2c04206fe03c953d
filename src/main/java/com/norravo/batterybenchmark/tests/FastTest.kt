/*
 * Runs a battery drain benchmark. In test mode, six worker threads repeatedly sum 1..10,000,000
 * while a battery-changed receiver timestamps each point of drop; once the level reaches a limit
 * below the start level, the receiver computes the total time, a projected time for 100 points and
 * a score. It shows these, saves them in a timestamped SharedPreferences file and uploads them to
 * a Firebase Realtime Database node for this device. The upload chain then reads that node, may
 * prune entries, averages the stored results into avgScore and compares the local result with that
 * average. When started with a "time" extra, it only reloads a saved result and shows the online
 * comparison. The workers and the receiver share runCount, batteryPct, limit, timestart and
 * stopped, and onStart must run before any threads exist.
 */
package com.norravo.batterybenchmark.tests

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.StartActivity
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.devicenamefinder.DeviceDetailsModel
import com.norravo.devicenamefinder.DeviceNameFinder
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class FastTest : AppCompatActivity() {
    /**
     * One-element array so every worker thread reads and writes the same latest battery level;
     * onStart assigns it, and each thread keeps the array it was started with.
     */
    lateinit var batteryPct : FloatArray
    /**
     * Shared run counter, incremented under a lock on this array after each full sum; it starts at
     * 1, so average divides by completed runs plus one.
     */
    val runCount = intArrayOf(1)
    /**
     * Guards startTest, so the threads start only once per activity instance even though onStart
     * runs again after the app is hidden.
     */
    var started = false
    /**
     * Set once the limit is reached; onBackPressed then skips the leave-test prompt.
     */
    private var testFinished = false
    /**
     * Battery level read in onCreate in test mode; the final drop is measured from it.
     */
    private var startpct = 0
    /**
     * Volatile so worker threads see the write made on the main thread by the receiver or
     * onDestroy.
     */
    @Volatile
    var stopped = false
    /**
     * total is in seconds, duration is the projected seconds for a 100-point drop, average is
     * total per run count, and score is total times average.
     */
    var average = 0.0
    var total = 0.0
    var duration = 0.0
    var score = 0.0
    private var temptv: TextView? = null
    private var bleveltv: TextView? = null
    /**
     * Level at which the test ends; the receiver compares it after truncation to Int.
     */
    private var limit = 0f
    /**
     * Zero means no battery broadcast has been handled yet.
     */
    private var lastPCT = 0
    var timestart: Long = 0
    /**
     * Points to a new SCORE_<millis> file when a test ends, or to the saved file in review mode;
     * continueAfterAverage reads it, so it must be set first.
     */
    lateinit var pref : SharedPreferences
    private var deviceDetailsModel: DeviceDetailsModel? = null


    /**
     * Durations come from wall-clock System.currentTimeMillis, so a change of clock or time zone
     * would corrupt them and the activity closes instead.
     */
    private val timeChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIME_CHANGED -> {
                    Utils.toast(this@FastTest, "Don't  change time")
                    finish()
                }
                Intent.ACTION_TIMEZONE_CHANGED -> {
                    Utils.toast(this@FastTest, "Don't  change time")
                    finish()
                }
            }
        }
    }
    /**
     * Worker threads, interrupted in onDestroy; their loops only stop when they see stopped, since
     * they never check the interrupt flag.
     */
    var threadList:MutableList<Thread> = mutableListOf()

    /**
     * Millisecond timestamps: the first broadcast, then one entry per point of drop.
     */
    private val dropList = ArrayList<Long>()
    /**
     * Holds score, total and dropRate as raw numbers; showOnlineResults parses its toString form
     * back into a leaderFastModel with Gson.
     */
    val currentResultMap = HashMap<String,Float>()
    /**
     * Runs on every ACTION_BATTERY_CHANGED broadcast: it updates the level views, records drop
     * times, and when the limit is reached it ends the test and starts the upload.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //get current batt level
            val currentLevel: Int = Utils.getBatteryLevel(intent)
            // On every broadcast, the value from approxend is passed with the level and the views
            // to CPUTestActivity.blevelst.
            val ss = CPUTestActivity.approxend(System.currentTimeMillis(), Utils.getBatteryLevel(intent),
                MainActivityOld.endl
            )
            CPUTestActivity.blevelst(
                Utils.getBatteryLevel(intent),
                ss,
                intent,
                bleveltv,
                limit,
                temptv,
                applicationContext, this@FastTest
            )

            // The first broadcast records the start time. After that, a change of level adds a
            // timestamp for each point dropped (one when it rises), so dropList holds the start
            // plus one entry per point of drop, also when a broadcast skips a point.
            if (lastPCT == 0) {
                lastPCT = currentLevel
                dropList.add(System.currentTimeMillis())
            } else {
                if (currentLevel != lastPCT) {
                    // Example: lastPCT 80 and a broadcast at 78 add two timestamps; a rise from 80
                    // to 81 gives -1, which maxOf raises to 1.
                    repeat(maxOf(1, lastPCT - currentLevel)) { dropList.add(System.currentTimeMillis()) }
                    lastPCT = currentLevel
                }
            }
            // Example: limit 75.0 ends the test at the first broadcast with a level of 75 or
            // lower.
            if (currentLevel <= limit.toInt()) {
                testFinished = true
                // The millisecond suffix is the key that onCreate later receives in the "time"
                // extra to reload this result.
                pref = getSharedPreferences(
                    "SCORE_" + System.currentTimeMillis(),
                    MODE_PRIVATE
                )
                try {
                    val optionsPref = getSharedPreferences("options", MODE_PRIVATE)
                    val rad_count = optionsPref.getInt("rad_count", 0)
                    // Counts finished tests in the options file.
                    optionsPref.edit().putInt("rad_count", rad_count + 1).apply()
                    // Unregistering here makes the finishing branch run once; the unregister in
                    // onDestroy then throws and is caught there.
                    unregisterReceiver(this)
                    // Workers leave their loops after the sum they are in.
                    stopped = true
                    val stopTime = System.currentTimeMillis()
                    val currentPct = Utils.getBatteryLevel(applicationContext)
                    // Points dropped since onCreate, read again now rather than taken from the
                    // broadcast.
                    val diff: Int = startpct - currentPct
                    total = (stopTime - timestart).toDouble() / 1000
                    // Worked example: total 600 s with a 4-point drop gives duration 100/4*600 =
                    // 15000 s; with runCount 11, average is about 54.5 and score 600*54.5 ≈ 32727.
                    duration = 100.0f / diff * total
                    average = total / runCount[0]
                    score = (total * average)
                    findViewById<View>(R.id.test_layout).visibility =
                        View.GONE
                    findViewById<View>(R.id.score_layout).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.fast_home_btn).setOnClickListener { v: View? -> finish() }
                    // The four intervals between the first five dropList entries: start to first
                    // drop, then between later drops. Fewer than five entries make this indexing
                    // throw; the catch below logs it and the rest of this block is skipped.
                    val dropa = dropList[1] - dropList[0]
                    val dropb = dropList[2] - dropList[1]
                    val dropc = dropList[3] - dropList[2]
                    val dropd = dropList[4] - dropList[3]
                    // Milliseconds become seconds before Utils.LongToTime formats them.
                    val drapDur_A = Utils.LongToTime(dropa / 1000f)
                    val drapDur_B = Utils.LongToTime(dropb / 1000f)
                    val drapDur_C = Utils.LongToTime(dropc / 1000f)
                    val drapDur_D = Utils.LongToTime(dropd / 1000f)
                    val dropA = findViewById<TextView>(R.id.drop_1_tv)
                    val dropB = findViewById<TextView>(R.id.drop_2_tv)
                    val dropC = findViewById<TextView>(R.id.drop_3_tv)
                    val dropD = findViewById<TextView>(R.id.drop_4_tv)
                    val scoreTV = findViewById<TextView>(R.id.fast_score_tv)
                    val timeTV = findViewById<TextView>(R.id.fast_time_tv)
                    val drateTV = findViewById<TextView>(R.id.fast_drop_rate_tv)
                    dropA.text = drapDur_A
                    dropB.text = drapDur_B
                    dropC.text = drapDur_C
                    dropD.text = drapDur_D
                    scoreTV.text = String.format(Locale.ENGLISH, "%d", score.toInt())
                    timeTV.text = Utils.LongToTime(total)
                    drateTV.text = Utils.LongToTime(duration)
                    findViewById<View>(R.id.score_layout).visibility =
                        View.VISIBLE
                    // Each key gets its own apply; onCreate in review mode reads these same keys
                    // back.
                    pref.edit()
                        .putString("testType", Utils.FAST).apply()
                    pref.edit().putString("score", score.toInt().toString())
                        .apply()
                    pref.edit()
                        .putString("total", Utils.LongToTime(total)).apply()
                    pref.edit().putString("dropRate", Utils.LongToTime(duration))
                        .apply()
                    pref.edit().putString("dropa", drapDur_A).apply()
                    pref.edit().putString("dropb", drapDur_B).apply()
                    pref.edit().putString("dropc", drapDur_C).apply()
                    pref.edit().putString("dropd", drapDur_D).apply()
                    // The map keeps unformatted seconds and the score, while the prefs hold
                    // formatted text.
                    currentResultMap["score"] = score.toFloat()
                    currentResultMap["total"] = total.toFloat()
                    currentResultMap["dropRate"] = duration.toFloat()
                    val bundle = Bundle()
                    bundle.putString("test", MainActivityOld.testType + "_END")
                    FirebaseAnalytics.getInstance(applicationContext).logEvent("test", bundle)
                    // Starts the database chain, which goes on through clearDb and
                    // continueAfterAverage.
                    setValueToDB(currentResultMap)
                } catch (e: Exception) {
                    // Any exception in the finishing block is only logged, so the screen may stay
                    // partly updated.
                    FirebaseCrashlytics.getInstance().log("A - error " + e.localizedMessage)
                }
            }
        }
    }

    /**
     * Progress steps 25 → 50 → 75 → 90 → 100. Each write starts only after the previous one
     * succeeds; a failed write closes the dialog.
     */
    private fun setValueToDB(hashMap: HashMap<String, Float>) {
        // Non-cancelable dialog whose progress moves 25, 50, 75, 90, 100.
        val dialog = ProgressDialog(this@FastTest)
        dialog.setTitle("Please Wait Doing Calculations")
        dialog.setCancelable(false)
        dialog.progress = 25
        dialog.show()
        val childReference: DatabaseReference = phoneReference()

        // The device node ends up holding a "model" key, an "avgScore" key and pushed result
        // entries; getAverage and removeItems skip the first two by key.
        childReference.child("model").setValue(deviceDetailsModel?.calculatedName)
            .addOnSuccessListener {
                dialog.progress = 50
                // push() adds a child with a generated key, so each finished test adds a new entry
                // instead of overwriting one.
                childReference.push().setValue(hashMap).addOnSuccessListener {
                    dialog.progress = 75
                    clearDb(dialog, childReference)
                }.addOnFailureListener { dialog.dismiss() }
            }.addOnFailureListener { dialog.dismiss() }
    }

    /**
     * Builds <package with dots turned to underscores,
     * lowercased>/leader_fast_test/<manufacturer+model>. Spaces, hyphens and dots are removed,
     * since Realtime Database keys cannot contain dots; example: "Acme" and "X-1 Pro" give
     * "acmex1pro".
     */
    private fun phoneReference(): DatabaseReference {
        val s = (Build.MANUFACTURER + " " + Build.MODEL + " ").replace(" ", "")
            .replace("-", "").lowercase(Locale.getDefault()).replace(Regex("\\."), "")
        return FirebaseDatabase.getInstance().getReference(
            packageName.replace(Regex("\\."), "_")
                .lowercase(Locale.getDefault())
        ).child("leader_fast_test").child(s)
    }


    /**
     * Reads the device node once. With more than ten children (counting model and avgScore), it
     * averages the entries, lets removeItems delete some, and averages again before saving;
     * otherwise it averages and saves directly.
     */
    fun clearDb(
        progressDialog: ProgressDialog,
        child: DatabaseReference
    ) {


        progressDialog.progress = 90
        child.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // childrenCount includes the model and avgScore keys, so ten children means at
                // most eight result entries.
                if (snapshot.childrenCount > 10) {
                    // Too many results stored: drop outliers first, then recompute the average
                    getAverage(snapshot, object : AverageReceived {
                        override fun average(drate: leaderFastModel) {
                            // This callback's average does nothing; only itemRemoved moves the
                            // chain on.
                            removeItems(snapshot,drate,object : AverageReceived{
                                override fun average(drate: leaderFastModel) {
                                }

                                override fun itemRemoved() {
                                    getAverage(snapshot,object : AverageReceived{
                                        override fun average(drate: leaderFastModel) {
                                            continueAfterAverage(snapshot, drate)
                                        }

                                        override fun itemRemoved() {
                                        }

                                    })
                                }

                            })
                        }

                        override fun itemRemoved() {

                        }
                    })
                } else {
                    getAverage(snapshot, object : AverageReceived {
                        override fun average(dRate: leaderFastModel) {
                            continueAfterAverage(snapshot, dRate)
                        }

                        override fun itemRemoved() {

                        }

                    })
                }
                // The dialog closes as soon as the read returns, while the removal and the
                // follow-up callbacks may still be running.
                progressDialog.progress = 100
                progressDialog.dismiss()

            }

            // A cancelled read closes the dialog without saving an average.
            override fun onCancelled(error: DatabaseError) {
                progressDialog.progress = 100
                progressDialog.dismiss()
            }

        })

    }

    /**
     * Stores the average under avgScore on the same device node, flips the notshown flag in pref
     * when AdUtils.bought is 0, then compares the local result with the average.
     */
    fun continueAfterAverage(snapshot: DataSnapshot, dRate: leaderFastModel) {
        snapshot.ref.child("avgScore").setValue(dRate)
        val firstTime = pref.getBoolean("notshown",true)
        if (AdUtils.bought == 0 && firstTime){
            pref.edit().putBoolean("notshown",false).apply()
        }
        showOnlineResults(dRate)
    }

    private fun showOnlineResults(
        onlineValue: leaderFastModel
    ) {
        // HashMap.toString gives a form like {score=..., total=...}, which Gson reads leniently
        // into the model by field name.
        val offlineValue = Gson().fromJson(
            currentResultMap.toString(),
            leaderFastModel::class.java
        )
        val score = findViewById<TextView>(R.id.fast_score_online_tv)
        val time = findViewById<TextView>(R.id.fast_time_online_tv)
        val drate = findViewById<TextView>(R.id.fast_drop_rate_online_tv)
        val conclusion = findViewById<TextView>(R.id.conclusion_tv)
        // Each difference is relative to the online value; example: 620 offline against 600 online
        // gives 20*100/600 ≈ 3.33%.
        val scorePercDifference = percDiffFinder(offlineValue.score, onlineValue.score)
        val totalPercDifference = percDiffFinder(offlineValue.total, onlineValue.total)
        val dropRatePercDifference = percDiffFinder(offlineValue.dropRate, onlineValue.dropRate)


        // A NaN score difference, which percDiffFinder returns when both values round to 0, shows
        // only the online score.
        if (scorePercDifference.isNaN()) {
            score.text = "${onlineValue.score}"
        } else {
            score.text = "${onlineValue.score}\n$scorePercDifference% Difference"
        }
        time.text =
            "${Utils.LongToTime(onlineValue.total)}\n$totalPercDifference% Difference"
        drate.text =
            "${Utils.LongToTime(onlineValue.dropRate)}\n$dropRatePercDifference% Difference"
        // Weighted sum of the three differences over 3; example: differences 10, 5 and 2 give
        // (4.5+7.5+2.1)/3 = 4.7, which rounds to 5 and falls in the >= 0 branch.
        var s = (scorePercDifference * 0.44999999999999996) + (totalPercDifference * 1.50) + (dropRatePercDifference * 1.0499999999999998)
        s /= 3
        // Without a usable score difference, only the time and drop-rate terms are kept, still
        // divided by 3.
        if (scorePercDifference.isNaN()) {
            s = (totalPercDifference * 1.5 + dropRatePercDifference * 1.0499999999999998) / 3
        }
        // Math.rint rounds halves to even, so 4.5 gives 4.0 and 5.5 gives 6.0.
        val rint = Math.rint(s)
        if (s.isNaN()) {
            conclusion.text = "Not Enough Results online to Calculate a Conculsion\n"
        } else {
            conclusion.text = "There is a Difference of about $rint% from Online Results\n"
            // Branches are tried in order and the first match wins: above 20, then 11 to 20
            // inclusive, then 0 and above, then below -15.
            when {
                rint > 20 -> {
                    conclusion.append("\nBattery is In Top Notch Condition among all devices checked, Perform Classic or Full Test to get More Results\n")
                    conclusion.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color0
                        )
                    )
                }
                rint in 11.0..20.0 -> {
                    conclusion.append("\nBattery is In Above Average Condition among all devices checked, Perform Classic or Full Test to get More Results\n")
                    conclusion.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color1
                        )
                    )
                }
                rint >= 0 -> {
                    conclusion.append("\nBattery is In Average Condition with all the results of your device online, Perform Classic or Full Test to get More Results\n")
                    conclusion.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color3
                        )
                    )
                }
                rint < -15 -> {
                    conclusion.append("\nBattery is In Poor Condition, Perform Classic or Full Test to get More Results, Also Repeat Tests for More Accuracy\n")
                    conclusion.setBackgroundColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color5
                        )
                    )
                }
            }
            // A second read of the device node either replaces the conclusion, when there are too
            // few children, or appends an accuracy line.
            val reference = phoneReference()
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.childrenCount < 5) {
                        conclusion.text = "Not Enough Results online to Calculate a Conculsion\n"
                    } else {
                        // Long integer division, with the count capped at 15; example: 8 children
                        // give 800/15 = 53%.
                        val percentage = min(snapshot.childrenCount, 15L) * 100 / 15
                        conclusion.append("\nThe Accuracy from online Score is about $percentage%\n")
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        }
    }

    /**
     * Rounds both values to whole numbers, then returns (offline - online) * 100 / online in
     * Float. An online value of 0 gives Infinity, or NaN when the offline value is also 0.
     */
    private fun percDiffFinder(
        offlineValue: Float,
        onlineValue: Float
    ): Float {
        val offlineScore = Math.rint(offlineValue.toDouble()).toFloat()
        val onlineScore = Math.rint(onlineValue.toDouble()).toFloat()
        return (offlineScore - onlineScore) * 100 / onlineScore
    }




    /**
     * For each result entry, it takes the percentage by which the mean of the average's three
     * fields differs from the mean of that entry's fields. Example: average mean 100 and entry
     * mean 80 give 25. The if keeps the entry with the largest difference seen so far in lowDrop,
     * and the previous holder in lowerDrop.
     */
    fun removeItems(snapshot: DataSnapshot, dRate: leaderFastModel, average: AverageReceived) {
        var lowDrop: DatabaseReference? = null
        var lowerDrop : DatabaseReference? = null
        var low = -1
        for (dataSnapshot in snapshot.children) {
            if(dataSnapshot.key != "model" && dataSnapshot.key != "avgScore"){
                val itemAccuracy = Gson().fromJson(dataSnapshot.value.toString(),leaderFastModel::class.java)
                val dRateOfSnapshot = (dRate.dropRate + dRate.score + dRate.total)/3
                val itemAccuracyPercentage = (dRateOfSnapshot - ((itemAccuracy.dropRate + itemAccuracy.score + itemAccuracy.total)/3)) * 100 / ((itemAccuracy.dropRate + itemAccuracy.score + itemAccuracy.total)/3)
                // low holds the largest rounded absolute difference so far; -1 marks that no entry
                // has been seen.
                if(low == -1 || low < abs(itemAccuracyPercentage)){
                    low = abs(itemAccuracyPercentage).roundToInt()
                    lowerDrop = lowDrop
                    lowDrop = dataSnapshot.ref
                }
            }
        }
        // Deletion happens only when the kept difference is under 50; otherwise itemRemoved is
        // called at once with nothing deleted.
        if(lowDrop != null && low < 50){
            if(snapshot.childrenCount > 10 && lowerDrop != null){
                // This deletion is not awaited; the callback waits only for lowDrop's removal.
                lowerDrop.ref.removeValue()
            }
            // itemRemoved fires only on success, so a failed removal ends the chain without saving
            // avgScore.
            lowDrop.ref.removeValue().addOnSuccessListener {
                average.itemRemoved()
            }
        } else {
            average.itemRemoved()
        }
    }

    /**
     * Works synchronously on the given snapshot: it sums the fields of every result entry and
     * divides by their count, then calls back at once. Example: scores 600 and 800 give 700. With
     * no entries, 0/0 makes every field NaN.
     */
    fun getAverage(snapshot: DataSnapshot, average: AverageReceived) {


        val dRate = leaderFastModel(0.0f,0.0f, 0.0f)
        var count = 0
        for (dataSnapshot in snapshot.children) {
            if(dataSnapshot.key != "model" && dataSnapshot.key != "avgScore"){
                // DataSnapshot.value of an entry is a Map, and its toString form is parsed by Gson
                // into the model.
                val dRate2 = Gson().fromJson(dataSnapshot.value.toString(),leaderFastModel::class.java)

                dRate.dropRate += dRate2.dropRate
                dRate.score += dRate2.score
                dRate.total += dRate2.total
                count++
            }
        }
        dRate.dropRate = dRate.dropRate / count
        dRate.score = dRate.score / count
        dRate.total = dRate.total / count

        average.average(dRate)
    }

    /**
     * Mutable fields so getAverage can add into one instance; Gson fills them by the names
     * dropRate, score and total.
     */
    data class leaderFastModel(var dropRate : Float, var score : Float, var total : Float)

    /**
     * Both callbacks have empty defaults, so callers override only the one they wait for.
     */
    interface AverageReceived {
        fun average(drate: leaderFastModel) {}
        fun itemRemoved() {}
    }


    companion object {
        /**
         * Time of the latest onStart, in milliseconds.
         */
        var initTime :Long = 0

        /**
         * If AdUtils.bought is 0 and a rewarded interstitial is loaded, it shows the ad and calls
         * exit.onExit after the ad is dismissed or fails to show, reloading ads either way;
         * otherwise it calls exit.onExit at once.
         */
        @JvmStatic
        fun onBackExitOnTest(activity :Activity,exit: onBackExit) {

            if (AdUtils.bought == 0 && AdUtils.TestRewardedInterstitialAd!= null) {

                // The callback is set before show so it applies to this showing.
                AdUtils.TestRewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback(){
                    override fun onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent()
                        AdUtils.loadStartAdByType(activity, StartActivity.RINSList)
                        exit.onExit()
                    }
                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        super.onAdFailedToShowFullScreenContent(p0)
                        AdUtils.loadStartAdByType(activity, StartActivity.RINSList)
                        exit.onExit()
                    }
                }
                AdUtils.TestRewardedInterstitialAd?.show(activity) {}

            } else {
                exit.onExit()
            }


        }

        interface onBackExit{
            fun onExit()
        }
    }






    /**
     * While the test is running, back opens a prompt: continuing only shows a toast, and leaving
     * goes through onBackExitOnTest and then finish.
     */
    override fun onBackPressed() {
        if (!testFinished) {
            Utils.showBackPressMessage(this@FastTest, object : Utils.AlertResponse {
                override fun positiveResponse() {
                    Utils.toast(this@FastTest, "Test Continued")
                }

                override fun negativeResponse() {
                    onBackExitOnTest(this@FastTest, object : onBackExit{
                        override fun onExit() {
                            finish()
                        }
                    })
                }
            }, "FastTest")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * One status view per worker thread, looked up only in test mode.
     */
    var tv1: TextView? = null
    var tv2: TextView? = null
    var tv3: TextView? = null
    var tv4: TextView? = null
    var tv5: TextView? = null
    var tv6: TextView? = null
    /**
     * Two modes: with extras, it shows a saved result and its online comparison; without them, it
     * prepares the live test views, and onStart starts the test.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fast_test)

        OldAdUtils.adChoicesFetch(findViewById<FrameLayout>(R.id.include2), this@FastTest, lifecycle)


        deviceDetailsModel = DeviceNameFinder.getDeviceDataInPref(this)


        // Any extras select review mode; this Bundle's "time" string must name a saved SCORE_
        // file.
        if (intent != null && intent.extras != null) {
            findViewById<View>(R.id.fast_home_btn).setOnClickListener { finish() }
            val bundle = intent.extras
            val timestamp = bundle!!.getString("time")
            findViewById<View>(R.id.score_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.test_layout).visibility = View.GONE
            val finpref = getSharedPreferences("SCORE_" + timestamp, MODE_PRIVATE)
            // Missing keys show "0".
            val score = finpref.getString("score", "0").toString()
            val time = finpref.getString("total", "0").toString()
            val drate = finpref.getString("dropRate", "0").toString()
            val dura = finpref.getString("dropa", "0")
            val durb = finpref.getString("dropb", "0")
            val durc = finpref.getString("dropc", "0")
            val durd = finpref.getString("dropd", "0")
            val dropA = findViewById<TextView>(R.id.drop_1_tv)
            val dropB = findViewById<TextView>(R.id.drop_2_tv)
            val dropC = findViewById<TextView>(R.id.drop_3_tv)
            val dropD = findViewById<TextView>(R.id.drop_4_tv)
            val scoreTV = findViewById<TextView>(R.id.fast_score_tv)
            val timeTV = findViewById<TextView>(R.id.fast_time_tv)
            val drateTV = findViewById<TextView>(R.id.fast_drop_rate_tv)
            dropA.text = dura
            dropB.text = durb
            dropC.text = durc
            dropD.text = durd
            scoreTV.text = score
            timeTV.text = time
            drateTV.text = drate
            // The formatted times are turned back into numbers so the map can be compared with
            // avgScore.
            val timelong = Utils.timeToLong(time)
            val dratelong = Utils.timeToLong(drate)
            currentResultMap["score"] = score.toFloat()
            currentResultMap["total"] = timelong.toFloat()
            currentResultMap["dropRate"] = dratelong.toFloat()
            phoneReference().addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // With no avgScore, value is null, its string is "null", and Gson returns null
                    // for it, which leads to the else branch.
                    val onlineValue = Gson().fromJson(snapshot.child("avgScore").value.toString(), leaderFastModel::class.java)
                    if (onlineValue != null) {
                        showOnlineResults(
                            onlineValue
                        )
                    } else {
                        // pref must be set before continueAfterAverage, which writes notshown into
                        // it.
                        pref = finpref
                        getAverage(snapshot, object :
                            AverageReceived {
                                override fun average(dRate: leaderFastModel) {
                                    continueAfterAverage(snapshot, dRate)
                                }
                                override fun itemRemoved() {
                                }

                            })
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        } else {
            Utils.fullb(window, supportActionBar, "Fast Test", this, true)
            // Level at test start, the base for the final drop in the receiver.
            startpct = Utils.getBatteryLevel(applicationContext)


            bleveltv = findViewById(R.id.blevel_info)

            tv1 = findViewById(R.id.tv1)
            tv2 = findViewById(R.id.tv2)
            tv3 = findViewById(R.id.tv3)
            tv4 = findViewById(R.id.tv4)
            tv5 = findViewById(R.id.tv5)
            tv6 = findViewById(R.id.tv6)
            temptv = findViewById(R.id.btemp)
            // Logs the start of the test with the starting level; any analytics failure is
            // ignored.
            val bundle = Bundle()
            bundle.putString("testType", "FAST")
            bundle.putString("testStartPCT", "${Utils.getBatteryLevel(this)}")
            try {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("test", bundle)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * One try covers every step, so if an earlier unregister throws, the later steps are skipped.
     * After the receiver has unregistered itself at the end of a test, stopped is already true.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(timeChangeReceiver)
            unregisterReceiver(batteryReceiver)
            for (thread in threadList){
                try {
                    thread.interrupt()
                } catch (ignored : Exception){

                }
            }
            stopped = true
        } catch (ignored: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
        // Review mode registers no receivers and starts no threads.
        if (intent != null && intent.extras != null) {
            return
        }

        // The target level is this many points below the level at the first start; a return to
        // the app keeps it. runsum sets it again when its threads start.
        if (!started) limit = (Utils.getBatteryLevel(applicationContext) - MainActivityOld.diff).toFloat()
        // A new array on each onStart; threads already running keep the array they were given.
        batteryPct  = floatArrayOf(Utils.getBatteryLevel(applicationContext).toFloat())
        initTime = System.currentTimeMillis()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        // Receivers are registered on each onStart.
        try {
            registerReceiver(timeChangeReceiver, intentFilter)
            registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("error A_basic" + e.localizedMessage)
        }
        startTest(
            applicationContext,
            tv1,
            tv2,
            tv3,
            tv4,
            tv5,
            tv6, this
        )
    }

    /**
     * Runs only once per instance. If the charger is connected, it only shows a toast, and since
     * started is already true, later onStart calls do not retry.
     */
    private fun startTest(
        context: Context,
        tv1: TextView?,
        tv2: TextView?,
        tv3: TextView?,
        tv4: TextView?,
        tv5: TextView?,
        tv6: TextView?, activity: Activity
    ) {
        if (started) return
        started = true

        if (Utils.isCharging(context)) Utils.toast(
            activity,
            "Please Remove Charger to a benchmarking"
        ) else {
            // Six threads share batteryPct, each writing to its own status view.
            runsum(batteryPct, tv1, 1)
            runsum(batteryPct, tv2, 2)
            runsum(batteryPct, tv3, 3)
            runsum(batteryPct, tv4, 4)
            runsum(batteryPct, tv5, 5)
            runsum(batteryPct, tv6, 6)
        }
    }

    /**
     * All threads share the batteryPct array and the runCount counter. Each one resets limit and
     * timestart, so the last thread to start sets both.
     */
    private fun runsum(batteryPct: FloatArray, textView: TextView?, threadNumber: Int) {
        val thread = Thread {
            // UI work is posted to the main thread because views must not be touched from a
            // worker.
            runOnUiThread {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar.progress = 0
                textView!!.text = String.format(
                    Locale.ENGLISH,
                    "Thread number %d Run number - 0",
                    threadNumber
                )
            }
            // Each thread sets limit from the shared level when it starts, overwriting the value
            // set in onStart.
            limit = batteryPct[0] - MainActivityOld.diff
            timestart = System.currentTimeMillis()
            // Keep summing 1..10,000,000 until the battery has dropped to the limit
            while (batteryPct[0].toInt() > limit.toInt() && !stopped) {
                batteryPct[0] = Utils.getBatteryLevel(applicationContext).toFloat()
                var n: Long = 1
                var sum : Long= 0
                // The full sum is 50,000,005,000,000, which fits in Long.
                while (n <= 10000000L) {
                    sum += n
                    // Five updates per sum, with progress values 200, 400, 600, 800 and 1000.
                    if (n % 2000000L == 0L) {
                        val progressvalue = (n / 10000000.0 * 1000).toInt()
                        // The lambda needs a fixed copy because sum keeps changing in the loop.
                        val finalSum : Long = sum
                        runOnUiThread {
                            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                            progressBar.progress = progressvalue
                            textView!!.text = String.format(
                                Locale.ENGLISH,
                                "Thread number %d Run number - %d",
                                threadNumber,
                                runCount[0]
                            )
                            val sumtv = findViewById<TextView>(R.id.finalSum)
                            sumtv.text = String.format(Locale.ENGLISH, "SUM - %d", finalSum)
                        }
                    }
                    n++
                }
                // Six threads increment the counter, so the lock keeps increments from being lost.
                synchronized(runCount) { runCount[0]++ }
            }
        }
        // Kept so onDestroy can interrupt the thread.
        threadList.add(thread)
        thread.start()

    }
}
