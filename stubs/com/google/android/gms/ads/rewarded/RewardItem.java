// Stand-in for Google Mobile Ads' RewardItem: ads are not rebuilt here; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
