package com.data.sharing.copymydata.screens;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.TestHost;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * What the screen tests share: an app started with its permissions granted, a fresh event bus and
 * an empty selection (both are static and outlive a test), and taps on list rows.
 */
final class ScreensHost {

    private ScreensHost() {
    }

    static void startApp() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Constent.selectedFoldersData.clear();
        Constent.selectedFoldersData1.clear();
        Constent.finalListSelected.clear();
        Constent.connectedDeviceList.clear();
        Constent.selecteditem = 0;
        Constent.totalSize = 0;
        Constent.filevcf = null;
        Constent.fileics = null;
        TestHost.grantAll();
        TestHost.waitFor("the app's preferences", 10000, Prefrancemanager::isReady);
    }

    /**
     * Lays the list out and taps the given view of its row.
     */
    static void tapRow(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
