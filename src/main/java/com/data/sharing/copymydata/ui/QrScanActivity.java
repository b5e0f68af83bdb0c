/*
 * Opens the camera with a square scan frame and, on the first decoded code, returns its text to
 * the caller as the "result" extra with RESULT_OK and closes. Leaving by back gives the caller
 * RESULT_CANCELED, the default when no result is set. While open, the screen listens on the
 * default EventBus and closes itself when an appKillcalled event is posted. The camera preview
 * follows the activity's foreground state.
 */
package com.data.sharing.copymydata.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.appKillcalled;
import com.google.zxing.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QrScanActivity extends AppCompatActivity {
    CodeScanner mCodeScanner;
    CodeScannerView scanner_view;
    ImageView ic_back;
    /**
     * Set to true when a scanner screen is created; static, so other classes can read it without a
     * reference to the activity.
     */
    public static boolean isScanOn=false;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);


        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isScanOn=true;
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_qr_scan);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the whole
        // life of the activity.
        EventBus.getDefault().register(this);


        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();

            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.Black));
            View decorView = getWindow().getDecorView();
            // Clearing the light flags gives light status bar and navigation bar icons against the
            // black background.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);


        }

        intView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(appKillcalled event) {
        // Runs on the main thread as the annotation requests, so finish can be called directly.
        finish();
    }

    public void intView() {
        scanner_view = findViewById(R.id.scanner_view);
        ic_back = findViewById(R.id.ic_back);

        // Width and height ratios of 1 make the scan frame square.
        scanner_view.setFrameAspectRatioHeight((float) 1);
        scanner_view.setFrameAspectRatioWidth((float) 1);


        mCodeScanner = new CodeScanner(this, scanner_view);
        // Return the scanned text to the caller
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // The decoder reports from a background thread, so setting the result and
                // finishing are moved to the UI thread.
                QrScanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {

                            Intent intent = new Intent();
                            intent.putExtra("result", result.getText());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        });
        mCodeScanner.setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(@NonNull Exception error) {
                // Scanner errors are ignored
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scanner_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the frame restarts the preview if it has stopped.
                mCodeScanner.startPreview();

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preview starts each time the activity comes to the front, and onPause releases the
        // camera while the activity is not in front.
        mCodeScanner.startPreview();

    }

    @Override
    protected void onPause() {
        mCodeScanner.releaseResources();
        super.onPause();

    }
}
