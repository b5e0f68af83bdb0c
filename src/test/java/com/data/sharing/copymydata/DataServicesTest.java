package com.data.sharing.copymydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.data.sharing.copymydata.ui.PermissionActivity;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.App_event;
import com.data.sharing.copymydata.ui.model.CalenderModel;
import com.data.sharing.copymydata.ui.model.Contacts;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The three data services, started as the permission screen starts them, read the phone's apps,
 * media, documents, folders, contacts and calendar into the lists the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServicesTest {

    /** The events the services post, by type. */
    public static class Events {
        final Map<Class<?>, Object> posted = new ConcurrentHashMap<>();

        @Subscribe
        public void on(App_event event) {
            posted.put(App_event.class, event.getApks());
        }

        @Subscribe
        public void on(Photos_event event) {
            posted.put(Photos_event.class, event.getPhotos());
        }

        @Subscribe
        public void on(Videos_event event) {
            posted.put(Videos_event.class, event.getVideos());
        }

        @Subscribe
        public void on(Music_event event) {
            posted.put(Music_event.class, event.getMusic());
        }

        @Subscribe
        public void on(Document_event event) {
            posted.put(Document_event.class, event.getDocument());
        }

        @Subscribe
        public void on(Folders_event event) {
            posted.put(Folders_event.class, event.getFoldersList());
        }
    }

    private final Events events = new Events();
    private File storage;

    @Before
    public void setUp() {
        TestHost.resetApp();
        EventBus.getDefault().register(events);
        TestHost.grantAll();
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void servicesReadThePhonesData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostProvider media = Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
        String photo1 = file("DCIM/Camera/IMG_1.jpg", 2048);
        String photo2 = file("DCIM/Camera/IMG_2.jpg", 3000);
        String shot = file("Pictures/Screenshots/shot.png", 1500);
        media.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo1, "_display_name", "IMG_1.jpg", "_id", 11L, "bucket_display_name", "Camera", "date_modified", 1700000200L, "_size", "2048");
        media.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo2, "_display_name", "IMG_2.jpg", "_id", 12L, "bucket_display_name", "Camera", "date_modified", 1700000100L, "_size", "3000");
        media.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", shot, "_display_name", "shot.png", "_id", 13L, "bucket_display_name", "Screenshots", "date_modified", 1700000000L, "_size", "1500");
        String clip = file("Movies/clip.mp4", 5000);
        String clip2 = file("Movies/clip2.mp4", 4000);
        media.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", clip, "_display_name", "clip.mp4", "_id", 21L, "date_modified", 1700000300L, "bucket_display_name", "Movies", "duration", "61000", "_size", "5000");
        media.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", clip2, "_display_name", "clip2.mp4", "_id", 22L, "date_modified", 1700000250L, "bucket_display_name", "Movies", "duration", null, "_size", "4000");
        String song = file("Music/song.mp3", 3500);
        media.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", 31L, "_size", "3500", "album", "Album", "date_modified", 1700000400L, "album_id", 5L, "_data", song, "_display_name", "song.mp3", "duration", "180000", "artist", "Band");
        String report = file("Documents/report.pdf", 700);
        String notes = file("Documents/notes.txt", 300);
        Uri files = MediaStore.Files.getContentUri("external");
        media.put(files, "_data", report, "_id", 41L, "title", "report", "date_modified", 1700000500L, "_size", "700");
        media.put(files, "_data", photo1, "_id", 11L, "title", "IMG_1", "date_modified", 1700000200L, "_size", "2048");
        media.put(files, "_data", notes, "_id", 42L, "title", "notes", "date_modified", 1700000450L, "_size", "300");
        new File(storage, "Empty").mkdirs();
        file(".hidden/secret.txt", 10);

        HostProvider contacts = Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
        contacts.put(ContactsContract.Contacts.CONTENT_URI, "_id", "1", "display_name", "Ann", "lookup", "ann-key", "starred", 0, "photo_uri", null);
        contacts.put(ContactsContract.Contacts.CONTENT_URI, "_id", "2", "display_name", "Bob", "lookup", "bob-key", "starred", 1, "photo_uri", null);
        contacts.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "data1", "555-123 4567", "data2", 2, "contact_id", "1");
        contacts.put(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "data1", "bob@example.com", "data2", 1, "contact_id", "2");

        HostProvider calendar = Robolectric.setupContentProvider(HostProvider.class, CalendarContract.AUTHORITY);
        long day1 = at(2024, Calendar.MARCH, 5, 9);
        long day1Later = at(2024, Calendar.MARCH, 5, 15);
        long day2 = at(2024, Calendar.MARCH, 6, 10);
        event(calendar, "Dentist", day1, "me@example.com");
        event(calendar, "Call", day1Later, "me@example.com");
        event(calendar, "Team day", day2, "other@example.com");
        event(calendar, "Trip", day2, "me@example.com");

        File apkDir = new File(app.getFilesDir().getParentFile(), "apks");
        installApp("com.google.android.apps.maps", "Maps", apkDir, true);
        installApp("org.example.notes", "Notes", apkDir, true);
        installApp("org.example.sync", "Sync", apkDir, false);

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // the analytics library starts its own services too
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                started.add(intent.getComponent().getShortClassName());
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
        }
        assertEquals(Arrays.asList(".GetDataService2", ".GetDataService", ".GetDataService1"), started);
        TestHost.waitFor("every list", 10000, () -> Constent.appload && Constent.imageload && Constent.videoload && Constent.musicload
                && Constent.docsload && Constent.folderload && Constent.contactload && Constent.calendarload);

        List<String> apps = new ArrayList<>();
        for (AppModel model : GetDataService.apkspopular) {
            apps.add("popular " + model.getName() + " " + model.getPackagename() + " " + model.getSize() + " " + model.getLastModifiedDate() + " " + model.getFile().getName());
        }
        for (AppModel model : GetDataService.apks) {
            apps.add(model.getName() + " " + model.getPackagename() + " " + model.getSize() + " " + model.getLastModifiedDate() + " " + model.getFile().getName());
        }
        File maps = new File(apkDir, "com.google.android.apps.maps.apk");
        File notesApk = new File(apkDir, "org.example.notes.apk");
        assertEquals(Arrays.asList("popular Maps com.google.android.apps.maps " + maps.length() + " " + maps.lastModified() + " " + maps.getName(),
                "Notes org.example.notes " + notesApk.length() + " " + notesApk.lastModified() + " " + notesApk.getName()), apps);

        List<String> photos = new ArrayList<>();
        for (PhotosModel model : GetDataService.photos) {
            photos.add(model.getDisplayName() + " " + model.getSize() + " " + model.getLastmodified() + " " + model.getUri() + " " + model.getFile().exists());
        }
        assertEquals(Arrays.asList("IMG_1.jpg 2048 1700000200000 " + photo1 + " true", "IMG_2.jpg 3000 1700000100000 " + photo2 + " true",
                "shot.png 1500 1700000000000 " + shot + " true"), photos);
        assertEquals(Arrays.asList(new File(photo1).getParent(), new File(shot).getParent()), new ArrayList<>(GetDataService.bucketImagesDataCollectionHashMap.keySet()));

        List<String> videos = new ArrayList<>();
        for (VideosModel model : GetDataService.videos) {
            videos.add(model.getName() + " " + model.getSize() + " " + model.getLastmodifiedDate() + " " + model.getDuration() + " " + model.getUri());
        }
        assertEquals(Arrays.asList("clip.mp4 5000 1700000300000 61000 " + clip, "clip2.mp4 4000 1700000250000 00:00 " + clip2), videos);
        assertEquals(Arrays.asList(new File(clip).getParent()), new ArrayList<>(GetDataService.bucketVideoDataCollectionHashMap.keySet()));

        assertEquals(1, GetDataService.audios.size());
        MusicModel music = GetDataService.audios.get(0);
        assertEquals("song.mp3 3500 1700000400000 180000 " + song, music.getName() + " " + music.getSize() + " " + music.getDateModified() + " " + music.getDuration() + " " + music.getUri());
        assertEquals(Arrays.asList("Band"), new ArrayList<>(GetDataService.bucketMusicArtistDataCollectionHashMap.keySet()));
        assertEquals(Arrays.asList(new File(song).getParent()), new ArrayList<>(GetDataService.bucketMusicFolderDataCollectionHashMap.keySet()));

        List<String> documents = new ArrayList<>();
        for (DocumentModel model : GetDataService.documents) {
            documents.add(model.getName() + " " + model.getSize() + " " + model.getDate() + " " + model.getUri());
        }
        assertEquals(Arrays.asList("report 700 1700000500000 " + report, "notes 300 1700000450000 " + notes), documents);

        TreeSet<String> folders = new TreeSet<>();
        for (InternalStorageFilesModel model : GetDataService.foldersList) {
            folders.add(model.getFileName() + " " + model.getFolderItemsSize() + " " + model.getSize() + " " + model.getFilePath().equals(new File(storage, model.getFileName()).getPath()));
        }
        assertEquals(new TreeSet<>(Arrays.asList("DCIM 1 -1 true", "Documents 2 -1 true", "Movies 2 -1 true", "Music 1 -1 true", "Pictures 1 -1 true")), folders);
        assertEquals(0, GetDataService.foldersSizeHashmap.get(new File(storage, "Empty").getAbsolutePath()).getFilesList().size());

        List<String> people = new ArrayList<>();
        for (Contacts model : GetDataService.contactList) {
            people.add(model.getContactDisplayName() + " " + model.getLookupKey() + " " + model.getContactNumber() + " " + model.getEmails().size());
        }
        assertEquals(Arrays.asList("Ann ann-key 5551234567 0", "Bob bob-key null 1"), people);

        List<String> agenda = new ArrayList<>();
        for (Object item : GetDataService.calenderDataList) {
            agenda.add(item instanceof CalenderModel ? ((CalenderModel) item).getTitle() + " " + ((CalenderModel) item).getDtstart() : (String) item);
        }
        SimpleDateFormat header = new SimpleDateFormat("EEE, dd MMM yyyy");
        assertEquals(Arrays.asList(header.format(new Date(day1)), "Dentist " + day1, "Call " + day1Later, header.format(new Date(day2)), "Trip " + day2), agenda);

        assertSame(GetDataService.apks, events.posted.get(App_event.class));
        assertSame(GetDataService.photos, events.posted.get(Photos_event.class));
        assertSame(GetDataService.videos, events.posted.get(Videos_event.class));
        assertSame(GetDataService.audios, events.posted.get(Music_event.class));
        assertSame(GetDataService.documents, events.posted.get(Document_event.class));
        assertSame(GetDataService.foldersList, events.posted.get(Folders_event.class));
    }

    private String file(String path, int length) throws IOException {
        return TestHost.write(new File(storage, path), new byte[length]).getPath();
    }

    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static void event(HostProvider calendar, String title, long start, String account) {
        calendar.put(CalendarContract.Events.CONTENT_URI, "calendar_id", 1L, "title", title, "description", title + " notes", "dtstart", start,
                "dtend", start + 3600000L, "eventLocation", "Town", "eventStatus", 1, "account_name", account, "accessLevel", 0);
    }

    private static void installApp(String packageName, String label, File apkDir, boolean launchable) throws IOException {
        TestHost.installApp(packageName, label, TestHost.write(new File(apkDir, packageName + ".apk"), new byte[1000 + label.length()]), launchable);
    }
}
