/*
 * Static helpers for a file-sharing app: they resolve file paths to MediaStore content URIs,
 * decode downscaled bitmaps, classify files by MIME type or extension, format sizes and durations,
 * and track which folders and files the user has selected. Selection state lives in shared static
 * maps: Constent.selectedFoldersData1 maps a parent folder path to the child paths selected in it,
 * and GetDataService.foldersSizeHashmap caches each folder's visible entries and total size.
 * addParentFolderData and removeParentFolderData update the selection map as items are checked or
 * unchecked, and carry the change up to ancestor folders. calculateAndUpdateSelectionData then
 * reduces the map to Constent.finalListSelected, works out the item count and byte total, and
 * posts a Selected_Item_event. saveparentFolderDataSize fills the folder cache on a background
 * thread so later counts and sizes can be read from it.
 */
package com.data.sharing.copymydata.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.Contacts;
import com.data.sharing.copymydata.ui.model.FolderDetailsModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Selected_Item_event;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class Utils {

    /**
     * Returns true when the contacts provider's phone lookup finds at least one row for the
     * number. The lookup is by phone number, so differently formatted numbers can still match.
     */
    public static boolean contactExists(Context context, String number) {

        // The number is URI-encoded because it is appended as a path segment and may contain
        // characters such as '+' or '#'.
        Uri lookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] mPhoneNumberProjection = {
                ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor cur = context.getContentResolver().query(
                lookupUri, mPhoneNumberProjection, null, null, null);
        try {
            // Only whether a first row exists matters; the projected columns are never read.
            if (cur.moveToFirst()) {
                return true;
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }


    /**
     * Returns the text after the last '.' in the whole path, or null when there is no '.'. For
     * "/sdcard/song.mp3" this gives "mp3".
     */
    public static String getFileExtension(String path) {

        int lastPeriod = path.lastIndexOf(".");
        Log.e("JHDGADFAGHSFHGA", lastPeriod + "::");
        if (lastPeriod != -1) {
            // substring keeps the dot and replace then strips every '.', so "x.tar" becomes "tar".
            String ext = path.substring(lastPeriod);
            return ext.replace(".", "");
        }
        return null;
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns all the bytes it read. The caller
     * keeps ownership of the stream and must close it.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            // Only the first len bytes are written, because the final read may fill only part of
            // the buffer.
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }


    /**
     * Finds the MediaStore image row whose DATA column equals the path, taking the newest by
     * date_added when there are duplicates, and returns that row's content URI. If no row exists,
     * it inserts one holding only the path and returns the URI that insert returns.
     */
    public static Uri getImageUriFromFile(String imagePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.getContentUri("external"),
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ?",
                new String[]{imagePath}, "date_added desc");

        cursor.moveToFirst();
        // moveToFirst on an empty cursor leaves it after the last row, so this branch means the
        // path is not indexed yet.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            return contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), values);
        } else {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Builds the same form of URI as ContentUris.withAppendedId: the external images
            // collection followed by the row id.
            Uri uri = MediaStore.Images.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();
            return uri;
        }
    }

    /**
     * Works like getImageUriFromFile but uses the generic Files collection, so it can resolve any
     * indexed file type, not only images.
     */
    public static Uri getDocuUriFromFile(String imagePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + " = ?",
                new String[]{imagePath}, "date_added desc");

        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.DATA, imagePath);
            return contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
        } else {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();
            return uri;
        }
    }

    /**
     * Works like getImageUriFromFile but searches and inserts into the external Video collection.
     */
    public static Uri getVideoUriFromFile(String imagePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.getContentUri("external"),
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + " = ?",
                new String[]{imagePath}, "date_added desc");

        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, imagePath);
            return contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), values);
        } else {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(imageId)).build();
            cursor.close();
            return uri;
        }
    }

    public static Uri getArtUriFromMusicFile(Context context, File file) {

        Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.ALBUM_ID};
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1"
                + " AND " + MediaStore.Audio.Media.DATA + " = ?";
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        Uri albumArtUri;
        Cursor cur = cr.query(uri, projection, selection, new String[]{file.getAbsolutePath()}, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            Long albumId = cur
                    .getLong(cur
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            albumArtUri = ContentUris.withAppendedId(artworkUri, albumId);
            cur.close();
        } else {
            albumArtUri = Uri.EMPTY;
        }
        if (cur != null)
            cur.close();
        return albumArtUri;
    }

    /**
     * Decodes the image at the path, scaled down toward 1080x768. Any exception, including a
     * missing file, is printed and gives null.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            final int width = 1080;
            final int height = 768;
            bitmap = decodeSampledBitmap(new File(path), width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the file in two passes. The first pass reads only the header to get the dimensions.
     * The second decodes pixels at the sample size those dimensions call for, so a large photo is
     * never fully loaded into memory.
     */
    public static Bitmap decodeSampledBitmap(File pathName,
                                             int reqWidth,
                                             int reqHeight)
            throws FileNotFoundException {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled in, and calculateInSampleSize needs them.
        BitmapFactory.decodeStream(new FileInputStream(pathName), null, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeStream(new FileInputStream(pathName), null, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. For example, a 4000x3000 image with a 1080x768 request has halves 2000 and 1500; the
     * sample size 1 passes and becomes 2, then 1500/2 = 750 < 768 stops the loop, so it returns 2
     * and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the requested bounds in both directions keeps a sample size of
        // 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // The test uses half the dimensions, so the result never shrinks the image below the
            // request on either side.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    public static String getMimeType(Context context, Uri uri) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Returns the installed application's icon. If no package has that name, it falls back to the
     * app's bundled apk drawable, so the result is never an empty slot in the list.
     */
    public static Drawable parsePackageIcon(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getResources().getDrawable(R.drawable.apk);
    }


    /**
     * Formats a byte count with two decimals in KB, MB or GB, using 1024 as the step. Values under
     * 1 MB are always shown in KB, so 1536 gives "1.50 KB" and 500 gives "0.49 KB". Counts of 1 TB
     * or more give an empty string.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTb = sizeGb * sizeKb;


        if (size < sizeMb) {
            // size is promoted to float for the division; above 2^24 bytes this loses precision in
            // the last digits, which the two-decimal format hides.
            return df.format(size / sizeKb) + " KB";
        } else if (size < sizeGb) {
            return df.format(size / sizeMb) + " MB";
        } else if (size < sizeTb) {
            return df.format(size / sizeGb) + " GB";
        }

        return "";
    }

    /**
     * Formats a duration as H:MM:SS when it is at least an hour and MM:SS otherwise. For example,
     * 3,725,000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour, so "1:02:05";
     * 65,000 ms gives "01:05".
     */
    public static String formateMilliSeccond(int milliseconds) {

        // Convert total duration into time
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / (1000 * 60)) % 60;
        int hours = (milliseconds / (1000 * 60 * 60));


        StringBuilder mFormatBuilder = new StringBuilder();
        // The default locale decides the digits used, so output can use non-ASCII numerals on some
        // devices.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }


    }

    /**
     * Maps a received file's path to an integer category. Paths ending in ".vcf" give 4 with no
     * MIME lookup. JPEG, PNG and WebP give 1; MP4 and Matroska give 3; MPEG, AAC and OGG audio,
     * and also video/3gpp, give 2; APK gives 0; any other known MIME type gives 4. A path whose
     * extension has no MIME type gives -1.
     */
    public static int checkIncomingFileType(Receive_Insert_Refresh_History_event receive_insert_refresh_history_event) {

        String path = receive_insert_refresh_history_event.getReceiveHistoryModel().getPath();


        // The .vcf check runs first and is case-sensitive, so "CONTACT.VCF" falls through to the
        // MIME lookup.
        if (path != null && path.endsWith(".vcf")) {
            return 4;

        } else {
            String mType = getMimeTypeFromFilePath(path);

            if (mType != null) {

                if (mType.equalsIgnoreCase("image/jpeg") || mType.equalsIgnoreCase("image/png") || mType.equalsIgnoreCase("image/webp") || mType.equalsIgnoreCase("image/jpg")) {
                    return 1;

                } else if (mType.equalsIgnoreCase("video/mp4") || mType.equalsIgnoreCase("video/x-matroska") || mType.equalsIgnoreCase("video/mkv")) {
                    return 3;


                } else if (mType.equalsIgnoreCase("audio/mpeg") || mType.equalsIgnoreCase("audio/aac") || mType.equalsIgnoreCase("audio/ogg")|| mType.equalsIgnoreCase("video/3gpp")) {
                    return 2;

                } else if (mType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    return 0;

                } else {
                    return 4;
                }

            }
        }

        return -1;
    }

    /**
     * Looks up the MIME type for the text after the last '.', and returns null when MimeTypeMap
     * has no match.
     */
    public static String getMimeTypeFromFilePath(String path) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = getFilenameExtension(path);
        String type = mime.getMimeTypeFromExtension(ext);
        if (type == null) {
            return null;
        }
        return type;
    }

    /**
     * Returns everything after the last '.'. When there is no '.', lastIndexOf gives -1, so the
     * whole path is returned, unlike getFileExtension, which returns null in that case.
     */
    public static String getFilenameExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    /**
     * Frees a retriever's native resources once its art has been read; a failure is only logged.
     */
    public static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up the lengths of all regular files under the folder, recursing into subfolders. A null
     * argument, a plain file or an unreadable directory (listFiles returns null) contributes 0.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f != null && f.listFiles() != null) {
            for (File file : f.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else
                    size += getFolderSize(file);
            }
        }
        return size;
    }

    /**
     * Gives each file a display category: "Directory", "Music", "Application", "Image", "Video" or
     * "Document". Any file that matches no rule keeps the initial "Image" value. When there is no
     * MIME type, only the document-extension list is checked.
     */
    public static String getDataType(File file, Context context) {

        String dataType = "Image";

        // Extensions that count as documents; the contains check on it is case-sensitive, so "PDF"
        // does not match.
        String docExtensions[] = new String[]{
                "pdf",
                "doc",
                "docx",
                "xlsx",
                "xls",
                "xlc",
                "xld",
                "ppt",
                "pptx",
                "ppsx",
                "pptm",
                "txt",
                "tex",
                "text",
                "pptm",
                "xml",
                "html",
                "htm",
                "conf",
                "json",
                "apk",
                "jar",
                "vcf",
                "ics"};



        if (file.isDirectory()) {
            dataType = "Directory";
        } else {
            final String mimeType = getMimeType(context, Uri.fromFile(file));
            final String fileExtenstion = getFileExtension(file.getPath());
            if(mimeType != null) {
                // The checks run in order and the first match wins, so an audio MIME type is
                // "Music" even if its extension is also in the document list.
                if (mimeType.startsWith("audio/")) {
                    dataType = "Music";
                }
                else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    dataType = "Application";
                }
                else if (mimeType.startsWith("image/") || fileExtenstion.equalsIgnoreCase("image/jpeg") || fileExtenstion.equalsIgnoreCase("image/png") || fileExtenstion.equalsIgnoreCase("image/webp") || fileExtenstion.equalsIgnoreCase("image/jpg")) {
                    dataType = "Image";
                }
                else if (mimeType.startsWith("video/mp4")|| mimeType.equalsIgnoreCase("video/x-matroska") || mimeType.equalsIgnoreCase("video/mkv")) {
                    dataType = "Video";
                }
                else if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz") || mimeType.equalsIgnoreCase("application/rar") ||( fileExtenstion != null && Arrays.asList(docExtensions).contains(fileExtenstion))) {
                    dataType = "Document";
                }
            }else {
                 if (fileExtenstion != null && Arrays.asList(docExtensions).contains(fileExtenstion)) {
                    dataType = "Document";
                }
            }
        }

        return dataType;

    }


    /**
     * Counts a folder's visible entries. It uses the cached listing in foldersSizeHashmap when
     * there is one; otherwise it lists the folder and skips names starting with '.'. An unreadable
     * or missing folder counts as 0. The cached listings built by getOriginalFoldersDataCount2
     * skip the same dot-names, so both paths count alike.
     */
    public static int getOriginalFoldersDataCount(String path) {

        if (GetDataService.foldersSizeHashmap.containsKey(path)) {
            return GetDataService.foldersSizeHashmap.get(path).getFilesList().size();
        } else {
            List<File> fileNamesList = new ArrayList<File>();
            File[] folderList = new File(path).listFiles();
            if (folderList != null) {
                for (File file : folderList) {

                    if (!file.getName().startsWith(".")) {
                        fileNamesList.add(file);
                    }
                }

                return fileNamesList.size();
            }
            return fileNamesList.size();
        }
    }

    /**
     * Builds a folder model of the non-hidden children, as File objects and as absolute paths. The
     * size is -1, which countselectedDataSize treats as not cached and walks the tree instead.
     */
    public static FolderDetailsModel getOriginalFoldersDataCount1(File file) {

        ArrayList<File> mainFileNamesList = new ArrayList<File>();
        ArrayList<String> mainIntegerList = new ArrayList<String>();

        File[] folderList = file.listFiles();
        if (folderList != null) {
            for (File main_file : folderList) {
                if (!main_file.getName().startsWith(".")) {
                    mainFileNamesList.add(main_file);
                    mainIntegerList.add(main_file.getAbsolutePath());
                }
            }
        }

        return new FolderDetailsModel(-1L, mainIntegerList, mainFileNamesList);
    }

    /**
     * Same listing as getOriginalFoldersDataCount1, but it also measures the whole directory tree
     * with commons-io sizeOfDirectory, which can be slow on large trees.
     */
    public static FolderDetailsModel getOriginalFoldersDataCount2(File file) {

        ArrayList<File> mainFileNamesList = new ArrayList<File>();
        ArrayList<String> mainIntegerList = new ArrayList<String>();

        File[] folderList = file.listFiles();
        long size = org.apache.commons.io.FileUtils.sizeOfDirectory(file);
        if (folderList != null) {
            for (File main_file : folderList) {
                if (!main_file.getName().startsWith(".")) {
                    mainFileNamesList.add(main_file);
                    mainIntegerList.add(main_file.getAbsolutePath());
                }
            }
        }
        return new FolderDetailsModel(size, mainIntegerList, mainFileNamesList);
    }


    /**
     * Computes and caches a folder's listing and size on a new thread when the path is not already
     * cached.
     */
    public static void saveparentFolderDataSize(File file2) {


        new Thread(new Runnable() {
            @Override
            public void run() {

                if (file2 != null && !GetDataService.foldersSizeHashmap.containsKey(file2.getAbsolutePath())) {
                    // A placeholder is stored before the slow walk so calls made while it runs see
                    // the key and do not start another computation for the same path. Until the
                    // walk ends, readers of the map get the placeholder.
                    GetDataService.foldersSizeHashmap.put(file2.getAbsolutePath(), new FolderDetailsModel());
                    FolderDetailsModel folderDetailsModel = getOriginalFoldersDataCount2(file2);
                    GetDataService.foldersSizeHashmap.put(file2.getAbsolutePath(), folderDetailsModel);
                }
            }
        }).start();
    }

    /**
     * File form of getOriginalFoldersDataCount(String), keyed by the absolute path.
     */
    public static int getOriginalFoldersDataCount(File file) {

        if (GetDataService.foldersSizeHashmap.containsKey(file.getAbsolutePath())) {
            return GetDataService.foldersSizeHashmap.get(file.getAbsolutePath()).getFilesList().size();
        } else {
            List<File> fileNamesList = new ArrayList<File>();
            File[] folderList = file.listFiles();
            if (folderList != null) {
                for (File file1 : folderList) {

                    if (!file1.getName().startsWith(".")) {
                        fileNamesList.add(file1);
                    }
                }
                return fileNamesList.size();

            }
            return fileNamesList.size();
        }

    }

    /**
     * Records the path as selected under its parent's entry in selectedFoldersData1; a duplicate
     * is not added again. When the parent's list then holds as many entries as the parent has
     * visible children, the parent counts as fully selected and is added to the grandparent's list
     * by recursion. Example: if /a has visible files x and y, selecting x leaves the list at 1 of
     * 2, and selecting y reaches 2 of 2, so /a is added to the list for /.
     */
    public static void addParentFolderData(String path) {

        File file = new File(path);
        ArrayList<String> list = new ArrayList();
        if (Constent.selectedFoldersData1.containsKey(file.getParent()))
            list = Constent.selectedFoldersData1.get(file.getParent());

        if (!list.contains(path))
            list.add(path);

        // The put is needed when the list was newly created; for an existing entry it stores the
        // same list again.
        Constent.selectedFoldersData1.put(file.getParent(), list);
        int orignalCount = getOriginalFoldersDataCount(file.getParent());
        // The completeness test uses a count, so it relies on the list holding only visible direct
        // children of that parent.
        if (list.size() == orignalCount)
            addParentFolderData(file.getParent());
    }


    /**
     * File form of addParentFolderData(String); it keys by getParent and compares against the
     * parent File's count.
     */
    public static void addParentFolderData(File file) {

        ArrayList<String> list = new ArrayList();
        if (Constent.selectedFoldersData1.containsKey(file.getParent()))
            list = Constent.selectedFoldersData1.get(file.getParent());

        if (!list.contains(file.getAbsolutePath()))
            list.add(file.getAbsolutePath());


        Constent.selectedFoldersData1.put(file.getParent(), list);
        int orignalCount = getOriginalFoldersDataCount(file.getParentFile());
        if (list.size() == orignalCount)
            addParentFolderData(file.getParentFile());
    }


    /**
     * Removes the path from its parent's selected list and drops the parent's entry once it is
     * empty. If the grandparent's list still holds the parent, the parent is no longer fully
     * selected, so it is removed from there too by recursion, all the way up.
     */
    public static void removeParentFolderData(String path) {

        File file = new File(path);
        ArrayList<String> list = new ArrayList();
        if (Constent.selectedFoldersData1.containsKey(file.getParent()))
            list = Constent.selectedFoldersData1.get(file.getParent());

        // If the parent had no entry, this removes from a fresh empty list.
        list.remove(path);

        if (list.size() <= 0) {
            Constent.selectedFoldersData1.remove(file.getParent());
        }
        // the parent is no longer whole, so it leaves the grandparent's list too
        ArrayList<String> grandList = new ArrayList();
        File grandParent = new File(file.getParent());
        if (Constent.selectedFoldersData1.containsKey(grandParent.getParent()))
            grandList = Constent.selectedFoldersData1.get(grandParent.getParent());
        if (grandList.contains(file.getParent()))
            removeParentFolderData(file.getParent());
    }

    /**
     * File form of removeParentFolderData(String), with the same upward removal.
     */
    public static void removeParentFolderData(File file) {

        ArrayList<String> list = new ArrayList();
        if (Constent.selectedFoldersData1.containsKey(file.getParent()))
            list = Constent.selectedFoldersData1.get(file.getParent());

        list.remove(file.getAbsolutePath());

        if (list.size() <= 0) {
            Constent.selectedFoldersData1.remove(file.getParent());
        }
        ArrayList<String> grandList = new ArrayList();
        File grandParent = new File(file.getParent());
        if (Constent.selectedFoldersData1.containsKey(grandParent.getParent()))
            grandList = Constent.selectedFoldersData1.get(grandParent.getParent());
        if (grandList.contains(file.getParent()))
            removeParentFolderData(file.getParentFile());
    }

    /**
     * Counts contacts marked selected in the shared contact list.
     */
    public static int getselectedContactsSize() {
        int selected = 0;

        for (final Contacts contacts : GetDataService.contactList) {

            if (contacts.isSelected()) {
                selected++;
            }

        }

        return selected;
    }

    /**
     * The calendar list can hold objects that are not CalenderModel entries; only CalenderModel
     * entries are counted.
     */
    public static int getselectedCalendarsSize() {
        int selected = 0;

        for (final Object object1 : GetDataService.calenderDataList) {
            if (object1 instanceof CalenderModel) {
                if (((CalenderModel) object1).isSelected()) {
                    selected++;
                }
            }


        }

        return selected;
    }

    /**
     * Clears the selected flag on every contact and calendar entry. Each list is touched only when
     * its load flag in Constent is set.
     */
    public static void deselectAllContacts() {
        if (Constent.contactload) {
            for (final Contacts contacts : GetDataService.contactList) {
                contacts.setSelected(false);
            }
        }

        if (Constent.calendarload) {
            for (final Object object1 : GetDataService.calenderDataList) {
                if (object1 instanceof CalenderModel) {
                    if (((CalenderModel) object1).isSelected()) {
                        ((CalenderModel) object1).setSelected(false);
                    }
                }


            }
        }


    }




    /**
     * Reduces the folder selection map to the final list of paths to send. Folders whose visible
     * children are all selected are sent whole, and from other folders only their selected plain
     * files are taken. It works on a copy of the map, so Constent.selectedFoldersData1 itself is
     * not changed. It then updates the shared item count and byte total and posts them on the
     * EventBus.
     */
    public static void calculateAndUpdateSelectionData() {

        HashMap<String, List<String>> mainSelectionMap = new HashMap<>();
        mainSelectionMap.putAll(Constent.selectedFoldersData1);


        List<String> folderList = new ArrayList<>();

        for (final String key : mainSelectionMap.keySet()) {
            folderList.add(key);
            Log.e("SGHDFS", key + "::");
        }

        ArrayList<String> verifyList = new ArrayList<>();

        // verifyList collects every folder whose selected-child count equals its visible-entry
        // count, that is, fully selected folders.
        for (final String key : folderList) {
            List<String> filesList = mainSelectionMap.get(key);
            int originalDataCount = getOriginalFoldersDataCount(key);
            if (originalDataCount == filesList.size()) {
                if (!verifyList.contains(key)) {
                    verifyList.add(key);
                }

            }

        }

        ArrayList<String> removeList = new ArrayList<>();

        // A fully selected folder nested inside another fully selected one is covered by its
        // ancestor, so it is marked for removal to avoid sending its contents twice.
        for (int i = 0; i < verifyList.size(); i++) {
            final String key = verifyList.get(i);
            for (int j = 0; j < verifyList.size(); j++) {
                final String key1 = verifyList.get(j);

                // The containment test checks that key starts with key1 followed by a separator,
                // so sibling names that only share a prefix are not treated as nested.
                if (!key.equalsIgnoreCase(key1)) {
                    if (key.startsWith(key1 + File.separator)) {
                        removeList.add(key);
                    }
                }


            }

        }
        // Dropping the nested entries from the map also stops their children from being collected
        // as loose files below.
        for (int i = 0; i < removeList.size(); i++) {
            verifyList.remove(removeList.get(i));
            if (mainSelectionMap.containsKey(removeList.get(i))) {
                mainSelectionMap.remove(removeList.get(i));
            }
        }


        folderList.clear();
        for (final String key : mainSelectionMap.keySet()) {
            folderList.add(key);
        }
        List<String> finalFolderList = new ArrayList<>();

        // The remaining fully selected folders go into the result as whole folders, and their
        // entries are removed so only partial selections are left.
        for (final String key : folderList) {
            List<String> filesList = mainSelectionMap.get(key);
            int originalDataCount = getOriginalFoldersDataCount(key);
            if (originalDataCount == filesList.size()) {
                finalFolderList.add(key);
                if (mainSelectionMap.containsKey(key)) {
                    mainSelectionMap.remove(key);
                }
            }

        }

        folderList.clear();
        for (final String key : mainSelectionMap.keySet()) {
            folderList.add(key);
        }


        List<String> finalFilesList = new ArrayList<>();

        for (final String key : folderList) {
            List<String> filesList = mainSelectionMap.get(key);

            // Directories inside a partial selection are skipped, so a partly selected subfolder
            // adds only the plain files recorded under its own entry.
            for (int i = 0; i < filesList.size(); i++) {
                File file = new File(filesList.get(i));
                if (!file.isDirectory()) {
                    finalFilesList.add(file.getAbsolutePath());
                }
            }


        }


        // Folders come first in the shared list, then loose files.
        Constent.finalListSelected.clear();
        Constent.finalListSelected.addAll(finalFolderList);
        Constent.finalListSelected.addAll(finalFilesList);


        Constent.selecteditem = Constent.finalListSelected.size();
        // The total covers only the paths in finalListSelected; the extra files are added below.
        Constent.totalSize =  Utils.countselectedDataSize(Constent.finalListSelected);
        // The contacts and calendar files written by their own screens count as one item each.
        if (Constent.filevcf != null && getselectedContactsSize() > 0) {
            Constent.selecteditem++;
            Constent.totalSize += Constent.filevcf.length();
        }
        if (Constent.fileics != null && getselectedCalendarsSize() > 0) {
            Constent.selecteditem++;
            Constent.totalSize += Constent.fileics.length();
        }

        // Subscribers get the item count; the second argument is always 0 here.
        EventBus.getDefault().post(new Selected_Item_event(Constent.selecteditem, 0L));


    }




    /**
     * A directory's size comes from the cache when it is known there (not -1). Otherwise the whole
     * tree is walked.
     * Plain files give their length, and missing files give 0.
     */
    public static long countselectedDataSize(List<String> paths) {

        long size = 0;
        for (String str : paths) {
           File file = new File(str);
           if(file.isDirectory()){
               // A cached size of -1 comes from getOriginalFoldersDataCount1 or a placeholder that
               // has no size yet, so the tree is walked instead.
               if (GetDataService.foldersSizeHashmap.containsKey(str) && GetDataService.foldersSizeHashmap.get(str).getSize() != -1) {

                   size += GetDataService.foldersSizeHashmap.get(str).getSize();


               } else {
                   size += Utils.getFolderSize(file);
               }



           }else{
               // File.length() returns 0 for a missing path, so deleted selections add nothing.
               size += file.length();
           }
        }

        return size;

    }

}
