/*
 * Drives a full health run through the UI on Robolectric: a shadowed discharge current and
 * scripted battery levels take the app from home into healthtest with its GPU part and down to 5
 * %. The result screen is then checked against its stored SharedPreferences, its charts and the
 * entry pushed to the leaderboard node. A second test builds healthtest alone, takes it through
 * pause, state save and stop, and lets its background work run while exceptions from any thread
 * are collected.
 */
package com.norravo.batterybenchmark.fasthealth

import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.charts.Chart
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.discharge.Chain
import com.norravo.batterybenchmark.tests.healthtest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** J6: home → Select a test → Health → CPU+GPU → healthtest down to 5 % → bhealth_result_activity. */
@RunWith(RobolectricTestRunner::class)
class HealthJobTest {
    @Test
    fun healthTestRunsDownToFivePercentAndShowsStoresAndUploadsTheHealth() {
        // The leaderboard node read below, healthj6, is expected to be these two values joined and
        // lowercased.
        ShadowBuild.setManufacturer("Health")
        ShadowBuild.setModel("J6")
        shadowOf(App.app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350_000L)
        // Cleared first so that single() below finds only this run's entry.
        FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark/leader_bhealth/healthj6").removeValue()
        App.battery(100)
        val home = App.until(MainActivityNew::class.java)
        Chain.select(home, R.id.healthTest_btn)
        Chain.confirm()
        App.next()
        val test = App.next() as healthtest
        assertEquals(View.VISIBLE, test.binding.gpuLl.visibility)
        // With the starting 100, this gives the 96 levels 5..100 that the stored level_ keys are
        // checked against; the sleep puts each drop at a later clock time.
        for (level in 99 downTo 5) {
            Thread.sleep(10)
            App.battery(level)
        }
        val result = App.next() as bhealth_result_activity
        App.idle(1)

        val name = result.intent.getStringExtra("time")!!
        val stored = result.getSharedPreferences(name, 0)
        // Only keys shaped level_<digits> are compared, so level_avg and the other summary keys
        // are left out.
        assertEquals((5..100).map { "level_$it" }.toSet(), stored.all.keys.filter { it.matches(Regex("level_\\d+")) }.toSet())
        assertTrue(stored.getString("level_avg", null)!!.toFloat() > 0)
        // One finished run is counted in rad_count, which HomeRulesTest shows the review dialog
        // depends on.
        assertEquals(1, result.getSharedPreferences("options", 0).getInt("rad_count", 0))
        val grid = App.texts(result.findViewById<LinearLayout>(R.id.manual_ll))
        assertTrue(grid.isNotEmpty() && grid.all { it.startsWith("BLevel - ") })
        for (chart in listOf(R.id.barChart, R.id.ampChart))
            assertTrue(result.findViewById<Chart<*>>(chart).data.dataSets.any { it.values.size > 1 })

        @Suppress("UNCHECKED_CAST")
        val pushed = (App.read(App.db.child("leader_bhealth/healthj6")) as Map<String, Map<String, String>>).values.single()
        val shown = result.findViewById<TextView>(R.id.hm).text.toString()
        assertTrue(shown, shown.startsWith("Average Battery Health = ${pushed["health"]}%\nTotal Test Time - ${pushed["time"]}"))
        // The pushed health is a string, so it is compared as a number, within 0.005, with the
        // stored blevel_avg.
        assertEquals(stored.getString("blevel_avg", null)!!.toDouble(), pushed["health"]!!.toDouble(), 0.005)
    }

    @Test
    fun leavingTheAppWhileGpuCellsFillDoesNotCrashIt() {
        val crashes = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions from any thread are collected instead of ending the run; the list is
        // synchronized because background threads add to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            shadowOf(App.app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350_000L)
            App.battery(100)
            // Builds the screen with the GPU part on, then leaves it the way switching apps does:
            // pause, save state, stop.
            Robolectric.buildActivity(healthtest::class.java, Intent(App.app, healthtest::class.java).putExtra("gpu", true))
                .setup().pause().saveInstanceState(Bundle()).stop()
            // Three rounds of waiting and idling let work still running after the stop post to the
            // main looper, where a crash would land in the list.
            repeat(3) {
                Thread.sleep(800)
                App.idle()
                Thread.sleep(100)
            }
            assertEquals(emptyList<Throwable>(), crashes)
            App.battery(5)
        } finally {
            // The default handler is restored even when an assertion fails, so later tests crash
            // normally.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
