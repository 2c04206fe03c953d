/*
 * Robolectric tests of the scoreboard, which sets the averages of this device's stored runs
 * (offline column) against the online figures for its model (online column) and, from the gap
 * between them, picks a verdict, a status text and an icon. Each test takes a fresh device key
 * from Online.device, seeds online runs or a leader record, and makes its own runs with
 * finishClassic before opening the screen. The first test goes through the home screen and then
 * follows the board's buttons to the activities they start.
 */
package com.norravo.batterybenchmark.online

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.ScoreboardActivity
import com.norravo.batterybenchmark.activities.leaderboard
import com.norravo.batterybenchmark.activities.testStartAdActivity
import com.norravo.batterybenchmark.online.Online.db
import com.norravo.batterybenchmark.online.Online.finishClassic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J8: the scoreboard sets the device's own runs against the online record of its model. */
@RunWith(RobolectricTestRunner::class)
class ScoreboardTest {

    private fun open(): Activity = App.start(Intent(App.app, ScoreboardActivity::class.java)).also { App.idle(1) }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null when the icon has no drawable; otherwise the resource id it was created from, compared
     * with R.drawable ids.
     */
    private fun Activity.icon() = findViewById<ImageView>(R.id.battery_icon_imv).drawable?.let { shadowOf(it).createdFromResId }
    /**
     * Skips the column's first text and keeps the next two: the points line, then the hours line.
     */
    private fun Activity.column(id: Int) = App.texts(findViewById<LinearLayout>(id)).drop(1).take(2)
    /**
     * Acts on the latest dialog, so it must run right after the click that opened it.
     */
    private fun clickDialog(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()

    @Test
    fun scoreboardShowsOwnAgainstOnlineAndItsButtonsStartTheTests() {
        val key = Online.device("Acme", "S8")
        // Two other phones of the model have uploaded their runs, as result.java does.
        listOf("500" to "36000", "520" to "38000").forEach { (s, t) ->
            db.child("score").child(key).push().setValue(s)
            db.child("time").child(key).push().setValue(t)
        }
        finishClassic(300.0, 18000.0)
        App.battery(100)
        shadowOf(App.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.scoreboard).performClick()
        val board = App.next() as ScoreboardActivity
        App.idle(1)

        // 440 is the mean of 500, 520 and the 300 this run uploads; the times 36000, 38000 and
        // 18000 s average 30667 s, shown as 8.5 hours.
        assertEquals(listOf("440.00 Points", "8.5 Hours"), board.column(R.id.onlinell))
        assertEquals(listOf("300.00 Points", "5.0 Hours"), board.column(R.id.offlinell))
        assertEquals("Please Use the Battery HealthTest to Check more Throughly", board.text(R.id.verdict))
        // The percentage is the gap over the offline time: (18000 - 30667) / 18000 is about -70%;
        // the same rule gives -5% and 17% in the next test.
        assertTrue(board.text(R.id.status), board.text(R.id.status).contains("-70% less than the Online Average, therefore your battery is weaker"))
        assertEquals(R.drawable.warning_icon, board.icon())

        // An interrupted permission request comes back with empty arrays.
        board.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
        board.findViewById<View>(R.id.leaders).performClick()
        assertTrue(App.next() is leaderboard)
        board.findViewById<View>(R.id.doATest).performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(App.next() is testStartAdActivity)
        board.findViewById<View>(R.id.health_initiate_btn).performClick()
        assertTrue(App.next() is MainActivityNew)
        clickDialog(DialogInterface.BUTTON_NEGATIVE) // "CPU Only"
        assertTrue(App.next() is testStartAdActivity)
    }

    @Test
    fun verdictIsNormalInsideTheOnlineSpreadAndGreatAboveIt() {
        val key = Online.device("Acme", "V1")
        // Online: average 10 h, runs from 8.3 to 11.1 h, a band of 13 %.
        val record = { Online.leader(key, "Acme V1 ", 400.0, 36000.0, minTime = 30000.0, maxTime = 40000.0) }
        finishClassic(400.0, 34200.0, runId = 1)
        // Each finishClassic upload rewrites this device's leader entry, so the fixed record is
        // written again after every run.
        record()
        val normal = open()
        // The 9.5 h run is 30 minutes, or -5%, below the 10 h average and inside the 13% band,
        // hence the normal verdict and the good icon.
        assertEquals("Normal Battery Condition Nothing to Worry About", normal.text(R.id.verdict))
        assertTrue(normal.text(R.id.status), normal.text(R.id.status).endsWith("30.0 Minutes or -5% less than the Online Average, therefore your battery is normal with the other results, acceptable deviation range is 13%"))
        assertEquals(R.drawable.good_icon, normal.icon())

        // A second run: the offline average of 9.5 h and 14.5 h is 12 h, 17 % above the online one.
        finishClassic(400.0, 52200.0, runId = 2)
        record()
        val great = open()
        assertEquals("12.0 Hours", great.column(R.id.offlinell)[1])
        assertEquals("Great Battery Condition", great.text(R.id.verdict))
        assertTrue(great.text(R.id.status), great.text(R.id.status).contains("2.0 Hours or 17% more than the Online Average, therefore your battery is healthier"))
        assertEquals(R.drawable.great_icon, great.icon())
        // With a great verdict the health-test button is hidden.
        assertEquals(View.GONE, great.findViewById<View>(R.id.health_initiate_btn).visibility)

        // A stored run whose time and score are the text null is left out of the averages.
        App.app.getSharedPreferences("SCORE_3", 0).edit().putString("time", "null").putString("score", "null").commit()
        assertEquals(listOf("400.00 Points", "12.0 Hours"), open().column(R.id.offlinell))
    }

    @Test
    fun withoutAnOwnRunOrAnOnlineRecordThereIsNoVerdict() {
        val key = Online.device("Acme", "N1")
        Online.leader(key, "Acme N1 ", 400.0, 36000.0, minTime = 30000.0, maxTime = 40000.0)
        val noRun = open()
        assertEquals("No Offline Result", noRun.column(R.id.offlinell)[1])
        assertEquals("Nothing to Compare\nPlease Perform Some tests to get some result", noRun.text(R.id.verdict))
        // With no own run, the board offers the test button in place of a comparison.
        assertEquals(View.VISIBLE, noRun.findViewById<View>(R.id.doATest).visibility)

        finishClassic(400.0, 30000.0)
        // Removed only after finishClassic, whose upload writes leader/ for this device again.
        db.child("leader").child(key).removeValue()
        val noRecord = open()
        assertEquals("Nothing Found on Our database for this device", noRecord.text(R.id.verdict))
        assertEquals(View.INVISIBLE, noRecord.findViewById<View>(R.id.onlinell).visibility)
        assertEquals("No Online Results found", ShadowToast.getTextOfLatestToast())
    }
}
