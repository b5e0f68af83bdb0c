package com.data.sharing.copymydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The application class the manifest names starts its outside services on a background thread
 * and then opens the app's preferences, which every screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void setupRunsAndPreferencesWork() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Prefrancemanager);
        assertEquals(app.getFilesDir().getAbsolutePath() + File.separator + app.getString(R.string.app_name) + File.separator + "sharedProfile" + File.separator, Constent.sharedCacheDir);

        // the preferences are this application's as soon as it has started
        Prefrancemanager.putGrid(true);
        assertTrue(app.getSharedPreferences("SharemyData", Context.MODE_PRIVATE).getBoolean("isGrid", false));
        TestHost.waitFor("the outside services", 10000, () -> OneSignal.context == app);
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.appId);
        assertTrue(Prefrancemanager.getIsGrid());
        Prefrancemanager.putGrid(false);
        assertFalse(Prefrancemanager.getIsGrid());
    }
}
