package com.norravo.batterybenchmark.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.google.firebase.analytics.FirebaseAnalytics
import com.norravo.batterybenchmark.BuildConfig
import com.norravo.batterybenchmark.databinding.PermissionDialogLayoutBinding
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class utilsKt {

    companion object {

        /**
         * These are held in the companion, so only the latest dialog is live and updatePermissions
         * acts on its buttons.
         */
        var inflate: PermissionDialogLayoutBinding? = null
        var alertDialog: AlertDialog.Builder? = null
        var create: AlertDialog? = null

        fun showPermissionsDialog(
            activity: Activity,
            startTestListener: StartTestListener
        ) {

            // Dismissing an earlier dialog fires its dismiss listener, so the previous
            // StartTestListener gets dialogDismissed before being replaced.
            create?.dismiss()

            val softContext = activity

            inflate = PermissionDialogLayoutBinding
                .inflate(LayoutInflater.from(softContext))

            alertDialog = AlertDialog.Builder(
                softContext
            )

            alertDialog?.setView(inflate?.root)

            val sharedPreferences = activity.getSharedPreferences(
                "permOptions",
                Context.MODE_PRIVATE
            )

            inflate?.apply {
                cameraPermBtn.setOnClickListener {

                    permissionLogging(activity, "Request_Camera")

                    // When the stored flag for this permission is true, the runtime request is
                    // skipped and the app settings page opens instead.
                    if (sharedPreferences.getBoolean("android.permission.CAMERA", false)) {
                        goToSettings(activity)
                    } else {

                        // Both permission requests use request code 1, so a result handler must
                        // tell them apart by the permission names returned.
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf<String>(
                                Manifest.permission.CAMERA
                            ),
                            1
                        )
                    }
                }

                micPermBtn.setOnClickListener {


                    // Unlike the camera button, Request_Mic is logged only when a runtime request
                    // is made.
                    if (sharedPreferences.getBoolean("android.permission.RECORD_AUDIO", false)) {
                        goToSettings(activity)
                    } else {
                        permissionLogging(activity, "Request_Mic")
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf<String>(
                                Manifest.permission.RECORD_AUDIO
                            ),
                            1
                        )
                    }
                }

                startTestBtn.setOnClickListener {

                    permissionLogging(activity, "All_Permission_Allowed")
                    // Dismissing here also fires the dismiss listener, so dialogDismissed is
                    // called on this path too.
                    create?.dismiss()
                    startTestListener.continueTest()
                }
            }

            create = alertDialog?.create()
            create?.setOnDismissListener {
                startTestListener.dialogDismissed()
            }

            create?.show()
            // Runs after show so buttons for permissions already granted start disabled.
            updatePermissions(activity)
        }

        // Opens this app's system settings page so a permission can be granted there.
        private fun goToSettings(activity: Activity) {

            // Any failure to open the settings screen is swallowed, leaving the tap with no
            // effect.
            try {
                val intent = Intent()
                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)
                intent.data = uri
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            } catch (e: Exception) {

            }

        }


        fun hasCameraPermission(activity: Activity): Boolean {
            return (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED)
        }

        fun hasMicPermission(activity: Activity): Boolean {
            return (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED)
        }

        /**
         * Returns true only when both camera and mic are granted. With no dialog created, the
         * button updates are skipped but the result still holds.
         */
        fun updatePermissions(activity: Activity): Boolean {
            if (hasCameraPermission(activity)) {
                inflate?.cameraPermBtn?.text = "ALLOWED"
                inflate?.cameraPermBtn?.isEnabled = false
            }

            if(hasMicPermission(activity)) {
                inflate?.micPermBtn?.text = "ALLOWED"
                inflate?.micPermBtn?.isEnabled = false
            }

            if(hasCameraPermission(activity) && hasMicPermission(activity)) {
                inflate?.startTestBtn?.isEnabled = true
                return true
            } else {
                inflate?.startTestBtn?.isEnabled = false
            }

            return false
        }

        fun permissionLogging(activity: Activity, name: String) {
            val bundle = Bundle()
            // The event name and the parameter key are both "Permission_Events".
            bundle.putString("Permission_Events", name.replace("android.permission.", ""))
            FirebaseAnalytics.getInstance(
                activity
            ).logEvent("Permission_Events", bundle)
        }

        /**
         * continueTest comes from the start button; dialogDismissed comes from every dismissal.
         */
        interface StartTestListener {
            fun continueTest()
            fun dialogDismissed()
        }
    }
}
