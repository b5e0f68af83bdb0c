package com.data.sharing.copymydata.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.GetDataService2;
import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.util.Constent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * What the phone holds for the home screens: files on its storage, the MediaStore rows that
 * describe them (a stand-in provider that answers the data services' queries; contacts and
 * calendar are empty), installed apps, and the three data services started as the app starts
 * them.
 */
public final class Phone {

    private static HostProvider media;
    private static long id;

    private Phone() {
    }

    /**
     * An empty phone: no media rows, nothing loaded or selected, no subscribers left on the event
     * bus by earlier tests.
     */
    static void reset() {
        TestHost.resetApp();
        media = Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(HostProvider.class, CalendarContract.AUTHORITY);
    }

    /**
     * A file of the given size under the storage root, last changed at noon the given days ago
     * (less a second for each file made before it that day, so the first is the newest).
     */
    static File file(String path, int size, int daysAgo) throws IOException {
        File file = TestHost.write(new File(Environment.getExternalStorageDirectory(), path), new byte[size]);
        file.setLastModified(noon(daysAgo) - 1000 * ++id);
        return file;
    }

    static long noon(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    /**
     * The header the lists show for a day: Today, Yesterday, or the date without this year.
     */
    static String day(int daysAgo) {
        String date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(noon(daysAgo)));
        return daysAgo == 0 ? "Today" : daysAgo == 1 ? "Yesterday" : date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "");
    }

    /**
     * The file as MediaStore lists it in one of its tables: images/media, video/media, audio/media
     * or file.
     */
    static File media(String table, String path, int size, int daysAgo, String artist) throws IOException {
        File file = file(path, size, daysAgo);
        media.put(Uri.parse("content://media/external/" + table), "_id", id, "_data", file.getAbsolutePath(), "_display_name", file.getName(),
                "title", file.getName().replaceAll("\\..*", ""), "bucket_display_name", file.getParentFile().getName(),
                "date_modified", file.lastModified() / 1000, "_size", String.valueOf(size), "duration", "61000", "artist", artist, "album_id", id);
        return file;
    }

    /**
     * An installed app with a launcher entry whose package file has the given size.
     */
    static void app(String packageName, String label, int size, int daysAgo) throws IOException {
        TestHost.installApp(packageName, label, file("../apps/" + packageName + ".apk", size, daysAgo).getCanonicalFile(), true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    /**
     * Starts GetDataService2, GetDataService and GetDataService1 as PermissionActivity does and
     * waits for their scans.
     */
    static void startDataServices() {
        Robolectric.buildService(GetDataService2.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildService(GetDataService.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildService(GetDataService1.class, new Intent()).create().startCommand(0, 1);
        TestHost.waitFor("the data services", 20000, () -> Constent.appload && Constent.imageload && Constent.videoload
                && Constent.musicload && Constent.docsload && Constent.folderload);
    }
}
