/*
 * Shows the device's photos in a RecyclerView, grouped by calendar day under date headers, as
 * either a 4-column grid or a vertical list. When its view is created it registers on EventBus and
 * creates the adapter. If Constent.imageload is set it builds the lists at once from
 * GetDataService.photos; otherwise the Photos_event subscriber builds them. initAdapter1 and
 * sortData fill the same shared lists (media_datas, data, date, hashMap, data1) and hand data1 to
 * the adapter, while the span lookups index into data1 as well. isDataSet and isDataShown split
 * building the lists from showing them, and loadData shows them only once. Other events switch
 * layout, sort, clear or sync selection, and insert photos that have just been received.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.adapter.PhotosAdapter;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.Photos_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends Fragment {

    private RecyclerView rv_photo;
    private LinearLayout ll_nodata;
    private ProgressBar pb_progress;
    private PhotosAdapter adapter;
    /**
     * Static, so one list is shared by every instance and outlives a recreated fragment.
     * initAdapter1 and sortData clear and refill it, and the finish_event handler clears selection
     * on it. After initAdapter1 it is ordered newest first; after sortData it keeps the caller's
     * order.
     */
    public static ArrayList<PhotosModel> media_datas = new ArrayList<>();
    /**
     * Flat list of day strings and photos, used only to derive each day's section number through
     * indexOf.
     */
    ArrayList<Object> data = new ArrayList<>();
    /**
     * The exact list handed to the adapter: each DateHeader is followed by that day's photos. The
     * span lookups read it by adapter position, so it must stay in step with the adapter's items.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Distinct day strings in the order they are first met, which fixes the order of the headers.
     */
    ArrayList<String> date = new ArrayList<>();
    /**
     * Maps each day string to the photos of that day, in the order they were met.
     */
    HashMap<String, ArrayList<PhotosModel>> hashMap = new HashMap<>();
    HomeActivity activity;

    /**
     * Set by initAdapter1 once the lists are built, even when there are no photos.
     */
    private boolean isDataSet = false;
    /**
     * Set by notifyData after the view has been refreshed, so loadData shows the data only once.
     */
    boolean isDataShown = false;

    /**
     * Keeps the host activity for event handlers, layout managers and the adapter.
     */
    public PhotoFragment(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves activity null; onCreate fills it in from the host when the host is a HomeActivity.
     */
    public PhotoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, container, false);
        // Registered in onCreateView and unregistered in onDestroy. Events can still arrive
        // between onDestroyView and onDestroy. A recreated view keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(v);
        getImagesList();
        return v;
    }

    /**
     * Shows the built lists only if they exist, have not yet been shown, and the image load flag
     * is set. initAdapter1 calls it only when its callLoadData argument is true; since the method
     * is public, other code can also call it once the lists are ready.
     */
    public void loadData() {
        if (isDataSet && !isDataShown && Constent.imageload) {
            Log.e("GHSFDYGSHAFYsdfyg","PhotosFragment");
            notifyData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (isDataSet && isDataShown) {
                // adapter.isGrid holds the mode currently drawn, so the layout is rebuilt only
                // when the saved preference changed while the fragment was away.
                if (!(Prefrancemanager.getIsGrid() == adapter.isGrid)) {

                    if (!Prefrancemanager.getIsGrid()) {
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                        rv_photo.setLayoutManager(mLayoutManager);
                        adapter.setGrid(false);
                        adapter.notifyDataSetChanged();

                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                        rv_photo.setLayoutManager(gridLayoutManager);
                        adapter.setGrid(true);
                        if (adapter.isGrid) {
                            ((GridLayoutManager) rv_photo.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    if (data1.get(position) instanceof DateHeader) {
                                        return 4;
                                    } else return 1;
                                }
                            });
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        // The subscriber already runs on the main thread, so runOnUiThread executes the body right
        // away.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Incoming files are ignored while the adapter holds no items.
                if (adapter != null && adapter.data != null && adapter.data.size() != 0) {
                    Log.e("JNSHDGHASASASASASAcAFS", event.getReceiveHistoryModel().getType() + ":::");
                    int type = Utils.checkIncomingFileType(event);
                    // Only type 1 is turned into a PhotosModel here; every other type is left
                    // alone.
                    if (type == 1) {

                        File file = new File(event.getReceiveHistoryModel().getPath());

                        PhotosModel model = getPhotoModel(Utils.getImageUriFromFile(file.getPath(), activity), file);

                        // getPhotoModel returns null when the file's Uri or path cannot be parsed,
                        // and such files are skipped.
                        if (model != null) {
                            // Before the list is built, the new photo is added to the service's
                            // list instead, so the later build includes it. This happens only when
                            // the image load flag is set.
                            if (isDataSet) {
                                adapter.addNewData(model);
                            } else {
                                if (Constent.imageload) {
                                    GetDataService.photos.add(model);
                                }
                            }
                        }

                    }
                }


            }
        });
    }

    /**
     * Builds a model for one file: the id is the Uri's last path segment parsed as a long (a Uri
     * ending in "/42" gives id 42), the folder name is the parent directory's name, and the size
     * is the byte length as a string. The model starts unselected. Any exception, such as a
     * non-numeric segment, a null Uri or a file with no parent, returns null.
     */
    public PhotosModel getPhotoModel(Uri uri, File file) {
        try {
            long id = Long.valueOf(uri.getLastPathSegment());
            File folder = new File(file.getParent());

            return new PhotosModel(file.getPath(), folder.getName(), file.lastModified(), String.valueOf(file.length()), false, file.getName(), id, file);
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Runs on the main thread, so initAdapter1 builds the lists on the thread that draws them. It
     * passes false so loadData is not called from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Photos_event event) {
        initAdapter1(event.getPhotos(), false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isIs_AllCompleted()) {
                    if (adapter != null) {
                        for (int i = 0; i < media_datas.size(); i++) {
                            media_datas.get(i).setSelected(false);
                        }
                        for (int i = 0; i < data1.size(); i++) {
                            if (data1.get(i) instanceof DateHeader) {
                                ((DateHeader) data1.get(i)).setSelected(false);
                            } else if (data1.get(i) instanceof PhotosModel) {
                                ((PhotosModel)data1.get(i)).setSelected(false);
                            }
                        }
                        adapter.InitData(data1,media_datas);
                    }
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {
            if (event.getType() == 1 && event.getType_document() == 1) {
                RecyclerView.LayoutManager mLayoutManager =
                        new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                rv_photo.setLayoutManager(mLayoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 2 && event.getType_document() == 1) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                rv_photo.setLayoutManager(gridLayoutManager);
                adapter.setGrid(true);
                if (adapter.isGrid) {
                    ((GridLayoutManager) rv_photo.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else return 1;
                        }
                    });
                }
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 3) {
                adapter.sortData(event.getType1());
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1) {
                    if (event.getChangedData() != null) {
                        if (event.getChangedData() instanceof PhotosModel) {
                            adapter.updateSelectionFromSearch((PhotosModel) event.getChangedData());
                        }
                    }
                    if (event.getType() == 1) {
                        if (!event.isSubFolder()) {
                            if (event.getChangedData() != null) {
                                if (event.getChangedData() instanceof InternalStorageFilesModel) {
                                    adapter.updateSelectionFromSelectedData();
                                }
                            }

                        }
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
                // Only these four event types make the adapter resync its selection; other types
                // are ignored.
                if (event.getType() == 11 || event.getType() == 40 || event.getType() == 50 || event.getType() == 51) {
                    adapter.updateSelectionFromSelectedData();
                }
            }
        });
    }


    private void init(View v) {
        rv_photo = v.findViewById(R.id.rv_photo);
        ll_nodata = v.findViewById(R.id.ll_nodata);
        pb_progress = v.findViewById(R.id.pb_progress);
    }

    private void getImagesList() {
        // The progress bar stays visible until notifyData or sortData hides it.
        pb_progress.setVisibility(View.VISIBLE);
        initrecycler();
    }

    public void initrecycler() {
        // Both managers are created up front, and the saved grid preference decides which one is
        // attached.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        if (Prefrancemanager.getIsGrid()) {
            rv_photo.setLayoutManager(gridLayoutManager);
        } else {
            rv_photo.setLayoutManager(mLayoutManager);
        }
        // A new adapter is made each time the view is created, and the sticky header decoration
        // reads from that same adapter.
        adapter = new PhotosAdapter(activity, PhotoFragment.this);
        rv_photo.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_photo.setAdapter(adapter);

        // The lists are built here only on first creation and only when the image load flag is
        // set. Passing true lets initAdapter1 go on to show them through loadData.
        if (!isDataSet) {
            if (Constent.imageload) {
                initAdapter1(GetDataService.photos, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView. Unregistering here rather than in
        // onDestroyView keeps the registration across view recreation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Copies the given photos into media_datas, orders them newest first, groups them by day into
     * data1 and hands data1 to the adapter. The sort is ascending by last modified time and is
     * then reversed: times 100, 300 and 200 sort to 100, 200, 300 and end as 300, 200, 100. Photos
     * with equal times come out in the reverse of their input order.
     */
    public void initAdapter1(ArrayList<PhotosModel> photosModels, boolean callLoadData) {

        media_datas.clear();
        media_datas.addAll(photosModels);
        if (media_datas.size() != 0) {
            Collections.sort(media_datas, new Comparator<PhotosModel>() {
                public int compare(PhotosModel s1, PhotosModel s2) {
                    return Long.valueOf(s1.getLastmodified()).compareTo(s2.getLastmodified());

                }
            });
            // to reverses the sorted order
            Collections.reverse(media_datas);
        }

        // With no photos, the grouping is skipped and data1 is handed to the adapter unchanged.
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            // Group photos by day; each day gets a DateHeader followed by its photos
            Format formatter = new SimpleDateFormat("EE, MMM dd, yyyy");
            for (PhotosModel photosModel : media_datas) {
                String dateString = formatter.format(new Date(photosModel.getLastmodified()));
                // Because media_datas is newest first, days are met newest first and each day's
                // photos stay newest first.
                if (date.contains(dateString)) {
                    hashMap.get(dateString).add(photosModel);
                } else {
                    date.add(dateString);
                    ArrayList<PhotosModel> photosModels1 = new ArrayList<>();
                    photosModels1.add(photosModel);
                    hashMap.put(dateString, photosModels1);
                }
            }
            data1.clear();
            for (final String s : date) {
                data.add(s);
                // sec is the day string's position in data, counting all earlier headers and
                // photos. For example, if the first day has 3 photos, the first day gets 0 and the
                // second day gets 4.
                int sec = data.indexOf(s);
                DateHeader header = new DateHeader(s);
                header.setSection(sec);
                header.setDate(s);
                // tempdate is the same string as s; every photo of the day is tagged with it and
                // with sec.
                String tempdate = header.getDate();

                data1.add(header);
                for (final PhotosModel photosModel : hashMap.get(s)) {
                    data.add(photosModel);
                    photosModel.setSection(sec);
                    photosModel.setTempdate(tempdate);
                    data1.add(photosModel);
                }
            }

            // The adapter's grid flag is set from the preference before InitData1, so the adapter
            // draws the matching mode and notifyData's isGrid check agrees with the layout.
            adapter.setGrid(Prefrancemanager.getIsGrid());
        }
        isDataSet = true;
        adapter.InitData1(data1,media_datas);
        if (callLoadData) {
            loadData();
        }
    }


    /**
     * Attaches the layout manager chosen by the preference, adds the header span lookup when the
     * adapter is in grid mode, refreshes and marks the data as shown. It then hides the progress
     * bar and shows either the list or the empty view, depending on whether media_datas has any
     * photos.
     */
    private void notifyData() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                if (Prefrancemanager.getIsGrid()) {
                    rv_photo.setLayoutManager(gridLayoutManager);
                } else {
                    rv_photo.setLayoutManager(mLayoutManager);
                }
                if (adapter.isGrid) {
                    ((GridLayoutManager) rv_photo.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else return 1;
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                isDataShown = true;
                pb_progress.setVisibility(View.GONE);

                if (media_datas.size() > 0) {
                    rv_photo.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_photo.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Regroups by day just like initAdapter1, but does not sort, so the caller's order decides
     * both the header order and the order within each day. Given oldest first, the oldest day
     * becomes the first header. It then reattaches the layout, reloads the adapter with InitData
     * and sets the empty state, without touching isDataSet or isDataShown.
     */
    public void sortData(ArrayList<PhotosModel> photosModels) {
        media_datas.clear();
        media_datas.addAll(photosModels);
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            Format formatter = new SimpleDateFormat("EE, MMM dd, yyyy");
            for (PhotosModel photosModel : media_datas) {
                String dateString = formatter.format(new Date(photosModel.getLastmodified()));
                if (date.contains(dateString)) {
                    hashMap.get(dateString).add(photosModel);
                } else {
                    date.add(dateString);
                    ArrayList<PhotosModel> photosModels1 = new ArrayList<>();
                    photosModels1.add(photosModel);
                    hashMap.put(dateString, photosModels1);
                }
            }
            data1.clear();
            for (final String s : date) {
                data.add(s);
                int sec = data.indexOf(s);
                DateHeader header = new DateHeader(s);
                header.setSection(sec);
                header.setDate(s);
                String tempdate = header.getDate();

                data1.add(header);
                for (final PhotosModel photosModel : hashMap.get(s)) {
                    data.add(photosModel);
                    photosModel.setSection(sec);
                    photosModel.setTempdate(tempdate);
                    data1.add(photosModel);
                }
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                if (Prefrancemanager.getIsGrid()) {
                    rv_photo.setLayoutManager(gridLayoutManager);
                } else {
                    rv_photo.setLayoutManager(mLayoutManager);
                }
                // The span lookup is keyed on the adapter's own grid flag, as in notifyData.
                if (adapter.isGrid) {
                    ((GridLayoutManager) rv_photo.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else return 1;
                        }
                    });
                }
                adapter.InitData(data1, media_datas);
                pb_progress.setVisibility(View.GONE);

                // An empty list after sorting hides the RecyclerView and shows the no-data view
                // instead.
                if (media_datas.size() > 0) {
                    rv_photo.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_photo.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });


    }


}
