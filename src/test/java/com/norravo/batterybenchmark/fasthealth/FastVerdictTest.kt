package com.norravo.batterybenchmark.fasthealth

import android.app.ProgressDialog
import android.content.Intent
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.tests.FastTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** The fast test's online verdict against the device's stored runs, and its outlier removal. */
@RunWith(RobolectricTestRunner::class)
class FastVerdictTest {
    private val fastRoot = FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark").child("leader_fast_test")

    private fun node(device: String) = App.read(fastRoot.child(device)) as Map<*, *>

    /** A device node holding its model and one run per (score, total, dropRate), keyed e0, e1, ... */
    private fun seed(device: String, vararg runs: Triple<Int, Int, Int>) {
        fastRoot.child(device).setValue(mapOf("model" to device) + runs.withIndex().associate { (i, r) ->
            "e$i" to mapOf("score" to r.first, "total" to r.second, "dropRate" to r.third) })
    }

    private fun numbers(m: Any?) = (m as Map<*, *>).mapValues { (it.value as Number).toDouble() }

    @Test
    fun storedRunIsJudgedAgainstTheDeviceAverageWhoseNearestOutlierIsDropped() {
        ShadowBuild.setManufacturer("Rules")
        ShadowBuild.setModel("Fast")
        val normal = Triple(100, 100, 3000)
        seed("rulesfast", Triple(130, 130, 3300), *Array(9) { normal })
        App.app.getSharedPreferences("SCORE_1700000000000", 0).edit()
            .putString("testType", "FAST").putString("score", "150").putString("total", "2.5 Minutes")
            .putString("dropRate", "50.0 Minutes").commit()

        // Opened as the log opens it: no avgScore online yet, so it is averaged from the runs and stored.
        val fast = App.start(Intent(App.app, FastTest::class.java).putExtra("time", "1700000000000")) as FastTest
        App.idle(1)
        assertEquals(mapOf("dropRate" to 3030.0, "score" to 103.0, "total" to 103.0), numbers(node("rulesfast")["avgScore"]))
        assertEquals(listOf("There is a Difference of about 29.0% from Online Results", "",
            "Battery is In Top Notch Condition among all devices checked, Perform Classic or Full Test to get More Results", "",
            "The Accuracy from online Score is about 80%", ""), fast.findViewById<TextView>(R.id.conclusion_tv).text.split("\n"))
        assertEquals("103.0\n45.63107% Difference", fast.findViewById<TextView>(R.id.fast_score_online_tv).text.toString())

        // More than ten children: the run furthest from the average goes when it is within 50 % of it, ...
        fast.clearDb(ProgressDialog(fast), fastRoot.child("rulesfast"))
        App.idle(1)
        assertEquals(((1..9).map { "e$it" } + listOf("avgScore", "model")).toSet(), node("rulesfast").keys)
        // ... and stays when it is further off.
        seed("rulesfar", Triple(1000, 1000, 30000), *Array(9) { normal })
        fast.clearDb(ProgressDialog(fast), fastRoot.child("rulesfar"))
        App.idle(1)
        assertEquals(((0..9).map { "e$it" } + listOf("avgScore", "model")).toSet(), node("rulesfar").keys)
    }
}
