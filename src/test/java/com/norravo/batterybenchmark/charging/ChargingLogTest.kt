package com.norravo.batterybenchmark.charging

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.github.mikephil.charting.data.Entry
import com.google.android.material.tabs.TabLayout
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.ChargeStats
import com.norravo.batterybenchmark.activities.ChargingResult
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.adapter.ChargeLogAdapter
import com.norravo.batterybenchmark.menu.LogActivity
import com.norravo.batterybenchmark.menu.LogActivity.ChargeRow
import com.norravo.batterybenchmark.model.charging.ChargeDB
import com.norravo.batterybenchmark.model.charging.ChargeStoreModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13: the log's charging tab lists the stored runs with five levels or more and opens one's result. */
@RunWith(RobolectricTestRunner::class)
class ChargingLogTest {
    /** A Room row in the texts ChargingBenchmarkActivity.saveData stores (toString of its lists and map). */
    private fun row(id: String, speeds: Map<Int, Int>) = ChargeStoreModel(
        id, "35.5", listOf(Entry(0f, 0f), Entry(1f, 4f), Entry(2f, 8f)).toString(),
        HashMap(speeds.mapValues { ChargeStats(it.value) }).toString(),
        listOf(Entry(0f, 0f), Entry(1f, 1000f), Entry(2f, 2000f)).toString(), "10", "31", "45", "120.0")

    /** Runs the main looper until the app's own threads have brought the condition about. */
    private fun until(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(100); App.idle() }
    }

    @Test
    fun chargingLogOpensAStoredRow() {
        Room.databaseBuilder(App.app, ChargeDB::class.java, "charge_db").allowMainThreadQueries().build().apply {
            // Levels 38 to 40 share the 30 % - 40 % bucket; 41 and 42 start the next one.
            chargeDAO().insert(row("Charge_Bmark_1700000000000", mapOf(38 to 60, 39 to 60, 40 to 60, 41 to 120, 42 to 60)))
            chargeDAO().insert(row("Charge_Bmark_1700000100000", (10..13).associateWith { 40 }))
            chargeDAO().insert(row("Charge_Bmark_1690000000000", (10..14).associateWith { 40 })) // July 2023, before November's

        }.close()
        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.log).performClick()
        val log = App.next()
        val list = log.findViewById<RecyclerView>(R.id.log_charging_rv)
        until { list.adapter!!.itemCount > 0 }
        log.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        App.idle()
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(App.texts(list.getChildAt(0))[0].contains("/07/2023")) // oldest first, not by the date's text
        assertTrue(App.texts(list).containsAll(listOf("Avergage Speed - 45% per hour", "Total Charged - 21%", "Score - 120.0")))
        list.getChildAt(1).performClick()
        val result = App.next() as ChargingResult
        assertEquals("Charge_Bmark_1700000000000", result.intent.getStringExtra("time"))
        val expected = listOf("45% / Hour", "1000.0mA", "120.0Points", "30.0% - 40.0%", "60.0%  per Hour", "40.0% - 50.0%", "90.0%  per Hour")
        until { App.texts(result.window.decorView).containsAll(expected) }
        // The average current is that of the stored current entries, parsed back from their text.
        assertTrue(App.texts(result.window.decorView).containsAll(expected))
    }

    @Test
    fun eachChargeRowBindsItsOwnViewsAndShowsWhatItHas() {
        val log = App.start(Intent(App.app, LogActivity::class.java)) as LogActivity
        val rows = listOf(ChargeRow("Charge_Bmark_1", "", 1700000000000, null, null, "40"),
            ChargeRow("Charge_Bmark_2", "", 1700000100000, "45", "10", "90", "120.0"))
        val adapter = ChargeLogAdapter(rows, log, log.chargingRv)
        val first = adapter.onCreateViewHolder(FrameLayout(log), 0)
        adapter.onCreateViewHolder(FrameLayout(log), 0)
        adapter.onBindViewHolder(first, 1)
        val full = App.texts(first.itemView)
        assertEquals(listOf("Avergage Speed - 45% per hour", "Total Charged - 80%", "Score - 120.0"), full.drop(1))
        // The row's views, reused for a row without speed, levels and score, then for the full one again.
        adapter.onBindViewHolder(first, 0)
        assertEquals(1, App.texts(first.itemView).size)
        adapter.onBindViewHolder(first, 1)
        assertEquals(full, App.texts(first.itemView))
    }
}
