package com.data.sharing.copymydata.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.GetDataService2;
import com.data.sharing.copymydata.R;

/**
 * Entry gate: asks for storage access, then contacts, calendar, camera and location, and starts
 * the data services once all are granted.
 */
public class PermissionActivity extends AppCompatActivity {

    LinearLayout layout_permission1;
    ImageView img_allow;
    TextView bt_allow2;
    private TextView bt_allow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        setContentView(R.layout.activity_permission);

        init();
        initClick();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initClick() {
        bt_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage first (all-files access on Android 11 and up), then the remaining
                // runtime permissions if any are missing.
                if (checkPermission1()) {

                    if (!isStorage1()) {
                        GetStorage_Permission1();
                    }


                } else {
                    requestPermission();

                }
            }

        });
    }

    /**
     * Only the non-storage permissions. Before API 23 these are granted at install.
     */
    public boolean isStorage1() {
        if (Build.VERSION.SDK_INT
                >= 23) {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {

            return true;
        }
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }


    private void init() {
        bt_allow = (TextView) findViewById(R.id.bt_allow);
        img_allow = findViewById(R.id.img_allow);

        bt_allow2 = findViewById(R.id.bt_allow2);
        layout_permission1 = findViewById(R.id.layout_permission1);
    }

    private void GetStorage_Permission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                101);


    }


    private void GetStorage_Permission1() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALENDAR, Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION

                },
                101);
    }


    /**
     * Unused in this class. It differs from checkPermission1 by also requiring the non-storage set
     * on Android 11 and up.
     */
    private boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return isStorage1();
            } else {
                return false;
            }
        } else {
            return isStoragePermissionGranted();
        }
    }

    /**
     * Storage only: all-files access on Android 11 and up, the full runtime set below it.
     */
    private boolean checkPermission1() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            } else {
                return false;
            }
        } else {
            return isStoragePermissionGranted();
        }
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Opens the per-app all-files settings page. If no activity handles it, the general
            // list page opens instead. Both return with code 2296.
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            // Below Android 11 one dialog asks for storage and the rest together, under request
            // code 101.
            GetStorage_Permission();
            //below android 11
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Back from the settings page: if access was given, go on to the remaining runtime
        // permissions. They are asked for even when already granted, since only their answer
        // opens the home screen.
        if (requestCode == 2296) {
            if (checkPermission1()) {

                GetStorage_Permission1();


            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 101:
                // Granting only the storage part leaves isStorage1 false, so the user stays here
                // with a toast and must tap again.
                if (isStorage1()) {

                    // The three services start only once every permission is granted, before the
                    // home screen opens and this screen finishes.
                    Intent service1 = new Intent(PermissionActivity.this, GetDataService2.class);
                    startService(service1);
                    Intent service = new Intent(PermissionActivity.this, GetDataService.class);
                    startService(service);
                    Intent service2 = new Intent(PermissionActivity.this, GetDataService1.class);
                    startService(service2);
                    startActivity(new Intent(PermissionActivity.this, MainHomeActivity1.class));
                    finish();
                } else {
                    Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                }


                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
