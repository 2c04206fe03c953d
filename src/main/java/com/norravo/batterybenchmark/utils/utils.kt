/*
 * Helpers for a battery benchmark: a camera and microphone permission dialog, battery readings,
 * conversions between seconds and duration text, and Firebase analytics and crash logging. Battery
 * readings come from the sticky battery broadcast, BatteryManager and a hidden power profile
 * class. utilsKt keeps the last dialog, its builder and its view binding in companion fields, so
 * updatePermissions acts on whichever dialog was shown most recently. Utils is a singleton whose
 * testEnded flag controls the background loop in getStart. LongToTime and timeToLong use the same
 * unit words, so a formatted duration parses back to whole seconds.
 */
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
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.norravo.batterybenchmark.R
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class utilsKt {

    companion object {

        /**
         * These three are replaced on every showPermissionsDialog call and stay null until the
         * first one; updatePermissions and the click handlers read them from here.
         */
        var binding: PermissionDialogLayoutBinding? = null
        var builder: AlertDialog.Builder? = null
        var dialog: AlertDialog? = null

        fun showPermissionsDialog(
            activity: Activity,
            startTestListener: StartTestListener
        ) {

            // Closing a dialog left from an earlier call keeps a single dialog on screen before
            // the fields are overwritten. It also fires that dialog's dismiss listener, so
            // dialogDismissed goes to the listener passed on that earlier call.
            dialog?.dismiss()

            binding = PermissionDialogLayoutBinding
                .inflate(LayoutInflater.from(activity))

            builder = AlertDialog.Builder(
                activity
            )

            builder?.setView(binding?.root)

            // permOptions holds one boolean per permission, keyed by the full manifest permission
            // name; this code only reads it.
            val sharedPreferences = activity.getSharedPreferences(
                "permOptions",
                Context.MODE_PRIVATE
            )

            binding?.apply {
                cameraPermBtn.setOnClickListener {

                    permissionLogging(activity, "Request_Camera")

                    // A true flag for the camera sends the user to the app's settings page instead
                    // of showing the runtime request again.
                    if (sharedPreferences.getBoolean("android.permission.CAMERA", false)) {
                        goToSettings(activity)
                    } else {

                        // Both buttons use request code 1, so a result handler must look at the
                        // returned permission names to tell camera from microphone.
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


                    // Unlike the camera button, the microphone event is logged only on the
                    // runtime-request path, not when going to settings.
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

                // This button is enabled only by updatePermissions, and only once both permissions
                // are granted.
                startTestBtn.setOnClickListener {

                    permissionLogging(activity, "All_Permission_Allowed")
                    // Dismissing here also fires the dismiss listener set below, so
                    // dialogDismissed is reported on this path too, alongside continueTest.
                    dialog?.dismiss()
                    startTestListener.continueTest()
                }
            }

            dialog = builder?.create()
            dialog?.setOnDismissListener {
                startTestListener.dialogDismissed()
            }

            dialog?.show()
            // Runs after show so the buttons match the current grants at once. If both permissions
            // are already granted, both buttons read ALLOWED and the start button is enabled. A
            // later call after a permission result refreshes this same binding.
            updatePermissions(activity)
        }

        // Opens this app's system settings page so a permission can be granted there.
        private fun goToSettings(activity: Activity) {

            // The intent carries FLAG_ACTIVITY_NEW_TASK, and any exception from starting it is
            // swallowed, so a click never throws.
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
         * Returns true only when both permissions are granted. A button whose permission is
         * granted is relabelled and disabled, and nothing here re-enables it, while startTestBtn
         * is set on every call. Before any dialog exists the binding is null, so only the return
         * value matters.
         */
        fun updatePermissions(activity: Activity): Boolean {
            if (hasCameraPermission(activity)) {
                binding?.cameraPermBtn?.text = "ALLOWED"
                binding?.cameraPermBtn?.isEnabled = false
            }

            if(hasMicPermission(activity)) {
                binding?.micPermBtn?.text = "ALLOWED"
                binding?.micPermBtn?.isEnabled = false
            }

            if(hasCameraPermission(activity) && hasMicPermission(activity)) {
                binding?.startTestBtn?.isEnabled = true
                return true
            } else {
                binding?.startTestBtn?.isEnabled = false
            }

            return false
        }

        fun permissionLogging(activity: Activity, name: String) {
            val bundle = Bundle()
            // Strips the manifest prefix, so "android.permission.CAMERA" is logged as "CAMERA";
            // names such as "Request_Camera" pass through unchanged.
            bundle.putString("Permission_Events", name.replace("android.permission.", ""))
            FirebaseAnalytics.getInstance(
                activity
            ).logEvent("Permission_Events", bundle)
        }

        /**
         * Callbacks from the permission dialog: continueTest after the start button, and
         * dialogDismissed whenever the dialog closes.
         */
        interface StartTestListener {
            fun continueTest()
            fun dialogDismissed()
        }
    }
}

/**
 * BATTERY_SERVICE, used in currentCharge, resolves here through the Activity supertype.
 */
object Utils : Activity() {
    var HEALTH_CPU_GPU = "HEALTH_CPU_GPU"
    var HEALTH_CPU = "HEALTH_CPU"
    @JvmField
    var FULL = "FULL"
    var CLASSIC = "CLASSIC"
    var FAST = "FAST"
    @JvmField
    var VERIFY = "VERIFY"
    /**
     * Starts true, so the loop in getStart runs only if a caller sets this to false first. The
     * loop stops at its next check after the flag is set back to true.
     */
    @JvmField
    var testEnded = true
    /**
     * Epoch milliseconds when the last in-app review flow completed; it stays 0 until
     * showPlayReview sets it.
     */
    var review_time: Long = 0
    fun convertToDate(result: Long?): String {
        // A null result throws NullPointerException. The time is rendered in the device's default
        // time zone as day/month/year and 24-hour hours:minutes.
        val date = Date(result!!)
        val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)
        return format.format(date)
    }

    /**
     * Holds the raw EXTRA_TEMPERATURE value from the last temperature call, in tenths of a degree
     * Celsius.
     */
    var temp = 0

    @JvmStatic
    fun showBackPressMessage(activity: Activity?, alertResponse: AlertResponse, s: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Are You Sure?")
        val bundle = Bundle()
        builder.setMessage("WARNING! If you stop the test all the data till now will be lost and all the time taken in the test will be wasted and an Ad May be shown on Stopping the test while we process the results till now in background" + "\nDo you want to Stop the Test")
        // Stop Test calls negativeResponse and Continue Test calls positiveResponse. Both log the
        // test_progress event with s plus "_END" or "_CONTINUE" in a bundle they share.
        builder.setPositiveButton("Stop Test") { dialog, which ->
            bundle.putString("test_progress", "${s}_END")
            FirebaseAnalytics.getInstance(activity!!).logEvent("test_progress", bundle)
            alertResponse.negativeResponse()
        }
        builder.setNegativeButton("Continue Test") { dialog, which ->
            bundle.putString("test_progress", "${s}_CONTINUE")
            FirebaseAnalytics.getInstance(activity!!).logEvent("test_progress", bundle)
            alertResponse.positiveResponse()
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    @JvmStatic
    fun setAB(actionBar: ActionBar?, a: Activity?) {
        if (a != null)
            // The change is posted to the UI thread so it can be requested from a worker thread; a
            // null activity does nothing.
            a.runOnUiThread {
                if (actionBar != null)
                    actionBar.setBackgroundDrawable(ContextCompat.getDrawable(a, R.drawable.flatbutton))

            }

    }

    fun showPlayReview(activity: Activity?) {
        val manager = ReviewManagerFactory.create(activity!!)
        val request = manager.requestReviewFlow()
        // The review flow is launched only when requestReviewFlow succeeds; a failed request
        // leaves review_time untouched.
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = request.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // The complete listener runs whether the flow succeeded or failed, so review_time
                // is updated either way.
                flow.addOnCompleteListener { _ ->
                    review_time = System.currentTimeMillis()
                }.addOnFailureListener {
                    // There was some problem, continue regardless of the result.
                }.addOnSuccessListener {
                }
            }
        }

    }

    @JvmStatic
    fun fullb(
        window: Window,
        sab: ActionBar?,
        title: String?,
        a: Activity?,
        fullBrightness: Boolean
    ) {
        if (sab != null) {
            sab.title = title
            setAB(sab, a)
        }
        // Keep-screen-on is always added. The 0.75 brightness overrides the system level for this
        // window only, and only when fullBrightness is true.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val layout = window.attributes
        if (fullBrightness) {
            layout.screenBrightness = 0.75f
        }
        // Writing the attributes back is what applies the brightness change to the window.
        window.attributes = layout


    }

    @JvmStatic
    fun getStart(activity: Activity) {
        // A one-element array holds the view reference that the worker thread reassigns on each
        // pass.
        val tv = arrayOf(activity.findViewById<TextView>(R.id.discharging_info))
        Thread {
            // The loop exits when testEnded becomes true or when the view can no longer be found.
            while (tv[0] != null && !testEnded) {
                // Capacity is read on the worker thread each pass; if the reflection lookup fails
                // it is 0.0, and the text then shows 0.0 mAh left.
                val capacity = getBatteryCapacity(activity)
                try {

                    // The one-second sleep sets the refresh rate. An interrupt is only printed,
                    // and the loop carries on.
                    Thread.sleep(1000)
                    activity.runOnUiThread {
                        // capacity is a Double, so with 4000 mAh at 80% this is 4000 - 40.0 * 20 =
                        // 3200.0.
                        val current =
                            capacity - (capacity / 100 * (100 - getBatteryLevel(
                                activity
                            )))
                        tv[0]?.text =
                            "Current Battery Capacity Left - ${current} mAh\nCurrent Discharging Rate - ${
                                currentCharge(
                                    activity,
                                    RETURN_VAL.CHARGE_NOW
                                )
                            } mA"
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Looking the view up again after each pass lets the loop end once findViewById
                // returns null.
                tv[0] = activity.findViewById<TextView>(R.id.discharging_info)

            }
        }.start()


    }

    @JvmStatic
    fun getBatteryLevel(intent: Intent): Int {
        // With level 45 and scale 50 this gives round(0.9 * 100) = 90. A missing scale defaults to
        // -1 and yields a negative percentage.
        return Math.round(intent.getIntExtra("level", 0).toFloat() / intent.getIntExtra("scale", -1) * 100)
    }

    @JvmStatic
    fun getBatteryLevel(c: Context): Int {
        try {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery intent without subscribing. A null intent falls through to return
            // 0.
            c.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )?.let { intent ->

                val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

                // Float division keeps the fraction, so level 73 at scale 100 becomes 0.73 and
                // then rounds to 73.
                val batteryPct: Float = level / scale.toFloat()
                return Math.round(batteryPct * 100)
            }
        } catch (ex: Exception) {
            // Any failure is logged and recorded in Crashlytics, and the method then returns 0.
            FirebaseCrashlytics.getInstance().apply {
                log("getBatteryLevel error ${ex.localizedMessage}")
                recordException(ex)
            }
        }
        return 0
    }


    @JvmStatic
    fun timeToLong(v: String): Long {
        // LongToTime formats with the default locale, so the decimal separator may be a comma.
        // "1,5 Minutes" becomes "1.5 Minutes" here.
        val v = v.replace(",", ".")
        // The remaining text must parse as a float, otherwise toFloat throws
        // NumberFormatException. Text with no unit word, such as "Calculating", gives 0. toLong
        // drops any fractional seconds.
        return (when {
            // Each plural form is checked before its singular, because "minutes" contains
            // "minute". Removing only "minute" from "5 minutes" would leave "5 s", which toFloat
            // rejects. For example, "1.5 minutes" gives 1.5 * 60 = 90.
            v.lowercase(Locale.getDefault()).contains("minutes") -> {
                v.lowercase(Locale.getDefault()).replace("minutes", "").trim { it <= ' ' }
                    .toFloat() * 60.0
            }
            v.lowercase(Locale.getDefault()).contains("minute") -> {
                v.lowercase(Locale.getDefault()).replace("minute", "").trim { it <= ' ' }
                    .toFloat() * 60.0
            }
            v.lowercase(Locale.getDefault()).contains("seconds") -> {
                1.0 * v.lowercase(Locale.getDefault()).replace("seconds", "").trim { it <= ' ' }
                    .toFloat()
            }
            v.lowercase(Locale.getDefault()).contains("second") -> {
                // the number is only parsed for validation, a single second is always returned
                v.lowercase(Locale.getDefault()).replace("second", "").trim { it <= ' ' }
                    .toFloat()
                1.0
            }
            // "2 hours" gives 7200; "1 day" gives 86400.
            v.lowercase(Locale.getDefault()).contains("hours") -> {
                v.lowercase(Locale.getDefault()).replace("hours", "").trim { it <= ' ' }
                    .toFloat() * 3600.0
            }
            v.lowercase(Locale.getDefault()).contains("hour") -> {
                v.lowercase(Locale.getDefault()).replace("hour", "").trim { it <= ' ' }
                    .toFloat() * 3600.0
            }
            v.lowercase(Locale.getDefault()).contains("days") -> {
                v.lowercase(Locale.getDefault()).replace("days", "").trim { it <= ' ' }
                    .toFloat() * (24 * 3600.0)
            }
            v.lowercase(Locale.getDefault()).contains("day") -> {
                v.lowercase(Locale.getDefault()).replace("day", "").trim { it <= ' ' }
                    .toFloat() * (24 * 3600.0)
            }
            else -> {
                0.0
            }
        }).toLong()
    }

    @JvmStatic
    fun LongToTime(n: Number): String {
        val number = n.toDouble()
        // DecimalFormat follows the default locale, so the separator may be a comma; timeToLong
        // accepts either form.
        val df = DecimalFormat("0.0")
        return when {
            // Zero or negative counts mean no estimate yet, and they show as "Calculating".
            number <= 0 -> {
                "Calculating"
            }
            // The exact values 1, 60, 3600 and 86400 take the singular word. For example, 60 gives
            // "1.0 Minute", 90 gives "1.5 Minutes" and 7200 gives "2.0 Hours".
            number == 1.0 -> {
                "${df.format(number)} Second"
            }
            number < 60 -> {
                "${df.format(number)} Seconds"
            }
            number == 60.0 -> {
                "${df.format(number / 60)} Minute"
            }
            number < (60 * 60) -> {
                "${df.format(number / 60)} Minutes"
            }
            number == (60 * 60 * 1.0) -> {
                "${df.format(number / 60 / 60)} Hour"
            }
            number < (24 * 60 * 60) -> {
                "${df.format(number / 60 / 60)} Hours"
            }
            number == (24 * 60 * 60 * 1.0) -> {
                "${df.format(number / 60 / 60 / 24)} Day"
            }
            else -> {
                "${df.format(number / 60 / 60 / 24)} Days"
            }
        }

    }

    fun logCustomEvent(eventName: String?, clickedOn: String?, context: Context?) {
        val bundle = Bundle()
        // The event name is also the bundle key, so ("click", "start") logs event "click" with
        // click=start.
        bundle.putString(eventName, clickedOn)
        FirebaseAnalytics.getInstance(context!!).logEvent(eventName!!, bundle)
    }

    @JvmStatic
    fun logCustomEvent(eventName: String?, clickedOn: String?, context: Context?, b: Bundle) {
        // This writes into the caller's bundle, so any other keys already in it are sent with the
        // event.
        b.putString(eventName, clickedOn)
        FirebaseAnalytics.getInstance(context!!).logEvent(eventName!!, b)
    }

    fun isNetworkAvailable(applicationContext: Context): Boolean {
        val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, or when it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    fun CrashLog(message: String, context: Context) {
        // The context's simple class name is appended, so "start" logged from MainActivity reads
        // "start MainActivity".
        FirebaseCrashlytics.getInstance().log("$message ${context::class.java.simpleName}")
    }

    fun getBatteryCapacity(context: Context): Double {
        try {
            // PowerProfile is a hidden platform class reached by reflection, and its
            // getBatteryCapacity result is treated as mAh. Any failure along the way returns 0.0.
            val mPowerProfile =
                Class.forName("com.android.internal.os.PowerProfile").getConstructor(
                    Context::class.java
                ).newInstance(context)
            return Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity").invoke(
                    mPowerProfile
                ) as Double
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0.0
    }

    fun temp(i: Intent): Int {
        // Integer division of tenths of a degree: 312 becomes 31, and a missing extra gives 0.
        return i.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
    }

    @JvmStatic
    fun isCharging(context: Context): Boolean {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(/* receiver = */ null, /* filter = */ iFilter)
        // A null intent or a missing extra becomes -1, which matches no status or plug constant.
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val chargePlug = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        val usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
        val acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC
        // Returns true when the status is charging or the plug is USB or AC; other plug types
        // count only through the status.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || usbCharge || acCharge

    }

    fun voltage(applicationContext: Context): Float {
        val batteryStatus = applicationContext.registerReceiver(
            /* receiver = */ null, /* filter = */ IntentFilter(
                Intent.ACTION_BATTERY_CHANGED
            )
        )
        // EXTRA_VOLTAGE is in millivolts, so 4200 becomes 4.2. A missing extra gives -0.001, and a
        // null intent gives 0.
        return batteryStatus?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
            ?.let { it * 1.0f / 1000.0f } ?: 0f
    }

    fun temperature(applicationContext: Context): Float {
        val batteryStatus = applicationContext.registerReceiver(
            /* receiver = */ null, /* filter = */ IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        return if (batteryStatus != null) {
            // The value is in tenths of a degree, so 312 becomes 31.2. A missing extra gives -0.1.
            temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
            temp * 1.0f / 10
        } else 0f
    }

    @JvmStatic
    fun getDsplay(activity: Activity): Display? {
        // From API 30 the activity's own display is used; older versions fall back to the window
        // manager's default display.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display

        } else {
            @Suppress("DEPRECATION")
            val mDisplay = activity.windowManager.defaultDisplay
            mDisplay
        }
    }

    /**
     * Parsing "null" as an Int throws NumberFormatException, which is not caught here and reaches
     * the caller.
     */
    fun crashApp() {
        "null".toInt()
    }

    @JvmStatic
    fun toast(activity: Activity?, s: String?) {
        // Finishing activities are skipped. The toast is posted to the UI thread, and any error
        // from it is swallowed.
        if (activity != null && !activity.isFinishing) {
            activity.runOnUiThread {
                try {
                    Toast.makeText(activity, s, Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {

                }
            }
        }
    }

    fun currentCharge(activity: Activity, return_val: RETURN_VAL): String? {
        val mBatteryManager =
            activity.getSystemService(BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CURRENT_NOW is defined in microamperes, and its sign depends on the
        // device.
        val CURRENT_NOW = mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // This reads the same property again and is returned raw, with its sign, for STATUS.
        val CURRENT_STATUS =
            mBatteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        var current_value = abs(CURRENT_NOW)
        if ((current_value / 1000) < 1)
            current_value /= 1000
        // Values above 10000 are treated as microamperes and scaled to milliamperes: 1250000
        // becomes 1250.
        if (abs(current_value) > 10000)
            current_value /= 1000
        Log.d("texts", "currentCharge: $current_value")
        return when (return_val) {

            RETURN_VAL.CHARGE_NOW -> {
                "$current_value"
            }
            RETURN_VAL.CHARGE_NOW_ACT -> {
                // The value is always non-negative at this point, so the sign comes only from
                // isCharging: "-1250" when not charging.
                if (isCharging(activity)) "$current_value" else "-$current_value"
            }
            RETURN_VAL.STATUS -> {
                "$CURRENT_STATUS"
            }
        }
    }

    enum class RETURN_VAL {
        CHARGE_NOW, CHARGE_NOW_ACT, STATUS
    }

    fun getRandom(): Int {
        var ones: Long = 0
        var twos: Long = 0
        var zeros: Long = 0
        for (I in 0..9999) {
            // Each of the 10000 rolls is 0, 1 or 2 with equal chance.
            val roll = (Math.random() * 3).toLong()
            if (roll == 0L) {
                zeros++
            } else if (roll == 1L) {
                ones++
            } else if (roll == 2L) {
                twos++
            }
        }
        // A majority of ones returns 0, a majority of zeros returns 1, and a majority of twos
        // returns 2. Any tie for the top count returns 0.
        return when {
            ones > zeros && ones > twos -> {
                0
            }
            zeros > twos && zeros > ones -> {
                1
            }
            twos > zeros && twos > ones -> {
                2
            }
            else -> {
                0
            }
        }
    }

    fun consumePurchase(billingClient: BillingClient, token: String?) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(token!!)
        // The consume result and response code are ignored. A null token throws before any request
        // is sent.
        billingClient.consumeAsync(consumeParams.build()) { _, _ -> }
    }

    @JvmStatic
    fun startA(activity: Activity, i: Intent) {
        // Checking resolveActivity first avoids ActivityNotFoundException; when nothing resolves,
        // a toast is shown instead.
        if (i.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(i)
        } else
            toast(activity, "Cannot Find Suitable Application")
    }

    @JvmStatic
    fun getPackageFbase(pname: String): DatabaseReference {
        // Realtime Database paths cannot contain '.', so "com.norravo.app" becomes "com_norravo_app".
        return FirebaseDatabase.getInstance()
            .getReference(pname.replace("\\.".toRegex(), "_").lowercase(Locale.getDefault()))
    }

    interface AlertResponse {
        fun positiveResponse()
        fun negativeResponse()
    }
}
