package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService1;
import com.data.sharing.copymydata.HostProvider;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.SearchActivity;
import com.data.sharing.copymydata.ui.adapter.SearchAdapter;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.fragment.MusicFragment;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.util.Constent;
import com.google.android.material.tabs.TabLayout;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Search from the home screen: typing filters documents and music together, a result can be
 * selected, the selected items show in their dialog, and Send returns to the home screen to send.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void startApp() {
        ScreensHost.startApp();
        FileDocumentsFragment.media_datas.clear();
        MusicFragment.media_datas.clear();
    }

    @Test
    public void typingFiltersAcrossCategoriesAndTheChoiceIsSent() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        HostProvider media = Robolectric.setupContentProvider(HostProvider.class, MediaStore.AUTHORITY);
        String[][] documents = {{"Documents/report.pdf", "report"}, {"Documents/notes.txt", "notes"}};
        for (int i = 0; i < documents.length; i++) {
            File file = new File(storage, documents[i][0]);
            FileUtils.writeStringToFile(file, "text " + i, "UTF-8");
            media.put(MediaStore.Files.getContentUri("external"), "_data", file.getPath(), "_id", i + 1, "title", documents[i][1], "date_modified", 1767261600L,
                    "_size", String.valueOf(file.length()));
        }
        String[] songs = {"Music/red song.mp3", "Music/blue.mp3"};
        for (int i = 0; i < songs.length; i++) {
            File file = new File(storage, songs[i]);
            FileUtils.writeStringToFile(file, "sound " + i, "UTF-8");
            media.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id", 10 + i, "_size", String.valueOf(file.length()), "album", "Album", "date_modified", 1767261600L,
                    "album_id", 7, "_data", file.getPath(), "_display_name", file.getName(), "duration", "1000", "artist", "Artist");
        }
        Constent.docsload = false;
        Constent.musicload = false;
        Robolectric.buildService(GetDataService1.class).create().startCommand(0, 1);
        TestHost.waitFor("documents and music", 10000, () -> Constent.docsload && Constent.musicload);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the music pages are built when their tab is first opened
        ((TabLayout) home.findViewById(R.id.tb_tablayoutmain)).getTabAt(3).select();
        TestHost.waitFor("the tabs' lists", 10000, () -> FileDocumentsFragment.media_datas.size() == 2 && MusicFragment.media_datas.size() == 2);

        home.findViewById(R.id.li_search).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1025, opened.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView results = search.findViewById(R.id.rv_search);
        SearchAdapter adapter = (SearchAdapter) results.getAdapter();
        assertEquals(6, adapter.getItemCount());

        EditText query = search.findViewById(R.id.etSearch);
        query.setText("RE");
        TestHost.waitFor("the filtered list", 10000, () -> adapter.getItemCount() == 4);
        assertEquals("Music", ((DateHeader) adapter.data.get(0)).getDate());
        assertEquals("red song.mp3", ((MusicModel) adapter.data.get(1)).getName());
        assertEquals("Files", ((DateHeader) adapter.data.get(2)).getDate());
        assertEquals("report", ((DocumentModel) adapter.data.get(3)).getName());

        ScreensHost.tapRow(results, 3, R.id.li_main);
        assertEquals(1, Constent.selecteditem);
        assertTrue(Constent.finalListSelected.contains(new File(storage, documents[0][0]).getPath()));
        assertEquals("1", ((TextView) search.findViewById(R.id.selectionCount)).getText().toString());

        search.findViewById(R.id.li_back_selected).performClick();
        Dialog selected = ShadowDialog.getLatestDialog();
        assertTrue(selected.isShowing());
        RecyclerView shown = selected.findViewById(R.id.rv_data);
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals("report", ((DocumentModel) ((SearchAdapter) shown.getAdapter()).data.get(0)).getName());
        selected.dismiss();
        query.setText("");
        TestHost.waitFor("the whole list", 10000, () -> adapter.getItemCount() == 6);

        search.findViewById(R.id.ll_sendmain).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
