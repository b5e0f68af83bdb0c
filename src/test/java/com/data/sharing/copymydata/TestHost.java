package com.data.sharing.copymydata;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;

import com.data.sharing.copymydata.ui.fragment.AppFragment;
import com.data.sharing.copymydata.ui.fragment.AppFragment1;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.fragment.MusicFragment;
import com.data.sharing.copymydata.ui.fragment.PhotoFragment;
import com.data.sharing.copymydata.ui.fragment.VideoFragment;
import com.data.sharing.copymydata.util.Constent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the tests need from the Robolectric host: the phone's permission state, its installed apps
 * and files, and a main looper that runs while background threads (data services, sockets) do
 * their work.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * All-files access and every permission of the manifest, as the user grants them.
     */
    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        allowAllFiles(true);
    }

    public static void allowAllFiles(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * An installed app whose package file is the given one, with a launcher entry if launchable.
     */
    public static void installApp(String packageName, String label, File apk, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Writes the bytes to the file, making its folders.
     */
    public static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * The app keeps its state in statics, which outlive a test, and the screens a test leaves open
     * stay subscribed to its event bus: a fresh bus, and no selection, peers or loaded data.
     */
    public static void resetApp() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();
        Constent.finalListSelected.clear();
        Constent.selecteditem = 0;
        Constent.totalSize = 0;
        Constent.filevcf = null;
        Constent.fileics = null;
        Constent.connectedDeviceList.clear();
        Constent.connectionRequestedDevice.clear();
        Constent.appload = Constent.imageload = Constent.videoload = Constent.musicload = false;
        Constent.docsload = Constent.folderload = Constent.contactload = Constent.calendarload = false;
        for (List<?> list : Arrays.asList(GetDataService.apks, GetDataService.apkspopular, GetDataService.photos, GetDataService.videos,
                GetDataService.audios, GetDataService.documents, GetDataService.foldersList, GetDataService.contactList, GetDataService.calenderDataList,
                AppFragment.media_datas, AppFragment1.media_datas, PhotoFragment.media_datas, MusicFragment.media_datas, VideoFragment.media_datas,
                FileDocumentsFragment.media_datas)) {
            list.clear();
        }
        GetDataService.foldersSizeHashmap.clear();
    }

    /**
     * Runs the main looper until the condition holds; fails after the timeout.
     */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
