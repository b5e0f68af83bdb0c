package com.data.sharing.copymydata.home;

import static com.data.sharing.copymydata.home.Home.days;
import static com.data.sharing.copymydata.home.Home.open;
import static com.data.sharing.copymydata.home.Home.rows;
import static com.data.sharing.copymydata.home.Phone.day;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's tabs list what the data services found on the phone, grouped by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        Phone.reset();
        Phone.app("com.google.android.youtube", "YouTube", 900, 1);
        Phone.app("com.example.notes", "Notes", 1200, 1);
        Phone.media("images/media", "DCIM/Camera/b.jpg", 2000, 0, null);
        Phone.media("images/media", "DCIM/Camera/c.jpg", 3000, 0, null);
        Phone.media("images/media", "DCIM/Camera/a.jpg", 1000, 3, null);
        Phone.media("audio/media", "Music/s.mp3", 700, 1, "Ann");
        Phone.media("video/media", "Movies/v.mp4", 5000, 1, null);
        Phone.media("file", "Documents/d.pdf", 300, 1, null);
        Phone.startDataServices();
    }

    @Test
    public void everyTabListsWhatThePhoneHolds() {
        HomeActivity home = Home.start();
        TabLayout tabs = home.findViewById(R.id.tb_tablayoutmain);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(asList("HISTORY", "APP", "PHOTO", "MUSIC", "VIDEO", "FOLDERS", "FILES", "OTHER"), titles);

        ImageView received = open(home, 0, -1, R.id.iv_sent1);
        assertEquals(R.drawable.iv_tab_receive, shadowOf(received.getDrawable()).getCreatedFromResId());
        assertEquals(asList("Yesterday", "YouTube"), days(open(home, 1, 0, R.id.rv_apks)));
        assertEquals(asList("Yesterday", "Notes"), days(open(home, 1, 1, R.id.rv_apks)));
        assertEquals(asList("Today", "b.jpg", "c.jpg", day(3), "a.jpg"), days(open(home, 2, 0, R.id.rv_photo)));
        assertEquals(asList("Yesterday", "s.mp3"), days(open(home, 3, 0, R.id.rv_audio)));
        assertEquals(asList("Yesterday", "v.mp4"), days(open(home, 4, 0, R.id.rv_video)));
        List<String> folders = rows(open(home, 5, -1, R.id.rv_audio));
        Collections.sort(folders);
        assertEquals(asList("DCIM", "Documents", "Movies", "Music"), folders);
        assertEquals(asList("Yesterday", "d"), days(open(home, 6, -1, R.id.rv_document)));
        assertEquals(asList("Contacts", "Calendar"), rows(open(home, 7, -1, R.id.rv_document1)));
    }
}
