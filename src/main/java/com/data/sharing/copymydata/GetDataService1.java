/*
 * Gathers the device's media, documents, contacts and calendar events into static collections held
 * on GetDataService, so that other screens can read them once loading finishes. onCreate starts
 * four independent threads, one each for music, documents, contacts and calendar. Each loader
 * clears its target collection, refills it from a content provider or helper, then sets its
 * matching Constent flag to true. The music and document loaders also post an EventBus event
 * carrying the filled list. The loaders for folders, videos, images and installed apps follow the
 * same clear, fill, post and flag pattern, and bound clients reach the running instance through
 * MyBinder.
 */
package com.data.sharing.copymydata;

import android.annotation.SuppressLint;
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
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.App_event;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.ContactFetcher;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.Document_event;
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
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetDataService1 extends Service {

    /**
     * One binder instance is handed to every client that binds, and it always returns this same
     * service object.
     */
    private IBinder mBinder = new MyBinder();

    /**
     * getApkList sends an installed app whose package name is exactly one of these entries to
     * GetDataService.apkspopular instead of GetDataService.apks.
     */
    String popularAppPackages[] = {"com.google.android.youtube", "com.facebook.katana",
            "com.facebook.lite", "com.google.android.gm.lite",
            "com.google.android.apps.maps"};
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Returning the base result, which is false for Service, means the system does not call
     * onRebind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    /**
     * START_STICKY asks the system to recreate the service if its process is killed. Recreation
     * runs onCreate again, so all four loaders restart and rebuild their collections.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }
    /**
     * The loaders run on plain background threads so the provider queries stay off the main
     * thread. They write to different static collections and flags, and the order in which they
     * finish is not fixed, so readers must wait on the Constent flags or EventBus events rather
     * than assume a sequence.
     */
    @Override
    public void onCreate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("THREADJKSGBDAVH","1");
                getMusic();

            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("THREADJKSGBDAVH","3");
                getDocuments();

            }
        }).start();


        new Thread(new Runnable() {
            @Override
            public void run() {
                getContacts();

            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("THREADJKSGBDAVH","5");
                getCalendar();

            }
        }).start();




        super.onCreate();

    }
    /**
     * Builds GetDataService.calenderDataList as a mixed list: a formatted date String is inserted
     * the first time a date is seen, followed by a CalenderModel for each event of the first
     * account. calendarload is false while the list is rebuilt and true afterwards, so readers can
     * tell a partial list from a finished one.
     */
    private void getCalendar() {
        Constent.calendarload=false;
        GetDataService.calenderDataList.clear();
        ContentResolver cr = this.getContentResolver();
        // This is the same URI as CalendarContract.Events.CONTENT_URI, written out as text.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // The loop reads columns by position, so the array order matters: 1 is title, 2
        // description, 3 start, 4 end, 5 location and 7 account name. Reordering this array
        // changes what each getString or getLong call returns.
        String[] projection=new String[]{
                "calendar_id",
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.STATUS,
                CalendarContract.Events.ACCOUNT_NAME,
                CalendarContract.Events.ACCESS_LEVEL
        };

        // No selection or sort order is passed, so every event row comes back in the provider's
        // own order. Each date header is placed where that date first occurs in that order.
        @SuppressLint("MissingPermission")
         Cursor managedCursor = cr.query(uri, projection, null, null,null);
        managedCursor.moveToFirst();
        String first_date;
        int count = managedCursor.getCount();
        // arr is only used for its length, so the loop runs exactly count times and advances the
        // cursor once per pass, including rows from other accounts.
        String[] arr = new String[count];
        ArrayList<String> date = new ArrayList<>();
        // Current time in milliseconds, compared with each DTSTART (also epoch milliseconds) to
        // find the first header belonging to a date that has not yet started.
        long dates = System.currentTimeMillis();
        String account_name_temp=null;
        int todaysPosition=-1;
        for (int i = 0; i < arr.length; i++) {
            try {
                // Only events of the first account seen are listed
                if(account_name_temp==null){
                    account_name_temp=managedCursor.getString(7);
                }

                if(managedCursor.getString(7).equals(account_name_temp)){
                    // The start is formatted as abbreviated weekday, two-digit day, abbreviated
                    // month and four-digit year in the default locale. Two events on the same
                    // calendar day give the same string and therefore share one header.
                    first_date = new SimpleDateFormat("EEE, dd MMM yyyy").format(new Date(managedCursor.getLong(3)));
                    // date acts as the set of headers already emitted, which keeps each date from
                    // appearing twice in the shared list.
                    if (!date.contains(first_date)) {
                        date.add(first_date);
                        GetDataService.calenderDataList.add(first_date);
                        if(dates<=managedCursor.getLong(3)){
                            // todaysPosition takes the list size right after the header is added,
                            // which is the index the next event will occupy. For example, if the
                            // list held one header and two events, the new header sits at index 3
                            // and todaysPosition becomes 4. It is only written to the log.
                            if(todaysPosition==-1){
                                todaysPosition=GetDataService.calenderDataList.size();
                            }
                        }
                    }
                    Log.d("Data", "readCalendarEventSearch: ====>" + managedCursor.getString(1) + " " + first_date+" "+todaysPosition);
                    // DTSTART and DTEND are read with getString, so they reach CalenderModel as
                    // decimal text of epoch milliseconds rather than as numbers.
                    CalenderModel event = new CalenderModel(managedCursor.getString(1), managedCursor.getString(2), managedCursor.getString(3),managedCursor.getString(4), managedCursor.getString(5));

                    GetDataService.calenderDataList.add(event);
                }
            }
            catch (NumberFormatException r) {
                r.printStackTrace();
            }
            managedCursor.moveToNext();
        }
        managedCursor.close();
        Constent.calendarload=true;
    }
    /**
     * Replaces GetDataService.contactList with everything ContactFetcher.fetchAll returns.
     * contactload stays false between the clear and the addAll, marking the list as incomplete
     * during that window.
     */
    private void getContacts() {
        Constent.contactload=false;
        ContactFetcher fetcher = new ContactFetcher(this);
        GetDataService.contactList.clear();
        GetDataService.contactList.addAll( fetcher.fetchAll());
        Constent.contactload=true;


    }
    /**
     * Scans only the top level of external storage and skips names beginning with a dot. The
     * model-building steps sit inside the isDirectory check, and a directory is kept only when
     * Utils.getOriginalFoldersDataCount for its path is above zero. Kept entries go to foldersList
     * with their paths in foldersListPath, then a Folders_event carries the list.
     */
    private void getFolders() {

        GetDataService.foldersList.clear();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File directory = new File(path);

        // listFiles returns null when the path is not a readable directory. In that case nothing
        // is added, but the event and folderload flag are still sent.
        File[] files = directory.listFiles();

        if (files != null) {
            for (File value : files) {
                if (!value.getName().startsWith(".")) {

                    InternalStorageFilesModel f = new InternalStorageFilesModel();
                    f.setFileName(value.getName());
                    f.setFilePath(value.getPath());
                    if (value.isDirectory()) {
                        f.setDir(true);

                    f.setSize(Utils.getFolderSize(value));
                    f.setLastModifiedDate(value.lastModified());
                    f.setCheckboxVisible(false);
                    f.setSelected(false);
                    // The MIME type comes from the text after the last dot in the path and can be
                    // null when MimeTypeMap does not know that extension.
                    f.setMineType(getMimeTypeFromFilePath(value.getPath()));
                    f.setFile(value);
                    if (value.isDirectory()) {
                        f.setDir(true);
                        // A directory with a count of zero is left out of both lists, so empty
                        // results never appear as folders.
                        int count =   Utils.getOriginalFoldersDataCount(value.getPath());
                        if(count>0){
                            Log.e("DKFGYshdfyhdch",value.getPath()+"::");
                            f.setFolderItemsSize(count);
                            GetDataService.foldersList.add(f);
                            GetDataService.foldersListPath.add(value.getPath());
                        }

                    } else {
                        f.setDir(false);
                        GetDataService.foldersList.add(f);
                        GetDataService.foldersListPath.add(value.getPath());
                    }
                    }


                }}}
        EventBus.getDefault().post(new Folders_event(GetDataService.foldersList));
        Log.e("KSHGVDHSFD","xnjsgdujszszz::zServiceFolders");
        Constent.folderload=true;



    }
    /**
     * Queries every row of the external MediaStore Files table and keeps rows whose path ends with
     * one of the listed extensions. Matches are added to GetDataService.documents in cursor order.
     */
    private void getDocuments() {
        GetDataService.documents.clear();
        String[] listOfFormats;

        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE};

        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, null, null, "LOWER(date_modified) DESC");

        if (null != cursor) {
            // Extensions are matched as literal suffixes of the full path and the match is
            // case-sensitive, so report.pdf matches but REPORT.PDF does not.
            listOfFormats = new String[]{".pdf", ".xml", ".html", ".asm", ".text/x-asm", ".def",
                    ".in", ".rc", ".list", ".pl", ".prop", ".properties", ".rc",
                    ".xls", ".xlsx", ".ppt", ".pptx",
                    ".doc", ".docx", ".msg", ".odt", ".pages", ".rtf", ".txt", ".wpd", ".wps"};
            if (cursor.moveToFirst()) {
                do {
                    String file_path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    String file_name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE));
                    String file_size = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    long modifiedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));

                    // Rows without a size or a path are skipped. This also keeps contains from
                    // receiving a null value.
                    if (file_size != null && file_path != null) {

                        if (contains(listOfFormats, file_path)) {
                            File file = new File(file_path);
                            // DATE_MODIFIED is stored in seconds, so it is multiplied by 1000 to
                            // get milliseconds; a stored 5 becomes 5000.
                            DocumentModel document = new DocumentModel(file_name, file_path, modifiedDate * 1000, file_size, false, id, file);
                            Log.e("GGGSKGHDJS", file_path + "::");

                            GetDataService.documents.add(document);
                        }
                    }

                } while (cursor.moveToNext());

                cursor.close();
            }
        }
        Log.e("KSHGVDHSFD","xnjsgdujszszz::zServiceDocuments");
        // The event and the docsload flag are sent even when the query returned null, so listeners
        // then receive an empty list.
        EventBus.getDefault().post(new Document_event(GetDataService.documents));
        Constent.docsload=true;

    }


    /**
     * Returns true at the first extension that value ends with, and false for an empty array.
     * value must be non-null, since endsWith is called on it.
     */
    boolean contains(final String[] mStrings, final String value) {
        for (final String str : mStrings) {
            if (value.endsWith(str))
                return true;
        }
        return false;
    }

    /**
     * Reads every audio row and builds four results: the flat audio list, tracks grouped by parent
     * folder path, the parent folder File for each path, and tracks grouped by artist. The three
     * maps are replaced with new LinkedHashMaps on each run rather than cleared, so code holding
     * an earlier map keeps its old contents.
     */
    private void getMusic() {
        GetDataService.audios.clear();
        String[] projection = {
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ARTIST};

        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Map for the audio  folder data
        GetDataService.bucketMusicFolderDataCollectionHashMap = new LinkedHashMap<>();
        // Map from folder path to the folder itself
        GetDataService.bucketMusicFolderFileDataCollectionHashMap = new LinkedHashMap<>();
        // ARTIST can be null. LinkedHashMap accepts a null key, so tracks without an artist share
        // one group.
        GetDataService.bucketMusicArtistDataCollectionHashMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {

            int file_path = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int file_duration = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int file_name = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int file_size = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            int albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);


            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String filePath = cursor.getString(file_path);
            String fileName = cursor.getString(file_name);
            String fileSize = cursor.getString(file_size);
            String duration = cursor.getString(file_duration);
            Long albumID = cursor.getLong(albumId);
            Bitmap bitmap = null;
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");
            // Album art is read from the albumart URI with the album id appended. When no picture
            // exists, the call throws, bitmap stays null, and the MusicModel is built without art.
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumID);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), albumArtUri);
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Seconds are turned into milliseconds to match the other models, so 5 becomes 5000.
            date = date * 1000;
            // A row with a null size is left out of the flat list and all three maps.
            if (fileSize != null) {
                File file = new File(filePath);
                MusicModel song = new MusicModel(filePath, fileName, fileSize, duration, bitmap, false, date, id, file);
                GetDataService.audios.add(song);
                ArrayList<MusicModel> helperArrayList;

                // For a track at /music/a/x.mp3 the key is /music/a, and the track is appended to
                // that folder's list. Putting an existing key again keeps its position in a
                // LinkedHashMap, so folders stay in the order of their first track.
                if (GetDataService.bucketMusicFolderDataCollectionHashMap.containsKey(file.getParent())) {

                    helperArrayList = GetDataService.bucketMusicFolderDataCollectionHashMap.get(file.getParent());

                    if (helperArrayList == null) {
                        helperArrayList = new ArrayList<>();
                    }

                } else {
                    helperArrayList = new ArrayList<>();
                }
                helperArrayList.add(song);
                GetDataService.bucketMusicFolderDataCollectionHashMap.put(file.getParent(), helperArrayList);
                // The same parent File is written for each track in a folder, so each path maps to
                // one directory object.
                GetDataService.bucketMusicFolderFileDataCollectionHashMap.put(file.getParent(), file.getParentFile());


                ArrayList<MusicModel> helperArrayList1;

                // Artist grouping follows the same fetch, append and put steps as the folder
                // grouping, keyed by the artist string as stored.
                if (GetDataService.bucketMusicArtistDataCollectionHashMap.containsKey(artist)) {

                    helperArrayList1 = GetDataService.bucketMusicArtistDataCollectionHashMap.get(artist);

                    if (helperArrayList1 == null) {
                        helperArrayList1 = new ArrayList<>();
                    }

                } else {
                    helperArrayList1 = new ArrayList<>();
                }
                helperArrayList1.add(song);
                GetDataService.bucketMusicArtistDataCollectionHashMap.put(artist, helperArrayList1);


            }

        }
        EventBus.getDefault().post(new Music_event(GetDataService.audios));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAudios");
        Constent.musicload = true;
    }
    /**
     * Collects videos, newest taken first, into GetDataService.videos and groups them by parent
     * folder path in bucketVideoDataCollectionHashMap. That map is replaced with a new one on each
     * run.
     */
    private void getVideos() {
        GetDataService.videos.clear();
        String[] projection;
        int pathColumn, nameColumn, sizeColumn, durationColumn;

        projection = new String[]{
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.VideoColumns.SIZE
        };
        GetDataService.bucketVideoDataCollectionHashMap = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
            // projection change that drops one of these names stops the loop.
            pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);


            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            date = date * 1000;
            String path = cursor.getString(pathColumn);
            String name = cursor.getString(nameColumn);
            String size = cursor.getString(sizeColumn);
            String duration = cursor.getString(durationColumn);
            // A null duration becomes the text 00:00. Durations that are present stay as the
            // provider's raw millisecond text.
            if (duration == null) {
                duration = "00:00";
            }
            // Rows with a null size are kept out of both the list and the folder map.
            if (size != null) {
                File file = new File(path);
                VideosModel video = new VideosModel(path, duration, name, size, false, date, id, file);
                GetDataService.videos.add(video);
                ArrayList<VideosModel> helperArrayList;

                // Grouping works as in getMusic: the existing list for the parent path is reused
                // and appended, and the folder keeps its first-seen position.
                if (GetDataService.bucketVideoDataCollectionHashMap.containsKey(file.getParent())) {
                    helperArrayList = GetDataService.bucketVideoDataCollectionHashMap.get(file.getParent());
                    if (helperArrayList == null) {
                        helperArrayList = new ArrayList<>();
                    }
                } else {
                    helperArrayList = new ArrayList<>();
                }
                helperArrayList.add(video);
                GetDataService.bucketVideoDataCollectionHashMap.put(file.getParent(), helperArrayList);
            }
        }
        EventBus.getDefault().post(new Videos_event(GetDataService.videos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceVideos");
        Constent.videoload = true;
    }
    /**
     * Works like getVideos for images: rows come newest taken first, each photo keeps its bucket
     * display name, and photos are grouped by parent folder path in
     * bucketImagesDataCollectionHashMap.
     */
    private void getImages()
    {
        GetDataService.photos.clear();

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID
                , MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.SIZE};
        GetDataService.bucketImagesDataCollectionHashMap = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int file_path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int file_date = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int file_size = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                int file_name = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                int id = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);

                String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String filePath = cursor.getString(file_path);



                // DATE_MODIFIED is in seconds, so it is scaled to milliseconds before it reaches
                // PhotosModel.
                Long lastmodified = cursor.getLong(file_date)*1000;

                String file_size_str = cursor.getString(file_size);
                // The size check decides inclusion; a row without a size is skipped before its
                // name and id are read.
                if (file_size_str != null) {
                    String file_name_str = cursor.getString(file_name);
                    long id_long = cursor.getLong(id);
                    File file = new File(filePath);
                    PhotosModel photo = new PhotosModel(filePath, bucket, lastmodified, file_size_str, false, file_name_str, id_long, file);
                    GetDataService.photos.add(photo);


                    ArrayList<PhotosModel> helperArrayList;

                    if (GetDataService.bucketImagesDataCollectionHashMap.containsKey(file.getParent())) {

                        helperArrayList = GetDataService.bucketImagesDataCollectionHashMap.get(file.getParent());

                        if (helperArrayList == null) {
                            helperArrayList = new ArrayList<>();
                        }

                    } else {
                        helperArrayList = new ArrayList<>();
                    }


                    helperArrayList.add(photo);
                    GetDataService.bucketImagesDataCollectionHashMap.put(file.getParent(), helperArrayList);
                }
            }
            cursor.close();
        }

        // The event and imageload flag are sent even when the query returned null, in which case
        // the photo list is empty.
        EventBus.getDefault().post(new Photos_event(GetDataService.photos));
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServicePHotoas");
        Constent.imageload = true;

    }
    /**
     * Lists installed packages that have a launcher entry, excluding this app, and splits them
     * into apkspopular and apks using popularAppPackages. The APK at publicSourceDir supplies both
     * the date (its last-modified time) and the size. Only apks is carried by the App_event;
     * apkspopular is filled in the static field alone.
     */
    private void getApkList() {
        GetDataService.apks.clear();
        GetDataService.apkspopular.clear();


        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);


            String packgeName = packageInfo.applicationInfo.packageName;
            Log.e("JHGSHASSSSSSS", packages.size() + "::" + packgeName);

            // Excluding this app's own package keeps it out of both lists. openable drops packages
            // with no launcher activity.
            if (!getPackageName().equals(packgeName) && openable(pm, packgeName)) {
                String name = packageInfo.applicationInfo.loadLabel(pm).toString();

                String sourceDir = packageInfo.applicationInfo.publicSourceDir;
                File file = new File(sourceDir);
                long date = file.lastModified();
                long size = 0;
                try {
                    size = file.length();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // File.length gives 0 when the file does not exist or cannot be read, so such apps
                // are left out of both lists.
                if (size != 0) {
                    AppModel apkAppModel = new AppModel(file, packgeName, name, size, false, date);

                    if (Arrays.asList(popularAppPackages).contains(packgeName)) {
                        GetDataService.apkspopular.add(apkAppModel);
                    } else {
                        GetDataService.apks.add(apkAppModel);
                    }
                }
            }
        }
        Log.e("JHGSHASSSSSSS", GetDataService.apks.size() + ":aaaa:");

        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zServiceAPPP");
        EventBus.getDefault().post(new App_event(GetDataService.apks));
        Constent.appload = true;



    }

    /**
     * Treats an app as a user app when neither the system flag nor the updated-system flag is set.
     * For example, flags containing FLAG_SYSTEM make the masked value non-zero and the result
     * false.
     */
    boolean isUserApp(ApplicationInfo ai) {
        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (ai.flags & mask) == 0;
    }

    /**
     * True only when the package manager returns a launch intent, which means the package declares
     * an activity that can be started from the launcher.
     */
    public static boolean openable(PackageManager pm, String packgeName) {
        Intent launchIntent = pm.getLaunchIntentForPackage(packgeName);
        if (launchIntent == null) {
            return false;
        }
        return true;
    }

    /**
     * For /sdcard/a/report.pdf the extension is pdf, which MimeTypeMap maps to its registered
     * type.
     */
    public static String getMimeTypeFromFilePath(final String path) {
        String filename = path;
        String ext = getFilenameExtension(filename);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                ext);

        return mimeType; // null when mimeType not found
    }

    /**
     * Takes everything after the last dot. With no dot, lastIndexOf gives -1, so substring(0)
     * returns the whole input. The last dot can also sit in a folder name: /a/b.c/file gives
     * c/file.
     */
    public static String getFilenameExtension(String filename) {
        int startIndex = filename.lastIndexOf(".");
        return filename.substring(startIndex + 1);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }




    /**
     * Clients bound in the same process cast the IBinder to MyBinder and call getService to use
     * this instance directly.
     */
    public class MyBinder extends Binder {
        private GetDataService1 service = GetDataService1.this;

        public GetDataService1 getService() {
            return service;
        }
    }


    /**
     * Service.onStartCommand calls this older callback by default, so it runs on each start
     * request and here only defers to the base class.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

}
