/*
 * Shows the saved results of one charging session, found by the "time" extra passed to the
 * activity. continueActivity reads the row from a Room database on the IO dispatcher and parses
 * its stored strings into Coordinate lists with entryToArray. Then, on the UI thread, it fills the
 * text views, adds one row per 10% level bucket and calls setUpChart to draw two lines with a
 * CustomMarkerView. Back navigation may show a rewarded interstitial after a 1.5 second delay,
 * otherwise it finishes at once. onBackPressed relies on `binding` having been set by
 * continueActivity.
 */
package com.norravo.batterybenchmark.activities

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.room.Room
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.databinding.ChargingLevelLayoutBinding
import com.norravo.batterybenchmark.databinding.ChargingResultLayoutBinding
import com.norravo.batterybenchmark.model.charging.ChargeDAO
import com.norravo.batterybenchmark.model.charging.ChargeDB
import com.norravo.batterybenchmark.utils.OldAdUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.round

class ChargingResult : AppCompatActivity() {

    /**
     * Assigned in continueActivity. Read later by onBackPressed and setUpChart.
     */
    lateinit var binding: ChargingResultLayoutBinding
    lateinit var chargeDAO: ChargeDAO

    /**
     * If an ad is loaded, the activity shows a loading label and, 1500 ms later, shows the ad. It
     * then finishes from the ad callbacks rather than here, so it stays open while the ad is on
     * screen.
     */
    override fun onBackPressed() {

        if (AdUtils.TestRewardedInterstitialAd != null) {

            binding.loadAdTv.visibility = View.VISIBLE

            // Captures the activity, because inside the anonymous FullScreenContentCallback `this`
            // is the callback object.
            val result = this
            Handler(Looper.getMainLooper()).postDelayed({

                AdUtils.TestRewardedInterstitialAd?.show(result) { }

                binding.loadAdTv.visibility = View.GONE

                AdUtils.TestRewardedInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {

                        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                            super.onAdFailedToShowFullScreenContent(p0)
                            // Failure and dismissal both request a new start ad of the
                            // StartActivity.RINSList type before finishing.
                            AdUtils.loadStartAdByType(result, StartActivity.RINSList)
                            finish()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            AdUtils.loadStartAdByType(result, StartActivity.RINSList)
                            finish()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            AdUtils.logAdResult(
                                "IntersShow",
                                null,
                                null,
                                result
                            )

                        }
                    }
            }, 1500)

        } else {
            // No loaded ad: hide the label, request a start ad and close right away.
            binding.loadAdTv.visibility = View.GONE
            AdUtils.loadStartAdByType(this, StartActivity.RINSList)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Without a "time" extra no layout is set and `binding` stays uninitialized.
        if (intent != null && intent.hasExtra("time")) {

            // The extra is the key passed to chargeDAO.getFrom.
            val time = intent.getStringExtra("time")
            Log.d("texts", "onCreate: $time")

            continueActivity(time)

        }
    }

    private fun continueActivity(time: String?) {
        binding = ChargingResultLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        OldAdUtils.adChoicesFetch(binding.include2.adView, this, lifecycle)


        // A new database builder runs on each creation. With fallbackToDestructiveMigration, Room
        // drops and recreates the tables when a schema change has no migration, which loses stored
        // sessions.
        chargeDAO =
            Room.databaseBuilder(
                applicationContext,
                ChargeDB::class.java, "charge_db"
            ).fallbackToDestructiveMigration()
                .build().chargeDAO()

        if (time != null) {
            // The query runs on the IO dispatcher because Room rejects main-thread queries by
            // default.
            CoroutineScope(Dispatchers.IO).launch {
                val row = chargeDAO.getFrom(time)

                // Destructures the row by position and skips the sixth and seventh components.
                // When no row matches, the coroutine ends and the views keep their inflated
                // defaults.
                val (id, maxTemp, wattEntries, levelEntries, chargeEntries, _, _, cpHour, score) = row ?: return@launch


                // Each list is null if its string fails to parse. Later code reads them with ?.
                // and treats null as empty.
                val chargeArray = entryToArray(chargeEntries)
                val wattArray = entryToArray(wattEntries)
                val levelArray = entryToArray(levelEntries)


                // `index` holds the bucket of the previous entry, and 0 means none seen yet. `sum`
                // and `count` hold the y values of the bucket being built.
                var index = 0f;var count = 0f;var sum = 0f

                runOnUiThread {
                    binding.maxTempTv.text = "$maxTemp°C"
                    binding.maxTempTv.text = maxTemp
                    binding.chargeWattTv.text = "$cpHour% / Hour"
                    binding.scoreTv.text = "${score}Points"

                    // Group level entries into 10% buckets and show the average speed of each bucket. A
                    // last entry past every level closes the final bucket.
                    levelArray?.plus(Coordinate(Float.MAX_VALUE, 0f))?.forEach { entry ->
                        if (index != 0f) {

                            // The bucket is ceil(level / 10), so levels 31 through 40 share bucket
                            // 4, labelled 30% - 40%, and level 41 starts bucket 5.
                            val bucket = ceil(entry.x / 10)

                            // A bucket's row is added when the next bucket begins. The entry
                            // that starts the new bucket starts its sum.
                            if (index != bucket) {

                                val layoutBinding =
                                    ChargingLevelLayoutBinding.inflate(layoutInflater)

                                // `index` is a Float, so bucket 4 is labelled "30.0% - 40.0%".
                                layoutBinding.pctLevelTv.text =
                                    "${(index - 1) * 10}% - ${index * 10}%"

                                // Bucket average, e.g. y values 12, 14 and 15 give 41 / 3 = 13.67,
                                // rounded to "14.0%  per Hour".
                                layoutBinding.pctTv.text =
                                    round(sum.div(count))
                                        .toString() + "%  per Hour"

                                binding.speedVariationLayout.addView(layoutBinding.root)

                                sum = entry.y
                                count = 1f

                            } else {
                                sum += entry.y
                                count++
                            }
                        } else {
                            // A level-0 entry gives bucket 0, so the next entry still sees
                            // "nothing yet" and the level-0 value joins the following bucket's
                            // sum.
                            sum += entry.y
                            count++
                        }

                        index = ceil(entry.x / 10)
                    }

                    // The chart is drawn after the level rows, still on the UI thread.
                    setUpChart(chargeArray, wattArray)

                }
            }
        }
    }

    /**
     * Draws the charge series as a stepped line on the right axis and the watt series as a linear
     * line on the left axis. The marker gets the same two lists.
     */
    private fun setUpChart(chargeArray: List<Coordinate>?, wattArray: List<Coordinate>?) {

        var sum = 0f
        var count = 0
        val lineChart = binding.chart

        val list = ArrayList<Entry>()
        val list1 = ArrayList<Entry>()

        // Sum and count give the average charge shown in avgAmpsTv.
        chargeArray?.forEach { coordinate ->
            sum += coordinate.y
            count++
            list.add(Entry(coordinate.x, coordinate.y))
        }

        wattArray?.forEach { coordinate ->
            list1.add(Entry(coordinate.x, coordinate.y))
        }

        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.xAxis.setDrawGridLines(false)
        lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.legend.isEnabled = false
        lineChart.description.isEnabled = false
        lineChart.marker =
            CustomMarkerView(applicationContext, list, list1, R.layout.cmvl)
        // With no charge entries, 0f / 0 is NaN, so the text reads "NaNmA".
        binding.avgAmpsTv.text = (sum / count).toString() + "mA"

        val lineDataSet = LineDataSet(list, "Charge Speed")
        val lineDataSet1 = LineDataSet(list1, "Charge Watt")

        lineDataSet.color = ContextCompat.getColor(applicationContext, R.color.color5)
        lineDataSet.mode = LineDataSet.Mode.STEPPED
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawFilled(false)
        lineDataSet.setDrawCircles(false)

        lineDataSet1.color = ContextCompat.getColor(applicationContext, R.color.color0)
        lineDataSet1.mode = LineDataSet.Mode.LINEAR
        lineDataSet1.setDrawValues(false)
        lineDataSet1.setDrawFilled(false)
        lineDataSet1.setDrawCircles(false)

        // Each series has its own Y axis, so their different value ranges are scaled separately.
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineDataSet1.axisDependency = YAxis.AxisDependency.LEFT

        val data = LineData(lineDataSet, lineDataSet1)
        lineChart.data = data
        lineChart.invalidate()

    }

    // Parses the stored entry string into "x;y" pairs separated by "|"
    private fun entryToArray(entries: String): List<Coordinate>? {

        // E.g. "[Entry, x: 5.0 y: 120.0, Entry, x: 6.0 y: 130.0]" becomes "|5.0;120.0|6.0;130.0",
        // and "[12=ChargeStats(cpHour=30)]" becomes "12;30|". After the split, empty pieces are
        // dropped and each piece becomes one Coordinate.
        return try {

            entries.replace("=ChargeStats(", ";")
                .replace(")", "|")
                .replace("cpHour=", "")
                .replace("Entry,", "|")
                .replace(" ", "")
                .replace("x:", "")
                .replace("y:", ";")
                .replace(",", "")
                .replace("[", "")
                .replace("]", "")
                .replace("{", "")
                .replace("}", "")
                .split("|")
                .filter { it.isNotEmpty() }
                .mapTo(ArrayList(), { coordinate ->

                    val split = coordinate.split(";")

                    // A piece without ";" throws IndexOutOfBoundsException, and non-numeric text
                    // throws NumberFormatException. Either one is caught below, and the whole list
                    // becomes null.
                    Coordinate(split[0].toFloat(), split[1].toFloat())

                })

        } catch (e: Exception) {
            Log.d("texts", "entryToArray: ${e.localizedMessage}")
            null
        }


    }

    /**
     * Shows the charge and watt values at the highlighted point.
     */
    @SuppressLint("ViewConstructor")
    class CustomMarkerView(
        context: Context?,
        private val chargeEntries: MutableList<Entry>,
        private val wattEntries: MutableList<Entry>,
        cmvl: Int
    ) : MarkerView(context, cmvl) {
        private val tvContent: TextView = findViewById(R.id.tvContent)

        override fun refreshContent(e: Entry, highlight: Highlight) {
            // Both lists are indexed by the highlighted x cast to Int, so an x of 3.7 reads
            // element 3. The text matches the point only while x equals the entry's list position,
            // and an x beyond either list throws.
            tvContent.text = "Charge - ${chargeEntries[e.x.toInt()].y  }ma\nWattage - ${wattEntries[e.x.toInt()].y }Watt"
            super.refreshContent(e, highlight)
        }

        fun getXOffset(): Int {
            // A negative half width centers the marker horizontally on the point.
            return -(width / 2)
        }

        fun getYOffset(): Int {
            // A negative height places the marker above the point.
            return -height
        }
    }

    /**
     * One parsed point: x from the first field of a stored pair, y from the second.
     */
    data class Coordinate(val x: Float, val y: Float)


}
