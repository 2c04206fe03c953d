/*
 * Shows two history lists behind a tab bar: discharge test results read from SCORE_
 * shared-preference files, and charging sessions read from a Room database. onCreate builds both
 * views, the tab listener that swaps which list is visible, and the DAO, then starts a charging
 * load. onResume rebuilds the discharge list on the main thread and asks for another charging
 * load. A charging load queries the database on a worker thread, then replaces chargeList on the
 * UI thread and notifies its adapter. The companion function takes its list, context and
 * RecyclerView as arguments, so it keeps no state of its own.
 */
package com.norravo.batterybenchmark.menu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.google.android.material.tabs.TabLayout
import com.norravo.batterybenchmark.adapter.ChargeLogAdapter
import com.norravo.batterybenchmark.adapter.log_adapter
import com.norravo.batterybenchmark.databinding.LogBinding
import com.norravo.batterybenchmark.model.charging.ChargeDAO
import com.norravo.batterybenchmark.model.charging.ChargeDB
import com.norravo.batterybenchmark.model.log_model
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class LogActivity : AppCompatActivity() {
    /**
     * Discharge entries, filled in place by loadDischargingLog and shared with the log_adapter
     * built there.
     */
    private val lm: MutableList<log_model> = ArrayList()

    lateinit var binding: LogBinding
    lateinit var chargingRv: RecyclerView
    lateinit var chargeAdapter: ChargeLogAdapter

    /**
     * Backing list handed to ChargeLogAdapter; it is only modified inside runOnUiThread, after
     * which the adapter is notified.
     */
    val chargeList = mutableListOf<ChargeRow>()
    /**
     * Null until onCreate builds the database; while it is null, a load finds no rows and shows an
     * empty list.
     */
    var chargeDAO: ChargeDAO?=null

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Relies on onCreate having set rv, since loadDischargingLog dereferences it with !!. Each
        // resume clears lm and rereads every score file.
        loadDischargingLog(lm,applicationContext,this,rv)
        loadChargingLog()
    }

    /**
     * True while a charging load is in flight; a call made meanwhile is skipped rather than
     * queued.
     */
    var running = false
    private fun loadChargingLog(){
        if (!running){
            running = true
            // Room rejects queries on the main thread by default, so the DAO read runs on this
            // worker thread.
            Thread{
                val allDB = chargeDAO?.getAll()
                // Rows are gathered here and handed to the adapter's list on the UI thread.
                val rows = mutableListOf<ChargeRow>()
                allDB?.forEach {chargeStoreModel->
                    if (chargeStoreModel.chargeSpeedMap.split("=ChargeStats(").size>5){
                        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)
                        // Removing the extension and prefix from the id leaves epoch milliseconds,
                        // e.g. "Charge_Bmark_1234.xml" becomes 1234. A remainder that is not a
                        // plain number makes toLong throw.
                        val netDate = (Date(chargeStoreModel.id.replace(".xml".toRegex(),"").replace(".bin".toRegex(),"").replace("Charge_Stats_","").replace("Charge_Bmark_","").toLong()))
                        val date = sdf.format(netDate)
                        // The same parsed millisecond value is stored as time for ordering, next
                        // to its formatted date.
                        rows.add(ChargeRow (chargeStoreModel.id,date,chargeStoreModel.id.replace(".xml".toRegex(),"").replace(".bin".toRegex(),"").replace("Charge_Stats_","").replace("Charge_Bmark_","").toLong() ,chargeStoreModel.avgSpeed.toString(),chargeStoreModel.startLevel,chargeStoreModel.endLevel,chargeStoreModel.score.toString()))
                    }

                }

                // Sorts oldest first by parsed time; fewer than two rows need no sort.
                if (rows.size > 1){
                    rows.sortBy {
                        it.time
                    }
                }

                // Cleared before the UI update is posted, so another load can start while this
                // one's results are still waiting to be shown.
                running = false
                runOnUiThread {
                    chargeList.clear()
                    chargeList.addAll(rows)
                    // Opens the charging tab when there are no discharge entries but at least one
                    // charge row.
                    if (lm.size == 0 && chargeList.size > 0){
                        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
                    }
                    chargeAdapter.notifyDataSetChanged()
                }
            }.start()
        }
    }

    //onCreate fun
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LogBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        OldAdUtils.adChoicesFetch(binding.adView, this, lifecycle)

        Utils.setAB(supportActionBar, this)
        rv = binding.logRv
        chargingRv = binding.logChargingRv

        // The adapter keeps chargeList itself, so the later clear and addAll calls on it are what
        // change the display.
        chargeAdapter = ChargeLogAdapter(chargeList,this,chargingRv)
        chargingRv.setHasFixedSize(true)
        val llm = LinearLayoutManager(applicationContext)
        llm.orientation = RecyclerView.VERTICAL
        chargingRv.layoutManager = llm
        chargingRv.adapter = chargeAdapter

        // Position 0 shows the discharge list and hides the charging one; any other position does
        // the reverse.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0){
                    rv?.visibility = View.VISIBLE
                    chargingRv.visibility = View.GONE
                }else{
                    rv?.visibility = View.GONE
                    chargingRv.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                
            }

            // Reselecting repeats the same switch, so the visible list always matches the tab.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab?.position == 0){
                    rv?.visibility = View.VISIBLE
                    chargingRv.visibility = View.GONE
                }else{
                    rv?.visibility = View.GONE
                    chargingRv.visibility = View.VISIBLE
                }
            }

        })

        // With destructive fallback, a schema version change that has no migration makes Room drop
        // and recreate the tables, losing stored charge rows.
        chargeDAO =  Room.databaseBuilder(
            applicationContext,
            ChargeDB::class.java, "charge_db"
        ).fallbackToDestructiveMigration().build().chargeDAO()


        // Must come after chargeDAO is set; called earlier, it would find no DAO and show an empty
        // list.
        loadChargingLog()

    }

    var rv: RecyclerView? = null

    /**
     * One charging-log row; time is the millisecond value parsed from name and is used here only
     * for ordering.
     */
    data class ChargeRow(val name: String?,
                         val date:String?,
                         val time: Long?,
                         val avgSpeed:String?,
                         val startLevel: String?,
                         val endLevel: String?,
                         val score:String? = null)
    companion object {
        @JvmStatic
        fun loadDischargingLog(
            lm: MutableList<log_model>,
            c: Context,
            activity: Activity?,
            rv: RecyclerView?
        ) {
            // Cleared first so that repeated calls do not duplicate entries.
            lm.clear()
            val path = File(c.applicationInfo.dataDir, "shared_prefs")
            val dirFiles = path.listFiles()
            // rv must not be null here, or this line throws.
            rv!!.setHasFixedSize(true)
            val llm = LinearLayoutManager(c)
            llm.orientation = RecyclerView.VERTICAL
            rv.layoutManager = llm
            // The adapter is attached before the list is filled and shows whatever lm holds when
            // the RecyclerView lays out.
            rv.adapter = log_adapter(lm, c, activity, rv)

            if (dirFiles != null) {

                // The try wraps each iteration, so a file whose name or values fail to parse is
                // skipped and the loop continues.
                for (currentFile in dirFiles) try {
                    if (currentFile.name.startsWith("SCORE_")) {
                        if (!currentFile.name.contains("null")) {
                            // "SCORE_1234.xml" gives unix 1234, which also rebuilds the
                            // preferences name "SCORE_1234" used below.
                            val unix = currentFile.name.replace(".xml".toRegex(),"").replace(".bin".toRegex(),"")
                                .replace("SCORE_", "").toLong()
                            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)
                            val netDate = (Date(unix))
                            val date = sdf.format(netDate)
                            val pref = c.getSharedPreferences("SCORE_$unix", Context.MODE_PRIVATE)
                            // Any file with a testType key is listed as "fast" without reading its
                            // other values.
                            if (pref.contains("testType")) {
                                lm.add(log_model(date, unix, currentFile.name, "fast",null, pref))
                            } else {
                                val score = pref.getString("score", null)
                                val time = pref.getString("time", "0")

                                // A stored null time becomes the text "null", which fails to parse
                                // and skips the file.
                                val time_f = ("" + time).toFloat()
                                var avg :String ?= null
                                if (pref.getString("blevel_avg",null) != null){
                                    avg = pref.getString("blevel_avg",null)
                                }

                                if (score != null) {
                                    val score_f = score.toFloat()
                                    // A NaN from either string marks the run as unusable.
                                    val unusable = time_f.isNaN() || score_f.isNaN()
                                    val blevel_5 = pref.getString("blevel_5", "-1")
                                    // With no blevel_5 value, a stored level_1 gives health;
                                    // otherwise a nonzero, usable time gives quick, and a zero
                                    // time gives Incomplete Test.
                                    if (blevel_5 == null || blevel_5 == "-1") {
                                        val level_1 = pref.getString("level_1", "-1")
                                        if (level_1 !="-1") {
                                            lm.add(
                                                log_model(
                                                    date,
                                                    unix,
                                                    currentFile.name,
                                                    "health",
                                                    avg,pref
                                                )
                                            )
                                        } else if (time_f != 0f) {
                                            if (!unusable) lm.add(
                                                log_model(
                                                    date,
                                                    unix,
                                                    currentFile.name,
                                                    "quick",avg , pref
                                                )
                                            )
                                        } else {
                                            lm.add(
                                                log_model(
                                                    date,
                                                    unix,
                                                    currentFile.name,
                                                    "Incomplete Test", null,pref
                                                )
                                            )
                                        }
                                    } else if (time_f != 0f && !unusable) {
                                        // Reached when blevel_5 is stored: the file is listed as
                                        // full only with a nonzero time and no NaN, and otherwise
                                        // adds nothing.
                                        lm.add(
                                            log_model(
                                                date,
                                                unix,
                                                currentFile.name,
                                                "full", avg , pref
                                            )
                                        )
                                    }
                                } else {
                                    // Without a score, only a stored level_5 makes the file a
                                    // health entry.
                                    val level_5 = pref.getString("level_5", "-1")
                                    if (level_5 != "-1") {
                                        lm.add(
                                            log_model(
                                                date,
                                                unix,
                                                currentFile.name,
                                                "health",
                                                avg
                                                , pref
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
                try {
                    // Sorts by id descending first; the second sort, by type ascending, is stable,
                    // so entries keep newest-id-first order within each type. A null id or type
                    // throws, which is caught.
                    lm.sortWith { t1, t2 -> t2.id!!.compareTo(t1.id!!) }
                    lm.sortWith{ t1, t2 -> - t2.type!!.compareTo(t1.type!!) }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
