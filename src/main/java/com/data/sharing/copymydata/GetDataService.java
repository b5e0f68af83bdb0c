/*
 * A bound and started Android service that scans the device for installed apps, images, videos,
 * music, documents, top-level storage folders, contacts and calendar events, and stores each
 * result in public static lists and maps that any class in the process can read. onCreate starts
 * three background threads for apps, images and videos, and each one fills its own collections
 * independently. Every loader follows the same pattern: clear or replace its collections, query a
 * content provider, the package manager or the file system, build model objects, then post an
 * EventBus event and set a load flag on Constent. Clients bind through MyBinder to reach the
 * running instance.
 */
package com.data.sharing.copymydata;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.App_event;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.ContactFetcher;
import com.data.sharing.copymydata.ui.model.Contacts;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.Document_event;
import com.data.sharing.copymydata.ui.model.FolderDetailsModel;
import com.data.sharing.copymydata.ui.model.Folders_event;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.Music_event;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.Photos_event;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.ui.model.Videos_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds scan results in static fields, so they outlive any single bind and are shared
 * process-wide. Each field is written only by the loader that owns it.
 */
public class GetDataService extends Service {

    /**
     * Filled by getDocuments, newest first, with only the paths whose suffix is in that method's
     * extension list.
     */
    public static ArrayList<DocumentModel> documents = new ArrayList<>();
    public static ArrayList<MusicModel> audios = new ArrayList<>();
    public static ArrayList<VideosModel> videos = new ArrayList<>();
    public static ArrayList<PhotosModel> photos = new ArrayList<>();
    /**
     * Installed apps whose package name is in popularAppPackages go here, and every other
     * qualifying app goes into apks. A package lands in exactly one of the two lists.
     */
    public static ArrayList<AppModel> apkspopular = new ArrayList<>();
    public static ArrayList<AppModel> apks = new ArrayList<>();
    public static ArrayList<InternalStorageFilesModel> foldersList = new ArrayList<>();
    /**
     * Gets a path appended each time getFolders adds an entry to foldersList, in the same order.
     */
    public static List<String> foldersListPath = new ArrayList<>();
    public static ArrayList<Contacts> contactList = new ArrayList<>();
    /**
     * Holds two kinds of element: a formatted day string acting as a header, followed by the
     * CalenderModel entries for that day. Readers must check each element's type.
     */
    public static ArrayList<Object> calenderDataList = new ArrayList<>();

    /**
     * Keyed by an image's parent folder path, with each value holding that folder's photos in
     * cursor order. LinkedHashMap keeps folders in the order they were first met, which is
     * newest-taken first.
     */
    public static LinkedHashMap<String, ArrayList<PhotosModel>> bucketImagesDataCollectionHashMap = new LinkedHashMap<>();
    /**
     * Uses the same keys as bucketImagesDataCollectionHashMap and maps each folder path to its
     * File object.
     */
    public static LinkedHashMap<String, File> bucketImagesFileDataCollectionHashMap = new LinkedHashMap<>();

    public static LinkedHashMap<String, ArrayList<VideosModel>> bucketVideoDataCollectionHashMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, File> bucketVideoFileDataCollectionHashMap = new LinkedHashMap<>();

    /**
     * Music grouped by parent folder path, with the companion map below giving the File for each
     * key.
     */
    public static LinkedHashMap<String, ArrayList<MusicModel>> bucketMusicFolderDataCollectionHashMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, File> bucketMusicFolderFileDataCollectionHashMap = new LinkedHashMap<>();

    /**
     * Music grouped by the ARTIST column value. A null artist becomes a null key, which
     * LinkedHashMap allows.
     */
    public static LinkedHashMap<String, ArrayList<MusicModel>> bucketMusicArtistDataCollectionHashMap = new LinkedHashMap<>();
    public static HashMap<String, FolderDetailsModel> foldersSizeHashmap = new HashMap<>();

    /**
     * The same binder instance is handed to every client that binds.
     */
    private IBinder mBinder = new MyBinder();
    /**
     * Apps with these exact package names are routed to apkspopular instead of apks.
     */
    String[] popularAppPackages = {
            "com.google.android.youtube",
            "com.facebook.katana",
            "com.facebook.lite",
            "com.google.android.gm.lite",
            "com.google.android.apps.maps",
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same MyBinder, so all clients share the same service instance.
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it. A recreated
        // service runs onCreate again, which rescans apps, images and videos.
        return START_STICKY;
    }

    /**
     * The three scans run at the same time on plain threads. Each one touches disjoint collections
     * and flags, and each posts its event from its own background thread, not the main thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        new Thread() {
            @Override
            public void run() {
                getApkList();
            }
        }.start();

        new Thread() {
            @Override
            public void run() {
                getImages();
            }
        }.start();

        new Thread() {
            @Override
            public void run() {
                getVideos();
            }
        }.start();
    }

    /**
     * Gives clients in the same process direct access to the service object once they are bound.
     */
    public class MyBinder extends Binder {
        private GetDataService service = GetDataService.this;

        public GetDataService getService() {
            return service;
        }
    }

    /**
     * Rebuilds calenderDataList from CalendarContract events. It keeps only rows whose
     * ACCOUNT_NAME (column 7) matches the first row's account. Before the first event of each new
     * day string it inserts that day string as a header, and the calendarload flag stays false
     * until the list is complete.
     */
    private void getCalendar() {
        Constent.calendarload = false;
        calenderDataList.clear();
        Uri uri;

        String[] requiredColumns = new String[]{CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.STATUS, CalendarContract.Events.ACCOUNT_NAME, CalendarContract.Events.ACCESS_LEVEL};
        uri = CalendarContract.Events.CONTENT_URI;
        // No selection or sort order is given, so rows arrive in provider order. Header grouping
        // therefore depends on that order.
        Cursor curCal = getContentResolver().query(uri, requiredColumns, null, null, null);
        curCal.moveToFirst();
        int len = 0;
        // The array exists only to give the loop its bound, which is the cursor row count. Its
        // elements are never filled.
        String[] names = new String[curCal.getCount()];

        String firstAcName = null;
        ArrayList<String> cName = new ArrayList<>();
        int currentDate = -1;
        long curTime = System.currentTimeMillis();
        while (len < names.length) {
            try {
                // The account of the first row becomes the filter for every later row.
                if (firstAcName == null)
                    firstAcName = curCal.getString(7);
                if (curCal.getString(7).equals(firstAcName)) {
                    // DTSTART (column 3) is epoch milliseconds, formatted as weekday, day, month
                    // and year. Two events on the same calendar day produce the same string and so
                    // share one header.
                    String date = new SimpleDateFormat("EEE, dd MMM yyyy").format(new Date(curCal.getLong(3)));
                    // cName records the day strings already emitted. A day whose events are not
                    // contiguous in the cursor still gets only one header, placed where it first
                    // appeared.
                    if (!cName.contains(date)) {
                        cName.add(date);
                        calenderDataList.add(date);
                        // currentDate records the list size just after the first header whose
                        // start is not in the past. For example, with [dayA, eventA, dayB] and
                        // dayB the first future day, it becomes 3. It is used only in the log
                        // line.
                        if (curTime <= curCal.getLong(3)) {
                            if (currentDate == -1) {
                                currentDate = calenderDataList.size();
                            }

                        }
                    }

                    Log.d("Data", "readCalendarEventSearch: ====>" + curCal.getString(1) + " " + date + " " + currentDate);

                    // Passes title, description, DTSTART, DTEND and location as raw strings, so
                    // start and end stay unformatted millisecond text.
                    CalenderModel model = new CalenderModel(curCal.getString(1), curCal.getString(2), curCal.getString(3), curCal.getString(4), curCal.getString(5));
                    calenderDataList.add(model);
                }


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            curCal.moveToNext();
            len++;
        }
        curCal.close();
        // Set only after the loop finishes and the cursor is closed, so a reader seeing true gets
        // the full list.
        Constent.calendarload = true;
    }

    /**
     * The contactload flag is false while ContactFetcher.fetchAll runs, and the list is swapped to
     * the new result only after the fetch returns.
     */
    private void getContacts() {
        Constent.contactload = false;
        ContactFetcher cf = new ContactFetcher(this);
        contactList.clear();
        contactList.addAll(cf.fetchAll());
        Constent.contactload = true;
    }


    /**
     * Lists the immediate children of the external storage root and skips names starting with a
     * dot. A directory is added only when Utils.getOriginalFoldersDataCount reports a count above
     * zero, and its size comes from Utils.getFolderSize. An unreadable root gives null from
     * listFiles, so an empty list is posted.
     */
    private void getFolders() {
        foldersList.clear();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path);

        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (!file1.getName().startsWith(".")) {
                    InternalStorageFilesModel model = new InternalStorageFilesModel();
                    model.setFileName(file1.getName());
                    model.setFilePath(file1.getPath());
                    if (file1.isDirectory()) {
                        model.setDir(true);
                        // The folder size is computed before the item-count check, so every
                        // visible directory is sized even if it is later left out.
                        model.setSize(Utils.getFolderSize(file1));

                        model.setLastModifiedDate(file1.lastModified());
                        model.setCheckboxVisible(false);
                        model.setSelected(false);
                        // For a directory path without a dot the whole path is treated as the
                        // extension, so the lookup usually finds no type.
                        model.setMineType(getMimeTypeFromFilePath(file1.getPath()));
                        model.setFile(file1);
                        if (file1.isDirectory()) {

                            model.setDir(true);
                            int len = Utils.getOriginalFoldersDataCount(file1.getPath());
                            if (len > 0) {

                                Log.e("DKFGYshdfyhdch", file1.getPath() + "::");
                                model.setFolderItemsSize(len);
                                foldersList.add(model);
                                foldersListPath.add(file1.getPath());
                            }
                        } else {
                            model.setDir(false);
                            foldersList.add(model);
                            foldersListPath.add(file1.getPath());
                        }


                    }
                }
            }


        }
        // The event is posted even when nothing was added. folderload is set after the post, so an
        // event subscriber may see the flag still false.
        EventBus.getDefault().post(new Folders_event(foldersList));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceFolders");
        Constent.folderload = true;

    }

    /**
     * Scans the MediaStore Files table for the whole external volume, newest modification first.
     * It keeps rows whose path ends with one of the listed suffixes and that have both a path and
     * a size, then posts Document_event and sets docsload.
     */
    private void getDocuments() {
        documents.clear();
        Uri collection = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.SIZE
        };

        Cursor cursor = getContentResolver().query(
                collection,
                projection,
                null,
                null,
                "LOWER(" + MediaStore.Files.FileColumns.DATE_MODIFIED + ") DESC"
        );
        if (cursor != null) {
            // Matching is a plain suffix test on the full path, so entries such as ".text/x-asm"
            // only match paths ending in that exact text.
            String[] collectedData = {".pdf", ".xml", ".html", ".asm", ".text/x-asm", ".def", ".in", ".rc", ".list", ".pl", ".prop", ".properties", ".rc", ".xls", ".xlsx", ".ppt", ".pptx", ".doc", ".docx", ".msg", ".odt", ".pages", ".rtf", ".txt", ".wpd", ".wps",};

            if (cursor.moveToFirst()) {
                do {
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    // DATE_MODIFIED is in seconds, and models expect milliseconds. For example, 5
                    // becomes 5000.
                    date = date * 1000;
                    // Rows with a null size or a null path are skipped, which also keeps contains
                    // from being called with a null path.
                    if (size != null && filePath != null) {
                        if (contains(collectedData, filePath)) {
                            File file = new File(filePath);
                            DocumentModel model = new DocumentModel(name, filePath, date, size, false, id, file);
                            Log.e("GGGSKGHDJS", filePath + "::");
                            documents.add(model);
                        }

                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceDocuments");
        EventBus.getDefault().post(new Document_event(documents));
        Constent.docsload = true;

    }

    /**
     * Returns true at the first suffix that the path ends with, and false if none match. The test
     * is case-sensitive, so "a/report.pdf" matches ".pdf" but "a/REPORT.PDF" does not.
     */
    boolean contains(String[] datas, String filePath) {
        for (String val : datas) {
            if (filePath.endsWith(val)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every external audio track, loads its album art, and adds it to audios. It also groups
     * each track by parent folder and by artist. The three maps are replaced with new instances
     * rather than cleared, so a reader holding an old map keeps the old grouping.
     */
    private void getMusic() {

        audios.clear();
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        bucketMusicFolderDataCollectionHashMap = new LinkedHashMap<>();
        bucketMusicFolderFileDataCollectionHashMap = new LinkedHashMap<>();
        bucketMusicArtistDataCollectionHashMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            int path = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int displayName = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int size = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String audioPath = cursor.getString(path);
            String title = cursor.getString(displayName);
            String fSize = cursor.getString(size);
            String durationText = cursor.getString(duration);
            Long albumid = cursor.getLong(albumColumn);
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumART = ContentUris.withAppendedId(sArtworkUri, albumid);
            Bitmap bitmap = null;
            try {
                // Decodes a full bitmap on this thread for every track. When no art exists, the
                // exception is logged and the model gets a null bitmap.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), albumART);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            date = date * 1000;
            // Tracks without a size are left out of the list and of both groupings.
            if (fSize != null) {

                // When we get the audioPath successfully then create a file object with it.
                File file = new File(audioPath);

                MusicModel model = new MusicModel(audioPath, title, fSize, durationText, bitmap, false, date, id, file);
                audios.add(model);
                ArrayList<MusicModel> musicFileList;
                // Reuses the existing list for this folder and puts it back. A null value stored
                // under an existing key is replaced by a new list instead of causing a crash.
                if (bucketMusicFolderDataCollectionHashMap.containsKey(file.getParent())) {
                    musicFileList = bucketMusicFolderDataCollectionHashMap.get(file.getParent());
                    if (musicFileList == null) {
                        musicFileList = new ArrayList<>();
                    }
                } else {
                    musicFileList = new ArrayList<>();
                }
                musicFileList.add(model);
                bucketMusicFolderDataCollectionHashMap.put(file.getParent(), musicFileList);
                // Overwritten with the same parent File each time a track in that folder is seen.
                // This keeps the key set identical to the folder-grouping map.
                bucketMusicFolderFileDataCollectionHashMap.put(file.getParent(), file.getParentFile());
                ArrayList<MusicModel> musicArtistList;
                if (bucketMusicArtistDataCollectionHashMap.containsKey(artist)) {
                    musicArtistList = bucketMusicArtistDataCollectionHashMap.get(artist);
                    if (musicArtistList == null) {
                        musicArtistList = new ArrayList<>();
                    }
                } else {
                    musicArtistList = new ArrayList<>();
                }
                musicArtistList.add(model);
                bucketMusicArtistDataCollectionHashMap.put(artist, musicArtistList);
            }


        }


        EventBus.getDefault().post(new Music_event(audios));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAudios");
        Constent.musicload = true;

    }

    /**
     * Reads external videos ordered by DATE_TAKEN descending, builds VideosModel entries, and
     * groups them by parent folder path in the two replaced maps. It then posts Videos_event and
     * sets videoload.
     */
    private void getVideos() {

        videos.clear();
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        bucketVideoDataCollectionHashMap = new LinkedHashMap<>();
        bucketVideoFileDataCollectionHashMap = new LinkedHashMap<>();
        // Get cursor for get data from source.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // There is no null check on the cursor here, unlike getImages.
        while (cursor.moveToNext()) {
            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            int durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            date = date * 1000;
            String videoNamepath = cursor.getString(pathIndex);
            String title = cursor.getString(nameIndex);
            String videoSize = cursor.getString(sizeIndex);
            String duration = cursor.getString(durationIndex);
            // A missing duration becomes the text "00:00". Otherwise the provider's value is kept
            // as a raw string.
            if (duration == null) {
                duration = "00:00";
            }


            // Add all video data to the array list.
            if (videoSize != null) {
                File file = new File(videoNamepath);
                VideosModel model = new VideosModel(videoNamepath, duration, title, videoSize, false, date, id, file);

                videos.add(model);
                // The hashMap has the parent folder path as the KEY and an ArrayList<VideosModel> as the VALUE.

                ArrayList<VideosModel> videosFileList;
                if (bucketVideoDataCollectionHashMap.containsKey(file.getParent())) {
                    videosFileList = bucketVideoDataCollectionHashMap.get(file.getParent());
                    if (videosFileList == null) {
                        videosFileList = new ArrayList<>();
                    }
                } else {
                    videosFileList = new ArrayList<>();
                }
                videosFileList.add(model);
                bucketVideoDataCollectionHashMap.put(file.getParent(), videosFileList);
                bucketVideoFileDataCollectionHashMap.put(file.getParent(), file.getParentFile());
            }
        }

        EventBus.getDefault().post(new Videos_event(videos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceVideos");
        Constent.videoload = true;
    }

    /**
     * Reads external images ordered by DATE_TAKEN descending and builds PhotosModel entries
     * carrying the bucket display name. It groups them by parent folder path and then posts
     * Photos_event and sets imageload. A null cursor skips straight to the post with an empty
     * list.
     */
    private void getImages() {
        photos.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};
        bucketImagesDataCollectionHashMap = new LinkedHashMap<>();
        bucketImagesFileDataCollectionHashMap = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int colpath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int colDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));


                String imagePath = cursor.getString(colpath);
                Long date = cursor.getLong(colDate);
                // Converts seconds to milliseconds, the same as for documents, music and videos.
                date = date * 1000;
                String fSize = cursor.getString(sizeIndex);

                // Rows without a size are skipped before the name and id columns are read.
                if (fSize != null) {
                    String name = cursor.getString(nameIndex);
                    long id = cursor.getLong(idIndex);
                    File file = new File(imagePath);
                    PhotosModel model = new PhotosModel(imagePath, bucketName, date, fSize, false, name, id, file);
                    photos.add(model);
                    // The hashMap has the parent folder path as the KEY and an ArrayList<PhotosModel> as the VALUE.
                    if (bucketImagesDataCollectionHashMap.containsKey(file.getParent())) {
                        ArrayList<PhotosModel> imageFiles = bucketImagesDataCollectionHashMap.get(file.getParent());
                        if (imageFiles == null)
                            imageFiles = new ArrayList<>();


                        imageFiles.add(model);
                        bucketImagesDataCollectionHashMap.put(file.getParent(), imageFiles);

                    } else {
                        ArrayList<PhotosModel> imageFiles = new ArrayList<>();
                        imageFiles.add(model);
                        bucketImagesDataCollectionHashMap.put(file.getParent(), imageFiles);

                    }
                    bucketImagesFileDataCollectionHashMap.put(file.getParent(), file.getParentFile());
                }
            }
            cursor.close();
        }
        EventBus.getDefault().post(new Photos_event(photos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServicePHotoas");
        Constent.imageload = true;

    }

    /**
     * Returns true only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set. For example,
     * a preinstalled app that was later updated has the second flag set and returns false.
     */
    boolean isUserApp(ApplicationInfo pInfo) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (pInfo.flags & mask) == 0;
    }

    /**
     * Walks every installed package except this app's own. It keeps only packages with a launch
     * intent whose APK file has a nonzero length, and sorts each into the popular list or the
     * general list. App_event carries only the general list.
     */
    private void getApkList() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> apkPackageInfo = packageManager.getInstalledPackages(0);
        apks.clear();
        apkspopular.clear();
        for (int i = 0; i < apkPackageInfo.size(); i++) {
            PackageInfo packageInfoChild = apkPackageInfo.get(i);

            String pakName = packageInfoChild.applicationInfo.packageName;
            Log.e("JHGSHASSSSSSS", apkPackageInfo.size() + "::" + pakName);
            if (!getPackageName().equals(pakName)) {

                if (openable(packageManager, pakName)) {

                    String name = (packageInfoChild.applicationInfo.loadLabel(packageManager)).toString();
                    // publicSourceDir is the APK path. The file's lastModified time becomes the
                    // model date, and its length becomes the size.
                    String apkFilePath = packageInfoChild.applicationInfo.publicSourceDir;
                    File file = new File(apkFilePath);
                    long date = file.lastModified();
                    long size;
                    try {
                        size = file.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                        size = 0;
                    }


                    // File.length returns 0 for a missing or unreadable file, so such packages are
                    // dropped along with genuinely empty ones.
                    if (size != 0) {
                        AppModel model = new AppModel(file, pakName, name, size, false, date);
                        // Builds a list view of the popular names on every iteration and does an
                        // exact, case-sensitive match.
                        if (Arrays.asList(popularAppPackages).contains(pakName))
                            apkspopular.add(model);
                        else
                            apks.add(model);
                    }
                }
            }

        }
        Log.e("JHGSHASSSSSSS", apks.size() + ":aaaa:");
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAPPP");
        EventBus.getDefault().post(new App_event(apks));
        Constent.appload = true;
    }

    /**
     * Returns true exactly when the package manager can give a launch intent for the package,
     * meaning the app has an activity that can be started from a launcher.
     */
    public static boolean openable(PackageManager pm, String packageName) {
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return true;
    }


    /**
     * Looks up the MIME type for the text after the last dot. It returns null when MimeTypeMap
     * knows no type for it.
     */
    public static String getMimeTypeFromFilePath(String filePath) {

        String extension = getFilenameExtension(filePath);
        String mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mineType == null) {
            return null;
        }
        return mineType;
    }

    /**
     * Returns everything after the last dot. With no dot, lastIndexOf gives -1, so substring(0)
     * returns the whole path. Only the last dot counts, so "a/b.tar.gz" gives "gz" and "/x.y/file"
     * gives "y/file".
     */
    public static String getFilenameExtension(String filePath) {
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }


    @Override
    public void onDestroy() {
        // Removes this service from the default EventBus before the base class finishes teardown.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

}
