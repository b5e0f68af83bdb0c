// Stand-in for the Google Mobile Ads NativeAd type: the ad service is not rebuilt, so no
// native ad ever exists; the app only uses this as a type (casts, fields, parameters).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
