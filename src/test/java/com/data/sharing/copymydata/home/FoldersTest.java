package com.data.sharing.copymydata.home;

import static com.data.sharing.copymydata.home.Home.assertSelection;
import static com.data.sharing.copymydata.home.Home.open;
import static com.data.sharing.copymydata.home.Home.rows;
import static com.data.sharing.copymydata.home.Home.tap;
import static com.data.sharing.copymydata.home.Home.ticked;
import static com.data.sharing.copymydata.home.Phone.day;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.FoldersActivity1;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.PhotosFoldersActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A folder row opens the folder to browse down and back up, keeping the selection; an album
 * row opens that album's items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FoldersTest {

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        Phone.reset();
        Phone.file("Documents/d.pdf", 300, 1);
        // a folder whose name begins another folder's name
        Phone.file("Doc/x.txt", 100, 1);
        Phone.file("Documents/Work/report.txt", 400, 2).getParentFile().setLastModified(Phone.noon(0));
        Phone.media("images/media", "DCIM/Camera/a.jpg", 1000, 0, null);
        Phone.media("images/media", "DCIM/Camera/b.jpg", 2000, 0, null);
        Phone.file("DCIM/Camera/x.dat", 10, 0);
        Phone.startDataServices();
    }

    @Test
    public void folderAndAlbumRowsOpenTheirContents() {
        HomeActivity home = Home.start();
        tap(open(home, 5, -1, R.id.rv_audio), "Documents", R.id.rv_main);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FoldersActivity1.class.getName(), intent.getComponent().getClassName());
        FoldersActivity1 folder = Robolectric.buildActivity(FoldersActivity1.class, intent).setup().get();
        RecyclerView files = folder.findViewById(R.id.rvfoldersList);
        assertEquals(asList("Today", "Work", "Yesterday", "d.pdf"), rows(files));
        TestHost.waitFor("Work's size", 5000, () -> ((TextView) Home.row(files, "Work").findViewById(R.id.tv_size)).getText().toString().startsWith("0.39 KB"));

        tap(files, "Work", R.id.rv_main);
        assertEquals("Work", ((TextView) folder.findViewById(R.id.tv_folder_name)).getText().toString());
        assertEquals(asList(day(2), "report.txt"), rows(files));
        tap(files, "report.txt", R.id.iv_select);
        assertSelection(home, "1 Selected / 0.39 KB");
        folder.onBackPressed();
        assertEquals(asList("Today", "Work", "Yesterday", "d.pdf"), rows(files));
        assertTrue(ticked(files, "Work"));
        assertFalse(ticked(files, "d.pdf"));
        tap(files, "Work", R.id.rv_main);
        assertTrue(ticked(files, "report.txt"));
        folder.onBackPressed();
        folder.onBackPressed();
        assertTrue(folder.isFinishing());
        assertSelection(home, "1 Selected / 0.39 KB");

        tap(open(home, 2, 1, R.id.rv_photo), "Camera", R.id.rv_main);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotosFoldersActivity1.class.getName(), intent.getComponent().getClassName());
        PhotosFoldersActivity1 album = Robolectric.buildActivity(PhotosFoldersActivity1.class, intent).setup().get();
        assertEquals(asList("Today", "a.jpg", "b.jpg"), rows(album.findViewById(R.id.rvfoldersList)));
    }

    @Test
    public void foldersWhoseNamesShareABeginningAreBothSent() {
        HomeActivity home = Home.start();
        RecyclerView folders = open(home, 5, -1, R.id.rv_audio);
        for (String name : asList("Doc", "Documents")) {
            TestHost.waitFor(name + "'s size", 5000, () -> ((TextView) Home.row(folders, name).findViewById(R.id.tv_size)).getText().toString().contains("Items"));
            tap(folders, name, R.id.iv_select);
        }
        assertSelection(home, "2 Selected / 0.78 KB");
    }
}
