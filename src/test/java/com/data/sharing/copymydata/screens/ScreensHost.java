package com.data.sharing.copymydata.screens;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.TestHost;



/**
 * What the screen tests share: an app started with its permissions granted, a fresh event bus and
 * an empty selection (both are static and outlive a test), and taps on list rows.
 */
final class ScreensHost {

    private ScreensHost() {
    }

    static void startApp() {
        TestHost.resetApp();
        TestHost.grantAll();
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
