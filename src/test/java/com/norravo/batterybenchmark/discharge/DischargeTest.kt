/*
 * Drives the discharge benchmark's classic, full and verify runs in Robolectric, from the home
 * screen through the seven parts to their result screens, and tests the checks that refuse a
 * start. `Chain` and `App` do the driving. `Chain.device` sets the device up, `Chain.select` and
 * `Chain.confirm` start a run, and `Chain.run` returns the screen it ends on. `App` starts
 * activities, sets battery state and reads the database. Several tests set static fields on
 * `MainActivityOld` and `CPUTestActivity` directly, so the result screen or a single part can
 * start without the chain. `end()` runs after each test and closes any run that is still live, so
 * it cannot leak into the next test.
 */
package com.norravo.batterybenchmark.discharge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.Uri
import android.os.BatteryManager
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.activities.bhealth_result_activity
import com.norravo.batterybenchmark.activities.result
import com.norravo.batterybenchmark.tests.CPUTestActivity
import com.norravo.batterybenchmark.tests.CameraTestActivity
import com.norravo.batterybenchmark.tests.GraphicsTestActivity
import com.norravo.batterybenchmark.tests.VideoPlayerTest
import com.norravo.batterybenchmark.tests.VideoTestBetaActivity
import com.norravo.batterybenchmark.tests.WebsiteTestActivity
import com.norravo.batterybenchmark.tests.testDone
import com.norravo.batterybenchmark.utils.Utils
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.DecimalFormat

/** A camera that another app holds: opening it fails, as on a device. */
@Implements(Camera::class)
class BusyCamera {
    companion object {
        @JvmStatic
        @Implementation
        fun open(): Camera = throw RuntimeException("Fail to connect to camera service")
    }
}

/** J2 classic, J3 full and J4 verify: from home through the seven parts to their result screens, and the checks that guard the start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhotoCamera::class, DisplayContext::class], instrumentedPackages = ["com.norravo.batterybenchmark.tests", "com.norravo.batterybenchmark.activities", "com.norravo.batterybenchmark.utils"])
class DischargeTest {
    /**
     * These are the key prefixes of a run's stored per-part values, in part order and spelled as
     * they are stored. The seventh is the 3D part.
     */
    private val parts = listOf("first", "second", "third", "forth", "fifth", "sixth", "seventh")

    /**
     * `Chain.end()` comes first; the flag is then set only if no result screen has set it. The 1.5
     * s sleep runs only in that case.
     */
    @After
    fun end() {
        Chain.end()
        // A run that stops before its result leaves the parts' capacity readers polling: let them end first.
        if (!Utils.testEnded) Utils.testEnded = true.also { Thread.sleep(1500) }
    }

    /**
     * The run's preferences file is named from the current `CPUTestActivity.initTime`, so it only
     * resolves after a run or a test has set that field.
     */
    private fun run() = App.app.getSharedPreferences("SCORE_${CPUTestActivity.initTime}", Context.MODE_PRIVATE)

    private fun stored(path: String) = App.read(App.db.child(path))

    /** Checks the stored parts, score and time against what the result shows; returns score and time. */
    private fun checkResult(shown: result, lifeDivisor: Double): Pair<Double, Double> {
        val prefs = run()
        // A missing key fails the test here through `!!`, before any value is compared.
        val totals = parts.map { prefs.getString("${it}_total", null)!!.toDouble() }
        val scores = parts.map { prefs.getString("${it}_score", null)!!.toDouble() }
        assertTrue(totals.all { it > 0 })
        // The first six parts must each score above zero.
        assertTrue(scores.take(6).all { it > 0 })
        // No frames are rendered here, so the 3D part scores 0 and is left out of the average.
        assertEquals(0.0, scores[6], 0.0)
        val score = prefs.getString("score", null)!!.toDouble()
        val time = prefs.getString("time", null)!!.toDouble()
        // The seven scores are summed but divided by 6, which holds only because the 3D score is
        // 0. For example, six parts at 100 give 600 / 6 = 100.
        assertEquals(scores.sum() / 6, score, 1e-6)
        // The stored time is the mean part total divided by `lifeDivisor`, times 100. For example,
        // a mean of 480 with divisor 2.0 gives 24000.
        assertEquals(totals.average() / lifeDivisor * 100, time, 1e-6)
        // The score is shown with two decimals, and the time goes through `Utils.LongToTime`, both
        // on a text that ends with a newline.
        assertEquals("Total Score = ${DecimalFormat("0.00").format(score)} Points\nAverage Battery Life = ${Utils.LongToTime(time)}\n",
            shown.findViewById<TextView>(R.id.score).text.toString())
        return score to time
    }

    @Test
    fun classicRunsFromHomeToTheResultAndUploadsIt() {
        // Manufacturer and model become the upload key `acmeclassic2`: lower-cased, with the space
        // and hyphen gone. The leader name keeps the original case and adds a trailing space.
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Classic-2")
        Chain.device(80)
        val home = App.until(MainActivityNew::class.java)
        Chain.select(home, R.id.classictest_btn)
        Chain.confirm()
        // The cast fails the test if the chain ends on any screen other than `result`.
        val shown = Chain.run() as result
        assertEquals(66, Chain.level)
        val (score, time) = checkResult(shown, 2.0)
        assertTrue(App.texts(shown.window.decorView).containsAll(listOf("CPU Test\n\n", "3D Graphics Test\n\n")))
        // Exactly one score and one time are stored for the device, each rounded to a whole
        // number.
        assertEquals(listOf("${Math.round(score)}"), (stored("score/acmeclassic2") as Map<*, *>).values.toList())
        assertEquals(listOf("${Math.round(time)}"), (stored("time/acmeclassic2") as Map<*, *>).values.toList())
        val leader = stored("leader/acmeclassic2") as Map<*, *>
        assertEquals("Acme Classic-2 ", leader["name"])
        assertEquals(Math.round(score).toDouble(), (leader["score"] as Number).toDouble(), 0.0)
    }

    @Test
    fun fullRunsFromHundredToFiveRecordsEachLevelAndOpensBatteryHealth() {
        Chain.device(100)
        val home = App.until(MainActivityNew::class.java)
        Chain.select(home, R.id.fulltest_btn)
        Chain.confirm()
        // Pages here advance only on the web part's 30 s watchdog: 40 s a level lets its 13 % cover all 13 sites.
        val shown = Chain.run(step = 40) as result
        assertEquals(5, Chain.level)
        checkResult(shown, 14.142857551574707)
        val prefs = run()
        // Every level from 100 down to 5 has its own `blevel_` entry, with no gaps.
        assertTrue((5..100).all { prefs.contains("blevel_$it") })
        // Parts A to F each end after a 13 % drop: A covers 99..87, F 34..22, 3D the rest.
        assertTrue(prefs.getString("blevel_87", null)!!.endsWith(" A") && prefs.getString("blevel_22", null)!!.endsWith(" F"))
        val health = shown.findViewById<View>(R.id.blevel_btn)
        // The health button is polled up to 50 times at 100 ms, about 5 s, idling the main looper
        // between checks.
        repeat(50) { if (health.visibility != View.VISIBLE) { Thread.sleep(100); App.idle() } }
        assertEquals(View.VISIBLE, health.visibility)
        health.performClick()
        assertTrue(App.next() is bhealth_result_activity)
    }

    @Test
    fun verifyPassesEachPartOnItsTimerAndHomeThenSaysAllPassed() {
        Chain.device(60)
        val home = App.until(MainActivityNew::class.java)
        home.findViewById<View>(R.id.verify_btn).performClick()
        Chain.confirm()
        // With `drain = false` the chain does not drop the battery. The parts must pass on their
        // own timers, and the run ends on `testDone` rather than `result`.
        val done = Chain.run(drain = false) as testDone
        assertEquals(setOf("Passed Test A", "Passed Test B", "Passed Test C", "Passed Test D", "Passed Test E", "Passed Test F",
            "Passed Test G", "Passed Test - 7\nFailed Test - 0\nYou Can do all the test"), App.texts(done.findViewById(R.id.passFailLL)).toSet())
        done.findViewById<View>(R.id.goHomeBtn).performClick()
        assertTrue(done.isFinishing)
        // Finishing `done` does not move `home` through its lifecycle here, so it is resumed by
        // hand before its button text is read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home)
        assertEquals("All Test Passed", home.findViewById<TextView>(R.id.verify_btn).text.toString())
    }

    @Test
    fun aRunWithANegativePartIsShownButNotUploaded() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Odd-4")
        Chain.device(80)
        // This sets by hand the state the result screen reads, standing in for a finished classic
        // run: a score average of 600 / 6 = 100 and a time average of 3360 / 7 = 480.
        MainActivityOld.testType = Utils.CLASSIC
        CPUTestActivity.initTime = 42
        MainActivityOld.avg_score = 600.0
        MainActivityOld.avg_score_count = 6.0
        MainActivityOld.avg_time = 7 * 480.0
        MainActivityOld.avg_time_count = 7.0
        // The photo part projects a negative life when its start level was never read.
        MainActivityOld.scores["D_duration"] = -1.0
        // The result still shows and stores 480 / 2 × 100 = 24000, but with a negative duration
        // among the parts nothing reaches the score or leader nodes.
        val shown = App.start(Intent(App.app, result::class.java))
        App.idle()
        assertEquals("Total Score = 100.00 Points\nAverage Battery Life = ${Utils.LongToTime(24000)}\n",
            shown.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("24000.0", run().getString("time", null))
        assertNull(stored("score/acmeodd4"))
        assertNull(stored("leader/acmeodd4"))
    }

    @Test
    fun aFullRunWhoseFirstLevelEntryIsFilledStoresEveryLevel() {
        Chain.device(5)
        MainActivityOld.testType = Utils.FULL
        CPUTestActivity.initTime = 43
        // Each row holds a level, a time and a part letter. The stored entry adds the gap to the
        // previous row: 61000 − 1000 = 60000 and 91000 − 61000 = 30000. The first row has no
        // previous row, so it is stored without a gap.
        MainActivityOld.leveldata = mutableListOf(arrayOf("100", "1000", "A"), arrayOf("99", "61000", "A"), arrayOf("5", "91000", "G"))
        App.start(Intent(App.app, result::class.java))
        App.idle()
        assertEquals(listOf("100 1000 A", "99 61000 60000 A", "5 91000 30000 G"), listOf(100, 99, 5).map { run().getString("blevel_$it", null) })
    }

    @Test
    fun backingOutBeforeTheAdShowsNoAdAndStartsNoTest() {
        // The ad screen is backed out of and destroyed before it can show. So `last_count` stays
        // unset (read as −1), no "Close Ad" toast appears, and no part starts.
        val ad = classicAd()
        ad.onBackPressed()
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(ad)
        App.idle(3)
        assertEquals(-1, App.app.getSharedPreferences("options", Context.MODE_PRIVATE).getInt("last_count", -1))
        assertNotEquals("Close Ad To Start Test", ShadowToast.getTextOfLatestToast())
        assertFalse(Chain.started())
    }

    /** Each start refused with its message, and nothing started. */
    private fun refused(home: MainActivityNew, button: Int, message: String) {
        // Verify starts from its own button; the other tests go through the select-a-test dialog.
        if (button == R.id.verify_btn) home.findViewById<View>(button).performClick() else Chain.select(home, button)
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertFalse(Chain.started())
    }

    @Test
    fun startsAreRefusedUntilTheDeviceIsReady() {
        // The checks are met one at a time, each with its own message. A level of 16 is refused
        // for classic and verify, and 99 is refused for full. A plugged charger is refused even at
        // 99, and so is having no active network.
        Chain.device(16)
        val home = App.until(MainActivityNew::class.java)
        refused(home, R.id.classictest_btn, "Please charge more than 16%")
        refused(home, R.id.verify_btn, "Please charge more than 16%")
        App.battery(99)
        refused(home, R.id.fulltest_btn, "Please Charge the device to 100% else try quick test")
        App.battery(99, BatteryManager.BATTERY_PLUGGED_USB)
        refused(home, R.id.classictest_btn, "Please disconnect charger")
        App.battery(99)
        shadowOf(App.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        refused(home, R.id.classictest_btn, "Please turn on Mobile Data or WIFI")
    }

    @Test
    fun missingCameraOrMicAsksForThemBeforeAnyTest() {
        // The device starts without camera and microphone permissions. The select dialog then
        // shows a disabled start button, and nothing starts.
        Chain.device(80, grant = false)
        val home = App.until(MainActivityNew::class.java)
        Chain.select(home, R.id.classictest_btn)
        val dialog = ShadowDialog.getLatestDialog()
        val start = dialog.findViewById<View>(R.id.start_test_btn)
        assertFalse(start.isEnabled)
        assertFalse(Chain.started())
        // Granted meanwhile: the dialog's start goes back through the checks to the confirmation.
        shadowOf(App.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        start.performClick()
        Chain.confirm()
        assertTrue(App.next() is com.norravo.batterybenchmark.activities.testStartAdActivity)
        // With only the microphone denied, verify asks for both permissions in one request, camera
        // first.
        shadowOf(App.app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        home.findViewById<View>(R.id.verify_btn).performClick()
        Chain.confirm()
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(home).lastRequestedPermission.requestedPermissions.toList())
        // An interrupted request answers with no permissions and no results: nothing is recorded.
        home.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
        assertTrue(App.app.getSharedPreferences("permOptions", Context.MODE_PRIVATE).all.isEmpty())
    }

    /** Starts a part on its own, as the chain starts it for a test of the given type. */
    private fun <T : Activity> part(type: Class<T>, testType: String): ActivityController<T> {
        // `diff` is set to 2 before `setup()`, which drives the part through create, start and
        // resume.
        MainActivityOld.testType = testType
        MainActivityOld.diff = 2
        return Robolectric.buildActivity(type, Intent(App.app, type)).setup()
    }

    /** Home, "Select a test", Classic, "YES": returns the ad screen it opens. */
    private fun classicAd(): Activity {
        Chain.device(80)
        Chain.select(App.until(MainActivityNew::class.java), R.id.classictest_btn)
        Chain.confirm()
        return App.next()
    }

    /** The classic chain past the ad screen: returns the CPU part it opens. */
    private fun classicCpu(plugged: Int = 0): CPUTestActivity {
        // Plugging state is set at 80 after the ad screen, and the CPU part opens next, even while
        // a charger is plugged.
        classicAd()
        App.battery(80, plugged)
        return App.next() as CPUTestActivity
    }

    @Test
    fun aVerifyPartEndedByAClockChangeLeavesNothingRunning() {
        Chain.device(60)
        // For each part in turn, a clock change ends a verify run. After destroy no camera may be
        // held, no CPU thread may keep running, and no counter may move.
        for (type in Chain.parts) {
            val part = part(type, Utils.VERIFY)
            Chain.surfaces(part.get().window.decorView)
            App.idle(1)
            // The photo part's camera is private, so it is read by reflection before destroy, to
            // check afterwards that it was released.
            val camera = (part.get() as? CameraTestActivity)?.let { photo ->
                CameraTestActivity::class.java.getDeclaredField("camera").also { it.isAccessible = true }.get(photo) as Camera }
            App.app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
            App.idle()
            assertTrue(type.simpleName, part.get().isFinishing)
            part.pause().stop().destroy()
            camera?.let { assertTrue("camera held", shadowOf(it).isReleased) }
            (part.get() as? CPUTestActivity)?.thread?.let { it.join(10_000); assertFalse("CPU threads run on", it.isAlive) }
            App.idle(110)
            // The photo and video counters are sampled after one idle and again after a longer
            // one. Any change means a timer kept firing after the part was destroyed.
            val counts = listOf(CameraTestActivity.clicks.toLong(), VideoTestBetaActivity.count)
            App.idle(200)
            assertEquals(type.simpleName, counts, listOf(CameraTestActivity.clicks.toLong(), VideoTestBetaActivity.count))
            assertFalse(type.simpleName, Chain.started())
        }
        // No verify part leaves anything in `Test_test`.
        assertEquals(emptyMap<String, Any>(), App.app.getSharedPreferences("Test_test", Context.MODE_PRIVATE).all)
    }

    @Test
    fun theCpuPartKeepsItsEndLevelAndRunWhenItComesBackToTheForeground() {
        val cpu = classicCpu()
        val run = CPUTestActivity.initTime
        App.battery(79)
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Stopping and starting the CPU part stands in for leaving the app and coming back. The
        // next drop must still move on to the video part, under the same run time.
        instrumentation.callActivityOnStop(cpu)
        instrumentation.callActivityOnStart(cpu)
        App.battery(78)
        assertTrue(App.next() is VideoPlayerTest)
        assertEquals(run, CPUTestActivity.initTime)
    }

    @Test
    fun theCpuPartOpenedWhileChargingStartsOnceUnplugged() {
        val cpu = classicCpu(BatteryManager.BATTERY_PLUGGED_USB)
        App.battery(80)
        // The first thread line is polled up to 50 times at 100 ms, once the charger is unplugged
        // at 80.
        repeat(50) { if (cpu.tv1!!.text.isEmpty()) Thread.sleep(100).also { App.idle() } }
        assertTrue(cpu.tv1!!.text.startsWith("Thread number 1"))
    }

    @Test
    fun aFailedImageOrScriptDoesNotSkipTheWebPartsPage() {
        Chain.device(80)
        val view = part(WebsiteTestActivity::class.java, Utils.CLASSIC).get().findViewById<WebView>(R.id.webview)
        App.idle(2)
        // The failed request is a subresource, not the main frame. The page must stay loaded
        // instead of moving on to the next site.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.google.com/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(view).webViewClient.onReceivedError(view, image, null)
        App.idle(2)
        assertEquals("https://www.google.com", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun the3dPartStartsWithItsBuiltInImageWhenTheDownloadFails() {
        Chain.device(80)
        val graphics = part(GraphicsTestActivity::class.java, Utils.CLASSIC).get()
        // This waits up to 100 × 100 ms for the 3D part to add its first item after its image
        // download fails.
        repeat(100) { if (graphics.addedItem == 0) Thread.sleep(100).also { App.idle() } }
        assertTrue(graphics.addedItem > 0)
    }

    @Test
    fun aPhotoLeavesTheMainThreadFree() {
        Chain.device(80)
        Chain.surfaces(part(CameraTestActivity::class.java, Utils.CLASSIC).get().window.decorView)
        App.idle(101)
        // The second stretch of idling must take under one second of real time. A photo that
        // blocks the main thread would exceed that.
        val start = System.nanoTime()
        App.idle(101)
        assertTrue(System.nanoTime() - start < 1_000_000_000)
        assertEquals(2, CameraTestActivity.clicks)
    }

    @Test
    @Config(shadows = [BusyCamera::class])
    fun aBusyCameraEndsThePhotoPartWithAMessage() {
        Chain.device(80)
        val photo = part(CameraTestActivity::class.java, Utils.CLASSIC).get()
        Chain.surfaces(photo.window.decorView)
        // Opening the camera throws under `BusyCamera`. The part shows its message and finishes
        // instead of crashing.
        assertEquals("Unable to Perform Test as Camera not Available", ShadowToast.getTextOfLatestToast())
        assertTrue(photo.isFinishing)
    }
}
