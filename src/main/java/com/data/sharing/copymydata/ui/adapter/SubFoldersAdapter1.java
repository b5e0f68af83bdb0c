/*
 * Shows one folder's contents in a RecyclerView as date headers, file and folder rows, and ad
 * slots, all taken from one static list, data, so every adapter instance shares it. InitData loads
 * that list together with fileModels, a separate list that holds only the files. sortData rebuilds
 * data from fileModels with no headers, and addNewData slots one new file under its date header.
 * Tapping a row's selector or a header changes selection flags, then walks the static Constent
 * collections and GetDataService.foldersSizeHashmap to keep parent-folder bookkeeping, posts an
 * UpdateSelection on EventBus and calls Utils.calculateAndUpdateSelectionData. The
 * StickyHeaderInterface methods let StickHeaderItemDecoration find the header above any row and
 * bind a pinned copy of it. Thumbnails are picked by a directory check, then MIME type, then
 * extension, and are loaded with Glide, with audio cover art read on a worker thread.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.Ads.AdEventListener;
import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.FolderDetailsModel;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the StickyHeaderInterface for StickHeaderItemDecoration, so getHeaderPositionForItem,
 * getHeaderLayout, bindHeaderData and isHeader must agree with the row order in data.
 */
public class SubFoldersAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {


    /**
     * Built once in the constructor from the activity and reused by onCreateViewHolder for every
     * view type.
     */
    LayoutInflater inflater;
    /**
     * Supplies resources, the content resolver, Glide and runOnUiThread. loadThumbnail casts it to
     * AppCompatActivity, so it must be one whenever an audio thumbnail is loaded.
     */
    Activity activity;
    /**
     * Header and ad view types sit beside TypeLIST 0 and TypeGRID 1, so the four values stay
     * distinct. Any other row class maps to -1, which onCreateViewHolder rejects.
     */
    public final int TYPE_HEADER = 2;
    public final int TYPE_AD = 3;
    /**
     * Static, so it is shared by every instance and outlives the adapter. Rows are in display
     * order, and a DateHeader owns every file row after it up to the next DateHeader. String
     * entries mark ad slots.
     */
    public static ArrayList<Object> data = new ArrayList<>();

    /**
     * Holds only file models, with no headers or ad markers. sortData sorts this list, and
     * addNewData puts each new file at its front.
     */
    ArrayList<InternalStorageFilesModel> fileModels = new ArrayList<>();
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;
    /**
     * Chooses between TypeGRID and TypeLIST for file rows. It is also read by loadMainData and
     * loadThumbData to pick layouts and backgrounds.
     */
    public boolean isGrid = false;
    /**
     * Uses the short "MMM d, yyyy" pattern, which is not the header pattern, so it is only
     * compared with strings built in that same short pattern.
     */
    String dateToday;
    /**
     * May stay null. saveSelectedList checks it before calling.
     */
    onItemClick clickListener;
    String yesterday;
    String filePath;
    /**
     * Uses the same "EE, MMM dd, yyyy" pattern as the DateHeader strings, so the header binders
     * can match it exactly. It is computed once, so the Today label follows the day the adapter
     * was created.
     */
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy")
            .format(new Date(System.currentTimeMillis()));
    /**
     * Written by setSelected.
     */
    boolean isSelectedFolder = false;
    int typeData = 0;


    /**
     * typeData is stored but never read.
     */
    public SubFoldersAdapter1(Activity context, int typeData) {
        this.activity = context;
        this.typeData = typeData;
        // The inflater comes from the activity, so inflated rows get the activity's theme.
        inflater = LayoutInflater.from(context);
        // The pattern "MMM d, yyyy" gives strings such as "Jan 5, 2024". yesterday is built with
        // the header pattern, like temp_date, so it matches the header strings.
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
        dateToday = format.format(new Date(System.currentTimeMillis()));
        // Calendar.add with -1 days rolls across month and year boundaries, so the first day of a
        // month yields the last day of the month before.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("EE, MMM dd, yyyy").format(calendar.getTime());

    }

    /**
     * Only saveSelectedList calls this listener, and only for directory rows.
     */
    public void setOnClickListener(onItemClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only stores the flag. It requests no redraw.
     */
    public void setSelected(boolean isSelected) {
        this.isSelectedFolder = isSelected;
    }

    /**
     * Only stores the flag. Existing rows keep their old view holders until the caller refreshes
     * the adapter, for example with notifyDataSetChanged.
     */
    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }


    /**
     * Picks a comparator by code. 1 puts newest first, 2 oldest first, 3 largest first, 4 smallest
     * first, 5 names ascending and 6 names descending. Any other value, such as 0 or 7, keeps the
     * default ascending-size comparator. For example, sizes 300, 100 and 200 with code 3 come out
     * as 300, 200, 100.
     */
    public void sortData(int sorting) {
        Comparator<InternalStorageFilesModel> comp = new Comparator<InternalStorageFilesModel>() {
            public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                // The default comparator orders by ascending size, the same order as case 4.
                return Long.compare(l.getSize(), l1.getSize());
            }
        };
        switch (sorting) {
            case 1:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        // The arguments are swapped (l1 before l), so later modification times
                        // sort first.
                        return Long.compare(l1.getLastModifiedDate(), l.getLastModifiedDate());
                    }
                };
                break;
            case 2:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        return Long.compare(l.getLastModifiedDate(), l1.getLastModifiedDate());
                    }
                };
                break;
            case 3:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        return Long.compare(l1.getSize(), l.getSize());
                    }
                };
                break;
            case 4:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        return Long.compare(l.getSize(), l1.getSize());
                    }
                };
                break;
            case 5:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        // String.compareTo is case-sensitive and compares UTF-16 code units, so
                        // "Zeta" sorts before "alpha". A null file name throws a
                        // NullPointerException here.
                        return l.getFileName().compareTo(l1.getFileName());
                    }
                };
                break;
            case 6:
                comp = new Comparator<InternalStorageFilesModel>() {
                    public int compare(InternalStorageFilesModel l, InternalStorageFilesModel l1) {
                        return l1.getFileName().compareTo(l.getFileName());
                    }
                };
                break;
            default:
                break;
        }

        // The shown rows are replaced by the sorted files, without date headers, since a sort by
        // size or name does not keep the rows grouped by date.
        Collections.sort(fileModels, comp);
        // Clearing data also drops the ad markers and all DateHeader rows. After this,
        // getHeaderPositionForItem finds no header and returns 0.
        data.clear();
        data.addAll(fileModels);
        notifyDataSetChanged();
    }

    /**
     * Files go under the header whose formatted date matches, placed just after that header. If no
     * header matches, a new header and the file are put at positions 0 and 1. The new file always
     * goes to the front of fileModels.
     */
    public void addNewData(final InternalStorageFilesModel internalStorageFilesModel) {
        // The pattern must match the one used to build the DateHeader strings, or the equals test
        // below never finds an existing header.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
        String date = dateFormat.format(new Date(internalStorageFilesModel.getLastModifiedDate()));
        int headerPost = -1;
        // Stops at the first header whose string is equal. Duplicate headers for the same day
        // after it are never used.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof DateHeader) {
                if (date.equals(((DateHeader) data.get(i)).getDate())) {
                    headerPost = i;
                    break;
                }
            }
        }

        if (fileModels != null)
            fileModels.add(0, internalStorageFilesModel);
        if (headerPost != -1) {
            // Inserting right after the header puts the new file at the top of that day's group.
            data.add(headerPost + 1, internalStorageFilesModel);
            notifyItemInserted(headerPost + 1);
        } else {
            // A missing header is always created at position 0, whatever the date is. For example,
            // [Ha, f1] becomes [Hnew, file, Ha, f1].
            DateHeader dateHeader = new DateHeader(date);
            dateHeader.setDate(date);
            data.add(0, dateHeader);
            // The two inserts are announced one at a time, so each notify matches the list as it
            // stands after that add.
            notifyItemInserted(0);
            data.add(1, internalStorageFilesModel);
            notifyItemInserted(1);
        }


    }


    /**
     * Maps a row's class to a view type. For example, a file row is TypeGRID 1 when isGrid is set
     * and TypeLIST 0 otherwise, a DateHeader is 2, and a String ad marker is 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position) instanceof InternalStorageFilesModel) {
            if (isGrid)
                return TypeGRID;
            else return TypeLIST;
        } else if (data.get(position) instanceof DateHeader) {
            return TYPE_HEADER;
        } else if (data.get(position) instanceof String) {
            return TYPE_AD;
        } else return -1;
    }


    /**
     * The caller supplies dataList already grouped with its headers and models with the same
     * files. Both lists are cleared before copying, so passing the static data itself as dataList
     * leaves it empty.
     */
    public void InitData(ArrayList<Object> dataList, ArrayList<InternalStorageFilesModel> models, String filePath) {
        data.clear();
        this.fileModels.clear();
        data.addAll(dataList);
        fileModels.addAll(models);
        this.filePath = filePath;
        notifyDataSetChanged();
    }


    /**
     * Each view type gets its own layout and holder class. The holder class must match the casts
     * in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TypeLIST:
                view = inflater.inflate(R.layout.item_folder, parent, false);
                return new ViewHolder(view);
            case TypeGRID:
                view = inflater.inflate(R.layout.grid_folder1, parent, false);
                return new ViewHolderGrid(view);
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_header, parent, false);
                return new Header_View(view);
            case TYPE_AD:
                view = inflater.inflate(R.layout.item_native_ad, parent, false);
                return new ViewHolderAd(view);

            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    /**
     * Header and ad rows are classified by holder.getAdapterPosition(), while file rows use the
     * position argument. Both resolve to the same index during a normal bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_HEADER) {
            Header_View header_view = (Header_View) holder;
            DateHeader dateHeader = (DateHeader) data.get(holder.getAdapterPosition());
            String date = dateHeader.getDate();
            // The label is chosen in order: Today, then Yesterday, then a shortened string when ",
            // <current year>" appears anywhere in it, then the full string. So a header in the
            // current year shows only weekday, month and day.
            if (temp_date.equals(date)) {
                header_view.getTextView().setText(("Today"));
            } else if (yesterday.equals(date)) {
                header_view.getTextView().setText(("Yesterday"));
            } else if (date.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
                header_view.getTextView().setText((date.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "")));
            } else
                header_view.getTextView().setText((date));

            if (dateHeader.isSelected())
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
            else
                header_view.ivSelectAll.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));


            // The position is read at click time, when this header's row may have moved. The walk
            // starts at the header itself and ends at the next DateHeader.
            header_view.ivSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    boolean state = false;
                    for (int i = pos; i < data.size(); i++) {
                        if (data.get(i) instanceof DateHeader) {
                            // Only the first iteration meets the clicked header. It flips that
                            // header's flag, and the new value becomes the state copied to every
                            // file in the group.
                            if (i == holder.getAdapterPosition()) {
                                DateHeader dateHeader = (DateHeader) data.get(i);
                                dateHeader.setSelected(!dateHeader.isSelected());
                                state = dateHeader.isSelected();

                                notifyItemChanged(i);
                            } else {
                                break;
                            }
                        } else if (data.get(i) instanceof InternalStorageFilesModel) {
                            InternalStorageFilesModel internalStorageFilesModel = ((InternalStorageFilesModel) data.get(i));
                            // Files already in the target state are skipped, so the parent-folder
                            // bookkeeping runs only for files whose flag actually changes.
                            if (internalStorageFilesModel.isSelected() != state) {
                                final long size = internalStorageFilesModel.getSize();
                                internalStorageFilesModel.setSelected(state);
                                if (state) {
                                    addParentFolderData(internalStorageFilesModel.getFilePath());
                                } else {
                                    removeParentFolderData(internalStorageFilesModel.getFilePath());
                                }

                                notifyItemChanged(i);
                            }
                        }
                    }

                    // An UpdateSelection with an empty path and false is posted once for the whole
                    // group, and the totals are recalculated after all files are set.
                    UpdateSelection updateSelection = new UpdateSelection(40, "", false);
                    EventBus.getDefault().post(updateSelection);
                    Utils.calculateAndUpdateSelectionData();
                }
            });
        } else if (getItemViewType(holder.getAdapterPosition()) == TYPE_AD) {
            // A new native ad is requested every time an ad row binds. The result is put into
            // rl_ad only when it loads, and load errors and close events do nothing.
            ViewHolderAd header_view = (ViewHolderAd) holder;

            AdmobAdManager.getInstance(activity).LoadNativeAd(activity, activity.getString(R.string.native_id), new AdEventListener() {
                @Override
                public void onAdLoaded(Object UnifiedNativeAd) {
                    /* Populate Native Admob Ad */
                    AdmobAdManager.getInstance(activity).populateUnifiedNativeAdView(
                            activity, header_view.rl_ad, (NativeAd) UnifiedNativeAd, false, false);
                }

                @Override
                public void onLoadError(String error) {

                }

                @Override
                public void onAdClosed() {

                }
            });

        } else {
            if (isGrid) {
                // Grid rows pass rv_main both as the background view and as the click target, and
                // pass null for the duration view. loadMainData touches li_duration only when
                // isGrid is false, so the null is never used.
                ViewHolderGrid holder1 = (ViewHolderGrid) holder;
                loadMainData((InternalStorageFilesModel) data.get(position)
                        , holder1.getAdapterPosition()
                        , isGrid, holder1.iv_tumb, holder1.iv_select,
                        holder1.rv_main, holder1.rv_main,
                        holder1.tv_name, holder1.tv_size, null);
            } else {
                ViewHolder holder1 = (ViewHolder) holder;

                loadMainData((InternalStorageFilesModel) data.get(position)
                        , holder1.getAdapterPosition()
                        , isGrid, holder1.iv_tumb, holder1.iv_select, holder1.li_back,
                        holder1.rv_main, holder1.tv_name, holder1.tv_size, holder1.li_duration);
            }

        }

    }

    /**
     * This binds one file or folder row: the size text, the name, the thumbnail, the selection
     * look, and the two click handlers. The click handlers look up the row's current position in
     * data at click time.
     */
    private void loadMainData(InternalStorageFilesModel fileModel, final int adapterPosition, boolean isGrid,
                              RoundedImageView iv_tumb, ImageView iv_select, LinearLayout li_back, LinearLayout rv_main,
                              TextView tv_name, TextView tv_size, LinearLayout li_duration) {
        String fileName = fileModel.getFileName();
        String size = Utils.getStringSizeLengthFile(fileModel.getSize());
        // The row's folder or file treatment comes from a filesystem check on the path, not from
        // the model's isDir flag.
        if (new File(fileModel.getFilePath()).isDirectory()) {
            if (isGrid) {
                // Grid folders show only the item count, with no size.
                tv_size.setText((fileModel.getFolderItemsSize() + " Items"));
            } else {
                // A size of -1 marks a folder whose size has not been measured yet. A worker
                // thread measures it, stores it in any existing foldersSizeHashmap entry, then on
                // the UI thread writes it into the model so later binds take the else branch.
                if (fileModel.getSize() == -1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long size = Utils.getFolderSize(fileModel.getFile());
                            if (GetDataService.foldersSizeHashmap.containsKey(fileModel.getFilePath())) {
                                FolderDetailsModel folderDetailsModel = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                                folderDetailsModel.setSize(size);
                                GetDataService.foldersSizeHashmap.put(fileModel.getFilePath(), folderDetailsModel);
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fileModel.setSize(size);
                                    String sizeText = Utils.getStringSizeLengthFile(size);
                                    // Size and item count are joined by two tab characters, the
                                    // same format as the precomputed branch below.
                                    tv_size.setText((sizeText + "\t\t" + fileModel.getFolderItemsSize() + " Items"));
                                }
                            });
                        }
                    }).start();
                } else {
                    tv_size.setText((Utils.getStringSizeLengthFile(fileModel.getSize()) + "\t\t" + fileModel.getFolderItemsSize() + " Items"));
                }

            }

        } else {
            // Files show only the formatted size string from Utils.getStringSizeLengthFile.
            tv_size.setText(("" + size));
        }

        final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
        String dateString = format.format(new Date(fileModel.getLastModifiedDate()));

        if (!dateString.equals(dateToday)) {
            yesterday.equals(dateString);
        }

        tv_name.setText(fileName);
        // The list layout's duration strip is always hidden for these rows.
        if (!isGrid) {
            li_duration.setVisibility(View.GONE);
        }

        // The same view is passed both as the Glide target and as the second image view, so a
        // placeholder set through the second argument is replaced when Glide loads into the first.
        loadThumbData(iv_tumb, fileModel, isGrid, iv_tumb);

        // A selected row shows the filled check icon. Grid rows swap the background drawable and
        // list rows swap a solid color, and the click handler below repeats these same pairs.
        if (fileModel.isSelected()) {
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
            if (isGrid)
                li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back_selected));
            else
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
        } else {
            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
            if (isGrid)
                li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back));
            else
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
        }
        // The index is looked up with indexOf at click time instead of using adapterPosition,
        // because inserts and sorts may have moved the row since it was bound. A row no longer in
        // data is ignored.
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = data.indexOf(fileModel);
                if (pos != -1)
                    saveSelectedList(pos);
            }
        });

        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model's current position is looked up at click time and the model is read again from it.
                int pos = data.indexOf(fileModel);
                if (pos == -1)
                    return;
                InternalStorageFilesModel fileModel = ((InternalStorageFilesModel) data.get(pos));


                boolean isSel = false;

                if (fileModel.isSelected()) {
                    isSel = false;
                    // The global counter changes by one for each file or folder toggled here,
                    // whatever the folder contains.
                    Constent.selecteditem--;
                    fileModel.setSelected(false);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (isGrid)
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back));
                    else
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    // A deselected folder is dropped from the selected-folder list, and each of
                    // its cached files is removed from the parent-folder map.
                    if (fileModel.isDir()) {
                        if (Constent.selectedFoldersData.contains(fileModel.getFilePath())) {
                            Constent.selectedFoldersData.remove(fileModel.getFilePath());
                        }
                        // Without a foldersSizeHashmap entry for the directory there is nothing to
                        // remove. Each file listed in that entry is removed from the
                        // parent-folder bookkeeping.
                        FolderDetailsModel folderDetailsModel = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                        ArrayList<File> folderData = folderDetailsModel != null ? folderDetailsModel.getFilesList() : new ArrayList<>();
                        for (File file : folderData) {
                            Utils.removeParentFolderData(file);
                        }
                        // For folders the event's boolean is true and for files it is false, so
                        // subscribers can tell the two apart.
                        UpdateSelection updateSelection = new UpdateSelection(40, fileModel.getFilePath(), true);
                        EventBus.getDefault().post(updateSelection);
                        Utils.calculateAndUpdateSelectionData();
                    } else {
                        UpdateSelection updateSelection = new UpdateSelection(40, fileModel.getFilePath(), false);
                        // For a single file, the path is removed from its parent's entry, and the
                        // removal may climb to higher folders as removeParentFolderData describes.
                        removeParentFolderData(fileModel.getFilePath());
                        EventBus.getDefault().post(updateSelection);
                        Utils.calculateAndUpdateSelectionData();
                    }
                } else {
                    isSel = true;
                    Constent.selecteditem++;
                    fileModel.setSelected(true);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));

                    if (isGrid)
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back_selected));
                    else
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    if (fileModel.isDir()) {
                        // A folder is added only once. Adding it then clears any of its children
                        // already in selectedFoldersData, so a folder and its own children are not
                        // both listed.
                        if (!Constent.selectedFoldersData.contains(fileModel.getFilePath())) {
                            Constent.selectedFoldersData.add(fileModel.getFilePath());
                            checkForSubFolderData(fileModel.getFilePath());
                        }
                        // Each file cached for the folder is registered with
                        // Utils.addParentFolderData. A folder with no cache entry registers
                        // nothing here.
                        FolderDetailsModel folderDetailsModel = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                        ArrayList<File> folderData = folderDetailsModel != null ? folderDetailsModel.getFilesList() : new ArrayList<>();
                        for (File file : folderData) {
                            Utils.addParentFolderData(file);
                        }
                        UpdateSelection updateSelection = new UpdateSelection(40, fileModel.getFilePath(), true);
                        EventBus.getDefault().post(updateSelection);
                        Utils.calculateAndUpdateSelectionData();
                    } else {
                        addParentFolderData(fileModel.getFilePath());
                        UpdateSelection updateSelection = new UpdateSelection(40, fileModel.getFilePath(), false);
                        EventBus.getDefault().post(updateSelection);
                        Utils.calculateAndUpdateSelectionData();
                    }
                }


                // Walks up from the clicked row to the nearest DateHeader above it. The row itself
                // is skipped, and headerPos stays -1 when no header exists, as after sortData.
                int headerPos = -1;
                for (int i = pos; i >= 0; i--) {
                    if (i != pos && data.get(i) instanceof DateHeader) {
                        headerPos = i;
                        break;
                    }
                }
                if (headerPos != -1) {
                    boolean state = true;

                    // state stays true only if every file in the group now matches isSel. For
                    // example, selecting the last unselected file of three makes state true, so
                    // the header becomes selected.
                    for (int i = headerPos + 1; i < data.size(); i++) {
                        if (data.get(i) instanceof InternalStorageFilesModel) {
                            if (((InternalStorageFilesModel) data.get(i)).isSelected() != isSel) {
                                state = false;
                            }
                        }

                        if (data.get(i) instanceof DateHeader) {
                            break;
                        }
                    }
                    if (data.get(headerPos) instanceof DateHeader) {
                        // When every file is selected the header is marked selected. In every
                        // other case, including when all files were just deselected, the header
                        // ends up unselected.
                        if (state) {
                            ((DateHeader) data.get(headerPos)).setSelected(isSel);
                            notifyItemChanged(headerPos);
                        } else {
                            ((DateHeader) data.get(headerPos)).setSelected(false);
                            notifyItemChanged(headerPos);
                        }
                    }
                }

            }
        });
    }

    /**
     * Runs after a folder is selected, to drop its children from selectedFoldersData. Without a
     * cache entry it lists only the folder's direct children from disk and skips names that start
     * with a dot. A null listFiles result, which happens when the path is not a readable
     * directory, leaves everything as it was.
     */
    private void checkForSubFolderData(String filePath) {
        if (!GetDataService.foldersSizeHashmap.containsKey(filePath)) {
            File file = new File(filePath);
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.getName().startsWith(".")) {
                        continue;
                    }
                    if (Constent.selectedFoldersData.contains(file1.getAbsolutePath())) {
                        Constent.selectedFoldersData.remove(file1.getAbsolutePath());
                    }
                }
            }
        } else {
            // With a cache entry, the cached file list is used instead of the disk, and no
            // dot-name filter is applied.
            ArrayList<File> files = GetDataService.foldersSizeHashmap.get(filePath).getFilesList();
            for (File file1 : files) {
                if (Constent.selectedFoldersData.contains(file1.getAbsolutePath())) {
                    Constent.selectedFoldersData.remove(file1.getAbsolutePath());
                }
            }
        }
    }

    /**
     * selectedFoldersData1 maps each parent path to the child paths selected inside it. The path
     * is added once under its parent. When the parent's list reaches
     * Utils.getOriginalFoldersDataCount for that parent, the parent counts as fully selected and
     * is added to its own parent in turn.
     */
    public void addParentFolderData(String filePath) {
        File file = new File(filePath);
        ArrayList<String> allSubFoldersData;
        if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
            allSubFoldersData = Constent.selectedFoldersData1.get(file.getParent());
        } else {
            allSubFoldersData = new ArrayList<>();
        }
        if (!allSubFoldersData.contains(filePath)) {
            allSubFoldersData.add(filePath);
        }
        // The list is put back even when it was already in the map, so a newly created list gets
        // stored.
        Constent.selectedFoldersData1.put(file.getParent(), allSubFoldersData);

        int i = Utils.getOriginalFoldersDataCount(file.getParent());
        // For example, if a folder's original count is 3 and this adds its third selected child,
        // the list size equals 3 and the folder path itself is registered one level up. The climb
        // stops at the first level whose list is still short.
        if (allSubFoldersData.size() == i) {
            addParentFolderData(file.getParent());
        }
    }

    /**
     * Removes the path from its parent's list. When the list becomes empty, the parent's entry is
     * deleted. If the grandparent's list holds only that parent, the parent is removed from the
     * grandparent by the same rule.
     */
    public void removeParentFolderData(String filePath) {
        File file = new File(filePath);
        ArrayList<String> allSubFoldersData;
        if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
            allSubFoldersData = Constent.selectedFoldersData1.get(file.getParent());
        } else {
            allSubFoldersData = new ArrayList<>();
        }
        allSubFoldersData.remove(filePath);
        if (allSubFoldersData.size() <= 0) {
            Constent.selectedFoldersData1.remove(file.getParent());
            File file1 = new File(file.getParent());
            ArrayList<String> parentSubFoldersData;
            if (Constent.selectedFoldersData1.containsKey(file1.getParent())) {
                parentSubFoldersData = Constent.selectedFoldersData1.get(file1.getParent());
            } else {
                parentSubFoldersData = new ArrayList<>();
            }
            // For example, grandparent G lists [P] and P lists [f]. Removing f empties P, so P's
            // key is deleted, and because G lists only P the call repeats with P and empties G as
            // well. If G lists [P, Q], the climb stops and P stays listed under G.
            if (parentSubFoldersData.size() == 1 && parentSubFoldersData.contains(file.getParent())) {
                removeParentFolderData(file.getParent());
            }
        }
    }

    /**
     * Looks only at file rows and returns on the first unselected one. A list with no file rows,
     * such as an empty one or one with only headers and ads, returns true.
     */
    public boolean checkIfAllSelected() {
        boolean isAllItemSelected = true;
        for (Object object : data) {
            if (object instanceof InternalStorageFilesModel) {
                if (!((InternalStorageFilesModel) object).isSelected()) {
                    isAllItemSelected = false;
                    break;
                }
            }
        }
        return isAllItemSelected;
    }


    /**
     * The position must point to a file row, or the cast fails. Only directories reach the
     * listener, with their absolute path and current selection flag, and a tap on a plain file
     * does nothing here.
     */
    public void saveSelectedList(final int adapterPosition) {
        InternalStorageFilesModel fileModel = ((InternalStorageFilesModel) data.get(adapterPosition));
        File finalFilePath1 = new File(fileModel.getFilePath());
        if (finalFilePath1.isDirectory()) {
            if (clickListener != null)
                clickListener.onItemClick(finalFilePath1.getAbsolutePath(), fileModel.isSelected());
        }
    }

    /**
     * Picks the thumbnail in order: directory first, then by MIME type (audio, APK, image, MP4 or
     * Matroska video, zip or gzip, rar, then an extension table), and when the MIME type is null,
     * the same extension table. A null extension falls back to a Glide load of the file with the
     * generic transfer placeholder.
     */
    private void loadThumbData(ImageView holder, InternalStorageFilesModel fileModel, boolean isGrid, ImageView iv_thumb1) {

        String filePath = fileModel.getFilePath();
        File finalFilePath1 = new File(filePath);
        fileModel.getFileName();

        if (finalFilePath1.isDirectory()) {
            // Folder icons are fixed at the _30sdp dimension. Layout params are changed in place
            // on a recycled view, so every other branch sets its own size or params before
            // loading.
            holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._30sdp);
            holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._30sdp);

            Glide.with(activity)
                    .load(finalFilePath1.getPath())
                    .dontTransform()
                    .apply(new RequestOptions().centerCrop())
                    .placeholder(R.drawable.iv_folder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder);
            if (isGrid) {
                iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.iv_folder));
            }
        } else {
            String extention = Utils.getFileExtension(finalFilePath1.getPath());
            Log.e("JHDGADFAGHSFHGA", finalFilePath1.getPath() + "::");
            String mimeType = Utils.getMimeType(activity, Uri.fromFile(new File(filePath)));
            if (mimeType != null) {
                if (mimeType.startsWith("audio/")) {
                    finalFilePath1.getName();
                    String filePath1 = finalFilePath1.getAbsolutePath();
                    if (filePath1 != null) {
                        // Looks up the audio file's album id in MediaStore by its DATA path. The
                        // album-art content URI is then built by appending that id to the albumart
                        // base URI.
                        final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        ContentResolver cr = activity.getContentResolver();
                        String[] projection = {MediaStore.Audio.Media.ALBUM_ID};
                        String selection1 = MediaStore.Audio.Media.DATA + " = ?";
                        String[] selectionArgs1 = {filePath1};
                        String sortOrder1 = ""; // unordered
                        Cursor c = cr.query(uri, projection, selection1, selectionArgs1, sortOrder1);
                        if (c != null) {
                            if (c.moveToNext()) {
                                long albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                Uri sArtworkUri = Uri
                                        .parse("content://media/external/audio/albumart");
                                final Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
                                // loadThumbnail does blocking retriever and decode work, so it
                                // runs on a new thread and posts its Glide call back to the UI
                                // thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadThumbnail(finalFilePath1, albumArtUri, holder);
                                    }
                                }).start();
                            }
                        } else {
                            // A null cursor from the query gets the music placeholder loaded
                            // straight away.
                            Glide.with(activity)
                                    .load(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                    .into(holder);
                        }
                    } else {
                        Glide.with(activity)
                                .load(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                                .into(holder);
                    }
                    if (isGrid) {
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.music_placeholder));
                    }
                } else if (mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
                    PackageManager pm = activity.getPackageManager();
                    // getPackageArchiveInfo parses the archive at the path. When it returns null,
                    // no image is loaded for the row.
                    PackageInfo info = pm.getPackageArchiveInfo(finalFilePath1.getPath(), 0);
                    if (info != null) {
                        String packageName = info.applicationInfo.packageName;
                        if (!isGrid) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // setMargins takes pixels, so these 20-pixel margins are not scaled by
                            // screen density, unlike the sdp dimensions used in grid mode.
                            params.setMargins(20, 20, 20, 20);
                            holder.setLayoutParams(params);
                        } else {
                            holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.apk));
                        }
                        info.applicationInfo.loadLabel(pm).toString();

                        // The package icon comes from Utils.parsePackageIcon and is center-cropped
                        // with corners rounded by 24 pixels. The APK drawable shows while it
                        // loads.
                        Glide.with(activity)
                                .load(Utils.parsePackageIcon(activity, packageName))
                                .apply(new RequestOptions().transform(
                                        new CenterCrop(),
                                        new RoundedCorners(24)))
                                .placeholder(R.drawable.apk)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(holder);
                    }
                } else if (mimeType.startsWith("image/")
                        || extention.equalsIgnoreCase("image/jpeg")
                        || extention.equalsIgnoreCase("image/png")
                        || extention.equalsIgnoreCase("image/webp")
                        || extention.equalsIgnoreCase("image/jpg")) {
                    finalFilePath1.getName();
                    if (!isGrid) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(20, 20, 20, 20);
                        holder.setLayoutParams(params);
                    } else {
                        // Grid image thumbnails fill their cell, while list ones wrap their
                        // content inside the fixed margins.
                        holder.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        holder.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.image_placeholder));
                    }
                    Glide.with(activity)
                            .load(finalFilePath1.getPath())
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder);
                } else if (mimeType.startsWith("video/mp4")
                        || extention.equalsIgnoreCase("video/x-matroska")
                        || extention.equalsIgnoreCase("video/mkv")) {
                    finalFilePath1.getName();
                    if (!isGrid) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(20, 20, 20, 20);
                        holder.setLayoutParams(params);
                    } else {
                        holder.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        holder.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.video_placeholder));
                    }
                    // The video path goes to Glide, which decodes a frame from a local video file,
                    // with the video placeholder shown until it is ready.
                    Glide.with(activity)
                            .load(finalFilePath1.getPath())
                            .dontTransform()
                            .apply(new RequestOptions().centerCrop())
                            .placeholder(R.drawable.video_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder);
                } else if (mimeType.equalsIgnoreCase("application/zip")
                        || mimeType.equalsIgnoreCase("gzip")
                        || mimeType.equalsIgnoreCase("gz")) {
                    finalFilePath1.getName();

                    if (!isGrid) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(20, 20, 20, 20);
                        holder.setLayoutParams(params);
                    } else {
                        holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_zip));
                    }

                    // Archives always show a fixed icon. Glide is given the drawable itself
                    // instead of the file.
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_zip))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_zip))
                            .into(holder);
                } else if (mimeType.equalsIgnoreCase("application/rar")) {
                    finalFilePath1.getName();

                    if (!isGrid) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(20, 20, 20, 20);
                        holder.setLayoutParams(params);
                    } else {
                        holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_rar));
                    }
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.ic_rar))
                            .placeholder(activity.getResources().getDrawable(R.drawable.ic_rar))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder);
                } else {
                    if (extention != null) {
                        finalFilePath1.getName();
                        // resource is set by every named extension. Only the last else branch
                        // leaves it null, and that branch loads the file through Glide itself, so
                        // exactly one load runs for each case.
                        Drawable resource = null;
                        if (extention.equalsIgnoreCase("pdf")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_pdf);
                        } else if (extention.equalsIgnoreCase("doc") || extention.equalsIgnoreCase("docx")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_doc);
                        } else if (extention.equalsIgnoreCase("xlsx")
                                || extention.equalsIgnoreCase("xls")
                                || extention.equalsIgnoreCase("xlc")
                                || extention.equalsIgnoreCase("xld")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_xls);
                        } else if (extention.equalsIgnoreCase("ppt")
                                || extention.equalsIgnoreCase("pptx")
                                || extention.equalsIgnoreCase("ppsx")
                                || extention.equalsIgnoreCase("pptm")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_ppt);
                        } else if (extention.equalsIgnoreCase("txt")
                                || extention.equalsIgnoreCase("tex")
                                || extention.equalsIgnoreCase("text")
                                || extention.equalsIgnoreCase("pptm")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_txt);
                        } else if (extention.equalsIgnoreCase("xml")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_xml);
                        } else if (extention.equalsIgnoreCase("html") || extention.equalsIgnoreCase("htm")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_html);
                        } else if (extention.equalsIgnoreCase("conf")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_txt);
                        } else if (extention.equalsIgnoreCase("json")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_json);
                        } else if (extention.equalsIgnoreCase("apk")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_apk);
                        } else if (extention.equalsIgnoreCase("jar")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_jar);
                        } else if (extention.equalsIgnoreCase("vcf")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_contact);
                        } else if (extention.equalsIgnoreCase("ics")) {
                            resource = activity.getResources().getDrawable(R.drawable.ic_calendar);
                        } else {
                            finalFilePath1.getName();
                            if (!isGrid) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins(20, 20, 20, 20);
                                holder.setLayoutParams(params);
                            } else {
                                holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                                holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                                iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.filetransfer));
                            }
                            Glide.with(activity)
                                    .load(finalFilePath1.getPath())
                                    .dontTransform()
                                    .apply(new RequestOptions().centerCrop())
                                    .placeholder(R.drawable.filetransfer)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder);
                        }

                        // A named extension gets the layout fix and loads its own icon drawable,
                        // with the generic transfer icon as the placeholder.
                        if (resource != null) {
                            if (!isGrid) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                params.setMargins(20, 20, 20, 20);
                                holder.setLayoutParams(params);
                            } else {
                                holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                                holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                                iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf));
                            }

                            Glide.with(activity)
                                    .load(resource)
                                    .placeholder(activity.getResources().getDrawable(R.drawable.filetransfer))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(holder);
                        }
                    } else {
                        finalFilePath1.getName();
                        if (!isGrid) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(20, 20, 20, 20);
                            holder.setLayoutParams(params);
                        } else {
                            holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.filetransfer));
                        }
                        Glide.with(activity)
                                .load(finalFilePath1.getPath())
                                .dontTransform()
                                .apply(new RequestOptions().centerCrop())
                                .placeholder(R.drawable.filetransfer)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder);
                    }
                }
            } else {
                // When no MIME type could be found, the same extension table decides, so a known
                // extension still gets its icon.
                if (extention != null) {
                    finalFilePath1.getName();
                    Drawable resource = null;
                    if (extention.equalsIgnoreCase("pdf")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_pdf);
                    } else if (extention.equalsIgnoreCase("doc") || extention.equalsIgnoreCase("docx")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_doc);
                    } else if (extention.equalsIgnoreCase("xlsx")
                            || extention.equalsIgnoreCase("xls")
                            || extention.equalsIgnoreCase("xlc")
                            || extention.equalsIgnoreCase("xld")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_xls);
                    } else if (extention.equalsIgnoreCase("ppt")
                            || extention.equalsIgnoreCase("pptx")
                            || extention.equalsIgnoreCase("ppsx")
                            || extention.equalsIgnoreCase("pptm")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_ppt);
                    } else if (extention.equalsIgnoreCase("txt")
                            || extention.equalsIgnoreCase("tex")
                            || extention.equalsIgnoreCase("text")
                            || extention.equalsIgnoreCase("pptm")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (extention.equalsIgnoreCase("xml")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_xml);
                    } else if (extention.equalsIgnoreCase("html") || extention.equalsIgnoreCase("htm")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_html);
                    } else if (extention.equalsIgnoreCase("conf")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_txt);
                    } else if (extention.equalsIgnoreCase("json")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_json);
                    } else if (extention.equalsIgnoreCase("apk")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_apk);
                    } else if (extention.equalsIgnoreCase("jar")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_jar);
                    } else if (extention.equalsIgnoreCase("vcf")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_contact);
                    } else if (extention.equalsIgnoreCase("ics")) {
                        resource = activity.getResources().getDrawable(R.drawable.ic_calendar);
                    } else {
                        finalFilePath1.getName();
                        if (!isGrid) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(20, 20, 20, 20);
                            holder.setLayoutParams(params);
                        } else {
                            holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.filetransfer));
                        }
                        Glide.with(activity)
                                .load(finalFilePath1.getPath())
                                .dontTransform()
                                .apply(new RequestOptions().centerCrop())
                                .placeholder(R.drawable.filetransfer)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder);
                    }
                    // A matched extension loads its drawable here, with the PDF icon as the
                    // placeholder.
                    if (resource != null) {
                        if (!isGrid) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(20, 20, 20, 20);
                            holder.setLayoutParams(params);
                        } else {
                            holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                            iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pdf));
                        }
                        Glide.with(activity)
                                .load(resource)
                                .placeholder(activity.getResources().getDrawable(R.drawable.ic_pdf))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder);
                    }
                } else {
                    // Neither a MIME type nor an extension was found, so the raw file is handed to
                    // Glide under the generic transfer placeholder.
                    if (!isGrid) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(20, 20, 20, 20);
                        holder.setLayoutParams(params);
                    } else {
                        holder.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        holder.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._40sdp);
                        iv_thumb1.setImageDrawable(activity.getResources().getDrawable(R.drawable.filetransfer));
                    }
                    finalFilePath1.getName();

                    Glide.with(activity)
                            .load(finalFilePath1.getPath())
                            .dontTransform()
                            .apply(new RequestOptions().centerCrop())
                            .placeholder(R.drawable.filetransfer)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder);
                }

            }
        }
    }


    /**
     * Called on a worker thread. It tries three data sources in turn: the album-art URI, a file
     * descriptor on the path, and the MediaStore content URI for the path. The first that does not
     * throw is used. If all three fail, the music placeholder is posted and true is returned.
     * Otherwise the embedded picture is decoded, posted, and false is returned.
     */
    private boolean loadThumbnail(final File finalFilePath, Uri albumArtUri, final ImageView holder) {


        MediaMetadataRetriever m = new MediaMetadataRetriever();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        String filePath1 = finalFilePath.getAbsolutePath();

        boolean exceptionOccured = false;
        try {
            m.setDataSource(activity, albumArtUri);
            exceptionOccured = false;
        } catch (Exception e) {
            exceptionOccured = true;
        }


        // Each fallback runs only when the step before it threw, so the retriever always ends up
        // with at most one working data source.
        if (exceptionOccured) {
            try {
                setMediaPlayerDataSourceUsingFileDescriptor(m, filePath1);
                exceptionOccured = false;
            } catch (Exception e) {
                exceptionOccured = true;
            }

            if (exceptionOccured) {
                try {
                    String mUri = getRingtoneUriFromPath(activity, filePath1);
                    m.setDataSource(mUri);

                    exceptionOccured = false;
                } catch (Exception e) {
                    exceptionOccured = true;
                }
            }
        }

        // The placeholder load must be posted, because Glide's into(view) has to run on the main
        // thread while this method runs on a worker thread.
        if (exceptionOccured) {
            ((AppCompatActivity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.music_placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                            .into(holder);
                }
            });
            return true;
        }

        // getEmbeddedPicture returns null when the source carries no picture. In that case the
        // placeholder is loaded instead of a decoded bitmap.
        byte[] image = m.getEmbeddedPicture();
        final Bitmap finalBitmap;
        if (image != null) {
            // A byte array that BitmapFactory cannot decode also yields null, which sends the row
            // to the placeholder branch below.
            finalBitmap = BitmapFactory
                    .decodeByteArray(image, 0, image.length, opts);
        } else {
            finalBitmap = null;
        }

        ((AppCompatActivity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalBitmap != null) {
                    Glide.with(activity)
                            .load(finalBitmap)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                            .into(holder);
                } else {
                    Glide.with(activity)
                            .load(activity.getResources().getDrawable(R.drawable.music_placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(activity.getResources().getDrawable(R.drawable.music_placeholder))
                            .into(holder);
                }
            }
        });

        return false;
    }

    /**
     * The retriever reads the descriptor during setDataSource, so the stream is closed only after
     * that call returns. If setDataSource throws, the exception goes to loadThumbnail's catch.
     */
    private static void setMediaPlayerDataSourceUsingFileDescriptor(MediaMetadataRetriever m, String urlPath) throws Exception {
        File file = new File(urlPath);
        FileInputStream inputStream = new FileInputStream(file);
        m.setDataSource(inputStream.getFD());
        inputStream.close();
    }

    private static String getRingtoneUriFromPath(final Context context, String path) {
        // Match on the file path
        String selection = MediaStore.Audio.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Audio.Media.getContentUriForPath(path);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(queryUri, null, selection, selectionArgs, null);
        c.moveToFirst();
        @SuppressLint("Range") long id = c.getLong(c.getColumnIndex(MediaStore.MediaColumns._ID));
        c.close();

        // The id is appended only when the URI does not already end with it. For example, id 42
        // turns the table URI into the same URI ending in "/42".
        if (!queryUri.toString().endsWith(String.valueOf(id))) {
            // Append the ID to the URI
            queryUri = Uri.withAppendedPath(queryUri, String.valueOf(id));
        }
        return queryUri.toString();

    }


    @Override
    public int getItemCount() {
        // Counts every row in the shared list: headers, files and ad markers.
        return data.size();
    }

    /**
     * Holds the frame that receives the populated native ad view.
     */
    public class ViewHolderAd extends RecyclerView.ViewHolder {

        FrameLayout rl_ad;

        public ViewHolderAd(@NonNull View itemView) {
            super(itemView);
            rl_ad = itemView.findViewById(R.id.rl_ad);
        }
    }

    /**
     * Used both for header rows in the list and through bindHeaderData's own lookups, so
     * item_header must contain both the header text and the iv_dateSelect icon.
     */
    public class Header_View extends RecyclerView.ViewHolder {

        private final TextView header;
        ImageView ivSelectAll;

        public Header_View(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            ivSelectAll = itemView.findViewById(R.id.iv_dateSelect);
        }

        public TextView getTextView() {
            return header;
        }
    }


    /**
     * Binds grid_folder1. rv_main doubles as the selection background for grid rows.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {

        private final RoundedImageView iv_tumb;
        private final ImageView iv_thumb1;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);

            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_thumb1 = itemView.findViewById(R.id.iv_thumb1);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);

        }
    }

    /**
     * Binds item_folder. li_back carries the selection color and li_duration is hidden by
     * loadMainData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_duration;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main, li_back;
        LinearLayout li_duration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_size = itemView.findViewById(R.id.tv_size);
            rv_main = itemView.findViewById(R.id.rv_main);
            li_back = itemView.findViewById(R.id.li_back);
            li_duration = itemView.findViewById(R.id.li_duration);

        }
    }


    /**
     * Receives a tapped directory's absolute path and whether that row is currently selected.
     */
    public interface onItemClick {
        void onItemClick(String filePath, boolean isSelected);
    }


    /**
     * Walks back from the item, the item included, to the nearest DateHeader. With no header
     * above, it returns 0. For example, in [H0, f1, f2, H3, f4], item 4 gives 3 and item 2 gives
     * 0.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        }
        while (itemPosition >= 0);

        return headerPosition;
    }

    /**
     * Finds file rows whose path matches the given model's path, ignoring case. When the flags
     * differ, it copies the flag and recomputes the header with the same all-match rule as a tap
     * on the selector. The scan stops at the first matching row that already has the wanted flag.
     */
    public void updateSelectionFromSearch(InternalStorageFilesModel internalStorageFilesModel) {

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof InternalStorageFilesModel) {
                if (((InternalStorageFilesModel) data.get(i)).getFilePath().equalsIgnoreCase(internalStorageFilesModel.getFilePath())) {
                    if (((InternalStorageFilesModel) data.get(i)).isSelected() != internalStorageFilesModel.isSelected()) {
                        ((InternalStorageFilesModel) data.get(i)).setSelected(internalStorageFilesModel.isSelected());
                        notifyItemChanged(i);
                        int headerPos = -1;
                        for (int j = i; j >= 0; j--) {
                            if (j != i && data.get(j) instanceof DateHeader) {
                                headerPos = j;
                                break;
                            }
                        }
                        if (headerPos != -1) {
                            // For example, if the search selected the last unselected file of a
                            // group, every file matches and the header becomes selected. Any
                            // mismatch leaves the header unselected.
                            boolean state = true;

                            for (int j = headerPos + 1; j < data.size(); j++) {
                                if (data.get(j) instanceof InternalStorageFilesModel) {
                                    if (((InternalStorageFilesModel) data.get(j)).isSelected() != internalStorageFilesModel.isSelected()) {
                                        state = false;
                                    }
                                }

                                if (data.get(j) instanceof DateHeader) {
                                    break;
                                }
                            }
                            if (data.get(headerPos) instanceof DateHeader) {
                                if (state) {
                                    ((DateHeader) data.get(headerPos)).setSelected(internalStorageFilesModel.isSelected());
                                    notifyItemChanged(headerPos);
                                } else {
                                    ((DateHeader) data.get(headerPos)).setSelected(false);
                                    notifyItemChanged(headerPos);
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the layout for whatever row sits at the position, using the same class mapping as
     * getItemViewType. Only DateHeader rows are expected when the decoration asks for the sticky
     * header.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        if (data.get(headerPosition) instanceof InternalStorageFilesModel) {
            if (isGrid) {
                return R.layout.grid_folder1;
            } else return R.layout.item_folder;
        } else if (data.get(headerPosition) instanceof DateHeader) {
            return R.layout.item_header;
        } else if (data.get(headerPosition) instanceof String) {
            return R.layout.item_native_ad;
        } else return -1;
    }

    /**
     * Binds the pinned header copy that StickHeaderItemDecoration draws. It returns early on an
     * empty list or an index past the end, and otherwise expects a DateHeader at headerPosition.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {

        if (data == null || data.size() == 0) {
            return;
        }
        if (data.size() <= headerPosition) {
            return;
        }
        final DateHeader dateHeader = (DateHeader) data.get(headerPosition);

        TextView textView = header.findViewById(R.id.header);
        ImageView iv_dateSelect = header.findViewById(R.id.iv_dateSelect);

        String dateDecode = dateHeader.getDate();

        if (dateHeader.isSelected()) {
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte_date));
        } else {
            iv_dateSelect.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
        }

        // Uses the same label rules as onBindViewHolder, so the pinned copy and the in-list header
        // read the same.
        if (temp_date.equals(dateDecode)) {
            textView.setText(("Today"));
        } else if (yesterday.equals(dateDecode)) {
            textView.setText(("Yesterday"));
        } else if (dateDecode.contains(", " + Calendar.getInstance().get(Calendar.YEAR))) {
            textView.setText((dateDecode.replace(", " + Calendar.getInstance().get(Calendar.YEAR), "")));
        } else
            textView.setText((dateDecode));


        // A click on the pinned header only sets the header and every file up to the next header
        // to selected, then refreshes those rows. It never clears a selection.
        iv_dateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateHeader.setSelected(true);
                notifyItemChanged(headerPosition);
                for (int i = headerPosition + 1; i < data.size(); i++) {
                    if (data.get(i) instanceof DateHeader) {
                        break;
                    } else if (data.get(i) instanceof InternalStorageFilesModel) {
                        ((InternalStorageFilesModel) data.get(i)).setSelected(true);
                        notifyItemChanged(i);
                    }
                }
            }
        });
    }

    /**
     * Positions at or past the end count as non-headers, which lets getHeaderPositionForItem walk
     * back from any index.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        boolean isHeader = false;
        if (itemPosition < data.size()) {
            if (data.get(itemPosition) instanceof DateHeader) {
                isHeader = true;
            }
        }
        return isHeader;
    }


}
