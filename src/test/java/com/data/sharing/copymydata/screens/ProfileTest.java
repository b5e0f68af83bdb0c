package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.transfer.TransferService;
import com.data.sharing.copymydata.ui.SettingActivity;
import com.data.sharing.copymydata.ui.UserProfileActivity;
import com.data.sharing.copymydata.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The profile screen: a new name and a built-in avatar are saved and announced by restarting the
 * transfer service, a picked image becomes the avatar, and a name with an outer space is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void startApp() {
        ScreensHost.startApp();
    }

    @Test
    public void nameAndAvatarAreSavedAndAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings settings = new Settings(app);

        UserProfileActivity profile = openProfile();
        EditText name = profile.findViewById(R.id.et_device_name);
        assertEquals(settings.getString(Settings.Key.DEVICE_NAME), name.getText().toString());
        ScreensHost.tapRow(profile.findViewById(R.id.rv_profile), 5, R.id.iv_image);
        name.setText("Kitchen ");
        profile.findViewById(R.id.li_save).performClick();
        assertEquals("Please enter valid file name or remove space", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertEquals("1", settings.getString(Settings.Key.DEVICE_IMAGE));

        name.setText("Kitchen");
        profile.findViewById(R.id.li_save).performClick();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertEquals("Kitchen", settings.getString(Settings.Key.DEVICE_NAME));
        assertEquals("6", settings.getString(Settings.Key.DEVICE_IMAGE));
        assertFalse(settings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM));
        assertEquals("com.data.sharing.copymydata.STOP_LISTENING", nextTransferAction(app));
        assertNull(nextTransferAction(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("com.data.sharing.copymydata.START_LISTENING", nextTransferAction(app));

        // opened again it shows the chosen avatar; a picture from the gallery replaces it
        profile = openProfile();
        ImageView avatar = profile.findViewById(R.id.iv_profileImage);
        assertEquals(R.drawable.iv_profile_6, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/5");
        Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY).put(picked, "_data", picture.getPath());
        ScreensHost.tapRow(profile.findViewById(R.id.rv_profile), 8, R.id.iv_image);
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(102, picker.requestCode);
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        profile.findViewById(R.id.li_save).performClick();
        assertTrue(profile.isFinishing());
        assertTrue(settings.getBoolean(Settings.Key.DEVICE_IMAGE_CUSTOM));
        File saved = new File(settings.getString(Settings.Key.DEVICE_IMAGE));
        assertEquals("device_" + settings.getString(Settings.Key.DEVICE_UUID) + ".png", saved.getName());
        assertTrue(saved.length() > 0);
        // the name did not change, so the service is left running
        assertNull(nextTransferAction(app));
    }

    /**
     * The action of the next intent started for the transfer service; the analytics library starts
     * its own services too.
     */
    private static String nextTransferAction(Application app) {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() != null && TransferService.class.getName().equals(started.getComponent().getClassName())) {
                return started.getAction();
            }
        }
        return null;
    }

    private static UserProfileActivity openProfile() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.li_profile).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(UserProfileActivity.class, opened).setup().get();
    }
}
