// Stand-in for the app's ad manager; the ad service is not rebuilt. No ad ever loads: every
// load ends as failed at once (isAdLoadFailed, onLoadError / onAdClosed on given listeners),
// so each flow that waits on an ad goes on. Banners stay empty and mNativeRateAd stays null.
package com.data.sharing.copymydata.Ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobAdManager {

    private static final String NO_ADS = "ads are not available";

    private static AdmobAdManager instance;

    /**
     * Polled from background threads, hence volatile. Failed from the start, so a screen
     * opened without the splash pre-load does not wait either.
     */
    public volatile boolean isAdLoad;
    public volatile boolean isAdLoadFailed = true;
    public NativeAd mNativeRateAd;

    private AlertDialog progress;

    public interface OnAdClosedListener {
        void onAdClosed();
    }

    public static synchronized AdmobAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdmobAdManager();
        }
        return instance;
    }

    public void loadInterstitialAd(Activity activity, String adUnitId) {
        isAdLoadFailed = true;
    }

    public void loadInterstitialAd(Activity activity, String adUnitId, int n, OnAdClosedListener listener) {
        isAdLoadFailed = true;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void LoadAdaptiveBanner(Context context, RelativeLayout container, String adUnitId, AdEventListener listener, boolean b) {
        if (listener != null) {
            listener.onLoadError(NO_ADS);
        }
    }

    public void LoadNativeRateAd(Context context, String adUnitId, AdEventListener listener) {
        if (listener != null) {
            listener.onLoadError(NO_ADS);
        }
    }

    public void LoadNativeAd(Context context, String adUnitId, AdEventListener listener) {
        if (listener != null) {
            listener.onLoadError(NO_ADS);
        }
    }

    /** Never reached, as no native ad loads; leaves the container as it is. */
    public void populateUnifiedNativeAdView(Context context, FrameLayout container, NativeAd ad, boolean b1, boolean b2) {
    }

    public void showProgress(Activity activity) {
        progress = new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .show();
    }

    public void dismissProgress(Activity activity) {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}
