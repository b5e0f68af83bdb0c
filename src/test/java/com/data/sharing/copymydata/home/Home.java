package com.data.sharing.copymydata.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home screen as the user meets it: its tabs and their pages, the rows a list shows, the
 * ticks on them and the selection bar.
 */
final class Home {

    private Home() {
    }

    /**
     * HomeActivity as the sender's accepted connection opens it (no extras), its tabs built.
     */
    static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.waitFor("the tabs", 5000, () -> pager(home).getAdapter().getCount() == 8);
        return home;
    }

    private static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.vp_viewpagermain);
    }

    /**
     * Taps a tab and, for the tabs with pages (APP, PHOTO, MUSIC, VIDEO), the header of a page;
     * gives the view (a list) with the given id on it.
     */
    static <T extends View> T open(HomeActivity home, int tab, int page, int id) {
        ((TabLayout) home.findViewById(R.id.tb_tablayoutmain)).getTabAt(tab).select();
        Fragment fragment = ((FragmentStatePagerAdapter) pager(home).getAdapter()).getItem(tab);
        if (page >= 0) {
            int[] headers = tab == 3 ? new int[]{R.id.tab_back3, R.id.tab_back4, R.id.tab_back5} : new int[]{R.id.tab_back1, R.id.tab_back2};
            fragment.getView().findViewById(headers[page]).performClick();
            ViewPager pages = fragment.getView().findViewById(R.id.vp_viewpagerhistory);
            fragment = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(page);
        }
        settle();
        return fragment.getView().findViewById(id);
    }

    /**
     * Lets the main looper and the app's background threads run for a while.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The labels of a list's rows in order: a header's text, or an item's name (rows without
     * either, such as the ad row, are left out).
     */
    static List<String> rows(RecyclerView list) {
        settle();
        TestHost.waitFor("the list's rows", 5000, () -> list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            assertNotNull("row " + i + " is on the screen", holder);
            String label = label(holder.itemView);
            if (!label.isEmpty()) {
                rows.add(label);
            }
        }
        return rows;
    }

    /**
     * The rows of a list grouped by day: the group headers stick to the top while it scrolls.
     */
    static List<String> days(RecyclerView list) {
        assertTrue(list.getItemDecorationAt(0) instanceof StickHeaderItemDecoration);
        return rows(list);
    }

    private static String label(View row) {
        for (int id : new int[]{R.id.header, R.id.tv_name}) {
            TextView text = row.findViewById(id);
            if (text != null && text.getVisibility() == View.VISIBLE) {
                return text.getText().toString();
            }
        }
        return "";
    }

    static View row(RecyclerView list, String label) {
        settle();
        View[] row = new View[1];
        TestHost.waitFor("row " + label, 5000, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (label.equals(label(list.getChildAt(i)))) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Whether the row's tick (an item's or a day's) shows it selected.
     */
    static boolean ticked(RecyclerView list, String label) {
        View row = row(list, label);
        for (int id : new int[]{R.id.iv_select, R.id.selected, R.id.iv_dateSelect}) {
            ImageView tick = row.findViewById(id);
            if (tick != null) {
                int drawable = shadowOf(tick.getDrawable()).getCreatedFromResId();
                return tick.getVisibility() == View.VISIBLE && (drawable == R.drawable.selecte || drawable == R.drawable.selecte_date);
            }
        }
        throw new AssertionError("no tick on " + label);
    }

    static void tap(RecyclerView list, String label, int view) {
        row(list, label).findViewById(view).performClick();
        settle();
    }

    /**
     * The selection bar: "count / size", or "none" while it is hidden.
     */
    static String selection(HomeActivity home) {
        settle();
        if (home.findViewById(R.id.li_selection).getVisibility() != View.VISIBLE) {
            return "none";
        }
        return HomeActivity.txtSelectionCount.getText() + " / " + HomeActivity.txtSelectionsize.getText();
    }

    static void assertSelection(HomeActivity home, String expected) {
        assertEquals(expected, selection(home));
    }
}
