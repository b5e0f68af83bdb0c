/*
 * Shows the privacy policy page, whose URL comes from a string resource, in a WebView, and keeps a
 * progress bar up until the page reports full progress. init binds the views before setData wires
 * the back button, installs both clients and starts the load.
 */
package com.data.sharing.copymydata.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.data.sharing.copymydata.R;

public class PrivicyPolicyActivity extends AppCompatActivity {


    private WebView webview;
    private ProgressBar pbLoading;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_privicy_policy);

        init();
        setData();

    }

    private void setData() {
        WebSettings webSettings = webview.getSettings();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Installing a WebViewClient makes links open inside this WebView instead of being handed
        // to another app; both overrides only call through.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Swap the loading indicator for the page shortly after it has fully loaded
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress can reach 100 more than once, e.g. after a redirect; each time posts
                // another reveal that repeats the same visibility change.
                if (progress == 100) {
                    // The Handler is bound to the looper of the UI thread, where this callback
                    // runs, so the posted task may change the views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pbLoading.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });




        webSettings.setJavaScriptEnabled(true);

        // The load starts last, after both clients are in place, so the first progress events are
        // seen.
        webview.loadUrl(getResources().getString(R.string.privacy_policy));
    }

    private void init() {
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        webview = findViewById(R.id.webview);
        iv_back = findViewById(R.id.iv_back);

    }
}
