/*
 * Runs the home screen of a battery benchmark app, where the user starts a quick, fast, full,
 * verify or health test, opens other screens and sends feedback. Each start method sets the shared
 * companion field testType, then checks battery level, charging state, network and, for most
 * tests, camera and microphone permission before a confirmation dialog opens testStartAdActivity.
 * When permission is missing, reqA asks for it and onRequestPermissionsResult reads testType to
 * click the matching button again. On resume, the stored rad_count picks a review dialog, a store
 * rating prompt or a donate step. The review dialog routes its buttons back into onClick, and
 * sendReport and logEvent read the companion fields reviewDialog and ratingBar that showReview
 * sets.
 */
package com.norravo.batterybenchmark.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.OnLongClickListener
import android.view.WindowInsets
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.manual.analyze_results_activity
import com.norravo.batterybenchmark.menu.LogActivity
import com.norravo.batterybenchmark.menu.help
import com.norravo.batterybenchmark.utils.FCMHandle
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.batterybenchmark.utils.blevelmonitor

import java.util.Collections
import java.util.Locale

/**
 * Home activity and click listener; it also implements the billing purchase callback, and onClick
 * dispatches clicks by view id.
 */
@Suppress("NAME_SHADOWING")
class MainActivityOld : AppCompatActivity(), PurchasesUpdatedListener, View.OnClickListener {

    /**
     * quick, full, health and fast are looked up in onCreate; onStart and
     * onRequestPermissionsResult call performClick on them with !!, so those paths rely on
     * onCreate having run first.
     */
    var quick: Button? = null
    var full: Button? = null
    var health: Button? = null
    var discussion_button: TextView? = null
    var fast: Button? = null
    var frameLayout: FrameLayout? = null
    var ctd: CountDownTimer? = null
    /**
     * Holds the exit dialog most recently built by showExitDialog so that its "no" button can
     * cancel it.
     */
    var alertDialog: AlertDialog? = null
    var more_tests: View? = null
    /**
     * The "options" preferences file, opened in onCreate; other methods reopen the same file by
     * name rather than using this field.
     */
    var options: SharedPreferences? = null
    /**
     * Count of onCreate calls across launches, kept in the "open_count" preference.
     */
    var openCount = 0
    /**
     * Verify button, whose label checkTestPass changes when stored test results are not all
     * passing.
     */
    var vButton: TextView? = null


    /**
     * Back does not close the activity directly; it opens the exit dialog, and only that dialog's
     * yes button calls finish.
     */
    override fun onBackPressed() {
        this.showExitDialog()
    }

    /**
     * If the launching intent carries startHealth set to true, the health button is clicked as if
     * tapped. onStart runs on every return to the foreground with the same intent, so the
     * simulated click repeats each time the activity restarts while the extra is still there.
     */
    override fun onStart() {
        super.onStart()
        val intentM = intent
        if (intentM != null) {
            val bundle = intentM.extras
            if (bundle != null && bundle.containsKey("startHealth")
                && bundle.getBoolean("startHealth")) {
                health!!.performClick()
            }
        }
    }

    // Cycles the view's tint while a notify thread is set.
    @Throws(InterruptedException::class)
    private fun notifyUsers(v1 : TextView) {
        // Each round posts five colour steps to the UI thread, with 750 ms pauses between them,
        // and then calls itself again. Thread.sleep blocks the calling thread, so this must run on
        // a background thread, and an interrupt ends the loop with InterruptedException.
        if (notifyUsersThread != null) {
            runOnUiThread {
                v1.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.primaryDarkColor
                        )
                    )
                v1.setTextColor(Color.WHITE)
            }
            Thread.sleep(750)
            runOnUiThread {
                v1.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color0
                        )
                    )
                v1.setTextColor(Color.WHITE)
            }
            Thread.sleep(750)
            runOnUiThread {
                v1.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color1
                        )
                    )
                v1.setTextColor(Color.GRAY)
            }
            Thread.sleep(750)
            runOnUiThread {
                v1.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.color0
                        )
                    )
                v1.setTextColor(Color.WHITE)
            }
            // This step is posted right after the previous one with no pause, so the color0 state
            // shows only briefly before the dark colour returns.
            runOnUiThread {
                v1.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.primaryDarkColor
                        )
                    )
                v1.setTextColor(Color.WHITE)
            }
            Thread.sleep(750)
            // The loop continues by recursion, and notifyUsersThread is checked again at the top
            // of the next round.
            notifyUsers(v1)
        }
    }

    /**
     * The home_menu items are handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Maps menu ids to screens, with each launch going through Utils.startA. Ids not listed fall
     * through, and the result of super is returned in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.scores -> Utils.startA(
                this@MainActivityOld,
                Intent(this@MainActivityOld, ScoreboardActivity::class.java)
            )
            R.id.help -> Utils.startA(
                this@MainActivityOld,
                Intent(this@MainActivityOld, help::class.java)
            )
            // Only the log screen launch is guarded; any exception while starting it turns into a
            // toast asking the user to reinstall.
            R.id.log -> try {
                Utils.startA(
                    this@MainActivityOld,
                    Intent(this@MainActivityOld, LogActivity::class.java)
                )
            } catch (e: Exception) {
                Utils.toast(this@MainActivityOld, "Please reinstall the App")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Subscribes to the FCM topic through FCMHandle, then acts on a push message that launched the
     * activity.
     */
    private fun handleFCMMain() {
        FCMHandle.initFCMTopic(applicationContext)

        val intentM = intent
        if (intentM != null) {
            val arg = intentM.extras
            // The message is handled only when the extras bundle exists and the boolean extra
            // "Action" is true; a missing "Action" defaults to false. The type and link strings,
            // either of which may be null, are handed to FCMHandle.handleMessage.
            if (arg != null
                && intentM.getBooleanExtra("Action", false)
            ) {
                val type = arg.getString("type")
                val link = arg.getString("link")
                arg.getString("action")
                arg.getString("image")
                FCMHandle.handleMessage(type, link, this@MainActivityOld)
            }
        }

    }

    /**
     * Sets up the screen in a fixed order: layout and action bar, open counter, locale notice,
     * push handling, ads, views, debug shortcuts, then the test result label. The button fields
     * are assigned here, and onStart depends on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        Utils.setAB(supportActionBar, this)
        val country = Locale.getDefault().country
        val errorTv = findViewById<TextView>(R.id.t_error_tv)
        // Mode 0 is Context.MODE_PRIVATE.
        options = getSharedPreferences("options", 0)
        vButton = findViewById(R.id.verify_btn)
        openCount = options?.getInt("open_count", 0) ?: 0
        // Pre-increment writes back the new value; for example, a stored 4 becomes openCount 5,
        // and 5 is saved.
        options?.edit()?.putInt("open_count", ++openCount)?.apply()
        // The check matches on the default locale's country code; an "ID" country shows a notice
        // both as a banner and as a toast.
        if (country.contains("ID")) {
            errorTv.visibility = View.VISIBLE
            errorTv.text = "Beri tahu kami jika terjemahan bahasa Indonesia sudah benar di support@app.example"
            Utils.toast(
                this,
                "Beri tahu kami jika terjemahan bahasa Indonesia sudah benar di support@app.example"
            )
        } else if (country.contains("RU")) {
            errorTv.visibility = View.VISIBLE
            errorTv.text = "\u0421\u043e\u043e\u0431\u0449\u0438\u0442\u0435 \u043d\u0430\u043c, \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e \u043b\u0438 \u043f\u0435\u0440\u0435\u0432\u0435\u0434\u0435\u043d \u0440\u0443\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u043a, \u043d\u0430 help@app.example"
            Utils.toast(
                this,
                "\u0421\u043e\u043e\u0431\u0449\u0438\u0442\u0435 \u043d\u0430\u043c, \u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e \u043b\u0438 \u043f\u0435\u0440\u0435\u0432\u0435\u0434\u0435\u043d \u0440\u0443\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u043a, \u043d\u0430 help@app.example"
            )
        } else {
            // Any other country hides the banner.
            errorTv.visibility = View.GONE
        }
        handleFCMMain()

        val activity = this
        // Starts the Mobile Ads SDK with an empty completion callback, so nothing waits for
        // initialization.
        @Suppress("DEPRECATION")
        MobileAds.initialize(activity) { }

        checkUpdate()
        quick = findViewById(R.id.classictest_btn)
        fast = findViewById(R.id.fasttest_btn)
        full = findViewById(R.id.fulltest_btn)
        health = findViewById(R.id.healthTest_btn)
        discussion_button = findViewById(R.id.discussion_btn)
        // leveldata gets 103 empty arrays so that code elsewhere can write any index from 0 to 102
        // with set instead of add.
        leveldata = ArrayList(Collections.nCopies(103, arrayOf<String>()))
        donateme(this, this.packageName, applicationContext)
        // Long-press shortcuts exist only when the package name contains "debug". Full's handler
        // returns true, which consumes the long press. Quick's handler returns false, which leaves
        // the press unconsumed, so releasing it can also fire the button's normal click.
        if (this.packageName.contains("debug")) {
            full?.setOnLongClickListener(OnLongClickListener {
                Utils.startA(
                    activity,
                    Intent(this@MainActivityOld, add_Model_Activity::class.java)
                )
                true
            })
            quick?.setOnLongClickListener(OnLongClickListener {
                Utils.startA(
                    activity,
                    Intent(this@MainActivityOld, analyze_results_activity::class.java)
                )
                false
            })
        }
        // Also runs in onResume, so the verify label follows results written while this screen was
        // in the background.
        checkTestPass()
        try {
            // displayCountry is the country name in the device's display language. The "india"
            // match therefore only succeeds when that name renders as "India", and leaders4 stays
            // hidden otherwise. Any exception leaves the layout's own visibility.
            val currentCountry = resources.configuration.locale.displayCountry
            if (currentCountry.lowercase() == "india") {
                findViewById<View>(R.id.leaders4).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.leaders4).visibility = View.GONE
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Counters filled by checkTestPass from the Test_test preferences.
     */
    var pass = 0
    var fail = 0

    /**
     * Derives the verify button label from the "Test_test" preferences, which take one of two
     * shapes.
     */
    private fun checkTestPass() {
        val mPrefs = getSharedPreferences("Test_test", 0)
        // A stored "pass" key is a final verdict: pass is set to totaltest (7), and a stored false
        // changes the label to the failure text. In this branch the other keys are not counted.
        if (mPrefs.contains("pass")) {
            pass = totaltest
            if (!mPrefs.getBoolean("pass", false)) {
                vButton!!.text = "Verification Failed Test Again"
            }
        } else {
            if (mPrefs.all != null && mPrefs.all.keys.size > 0) {
                // Every key except "pass" is read as a boolean. getBoolean throws if a key holds
                // another type. pass and fail start again from 0 on each call, including the call
                // from onResume.
                pass = 0
                fail = 0
                for (el in mPrefs.all.keys) {
                    if (el != "pass") {
                        if (mPrefs.getBoolean(el, false)) {
                            pass++
                        } else {
                            fail++
                        }
                    }
                }
                // For example, six true keys and one false key give pass = 6, which shows the
                // v_failed text. An empty preferences file leaves the button text unchanged.
                if (pass == totaltest || pass >= totaltest) {
                } else {
                    // The label is only ever changed to a failure text here; no branch restores it
                    // when all tests pass.
                    vButton!!.text = getString(R.string.v_failed)
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    }

    /**
     * Closes the review dialog if one exists and sets review_done, which stops showReview from
     * showing the dialog again. A preference write failure is ignored.
     */
    private fun reviewDone() {
        if (reviewDialog != null) reviewDialog!!.cancel()
        try {
            val sp = getSharedPreferences("options", 0)
            sp.edit().putBoolean("review_done", true).apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Sends written feedback by email, or stores it remotely when no mail app can take it.
     */
    private fun sendReport(report: String?, isAdbview: Boolean) {
        // Null, blank text (whitespace counts as characters up to ' ') and the literal text "null"
        // are rejected with a toast. For example, "   " falls through to "Please Write Something".
        if (report != null && report.trim { it <= ' ' } != "" && report != "null") {
            val MANUFACTURER = Build.MANUFACTURER
            val MODEL = Build.MODEL
            // The device label is manufacturer and model with a trailing space, for example "Acme
            // X1 ".
            val devID = "$MANUFACTURER $MODEL "
            val email = Intent(Intent.ACTION_SENDTO)
            // A bare mailto: URI with ACTION_SENDTO limits the choice to email apps; the recipient
            // goes in EXTRA_EMAIL.
            email.setData(Uri.parse("mailto:"))
            email.putExtra(
                Intent.EXTRA_EMAIL, arrayOf(
                    "support@app.example"
                )
            )
            email.putExtra(
                Intent.EXTRA_SUBJECT,
                "Bug Report " + applicationInfo.packageName
            )
            var rating = 0
            try {
                // ratingBar exists only after showReview has built a dialog; otherwise !! throws,
                // and the catch leaves rating at 0.
                rating = ratingBar!!.rating.toInt()
            } catch (_: Exception) {
            }
            val version = "BBH_354"
            // The body is laid out as "Rating - 4", a newline, the report, then the device and
            // version lines.
            val body = "Rating - " + rating + "\n" + report + " \nDevice ID - " + devID + " \nApp Version - " + version
            email.putExtra(Intent.EXTRA_TEXT, body)
            // resolveActivity returns null when no app handles the mailto intent; in that case the
            // body is pushed under a new child of "reports" at the reference from
            // Utils.getPackageFbase.
            if (email.resolveActivity(this.packageManager) != null) {
                Utils.startA(this@MainActivityOld, email)
            } else {
                Utils.getPackageFbase(this.packageName)
                    .child("reports")
                    .push()
                    .setValue(body)
                Utils.toast(this@MainActivityOld, "Report Noted")
            }
            // isAdbview is true only for feedback from the review dialog. That path also logs a
            // feedback rating event and marks the review done, while the plain report dialog does
            // neither.
            if (isAdbview) {
                logEvent("feedback")
                reviewDone()
            }
            return
        }
        Utils.toast(this, "Please Write Something")
    }

    /**
     * Starts the full test. testType is set before any check so that, if permission must be
     * requested, onRequestPermissionsResult can click the full button again.
     */
    private fun fullTestStart() {
        showAds = true
        testType = Utils.FULL
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here. This makes sure no earlier battery monitor stays attached.
            unregisterReceiver(blevelmonitor.receiver)
        }
        catch (_:Exception) {

        }
        val dialog = AlertDialog.Builder(this@MainActivityOld)
        // Checks run in a fixed order, and the first one to fail sets the toast. For example, a
        // device at 99% that is plugged in gets the charge-to-100% message, not the disconnect
        // message.
        if (Utils.getBatteryLevel(applicationContext) == 100) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    // Either permission missing leads to reqA instead of the confirmation dialog.
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_DENIED
                        && ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_DENIED
                    ) {
                        dialog.setTitle("Confirm your action")
                        dialog.setMessage(R.string.full_test_start_string)
                        dialog.setNegativeButton("NO", null)
                        // The full test is the only test that registers blevelmonitor.receiver for
                        // ACTION_BATTERY_CHANGED, and it does so just before the test screen
                        // opens.
                        dialog.setPositiveButton(
                            "YES"
                        ) { _, _ ->
                            registerReceiver(
                                blevelmonitor.receiver,
                                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                            )
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        }
                        val alert = dialog.create()
                        alert.show()
                    } else {
                        try {
                            // reqA only shows an explanation dialog. The actual request and the
                            // repeated click happen later, in onRequestPermissionsResult.
                            reqA()
                        } catch (e: Exception) {
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("permission " + e.localizedMessage)
                            Utils.toast(this, "Please Try Again")
                        }
                    }
                } else {
                    Utils.toast(
                        this,
                        "Please turn on Mobile Data or WIFI"
                    )
                }
            } else {
                Utils.toast(
                    this,
                    "Please disconnect charger"
                )
            }
        } else {
            Utils.toast(
                this,
                "Please Charge the device to 100% else try quick test"
            )
        }
    }

    /**
     * Starts the classic quick test, which needs more than 16% battery, no charger, a network
     * connection and both permissions.
     */
    private fun quickTestStart() {
        showAds = true
        testType = Utils.CLASSIC

        try {
            unregisterReceiver(blevelmonitor.receiver)
        }
        catch (_:Exception) {

        }
        // At exactly 16% the test is refused; 17% is the lowest level that passes.
        if (Utils.getBatteryLevel(applicationContext)
            > 16
        ) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_DENIED
                        && ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_DENIED
                    ) {
                        val dialog1 = AlertDialog.Builder(this@MainActivityOld)
                        dialog1.setTitle("Confirm your action")
                        var dis = getString(R.string.quick_test_start_string)
                        // The first placeholder in the confirmation text gets the battery level
                        // minus 16; for example, at 80% it shows 64.
                        dis = String.format(
                            dis,
                            Utils.getBatteryLevel(applicationContext) - 16
                        )
                        dialog1.setMessage(dis)
                        dialog1.setNegativeButton("NO", null)
                        dialog1.setPositiveButton(
                            "YES"
                        ) { _, _ ->
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        }
                        val alert = dialog1.create()
                        alert.show()
                    } else {
                        try {
                            reqA()
                        } catch (e: Exception) {
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("permission " + e.localizedMessage)
                            Utils.toast(this, "Please Try Again")
                        }
                    }
                } else {
                    Utils.toast(
                        this,
                        "Please turn on Mobile Data or WIFI"
                    )
                }
            } else {
                Utils.toast(
                    this,
                    "Please disconnect charger"
                )
            }
        } else {
            Utils.toast(
                this,
                "Please charge more than 16%"
            )
        }
    }

    /**
     * Starts the fast test, which needs more than 10% battery and otherwise applies the same
     * checks as the quick test.
     */
    private fun fastTestStart() {
        showAds = true
        testType = Utils.FAST

        try {
            unregisterReceiver(blevelmonitor.receiver)
        }
        catch (_:Exception) {

        }
        if (Utils.getBatteryLevel(applicationContext)
            > 10
        ) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_DENIED
                        && ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_DENIED
                    ) {
                        val dialog1 = AlertDialog.Builder(this@MainActivityOld)
                        dialog1.setTitle("Confirm your action")
                        var dis = getString(R.string.quick_test_start_string)
                        // This uses the quick test's string but subtracts 4, so at 50% the dialog
                        // shows 46.
                        dis = String.format(
                            dis,
                            Utils.getBatteryLevel(applicationContext) - 4
                        )
                        dialog1.setMessage(dis)
                        dialog1.setNegativeButton("NO", null)
                        dialog1.setPositiveButton(
                            "YES"
                        ) { _, _ ->
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        }
                        val alert = dialog1.create()
                        alert.show()
                    } else {
                        try {
                            reqA()
                        } catch (e: Exception) {
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("permission " + e.localizedMessage)
                            Utils.toast(this, "Please Try Again")
                        }
                    }
                } else {
                    Utils.toast(
                        this,
                        "Please turn on Mobile Data or WIFI"
                    )
                }
            } else {
                Utils.toast(
                    this,
                    "Please disconnect charger"
                )
            }
        } else {
            Utils.toast(
                this,
                "Please charge more than 10%"
            )
        }
    }

    /**
     * Starts the verify test, which applies the quick test's 16% threshold but shows a
     * confirmation text that is not formatted.
     */
    private fun verifyTestStart() {
        showAds = true
        testType = Utils.VERIFY
        try {
            unregisterReceiver(blevelmonitor.receiver)
        }
        catch (_:Exception) {

        }
        if (Utils.getBatteryLevel(applicationContext) > 16) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_DENIED
                    ) {
                        val dialog = AlertDialog.Builder(
                            this@MainActivityOld
                        )
                        dialog.setTitle("Confirm your action")
                        dialog.setMessage(R.string.verify_test_start_string)
                        dialog.setNegativeButton("NO", null)
                        dialog.setPositiveButton(
                            "YES"
                        ) { _, _ ->
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        }
                        val alert = dialog.create()
                        alert.show()
                    } else {
                        try {
                            reqA()
                        } catch (e: Exception) {
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("permission " + e.localizedMessage)
                            Utils.toast(this, "Please Try Again")
                        }
                    }
                } else {
                    Utils.toast(
                        this,
                        "Please turn on Mobile Data or WIFI"
                    )
                }
            } else {
                Utils.toast(
                    this,
                    "Please disconnect charger"
                )
            }
        } else {
            Utils.toast(
                this,
                "Please charge more than 16%"
            )
        }
    }

    /**
     * Starts the health test, which needs exactly 100% battery, no charger and a network
     * connection. Unlike the other tests, it does not check permissions.
     */
    private fun healthTestStart() {
        showAds = true
        try {
            unregisterReceiver(blevelmonitor.receiver)
        }
        catch (_:Exception) {

        }
        // This flag is set before any check, so it stays true even when the battery, charger or
        // network check then refuses the test.
        squickb[0] = true
        if (Utils.getBatteryLevel(applicationContext) == 100) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    val dialog = AlertDialog.Builder(
                        this@MainActivityOld
                    )
                    dialog.setTitle(R.string.test_title_confirm_string)
                    dialog.setMessage(R.string.health_test_start_string)
                    // testType is chosen only when the user picks a mode: the negative button sets
                    // HEALTH_CPU and the positive button sets HEALTH_CPU_GPU, each just before the
                    // test screen opens. The neutral button closes the dialog without changing
                    // testType.
                    dialog.setNegativeButton("CPU Only") { _, _ ->
                        try {
                            testType = Utils.HEALTH_CPU
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        } catch (e: Exception) {
                            Utils.toast(this, "Something Went Wrong Please Restart the Test")
                        }
                    }
                    dialog.setNeutralButton("NO", null)
                    dialog.setPositiveButton(
                        "CPU+GPU"
                    ) { _, _ ->
                        try {
                            testType = Utils.HEALTH_CPU_GPU
                            Utils.startA(
                                this@MainActivityOld,
                                Intent(this@MainActivityOld, testStartAdActivity::class.java)
                            )
                        } catch (e: Exception) {
                            Utils.toast(this, "Something Went Wrong Please Restart the Test")
                        }
                    }
                    val alert = dialog.create()
                    alert.show()
                } else {
                    Utils.toast(
                        this,
                        "Please turn on Mobile Data or WIFI"
                    )
                }
            } else {
                Utils.toast(
                    this,
                    "Please disconnect charger"
                )
            }
        } else {
            Utils.toast(
                this,
                "Please charge device to 100% and Then click on health test"
            )
        }
    }

    /**
     * A new dialog is built on every back press and replaces alertDialog. Yes finishes the
     * activity, no cancels the dialog, and OldAdUtils loads an ad into adFrameExit, tied to this
     * activity's lifecycle.
     */
    private fun showExitDialog() {
        findViewById<View>(R.id.ad_load_v).visibility = View.GONE
        val builder = AlertDialog.Builder(this@MainActivityOld, R.style.Mystyle_Dialog)
        // The layout is inflated with the application context; the dialog itself uses the activity
        // and its Mystyle_Dialog theme.
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.exit_dialog, null)
        builder.setView(view)
        alertDialog = builder.create()
        view.findViewById<View>(R.id.exit_yes).setOnClickListener {
            finish()
        }
        view.findViewById<View>(R.id.exit_no).setOnClickListener {
            if (alertDialog != null) {
                alertDialog!!.cancel()
            }
        }
        val adFrame: FrameLayout = view.findViewById(R.id.adFrameExit)
        OldAdUtils.adChoicesFetch(adFrame, this@MainActivityOld, lifecycle)
        alertDialog!!.show()
    }

    /**
     * Each resume refreshes the verify label, records any pending review outcome, and then acts on
     * the stored rad_count value.
     */
    override fun onResume() {
        super.onResume()
        checkTestPass()
        Utils.testEnded = true
        // A missing rad_count reads as -1, which matches no branch, so nothing is shown.
        val radCount = getSharedPreferences("options", 0).getInt("rad_count", -1)
        // Utils.review_time is a start time in milliseconds. If more than 500 ms have passed
        // since then, the review counts as shown; otherwise it counts as skipped. Resetting it to
        // 0 logs the outcome only once.
        if (Utils.review_time != 0L) {
            if (System.currentTimeMillis() - Utils.review_time > 500L) {
                Utils.logCustomEvent("clicked", "play_review_shown", applicationContext)
            } else {
                Utils.logCustomEvent("clicked", "play_review_skipped", applicationContext)
            }
            Utils.review_time = 0L
        }
        // rad_count is only read here, so the matching branch runs again on every resume while the
        // stored value stays the same.
        when (radCount) {
            2 -> {
                // With rad_count 2, showReview gets this activity as listener for the dialog
                // buttons and does nothing once review_done is true. Errors while building the
                // dialog are ignored.
                try {
                    showReview(this@MainActivityOld, this@MainActivityOld)
                } catch (_: Exception) {
                }
            }
            3 -> {
                val sp = getSharedPreferences("options", 0)
                // The flag is written before the rating check, so the store review is tried at
                // most once. If "rated" was 3 or lower at that moment, it is never offered later.
                if (!sp.getBoolean("playRatingShown", false)) {
                    sp.edit().putBoolean("playRatingShown", true).apply()
                    // "rated" is written by the rating bar in showReview as a truncated int, so
                    // only 4 or 5 stars pass.
                    if (sp.getInt("rated", 0) > 3) {
                        Utils.logCustomEvent("clicked", "play_review", applicationContext)
                        Utils.showPlayReview(this@MainActivityOld)
                    }
                }
            }
            4 -> {
                // The donate step applies only when AdUtils.bought is 0.
                if (AdUtils.bought == 0) {
                    showDonate()
                }
            }
        }
    }

    // The update info is requested but not acted upon.
    private fun checkUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
    }

    /**
     * Logs a SHARE analytics event and then opens a chooser for a plain-text message with the app
     * name and store link. Any failure, including no app to share with, is silently ignored.
     */
    private fun shareApp() {
        try{
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.CONTENT_TYPE,
                "Share"
            )
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "App")
            FirebaseAnalytics.getInstance(applicationContext)
                .logEvent(FirebaseAnalytics.Event.SHARE, bundle)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Benchmark your androids Battery now"
            )
            var shareMessage = "\nDownload ${
                resources.getString(
                    R.string.app_name
                )
            } now\n\n"
            // The raw string adds the store link on its own line after the download sentence, and
            // trimIndent strips the layout indentation.
            shareMessage = """
                ${shareMessage}https://play.google.com/store/apps/details?id=com.norravo.batterybenchmark
                
                
                """.trimIndent()
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            val shareIntent =
                Intent.createChooser(intent, "choose one")
            Utils.startA(this@MainActivityOld, shareIntent)
        }
        catch (_:Exception) {

        }
    }

    /**
     * Shows the report dialog. It ignores the back button because it is not cancellable, but a
     * touch outside it closes it.
     */
    private fun showReport() {
        val builder = AlertDialog.Builder(
            this@MainActivityOld
        )
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.adbview, null)
        builder.setCancelable(false)
        builder.setView(view)
        val dialog = builder.create()
        if (dialog.window != null) dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        val report = view.findViewById<Button>(R.id.rbutton)
        report.setOnClickListener {
            // The button is disabled as soon as it is pressed to block double sends, and it is
            // enabled again only when the text field is empty.
            report.isClickable = false
            val problem = view.findViewById<View>(R.id.problem) as MultiAutoCompleteTextView
            val prob = problem.text.toString()
            // Only an empty field is caught here; text made only of spaces passes on to
            // sendReport, which applies its own blank check.
            if (prob != "") {
                sendReport(prob, false)
                try {
                    dialog.dismiss()
                } catch (_: Exception) {
                }
            } else {
                Utils.toast(
                    this@MainActivityOld,
                    "Please Enter All the details"
                )
                report.isClickable = true
            }
        }
        dialog.show()
    }

    /**
     * Explains why the permissions are needed before the system prompt appears. ALLOW asks for
     * CAMERA and RECORD_AUDIO with request code 1, and "Dont Allow" only shows a toast.
     */
    private fun reqA() {
        val alertReq = AlertDialog.Builder(
            this@MainActivityOld
        )
        alertReq.setTitle("Allow Permissions for test")
        alertReq.setMessage(R.string.permission_ask_string)
        alertReq.setPositiveButton("ALLOW") { _, _ ->
            ActivityCompat.requestPermissions(
                this@MainActivityOld, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ),
                1 /*requestCode*/
            )
        }
        alertReq.setNegativeButton(
            "Dont Allow"
        ) { _, _ ->
            Utils.toast(
                this@MainActivityOld,
                "Tests Cancelled"
            )
        }
        val alert = alertReq.create()
        alert.show()
    }

    /**
     * Handles the answer to reqA's request, which carries code 1; other codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1
            && permissions.size > 0
            && grantResults.size > 0
        ) {
            // Index 0 is CAMERA and index 1 is RECORD_AUDIO, in the order reqA asks for them.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                // When both permissions are granted, the button for the last chosen test is
                // clicked again so that its start method reruns every check. For example, if
                // testType is FAST, fastTestStart now reaches the confirmation dialog.
                if (testType == Utils.VERIFY) {
                    findViewById<View>(R.id.verify_btn).performClick()
                } else if (testType == Utils.HEALTH_CPU || testType == Utils.HEALTH_CPU_GPU) {
                    health!!.performClick()
                } else if (testType == Utils.FULL) {
                    full!!.performClick()
                } else if (testType == Utils.CLASSIC) {
                    quick!!.performClick()
                } else if (testType == Utils.FAST) {
                    fast!!.performClick()
                }
            } else {
                Utils.toast(
                    this@MainActivityOld,
                    "Please accept all the permissions to continue tests"
                )
            }
        }
    }

    /**
     * Central click handler for the home buttons and for the review dialog buttons that showReview
     * wires to this activity. Most branches log a "clicked" event with a tag before acting.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.classictest_btn -> {
                Utils.logCustomEvent("clicked", "quicktest", applicationContext)
                quickTestStart()
            }
            // Closing or skipping the review logs "Close" with the current rating and marks the
            // review done, so it is not offered again.
            R.id.close_review_dialog, R.id.skip_btn -> {
                logEvent("Close")
                reviewDone()
            }
            R.id.compare_with_btn -> {
                Utils.logCustomEvent("clicked", "compare", applicationContext)
                Utils.startA(
                    this@MainActivityOld,
                    Intent(this@MainActivityOld, compare_phones::class.java)
                )
            }
            R.id.discussion_btn -> {
                Utils.logCustomEvent("clicked", "telegram", applicationContext)
                try {
                    // startActivity throws ActivityNotFoundException when no app can open the
                    // link, and the catch turns that into a toast.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE")
                        )
                    )
                } catch (e: Exception) {
                    Utils.toast(
                        this,
                        "No Web Browser Found"
                    )
                }
            }

            R.id.fasttest_btn -> {
                // The fast button logs the same "verifytest" tag as the verify button.
                Utils.logCustomEvent("clicked", "verifytest", applicationContext)
                fastTestStart()
            }
            R.id.feedback_btn -> {
                Utils.logCustomEvent("clicked", "feedback", applicationContext)
                // reviewDialog is set only by showReview. This branch runs only from the review
                // dialog's feedback button, and the field text is read from that dialog's window.
                val view = reviewDialog!!.window
                val prob = view!!.findViewById<EditText>(R.id.feedback_et)
                val sP = prob.text.toString()
                sendReport(sP, true)
            }
            R.id.follow -> {
                Utils.logCustomEvent("clicked", "follow", applicationContext)
                val url = "https://bit.ly/EXAMPLE"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                Utils.startA(this@MainActivityOld, intent)
            }
            R.id.fulltest_btn -> {
                Utils.logCustomEvent("clicked", "fulltest", applicationContext)
                fullTestStart()
            }
            R.id.healthTest_btn -> {
                Utils.logCustomEvent("clicked", "healthtest", applicationContext)
                healthTestStart()
            }
            R.id.how_button -> {
                Utils.logCustomEvent("clicked", "howto", applicationContext)
                val str = getString(R.string.how_to_string)
                // The how-to dialog gets the shared Ok button plus a Watch Video button, which
                // opens the help screen with the extra where=video.
                val builder = showNeutralDialog(str)
                builder.setPositiveButton("Watch Video") { dialog, which ->
                    Utils.logCustomEvent("clicked", "video", applicationContext)
                    val intent = Intent(this, help::class.java)
                    intent.putExtra("where", "video")
                    Utils.startA(this, intent)
                }
                val alert: AlertDialog = builder.create()
                alert.show()
            }
            R.id.leaders -> {
                Utils.logCustomEvent("clicked", "leaders", applicationContext)
                // These two screens open with startActivity directly rather than through
                // Utils.startA.
                startActivity(Intent(this, leaderboard::class.java)
                )
            }
            R.id.leaders4 -> {
                Utils.logCustomEvent("clicked", "buy_leaders", applicationContext)
                startActivity(Intent(
                    this,
                    buyableleaderboard::class.java
                )
                )
            }
            R.id.rate_pl_btn, R.id.rateapp -> {
                // Rating from the review dialog closes it, logs "Rate" with the current stars,
                // sets review_done so showReview stops, and opens the store link.
                if (reviewDialog != null) {
                    reviewDialog!!.cancel()
                }
                Utils.logCustomEvent("clicked", "rate", applicationContext)
                logEvent("Rate")
                try {
                    val sp = getSharedPreferences("options", 0)
                    sp.edit().putBoolean("review_done", true).apply()
                } catch (_: Exception) {
                }
                openAppPage()
            }
            R.id.report -> {
                Utils.logCustomEvent("clicked", "report", applicationContext)
                showReport()
            }
            // Opens the same scoreboard screen as the menu's scores item.
            R.id.scoreboard -> Utils.startA(
                this@MainActivityOld,
                Intent(this@MainActivityOld, ScoreboardActivity::class.java)
            )
            R.id.shareApp -> {
                Utils.logCustomEvent("clicked", "share", applicationContext)
                shareApp()
            }
            R.id.tcpptv -> {
                Utils.logCustomEvent("clicked", "terms", applicationContext)
                val intent = Intent(this, help::class.java)
                Utils.startA(this, intent)
            }
            R.id.trynew -> {
                Utils.logCustomEvent("clicked", "trynew", applicationContext)
                val dialog = AlertDialog.Builder(
                    this@MainActivityOld
                )
                dialog.setMessage("Try Out my new N-Queens Benchmark App which is in Alpha Release, Do give us your valuable feedback")
                // The dialog has only a neutral button, which opens the linked app page;
                // dismissing the dialog does nothing else.
                dialog.setNeutralButton("Try App") { dialog, which ->
                    val url = "https://links.example/nqb"
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    Utils.startA(this, i)
                }
                val dis = dialog.create()
                dis.show()
            }
            R.id.verify_btn -> {
                Utils.logCustomEvent("clicked", "verifytest", applicationContext)
                verifyTestStart()
            }
        }
    }

    /**
     * Sets the label and shows the same drawable resource on both the left and right sides (0
     * means no drawable for top and bottom), then applies vi to more_tests, which must be set
     * before this call.
     */
    private fun changeAllTestsSet(
        v1: TextView,
        str: String,
        drawable: Int,
        vi: Int
    ) {
        v1.text = str
        v1.setCompoundDrawablesWithIntrinsicBounds(
            drawable, 0, drawable,
            0
        )
        more_tests!!.visibility = vi
    }

    /**
     * Logs an "inAppRating" analytics event whose value joins the action and the star rating. For
     * example, "Rate" with 4 stars gives "Rate - 4.0". Without a rating bar, !! throws, the catch
     * keeps 0.0, and the value becomes "Rate - 0.0".
     */
    private fun logEvent(str: String) {
        var rat = 0f
        try {
            rat = ratingBar!!.rating
        } catch (_: Exception) {
        }
        val bundle = Bundle()
        bundle.putString("inAppRating", "$str - $rat")
        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent("inAppRating", bundle)
    }

    /**
     * Opens the store page link through Utils.startA and records nothing.
     */
    private fun openAppPage() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("http://links.example/bbhonlyplay")
        Utils.startA(this@MainActivityOld, intent)
    }

    /**
     * Returns the builder rather than a dialog, so callers can add more buttons before calling
     * create and show.
     */
    private fun showNeutralDialog(str: String): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this@MainActivityOld)
        builder.setMessage(str)
        builder.setNeutralButton("Ok", null)
        return builder
    }

    private fun showDonate() {
    }

    companion object {
        /**
         * The number of passing entries that counts as a complete verification in checkTestPass.
         */
        const val totaltest = 7
        @JvmField
        var testType : String = Utils.CLASSIC
        @JvmField
        var testno: String? = null

        /**
         * Returns the usable screen height in pixels. On API 30 and later, system bar insets are
         * removed from the window bounds; for example, bounds of 2400 with insets of 80 at the top
         * and 48 at the bottom give 2272. Older versions use the display metrics height.
         */
        fun getScreenheight(activity: Activity): Int {
            val h: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                // getInsetsIgnoringVisibility subtracts the bars even when they are hidden, so the
                // result does not change when the system bars are shown or hidden.
                val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.height() - insets.top - insets.bottom
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }
            return h
        }

        @JvmField
        var leveldata: MutableList<Array<String>> = ArrayList()
        /**
         * When this is non-null, notifyUsers(TextView) keeps repeating its colour loop.
         */
        var notifyUsersThread: Thread? = null
        @JvmField
        var avg_time = 0.0
        @JvmField
        var avg_time_count = 0.0
        @JvmField
        var avg_score = 0.0
        @JvmField
        var avg_score_count = 0.0
        @JvmField
        var scores: HashMap<String, Double> = HashMap()
        /**
         * A one-element array, so the flag can be changed in place through the shared reference;
         * healthTestStart sets it to true.
         */
        @JvmField
        var squickb = booleanArrayOf(false)
        /**
         * Both fields point to the latest review dialog built by showReview. They stay null until
         * showReview runs, which is why their readers guard them with null checks or catch blocks.
         */
        private var ratingBar: RatingBar? = null
        private var reviewDialog: AlertDialog? = null
        private val priceList: MutableList<Long> = ArrayList()
        @JvmField
        var actual_start: Long = 0
        @JvmField
        var actual_blevel = 0
        @JvmField
        var diff = 0
        @JvmField
        var endl = 0
        @JvmField
        var showAds = false
        /**
         * Set once, when the companion class is first loaded.
         */
        var time = System.currentTimeMillis()

        /**
         * Builds and shows the review dialog unless review_done is already set. Its four buttons
         * report to listener, which is the activity's onClick when called from onResume.
         */
        private fun showReview(activity: Activity, listener: View.OnClickListener?) {
            val mPrefs = activity.getSharedPreferences("options", 0)
            if (!mPrefs.getBoolean("review_done", false)) {
                val builder = AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                val dialogView = inflater.inflate(R.layout.review_layout, null)
                dialogView.setBackgroundColor(Color.TRANSPARENT)
                builder.setView(dialogView)
                reviewDialog = builder.create()
                reviewDialog!!.setCanceledOnTouchOutside(false)
                ratingBar = dialogView.findViewById(R.id.ratingBar)
                val fourPlusCl = dialogView.findViewById<View>(R.id.four_plus_cl)
                val fourMinusCl = dialogView.findViewById<View>(R.id.four_minus_cl)
                val rate_pl_btn = dialogView.findViewById<Button>(R.id.rate_pl_btn)
                val skip_btn = dialogView.findViewById<Button>(R.id.skip_btn)
                val feedbackBtn = dialogView.findViewById<Button>(R.id.feedback_btn)
                val close_btn = dialogView.findViewById<Button>(R.id.close_review_dialog)
                rate_pl_btn.setOnClickListener(listener)
                feedbackBtn.setOnClickListener(listener)
                close_btn.setOnClickListener(listener)
                skip_btn.setOnClickListener(listener)
                // A one-element array keeps the lowest rating chosen in this dialog across
                // listener calls; it starts at 2.
                val minRatedR = floatArrayOf(2f)
                if (ratingBar != null) {
                    ratingBar!!.onRatingBarChangeListener =
                        RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                            mPrefs.edit().putInt("rated", rating.toInt()).apply()
                            if (rating < minRatedR[0]) {
                                minRatedR[0] = rating
                            }
                            // Below 4 stars the close button appears; at 4 or more it is hidden.
                            if (rating < 4) {
                                close_btn.visibility = View.VISIBLE
                            } else {
                                close_btn.visibility = View.GONE
                            }
                            if (rating >= 4) {
                                // At 4 or more stars the positive panel shows only if no rating of
                                // 1 or lower was chosen earlier in this dialog, or if the rating
                                // is 5. For example, choosing 1 and then 4 shows the negative
                                // panel, while choosing 1 and then 5, or 4 alone, shows the
                                // positive panel.
                                if (minRatedR[0] > 1 || rating >= 5) {
                                    fourPlusCl.visibility = View.VISIBLE
                                    fourMinusCl.visibility = View.GONE
                                } else {
                                    fourPlusCl.visibility = View.GONE
                                    fourMinusCl.visibility = View.VISIBLE
                                }
                            } else {
                                fourPlusCl.visibility = View.GONE
                                fourMinusCl.visibility = View.VISIBLE
                            }
                        }
                }
                reviewDialog!!.show()
            }
        }

        private fun donateme(activity: MainActivityOld?, appid: String, applicationContext: Context?) {
        }

        fun continueDonate(
            skuDetailsList: SkuDetailsParams?, applicationContext: Context?,
            armainActivityOld: Activity?
        ) {
        }
    }
}
