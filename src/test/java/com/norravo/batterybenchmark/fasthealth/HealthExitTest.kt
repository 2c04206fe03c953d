/*
 * Tests the health test's early exits, each started through `healthTest()` at 100 % with a set
 * discharge current. A plugged charger starts a countdown. If it is unplugged in time, the test
 * goes on; otherwise the test finishes and later levels open no result. A clock change also ends
 * the test with no result. Low memory ends it at once and opens the health result for the levels
 * stored so far.
 */
package com.norravo.batterybenchmark.fasthealth

import android.content.Intent
import android.os.BatteryManager
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.tests.healthtest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Collections

/** The health test's exits before 5 %: a charger ends it without a result, low memory ends it with one. */
@RunWith(RobolectricTestRunner::class)
class HealthExitTest {
    private fun healthTest(): healthtest {
        // `BATTERY_PROPERTY_CURRENT_NOW` is in microamperes, so this sets the current to −350000
        // before the test starts.
        shadowOf(App.app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -350_000L)
        App.battery(100)
        return App.start(Intent(App.app, healthtest::class.java).putExtra("gpu", false)) as healthtest
    }

    @Test
    fun chargerStopsTheTestAfterTenSecondsAndLowMemoryEndsItWithItsResult() {
        // `leveldata` is filled with 103 empty rows before the test starts.
        MainActivityOld.leveldata = ArrayList(Collections.nCopies(103, arrayOf()))
        val charged = healthTest()
        App.battery(99, BatteryManager.BATTERY_PLUGGED_AC)
        // The charger is left plugged past the countdown, so the test must finish. A later drop to
        // 5 % then opens nothing.
        App.idle(11)
        assertEquals("Disconnect charger or Ending test in 1 Second", ShadowToast.getTextOfLatestToast())
        assertTrue(charged.isFinishing)
        App.battery(5)
        assertNull(shadowOf(App.app).nextStartedActivity)

        val low = healthTest()
        App.battery(99)
        low.onLowMemory()
        val started = shadowOf(App.app).nextStartedActivity
        assertEquals(bhealth_result_activity::class.java.name, started.component!!.className)
        // The result screen gets the name of the run's preferences file, which must already hold
        // both levels read.
        val stored = App.app.getSharedPreferences(started.getStringExtra("time"), 0)
        assertTrue(stored.contains("level_100") && stored.contains("level_99"))
    }

    @Test
    fun chargerUnpluggedDuringTheCountdownLetsTheNextChargerStopTheTest() {
        val test = healthTest()
        App.battery(99, BatteryManager.BATTERY_PLUGGED_AC)
        // Unplugging partway through the countdown resumes the test. A later charger then starts a
        // fresh countdown that ends it.
        App.idle(3)
        App.battery(98)
        App.idle(2)
        assertEquals("Test Started Again", ShadowToast.getTextOfLatestToast())
        App.battery(97, BatteryManager.BATTERY_PLUGGED_AC)
        App.idle(11)
        assertTrue(test.isFinishing)
    }

    @Test
    fun clockChangeEndsTheTestWithoutAResult() {
        val test = healthTest()
        App.battery(99)
        App.app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        App.idle()
        assertTrue(test.isFinishing)
        App.battery(5)
        assertNull(shadowOf(App.app).nextStartedActivity)
    }
}
