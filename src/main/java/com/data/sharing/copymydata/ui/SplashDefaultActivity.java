/*
 * A pass-through launch screen: it marks Constent.isFromSplash, begins loading an interstitial ad,
 * then opens SplashActivity and finishes at once, so it leaves nothing on the back stack.
 */
package com.data.sharing.copymydata.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.util.Constent;

public class SplashDefaultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constent.isFromSplash = true;
        AdmobAdManager.getInstance(SplashDefaultActivity.this).loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
        startActivity(new Intent(SplashDefaultActivity.this, SplashActivity.class));
        finish();
        // Zero gives the next screen no enter animation, while this one leaves with the system
        // fade-out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
