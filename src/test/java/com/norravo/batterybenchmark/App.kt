package com.norravo.batterybenchmark

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: starts activities as the app chains them, runs the main looper and sets the battery. */
object App {
    val app get() = RuntimeEnvironment.getApplication()

    /** The manifest's launcher activity, started with the launcher intent. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper a second at a time until the app starts an activity, then starts that one. */
    fun next(seconds: Int = 120): Activity {
        repeat(seconds) {
            shadowOf(app).nextStartedActivity?.let { if (it.component != null) return start(it) }
            idle(1)
        }
        error("no activity was started")
    }

    /** Follows the started activities until one of the given type is resumed. */
    fun <T : Activity> until(type: Class<T>, from: Activity = launch()): T {
        var activity = from
        while (!type.isInstance(activity)) activity = next()
        return type.cast(activity)!!
    }

    fun battery(level: Int, plugged: Int = 0) {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_STATUS, if (plugged == 0) BatteryManager.BATTERY_STATUS_DISCHARGING else BatteryManager.BATTERY_STATUS_CHARGING))
        idle()
    }

    /** The app's root node in the stand-in database. */
    val db: DatabaseReference get() = FirebaseDatabase.getInstance().getReference("com_norravo_batterybenchmark")

    /** What a single-value listener gets at a node of the stand-in database. */
    fun read(ref: DatabaseReference): Any? {
        var value: Any? = null
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /** The texts of the visible TextViews (buttons too) under a view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
