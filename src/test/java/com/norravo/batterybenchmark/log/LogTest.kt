package com.norravo.batterybenchmark.log

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.activities.result
import com.norravo.batterybenchmark.tests.CPUTestActivity
import com.norravo.batterybenchmark.tests.FastTest
import com.norravo.batterybenchmark.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** J12: the test log lists the stored runs, opens each in its own screen, shows a comment and deletes on long press. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every row of the list
class LogTest {
    @Test
    fun logListsRunsOpensEachAndDeletesOne() {
        // A classic run's end: result as GraphicsTestActivity opens it, with the averages the parts left.
        MainActivityOld.testType = Utils.CLASSIC
        MainActivityOld.avg_score = 500.0; MainActivityOld.avg_score_count = 1.0
        MainActivityOld.avg_time = 1000.0; MainActivityOld.avg_time_count = 1.0
        CPUTestActivity.initTime = 1700000000000L
        App.battery(60)
        val classic = App.start(Intent(App.app, result::class.java))
        classic.findViewById<EditText>(R.id.comment_et).setText("charger was warm")
        classic.findViewById<View>(R.id.comment_btn).performClick()
        classic.finish()
        // A fast run, set up as testStartAdActivity does for FAST (testStartAdActivity.kt:194), to four 1 % drops.
        MainActivityOld.testType = Utils.FAST
        MainActivityOld.diff = 4
        App.battery(50)
        val fast = App.start(Intent(App.app, FastTest::class.java))
        for (level in 49 downTo 46) App.battery(level)
        fast.finish()
        MainActivityOld.testType = Utils.CLASSIC // statics outlive the test
        // A health run's levels as healthtest.endTheTest stores them (healthtest.kt:262, :299, :302).
        App.app.getSharedPreferences("SCORE_1700000200000", Context.MODE_PRIVATE).edit()
            .putString("level_6", "1700000100000").putString("level_5", "1700000200000")
            .putString("level_avgpct", "99.0").putString("level_avg", "100.0").commit()

        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.log).performClick()
        val log = App.next()
        App.idle()
        val list = log.findViewById<RecyclerView>(R.id.log_rv)
        fun row(i: Int) = list.getChildAt(i).findViewById<TextView>(R.id.log_row_tv)
        fun names() = (0 until list.childCount).map { row(it).text.toString() }
        val names = names()
        assertEquals(listOf("Fast", "Health", "Quick"), names.map { it.substringBefore(" Test on - ") })
        assertTrue(names[2], names[2].endsWith("\nComment - charger was warm"))

        val opened = listOf(FastTest::class.java, bhealth_result_activity::class.java, result::class.java).mapIndexed { i, screen ->
            row(i).performClick()
            App.next().also { assertEquals(screen, it.javaClass) }
        }
        assertEquals("charger was warm", opened[2].findViewById<EditText>(R.id.comment_et).text.toString())
        // The quick run's row views, reused for the fast run, show the fast run alone.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(list.findViewHolderForAdapterPosition(2)!!, 0)
        assertEquals(App.texts(list.getChildAt(0)), App.texts(list.getChildAt(2)))

        // A long press, held and released: the delete dialog, and no run opened on release.
        row(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        App.idle(1)
        row(0).dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1f, 1f, 0))
        App.idle()
        assertNull(shadowOf(App.app).nextStartedActivity)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        App.idle()
        assertEquals(listOf("Health", "Quick"), names().map { it.substringBefore(" Test on - ") })
    }
}
