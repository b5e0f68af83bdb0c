package com.data.sharing.copymydata;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates every layout that the app code names, with the app's light theme, so a missing view
 * class or a bad attribute shows up without starting the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    private static final int[] LAYOUTS = {
            R.layout.activity_about_us,
            R.layout.activity_contactlist,
            R.layout.activity_folders,
            R.layout.activity_home,
            R.layout.activity_home11,
            R.layout.activity_permission,
            R.layout.activity_privicy_policy,
            R.layout.activity_qr_scan,
            R.layout.activity_search,
            R.layout.contact_item1,
            R.layout.custom_tab,
            R.layout.dialog_nointernet,
            R.layout.dialog_rate_us,
            R.layout.dialog_recive_pin1,
            R.layout.dialog_waiting_files_request,
            R.layout.dialog_waiting_request1,
            R.layout.fragment_app,
            R.layout.fragment_history,
            R.layout.fragment_music,
            R.layout.fragment_other,
            R.layout.fragment_photo,
            R.layout.fragment_received_history,
            R.layout.fragment_video,
            R.layout.grid_folder1,
            R.layout.grid_folder_2,
            R.layout.grid_music,
            R.layout.grid_music1,
            R.layout.item_apks,
            R.layout.item_connected_device,
            R.layout.item_documents,
            R.layout.item_documents1,
            R.layout.item_event,
            R.layout.item_folder,
            R.layout.item_header,
            R.layout.item_header_grid,
            R.layout.item_header_history,
            R.layout.item_historymain,
            R.layout.item_historymain1,
            R.layout.item_music,
            R.layout.item_native_ad,
            R.layout.item_photo,
            R.layout.item_profile,
            R.layout.item_receive_data,
            R.layout.item_transfer,
            R.layout.item_transfer_process,
            R.layout.item_videos,
            R.layout.layout_sort,
            R.layout.popup_menu,
            R.layout.profile_selection,
            R.layout.send_receive_device_list,
            R.layout.show_selected_data_dialog,
            R.layout.view_simple_list_item1
    };

    @Test
    public void everyLayoutInflates() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LightTheme_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        for (int layout : LAYOUTS) {
            assertNotNull(context.getResources().getResourceEntryName(layout), inflater.inflate(layout, parent, false));
        }
    }
}
