/*
 * Checks the rules under the home jobs that hold across opens: each open() starts home again, and
 * the review state, the open counts and the test verdict are read from and written to
 * SharedPreferences between opens. The review tests set rad_count and open_count directly, then
 * step through opens, expecting the dialog only on the opens the rules allow. The report test
 * feeds it refused texts one by one and expects a toast and no started intent each time.
 */
package com.norravo.batterybenchmark.home

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import android.widget.RatingBar
import android.widget.TextView
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew.Companion.NOREVIEW
import com.norravo.batterybenchmark.activities.MainActivityNew.Companion.REVIEWCANCELED
import com.norravo.batterybenchmark.activities.MainActivityNew.Companion.REVIEWDONE
import com.norravo.batterybenchmark.home.Home.click
import com.norravo.batterybenchmark.home.Home.dialog
import com.norravo.batterybenchmark.home.Home.open
import com.norravo.batterybenchmark.home.Home.options
import com.norravo.batterybenchmark.home.Home.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules under the home jobs: the review states kept across opens, the verify verdict, the report's refusals. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    /**
     * Returns the showing dialog only if it holds a rating bar, so other dialogs do not count as
     * the review.
     */
    private fun review() = dialog()?.findViewById<RatingBar>(R.id.ratingBar)?.let { dialog() }
    /**
     * Returns -1 when no review state has been written yet.
     */
    private fun state() = options().getInt("review_done", -1)

    @Test
    fun reviewNeedsATestAndAClosedReviewWaitsForEveryThirdOpen() {
        // Opens are counted, but no finished run is, so no review shows.
        options().edit().putInt("open_count", 1).commit()
        open()
        assertNull(review())
        options().edit().putInt("rad_count", 1).commit()
        open()
        // After closing: two opens keep REVIEWCANCELED, the third resets to NOREVIEW without a
        // dialog, and the fourth shows the review again.
        review()!!.findViewById<Button>(R.id.close_review_dialog)!!.performClick()
        for (expected in listOf(REVIEWCANCELED, REVIEWCANCELED, NOREVIEW)) {
            open()
            assertNull(review())
            assertEquals(expected, state())
        }
        open()
        // Skipping ends the cycle for good: REVIEWDONE, and no dialog on later opens.
        review()!!.findViewById<Button>(R.id.skip_btn)!!.performClick()
        assertEquals(REVIEWDONE, state())
        open()
        assertNull(review())
    }

    @Test
    fun fewerThanFourStarsMailTheFeedback() {
        options().edit().putInt("rad_count", 1).putInt("open_count", 1).commit()
        Home.installApps()
        open()
        val box = review()!!
        // Three stars take the feedback path, which mails the text plus " Device ID - " instead of
        // going to the store.
        box.findViewById<RatingBar>(R.id.ratingBar)!!.rating = 3f
        box.findViewById<EditText>(R.id.feedback_et)!!.setText("Too slow")
        box.findViewById<Button>(R.id.feedback_btn)!!.performClick()
        val mail = started()!!
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Too slow  Device ID - "))
        assertEquals(REVIEWDONE, state())
        open()
        assertNull(review())
    }

    @Test
    fun verifyButtonShowsTheStoredVerdict() {
        val tests = App.app.getSharedPreferences("Test_test", Context.MODE_PRIVATE)
        // Each call opens home afresh, so the button reflects the preferences as they are at that
        // moment.
        fun button() = open().findViewById<TextView>(R.id.verify_btn)
        // Without a "pass" key the button keeps its default text; pass=false and pass=true give
        // the two verdicts, and a pass also disables the button.
        tests.edit().putBoolean("A", true).putBoolean("B", false).commit()
        assertEquals("Verify all tests", button().text)
        tests.edit().putBoolean("pass", false).commit()
        assertEquals("Verification Failed Test Again", button().text)
        tests.edit().putBoolean("pass", true).commit()
        assertEquals("All Test Passed", button().text)
        assertFalse(button().isEnabled)
    }

    @Test
    fun reportRefusesEmptyBlankAndNullText() {
        Home.installApps()
        val home = open()
        // An empty text gets one toast, while whitespace and the literal "null" get another; none
        // of them starts an intent, and the dialog is dismissed before the next round.
        for (text in listOf("", "   ", "null")) {
            click(home, R.id.report)
            val report = dialog()!!
            report.findViewById<MultiAutoCompleteTextView>(R.id.problem)!!.setText(text)
            report.findViewById<Button>(R.id.rbutton)!!.performClick()
            App.idle()
            assertEquals(if (text == "") "Please Enter All the details" else "Please Write Something", ShadowToast.getTextOfLatestToast())
            assertNull(started())
            report.dismiss()
        }
    }
}
