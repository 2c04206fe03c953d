/*
 * Runs the splash flow. onCreate fetches remote config, and its completion builds the ad unit
 * lists and initializes ads. The ads callback connects to billing and counts donate purchases into
 * AdUtils.bought. After that, startAdLoaders shows an app open ad, then a splash ad, then opens
 * MainActivityNew. Each step starts from the previous step's callback, so the calls run in this
 * fixed order and none blocks onCreate. AdUtils.showWaterFallAds, set from remote config, is read
 * later by continueSplashAfterInit and RINSList. Billing failures or disconnects skip counting and
 * go straight to startAdLoaders, so the splash still moves on.
 */
package com.norravo.batterybenchmark.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.daltevo.admaster.AdUtils
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.databinding.StartActivityLayoutBinding

class StartActivity : AppCompatActivity(), PurchasesUpdatedListener {

    lateinit var binding: StartActivityLayoutBinding

    /**
     * This activity's own billing client, created in checkPurchase and separate from
     * MainActivityNew.billingClient.
     */
    var billingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StartActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initRemoteConfig()

    }


    private fun continueSplashAfterInit() {
        // With waterfall ads on, four high and medium banner and native units are registered;
        // otherwise two auto units are registered.
        val bannerIds = if (AdUtils.showWaterFallAds)
            listOf(
                AdUtils.Companion.bannerAdObject(R.string.bannerIDHigh, "BAN_HIGH"),
                AdUtils.Companion.bannerAdObject(R.string.nativeIDHigh, "NATIVE_HIGH"),
                AdUtils.Companion.bannerAdObject(R.string.bannerMedID, "BAN_MED"),
                AdUtils.Companion.bannerAdObject(R.string.nativeMedId, "NATIVE_MED")
            )
        else
            listOf(
                AdUtils.Companion.bannerAdObject(R.string.AUTO_NATIVE_BBH, "NATIVE_AUTO"),
                AdUtils.Companion.bannerAdObject(R.string.AUTO_BANNER_BBH, "BANNER_AUTO")
            )

        val appOpenIds = if (AdUtils.showWaterFallAds)
            listOf(
                AdUtils.Companion.appOpenAdObject(R.string.appOpenHighID, "HIGH"),
                AdUtils.Companion.appOpenAdObject(R.string.appOpenMedID, "MED")
            )
        else
            listOf(AdUtils.Companion.appOpenAdObject(R.string.AUTO_APPOPEN_BBH, "AUTO"))

        AdUtils.initializeMobileAds(this, "113B214E1E2D9AF9D6FCE882DF53463B", appOpenIds, bannerIds) {
            // Once ads are initialized, check purchases on the main thread
            runOnUiThread {
                // This activity is passed as the purchases listener; its onPurchasesUpdated does
                // nothing.
                checkPurchase(this, applicationContext)
            }
        }
    }

    private fun checkPurchase(purchasesUpdatedListener: PurchasesUpdatedListener, applicationContext: Context) {
        billingClient = BillingClient.newBuilder(applicationContext)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Without a ready client the purchase count is skipped, but ad loading still
                // starts, so the splash continues.
                if (billingClient == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    startAdLoaders()
                    return
                }
                // Despite the lambda's parameter name, this returns purchase history records; a
                // non-OK response skips counting.
                billingClient?.queryPurchaseHistoryAsync(
                    BillingClient.ProductType.INAPP
                ) { response, skuDetailsList ->
                    if (response.responseCode != BillingClient.BillingResponseCode.OK) {
                        startAdLoaders()
                        return@queryPurchaseHistoryAsync
                    }
                    skuDetailsList?.let { purchases ->
                        for (purchase in purchases) {
                            // Only the first product of each record is checked, by the donate_
                            // prefix.
                            val product = purchase.skus[0]
                            if (product.startsWith("donate_"))
                                // bought is added to here and again by the current-purchases query
                                // below, and DonateMeBillingListener also adds to it.
                                AdUtils.bought++
                        }
                    }
                    // These are the same ten donation IDs as in DonateMeBillingListener, stored in
                    // MainActivityNew.params, which continueDonate is later given.
                    val skuList = ArrayList<String>()
                    skuList.add("donate_10")
                    skuList.add("donate_20")
                    skuList.add("donate_50")
                    skuList.add("donate_100")
                    skuList.add("donate_1000")
                    skuList.add("donate_200")
                    skuList.add("donate_300")
                    skuList.add("donate_500")
                    skuList.add("donate_750")
                    skuList.add("donate_1500")
                    // A failing builder is ignored, so the purchase queries still run.
                    try {
                        val params = SkuDetailsParams.newBuilder()
                            .setSkusList(skuList)
                            .setType(BillingClient.SkuType.INAPP)
                            .build()

                        MainActivityNew.params = params
                    } catch (e: Exception) {
                    }
                    try {
                        // The result of this query is not used
                        billingClient?.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        ) { _, _ ->
                        }
                        /** check for removed ads with in-app purchase **/
                        billingClient?.queryPurchasesAsync(BillingClient.ProductType.INAPP) { _, mutableList ->
                            for (purch in mutableList) {
                                val skuName = purch.skus.toString()
                                if (skuName.contains("donate")) {
                                    AdUtils.bought++
                                }
                            }
                            // Ad loading starts only from this callback, so bought includes
                            // current purchases before any ad loads.
                            startAdLoaders()
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // A dropped connection is ended rather than retried, and the splash moves on to ads.
            override fun onBillingServiceDisconnected() {
                billingClient?.endConnection()
                startAdLoaders()
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
    }


    /**
     * Chains the splash ads: after the app open ad step, a splash ad is loaded from RINSList, and
     * its completion opens the home screen.
     */
    val appOpenListener: AdUtils.Companion.AppOpenListener = object : AdUtils.Companion.AppOpenListener {
        override fun moveNext() {
            AdUtils.loadSplashAD(this@StartActivity, RINSList, object : AdUtils.Companion.SplashAdListener {
                override fun moveNext() {
                    goToHomeAct()
                }
            })
        }
    }

    private fun startAdLoaders() {
        // Posting to the main looper keeps the ad calls on the main thread, whichever billing
        // callback invokes this.
        Handler(Looper.getMainLooper()).post {
            /** app open ad on splash screen **/
            val appOpenTrace = Firebase.performance.newTrace("AppOpenLoad")
            AdUtils.loadStartAdByType(this, RINSList)
            // The trace is created here and handed to showAppOpenAd along with appOpenListener,
            // which continues the chain.
            AdUtils.showAppOpenAd(this, appOpenListener, appOpenTrace)
        }
    }

    internal fun goToHomeAct() {
        val intentMove = Intent(this, MainActivityNew::class.java)
        // CLEAR_TASK with NEW_TASK removes this splash from the task, so going back from the home
        // screen does not return here.
        intentMove.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intentMove)
    }

    private fun initRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A fetched config is reused for 86400 seconds (one day) before a new fetch, and a fetch
        // gives up after five seconds.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(86400)
            .setFetchTimeoutInSeconds(5)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Success, failure and cancel each lead to continueSplashAfterInit once; config values are
        // applied only on success.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // These two values feed later ad choices; on failure or cancel the previous
                    // AdUtils values stay.
                    AdUtils.adRefreshTime = remoteConfig.getLong("adKinowaTimeinSecs")
                    AdUtils.showWaterFallAds = remoteConfig.getBoolean("showWaterfallAds")
                    Log.d("texts", "initRemoteConfig: ${AdUtils.showWaterFallAds}")
                    continueSplashAfterInit()
                }
            }
            .addOnFailureListener {
                continueSplashAfterInit()
            }
            .addOnCanceledListener {
                continueSplashAfterInit()
            }
    }

    companion object {
        /**
         * This is a getter, so each access rebuilds the list from the current showWaterFallAds:
         * two high and medium IDs, or one auto ID.
         */
        val RINSList: List<AdUtils.Companion.RinsAdObject>
            get() = if (AdUtils.showWaterFallAds)
                listOf(
                    AdUtils.Companion.RinsAdObject(R.string.testStartRadInsHighID, "HIGH"),
                    AdUtils.Companion.RinsAdObject(R.string.testStartRadInsMedID, "MED")
                )
            else
                listOf(AdUtils.Companion.RinsAdObject(R.string.AUTO_RINS_BBH, "AUTO"))
    }
}
