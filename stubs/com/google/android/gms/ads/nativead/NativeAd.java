// Stand-in for Google Mobile Ads' NativeAd: ads are not rebuilt here; a plain ad whose headline is "Ad".
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
