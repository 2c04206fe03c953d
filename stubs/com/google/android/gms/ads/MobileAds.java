// Stand-in for Google Mobile Ads' MobileAds: ads are not rebuilt here; initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** Runs r later on the main looper, as the real SDK's callbacks arrive. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
