/*
 * Runs the phone comparison on Robolectric, with both phones' sides written into one in-memory
 * database under comparison/<code>. phone() sets the device identity that the shown code is built
 * from, finishClassic leaves this phone's classic run, and friend() writes the other phone's side
 * the way compare_phones would. Each test drives compare_phones through showing or scanning a
 * code, checks the text and cards on both sides, then leaves and checks what is left of the
 * session.
 */
package com.norravo.batterybenchmark.online

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.database.DatabaseReference
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.aztec.AztecReader
import com.google.zxing.client.android.Intents
import com.google.zxing.common.HybridBinarizer
import com.journeyapps.barcodescanner.CaptureActivity
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.compare_phones
import com.norravo.batterybenchmark.model.Extra_Result_Model
import com.norravo.batterybenchmark.model.Result_model
import com.norravo.batterybenchmark.App.read
import com.norravo.batterybenchmark.online.Online.db
import com.norravo.batterybenchmark.online.Online.finishClassic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J11: two phones meet under comparison/<code> and each shows the other's results beside its own. */
@RunWith(RobolectricTestRunner::class)
class ComparePhonesTest {
    // The code's size comes from the activity's display, which Robolectric gives an activity only with its own context.
    private var contexts: String? = null

    /**
     * The previous value is kept so that restore() can put it back.
     */
    @Before
    fun activityContexts() { contexts = System.setProperty("robolectric.createActivityContexts", "true") }

    /**
     * Puts the earlier value back, or clears the property when there was none.
     */
    @After
    fun restore() { contexts?.let { System.setProperty("robolectric.createActivityContexts", it) } ?: System.clearProperty("robolectric.createActivityContexts") }

    /**
     * Manufacturer, model and ANDROID_ID together make the code: with Acme, C11 and a11 the code
     * is encrypt("AcmeC11a11").
     */
    private fun phone(model: String, androidId: String) {
        Online.device("Acme", model)
        Settings.Secure.putString(App.app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
    }

    /** The friend's phone in the session, as compare_phones writes there: its averages and per-part results. */
    private fun friend(session: DatabaseReference) {
        session.child("connected").setValue(true)
        session.child("results").child("f00d").child("less").setValue(Result_model("9.0 Hours", "450.0"))
        // Seven parts, test_1..test_7, score 100 to 700; the 3D card at index 6 therefore shows
        // 700.
        session.child("results").child("f00d").child("more").setValue((1..7).associate { "test_$it" to Extra_Result_Model(100f * it, 3000f) })
        App.idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.cards(id: Int) = App.texts(findViewById<LinearLayout>(id))
    /**
     * Back press and then stop, with an idle so the session listeners run before anything is read.
     */
    private fun leave(activity: Activity) {
        activity.onBackPressed()
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity)
        App.idle()
    }

    @Test
    fun phonesMeetThroughTheShownCodeAndLeavingClearsTheSession() {
        phone("C11", "a11")
        val home = App.until(MainActivityNew::class.java)
        // A score of 300 and 18000, which shows as 5.0 Hours, matching 18000 / 3600.
        finishClassic(300.0, 18000.0)
        home.findViewById<View>(R.id.compare_with_btn).performClick()
        val compare = App.next() as compare_phones
        compare.findViewById<View>(R.id.code_gen_btn).performClick()
        App.idle()
        // The friend scans the code on the screen.
        val bitmap = (compare.findViewById<ImageView>(R.id.qr_image_view).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The QR image view's bitmap is read as pixels and decoded as an Aztec code with zxing, as
        // a scanning phone would.
        val code = AztecReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertEquals(compare_phones.encrypt("AcmeC11a11"), code)
        val session = db.child("comparison").child(code)
        friend(session)

        assertEquals("Total Score\n300.0 Points\n\nAverage Battery Life\n5.0 Hours\n", compare.text(R.id.score_local))
        assertEquals("Total Score\n450.0 Points\n\nAverage Battery Life\n9.0 Hours\n", compare.text(R.id.score_remote))
        // Seven cards a side, each named, in test order: A's from this phone's run (scaled as a classic run), the friend's as sent.
        val names = listOf("CPU", "Multimedia", "Web", "Camera", "Camcorder", "Messaging", "3D")
        assertEquals(names.flatMap { listOf(it, "100% Drain at- 2.4 Days\nTest Duration - 8.3 Hours\nScore - 1500 Points") }, compare.cards(R.id.llresult_local))
        // Each remote card is split into its name and its text, keeping only the text's last line,
        // the score.
        assertEquals(names.mapIndexed { i, name -> "$name Score - ${100 * (i + 1)} Points" },
            compare.cards(R.id.llresult_remote).chunked(2).map { (name, card) -> name + " " + card.substringAfterLast("\n") })
        // The friend leaves first and marks the session stopped; this phone then deletes it.
        session.child("stop").setValue(true)
        leave(compare)
        assertNull(read(session))
    }

    @Test
    fun scanningAFriendsCodeJoinsItsSessionAndTheFirstToLeaveMarksItStopped() {
        phone("C12", "a12")
        finishClassic(300.0, 18000.0)
        val compare = App.start(Intent(App.app, compare_phones::class.java))
        compare.findViewById<View>(R.id.code_scan_btn).performClick()
        val scan = shadowOf(compare).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        // A cancelled scan shows a toast and leaves the chooser on screen.
        shadowOf(compare).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast())
        assertEquals(true, compare.shown(R.id.chooser_view))
        // A web address scanned by mistake is no session code.
        compare.findViewById<View>(R.id.code_scan_btn).performClick()
        shadowOf(compare).receiveResult(shadowOf(compare).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "https://shop.example/a"))
        App.idle()
        assertEquals(true, compare.shown(R.id.chooser_view))
        // Nothing is written under the web address's first path segment, and the chooser stays.
        assertNull(read(db.child("comparison").child("https:")))

        val session = db.child("comparison").child("friendscode")
        // Cleared so that every value read below comes from this join.
        session.removeValue()
        compare.findViewById<View>(R.id.code_scan_btn).performClick()
        shadowOf(compare).receiveResult(shadowOf(compare).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, "friendscode"))
        App.idle()
        assertEquals(true, compare.shown(R.id.comparison_view))
        assertEquals(true, read(session.child("connected")))
        // Joining writes connected and this phone's averages under its own ANDROID_ID, a12.
        assertEquals(mapOf("average_score" to "300.0", "average_battery_life" to "5.0 Hours"), read(session.child("results/a12/less")))
        friend(session)
        assertEquals("Total Score\n450.0 Points\n\nAverage Battery Life\n9.0 Hours\n", compare.text(R.id.score_remote))

        leave(compare)
        // Leaving first only marks the session stopped, leaving its removal to the other phone.
        assertEquals(true, read(session.child("stop")))
    }

    @Test
    fun withoutAClassicOrFullRunThereIsNothingToCompare() {
        phone("C13", "a13")
        // A fast run, stored as FastTest stores it, does not count.
        App.app.getSharedPreferences("SCORE_1700000000000", 0).edit().putString("testType", "FAST").putString("score", "50").putString("time", "3600").commit()
        val compare = App.start(Intent(App.app, compare_phones::class.java))
        assertEquals(true, compare.shown(R.id.no_test_view))
        assertEquals(false, compare.shown(R.id.chooser_view))
    }
}
