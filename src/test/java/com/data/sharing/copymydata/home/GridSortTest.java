package com.data.sharing.copymydata.home;

import static com.data.sharing.copymydata.home.Home.open;
import static com.data.sharing.copymydata.home.Home.rows;
import static com.data.sharing.copymydata.home.Home.settle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid/list toggle switches the lists, and each of the six sort orders reorders them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GridSortTest {

    /**
     * The photos and their folders in each sort order: 1 newest first, 2 oldest first, 3 largest
     * first, 4 smallest first, 5 A to Z, 6 Z to A.
     */
    private static final String[][] ORDERS = {null, {"a", "c", "b"}, {"b", "c", "a"}, {"c", "a", "b"},
            {"b", "a", "c"}, {"a", "b", "c"}, {"c", "b", "a"}};

    @Before
    public void setUp() throws Exception {
        TestHost.grantAll();
        Phone.reset();
        Phone.media("images/media", "a/a.jpg", 2000, 0, null).getParentFile().setLastModified(Phone.noon(0));
        Phone.media("images/media", "c/c.jpg", 3000, 1, null).getParentFile().setLastModified(Phone.noon(1));
        Phone.media("images/media", "b/b.jpg", 1000, 2, null).getParentFile().setLastModified(Phone.noon(2));
        Phone.startDataServices();
    }

    @Test
    public void toggleSwitchesEveryListAndSortsReorderThem() {
        HomeActivity home = Home.start();
        RecyclerView photos = open(home, 2, 0, R.id.rv_photo);
        home.findViewById(R.id.iv_listGrid).performClick();
        settle();
        assertTrue(photos.getLayoutManager() instanceof GridLayoutManager);
        GridLayoutManager grid = (GridLayoutManager) photos.getLayoutManager();
        assertEquals(asList(4, 4, 1), asList(grid.getSpanCount(), grid.getSpanSizeLookup().getSpanSize(0), grid.getSpanSizeLookup().getSpanSize(1)));
        RecyclerView folders = open(home, 5, -1, R.id.rv_audio);
        assertEquals(2, ((GridLayoutManager) folders.getLayoutManager()).getSpanCount());
        home.findViewById(R.id.iv_listGrid).performClick();
        settle();
        assertFalse(folders.getLayoutManager() instanceof GridLayoutManager);
        open(home, 2, 0, R.id.rv_photo);
        assertFalse(photos.getLayoutManager() instanceof GridLayoutManager);

        TestHost.waitFor("the folder sizes", 5000, () -> rows(folders).size() == 3 && sized(folders));
        sort(home, 0);
        assertOrder(ORDERS[1], photos, folders);
        for (int order : new int[]{2, 3, 4, 5, 6, 1}) {
            sort(home, order);
            assertOrder(ORDERS[order], photos, folders);
        }
    }

    /**
     * Opens the sort sheet and taps Done, after choosing an order (0: none).
     */
    private static void sort(HomeActivity home, int order) {
        home.findViewById(R.id.iv_more).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_sort_back).getVisibility());
        if (order > 0) {
            home.findViewById(new int[]{R.id.li_1, R.id.li_2, R.id.li_3, R.id.li_4, R.id.li_5, R.id.li_6}[order - 1]).performClick();
        }
        home.findViewById(R.id.txt_done).performClick();
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.rl_sort_back).getVisibility());
    }

    private static void assertOrder(String[] order, RecyclerView photos, RecyclerView folders) {
        List<String> photoNames = new ArrayList<>();
        for (String row : rows(photos)) {
            if (row.endsWith(".jpg")) {
                photoNames.add(row.replace(".jpg", ""));
            }
        }
        assertEquals(asList(order), photoNames);
        assertEquals(asList(order), rows(folders));
    }

    private static boolean sized(RecyclerView folders) {
        for (int i = 0; i < folders.getChildCount(); i++) {
            if (!((TextView) folders.getChildAt(i).findViewById(R.id.tv_size)).getText().toString().contains("KB")) {
                return false;
            }
        }
        return true;
    }
}
