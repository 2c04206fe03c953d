// Stand-in for Google Mobile Ads' AppOpenAd: ads are not rebuilt here; a load fills at once, show reports shown and dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AppOpenAd ad = new AppOpenAd();
        // Always loads, on the next main-looper turn; the real load can fail through
        // onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        // Nothing is displayed: shown and then dismissed are posted back to back, while the real
        // ad stays up until closed.
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
        });
        main.post(() -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
