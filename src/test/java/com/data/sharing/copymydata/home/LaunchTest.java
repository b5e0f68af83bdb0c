package com.data.sharing.copymydata.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.GetDataService2;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.MainHomeActivity1;
import com.data.sharing.copymydata.ui.PermissionActivity;
import com.data.sharing.copymydata.ui.SplashActivity;
import com.data.sharing.copymydata.ui.SplashDefaultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher leads to the permission screen or, with every permission, to the home screen
 * with the data services running; granting on the permission screen opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.allowAllFiles(false);
    }

    @Test
    public void launcherOpensPermissionScreenOrHome() {
        assertEquals(PermissionActivity.class.getName(), launch());
        TestHost.grantAll();
        assertEquals(MainHomeActivity1.class.getName(), launch());
        assertDataServicesStarted();
    }

    @Test
    public void grantingOnPermissionScreenOpensHome() {
        grantOnPermissionScreen();
        // Runtime permissions granted before, all-files access taken back since.
        TestHost.allowAllFiles(false);
        grantOnPermissionScreen();
    }

    private String launch() {
        Robolectric.buildActivity(SplashDefaultActivity.class).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent[] next = new Intent[1];
        TestHost.waitFor("the screen after the splash", 10000, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Taps Allow, grants all-files access on the settings screen and comes back, then grants the
     * permissions asked for.
     */
    private void grantOnPermissionScreen() {
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        screen.findViewById(R.id.bt_allow).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        assertEquals(2296, settings.requestCode);
        TestHost.allowAllFiles(true);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(101, asked.requestedPermissions, granted);
        assertDataServicesStarted();
        assertEquals(MainHomeActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private void assertDataServicesStarted() {
        List<String> services = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent() != null && service.getComponent().getClassName().startsWith(GetDataService.class.getName())) {
                services.add(service.getComponent().getClassName());
            }
        }
        assertEquals(asList(GetDataService2.class.getName(), GetDataService.class.getName(), GetDataService1.class.getName()), services);
    }
}
