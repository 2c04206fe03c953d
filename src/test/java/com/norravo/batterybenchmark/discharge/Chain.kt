package com.norravo.batterybenchmark.discharge

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityNew
import com.norravo.batterybenchmark.activities.MainActivityOld
import com.norravo.batterybenchmark.tests.CPUTestActivity
import com.norravo.batterybenchmark.tests.CameraTestActivity
import com.norravo.batterybenchmark.tests.GraphicsTestActivity
import com.norravo.batterybenchmark.tests.MessagingTestActivity
import com.norravo.batterybenchmark.tests.VideoPlayerTest
import com.norravo.batterybenchmark.tests.VideoTestBetaActivity
import com.norravo.batterybenchmark.tests.WebsiteTestActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * A camera that delivers a photo 100 s after it is asked for, on the main looper, as a real one answers later
 * (Robolectric's answers at once, and the photo part, asking again from the answer, would never return).
 * Tests that run the photo part add it (see [Chain]).
 */
@Implements(Camera::class)
class PhotoCamera : ShadowCamera() {
    @Implementation
    override fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        Handler(Looper.getMainLooper()).postDelayed({ super.takePicture(shutter, raw, jpeg) }, 100_000)
    }
}

/**
 * Gives contexts the default display: Robolectric's activities have none of their own, and the photo part turns
 * its preview by the activity's display. Tests that run the photo part add it (see [Chain]).
 */
@Implements(className = "android.app.ContextImpl")
class DisplayContext : ShadowContextImpl() {
    @Implementation
    protected fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}

/**
 * Test driver for the discharge tests (classic, full, verify), shared by the tests that need a finished run:
 * sets the device, starts a test from home as a user does and runs it part by part to the screen after the last.
 * A test class that runs a chain needs, so that the parts' clocks follow App.idle and the photo part runs:
 *   @Config(shadows = [PhotoCamera::class, DisplayContext::class], instrumentedPackages = [
 *     "com.norravo.batterybenchmark.tests", "com.norravo.batterybenchmark.activities", "com.norravo.batterybenchmark.utils"])
 */
object Chain {
    /** The seven parts in the order the code joins them. */
    val parts = listOf(CPUTestActivity::class.java, VideoPlayerTest::class.java, WebsiteTestActivity::class.java,
        CameraTestActivity::class.java, VideoTestBetaActivity::class.java, MessagingTestActivity::class.java,
        GraphicsTestActivity::class.java)

    /** The battery level last broadcast by [device] or [run]. */
    var level = 0

    /**
     * Clears the statics a run adds to, gives the media part's raw audio a playable stand-in, then sets the
     * battery (unplugged) and grants camera and mic if asked.
     */
    fun device(level: Int, grant: Boolean = true) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${App.app.packageName}/${R.raw.audio}"),
            ShadowMediaPlayer.MediaInfo(60000, 0))
        MainActivityOld.avg_score = 0.0
        MainActivityOld.avg_time = 0.0
        MainActivityOld.avg_score_count = 0.0
        MainActivityOld.avg_time_count = 0.0
        MainActivityOld.scores.clear()
        MainActivityOld.squickb[0] = false
        CameraTestActivity.clicks = 0
        VideoTestBetaActivity.count = 0L
        MessagingTestActivity.count = 0
        WebsiteTestActivity.count = 0
        GraphicsTestActivity.avg_fps = 0f
        GraphicsTestActivity.fps_count = 0f
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        this.level = level
        App.battery(level)
        if (grant) shadowOf(App.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /** Clicks "Select a test", then the given button of its dialog. */
    fun select(home: MainActivityNew, button: Int) {
        home.findViewById<View>(R.id.select_a_test).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
    }

    /** Presses the positive button of the latest dialog ("YES", "DO TEST"). */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.idle()
    }

    /** Whether the app has asked for an explicit activity; implicit intents (links, ads) are dropped on the way. */
    fun started(): Boolean {
        val app = shadowOf(App.app)
        while (true) {
            val intent = app.peekNextStartedActivity() ?: return false
            if (intent.component != null) return true
            app.nextStartedActivity
        }
    }

    /**
     * After the confirmation: follows testStartAdActivity (and its ad) to the first part, then runs every part.
     * With [drain] the battery falls 1 % every [step] seconds until the part starts the next one; without it
     * each part ends on its own timer (verify). Returns the screen after the last part.
     */
    fun run(drain: Boolean = true, step: Long = 240): Activity {
        App.next()
        var activity = App.next()
        for (part in parts) {
            check(part.isInstance(activity)) { "expected ${part.simpleName}, got ${activity.javaClass.simpleName}" }
            surfaces(activity.window.decorView)
            while (drain && !started()) {
                check(level > 0) { "${part.simpleName} did not end" }
                App.idle(step)
                App.battery(--level)
            }
            activity = App.next()
        }
        return activity
    }

    /** Creates the surfaces of the plain SurfaceViews (the photo preview), as the window does on a device. */
    fun surfaces(view: View) {
        if (view.javaClass == SurfaceView::class.java) shadowOf(view as SurfaceView).fakeSurfaceHolder.let { holder ->
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { surfaces(view.getChildAt(it)) }
    }

    /** Ends what a run leaves spinning (CPU part threads wait for a drop): the battery falls to 1 %. */
    fun end() {
        level = 1
        App.battery(1)
    }
}
