package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.AboutUsActivity;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.MainHomeActivity1;
import com.data.sharing.copymydata.ui.PrivicyPolicyActivity;
import com.data.sharing.copymydata.ui.SettingActivity;
import com.data.sharing.copymydata.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Settings from the home screen: the dark theme switch changes the home screens opened afterwards,
 * the receive switch is kept, About shows the version and opens the privacy policy in a browser,
 * and the privacy policy page loads in the app behind its spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void startApp() {
        ScreensHost.startApp();
    }

    @Test
    public void settingsChangeThemeAndReceiveAndOpenAboutAndPrivacy() throws Exception {
        Settings settings = new Settings(RuntimeEnvironment.getApplication());
        MainHomeActivity1 home = Robolectric.buildActivity(MainHomeActivity1.class).setup().get();
        assertEquals(R.style.LightTheme_NoActionBar, themeOf(home));
        home.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(home, SettingActivity.class)).setup().get();

        setting.findViewById(R.id.sw_dark).performClick();
        assertTrue(settings.getBoolean(Settings.Key.UI_DARK));
        assertEquals(R.style.DarkTheme_NoActionBar, themeOf(Robolectric.buildActivity(MainHomeActivity1.class).setup().get()));
        assertEquals(R.style.DarkTheme_NoActionBar, themeOf(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        assertTrue(settings.getBoolean(Settings.Key.BEHAVIOR_RECEIVE));
        setting.findViewById(R.id.sw_receive).performClick();
        assertFalse(settings.getBoolean(Settings.Key.BEHAVIOR_RECEIVE));

        setting.findViewById(R.id.li_about).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(setting, AboutUsActivity.class)).setup().get();
        assertEquals("v 2.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
        TextView links = about.findViewById(R.id.tv_privacy_policy);
        // "Privacy Policy" and "Terms of Service" each open a web page in a browser
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (ClickableSpan link : spans) {
            link.onClick(links);
            Intent browser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertTrue(browser.getData().getScheme().matches("https?"));
        }

        setting.findViewById(R.id.li_privacy).performClick();
        PrivicyPolicyActivity policy = Robolectric.buildActivity(PrivicyPolicyActivity.class, next(setting, PrivicyPolicyActivity.class)).setup().get();
        WebView page = policy.findViewById(R.id.webview);
        String url = policy.getString(R.string.privacy_policy);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        View spinner = policy.findViewById(R.id.pbLoading);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private static int themeOf(Activity activity) throws Exception {
        Method themeResId = ContextThemeWrapper.class.getDeclaredMethod("getThemeResId");
        themeResId.setAccessible(true);
        return (int) themeResId.invoke(activity);
    }
}
