package com.norravo.batterybenchmark.charging

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.github.mikephil.charting.data.Entry
import com.google.android.material.tabs.TabLayout
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.ChargeStats
import com.norravo.batterybenchmark.activities.ChargingResult
import com.norravo.batterybenchmark.activities.MainActivityNew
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
    private fun row(id: String, levels: Int) = ChargeStoreModel(
        id, "35.5", listOf(Entry(0f, 0f), Entry(1f, 4f), Entry(2f, 8f)).toString(),
        HashMap((10 until 10 + levels).associateWith { ChargeStats(40) }).toString(),
        listOf(Entry(0f, 0f), Entry(1f, 1000f), Entry(2f, 2000f)).toString(), "10", "31", "45", "120.0")

    /** Runs the main looper until the app's own threads have brought the condition about. */
    private fun until(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(100); App.idle() }
    }

    @Test
    fun chargingLogOpensAStoredRow() {
        Room.databaseBuilder(App.app, ChargeDB::class.java, "charge_db").allowMainThreadQueries().build().apply {
            chargeDAO().insert(row("Charge_Bmark_1700000000000", 5))
            chargeDAO().insert(row("Charge_Bmark_1700000100000", 4))
        }.close()
        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.log).performClick()
        val log = App.next()
        val list = log.findViewById<RecyclerView>(R.id.log_charging_rv)
        until { list.adapter!!.itemCount > 0 }
        log.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        App.idle()
        assertEquals(1, list.adapter!!.itemCount)
        assertTrue(App.texts(list).containsAll(listOf("Avergage Speed - 45% per hour", "Total Charged - 21%", "Score - 120.0")))
        list.getChildAt(0).performClick()
        val result = App.next() as ChargingResult
        assertEquals("Charge_Bmark_1700000000000", result.intent.getStringExtra("time"))
        val expected = listOf("45% / Hour", "1000.0mA", "120.0Points")
        until { App.texts(result.window.decorView).containsAll(expected) }
        // The average current is that of the stored current entries, parsed back from their text.
        assertTrue(App.texts(result.window.decorView).containsAll(expected))
    }
}
