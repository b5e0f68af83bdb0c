package com.data.sharing.copymydata.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.util.Settings;

/**
 * Opens the profile, about and privacy screens, and keeps the dark theme and receive settings. A
 * new theme shows on the home screens when they are next created.
 */
public class SettingActivity extends AppCompatActivity {

    private Settings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_setting);
        mSettings = new Settings(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        open(R.id.li_profile, UserProfileActivity.class);
        open(R.id.li_about, AboutUsActivity.class);
        open(R.id.li_privacy, PrivicyPolicyActivity.class);
        keep(R.id.sw_dark, Settings.Key.UI_DARK);
        keep(R.id.sw_receive, Settings.Key.BEHAVIOR_RECEIVE);
    }

    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, screen));
            }
        });
    }

    private void keep(int id, final Settings.Key key) {
        SwitchCompat switchView = findViewById(id);
        switchView.setChecked(mSettings.getBoolean(key));
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.putBoolean(key, isChecked);
            }
        });
    }
}
