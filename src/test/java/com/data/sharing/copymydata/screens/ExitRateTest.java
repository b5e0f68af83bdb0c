package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.MainHomeActivity1;
import com.data.sharing.copymydata.util.PrefManagerRateUs;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Back on the home screen asks for a rating until the app is rated (a low rating writes an e-mail,
 * a high one opens the store page), and afterwards asks whether to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitRateTest {

    @Before
    public void startApp() {
        ScreensHost.startApp();
    }

    @Test
    public void backAsksForRatingUntilRatedThenConfirmsExit() {
        Application app = RuntimeEnvironment.getApplication();

        MainHomeActivity1 home = Robolectric.buildActivity(MainHomeActivity1.class).setup().get();
        Dialog rate = back(home);
        rate.findViewById(R.id.dialaog_ok).performClick();
        assertEquals("Please click on 5 Star to give us rating on playstore.", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        assertFalse(home.isFinishing());
        ((ScaleRatingBar) rate.findViewById(R.id.simpleRatingBar)).setRating(2);
        rate.findViewById(R.id.dialaog_ok).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(home.getString(R.string.email), mail.getData().getSchemeSpecificPart());
        assertTrue(home.isFinishing());
        assertFalse(new PrefManagerRateUs(app).isFirstTimeRateUs());

        // rated: Back asks to exit instead
        home = Robolectric.buildActivity(MainHomeActivity1.class).setup().get();
        AlertDialog exit = (AlertDialog) back(home);
        assertEquals(home.getString(R.string.exit_warning2), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // not yet rated on a fresh install: a high rating opens the store page
        app.getSharedPreferences("rateus", 0).edit().clear().commit();
        home = Robolectric.buildActivity(MainHomeActivity1.class).setup().get();
        rate = back(home);
        ((ScaleRatingBar) rate.findViewById(R.id.simpleRatingBar)).setRating(5);
        rate.findViewById(R.id.dialaog_ok).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()), store.getData());
        assertTrue(home.isFinishing());
        assertFalse(new PrefManagerRateUs(app).isFirstTimeRateUs());
    }

    private static Dialog back(MainHomeActivity1 home) {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
