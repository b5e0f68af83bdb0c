/*
 * Feeds a RecyclerView from one flat list in which each DateHeader row owns the AppModel rows that
 * follow it, up to the next header, and supplies the sticky-header callbacks that
 * StickHeaderItemDecoration uses to draw the current group's header on top. App rows are drawn as
 * grid or list cells depending on isGrid. Tapping an app or a header flips selection flags on the
 * models. Each flip is mirrored into the shared static state in Constent (the selecteditem counter
 * and the selectedApkssData1 path list) and into the Utils parent-folder helpers, then announced
 * with an EventBus UpdateSelection and Utils.calculateAndUpdateSelectionData. After an app
 * changes, its header's flag is recomputed: the header ends up selected only when every app in its
 * group shares the new state. updateSelectionFromSearch and updateSelectionFromSelectedData bring
 * in selection changes made elsewhere.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.annotation.SuppressLint;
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
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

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
import org.jetbrains.annotations.NotNull;

/**
 * The four StickyHeaderInterface methods (getHeaderPositionForItem, getHeaderLayout,
 * bindHeaderData, isHeader) all read the same data list as the adapter rows, so their positions
 * line up with adapter positions.
 */
public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * Static, so every AppAdapter instance shares this one list. InitData and InitData1 replace
     * it, addNewData prepends to it, and sortData reorders it in place before passing a copy to
     * the fragment.
     */
    public static ArrayList<AppModel> apks1= new ArrayList<>();
    /**
     * Rows in display order, with indexes used directly as adapter positions. A DateHeader is
     * followed by its apps, and the group ends at the next DateHeader or at the end of the list.
     */
    public  ArrayList<Object> data   = new ArrayList<>();
    HomeActivity activity;
    LayoutInflater inflater;
    String dateToday,yesterday;
    AppFragment fragment;
    public boolean isGrid=false;
    /**
     * View type codes. getItemViewType returns them and onCreateViewHolder switches on them, so
     * each code must map to exactly one holder class.
     */
    public final int TYPE_HEADER =2;
    public final int TypeGRID =1;
    public final int TypeLIST =0;
    /**
     * Today's date in the header pattern: abbreviated weekday, abbreviated month, two-digit day
     * and four-digit year. Header dates are compared to it by plain string equality, so DateHeader
     * dates must use the same pattern. It is computed once, when the adapter is created, so the
     * Today label and new-item grouping stay tied to that day.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));

    public AppAdapter(HomeActivity activity, AppFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater=LayoutInflater.from(activity);
        // dateToday uses a shorter pattern than temp_date. yesterday is compared against header
        // dates, so it uses their pattern.
        dateToday=new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));
        // Subtracting one day from a fresh Calendar yields yesterday in local time, formatted with
        // the same pattern as the headers.
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, -1);
        yesterday=new SimpleDateFormat("EE, MMM dd, yyyy").format(cal1.getTime());


    }

    /**
     * Both lists are kept by reference, so later edits the caller makes to them show up here. The
     * full redraw is needed because every position may have changed.
     */
    public void InitData(ArrayList<Object> data1,ArrayList<AppModel> imagePaths) {
        this.data = data1;
        this.apks1 = imagePaths;
        notifyDataSetChanged();
    }
    /**
     * Same swap as InitData but with no notify. The caller must notify the adapter itself, or the
     * RecyclerView keeps showing rows for the old list.
     */
    public void InitData1(ArrayList<Object> data1,ArrayList<AppModel> imagePaths) {
        this.data = data1;
        this.apks1 = imagePaths;

    }

    /**
     * Puts the app first in today's group. If data is [today header, A, B], the header is at 0 and
     * the app goes to 1, giving [header, app, A, B]. If there is no today header, one is created
     * at position 0 with the app at 1, which places today's group at the top.
     */
    public void addNewData(AppModel app) {
        // Find if today's date group already exists
        int insertPosition = -1;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                String date =((DateHeader) data.get(i)).getDate();
                if (temp_date.equals(date)) {
                    insertPosition = i;
                    break;
                }
            }
        }

        // Prepending keeps apks1, the list sortData works on, consistent with the rows.
        if(apks1!=null)apks1.add(0, app);

        // If header for today doesn't exist, create at the top
        if (insertPosition != -1) {
            // group exists, just add the item after header
            data.add(insertPosition + 1, app);
            // Per-item insert notifications let the RecyclerView animate the new rows without
            // rebinding everything else.
            notifyItemInserted(insertPosition + 1);
        } else {
            DateHeader dateHeader=new DateHeader(temp_date);
            dateHeader.setDate(temp_date);
            data.add(0,dateHeader);
            notifyItemInserted(0);
            data.add(1, app);
            notifyItemInserted(1);
        }
    }
    /**
     * This only changes the flag. Rows already bound keep their old holders, and onBindViewHolder
     * casts holders according to isGrid, so the caller must rebind all rows (for example with
     * notifyDataSetChanged) after changing it.
     */
    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    /**
     * Sort codes: 1 newest first, 2 oldest first, 3 largest first, 4 smallest first, 5 name A to
     * Z, 6 name Z to A. Any other value falls back to smallest first.
     */
    public void sortData(int value) {
        Comparator<AppModel> comparator;
        switch (value){
            case 2:
                // Old to New
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return Long.compare(one.getLastModifiedDate(), other.getLastModifiedDate());
                    }};
                break;
            case 1:
                // New to Old
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return Long.compare(other.getLastModifiedDate(), one.getLastModifiedDate());
                    }};
                break;
            case 3:
                // Large to Small
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return Long.compare(other.getSize(), one.getSize());
                    }};
                break;

            case 4:
                // Small to Large
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return Long.compare(one.getSize(), other.getSize());
                    }};
                break;

            case 5:
                // A to Z
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        // String.compareTo orders by character code, so it is case-sensitive:
                        // uppercase letters sort before lowercase, and "Zoom" comes before
                        // "apple".
                        return one.getName().compareTo(other.getName());
                    }};
                break;

            case 6:
                // Z to A
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return other.getName().compareTo(one.getName());
                    }};
                break;
            default: // Small to Large
                comparator = new Comparator<AppModel>() {
                    public int compare(AppModel one, AppModel other) {
                        return Long.compare(one.getSize(), other.getSize());
                    }
                };
        }
        // Collections.sort is stable, so apps that compare equal keep their previous relative
        // order. The fragment receives a separate copy, so its list and apks1 are different
        // objects.
        Collections.sort(apks1, comparator);
        ArrayList<AppModel> list = new ArrayList<>();
        list.addAll(apks1);
        fragment.sortData(list);
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Grid cells inflate item_apks into ViewHolder, list cells inflate item_documents into
        // ListViewPhotos, and headers inflate item_header into Header_View. A row that is neither
        // an app nor a header gets type -1 from getItemViewType and ends at the throw below.
        switch (viewType) {
            case TypeGRID:
                View view = inflater.inflate(R.layout.item_apks, parent, false);
                return new ViewHolder(view);
            case TypeLIST:
                View view2 = inflater.inflate(R.layout.item_documents, parent, false);
                return new ListViewPhotos(view2);
            case TYPE_HEADER:
                View view_header = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view_header);
        }
        throw new IllegalStateException("Unexpected value: " + viewType);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The header branch reads the row by the holder's adapter position, while the app branches
        // use the position argument.
        if(getItemViewType(holder.getAdapterPosition())==TYPE_HEADER) {
            Header_View header_view = (Header_View) holder;
            DateHeader dateheader=(DateHeader) data.get(holder.getAdapterPosition());
            String date=dateheader.getDate();
            // Label choice: "Today" and "Yesterday" by exact match. Otherwise ", " plus the
            // current year is removed, so with current year Y a header ending in ", Y" shows only
            // weekday, month and day, while headers from other years keep the full string.
            if (temp_date.equals(date))
                header_view.getTextView().setText("Today");
            else if (yesterday.equals(date))
                header_view.getTextView().setText("Yesterday");
            else {
                if(date.contains(", "+Calendar.getInstance().get(Calendar.YEAR))){
                    header_view.getTextView().setText(date.replace(", "+Calendar.getInstance().get(Calendar.YEAR),""));
                }else header_view.getTextView().setText(date);
            }

            // The holder is recycled, so the icon must be set in both branches, or a reused header
            // would keep the previous group's check mark.
            if (dateheader.isSelected()) {
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }

            // The listener reads the holder's position at click time instead of capturing it now,
            // so it still finds this header after rows are inserted above it.
            header_view.ivSelectAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleGroup(holder.getAdapterPosition());
                }
            });
        }
        else if(isGrid)
        {
            ViewHolder holderGrid = (ViewHolder) holder;
            // Grid cells pass null for li_back. loadMainData only touches li_back when isGrid is
            // false, and tints rv_main otherwise.
            loadMainData(((AppModel) data.get(position)),holderGrid.getAdapterPosition(),isGrid,holderGrid.iv_select,null,holderGrid.tv_name,holderGrid.tv_size,holderGrid.rv_main,holderGrid.iv_icon);
        }
        else
        {
            ListViewPhotos holderList = (ListViewPhotos) holder;
            loadMainData(((AppModel) data.get(position)),holderList.getAdapterPosition(),isGrid,holderList.iv_select,holderList.li_back,holderList.tv_name,holderList.tv_size,holderList.rv_main,holderList.iv_icon);
        }
    }

    /**
     * Fills one app cell and installs the tap handler that toggles the app, updates the shared
     * selection state and recomputes the owning header's flag.
     */
    private void loadMainData(final AppModel modelData, int pos, boolean isGrid, ImageView iv_select, LinearLayout li_back, TextView tv_name, TextView tv_size, View rv_main, ImageView iv_icon) {


        // Glide loads the icon found from the package name, center-crops it with 24-pixel rounded
        // corners, shows the apk drawable while loading, and lets Glide choose the disk cache
        // strategy.
        Glide.with(activity)
                .load(Utils.parsePackageIcon(activity,modelData.getPackagename())).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24)))
                .placeholder(activity.getResources().getDrawable(R.drawable.apk))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv_icon);


        tv_size.setText(Utils.getStringSizeLengthFile(modelData.getSize()));
        // Name
       tv_name.setText(modelData.getName());

        // Both the selected and unselected branches set visibility, icon and background. Holders
        // are recycled, so skipping either branch would leave a cell showing another app's state.
        if (modelData.isSelected()) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (!isGrid)
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            else
                rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
        } else {
            iv_select.setVisibility(View.GONE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (!isGrid)
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            else
                rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
        }

        // The header lookup below starts from the row's current index, so rows inserted since the
        // bind do not shift it.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDateHeaderSelected becomes the app's new state. The header check below uses it
                // as the value every app in the group must share.
                boolean isOneDateHeader = false;
                boolean isDateHeaderSelected = false;

                long imgSize = modelData.getSize();
                if (modelData.isSelected()) {

                    isOneDateHeader = true;
                    isDateHeaderSelected = false;

                    modelData.setSelected(false);
                    // Every setSelected flip pairs with exactly one change to this shared counter.
                    // A flip without the matching change would make the count drift from the real
                    // selection.
                    Constent.selecteditem--;

                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (!isGrid)
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    else
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));

                    Utils.removeParentFolderData(modelData.getFile().getAbsolutePath());
                    if (Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.remove(modelData.getFile().getPath());
                    }
                    // Both branches post the same event with the flag false, so the event does not
                    // say whether the app was added or removed.
                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));
                    Utils.calculateAndUpdateSelectionData();

                } else {
                    isOneDateHeader = false;
                    isDateHeaderSelected = true;

                    Constent.selecteditem++;
                    modelData.setSelected(true);
                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (!isGrid)
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    else
                        rv_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));

                    Utils.addParentFolderData(modelData.getFile());

                    // The contains check stops a path from being listed twice when the same app is
                    // selected again.
                    if (!Constent.selectedApkssData1.contains(modelData.getFile().getPath())) {
                        Constent.selectedApkssData1.add(modelData.getFile().getPath());
                    }

                    EventBus.getDefault().post(new UpdateSelection(0, modelData.getFile().getAbsolutePath(), false));
                    Utils.calculateAndUpdateSelectionData();
                }

                int headerIndex = -1;
                // If modelData is no longer in data, indexOf returns -1, the loop below never runs
                // and no header is updated.
                int currentPosition = data.indexOf(modelData);
                // Walks back from the row, skipping the row itself, to the nearest DateHeader.
                // That header owns this item.
                for (int i = currentPosition; i >= 0; i--) {
                    if (i != currentPosition && data.get(i) instanceof DateHeader) {
                        headerIndex = i;
                        break;
                    }
                }

                if (headerIndex != -1) {

                    isOneDateHeader = true;

                    // Scans this header's group. isOneDateHeader stays true only if every app
                    // matches the new state. Example: three apps, two selected, tap the third: all
                    // three are selected, so the header becomes selected. Then deselect one: the
                    // other two no longer match false, so the header is cleared.
                    for (int i = headerIndex + 1; i < data.size(); i++) {

                        AppModel temp = null;

                        if (data.get(i) instanceof AppModel) {
                            temp = (AppModel) data.get(i);
                            if (temp.isSelected() != isDateHeaderSelected) isOneDateHeader = false;
                        }

                        if (data.get(i) instanceof DateHeader) {
                            break;
                        }
                    }

                    if (data.get(headerIndex) instanceof DateHeader) {
                        if (isOneDateHeader) {

                            ((DateHeader) data.get(headerIndex)).setSelected(isDateHeaderSelected);
                            // Rebinds the header row so its icon matches the flag just set.
                            notifyItemChanged(headerIndex);

                        } else {
                            ((DateHeader) data.get(headerIndex)).setSelected(false);
                            notifyItemChanged(headerIndex);
                        }
                    }
                }

            }
        });
    }

    // Update selection state after a search result returns a selected/unselected AppModel
    public void updateSelectionFromSearch(AppModel selectedFile) {
        // Matches by package name with the null-tolerant Objects.equals, and the loop does not
        // stop at the first hit, so every row with that package is updated. Only the row and
        // header flags change here; the Constent counter and path lists are left alone.
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i) instanceof AppModel &&
                    Objects.equals(((AppModel) data.get(i)).getPackagename(), selectedFile.getPackagename())) {

                // Update actual adapter data state
                ((AppModel) data.get(i)).setSelected(selectedFile.isSelected());
                notifyItemChanged(i);

                // Check if we should select/deselect the parent date header
                int headerIndex = -1;
                // Same backward walk as the tap handler: it skips the row itself and stops at the
                // nearest DateHeader above, which owns the row.
                for (int j = i; j >= 0; j--) {
                    if (j != i && data.get(j) instanceof DateHeader) {
                        headerIndex = j;
                        break;
                    }
                }

                if (headerIndex != -1) {
                    boolean isOneDateHeader = true;
                    // The header becomes selected only if every app in the group matches the
                    // search result's state; otherwise it is cleared.
                    for (int j = headerIndex + 1; j < data.size(); j++) {
                        AppModel temp = null;
                        if (data.get(j) instanceof AppModel) {
                            temp = (AppModel) data.get(j);
                            if (temp.isSelected() != selectedFile.isSelected()) isOneDateHeader = false;
                        }
                        if (data.get(j) instanceof DateHeader) break;
                    }

                    if (data.get(headerIndex) instanceof DateHeader) {
                        if (isOneDateHeader) {
                            ((DateHeader) data.get(headerIndex)).setSelected(selectedFile.isSelected());
                            notifyItemChanged(headerIndex);
                        } else {
                            ((DateHeader) data.get(headerIndex)).setSelected(false);
                            notifyItemChanged(headerIndex);
                        }
                    }
                }
            }
        }
    }
    /**
     * Makes each app's flag agree with Constent.selectedFoldersData1, which maps a parent folder
     * path to the file paths selected in it. An app counts as selected when its parent's list
     * contains its path. Only apps whose flag disagrees are changed, and then their header is
     * rechecked. Notifications go through runOnUiThread, while the flag changes happen on the
     * calling thread.
     */
    public void updateSelectionFromSelectedData() {

        // These carry over between loop passes, but both are reset at each changed app before use.
        boolean isOneDateHeader = false;
        boolean isDateHeaderSelected = false;

        for (int i = 0; i < data.size(); i++) {

            if (data.get(i) instanceof AppModel) {

                AppModel app = (AppModel) data.get(i);
                File file = app.getFile();

                boolean isChanged = false;
                boolean isSelected = false;

                if (Constent.selectedFoldersData1.containsKey(file.getParent())) {

                    List<String> arrayList = Constent.selectedFoldersData1.get(file.getParent());

                    // Example: an app flagged selected whose path is missing from its folder's
                    // list is marked changed and ends with isSelected false. An app whose flag
                    // already agrees with the list is skipped.
                    if (app.isSelected()) {
                        if (!arrayList.contains(file.getPath())) isChanged = true;
                    } else {
                        if (arrayList.contains(file.getPath())) isChanged = true;
                    }

                    isSelected = arrayList.contains(file.getPath());

                } else {

                    // With no entry for the folder, nothing in it is selected, so only an app
                    // currently flagged selected needs changing.
                    if (app.isSelected()) isChanged = true;

                    isSelected = false;
                }

                if (isChanged) {

                    isOneDateHeader = true;
                    isDateHeaderSelected = isSelected;

                    ((AppModel) data.get(i)).setSelected(isSelected);

                    // Copied into a final local because the anonymous Runnable can only capture
                    // effectively final variables.
                    int finalI = i;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(finalI);
                        }
                    });

                    int dateHeaderIndex = -1;
                    // Walks back from this app, skipping the app itself, to the nearest DateHeader
                    // above it.
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            dateHeaderIndex = j;
                            break;
                        }
                    }

                    if (dateHeaderIndex != -1) {

                        AppModel temp = null;
                        // Same whole-group check as the tap handler, compared against this app's
                        // new state.
                        for (int j = dateHeaderIndex + 1; j < data.size(); j++) {

                            if (data.get(j) instanceof AppModel) {
                                temp = (AppModel) data.get(j);
                                if (temp.isSelected() != isDateHeaderSelected) isOneDateHeader = false;
                            }

                            if (data.get(j) instanceof DateHeader) break;
                        }

                        if (data.get(dateHeaderIndex) instanceof DateHeader) {

                            if (isOneDateHeader) {

                                ((DateHeader) data.get(dateHeaderIndex)).setSelected(isDateHeaderSelected);
                                int finalDateHeaderIndex = dateHeaderIndex;

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalDateHeaderIndex);
                                    }
                                });

                            } else {

                                ((DateHeader) data.get(dateHeaderIndex)).setSelected(false);
                                int finalDateHeaderIndex = dateHeaderIndex;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalDateHeaderIndex);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An app row's type depends on the current isGrid, so every app row uses the same layout,
        // and changing isGrid changes the type of every app row.
        if (data.get(position) instanceof AppModel) {
            if (isGrid) return TypeGRID;
            else return TypeLIST;
        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        }
        // Rows that are neither an AppModel nor a DateHeader get -1.
        return -1;
    }


    @Override
    public int getItemCount() {
            return data.size();
    }

    /**
     * Walks back from i to the nearest header. If i is itself a header it returns i, and with a
     * header at 3, i = 5 gives 3. If no header is found before index 0, it returns 0 whether or
     * not row 0 is a header.
     */
    @Override
    public int getHeaderPositionForItem(int i) {

        int headerPosition = i;
        while (!isHeader(headerPosition)) {
            headerPosition--;
            // The position is clamped before isHeader is called again, so isHeader never receives
            // a negative index.
            if (headerPosition < 0) {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {

        // Header positions resolve to item_header. App positions return the cell layout for the
        // current grid or list mode.
        if (data.get(headerPosition) instanceof AppModel) {
            if (isGrid) return R.layout.item_apks;
            else return R.layout.item_documents;
        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        }
        return -1;
    }

    @Override
    public void bindHeaderData(View header, final int headerPosition) {

        // Returns without binding when the list is empty or the position is past the end, for
        // example while data is being replaced.
        if (data == null || data.size() == 0 || data.size() <= headerPosition)
            return;

        // The cast assumes headerPosition points at a DateHeader, as getHeaderPositionForItem
        // returns when a header exists at or above the item.
        DateHeader dateHeader = (DateHeader) data.get(headerPosition);

        TextView text = (TextView) header.findViewById(R.id.header);
        ImageView ivGroupSelect = (ImageView) header.findViewById(R.id.iv_dateSelect);

        String date = dateHeader.getDate();

        if (dateHeader.isSelected()) {

            ivGroupSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));

        } else {

            ivGroupSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
        }

        // Same Today, Yesterday and current-year labels as the header row in onBindViewHolder, so
        // the sticky header reads the same as the row it covers.
        if (temp_date.equals(date))
            text.setText("Today");
        else if (yesterday.equals(date))
            text.setText("Yesterday");
        else {
            if (date.contains(", "+Calendar.getInstance().get(Calendar.YEAR))) {
                text.setText(date.replace(", "+Calendar.getInstance().get(Calendar.YEAR), ""));
            } else text.setText(date);
        }

        // Like the header row's toggle, a tap on the sticky header flips the group and keeps
        // selecteditem and the path lists in step.
        ivGroupSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(headerPosition);
            }
        });
    }

    /**
     * Flips the header at headerPosition, then makes every app up to the next header match it.
     * The header row and the sticky header both toggle their group through here.
     */
    private void toggleGroup(int headerPosition) {
        // Holds the header's new state. Because the loop starts at headerPosition, the first pass
        // flips the header and sets this before any app is reached.
        boolean isSetAll = false;

        // Stops at the next DateHeader, so only this header's group is touched.
        for (int i = headerPosition; i < data.size(); i++) {

            if (data.get(i) instanceof DateHeader) {

                if (i == headerPosition) {

                    DateHeader header = (DateHeader) data.get(i);
                    header.setSelected(!header.isSelected());
                    isSetAll = header.isSelected();

                    notifyItemChanged(i);
                } else {
                    break;
                }

            } else if (data.get(i) instanceof AppModel) {

                AppModel app = (AppModel) data.get(i);

                // Only apps that differ from the target are flipped, so the counter moves once per
                // real change. Example: a group of four with one selected, tap the header: the
                // header becomes selected, three apps flip, and selecteditem rises by three.
                if (app.isSelected() != isSetAll) {

                    long appSize = app.getSize();

                    app.setSelected(isSetAll);

                    // Deselecting removes the path, lowers the counter and clears the
                    // parent-folder record. Selecting does the reverse and adds the path only if
                    // it is absent.
                    if (!isSetAll) {
                        if (Constent.selectedApkssData1.contains(app.getFile().getPath())) {
                            Constent.selectedApkssData1.remove(app.getFile().getPath());
                        }
                        Constent.selecteditem--;
                        Utils.removeParentFolderData(app.getFile().getAbsolutePath());
                    } else {
                        Constent.selecteditem++;
                        Utils.addParentFolderData(app.getFile());
                        if (!Constent.selectedApkssData1.contains(app.getFile().getPath())) {
                            Constent.selectedApkssData1.add(app.getFile().getPath());
                        }
                    }
                    notifyItemChanged(i);
                }
            }
        }

        // A single event with an empty path after the whole group, instead of one per app,
        // followed by one recalculation.
        EventBus.getDefault().post(new UpdateSelection(0, "", false));
        Utils.calculateAndUpdateSelectionData();
    }

    @Override
    public boolean isHeader(int itemPosition) {

        // Guards against positions past the end, which getHeaderPositionForItem can pass when it
        // starts from the last item.
        if (itemPosition >= data.size()) {
            return false;
        }

        return (data.get(itemPosition) instanceof DateHeader) && itemPosition < data.size();
    }

    /**
     * Grid cell holder. rv_main is the RelativeLayout that receives the selection tint in grid
     * mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_icon, iv_select;
        private final TextView tv_name, tv_size;
        private final RelativeLayout rv_main;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);

            iv_select = itemView.findViewById(R.id.iv_select);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);

            rv_main = itemView.findViewById(R.id.rv_main);
        }
    }
    /**
     * List cell holder. The views come from different ids than the grid cell (iv_tumb for the
     * icon, selected for the check mark), and li_back carries the selection tint in list mode.
     */
    public class ListViewPhotos extends RecyclerView.ViewHolder {
        private final ImageView iv_icon, iv_select;
        private final TextView tv_name, tv_size;
        LinearLayout rv_main,li_back;
        public ListViewPhotos(@NonNull @NotNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.selected);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
            li_back = itemView.findViewById(R.id.li_back);
        }

    }
    /**
     * Header row holder. ivSelectAll is given a click listener in onBindViewHolder that toggles
     * the whole group.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
         ImageView ivSelectAll;

        public Header_View(@NonNull @NotNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);
        }



        public TextView getTextView() {
            return header;
        }
    }
}
