/*
 * Displays a date-grouped list of APK entries, drawn from GetDataService.apks, in a RecyclerView
 * that is either a 4-column grid or a vertical list depending on Prefrancemanager.getIsGrid().
 * Events on the default EventBus drive it: App_event rebuilds the list, a received-history event
 * adds an APK whose archive can be parsed, finish_event clears selections, GridListSort_event
 * switches layout or sorts, and Search_event and UpdateSelection refresh selection state.
 * initAdapter1 and sortData both group models by calendar day into data1, a flat list of
 * DateHeader items each followed by that day's AppModel entries. data1 feeds both the adapter and
 * the grid span lookup. The isDataSet and isShownData flags gate the first display, so notifyData
 * runs at most once per fragment instance.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.annotation.SuppressLint;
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
import com.data.sharing.copymydata.ui.adapter.AppAdapter;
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

public class AppFragment extends Fragment {
    private RecyclerView rv_apks;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;
    private AppAdapter adapter;
    /**
     * Static, so every AppFragment instance shares it. It holds the models in display order and is
     * cleared and refilled by initAdapter1 and sortData.
     */
    public static ArrayList<AppModel> media_datas = new ArrayList<>();
    /**
     * A mixed list of day strings and models used only to work out section indices through
     * indexOf. Its positions match data1 one for one.
     */
    public ArrayList<Object> data = new ArrayList<>();
    HomeActivity activity;
    /**
     * The list the adapter receives. Each DateHeader is followed by its models, and the span
     * lookups index into it by adapter position.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Day keys in first-seen order. This order sets the order of the headers.
     */
    ArrayList<String> date = new ArrayList<>();
    /**
     * Maps each day key to the models modified on that day, in insertion order.
     */
    HashMap<String, ArrayList<AppModel>> hashMap = new HashMap<>();
    /**
     * isDataSet becomes true after the first non-empty build. isShownData becomes true once
     * notifyData has run, and nothing resets it.
     */
    boolean isDataSet = false, isShownData = false;


    /**
     * The framework needs a public no-arg constructor when it recreates the fragment. In that case
     * onCreate fills in activity.
     */
    public AppFragment() {

    }

    public AppFragment(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the one-argument constructor was not used. The cast
        // requires the host to be a HomeActivity.
        if (activity == null) activity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app, container, false);
        // Registration happens per view creation but unregistration only in onDestroy. If the view
        // is recreated while the fragment lives, an instance that is already registered is skipped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        init(v);
        // The progress bar stays visible until notifyData or sortData hides it.
        pb_progress.setVisibility(View.VISIBLE);
        setApkList();
        return v;
    }

    /**
     * Reacts only to incoming files for which Utils.checkIncomingFileType returns 0, and only
     * after setApkList has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.data != null) {

                    Log.e("JNSHDGHASASASASASAcAFS", event.getReceiveHistoryModel().getType() + ":::");

                    if (Utils.checkIncomingFileType(event) == 0) {
                        File f = new File(event.getReceiveHistoryModel().getPath());
                        PackageManager pm = activity.getPackageManager();
                        // Reads the archive's manifest from disk. A null result means the file
                        // could not be parsed as a package, and the event is then dropped.
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(f.getPath(), 0);
                        if (packageInfo != null) {
                            String packagename = packageInfo.applicationInfo.packageName;
                            String label = packageInfo.applicationInfo.loadLabel(pm).toString();
                            // The file's last-modified time is the value later used for the
                            // newest-first sort and for day grouping.
                            AppModel appdata = new AppModel(f, packagename, label, f.length(), false, f.lastModified());
                            // Once the list is built, the new entry goes straight to the adapter.
                            // Before that, it is queued in the service list so the next
                            // initAdapter1 picks it up, but only while Constent.appload is set.
                            if (isDataSet) {
                                adapter.addNewData(appdata);
                            } else {
                                if (Constent.appload) {
                                    GetDataService.apks.add(appdata);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after init, because it uses rv_apks. It picks the layout manager from the saved
     * preference, attaches a fresh adapter with a sticky-header decoration, and on first creation
     * builds the list from the service data.
     */
    private void setApkList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        if (Prefrancemanager.getIsGrid()) {
            rv_apks.setLayoutManager(gridLayoutManager);
        } else {
            rv_apks.setLayoutManager(layoutManager);
        }
        adapter = new AppAdapter(activity, AppFragment.this);
        rv_apks.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_apks.setAdapter(adapter);
        if (!isDataSet) {
            if (Constent.appload) {
                // Passes b = true so that initAdapter1 continues into loadData and the first
                // display.
                initAdapter1(GetDataService.apks, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(App_event event) {
        // Rebuilds from the service list with b = false, so this path never calls loadData or
        // notifyData itself.
        initAdapter1(GetDataService.apks, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs only when the event reports that everything completed. Every model and
                // header is unselected before the adapter is reset with the same lists.
                if (event.isIs_AllCompleted() && adapter != null) {
                    for (int i = 0; i < media_datas.size(); i++) {
                        media_datas.get(i).setSelected(false);
                    }
                    // Headers exist only in data1, so they are cleared here. The models in data1
                    // are the same objects as in media_datas when both came from one build.
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i) instanceof DateHeader) {
                            DateHeader header = ((DateHeader) data1.get(i));
                            header.setSelected(false);
                        } else if (data1.get(i) instanceof AppModel) {
                            AppModel appModel = ((AppModel) data1.get(i));
                            appModel.setSelected(false);
                        }
                    }
                    adapter.InitData(data1, media_datas);
                }
            }
        });
    }

    /**
     * Type 1 switches to a list and type 2 to a grid, both only when type_document is 0. Type 3
     * sorts through the adapter with getType1, whatever type_document holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {
            if (event.getType() == 1 && event.getType_document() == 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                rv_apks.setLayoutManager(layoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 2 && event.getType_document() == 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                rv_apks.setLayoutManager(gridLayoutManager);
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();
                // Day headers span all 4 columns, so each header fills a full row while models
                // take one cell each. For example, a day with 5 apps renders as a header row, a
                // row of 4 and a row of 1.
                if (adapter.isGrid) {
                    GridLayoutManager manager = (GridLayoutManager) rv_apks.getLayoutManager();
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The position indexes data1, so the adapter must show items in
                            // data1's order and count.
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            }
                            return 1;
                        }
                    });
                }
            } else if (event.getType() == 3) {
                adapter.sortData(event.getType1());
            }
        }
    }

    /**
     * Reapplies the layout only after data has been shown, and only if the saved grid preference
     * changed while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            if (isDataSet) {
                if (isShownData) {
                    // Compares the stored preference with the adapter's current mode, so nothing
                    // is rebuilt when they already agree.
                    if (Prefrancemanager.getIsGrid() != adapter.isGrid) {
                        if (!Prefrancemanager.getIsGrid()) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                            rv_apks.setLayoutManager(layoutManager);
                            adapter.setGrid(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
                            rv_apks.setLayoutManager(gridLayoutManager);
                            adapter.setGrid(true);
                            adapter.notifyDataSetChanged();
                            if (adapter.isGrid) {
                                GridLayoutManager manager = (GridLayoutManager) rv_apks.getLayoutManager();
                                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        if (data1.get(position) instanceof DateHeader) {
                                            return 4;
                                        }
                                        return 1;
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 1 updates selection for the single AppModel carried by the event and ignores other item
     * types. Type 2 recomputes all selections on a new background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1) {
                    if (event.getChangedData() != null) {
                        if (event.getChangedData() instanceof AppModel) {
                            adapter.updateSelectionFromSearch((AppModel) event.getChangedData());
                        }
                    }
                } else if (event.getType() == 2) {
                    // adapter.updateSelectionFromSelectedData runs off the main thread here.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only types 40, 50 and 51 trigger the full selection refresh on a background
                // thread. Any other type is ignored.
                if (event.getType() == 40 ||
                        event.getType() == 50 ||
                        event.getType() == 51) {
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
     * Copies datas into media_datas, sorts newest first, groups by day and hands data1 to the
     * adapter. When b is true it then tries the first display through loadData.
     */
    public void initAdapter1(ArrayList<AppModel> datas, boolean b) {
        media_datas.clear();
        media_datas.addAll(datas);
        if (media_datas.size() != 0) {
            // Sorts ascending by last-modified time, and the reverse below makes it descending.
            // For example, times 100, 300, 200 sort to 100, 200, 300 and then reverse to 300, 200,
            // 100. Entries with equal times also end up in the opposite of their sorted order.
            Collections.sort(media_datas, new Comparator<AppModel>() {
                @Override
                public int compare(AppModel o1, AppModel o2) {
                    return Long.valueOf(o1.getLastModifiedDate()).compareTo(o2.getLastModifiedDate());
                }
            });

            Collections.reverse(media_datas);
        }

        // For an empty input this block is skipped. data, date, hashMap, data1 and isDataSet then
        // keep what the previous build left, while media_datas is empty.
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (AppModel model : media_datas) {
                // The pattern has no time fields, so models modified on the same calendar day
                // share a key. The format uses the default locale and time zone.
                @SuppressLint("SimpleDateFormat") String dates = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(model.getLastModifiedDate()));
                // Because media_datas is already newest first, the first-seen order in date is
                // newest day first.
                if (date.contains(dates)) {
                    hashMap.get(dates).add(model);
                } else {
                    date.add(dates);
                    ArrayList<AppModel> temp = new ArrayList<>();
                    temp.add(model);
                    hashMap.put(dates, temp);
                }
            }
            data1.clear();
            for (String s : date) {
                //Adding Date
                data.add(s);
                // p is the header's index in data. For example, if the first day has 3 apps, data
                // is [day1, a, b, c], so the second header gets p = 4.
                int p = data.indexOf(s);
                DateHeader dateHeader = new DateHeader(s);
                dateHeader.setSection(p);
                dateHeader.setDate(s);
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);
                //Adding Data according To Date
                for (AppModel model : hashMap.get(s)) {

                    data.add(model);
                    // Each model carries its header's section index and date text, which tie it to
                    // the header above it.
                    model.setSection(p);
                    model.setTempdate(tempdate);
                    data1.add(model);
                }
            }
            // The adapter's grid flag is synced with the preference only when there is data to
            // show.
            adapter.setGrid(Prefrancemanager.getIsGrid());
            isDataSet = true;
        }

        // This runs on whatever thread called initAdapter1; the App_event subscriber calls it on
        // the main thread.
        adapter.InitData1(data1, media_datas);
        if (b) {
            loadData();
        }

    }

    /**
     * Triggers the first display at most once, and only while Constent.appload is set. It proceeds
     * either when a list was built or when there is nothing to show.
     */
    public void loadData() {
        // The empty case lets notifyData switch to the no-data view even though isDataSet was
        // never set.
        if (isDataSet || media_datas.isEmpty()) {
            if (!isShownData) {
                if (Constent.appload) {
                    notifyData();
                }
            }
        }
    }

    /**
     * Reapplies the layout manager from the preference and installs the span lookup in grid mode.
     * It then refreshes the adapter, hides the progress bar and shows either the list or the
     * no-data view.
     */
    private void notifyData() {
        Log.e("KSHGVDHSFD", "NotiFYYYY");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                if (Prefrancemanager.getIsGrid()) {
                    rv_apks.setLayoutManager(gridLayoutManager);
                } else {
                    rv_apks.setLayoutManager(layoutManager);
                }
                // The cast relies on adapter.isGrid agreeing with the preference that chose the
                // layout manager just above.
                if (adapter.isGrid) {
                    GridLayoutManager manager = (GridLayoutManager) rv_apks.getLayoutManager();
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            }
                            return 1;
                        }
                    });
                }
                // Set before the refresh, so loadData will not call this method again.
                isShownData = true;
                adapter.notifyDataSetChanged();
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

    /**
     * Groups datas the same way initAdapter1 does but without sorting. The caller's order decides
     * both the order of the day groups and the order within each group.
     */
    public void sortData(ArrayList<AppModel> datas) {
        media_datas.clear();
        media_datas.addAll(datas);
        // With an empty input, the grouping and span setup are skipped. The UI part below still
        // runs and shows the no-data view.
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (AppModel model : media_datas) {
                @SuppressLint("SimpleDateFormat") String dates = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(model.getLastModifiedDate()));
                if (date.contains(dates)) {
                    hashMap.get(dates).add(model);
                } else {
                    date.add(dates);
                    ArrayList<AppModel> temp = new ArrayList<>();
                    temp.add(model);
                    hashMap.put(dates, temp);
                }
            }
            data1.clear();
            for (String s : date) {
                //Adding Date
                data.add(s);
                int p = data.indexOf(s);
                DateHeader dateHeader = new DateHeader(s);
                dateHeader.setSection(p);
                dateHeader.setDate(s);
                String tempdate = dateHeader.getDate();
                data1.add(dateHeader);
                //Adding Data according To Date
                for (AppModel model : hashMap.get(s)) {

                    data.add(model);
                    model.setSection(p);
                    model.setTempdate(tempdate);
                    data1.add(model);
                }
            }

            // Reinstalls the span lookup so that it reads the rebuilt data1 in grid mode.
            if (adapter.isGrid) {
                GridLayoutManager manager = (GridLayoutManager) rv_apks.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (data1.get(position) instanceof DateHeader) {
                            return 4;
                        }
                        return 1;
                    }
                });
            }
        }
        // Adapter and view updates are posted to the main thread whichever thread calls sortData,
        // while the list building above runs on the caller's thread.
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

    /**
     * Binds the three views that setApkList, notifyData and sortData later use. It must run before
     * any of them.
     */
    private void init(View v) {
        rv_apks = v.findViewById(R.id.rv_apks);
        pb_progress = v.findViewById(R.id.pb_progress);
        ll_nodata = v.findViewById(R.id.ll_nodata);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView. After this the fragment no longer receives
        // any of the events above.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
