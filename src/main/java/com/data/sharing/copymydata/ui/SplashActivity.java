package com.data.sharing.copymydata.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.GetDataService2;
import com.data.sharing.copymydata.R;

/**
 * Shows the splash and the interstitial pre-loaded by the launcher when it is ready, then opens
 * the permission screen while permissions are missing, or starts the data services and opens the
 * home screen as the permission screen does.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_TIME = 1000;
    private static final long WAIT_TIME = 100;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAd();
            }
        }, SPLASH_TIME);
    }

    /**
     * Waits for the ad's load to end either way; a loaded ad is shown and the app goes on once it
     * is closed.
     */
    private void showAd() {
        AdmobAdManager adManager = AdmobAdManager.getInstance(this);
        if (adManager.isAdLoad) {
            adManager.loadInterstitialAd(this, getString(R.string.interstitial_id), 1, new AdmobAdManager.OnAdClosedListener() {
                @Override
                public void onAdClosed() {
                    goOn();
                }
            });
        } else if (adManager.isAdLoadFailed) {
            goOn();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            }, WAIT_TIME);
        }
    }

    private void goOn() {
        if (hasPermissions()) {
            startService(new Intent(this, GetDataService2.class));
            startService(new Intent(this, GetDataService.class));
            startService(new Intent(this, GetDataService1.class));
            startActivity(new Intent(this, MainHomeActivity1.class));
        } else {
            startActivity(new Intent(this, PermissionActivity.class));
        }
        finish();
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
