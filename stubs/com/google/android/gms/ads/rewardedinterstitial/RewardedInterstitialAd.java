// Stand-in for Google Mobile Ads' RewardedInterstitialAd: ads are not rebuilt here; a load fills at once, show reports shown, reward and dismissed.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        RewardedInterstitialAd ad = new RewardedInterstitialAd();
        // Always loads on the next main-looper turn; the real load can fail through
        // onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Nothing is displayed and the reward is granted at once, between shown and dismissed; the
        // real ad grants it only after the user watches.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        main.post(() -> listener.onUserEarnedReward(new RewardItem()));
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
