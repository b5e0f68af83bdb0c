// Stand-in for the app's ad listener; the ad service is not rebuilt (see AdmobAdManager).
package com.data.sharing.copymydata.Ads;

public interface AdEventListener {

    void onAdLoaded(Object ad);

    void onAdClosed();

    void onLoadError(String error);
}
