/*
 * Builds a battery health report for one saved test, whose samples are read from a preferences
 * file named from the "time" intent extra. onCreate scans every level key and works out a timing
 * gap per cell. It scores each gap against a reference gap, lays the scores out four to a row,
 * then passes their sum and count to setHealthValues for the summary text and a one-time upload to
 * Firebase Realtime Database. Two optional charts are filled from stored strings when their keys
 * exist. The rest wires Google Play Billing: a donate button through MainActivityNew's shared
 * client, and a paid analysis offer that connects its own client on first click, shows a priced
 * dialog and acknowledges completed purchases in onPurchasesUpdated.
 */
package com.norravo.batterybenchmark.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.devicenamefinder.DeviceNameFinder

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Implements View.OnClickListener for the follow and analyze views, and PurchasesUpdatedListener
 * so the client built in checkBilling reports purchases back here.
 */
class bhealth_result_activity : AppCompatActivity(), View.OnClickListener, PurchasesUpdatedListener {
    var showad=false
    /**
     * Own client for the analysis purchase; null until checkBilling first runs, and separate from
     * MainActivityNew.billingClient used by the donate button.
     */
    private var billingClient:BillingClient?=null
    /**
     * Per-test preferences file "SCORE_<name>", assigned in onCreate before anything reads it.
     */
    lateinit var pref:SharedPreferences
    /**
     * App-wide "APP_DATA" preferences, passed on to the review dialog.
     */
    var global_shared_preferences: SharedPreferences? = null

    /**
     * Assigned only in showDischargingChart, so touching it when "chartVal" is absent throws.
     */
    lateinit var bchart:CombinedChart
    /**
     * Assigned only inside setUpChart, so the same lateinit rule applies when "ampData" is absent.
     */
    lateinit var ampChart:LineChart
    var chargeEntries:MutableList<Entry> = ArrayList()
    val entries = ArrayList<BarEntry>()
    var ampChargeEntries:MutableList<Entry> = ArrayList()
    /**
     * Reference gap per test letter "A" to "G", filled by findMedian in the newer-format branch; 0
     * means that test had no gaps.
     */
    var mode_values:HashMap<String,Long> = HashMap()
    lateinit var ampDataSet:LineDataSet
    /**
     * Set true by checkBilling as soon as a connection attempt starts, not when it succeeds.
     */
    var started=false
    /**
     * Span in seconds between the earliest non-zero sample time and the latest one.
     */
    var duration:Long=0
    var duration_in_text:String? = null

    /**
     * Latest and earliest sample times seen in the key scan, 0 meaning none yet; their difference
     * divided by 1000 becomes duration.
     */
    var end_time:Long=0
    var start_time:Long=0

    /**
     * Test id with any "SCORE_" prefix removed.
     */
    var name:String?=null

    /**
     * Returns the space-split parts of "blevel_<i>" from the given prefs, or null when that key is
     * absent. Example: a stored "a b c" gives three parts.
     */
    fun prefv(i: Int, pref: SharedPreferences): Array<String>? {
        var values: Array<String>? = null
        val key = "blevel_$i"
        if (pref.getString(key, null) != null) {
            val s = pref.getString("blevel_$i", null)
            values = s!!.split(" ").toTypedArray()

        }
        return values
    }
    /**
     * Offers the review prompt at most once per test file: the "reviewed" flag is written with a
     * synchronous commit first, and the dialog runs only when that write succeeds.
     */
    private fun reviewDialog(adb: AlertDialog.Builder){

        val done = pref.getBoolean("reviewed",false)
        if(!done){
            if(pref.edit().putBoolean("reviewed",true).commit()){
                result.showReviewDialog(adb, pref, this,FirebaseAnalytics.getInstance(this),global_shared_preferences)
            }
        }

    }
    /**
     * The key scan has to finish before the health loops, since they read bhm and duration; the
     * billing button is wired last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bhealth_result_layout)
        OldAdUtils.adChoicesFetch(findViewById<FrameLayout>(R.id.include2),this,lifecycle)
        Utils.setAB(supportActionBar,this)
        // Prefixing "" turns a missing extra into the text "null", so a prefs name is always
        // built. Example: extras "SCORE_42" and "42" both open "SCORE_42".
        val time=""+intent.getStringExtra("time")
        name = time.replace("SCORE_","")
        pref= (getSharedPreferences("SCORE_$name", MODE_PRIVATE))
        global_shared_preferences = getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        val adb= AlertDialog.Builder(this)
        // On the first open without a purchase only the "notshown" flag is cleared; the review
        // prompt is tried on later opens, or at once when AdUtils.bought is non-zero.
        if(!pref.getBoolean("notshown",true) || AdUtils.bought != 0 ) {
            reviewDialog(adb)
        } else {

            pref.edit().putBoolean("notshown",false).apply()
        }

        if(supportActionBar != null){
            supportActionBar!!.title = "Battery Health"
        }

        // Each chart is built only when its stored string exists, which is also what assigns
        // ampChart and bchart.
        if(pref.contains("ampData")){
            showAmpChart()
        }

        if(pref.contains("chartVal")){
            showDischargingChart()
        }
        val mll=findViewById<LinearLayout>(R.id.manual_ll)
        // Row being filled with up to four cells; a fresh row replaces it each time it fills.
        var lh = LinearLayout(this)
        lh.orientation = LinearLayout.HORIZONTAL
        val lhp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lh.layoutParams = lhp
        val hm = findViewById<TextView>(R.id.hm)
        // Each cell is a quarter of the screen width less 20 px. Example: 1080 px gives lwidth
        // 1076 and cells 249 px wide. wd is one params object shared by every cell, so margins set
        // on it later apply to all of them.
        val lwidth = resources.displayMetrics.widthPixels - 4
        val wd = LinearLayout.LayoutParams(lwidth / 4 - 20, LinearLayout.LayoutParams.MATCH_PARENT)
        // Maps a level number to its "time" and "test" label, and in the newer format later also
        // to a "diff" gap.
        val bhm = HashMap<Int,HashMap<String,Any>>()
        // Stays true only when no old-style "level_" key is found; a single such key switches the
        // whole report to the old path.
        var withpctvalues = true
        var currenttime:Long=0
        var i = pref.all.keys
        for (s: String in i!!) {

            // Newer format: the value is space-separated, its second part is the time and its last
            // part the test label. "blevel_avg" also matches here but splits to one part, so it
            // adds nothing and never reaches toInt.
            if (s.contains("blevel_")) {
                var x = pref.getString(s, null)
                if (x != null) {
                    var y = x.split(" ")
                    if (y.size > 2) {
                        currenttime = y[1].toLong()
                        bhm[s.replace("blevel_","").toInt()] = hashMapOf("time" to currenttime,
                            "test" to y[y.size- 1])
                    } else {

                        currenttime=0
                    }
                } else {

                    currenttime=0
                }

            }else{

                // Old format: the value is the time itself; the two average keys are excluded so
                // only numbered levels reach toInt.
                if (s.contains("level_") && s!="level_avg" && s!="level_avgpct") {
                    withpctvalues=false
                    var x = pref.getString(s, null)
                    currenttime = ("" + x).toLong()
                    // Old format: every 4 levels belong to one test, labelled 'A', 'B', ...
                    bhm[s.replace("level_","").toInt()] = hashMapOf("time" to currenttime,
                        "test" to (s.replace("level_","").toInt()/4+65).toChar())
                }else{
                    currenttime=0
                }

            }
            // start_time keeps the smallest non-zero time and end_time the largest. Example: times
            // 5000, 0, 3000, 9000 give start 3000, end 9000 and a duration of 6 seconds.
            start_time=if(start_time==0L) currenttime else if(currenttime!=0L) min(currenttime,start_time) else start_time
            end_time=if(end_time!=0L) max(end_time,currenttime) else currenttime
        }
        duration= ((end_time -start_time)/1000)
        duration_in_text=Utils.LongToTime(duration)

        var perc_values =0.0
        var perc_count =0.0

        // Old-format path: gaps between adjacent levels are bucketed, the most common bucket
        // becomes the reference, and each gap is scored against it.
        if(!withpctvalues)
        {
            val bbm=HashMap<Float,Int>()
            var max_time: Long? = null
            var min_time: Long? = null
            // First pass finds the shortest and longest gap, where a gap is the time at key-1
            // minus the time at key; keys without a key-1 neighbour are skipped.
            bhm.forEach {
                var key=it.key
                var value1=bhm[key]
                var value2=bhm[key-1]
                if(value1!=null && value2!=null) {

                    var int1= value1["time"]
                    var int2= value2["time"]
                    if(int1!=null && int2!=null) {
                        // The map holds Any, so times go through their string form to get back to
                        // Long.
                        var diff=("" + int2).toLong() - ("" + int1).toLong()

                        max_time= if(max_time==null) diff else max(diff,max_time!!)
                        min_time= if(min_time==null) diff else min(diff,min_time!!)


                    }
                }



            }
            // Second pass counts buckets: a gap's distance above the shortest, as a percent of the
            // longest, rounded to one decimal. Example: shortest 60000, longest 120000 and gap
            // 90000 give bucket 25.0.
            bhm.forEach {
                var key=it.key
                var value1=bhm[key]
                var value2=bhm[key-1]
                if(value1!=null && value2!=null) {

                    var int1= value1["time"]
                    var int2= value2["time"]
                    if(int1!=null && int2!=null) {
                        var diff=("" + int2).toLong() - ("" + int1).toLong()
                        if(max_time!=null){


                            var logic = Math.round((((diff-min_time!!)*100f)/max_time!!)*10)/10f
                                if(bbm[logic]==null){
                                    bbm[logic]=1
                                }else{
                                    bbm[logic]=1+ bbm[logic]!!
                                }
                        }




                    }
                }



            }
            // The most frequent bucket becomes the reference; on a tie the first one met in
            // HashMap order wins.
            var biggestDuplicate: Int? = null
            var biggestDuplicateKey: Float? = null
            bbm.forEach { (key, value) ->
                if(value!=null){
                if (biggestDuplicate == null || value > biggestDuplicate!!) {
                    biggestDuplicate = value
                    biggestDuplicateKey = key
                }
                    }
            }
            // Third pass scores each gap with the unrounded bucket value, so neighbours of the
            // reference can land slightly above or below it.
            bhm.forEach {
                var key=it.key
                var value1=bhm[key]
                var value2=bhm[key-1]
                if(value1!=null && value2!=null) {

                    var int1= value1["time"]
                    var int2= value2["time"]
                    if(int1!=null && int2!=null) {
                        var diff=("" + int2).toLong() - ("" + int1).toLong()
                        if(max_time!=null && biggestDuplicateKey!=null) {
                            // Health is the cell's bucket value over the reference bucket, times
                            // 100, clamped to 0..100. Example: bucket 40 with reference 50 gives
                            // 80. A reference of 0 (most gaps equal the shortest) leaves every cell
                            // at or above it, so 100.
                            var value= if (biggestDuplicateKey == 0f) 100f else ((diff - min_time!!) * 100f) / max_time!! / biggestDuplicateKey!! * 100f
                            if(value>100){
                                value=100f
                            }
                            if(value<0){
                                value=0f
                            }
                            // Cells whose score is 0, including those clamped up from below 0, are
                            // left out of both the grid and the sum.
                            if (value != 0f) {
                                val tv=TextView(this)
                                tv.text = String.format(
                                    Locale.ENGLISH,
                                    "BLevel - %d%%\n\nHealth - %s%% ",
                                    key,
                                    "" + value.toInt()
                                )
                                tv.textSize=12f
                                tv.background = healthBackground("" + value.toInt())
                                perc_values += value
                                perc_count++
                                tv.setPadding(7, 7, 7, 7)
                                tv.gravity = Gravity.CENTER
                                wd.setMargins(5, 5, 5, 5)
                                tv.layoutParams = wd

                                lh.addView(tv)

                                lh.gravity=Gravity.CENTER
                                // A full row of four is added to the list and a new empty row
                                // takes its place.
                                if (lh.childCount == 4) {
                                    mll.addView(lh, LinearLayout.LayoutParams(lwidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                                    mll.gravity=Gravity.CENTER
                                    lh = LinearLayout(this)
                                    lh.orientation = LinearLayout.HORIZONTAL
                                    lh.showDividers = LinearLayout.SHOW_DIVIDER_END
                                }
                            }


                        }

                    }
                }



            }

            // Adds the last row, which may be partial or empty.
            mll.addView(lh,LinearLayout.LayoutParams(lwidth,-2))
            mll.gravity=Gravity.CENTER
            lh = LinearLayout(this)
            lh.orientation = LinearLayout.HORIZONTAL
            lh.showDividers = LinearLayout.SHOW_DIVIDER_END

           // Sum and count cover only the cells actually shown.
           setHealthValues(perc_values, perc_count, hm)
        } else{
            // Newer format: each level's gap is its own time minus the time at key+1, stored as
            // "diff" on the entry; a level with no key+1 neighbour gets no diff.
            bhm.forEach {
                var key=it.key
                var value1=bhm[key+1]
                var value2=bhm[key]
                if(value1!=null && value2!=null) {

                    var int1=(value1["time"]!=null)
                    var int2=(value2["time"]!=null)
                    if(int1 && int2) {
                        // Both times were stored as Long in the key scan, so these casts hold.
                        var diff=(value2["time"] as Long) - (value1["time"] as Long)
                        bhm[key]?.set("diff", diff)

                    }
                }



            }
            // A reference gap is computed for each test letter A to G; letters with no gaps get 0.
            val list= arrayOf("A", "B", "C", "D", "E", "F", "G")

            for(i1 in 0..6){
                mode_values[list[i1]] = findMedian(list[i1],bhm)
            }

            for (key in bhm.keys) {
                // Each key is read as level 100 - key. The cell is labelled level + 1.
                var level=100-key
                val blevelEntry = bhm[level]
                if (blevelEntry != null) {
                    val test = "" + (blevelEntry["test"])
                    val diff_pct = blevelEntry["diff"]
                    // test is built by concatenation and so never null; a missing label becomes
                    // "null" and finds no reference.
                    if (test!=null  && diff_pct!=null) {

                        var mode_value2 = mode_values[test]

                        if(mode_value2!=null){

                            // Health is the gap over its test's reference, times 100, capped at
                            // 100 but not floored. Example: gap 72000 with reference 90000 gives
                            // 80.
                            var health_val=(
                                    (leaderboard.getADouble(""+diff_pct)/ mode_value2)* 100.0)
                            if(health_val>100){
                                health_val=100.0
                            }
                            if (health_val != 0.0) {
                                val tv=TextView(this)
                                tv.text = String.format(
                                    Locale.ENGLISH,
                                    "Cell\n%d%%\n\nHealth\n%s%% ",
                                    level+1,
                                    "" + health_val.toInt()
                                )
                                tv.textSize=12f

                                tv.background = healthBackground("" + health_val.toInt())
                                tv.setPadding(7, 7, 7, 7)
                                tv.gravity = Gravity.CENTER
                                tv.layoutParams = wd
                                perc_values += health_val
                                perc_count++
                                wd.setMargins(5, 5, 5, 5)
                                lh.addView(tv)

                                lh.gravity=Gravity.CENTER
                                if (lh.childCount == 4) {
                                    mll.addView(lh, LinearLayout.LayoutParams(lwidth, LinearLayout.LayoutParams.WRAP_CONTENT))
                                    mll.gravity=Gravity.CENTER
                                    lh = LinearLayout(this)
                                    lh.orientation = LinearLayout.HORIZONTAL
                                    lh.showDividers = LinearLayout.SHOW_DIVIDER_END
                                }
                            }


                        }

                    }
                }

            }

            // Adds the last row, which may be partial or empty, then averages the shown cells.
            mll.addView(lh,LinearLayout.LayoutParams(lwidth,-2))
            mll.gravity=Gravity.CENTER
            lh = LinearLayout(this)
            lh.orientation = LinearLayout.HORIZONTAL
            lh.showDividers = LinearLayout.SHOW_DIVIDER_END
            setHealthValues(perc_values, perc_count, hm)

        }
        // The remove-ads button uses the billing client held by MainActivityNew; it is hidden when
        // that client is absent or not ready, and relabelled for donations once AdUtils.bought is
        // positive.
        var b=findViewById<Button>(R.id.remove_ads)

        val billingClient=MainActivityNew.billingClient

        if(billingClient!=null) {
            // Local value that shadows the started field used by checkBilling.
            var started = billingClient.isReady
            if(AdUtils.bought>0){

                b.text = "Donate For Development"
            }


            if (started){
                b.setOnClickListener {
                    MainActivityNew.continueDonate(MainActivityNew.params,applicationContext,this)
                }
            }
            else{
                b.visibility= View.GONE

            }
        }else{
            b.visibility= View.GONE

        }
    }

    /**
     * Averages the shown cell scores, writes the summary text and stores the average as
     * "blevel_avg". Only the first run for a test, while that key is absent, also pushes the
     * result online; a stored "0" is overwritten without a second upload.
     */
    private fun setHealthValues(
        perc_values: Double,
        perc_count: Double,
        hm: TextView
    ) {
        val avgbhealth = perc_values / perc_count
        // Pattern "0.00" keeps two decimals, so 87.456 becomes "87.46"; the decimal separator
        // follows the default locale.
        val prec = DecimalFormat("0.00")
        val perc_val = prec.format(avgbhealth)
        setInitTV(hm, avgbhealth, prec)
        val storedAvg = pref.getString("blevel_avg", null)
        if (storedAvg == null) {
            val model = Build.MANUFACTURER + " " + Build.MODEL + " "
            val device = DeviceNameFinder.getDeviceDataInPref(this)
            val txt = device?.calculatedName?.toString() ?: model
            // Spaces, hyphens and dots are removed and the text lowercased. Example: "Acme X-1
            // 2.0" becomes "acmex120".
            val dbname = txt.replace(Regex(" "), "").replace(Regex("-"), "").lowercase().replace(Regex("\\."),"")
            val map = HashMap<String, String>()
            map["health"] = perc_val
            map["time"] = duration_in_text.toString()
            // The entry path is the package name with dots turned to underscores and lowercased,
            // then "leader_bhealth", the device key and a new push id holding the health and time
            // text.
            val db = FirebaseDatabase.getInstance().getReference(
                packageName.replace(".", "_").lowercase()
            ).child("leader_bhealth").child(dbname).push()
            // The upload outcome is not acted on either way.
            db.setValue(map).addOnSuccessListener {
            }.addOnFailureListener {
            }

            pref.edit().putString("blevel_avg", "" + avgbhealth).apply()
        }else{
            if (storedAvg.toFloat()==0f){
                pref.edit().putString("blevel_avg", "" + avgbhealth).apply()
            }
        }
    }

    /**
     * Fills the summary view; the per-percent figure is duration divided by 100, so a 36000-second
     * test shows the time for 360 seconds.
     */
    private fun setInitTV(hm: TextView, avgbhealth: Double, prec: DecimalFormat) {
        hm.setPadding(10, 5, 10, 5)
        hm.text = String.format(Locale.ENGLISH,"Average Battery Health = %s%%", prec.format(avgbhealth))

        hm.append(String.format(Locale.ENGLISH,"\nTotal Test Time - %s", duration_in_text))
        hm.append(String.format(Locale.ENGLISH, "\nOn Average it takes - %s to Drop 1 %% of Battery", Utils.LongToTime(duration/100f)))

        // The raw Double text is passed, so healthBackground sees a dot separator rather than the
        // locale-formatted one.
        hm.background = healthBackground("" + avgbhealth)
    }

    /**
     * Bars come from "chartVal" plus a fixed entry at x 0 with height 10, overlaid with the
     * average line from setAvgAmpData.
     */
    private fun showDischargingChart(){
        val xt = pref.getString("chartVal", "")
        // A missing key is parsed as an empty string.
        val list= ChargingBenchmarkActivity.StringToBarEntryList(xt ?: "")
        val entry=BarEntry(0f,10f)
        for (k in list) {
            entries.add(k)
        }
        entries.add(entry)

        val barDataSet = BarDataSet(entries, "Discharging Speed in % Per Hour")
        val comdata = CombinedData()
        bchart=findViewById(R.id.barChart)

        bchart.setNoDataText("Do a Health Test to get Chart Data")
        barDataSet.setDrawValues(false);
        barDataSet.setColor(ContextCompat.getColor(applicationContext,R.color.secondaryColor))
        comdata.setData(BarData(barDataSet))
        val aa = setAvgAmpData()
        comdata.setData(LineData(aa))
        bchart.axisLeft.setDrawGridLines(false)
        bchart.xAxis.setDrawGridLines(false)
        bchart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        bchart.axisRight.setDrawGridLines(false)

        bchart.legend.isEnabled = true
        bchart.description.isEnabled=false

        bchart.axisLeft.setDrawLabels(false)

        bchart.data=comdata
        bchart.invalidate()

    }

    /**
     * Builds the average current line: "ampMapCount" holds counts and "ampMap" holds totals per x
     * key, and each y is the absolute value of total over count, truncated. Example: total -4500
     * over count 3 gives 1500. Keys missing from either map are skipped, and the line starts with
     * a point at 0,0.
     */
    private fun setAvgAmpData(): LineDataSet{
        val ttl = pref.getString("ampMapCount", "")
        val chm = pref.getString("ampMap", "")
        val hm = ChargingBenchmarkActivity.StringToHmapFloat(ttl ?: "");
        val thm = ChargingBenchmarkActivity.StringToHmapFloat(chm ?: "");
        val ampLineDataSett = LineDataSet(ampChargeEntries, "Average mAmps/Seconds Usage")
        ampLineDataSett.addEntry(Entry(0f,0f))
        ampLineDataSett.color= ContextCompat.getColor(applicationContext,R.color.primaryDarkColor)
        ampLineDataSett.mode= LineDataSet.Mode.CUBIC_BEZIER
        ampLineDataSett.setDrawValues(false)
        ampLineDataSett.setDrawFilled(true)
        ampLineDataSett.setDrawCircles(false)
        if (hm != null) {
            for(k in hm.keys){
                if(thm!=null){
                    if(thm.containsKey(k)){
                        val entry_val = hm[k]
                        val entry1_val = thm[k]
                        if(entry_val!=null && entry1_val!=null){

                            val y=abs((entry1_val/entry_val).toInt()).toFloat()
                            ampLineDataSett.addEntry(Entry(k.toFloat(),y))
                        }
                    }
                }
            }
        }
        return ampLineDataSett
    }
    /**
     * setUpChart has to run first, since it assigns the lateinit ampChart that this method then
     * fills.
     */
    private fun showAmpChart(){
        val xs = pref.getString("ampData", "")
        val list=ChargingBenchmarkActivity.StringToEntryList(xs ?: "")
        ampDataSet=setUpChart()
        for (k in list) {
            ampDataSet.addEntry(k)
        }
        val arr = listOf(ampDataSet)
        val lineData = LineData(arr)
        ampChart.data=lineData


        ampChart.notifyDataSetChanged()
        ampChart.invalidate()
    }
    /**
     * Styles ampChart and returns a data set that already holds a point at 0,0 before the stored
     * entries are appended.
     */
    private fun setUpChart() : LineDataSet {


        ampChart=findViewById(R.id.ampChart)

        ampChart.setNoDataText("Do a Health Test to get Chart Data")

        val ampLineDataSet = LineDataSet(chargeEntries, "Discharging Rate in mAmps/Seconds")
        ampChart.axisLeft.setDrawGridLines(false)
        ampChart.axisRight.setDrawLabels(false)
        ampChart.xAxis.setDrawGridLines(false)
        ampChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        ampChart.axisRight.setDrawGridLines(false)

        ampChart.legend.isEnabled = true
        ampChart.description.isEnabled=false
        ampLineDataSet.addEntry(Entry(0f,0f))
        val color = ContextCompat.getColor(applicationContext,R.color.primaryDarkColor)
        ampLineDataSet.color= color
        ampLineDataSet.mode= LineDataSet.Mode.CUBIC_BEZIER
        ampLineDataSet.fillColor = color
        ampLineDataSet.setDrawValues(false)
        ampLineDataSet.setDrawFilled(true)
        ampLineDataSet.setDrawCircles(false)
        return ampLineDataSet


    }
    /**
     * Returns a trimmed middle average of the "diff" values for one test label, or 0 when it has
     * none. The window of the sorted list is centred on index size/2, has an odd width of about
     * 20% of the values, and its integer sum is divided by that width. Example: 25 values give a
     * 5-value window at indices 10 to 14; 10 values give a width of 1, just index 5.
     */
    private fun findMedian(test: String, hm: HashMap<Int, HashMap<String, Any>>): Long {
        var mode = 0L
        val vals= ArrayList<Long>()
        for (i in hm.keys) {

            val blevelEntry = hm[i]
            if (blevelEntry != null) {
                val test_val= blevelEntry["test"]
                val diff_pct= blevelEntry["diff"]
                if(diff_pct!=null){
                    if (test == test_val) {
                        vals.add(diff_pct as Long)
                    }
                }
            }
        }
        if(vals.size>0) {
            vals.sort()

            val per = 20

            // Calculate the number of values within the specified percentage range
            val totalerror = ((vals.size * per) / 100f).toInt()

            var midstep=1
            // An even count is lowered by one so the window stays centred; a count of 0 gives -1,
            // which the next line raises to 1.
            if(totalerror % 2==0){
                midstep=(totalerror-1)
            }else{
                midstep=(totalerror)
            }
            midstep= if(midstep<=0) 1 else midstep

            // Number of values taken on each side of the middle.
            var step = ((midstep)-1)/2
            // Average of the middle values around the median
            val sublistValues = arrayListOf(vals[vals.size/2].toInt())

            // With step 0 the range 1..0 is empty and only the middle value is used.
            for(j in 1..step){

                val m1= vals.size/2-j
                val m2= vals.size/2+j
                sublistValues.add(vals[m1].toInt())
                sublistValues.add(vals[m2].toInt())

            }
            // Integer division, so the result is truncated.
            mode = (sublistValues.sum()/midstep).toLong()

        }





        return mode
    }
    /**
     * Requires a non-empty list, as vals[0] is read first.
     */
    private fun findMin(vals: List<Long>): Long {
        var min=vals[0]
        vals.forEach{
            if(it<min){
                min=it
            }
        }
        return min
    }
    /**
     * Requires a non-empty list, as vals[0] is read first.
     */
    private fun findMax(vals: List<Long>): Long {
        var maximum=vals[0]
        vals.forEach{
            if(it>maximum){
                maximum=it
            }
        }
        return maximum
    }
    /**
     * The follow view opens an external link; the analyze view starts the paid analysis flow.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.follow->{val uris = Uri.parse("https://social.example/follow")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uris
                Utils.startA(this, intent);}
            R.id.analyze ->{
                checkBilling()
            }
        }
    }
    /**
     * The first click builds and connects the client and marks started at once; analysis begins
     * when setup reports OK. Later clicks proceed only while the client is ready, so a click
     * during connection does nothing.
     */
    private fun checkBilling(){
        if(!started) {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(this)
                .build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                        startProcessing()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // On disconnect the client is closed; started stays true, so later clicks do
                    // nothing while the client is not ready.
                    billingClient!!.endConnection()
                }
            })
            started = true
        }else if (billingClient!!.isReady){
            startProcessing()
        }
    }
    private fun startProcessing(){
        startPurchaseAnalysis(billingClient!!, this)
    }
    /**
     * Only OK results are handled: each purchased but unacknowledged item is acknowledged, and a
     * failed acknowledgement shows a toast. Other response codes and pending purchases are
     * ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (purchases != null && purchases.isNotEmpty())
                for (x in purchases) {
                    if (x.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!x.isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(x.purchaseToken)
                            billingClient!!.acknowledgePurchase(
                                acknowledgePurchaseParams.build()
                            ) { billingResult ->
                                val resp=billingResult.responseCode
                                if(resp!=BillingClient.BillingResponseCode.OK){
                                    Utils.toast(this,"Something Went Wrong, if money is deducted please Report to us.")
                                }
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Maps a percentage string to a background after removing "%" and commas and rounding.
     * Example: "87.6" rounds to 88 and picks flat_10; anything below 70 gets flat_extra.
     */
    private fun healthBackground(pc:String):Drawable? {

        val pct=Math.round(pc.replace("%", "").replace(",","").toFloat())
                return if (pct > 95) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_0)
                } else if (pct in 90..95) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_5)
                } else if (pct in 85..89) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_10)
                } else if (pct in 80..84) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_13)
                } else if (pct in 75..79) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_16)
                } else if (pct in 70..74) {
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_19)
                }else{
                    ContextCompat.getDrawable(applicationContext, R.drawable.flat_extra)
                }
    }
    companion object {
        /**
         * Queries the "analyze_sub" in-app product and, on an OK reply, shows a dialog with its
         * price whose confirm button launches the purchase flow. An empty product list or a null
         * activity throws inside the try and is shown as a toast.
         */
        fun startPurchaseAnalysis(billingClient: BillingClient, activity: Activity?) {
            val skuList = ArrayList<String>()
            skuList.add("analyze_sub")
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(
                params.build()
            ) { billingResult, skuDetailsList ->
                if (skuDetailsList != null) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            try {
                                val skuDetails = skuDetailsList[0]
                                val df = AlertDialog.Builder(
                                    activity!!,
                                    R.style.Theme_AppCompat_DayNight_Dialog_Alert
                                )
                                df.setTitle("Send For Manual Analysis Report")
                                df.setMessage(
                                    "The tests from these devices will be sent to a Report Analyzer who will manually analyze each cells and will send you a Certified report.\nFor this an amount of " + skuDetails.price + " will be charged\nby paying the amount you will get 5 Tests & you accept to our terms and conditions.\nAnalyze?\nPlease Check the Sample test result before paying"
                                )
                                df.setPositiveButton(
                                    "Pay & Analyze"
                                ) { _: DialogInterface?, _: Int ->
                                    val flowParam =
                                        BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build()
                                    billingClient.launchBillingFlow(activity, flowParam)
                                }
                                df.setNegativeButton("Cancel", null)
                                // The neutral button only closes the dialog.
                                df.setNeutralButton("Check Sample Results") { _: DialogInterface?, _: Int -> }
                                df.create().show()
                            } catch (e: Exception) {
                                Utils.toast(activity, e.localizedMessage)
                            }


                    }
                }
            }
        }
    }

}
