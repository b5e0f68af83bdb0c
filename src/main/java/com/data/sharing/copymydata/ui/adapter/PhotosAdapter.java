/*
 * Backs a photo list in which one static flat list interleaves DateHeader rows with PhotosModel
 * rows, each header owning the photos after it up to the next header. Rows are drawn as a date
 * header, a grid tile or a list row depending on isGrid. The same list also feeds the
 * sticky-header decoration through getHeaderPositionForItem, getHeaderLayout and bindHeaderData.
 * Tapping a photo or a header's select icon flips selection flags, re-derives the header's
 * all-selected flag, updates the Utils folder selection data and posts an UpdateSelection event.
 * Sorting works on the separate flat media_datas list and hands a sorted copy to the fragment's
 * sortData.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.PhotoFragment;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.PhotosModel;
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
 * Implements the sticky header interface so the decoration can ask which row heads a position and
 * have that header drawn by bindHeaderData.
 */
public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * View type codes from getItemViewType; any other row object yields -1, and onCreateViewHolder
     * throws for it.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TypeLIST = 3;
    public static final int TypeGRID = 2;
    /**
     * Static, so every instance of this adapter reads and writes one shared row list; the click
     * listeners reach it as PhotosAdapter.data.
     */
    public static ArrayList<Object> data = new ArrayList<>();
    /**
     * Flat photo list without headers; sortData sorts it in place and addNewData prepends to it
     * when it is set.
     */
    ArrayList<PhotosModel> media_datas;
    /**
     * Today's date in the same pattern the headers use, so plain string equality finds today's
     * header; it is computed once, at construction.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));
    HomeActivity activity;
    PhotoFragment fragment;
    int deviceheight;
    int devicewidth;
    Calendar calendar;
    public static ArrayList<PhotosModel> selected_hide_media_data = new ArrayList<>();
    String yesterday;
    /**
     * Chooses grid tiles over list rows; setGrid sends no notification, so existing rows keep
     * their layout until the list is refreshed.
     */
    public boolean isGrid = false;
    /**
     * Holds whichever photo item view was inflated most recently, grid or list.
     */
    View lastView;
    int thumbWidth, thumbHeight, screenWidth, screenHeight;
    View headerView;


    public PhotosAdapter(HomeActivity activity, PhotoFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        int spacing = activity.getResources().getDimensionPixelSize(R.dimen._8sdp);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        // Splits the screen width minus one spacing into four columns with integer division; for a
        // 1080-pixel screen and spacing s, each column is (1080 - s) / 4, stored as both
        // deviceheight and devicewidth.
        int availableWidth = width - spacing;
        int columnCount = 4; // Set the desired number of columns
        int columnWidth = availableWidth / columnCount;

        deviceheight = columnWidth;
        devicewidth = columnWidth;

        calendar = Calendar.getInstance();
        // Moving the calendar back one day and formatting it with the header pattern gives the
        // string that identifies yesterday's header.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(calendar.getTime());
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The Glide request size is 19 percent of screen width by 11 percent of screen height,
        // truncated; a 1080 x 2340 screen gives 205 x 257.
        thumbWidth = (int) ((screenWidth * 19) / 100f);
        thumbHeight = (int) ((screenHeight * 11) / 100f);

    }

    /**
     * Replaces both the shared row list and the flat list, then redraws every row.
     */
    public void InitData(ArrayList<Object> model, ArrayList<PhotosModel> media_datas) {
        data = model;
        this.media_datas = media_datas;
        notifyDataSetChanged();
    }

    /**
     * Same as InitData but without notifyDataSetChanged, so the caller must notify before the
     * RecyclerView next reads rows.
     */
    public void InitData1(ArrayList<Object> model, ArrayList<PhotosModel> media_datas) {
        data = model;
        this.media_datas = media_datas;

    }

    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }


    /**
     * Any sortType outside 1 to 6 keeps this default oldest-first comparator.
     */
    public void sortData(int sortType) {
        Comparator<PhotosModel> comparator = new Comparator<PhotosModel>() {
            @Override
            public int compare(PhotosModel o1, PhotosModel o2) {
                return Long.compare(o1.getLastmodified(), o2.getLastmodified());
            }
        };

        switch (sortType) {
            case 1:
                // newest first
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        return Long.compare(o2.getLastmodified(), o1.getLastmodified());
                    }
                };
                break;
            case 2:
                // oldest first
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        return Long.compare(o1.getLastmodified(), o2.getLastmodified());
                    }
                };
                break;
            case 3:
                // largest first
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        // Sizes are stored as strings and parsed on every comparison; a
                        // non-numeric size makes Long.parseLong throw NumberFormatException out of
                        // the sort.
                        long size1 = Long.parseLong(o1.getSize());
                        long size2 = Long.parseLong(o2.getSize());
                        return Long.compare(size2, size1);
                    }
                };
                break;
            case 4:
                // smallest first
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        long size2 = Long.parseLong(o2.getSize());
                        long size1 = Long.parseLong(o1.getSize());
                        return Long.compare(size1, size2);
                    }
                };
                break;
            case 5:
                // name A-Z
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        // String.compareTo is case-sensitive, so uppercase names sort before
                        // lowercase: "Zoo.jpg" comes before "apple.jpg".
                        return o1.getDisplayName().compareTo(o2.getDisplayName());
                    }
                };
                break;
            case 6:
                // name Z-A
                comparator = new Comparator<PhotosModel>() {
                    @Override
                    public int compare(PhotosModel o1, PhotosModel o2) {
                        return o2.getDisplayName().compareTo(o1.getDisplayName());
                    }
                };
                break;
        }
        // Sorts media_datas in place, then gives the fragment a separate list with the same
        // elements, so changes to that list do not reorder media_datas.
        Collections.sort(media_datas, comparator);
        ArrayList<PhotosModel> photo = new ArrayList<>();
        photo.addAll(media_datas);
        fragment.sortData(photo);
    }

    /**
     * Places a photo at the top of its date group, found by matching its formatted modification
     * date against the header strings.
     */
    public void addNewData(PhotosModel newDataItem) {
        String formattedDate = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(newDataItem.getLastmodified()));
        int dateHeaderIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader && formattedDate.equals(((DateHeader) data.get(i)).getDate())) {
                dateHeaderIndex = i;
                break;
            }
        }
        if (media_datas != null) {
            // media_datas is optional here; when set, the new photo goes to its front whatever the
            // current sort order.
            media_datas.add(0, newDataItem);
        }
        if (dateHeaderIndex != -1) {
            // Date header found, add item under the existing date header
            data.add(dateHeaderIndex + 1, newDataItem);
            notifyItemInserted(dateHeaderIndex + 1);
        } else {
            // Date header not found, add a new date header with the item
            DateHeader dateHeader = new DateHeader(formattedDate);
            dateHeader.setDate(formattedDate);
            // A missing group is always created at the very top, header at index 0 and photo at 1,
            // whatever its date; each insert gets its own notification so positions stay
            // consistent.
            data.add(0, dateHeader);
            notifyItemInserted(0);
            data.add(1, newDataItem);
            notifyItemInserted(1);
        }
    }

    public void setData(ArrayList<PhotosModel> data1) {
        // setData and setData1 swap lists without notifying the RecyclerView.
        media_datas = data1;
    }

    public void setData1(ArrayList<Object> data1) {
        data = data1;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from itemPosition to the nearest header and returns 0 if none is found; for
        // rows [H, p, p, H, p], position 4 gives 3 and position 2 gives 0.
        int headerPosition = 0;
        int currentPosition = itemPosition;
        do {
            if (this.isHeader(currentPosition)) {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Chooses the layout the decoration uses for the row at headerPosition, with -1 for any
        // other object type.
        if (data.get(headerPosition) instanceof PhotosModel) {
            if (isGrid) {
                return R.layout.item_photo;

            } else {
                return R.layout.item_documents;
            }

        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        } else {
            return -1;
        }
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Returns early on an empty list or a position past its end; otherwise the row is taken to
        // be a DateHeader, and the cast throws ClassCastException if it is not.
        if (data == null || data.size() == 0 || data.size() <= headerPosition) {
            return;
        }
        DateHeader dateHeader = (DateHeader) data.get(headerPosition);

        TextView headerView = header.findViewById(R.id.header);
        ImageView iv_dateSelect = header.findViewById(R.id.iv_dateSelect);
        String date = dateHeader.getDate();

        if (dateHeader.isSelected()) {
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
        } else {
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
        }

        // Today and yesterday match by exact string; a date in the current year drops its ", yyyy"
        // suffix so only weekday, month and day show, and other dates show in full.
        if (temp_date.equals(date)) {
            headerView.setText("Today");
        } else if (yesterday.equals(date)) {
            headerView.setText("Yesterday");
        } else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
            headerView.setText(date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
        } else {
            headerView.setText(date);
        }

        // headerPosition is captured at bind time, so a click toggles the group at the index this
        // header had when drawn.
        iv_dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(headerPosition);
            }
        });
    }

    /**
     * The header row and the sticky header both toggle their date group through here.
     */
    private void toggleGroup(int headerPosition) {
        // Flips the header flag, then walks forward so every photo up to the next header matches
        // it; a header turning selected over photos [on, off] changes only the off photo, which is
        // added to folder data.
        boolean isSelected = false;
        // Toggle select all for the date group
        for (int i = headerPosition; i < data.size(); i++) {
            // A header other than the starting one ends the group; if the starting row is not a
            // header, isSelected stays false and photos up to the next header are deselected.
            if (data.get(i) instanceof DateHeader) {
                if (i == headerPosition) {
                    final DateHeader dateHeader = (DateHeader) data.get(i);
                    dateHeader.setSelected(!dateHeader.isSelected());
                    isSelected = dateHeader.isSelected();
                    notifyItemChanged(i);
                } else {
                    break;
                }
            }
            if (data.get(i) instanceof PhotosModel) {
                PhotosModel mediaData = (PhotosModel) data.get(i);
                if (mediaData.isSelected() != isSelected) {
                    long filesize = Long.parseLong(mediaData.getSize());
                    mediaData.setSelected(isSelected);
                    if (!isSelected) {

                        // Removal is keyed by the photo's URI, while addition below takes its
                        // File.
                        Utils.removeParentFolderData(mediaData.getUri());
                    } else {
                        Utils.addParentFolderData(mediaData.getFile());
                    }
                    notifyItemChanged(i);
                }
            }
        }
        // One event and one recalculation follow the whole group rather than each photo.
        EventBus.getDefault().post(new UpdateSelection(10, "", false));
        Utils.calculateAndUpdateSelectionData();
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The size check means positions past the end give false instead of an exception.
        return itemPosition < data.size() && data.get(itemPosition) instanceof DateHeader;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(headerView);
            case TypeGRID:
                lastView = inflater.inflate(R.layout.item_photo, parent, false);
                return new Photos_View(lastView);
            case TypeLIST:
                lastView = inflater.inflate(R.layout.item_documents, parent, false);
                return new ListViewPhotos(lastView);
            default:
                // Reached for rows that getItemViewType reports as -1, objects that are neither
                // photos nor headers.
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The same photo row maps to grid or list type from the current isGrid value.
        if (data.get(position) instanceof PhotosModel) {
            if (isGrid) {
                return TypeGRID;
            } else {
                return TypeLIST;
            }

        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Takes the holder's current adapter position, not the position argument, to pick the row.
        switch (getItemViewType(holder.getAdapterPosition())) {
            case TypeGRID:
                Photos_View photosView = (Photos_View) holder;
                // The grid layout has no background, size or name views, so nulls are passed for
                // them; loadMainData touches those only when isgrid is false.
                loadMainData(((PhotosModel) data.get(holder.getAdapterPosition())), holder.getAdapterPosition(),
                        isGrid, photosView.photos, photosView.selected, null, null, null, photosView.frame_main);
                break;
            case TypeLIST:
                ListViewPhotos listViewPhotos = (ListViewPhotos) holder;
                loadMainData(((PhotosModel) data.get(holder.getAdapterPosition())), holder.getAdapterPosition(),
                        isGrid, listViewPhotos.photos, listViewPhotos.selected, listViewPhotos.li_back, listViewPhotos.tv_size, listViewPhotos.tv_name, listViewPhotos.rv_main);
                break;
            case TYPE_HEADER:

                Header_View Header_View = (Header_View) holder;
                DateHeader datavalue = (DateHeader) data.get(holder.getAdapterPosition());
                String date = datavalue.getDate();
                // Label rules match bindHeaderData so the list row and the sticky copy read the
                // same.
                if (temp_date.equals(date)) {
                    Header_View.getTextView().setText("Today");
                } else if (yesterday.equals(date)) {
                    Header_View.getTextView().setText("Yesterday");
                } else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                    Header_View.getTextView().setText(date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
                } else {
                    Header_View.getTextView().setText(date);
                }

                if (datavalue.isSelected()) {
                    Header_View.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
                } else {
                    Header_View.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                }


                Header_View.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter position at click time, so the toggled group follows
                        // the row's current index.
                        toggleGroup(holder.getAdapterPosition());
                    }
                });
                break;
        }

    }

    /**
     * Binds one photo row: starts the thumbnail load, fills the list-only text, shows the
     * selection state and installs the tap handler.
     */
    private void loadMainData(final PhotosModel data, final int position,
                              final boolean isgrid, final ImageView photos, final ImageView selected, final LinearLayout li_back,
                              final TextView tv_size, final TextView tv_name, final ViewGroup rv_main) {
        // Glide loads the URI at thumbWidth x thumbHeight, centre-cropped, showing the placeholder
        // drawable until the image arrives.
        RequestBuilder requestBuilder = Glide
                .with(activity)
                .load(data.getUri())
                .dontTransform()
                .override(thumbWidth, thumbHeight)
                .apply(new RequestOptions().centerCrop())
                .placeholder(ContextCompat.getDrawable(activity, R.drawable.image_placeholder));

        requestBuilder.into(photos);
        // Transition names are built from the bind position, e.g. "5_image" for row 5, so each row
        // gets its own name.
        ViewCompat.setTransitionName(photos, String.valueOf(position) + "_image");
        if (!isgrid) {
            tv_name.setText("" + data.getFile().getName());
            // The second line shows the formatted size, a comma and two tabs, then the
            // modification date in the header pattern.
            tv_size.setText(Utils.getStringSizeLengthFile(Long.parseLong(data.getSize())) + ",\t\t" + new SimpleDateFormat("EE, MMM dd, yyyy").format(Long.valueOf(data.getLastmodified())));
        }
        // Called on every bind with the photo's parent folder.
        Utils.saveparentFolderDataSize(data.getFile().getParentFile());
        // Each bind sets both the check icon and, in list mode, the background, so a recycled view
        // shows this row's state and not the previous one's.
        if (data.isSelected()) {
            selected.setVisibility(View.VISIBLE);
            selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (!isgrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            }

        } else {
            selected.setVisibility(View.GONE);
            selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (!isgrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            }
        }


        // The header lookup uses the item's current index, since rows may have been inserted
        // since the bind.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends up holding the photo's new state after the flip.
                boolean isSelected = false;
                if (data.isSelected()) {
                    data.setSelected(false);
                    selected.setVisibility(View.GONE);
                    // runOnUiThread runs the view update at once when the click arrives on the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                            if (!isgrid) {
                                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                            }
                        }
                    });

                } else {
                    isSelected = true;
                    data.setSelected(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selected.setVisibility(View.VISIBLE);
                            selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                            if (!isgrid) {
                                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                            }
                        }
                    });
                }
                int headerPositionForItem = -1;
                // The parameter data shadows the static row list, hence the PhotosAdapter.data
                // qualifier; indexOf gives the row's current index, and -1 when absent skips the
                // header update.
                int currentPosition = PhotosAdapter.data.indexOf(data);
                for (int i = currentPosition; i >= 0; i--) {
                    if (i != currentPosition && PhotosAdapter.data.get(i) instanceof DateHeader) {
                        headerPositionForItem = i;
                        break;
                    }
                }
                // The header ends up selected only when the new state is selected and every photo
                // in its group matches it; deselecting any photo clears it. With two of three
                // selected, selecting the third selects the header.
                boolean isAllSelected = true;
                if (headerPositionForItem != -1) {
                    for (int i = headerPositionForItem + 1; i < PhotosAdapter.data.size(); i++) {
                        if (PhotosAdapter.data.get(i) instanceof PhotosModel) {
                            if (((PhotosModel) PhotosAdapter.data.get(i)).isSelected() != isSelected) {
                                isAllSelected = false;
                            }
                        }
                        if (PhotosAdapter.data.get(i) instanceof DateHeader) {
                            break;
                        }
                    }
                    if (PhotosAdapter.data.get(headerPositionForItem) instanceof DateHeader) {
                        if (isAllSelected) {
                            ((DateHeader) PhotosAdapter.data.get(headerPositionForItem)).setSelected(isSelected);
                            notifyItemChanged(headerPositionForItem);
                        } else {
                            ((DateHeader) PhotosAdapter.data.get(headerPositionForItem)).setSelected(false);
                            notifyItemChanged(headerPositionForItem);
                        }
                    }
                }
                boolean finalIsSelected = isSelected;
                // Folder data and totals update about 10 ms after the tap on a Handler bound to
                // the current thread's looper; removal here takes the File, unlike toggleGroup's
                // URI.
                new Handler().postDelayed(() -> {

                    if (finalIsSelected) {
                        Utils.addParentFolderData(data.getFile());
                    } else {
                        Utils.removeParentFolderData(data.getFile());
                    }
                    // The event carries the photo's URI, where toggleGroup sends an empty string.
                    EventBus.getDefault().post(new UpdateSelection(10, data.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();
                }, 10);

            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only grid holders clear their Glide target when recycled; list holders are left as they
        // are.
        if (holder instanceof Photos_View) {
            Glide.with(activity).clear(((Photos_View) holder).photos);
        }
    }

    @Override
    public int getItemCount() {
        // Headers and photos both count as rows.
        return data.size();
    }


    /**
     * Grid tile; frame_main is the tap target passed to loadMainData.
     */
    public class Photos_View extends RecyclerView.ViewHolder {
        private final ImageView photos, selected;
        FrameLayout frame_main;

        public Photos_View(@NonNull View itemView) {
            super(itemView);
            photos = itemView.findViewById(R.id.photos);
            selected = itemView.findViewById(R.id.selected);
            frame_main = itemView.findViewById(R.id.frame_main);

        }


    }

    /**
     * List row; rv_main takes taps and li_back shows the selection background.
     */
    public class ListViewPhotos extends RecyclerView.ViewHolder {
        private final ImageView photos, selected;
        private final TextView tv_name, tv_size;
        LinearLayout li_back, rv_main;

        public ListViewPhotos(@NonNull View itemView) {
            super(itemView);
            photos = itemView.findViewById(R.id.iv_tumb);
            selected = itemView.findViewById(R.id.selected);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
            li_back = itemView.findViewById(R.id.li_back);

        }
    }

    /**
     * Header row holding the date label and the select-all icon.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
        ImageView ivSelectAll;

        public Header_View(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);

        }

        public TextView getTextView() {
            return header;
        }
    }

    /**
     * Copies the selection of the photo with the same id onto its row and re-derives that row's
     * header by the tap rule; folder selection data is not touched here.
     */
    public void updateSelectionFromSearch(PhotosModel pd) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof PhotosModel) {
                // The loop goes on after a match, so every row with this id is updated.
                if (((PhotosModel) data.get(i)).getId() == pd.getId()) {
                    ((PhotosModel) data.get(i)).setSelected(pd.isSelected());
                    notifyItemChanged(i);
                    int headerPositionForItem = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPositionForItem = j;
                            break;
                        }
                    }
                    boolean isAllSelected = true;
                    if (headerPositionForItem != -1) {
                        for (int j = headerPositionForItem + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof PhotosModel) {
                                if (((PhotosModel) data.get(j)).isSelected() != pd.isSelected()) {
                                    isAllSelected = false;
                                }
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break;
                            }
                        }
                        if (data.get(headerPositionForItem) instanceof DateHeader) {
                            if (isAllSelected) {
                                ((DateHeader) data.get(headerPositionForItem)).setSelected(pd.isSelected());
                                notifyItemChanged(headerPositionForItem);
                            } else {
                                ((DateHeader) data.get(headerPositionForItem)).setSelected(false);
                                notifyItemChanged(headerPositionForItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings each photo row in line with Constent.selectedFoldersData1, whose keys are parent
     * folder paths and whose lists are checked for the file's path.
     */
    public void updateSelectionFromSelectedData() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof PhotosModel) {
                PhotosModel pd = (PhotosModel) data.get(i);
                File f = pd.getFile();
                // the item needs an update when its selection differs from the selected folder data
                boolean needsUpdate;
                boolean fileNameExistsInFolder;
                // A selected photo whose folder has no entry gets deselected; an unselected photo
                // whose path is listed gets selected; rows that already match are skipped.
                if (Constent.selectedFoldersData1.containsKey(f.getParent())) {
                    List<?> selectedFolderFiles = Constent.selectedFoldersData1.get(f.getParent());
                    needsUpdate = pd.isSelected() ? !selectedFolderFiles.contains(f.getPath()) : selectedFolderFiles.contains(f.getPath());
                    fileNameExistsInFolder = selectedFolderFiles.contains(f.getPath());
                } else {
                    needsUpdate = pd.isSelected();
                    fileNameExistsInFolder = false;
                }

                if (needsUpdate) {
                    ((PhotosModel) data.get(i)).setSelected(fileNameExistsInFolder);
                    notifyItemChanged(i);
                    int headerPositionForItem = -1;
                    for (int j = i; j >= 0; j--) {
                        if (j != i && data.get(j) instanceof DateHeader) {
                            headerPositionForItem = j;
                            break;
                        }
                    }
                    // Header rule as in the tap handler, with the path's listed membership as the
                    // target state.
                    boolean isAllSelected = true;
                    if (headerPositionForItem != -1) {
                        for (int j = headerPositionForItem + 1; j < data.size(); j++) {
                            if (data.get(j) instanceof PhotosModel) {
                                if (((PhotosModel) data.get(j)).isSelected() != fileNameExistsInFolder) {
                                    isAllSelected = false;
                                }
                            }
                            if (data.get(j) instanceof DateHeader) {
                                break;
                            }
                        }
                        if (data.get(headerPositionForItem) instanceof DateHeader) {
                            if (isAllSelected) {
                                ((DateHeader) data.get(headerPositionForItem)).setSelected(fileNameExistsInFolder);
                                notifyItemChanged(headerPositionForItem);
                            } else {
                                ((DateHeader) data.get(headerPositionForItem)).setSelected(false);
                                notifyItemChanged(headerPositionForItem);
                            }
                        }
                    }
                }
            }
        }
    }

}
