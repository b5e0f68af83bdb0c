package com.data.sharing.copymydata.home;

import static com.data.sharing.copymydata.home.Home.assertSelection;
import static com.data.sharing.copymydata.home.Home.open;
import static com.data.sharing.copymydata.home.Home.tap;
import static com.data.sharing.copymydata.home.Home.ticked;
import static com.data.sharing.copymydata.home.Phone.day;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.util.Constent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * Selecting items, a day, an album or a folder shows the count and size, every tab shows the
 * same selection, and the close button clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelectionTest {

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        Phone.reset();
        Phone.media("images/media", "DCIM/Camera/a.jpg", 1000, 0, null);
        Phone.media("images/media", "DCIM/Camera/b.jpg", 2000, 0, null);
        Phone.media("images/media", "DCIM/Camera/c.jpg", 4000, 2, null);
        Phone.file("DCIM/Camera/notes.dat", 10, 2);
        Phone.media("audio/media", "Music/s1.mp3", 500, 1, "Ann");
        Phone.media("audio/media", "Music/s2.mp3", 600, 1, "Bob");
        // an album that is the only folder in its parent
        Phone.media("images/media", "Pictures/Trip/beach.jpg", 2048, 3, null);
        Phone.media("images/media", "Pictures/Trip/hill.jpg", 4096, 3, null);
        Phone.startDataServices();
    }

    @Test
    public void selectionIsCountedSharedAndCleared() {
        HomeActivity home = Home.start();
        RecyclerView music = open(home, 3, 0, R.id.rv_audio);
        assertFalse(ticked(music, "s1.mp3") || ticked(music, "s2.mp3"));
        RecyclerView photos = open(home, 2, 0, R.id.rv_photo);
        assertSelection(home, "none");
        tap(photos, "a.jpg", R.id.rv_main);
        assertSelection(home, "1 Selected / 0.98 KB");
        tap(photos, day(2), R.id.iv_dateSelect);
        assertSelection(home, "2 Selected / 4.88 KB");
        assertTrue(ticked(photos, "c.jpg") && ticked(photos, day(2)) && !ticked(photos, "Today"));

        RecyclerView albums = open(home, 2, 1, R.id.rv_photo);
        assertFalse(ticked(albums, "Camera"));
        tap(albums, "Camera", R.id.iv_select);
        assertSelection(home, "3 Selected / 6.84 KB");
        open(home, 2, 0, R.id.rv_photo);
        assertTrue(ticked(photos, "b.jpg") && ticked(photos, "Today"));

        RecyclerView folders = open(home, 5, -1, R.id.rv_audio);
        TestHost.waitFor("the folder's size", 5000, () -> ((TextView) Home.row(folders, "Music").findViewById(R.id.tv_size)).getText().toString().contains("KB"));
        tap(folders, "Music", R.id.iv_select);
        assertSelection(home, "4 Selected / 7.91 KB");
        open(home, 3, 0, R.id.rv_audio);
        assertTrue(ticked(music, "s1.mp3") && ticked(music, "s2.mp3"));

        home.findViewById(R.id.iv_closeSelection).performClick();
        assertSelection(home, "none");
        assertFalse(ticked(music, "s1.mp3") || ticked(music, "s2.mp3"));
        open(home, 5, -1, R.id.rv_audio);
        assertFalse(ticked(folders, "Music"));
        open(home, 2, 1, R.id.rv_photo);
        assertFalse(ticked(albums, "Camera"));
        open(home, 2, 0, R.id.rv_photo);
        assertFalse(ticked(photos, "a.jpg") || ticked(photos, "b.jpg") || ticked(photos, "c.jpg") || ticked(photos, day(2)));
    }

    @Test
    public void deselectingOnePhotoOfAWholeAlbumLeavesOnlyTheRest() {
        HomeActivity home = Home.start();
        RecyclerView photos = open(home, 2, 0, R.id.rv_photo);
        tap(photos, "beach.jpg", R.id.rv_main);
        tap(photos, "hill.jpg", R.id.rv_main);
        assertSelection(home, "1 Selected / 6.00 KB");
        tap(photos, "beach.jpg", R.id.rv_main);
        assertSelection(home, "1 Selected / 4.00 KB");
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        for (List<String> chosen : Constent.selectedFoldersData1.values()) {
            assertFalse(chosen.contains(trip.getPath()) || chosen.contains(trip.getParent()));
        }
        assertEquals(asList(new File(trip, "hill.jpg").getPath()), Constent.selectedFoldersData1.get(trip.getPath()));
    }
}
