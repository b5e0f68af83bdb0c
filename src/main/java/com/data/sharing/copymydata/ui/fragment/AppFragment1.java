/*
 * Builds the app list shown here and keeps it in step with events. initAdapter1 and sortData copy
 * the given apps into the static media_datas and group them by a formatted day string in
 * first-seen order. They then flatten the groups into data1, one DateHeader followed by its apps,
 * and hand data1 and media_datas to AppAdapter1. isDataSet is set once a non-empty list has been
 * grouped, and isShownData once notifyData has set the layout manager and visibility. EventBus
 * handlers add received APKs, clear selection on completion, switch between grid and list, sort,
 * and resync selection.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.data.sharing.copymydata.ui.adapter.AppAdapter1;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.App_event;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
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

/**
 * Lists installed-app APKs grouped under sticky date headers, newest first. The fragment listens
 * on EventBus for reloads, received files, layout switches, search and selection changes. It
 * relies on the HomeActivity passed to the constructor; with the no-argument constructor, activity
 * is taken from the host in onCreate.
 */
public class AppFragment1 extends Fragment {

    private RecyclerView rv_apks;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;
    private AppAdapter1 adapter;
    /**
     * Static, so every instance of this fragment shares one list; it holds the flat app list,
     * newest first after initAdapter1, and is passed to the adapter next to data1.
     */
    public static ArrayList<AppModel> media_datas = new ArrayList<AppModel>();
    /**
     * Gets the day strings and apps in the same order as data1; it is read only through indexOf to
     * find each header's position.
     */
    public ArrayList<Object> data = new ArrayList<>();
    /**
     * The list the adapter shows; the span lookups index it by adapter position, so its order must
     * match the adapter's rows.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Day strings in the order first met; because initAdapter1 sorts newest first, headers come
     * out newest first there.
     */
    ArrayList<String> date = new ArrayList<>();
    HashMap<String, ArrayList<AppModel>> hashMap = new HashMap<>();
    boolean isDataSet = false, isShownData = false;

    /**
     * Used for runOnUiThread, the PackageManager and the grid layout manager; set by the second
     * constructor or in onCreate.
     */
    HomeActivity activity;

    public AppFragment1() {
    }

    public AppFragment1(HomeActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills activity when none was passed in and the host really is a HomeActivity.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app, container, false);
        // Registered here and unregistered only in onDestroy. When the view is recreated without
        // onDestroy, the subscriber is already registered and is kept as it is.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // The progress bar stays visible until notifyData or sortData hides it.
        pb_progress.setVisibility(View.VISIBLE);
        Log.e("KSHGVDHSFD", "xnjsgdujszszz::zONCREATE");


        setApkList();

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {

        // The handler is already delivered on the main thread, so runOnUiThread runs this block at
        // once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events that arrive before the adapter exists, or while its data is null, are
                // dropped.
                if (adapter != null && adapter.data != null) {


                    Log.e("JNSHDGHASASASASASAcAFS", event.getReceiveHistoryModel().getType() + ":::");

                    // Only a result of 0 leads to reading the received file as an APK archive;
                    // other types are ignored here.
                    if (Utils.checkIncomingFileType(event) == 0) {
                        File file = new File(event.getReceiveHistoryModel().getPath());

                        PackageManager pm = activity.getPackageManager();
                        // With flags 0 only the basic package info is read; a file that cannot be
                        // parsed as a package gives null and is skipped.
                        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                        if (info != null) {
                            String packagename = info.applicationInfo.packageName;
                            String appName = info.applicationInfo.loadLabel(pm).toString();
                            // The new entry starts unselected and uses the file's size and
                            // last-modified time, so it sorts by when the file was written.
                            AppModel appModel = new AppModel(file, packagename, appName, file.length(), false, file.lastModified());
                            // Once the list is built, the new app goes straight into the adapter.
                            // Before that, it is queued in GetDataService.apkspopular, but only
                            // while Constent.appload is set.
                            if (isDataSet) {
                                adapter.addNewData(appModel);
                            } else {
                                if (Constent.appload)
                                    GetDataService.apkspopular.add(appModel);

                            }
                        }
                    }
                }
            }
        });

    }


    private void setApkList() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Both managers are built, but only the one matching the saved grid preference is
        // attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

        if (Prefrancemanager.getIsGrid()) {
            rv_apks.setLayoutManager(gridLayoutManager);
        } else {
            rv_apks.setLayoutManager(linearLayoutManager);
        }
        adapter = new AppAdapter1(activity, this);
        // The sticky header decoration reads header information from the same adapter that draws
        // the rows.
        rv_apks.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_apks.setAdapter(adapter);


        // If the service finished loading before this view was made, the list is built and shown
        // now with isCall true; otherwise it is built when App_event arrives.
        if (!isDataSet && Constent.appload) {
            initAdapter1(GetDataService.apkspopular, true);
        }

    }

    /**
     * Delivered on the main thread, so the grouping in initAdapter1 runs on the same thread as the adapter.
     * isCall is false, so nothing is shown from here, and display is left to loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App_event app_event) {
        Log.e("KSHGVDHSFD", "xnjsgdujs");
        initAdapter1(GetDataService.apkspopular, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only when the event reports everything completed and the adapter exists.
                if (event.isIs_AllCompleted() && adapter != null) {

                    // Clears the selection flag on every app in the shared list.
                    for (int i = 0; i < media_datas.size(); i++) {
                        media_datas.get(i).setSelected(false);
                    }
                    // data1 holds the same AppModel objects plus the DateHeaders, so this pass
                    // also clears header selection.
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i) instanceof DateHeader) {
                            ((DateHeader) data1.get(i)).setSelected(false);
                        } else if (data1.get(i) instanceof AppModel) {
                            ((AppModel) data1.get(i)).setSelected(false);
                        }
                    }

                    // Hands the cleared lists back to the adapter so the unselected state is
                    // drawn.
                    adapter.InitData(data1, media_datas);

                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {

        if (event != null) {
            // Type 1 with type_document 0 switches to a vertical list, type 2 with type_document 0
            // to a four-column grid, and type 3 sorts whatever type_document is.
            if (((event.getType() == 1))
                    && event.getType_document() == 0) {

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                rv_apks.setLayoutManager(mLayoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else if (((event.getType() == 2))
                    && event.getType_document() == 0) {

                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                rv_apks.setLayoutManager(gridLayoutManager);
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();

                if (adapter.isGrid) {
                    ((GridLayoutManager) rv_apks.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            if (data1.get(i) instanceof DateHeader) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    });
                }
            } else if (event.getType() == 3) {

                // Sorting itself is done by the adapter, using the key carried in getType1.
                adapter.sortData(event.getType1());

            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("KSHGVDHSFD", "onResume");

        // Only after the list has been built and shown; the layout is rebuilt when the saved grid
        // preference no longer matches the adapter's mode.
        if (adapter != null && isDataSet && isShownData) {
            if (Prefrancemanager.getIsGrid() != adapter.isGrid) {

                if (!Prefrancemanager.getIsGrid()) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                    rv_apks.setLayoutManager(mLayoutManager);
                    adapter.setGrid(false);
                    adapter.notifyDataSetChanged();
                } else {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                    rv_apks.setLayoutManager(gridLayoutManager);
                    adapter.setGrid(true);
                    adapter.notifyDataSetChanged();

                    if (adapter.isGrid) {
                        ((GridLayoutManager) rv_apks.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int i) {
                                if (data1.get(i) instanceof DateHeader) {
                                    return 4;
                                } else {
                                    return 1;
                                }
                            }
                        });
                    }
                }

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event search_event) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 1 carries one changed AppModel whose selection is copied into the adapter;
                // type 2 makes the adapter resync from the selected data.
                if (search_event.getType() == 1) {

                    if (search_event.getChangedData() != null && search_event.getChangedData() instanceof AppModel) {
                        adapter.updateSelectionFromSearch((AppModel) search_event.getChangedData());
                    }

                } else if (search_event.getType() == 2) {
                    adapter.updateSelectionFromSelectedData();

                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSelection updateSelection) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For types 40, 50 and 51 the adapter resync runs on a new background thread
                // instead of the main thread.
                if (updateSelection.getType() == 40 || updateSelection.getType() == 50 || updateSelection.getType() == 51) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.updateSelectionFromSelectedData();
                        }
                    }).start();
                }
            }
        });

    }

    /**
     * Copies media_data into media_datas, sorts it newest first, groups it by day into data1, and
     * passes both lists to the adapter; isCall decides whether loadData runs afterwards.
     */
    public void initAdapter1(final ArrayList<AppModel> media_data, final boolean isCall) {
        media_datas.clear();
        media_datas.addAll(media_data);


        if (media_datas.size() != 0) {
            // Sorted ascending by last-modified time, then reversed: times 100, 300, 200 become
            // 100, 200, 300 and then 300, 200, 100.
            Collections.sort(media_datas, new Comparator<AppModel>() {
                @Override
                public int compare(final AppModel object1, final AppModel object2) {
                    return Long.valueOf(object1.getLastModifiedDate()).compareTo(Long.valueOf(object2.getLastModifiedDate()));
                }
            });
            Collections.reverse(media_datas);
        }

        // With an empty input the grouping is skipped and isDataSet is left as it was.
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();

            for (int i = 0; i < media_datas.size(); i++) {

                AppModel appModel = media_datas.get(i);
                // The pattern uses the default locale and time zone, so two apps share a key when
                // they fall on the same local calendar day.
                String sDate = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(appModel.getLastModifiedDate()));
                // A day already in the list gets the app appended to its group; a new day gets a
                // fresh one-item group.
                if (date.contains(sDate)) {
                    hashMap.get(sDate).add(appModel);
                } else {
                    date.add(sDate);
                    ArrayList<AppModel> appList = new ArrayList<>();
                    appList.add(appModel);
                    hashMap.put(sDate, appList);
                }


            }
            // data1 is rebuilt from scratch, while data was cleared above.
            data1.clear();
            for (String dates : date) {

                data.add(dates);
                // Day strings are unique, so indexOf finds the header just added; a day with two
                // apps at 0 puts its apps at 1 and 2 and the next header at 3.
                int sectionFirstPosition = data.indexOf(dates);

                DateHeader dateHeader = new DateHeader(dates);
                dateHeader.setSection(sectionFirstPosition);
                dateHeader.setDate(dates);
                // Each app in the section gets the header's index and day string.
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);

                ArrayList<AppModel> appList = hashMap.get(dates);

                for (AppModel app : appList) {
                    data.add(app);
                    app.setSection(sectionFirstPosition);
                    app.setTempdate(tempdate);
                    data1.add(app);
                }
            }


            // The adapter's grid flag follows the saved preference, which notifyData later checks
            // before setting the span lookup.
            adapter.setGrid(Prefrancemanager.getIsGrid());

            isDataSet = true;

        }
        // Called even for an empty input, so the adapter always gets media_datas as it now stands.
        adapter.InitData1(data1, media_datas);


        if (isCall)
            loadData();
    }

    public void loadData() {
        // Shows the data, or the no-data view for an empty list, only once: after the list has
        // been built, before it has been shown, and only if app loading has finished.
        if ((isDataSet || media_datas.isEmpty()) && !isShownData) {
            // If app loading has not finished, nothing is shown and isShownData stays false, so a
            // later call can still show the list.
            if (Constent.appload) {


                notifyData();
            }


        }
    }

    /**
     * Reapplies the layout manager from the preference, sets the span lookup in grid mode,
     * refreshes the adapter and picks between the list and the no-data view.
     */
    private void notifyData() {
        Log.e("KSHGVDHSFD", "NotiFYYYY");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);

                if (Prefrancemanager.getIsGrid()) {
                    rv_apks.setLayoutManager(gridLayoutManager);
                } else {
                    rv_apks.setLayoutManager(linearLayoutManager);
                }

                // The lookup reads data1 at layout time, so it follows later rebuilds of that
                // list.
                if (adapter.isGrid) {
                    ((GridLayoutManager) rv_apks.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int i) {
                            if (data1.get(i) instanceof DateHeader) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    });
                }


                // Set before the refresh so that later loadData calls do nothing.
                isShownData = true;
                adapter.notifyDataSetChanged();
                pb_progress.setVisibility(View.GONE);
                // The list is shown when media_datas has entries; otherwise the no-data view is
                // shown.
                if (media_datas.size() > 0) {
                    rv_apks.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_apks.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    /**
     * Regroups an already ordered list without sorting it; for x on day A, y on day B and z on day
     * A, it gives header A with x and z, then header B with y.
     */
    public void sortData(final ArrayList<AppModel> media_data) {
        media_datas.clear();
        media_datas.addAll(media_data);

        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();

            for (int i = 0; i < media_datas.size(); i++) {

                AppModel appModel = media_datas.get(i);
                String sDate = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(appModel.getLastModifiedDate()));
                if (date.contains(sDate)) {
                    hashMap.get(sDate).add(appModel);
                } else {
                    date.add(sDate);
                    ArrayList<AppModel> appList = new ArrayList<>();
                    appList.add(appModel);
                    hashMap.put(sDate, appList);
                }


            }
            data1.clear();
            for (String dates : date) {

                data.add(dates);
                int sectionFirstPosition = data.indexOf(dates);

                DateHeader dateHeader = new DateHeader(dates);
                dateHeader.setSection(sectionFirstPosition);
                dateHeader.setDate(dates);
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);

                ArrayList<AppModel> appList = hashMap.get(dates);

                for (AppModel app : appList) {
                    data.add(app);
                    app.setSection(sectionFirstPosition);
                    app.setTempdate(tempdate);
                    data1.add(app);
                }
            }


            // data1 was just rebuilt, so in grid mode the span lookup is set again over the new
            // headers.
            if (adapter.isGrid) {
                ((GridLayoutManager) rv_apks.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        if (data1.get(i) instanceof DateHeader) {
                            return 4;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }

        // The adapter update and the visibility changes are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.InitData(data1, media_datas);
                pb_progress.setVisibility(View.GONE);
                if (media_datas.size() > 0) {
                    rv_apks.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_apks.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }


            }
        });


    }

    private void init(View view) {
        // Must run before setApkList, which uses rv_apks.
        rv_apks = view.findViewById(R.id.rv_apks);
        pb_progress = view.findViewById(R.id.pb_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
