/*
 * Shows videos as one flat scrolling list in which each DateHeader row is followed by the videos
 * of that day, in list or grid layout, and lets the user select single videos or a whole day at
 * once. The static data list holds both headers and videos, and its indexes are the adapter
 * positions; videos1 holds only the videos and is the list that sorting works on. Every selection
 * change updates the Utils folder bookkeeping, posts an UpdateSelection event on EventBus and
 * calls Utils.calculateAndUpdateSelectionData. A header's own selected flag is recomputed from the
 * videos between it and the next header. The StickyHeaderInterface methods let the sticky
 * decoration find, lay out and bind the header above any position.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.VideoFragment;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;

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
 * Video rows use view type 0 (list) or 1 (grid), depending on isGrid. Header rows use type 2.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Static, so every instance shares one list, and InitData replaces it for all of them. Each
     * video sits after its own day's DateHeader, and the selection logic finds a video's group by
     * walking back to the nearest header.
     */
    public static ArrayList<Object> data = new ArrayList<Object>();
    /**
     * Read by getItemViewType, getHeaderLayout and the bind code. setGrid does not notify, so rows
     * already on screen keep their old layout until the list is refreshed.
     */
    public boolean isGrid = false;
    /**
     * Any object in data that is neither a video nor a header gets type -1, which
     * onCreateViewHolder rejects with IllegalStateException.
     */
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;
    public final int TYPE_HEADER = 2;

    HomeActivity activity;
    LayoutInflater inflater;
    VideoFragment fragment;
    String dateToday;
    String yesterday;
    /**
     * Today in the same pattern as DateHeader strings (short weekday, short month, two-digit day,
     * four-digit year), so the header binders can compare with equals and show "Today".
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));
    /**
     * Flat video list that sortData sorts in place and addNewData prepends to. It can still be
     * null before InitData runs, which is why addNewData checks it.
     */
    ArrayList<VideosModel> videos1;

    public VideosAdapter(HomeActivity activity, VideoFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);

        // dateToday uses the shorter "MMM d, yyyy" pattern, the one loadMainData formats
        // modification dates with; yesterday uses the header pattern it is compared with. The
        // values are fixed at construction and are not refreshed if the adapter outlives midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
        dateToday = sdf.format(new Date(System.currentTimeMillis()));
        // Calendar.add moves back one day across month and year boundaries. For the first day of a
        // month, this gives the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(c.getTime());

    }

    /**
     * Swaps in new header/video and video lists and redraws every row.
     */
    public void InitData(ArrayList<Object> data, ArrayList<VideosModel> videos2) {
        this.data = data;
        this.videos1 = videos2;
        notifyDataSetChanged();
    }

    /**
     * Same swap as InitData but without notifying, so the caller must refresh the RecyclerView
     * itself.
     */
    public void InitData1(ArrayList<Object> data, ArrayList<VideosModel> videos2) {
        this.data = data;
        this.videos1 = videos2;
    }

    /**
     * Sorts videos1 in place with the comparator chosen by vieworder, then hands the fragment a
     * separate copy of the sorted list. Sizes are stored as strings and parsed with
     * Long.parseLong, so a non-numeric size throws NumberFormatException during the sort.
     */
    public void sortData(int vieworder) {

        Comparator<VideosModel> comparator = new Comparator<VideosModel>() {
            @Override
            public int compare(VideosModel p1, VideosModel p2) {
                // Default order, smallest size first. It is kept for any vieworder other than 1 to
                // 6.
                return Long.compare(Long.parseLong(p1.getSize()), Long.parseLong(p2.getSize()));
            }
        };

        // 1/2: by date, 3/4: by size, 5/6: by name
        switch (vieworder) {
            case 1:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // Newest first: p2 is compared before p1, so a later modification time
                        // sorts earlier.
                        return Long.compare(p2.getLastmodifiedDate(), p1.getLastmodifiedDate());
                    }
                };
                break;

            case 2:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // Oldest first.
                        return Long.compare(p1.getLastmodifiedDate(), p2.getLastmodifiedDate());
                    }
                };
                break;
            case 3:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // Largest first. For example, sizes "500" and "2000" sort as 2000, 500.
                        return Long.compare(Long.parseLong(p2.getSize()), Long.parseLong(p1.getSize()));
                    }
                };
                break;
            case 4:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // Smallest first. This is the same comparison as the default.
                        return Long.compare(Long.parseLong(p1.getSize()), Long.parseLong(p2.getSize()));
                    }
                };
                break;
            case 5:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // A to Z by String.compareTo, which is case-sensitive, so every upper-case
                        // initial sorts before any lower-case one.
                        return p1.getName().compareTo(p2.getName());
                    }
                };
                break;
            case 6:
                comparator = new Comparator<VideosModel>() {
                    @Override
                    public int compare(VideosModel p1, VideosModel p2) {
                        // Z to A, the reverse of case 5.
                        return p2.getName().compareTo(p1.getName());
                    }
                };
                break;
        }
        Collections.sort(videos1, comparator);
        // The fragment receives a new list, so changes it makes to that list do not reorder
        // videos1.
        ArrayList<VideosModel> video = new ArrayList<>();
        video.addAll(videos1);
        fragment.sortData(video);
    }

    /**
     * Inserts a new video at the top of its day's group. It formats the modification time in the
     * header pattern and looks for a DateHeader with the same string. If none exists, a new header
     * and the video go to positions 0 and 1 of data, whatever that day's place among the other
     * groups.
     */
    public void addNewData(VideosModel video) {
        String lastModifyDate = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(video.getLastmodifiedDate()));
        int titleIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                if (lastModifyDate.equals(((DateHeader) data.get(i)).getDate())) {
                    titleIndex = i;
                    break;
                }
            }
        }
        if (videos1 != null) {
            // videos1 also gets the video at index 0, so it appears first there until the next
            // sort.
            videos1.add(0, video);
        }

        if (titleIndex != -1) {
            // Placed directly after the matching header. For example, if the header is at 5, the
            // video becomes 6 and the old videos shift down by one.
            data.add(titleIndex + 1, video);
            notifyItemInserted(titleIndex + 1);
        } else {
            DateHeader header = new DateHeader(lastModifyDate);
            header.setDate(lastModifyDate);
            // The two inserts are notified separately: the header at 0 first, then the video at 1.
            // This matches the order in which data changes.
            data.add(0, header);
            notifyItemInserted(0);
            data.add(1, video);
            notifyItemInserted(1);
        }
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    /**
     * Videos map to the grid or list type according to the current isGrid. Headers always get
     * TYPE_HEADER.
     */
    public int getItemViewType(int position) {
        if (data.get(position) instanceof VideosModel) {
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

    /**
     * Copies the selected flag of the video from a search result onto every entry in data with the
     * same id, then recomputes that entry's day header. The scan does not stop at the first match.
     */
    public void updateSelectionFromSearch(VideosModel updateData) {
        for (int pos = 0; pos < data.size(); pos++) {
            if (data.get(pos) instanceof VideosModel) {
                if (((VideosModel) data.get(pos)).getId() == updateData.getId()) {
                    boolean isAllSelect = true;

                    ((VideosModel) data.get(pos)).setSelected(updateData.isSelected());
                    notifyItemChanged(pos);
                    int titlePos = -1;
                    // Walks upward from the row above pos. The first DateHeader met is the group
                    // header; it stays -1 if the video has no header above it.
                    for (int ind = pos; ind >= 0; ind--) {
                        if (ind != pos) {
                            if (data.get(ind) instanceof DateHeader) {
                                titlePos = ind;
                                break;
                            }
                        }
                    }
                    if (titlePos != -1) {
                        // Scans forward from the header to the next header or the end of the list.
                        // Any video whose flag differs from the new value means the group is not
                        // uniform.
                        for (int ind = titlePos + 1; ind < data.size(); ind++) {
                            if (data.get(ind) instanceof VideosModel) {
                                if (((VideosModel) data.get(ind)).isSelected() != updateData.isSelected()) {
                                    isAllSelect = false;
                                }
                            }
                            if (data.get(ind) instanceof DateHeader) {
                                break;
                            }
                        }

                        // The header takes the new value only when every video in the group now
                        // has it; otherwise it is cleared. For example, if 3 videos are selected
                        // and one is then deselected, the header becomes unselected.
                        if (data.get(titlePos) instanceof DateHeader) {
                            if (isAllSelect) {
                                ((DateHeader) data.get(titlePos)).setSelected(updateData.isSelected());
                                notifyItemChanged(titlePos);
                            } else {
                                ((DateHeader) data.get(titlePos)).setSelected(false);
                                notifyItemChanged(titlePos);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings every video's flag in line with Constent.selectedFoldersData1, which maps a parent
     * folder path to the list of selected child file paths. A video should be selected exactly
     * when its path is listed under its parent folder.
     */
    public void updateSelectionFromSelectedData() {
        for (int pos = 0; pos < data.size(); pos++) {
            if (data.get(pos) instanceof VideosModel) {
                VideosModel updateData = (VideosModel) data.get(pos);
                File file = updateData.getFile();
                boolean isAllSelect = true;
                boolean isChange = false;
                boolean selectionVal = false;
                // getFile() must be non-null, because the parent path is the map key. If the
                // folder is absent, selectionVal stays false, so only a selected video counts as
                // changed.
                if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                    List<String> children = Constent.selectedFoldersData1.get(file.getParent());
                    if (updateData.isSelected()) {
                        // isChange marks a mismatch between the row's flag and the map: selected
                        // but not listed, or listed but not selected.
                        if (!children.contains(file.getPath())) {
                            isChange = true;
                        }
                    } else {
                        if (children.contains(file.getPath())) {
                            isChange = true;
                        }
                    }
                    if (children.contains(file.getPath())) {
                        selectionVal = true;
                    }
                } else {
                    if (updateData.isSelected()) {
                        isChange = true;
                    }
                }

                // Only mismatched rows are rewritten and notified, and only their headers are
                // recomputed, so unchanged rows are not rebound.
                if (isChange) {
                    ((VideosModel) data.get(pos)).setSelected(selectionVal);
                    notifyItemChanged(pos);
                    int titlePos = -1;
                    for (int ind = pos; ind >= 0; ind--) {
                        if (ind != pos) {
                            if (data.get(ind) instanceof DateHeader) {
                                titlePos = ind;
                                break;
                            }
                        }
                    }
                    if (titlePos != -1) {
                        for (int ind = titlePos + 1; ind < data.size(); ind++) {
                            if (data.get(ind) instanceof VideosModel) {
                                if (((VideosModel) data.get(ind)).isSelected() != selectionVal) {
                                    isAllSelect = false;
                                }
                            }
                            if (data.get(ind) instanceof DateHeader) {
                                break;
                            }
                        }

                        if (data.get(titlePos) instanceof DateHeader) {
                            if (isAllSelect) {
                                ((DateHeader) data.get(titlePos)).setSelected(selectionVal);
                                notifyItemChanged(titlePos);
                            } else {
                                ((DateHeader) data.get(titlePos)).setSelected(false);
                                notifyItemChanged(titlePos);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The grid type inflates R.layout.grid_music and the list type R.layout.item_videos. A type
     * other than 0, 1 or 2 throws.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TypeLIST:
                View view = inflater.inflate(R.layout.item_videos, parent, false);
                return new ViewHolder(view);
            case TypeGRID:
                View view1 = inflater.inflate(R.layout.grid_music, parent, false);
                return new ViewHolderGrid(view1);

            case TYPE_HEADER:
                View view3 = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view3);
            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int i) {
        // The holder's current adapter position is used, not the i argument, both to pick the
        // branch and to fetch the item.
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_HEADER) {
            Header_View header_view = (Header_View) holder;
            DateHeader header = (DateHeader) data.get(holder.getAdapterPosition());
            String headerData = header.getDate();
            // Header labels are chosen in order: "Today", "Yesterday", the date with ", <current
            // year>" removed, or else the full string. An older year stays visible because its
            // text does not contain the current year.
            if (temp_date.equals(headerData)) {
                header_view.getTextView().setText("Today");
            } else if (yesterday.equals(headerData)) {
                header_view.getTextView().setText("Yesterday");
            } else if (headerData.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                // replace removes every occurrence of ", <year>", not only the one at the end.
                header_view.getTextView().setText(headerData.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
            } else {
                header_view.getTextView().setText(headerData);
            }
            if (header.isSelected())
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            else
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            header_view.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is clicked, so the group that is toggled
                    // is the header's place at that time.
                    toggleGroup(holder.getAdapterPosition());
                }
            });
        } else {
            // Grid rows have no background layout or duration view, so null is passed.
            // loadMainData touches those two only when not in grid mode.
            if (isGrid) {
                final ViewHolderGrid holder1 = (ViewHolderGrid) holder;
                final VideosModel myObject = (VideosModel) data.get(holder.getAdapterPosition());
                loadMainData(myObject, isGrid, holder1.getAdapterPosition(), holder1.iv_tumb, holder1.iv_select, null, null, holder1.tv_name, holder1.tv_size, holder1.rv_main);
            } else {
                final ViewHolder holder1 = (ViewHolder) holder;
                final VideosModel myObject = (VideosModel) data.get(holder.getAdapterPosition());
                loadMainData(myObject, isGrid, holder1.getAdapterPosition(), holder1.iv_tumb, holder1.iv_select, holder1.li_back, holder1.tv_duration, holder1.tv_name, holder1.tv_size, holder1.rv_main);
            }
        }
    }

    /**
     * Binds one video row: thumbnail, name, size, duration in list mode, and selection look. It
     * then attaches the click handler that toggles the video and refreshes its day header.
     */
    private void loadMainData(final VideosModel myObject, boolean isGrid, final int pos, ImageView iv_tumb, final ImageView iv_select, final LinearLayout li_back, TextView tv_duration, TextView tv_name, TextView tv_size, ViewGroup rv_main) {
        String root = myObject.getUri();

        // Glide loads the thumbnail from the video's uri string. DiskCacheStrategy.ALL caches both
        // the source and the decoded result, and the placeholder shows until loading finishes.
        Glide.with(activity.getApplicationContext())
                .load(root)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(activity.getResources().getDrawable(R.drawable.video_placeholder))
                .into(iv_tumb);

        String songName = myObject.getName();
        // The size string is parsed as a long before formatting, so it must be numeric.
        String sizename = Utils.getStringSizeLengthFile(Long.parseLong(myObject.getSize()));

        tv_name.setText(songName);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
        String modifieddate = sdf.format(new Date(myObject.getLastmodifiedDate()));
        if (modifieddate.equals(dateToday)) {
        } else if (yesterday.equals(modifieddate)) {
        }
        tv_size.setText("" + sizename);

        Utils.saveparentFolderDataSize(myObject.getFile().getParentFile());
        if (!isGrid) {
            // A duration of "00:00" is shown as it is. Any other value is parsed as an int and
            // formatted by Utils.formateMilliSeccond, so it must be a numeric string.
            if (myObject.getDuration().equalsIgnoreCase("00:00")) {
                tv_duration.setText(myObject.getDuration());
            } else {
                tv_duration.setText(Utils.formateMilliSeccond(Integer.parseInt(myObject.getDuration())));
            }
        }
        // A selected row shows the check icon and, in list mode, the accent tint. An unselected
        // row hides the icon and uses the home background. Both branches set every field, so a
        // recycled view never keeps the old look.
        if (myObject.isSelected()) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (!isGrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            }
        } else {

            iv_select.setVisibility(View.GONE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (!isGrid) {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            }
        }

        // The click looks up the bound entry's current index, so earlier inserts do not shift it.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound object must still be in data when the row is clicked.
                int pos = data.indexOf(myObject);
                VideosModel updateData = (VideosModel) data.get(pos);
                long state_size = Long.parseLong(updateData.getSize());
                boolean isSelect;
                // Toggling off or on follows the same sequence: update the model flag and the
                // icon, remove or add the file in the Utils folder data, post an UpdateSelection
                // with this video's uri, then recompute the totals.
                if (updateData.isSelected()) {
                    isSelect = false;
                    updateData.setSelected(false);
                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    }
                    Utils.removeParentFolderData(updateData.getFile());
                    EventBus.getDefault().post(new UpdateSelection(30, updateData.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();
                } else {
                    isSelect = true;
                    updateData.setSelected(true);
                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (!isGrid) {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    }
                    Utils.addParentFolderData(updateData.getFile());
                    EventBus.getDefault().post(new UpdateSelection(30, updateData.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();
                }
                // isSelect is the video's new state. The group header is then recomputed against
                // it.
                boolean isAllSelect = true;
                // Find the date header this item belongs to
                int titlePos = -1;
                for (int ind = pos; ind >= 0; ind--) {
                    if (ind != pos) {
                        if (data.get(ind) instanceof DateHeader) {
                            titlePos = ind;
                            break;
                        }
                    }
                }
                if (titlePos != -1) {
                    // Stops at the next header. A group is uniform only if no video in it differs
                    // from isSelect.
                    for (int ind = titlePos + 1; ind < data.size(); ind++) {
                        if (data.get(ind) instanceof VideosModel) {
                            if (((VideosModel) data.get(ind)).isSelected() != isSelect) {
                                isAllSelect = false;
                            }
                        }
                        if (data.get(ind) instanceof DateHeader) {
                            break;
                        }
                    }

                    if (data.get(titlePos) instanceof DateHeader) {
                        // For example, in a group of 2 where the other video is already selected,
                        // selecting this one selects the header. Deselecting either one clears it.
                        if (isAllSelect) {
                            ((DateHeader) data.get(titlePos)).setSelected(isSelect);
                            notifyItemChanged(titlePos);
                        } else {
                            ((DateHeader) data.get(titlePos)).setSelected(false);
                            notifyItemChanged(titlePos);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Walks backward from itemPosition to the nearest DateHeader, counting itemPosition itself.
     * For data [H0, v1, v2, H3, v4], position 4 gives 3 and position 2 gives 0. If no header is
     * found, 0 is returned.
     */
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    /**
     * Returns the layout resource for whatever sits at the position: the header layout for a
     * DateHeader, or the current grid or list row layout for a video. Other objects give -1.
     */
    public int getHeaderLayout(int headerPosition) {
        if (data.get(headerPosition) instanceof VideosModel) {
            if (isGrid) {
                return R.layout.grid_music;
            } else {
                return R.layout.item_videos;
            }
        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        } else {
            return -1;
        }

    }

    @SuppressLint("SetTextI18n")
    public void bindHeaderData(View header, int headerPosition) {
        if (data != null) {
            if (data.size() != 0) {
                if (data.size() > headerPosition) {
                    DateHeader dateHeader = (DateHeader) data.get(headerPosition);
                    TextView head_tv = (TextView) header.findViewById(R.id.header);
                    ImageView ivSelectAll = (ImageView) header.findViewById(R.id.iv_dateSelect);
                    String headerData = dateHeader.getDate();
                    if (dateHeader.isSelected())
                        ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
                    else
                        ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    // Uses the same label rules as header rows in onBindViewHolder, so the sticky
                    // copy and the row read alike.
                    if (temp_date.equals(headerData)) {
                        head_tv.setText("Today");
                    } else if (yesterday.equals(headerData)) {
                        head_tv.setText("Yesterday");
                    } else if (headerData.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                        head_tv.setText(headerData.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
                    } else {
                        head_tv.setText(headerData);
                    }
                    ivSelectAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // headerPosition is captured when the sticky view is bound. A click
                            // toggles the group that sat at that position then.
                            toggleGroup(headerPosition);
                        }
                    });
                }
            }
        }
    }

    /**
     * The header row and the sticky header both toggle their date group through here.
     */
    private void toggleGroup(int headerPosition) {
        // Flips the header at headerPosition, then sets every video up to the next header to the
        // header's new value. For a header with 3 videos, 1 of them selected, selecting the header
        // changes only the other 2. Only changed videos update folder data and are notified. One
        // event with an empty uri and one recompute follow the whole batch.
        boolean isSelect = false;
        for (int ind = headerPosition; ind < data.size(); ind++) {
            if (data.get(ind) instanceof DateHeader) {
                // The loop begins on the group's own header; meeting any later header ends the
                // group.
                if (ind != headerPosition) {
                    break;
                }
                DateHeader header1 = ((DateHeader) data.get(ind));
                header1.setSelected(!header1.isSelected());
                isSelect = header1.isSelected();
                notifyItemChanged(ind);
            } else if (data.get(ind) instanceof VideosModel) {
                VideosModel updateData = (VideosModel) data.get(ind);
                boolean isChange = false;
                if (updateData.isSelected() != isSelect) {
                    isChange = true;
                }
                if (isChange) {
                    long state_size = Long.parseLong(updateData.getSize());
                    updateData.setSelected(isSelect);
                    if (!isSelect) {
                        Utils.removeParentFolderData(updateData.getFile());
                    } else {
                        Utils.addParentFolderData(updateData.getFile());
                    }
                    notifyItemChanged(ind);
                }
            }
        }
        // Posted once after the loop instead of once per video.
        EventBus.getDefault().post(new UpdateSelection(30, "", false));
        Utils.calculateAndUpdateSelectionData();
    }

    /**
     * Positions at or past the end of data count as non-headers.
     */
    public boolean isHeader(int itemPosition) {
        if (itemPosition < data.size()) {
            if (data.get(itemPosition) instanceof DateHeader) {
                return true;
            }
        }
        return false;
    }


    /**
     * Holds the date label and the select-all icon of a header row. The icon's click listener is
     * reattached on every bind.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        ImageView ivSelectAll;
        private final TextView header;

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
     * List row: thumbnail, selection icon, duration, name and size. li_back is the layout tinted
     * for selection and rv_main is the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_duration;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout li_back;
        LinearLayout rv_main;

        public ViewHolder(View view) {
            super(view);
            iv_tumb = view.findViewById(R.id.iv_tumb);
            iv_select = view.findViewById(R.id.iv_select);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            rv_main = view.findViewById(R.id.rv_main);
            li_back = view.findViewById(R.id.li_back);
        }
    }

    /**
     * Grid row: it has no duration view and no background layout. The CardView rv_main receives
     * clicks, and selection shows only through iv_select.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {
        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        CardView rv_main;

        public ViewHolderGrid(View view) {
            super(view);
            iv_tumb = view.findViewById(R.id.iv_tumb);
            iv_select = view.findViewById(R.id.iv_select);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            rv_main = view.findViewById(R.id.rv_main);
        }
    }
}
