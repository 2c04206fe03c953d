/*
 * Shows how this device's battery test results compare with stored results. One column is filled
 * from a Firebase Realtime Database record keyed by the device maker and model, and the other from
 * local SharedPreferences files whose names start with SCORE_. A fixed label column and both value
 * columns list the same six rows: average score, average time, max score, min score, max time and
 * min time. Each column, once filled, calls calculate with an incremented shared counter, and only
 * the second such call compares the two average times to pick a verdict, icon and status text. The
 * single-element double arrays carry the numbers between onCreate, the database callback and
 * calculate, and a button can start a new classic test after battery, charger, network and
 * permission checks.
 */
package com.norravo.batterybenchmark.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.model.leader_model
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.batterybenchmark.utils.blevelmonitor
import com.norravo.batterybenchmark.utils.utilsKt
import java.io.File
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ScoreboardActivity : AppCompatActivity() {

    /**
     * Both are nullable and are only touched through safe calls, so a layout lacking these views
     * skips the icon and health-button updates instead of failing.
     */
    var batteryIcon: ImageView? = null
    var healthInit: Button? = null
    /**
     * Assigned in onCreate before calculate can read it; calculate shows it only when there is
     * nothing to compare.
     */
    lateinit var doATest: Button
    /**
     * Single-element arrays act as mutable holders written from the database callback and the
     * offline loop. The on* values come from the online record and feed the deviation band in
     * calculate, while the off* values are local running sums, minimums and maximums, all starting
     * at 0.0.
     */
    val avgscore = doubleArrayOf(0.0)
    val avgtime = doubleArrayOf(0.0)
    val offavgtime = doubleArrayOf(0.0)
    val offavgscore = doubleArrayOf(0.0)
    val offmaxscore = doubleArrayOf(0.0)
    /**
     * For the minimums, 0.0 doubles as the not-yet-set marker: the offline loop seeds the value
     * with the first parsed number and then keeps the smaller one.
     */
    val offminscore = doubleArrayOf(0.0)
    val offmaxtime = doubleArrayOf(0.0)
    val offmintime = doubleArrayOf(0.0)
    val onmaxscore = doubleArrayOf(0.0)
    val onminscore = doubleArrayOf(0.0)
    val onmaxtime = doubleArrayOf(0.0)
    val onmintime = doubleArrayOf(0.0)

    /**
     * Clears the shared showAds flag, which classicTestStart sets to true, before leaving the
     * screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MainActivityOld.showAds = false
        finish()
    }

    /**
     * Styles a label or value cell as a single marquee line, which scrolls only while the view is
     * selected, hence isSelected. A gravity of -1 leaves gravity unchanged. Layout params are
     * replaced only when none of width, height and weight is -1, so cells built with -1, -1, -1f
     * keep whatever params addView gives them. Text is 13 sp, and padding is 10 px on every side.
     */
    private fun changev(
        view: TextView,
        text: String,
        gravity: Int,
        width: Int,
        height: Int,
        weight: Float
    ) {
        view.text = text
        view.isSingleLine = true
        view.ellipsize = TextUtils.TruncateAt.MARQUEE
        view.isSelected = true
        if (gravity != -1) {
            view.gravity = gravity
        }
        view.textSize = 13f
        if (width != -1 && height != -1 && weight != -1f) {
            view.layoutParams = LinearLayout.LayoutParams(width, height, weight)
        }
        view.setPadding(10, 10, 10, 10)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scoreboard)
        OldAdUtils.adChoicesFetch(
            findViewById(R.id.include2),
            this,
            lifecycle
        )
        Utils.setAB(supportActionBar, this)
        // Used in the heading only when the online record has no model field.
        val dname = Build.MANUFACTURER + " " + Build.MODEL
        val modelTv = findViewById<TextView>(R.id.dname)
        val appid = packageName
        // Builds the database key from maker and model, removing every space (including the
        // trailing one), hyphen and dot and lower-casing the rest. For maker "Maker" and model
        // "AB-1.2 C", the key is "makerab12c".
        val deviceKey =
            (Build.MANUFACTURER + " " + Build.MODEL + " ").replace(" ".toRegex(), "")
                .replace("-".toRegex(), "").lowercase(Locale.getDefault()).replace("\\.".toRegex(), "")
        val progressBar = findViewById<ProgressBar>(R.id.pbar)
        val status = findViewById<TextView>(R.id.status)
        val verdict = findViewById<TextView>(R.id.verdict)
        batteryIcon = findViewById(R.id.battery_icon_imv)
        healthInit = findViewById(R.id.health_initiate_btn)
        doATest = findViewById(R.id.doATest)
        doATest.setOnClickListener { classicTestStart() }
        val ll = findViewById<LinearLayout>(R.id.guidell)
        val onlinell = findViewById<LinearLayout>(R.id.onlinell)
        val offlinell = findViewById<LinearLayout>(R.id.offlinell)
        // Two fixed decimals, so 1234.5 formats as 1234.50.
        val df = DecimalFormat("0.00")
        val t1 = TextView(this)
        val t2 = TextView(this)
        val t3 = TextView(this)
        val t4 = TextView(this)
        val t5 = TextView(this)
        val t6 = TextView(this)
        // With width -1, changev leaves layout params alone here, so text, START gravity, size and
        // padding are the only per-label settings applied.
        changev(t1, "Score - ", Gravity.START, -1, -2, 1f)
        changev(t2, "Time - ", Gravity.START, -1, -2, 1f)
        changev(t3, "Max Score - ", Gravity.START, -1, -2, 1f)
        changev(t4, "Min Score - ", Gravity.START, -1, -2, 1f)
        changev(t5, "Max Time - ", Gravity.START, -1, -2, 1f)
        changev(t6, "Min Time - ", Gravity.START, -1, -2, 1f)
        ll.addView(t1)
        ll.addView(t2)
        ll.addView(t3)
        ll.addView(t4)
        ll.addView(t5)
        ll.addView(t6)
        //all initialised
        var checkCount = 0
        // A one-slot holder that lets the anonymous listener store the record's model value.
        val model = arrayOfNulls<Any>(1)
        // Reads once from the path package-name/leader/deviceKey, where the package name has dots
        // turned into underscores and is lower-cased, so com.example.app becomes com_example_app.
        // The reply reaches the listener asynchronously, while the offline block below runs
        // directly in onCreate.
        database.getReference(appid.replace("\\.".toRegex(), "_").lowercase(Locale.getDefault()))
            .child("leader").child(deviceKey)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing record, or one with fewer than seven children, counts as no online
                    // result. calculate is not called on this path, so the shared counter never
                    // reaches 2.
                    if (dataSnapshot.value == null || dataSnapshot.childrenCount < 7) {
                        online_hide(progressBar, verdict, onlinell, "Nothing Found on Our database for this device")
                    } else {
                        // Mapping to leader_model may give null. That case, and any null min or
                        // max field, also ends in online_hide.
                        val leaderModel = dataSnapshot.getValue(leader_model::class.java)
                        if (leaderModel != null) {
                            val mins = leaderModel.minscore
                            val mint = leaderModel.mintime
                            val maxs = leaderModel.maxscore
                            val maxt = leaderModel.maxtime
                            if (mins == null || mint == null || maxs == null || maxt == null) {
                                online_hide(
                                    progressBar,
                                    verdict,
                                    onlinell,
                                    "Nothing Found on Our database for this device"
                                )
                            } else {
                                // Values are concatenated into strings before parsing, so a
                                // missing child reaches getADouble as the text "null".
                                avgscore[0] = leaderboard.getADouble("" + dataSnapshot.child("score").value)
                                avgtime[0] = leaderboard.getADouble("" + dataSnapshot.child("time").value)
                                if (onminscore[0] == 0.0)
                                    onminscore[0] = leaderboard.getADouble("" + mins)
                                if (onmintime[0] == 0.0)
                                    onmintime[0] = leaderboard.getADouble("" + mint)
                                // Online extremes are rounded to whole numbers before display and
                                // before calculate uses onmintime and onmaxtime for the band, so
                                // 4999.6 becomes 5000.0.
                                onmaxscore[0] = Math.round(leaderboard.getADouble("" + maxs)).toDouble()
                                onminscore[0] = Math.round(leaderboard.getADouble("" + mins)).toDouble()
                                onmaxtime[0] = Math.round(leaderboard.getADouble("" + maxt)).toDouble()
                                onmintime[0] = Math.round(leaderboard.getADouble("" + mint)).toDouble()
                                progressBar.visibility = View.GONE
                                // Online cells are added in label order. The first two show the
                                // record's score and time children, with two decimals and through
                                // Utils.LongToTime.
                                val t11 = TextView(applicationContext)
                                changev(
                                    t11,
                                    "%s Points".format(df.format(avgscore[0])),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                onlinell.addView(t11)
                                val t21 = TextView(applicationContext)
                                changev(
                                    t21,
                                    Utils.LongToTime(avgtime[0]),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                // The tag lets calculate find this online average-time cell and
                                // parse its text back into a number as time2.
                                t21.tag = "time"
                                onlinell.addView(t21)
                                val t3 = TextView(applicationContext)
                                val t4 = TextView(applicationContext)
                                changev(
                                    t3,
                                    "%s Points".format(df.format(onmaxscore[0])),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                changev(
                                    t4,
                                    "%s Points".format(df.format(onminscore[0])),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                onlinell.addView(t3)
                                onlinell.addView(t4)
                                val t5 = TextView(applicationContext)
                                val t6 = TextView(applicationContext)
                                changev(
                                    t5,
                                    Utils.LongToTime(onmaxtime[0]),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                changev(
                                    t6,
                                    Utils.LongToTime(onmintime[0]),
                                    Gravity.CENTER,
                                    -1,
                                    -1,
                                    -1f
                                )
                                onlinell.addView(t5)
                                onlinell.addView(t6)
                                // The record's model field, when present, names the device in the
                                // heading instead of the local maker and model.
                                model[0] = dataSnapshot.child("model").value
                                modelTv.visibility = View.VISIBLE
                                if (model[0] != null)
                                    modelTv.text =
                                        "Battery Health Via Online Comparison of \n%s".format(
                                            model[0]
                                        )
                                else
                                    modelTv.text =
                                        "Battery Health Via Online Comparison of \n%s".format(dname)
                                // If the offline block has already called calculate with 1, this
                                // call passes 2 and triggers the comparison.
                                calculate(
                                    ++checkCount,
                                    onlinell,
                                    offlinell,
                                    status,
                                    verdict
                                )
                                // The column is made visible only after its cells are added.
                                // online_hide uses INVISIBLE instead, which keeps the column's
                                // space in the layout.
                                onlinell.visibility = View.VISIBLE
                            }
                        } else {
                            online_hide(progressBar, verdict, onlinell, "Nothing Found on Our database for this device")
                        }
                    }
                }

                // A cancelled read is handled like a missing record, but with a different verdict
                // text.
                override fun onCancelled(databaseError: DatabaseError) {
                    online_hide(progressBar, verdict, onlinell, "Error Occured")
                }
            })
        // Lists the shared_prefs directory beside the app's files directory. listFiles returns
        // null if the directory cannot be listed, and then the offline column stays empty and
        // calculate is never called from here.
        val f = File(applicationContext.filesDir.parent + "/shared_prefs")
        val files = f.listFiles()
        if (files != null) {
            // These four are the min-time, max-time, max-score and min-score cells. They are
            // restyled on every accepted entry, so they end up holding the final extremes, and
            // they stay blank if no entry is accepted.
            val t11 = TextView(applicationContext) //min
            val t2 = TextView(applicationContext) //max
            val t3 = TextView(applicationContext)
            val t4 = TextView(applicationContext)
            var offlineCount = 0.0
            // The loop runs only when the directory reports a positive length.
            if (f.length() > 0) {
                for (file in files) {
                    if (file != null) {
                        if (file.name.startsWith("SCORE_")) {
                            // Each SCORE_ file is opened as a preferences file by its name without
                            // the .xml suffix, and its time and score are read as strings.
                            val data =
                                getSharedPreferences(file.name.replace(".xml", ""), MODE_PRIVATE)
                            val time = data.getString("time", null)
                            val score = data.getString("score", null)
                            // A stored "NaN" parses to NaN and is skipped, and so is the text
                            // "null", before parsing. Any other non-numeric string makes
                            // toFloat() throw.
                            if (time != null && score != null && !time.equals("null", ignoreCase = true) && !score.equals("null", ignoreCase = true) && !time.toFloat().isNaN() && !score.toFloat().isNaN()) {
                                if (!time.equals("null", ignoreCase = true)) {
                                    // With times 3000 then 5000, the first entry seeds min to
                                    // 3000. Max goes from 3000 to 5000, min stays at 3000, and the
                                    // sum reaches 8000 for the average below.
                                    if (offmintime[0] == 0.0)
                                        offmintime[0] =leaderboard.getADouble(time)
                                    offavgtime[0] += time.toFloat().toDouble(); offmaxtime[0] = max(offmaxtime[0], leaderboard.getADouble(time))
                                    offmintime[0] = min(offmintime[0], leaderboard.getADouble(time))
                                    changev(t2, Utils.LongToTime(offmaxtime[0]), Gravity.CENTER, -1, -1, -1f)
                                    changev(t11, Utils.LongToTime(offmintime[0]), Gravity.CENTER, -1, -1, -1f)
                                }
                                if (!score.equals("null", ignoreCase = true)) {
                                    // Scores follow the same seeding rule as times. A first score
                                    // of 0 leaves the minimum at 0.0, so the next accepted score
                                    // seeds it.
                                    if (offminscore[0] == 0.0)
                                        offminscore[0] = leaderboard.getADouble(score)
                                    offavgscore[0] += score.toFloat().toDouble(); offmaxscore[0] = max(offmaxscore[0], leaderboard.getADouble(score))
                                    offminscore[0] = min(offminscore[0], leaderboard.getADouble(score))
                                    changev(
                                        t3,
                                        "%s Points".format(df.format(offmaxscore[0])),
                                        Gravity.CENTER,
                                        -1,
                                        -1,
                                        -1f
                                    )
                                    changev(
                                        t4,
                                        "%s Points".format(df.format(offminscore[0])),
                                        Gravity.CENTER,
                                        -1,
                                        -1,
                                        -1f
                                    )
                                }
                                offlineCount++ //no of times plus offline tests
                            }
                        }
                    }
                }
            }
            val t22 = TextView(applicationContext)
            val t32 = TextView(applicationContext)
            // Tagged so calculate reads this offline average time as time1.
            t32.tag = "time"
            // offlineCount counts only the entries that passed the checks above. With none, 0.0 / 0.0 is NaN
            // and the row shows "No Offline Result". Two tests of 3000 and 5000 give 4000.
            val offAvgTime = offavgtime[0] / offlineCount
            if (!offAvgTime.isNaN()) changev(
                t32,
                Utils.LongToTime(offAvgTime),
                Gravity.CENTER,
                -1,
                -1,
                -1f
            ) else changev(
                t32, "No Offline Result", Gravity.CENTER, -1, -1, -1f
            )
            val offAvgScore = offavgscore[0] / offlineCount
            if (!offAvgScore.isNaN()) changev(
                t22, "%s Points".format(
                    df.format(
                        offAvgScore
                    )
                ), Gravity.CENTER, -1, -1, -1f
            ) else changev(
                t22, "No Offline Result", Gravity.CENTER, -1, -1, -1f
            )
            // t2 holds the max time and t11 the min time, so the last two rows line up with the
            // Max Time and Min Time labels.
            offlinell.addView(t22)
            offlinell.addView(t32)
            offlinell.addView(t3)
            offlinell.addView(t4)
            offlinell.addView(t2) //max
            offlinell.addView(t11) //min
            // This runs inside onCreate. When it passes 1, calculate only shows the checking text,
            // and the online callback's call completes the pair.
            calculate(++checkCount, onlinell, offlinell, status, verdict)
        }
        // A tap opens the leaderboard screen.
        findViewById<View>(R.id.leaders)
            .setOnClickListener { startActivity(Intent(this@ScoreboardActivity, leaderboard::class.java)) }
        // A long press opens MainActivityNew, and returning true marks the event as handled.
        findViewById<View>(R.id.leaders).setOnLongClickListener {
            startActivity(Intent(this@ScoreboardActivity, MainActivityNew::class.java))
            true
        }
    }

    /**
     * Ends the online side without results. It hides the spinner, shows a toast and writes the
     * given text into verdict, replacing any checking text set by an earlier calculate call.
     * Because calculate is not called afterwards, the comparison never runs for this screen.
     */
    private fun online_hide(
        progressBar: ProgressBar,
        verdict: TextView,
        onlinell: LinearLayout,
        text: String
    ) {
        progressBar.visibility = View.GONE
        Utils.toast(this, "No Online Results found")
        verdict.text = text
        onlinell.visibility = View.INVISIBLE
    }

    /**
     * Compares the offline average time (time1) with the online one (time2) once both columns have
     * reported, judged by callCount rather than by which side finished. Both times are read back
     * from the "time"-tagged cells through Utils.timeToLong, so any exception from parsing a
     * cell's text ends in the catch and shows the error verdict.
     */
    private fun calculate(
        callCount: Int,
        onlinell: LinearLayout,
        offlinell: LinearLayout,
        status: TextView,
        verdict: TextView
    ) {
        if (callCount >= 2) {//2 means both are executed
            val t2 = offlinell.findViewWithTag<TextView>("time")
            val t22 = onlinell.findViewWithTag<TextView>("time")
            // If either tagged cell is missing, the screen is left unchanged.
            if (t2 != null && t22 != null) {
                try {
                    val time1 = Utils.timeToLong(
                        t2.text.toString()
                    ).toDouble()
                    val time2 = Utils.timeToLong(
                        t22.text.toString()
                    ).toDouble()
                    val diff = time1 - time2
                    // The band averages how far the online average sits above the online minimum
                    // and below the online maximum, each as a percent. With average 4000, min 3000
                    // and max 5000, the band is (1000/4000*100 + 1000/5000*100)/2 = (25 + 20)/2 =
                    // 22.5.
                    val bandPercentage =
                        (abs((time2 - onmintime[0]) / time2 * 100 + (onmaxtime[0] - time2) / onmaxtime[0] * 100) / 2)
                    // Offline 4400 against online 4000 gives diff 400 and recovery 400/4400*100 ≈
                    // 9.09, which is inside ±22.5. Both values are computed before the zero check,
                    // and double division by zero yields Infinity or NaN rather than throwing.
                    val recoveryPercentage = (diff / time1 * 100)
                    var verdicts = ""
                    // With either average at zero, nothing is compared. verdicts stays empty, so
                    // status keeps its text, and the test button is offered instead.
                    if (time1 == 0.0 || time2 == 0.0) {
                        batteryIcon?.setImageDrawable(null)
                        verdict.text =
                            "Nothing to Compare\nPlease Perform Some tests to get some result"
                        verdict.setTextColor(Color.BLACK)
                        healthInit?.visibility = View.GONE
                        doATest.visibility = View.VISIBLE
                    } else {
                        val time = Utils.LongToTime(abs(diff))
                        val percentage = Math.round(recoveryPercentage)
                        // Inside the band, the text only reports the direction. Outside it, a diff
                        // above bandPercentage picks the healthier text: offline 5600 against
                        // online 4000 gives diff 1600 and recovery ≈ 28.6. Any other case, such as
                        // offline 3000 with recovery ≈ -33.3, picks the weaker text.
                        if (recoveryPercentage < bandPercentage && recoveryPercentage > -bandPercentage) {
                            //if its normal in other results
                            if (recoveryPercentage < 0)
                                verdicts =
                                    "Your Device got a time " + time + " or " + percentage + "% less than the Online Average, therefore your battery is normal with the other results"
                            else
                                verdicts =
                                    "Your Device got a time " + time + " or " + percentage + "% more than the Online Average, therefore your battery is normal with the other results"
                        } else if (diff > bandPercentage) {
                            verdicts =
                                "Your Device got a time " + time + " or " + percentage + "% more than the Online Average, therefore your battery is healthier than the average"
                        } else {
                            verdicts =
                                "Your Device got a time " + time + " or " + percentage + "% less than the Online Average, therefore your battery is weaker than the average"
                        }
                        // The icon and verdict depend on recovery alone. Below -band gives a
                        // warning and a button that reopens MainActivityNew with startHealth set,
                        // below +band gives good_icon, and at or above +band gives great_icon.
                        // With a 22.5 band, -33.3 warns, 9.09 is good and 28.6 is great.
                        if (recoveryPercentage < -bandPercentage) {
                            batteryIcon?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.warning_icon
                                )
                            )
                            verdict.text =
                                "Please Use the Battery HealthTest to Check more Throughly"
                            verdict.setTextColor(Color.parseColor("#C62828"))
                            healthInit?.visibility = View.VISIBLE
                            // The click finishes this screen first, then starts MainActivityNew
                            // with startHealth true.
                            healthInit?.setOnClickListener {
                                finish()
                                startActivity(
                                    Intent(
                                        this@ScoreboardActivity,
                                        MainActivityNew::class.java
                                    ).putExtra("startHealth", true)
                                )
                            }
                        } else if (recoveryPercentage < bandPercentage) {
                            batteryIcon?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.good_icon
                                )
                            )
                            verdict.text = "Normal Battery Condition Nothing to Worry About"
                            verdict.setTextColor(Color.parseColor("#4CAF50"))
                            healthInit?.visibility = View.GONE
                        } else {
                            batteryIcon?.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this,
                                    R.drawable.great_icon
                                )
                            )
                            verdict.text = "Great Battery Condition"
                            verdict.setTextColor(Color.parseColor("#1B5E20"))
                            healthInit?.visibility = View.GONE
                        }
                    }
                    // The band is rounded half up in the status line, so 22.5 shows as 23%.
                    // Locale.ENGLISH keeps the number format independent of the device locale.
                    if (verdicts != null && verdicts.trim { it <= ' ' } != "") status.text =
                        String.format(
                            Locale.ENGLISH,
                            "%s, acceptable deviation range is %d%%",
                            verdicts,
                            Math.round(bandPercentage)
                        )
                } catch (e: Exception) {
                    // Any exception while parsing or formatting clears the icon, shows the error
                    // text in red and hides the health button.
                    batteryIcon?.setImageDrawable(null)
                    verdict.text = getString(R.string.error_occured)
                    verdict.setTextColor(Color.RED)
                    healthInit?.visibility = View.GONE
                }
            }
        } else {
            // Fewer than two reports so far: the icon is cleared and the checking text is shown in
            // the primary text color.
            batteryIcon?.setImageDrawable(null)
            verdict.text = getString(R.string.checking) //shown checking when uncalculated
            verdict.setTextColor(ContextCompat.getColor(applicationContext, R.color.primaryTextColor))
        }
    }

    /**
     * Starts a classic test after gates checked in a fixed order: battery above 16%, then not
     * charging, then network, then permissions, so only the first failing condition is reported.
     * Before the checks, it sets MainActivityOld's shared ad flag and test type, and tries to
     * unregister blevelmonitor.receiver. unregisterReceiver throws when the receiver is not
     * registered, and that exception is ignored.
     */
    private fun classicTestStart() {
        Utils.logCustomEvent("clicked", "quicktest", applicationContext)
        MainActivityOld.showAds = true
        MainActivityOld.testType = Utils.CLASSIC
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (e: Exception) {
        }
        if (Utils.getBatteryLevel(applicationContext) > 16) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    // If permissions are missing, the dialog's continue callback re-runs this
                    // whole method, and every gate with it, only when updatePermissions now
                    // reports success. Dismissing the dialog does nothing.
                    if (!utilsKt.updatePermissions(this)) {
                        utilsKt.showPermissionsDialog(this, object : utilsKt.Companion.StartTestListener {
                            override fun continueTest() {
                                if (utilsKt.updatePermissions(this@ScoreboardActivity)) classicTestStart()
                            }

                            override fun dialogDismissed() {}
                        })
                    } else {
                        // YES starts testStartAdActivity through Utils.startA with the CLASSIC
                        // test type, and NO just closes the dialog.
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Confirm your action")
                        // The message is formatted with the battery level minus 16, so at 80% it
                        // receives 64.
                        builder.setMessage(
                            java.lang.String.format(
                                getString(R.string.quick_test_start_string),
                                Utils.getBatteryLevel(applicationContext) - 16
                            )
                        )
                            .setNegativeButton("NO", null)
                            .setPositiveButton(
                                "YES"
                            ) { dialog: DialogInterface?, which: Int ->
                                Utils.startA(
                                    this@ScoreboardActivity,
                                    Intent(
                                        this@ScoreboardActivity,
                                        testStartAdActivity::class.java
                                    )
                                        .putExtra("testType", Utils.CLASSIC)
                                )
                            }
                        val dialog = builder.create()
                        dialog.show()
                    }
                } else {
                    Utils.toast(this, "Please turn on Mobile Data or WIFI")
                }
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please charge more than 16%")
        }
    }

    /**
     * Only the first permission and the first result in the arrays are examined.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("texts", "onRequestPermissionsResult: On Req Perm " + utilsKt.updatePermissions(this))
        // An interrupted request delivers empty arrays, which leave nothing to log or record.
        if (permissions.isEmpty() || grantResults.isEmpty()) return
        // Logs the first permission name with an _Allowed or _Rejected suffix.
        utilsKt.permissionLogging(this, permissions[0] + if (grantResults[0] == PackageManager.PERMISSION_GRANTED) "_Allowed" else "_Rejected")
        val permOptions = getSharedPreferences("permOptions", MODE_PRIVATE)
        // For request code 1, a denial of the first permission is stored as true under that
        // permission's name in the permOptions preferences, written asynchronously by apply.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) permOptions.edit().putBoolean(
            permissions[0],
            true
        ).apply()
    }

    companion object {
        @JvmField
        var database: FirebaseDatabase = FirebaseDatabase.getInstance()
    }
}
