/*
 * Shows the about screen: a back arrow, a fixed version label and one line of text in which
 * "Privacy Policy" and "Terms of Service" are tinted with the accent color and made clickable.
 * onCreate inflates the layout, then init binds the views before initData uses them. Each link
 * opens the URL held in the privacy_policy string resource, first aiming at the Chrome package and
 * otherwise letting the system pick a handler for the view intent.
 */
package com.data.sharing.copymydata.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.R;

public class AboutUsActivity extends AppCompatActivity {

    private TextView tv_privacy_policy;
    private ImageView iv_back;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced on every API level except 26, where the orientation is left as it is.
        if(Build.VERSION.SDK_INT == 26) {
            //nothing
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_about_us);
        // init has to run first, since initData dereferences the view fields it assigns.
        init();
        initData();
    }

    private void initData() {

        // Two span objects are needed because one span instance sits at a single range of a
        // Spannable, and setting it again would move it.
        ForegroundColorSpan textacent1=new ForegroundColorSpan(ContextCompat.getColor(AboutUsActivity.this, R.color.colorAccent));
        ForegroundColorSpan textacent2=new ForegroundColorSpan(ContextCompat.getColor(AboutUsActivity.this, R.color.colorAccent));
        //create spannable with plain text
        SpannableString ss=new SpannableString("" + "Privacy Policy"+" and "+"Terms of Service");
        //make "Privacy Policy" clickable
        final ClickableSpan clickableSpan1=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = getResources().getString(R.string.privacy_policy);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package targets Chrome; if it is absent, startActivity throws
                // ActivityNotFoundException and the catch retries with the package cleared so any
                // browser can handle the link.
                i.setPackage("com.android.chrome");

                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    i.setPackage(null);
                    startActivity(i);
                }
            }
        };

        //make "Terms of Service" clickable
        ClickableSpan clickableSpan2=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // This reads the same resource as the first link, so both links lead to the same
                // address.
                String url = getResources().getString(R.string.privacy_policy);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setPackage("com.android.chrome");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    i.setPackage(null);
                    startActivity(i);
                }
            }
        };
        // The offsets follow the fixed text: "Privacy Policy" spans 0 to 14, " and " adds 5 to
        // reach 19, and "Terms of Service" has 16 characters, ending at 35; changing the wording
        // means updating these indexes.
        ss.setSpan(clickableSpan1,0,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(textacent2,0,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2,19,35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(textacent1,19,35,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_privacy_policy.setText(ss);
        //set movement for clicking
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        version.setText("v 2.4");

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void init() {
        version = findViewById(R.id.version);
        iv_back = findViewById(R.id.iv_back);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
    }
}
