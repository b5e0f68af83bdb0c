package com.data.sharing.copymydata.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.discovery.Device;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.HistoryFragment;
import com.data.sharing.copymydata.ui.fragment.ReceivedHistoryFragment;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Refresh_History_event;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The History tab: received and sent files from the history database, one card per device and
 * share time, newest first, files under their type; files no longer on the phone are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void startApp() {
        ScreensHost.startApp();
    }

    @Test
    public void historyListsReceivedAndSentFilesByDeviceAndTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File received = new File(Environment.getExternalStorageDirectory(), "CopyData");
        long now = System.currentTimeMillis();
        long before = now - 3 * 24 * 3600000L;
        String pixel = new Gson().toJson(new Device("Pixel", "u1", InetAddress.getByName("192.168.1.7"), 40818, "3"));
        String tab = new Gson().toJson(new Device("Tab", "u2", InetAddress.getByName("192.168.1.8"), 40818, "6"));
        DataBaseHelper history = new DataBaseHelper(app);
        history.addReceiveHistory(file(received, "old.txt"), before, pixel);
        history.addReceiveHistory(file(received, "photo.jpg"), now, pixel);
        history.addReceiveHistory(file(received, "notes.pdf"), now, pixel);
        history.addReceiveHistory(new File(received, "gone.jpg").getPath(), now, pixel);
        history.addSendHistory(file(Environment.getExternalStorageDirectory(), "report.pdf"), now, tab);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HistoryFragment historyTab = historyTab(controller.get());
        View page = historyTab.getView();
        TabLayout pages = page.findViewById(R.id.tabMain);
        assertEquals("Received", ((TextView) pages.getTabAt(0).getCustomView().findViewById(R.id.txt_title)).getText().toString());
        assertEquals(R.drawable.iv_tab_receive, iconOf(pages.getTabAt(0).getCustomView().findViewById(R.id.iv_sent)));
        assertEquals(R.drawable.iv_tab_send, iconOf(pages.getTabAt(1).getCustomView().findViewById(R.id.iv_sent)));
        assertEquals(R.drawable.iv_tab_receive, iconOf(page.findViewById(R.id.iv_sent1)));
        assertEquals(R.drawable.iv_tab_send, iconOf(page.findViewById(R.id.iv_sent2)));

        List<List<String>> cards = cards(historyTab);
        String time = new SimpleDateFormat("hh:mm a").format(new Date(now));
        String day = new SimpleDateFormat("MMM d, yyyy hh:mm a").format(new Date(before));
        assertEquals(3, cards.size());
        assertEquals(Arrays.asList("Received from Pixel", "Today " + time), cards.get(0).subList(0, 2));
        assertEquals(6, cards.get(0).size());
        assertEquals(cards.get(0).indexOf("Image") + 1, cards.get(0).indexOf("photo.jpg"));
        assertEquals(cards.get(0).indexOf("Document") + 1, cards.get(0).indexOf("notes.pdf"));
        assertEquals(Arrays.asList("Received from Pixel", day, "Document", "old.txt"), cards.get(1));
        assertEquals(Arrays.asList("Sent to Tab", "Today " + time, "Document", "report.pdf"), cards.get(2));

        // turned, the screen shows the same history on the same tabs
        controller.recreate();
        assertEquals(cards, cards(historyTab(controller.get())));

        // once every file is gone from the phone, a new one is all that the history shows
        FileUtils.cleanDirectory(received);
        new File(Environment.getExternalStorageDirectory(), "report.pdf").delete();
        EventBus.getDefault().post(new Refresh_History_event());
        Receive_Insert_Refresh_History_event inserted = new Receive_Insert_Refresh_History_event(new ReceiveHistoryModel(file(received, "new.txt"), now + 1, 7, false, -1, "text/plain"), 0);
        inserted.setTimeData(now + 1);
        inserted.setDeviceData(new Gson().fromJson(pixel, Device.class));
        EventBus.getDefault().post(inserted);
        cards = cards(historyTab(controller.get()));
        assertEquals(1, cards.size());
        assertEquals("new.txt", cards.get(0).get(cards.get(0).size() - 1));
    }

    private static HistoryFragment historyTab(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment) {
                return (HistoryFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The texts of each card, received page first.
     */
    private static List<List<String>> cards(HistoryFragment historyTab) {
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> cards = new ArrayList<>();
        for (Fragment fragment : historyTab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ReceivedHistoryFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.rv_received_history);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, 8000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    List<String> texts = new ArrayList<>();
                    texts(list.getChildAt(i), texts);
                    cards.add(texts);
                }
            }
        }
        return cards;
    }

    private static String file(File folder, String name) throws Exception {
        File file = new File(folder, name);
        FileUtils.writeStringToFile(file, name, "UTF-8");
        return file.getPath();
    }

    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The texts of a card in reading order, without the file sizes.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getId() != R.id.tv_size && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
