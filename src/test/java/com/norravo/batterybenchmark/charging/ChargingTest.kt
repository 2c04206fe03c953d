/*
 * Tests ChargingBenchmarkActivity, its ChargingResult screen and the charge monitor service. The
 * battery is set by sticky ACTION_BATTERY_CHANGED broadcasts. The benchmark's sampling thread runs
 * on real time, so sample and until sleep and then idle the main looper to run what that thread
 * posted. Several tests set the activity's public fields (lastpct, benchmarkStartTime, stopCount)
 * to put a run at a known point. storedTextsParseBack checks the helpers that turn the toString
 * texts stored in Room back into lists and maps.
 */
package com.norravo.batterybenchmark.charging

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.BatteryManager
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import android.view.View
import android.widget.Button
import android.widget.MultiAutoCompleteTextView
import androidx.room.Room
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.ChargeStats
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.Companion.StringToBarEntryList
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.Companion.StringToEntryList
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.Companion.StringToHmap
import com.norravo.batterybenchmark.activities.ChargingBenchmarkActivity.Companion.StringToHmapFloat
import com.norravo.batterybenchmark.activities.ChargingResult
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.home.Home
import com.norravo.batterybenchmark.model.charging.ChargeDB
import com.norravo.batterybenchmark.services.service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** J7: the charging benchmark from home to its result, and the arithmetic and stored texts it rests on. */
@RunWith(RobolectricTestRunner::class)
class ChargingTest {
    /** Lets the benchmark's sampling thread (one pass about every 1.5 s) take a reading, then runs what it posted. */
    private fun sample() {
        // 1700 ms is longer than one 1.5 s pass, so at least one reading lands in the window.
        Thread.sleep(1700)
        // With no seconds given, idle runs only what is already due.
        App.idle()
    }

    /** App.battery with a temperature in tenths of a degree. */
    private fun battery(level: Int, plugged: Int, tenths: Int) {
        // Unlike App.battery, no EXTRA_STATUS is set; for example 300 tenths is 30.0 °C.
        App.app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths))
        App.idle()
    }

    private fun texts(activity: android.app.Activity) = App.texts(activity.window.decorView)

    /** Runs the main looper until the app's own threads have brought the condition about. */
    private fun until(condition: () -> Boolean) {
        // After 100 tries (about 10 s) it returns without failing, and the assertion that follows
        // reports the failure.
        repeat(100) { if (condition()) return; Thread.sleep(100); App.idle() }
    }

    @Test
    fun chargingRunFromBelow15ToFullOpensItsResult() {
        ShadowBuild.setManufacturer("Acme")
        // Maker "Acme" and model "Volt-9.1" give the database key acmevolt91 that is read at the
        // end.
        ShadowBuild.setModel("Volt-9.1")
        // 10 % on the charger meets the start rule tested below: plugged in and below 15 %.
        App.battery(10, BATTERY_PLUGGED_AC)
        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.battery_monitoring_btn).performClick()
        val bench = App.next() as ChargingBenchmarkActivity
        bench.findViewById<View>(R.id.bmark_start_btn).performClick()
        // Nine steps, 20 % to 100 %, each followed by a reading, so every level is sampled.
        for (level in 20..100 step 10) {
            App.battery(level, BATTERY_PLUGGED_AC)
            sample()
        }
        // benchmarkON turns false when the run ends at full, which happens on the sampling thread.
        until { !bench.benchmarkON }
        // The saved average is that of the rows shown, and 100 % (no gain since the reference) adds no 3600 % row.
        val rates = texts(bench).filter { it.endsWith("%  per Hour") }.map { it.removeSuffix("%  per Hour").toInt() }
        // Integer division, for example rates 60 and 90 give 75.
        assertEquals(rates.sum() / rates.size, bench.avgCSpeed)
        assertFalse(rates.toString(), 3600 in rates)
        // Ending the run starts ChargingResult.
        val result = App.next() as ChargingResult
        // Opens the same "charge_db" file the app writes; main-thread queries are allowed because
        // the test runs on the main thread.
        val db = Room.databaseBuilder(App.app, ChargeDB::class.java, "charge_db").allowMainThreadQueries().build()
        // The result intent's "time" extra is the id of the stored row.
        val row = db.chargeDAO().getFrom(result.intent.getStringExtra("time")!!)!!
        db.close()
        assertEquals(listOf("10", "100"), listOf(row.startLevel, row.endLevel))
        until { texts(result).containsAll(listOf("${row.score}Points", "${row.avgSpeed}% / Hour")) }
        assertTrue(texts(result).containsAll(listOf("${row.score}Points", "${row.avgSpeed}% / Hour")))

        // single() fails unless exactly one run was pushed under this device's key.
        val pushed = (App.read(App.db.child("chargingBmark/data_v2/acmevolt91")) as Map<*, *>).values.single() as Map<*, *>
        // Compared as Int, because the value read back may come as a Long or a Double.
        assertEquals(listOf(10, 100), listOf("startLevel", "endLevel").map { (pushed[it] as Number).toInt() })
    }

    @Test
    fun benchmarkStartsOnlyOnTheChargerBelow15PercentAndStopsAtAnyLevel() {
        val bench = App.start(Intent(App.app, ChargingBenchmarkActivity::class.java)) as ChargingBenchmarkActivity
        val start = bench.findViewById<android.widget.Button>(R.id.bmark_start_btn)
        // 15 % on AC is not below 15, and 10 % has no charger, so in both cases the click leaves
        // the benchmark off.
        for ((level, plugged) in listOf(15 to BATTERY_PLUGGED_AC, 10 to 0)) {
            App.battery(level, plugged)
            start.performClick()
            assertEquals("$level $plugged", false, bench.benchmarkON)
        }
        // 14 % on USB meets both conditions, so this click starts the run.
        App.battery(14, BatteryManager.BATTERY_PLUGGED_USB)
        start.performClick()
        assertEquals("STOP BENCHMARK", start.text.toString())
        Home.installApps()
        bench.findViewById<View>(R.id.mail_btn).performClick()
        Home.dialog()!!.findViewById<MultiAutoCompleteTextView>(R.id.problem)!!.setText("Charger gets hot")
        // The feedback dialog's send button starts a mail intent with a single recipient.
        Home.dialog()!!.findViewById<Button>(R.id.rbutton)!!.performClick()
        assertEquals("feedback@mail.example", Home.started()!!.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // At 50 %, a second click stops the run, since stopping does not depend on the level.
        App.battery(50, BatteryManager.BATTERY_PLUGGED_USB)
        start.performClick()
        assertFalse(bench.benchmarkON)
        assertEquals(ChargingResult::class.java.name, Home.started()!!.component!!.className)
    }

    @Test
    fun liveRateTimeLeftAndScoreFollowTheirFormulas() {
        // 300 tenths, 30.0 °C, is the lowest reading the score compares against.
        battery(10, BATTERY_PLUGGED_AC, 300)
        val bench = App.start(Intent(App.app, ChargingBenchmarkActivity::class.java)) as ChargingBenchmarkActivity
        sample()
        assertTrue(texts(bench).contains("Calculating...")) // no level gained yet
        // 36.0 °C is 20 % over the lowest reading (30.0 °C): 2 points on top of 1 for each reading.
        battery(10, BATTERY_PLUGGED_AC, 360)
        sample()
        sample()
        bench.findViewById<View>(R.id.bmark_start_btn).performClick()
        // 60 % gained in half an hour: 120 % per hour, and the 30 % left take 15 minutes.
        battery(70, BATTERY_PLUGGED_AC, 360)
        // Moving the start and the last level half an hour back makes the 60 % gained read as 60 /
        // 0.5 h = 120 % per hour.
        val halfHourAgo = System.currentTimeMillis() - 1_800_000
        bench.lastpct = 10
        bench.lastpcttime = halfHourAgo
        bench.benchmarkStartLevel = 10
        bench.benchmarkStartTime = halfHourAgo
        // Two readings, so the shown rate, time and score reflect the changed fields.
        sample()
        sample()
        val shown = texts(bench)
        assertTrue(shown.toString(), shown.containsAll(listOf("120% per Hour", "15.0 Minutes Left")))
        // The score is the number in front of " Points".
        val points = shown.single { it.endsWith(" Points") }.removeSuffix(" Points").toFloat()
        assertTrue("$points", points > 0 && points % 3 == 0f)
        bench.stopCount++ // ends the sampling thread, as onDestroy does
    }

    @Test
    fun levelDropAfterFullRestartsTheChartAndDestroyEndsTheTimer() {
        // The first reading is taken at full while plugged in.
        App.battery(100, BATTERY_PLUGGED_AC)
        val screen = Robolectric.buildActivity(ChargingBenchmarkActivity::class.java).setup()
        val bench = screen.get()
        sample()
        // A lower level after full counts as a drop, which restarts the chart.
        App.battery(95, BATTERY_PLUGGED_AC)
        sample()
        bench.stopCount++ // ends the sampling thread, as onDestroy does
        sample()
        // The marker indexes all three lists by the touched entry's x.
        bench.chart.marker.refreshContent(bench.chargeEntries.last(), Highlight(0f, 0f))
        // After the restart the watt and temperature lists hold one entry each.
        assertEquals(listOf(1, 1), listOf(bench.wattEntries.size, bench.tempEntries.size))
        bench.benchmarkON = true // the burnout screen shows once a minute while a benchmark runs
        // Destroy has to cancel the once-a-minute timer.
        screen.pause().stop().destroy()
        // 61 s passes a full minute, so a timer still running would have shown burnoutView.
        App.idle(61)
        assertEquals(View.GONE, bench.findViewById<View>(R.id.burnoutView).visibility)
    }

    @Test
    fun chargeMonitorShowsItsRateAndLetsGoOfTheBattery() {
        App.battery(50, BATTERY_PLUGGED_AC)
        // Flags 0 and start id 0.
        val monitor = Robolectric.buildService(service::class.java).create().startCommand(0, 0)
        Thread.sleep(20) // the samples carry wall-clock times
        // A gain of one percent updates the foreground notification.
        App.battery(51, BATTERY_PLUGGED_AC)
        val text = shadowOf(monitor.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)!!
        // NaN in the text would come from a rate with no time between samples, which the 20 ms
        // sleep prevents.
        assertTrue(text, text.startsWith("Current level 51%, Average rate = ") && !text.contains("NaN"))
        // The channel id is the package name.
        val channel = App.app.getSystemService(NotificationManager::class.java).getNotificationChannel("com.norravo.batterybenchmark")
        // A channel at IMPORTANCE_NONE would hide the notification.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, channel.importance)
        monitor.destroy()
        // Matched by name prefix, so receivers declared inside the service class count too.
        assertTrue(shadowOf(App.app).registeredReceivers.none { it.broadcastReceiver.javaClass.name.startsWith(service::class.java.name) })
    }

    @Test
    fun storedTextsParseBack() {
        // 7.25 checks that a fraction survives the round trip.
        val entries = listOf(Entry(0f, 0f), Entry(1f, 1500f), Entry(2f, 7.25f))
        val pairs = entries.map { it.x to it.y }
        // Compares the x and y pairs, not the Entry objects themselves.
        assertEquals(pairs, StringToEntryList(entries.toString()).map { it.x to it.y })
        assertEquals(pairs, StringToBarEntryList(entries.map { BarEntry(it.x, it.y) }.toString()).map { it.x to it.y })
        val levels = hashMapOf(31 to ChargeStats(60), 32 to ChargeStats(75))
        assertEquals(levels, StringToHmap(levels.toString()))
        // Long keys and Double values in the text come back as Int keys and Float values.
        assertEquals(mapOf(3 to 1500.5f, 4 to 2f), StringToHmapFloat(hashMapOf(3L to 1500.5, 4L to 2.0).toString()))
        // An empty map's text gives null, not an empty map.
        assertNull(StringToHmap(hashMapOf<Int, ChargeStats>().toString()))
    }
}
