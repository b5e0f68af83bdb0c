package com.data.sharing.copymydata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData;
import com.data.sharing.copymydata.util.Constent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Received and sent files are kept in the history database with the peer's Device JSON and read
 * back, as the history screen reads them, as one card per (time, device) with the files under
 * their type headers.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    private static final long T1 = 1709630400000L;
    private static final long T2 = 1709716800000L;

    private Application app;
    private String pixel;
    private String galaxy;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.grantAll();
        pixel = new Gson().toJson(new Device("Pixel", "uuid-1", InetAddress.getByName("192.168.1.20"), 40818, "3"));
        galaxy = new Gson().toJson(new Device("Galaxy", "uuid-2", InetAddress.getByName("192.168.1.21"), 40818, "/data/avatar.png"));
    }

    @Test
    public void historyIsGroupedByTimeAndDevice() throws Exception {
        DataBaseHelper db = new DataBaseHelper(app);
        db.addReceiveHistory(file("photo.jpg"), T1, pixel);
        db.addReceiveHistory(file("report.pdf"), T1, pixel);
        db.addReceiveHistory(file("clip.mp4"), T2, galaxy);
        String folder = file("Holiday/beach.jpg");
        db.addReceiveHistory(new File(folder).getParent(), T2, galaxy);
        db.addReceiveHistory(file("song.mp3"), T2, pixel);
        db.addSendHistory(file("notes.txt"), T2, galaxy);

        assertEquals(Arrays.asList(
                "Pixel 3 " + T2 + " {Music=[song.mp3]}",
                "Galaxy /data/avatar.png " + T2 + " {Directory=[Holiday], Video=[clip.mp4]}",
                "Pixel 3 " + T1 + " {Document=[report.pdf], Image=[photo.jpg]}"), cards(db.getReceiveHistory1(app)));
        assertEquals(Arrays.asList("Galaxy /data/avatar.png " + T2 + " {Document=[notes.txt]}"), cards(db.getSentHistory1(app)));
    }

    @Test
    public void goneFilesAndRowsFromBeforeTheDeviceColumnAreLeftOut() throws Exception {
        // a history database of the first version, kept from an older install
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DataBaseHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE receivehistory(ID INTEGER PRIMARY KEY AUTOINCREMENT, PATH TEXT, DATE TEXT)");
        old.execSQL("CREATE TABLE sendhistory(ID INTEGER PRIMARY KEY AUTOINCREMENT, PATH TEXT, DATE TEXT)");
        old.execSQL("INSERT INTO receivehistory(PATH, DATE) VALUES(?, ?)", new Object[]{file("old.jpg"), T1});
        old.execSQL("INSERT INTO sendhistory(PATH, DATE) VALUES(?, ?)", new Object[]{file("old.pdf"), T1});
        old.setVersion(1);
        old.close();

        DataBaseHelper db = new DataBaseHelper(app);
        String gone = file("gone.jpg");
        db.addReceiveHistory(gone, T1, pixel);
        db.addReceiveHistory(file("kept.jpg"), T1, pixel);
        String goneAlone = file("alone.mp4");
        db.addReceiveHistory(goneAlone, T2, galaxy);
        db.addSendHistory(goneAlone, T2, galaxy);
        new File(gone).delete();
        new File(goneAlone).delete();

        assertEquals(Arrays.asList("Pixel 3 " + T1 + " {Image=[kept.jpg]}"), cards(db.getReceiveHistory1(app)));
        assertEquals(new ArrayList<String>(), cards(db.getSentHistory1(app)));
    }

    /** Each card as the screen shows it: device, avatar, time, then the files under each header. */
    private static List<String> cards(List<ReciveHistoryListData> history) {
        List<String> cards = new ArrayList<>();
        for (ReciveHistoryListData card : history) {
            Map<String, List<String>> groups = new TreeMap<>();
            List<String> group = null;
            for (Object item : card.getReceiveDataList()) {
                if (item instanceof String) {
                    group = new ArrayList<>();
                    groups.put((String) item, group);
                } else {
                    group.add(new File(((ReceiveHistoryModel) item).getPath()).getName());
                }
            }
            cards.add(card.getDevicedata().getName() + " " + card.getDevicedata().getImageData() + " " + card.getShareTime() + " " + groups);
        }
        return cards;
    }

    private static String file(String name) throws IOException {
        return TestHost.write(new File(Constent.directory_folder, name), new byte[100]).getPath();
    }
}
