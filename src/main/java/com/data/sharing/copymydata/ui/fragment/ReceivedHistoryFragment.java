/*
 * Shows a list of transfer history read from a database, received entries when type is 0 and sent
 * entries otherwise, and keeps it current through EventBus events. onCreateView inflates the
 * layout, registers with the bus, binds the views, builds the adapter and then loads the list.
 * getData needs that order because it uses the progress bar, the empty-state layout and the
 * adapter. A refresh event reloads the whole list from the database, and an insert event adds one
 * entry if its type matches this fragment. Search and selection events ask the adapter to redraw
 * its selection state, and the bus registration lasts until onDestroy.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.database.DataBaseHelper;
import com.data.sharing.copymydata.ui.adapter.ReceiveHistoryAdapter1;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData;
import com.data.sharing.copymydata.ui.model.Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceivedHistoryFragment extends Fragment {
    private RecyclerView rv_received_history;
    private LinearLayoutManager layoutManager;
    private ReceiveHistoryAdapter1 adapter;
    public ArrayList<ReciveHistoryListData> media_datas1 = new ArrayList<>();
    public static ArrayList<ReceiveHistoryModel> media_datas = new ArrayList<>();
    private LinearLayout ll_nodata;
    private ProgressBar pb_progress;
    private DataBaseHelper dataBaseHelper;
    // 0 = received history, otherwise sent history
    int type = 0;
    AppCompatActivity activity;

  /**
   * Used when the system recreates the fragment; type and activity stay unset here and are filled
   * in by onCreate.
   */
  public ReceivedHistoryFragment() {

    }

    /**
     * The type is also written to the arguments so that a recreated instance, built through the
     * no-argument constructor, can read it back in onCreate; the activity cannot travel this way
     * and is taken from the host instead.
     */
    public ReceivedHistoryFragment( AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system restores takes its activity from the host and its type from
        // the arguments.
        if (activity == null && getActivity() instanceof AppCompatActivity) {
            activity = (AppCompatActivity) getActivity();
            type = getArguments().getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_history, container, false);
        // Registered here but unregistered only in onDestroy, so a view recreated on the same
        // instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new helper is made for each created view, with the fragment's context.
        dataBaseHelper = new DataBaseHelper(getContext());
        // The order matters: init binds the views that initrecycler and getData use, and
        // initrecycler creates the adapter that getData fills.
        init(view);
        initrecycler();
      getData();

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("HGSFCDHgSCGDS", "refreshHistoryData");
                getData();
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Only the fragment whose type equals the event's type takes the entry, so
                    // with a received fragment (0) and a sent fragment (1) both subscribed, an
                    // event of type 0 changes only the received list.
                    if (type == event.getType() && adapter.data != null) {
                        {
                            Log.e("JNSHDGHASASASASASAcAFS",event.getReceiveHistoryModel().getType()+":::");
                            adapter.insertData(event);
                            rv_received_history.setVisibility(View.VISIBLE);
                            // Scrolls to position 0 so the top of the list is in view after the
                            // insert.
                            rv_received_history.scrollToPosition(0);
                            ll_nodata.setVisibility(View.GONE);
                        }
                    }


                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1) {
                    if(event.getChangedData()!=null) {
                        if (event.getChangedData() instanceof ReceiveHistoryModel) {

                        }
                    }
                } else if (event.getType() == 2) {
                        adapter.updateSelectionFromSelectedData();

                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A received-history fragment skips events of type 50 and a sent-history fragment
                // skips type 51; every other event type redraws the selection, so a type 0
                // fragment given event 51 redraws it.
                if (type == 0) {
                    if (event.getType() != 50) {

                        adapter.updateSelectionFromSelectedData();
                    

                    }
                } else if (type == 1 ) {
                    if (event.getType() != 51) {
                            adapter.updateSelectionFromSelectedData();
                           

                    }

                }
            }
        });
    }

    /**
     * Reads the history synchronously on the calling thread; an empty result shows the no-data
     * view and empties the adapter's list, so a later insert shows no deleted entry.
     */
    public void getData() {

        // Shown before the read and hidden again in both branches below.
        pb_progress.setVisibility(View.VISIBLE);
        ArrayList<ReciveHistoryListData> data = new ArrayList<>();
        if (type == 0) {
            // The activity is passed to the helper as its context.
            data.addAll(dataBaseHelper.getReceiveHistory1(activity));
        } else {
            data.addAll(dataBaseHelper.getSentHistory1(activity));
            Log.e("SENTTTT", data.size() + "::");
        }


        // A non-empty list goes through initAdapter1; an empty one is set on the adapter directly,
        // which leaves the adapter with no rows.
        if (data.size() != 0) {
            ll_nodata.setVisibility(View.GONE);
            pb_progress.setVisibility(View.GONE);
            rv_received_history.setVisibility(View.VISIBLE);
            initAdapter1(data);

        } else {

            adapter.setDataList(data);
            ll_nodata.setVisibility(View.VISIBLE);
            pb_progress.setVisibility(View.GONE);
            rv_received_history.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the adapter's list and switches between the list and the empty-state view by its
     * size; getData calls it only with a non-empty list, so the empty branch serves other callers.
     */
    public void initAdapter1(ArrayList<ReciveHistoryListData> senthistory1) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDataList(senthistory1);
                pb_progress.setVisibility(View.GONE);

                if(senthistory1.size()>0) {
                    rv_received_history.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                }else {
                    rv_received_history.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }

            }

        });
    }


    public void initrecycler() {


        // Vertical, not reversed, so index 0 of the adapter's list is drawn at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_received_history.setLayoutManager(layoutManager);
        // The adapter gets the same type as the fragment.
        adapter = new ReceiveHistoryAdapter1(activity,type);
        rv_received_history.setAdapter(adapter);

    }


    private void init(View view) {
        rv_received_history = view.findViewById(R.id.rv_received_history);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        pb_progress = view.findViewById(R.id.pb_progress);

    }

    @Override
    public void onDestroy() {

        // Matches the register call in onCreateView; without it the default bus would keep this
        // fragment and go on delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
