/*
 * Runs just before a test starts and decides whether to show a rewarded interstitial ad first.
 * onStart reads a run counter from the "options" preferences and logs it to Firebase. It then
 * either schedules the ad two seconds later or goes straight to gotonextAct. Each path ends in
 * gotonextAct: directly, through the delayed step when no ad is loaded, or through the ad's
 * dismiss or fail callbacks. gotonextAct writes the test settings into MainActivityOld's companion
 * fields by testType, starts the matching test screen and finishes; went and cancel_everything
 * stop that hand-off from running twice or after back is pressed.
 */
package com.norravo.batterybenchmark.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.actual_blevel
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.actual_start
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.diff
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.endl
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.showAds
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.testType
import com.norravo.batterybenchmark.activities.MainActivityOld.Companion.testno
import com.norravo.batterybenchmark.tests.FastTest
import com.norravo.batterybenchmark.tests.healthtest
import com.norravo.batterybenchmark.utils.Utils

class testStartAdActivity : AppCompatActivity(), OnUserEarnedRewardListener {
    var ctd: CountDownTimer? = null
    var ctd2: CountDownTimer? = null
    /**
     * Set by a back press; gotonextAct then returns without starting any test.
     */
    var cancel_everything = false
    /**
     * Set once a hand-off happens, so a later call (for example onStart running again when the
     * activity returns after the full-screen ad) does nothing.
     */
    var went = false
    var close_ad: Button? = null
    /**
     * Runs the delayed ad step on the main thread; onDestroy clears it.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.showiad)
        close_ad = findViewById(R.id.close_ad)
        val extras = intent.extras
        // The value is read but not kept; if the launching intent has no extras, `!!` throws here.
        extras!!["testType"]

    }

    override fun onBackPressed() {
        super.onBackPressed()
        cancel_everything = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ctd != null) {
            ctd!!.cancel()
        }
        ctd2?.cancel()
        // A null token removes every pending callback, including the two-second ad step if it has
        // not run yet.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()
        if (testType == Utils.VERIFY) Utils.toast(this, "Testing Ad")
        val options = getSharedPreferences("options", Context.MODE_PRIVATE)
        val rad_count = options.getInt("rad_count", 0)
        val last_counter = options.getInt("last_count", -1)

        val bundle = Bundle()
        bundle.putString("test_num", rad_count.toString())
        FirebaseAnalytics.getInstance(applicationContext).logEvent("test_count", bundle)

        // For non-negative counts this is true when rad_count is a multiple of 3: 0 gives 3 % 3 =
        // 0 (true), 4 gives 7 % 3 = 1 (false).
        val before3times = (rad_count + 3) % 3 == 0
        Log.d("texts", "onStart: $rad_count")
        // A nonzero AdUtils.bought skips ads entirely.
        if (AdUtils.bought == 0) {
            // last_count starts at -1, so a count of 0 qualifies; showAd stores the count, so the
            // same count won't show an ad twice. FAST tests show an ad whenever this test fails.
            if (last_counter != rad_count && before3times) {
                showAd(options, rad_count)
            } else {
                if (testType == Utils.FAST) {
                    showAd(options, rad_count)
                } else {
                    Log.d("texts", "onStart: Go Home")
                    gotonextAct(Utils.getBatteryLevel(applicationContext))
                }
            }
        } else {
            gotonextAct(Utils.getBatteryLevel(applicationContext))
        }
    }


    private fun showAd(options: SharedPreferences, rad_count: Int) {
        Log.d("texts", "showAd: ")
        handler.postDelayed({
            // Records the count before showing, so the ad is not repeated for this count even if
            // it fails.
            options.edit().putInt("last_count", rad_count).apply()

            if (AdUtils.TestRewardedInterstitialAd != null) {
                showRintsAd()
            } else {
                gotonextAct(Utils.getBatteryLevel(applicationContext))
            }
        }, 2000)
    }


    private fun showRintsAd() {
        // The callback is set before show() so that both dismissal and a failed show lead on to
        // gotonextAct; a successful show only toasts and logs.
        AdUtils.TestRewardedInterstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                AdUtils.logAdResult(null, "Inters", adError.message, this@testStartAdActivity)
                gotonextAct(Utils.getBatteryLevel(applicationContext))
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                gotonextAct(Utils.getBatteryLevel(applicationContext))
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()

                Utils.toast(this@testStartAdActivity, "Close Ad To Start Test")
                AdUtils.logAdResult("IntersShow",null, null,this@testStartAdActivity)
            }

        })

        AdUtils.TestRewardedInterstitialAd?.show(this@testStartAdActivity) { }
    }

    fun gotonextAct(chargel: Int) {
        // Preloads the next ad on every call, even when the guard below returns early.
        AdUtils.loadStartAdByType(this@testStartAdActivity, StartActivity.RINSList)

        if (cancel_everything || went) return
        val here = this@testStartAdActivity

        // showAds is cleared so later runs skip tests until something sets it again; when it is
        // already false the activity only finishes.
        if (showAds) {
            showAds = false
            val health = Intent(here, healthtest::class.java)
            if (testType == Utils.HEALTH_CPU) {
                went = true
                health.putExtra("gpu", false)
                Utils.startA(here, health)
                finish()

            } else if (testType == Utils.HEALTH_CPU_GPU) {
                went = true
                health.putExtra("gpu", true)
                Utils.startA(this@testStartAdActivity, health)
                finish()
            } else if (testType == Utils.FULL) {
                testno = "A"
                diff = 13
                endl = 5
                actual_start = System.currentTimeMillis()
                actual_blevel = chargel
                went = true
                finish()
                Utils.startA(here, Intent(this@testStartAdActivity, MainActivityNew.next))

            } else if (testType == Utils.CLASSIC) {
                diff = 2
                // endl uses a fresh battery reading, not chargel: at 80% it becomes 66.
                endl = Utils.getBatteryLevel(applicationContext) - 14
                actual_start = System.currentTimeMillis()
                actual_blevel = chargel
                went = true
                finish()
                Utils.startA(here, Intent(this@testStartAdActivity, MainActivityNew.next))
            } else if (testType == Utils.FAST) {
                diff = 4
                // At 80% battery, endl becomes 76.
                endl = Utils.getBatteryLevel(applicationContext) - 4
                actual_start = System.currentTimeMillis()
                actual_blevel = chargel
                went = true
                finish()
                Utils.startA(this@testStartAdActivity, Intent(this@testStartAdActivity, FastTest::class.java))
            } else {
                diff = 2
                endl = Utils.getBatteryLevel(applicationContext) - 14
                actual_start = System.currentTimeMillis()
                actual_blevel = chargel
                went = true
                finish()
                Utils.startA(
                    this@testStartAdActivity,
                    Intent(this@testStartAdActivity, MainActivityNew.next)
                )
            }
        } else {
            went = true
            finish()


        }
    }


    /**
     * Not used by the show call above, which passes its own empty reward lambda.
     */
    override fun onUserEarnedReward(reward: RewardItem) {
    }
}
