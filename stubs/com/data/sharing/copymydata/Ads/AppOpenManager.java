// Stand-in for the app-open ad manager; the ad service is not rebuilt, so it does nothing.
package com.data.sharing.copymydata.Ads;

import android.app.Application;

public class AppOpenManager {

    public AppOpenManager(Application application) {
    }
}
