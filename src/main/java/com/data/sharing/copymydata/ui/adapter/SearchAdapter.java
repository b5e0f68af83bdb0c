/*
 * Drives a RecyclerView that lists mixed items (app entries, photos, music, videos, documents and
 * sent or received history entries) under header rows, lets the user toggle or remove selections,
 * and narrows the list by name through a Filter. The full list lives in data1 and the shown list
 * in data. InitData fills both, and the filter rebuilds data from data1; both lists hold the same
 * model objects, so a selection flag set through one is seen through the other. Selection changes
 * are written on the models, then reported through Utils, EventBus UpdateSelection posts and
 * callbacks on the owning SearchActivity. The public isShowData flag switches between a selection
 * mode, where tapping a row toggles it, and a review mode, where each row carries a remove icon.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.data.sharing.copymydata.ui.SearchActivity;
import com.data.sharing.copymydata.ui.model.AppModel;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.ReceiveHistoryModel;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.SentHistoryModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the sticky header contract, so the item decoration calls isHeader,
 * getHeaderPositionForItem, getHeaderLayout and bindHeaderData against the shown list. It also
 * implements Filterable, so a search box can drive getFilter and replace what is shown.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  StickHeaderItemDecoration.StickyHeaderInterface, Filterable {
    /**
     * View type for DateHeader rows. Every other object in the list, whatever its model class, is
     * bound as TYPE_PHOTOS, so the item row layout has to suit all model types.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_PHOTOS = 2;

    /**
     * Rows currently on screen. getItemCount, binding and the sticky header lookups all read this
     * list. It is emptied and refilled in publishResults, and it shrinks when a row is removed in
     * review mode.
     */
    public ArrayList<Object> data;
    /**
     * Full, unfiltered list set by InitData. The filter searches it, and getSelectedData,
     * removeAll and deselectItem walk it, so items hidden by a query still take part in selection
     * work. A remove click in review mode takes the row out of data but leaves this list as it
     * was.
     */
    public ArrayList<Object> data1;
    /**
     * Today's date as "EE, MMM dd, yyyy", computed once in the constructor. It is shown as the
     * size line of history rows whose MIME type marks them as APK archives.
     */
    String temp_date;
    /**
     * Last non-empty query typed by the user. The filter writes it on its worker thread and
     * onBindViewHolder reads it to color matches. It is null until the first non-empty query, and
     * an empty query does not clear it.
     */
    String searchText;
    /**
     * Chooses the mode. It is read when a row view is inflated and on every bind. Holders created
     * before a change keep the layout they were inflated with, while icons and click handlers
     * follow the value current at bind time.
     */
    public boolean isShowData;
    /**
     * Callback stored by setListener. The adapter keeps the reference.
     */
    OnClickPhotos listener;

    /**
     * Most recently inflated header view and item view. Each call to onCreateViewHolder overwrites
     * them; each holder keeps its own reference to its root view.
     */
    View view1, view2;

    /**
     * Calendar moved back one day in the constructor to build the yesterday label.
     */
    Calendar cal;
    /**
     * Yesterday's and today's dates in "MMM d, yyyy", fixed when the adapter is built. Row dates
     * are formatted with the same pattern and compared by string equality, so an adapter kept
     * alive past midnight keeps the labels of the day it was created.
     */
    String yesterday;
    String dateToday;

    /**
     * Display size in pixels for the orientation current at construction, used only to size photo
     * thumbnails.
     */
    int screenWidth, screenHeight;
    /**
     * Fixed decode size for photo thumbnails, passed to Glide's override as width h and height w.
     * Example: a 1080 by 2340 pixel screen gives h = (int)(1080 × 19 / 100) = 205 and w =
     * (int)(2340 × 11 / 100) = 257.
     */
    int h, w;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(OnClickPhotos listener) {
        this.listener = listener;
    }

    /**
     * Owning screen. It supplies the inflater context, resources, the content resolver and the
     * package manager, and it receives removeSelectionData, updateSelection and dismissDialog
     * calls from the row handlers.
     */
    SearchActivity activity;


    /**
     * Needs a live activity, since it reads the window manager's default display at once. Both
     * lists start empty and searchText starts null, so the first bind shows names without
     * highlighting.
     */
    public SearchAdapter(SearchActivity activity) {
        this.data = new ArrayList<>();
        this.data1 = new ArrayList<>();

        // Formatted with the default locale, so day and month names follow the device language.
        this.temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));
        this.searchText = null;
        this.isShowData = false;
        this.activity = activity;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics before widthPixels and heightPixels are read further down; reading
        // them earlier would give zero and zero-sized thumbnails.
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        //yesterday's date
        cal = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so on the first of March the label is the
        // last day of February, whether the 28th or the 29th.
        cal.add(Calendar.DATE, -1);
        // The pattern must stay identical to the one used for today and in setThumbnailImage,
        // since the Today and Yesterday labels depend on exact string equality.
        yesterday = new SimpleDateFormat("MMM d, yyyy").format(cal.getTime());

        //today's date
        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));

        // widthPixels and heightPixels reflect the orientation at construction; rotating later
        // does not change the thumbnail size.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // You can change the thumbnail percentage also
        h = (int) (screenWidth * 19.0f / 100.0f);
        // Both products are truncated toward zero by the int cast, so fractions of a pixel are
        // dropped.
        w = (int) (screenHeight * 11.0f / 100.0f);
    }


    /**
     * Replaces both lists with the given items, so any active filter result is dropped and
     * everything is shown. addAll copies references only, so the adapter and the caller share the
     * same model objects. searchText is not reset, so later binds may still highlight the previous
     * query.
     */
    public void InitData(ArrayList<Object> photos) {
        data.clear();
        data.addAll(photos);
        data1.clear();
        data1.addAll(photos);
        // A full refresh is needed because both backing lists were swapped wholesale and no
        // per-item change is known.
        notifyDataSetChanged();
    }

    /**
     * Walks back from the given row to the nearest DateHeader above it or at it. Example: for
     * [Header, A, B, Header, C], item 4 gives 3 and item 2 gives 0. If no header is found above,
     * the walk stops at 0 even when row 0 is not a header.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = itemPosition;
        while (!isHeader(headerPosition)) {
            headerPosition--;
            // Stops the walk before isHeader is called with -1, which would index outside the
            // list.
            if (headerPosition < 0) {
                headerPosition = 0;
                break;
            }
        }
        return headerPosition;
    }

    /**
     * Fills the floating sticky header copy. The early returns cover an empty list and a header
     * position left over from a longer list after the filter shrank data. The cast expects
     * headerPosition to point at a DateHeader row.
     */
    @Override
    public void bindHeaderData(View view, int headerPosition) {

        if (data == null || data.size() == 0) {
            return;
        }
        if (data.size() <= headerPosition) {
            return;
        }

        DateHeader dateHeader = (DateHeader) data.get(headerPosition);
        TextView textView = view.findViewById(R.id.header);
        // Header text comes from the DateHeader itself, such as the group names the filter creates
        // or the dates the caller supplied.
        textView.setText(dateHeader.getDate());
        View iv_dateSelect = view.findViewById(R.id.iv_dateSelect);
        // The date-select icon in the header layout is hidden both in this sticky copy and in
        // header rows bound in the list, so headers here show text only.
        iv_dateSelect.setVisibility(View.GONE);
    }

    /**
     * Reads data directly, so the position must lie within the shown list; any other index throws
     * IndexOutOfBoundsException.
     */
    @Override
    public boolean isHeader(int itemPosition) {


        boolean header = data.get(itemPosition) instanceof DateHeader;

        if (header) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * For a DateHeader row this gives the header layout; for any other row it gives the item
     * layout of the current mode, matching what onCreateViewHolder would inflate for it.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        } else if (isShowData) {
            return R.layout.item_historymain1;

        } else {

            return R.layout.item_historymain;

        }
    }

    /**
     * Inflates per view type. Since getItemViewType only yields the two defined types, the null
     * default is never reached through the adapter's own type lookup.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating from the activity makes the rows use the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case TYPE_HEADER:
                // attachToRoot is false because the RecyclerView attaches the row itself; parent
                // is passed only so the layout's params are resolved against it.
                view1 = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view1);

            case TYPE_PHOTOS:
                // The layout is fixed at creation time, so a holder inflated in one mode keeps
                // that layout if it is rebound after isShowData changes.
                if (isShowData) {
                    view2 = inflater.inflate(R.layout.item_historymain1, parent, false);

                } else {
                    view2 = inflater.inflate(R.layout.item_historymain, parent, false);
                }
                // Both item layouts go through the same holder, so both must contain every id the
                // holder looks up for binding to work.
                return new Photos_View(view2);

            default:
                return null;

        }
    }

    /**
     * Collects the selected models from the full list, not the shown one, so selections hidden by
     * the current query are still returned. Header rows are skipped, order follows data1, and an
     * object of any other class counts as unselected.
     */
    public ArrayList<Object> getSelectedData() {

        // The local list shadows the field of the same name; it is new on every call, so callers
        // may change it without touching the adapter.
        final ArrayList<Object> data = new ArrayList<>();
        for (int i = 0; i < data1.size(); i++) {
            boolean isSelected = false;
            if (!(data1.get(i) instanceof DateHeader)) {
                if (data1.get(i) instanceof AppModel) {
                    isSelected = ((AppModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof PhotosModel) {
                    isSelected = ((PhotosModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof MusicModel) {
                    isSelected = ((MusicModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof VideosModel) {
                    isSelected = ((VideosModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof DocumentModel) {
                    isSelected = ((DocumentModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof ReceiveHistoryModel) {
                    isSelected = ((ReceiveHistoryModel) data1.get(i)).isSelected();
                } else if (data1.get(i) instanceof SentHistoryModel) {
                    isSelected = ((SentHistoryModel) data1.get(i)).isSelected();
                }

                if (isSelected) {
                    data.add(data1.get(i));
                }
            }
        }


        return data;

    }

    /**
     * Any object that is not a DateHeader, including ones of unknown classes, is reported as
     * TYPE_PHOTOS and bound as an item row.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        } else {
            return TYPE_PHOTOS;
        }
    }

    /**
     * Holds the views of either item layout. view1 and view2 are switched on each bind, selected
     * shows the selection or remove icon, and li_main carries the row background and the toggle
     * click.
     */
    public class Photos_View extends RecyclerView.ViewHolder {

        private final ImageView iv_tumb;
        private final ImageView selected;
        RelativeLayout rl_image;
        LinearLayout li_main;
        private final TextView tv_name;
        private final TextView tv_size;
        View view1;
        View view2;

        public Photos_View(View view) {
            super(view);

            iv_tumb = view.findViewById(R.id.iv_tumb);
            selected = view.findViewById(R.id.selected);
            rl_image = view.findViewById(R.id.rl_image);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            li_main = view.findViewById(R.id.li_main);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
        }
    }

    /**
     * Holder for header rows. The date-select icon is looked up so binding can hide it.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
        ImageView ivSelectAll;

        public Header_View(View view) {
            super(view);
            this.header = view.findViewById(R.id.header);
            this.ivSelectAll = view.findViewById(R.id.iv_dateSelect);
        }

        public TextView getTextView() {
            return header;
        }


    }

    /**
     * Binds by reading the holder's adapter position rather than the position argument. Header
     * rows get their text and a hidden select icon. Item rows get the selection state and name
     * from the model, then the icon, background, thumbnail, size line, highlighted name and click
     * handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The click handlers read holder.getAdapterPosition again when they fire, so a click acts
        // on whatever row the holder shows at that moment, not on the row it had when it was
        // bound.
        int viewType = getItemViewType(holder.getAdapterPosition());
        switch (viewType) {

            case TYPE_HEADER:

                final Header_View header_view = (Header_View) holder;
                DateHeader dateHeader = (DateHeader) data.get(holder.getAdapterPosition());
                header_view.getTextView().setText(dateHeader.getDate());
                header_view.ivSelectAll.setVisibility(View.GONE);

                break;
            case TYPE_PHOTOS:
                Photos_View photos_view = (Photos_View) holder;

                // If the object matches none of the model classes, name stays null and the name
                // text is left as it was, so a recycled holder keeps the text of its previous row.
                boolean isSelected = false;
                String name = null;
                Object o = data.get(holder.getAdapterPosition());
                if (o instanceof AppModel) {
                    AppModel appModel = (AppModel) o;
                    isSelected = appModel.isSelected();
                    name = appModel.getName();
                } else if (o instanceof MusicModel) {
                    MusicModel musicModel = (MusicModel) o;
                    isSelected = musicModel.isSelected();
                    name = musicModel.getName();
                } else if (o instanceof PhotosModel) {
                    PhotosModel photosModel = (PhotosModel) o;
                    isSelected = photosModel.isSelected();
                    // Photos are matched and shown by display name, which is also the field the
                    // filter searches.
                    name = photosModel.getDisplayName();
                } else if (o instanceof VideosModel) {
                    VideosModel videoModel = (VideosModel) o;
                    isSelected = videoModel.isSelected();
                    name = videoModel.getName();
                } else if (o instanceof DocumentModel) {
                    DocumentModel documentModel = (DocumentModel) o;
                    isSelected = documentModel.isSelected();
                    name = documentModel.getName();
                } else if (o instanceof SentHistoryModel) {
                    SentHistoryModel sentHistoryModel = (SentHistoryModel) o;
                    isSelected = sentHistoryModel.isSelected();

                    // History rows show only the last path segment; for a path ending in
                    // "/Download/a.pdf" the shown name is "a.pdf". The filter matches on the same
                    // segment.
                    name = new File(sentHistoryModel.getPath()).getName();
                } else if (o instanceof ReceiveHistoryModel) {
                    ReceiveHistoryModel receiveHistoryModel = (ReceiveHistoryModel) o;
                    isSelected = receiveHistoryModel.isSelected();

                    name = new File(receiveHistoryModel.getPath()).getName();
                }

                // Set on every bind so a recycled holder never keeps the other visibility state.
                photos_view.view1.setVisibility(View.GONE);
                photos_view.view2.setVisibility(View.VISIBLE);

                // In selection mode the icon and background mirror the model's flag, so a rebind
                // after deselectItem or a filter change shows the current state.
                if (!isShowData) {
                    if (isSelected) {
                        photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                        photos_view.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    } else {
                        photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                        photos_view.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    }
                } else {
                    // Review mode shows a remove icon whatever the flag, and the background is not
                    // changed on this path.
                    photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_remove));
                }

                // Loads the thumbnail and, for most types, writes the size and date line.
                setThumbnailImage(photos_view, o);

                if (name != null) {
                    if (searchText != null) {

                        // Matching runs on uppercased copies of the name and query, while the
                        // spans are placed on the original name. The indexes line up as long as
                        // uppercasing keeps the length. Example: name "Holiday.jpg" and query
                        // "day" give "HOLIDAY.JPG" and "DAY"; the match at 4 colors characters 4
                        // to 7, and the next search from 5 returns -1.
                        if (!searchText.isEmpty() && searchText.length() > 0) {
                            String str = name.toUpperCase();
                            String searchText1 = null;
                            int i = str.indexOf(searchText.toUpperCase());

                            SpannableStringBuilder builder = new SpannableStringBuilder(name);

                            // highlight every occurrence of the search text
                            while (i >= 0) {
                                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAccent)),
                                        i, i + searchText.length(),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                searchText1 = searchText.toUpperCase();
                                // The next search starts one character after the last match, not
                                // after its end, so matches may overlap. Query "aa" on "aaa"
                                // colors 0 to 2 and then 1 to 3.
                                i = str.indexOf(searchText1, i + 1);
                            }

                            photos_view.tv_name.setText(builder);


                        } else {
                            // An empty query leaves the name unstyled. Since the outer check needs
                            // a non-null searchText, a holder bound before any search shows plain
                            // text as well.
                            photos_view.tv_name.setText(name);
                        }
                    } else {
                        photos_view.tv_name.setText(name);

                    }
                }

                // Only selection mode wires the row tap. A new listener is set on each bind,
                // replacing the one from the holder's previous row.
                if (!isShowData) {
                    photos_view.li_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The object is fetched when the tap happens, so it matches the row
                            // the holder shows then.
                            Object o1 = data.get(holder.getAdapterPosition());
                            updateSelectionData(photos_view, o1);

                        }
                    });
                }

                // Only review mode wires the icon tap. It removes the item from the activity's
                // selection with false as the flag, drops the row from the shown list, and closes
                // the dialog once nothing is left.
                if (isShowData) {
                    photos_view.selected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Object object = data.get(holder.getAdapterPosition());
                            activity.removeSelectionData(object, false);
                            // List.remove(Object) takes out the first element equal to the object,
                            // and only from data; data1 still holds it, so a later empty query
                            // shows it again.
                            data.remove(object);
                            // The holder still reports its old position here, since the removal
                            // has not been laid out yet, so the notification targets the row just
                            // taken out.
                            notifyItemRemoved(holder.getAdapterPosition());

                            // Header rows count toward the size, so a list left with only a header
                            // row does not close the dialog.
                            if (data.size() > 0) {
                            } else {
                                activity.dismissDialog();
                            }
                            // Runs after every removal, including the one that closes the dialog.
                            activity.updateSelection();
                        }
                    });
                }

                break;
        }
    }

    /**
     * Hands every entry of the full list to the activity with true as the flag, header rows
     * included, then posts a single UpdateSelection and recalculates the totals once, instead of
     * once per item.
     */
    public void removeAll() {

        for (Object object : data1) {
            activity.removeSelectionData(object, true);
        }

        // Posted with an empty path, as one event for the whole batch.
        EventBus.getDefault().post(new UpdateSelection(40, "", false));
        Utils.calculateAndUpdateSelectionData();

    }

    /**
     * Finds the object by identity in the full list, reads its path, size and previous flag, and
     * clears the flag. If it was selected, its parent folder entry is removed, the shown row is
     * refreshed and a Search_event is posted. With b false it also posts an UpdateSelection and
     * recalculates; with b true those two steps are skipped.
     */
    public void deselectItem(Object object, boolean b) {
        int index = -1;

        // Uses == rather than equals, so an equal but distinct instance is not found and the
        // method does nothing.
        for (int i = 0; i < data1.size(); i++) {
            if (object == data1.get(i)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            String absolutePath = null;
            long size = 0;
            boolean isSelected = false;

            if (data1.get(index) instanceof AppModel) {
                isSelected = ((AppModel) data1.get(index)).isSelected();
                // For apps the path comes from the model's file, while photo, music, video and
                // document models supply their URI string and history models their stored path.
                absolutePath = ((AppModel) data1.get(index)).getFile().getAbsolutePath();
                size = ((AppModel) data1.get(index)).getSize();
                ((AppModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof PhotosModel) {
                absolutePath = ((PhotosModel) data1.get(index)).getUri();
                isSelected = ((PhotosModel) data1.get(index)).isSelected();
                ((PhotosModel) data1.get(index)).getSection();
                ((PhotosModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof MusicModel) {
                absolutePath = ((MusicModel) data1.get(index)).getUri();
                isSelected = ((MusicModel) data1.get(index)).isSelected();
                ((MusicModel) data1.get(index)).getSection();
                ((MusicModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof VideosModel) {
                absolutePath = ((VideosModel) data1.get(index)).getUri();
                isSelected = ((VideosModel) data1.get(index)).isSelected();
                // Video and document sizes are strings parsed with Long.parseLong, which throws
                // NumberFormatException on a non-numeric value; the flag has not been cleared at
                // that point.
                size = Long.parseLong(((VideosModel) data1.get(index)).getSize());
                ((VideosModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof DocumentModel) {
                absolutePath = ((DocumentModel) data1.get(index)).getUri();
                isSelected = ((DocumentModel) data1.get(index)).isSelected();
                size = Long.parseLong(((DocumentModel) data1.get(index)).getSize());
                ((DocumentModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof ReceiveHistoryModel) {
                absolutePath = ((ReceiveHistoryModel) data1.get(index)).getPath();
                isSelected = ((ReceiveHistoryModel) data1.get(index)).isSelected();
                size = ((ReceiveHistoryModel) data1.get(index)).getSize();
                ((ReceiveHistoryModel) data1.get(index)).setSelected(false);
            } else if (data1.get(index) instanceof SentHistoryModel) {
                absolutePath = ((SentHistoryModel) data1.get(index)).getPath();
                isSelected = ((SentHistoryModel) data1.get(index)).isSelected();
                size = ((SentHistoryModel) data1.get(index)).getSize();
                ((SentHistoryModel) data1.get(index)).setSelected(false);
            }

            // Only a non-null path of an item that was selected is removed from the folder data,
            // so deselecting an item that was not selected leaves that data as it was.
            String parentFolder = absolutePath;


            if (parentFolder != null && isSelected) {
                Utils.removeParentFolderData(parentFolder);
            }

            // Posts and recalculates even when the item was not selected; only b decides whether
            // these two steps run.
            if (!b) {
                EventBus.getDefault().post(new UpdateSelection(40, absolutePath, false));
                Utils.calculateAndUpdateSelectionData();
            }
            // The shown row is looked up in data by identity, since the index in data1 may differ
            // while a filter is active.
            if (isSelected) {
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j) == data1.get(index)) {
                        notifyItemChanged(j);
                        break;
                    }
                }
                // The event is posted only for items that were selected, after the shown row has
                // been refreshed.
                Search_event event = new Search_event(1, data1.get(index));
                event.setType(1);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Toggles the tapped model's flag and its icon at once. It then sets the background, adds the
     * file to or removes its path from the parent folder data, posts an UpdateSelection with that
     * path and recalculates the totals. activity.updateSelection runs at the end on every path,
     * even when no file was obtained.
     */
    private void updateSelectionData(Photos_View photos_view, Object object) {
        File photos = null;
        // Set to 1 when the model goes from unselected to selected and to 0 when it goes the other
        // way; the shared tail reads it to choose background and folder call.
        int checkSelected = 0;

        if (object instanceof AppModel) {
            AppModel appModel = (AppModel) object;
            long size = appModel.getSize();
            if (!appModel.isSelected()) {
                checkSelected = 1;
                photos = appModel.getFile();
                appModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = appModel.getFile();
                appModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }

        } else if (object instanceof PhotosModel) {
            PhotosModel photosModel = (PhotosModel) object;
            // The size string is parsed before the flag is toggled, so a non-numeric size throws
            // NumberFormatException and leaves the model and the icon unchanged.
            long size = Long.parseLong(photosModel.getSize());
            if (!photosModel.isSelected()) {
                checkSelected = 1;
                photos = photosModel.getFile();
                photosModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));

            } else {
                checkSelected = 0;
                photos = photosModel.getFile();
                photosModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }

        } else if (object instanceof MusicModel) {
            // Music is the only model type here whose size is not parsed, so its toggle cannot
            // fail on a bad size string.
            MusicModel musicModel = (MusicModel) object;
            if (!musicModel.isSelected()) {
                checkSelected = 1;
                photos = musicModel.getFile();
                musicModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = musicModel.getFile();
                musicModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }


        } else if (object instanceof VideosModel) {
            VideosModel videosModel = (VideosModel) object;
            long size = Long.parseLong(videosModel.getSize());
            if (!videosModel.isSelected()) {
                checkSelected = 1;
                photos = videosModel.getFile();
                videosModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = videosModel.getFile();
                videosModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
        } else if (object instanceof DocumentModel) {
            DocumentModel documentModel = (DocumentModel) object;
            long size = Long.parseLong(documentModel.getSize());
            if (!documentModel.isSelected()) {
                checkSelected = 1;
                photos = documentModel.getFile();
                documentModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = documentModel.getFile();
                documentModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
        } else if (object instanceof ReceiveHistoryModel) {
            ReceiveHistoryModel receiveHistoryModel = (ReceiveHistoryModel) object;
            long size = receiveHistoryModel.getSize();
            if (!receiveHistoryModel.isSelected()) {
                checkSelected = 1;
                photos = receiveHistoryModel.getFile();
                receiveHistoryModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = receiveHistoryModel.getFile();
                receiveHistoryModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
        } else if (object instanceof SentHistoryModel) {
            SentHistoryModel sentHistoryModel = (SentHistoryModel) object;
            long size = sentHistoryModel.getSize();
            if (!sentHistoryModel.isSelected()) {
                checkSelected = 1;
                photos = sentHistoryModel.getFile();
                sentHistoryModel.setSelected(true);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            } else {
                checkSelected = 0;
                photos = sentHistoryModel.getFile();
                sentHistoryModel.setSelected(false);
                photos_view.selected.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
        }

        // With no file, either because the model returned null or the object is of another class,
        // the background, folder data, event and recalculation are all skipped, while the flag and
        // icon may already have changed.
        if (photos != null) {
            if (checkSelected != 0) {
                photos_view.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                // Selection passes the File object to Utils, while deselection passes only its
                // path string.
                Utils.addParentFolderData(photos);

                // Both branches post the same kind of event with the file path and recalculate;
                // they differ only in background color and in which folder call runs.
                EventBus.getDefault().post(new UpdateSelection(40, photos.getPath(), false));
                Utils.calculateAndUpdateSelectionData();
            } else {
                photos_view.li_main.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                Utils.removeParentFolderData(photos.getPath());
                EventBus.getDefault().post(new UpdateSelection(40, photos.getPath(), false));
                Utils.calculateAndUpdateSelectionData();

            }
        }
        activity.updateSelection();
    }


    /**
     * Picks a thumbnail per model type and, for every type except history entries, writes the size
     * and date line. App, music, video and document dates become Today or Yesterday when they fall
     * on those days; photo dates never do. History rows only write the line in the APK case, so
     * other history rows keep the text the holder already had.
     */
    private void setThumbnailImage(Photos_View photos_view, Object object) {
        String stringSize;
        String temp_date1;
        String sent_date = null;

        if (object instanceof AppModel)
        {
            AppModel appModel = (AppModel) object;

            // Loads the icon returned by Utils.parsePackageIcon for the package name,
            // center-cropped with a 24 pixel corner radius; the apk drawable shows while it loads.
            Glide.with(activity)
                    .load(Utils.parsePackageIcon(activity, appModel.getPackagename()))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24)))
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.apk))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(photos_view.iv_tumb);

            // The app size is a long taken as is; the other media types store it as a string that
            // has to be parsed first.
            stringSize = Utils.getStringSizeLengthFile(appModel.getSize());

            //getdate from milliseconds
            temp_date1 = new SimpleDateFormat("MMM d, yyyy").format(new Date(appModel.getLastModifiedDate()));

            //use today/yesterday instead if date
            if (temp_date1.equals(dateToday))
                temp_date1 = "Today";
            else if (yesterday.equals(temp_date1))
                temp_date1 = "Yesterday";

            sent_date = temp_date1;
            // App lines have no comma before the date, unlike the other types. An app modified on
            // the construction day shows its size, two tabs and "Today".
            photos_view.tv_size.setText(stringSize + "\t\t" + sent_date);

        } else if (object instanceof PhotosModel) {
            PhotosModel photosModel = (PhotosModel) object;

            // Photos are decoded at the fixed h by w size computed from the screen, so every photo
            // thumbnail costs the same memory whatever the source resolution.
            Glide.with(activity)
                    .load(photosModel.getUri())
                    .dontTransform()
                    .override(h, w)
                    .apply(new RequestOptions().centerCrop())
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.image_placeholder))
                    .into(photos_view.iv_tumb);

            // Throws NumberFormatException when the stored size is not a number; the Glide request
            // above has already been issued by then.
            long sizeInBytes = Long.parseLong(photosModel.getSize());
            stringSize = Utils.getStringSizeLengthFile(sizeInBytes);

            // DateFormat.format(Object) accepts a Date or a Number and throws
            // IllegalArgumentException for anything else. The pattern differs from the Today and
            // Yesterday strings, so no relative label is applied here.
            temp_date1 = new SimpleDateFormat("EE, MMM dd, yyyy").format(photosModel.getLastmodified());

            sent_date = temp_date1;
            photos_view.tv_size.setText(stringSize + "," + "\t\t" + sent_date);

        } else if (object instanceof MusicModel) {
            MusicModel musicModel = (MusicModel) object;

            // Album art is loaded only when the model has one; otherwise the music placeholder
            // resource is loaded, which also replaces any image a recycled holder still showed.
            if (musicModel.getAlbumImage() != null) {
                Glide.with(activity)
                        .load(musicModel.getAlbumImage())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(photos_view.iv_tumb);

            } else {
                Glide.with(activity)
                        .load(R.drawable.music_placeholder)
                        .into(photos_view.iv_tumb);

            }

            long sizeInBytes = Long.parseLong(musicModel.getSize());
            stringSize = Utils.getStringSizeLengthFile(sizeInBytes);

            // getDateModified is treated as milliseconds. If it held seconds, the date would fall
            // in early 1970 and never match Today or Yesterday.
            temp_date1 = new SimpleDateFormat("MMM d, yyyy").format(new Date(musicModel.getDateModified()));

            if (temp_date1.equals(dateToday))
                temp_date1 = "Today";
            else if (yesterday.equals(temp_date1))
                temp_date1 = "Yesterday";
            sent_date = temp_date1;
            photos_view.tv_size.setText(stringSize + "," + "\t\t" + sent_date);


        } else if (object instanceof VideosModel) {
            VideosModel videosModel = (VideosModel) object;

            // Glide is given the video's URI string, and the video placeholder shows while the
            // load runs.
            String uri = videosModel.getUri();
            Glide.with(activity)
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.video_placeholder))
                    .into(photos_view.iv_tumb);

            long sizeInBytes = Long.parseLong(videosModel.getSize());
            stringSize = Utils.getStringSizeLengthFile(sizeInBytes);

            temp_date1 = new SimpleDateFormat("MMM d, yyyy").format(new Date(videosModel.getLastmodifiedDate()));
            if (temp_date1.equals(dateToday))
                temp_date1 = "Today";
            else if (yesterday.equals(temp_date1))
                temp_date1 = "Yesterday";

            sent_date = temp_date1;
            photos_view.tv_size.setText(stringSize + "," + "\t\t" + sent_date);


        } else if (object instanceof DocumentModel) {
            DocumentModel documentModel = (DocumentModel) object;
            // Document icons are set straight on the view without Glide. Archive MIME types (zip,
            // gzip, gz, rar and APK package archives) get the zip icon. Any other MIME type, or no
            // MIME type at all, falls through to the extension checks.
            Uri uri = Uri.parse(documentModel.getUri());
            String mimeType = Utils.getMimeType(activity, uri);
            String extension = Utils.getFileExtension(documentModel.getUri());
            if (mimeType != null) {

                if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz")) {
                    photos_view.iv_tumb.setImageResource(R.drawable.ic_zip);

                } else if (mimeType.equalsIgnoreCase("application/rar")) {
                    photos_view.iv_tumb.setImageResource(R.drawable.ic_zip);

                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    photos_view.iv_tumb.setImageResource(R.drawable.ic_zip);

                } else {

                    // Extension checks ignore case, so "PDF" and "pdf" both pick the PDF icon. A
                    // missing extension or one not listed gets the generic file icon.
                    if (extension != null) {
                        if (extension.equalsIgnoreCase("pdf")) {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_pdf);

                        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_doc);

                        } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_xls);

                        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_ppt);

                        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_txt);

                        } else if (extension.equalsIgnoreCase("xml")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_xml);


                        } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {

                            photos_view.iv_tumb.setImageResource(R.drawable.ic_html);

                        } else if (extension.equalsIgnoreCase("conf")) {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_txt);


                        } else if (extension.equalsIgnoreCase("json")) {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_json);

                        } else if (extension.equalsIgnoreCase("apk")) {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_apk);


                        } else if (extension.equalsIgnoreCase("jar")) {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_jar);
                        } else {
                            photos_view.iv_tumb.setImageResource(R.drawable.ic_file);
                        }
                    } else
                    {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_file);
                    }
                }
            }
            else
            {
                if (extension != null)
                {
                    if (extension.equalsIgnoreCase("pdf")) {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_pdf);

                    } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx"))
                    {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_doc);

                    } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {

                        photos_view.iv_tumb.setImageResource(R.drawable.ic_xls);

                    } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {

                        photos_view.iv_tumb.setImageResource(R.drawable.ic_ppt);

                    } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {

                        photos_view.iv_tumb.setImageResource(R.drawable.ic_txt);

                    } else if (extension.equalsIgnoreCase("xml")) {

                        photos_view.iv_tumb.setImageResource(R.drawable.ic_xml);


                    } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {

                        photos_view.iv_tumb.setImageResource(R.drawable.ic_html);

                    } else if (extension.equalsIgnoreCase("conf")) {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_txt);


                    } else if (extension.equalsIgnoreCase("json")) {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_json);

                    } else if (extension.equalsIgnoreCase("apk")) {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_apk);


                    } else if (extension.equalsIgnoreCase("jar")) {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_jar);
                    }else
                    {
                        photos_view.iv_tumb.setImageResource(R.drawable.ic_file);
                    }
                } else
                {
                    photos_view.iv_tumb.setImageResource(R.drawable.ic_file);
                }
            }

            // Parsed after the icon is set, so a non-numeric size throws NumberFormatException
            // with the icon already changed but the size line not.
            long sizeInBytes = Long.parseLong(documentModel.getSize());
            stringSize = Utils.getStringSizeLengthFile(sizeInBytes);

            // getDate is treated as milliseconds for the Today and Yesterday comparison.
            temp_date1 = new SimpleDateFormat("MMM d, yyyy").format(new Date(documentModel.getDate()));
            if (temp_date1.equals(dateToday))
                temp_date1 = "Today";
            else if (yesterday.equals(temp_date1))
                temp_date1 = "Yesterday";
            sent_date = temp_date1;
            photos_view.tv_size.setText(stringSize + "," + "\t\t" + sent_date);
        } else if (object instanceof SentHistoryModel || object instanceof ReceiveHistoryModel)
        {

            // History entries are judged by the file at their stored path. The MIME type is
            // resolved from a file URI and the extension from the same path, and these two values
            // decide every branch below.
            File file = null;
                    if (object instanceof SentHistoryModel)
                    {
                        file = new File(((SentHistoryModel) object).getPath());
                    }
                    else
                    {
                        file = new File(((ReceiveHistoryModel) object).getPath());
                    }
                    String mimeType = Utils.getMimeType(activity, Uri.fromFile(file));
            String extension =Utils.getFileExtension(file.getPath());
            if (mimeType != null) {
                // For audio, MediaStore is asked for the album id of the row whose data column
                // equals the file's canonical path. The album art is then read as a bitmap. These
                // queries and reads run inside binding, on the thread that binds the rows.
                if (mimeType.startsWith("audio/")) {
                    String filePath = null;
                    try {
                        // getCanonicalPath resolves ".", ".." and symbolic links. If it throws
                        // IOException, filePath stays null and the music placeholder is loaded
                        // instead of querying.
                        filePath = file.getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (filePath != null) {
                        //load the given id music to
                        //cursor
                        String[] setSearchParams = new String[]{"album_id"};
                        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                setSearchParams, "_data = ?", new String[]{filePath}, "");

                        // A cursor with no rows loads nothing, so the thumbnail keeps whatever the
                        // holder showed before.
                        if (cursor != null) {
                            // Each matching row loads its album art into the same view, so the
                            // last row wins. The cursor is closed after the loop.
                            while (cursor.moveToNext()) {
                                // getColumnIndex looks the column up by name; the query asked only
                                // for album_id, so it is present in every row.
                                long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                                Uri sArtworkUri = Uri
                                        .parse("content://media/external/audio/albumart");
                                // withAppendedId adds the album id as the last path segment; album
                                // id 7 gives the albumart URI followed by "/7".
                                Uri songArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);

                                Bitmap bitmap = null;
                                try {
                                    // getBitmap throws FileNotFoundException when the album has no
                                    // art; the stack trace is printed, bitmap stays null and the
                                    // placeholder branch runs.
                                    bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), songArtUri);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    Glide.with(activity)
                                            .load(bitmap)
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                            .into(photos_view.iv_tumb);
                                } else {
                                    Glide.with(activity)
                                            .load(activity.getResources().getDrawable(R.drawable.music_placeholder))

                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                            .into(photos_view.iv_tumb);
                                }
                            }
                            cursor.close();

                        } else {
                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.music_placeholder))

                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                    .into(photos_view.iv_tumb);
                        }


                    } else {
                        Glide.with(activity)
                                .load(activity.getResources().getDrawable(R.drawable.music_placeholder))

                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                .into(photos_view.iv_tumb);
                    }
                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive"))
                {
                    // For APK archives the package manager reads the archive itself, without
                    // installing it. A null result means the archive could not be parsed, and the
                    // thumbnail is left unchanged.
                    PackageManager pm = activity.getPackageManager();


                    PackageInfo info = pm.getPackageArchiveInfo(file.getPath(),0);
                    if(info!=null) {
                        // The package name read from the archive is passed to the same icon helper
                        // used for app rows, so the icon shown is whatever Utils.parsePackageIcon
                        // resolves for that name.
                        String packageName = info.applicationInfo.packageName;



                        Glide.with(activity)
                                .load(Utils.parsePackageIcon(activity, packageName))
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(24)))
                                .placeholder(R.drawable.apk)

                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(photos_view.iv_tumb);
                    }
                    // Shows the adapter's construction date, not the file's own date, and it is
                    // the only history case that writes the size line.
                    photos_view.tv_size.setText("" + temp_date);
                }else if (mimeType.startsWith("image/") || extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png")
                        || extension.equalsIgnoreCase("image/webp") || extension.equalsIgnoreCase("image/jpg")){
                    // The image file is decoded by Utils.getBitmap during binding, and the
                    // resulting bitmap is handed to Glide; the image placeholder shows while Glide
                    // finishes.
                    Bitmap bitmap = Utils.getBitmap(file.getPath());
                    Glide.with(activity)
                            .load(bitmap)
                            .placeholder(R.drawable.image_placeholder)

                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);
                } else if (mimeType.equalsIgnoreCase("application/zip") || mimeType.equalsIgnoreCase("gzip") || mimeType.equalsIgnoreCase("gz")) {
                    // The zip and rar branches load the same drawable as both the image and the
                    // placeholder, so the icon shows the same whether or not the load has
                    // finished.
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_zip))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_zip)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (mimeType.equalsIgnoreCase("application/rar")) {
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_rar))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_rar)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                }
                else {

                    // Known extensions get a fixed icon drawn at its own size, with WRAP_CONTENT
                    // layout params and 20 pixel margins on every side. No branch restores the
                    // earlier params, so a holder that once showed such an icon keeps them when
                    // rebound to another row.
                    if (extension != null) {
                        if (extension.equalsIgnoreCase("pdf")) {

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);
                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_pdf))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_pdf)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);
                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_doc))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_doc)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);
                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_xls))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_xls)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_ppt))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_ppt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {


                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_txt))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_txt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("xml")) {


                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_xml))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_xml)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {


                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_html))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_html)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("conf")) {


                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_txt))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_txt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("json")) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_json))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_json)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("apk")) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_apk))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_apk)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else if (extension.equalsIgnoreCase("jar")) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_jar))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_jar)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);
                        } else if (extension.equalsIgnoreCase("vcf")) {

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_contact))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_contact)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);
                        } else if (extension.equalsIgnoreCase("ics")) {

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(20, 20, 20, 20);
                            photos_view.iv_tumb.setLayoutParams(lp);

                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.ic_calendar))
                                    .placeholder(activity.getResources().getDrawable(R.drawable.ic_calendar)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);

                        } else {

                            // Any other extension is loaded straight from the file path,
                            // center-cropped, with the file transfer drawable as its placeholder.
                            Glide.with(activity)
                                    .load(file.getPath())
                                    .dontTransform()
                                    .apply(new RequestOptions().centerCrop())
                                    .placeholder(R.drawable.filetransfer)

                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(photos_view.iv_tumb);
                        }
                    } else {
                        Glide.with(activity)
                                .load(file.getPath())
                                .dontTransform()
                                .apply(new RequestOptions().centerCrop())
                                .placeholder(R.drawable.filetransfer)

                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(photos_view.iv_tumb);
                    }
                }
            } else if (extension != null) {
                if (extension.equalsIgnoreCase("pdf")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_pdf))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_pdf)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_doc))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_doc)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlc") || extension.equalsIgnoreCase("xld")) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_xls))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_xls)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("pptm")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_ppt))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_ppt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("tex") || extension.equalsIgnoreCase("text") || extension.equalsIgnoreCase("pptm")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_txt))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_txt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("xml")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_xml))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_xml)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_html))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_html)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("conf")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_txt))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_txt)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("json")) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_json))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_json)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("apk")) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_apk))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_apk)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else if (extension.equalsIgnoreCase("jar")) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_jar))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_jar)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);
                } else if (extension.equalsIgnoreCase("vcf")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_contact))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_contact)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);
                } else if (extension.equalsIgnoreCase("ics")) {

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(20, 20, 20, 20);
                    photos_view.iv_tumb.setLayoutParams(lp);

                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_calendar))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_calendar)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);

                } else {

                    Glide.with(activity)
                            .load(file.getPath())
                            .dontTransform()
                            .apply(new RequestOptions().centerCrop())
                            .placeholder(R.drawable.filetransfer)

                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(photos_view.iv_tumb);
                }
            } else {
                Glide.with(activity)
                        .load(file.getPath())
                        .dontTransform()
                        .apply(new RequestOptions().centerCrop())
                        .placeholder(R.drawable.filetransfer)

                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photos_view.iv_tumb);
            }
        }
    }

    /**
     * Counts the shown rows, headers included, so it follows data after each filter result and
     * each review-mode removal.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns a new Filter on every call. Per the Filter contract, performFiltering runs on a
     * worker thread and publishResults on the main thread, which is why only publishResults
     * touches data and calls notify.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // A null query returns null results, which publishResults ignores, leaving the
                // shown list as it was.
                FilterResults oReturn = null;
                ArrayList<Object> filterData_apk = new ArrayList<>();
                ArrayList<Object> filterData_files = new ArrayList<>();
                ArrayList<Object> filterData_image = new ArrayList<>();
                ArrayList<Object> filterData_music = new ArrayList<>();
                ArrayList<Object> filterData_videos = new ArrayList<>();
                ArrayList<Object> filterData_receiveHistory = new ArrayList<>();
                ArrayList<Object> filterData_sentHistory = new ArrayList<>();
                ArrayList<Object> filterData = new ArrayList<>();

                if (charSequence != null)
                {
                    String charSequenceString = charSequence.toString();
                    // An empty query restores the whole list. data is only replaced in
                    // publishResults on the main thread, and the adapter keeps reporting the old
                    // count until then. searchText is left as it was, so highlighting from the
                    // last non-empty query carries over to the full list.
                    if (charSequenceString.isEmpty())
                    {
                        filterData.addAll(data1);
                    }
                    else
                    {
                        // Written from the worker thread and read by binding on the main thread,
                        // so rows bound before the results arrive may already be highlighted with
                        // the new query.
                        searchText = charSequenceString;
                        // Matches are grouped per model class and the headers in data1 are
                        // dropped, so results are regrouped under new headers rather than kept in
                        // their original order. Example: "rep" matching document "Report.pdf" and
                        // sent file "rep.zip" gives Sent History, rep.zip, Files, Report.pdf.
                        for (int i = 0; i < data1.size(); i++) {
                            if (!(data1.get(i) instanceof DateHeader))
                            {
                                Object object = data1.get(i);
                                if (object instanceof AppModel)
                                {
                                    AppModel rowItem = (AppModel) object;
                                    String name = rowItem.getName();
                                    // Matching lowercases both sides, so "REP" and "rep" find the
                                    // same items. Models with a null name never match.
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_apk.add(rowItem);
                                }
                                else if (object instanceof PhotosModel)
                                {
                                    PhotosModel rowItem = (PhotosModel) object;
                                    String name = rowItem.getDisplayName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_image.add(rowItem);
                                }
                                else if (object instanceof MusicModel)
                                {
                                    MusicModel rowItem = (MusicModel) object;
                                    String name = rowItem.getName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_music.add(rowItem);
                                }
                                else if (object instanceof VideosModel)
                                {
                                    VideosModel rowItem = (VideosModel) object;
                                    String name = rowItem.getName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_videos.add(rowItem);
                                }
                                else if (object instanceof DocumentModel)
                                {
                                    DocumentModel rowItem = (DocumentModel) object;
                                    String name = rowItem.getName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_files.add(rowItem);
                                }
                                else if (object instanceof ReceiveHistoryModel)
                                {
                                    ReceiveHistoryModel rowItem = (ReceiveHistoryModel) object;
                                    // File's constructor throws NullPointerException for a null
                                    // path, so every history entry in data1 needs a path before
                                    // filtering. getName never returns null, so the null check
                                    // always passes.
                                    String name= new File(rowItem.getPath()).getName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_receiveHistory.add(rowItem);
                                }
                                else if (object instanceof SentHistoryModel)
                                {
                                    SentHistoryModel rowItem = (SentHistoryModel) object;
                                    String name= new File(rowItem.getPath()).getName();
                                    if (name != null && name.toLowerCase().contains(charSequenceString.toLowerCase()))
                                        filterData_sentHistory.add(rowItem);
                                }
                            }
                        }
                        // Groups are emitted in a fixed order: Sent History, Receive History, Apk,
                        // Images, Music, Video and Files. Each gets a header only when it has at
                        // least one match.
                        if (filterData_sentHistory.size() > 0) {
                            filterData.add(new DateHeader("Sent History"));
                            filterData.addAll(filterData_sentHistory);
                        }
                          if (filterData_receiveHistory.size() > 0) {
                            filterData.add(new DateHeader("Receive History"));
                            filterData.addAll(filterData_receiveHistory);
                        }
                        if (filterData_apk.size() > 0) {
                            filterData.add(new DateHeader("Apk"));
                            filterData.addAll(filterData_apk);
                        }

                        if (filterData_image.size() > 0) {
                            filterData.add(new DateHeader("Images"));
                            filterData.addAll(filterData_image);
                        }
                        if (filterData_music.size() > 0) {
                            filterData.add(new DateHeader("Music"));
                            filterData.addAll(filterData_music);
                        }
                        if (filterData_videos.size() > 0) {
                            filterData.add(new DateHeader("Video"));
                            filterData.addAll(filterData_videos);
                        }
                        if (filterData_files.size() > 0) {
                            filterData.add(new DateHeader("Files"));
                            filterData.addAll(filterData_files);
                        }
                    }

                    // A query with no matches yields an empty list rather than null, so
                    // publishResults clears the shown list and the screen goes empty.
                    oReturn = new FilterResults();
                    oReturn.values = filterData;
                }

                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The contents of data are replaced in place rather than the list object being
                // swapped, so code holding a reference to data sees the new rows. The cast relies
                // on performFiltering always storing an ArrayList of objects.
                if (filterResults != null) {
                    data.clear();
                    data.addAll((ArrayList<Object>) filterResults.values);
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Callback type stored through setListener; it takes no arguments and carries no row data.
     */
    public interface OnClickPhotos {
        public void onClick();
    }
}
