package com.norravo.batterybenchmark.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.norravo.batterybenchmark.App
import com.norravo.batterybenchmark.activities.MainActivityNew
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home-screen test helpers: open the app to home, click, read dialogs and started intents. */
object Home {
    /** One more open of the app, from the launcher to home. */
    fun open(): MainActivityNew {
        ShadowDialog.reset()
        return App.until(MainActivityNew::class.java).also { App.idle(1) }
    }

    fun click(home: MainActivityNew, id: Int) {
        home.findViewById<View>(id).performClick()
        App.idle()
    }

    fun dialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }

    fun press(button: Int) {
        dialog()!!.getButton(button).performClick()
        App.idle()
    }

    fun started(): Intent? = shadowOf(App.app).nextStartedActivity

    fun options() = App.app.getSharedPreferences("options", Context.MODE_PRIVATE)

    /** A browser, a mail app and the system's share chooser, as a phone has them. */
    fun installApps() {
        val pm = shadowOf(App.app.packageManager)
        listOf(IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("http"); addDataScheme("https") },
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") }, IntentFilter(Intent.ACTION_CHOOSER)
        ).forEachIndexed { i, filter ->
            val app = ComponentName("other.app$i", "other.app$i.Main")
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            pm.addActivityIfNotPresent(app)
            pm.addIntentFilterForActivity(app, filter)
        }
    }
}
