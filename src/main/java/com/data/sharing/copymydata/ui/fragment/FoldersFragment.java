/*
 * Shows folder entries in a RecyclerView that switches between a two-column grid and a
 * single-column list. onCreateView registers with EventBus, binds the views and attaches an empty
 * adapter while the progress bar shows. Data arrives later as a Folders_event, which loadData
 * posts from the service's shared list. The event is handled off the main thread: a copy is
 * ordered newest first, then media_datas is filled, handed to the adapter and the list or the
 * empty-state view is shown. Other events switch the layout, re-sort, clear selections and sync
 * selection from search; onResume re-applies the stored grid preference.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.os.Bundle;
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
import com.data.sharing.copymydata.ui.adapter.FoldersAdapter1;
import com.data.sharing.copymydata.ui.model.Folders_event;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoldersFragment extends Fragment {
    private RecyclerView rv_audio;
    private ProgressBar pb_progress;
    /**
     * Shared with the adapter through InitData, and cleared and refilled in place rather than
     * replaced.
     */
    public ArrayList<InternalStorageFilesModel> media_datas = new ArrayList<>();
    private FoldersAdapter1 adapter;
    private LinearLayout ll_nodata;
    /**
     * Set once the first data has reached the adapter; loadData then stops re-posting and onResume
     * starts checking the layout.
     */
    private boolean isDataSet = false;
    /**
     * Every event handler posts through this activity's runOnUiThread, so it must be set before
     * any event arrives.
     */
    HomeActivity activity;

    public FoldersFragment() {
    }

    /**
     * The activity passed here is used for runOnUiThread and as a Context. A fragment built with
     * the no-argument constructor takes it from the host activity in onCreate.
     */
    public FoldersFragment(HomeActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // Registration happens per view creation but unregistration only in onDestroy. If the view
        // is created a second time without the fragment being destroyed, the existing registration
        // is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Leaves the list in its loading state (progress visible, adapter with no data) until a
        // Folders_event fills it.
        getAudioList();
        return view;
    }


    /**
     * Posts only before the first data is set and only when Constent.folderload is true; going
     * through EventBus routes the sort onto a background delivery thread.
     */
    public void loadData() {
        if (!isDataSet && Constent.folderload) {
            EventBus.getDefault().post(new Folders_event(GetDataService.foldersList));
        }
    }


    /**
     * Both layout managers are built but only the one matching the stored preference is attached;
     * the adapter created here must exist before the grid, sort, search and selection handlers
     * run.
     */
    private void setAudioList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        if (Prefrancemanager.getIsGrid()) {
            rv_audio.setLayoutManager(gridLayoutManager);
        } else {
            rv_audio.setLayoutManager(layoutManager);
        }
        adapter = new FoldersAdapter1(activity, this);
        adapter.setGrid(Prefrancemanager.getIsGrid());
        rv_audio.setAdapter(adapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                }
            }
        });

    }

    /**
     * With BACKGROUND mode a post from the main thread is delivered on a background thread, so
     * sorting does not block the UI; initAdapter1 then hops back to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Folders_event event) {
        initAdapter1(event.getFoldersList());
    }

    /**
     * Only an all-completed finish clears the selected flag of every entry and rebinds; nothing
     * happens before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isIs_AllCompleted()) {
                    if (adapter != null) {
                        for (int a = 0; a < media_datas.size(); a++) {
                            media_datas.get(a).setSelected(false);
                        }
                        adapter.InitData(media_datas);
                    }

                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {
            // Types 1 and 2 act only when type_document is 4, while type 3 sorts regardless of
            // type_document; setGrid runs before notifyDataSetChanged so the rebind sees the new
            // flag.
            if (event.getType() == 1 && event.getType_document() == 4) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                // Attach the layout manager to the recycler view
                rv_audio.setLayoutManager(layoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 2 && event.getType_document() == 4) {
                rv_audio.setLayoutManager(new GridLayoutManager(activity, 2));
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 3) {
                adapter.sortData(event.getType1());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only after data is shown and when the stored preference differs from the adapter's
        // flag, e.g. grid chosen elsewhere while the adapter is still in list mode attaches a
        // two-column grid and rebinds.
        if (adapter != null && isDataSet && (Prefrancemanager.getIsGrid() != adapter.isGrid)) {
            if (!Prefrancemanager.getIsGrid()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                // Attach the layout manager to the recycler view
                rv_audio.setLayoutManager(layoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else {
                rv_audio.setLayoutManager(new GridLayoutManager(activity, 2));
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1) {
                    if (!event.isSubFolder()) {
                        // Only type 1 events outside a subfolder whose payload is an
                        // InternalStorageFilesModel reach the adapter.
                        if (event.getChangedData() != null && event.getChangedData() instanceof InternalStorageFilesModel) {
                            adapter.updateSelectionFromSearch((InternalStorageFilesModel) event.getChangedData());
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
                // Passes for every type except 40, including 50 and 51.
                if (event.getType()!=40||event.getType()==50||event.getType()==51) {
                   adapter.updateSelectionFromSearch();
                }

            }
        });

    }

    private void init(View view) {
        rv_audio = view.findViewById(R.id.rv_audio);
        // The cast requires the recycler's parent in fragment_music to be a LinearLayout; the top
        // margin is replaced with the _6sdp dimension.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rv_audio.getLayoutParams();
        param.topMargin = (int) getResources().getDimension(R.dimen._6sdp);
        rv_audio.setLayoutParams(param);
        pb_progress = view.findViewById(R.id.pb_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
    }

    /**
     * Sorts a copy so the caller's list keeps its order; ascending by last-modified date then
     * reversed gives newest first, e.g. 100, 300, 200 becomes 100, 200, 300 and then 300, 200,
     * 100, while equal dates end up in reverse input order.
     */
    public void initAdapter1(ArrayList<InternalStorageFilesModel> media_data) {
        final ArrayList<InternalStorageFilesModel> sorted = new ArrayList<>(media_data);
        if (sorted.size() != 0) {
            Collections.sort(sorted, new Comparator<InternalStorageFilesModel>() {
                @Override
                public int compare(final InternalStorageFilesModel object1, final InternalStorageFilesModel object2) {
                    return Long.valueOf(object1.getLastModifiedDate()).compareTo(Long.valueOf(object2.getLastModifiedDate()));
                }
            });
            Collections.reverse(sorted);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // media_datas is only cleared and refilled here on the UI thread, right before the
                // adapter receives it.
                media_datas.clear();
                media_datas.addAll(sorted);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                if (Prefrancemanager.getIsGrid()) {
                    rv_audio.setLayoutManager(gridLayoutManager);
                } else {
                    rv_audio.setLayoutManager(layoutManager);
                }
                adapter.InitData(media_datas);
                pb_progress.setVisibility(View.GONE);
                // An empty list hides the recycler and shows the no-data layout instead.
                if (media_datas.size() > 0) {
                    rv_audio.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_audio.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
                // Marks the data as set, which turns loadData into a no-op and enables the
                // onResume layout check.
                isDataSet = true;
            }
        });

    }

    /**
     * Takes an already ordered list and replaces media_datas on the calling thread; a non-empty
     * list is rebound on the UI thread, while an empty one leaves the adapter and views as they
     * were, and isDataSet is never changed here.
     */
    public void sortData(ArrayList<InternalStorageFilesModel> media_data) {
        media_datas.clear();
        media_datas.addAll(media_data);
        if (media_datas.size() != 0) {
            adapter.setGrid(Prefrancemanager.getIsGrid());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                    if (Prefrancemanager.getIsGrid()) {
                        rv_audio.setLayoutManager(gridLayoutManager);
                    } else {
                        rv_audio.setLayoutManager(layoutManager);
                    }
                    adapter.InitData(media_datas);
                    pb_progress.setVisibility(View.GONE);
                    if (media_datas.size() > 0) {
                        rv_audio.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                    } else {
                        rv_audio.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    private void getAudioList() {
        pb_progress.setVisibility(View.VISIBLE);
        setAudioList();
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView so no event reaches this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
