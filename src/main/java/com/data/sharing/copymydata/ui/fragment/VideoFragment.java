/*
 * Shows the device's videos in a RecyclerView, grouped under day headers and laid out as a
 * three-column grid or a single-column list according to Prefrancemanager.getIsGrid(). The list is
 * built by initAdapter1, either when the view is set up (using GetDataService.videos when
 * Constent.videoload is set) or when a Videos_event arrives. It sorts newest first, groups by
 * formatted day and hands a flat list of headers and items to VideosAdapter. Building and showing
 * are separate steps tracked by isDataSet and isDataShown, so the list becomes visible only
 * through loadData. EventBus events drive selection resets, search selection, layout and sort
 * changes, and the insertion of newly received videos.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.adapter.VideosAdapter;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.ui.model.Videos_event;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends Fragment {
    /**
     * Flat list of day strings, each followed by that day's videos; a header's section number is
     * the index of its day string here.
     */
    public ArrayList<Object> data = new ArrayList<>();
    /**
     * Flat list handed to the adapter: a DateHeader followed by that day's VideosModel items. Span
     * lookups read it by adapter position.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Distinct day strings in first-seen order, which after the newest-first sort puts the newest
     * day first.
     */
    ArrayList<String> date = new ArrayList<>();
    HomeActivity activity;
    /**
     * Videos for each day, keyed by the same formatted text that is kept in date.
     */
    HashMap<String, ArrayList<VideosModel>> hashMap = new HashMap<String, ArrayList<VideosModel>>();
    LinearLayoutManager layoutManager1;
    /**
     * Static, so every instance of this fragment shares one sorted video list.
     */
    public static ArrayList<VideosModel> media_datas = new ArrayList<VideosModel>();
    private RecyclerView rv_video;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;
    private VideosAdapter adapter;
    /**
     * Set once initAdapter1 has handed a built list to the adapter; later received videos then go
     * straight to the adapter.
     */
    private boolean isDataSet = false;
    public GridLayoutManager layoutManager;
    /**
     * Set once notifyData has shown the list, so loadData does not refresh it again.
     */
    private boolean isDataShown = false;
    public VideoFragment() {

    }

    /**
     * Keeps the host activity so that event handlers can post work with runOnUiThread.
     */
    public VideoFragment(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment comes from the no-argument constructor, as the framework uses on
        // recreation, the host is taken from getActivity instead.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Registration is attempted on every view creation and skipped when already registered;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        getVideoList();
        return view;
    }

    /**
     * Shows the list only when it has been built, has not yet been shown, and Constent.videoload
     * is set. Otherwise the call does nothing.
     */
    public void loadData() {
        if(isDataSet && !isDataShown && Constent.videoload) {
            notifyData();
        }
    }

    /**
     * Builds a fresh layout manager from the current preference, refreshes the adapter, and
     * switches between the list and the empty-state view, all on the UI thread.
     */
    private void notifyData() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setGrid(Prefrancemanager.getIsGrid());
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                GridLayoutManager gd = new GridLayoutManager(activity, 3);
                if (Prefrancemanager.getIsGrid()) {
                    rv_video.setLayoutManager(gd);
                } else {
                    rv_video.setLayoutManager(llm);
                }
                // Headers span all three columns so that each day starts on its own row; videos
                // take one cell each.
                if(adapter.isGrid){
                    ((GridLayoutManager) rv_video.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (data1.get(position) instanceof DateHeader ? 3 : 1);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                isDataShown = true;
                pb_progress.setVisibility(View.GONE);
                // Emptiness is judged from media_datas, so a build from an empty list shows
                // ll_nodata.
                if (media_datas.size() > 0) {
                    rv_video.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_video.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * The adapter must exist before initAdapter1 runs, because that method passes the built lists
     * into it.
     */
    private void setVideoList() {
        adapter = new VideosAdapter(activity, this);
         layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager1 = new LinearLayoutManager(activity);
        if (Prefrancemanager.getIsGrid()) {
            rv_video.setLayoutManager(layoutManager);
        } else {
            rv_video.setLayoutManager(layoutManager1);
        }
        // The sticky header decoration is given the adapter, so its headers come from the
        // adapter's data.
        rv_video.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_video.setAdapter(adapter);
        // Builds straight from the service's list with isFromRecall true, so the same call also
        // shows the list through loadData.
        if(!isDataSet && Constent.videoload){
            initAdapter1(GetDataService.videos, true);
        }
    }

    /**
     * Delivered on the main thread. initAdapter1 is called with isFromRecall false, so the list is
     * built but not displayed until loadData runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Videos_event event) {
        Log.d("TAG", "getVideos: ====>");
        initAdapter1(event.getVideos(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts only when the event reports completion and the adapter exists. Every
                // selection flag in media_datas and data1, headers included, is cleared before the
                // adapter is reset with the same lists.
                if (event.isIs_AllCompleted() && adapter != null) {
                    for (int i = 0; i < media_datas.size(); i++) {
                        media_datas.get(i).setSelected(false);
                    }
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i) instanceof DateHeader) {
                            ((DateHeader) data1.get(i)).setSelected(false);
                        } else if (data1.get(i) instanceof VideosModel) {
                            ((VideosModel) data1.get(i)).setSelected(false);
                        }
                    }
                    adapter.InitData(data1, media_datas);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 carrying a VideosModel updates that one item's selection in the adapter.
                if (event.getType() == 1) {
                    if (event.getChangedData() != null && event.getChangedData() instanceof VideosModel) {
                        adapter.updateSelectionFromSearch((VideosModel) event.getChangedData());
                    }
                }
                // Type 1 outside a subfolder carrying an InternalStorageFilesModel makes the
                // adapter resync its whole selection instead.
                if (event.getType() == 1 && !event.isSubFolder()) {
                    if (event.getChangedData() != null && event.getChangedData() instanceof InternalStorageFilesModel) {
                        adapter.updateSelectionFromSelectedData();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these four type codes trigger a resync; any other code is ignored.
                if (event.getType() == 31 || event.getType() == 40 || event.getType() == 50 || event.getType() == 51) {
                    adapter.updateSelectionFromSelectedData();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adapter != null) {
                    if(adapter.data != null){
                        Log.e("JNSHDGHASASASASASAcAFS",event.getReceiveHistoryModel().getType()+":::");
                        // Only files that Utils.checkIncomingFileType reports as type 3 are turned
                        // into video models here.
                        int type = Utils.checkIncomingFileType(event);
                        if (type == 3){
                            File file = new File(event.getReceiveHistoryModel().getPath());
                            VideosModel videosModel = getVideoModel(Utils.getVideoUriFromFile(file.getPath(), activity), file);
                            if(videosModel != null){
                                // If the list is already built, the new video goes straight to the
                                // adapter. Otherwise, when Constent.videoload is set, it is
                                // appended to GetDataService.videos so that a later build from
                                // that list includes it.
                                if(isDataSet)
                                    adapter.addNewData(videosModel);
                                else {
                                    if(Constent.videoload)
                                        GetDataService.videos.add(videosModel);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds a VideosModel from a content URI and its file. It returns null when any step throws,
     * for example on a null URI or a last path segment that is not a number.
     */
    public VideosModel getVideoModel(Uri imageUri, File file) {
        VideosModel model = null;
        try {

            // The media id is the URI's last path segment parsed as a long; a URI ending in /42
            // gives id 42.
            String pathId = imageUri.getLastPathSegment();
            long id = Long.valueOf(pathId);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(activity, imageUri);
            // The duration comes back as a string of milliseconds, or null when the file has none,
            // and is stored unchanged.
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            model = new VideosModel(file.getPath(), time, file.getName(), String.valueOf(file.length()), false, file.lastModified(), id, file);
        } catch (Exception e) {

        }

        return model;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null && isDataSet && isDataShown) {
            // Acts only when the saved preference no longer matches the adapter's mode, and reuses
            // the two managers created in setVideoList.
            if (Prefrancemanager.getIsGrid() != adapter.isGrid){
                if (!Prefrancemanager.getIsGrid()) {
                    adapter.setGrid(false);
                    rv_video.setLayoutManager(layoutManager1);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.setGrid(true);
                    rv_video.setLayoutManager(layoutManager);
                    if(adapter.isGrid){
                        ((GridLayoutManager) rv_video.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return (data1.get(position) instanceof DateHeader ? 3 : 1);
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {
            // Types 1 and 2 switch to list or grid only when type_document is 3. Type 3 sorts
            // through the adapter whatever type_document holds.
            if (event.getType() == 1 && event.getType_document() == 3) {
                adapter.setGrid(false);
                rv_video.setLayoutManager(layoutManager1);
                adapter.notifyDataSetChanged();
            }else if (event.getType() == 2 && event.getType_document() == 3) {
                adapter.setGrid(true);
                rv_video.setLayoutManager(layoutManager);
                if(adapter.isGrid){
                    ((GridLayoutManager) rv_video.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (data1.get(position) instanceof DateHeader ? 3 : 1);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
            }else if (event.getType() == 3) {
                adapter.sortData(event.getType1());
            }
        }
    }

    /**
     * Copies the given list into media_datas, sorts it newest first, groups it by day, and passes
     * the result to the adapter. The list is displayed here only when isFromRecall is true.
     */
    public void initAdapter1(ArrayList<VideosModel> list, boolean isFromRecall) {
        media_datas.clear();
        media_datas.addAll(list);
        if (media_datas.size() != 0) {
            Collections.sort(media_datas, new Comparator<VideosModel>() {
                @Override
                public int compare(VideosModel lhs, VideosModel rhs) {
                    return ((Long) (lhs).getLastmodifiedDate()).compareTo(rhs.getLastmodifiedDate());
                }
            });
            // The comparator orders by last-modified time oldest first, so reversing gives newest
            // first; within one day, later-modified videos come first.
            Collections.reverse(media_datas);
        }
        // When media_datas is empty the grouping is skipped, so data, date, hashMap and data1 keep
        // whatever an earlier build left in them.
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (VideosModel video : media_datas) {
                // The pattern drops the time of day and uses the default locale, so all videos
                // from the same calendar day share one key.
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                Date date1 = new Date(video.getLastmodifiedDate());
                String dateString = dateFormat.format(date1);
                // Example: v1 and v2 from a newer day A and v3 from day B give date [A, B] and a
                // hashMap mapping A to [v1, v2] and B to [v3].
                if (date.contains(dateString)) {
                    hashMap.get(dateString).add(video);
                } else {
                    date.add(dateString);
                    ArrayList<VideosModel> videosModels = new ArrayList<>();
                    videosModels.add(video);
                    hashMap.put(dateString, videosModels);
                }
            }
            data1.clear();
            for (String dateString : date) {
                data.add(dateString);
                // Continuing the example, data becomes [A, v1, v2, B, v3] and data1 becomes
                // [header A, v1, v2, header B, v3]. A gets section 0 and B gets section 3, and
                // each video takes its header's section and date text.
                int section = data.indexOf(dateString);
                DateHeader dateHeader = new DateHeader(dateString);
                dateHeader.setSection(section);
                dateHeader.setDate(dateString);
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);
                for (VideosModel p : hashMap.get(dateString)) {
                    data.add(p);
                    p.setSection(section);
                    p.setTempdate(tempdate);
                    data1.add(p);
                }
            }
        }
        adapter.InitData1(data1, media_datas);
        isDataSet = true;
        // Builds from a Videos_event pass false, which leaves display to a later loadData call.
        if(isFromRecall){
            loadData();
        }
    }

    /**
     * Groups the same way as initAdapter1 but keeps the caller's order instead of sorting. It then
     * resets the adapter and the visibility of the views on the UI thread.
     */
    public void sortData(ArrayList<VideosModel> videosModels_data) {
        media_datas.clear();
        media_datas.addAll(videosModels_data);

        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (VideosModel video : media_datas) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                Date date1 = new Date(video.getLastmodifiedDate());
                String dateString = dateFormat.format(date1);
                if (date.contains(dateString)) {
                    hashMap.get(dateString).add(video);
                } else {
                    date.add(dateString);
                    ArrayList<VideosModel> videosModels = new ArrayList<>();
                    videosModels.add(video);
                    hashMap.put(dateString, videosModels);
                }
            }
            data1.clear();
            for (String dateString : date) {
                data.add(dateString);
                int section = data.indexOf(dateString);
                DateHeader dateHeader = new DateHeader(dateString);
                dateHeader.setSection(section);
                dateHeader.setDate(dateString);
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);
                for (VideosModel p : hashMap.get(dateString)) {
                    data.add(p);
                    p.setSection(section);
                    p.setTempdate(tempdate);
                    data1.add(p);
                }
            }
        }

        // Unlike notifyData, this resets the adapter's lists with InitData rather than only
        // notifying it, and it leaves the adapter's grid flag unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                GridLayoutManager gd = new GridLayoutManager(activity, 3);
                if (Prefrancemanager.getIsGrid()) {
                    rv_video.setLayoutManager(gd);
                } else {
                    rv_video.setLayoutManager(llm);
                }
                // The full-width header lookup is attached only when the adapter is already in
                // grid mode.
                if(adapter.isGrid){
                    ((GridLayoutManager) rv_video.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (data1.get(position) instanceof DateHeader ? 3 : 1);
                        }
                    });
                }
                adapter.InitData(data1, media_datas);
                pb_progress.setVisibility(View.GONE);
                if (media_datas.size() > 0) {
                    rv_video.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_video.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void init(View view) {
        rv_video = view.findViewById(R.id.rv_video);
        pb_progress = view.findViewById(R.id.pb_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
    }

    /**
     * Shows the progress bar, which stays visible until notifyData or sortData hides it.
     */
    private void getVideoList() {
        pb_progress.setVisibility(View.VISIBLE);
        setVideoList();
    }

    @Override
    public void onDestroy() {
        // From here on, none of the subscriber methods above receive events, even if a view is
        // still alive.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
