package com.data.sharing.copymydata.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.GetDataService2;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.util.Constent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the phone holds for the home screens: files on its storage, the MediaStore rows that
 * describe them (a stand-in provider that answers the data services' queries; contacts and
 * calendar are empty), installed apps, and the three data services started as the app starts
 * them.
 */
public final class Phone {

    static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();
    private static long id;

    private Phone() {
    }

    /**
     * An empty phone: no media rows, nothing loaded or selected, no subscribers left on the event
     * bus by earlier tests, and the app's preferences of this test.
     */
    static void reset() {
        TestHost.waitForPreferences();
        TestHost.resetApp();
        ROWS.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
        Robolectric.buildContentProvider(Media.class).create("com.android.contacts");
        Robolectric.buildContentProvider(Media.class).create("com.android.calendar");
    }

    /**
     * A file of the given size under the storage root, last changed at noon the given days ago
     * (less a second for each file made before it that day, so the first is the newest).
     */
    static File file(String path, int size, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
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
     * The file as MediaStore lists it in one of its tables: images, video, audio or file.
     */
    static File media(String table, String path, int size, int daysAgo, String artist) throws IOException {
        File file = file(path, size, daysAgo);
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName().replaceAll("\\..*", ""));
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("date_modified", file.lastModified() / 1000);
        row.put("_size", String.valueOf(size));
        row.put("duration", "61000");
        row.put("artist", artist);
        row.put("album_id", id);
        ROWS.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return file;
    }

    /**
     * An installed app with a launcher entry whose package file has the given size.
     */
    static void app(String packageName, String label, int size, int daysAgo) throws IOException {
        File apk = file("../apps/" + packageName + ".apk", size, daysAgo);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getCanonicalPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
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

    /**
     * Answers a query on content://media/external/TABLE/... with the rows of TABLE; other tables
     * and authorities are empty.
     */
    public static class Media extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<Map<String, Object>> rows = uri.getPathSegments().size() > 1 ? ROWS.get(uri.getPathSegments().get(1)) : null;
            if (projection == null) {
                projection = new String[]{"_id"};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (rows != null && "media".equals(uri.getAuthority())) {
                for (Map<String, Object> row : rows) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
