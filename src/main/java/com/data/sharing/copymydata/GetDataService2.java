/*
 * Scans the device for data that can be copied and fills shared static collections on
 * GetDataService: storage folders, documents, audio, video, images, installed apps, contacts and
 * calendar events. Each loader clears or replaces its target collection, then reads from a content
 * provider, the file system or the package manager. The folder, document, media and app loaders
 * then post a matching EventBus event, and every loader sets a Constent flag to mark its load as
 * finished. On creation the service starts one background thread that resets the folder-size map
 * and runs the folder scan. Bound clients reach the service instance through MyBinder and call its
 * methods directly.
 */
package com.data.sharing.copymydata;

import android.app.Service;
import android.content.ContentResolver;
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
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.App_event;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.ContactFetcher;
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

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

public class GetDataService2 extends Service {

    /**
     * One binder instance is created with the service and handed to every client in onBind.
     */
    private IBinder mBinder = new MyBinder();

    /**
     * getApkList sorts apps with these package names into GetDataService.apkspopular and all other
     * kept apps into GetDataService.apks.
     */
    String[] popularAppPackages = {"com.google.android.youtube",
            "com.facebook.katana", "com.facebook.lite",
            "com.google.android.gm.lite", "com.google.android.apps.maps"};

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    /**
     * Exposes the enclosing service object, so a client in the same process can call its public
     * methods without any IPC marshalling.
     */
    public class MyBinder extends Binder {
        private GetDataService2 service = GetDataService2.this;

        public GetDataService2 getService() {
            return service;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, and a recreation
     * runs onCreate and its folder scan again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        return START_STICKY;
    }

    @Override
    public void onCreate() {

        // The scan walks external storage on a separate thread so that the blocking file I/O stays
        // off the main thread that runs onCreate.
        new Thread(new Runnable() {
            public void run() {
                // The map is replaced before getFolders runs because getFolders writes one
                // FolderDetailsModel per top-level directory into it.
                GetDataService.foldersSizeHashmap = new HashMap<>();
                Log.e("THREADJKSGBDAVH", "2");

                getFolders();

            }
        }).start();

        super.onCreate();
    }

    /**
     * Builds calenderDataList as a flat list that mixes String date headers with CalenderModel
     * rows, for example: a header, two events, a new header, one event. Only rows whose
     * account_name matches the first row's account are taken.
     */
    private void getCalendar() {
        Constent.calendarload = false;
        GetDataService.calenderDataList.clear();
        Cursor cur = null;
        ContentResolver cr = getContentResolver();
        // Reads the calendar provider's events table. The getString and getLong indices below
        // follow COLUMNS_CALENDAR_TABLE: 1 title, 2 description, 3 dtstart, 4 dtend, 5
        // eventLocation, 7 account_name.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        String[] COLUMNS_CALENDAR_TABLE = new String[]{"calendar_id", "title", "description", "dtstart", "dtend", "eventLocation", "eventStatus", "account_name", "accessLevel"};
        cur = cr.query(uri, COLUMNS_CALENDAR_TABLE, null, null, null);
        // The cursor is placed on the first row here, and the loop below calls moveToNext exactly
        // getCount times. CNames only supplies that count.
        cur.moveToFirst();
        int count = cur.getCount();
        String[] CNames = new String[count];
        ArrayList<String> header = new ArrayList<>();
        String previousSection = null;
        int initialpos = -1;
        String newDate;
        long mBeginTime = System.currentTimeMillis();

        for (int i = 0; i < CNames.length; i++) {
            try {

                // Only events of the first row's account are collected
                if (previousSection == null) {
                    previousSection = cur.getString(7);

                }
                if (cur.getString(7).equals(previousSection)) {
                    // dtstart is in milliseconds and is formatted as a day label such as "Mon, 05
                    // Feb 2024". A header is added only the first time its label is seen, so
                    // events that share a day are grouped under one header.
                    SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy");
                    newDate = date.format(new Date(cur.getLong(3)));
                    if (!header.contains(newDate)) {
                        header.add(newDate);
                        GetDataService.calenderDataList.add(newDate);
                        // initialpos records the list size right after the first header whose
                        // event starts at or after mBeginTime. With [h1, e1] already present and a
                        // future header h2 added, the size is 3, which is the index where h2's
                        // first event lands. The value is only logged.
                        if (mBeginTime <= cur.getLong(3)) {
                            if (initialpos == -1) {
                                initialpos = GetDataService.calenderDataList.size();
                            }
                        }
                    }
                    Log.d("Data", "readCalendarEventSearch: ====>" + cur.getString(1) + " " + newDate + " " + initialpos);
                    // The arguments are title, description, dtstart, dtend and eventLocation, read
                    // as strings, so dtstart arrives as its raw millisecond number in text form.
                    CalenderModel calenderModel = new CalenderModel(cur.getString(1), cur.getString(2),
                            cur.getString(3), cur.getString(4), cur.getString(5));
                    GetDataService.calenderDataList.add(calenderModel);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            cur.moveToNext();
        }
        cur.close();
        Constent.calendarload = true;

    }


    private void getContacts() {
        // contactload stays false while the fetch runs, so anything that checks it sees the list
        // as incomplete until addAll finishes.
        Constent.contactload = false;
        ContactFetcher cf = new ContactFetcher(this);
        GetDataService.contactList.clear();
        GetDataService.contactList.addAll(cf.fetchAll());
        Constent.contactload = true;
    }

    /**
     * Lists the top-level entries of external storage and keeps each non-hidden directory whose
     * Utils count is non-empty. Each directory's FolderDetailsModel is also stored in
     * foldersSizeHashmap, keyed by absolute path, whether or not the directory is listed.
     */
    private void getFolders() {
        GetDataService.foldersList.clear();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        ArrayList<File> files = new ArrayList<>();
        ArrayList<String> fileParts = new ArrayList<>();
        // listFiles returns null when the path cannot be listed, and in that case the method still
        // posts an empty folder list and sets the flag.
        File[] list = new File(path).listFiles();
        if (list != null) {
            for (File f : list) {

                // Names starting with "." are hidden entries and are skipped, together with
                // everything inside them.
                if (!(f.getName().startsWith("."))) {
                    InternalStorageFilesModel localInternalStorageFilesModel = new InternalStorageFilesModel();
                    localInternalStorageFilesModel.setFileName(f.getName());
                    localInternalStorageFilesModel.setFilePath(f.getPath());

                    if (f.isDirectory()) {
                        fileParts.add(f.getPath());
                        files.add(f);
                        localInternalStorageFilesModel.setDir(true);
                        localInternalStorageFilesModel.setLastModifiedDate(f.lastModified());
                        localInternalStorageFilesModel.setCheckboxVisible(false);
                        localInternalStorageFilesModel.setSelected(false);
                        // The MIME type is looked up from the text after the last dot in the
                        // directory's path, so a name with no dot usually yields null.
                        localInternalStorageFilesModel.setMineType(getMimeTypeFromFilePath(f.getPath()));

                        localInternalStorageFilesModel.setFile(f);
                        if (f.isDirectory()) {
                            localInternalStorageFilesModel.setDir(true);


                            int counter = 0;

                            // The files list in the returned model gives the item count that
                            // decides whether the folder is shown. For example, a directory whose
                            // model lists 12 files is listed with folderItemsSize 12, while one
                            // that lists 0 files is left out.
                            FolderDetailsModel folderDetailedModel = Utils.getOriginalFoldersDataCount1(f);
                            counter = folderDetailedModel.getFilesList().size();
                            GetDataService.foldersSizeHashmap.put(f.getAbsolutePath(), folderDetailedModel);
                            // Only non-empty folders are listed
                            if (counter > 0) {
                                Log.e("DKFGYshdfyhdch", f.getPath() + "::");
                                localInternalStorageFilesModel.setFolderItemsSize(counter);
                                GetDataService.foldersList.add(localInternalStorageFilesModel);
                                GetDataService.foldersListPath.add(f.getPath());
                            }


                        } else {
                            localInternalStorageFilesModel.setDir(false);
                            GetDataService.foldersList.add(localInternalStorageFilesModel);
                            GetDataService.foldersListPath.add(f.getPath());
                        }
                    }
                }
            }
        }

        // The event is posted only after the loop, so subscribers receive the fully built folder
        // list in one event.
        EventBus.getDefault().post(new Folders_event(GetDataService.foldersList));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceFolders");

        Constent.folderload = true;
    }


    /**
     * Recursively walks f, skipping hidden entries. For each listable subdirectory it writes
     * foldersSizeHashmap[f] with the total size of f and the entries gathered so far, and then
     * recurses into that subdirectory if it is non-empty. If f holds directories A and B, the
     * entry for f is written twice, and the second write lists both.
     */
    public void getTempFiles(File f) {
        File[] list = f.listFiles();
        ArrayList<File> files = new ArrayList<>();
        ArrayList<String> fileParts = new ArrayList<>();
        if (list != null) {
            for (File f2 : list) {

                if (!(f2.getName().startsWith("."))) {
                    files.add(f2);
                    fileParts.add(f2.getAbsolutePath());
                    if (f2.isDirectory()) {

                        final File[] list2 = f2.listFiles();


                        if (list2 != null) {

                            // FileUtils.sizeOfDirectory sums the lengths of all files under f
                            // recursively, so this costs a full walk of f for every subdirectory
                            // found.
                            long size = FileUtils.sizeOfDirectory(f);

                            FolderDetailsModel folderDetailedModel = new FolderDetailsModel(size, fileParts, files);
                            GetDataService.foldersSizeHashmap.put(f.getAbsolutePath(), folderDetailedModel);
                            if (list2.length != 0) {
                                Log.e("DKFGYshdfyhdch", f2.getPath() + ":SERVICEE1:");
                                getTempFiles(f2.getAbsoluteFile());
                            }


                        }

                    }

                }
            }
        }
    }

    /**
     * Queries every external MediaStore file row, newest first, and keeps those whose path ends
     * with one of the document extensions.
     */
    private void getDocuments() {
        GetDataService.documents.clear();
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,

                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.SIZE,
        };
        final Uri contentUri = MediaStore.Files.getContentUri("external");

        // DATE_MODIFIED is numeric, so wrapping it in LOWER does not change the descending order.
        Cursor cursor = getContentResolver().query(contentUri, projection, null, null, "LOWER(" + MediaStore
                .Files.FileColumns.DATE_MODIFIED + ") DESC");
        if (cursor != null) {
            // File extensions treated as documents
            String[] myList = new String[]{".pdf", ".xml", ".html", ".asm", ".text/x-asm", ".def", ".in", ".rc", ".list", ".pl",
                    ".prop", ".properties", ".rc", ".xls", ".xlsx", ".ppt",
                    ".pptx", ".doc", ".docx", ".msg", ".odt", ".pages", ".rtf", ".txt", ".wpd", ".wps"};
            if (cursor.moveToFirst()) {
                do {

                    // These literal column names are the values of the projection constants, so
                    // they resolve to the columns requested above.
                    String uri = cursor.getString(cursor.getColumnIndex("_data"));
                    String dname = cursor.getString(cursor.getColumnIndex("title"));
                    String size = cursor.getString(cursor.getColumnIndex("_size"));
                    long modified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                    long dId = cursor.getLong(cursor.getColumnIndex("_id"));
                    // MediaStore stores this value in seconds, and it is converted to milliseconds
                    // here: 1500 becomes 1,500,000.
                    modified = modified * 1000;
                    // Rows with no size or no path are skipped. A continue inside the do-while
                    // still evaluates moveToNext, so skipping a row never stalls the loop.
                    if (size != null) {
                        if (uri != null) {
                            if (contains(myList, uri)) {
                                File file = new File(uri);
                                DocumentModel dataItem = new DocumentModel(dname, uri, modified, size, false, dId, file);

                                Log.e("GGGSKGHDJS", uri + "::");
                                GetDataService.documents.add(dataItem);


                            }
                        } else {
                            continue;
                        }


                    } else {
                        continue;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceDocuments");
        EventBus.getDefault().post(new Document_event(GetDataService.documents));
        Constent.docsload = true;
    }

    /**
     * Returns true as soon as k ends with any suffix in s, checked in array order, and false for
     * an empty array. For example, "/docs/a.docx" matches ".docx", and "/docs/a.pdf.bak" matches
     * nothing.
     */
    boolean contains(String[] s, String k) {
        for (String s1 : s) {
            if (k.endsWith(s1)) {
                return true;
            }


        }
        return false;
    }

    /**
     * Loads every external audio row into audios and groups the rows by parent folder and by
     * artist. Album art is decoded for each track while the cursor is read.
     */
    private void getMusic() {
        String[] aProjection = new String[]{MediaStore.Audio
                .Media._ID,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST
        };


        Cursor aCursor = null;
        GetDataService.audios.clear();
        aCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, aProjection, null, null, null);

        // The grouping maps are replaced on every run, so groups from an earlier run do not carry
        // over. LinkedHashMap keeps groups in the order their first track appears in the cursor.
        GetDataService.bucketMusicFolderDataCollectionHashMap = new LinkedHashMap<>();
        GetDataService.bucketMusicFolderFileDataCollectionHashMap = new LinkedHashMap<>();
        GetDataService.bucketMusicArtistDataCollectionHashMap = new LinkedHashMap<>();
        while (aCursor.moveToNext()) {

            final int dataColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            final int durationColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            final int displayColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            final int sizeColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            final int albumIdColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            final int artistColumn = aCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

            long dateModified = aCursor.getLong(aCursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
            long dateAdded = aCursor.getLong(aCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String artist = aCursor.getString(artistColumn);
            String data = aCursor.getString(dataColumn);
            String title = aCursor.getString(displayColumn);
            String size = aCursor.getString(sizeColumn);
            String duration = aCursor.getString(durationColumn);
            Long albumId = aCursor.getLong(albumIdColumn);
            // The album art for a track is addressed by appending the album id to the albumart
            // content URI, for example album 42 gives .../albumart/42.
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);

            dateModified = dateModified * 1000;
            Bitmap bitmap = null;
            try {
                // getBitmap decodes the full-size art on this thread. When an album has no art,
                // the provider throws FileNotFoundException and bitmap stays null, and the track
                // is still added.
                bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), albumArtUri);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only rows that report a size are kept. The path from DATA becomes the File whose
            // parent directory is the grouping key.
            if (size != null) {
                File file = new File(data);
                MusicModel model = new MusicModel(
                        data,
                        title,
                        size,
                        duration,
                        bitmap,
                        false,
                        dateModified,
                        dateAdded,
                        file

                );
                GetDataService.audios.add(model);

                // Group by parent folder
                ArrayList<MusicModel> bMusicFolderList;
                // The first track in a folder creates its list. Later tracks are appended to the
                // same list, and the put call then rewrites the key with that same list.
                if (GetDataService.bucketMusicFolderDataCollectionHashMap.containsKey(file.getParent())) {
                    bMusicFolderList = GetDataService.bucketMusicFolderDataCollectionHashMap.get(file.getParent());

                } else {
                    bMusicFolderList = null;

                }


                if (bMusicFolderList == null)
                    bMusicFolderList = new ArrayList<>();
                bMusicFolderList.add(model);
                GetDataService.bucketMusicFolderDataCollectionHashMap.put(file.getParent(), bMusicFolderList);
                // Keeps the parent File object alongside the path-keyed track list, so the folder
                // itself is reachable from its path.
                GetDataService.bucketMusicFolderFileDataCollectionHashMap.put(file.getParent(), file.getParentFile());


                // Group by artist
                ArrayList<MusicModel> bArtistsList;
                // Artist may be null. HashMap keys allow null, so tracks with no artist are
                // grouped under the null key.
                if (GetDataService.bucketMusicArtistDataCollectionHashMap.containsKey(artist)) {
                    bArtistsList = GetDataService.bucketMusicArtistDataCollectionHashMap.get(artist);

                } else {
                    bArtistsList = null;

                }


                if (bArtistsList == null)
                    bArtistsList = new ArrayList<MusicModel>();
                bArtistsList.add(model);
                GetDataService.bucketMusicArtistDataCollectionHashMap.put(artist, bArtistsList);
            }
        }
        aCursor.close();

        // The event is posted only after the whole cursor has been read and the groups are built.
        EventBus.getDefault().post(new Music_event(GetDataService.audios));

        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAudios");


        Constent.musicload = true;
    }

    /**
     * Loads external video rows, newest taken first, into videos and groups them by parent folder
     * in bucketVideoDataCollectionHashMap.
     */
    private void getVideos() {
        GetDataService.videos.clear();
        final String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,

        };
        GetDataService.bucketVideoDataCollectionHashMap = new LinkedHashMap<>();
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");

        while (videoCursor.moveToNext()) {

            final int dataColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            final int titleColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            final int sizeColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            final int durationColumn = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            // DATE_MODIFIED is in seconds and is scaled to milliseconds two lines below.
            long dateModified = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
            long dateAdded = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
            videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            dateModified = dateModified * 1000;
            String data = videoCursor.getString(dataColumn);
            String title = videoCursor.getString(titleColumn);
            String size = videoCursor.getString(sizeColumn);
            String duration = videoCursor.getString(durationColumn);
            // Rows with no duration get the text "00:00" in place of a number of milliseconds, so
            // code that reads duration sees both forms.
            if (duration == null) {
                duration = "00:00";
            }

            // Rows without a size are skipped entirely, so they appear neither in videos nor in
            // any folder group.
            if (size != null) {
                File file = new File(data);
                VideosModel videosModel = new VideosModel(
                        data,
                        duration,
                        title,
                        size,
                        false,
                        dateModified,
                        dateAdded,
                        file

                );
                GetDataService.videos.add(videosModel);


                // Group by parent folder
                ArrayList<VideosModel> bVideosList;
                // The grouping follows the music loader: the first video in a folder creates the
                // list, and later ones are appended to it.
                if (GetDataService.bucketVideoDataCollectionHashMap.containsKey(file.getParent())) {
                    bVideosList = GetDataService.bucketVideoDataCollectionHashMap.get(file.getParent());

                } else {
                    bVideosList = null;

                }


                if (bVideosList == null)
                    bVideosList = new ArrayList<VideosModel>();
                bVideosList.add(videosModel);
                GetDataService.bucketVideoDataCollectionHashMap.put(file.getParent(), bVideosList);


            }


        }
        videoCursor.close();
        EventBus.getDefault().post(new Videos_event(GetDataService.videos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceVideos");

        Constent.videoload = true;
    }

    /**
     * Loads external images, newest taken first, into photos and groups them by parent folder path
     * in bucketImagesDataCollectionHashMap.
     */
    private void getImages() {
        GetDataService.photos.clear();
        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE};
        GetDataService.bucketImagesDataCollectionHashMap = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // This holds the column index, not the timestamp. The value is read and converted
                // to milliseconds when data2 is built.
                int dateModified = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);

                final int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
                final int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                // The bucket display name is the media store's folder label, and it is passed to
                // PhotosModel as its second argument.
                String s = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                String data = cursor.getString(dataColumnIndex);
                Long data2 = cursor.getLong(dateModified) * 1000;
                String size = cursor.getString(sizeColumn);

                if (size != null) {
                    String title = cursor.getString(titleColumn);
                    long photoId = cursor.getLong(idColumn);
                    File file = new File(data);
                    PhotosModel photosModel = new PhotosModel(
                            data,
                            s,
                            data2,
                            size,
                            false,
                            title,
                            photoId,
                            file

                    );

                    GetDataService.photos.add(photosModel);
                    // Group by parent folder
                    if (GetDataService.bucketImagesDataCollectionHashMap.containsKey(file.getParent())) {
                        ArrayList<PhotosModel> bPhotosList = GetDataService.bucketImagesDataCollectionHashMap.get(file.getParent());
                        if (bPhotosList == null) {
                            bPhotosList = new ArrayList<>();
                        }
                        bPhotosList.add(photosModel);
                        GetDataService.bucketImagesDataCollectionHashMap.put(file.getParent(), bPhotosList);
                    } else {

                        ArrayList<PhotosModel> bPhotosList = new ArrayList<>();
                        bPhotosList.add(photosModel);
                        GetDataService.bucketImagesDataCollectionHashMap.put(file.getParent(), bPhotosList);

                    }
                }

            }
            cursor.close();
        }


        EventBus.getDefault().post(new Photos_event(GetDataService.photos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServicePHotoas");

        Constent.imageload = true;
    }

    /**
     * Collects launchable installed apps other than this one, sized by their public APK file, and
     * splits them into popular and other lists.
     */
    private void getApkList() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        GetDataService.apks.clear();
        GetDataService.apkspopular.clear();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = packages.get(i);
            String name = p.applicationInfo.packageName;
            Log.e("JHGSHASSSSSSS", packages.size() + "::" + name);
            // This app's own package is skipped so it never lists itself.
            if (getPackageName().equals(name))
                continue;
            // Apps with no launcher entry, which includes most background system packages, are
            // left out.
            if (!openable(pm, name)) continue;
            String filename = p.applicationInfo.loadLabel(pm).toString();
            final String dir = p.applicationInfo.publicSourceDir;

            final File file = new File(dir);
            long lastMod = file.lastModified();
            long size;
            try {
                // File.length returns 0 for a missing or unreadable file without throwing, so
                // those apps fall out through the size check below, as do any caught failures.
                size = file.length();
            } catch (Exception e) {
                e.printStackTrace();
                size = 0;
            }
            if (size != 0) {
                AppModel appModel = new AppModel(file, name, filename, size, false, lastMod);
                if (Arrays.asList(popularAppPackages).contains(name)) {
                    GetDataService.apkspopular.add(appModel);
                } else {
                    GetDataService.apks.add(appModel);
                }
            }

        }
        Log.e("JHGSHASSSSSSS", GetDataService.apks.size() + ":aaaa:");

        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAPPP");

        // The event carries only the non-popular list, while apkspopular is left in the shared
        // static field.
        EventBus.getDefault().post(new App_event(GetDataService.apks));

        Constent.appload = true;

    }

    /**
     * Returns true only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is set. For example,
     * a preinstalled app that has been updated carries FLAG_UPDATED_SYSTEM_APP, so it gives false.
     */
    boolean isUserApp(ApplicationInfo aInfo) {
        int mask = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM;
        return (aInfo.flags & mask) == 0;
    }

    public static boolean openable(PackageManager packageManager, String packageName) {

        // getLaunchIntentForPackage returns null when the package has no launcher activity, so
        // this is a test for whether the app can be launched.
        Intent pIntent = packageManager.getLaunchIntentForPackage(packageName);

        return pIntent != null;

    }

    /**
     * Maps the text after the last dot to a MIME type through the platform table. An unknown or
     * missing extension gives null.
     */
    public static String getMimeTypeFromFilePath(String filePath) {

        String extension = getFilenameExtension(filePath);

        String mimeType = MimeTypeMap.getSingleton()

                .getMimeTypeFromExtension(extension);

        return (mimeType == null) ? null : mimeType;

    }

    public static String getFilenameExtension(String filePath) {

        // When there is no dot, lastIndexOf returns -1, so the whole path is returned. "/a/b.mp3"
        // gives "mp3", while "/a/com.x/dir" gives "x/dir".
        return filePath.substring(filePath.lastIndexOf(".") + 1);

    }

    @Override
    public void onDestroy() {
        // Detaches this service from the default EventBus before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
