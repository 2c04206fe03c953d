package com.norravo.batterybenchmark.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging
import com.norravo.batterybenchmark.activities.MainActivityNew

/**
 * Push notifications: the topic this install listens on, and what a tapped notification does.
 */
object FCMHandle {

    /**
     * The topic is the package name with dots turned into underscores, so a debug build listens on
     * its own topic.
     */
    fun initFCMTopic(context: Context) {
        FirebaseMessaging.getInstance().subscribeToTopic(context.packageName.replace(".", "_"))
    }

    /**
     * type and link are the extras MyFirebaseMessagingService puts into the notification. "update"
     * opens the app's store page; any other type with a link opens the link. Anything else does
     * nothing.
     */
    fun handleMessage(type: String?, link: String?, activity: Activity) {
        if (type == "update") {
            MainActivityNew.openAppPage(activity)
        } else if (!link.isNullOrBlank()) {
            Utils.startA(activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }
}
