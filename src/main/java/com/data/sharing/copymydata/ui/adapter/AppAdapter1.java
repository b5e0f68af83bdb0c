/*
 * Shows apps, each an AppModel, grouped under date headers in one RecyclerView, as either list
 * rows or grid tiles, and lets the user select apps one at a time or a whole date section at once.
 * The data list mixes DateHeader and AppModel entries, with each header followed by the apps of
 * its section. View types, sticky-header lookup and every section scan rely on that order. Each
 * selection change is copied into the shared Constent counter and path collections and the Utils
 * folder data, then announced with an UpdateSelection event. The owning fragment supplies the
 * lists through InitData, and sortData hands it a sorted copy to rebuild from.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.text.TextUtils;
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
import com.data.sharing.copymydata.ui.fragment.AppFragment1;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the sticky-header contract so StickHeaderItemDecoration can find, inflate and bind
 * the header of whichever section is at the top, using the same data list as the adapter.
 */
public class AppAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * The three view-type constants must stay distinct, because getItemViewType returns them and
     * onCreateViewHolder switches on them to choose a layout.
     */
    public final int TYPE_HEADER = 2;
    LayoutInflater inflater;
    public final int TypeLIST = 0;
    public final int TypeGRID = 1;

    AppFragment1 fragment;
    String dateToday;
    String yesterday;
    /**
     * Static, so every adapter instance shares one flat list of apps. InitData and InitData1
     * replace it, addNewData prepends to it, and sortData sorts it in place.
     */
    public static ArrayList<AppModel> apks1 = new ArrayList<>();

    /**
     * Holds headers and apps in display order. Each DateHeader owns the AppModel rows after it, up
     * to the next DateHeader.
     */
    public ArrayList<Object> data = new ArrayList<>();

    HomeActivity activity;
    /**
     * Decides both the view type and the sticky header layout for app rows. Changing it only takes
     * effect for rows that are bound again.
     */
    public boolean isGrid = false;
    /**
     * Today's date in the header pattern, fixed when the adapter is created. A header whose date
     * equals it shows as "Today", and addNewData files new apps under it.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));


    public AppAdapter1(HomeActivity activity, AppFragment1 fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        // dateToday uses the shorter "MMM d, yyyy" pattern. yesterday is compared against header
        // dates in the binding code, so it uses their pattern.
        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));


        // Steps back one calendar day from now, so the month and year roll back correctly on the
        // first day of a month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(calendar.getTime());
    }


    /**
     * Replaces both lists and redraws everything. The list is kept by reference, so later changes
     * to it by the caller show up here.
     */
    public void InitData(ArrayList<Object> data, ArrayList<AppModel> apks){
        this.data = data;
        this.apks1 = apks;
        notifyDataSetChanged();
    }
    /**
     * Same replacement as InitData but without a notify call, so the caller has to refresh the
     * RecyclerView itself.
     */
    public void InitData1(ArrayList<Object> data, ArrayList<AppModel> apks){
        this.data = data;
        this.apks1 = apks;

    }
    /**
     * Puts a new app at the top of today's section, creating that section at the very top if it
     * does not exist yet.
     */
    public void addNewData(AppModel appModel) {
        // The search matches headers by comparing their date string with temp_date. It relies on
        // today's header having been built with the same pattern.
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                String date = ((DateHeader) data.get(i)).getDate();
                if (temp_date.equals(date)) {
                    index = i;
                    break;
                }
            }
        }
        if (apks1 != null) {
            apks1.add(0, appModel);
        }
        // With a header already present, the app goes right after it, so it becomes the first row
        // of the section.
        if (index != -1) {
            data.add(index + 1, appModel);
            notifyItemInserted(index + 1);
        } else {
            // With no header for today, the header is inserted at 0 and the app at 1, and each
            // insert is notified on its own so RecyclerView animates two new rows.
            DateHeader dateHeader = new DateHeader(temp_date);
            dateHeader.setDate(temp_date);
            data.add(0, dateHeader);
            notifyItemInserted(0);
            data.add(1, appModel);
            notifyItemInserted(1);
        }
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    /**
     * Sorts the shared apps list and passes a copy to the fragment. Options 1 and 2 sort by
     * modified date, newest or oldest first. Options 3 and 4 sort by size, largest or smallest
     * first. Options 5 and 6 sort by name, A to Z or Z to A. Any other value keeps the
     * ascending-size default.
     */
    public void sortData(int sortOption) {
        Comparator<AppModel> comparator = (o1, o2) -> Long.compare(o1.getSize(), o2.getSize());
        switch (sortOption) {
            case 1:
                comparator = (o1, o2) -> Long.compare(o2.getLastModifiedDate(), o1.getLastModifiedDate());
                break;
            case 2:
                comparator = (o1, o2) -> Long.compare(o1.getLastModifiedDate(), o2.getLastModifiedDate());
                break;
            case 3:
                comparator = (o1, o2) -> Long.compare(o2.getSize(), o1.getSize());
                break;
            case 4:
                comparator = (o1, o2) -> Long.compare(o1.getSize(), o2.getSize());
                break;
            case 5:
                comparator = (o1, o2) -> o1.getName().compareTo(o2.getName());
                break;
            case 6:
                comparator = (o1, o2) -> o2.getName().compareTo(o1.getName());
                break;
        }
        // Sorting happens in place on apks1, and the fragment gets a separate list, so reordering
        // on the fragment's side does not reorder apks1.
        Collections.sort(apks1, comparator);
        ArrayList<AppModel> list = new ArrayList<>();
        list.addAll(apks1);
        fragment.sortData(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. The -1 it returns for an entry that is neither an
        // app nor a header ends up in the default branch and throws.
        switch (viewType) {
            case TypeLIST:
                View view = inflater.inflate(R.layout.item_documents, parent, false);
                return new ListViewPhotos(view);

            case TypeGRID:
                View view1 = inflater.inflate(R.layout.item_apks, parent, false);
                return new ViewHolder(view1);

            case TYPE_HEADER:
                View view2 = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view2);

            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Header rows are resolved through the holder's current adapter position. App rows below
        // use the position argument.
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_HEADER) {
            Header_View holder1 = (Header_View) holder;
            DateHeader dateHeader = (DateHeader) data.get(holder.getAdapterPosition());

            String date = dateHeader.getDate();
            // Header label: today's or yesterday's date becomes a word. Any other date that
            // contains ", " plus the current year loses that part, so dates from earlier years
            // keep their year.
            if (temp_date.equals(date)) {
                holder1.getTextView().setText("Today");
            } else if (yesterday.equals(date)) {
                holder1.getTextView().setText("Yesterday");
            } else {

                if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                    date = date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "");
                    holder1.getTextView().setText(date);
                } else {

                    holder1.getTextView().setText(date);

                }
            }


            if (dateHeader.isSelected()) {
                holder1.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                holder1.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }


            // The listener reads the holder's position when clicked rather than when bound, so it
            // still finds the right header after rows above it were inserted or removed.
            holder1.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(holder.getAdapterPosition());
                }
            });
        } else {
            // The holder's class follows isGrid, because getItemViewType chose the layout from the
            // same flag. Only list rows have li_back, so grid rows pass null for it.
            if (isGrid) {
                ViewHolder holder1 = (ViewHolder) holder;
                AppModel modelData = (AppModel) data.get(position);
                loadMainData(modelData, holder1.getAdapterPosition(), isGrid, holder1.iv_select, null, holder1.tv_name, holder1.tv_size, holder1.rv_main, holder1.iv_icon);
            } else {
                ListViewPhotos holder1 = (ListViewPhotos) holder;
                AppModel modelData = (AppModel) data.get(position);
                loadMainData(modelData, holder1.getAdapterPosition(), isGrid, holder1.iv_select, holder1.li_back, holder1.tv_name, holder1.tv_size, holder1.rv_main, holder1.iv_icon);
            }
        }
    }

    /**
     * Draws one app row and attaches its selection click handler. li_back is used only when isGrid
     * is false, which is why grid callers can pass null.
     */
    private void loadMainData(final AppModel modelData, final int position, boolean isGrid, ImageView iv_select, LinearLayout li_back, TextView tv_name, TextView tv_size, View rv_main, ImageView iv_icon) {
        // The icon is looked up by package name and drawn center-cropped with 24-pixel rounded
        // corners. The apk drawable shows until the load finishes.
        Glide.with(activity).load(Utils.parsePackageIcon(activity, modelData.getPackagename())).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24))).placeholder(activity.getResources().getDrawable(R.drawable.apk)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv_icon);
        tv_size.setText(Utils.getStringSizeLengthFile(modelData.getSize()));
        tv_name.setText(modelData.getName());
        // A selected row shows the check mark and a tinted background. An unselected row hides the
        // mark and uses the home background color. List rows tint li_back and grid tiles tint
        // rv_main.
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
        // Clicking flips this app's selection and keeps the shared state in step: selecteditem
        // goes up or down by one, the file path is added to or removed from selectedApkssData1
        // without creating duplicates, the parent-folder data is updated, and an UpdateSelection
        // event is posted before the selection totals are recalculated.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long size = modelData.getSize();
                // Toggle the selection state of the item
                boolean isSelected = modelData.isSelected();
                if (isSelected) {
                    modelData.setSelected(false);
                    Constent.selecteditem--;
                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    } else {
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    }
                    isSelected = false;
                    Utils.removeParentFolderData(modelData.getFile().getAbsolutePath());
                    if (Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.remove(modelData.getFile().getPath());
                    }
                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));
                    Utils.calculateAndUpdateSelectionData();
                } else {
                    Constent.selecteditem++;
                    modelData.setSelected(true);
                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    } else {
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    }
                    isSelected = true;
                    Utils.addParentFolderData(modelData.getFile());
                    if (!Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.add(modelData.getFile().getPath());
                    }

                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));
                    Utils.calculateAndUpdateSelectionData();
                }

                // Find the header for the current item
                int headerPosition = -1;
                // The row is found again by identity in the current list, because the position
                // captured at bind time may be stale.
                int currentPosition = data.indexOf(modelData);
                // Walks upward from this row's current index to the nearest header above it. The
                // row's own index is skipped, so the search starts one row up.
                for (int i = currentPosition; i >= 0; i--) {
                    if (i != currentPosition && data.get(i) instanceof DateHeader) {
                        headerPosition = i;
                        break;
                    }
                }

                // Update the header selection status if headerPosition is found
                if (headerPosition != -1) {
                    // Scans from the header to the next header. The header ends up matching the
                    // new state only if every app in the section now has that state, otherwise it
                    // is cleared. For example, with two of three apps selected, selecting the
                    // third marks the header. Deselecting any app always clears it.
                    boolean allItemsSelected = true;
                    for (int j = headerPosition + 1; j < data.size(); j++) {
                        if (data.get(j) instanceof AppModel) {
                            if (((AppModel) data.get(j)).isSelected() != isSelected) {
                                allItemsSelected = false;
                            }
                        }
                        if (data.get(j) instanceof DateHeader) {
                            break;
                        }
                    }

                    if (data.get(headerPosition) instanceof DateHeader) {
                        if (allItemsSelected) {
                            ((DateHeader) data.get(headerPosition)).setSelected(isSelected);
                            notifyItemChanged(headerPosition);
                        } else {
                            ((DateHeader) data.get(headerPosition)).setSelected(false);
                            notifyItemChanged(headerPosition);
                        }
                    }
                }

            }
        });
    }

    /**
     * Copies a selection made in search results onto every row with the same package name. The
     * loop does not stop at the first match, then each matching row's section header is recomputed
     * the same way as after a click.
     */
    public void updateSelectionFromSearch(AppModel appModel) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof AppModel) {
                // TextUtils.equals treats two null package names as equal, so apps without a
                // package name all match one another.
                if (TextUtils.equals(((AppModel) data.get(i)).getPackagename(), appModel.getPackagename())) {
                    ((AppModel) data.get(i)).setSelected(appModel.isSelected());
                    notifyItemChanged(i);

                    // Check if all items under the header are selected
                    int headerPosition = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPosition = j;
                            break;
                        }
                    }
                    if (headerPosition != -1) {
                        boolean allItemsSelected = true;
                        for (int j = headerPosition + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof AppModel) {
                                if (((AppModel) data.get(j)).isSelected() != appModel.isSelected()) {
                                    allItemsSelected = false;
                                }
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break;
                            }
                        }
                        if (data.get(headerPosition) instanceof DateHeader) {
                            if (allItemsSelected) {
                                ((DateHeader) data.get(headerPosition)).setSelected(appModel.isSelected());
                                notifyItemChanged(headerPosition);
                            } else {
                                ((DateHeader) data.get(headerPosition)).setSelected(false);
                                notifyItemChanged(headerPosition);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings every row into line with Constent.selectedFoldersData1, a map from a parent directory
     * path to the file paths selected in it. An app counts as selected only when its path is
     * listed under its parent. Rows already in line are left alone.
     */
    public void updateSelectionFromSelectedData() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof AppModel) {
                AppModel app = (AppModel) data.get(i);
                File file = app.getFile();
                boolean isSelected = false;
                boolean updateNeeded = false;

                if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                    List<String> selectedFiles = Constent.selectedFoldersData1.get(file.getParent());
                    if (app.isSelected()) {
                        if (!selectedFiles.contains(file.getPath())) {
                            updateNeeded = true;
                        }
                    } else {
                        if (selectedFiles.contains(file.getPath())) {
                            updateNeeded = true;
                        }
                    }
                    isSelected = selectedFiles.contains(file.getPath());
                } else {
                    if (app.isSelected()) {
                        updateNeeded = true;
                    }
                }

                if (updateNeeded) {
                    ((AppModel) data.get(i)).setSelected(isSelected);
                    int finalI = i;
                    // Row and header refreshes are posted through runOnUiThread, so this method
                    // can be called off the main thread. The model objects, however, are changed
                    // right away on the calling thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(finalI);
                        }
                    });

                    // Check if all items in header are selected
                    int headerPosition = -1;
                    // Same header rule as a click: the header takes the new state only when every
                    // app in its section now has that state.
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPosition = j;
                            break;
                        }
                    }
                    if (headerPosition != -1) {
                        boolean allItemsSelected = true;
                        for (int j = headerPosition + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof AppModel) {
                                if (((AppModel) data.get(j)).isSelected() != isSelected) {
                                    allItemsSelected = false;
                                }
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break;
                            }
                        }
                        if (data.get(headerPosition) instanceof DateHeader) {
                            if (allItemsSelected) {
                                ((DateHeader) data.get(headerPosition)).setSelected(isSelected);
                                int finalHeaderPosition = headerPosition;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalHeaderPosition);
                                    }
                                });
                            } else {
                                ((DateHeader) data.get(headerPosition)).setSelected(false);
                                int finalHeaderPosition1 = headerPosition;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalHeaderPosition1);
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
     * Only two classes are expected in data. Anything else gets -1, which onCreateViewHolder
     * rejects.
     */
    @Override
    public int getItemViewType(int position) {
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
     * Walks back from the item to the nearest header. If none lies above it, position 0 is
     * returned, and that entry must still be a DateHeader for bindHeaderData's cast to succeed.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int position = itemPosition;
        while (!isHeader(position)) {
            position--;
            if (position < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        if (data.get(headerPosition) instanceof AppModel) {
            if (isGrid) {
                return R.layout.item_apks;
            } else {
                return R.layout.item_documents;
            }
        } else if (data.get(headerPosition) instanceof DateHeader) {
            if (isGrid) {
                return R.layout.item_header_grid;
            } else {
                return R.layout.item_header;
            }
        }
        return -1;
    }

    /**
     * Fills the pinned header view with the same Today, Yesterday or shortened-year label and
     * check icon as a header row. The position is bounds-checked before it is cast to DateHeader.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        if (data == null || data.size() == 0) {
            return;
        }

        if (data.size() > headerPosition) {
            final DateHeader dateHeader1 = (DateHeader) data.get(headerPosition);

            TextView text = header.findViewById(R.id.header);
            ImageView iv_select = header.findViewById(R.id.iv_dateSelect);
            String date = dateHeader1.getDate();
            if (dateHeader1.isSelected()) {
                iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
            if (temp_date.equals(date)) {
                text.setText("Today");
            } else if (yesterday.equals(date)) {
                text.setText("Yesterday");
            } else {

                if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                    date = date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "");
                    text.setText(date);
                } else {

                    text.setText(date);
                }
            }

            // The sticky header's button flips the header's state and forces every app in its
            // section to that state, updating the global counters like the header row does.
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleGroup(headerPosition);
                }
            });
        }
    }

    /**
     * Flips the header at headerPosition, then forces every app in its section to that same state,
     * stopping at the next header. The header row and the sticky header both toggle through here.
     */
    private void toggleGroup(int headerPosition) {
        // Stays false only until the first pass, which is always the header itself and sets it
        // from the flipped header state.
        boolean isSelected = false;

        for (int i = headerPosition; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                if (i == headerPosition) {
                    DateHeader header = (DateHeader) data.get(i);
                    header.setSelected(!header.isSelected());
                    isSelected = header.isSelected();
                    notifyItemChanged(i);
                } else {
                    break;
                }
            } else if (data.get(i) instanceof AppModel) {
                AppModel appModel = (AppModel) data.get(i);
                // Only apps whose state differs are changed, so the counter moves by the number of
                // rows actually flipped. For example, selecting a section of four apps with one
                // already selected adds 3 to selecteditem.
                if (appModel.isSelected() != isSelected) {

                    long size = appModel.getSize();
                    appModel.setSelected(isSelected);
                    if (!isSelected) {
                        if (Constent.selectedApkssData1.contains(appModel.getFile().getPath())) {
                            Constent.selectedApkssData1.remove(appModel.getFile().getPath());
                        }
                        Constent.selecteditem--;
                        Utils.removeParentFolderData(appModel.getFile().getAbsolutePath());

                    } else {

                        Constent.selecteditem++;
                        Utils.addParentFolderData(appModel.getFile());
                        if (!Constent.selectedApkssData1.contains(appModel.getFile().getPath())) {
                            Constent.selectedApkssData1.add(appModel.getFile().getPath());
                        }

                    }
                    notifyItemChanged(i);
                }
            }
        }
        // A single event with an empty path is posted after the whole section has been updated,
        // and the totals are recalculated once.
        EventBus.getDefault().post(new UpdateSelection(0, "", false));
        Utils.calculateAndUpdateSelectionData();
    }

    /**
     * Positions at or beyond the end of the list count as non-headers, so getHeaderPositionForItem
     * keeps stepping back instead of reading past the list.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        if (itemPosition < data.size())
            return data.get(itemPosition) instanceof DateHeader;
        return false;
    }


    /**
     * Holder for list rows inflated from item_documents. Its icon, check mark, texts, clickable
     * area and background are cached once so binding does not look them up again.
     */
    public class ListViewPhotos extends RecyclerView.ViewHolder {
        private final ImageView iv_icon;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main, li_back;

        public ListViewPhotos(View view) {
            super(view);

            iv_icon = view.findViewById(R.id.iv_tumb);
            iv_select = view.findViewById(R.id.selected);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            rv_main = view.findViewById(R.id.rv_main);
            li_back = view.findViewById(R.id.li_back);
        }
    }

    /**
     * Holder for grid tiles inflated from item_apks. It has no separate background view, so the
     * tint goes on rv_main.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_icon;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        private final RelativeLayout rv_main;

        public ViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(R.id.iv_icon);
            iv_select = view.findViewById(R.id.iv_select);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            rv_main = view.findViewById(R.id.rv_main);
        }
    }

    /**
     * Holder for in-list date headers. ivSelectAll is the button that toggles the whole section
     * through toggleGroup.
     */
    public class Header_View extends RecyclerView.ViewHolder {

        private final TextView header;
        ImageView ivSelectAll;


        public Header_View(View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);
        }

        public TextView getTextView() {
            return header;
        }
    }
}
