/*
 * Feeds a RecyclerView with folder entries (photo buckets, video buckets, music artists or music
 * folders, chosen by the type code) in either a grid or a list layout, lets the user sort them,
 * and handles selection of whole folders. Binding goes through loadMainData, which fills the row
 * and installs two click listeners. The tick toggles the folder in the shared
 * Constent.selectedFoldersData set, updates Utils for every file in that folder's GetDataService
 * bucket and posts an UpdateSelection event. A tap on the row opens PhotosFoldersActivity1 for
 * that folder. updateSelectionFromSearch works the other way, rebuilding each entry's selected
 * flag from Constent.selectedFoldersData1.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.PhotosFoldersActivity1;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class PhotosFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: InitData replaces its contents, sortData reorders it in place, and
     * both click listeners index into it by the position captured at bind time.
     */
    ArrayList<InternalStorageFilesModel> data = new ArrayList<>();
    HomeActivity activity;
    Fragment fragment;
    /**
     * Decides both the view type and which holder class onBindViewHolder casts to, for every row
     * at once.
     */
    public boolean isGrid = false;
    public final int TYPE_HEADER = 2;
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;
    LayoutInflater inflater;
    /**
     * Selects the content kind: 1 uses the image bucket map, 3 the video map, 21 the music-artist
     * map and 22 the music-folder map; it is also passed to PhotosFoldersActivity1 as typeData.
     */
    int type = 1;
    /**
     * Only temp_date is initialised here; dateToday and yesterday are filled in by the
     * constructor.
     */
    String dateToday, yesterday, temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));


    public PhotosFolderAdapter(HomeActivity activity, Fragment fragment, int type) {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        inflater = LayoutInflater.from(activity);
        // Both reference dates use the same "MMM d, yyyy" pattern as loadMainData, so a file's
        // date string can be compared with them by equals; yesterday is today minus one calendar
        // day via Calendar.add.
        dateToday = new SimpleDateFormat("MMM d, yyyy").format(new Date(System.currentTimeMillis()));
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        yesterday = new SimpleDateFormat("MMM d, yyyy").format(cal.getTime());

    }

    /**
     * Only stores the flag. The caller must refresh the whole list afterwards, because
     * onBindViewHolder casts holders by the current flag, and a holder made under the old value
     * would fail that cast.
     */
    public void setGrid(boolean grid) {
        this.isGrid = grid;
    }

    /**
     * Sorts the list in place by menu position and redraws everything: 1 newest modified first, 2
     * oldest first, 3 largest first, 4 smallest first, 5 name ascending, 6 name descending. Any
     * other value, including 0, keeps the initial comparator, which is smallest size first like
     * case 4. For example sizes 5, 20, 10 become 20, 10, 5 with pos 3.
     */
    public void sortData(int pos) {
        Comparator<InternalStorageFilesModel> comp = (model, t1) -> Long.compare(model.getSize(), t1.getSize());
        switch (pos) {
            case 1:
                comp = (model, t1) -> Long.compare(t1.getLastModifiedDate(), model.getLastModifiedDate());
                break;
            case 2:
                comp = (model, t1) -> Long.compare(model.getLastModifiedDate(), t1.getLastModifiedDate());
                break;
            case 3:
                comp = (model, t1) -> Long.compare(t1.getSize(), model.getSize());
                break;
            case 4:
                comp = (model, t1) -> Long.compare(model.getSize(), t1.getSize());
                break;
            case 5:
                // String.compareTo is case-sensitive, so with pos 5 every upper-case initial sorts
                // ahead of lower-case ones ("Zoo" before "apple").
                comp = (model, t1) -> model.getFileName().compareTo(t1.getFileName());
                break;
            case 6:
                comp = (model, t1) -> t1.getFileName().compareTo(model.getFileName());
                break;
        }
        Collections.sort(data, comp);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, so the whole list switches layout together.
        if (this.isGrid) {
            return TypeGRID;
        }
        return TypeLIST;
    }


    /**
     * Copies the element references into the adapter's own list, so later adds or removes on the
     * caller's list do not affect the adapter, though the model objects themselves are shared.
     */
    public void InitData(ArrayList<InternalStorageFilesModel> list) {
        this.data.clear();
        data.addAll(list);
        notifyDataSetChanged();

    }

    public void InitData1(ArrayList<InternalStorageFilesModel> list) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TypeGRID: {

                View view = inflater.inflate(R.layout.grid_folder_2, parent, false);
                return new ViewHolderGrid(view);
            }

            case TypeLIST: {

                View view = inflater.inflate(R.layout.item_folder, parent, false);
                return new ViewHolder(view);
            }


            // getItemViewType returns only the two layout types, so this is reached only for an
            // unknown view type.
            default:
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class is chosen from isGrid rather than from the holder's view type, so the
        // two must agree.
        if (isGrid) {
            ViewHolderGrid holderGrid = (ViewHolderGrid) holder;
            // The grid layout has no separate background or duration views, so rv_main is passed
            // both as the click target and as the background view, and li_duration is null;
            // loadMainData touches li_duration only in list mode.
            loadMainData(data.get(position), holderGrid.getAdapterPosition(), isGrid, holderGrid.iv_tumb, holderGrid.rv_main, holderGrid.iv_select, holderGrid.rv_main, holderGrid.tv_name, holderGrid.tv_size, null);

        } else {
            ViewHolder holderGrid = (ViewHolder) holder;
            loadMainData(data.get(position), holderGrid.getAdapterPosition(), isGrid, holderGrid.iv_tumb, holderGrid.rv_main, holderGrid.iv_select, holderGrid.li_back, holderGrid.tv_name, holderGrid.tv_size, holderGrid.li_duration);

        }

    }

    /**
     * Fills one row from the model and wires its listeners. The position is captured at bind time,
     * and both listeners read the model back from data at that index when clicked, so a reorder is
     * seen by them only after the rows are rebound.
     */
    private void loadMainData(InternalStorageFilesModel model1, int adapterPosition, boolean isGrid, RoundedImageView iv_tumb, LinearLayout rv_main, ImageView iv_select, LinearLayout li_back, TextView tv_name, TextView tv_size, LinearLayout li_duration) {
        String date = new SimpleDateFormat("MMM d, yyyy").format(new Date(model1.getLastModifiedDate()));
        if (date.equals(dateToday)) {
        } else if (yesterday.equals(date)) {
        }
        String convertedFileSize = Utils.getStringSizeLengthFile(model1.getSize());
        tv_name.setText(model1.getFileName());
        if (isGrid) {
            // Grid shows just the item count. List shows the formatted size, two tab characters
            // and the count, e.g. a formatted size S with 5 items gives S, two tabs, then "5
            // Items".
            tv_size.setText(model1.getFolderItemsSize() + " Items");
        } else
            tv_size.setText(convertedFileSize + "\t\t" + model1.getFolderItemsSize() + " Items");

        if (!isGrid) {
            li_duration.setVisibility(View.GONE);
            // List thumbnails are forced to the _30sdp dimension in both directions.
            iv_tumb.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._30sdp);
            iv_tumb.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._30sdp);

        }
        // Runs on every bind for all types except artist lists (21).
        if (type != 21) {
            Utils.saveparentFolderDataSize(model1.getFile());
        }

        // Loads the folder path into the thumbnail, center-cropped, with the folder icon shown
        // until it loads and disk caching of both source and result.
        Glide.with(activity).load(model1.getFilePath()).dontTransform().apply(new RequestOptions().centerCrop()).placeholder(R.drawable.iv_folder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_tumb);

        // Tick and background are redrawn from the model on every bind, because recycled views
        // keep whatever state the previous row left.
        if (model1.isSelected()) {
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

        {
            // Toggles selection of the whole folder. Each branch keeps four things in step: the
            // shared selectedFoldersData set, the model's flag and row visuals, the per-file state
            // in Utils for every file in this folder's bucket, and the totals, which are
            // recalculated after an UpdateSelection event is posted.
            iv_select.setOnClickListener(view -> {

                InternalStorageFilesModel model = data.get(adapterPosition);
                if (model.isSelected()) {
                    // Removal is guarded, so deselecting a path that is not in the set changes
                    // nothing there.
                    if (Constent.selectedFoldersData.contains(model.getFilePath())) {
                        Constent.selectedFoldersData.remove(model.getFilePath());
                    }
                    model.setSelected(false);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (isGrid)
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back));
                    else
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));


                    // The bucket map must hold an entry for this folder path, since the loop
                    // iterates the value returned by get directly. Type codes other than 1, 3, 21
                    // and 22 change only the set and the visuals.
                    if (type == 1) {
                        for (PhotosModel model2 : GetDataService.bucketImagesDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.removeParentFolderData(model2.getFile());
                        }
                        // Event codes are 11 for images, 31 for videos, and 21 and 22 for the two
                        // music lists; the same codes are posted on select and on deselect.
                        EventBus.getDefault().post(new UpdateSelection(11, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 3) {

                        for (VideosModel model2 : GetDataService.bucketVideoDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.removeParentFolderData(model2.getFile());
                        }

                        EventBus.getDefault().post(new UpdateSelection(31, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 21) {
                        for (MusicModel model2 : GetDataService.bucketMusicArtistDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.removeParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(21, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 22) {
                        for (MusicModel model2 : GetDataService.bucketMusicFolderDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.removeParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(22, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    }
                } else {
                    // The contains check keeps the set free of duplicate paths, and the sub-folder
                    // cleanup runs only when the path is newly added.
                    if (!Constent.selectedFoldersData.contains(model.getFilePath())) {
                        Constent.selectedFoldersData.add(model.getFilePath());
                        // Drops any already selected direct child folders, so a folder and one of
                        // its children are not both in the set.
                        checkForSubFolderData(model.getFilePath());
                    }
                    model.setSelected(true);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (isGrid)
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back_selected));
                    else
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));

                    if (type == 1) {
                        for (PhotosModel model2 : GetDataService.bucketImagesDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.addParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(11, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 3) {
                        for (VideosModel model2 : GetDataService.bucketVideoDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.addParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(31, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 21) {
                        for (MusicModel model2 : GetDataService.bucketMusicArtistDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.addParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(21, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    } else if (type == 22) {
                        for (MusicModel model2 : GetDataService.bucketMusicFolderDataCollectionHashMap.get(model.getFilePath())) {
                            Utils.addParentFolderData(model2.getFile());
                        }
                        EventBus.getDefault().post(new UpdateSelection(22, model.getFilePath(), true));
                        Utils.calculateAndUpdateSelectionData();
                    }
                }
            });
        }
        // Tapping the row opens PhotosFoldersActivity1 for this folder, with its type code, path
        // and current selected flag as extras.
        rv_main.setOnClickListener(view -> {
            InternalStorageFilesModel model = data.get(adapterPosition);

            Intent intent = new Intent(activity, PhotosFoldersActivity1.class);
            intent.putExtra("typeData", type);
            intent.putExtra("folder_path", model.getFilePath());
            intent.putExtra("isSelectedFolder", model.isSelected());

            activity.startActivity(intent);
        });
    }

    /**
     * Removes the absolute paths of the folder's direct children from selectedFoldersData,
     * skipping names that start with a dot. Only one level is checked: selecting /a removes /a/b
     * but leaves /a/b/c. listFiles returns null when the path is not a readable directory, and
     * then nothing is removed.
     */
    private void checkForSubFolderData(String filePath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null)
            for (File file1 : files) {
                if (!file1.getName().startsWith(".")) {
                    if (Constent.selectedFoldersData.contains(file1.getAbsolutePath())) {
                        Constent.selectedFoldersData.remove(file1.getAbsolutePath());
                    }
                }
            }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holder for the list layout; it also holds li_back, the row background, and li_duration,
     * which loadMainData hides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_duration;
        private final TextView tv_name, tv_size;
        LinearLayout rv_main;
        LinearLayout li_back, li_duration;

        public ViewHolder(View view) {
            super(view);
            iv_tumb = view.findViewById(R.id.iv_tumb);
            iv_select = view.findViewById(R.id.iv_select);
            tv_duration = view.findViewById(R.id.tv_duration);
            tv_name = view.findViewById(R.id.tv_name);
            tv_size = view.findViewById(R.id.tv_size);
            rv_main = view.findViewById(R.id.rv_main);
            li_back = view.findViewById(R.id.li_back);
            li_duration = view.findViewById(R.id.li_duration);
        }


    }

    /**
     * Holder for the grid layout, which has no separate background or duration views.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {

        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name, tv_size;
        LinearLayout rv_main;

        public ViewHolderGrid(View view) {
            super(view);
            iv_tumb = view.findViewById(R.id.iv_tumb);
            iv_select = view.findViewById(R.id.iv_select);
            tv_name = view.findViewById(R.id.tv_name);
            rv_main = view.findViewById(R.id.rv_main);
            tv_size = view.findViewById(R.id.tv_size);
        }
    }

    /**
     * Holder for a header row that exposes its title view through getTextView and keeps the date
     * select-all icon.
     */
    public class Header_View extends RecyclerView.ViewHolder {
        private final TextView header;
        ImageView ivSelectAll;

        public Header_View(View view) {
            super(view);
            header = (TextView) view.findViewById(R.id.header);
            ivSelectAll = (ImageView) view.findViewById(R.id.iv_dateSelect);

        }

        public TextView getTextView() {
            return header;
        }

    }

    /**
     * Resyncs every entry's selected flag with Constent.selectedFoldersData1, a map from folder
     * path to the list of selected item URIs. For types other than 21 a folder counts as selected
     * only if every item URI in its bucket appears in its list, and a folder missing from the map
     * is deselected. A folder whose key exists but whose bucket is empty therefore counts as
     * selected. Only entries whose flag actually changes are redrawn.
     */
    public void updateSelectionFromSearch() {

        if (this.type != 21) {
            for (InternalStorageFilesModel model : data) {
                if (Constent.selectedFoldersData1.containsKey(model.getFilePath())) {
                    ArrayList<String> selection = Constent.selectedFoldersData1.get(model.getFilePath());
                    boolean isSelect = true;
                    if (this.type == 1) {
                        for (PhotosModel model1 : GetDataService.bucketImagesDataCollectionHashMap.get(model.getFilePath())) {
                            if (!selection.contains(model1.getUri())) {
                                isSelect = false;
                            }
                        }
                    } else if (this.type == 21) {
                        for (MusicModel musicModel : GetDataService.bucketMusicArtistDataCollectionHashMap.get(model.getFilePath())) {
                            if (!selection.contains(musicModel.getUri())) {
                                isSelect = false;
                            }
                        }
                    } else if (this.type == 22) {
                        for (MusicModel musicModel : GetDataService.bucketMusicFolderDataCollectionHashMap.get(model.getFilePath())) {
                            if (!selection.contains(musicModel.getUri())) {
                                isSelect = false;
                            }
                        }
                    } else if (this.type == 3) {
                        for (VideosModel model1 : GetDataService.bucketVideoDataCollectionHashMap.get(model.getFilePath())) {
                            if (!selection.contains(model1.getUri())) {
                                isSelect = false;
                            }
                        }
                    }
                    // True exactly when the stored flag differs from the computed one, so
                    // unchanged rows are not notified.
                    if (model.isSelected() && !isSelect || !model.isSelected() && isSelect) {
                        model.setSelected(isSelect);
                        final InternalStorageFilesModel model1 = model;
                        // notifyItemChanged is posted to the UI thread, so this method can run on
                        // a background thread; the index is looked up only when the runnable runs.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(data.indexOf(model1));
                            }
                        });

                    }
                } else {
                    // A folder with no entry in the map has no selected items, so a set flag is
                    // cleared.
                    if (model.isSelected()) {
                        model.setSelected(false);
                        final InternalStorageFilesModel model1 = model;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(data.indexOf(model1));
                            }
                        });

                    }

                }
            }
        } else {
            // An artist entry counts as selected only when every track is in its parent folder's selection
            for (InternalStorageFilesModel model : data) {
                // Starts true, so an artist with no tracks counts as selected; a track whose
                // parent folder has no map entry makes the result false and ends the scan.
                boolean isSelect = true;
                for (MusicModel model2 : GetDataService.bucketMusicArtistDataCollectionHashMap.get(model.getFilePath())) {
                    File file = model2.getFile();
                    // Tracks are grouped by artist but selections are stored by folder, so each
                    // track is checked against its parent directory's list, e.g. /m/x.mp3 against
                    // the key /m.
                    if (Constent.selectedFoldersData1.containsKey(file.getParent())) {
                        if (!Constent.selectedFoldersData1.get(file.getParent()).contains(model2.getUri()))
                            isSelect = false;
                    } else {
                        isSelect = false;
                        break;
                    }
                }
                if (model.isSelected() && !isSelect || !model.isSelected() && isSelect) {
                    model.setSelected(isSelect);

                    final InternalStorageFilesModel model1 = model;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(data.indexOf(model1));
                        }
                    });
                }
            }
        }
    }
}
