// Stand-in for Google Mobile Ads' InitializationStatus: ads are not rebuilt here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
