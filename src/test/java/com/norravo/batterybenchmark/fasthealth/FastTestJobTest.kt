/*
 * Drives the fast test the way a user does: home, select Fast, confirm, then four 1 % drops on
 * FastTest. It checks that the seven shown values equal those in the run's single `SCORE_<time>`
 * preferences file and in the upload under `leader_fast_test`. It then reopens the run from the
 * log and expects the same values. Two further tests build FastTest directly through `fastTest()`,
 * which sets the static drop count and end level beforehand. They check that a skipped level and a
 * stop/restart cycle still end the run.
 */
package com.norravo.batterybenchmark.fasthealth

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.discharge.Chain
import com.norravo.batterybenchmark.menu.LogActivity
import com.norravo.batterybenchmark.tests.FastTest
import com.norravo.batterybenchmark.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild

/** J5: home → Select a test → Fast → FastTest, driven by four 1 % drops, then the run reopened from the log. */
@RunWith(RobolectricTestRunner::class)
class FastTestJobTest {
    /**
     * These are in the same order as the stored keys they are compared with: score, total, drop
     * rate, then the four drops.
     */
    private val ids = listOf(R.id.fast_score_tv, R.id.fast_time_tv, R.id.fast_drop_rate_tv, R.id.drop_1_tv, R.id.drop_2_tv, R.id.drop_3_tv, R.id.drop_4_tv)

    private fun shown(f: android.app.Activity) = ids.map { f.findViewById<TextView>(it).text.toString() }

    /**
     * Searches depth-first and returns the first `TextView` whose text starts with the prefix, or
     * null when none matches.
     */
    private fun find(v: View, prefix: String): TextView? = when (v) {
        is TextView -> v.takeIf { it.text.startsWith(prefix) }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), prefix) }
        else -> null
    }

    /** FastTest as testStartAdActivity starts it for a fast test: four points to go from [level]. */
    private fun fastTest(level: Int): ActivityController<FastTest> {
        App.battery(level)
        MainActivityOld.diff = 4
        // The end level is four below the start, for example 50 → 46, matching the four points in
        // `diff`.
        MainActivityOld.endl = level - 4
        return Robolectric.buildActivity(FastTest::class.java, Intent(App.app, FastTest::class.java)).setup()
    }

    @Test
    fun fastTestTimesFourDropsStoresAndUploadsTheRunAndTheLogReopensIt() {
        ShadowBuild.setManufacturer("Fast")
        ShadowBuild.setModel("J-5")
        // The device node is cleared first, so the upload check below finds exactly one run.
        FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark/leader_fast_test/fastj5").removeValue()
        App.battery(50)
        val home = App.until(MainActivityNew::class.java)
        Chain.select(home, R.id.fasttest_btn)
        Chain.confirm()
        App.next()
        // The first screen opened is skipped; FastTest is the second.
        val fast = App.next() as FastTest
        for (level in 49 downTo 46) {
            // The 300 ms sleep gives each drop a measurable time.
            Thread.sleep(300)
            App.battery(level)
        }
        App.idle(1)

        val shown = shown(fast)
        assertTrue(App.texts(fast.window.decorView).containsAll(shown))
        // Every value but the score is a time, in seconds or minutes.
        shown.drop(1).forEach { assertTrue(it, it.matches(Regex("[0-9.]+ (Seconds|Minutes)"))) }
        // `single()` fails if the run left no `SCORE_` file or more than one.
        val file = java.io.File(fast.applicationInfo.dataDir, "shared_prefs").list()!!.single { it.startsWith("SCORE_") }
        val time = file.removePrefix("SCORE_").removeSuffix(".xml")
        val stored = fast.getSharedPreferences("SCORE_$time", 0)
        assertEquals("FAST", stored.getString("testType", null))
        assertEquals(shown, listOf("score", "total", "dropRate", "dropa", "dropb", "dropc", "dropd").map { stored.getString(it, null) })
        assertEquals(1, fast.getSharedPreferences("options", 0).getInt("rad_count", 0))

        @Suppress("UNCHECKED_CAST")
        val device = App.read(App.db.child("leader_fast_test/fastj5")) as Map<String, Any>
        // With `model` and `avgScore` left out, exactly one run remains. Its score and total must
        // match the stored text.
        val run = device.filterKeys { it != "model" && it != "avgScore" }.values.single() as Map<*, *>
        assertEquals(listOf(stored.getString("score", null), stored.getString("total", null)),
            listOf((run["score"] as Number).toInt().toString(), Utils.LongToTime(run["total"] as Number)))
        // With only one run online, the device average equals that run.
        assertEquals(run.mapValues { (it.value as Number).toFloat() }, (device["avgScore"] as Map<*, *>).mapValues { (it.value as Number).toFloat() })
        assertTrue(fast.findViewById<TextView>(R.id.conclusion_tv).text.startsWith("Not Enough Results online"))

        fast.findViewById<View>(R.id.fast_home_btn).performClick()
        home.findViewById<View>(R.id.log).performClick()
        val log = App.next() as LogActivity
        App.idle(1)
        find(log.window.decorView, "Fast Test on")!!.performClick()
        val again = App.next() as FastTest
        assertEquals(shown, shown(again))
    }

    @Test
    fun aBroadcastThatSkipsAPointStillEndsTheRunWithItsResultStored() {
        val fast = fastTest(50).get()
        // Level 48 is never broadcast, yet the jump from 49 to 47 must still count, and the run
        // must end at 46.
        for (level in listOf(49, 47, 46)) {
            Thread.sleep(300)
            App.battery(level)
        }
        App.idle(1)
        val file = java.io.File(fast.applicationInfo.dataDir, "shared_prefs").list()!!.single { it.startsWith("SCORE_") }
        val stored = fast.getSharedPreferences(file.removeSuffix(".xml"), 0)
        assertEquals(shown(fast), listOf("score", "total", "dropRate", "dropa", "dropb", "dropc", "dropd").map { stored.getString(it, null) })
    }

    @Test
    fun switchingAwayAndBackKeepsTheTargetLevel() {
        val controller = fastTest(50)
        Thread.sleep(300)
        App.battery(49)
        // Leaving and returning in the middle of the run must not reset the end level. The
        // remaining drops to 46 must still bring up the score layout.
        controller.pause().stop().restart().start().resume()
        for (level in 48 downTo 46) {
            Thread.sleep(300)
            App.battery(level)
        }
        App.idle(1)
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.score_layout).visibility)
    }
}
