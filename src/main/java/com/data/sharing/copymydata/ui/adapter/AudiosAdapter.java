/*
 * Shows the device's audio files as a list or grid, grouped under date headers, and tracks which
 * files the user has selected. The shared data list holds DateHeader and MusicModel objects in
 * display order, and audio holds the same songs without headers. InitData must supply both before
 * binding, sorting or adding. Binding a song starts a MediaStore lookup and a background thread
 * that loads embedded cover art, posting the image back on the UI thread. Every selection path
 * updates the DateHeader state of the affected group. Taps also adjust Constent.selecteditem and
 * the Utils folder data, post an UpdateSelection event and recalculate totals. The sticky-header
 * methods let StickHeaderItemDecoration draw a pinned copy of the header above the visible rows.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.MusicFragment;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements StickyHeaderInterface so the item decoration can ask which positions are headers,
 * which layout to inflate for a pinned header, and how to bind it.
 */
public class AudiosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    HomeActivity activity;
    LayoutInflater inflater;
    /**
     * Static, so every AudiosAdapter instance and any outside code using AudiosAdapter.data share
     * one list; InitData swaps in the caller's list. Each DateHeader is followed by the songs of
     * its day until the next header.
     */
    public static ArrayList<Object> data = new ArrayList<>();
    /**
     * Songs only, without headers. sortData sorts it in place and addNewData prepends to it, so it
     * stays null until InitData or InitData1 is called.
     */
    ArrayList<MusicModel> audio;
    MusicFragment fragment;
    /**
     * Read at bind time and by getItemViewType, so changing it needs a full rebind for existing
     * rows to switch layout.
     */
    public boolean isGrid = false;
    /**
     * yesterday uses the same pattern as temp_date and the header dates built in addNewData, so
     * the bind code can compare plain strings to choose the Yesterday label.
     */
    String dateToday, yesterday;
    /**
     * getItemViewType returns one of these three values, or -1 for any other object, which
     * onCreateViewHolder rejects.
     */
    public final int TYPE_HEADER = 2;
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;
    /**
     * Computed once when the adapter is created, so the Today label keeps referring to that day
     * for as long as this adapter lives.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));

    public AudiosAdapter(HomeActivity activity, MusicFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        // Calendar.add handles month and year rollover, so the day before the first of a month
        // resolves to the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(cal.getTime());
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    /**
     * Sort codes: 1 newest first and 2 oldest first, by getDateModified; 3 largest first and 4
     * smallest first, by size; 5 name ascending and 6 name descending. Any other code keeps the
     * default comparator. Sizes are stored as strings and parsed with Long.parseLong, so a
     * non-numeric size throws NumberFormatException during the sort.
     */
    public void sortData(int i) {
        // Size ascending when no known sort type is given
        Comparator<MusicModel> comparator = new Comparator<MusicModel>() {

            @Override
            public int compare(MusicModel lhs, MusicModel rhs) {
                return Long.compare(Long.parseLong(lhs.getSize()), Long.parseLong(rhs.getSize()));
            }
        };

        switch (i) {
            case 1:
                //            Date
                comparator = new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        // The arguments are swapped, so larger timestamps come first.
                        return Long.compare(rhs.getDateModified(), lhs.getDateModified());
                    }
                };
                break;
            case 2:
                //            Date
                comparator =  new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        return Long.compare(lhs.getDateModified(), rhs.getDateModified());
                    }
                };

                break;
            case 3:

                comparator = new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        Long size1 = Long.parseLong(lhs.getSize());
                        Long size2 = Long.parseLong(rhs.getSize());
                        return Long.compare(size2, size1);
                    }
                };
                break;
            case 4:
                comparator = new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        Long size1 = Long.parseLong(lhs.getSize());
                        Long size2 = Long.parseLong(rhs.getSize());

                        return Long.compare(size1, size2);
                    }
                };
                break;
            case 5:
                comparator = new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        // String.compareTo is case-sensitive, so names starting with an uppercase
                        // letter sort before names starting with a lowercase one.
                        return lhs.getName().compareTo(rhs.getName());
                    }
                };
                break;
            case 6:
                comparator = new Comparator<MusicModel>() {

                    @Override
                    public int compare(MusicModel lhs, MusicModel rhs) {
                        return rhs.getName().compareTo(lhs.getName());
                    }
                };
                break;
        }


        // Sorts audio in place; audio must already be set, because Collections.sort on a null list
        // throws.
        Collections.sort(audio, comparator);


        // The fragment receives a copy, so its later changes to that list do not reorder audio.
        // This method itself neither rebuilds data nor notifies the adapter; any regrouping under
        // headers is left to the fragment.
        ArrayList<MusicModel> temp = new ArrayList<>();
        temp.addAll(audio);
        fragment.sortData(temp);

    }

    /**
     * new Date treats getDateModified as milliseconds, and the header string uses the same pattern
     * as the existing headers so equals can match them. For example, if the matching header sits
     * at index 4, the song goes in at index 5, ahead of that day's other songs. If there is no
     * matching header, a new header and the song go to indexes 0 and 1, whatever the date.
     */
    public void addNewData(MusicModel musicModel) {
        String String_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(musicModel.getDateModified()));

        int headerPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                String dateInList = ((DateHeader) data.get(i)).getDate();
                if (String_date.equals(dateInList)) {
                    headerPosition = i;
                    break;
                }
            }
        }

        // audio is prepended only when it has been set, while data is updated in either case.
        if (audio != null) {
            audio.add(0, musicModel);
        }

        if (headerPosition != -1) {
            // Header already exists, insert after the header
            data.add(headerPosition + 1, musicModel);
            notifyItemInserted(headerPosition + 1);
        } else {
            // Header doesn't exist, create new header at the beginning
            DateHeader dateHeader = new DateHeader(String_date);
            dateHeader.setDate(String_date);

            // The header and the song are inserted and notified one at a time, so each
            // notifyItemInserted index matches the list as it stands right after that insert.
            data.add(0, dateHeader);
            notifyItemInserted(0);

            data.add(1, musicModel);
            notifyItemInserted(1);
        }
    }

    /**
     * Songs take their view type from isGrid, so the grid and list layouts never mix within one
     * bind pass.
     */
    @Override
    public int getItemViewType(int position) {

        if (data.get(position) instanceof MusicModel) {
            if (isGrid) {
                return TypeGRID;
            }
            return TypeLIST;
        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        }
        return -1;
    }

    /**
     * Stores the caller's list references, not copies, so later changes the caller makes to either
     * list reach the adapter directly. notifyDataSetChanged then rebinds every row.
     */
    public void InitData(ArrayList<Object> list, ArrayList<MusicModel> audio) {
        this.data = list;
        this.audio = audio;
        notifyDataSetChanged();
    }

    /**
     * Same as InitData but without notifying, so the caller has to notify the adapter itself
     * before the new contents are shown.
     */
    public void InitData1(ArrayList<Object> list, ArrayList<MusicModel> audio) {
        this.data = list;
        this.audio = audio;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view = null;

        switch (viewType) {
            case TYPE_HEADER:

                View createView = inflater.inflate(R.layout.item_header, parent, false);
                view = new Header_View(createView);
                break;

            case TypeGRID:

                View itemview = inflater.inflate(R.layout.grid_music, parent, false);
                view = new ViewHolderGrid(itemview);
                break;

            case TypeLIST:

                View itemview1 = inflater.inflate(R.layout.item_music, parent, false);
                view = new ViewHolder(itemview1);
                break;


            default:
                // Reached only for the -1 view type, which means data held an object that is
                // neither a MusicModel nor a DateHeader.
                throw new IllegalStateException("Unexpected value: " + viewType);
        }

        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Headers are looked up by the holder's current adapter position, while songs below use
        // the position argument.
        int viewType = getItemViewType(holder.getAdapterPosition());

        if (viewType == TYPE_HEADER) {
            Header_View headerViewHolder = (Header_View) holder;
            DateHeader dateHeader = (DateHeader) data.get(holder.getAdapterPosition());
            String date = dateHeader.getDate();

            // The header shows Today or Yesterday when the date matches those strings. For other
            // dates in the current year, the ", year" suffix is removed, and dates from other
            // years are shown in full.
            if (temp_date.equals(date))
                headerViewHolder.getTextView().setText("Today");
            else if (yesterday.equals(date))
                headerViewHolder.getTextView().setText("Yesterday");
            else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR)))
                headerViewHolder.getTextView().setText(date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
            else headerViewHolder.getTextView().setText(date);

            if (dateHeader.isSelected()) {
                headerViewHolder.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            } else {
                headerViewHolder.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            }
            // Toggles this header and makes every song in its group match the header's new state.
            // The group is the run of rows from the header to the next DateHeader or the end of
            // data.
            headerViewHolder.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Get the position of the DateHeader in the data list
                    int headerPosition = holder.getAdapterPosition();

                    // Determine whether to select or deselect all items under this DateHeader
                    boolean isDateHeaderSelected = false;

                    // Start iterating from the DateHeader's position
                    for (int i = headerPosition; i < data.size(); i++) {
                        Object item = data.get(i);

                        if (item instanceof DateHeader) {
                            // If we encounter a new DateHeader, break the loop
                            if (i != holder.getAdapterPosition()) { // Ignore the current header
                                break;
                            }
                            // Toggle the header selection (select/deselect all items under it)
                            DateHeader header = (DateHeader) item;
                            isDateHeaderSelected = !header.isSelected(); // Invert the selection state
                            header.setSelected(isDateHeaderSelected);

                            // Update UI for the header
                            isDateHeaderSelected = header.isSelected();
                            notifyItemChanged(i);
                        } else if (item instanceof MusicModel) {
                            // Iterate through MusicModel items and update their selection state
                            MusicModel musicModel = (MusicModel) item;

                            // Select or deselect based on header's new state
                            if (musicModel.isSelected() != isDateHeaderSelected) {
                                musicModel.setSelected(isDateHeaderSelected);
                                if (!isDateHeaderSelected) {
                                    Utils.removeParentFolderData(musicModel.getFile());
                                    Constent.selecteditem--;
                                } else {
                                    Utils.addParentFolderData(musicModel.getFile());
                                    Constent.selecteditem++;
                                }

                                notifyItemChanged(i); // Notify UI of data change for each MusicModel
                            }
                        }
                    }

                    // A single event is posted after the whole group has changed, with an empty
                    // uri because no single song triggered it.
                    EventBus.getDefault().post(new UpdateSelection(20, "", false));
                    Utils.calculateAndUpdateSelectionData();
                }
            });

        } else {
            if (isGrid) {
                ViewHolderGrid vh = (ViewHolderGrid) holder;
                // The grid holder has no background strip or duration view, so null is passed for
                // both; loadMainData reads them only when isGrid is false.
                loadMainData((MusicModel) data.get(position), vh.getAdapterPosition(), isGrid, vh.iv_select, vh.iv_tumb, null, vh.rv_main, null, vh.tv_name, vh.tv_size);
            } else {
                ViewHolder vh = (ViewHolder) holder;
                loadMainData((MusicModel) data.get(position), vh.getAdapterPosition(), isGrid, vh.iv_select, vh.iv_tumb, vh.li_back, vh.rv_main, vh.tv_duration, vh.tv_name, vh.tv_size);
            }
        }
    }

    /**
     * Fills one song row. It sets the text, starts the cover art load and sets the selection look,
     * then installs the click handler that toggles selection and refreshes the group's header.
     */
    private void loadMainData(MusicModel musicModel, int adapterPosition, boolean isGrid, ImageView iv_select, RoundedImageView iv_tumb, LinearLayout li_back, ViewGroup rv_main, TextView tv_duration, TextView tv_name, TextView tv_size) {

        String fileName = musicModel.getName();
        // The size is stored as a string of bytes, and parsing it throws NumberFormatException if
        // it is not numeric.
        tv_size.setText(Utils.getStringSizeLengthFile(Long.parseLong(musicModel.getSize())) + "");
        tv_name.setText(fileName);
        if (!isGrid) {
            // The text "00:00" is shown as it is. Any other value is parsed as an integer number
            // of milliseconds and formatted, so other non-numeric text throws.
            if (musicModel.getDuration() != null) {
                if (musicModel.getDuration().equalsIgnoreCase("00:00")) {
                    tv_duration.setText(musicModel.getDuration());
                } else
                    tv_duration.setText(Utils.formateMilliSeccond(Integer.parseInt(musicModel.getDuration())));
            }
        }

        Utils.saveparentFolderDataSize(musicModel.getFile().getParentFile());

        String absolutePath = null;
        File file = musicModel.getFile();
        // Tags the view with the file being loaded, so loadThumbnail's UI callbacks can tell
        // whether the view has since been rebound to another song and skip a stale image.
        iv_tumb.setTag(R.id.iv_tumb, file);
        try {
            file = musicModel.getFile();
            // The canonical path is what gets matched against MediaStore's DATA column; if
            // resolving it fails, the placeholder is shown.
            absolutePath = file.getCanonicalPath();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (absolutePath != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            // Asks MediaStore only for the ALBUM_ID of the row whose stored path equals the file's
            // canonical path.
            Cursor cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.ALBUM_ID},
                    MediaStore.Audio.Media.DATA + " = ?",
                    new String[]{absolutePath}, "");
            if (cursor != null) {
                // Only the first matching row is used. If the cursor is empty, the placeholder is
                // shown.
                if (cursor.moveToNext()) {
                    long albumId = cursor.getLong(
                            cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // Appends the album id to the album-art content path, giving the first data
                    // source that loadThumbnail tries.
                    Uri albumArtUri = ContentUris.withAppendedId(
                            Uri.parse("content://media/external/audio/albumart"), albumId);
                    File finalFile = file;

                    // One thread per bind keeps MediaMetadataRetriever's file reading and bitmap
                    // decoding off the UI thread; the result comes back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadThumbnail(finalFile, albumArtUri, iv_tumb);
                        }
                    }).start();
                } else {
                    Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(iv_tumb);
                }
                // Closed on both branches once the album id has been read, before the background
                // thread runs.
                cursor.close();
            } else {

                Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(iv_tumb);
            }


        } else {
            Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(iv_tumb);
        }

        // Selected songs show the tick; in list mode the row background is tinted too, and grid
        // rows only toggle the tick.
        if (musicModel.isSelected()) {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (!isGrid)
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
        } else {
            iv_select.setVisibility(View.GONE);
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (!isGrid)
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
        }

        // The listener looks up the bound song's current index in data when tapped, so inserts
        // made after binding do not shift which song it toggles.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = data.indexOf(musicModel);
                // Returns without changes when the song is no longer in data, for example after
                // the list was replaced.
                if (adapterPosition == -1) return;
                MusicModel musicModel = (MusicModel) data.get(adapterPosition);


                long fileSize = Long.parseLong(musicModel.getSize());
                boolean isSelected = false;

                // Each branch flips the song, updates the counter and the visible row in place
                // without a rebind, updates the folder data, then posts the song's uri and
                // recalculates totals.
                if (musicModel.isSelected()) {
                    Constent.selecteditem--;
                    musicModel.setSelected(false);
                    isSelected = false;

                    iv_select.setVisibility(View.GONE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (!isGrid)
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));

                    Utils.removeParentFolderData(musicModel.getFile());
                    EventBus.getDefault().post(new UpdateSelection(20, musicModel.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();
                } else {
                    Constent.selecteditem++;
                    musicModel.setSelected(true);

                    iv_select.setVisibility(View.VISIBLE);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (!isGrid)
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));

                    isSelected = true;
                    Utils.addParentFolderData(musicModel.getFile());
                    EventBus.getDefault().post(new UpdateSelection(20, musicModel.getUri(), false));
                    Utils.calculateAndUpdateSelectionData();

                }

                // Scans upward from the tapped row, so the nearest header above it owns the song.
                int dateHeaderIndex = findDateHeaderPosition(adapterPosition);



                if (dateHeaderIndex != -1) {
                    // The header ends up selected only if every song in its group now matches the
                    // tapped song's new state and that state is selected; otherwise it is cleared.
                    // For example, with three songs where two are selected, selecting the third
                    // selects the header, and deselecting any one clears it.
                    boolean allSelected = true;
                    for (int i = dateHeaderIndex + 1; i < data.size(); i++) {
                        if (data.get(i) instanceof MusicModel) {
                            if (((MusicModel) data.get(i)).isSelected() != isSelected) {
                                allSelected = false;
                            }
                        }

                        if (data.get(i) instanceof DateHeader) {
                            break;
                        }
                    }

                    if (data.get(dateHeaderIndex) instanceof DateHeader) {
                        if (allSelected) {
                            ((DateHeader) data.get(dateHeaderIndex)).setSelected(isSelected);
                            notifyItemChanged(dateHeaderIndex);
                        } else {

                            ((DateHeader) data.get(dateHeaderIndex)).setSelected(false);
                            notifyItemChanged(dateHeaderIndex);
                        }
                    }
                }

            }
        });
    }

    /**
     * Holds the header's date text and its select-all tick.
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
     * List-mode holder: rv_main takes the click, li_back gets the selection tint, and tv_duration
     * shows the length.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_duration;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main, li_back;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
            li_back = itemView.findViewById(R.id.li_back);

        }
    }

    /**
     * Runs on a background thread. It tries three data sources in turn: the album-art uri, a file
     * descriptor for the path, then a MediaStore content uri for the path. It returns true when
     * all three fail and the placeholder was posted, and false otherwise; the caller ignores the
     * result.
     */
    private boolean loadThumbnail(File f, Uri uri, final ImageView holder) {
        final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        String fileName = f.getAbsolutePath();

        try {
            metadataRetriever.setDataSource(activity, uri);
        } catch (Exception e) {
            try {
                setMediaPlayerDataSourceUsingFileDescriptor(metadataRetriever, fileName);
            } catch (Exception e2) {
                try {
                    metadataRetriever.setDataSource(getRingtoneUriFromPath(activity, fileName));
                } catch (Exception e3) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Drops the update if the view's tag no longer holds this file,
                            // meaning the view was rebound while this thread ran.
                            if (!f.equals(holder.getTag(R.id.iv_tumb))) return;
                            Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(holder);
                        }
                    });

                    // Released here because this path returns early and skips the release further
                    // down.
                    Utils.releaseRetriever(metadataRetriever);
                    return true;
                }
            }
        }

        // getEmbeddedPicture returns null when the file has no cover image, which leads to the
        // placeholder below.
        byte[] artBytes = metadataRetriever.getEmbeddedPicture();
        // Released as soon as the bytes are read, before decoding, since nothing else needs the
        // retriever.
        Utils.releaseRetriever(metadataRetriever);
        final Bitmap finalBitmap;
        if (artBytes != null) {
            finalBitmap = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, bitmapOptions);
        } else {
            finalBitmap = null;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Same stale-view check as the failure path, done on the UI thread just before
                // Glide writes to the view.
                if (!f.equals(holder.getTag(R.id.iv_tumb))) return;
                if (finalBitmap != null) {
                    Glide.with(activity).load(finalBitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(holder);
                } else {

                    Glide.with(activity).load(activity.getResources().getDrawable(R.drawable.music_placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder)).into(holder);
                }
            }
        });

        return false;
    }

    /**
     * Opens the file and hands its descriptor to the retriever, closing the stream once
     * setDataSource returns. Any failure to open or set the source is passed on to loadThumbnail's
     * next fallback.
     */
    private static void setMediaPlayerDataSourceUsingFileDescriptor(MediaMetadataRetriever metadataRetriever, String fileName) throws Exception {
        File f = new File(fileName);
        final FileInputStream fileInputStream = new FileInputStream(f);
        metadataRetriever.setDataSource(fileInputStream.getFD());
        fileInputStream.close();
    }

    /**
     * Builds a content uri string for a file path. It queries MediaStore for the row whose DATA
     * equals the path and appends that row's _ID, unless the base uri already ends with it; an id
     * of 42 gives the base uri plus "/42". With no matching row, reading the id throws, and
     * loadThumbnail's last catch then shows the placeholder.
     */
    private static String getRingtoneUriFromPath(Context context, String path) {

        final Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(path);
        final Cursor cursor = context.getContentResolver().query(contentUri, null,
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);

        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        cursor.close();
        if (contentUri.toString().endsWith(String.valueOf(id))) {
            return contentUri.toString();
        } else {
            return contentUri + "/" + id;
        }
    }

    /**
     * Counts headers and songs together, because both occupy rows.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Walks upward from the item until it reaches a header. For example, with a header at 0 and a
     * song at 3, it checks 3, 2, 1 and 0 and returns 0. If it passes index 0 without finding one,
     * it returns 0.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = itemPosition;

        do {
            if (this.isHeader(headerPosition)) {
                break;
            }

            --headerPosition;
        } while (headerPosition >= 0);

        // No header above the item: fall back to the first position
        if (headerPosition < 0) {
            headerPosition = 0;
        }

        return headerPosition;
    }

    /**
     * Includes the start position itself, so calling it on a header returns that header; with a
     * header at 5 and a song at 7, it returns 5. It returns -1 when no header lies above.
     */
    private int findDateHeaderPosition(int startPosition) {
        for (int i = startPosition; i >= 0; i--) {
            if (data.get(i) instanceof DateHeader) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Grid holder: the CardView rv_main takes the click, and there is no duration text or
     * background strip.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {


        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        CardView rv_main;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
        }
    }

    /**
     * Copies the selection state of a song changed on a search screen onto the matching entry,
     * found by getId, then recomputes that group's header the same way a tap does.
     * Constent.selecteditem, the folder data and EventBus are not touched here. The loop keeps
     * going after a match, so every entry with that id is updated.
     */
    public void updateSelectionFromSearch(MusicModel searchItem) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof MusicModel && ((MusicModel) data.get(i)).getId() == searchItem.getId()) {
                ((MusicModel) data.get(i)).setSelected(searchItem.isSelected());
                notifyItemChanged(i);

                int dateHeaderIndex = findDateHeaderPosition(i);
                boolean isSelected = searchItem.isSelected();

                if (dateHeaderIndex != -1) {
                    boolean allSelected = true;
                    for (int index = dateHeaderIndex + 1; index < data.size(); index++) {
                        if (data.get(index) instanceof MusicModel) {
                            if (((MusicModel) data.get(index)).isSelected() != isSelected) {
                                allSelected = false;
                            }
                        }
                        if (data.get(index) instanceof DateHeader) {
                            break;
                        }
                    }

                    if (data.get(dateHeaderIndex) instanceof DateHeader) {
                        if (allSelected) {
                            ((DateHeader) data.get(dateHeaderIndex)).setSelected(isSelected);
                            notifyItemChanged(dateHeaderIndex);
                        } else {
                            ((DateHeader) data.get(dateHeaderIndex)).setSelected(false);
                            notifyItemChanged(dateHeaderIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings each song's selection in line with Constent.selectedFoldersData1, which maps a parent
     * folder path to the selected file paths in it. If a song's folder is in the map, the song is
     * selected exactly when its path is listed. If the folder is missing, a selected song is
     * cleared. Only songs whose state differs are changed and notified, and the counter is not
     * adjusted.
     */
    public void updateSelectionFromSelectedData() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof MusicModel) {
                MusicModel model = (MusicModel) data.get(i);
                File file = model.getFile();
                String key = file.getParent();
                boolean isSelected = false;

                boolean updateSelection = false;

                if (Constent.selectedFoldersData1.containsKey(key)) {
                    List<String> paths = Constent.selectedFoldersData1.get(key);
                    if (model.isSelected() && !paths.contains(file.getPath())
                            || !model.isSelected() && paths.contains(file.getPath())) {
                        updateSelection = true;
                    }

                    if (paths.contains(file.getPath())) {
                        isSelected = true;
                    }
                } else if (model.isSelected()) {
                    updateSelection = true;
                }


                if (updateSelection) {
                    ((MusicModel) data.get(i)).setSelected(isSelected);
                    notifyItemChanged(i);

                    // The header check runs once for each changed song, with the same rule as a
                    // tap: selected only if every song in the group matches the new state and that
                    // state is selected.
                    int dateHeaderIndex = findDateHeaderPosition(i);

                    if (dateHeaderIndex != -1) {
                        boolean allSelected = true;
                        for (int index = dateHeaderIndex + 1; index < data.size(); index++) {
                            if (data.get(index) instanceof MusicModel) {
                                if (((MusicModel) data.get(index)).isSelected() != isSelected) {
                                    allSelected = false;
                                }
                            }
                            if (data.get(index) instanceof DateHeader) {
                                break;
                            }
                        }

                        if (data.get(dateHeaderIndex) instanceof DateHeader) {
                            if (allSelected) {
                                ((DateHeader) data.get(dateHeaderIndex)).setSelected(isSelected);
                                notifyItemChanged(dateHeaderIndex);
                            } else {
                                ((DateHeader) data.get(dateHeaderIndex)).setSelected(false);
                                notifyItemChanged(dateHeaderIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the layout the decoration inflates for the pinned view; the decoration normally asks
     * for header positions, which give item_header.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        if (data.get(headerPosition) instanceof MusicModel) {
            if (isGrid) {
                return R.layout.grid_music;
            }
            return R.layout.item_music;
        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        }
        return -1;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Returns early when the position is past the end, which can happen while the list is
        // being replaced or emptied.
        if (data == null || data.size() == 0 || data.size() <= headerPosition) {
            return;
        }
        // The cast assumes headerPosition holds a DateHeader, which getHeaderPositionForItem gives
        // whenever the list starts with a header.
        DateHeader dateHeader = (DateHeader) data.get(headerPosition);
        TextView tv_header = header.findViewById(R.id.header);
        ImageView iv_dateSelect = header.findViewById(R.id.iv_dateSelect);
        String date = dateHeader.getDate();

        if (dateHeader.isSelected())
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
        else
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));


        // Uses the same Today, Yesterday and year-stripping rules as the header row in
        // onBindViewHolder, so the pinned copy and the row read the same.
        if (temp_date.equals(date))
            tv_header.setText("Today");
        else if (yesterday.equals(date))
            tv_header.setText("Yesterday");
        else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR)))
            tv_header.setText(date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), ""));
        else tv_header.setText(date);


        // The pinned tick only selects, never deselects. Like the tick on the header row, it
        // updates Constent.selecteditem, folder data and the EventBus.
        iv_dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateHeader.setSelected(true);
                notifyItemChanged(headerPosition);
                // Selects only songs that are still unselected in this header's group, so each one
                // adds exactly one to Constent.selecteditem and songs that were already selected
                // are not counted again.
                for (int i = headerPosition + 1; i < data.size(); i++) {
                    if (data.get(i) instanceof DateHeader) {
                        break;
                    }
                    if (data.get(i) instanceof MusicModel && !((MusicModel) data.get(i)).isSelected()) {
                        ((MusicModel) data.get(i)).setSelected(true);
                        Utils.addParentFolderData(((MusicModel) data.get(i)).getFile());
                        Constent.selecteditem++;
                        notifyItemChanged(i);
                    }
                }
                // One event and one recalculation after the whole group, as in the header row's
                // tick handler.
                EventBus.getDefault().post(new UpdateSelection(20, "", false));
                Utils.calculateAndUpdateSelectionData();
            }
        });

    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Positions at or past the end count as non-headers instead of throwing, so callers can
        // pass a position without checking it first.
        return (itemPosition < data.size() && data.get(itemPosition) instanceof DateHeader);
    }
}
