package com.norravo.batterybenchmark.fasthealth

import android.content.Intent
import android.os.Environment
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.manual.analyze_manually_activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** bhealth_result_activity's cell health from the levels a health test stored. */
@RunWith(RobolectricTestRunner::class)
class HealthComputationTest {
    @Test
    fun cellHealthIsEachDropTimeAgainstTheMostCommonOneAndIsUploadedOnce() {
        ShadowBuild.setManufacturer("Health")
        ShadowBuild.setModel("Rules")
        FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark/leader_bhealth/healthrules").removeValue()
        // Seconds from 10 % to each level: the drops below 10, 9 and 8 take 150 s, below 7 100 s, below 6 120 s.
        val start = 1_700_000_000_000L
        val edit = App.app.getSharedPreferences("SCORE_1700000000001", 0).edit()
        mapOf(10 to 0, 9 to 150, 8 to 300, 7 to 450, 6 to 550, 5 to 670).forEach { (level, s) -> edit.putString("level_$level", "${start + s * 1000L}") }
        edit.putString("level_avg", "134.0").putString("level_avgpct", "99.0").commit()

        // Opened twice, as from the log: the result is the same and is uploaded the first time only.
        repeat(2) {
            val result = App.start(Intent(App.app, bhealth_result_activity::class.java).putExtra("time", "SCORE_1700000000001"))
            App.idle(1)
            assertEquals("Average Battery Health = 85.01%\nTotal Test Time - 11.2 Minutes\nOn Average it takes - 6.7 Seconds to Drop 1 % of Battery",
                result.findViewById<TextView>(R.id.hm).text.toString())
            // The drop below 7 % is the shortest one and gets no cell.
            assertEquals(listOf(6 to 40, 8 to 100, 9 to 100, 10 to 100).map { "BLevel - ${it.first}%\n\nHealth - ${it.second}% " }.sorted(),
                App.texts(result.findViewById<LinearLayout>(R.id.manual_ll)).sorted())
        }
        assertEquals(listOf(mapOf("health" to "85.01", "time" to "11.2 Minutes")),
            (App.read(App.db.child("leader_bhealth/healthrules")) as Map<*, *>).values.toList())
    }

    @Test
    fun aMostCommonDropTimeEqualToTheShortestGivesFullCellsInsteadOfNaN() {
        ShadowBuild.setManufacturer("Health")
        ShadowBuild.setModel("Even")
        // Seconds from 10 % to each level: the drops below 10, 9 and 8 take 100 s, below 7 150 s.
        val edit = App.app.getSharedPreferences("SCORE_1700000000002", 0).edit()
        mapOf(10 to 0, 9 to 100, 8 to 200, 7 to 300, 6 to 450).forEach { (level, s) -> edit.putString("level_$level", "${1_700_000_000_000L + s * 1000L}") }
        edit.commit()
        val result = App.start(Intent(App.app, bhealth_result_activity::class.java).putExtra("time", "SCORE_1700000000002"))
        App.idle(1)
        assertEquals("Average Battery Health = 100.00%", result.findViewById<TextView>(R.id.hm).text.lines().first())
        assertEquals((7..10).map { "BLevel - $it%\n\nHealth - 100% " }.sorted(), App.texts(result.findViewById<LinearLayout>(R.id.manual_ll)).sorted())
    }

    @Test
    fun manualAnalysisGivesEachPercentageTheStatisticsOfItsOwnBucketsOnly() {
        App.db.child("analyze/token/SCORE_1").setValue(mapOf("10" to 100, "15" to 200, "30" to 300))
        val screen = App.start(Intent(App.app, analyze_manually_activity::class.java).putExtra("data", "token"))
        App.idle()
        (screen.findViewById<ViewGroup>(R.id.ll).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // Five passes group by 10, 11, 13, 16 and 20: 10 and 15 share a bucket in three of them.
        assertEquals(listOf("\"perc\", \"avg\", \"max\", \"min\", \"val\"", "\"10\", \"130\", \"160\", \"100\", \"100\"",
            "\"15\", \"170\", \"200\", \"140\", \"200\"", "\"30\", \"300\", \"300\", \"300\", \"300\"").sorted(),
            java.io.File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "SCORE_1.csv").readLines().sorted())
    }
}
