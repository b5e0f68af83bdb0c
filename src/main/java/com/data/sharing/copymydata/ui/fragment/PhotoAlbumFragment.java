/*
 * Shows media grouped into folders (image buckets, video buckets, music by artist-keyed map or by
 * folder) in a RecyclerView, as either a vertical list or a two-column grid. onCreateView
 * registers the fragment on the default EventBus, creates an empty adapter and shows the progress
 * bar. loadData posts an event when the matching load flag in Constent is set. The background
 * subscriber whose event matches `type` then builds one InternalStorageFilesModel per map entry
 * from GetDataService's static maps. setData sorts those models newest first and hands them to the
 * adapter on the UI thread. Later events switch the layout, sort, or make the adapter refresh its
 * selection.
 */
package com.data.sharing.copymydata.ui.fragment;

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
import com.data.sharing.copymydata.ui.adapter.PhotosFolderAdapter;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.Music_event;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.Photos_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.ui.model.Videos_event;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAlbumFragment extends Fragment {
    private RecyclerView rv_photo;
    private ProgressBar pb_progress;
    private PhotosFolderAdapter adapter;
    private LinearLayout ll_nodata;
    /**
     * Holds the folder models last delivered by setData, newest first; its contents are replaced
     * on each delivery and then passed to adapter.InitData.
     */
    public ArrayList<InternalStorageFilesModel> media_datas = new ArrayList<>();
    /**
     * Becomes true only at the end of setData's UI runnable; after that loadData posts nothing,
     * and onResume starts checking the layout preference.
     */
    private boolean isDataSet = false;
    /**
     * Picks the collection: 1 image buckets, 3 video buckets, 21 the music artist map, 22 the
     * music folder map; loadData also posts a photo event for 0.
     */
    int type = 0;

    public PhotoAlbumFragment() {
    }

    /**
     * Used as the context for GridLayoutManager and for runOnUiThread; several handlers
     * dereference it, so it must be set before events arrive.
     */
    HomeActivity activity;


    /**
     * The only way to set `type`; with the empty constructor it keeps its default of 0.
     */
    public PhotoAlbumFragment(HomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the activity when it was not passed in, for example when the framework recreates
        // the fragment through the empty constructor.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, container, false);
        // onCreateView can run again on the same instance while onDestroy has not yet unregistered
        // it, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(v);
        // Only prepares an empty adapter and shows progress; the rows arrive later through an
        // event handler and setData.
        getImagesList();

        return v;
    }

    /**
     * The event goes to every registered subscriber, and each handler filters by its own `type`.
     * For example, a type 21 fragment posting Music_event also makes a type 22 fragment rebuild
     * its list.
     */
    public void loadData() {
        if (!isDataSet) {
            if (type == 1) {
                // When the flag is false nothing is posted and the progress bar stays visible
                // until a later call or event.
                if (Constent.imageload) {
                    Log.e("JNSDFHSGjhfghfyh", "photosAlbum:" + type);
                    EventBus.getDefault().post(new Photos_event(GetDataService.photos));
                }
            } else if (type == 0) {
                if (Constent.imageload) {
                    Log.e("JNSDFHSGjhfghfyh", "photosAlbum:" + type);
                    EventBus.getDefault().post(new Photos_event(GetDataService.photos));
                }
            } else if (type == 21 || type == 22) {
                if (Constent.musicload) {
                    Log.e("JNSDFHSGjhfghfyh", "photosAlbum:" + type);
                    EventBus.getDefault().post(new Music_event(GetDataService.audios));
                }
            } else if (type == 3) {
                if (Constent.videoload) {
                    Log.e("JNSDFHSGjhfghfyh", "photosAlbum:" + type);
                    EventBus.getDefault().post(new Videos_event(GetDataService.videos));
                }
            }

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Only after data has been shown does this compare the stored grid preference with
        // adapter.isGrid; it replaces the layout manager only when they differ, and the adapter is
        // told the new mode before redrawing.
        if (adapter != null) {
            if (isDataSet) {
                boolean aBoolean = Prefrancemanager.getIsGrid();
                if (aBoolean != adapter.isGrid) {
                    if (!aBoolean) {
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                        rv_photo.setLayoutManager(mLayoutManager);
                        adapter.setGrid(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
                        rv_photo.setLayoutManager(mLayoutManager);
                        adapter.setGrid(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Runs on an EventBus background thread, so the file-system reads below stay off the main
     * thread; the event payload is ignored and the static maps are read directly.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)

    public void onMessageEvent(Photos_event event) {
        if (type == 1) {
            List<InternalStorageFilesModel> data = new ArrayList<>();
            for (Map.Entry<String, ArrayList<PhotosModel>> entry : GetDataService.bucketImagesDataCollectionHashMap.entrySet()) {
                String folderName = entry.getKey();
                InternalStorageFilesModel model = new InternalStorageFilesModel();
                // Every key in the image map needs a File entry in the file map under the same
                // key, because `f` is dereferenced with no check.
                File f = GetDataService.bucketImagesFileDataCollectionHashMap.get(folderName);
                model.setFilePath(folderName);
                model.setLastModifiedDate(f.lastModified());
                model.setFileName(f.getName());
                // Size is the folder total from Utils.getFolderSize, while the item count is only
                // the number of PhotosModel entries in this bucket.
                model.setSize(Utils.getFolderSize(f));
                model.setFolderItemsSize(entry.getValue().size());
                data.add(model);
            }
            setData(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Videos_event event) {
        if (type == 3) {
            List<InternalStorageFilesModel> data = new ArrayList<>();
            for (Map.Entry<String, ArrayList<VideosModel>> entry : GetDataService.bucketVideoDataCollectionHashMap.entrySet()) {
                String folderName = entry.getKey();
                InternalStorageFilesModel model = new InternalStorageFilesModel();
                // Same rule as for images: each video bucket key must have a File entry in
                // bucketVideoFileDataCollectionHashMap.
                File f = GetDataService.bucketVideoFileDataCollectionHashMap.get(folderName);
                model.setFilePath(folderName);
                model.setLastModifiedDate(f.lastModified());
                model.setFileName(f.getName());
                model.setSize(Utils.getFolderSize(f));
                model.setFolderItemsSize(entry.getValue().size());
                data.add(model);
            }
            setData(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Music_event event) {
        if (type == 21) {
            List<InternalStorageFilesModel> data = new ArrayList<>();
            // Here the key itself is wrapped in a File; if it names no existing file,
            // File.lastModified returns 0, so such rows sort to the end.
            for (Map.Entry<String, ArrayList<MusicModel>> entry : GetDataService.bucketMusicArtistDataCollectionHashMap.entrySet()) {
                String folderName = entry.getKey();
                ArrayList<MusicModel> sublist = GetDataService.bucketMusicArtistDataCollectionHashMap.get(folderName);
                InternalStorageFilesModel model = new InternalStorageFilesModel();
                File f = new File(folderName);
                model.setFilePath(folderName);
                model.setFolderItemsSize(entry.getValue().size());
                model.setLastModifiedDate(f.lastModified());
                model.setFileName(f.getName());
                // Size is summed from the bucket's own files instead of a folder walk, since no
                // folder File is looked up for this map.
                model.setSize(getSUbListSize(sublist));
                data.add(model);
            }
            setData(data);
        } else if (type == 22) {
            List<InternalStorageFilesModel> data = new ArrayList<>();
            for (Map.Entry<String, ArrayList<MusicModel>> entry : GetDataService.bucketMusicFolderDataCollectionHashMap.entrySet()) {
                String folderName = entry.getKey();
                InternalStorageFilesModel model = new InternalStorageFilesModel();
                // The folder map pairs each key with a File, as for images, and its size comes
                // from Utils.getFolderSize.
                File f = GetDataService.bucketMusicFolderFileDataCollectionHashMap.get(folderName);
                model.setFilePath(folderName);
                model.setFolderItemsSize(entry.getValue().size());
                model.setLastModifiedDate(f.lastModified());
                model.setFileName(f.getName());
                model.setSize(Utils.getFolderSize(f));
                data.add(model);
            }
            setData(data);
        }
    }

    /**
     * Adds up File.length over the list: an empty list gives 0, a missing file counts as 0, and
     * lengths of 100, 200 and 300 bytes give 600.
     */
    public long getSUbListSize(ArrayList<MusicModel> musicModels) {
        long size = 0;
        for (MusicModel musicModel : musicModels) {
            size += musicModel.getFile().length();
        }

        return size;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        // Event type 1 switches to list, 2 to grid, 3 sorts. List and grid apply only when
        // type_document matches this fragment (1 with 1, 2 with 21 or 22, 3 with 3), so type 2
        // with document 2 turns both music fragments into grids. Sorting ignores type_document and
        // goes to every fragment.
        if (event != null) {
            if (event.getType() == 1 && ((event.getType_document() == 1 && type == 1)
                    || ((event.getType_document() == 2 && type == 21)) || ((event.getType_document() == 2 && type == 22))
                    || ((event.getType_document() == 3 && type == 3)))) {
                //list type

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                rv_photo.setLayoutManager(mLayoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();


            } else if (event.getType() == 2 && ((event.getType_document() == 1 && type == 1)
                    || ((event.getType_document() == 2 && type == 21)) || ((event.getType_document() == 2 && type == 22))
                    || ((event.getType_document() == 3 && type == 3)))) {
                //grid type
                Log.e("HSGFhsfhs", event.getType() + "::" + event.getType_document() + "::" + type);
                // A grid of two columns, matching the layout built in initrecycler and setData.
                GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
                rv_photo.setLayoutManager(mLayoutManager);
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();

            } else if (event.getType() == 3) {
                //sort data
                adapter.sortData(event.getType1());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The selection refresh runs on a new plain thread, not the main thread. Search type 1
        // needs a top-level change whose data is a folder model; type 2 always refreshes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1 && !event.isSubFolder()) {
                    if (event.getChangedData() != null && event.getChangedData() instanceof InternalStorageFilesModel) {
                        adapter.updateSelectionFromSearch();
                    }
                } else if (event.getType() == 2) {
                    adapter.updateSelectionFromSearch();
                }

            }
        }).start();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Refreshes on a new thread. Type 1 reacts to event types 10, 40, 50 and 51, and type 3 to
        // 30, 40, 50 and 51.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (type == 1 && (event.getType() == 10
                        || event.getType() == 40 || event.getType() == 50 || event.getType() == 51)) {
                    adapter.updateSelectionFromSearch();
                }

                if (type == 3 && (event.getType() == 30
                        || event.getType() == 40 || event.getType() == 50 || event.getType() == 51)) {
                    adapter.updateSelectionFromSearch();
                }
                // For music the first test already passes for any event type other than this
                // fragment's own. A type 21 fragment therefore refreshes on event 22 but not on
                // event 21.
                if (type == 21 || type == 22) {
                    if (event.getType() != type || event.getType() == 40 || event.getType() == 50 || event.getType() == 51) {
                        adapter.updateSelectionFromSearch();
                    }
                }
            }
        }).start();

    }

    private void init(View view) {
        rv_photo = view.findViewById(R.id.rv_photo);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        pb_progress = view.findViewById(R.id.pb_progress);
    }

    /**
     * The progress bar shown here is hidden only by setData's UI runnable.
     */
    private void getImagesList() {
        pb_progress.setVisibility(View.VISIBLE);
        initrecycler();


    }

    /**
     * The adapter receives this fragment as well as the activity and `type`; the layout manager is
     * chosen from the stored grid preference.
     */
    public void initrecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        boolean aBoolean = Prefrancemanager.getIsGrid();
        if (aBoolean) {
            rv_photo.setLayoutManager(mLayoutManager);
        } else {
            rv_photo.setLayoutManager(layoutManager);
        }

        adapter = new PhotosFolderAdapter(activity, this, type);
        rv_photo.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so no events reach this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Called from background subscribers, so the list is rebuilt on that thread and all view work
     * is posted to the UI thread.
     */
    private void setData(List<InternalStorageFilesModel> models) {
        media_datas.clear();
        media_datas.addAll(models);
        if (media_datas.size() != 0) {
            // newest first: sort by last modified date, then reverse
            Collections.sort(media_datas, new Comparator<InternalStorageFilesModel>() {
                @Override
                public int compare(InternalStorageFilesModel lhs, InternalStorageFilesModel rhs) {
                    // Long.compareTo gives ascending order without the overflow a subtraction
                    // could cause. Dates 5, 9 and 7 sort to 5, 7, 9, and the reverse makes them 9,
                    // 7, 5.
                    return Long.valueOf(lhs.getLastModifiedDate()).compareTo(rhs.getLastModifiedDate());
                }
            });
            Collections.reverse(media_datas);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout and the adapter's grid flag are re-applied from the preference on
                // every delivery, so they always agree when new rows appear.
                adapter.setGrid(Prefrancemanager.getIsGrid());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
                boolean aBoolean = Prefrancemanager.getIsGrid();
                if (aBoolean) {
                    rv_photo.setLayoutManager(mLayoutManager);
                } else {
                    rv_photo.setLayoutManager(layoutManager);
                }
                adapter.InitData(media_datas);
                pb_progress.setVisibility(View.GONE);
                // An empty result hides the list and shows the no-data view instead of leaving a
                // blank screen.
                if (media_datas.size() > 0) {
                    rv_photo.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_photo.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
                // From now on loadData is a no-op, but background events can still call setData
                // and replace the rows.
                isDataSet = true;
            }
        });
    }


}
