package com.daltevo.admaster

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.Trace
import com.norravo.batterybenchmark.R
import com.norravo.batterybenchmark.databinding.AdLoadingLayoutBinding

/**
 * The app's ad layer over Mobile Ads. Every unit is tried in list order and a failure moves on to
 * the next one. No ad is requested while bought is not 0.
 */
class AdUtils {

    companion object {

        /**
         * Count of "donate_*" purchases found. Any value other than 0 turns ads off.
         */
        @JvmField
        var bought = 0

        /**
         * Chooses the HIGH/MED unit lists over the single AUTO unit. Set from remote config.
         */
        var showWaterFallAds = false

        /**
         * Seconds between banner/native refreshes; 0 or less means no refresh. Set from remote
         * config.
         */
        var adRefreshTime: Long = 60

        /**
         * The preloaded rewarded interstitial that the screens show; filled by loadStartAdByType.
         */
        var TestRewardedInterstitialAd: RewardedInterstitialAd? = null

        private var appOpenAdList: List<appOpenAdObject> = emptyList()
        private var bannerAdList: List<bannerAdObject> = emptyList()

        fun initializeMobileAds(
            activity: Activity,
            testDeviceId: String,
            appOpenIds: List<appOpenAdObject>,
            bannerIds: List<bannerAdObject>,
            onDone: () -> Unit
        ) {
            appOpenAdList = appOpenIds
            bannerAdList = bannerIds
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(listOf(testDeviceId)).build()
            )
            MobileAds.initialize(activity) { onDone() }
        }

        /**
         * Loads the app-open units in order and shows the first that loads. The trace runs from
         * the first request until an ad loads or every unit has failed. moveNext follows the
         * dismissal, a failure to show, or the absence of any ad.
         */
        fun showAppOpenAd(activity: Activity, listener: AppOpenListener, trace: Trace) {
            if (bought != 0 || appOpenAdList.isEmpty()) {
                listener.moveNext()
                return
            }
            trace.start()
            loadAppOpenAd(activity, listener, trace, 0)
        }

        private fun loadAppOpenAd(activity: Activity, listener: AppOpenListener, trace: Trace, index: Int) {
            if (index >= appOpenAdList.size) {
                trace.stop()
                listener.moveNext()
                return
            }
            val adObject = appOpenAdList[index]
            AppOpenAd.load(
                activity,
                activity.getString(adObject.adUnitId),
                AdRequest.Builder().build(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        trace.stop()
                        ad.fullScreenContentCallback = moveNextAfter("AppOpen", activity) { listener.moveNext() }
                        ad.show(activity)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logAdResult(null, "AppOpen_${adObject.tag}", loadAdError.message, activity)
                        loadAppOpenAd(activity, listener, trace, index + 1)
                    }
                })
        }

        /**
         * Loads a rewarded interstitial from the given units and shows it on the splash. moveNext
         * follows the dismissal, a failure to show, or the absence of any ad.
         */
        fun loadSplashAD(activity: Activity, rinsList: List<RinsAdObject>, listener: SplashAdListener) {
            if (bought != 0) {
                listener.moveNext()
                return
            }
            loadRewardedInterstitial(activity, rinsList, 0) { ad ->
                if (ad == null) {
                    listener.moveNext()
                    return@loadRewardedInterstitial
                }
                ad.fullScreenContentCallback = moveNextAfter("Splash", activity) { listener.moveNext() }
                ad.show(activity) { }
            }
        }

        /**
         * Logs the ad named name as shown, or its failure to show; moveNext follows the dismissal
         * or the failure.
         */
        private fun moveNextAfter(name: String, activity: Activity, moveNext: () -> Unit) =
            object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    logAdResult("${name}Show", null, null, activity)
                }

                override fun onAdDismissedFullScreenContent() {
                    moveNext()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    logAdResult(null, name, adError.message, activity)
                    moveNext()
                }
            }

        /**
         * Preloads TestRewardedInterstitialAd from the given units. A shown ad cannot be shown
         * again, so the old one is dropped first.
         */
        fun loadStartAdByType(activity: Activity, rinsList: List<RinsAdObject>) {
            if (bought != 0) return
            TestRewardedInterstitialAd = null
            loadRewardedInterstitial(activity, rinsList, 0) { ad ->
                TestRewardedInterstitialAd = ad
            }
        }

        /**
         * Gives the first unit from index on that loads, or null when all of them fail.
         */
        private fun loadRewardedInterstitial(
            activity: Activity,
            rinsList: List<RinsAdObject>,
            index: Int,
            onResult: (RewardedInterstitialAd?) -> Unit
        ) {
            if (index >= rinsList.size) {
                onResult(null)
                return
            }
            val adObject = rinsList[index]
            RewardedInterstitialAd.load(
                activity,
                activity.getString(adObject.adUnitId),
                AdRequest.Builder().build(),
                object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        onResult(ad)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logAdResult(null, "Rins_${adObject.tag}", loadAdError.message, activity)
                        loadRewardedInterstitial(activity, rinsList, index + 1, onResult)
                    }
                })
        }

        /**
         * Logs an ad that was shown (showEvent) or that failed (failType with its error message).
         */
        fun logAdResult(showEvent: String?, failType: String?, errorMsg: String?, activity: Activity) {
            val bundle = Bundle()
            if (showEvent != null) {
                bundle.putString("adShow", showEvent)
            }
            if (failType != null) {
                bundle.putString("adFail", failType)
                bundle.putString("adError", errorMsg)
            }
            FirebaseAnalytics.getInstance(activity).logEvent("adResult", bundle)
        }

        /**
         * Shows the "ad loading" placeholder in the frame until an ad replaces it.
         */
        fun adLoadingMessage(frameLayout: FrameLayout, activity: Activity) {
            activity.runOnUiThread {
                frameLayout.removeAllViews()
                frameLayout.visibility = View.VISIBLE
                frameLayout.addView(AdLoadingLayoutBinding.inflate(activity.layoutInflater, frameLayout, false).root)
            }
        }

        /**
         * Keeps the frame's ad fresh: every adRefreshTime seconds while the lifecycle is resumed
         * the units are loaded again from the first. The frame's ad is destroyed with the
         * lifecycle. The first load is showRestOfAds(frame, activity, 0).
         */
        fun showAdFromChoices(frameLayout: FrameLayout, activity: Activity, lifecycle: Lifecycle) {
            val handler = Handler(Looper.getMainLooper())
            val refresh = object : Runnable {
                override fun run() {
                    showRestOfAds(frameLayout, activity, 0)
                    handler.postDelayed(this, adRefreshTime * 1000)
                }
            }
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> if (adRefreshTime > 0) {
                            handler.postDelayed(refresh, adRefreshTime * 1000)
                        }
                        Lifecycle.Event.ON_PAUSE -> handler.removeCallbacks(refresh)
                        Lifecycle.Event.ON_DESTROY -> {
                            handler.removeCallbacks(refresh)
                            clearFrame(frameLayout)
                        }
                        else -> {}
                    }
                }
            })
        }

        /**
         * Loads the stored banner/native units from index on into the frame. A tag containing
         * "NATIVE" means a native unit, any other a banner. When every unit fails the frame is
         * hidden.
         */
        fun showRestOfAds(frameLayout: FrameLayout, activity: Activity, index: Int) {
            if (bought != 0 || activity.isFinishing) return
            if (index >= bannerAdList.size) {
                activity.runOnUiThread {
                    clearFrame(frameLayout)
                    frameLayout.visibility = View.GONE
                }
                return
            }
            val adObject = bannerAdList[index]
            val adUnitId = activity.getString(adObject.adUnitId)
            activity.runOnUiThread {
                if (adObject.tag.contains("NATIVE")) {
                    loadNativeAd(frameLayout, activity, adUnitId, index)
                } else {
                    loadBannerAd(frameLayout, activity, adUnitId, index)
                }
            }
        }

        private fun loadBannerAd(frameLayout: FrameLayout, activity: Activity, adUnitId: String, index: Int) {
            val adView = AdView(activity)
            adView.adUnitId = adUnitId
            adView.adSize = AdSize.BANNER
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    if (activity.isDestroyed) {
                        adView.destroy()
                        return
                    }
                    clearFrame(frameLayout)
                    frameLayout.addView(adView)
                    frameLayout.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adView.destroy()
                    logAdResult(null, "Banner_${bannerAdList[index].tag}", loadAdError.message, activity)
                    showRestOfAds(frameLayout, activity, index + 1)
                }
            }
            adView.loadAd(AdRequest.Builder().build())
        }

        private fun loadNativeAd(frameLayout: FrameLayout, activity: Activity, adUnitId: String, index: Int) {
            val adLoader = AdLoader.Builder(activity, adUnitId)
                .forNativeAd { nativeAd ->
                    if (activity.isDestroyed) {
                        nativeAd.destroy()
                        return@forNativeAd
                    }
                    val adView = LayoutInflater.from(activity)
                        .inflate(R.layout.nadview_banner, frameLayout, false) as NativeAdView
                    val headline = adView.findViewById<TextView>(R.id.ad_headline)
                    val body = adView.findViewById<TextView>(R.id.ad_body)
                    val callToAction = adView.findViewById<TextView>(R.id.ad_call_to_action)
                    headline.text = nativeAd.headline
                    body.text = nativeAd.body
                    callToAction.text = nativeAd.callToAction
                    adView.headlineView = headline
                    adView.bodyView = body
                    adView.callToActionView = callToAction
                    adView.setNativeAd(nativeAd)
                    // Kept on the view so clearFrame can destroy it.
                    adView.tag = nativeAd
                    clearFrame(frameLayout)
                    frameLayout.addView(adView)
                    frameLayout.visibility = View.VISIBLE
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        logAdResult(null, "Native_${bannerAdList[index].tag}", loadAdError.message, activity)
                        showRestOfAds(frameLayout, activity, index + 1)
                    }
                })
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        /**
         * Removes the frame's views, destroying any ad among them.
         */
        private fun clearFrame(frameLayout: FrameLayout) {
            for (i in 0 until frameLayout.childCount) {
                val child = frameLayout.getChildAt(i)
                if (child is AdView) child.destroy()
                (child.tag as? NativeAd)?.destroy()
            }
            frameLayout.removeAllViews()
        }

        /**
         * A rewarded interstitial unit: the string resource holding its id, and a tag such as
         * "HIGH", "MED" or "AUTO".
         */
        data class RinsAdObject(val adUnitId: Int, val tag: String)

        /**
         * A banner or native unit; the tag ("BAN_HIGH", "NATIVE_MED", ...) says which.
         */
        data class bannerAdObject(val adUnitId: Int, val tag: String)

        data class appOpenAdObject(val adUnitId: Int, val tag: String)

        interface AppOpenListener {
            fun moveNext()
        }

        interface SplashAdListener {
            fun moveNext()
        }
    }
}
