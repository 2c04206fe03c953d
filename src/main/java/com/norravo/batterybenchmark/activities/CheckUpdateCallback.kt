/*
 * Reacts to a Play app update check: when an update is available and an update view exists, it
 * shows a toast, makes the view visible and makes a tap on it open the app's page through
 * MainActivityNew.openAppPage.
 */
package com.norravo.batterybenchmark.activities

import android.view.View
import android.widget.TextView

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.norravo.batterybenchmark.utils.Utils

class CheckUpdateCallback(private val update: TextView?, private val mainActivity: MainActivityNew) : Function1<AppUpdateInfo, Unit> {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        // With a null update view nothing happens, not even the toast.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && update != null) {
            Utils.toast(mainActivity, "New Update Available")
            update.visibility = View.VISIBLE
            update.setOnClickListener(View.OnClickListener { MainActivityNew.openAppPage(mainActivity) })
        }
    }
}
