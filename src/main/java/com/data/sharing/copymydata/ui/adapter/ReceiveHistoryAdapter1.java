/*
 * Shows transfer history grouped into sessions, one outer row per device and share time. Each row
 * shows the peer's avatar, a "Received from" or "Sent to" label chosen by the type flag, and a
 * relative timestamp. It also holds a nested RecyclerView whose ReceiveHistoryAdapter2 renders
 * that session's mixed list of type-header strings and ReceiveHistoryModel entries. insertData
 * merges a new item into a matching session or prepends a new one. updateSelectionFromSelectedData
 * syncs each model's selected flag with Constent.selectedFoldersData1, and both methods notify the
 * outer row so its nested list is rebuilt on the next bind.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.ReciveHistoryListData;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.github.abdularis.civ.AvatarImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReceiveHistoryAdapter1 extends RecyclerView.Adapter<ReceiveHistoryAdapter1.Photos_View> {
    /**
     * Sessions in display order; insertData adds new sessions at index 0, so rows it creates
     * appear newest-first.
     */
    public ArrayList<ReciveHistoryListData> data = new ArrayList<>();
    String dateToday, yesterday;
    AppCompatActivity activity;
    /**
     * 0 gives "Received from" wording and any other value gives "Sent to"; the same value is
     * passed on to each nested ReceiveHistoryAdapter2.
     */
    int type = 0;

    public ReceiveHistoryAdapter1(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Today and yesterday are formatted once here with the same pattern onBindViewHolder uses,
        // so a row's day label is decided by comparing formatted strings against the day the
        // adapter was constructed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        dateToday = dateFormat.format(new Date(System.currentTimeMillis()));

        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first day of a month this
        // yields the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        yesterday = dateFormat.format(cal.getTime());
    }

    /**
     * The list passed in is copied, so later changes to the caller's list do not reach the
     * adapter; every row is refreshed.
     */
    public void setDataList(ArrayList<ReciveHistoryListData> data) {
        this.data.clear();
        this.data = new ArrayList<>();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Photos_View onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_receive_data, parent, false);
        return new Photos_View(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Photos_View holder, int position) {
        // The avatar comes from the session's device data and goes through loadThumbData, which
        // picks a bundled drawable or a Glide load.
        ReciveHistoryListData listData = data.get(position);
        loadThumbData(listData.getDevicedata().getImageData(), holder.iv_profile);
        if (type == 0) {
            holder.txt_deviceName.setText("Received from " + listData.getDevicedata().getName());
        } else {
            holder.txt_deviceName.setText("Sent to " + listData.getDevicedata().getName());
        }

        // For example, a share time on the construction day gives "Today 09:05 PM", one a day
        // earlier gives "Yesterday 09:05 PM", and any other gives the formatted date followed by
        // the time; hh is a 12-hour clock with a leading zero.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        String date = dateFormat.format(new Date(listData.getShareTime()));
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String time = timeFormat.format(new Date(listData.getShareTime()));
        String timeData;
        if (date.equals(dateToday)) {
            timeData = "Today " + time;
        } else if (yesterday.equals(date)) {
            timeData = "Yesterday " + time;
        } else timeData = date + " " + time;
        holder.txt_time.setText(timeData);


        // A fresh inner adapter and layout manager are built on every bind from the row's own list
        // object, so entries that insertData adds to that list appear once notifyItemChanged
        // rebinds the row.
        ReceiveHistoryAdapter2 transferListAdapter = new ReceiveHistoryAdapter2(activity, data.get(position).getReceiveDataList(), type);
        holder.rv_historyItems.setLayoutManager(new LinearLayoutManager(activity));
        holder.rv_historyItems.setAdapter(transferListAdapter);
    }

    /**
     * Values "1" to "7" select one of the bundled avatar drawables; any other value is handed to
     * Glide as a load source, with avatar 1 shown while it loads.
     */
    private void loadThumbData(String profile, AvatarImageView imageView) {
        switch (profile) {
            case "1":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_1));
                break;
            case "2":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_2));
                break;
            case "3":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_3));
                break;
            case "4":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_4));
                break;
            case "5":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_5));
                break;
            case "6":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_6));
                break;
            case "7":
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_profile_7));
                break;
            default:
                Glide.with(activity).load(profile)
                        .placeholder(ContextCompat.getDrawable(activity, R.drawable.iv_profile_1))
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public void updateSelectionFromSelectedData() {
        // pos counts outer rows, so notifyItemChanged refreshes the session holding a changed
        // model and rebuilds its nested adapter; a session is notified once for each model that
        // changes in it.
        int pos = 0;
        boolean needsUpdate, selected;
        for (int i = 0; i < data.size(); i++) {
            for (Object object : data.get(i).getReceiveDataList()) {
                if (object instanceof ReceiveHistoryModel) {
                    ReceiveHistoryModel model = ((ReceiveHistoryModel) object);
                    File file = new File(model.getPath());
                    // The map is keyed by parent folder path, and each value lists the selected
                    // full file paths inside that folder.
                    if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                        List<String> list = Constent.selectedFoldersData1.get(file.getParent());
                        // needsUpdate is true when the stored flag differs from membership in the
                        // selected list, e.g. selected but no longer listed, or listed but not yet
                        // selected.
                        needsUpdate = model.isSelected() ? !list.contains(file.getPath()) : list.contains(file.getPath());
                        selected = list.contains(file.getPath());
                    } else {
                        // When the folder has no entry, nothing in it counts as selected, so only
                        // models still flagged selected need clearing.
                        needsUpdate = model.isSelected();
                        selected = false;
                    }
                    if (needsUpdate) {
                        model.setSelected(selected);
                        notifyItemChanged(pos);
                    }
                }
            }
            pos++;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void insertData(Receive_Insert_Refresh_History_event event) {
        // Events without device data or with a share time of -1 are ignored.
        if (event.getDeviceData() != null && event.getTimeData() != -1) {
            // dataType is the header string the new file is grouped under inside its session's
            // list.
            String dataType = Utils.getDataType(new File(event.getReceiveHistoryModel().getPath()), activity);
            int position = -1;
            for (ReciveHistoryListData model : data) {
                // A session matches when its share time is equal and its device name is equal,
                // ignoring case.
                if (model.getShareTime() == event.getTimeData() && model.getDevicedata().getName().equalsIgnoreCase(event.getDeviceData().getName())) {
                    //update data
                    position = data.indexOf(model);
                    break;
                }
            }
            if (position == -1) {
                // A new session's list starts as [header, model] and is inserted at the top.
                ArrayList<Object> list_ = new ArrayList<>();
                list_.add(dataType);
                list_.add(event.getReceiveHistoryModel());
                ReciveHistoryListData listData;
                if (list_.size() > 0) {
                    listData = new ReciveHistoryListData(event.getDeviceData(), event.getTimeData(), list_);
                    data.add(0, listData);
                    notifyItemInserted(0);
                }
            } else {
                ArrayList<Object> list = data.get(position).getReceiveDataList();
                // This local shadows the type field and holds the index of the matching header
                // string, or -1.
                int type = -1;
                for (Object obj : list) {
                    if (obj instanceof String) {
                        if (((String) obj).equalsIgnoreCase(dataType)) {
                            type = list.indexOf(obj);
                            break;
                        }
                    }
                }

                if (type != -1) {
                    // Adding at type + 1 places the new model directly under its header, so the
                    // newest item leads its group.
                    list.add(type + 1, event.getReceiveHistoryModel());
                } else {
                    // Adding the model and then the header at index 0 yields [header, model, ...];
                    // for example, ["Images", m1] with a "Videos" item becomes ["Videos", m2,
                    // "Images", m1].
                    list.add(0, event.getReceiveHistoryModel());
                    list.add(0, dataType);
                }
                data.get(position).setReceiveDataList(list);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public class Photos_View extends RecyclerView.ViewHolder {

        AvatarImageView iv_profile;
        TextView txt_deviceName, txt_time;
        RecyclerView rv_historyItems;

        public Photos_View(@NonNull View view) {
            super(view);
            rv_historyItems = view.findViewById(R.id.rv_historyItems);
            iv_profile = view.findViewById(R.id.iv_profile);
            txt_deviceName = view.findViewById(R.id.txt_deviceName);
            txt_time = view.findViewById(R.id.txt_time);
        }
    }
}
