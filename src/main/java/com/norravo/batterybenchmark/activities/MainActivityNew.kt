/*
 * The app's home screen: it inflates the main layout and a separate test-picker dialog, routes
 * clicks and long clicks through one dispatcher each, and sends every test choice through
 * battery-level, charger, network and permission checks before starting testStartAdActivity with a
 * "testType" extra. State is shared through the SharedPreferences files "options", "Test_test" and
 * "permOptions", through companion fields, and through static fields on MainActivityOld that the
 * test screens read. onCreate must build the picker dialog before it reads that dialog's buttons,
 * and onResume re-reads test results and decides whether to show the in-app review dialog, the
 * Play review or nothing. The companion holds the Play Billing donation flow, the review-state
 * machine, report e-mailing and a background download of a test image into the cache directory.
 */
package com.norravo.batterybenchmark.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.BuildConfig
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.databinding.ActivityMainNewBinding
import com.norravo.batterybenchmark.databinding.ReviewLayoutBinding
import com.norravo.batterybenchmark.databinding.TestClLayoutBinding
import com.norravo.batterybenchmark.menu.LogActivity
import com.norravo.batterybenchmark.menu.help
import com.norravo.batterybenchmark.tests.CPUTestActivity
import com.norravo.batterybenchmark.utils.FCMHandle
import com.norravo.batterybenchmark.utils.OldAdUtils
import com.norravo.batterybenchmark.utils.Utils
import com.norravo.batterybenchmark.utils.blevelmonitor
import com.norravo.batterybenchmark.utils.utilsKt
import com.norravo.devicenamefinder.DeviceDetailsListener
import com.norravo.devicenamefinder.DeviceDetailsModel
import com.norravo.devicenamefinder.DeviceNameFinder

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * As the PurchasesUpdatedListener, this activity receives purchase results from the BillingClient
 * that donateme builds with it as the listener. As the click and long-click listener, it serves
 * the five buttons in the test-picker dialog and the buttons registered in onCreate, and onClick
 * and onLongClick tell them apart only by view id.
 */
class MainActivityNew : AppCompatActivity(), PurchasesUpdatedListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * quick, fast, full and health point at buttons inside testClLayoutBinding, the picker dialog,
     * not at views in the main layout. quick is classictest_btn and starts classicTestStart, while
     * fast is fasttest_btn and starts quickTestStart.
     */
    var quick: TextView? = null
    var full: TextView? = null
    var health: TextView? = null
    var discussion_button: TextView? = null
    var fast: TextView? = null
    /**
     * checkTestPass fills these from the "Test_test" preferences. When the stored "pass" key
     * exists, pass becomes totaltest and fail is left alone.
     */
    var pass = 0
    var fail = 0
    var frameLayout: FrameLayout? = null
    var ctd: CountDownTimer? = null
    /**
     * The exit dialog from the most recent showExitDialog call. It is lateinit, so it must not be
     * read before that method has run at least once, and exit_no cancels this latest instance.
     */
    lateinit var alertDialog: AlertDialog
    /**
     * The verify button from the main layout. checkTestPass changes its text, icon and enabled
     * state, so it has to be assigned before the first checkTestPass call in onCreate.
     */
    var vButton: TextView? = null
    lateinit var binding: ActivityMainNewBinding
    /**
     * How many times onCreate has run, kept in "options" under "open_count". It is incremented
     * before use, so the first launch sees 1, the third sees 3, and onStart and onResume read that
     * value.
     */
    var openCount = 0
    /**
     * The "options" preferences file. It holds open_count and review_done here, and the companion
     * helpers also read rated, rad_count and donate_shown from it.
     */
    var options: SharedPreferences? = null
    /**
     * Assigned only in onRequestPermissionsResult, where it opens "permOptions" to record denied
     * permissions.
     */
    lateinit var preferences: SharedPreferences

    //notifyUsers
    private fun notifyUsers(v1: TextView) {
        // Cycles v1 through four tint and text-colour states, waiting 750 ms before each of the
        // next steps, then calls itself. It keeps cycling only while notifyUsersThread is
        // non-null. Each colour change is posted with runOnUiThread, but Thread.sleep blocks
        // whichever thread called this method.
        if (notifyUsersThread != null) {
            runOnUiThread { v1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.primaryDarkColor)); v1.setTextColor(Color.WHITE) }
            Thread.sleep(750)
            runOnUiThread { v1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color0)); v1.setTextColor(Color.WHITE) }
            Thread.sleep(750)
            runOnUiThread { v1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color1)); v1.setTextColor(Color.GRAY) }
            Thread.sleep(750)
            runOnUiThread { v1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.color0)); v1.setTextColor(Color.WHITE) }
            runOnUiThread { v1.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.primaryDarkColor)); v1.setTextColor(Color.WHITE) }
            Thread.sleep(750)
            notifyUsers(v1)
        }
    }

    /**
     * Inflates home_menu into the action bar and returns the superclass result, which controls
     * whether the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Handles the three home_menu items and then always returns the superclass result, even for
     * ids it has already handled. Ids not listed here fall straight through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.help -> Utils.startA(this, Intent(this, help::class.java))

            // Any exception thrown while starting LogActivity becomes a toast instead of crashing
            // the activity.
            R.id.log -> try {
                Utils.startA(this,
                    Intent(this, LogActivity::class.java))
            } catch (e: Exception) {
                Utils.toast(this, "Please reinstall the App")
            }
            R.id.scores -> Utils.startA(this, Intent(this, ScoreboardActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Registers the FCM topic through FCMHandle on every onCreate. It then looks at the launching
     * intent, and only when the boolean extra "Action" is true does it pass the "type" and "link"
     * extras on to FCMHandle.handleMessage.
     */
    private fun handleFCMMain() {
        FCMHandle.initFCMTopic(applicationContext)
        if (intent != null) {
            val dataA = intent.extras
            if (dataA != null) {
                // getBooleanExtra returns false when the extra is absent, so an ordinary launcher
                // start never reaches handleMessage.
                val iAction = intent.getBooleanExtra("Action", false)
                if (iAction) {
                    val type = dataA.getString("type")
                    val link = dataA.getString("link")
                    dataA.getString("action")
                    dataA.getString("image")
                    FCMHandle.handleMessage(type, link, this)
                }
            }
        }
    }

    /**
     * Back never closes the screen directly. It always opens the exit dialog, and only exit_yes
     * calls finish.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * Builds a new exit dialog from R.layout.exit_dialog on each call. It loads an ad into the
     * dialog's adFrameExit through OldAdUtils.adChoicesFetch, tied to this activity's lifecycle.
     */
    private fun showExitDialog() {
        // isFinishing guards against building a dialog for an activity that is already closing,
        // because showing one then would fail.
        if (!isFinishing) {
            // Hides the main screen's ad-loading view before the dialog appears.
            binding.adLoadV.visibility = View.GONE
            val builder = AlertDialog.Builder(this, R.style.Mystyle_Dialog)
            val exit_dialog_v = LayoutInflater.from(applicationContext).inflate(R.layout.exit_dialog, null)
            builder.setView(exit_dialog_v)
            alertDialog = builder.create()
            exit_dialog_v.findViewById<View>(R.id.exit_yes).setOnClickListener { finish() }
            exit_dialog_v.findViewById<View>(R.id.exit_no).setOnClickListener { alertDialog.cancel() }
            val frameLayout = exit_dialog_v.findViewById<FrameLayout>(R.id.adFrameExit)
            OldAdUtils.adChoicesFetch(frameLayout, this, lifecycle)
            // If show throws, for example because the window is no longer valid, the activity
            // finishes instead, which still gives the user the exit they asked for.
            try {
                alertDialog.show()
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Logs a Firebase SHARE event, then opens the system chooser with a text/plain message. The
     * message has a fixed subject and a body holding the app name and the store page. Any
     * exception is swallowed, so a failed share does nothing.
     */
    private fun shareApp() {
        try {
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "App")
            FirebaseAnalytics.getInstance(applicationContext).logEvent(FirebaseAnalytics.Event.SHARE, bundle)
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            // trimIndent removes the blank first and last lines of the assembled text. The
            // "Download" line has no indent, so the common indent is zero and the whitespace-only
            // lines in between keep their spaces.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Benchmark your androids Battery now")
            val myText = "\nDownload " + resources.getString(R.string.app_name) + " now\n\n"
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                ("\n                " + myText
                        + "https://play.google.com/store/apps/details?id=com.norravo.batterybenchmark\n                \n                \n                ").trimIndent())
            val shareIntent = Intent.createChooser(sendIntent, "choose one")
            Utils.startA(this, shareIntent)
        } catch (e: Exception) {
        }
    }


    /**
     * Shows a bug-report dialog built from R.layout.adbview with a transparent window background.
     * A non-empty text is handed to sendReport and the dialog is dismissed.
     */
    private fun showReport() {
        val builder: AlertDialog.Builder
        val adbview = layoutInflater.inflate(R.layout.adbview, null)
        builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(adbview)
        val dialog = builder.create()
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(true)
        val button = adbview.findViewById<Button>(R.id.rbutton)
        // The button is disabled as soon as it is tapped so that a second tap cannot send the
        // report twice. It is re-enabled only on the empty-text path, where the dialog stays open
        // for another try.
        button.setOnClickListener(View.OnClickListener {
            button.isClickable = false
            val problem = (adbview.findViewById<MultiAutoCompleteTextView>(R.id.problem)).text.toString()
            // Only the exact empty string is rejected here. A whitespace-only text still reaches
            // sendReport, which shows its own toast, and the dialog is dismissed anyway.
            if (problem != "") {
                sendReport(problem, false, this)
                try {
                    dialog.dismiss()
                } catch (ignored: Exception) {
                }
            } else {
                Utils.toast(this, "Please Enter All the details")
                button.isClickable = true
            }
        })
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getPhoneName only registers an asynchronous callback with DeviceNameFinder, so it can
        // run before the layout exists.
        getPhoneName()
        binding = ActivityMainNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Utils.setAB(supportActionBar, this)
        val country = Locale.getDefault().country
        val t_errortv = binding.tErrorTv
        // createTestAlertDialog must run before the test-button fields are read a few lines below,
        // because it initialises the lateinit testClLayoutBinding.
        createTestAlertDialog()
        vButton = binding.verifyBtn
        options = getSharedPreferences("options", MODE_PRIVATE)
        // open_count is read, incremented and written back with apply. apply updates the in-memory
        // value at once, so later reads in this process see the new count.
        openCount = options?.getInt("open_count", 0) ?: 0
        options?.edit()?.putInt("open_count", ++openCount)?.apply()
        showLanguageSpecificMessage(country, t_errortv)
        handleFCMMain()
        checkUpdate()
        // These four fields come from the picker dialog's binding. The showcase below and the
        // long-click listeners are attached to those dialog buttons.
        quick = testClLayoutBinding.classictestBtn
        fast = testClLayoutBinding.fasttestBtn
        full = testClLayoutBinding.fulltestBtn
        health = testClLayoutBinding.healthTestBtn
        val activity: Activity = this

        // The showcase runs only when openCount is at most 0 or AdUtils.bought is non-zero. Its
        // singleUse ID keeps MaterialShowcaseView from showing it again once it has been
        // dismissed.
        if (openCount <= 0 || AdUtils.bought != 0) {
            MaterialShowcaseView.Builder(activity)
                .setTarget(quick)
                .setDismissText("Ok, Understood")
                .setFadeDuration(500)
                .setMaskColour(ContextCompat.getColor(applicationContext, R.color.secondaryColor))
                .setContentText("Long Press on Test Buttons to Get More Information About Them")
                .setDelay(1500) // optional but starting animations immediately in onCreate can make them choppy
                .singleUse("SHOWCASE_LONGPRESS") // provide a unique ID used to ensure it is only shown once
                .show()
        }

        // Long clicks on these buttons open the explanation dialogs in onLongClick.
        quick?.setOnLongClickListener(this)
        fast?.setOnLongClickListener(this)
        full?.setOnLongClickListener(this)
        health?.setOnLongClickListener(this)
        binding.indtestBtn2.setOnLongClickListener(this)
        binding.verifyBtn.setOnLongClickListener(this)
        discussion_button = binding.discussionBtn
        // Resets MainActivityOld.leveldata to 103 empty string arrays, one slot for each index
        // from 0 to 102.
        MainActivityOld.leveldata = ArrayList(Collections.nCopies(103, arrayOf<String>()))
        // Connects Play Billing. Once the connection succeeds, donateme goes straight into
        // continueDonate, which opens the donation dialog, so any onCreate with a working billing
        // connection ends in that dialog.
        donateme(this, applicationContext)
        packageName.contains("debug")
        // Runs after vButton is assigned, because it updates that button from the stored test
        // results.
        checkTestPass()
        // leaders4 is shown only when the locale's country name, in the default display language,
        // lowercases to "india". Under a UI language that spells the country differently, the
        // button stays hidden.
        try {
            val displayCountry = resources.configuration.locale.displayCountry
            if (displayCountry.lowercase(Locale.getDefault()) == "india") {
                binding.leaders4.visibility = View.VISIBLE
            } else {
                binding.leaders4.visibility = View.GONE
            }
        } catch (ignored: Exception) {
        }
        getSharedPreferences("options", MODE_PRIVATE)
        // Starts the cache download of the test image if the file is missing or empty.
        downloadAsset(this)
    }

    lateinit var testClLayoutBinding: TestClLayoutBinding
    /**
     * Inflates the test-picker layout, makes this activity the click listener for its five
     * buttons, and builds testAlertDialog around it. The dialog is not shown here. The
     * select_a_test click opens it through showTestAlertDialog.
     */
    private fun createTestAlertDialog() {
        val builder = AlertDialog.Builder(this, R.style.Mystyle_Dialog)
        testClLayoutBinding = TestClLayoutBinding.inflate(layoutInflater)
        builder.setView(testClLayoutBinding.root)
        (testClLayoutBinding.healthTestBtn).setOnClickListener(this)
        (testClLayoutBinding.chargetestBtn).setOnClickListener(this)
        (testClLayoutBinding.classictestBtn).setOnClickListener(this)
        (testClLayoutBinding.fasttestBtn).setOnClickListener(this)
        (testClLayoutBinding.fulltestBtn).setOnClickListener(this)
        testAlertDialog = builder.create()
    }

    /**
     * Initialised by createTestAlertDialog in onCreate, so showTestAlertDialog must only run after
     * that.
     */
    lateinit var testAlertDialog: AlertDialog
    private fun showTestAlertDialog() {
        testAlertDialog.show()
    }

    /**
     * Asks DeviceNameFinder for device details and keeps a Firebase Realtime Database node per
     * device under "leader_beta_unknown". When the finder returns null, the node is written; when
     * it returns a model, the node is removed. So the node holds only the devices the finder could
     * not identify.
     */
    private fun getPhoneName() {

        DeviceNameFinder.getPhoneValues(this, object : DeviceDetailsListener {
            override fun details(deviceDetails: DeviceDetailsModel?) {
                super.details(deviceDetails)

                // The key is built by removing spaces, hyphens and dots and lowercasing. For
                // example, manufacturer "Acme" and model "X-1 Pro.2" give "Acme X-1 Pro.2 ", then
                // "AcmeX-1Pro.2", then "AcmeX1Pro.2", then "acmex1pro.2", and finally
                // "acmex1pro2". Realtime Database keys may not contain '.'.
                val DETAILS = "${Build.MANUFACTURER} ${Build.MODEL} "
                var UPDATED_DETAILS = DETAILS
                UPDATED_DETAILS = UPDATED_DETAILS.replace(" ".toRegex(), "")
                UPDATED_DETAILS = UPDATED_DETAILS.replace("-".toRegex(), "")
                UPDATED_DETAILS = UPDATED_DETAILS.lowercase(Locale.getDefault())
                UPDATED_DETAILS = UPDATED_DETAILS.replace("\\.".toRegex(), "")
                // "Full Details" stores manufacturer, model and brand, and "Search Details" stores
                // the raw model. setValue replaces whatever was stored at that key before.
                if (deviceDetails == null) {
                    val hashMap = HashMap<String, String>()
                    hashMap["Full Details"] = "$DETAILS ${Build.BRAND}"
                    hashMap["Search Details"] = Build.MODEL
                    // The root node is the package name with dots replaced by underscores and
                    // lowercased in Locale.ROOT, for example "com_norravo_batterybenchmark".
                    val FB: DatabaseReference = FirebaseDatabase.getInstance()
                        .getReference(packageName.replace("\\.".toRegex(), "_").lowercase(Locale.ROOT))
                        .child("leader_beta_unknown")
                        .child(UPDATED_DETAILS)
                    FB.setValue(hashMap)
                } else {
                    FirebaseDatabase.getInstance()
                        .getReference(packageName.replace("\\.".toRegex(), "_").lowercase(Locale.ROOT))
                        .child("leader_beta_unknown")
                        .child(UPDATED_DETAILS)
                        .removeValue()
                }
            }
        })
    }

    /**
     * country receives Locale.getDefault().country, a region code such as "ID", "DE" or "RU", not
     * a display name. The first matching branch wins.
     */
    private fun showLanguageSpecificMessage(country: String, t_error_tv: TextView) {

        // contains on a two-letter region code acts like equality for these three cases. For
        // example, locale "in_ID" gives "ID" and shows the first message. A locale without a
        // region gives an empty string, which matches no branch and hides the view.
        when {
            country.contains("ID") -> {
                t_error_tv.visibility = View.VISIBLE
                t_error_tv.text = "Beri tahu kami jika terjemahan bahasa Indonesia sudah benar di support@mail.example"
                Utils.toast(this, "Beri tahu kami jika terjemahan bahasa Indonesia sudah benar di support@mail.example")

            }
            country.contains("DE") -> {
                t_error_tv.visibility = View.VISIBLE
                t_error_tv.text = "Teilen Sie uns unter help@mail.example mit, ob die deutsche Sprache korrekt übersetzt ist"
                Utils.toast(this, "Teilen Sie uns unter help@mail.example mit, ob die deutsche Sprache korrekt übersetzt ist")
            }
            country.contains("RU") -> {
                t_error_tv.visibility = View.VISIBLE
                t_error_tv.text = "Сообщите нам, правильно ли переведен русский язык, на help@mail.example"
                Utils.toast(this, "Сообщите нам, правильно ли переведен русский язык, на help@mail.example")
            }
            else -> {
                t_error_tv.visibility = View.GONE
            }

        }
    }

    /**
     * Summarises the stored test outcomes into pass and fail and reflects the "pass" verdict on
     * vButton. It runs from onCreate and again from every onResume, so results written by the test
     * screens show up as soon as the user comes back.
     */
    private fun checkTestPass() {
        val preferences = getSharedPreferences("Test_test", MODE_PRIVATE)
        if (preferences.contains("pass")) {
            // When the "pass" key exists, the stored verdict stands for the whole set: totaltest,
            // and no per-test counting.
            pass = totaltest
            // A missing "pass" value reads as false, but this branch only runs when the key
            // exists.
            val passed = preferences.getBoolean("pass", false)
            // A true verdict disables the verify button and shows the verified icon above its
            // text. A false verdict keeps the button enabled and shows the warning icon.
            if (passed) {
                vButton?.isEnabled = false
                vButton?.text = "All Test Passed"
                val check = ContextCompat.getDrawable(applicationContext, R.drawable.ic_baseline_verified_24)
                vButton?.setCompoundDrawablesWithIntrinsicBounds(null, check, null, null)
            } else {
                vButton?.text = "Verification Failed Test Again"
                vButton?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(applicationContext, R.drawable.ic_round_warning_24), null, null)
            }
        } else {
            if (preferences.all != null) {
                if (preferences.all.keys.size > 0) {
                    // Every other key is read as a boolean result, true counting as a pass and
                    // false as a fail. Both counters start again from 0 on each call.
                    pass = 0
                    fail = 0
                    for (key in preferences.all.keys) {
                        if (key == "pass") {
                            continue
                        }
                        // For example, the keys {a: true, b: false, c: true} give pass = 2 and
                        // fail = 1. When the file has no keys, pass and fail keep the values they
                        // had before.
                        val passed = preferences.getBoolean(key, false)
                        if (passed) {
                            pass++
                        } else {
                            fail++
                        }
                    }
                }
            }
        }
    }

    /**
     * The full test requires the battery at exactly 100%, no charger and an available network. The
     * required permissions are checked through utilsKt.updatePermissions. Each failed check shows
     * its own toast, and the checks run in that order.
     */
    private fun fullTestStart() {

        // The test type and the ad flag are set before any check, so they change even when a check
        // fails and no test starts.
        MainActivityOld.showAds = true
        MainActivityOld.testType = Utils.FULL
        // The receiver may not be registered, and unregistering an unregistered receiver throws
        // IllegalArgumentException. The exception is ignored so that each start begins with no
        // registration.
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (ignored: Exception) {
        }
        val builder = AlertDialog.Builder(this)
        if (Utils.getBatteryLevel(applicationContext) == 100) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    // When permissions are missing, the permission dialog takes over and this
                    // method returns. continueTest re-checks the permissions and clicks the full
                    // button again, which runs this method from the top.
                    if (!utilsKt.updatePermissions(this)) {
                        utilsKt.showPermissionsDialog(this, object : utilsKt.Companion.StartTestListener {
                            override fun continueTest() {
                                if (utilsKt.updatePermissions(this@MainActivityNew)) {
                                    full?.performClick()
                                }
                            }


                            override fun dialogDismissed() {
                                if (utilsKt.hasCameraPermission(this@MainActivityNew)) {
                                    utilsKt.hasMicPermission(this@MainActivityNew)
                                }
                            }
                        })
                        return
                    }
                    builder.setTitle("Confirm your action")
                    builder.setMessage(R.string.full_test_start_string)
                    builder.setNegativeButton("NO", null)
                    // Only the full test registers blevelmonitor.receiver. It is registered for
                    // the sticky ACTION_BATTERY_CHANGED broadcast just before testStartAdActivity
                    // starts with testType FULL.
                    builder.setPositiveButton("YES") { _: DialogInterface?, _: Int ->

                        registerReceiver(blevelmonitor.receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                        val intent = Intent(this@MainActivityNew,
                            testStartAdActivity::class.java)
                        intent.putExtra("testType", Utils.FULL)
                        Utils.startA(this@MainActivityNew, intent)
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else {
                    Utils.toast(this, "Please turn on Mobile Data or WIFI")
                }
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please Charge the device to 100% else try quick test")
        }

    }

    /**
     * The classic test runs through the picker's classictest_btn, that is, quick. It needs a
     * battery level above 16%, no charger, a network and the permissions from
     * utilsKt.updatePermissions. A denied permission re-enters this method through
     * quick.performClick.
     */
    private fun classicTestStart() {
        MainActivityOld.showAds = true
        MainActivityOld.testType = Utils.CLASSIC
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (ignored: Exception) {
        }

        if (Utils.getBatteryLevel(applicationContext) > 16) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    if (!utilsKt.updatePermissions(this)) {
                        utilsKt.showPermissionsDialog(this, object : utilsKt.Companion.StartTestListener {
                            override fun continueTest() {
                                if (utilsKt.updatePermissions(this@MainActivityNew)) {
                                    quick?.performClick()
                                }
                            }

                            override fun dialogDismissed() {

                            }
                        })
                        return
                    }
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Confirm your action")
                    // The confirmation message is formatted with the current level minus 16. For
                    // example, 80% is shown as 64.
                    builder.setMessage(String.format(getString(R.string.quick_test_start_string), ((Utils.getBatteryLevel(applicationContext)) - 16)))
                    builder.setNegativeButton("NO", null)
                    builder.setPositiveButton("YES") { _: DialogInterface?, _: Int ->
                        val intent = Intent(this@MainActivityNew,
                            testStartAdActivity::class.java)
                        intent.putExtra("testType", Utils.CLASSIC)
                        Utils.startA(this@MainActivityNew, intent)
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else {
                    Utils.toast(this, "Please turn on Mobile Data or WIFI")
                }
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please charge more than 16%")
        }
    }

    /**
     * The FAST test, started from fasttest_btn, only needs a battery level above 10% and no
     * charger. It skips the network and permission checks that the other starters make.
     */
    private fun quickTestStart() {

        MainActivityOld.showAds = true
        MainActivityOld.testType = Utils.FAST
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (ignored: Exception) {
        }

        if (Utils.getBatteryLevel(applicationContext) > 10) {
            if (!Utils.isCharging(applicationContext)) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Confirm your action")
                // The confirmation message uses the level minus 4. For example, 50% is shown as
                // 46.
                builder.setMessage(String.format(getString(R.string.quick_test_start_string), ((Utils.getBatteryLevel(applicationContext)) - 4)))
                builder.setNegativeButton("NO", null)
                // Inside these non-extension lambdas, this still refers to the activity, so it is
                // a valid Context for the Intent.
                builder.setPositiveButton("YES") { _: DialogInterface?, _: Int ->
                    val intent = Intent(this,
                        testStartAdActivity::class.java)
                    intent.putExtra("testType", Utils.FAST)
                    Utils.startA(this, intent)
                }
                val alertDialog = builder.create()
                alertDialog.show()
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please charge more than 10%")
        }
    }

    /**
     * The health test needs exactly 100%, no charger and a network. The dialog offers "CPU Only"
     * (HEALTH_CPU), "CPU+GPU" (HEALTH_CPU_GPU) or "NO". Unlike the other starters, this one sets
     * MainActivityOld.testType only when a button is chosen.
     */
    private fun healthTestStart() {
        MainActivityOld.showAds = true
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (ignored: Exception) {
        }
        // This writes MainActivityOld.squickb, not this class's companion squickb, and it happens
        // before the battery checks.
        MainActivityOld.squickb[0] = true
        if (Utils.getBatteryLevel(applicationContext) == 100) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    val context: Context = this
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.test_title_confirm_string)
                    builder.setMessage(R.string.health_test_start_string)
                    // One intent is shared by both choice buttons. Only one button can be pressed
                    // before the dialog closes, so its testType extra is never overwritten.
                    val startAdIntent: Intent
                    startAdIntent = Intent(context, testStartAdActivity::class.java)
                    builder.setNegativeButton("CPU Only") { _: DialogInterface?, _: Int ->
                        try {
                            MainActivityOld.testType = Utils.HEALTH_CPU
                            startAdIntent.putExtra("testType", Utils.HEALTH_CPU)
                            Utils.startA(this, startAdIntent)
                        } catch (e: Exception) {
                            Utils.toast(this, "Something Went Wrong Please Restart the Test")
                        }
                    }
                    builder.setNeutralButton("NO", null)
                    builder.setPositiveButton("CPU+GPU") { _: DialogInterface?, _: Int ->
                        try {
                            startAdIntent.putExtra("testType", Utils.HEALTH_CPU_GPU)
                            MainActivityOld.testType = Utils.HEALTH_CPU_GPU
                            Utils.startA(this, startAdIntent)
                        } catch (e: Exception) {
                            Utils.toast(this, "Something Went Wrong Please Restart the Test")
                        }
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                } else {
                    Utils.toast(this, "Please turn on Mobile Data or WIFI")
                }
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please charge device to 100% and Then click on health test")
        }
    }

    /**
     * Runs after every return to this screen. It refreshes the test results, loads the main ad
     * once per process and refreshes the permission state, then runs the review-state machine,
     * which only applies when openCount is above 1 and at least one test has been recorded in
     * "rad_count".
     */
    override fun onResume() {
        super.onResume()
        checkTestPass()
        showAdonMain(this)
        val activity: Activity = this
        utilsKt.updatePermissions(activity)
        // getTestCount defaults to -1, so the review logic stays off until "rad_count" has been
        // written with a value of 1 or more.
        if (openCount > 1 && getTestCount(activity) >= 1) {
            // A rating of 4 or more with review_done == REVIEWDONE moves the state to PLAYREVIEWED
            // before showing the Play review. Because no branch matches PLAYREVIEWED, the Play
            // review is shown only once.
            if (getRated(activity) >= 4 && getReviewDone(activity) == REVIEWDONE) {
                val bundleRate = Bundle()
                bundleRate.putString("inAppRating", "ShowPlayReview")
                FirebaseAnalytics.getInstance(this).logEvent("inAppRating", bundleRate)
                options?.edit()?.putInt("review_done", PLAYREVIEWED)?.apply()
                Utils.showPlayReview(activity)
            } else if (getReviewDone(activity) == REVIEWCANCELED) {
                if (openCount >= 3 && openCount % 3 == 0) {
                    removeReviewDone(activity)
                }
            } else if (getReviewDone(activity) == NOREVIEW) {
                showReview(activity)
            }
        }
        // Marks in the shared Utils state that no test is running while the home screen is in
        // front.
        Utils.testEnded = true
        getSharedPreferences("options", MODE_PRIVATE)
        if (Utils.review_time != 0L) {
            // When more than 500 ms have passed since Utils.review_time was set, the event is
            // logged as "shown"; otherwise it is logged as "skipped". Setting it back to 0 makes
            // sure each review attempt is logged only once.
            if (System.currentTimeMillis() - Utils.review_time > 500) {
                Utils.logCustomEvent("clicked", "play_review_shown", applicationContext)
            } else {
                Utils.logCustomEvent("clicked", "play_review_skipped", applicationContext)
            }
            Utils.review_time = 0
        }
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Offers the donation dialog at most once. Both answers set "donate_shown" in "options", and
     * "Yes,Sure" goes on to continueDonate with the SKU parameters that donateme stored in params.
     */
    private fun showDonate() {
        val shared = getSharedPreferences("options", MODE_PRIVATE)
        val donate_shown = shared.getBoolean("donate_shown", false)
        if (!donate_shown) {
            val builder = AlertDialog.Builder(this)
            val bundle = Bundle()
            builder.setTitle(getString(R.string.donate_dialog_title))
            builder.setMessage(getString(R.string.donate_message))
            val edit = shared.edit()
            builder.setPositiveButton("Yes,Sure") { dialog: DialogInterface, _: Int ->
                bundle.putString("donate", "continue")
                FirebaseAnalytics.getInstance(applicationContext).logEvent("donate", bundle)
                // params is filled only after donateme's billing connection has succeeded.
                continueDonate(MainActivityNew.params, applicationContext, this)
                edit.putBoolean("donate_shown", true).apply()
                dialog.dismiss()
            }
            builder.setNegativeButton("Nope") { dialog, _ ->
                bundle.putString("donate", "skip")
                FirebaseAnalytics.getInstance(applicationContext).logEvent("donate", bundle)
                edit.putBoolean("donate_shown", true).apply()
                dialog.dismiss()
            }
            builder.create().show()
        }
    }


    /**
     * Queries Play Core for update information. updateApp becomes visible, and opens the store
     * page through openAppPage, only when the status is UPDATE_AVAILABLE. Failures are ignored, so
     * the button keeps whatever visibility the layout gives it.
     */
    private fun checkUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        val updateApp = binding.updateApp
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // offer the store page when a newer version is published
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                updateApp.visibility = View.VISIBLE
                updateApp.setOnClickListener { openAppPage(this) }
            }
        }
            .addOnFailureListener { }
    }

    /**
     * Explains why the test needs camera and microphone access, then requests both with request
     * code 1. onRequestPermissionsResult checks that same code. "Dont Allow" only shows a toast.
     */
    private fun reqA() {
        // Build and show the dialog
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Allow Permissions for test")
        builder.setMessage(R.string.permission_ask_string)
        builder.setPositiveButton("ALLOW") { dialogInterface: DialogInterface?, _: Int ->
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO),
                1)
        }
        builder.setNegativeButton("Dont Allow") { dialogInterface, _ -> Utils.toast(this, "Tests Cancelled") }
        builder.create().show()
    }


    /**
     * Logs and records the outcome of permission requests. For request code 1, a denied first
     * permission is saved as true in "permOptions" under the permission name.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d("texts", "onRequestPermissionsResult: On Req Perm " + utilsKt.updatePermissions(this))
        // Only the first permission and its result are logged and recorded. An interrupted request
        // delivers empty arrays, and then there is nothing to log or record.
        if (permissions.isEmpty() || grantResults.isEmpty()) return
        utilsKt.permissionLogging(this, permissions[0] + if (grantResults[0] == PackageManager.PERMISSION_GRANTED) "_Allowed" else "_Rejected")
        preferences = getSharedPreferences("permOptions", MODE_PRIVATE)
        // For example, denying the camera in reqA stores "android.permission.CAMERA" = true in
        // "permOptions". A grant writes nothing and leaves any earlier true value in place.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            preferences.edit().putBoolean(permissions[0], true).apply()
        }
    }

    /**
     * Receives the results of billing flows started in continueDonate. ERROR shows a fixed toast,
     * and every code other than ERROR or OK shows the billing debug message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.ERROR) {
            Utils.toast(this, ("Error in Payment, Please Try again"))
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only purchases in state PURCHASED that are not yet acknowledged are handled. Pending
            // or already acknowledged purchases are passed over without any message.
            if (list != null && list.size > 0) {
                for (purchase in list) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            // Play Billing expects every purchase to be acknowledged, and
                            // unacknowledged purchases are refunded. The callback restarts this
                            // activity with CLEAR_TOP and CLEAR_TASK and then shows a thank-you
                            // toast, whatever result the acknowledgement returned.
                            billingClient!!.acknowledgePurchase(
                                acknowledgePurchaseParams
                            ) { billingResult1: BillingResult? ->
                                val intent = Intent(this@MainActivityNew,
                                    MainActivityNew::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                Utils.startA(this@MainActivityNew, intent)
                                Utils.toast(this@MainActivityNew,
                                    "Donation Successful, Do Contact to us for Credits")
                            }
                        }
                    }
                }
            }
        } else {
            // Handle any other error codes.
            Utils.toast(this, billingResult.debugMessage)
        }
    }

    /**
     * Shows a help text for each picker button and for the verify button. It always returns true,
     * so every long click is consumed, including ids without a branch such as indtest_btn2, which
     * show nothing.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.classictest_btn -> showNeutralDialog(getString(R.string.quick_help_string)).create().show()
            R.id.fasttest_btn -> showNeutralDialog(getString(R.string.fast_help_string)).create().show()
            R.id.fulltest_btn -> showNeutralDialog(getString(R.string.full_help_string)).create().show()
            R.id.healthTest_btn -> showNeutralDialog(getString(R.string.health_help_string)).create().show()
            R.id.verify_btn -> showNeutralDialog(getString(R.string.verify_help_string)).create().show()
        }
        return true
    }

    /**
     * Single dispatcher for every view that uses this activity as its click listener. Most
     * branches log an analytics event first and then start a screen, open a link or run one of the
     * test starters.
     */
    override fun onClick(v: View) {
        val id = v.id
        Log.d("texts", "onClick: A")
        when (id) {
            // Both ids open ChargingBenchmarkActivity. Analytics failures are ignored so that the
            // screen still opens.
            R.id.battery_monitoring_btn, R.id.chargetest_btn -> {
                try {
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                    val bundle = Bundle()
                    bundle.putString("clickedOn", "ChargeTest")
                    firebaseAnalytics.logEvent("clicked", bundle)
                } catch (ignored: Exception) {
                }
                Utils.startA(this, Intent(this, ChargingBenchmarkActivity::class.java))
            }
            // Offers an e-mail draft for business contact. If starting the mail intent throws, the
            // user is sent to the chat group through openTelegram instead.
            R.id.business_contact_btn -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Please Contact Us For business - If you are a phone company you can send us devices to get it tested in better environment\n\nYou Can also directly mail us at support@mail.example")
                builder.setPositiveButton("Contact") { _: DialogInterface?, _: Int ->
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Contact For Business - " + packageName)
                        Utils.startA(this, intent)
                    } catch (e: Exception) {
                        openTelegram(this)
                    }
                }
                builder.setNegativeButton("Cancel", null)
                builder.create().show()
            }
            // classictest_btn starts the CLASSIC test through classicTestStart, and fasttest_btn
            // below starts the FAST test through quickTestStart.
            R.id.classictest_btn -> {
                Utils.logCustomEvent("clicked", "quicktest", applicationContext)
                classicTestStart()
            }
            R.id.compare_with_btn -> {
                Utils.logCustomEvent("clicked", "compare", applicationContext)
                Utils.startA(this, Intent(this, compare_phones::class.java))
            }
            R.id.cpu_test_btn -> {
                Utils.logCustomEvent("clicked", "natureWallpaperPS", applicationContext)
                val uri = Uri.parse("https://links.example/UNW")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                Utils.startA(this, intent)
            }
            R.id.discussion_btn -> openTelegram(this)
            R.id.exit_app -> showExitDialog()
            R.id.fasttest_btn -> {
                Utils.logCustomEvent("clicked", "verifytest", applicationContext)
                quickTestStart()
            }
            R.id.follow -> {
                Utils.logCustomEvent("clicked", "follow", applicationContext)
                val uri = Uri.parse("https://links.example/FBABB")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                Utils.startA(this, intent)
            }
            R.id.follow_help -> showNeutralDialog("We have Introduced Manual Health Analysis by Our Expert Team i.e. ME the developer;) in this version\nI will be releasing free promo codes on our facebook page\nFollow Our Facebook Page By Clicking the Button Beside\n1)To Do manual analysis start a Full test or Battery health test\n2)Go to the battery Health page\n3)Click on Manual Analysis\n4)Use Your test tokens to send the test to get analyzed\n")
                .create().show()
            R.id.fulltest_btn -> {
                Utils.logCustomEvent("clicked", "fulltest", applicationContext)
                fullTestStart()
            }
            R.id.healthTest_btn -> {
                Utils.logCustomEvent("clicked", "healthtest", applicationContext)
                healthTestStart()
            }
            R.id.help_btn -> {
                val bundle = Bundle()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                bundle.putString("clickedOn", "help")
                firebaseAnalytics.logEvent("clicked", bundle)
                Utils.startA(this, Intent(this, help::class.java))
            }
            R.id.how_button -> {
                Utils.logCustomEvent("clicked", "howto", applicationContext)
                val builder = showNeutralDialog(getString(R.string.how_to_string))
                builder.setPositiveButton("Watch Video") { _: DialogInterface?, _: Int ->
                    Utils.logCustomEvent("clicked", "video", applicationContext)
                    val intent = Intent(this, help::class.java)
                    intent.putExtra("where", "video")
                    Utils.startA(this, intent)
                }
                builder.create().show()
            }
            R.id.ind_help -> showNeutralDialog(getString(R.string.individual_help_string)).create().show()
            R.id.indtest_btn2 -> {
                Utils.logCustomEvent("clicked", "indTestPS", applicationContext)
                val uri = Uri.parse("https://links.example/bbit")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                Utils.startA(this, intent)
            }
            // Both leaderboard buttons call startActivity directly instead of Utils.startA.
            R.id.leaders -> {
                Utils.logCustomEvent("clicked", "leaders", applicationContext)
                startActivity(Intent(this, leaderboard::class.java))
            }
            R.id.leaders4 -> {
                Utils.logCustomEvent("clicked", "buy_leaders", applicationContext)
                startActivity(Intent(this, buyableleaderboard::class.java))
            }
            R.id.log -> {
                val bundle = Bundle()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                bundle.putString("clickedOn", "log")
                firebaseAnalytics.logEvent("clicked", bundle)
                try {
                    Utils.startA(this, Intent(this, LogActivity::class.java))
                } catch (e: Exception) {
                    Utils.toast(this, "Please reinstall the App")
                }
            }
            R.id.report -> {
                Utils.logCustomEvent("clicked", "report", applicationContext)
                showReport()
            }
            R.id.scoreboard -> {
                Utils.logCustomEvent("clicked", "scoreboard", applicationContext)
                Utils.startA(this, Intent(this, ScoreboardActivity::class.java))
            }
            // Opens the test-picker dialog built in createTestAlertDialog. Its buttons come back
            // into this same onClick.
            R.id.select_a_test -> showTestAlertDialog()
            R.id.shareApp -> {
                Utils.logCustomEvent("clicked", "share", applicationContext)
                shareApp()
            }
            R.id.tcpptv -> {
                Utils.logCustomEvent("clicked", "terms", applicationContext)
                Utils.startA(this, Intent(this, help::class.java))
            }
            R.id.trynew -> {
                Utils.logCustomEvent("clicked", "trynew", applicationContext)
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Try Out my new N-Queens Benchmark App which is in Alpha Release, Do give us your valuable feedback")
                builder.setNeutralButton("Try App") { _: DialogInterface?, _: Int ->
                    val uri = Uri.parse("https://links.example/nqb")
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    Utils.startA(this, intent)
                }
                builder.create().show()
            }
            R.id.verify_btn -> {
                Utils.logCustomEvent("clicked", "verifytest", applicationContext)
                verifyTestStart()
            }
            R.id.website_btn -> {
                val bundle = Bundle()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                bundle.putString("clickedOn", "website")
                firebaseAnalytics.logEvent("clicked", bundle)
                val uri = Uri.parse("http://website.example")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                Utils.startA(this, intent)
            }
        }
    }

    /**
     * A launch intent with the extra startHealth = true clicks the health button, which runs
     * healthTestStart through onClick. Because the extra stays on the intent, every onStart of
     * this instance repeats that click.
     */
    override fun onStart() {
        super.onStart()
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // Both the key and a true value are required. A present but false value does
                // nothing.
                if (bundle.containsKey("startHealth")) {
                    if (bundle.getBoolean("startHealth")) {
                        health?.performClick()
                    }
                }
            }
        }
        if (openCount == 1) {
            // On the first open (openCount == 1), notifyUsersThread becomes non-null. A non-null
            // value is the condition notifyUsers(TextView) checks to keep cycling.
            notifyUsersThread = Thread {
            }
            notifyUsersThread!!.start()
        }
    }

    /**
     * Returns the builder instead of a dialog so that callers can add more buttons first. The
     * how_button branch adds "Watch Video" this way.
     */
    private fun showNeutralDialog(s: String): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(s)
        builder.setNeutralButton("Ok", null)
        return builder
    }

    /**
     * Sets the text and puts the drawable resource passed as color at both the start and end
     * positions of v1.
     */
    private fun changeAllTestsSet(v1: TextView, s: String, color: Int, visible: Int) {
        v1.text = s
        v1.setCompoundDrawablesWithIntrinsicBounds(color, 0, color, 0)
    }

    /**
     * Starts the VERIFY test with a battery level above 16%, no charger and a network. Permissions
     * are checked directly with checkSelfPermission instead of through utilsKt. When camera or
     * microphone access is denied, reqA asks for both.
     */
    private fun verifyTestStart() {
        MainActivityOld.showAds = true
        MainActivityOld.testType = Utils.VERIFY
        try {
            unregisterReceiver(blevelmonitor.receiver)
        } catch (ignored: Exception) {
        }

        if (Utils.getBatteryLevel(applicationContext) > 16) {
            if (!Utils.isCharging(applicationContext)) {
                if (Utils.isNetworkAvailable(applicationContext)) {
                    // Both permissions must not be DENIED, which in checkSelfPermission's
                    // two-valued result means both are granted.
                    if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED &&
                        ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle("Confirm your action")
                        builder.setMessage(R.string.verify_test_start_string)
                        builder.setNeutralButton("CANCEL", null)
                        // "DO INDIVIDUAL TEST" opens the same external link as indtest_btn2 and
                        // logs the same event, and "DO TEST" starts the VERIFY run.
                        builder.setNegativeButton("DO INDIVIDUAL TEST") { _: DialogInterface?, _: Int ->
                            Utils.logCustomEvent("clicked", "indTestPS", applicationContext)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://links.example/bbit")
                            Utils.startA(this@MainActivityNew, intent)
                        }
                        builder.setPositiveButton("DO TEST") { dialogInterface: DialogInterface?, i: Int ->
                            val intent = Intent(this@MainActivityNew,
                                testStartAdActivity::class.java)
                            intent.putExtra("testType", Utils.VERIFY)
                            Utils.startA(this@MainActivityNew, intent)
                        }
                        val alertDialog = builder.create()
                        alertDialog.show()
                    } else {
                        // Failures while building the request dialog are logged to Crashlytics and
                        // reported with a retry toast.
                        try {
                            reqA()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().log("permission " + e.localizedMessage)
                            Utils.toast(this, "Please Try Again")
                        }
                    }
                } else {
                    Utils.toast(this, "Please turn on Mobile Data or WIFI")
                }
            } else {
                Utils.toast(this, "Please disconnect charger")
            }
        } else {
            Utils.toast(this, "Please charge more than 16%")
        }
    }

    /**
     * Companion state lasts for the whole process, so it survives recreation of this activity and
     * is shared with every caller of these helpers.
     */
    companion object {
        @JvmField
        val next: Class<*> = CPUTestActivity::class.java
        /**
         * This array is separate from MainActivityOld.squickb, which is the one healthTestStart
         * writes.
         */
        var squickb = booleanArrayOf(false)
        /**
         * SKU parameters built once the billing connection is ready. They are null before that.
         */
        @JvmField
        var params: SkuDetailsParams? = null
        /**
         * The "review_done" values in "options". NOREVIEW shows the dialog, REVIEWDONE comes from
         * rating, skipping or feedback, REVIEWCANCELED comes from the close button, and
         * PLAYREVIEWED means onResume has already shown the Play review.
         */
        @JvmStatic
        val NOREVIEW = 0
        @JvmStatic
        val REVIEWDONE = 1
        @JvmStatic
        val REVIEWCANCELED = 2
        @JvmStatic
        val PLAYREVIEWED = 3
        /**
         * The dialog and rating bar from the last showReview call. Being static lets reviewDone
         * and logEvent reach them without a reference to the activity.
         */
        private var reviewDialog: AlertDialog? = null
        /**
         * Created in donateme and used by continueDonate, showDonate's path and
         * onPurchasesUpdated. It is null until donateme has run.
         */
        var billingClient: BillingClient? = null
        private var ratingBar: RatingBar? = null
        var time = System.currentTimeMillis()

        /**
         * The priceAmountMicros values that already have a donate button. continueDonate uses it
         * to make one button per distinct price.
         */
        private val priceList: MutableList<Long> = ArrayList()
        /**
         * Non-null once onStart has run on the first open. notifyUsers keeps cycling only while
         * this is set.
         */
        var notifyUsersThread: Thread? = null

        /**
         * Makes showAdonMain load the main-screen ad only once per process.
         */
        var shown = false

        var actual_blevel = 0
        var endl = 0
        var testno: String? = null
        /**
         * The number of tests checkTestPass assigns to pass when a single stored verdict exists.
         */
        const val totaltest = 7
        var actual_start = 0L

        /**
         * Builds the BillingClient with pending purchases enabled and this activity as the
         * purchase listener. After a successful setup it asks for the single in-app SKU in
         * BuildConfig.donate2_pl and opens the donation dialog. A disconnect is ignored and
         * nothing reconnects.
         */
        private fun donateme(mainActivity: MainActivityNew, applicationContext: Context) {
            billingClient = BillingClient.newBuilder(mainActivity)
                .enablePendingPurchases().setListener(mainActivity).build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val skuList: MutableList<String> = ArrayList()
                        // The SKU list holds only one product id, so the dialog can show at most
                        // one button unless the query returns more entries.
                        skuList.add(BuildConfig.donate2_pl)
                        params = SkuDetailsParams.newBuilder()
                            .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()
                        continueDonate(params, applicationContext, mainActivity)
                    }
                }

                override fun onBillingServiceDisconnected() {}
            })
        }

        /**
         * Loads an ad into the include2 frame the first time it is called in a process. shown is
         * never reset, so later resumes and recreated activities skip it.
         */
        fun showAdonMain(mainActivity: MainActivityNew) {
            val frameLayout = mainActivity.findViewById<FrameLayout>(R.id.include2)
            if (!shown) {
                shown = true
                OldAdUtils.adChoicesFetch(frameLayout, mainActivity, mainActivity.lifecycle)
            }
        }

        /**
         * Returns the usable window height in pixels. On API 30 and above it takes the window
         * bounds minus the top and bottom system-bar insets, ignoring whether the bars are
         * visible; for example, bounds 2400 with insets 80 and 48 give 2272. Older versions use
         * the default display's heightPixels.
         */
        fun getScreenheight(activity: Activity): Int {
            val height: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val m = activity.windowManager
                val current = m.currentWindowMetrics
                val insets: Insets = current.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                height = current.bounds.height() - insets.top - insets.bottom
            } else {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                height = metrics.heightPixels
            }
            return height
        }

        /**
         * Builds a donation layout with a title, then asynchronously queries the SKU details and
         * shows a dialog with one button per distinct price, sorted from lowest to highest. A
         * button click launches the billing flow, whose result arrives in onPurchasesUpdated, and
         * dismisses the dialog.
         */
        fun continueDonate(params: SkuDetailsParams?, applicationContext: Context?, activity: Activity) {
            // Clears priceList so that prices from an earlier call do not suppress buttons in this
            // new layout.
            priceList.clear()
            val ll = LinearLayout(applicationContext)
            ll.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            ll.setPadding(50, 50, 50, 50)
            ll.gravity = Gravity.CENTER
            ll.orientation = LinearLayout.VERTICAL
            ll.background = ContextCompat.getDrawable(activity, R.drawable.flatdialog)
            val title = TextView(applicationContext)
            title.text = activity.getString(R.string.donate_message_large)
            title.gravity = Gravity.CENTER
            ll.addView(title)
            billingClient!!.querySkuDetailsAsync(params!!) { billingResult, list ->
                activity.runOnUiThread {
                    // The query callback is not guaranteed to run on the main thread, so all view
                    // work is posted with runOnUiThread.
                    val builder = AlertDialog.Builder(activity)
                    builder.setView(ll)
                    val ald = builder.create()
                    if (list != null) {
                        if (!list.isEmpty()) {
                            // Sorting by priceAmountMicros puts the cheapest option first.
                            Collections.sort(list) { first: SkuDetails, second: SkuDetails ->
                                first.priceAmountMicros.compareTo(second.priceAmountMicros)
                            }
                            for (skuDetails in list) {
                                // For example, micros 990000, 990000 and 4990000 produce two
                                // buttons. The second 990000 entry is skipped even if it is a
                                // different SKU.
                                if (!priceList.contains(skuDetails.priceAmountMicros)) {
                                    priceList.add(skuDetails.priceAmountMicros)
                                    val button = Button(applicationContext)
                                    button.background = ContextCompat.getDrawable(activity, R.drawable.flatbutton)
                                    button.gravity = Gravity.CENTER
                                    button.setPadding(5, 5, 5, 5)
                                    button.text = String.format("Donate %s & Remove Ads", skuDetails.price)
                                    val lpa = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                    lpa.setMargins(10, 10, 10, 10)
                                    button.layoutParams = lpa
                                    button.elevation = 2f
                                    button.setOnClickListener {
                                        val flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails).build()
                                        billingClient!!.launchBillingFlow(activity, flowParams)
                                        ald.dismiss()
                                    }
                                    try {
                                        ll.addView(button)
                                    } catch (e: Exception) {
                                        FirebaseCrashlytics.getInstance().log("Billing Error " + e.localizedMessage)
                                    }
                                }
                            }
                        }
                    }
                    // A null or empty SKU list still shows the dialog, holding only the title.
                    if (ald.window != null) {
                        ald.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                    // If show throws, for example because the activity is finishing, the user gets
                    // a toast and the error is logged to Crashlytics.
                    try {
                        ald.show()
                    } catch (e: Exception) {
                        Utils.toast(activity, "Error Occured")
                        FirebaseCrashlytics.getInstance().log("Donate View Error " + e.localizedMessage)
                    }
                }
            }
        }

        /**
         * Sends the "inAppRating" event with the value "<event> - <rating>", for example "Skip -
         * 3.0". The rating is 0.0 when no review dialog has set ratingBar.
         */
        fun logEvent(event: String, activity: Activity) {
            var rating = 0f
            try {
                rating = ratingBar!!.rating
            } catch (ignored: Exception) {
            }
            val bundle = Bundle()
            bundle.putString("inAppRating", "$event - $rating")
            FirebaseAnalytics.getInstance(activity).logEvent("inAppRating", bundle)
        }

        fun openAppPage(activity: Activity) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norravo.batterybenchmark"))
            Utils.startA(activity, browserIntent)
        }

        /**
         * Logs the click, then opens the group invite link with ACTION_VIEW. When no activity can
         * handle it, a toast is shown instead.
         */
        fun openTelegram(activity: Activity) {
            Utils.logCustomEvent("clicked", "telegram", activity)
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/joinchat/INVITE_CODE")))
            } catch (e: Exception) {
                Utils.toast(activity, "No Web Browser Found")
            }
        }

        /**
         * Opens an e-mail draft with the report text followed by the device manufacturer, model
         * and a fixed version tag. When the mail intent throws, it falls back to openTelegram. A
         * null, blank or "null" report only shows a toast, and feedback does not change the
         * behaviour.
         */
        fun sendReport(report: String?, feedback: Boolean, activity: Activity) {
            if (report != null) {
                // Text made only of whitespace or control characters (all ≤ ' ') is rejected, as
                // is the literal "null".
                if (report.trim { it <= ' ' } != "" && report != "null") {
                    val detail = Build.MANUFACTURER + " " + Build.MODEL + " "
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Bug Report " + activity.packageName)
                        intent.putExtra(Intent.EXTRA_TEXT,
                            "$report  Device ID - $detail App Version - BBH_354")
                        Utils.startA(activity, intent)
                    } catch (ignored: Exception) {
                        openTelegram(activity)
                    }
                    // Returns after either the mail draft or the fallback so that the "Please
                    // Write Something" toast is reached only for rejected text.
                    return
                }
            }
            Utils.toast(activity, "Please Write Something")
        }

        private fun reviewDone(activity: Activity, cancel: Boolean) {
            // reviewDialog is a companion field, so the review dialog can be cancelled from any
            // activity that calls this.
            if (reviewDialog != null) {
                reviewDialog!!.cancel()
            }
            // cancel = true stores REVIEWCANCELED, which onResume resets every third open. Any
            // other call stores REVIEWDONE, which is only reset by removeReviewDone.
            try {
                val prefs = activity.getSharedPreferences("options", MODE_PRIVATE)
                if (cancel) {
                    prefs.edit().putInt("review_done", REVIEWCANCELED).apply()
                } else {
                    prefs.edit().putInt("review_done", REVIEWDONE).apply()
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * The star rating last set in the review dialog, truncated to an int; for example, 4.5 is
         * stored as 4. It is 0 when the user never rated.
         */
        @JvmStatic
        fun getRated(activity: Activity): Int {
            return activity.getSharedPreferences("options", MODE_PRIVATE)
                .getInt("rated", 0)
        }

        /**
         * Reads "rad_count" with -1 as the default for a missing value.
         */
        @JvmStatic
        fun getTestCount(activity: Activity): Int {
            return activity.getSharedPreferences("options", MODE_PRIVATE).getInt("rad_count", -1)
        }

        /**
         * Returns the stored review state, or NOREVIEW when none is stored. If getInt throws, for
         * example because the key holds another type, the value is overwritten with NOREVIEW and
         * read again. apply updates memory immediately, so that second read sees the new value.
         */
        @JvmStatic
        fun getReviewDone(activity: Activity): Int {
            val prefs = activity.getSharedPreferences("options", MODE_PRIVATE)
            try {
                return prefs.getInt("review_done", NOREVIEW)
            } catch (e: Exception) {
                try {
                    if (prefs.contains("review_done")) {
                        prefs.edit().putInt("review_done", NOREVIEW).apply()
                    }
                } catch (ignored: Exception) {
                    prefs.edit().putInt("review_done", NOREVIEW).apply()
                }
                return prefs.getInt("review_done", NOREVIEW)
            }
        }

        /**
         * Sets the state back to NOREVIEW so that the next onResume shows the review dialog again.
         */
        @JvmStatic
        fun removeReviewDone(activity: Activity) {
            activity.getSharedPreferences("options", MODE_PRIVATE)
                .edit().putInt("review_done", NOREVIEW).apply()
        }

        /**
         * Shows the review dialog only while the state is NOREVIEW. A rating of 4 or more leads to
         * the rate path and eventually the Play review. A lower rating reveals the feedback
         * section and the close button.
         */
        @JvmStatic
        fun showReview(activity: Activity) {
            val options = activity.getSharedPreferences("options", MODE_PRIVATE)
            if (getReviewDone(activity) == NOREVIEW) {

                val builder = AlertDialog.Builder(activity)
                val reviewLayoutBinding = ReviewLayoutBinding.inflate(activity.layoutInflater)
                reviewLayoutBinding.root.setBackgroundColor(Color.TRANSPARENT)
                builder.setView(reviewLayoutBinding.root)
                reviewDialog = builder.create()
                // Outside taps cannot close the dialog, so every way out goes through a button
                // that records a review state.
                reviewDialog!!.setCanceledOnTouchOutside(false)
                ratingBar = reviewLayoutBinding.ratingBar
                val fourPlusCl = reviewLayoutBinding.fourPlusCl
                val fourMinusCl = reviewLayoutBinding.fourMinusCl
                val ratePlBtn: Button
                ratePlBtn = reviewLayoutBinding.ratePlBtn
                val skipBtn: Button
                skipBtn = reviewLayoutBinding.skipBtn
                val fbBtn: Button = reviewLayoutBinding.feedbackBtn
                val cancelReviewButton: Button = reviewLayoutBinding.closeReviewDialog
                // The rate button only cancels the dialog, logs the click and stores REVIEWDONE.
                // With a stored rating of 4 or more, onResume then turns that state into the Play
                // review.
                ratePlBtn.setOnClickListener {
                    if (reviewDialog != null) {
                        reviewDialog!!.cancel()
                    }
                    Utils.logCustomEvent("clicked", "rate", activity)
                    logEvent("Rate", activity)
                    try {
                        activity.getSharedPreferences("options", MODE_PRIVATE)
                            .edit().putInt("review_done", REVIEWDONE).apply()
                    } catch (ignored: Exception) {
                    }
                }
                // Feedback closes the dialog and stores REVIEWDONE before sending. If the text is
                // blank, sendReport shows its toast, but the dialog is already gone.
                fbBtn.setOnClickListener { v: View? ->
                    Utils.logCustomEvent("clicked", "feedback", activity)
                    val feed_et = reviewLayoutBinding.feedbackEt
                    reviewDone(activity, false)
                    sendReport(feed_et.text.toString(), true, activity)
                }
                // Close is the only button that stores REVIEWCANCELED, which lets onResume reset
                // the state every third open. Skip stores REVIEWDONE, so a skipped dialog is not
                // offered again through that reset.
                cancelReviewButton.setOnClickListener { view: View ->
                    logEvent("Close", activity)
                    reviewDone(activity, true)
                }
                skipBtn.setOnClickListener { v: View? ->
                    logEvent("Skip", activity)
                    reviewDone(activity, false)
                }
                // Holds the lowest rating seen during this dialog, starting at 2.0 and updated
                // inside the listener below.
                val ratedCount = floatArrayOf(2.0f)
                if (ratingBar != null) {
                    // Every rating change is written to "rated" as an int before branching, so
                    // getRated always reflects the latest touch.
                    ratingBar!!.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { bar: RatingBar?, v: Float, b: Boolean ->
                        options.edit().putInt("rated", v.toInt()).apply()
                        if (v < ratedCount[0]) {
                            ratedCount[0] = v
                        }
                        // At 4 stars or more the rating is locked, the close button is hidden,
                        // REVIEWDONE is stored, and after 1500 ms on a background thread the rate
                        // button is clicked on the UI thread. That click cancels the dialog and
                        // logs "Rate".
                        if (v >= 4) {
                            if (ratingBar != null) {
                                ratingBar!!.isEnabled = false
                            }
                            cancelReviewButton.visibility = View.GONE
                            fourPlusCl.visibility = View.VISIBLE
                            fourMinusCl.visibility = View.GONE
                            reviewDone(activity, false)
                            object : Thread() {
                                override fun run() {
                                    try {
                                        sleep(1500)
                                    } catch (ignored: InterruptedException) {
                                    }
                                    activity.runOnUiThread { ratePlBtn.performClick() }
                                }
                            }.start()
                        } else {
                            // Below 4 stars the close button and the lower-rating section appear,
                            // and the rating can still be changed.
                            cancelReviewButton.visibility = View.VISIBLE
                            fourPlusCl.visibility = View.GONE
                            fourMinusCl.visibility = View.VISIBLE
                        }
                    }
                }
                reviewDialog!!.show()
            }
        }

        /**
         * Ensures a test image exists as testImage.jpeg in the app's cache directory. The download
         * runs on a new thread and is re-encoded as a JPEG at quality 100.
         */
        fun downloadAsset(context: Context) {
            val testImage = File(context.cacheDir.toString() + "/testImage.jpeg")
            // A zero-length file counts as missing. Because the empty file is created before the
            // download, any failed or interrupted attempt leaves length 0, and the next onCreate
            // tries again.
            if (!testImage.exists() || testImage.length() == 0L) {
                testImage.createNewFile()
                Thread {
                    try {
                        // FirebasePerfUrlConnection.instrument wraps the connection so that
                        // Firebase Performance records the request. IOException from connecting or
                        // reading is ignored.
                        val input = (FirebasePerfUrlConnection.instrument(
                            URL("https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/com_norravo_batterybenchmark%2Ffourk1.jpg?alt=media&token=TOKEN_PLACEHOLDER").openConnection())).inputStream
                        if (input != null) {
                            try {
                                // decode the input stream to bitmap
                                val bitmap = BitmapFactory.decodeStream(input)
                                val os: OutputStream? = context.contentResolver.openOutputStream(Uri.fromFile(testImage))
                                // If decodeStream returns null for data it cannot decode, the
                                // resulting exception is caught by the inner handler and the file
                                // stays empty.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                                os?.close()
                            } catch (e: Exception) {
                            }
                        }
                    } catch (e: IOException) {
                    }
                }.start()
            }
        }
    }
}
