/*
 * Shows app entries (AppModel) grouped under date headers (DateHeader) in one flat RecyclerView
 * list, drawn either as list rows or as grid cells, and lets the user select single items or a
 * whole date group. Each selection change updates the shared counter and path list in Constent,
 * passes folder bookkeeping to Utils, posts an UpdateSelection event on EventBus and asks Utils to
 * recalculate totals. A header's selected flag is recomputed by walking back from the changed item
 * to its header and then forward to the next header. Data arrives through InitData or InitData1,
 * and sorting hands a reordered copy back to the fragment, which rebuilds the list.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.AppFragment;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class AppAdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares it; sortData sorts it in place and addNewData
     * prepends to it.
     */
    public static ArrayList<AppModel> apks1 = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    public final int TYPE_HEADER = 2;
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;

    HomeActivity activity;
    AppFragment fragment;
    LayoutInflater inflater;
    /**
     * Flat list mixing DateHeader and AppModel objects; the header-state logic assumes each header
     * is directly followed by its own items up to the next header.
     */
    public ArrayList<Object> data = new ArrayList<>();
    /**
     * Picks grid or list holders for AppModel items; setGrid does not notify, so the caller must
     * trigger a full rebind after changing it.
     */
    public boolean isGrid = false;
    /**
     * Date string for the day before construction, compared with header dates in onBindViewHolder
     * to show "Yesterday".
     */
    String yesterday;
    String dateToday;
    /**
     * Today's date, fixed when the adapter is created; it is the key for today's header in
     * addNewData and the match for the "Today" label.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));

    public AppAdapterTest(HomeActivity context, AppFragment fragment) {
        this.activity = context;
        inflater = LayoutInflater.from(activity);
        this.fragment = fragment;

        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        // Subtracting one day through Calendar handles month and year boundaries, which plain
        // string arithmetic would not.
        cal.add(Calendar.DATE, -1);

        yesterday = new SimpleDateFormat("MMM d, yyyy").format(cal.getTime());
    }

    /**
     * Replaces both lists and redraws everything; assigning apks1 replaces the static list for all
     * instances.
     */
    public void InitData(ArrayList<Object> data, ArrayList<AppModel> apks1) {
        this.data = data;
        this.apks1 = apks1;
        notifyDataSetChanged();
    }

    /**
     * Same as InitData but without notifying, so the caller must notify the adapter itself.
     */
    public void InitData1(ArrayList<Object> data, ArrayList<AppModel> apks1) {
        this.data = data;
        this.apks1 = apks1;
    }

    /**
     * Puts a new item at the top of today's group, creating that group's header at the very top
     * when none exists.
     */
    public void addNewData(AppModel newData) {

        int positionStart = -1;

        // Finds the first header whose date string equals temp_date exactly; -1 means no group for
        // today yet.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                DateHeader newData1 = (DateHeader) data.get(i);
                String dateFromModel = newData1.getDate();
                if (temp_date.equals(dateFromModel)) {
                    positionStart = i;
                    break;
                }
            }
        }

        // Prepending to the static list keeps later sortData calls aware of the new item.
        if (apks1 != null) {
            apks1.add(0, newData);
        }

        // For example, with today's header at index 3 the item goes to index 4, directly under it,
        // and only that position is notified.
        if (positionStart != -1) {
            data.add(positionStart + 1, newData);
            notifyItemInserted(positionStart + 1);
        } else {
            // With no header for today, the header goes to index 0 and the item to index 1; each
            // insertion is notified right after it so the adapter's count matches at every step.
            DateHeader dateHeader = new DateHeader(temp_date);
            dateHeader.setDate(temp_date);

            data.add(0, dateHeader);
            notifyItemInserted(0);

            data.add(1, newData);
            notifyItemInserted(1);
        }

    }

    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * Type codes: 1 newest first by last-modified time, 2 oldest first, 3 largest first, 4
     * smallest first, 5 name ascending, 6 name descending; any other code keeps the default
     * ascending-size order. Nothing is notified here; the fragment's sortData is expected to
     * rebuild the list.
     */
    public void sortData(int type) {

        Comparator<AppModel> comparator = (o1, o2) -> Long.compare(o1.getSize(), o2.getSize());
        switch (type) {
            case 5:
                // String.compareTo is case-sensitive, so uppercase names sort before lowercase
                // ones.
                comparator = (o1, o2) -> o1.getName().compareTo(o2.getName());
                break;
            case 6:
                comparator = (o1, o2) -> o2.getName().compareTo(o1.getName());
                break;

            case 2:
                comparator = (o1, o2) -> Long.compare(o1.getLastModifiedDate(), o2.getLastModifiedDate());
                break;
            case 1:
                comparator = (o1, o2) -> Long.compare(o2.getLastModifiedDate(), o1.getLastModifiedDate());
                break;
            case 3:
                comparator = (o1, o2) -> Long.compare(o2.getSize(), o1.getSize());
                break;
            case 4:
                comparator = (o1, o2) -> Long.compare(o1.getSize(), o2.getSize());
                break;
        }

        Collections.sort(AppAdapterTest.apks1, comparator);
        // The fragment receives a separate list, so changes to it do not reorder the static apks1.
        ArrayList<AppModel> list=new ArrayList<>();
        list.addAll(AppAdapterTest.apks1);
        fragment.sortData(list);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown objects give view type -1 from getItemViewType and reach the exception here.
        switch (viewType) {
            case TypeLIST:
                View viewListPhotos = inflater.inflate(R.layout.item_documents, parent, false);
                return new ListViewPhotos(viewListPhotos);

            case TypeGRID:
                View viewGrid = inflater.inflate(R.layout.item_apks, parent, false);
                return new ViewHolder(viewGrid);

            case TYPE_HEADER:
                View view_header = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view_header);

            default:
                throw new IllegalStateException("Unexpected value: " + viewType);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type and item are looked up through the holder's current adapter position rather
        // than the position argument.
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_HEADER) {
            Header_View headerView = (Header_View) holder;
            DateHeader dateHeader = (DateHeader) data.get(holder.getAdapterPosition());

            String date = dateHeader.getDate();

            // Exact match with temp_date gives "Today" and with yesterday gives "Yesterday";
            // otherwise a date containing ", " plus the current year loses that part so only month
            // and day show, and older dates show in full.
            if (temp_date.equals(date)) {
                ((Header_View) holder).getTextView().setText("Today");
            } else if (yesterday.equals(date)) {
                ((Header_View) holder).getTextView().setText("Yesterday");
            } else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                date = date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "");
                ((Header_View) holder).getTextView().setText(date);
            } else {
                ((Header_View) holder).getTextView().setText(date);
            }

            // The tick icon mirrors the header's own flag; both branches are set because recycled
            // holders keep their previous icon.
            if (dateHeader.isSelected()) {
                headerView.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                headerView.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }

            // Tapping the header flips its flag and forces every item in its group to the new
            // state.
            headerView.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean newSelectionState = false;

                    // The loop starts on the header: the first pass flips it and records the new
                    // state, and the next header found ends the group. Items already in that state
                    // are skipped, so the counter and path list change only for items that really
                    // switch.
                    for (int i = holder.getAdapterPosition(); i < data.size(); i++) {
                        if (data.get(i) instanceof DateHeader) {
                            if (i != holder.getAdapterPosition()) {
                                break;
                            }
                            DateHeader headerItem = (DateHeader) data.get(i);
                            headerItem.setSelected(!headerItem.isSelected());
                            newSelectionState = headerItem.isSelected();
                            notifyItemChanged(i);

                        } else if (data.get(i) instanceof AppModel) {
                            AppModel model = (AppModel) data.get(i);
                            if (model.isSelected() != newSelectionState) {
                                long selectItem = model.getSize();
                                model.setSelected(newSelectionState);
                                if (!newSelectionState) {
                                    // Deselecting removes the file path, lowers the global count
                                    // and drops the item from its parent folder's data.
                                    if (Constent.selectedApkssData1.contains(model.getFile().getPath())) {
                                        Constent.selectedApkssData1.remove(model.getFile().getPath());
                                    }
                                    Constent.selecteditem--;
                                    Utils.removeParentFolderData(model.getFile().getAbsolutePath());
                                } else {
                                    // Selecting raises the count, registers the file under its
                                    // parent folder and adds the path only if it is not already
                                    // listed.
                                    Constent.selecteditem++;
                                    Utils.addParentFolderData(model.getFile());
                                    if (!Constent.selectedApkssData1.contains(model.getFile().getPath())) {
                                        Constent.selectedApkssData1.add(model.getFile().getPath());
                                    }
                                }
                                notifyItemChanged(i);
                            }
                        }
                    }
                    // One event and one recalculation are sent after the whole group, not one per
                    // item.
                    EventBus.getDefault().post(new UpdateSelection(0, "", false));
                    Utils.calculateAndUpdateSelectionData();
                }
            });
        } else {

            if (isGrid) {
                // The cast assumes the holder was created while isGrid had the same value.
                ViewHolder view_holder = (ViewHolder) holder;
                AppModel modelData = (AppModel) data.get(position);
                // Grid cells pass null for li_back; loadMainData reads li_back only when isGrid is
                // false.
                loadMainData(modelData, view_holder.getAdapterPosition(), isGrid, view_holder.iv_select, null, view_holder.tv_name, view_holder.tv_size, view_holder.rv_main, view_holder.iv_icon);

            } else {
                ListViewPhotos view_holder = (ListViewPhotos) holder;
                AppModel modelData = (AppModel) data.get(position);
                loadMainData(modelData, view_holder.getAdapterPosition(), isGrid, view_holder.iv_select, view_holder.li_back, view_holder.tv_name, view_holder.tv_size, view_holder.rv_main, view_holder.iv_icon);
            }


        }


    }

    /**
     * will load data into view
     */
    private void loadMainData(AppModel modelData, int position, boolean isGrid, ImageView iv_select, LinearLayout li_back, TextView tv_name, TextView tv_size, View rv_main, ImageView iv_icon) {

        // The icon is resolved from the package name, center-cropped with 24-pixel rounded
        // corners, and shows the apk drawable while loading.
        Glide.with(activity).load(Utils.parsePackageIcon(activity, modelData.getPackagename()))
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))
                ).placeholder(activity.getResources().getDrawable(R.drawable.apk))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv_icon);
        long size = modelData.getSize();
        // Size is stored as a long and formatted for display by Utils.
        tv_size.setText(Utils.getStringSizeLengthFile(size));
        tv_name.setText(modelData.getName());

        // Selected items show the tick and an accent background, on li_back for list rows and on
        // rv_main for grid cells; unselected items hide the tick and use the normal background.
        // Both branches are needed because holders are recycled.
        if (modelData.isSelected()) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (!isGrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            } else {
                rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            }
        } else {
            iv_select.setVisibility(View.GONE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (!isGrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            } else {
                rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            }
        }

        // A tap flips this item, updates its views at once instead of waiting for a rebind,
        // updates the shared selection data and then recomputes the group header.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newSelectionState = false;
                long selectItem = modelData.getSize();
                if (modelData.isSelected()) {
                    modelData.setSelected(false);
                    Constent.selecteditem--;
                    newSelectionState = false;

                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    } else {
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    }

                    // Deselecting mirrors the header path: folder data and path list are cleaned
                    // before the event and recalculation so listeners see the new state.
                    Utils.removeParentFolderData(modelData.getFile().getAbsolutePath());
                    if (Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.remove(modelData.getFile().getPath());
                    }

                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));

                    Utils.calculateAndUpdateSelectionData();
                } else {
                    Constent.selecteditem++;
                    modelData.setSelected(true);
                    newSelectionState = true;

                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));

                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    } else {
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    }

                    Utils.addParentFolderData(modelData.getFile());
                    if (!Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.add(modelData.getFile().getPath());
                    }

                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));

                    Utils.calculateAndUpdateSelectionData();
                }

                // Update header selection state
                int headerPosition = -1;
                // position is the adapter position captured when the item was bound; the walk goes
                // backward, skipping the item itself, to the nearest header.
                for (int i = position; i >= 0; i--) {
                    if (i != position && data.get(i) instanceof DateHeader) {
                        headerPosition = i;
                        break;
                    }
                }
                if (headerPosition != -1) {
                    boolean allItemsSameState = true;
                    // Scans the group up to the next header. For example, in a group of three with
                    // two selected, selecting the third leaves every item equal to the new state,
                    // so the header becomes selected; deselecting any one makes it unselected.
                    for (int i = headerPosition + 1; i < data.size(); i++) {
                        if (data.get(i) instanceof AppModel && ((AppModel) data.get(i)).isSelected() != newSelectionState) {
                            allItemsSameState = false;
                        }
                        if (data.get(i) instanceof DateHeader) {
                            break; // Stop at the next header
                        }
                    }

                    // The header ends up selected only when the whole group has just become
                    // selected; every other case leaves it unselected.
                    if (data.get(headerPosition) instanceof DateHeader) {
                        if (allItemsSameState) {
                            DateHeader header = (DateHeader) data.get(headerPosition);
                            header.setSelected(newSelectionState);
                            notifyItemChanged(headerPosition);
                        } else {
                            DateHeader header = (DateHeader) data.get(headerPosition);
                            header.setSelected(false);
                            notifyItemChanged(headerPosition);
                        }
                    }
                }

            }
        });


    }

    /**
     * Copies one item's selected flag, matched by package name, from the search screen into this
     * list; it changes no shared counters or path lists. Every entry with the same package name is
     * updated.
     */
    public void updateSelectionFromSearch(AppModel model) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof AppModel) {
                if (Objects.equals(((AppModel) data.get(i)).getPackagename(), model.getPackagename())) {
                    ((AppModel) data.get(i)).setSelected(model.isSelected());  // Update the state of the data
                    notifyItemChanged(i);

                    // Update header selection state
                    int headerPosition = -1;
                    // Same header recompute as the tap handler, using the search item's state as
                    // the target.
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPosition = j;
                            break;
                        }
                    }
                    if (headerPosition != -1) {
                        boolean allItemsSameState = true;
                        for (int j = headerPosition + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof AppModel && ((AppModel) data.get(j)).isSelected() != model.isSelected()) {
                                allItemsSameState = false;
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break; // Stop at the next header
                            }
                        }

                        if (data.get(headerPosition) instanceof DateHeader) {
                            if (allItemsSameState) {
                                DateHeader header = (DateHeader) data.get(headerPosition);
                                header.setSelected(model.isSelected());
                                notifyItemChanged(headerPosition);
                            } else {
                                DateHeader header = (DateHeader) data.get(headerPosition);
                                header.setSelected(false);
                                notifyItemChanged(headerPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings every item's flag in line with Constent.selectedFoldersData1, which maps a parent
     * folder path to the file paths selected in it.
     */
    public void updateSelectionFromSelectedData() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof AppModel) {
                AppModel appModel = (AppModel) data.get(i);
                File file = new File(appModel.getFile().getAbsolutePath());
                boolean isInSelectedData = false;
                boolean shouldToggle = false;
                List<String> selectedDetails = null;

                // When the item's folder is listed, a toggle is needed if the flag disagrees with
                // list membership; for example a selected item whose path is missing gets
                // deselected. When the folder is not listed, any selected item is deselected.
                if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                    selectedDetails = Constent.selectedFoldersData1.get(file.getParent());
                    isInSelectedData = selectedDetails.contains(file.getPath());
                    shouldToggle = appModel.isSelected() ? !isInSelectedData : isInSelectedData;
                } else {
                    shouldToggle = appModel.isSelected();
                }

                if (shouldToggle) {
                    // The new state is list membership, so a missing folder always resolves to
                    // unselected.
                    boolean newSelectionState = isInSelectedData;  // Match the selected data
                    ((AppModel) data.get(i)).setSelected(newSelectionState);  // Update the state of the data
                    notifyItemChanged(i);

                    // Update header selection state
                    int headerPosition = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPosition = j;
                            break;
                        }
                    }
                    if (headerPosition != -1) {
                        boolean allItemsSameState = true;
                        for (int j = headerPosition + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof AppModel && ((AppModel) data.get(j)).isSelected() != newSelectionState) {
                                allItemsSameState = false;
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break; // Stop at the next header
                            }
                        }

                        if (data.get(headerPosition) instanceof DateHeader) {
                            if (allItemsSameState) {
                                DateHeader header = (DateHeader) data.get(headerPosition);
                                header.setSelected(newSelectionState);
                                notifyItemChanged(headerPosition);
                            } else {
                                DateHeader header = (DateHeader) data.get(headerPosition);
                                header.setSelected(false);
                                notifyItemChanged(headerPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // AppModel maps to the grid or list type depending on isGrid, DateHeader to the header
        // type, and anything else to -1.
        if (data.get(position) instanceof AppModel) {
            if (isGrid) {
                return TypeGRID;
            } else {
                return TypeLIST;
            }
        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder for a date header row: the label and the select-all icon.
     */
    public class Header_View extends RecyclerView.ViewHolder {

        ImageView ivSelectAll;

        public Header_View(@NonNull View itemView) {
            super(itemView);

            header = (TextView) itemView.findViewById(R.id.header);
            ivSelectAll = (ImageView) itemView.findViewById(R.id.iv_dateSelect);

        }

        public TextView getTextView() {
            return header;

        }

        private final TextView header;
    }


    /**
     * Holder for grid cells inflated from item_apks; rv_main is the clickable cell and also takes
     * the selection background.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_icon;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        private final RelativeLayout rv_main;

        public ViewHolder(@NonNull View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            rv_main = (RelativeLayout) view.findViewById(R.id.rv_main);
        }
    }

    /**
     * Holder for list rows inflated from item_documents; the icon comes from iv_tumb, the tick
     * from selected, and li_back takes the selection background.
     */
    public class ListViewPhotos extends RecyclerView.ViewHolder {

        private final ImageView iv_icon;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout li_back;
        LinearLayout rv_main;

        public ListViewPhotos(@NonNull View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_tumb);
            iv_select = (ImageView) view.findViewById(R.id.selected);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
            rv_main = (LinearLayout) view.findViewById(R.id.rv_main);
            li_back = (LinearLayout) view.findViewById(R.id.li_back);
        }
    }
}
