/*
 * Lists folders for selection in a list or a grid layout, chosen by the isGrid flag. InitData
 * fills the adapter's own copy of the folder models, and sortData reorders it and hands a sorted
 * copy to the hosting FoldersFragment. Each bind goes through loadMainData, which sets the name,
 * the size or item count, the thumbnail and the selection look, and wires the select icon and the
 * row click. Selection lives in each model's flag and is mirrored into static state in Constent
 * and GetDataService, after which an UpdateSelection event is posted. The two
 * updateSelectionFromSearch methods read selection back from that shared state.
 */
package com.data.sharing.copymydata.ui.adapter;

import android.content.Intent;
import android.os.Handler;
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

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.FoldersActivity1;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.FoldersFragment;
import com.data.sharing.copymydata.ui.model.FolderDetailsModel;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FoldersAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int TYPE_HEADER = 2;
    /**
     * View types; every row has the same type at any moment, chosen by isGrid.
     */
    public final int TypeGRID = 1;
    public final int TypeLIST = 0;
    /**
     * onBindViewHolder casts holders by this flag, and setGrid does not notify, so holders must be
     * recreated after it changes.
     */
    public boolean isGrid = false;
    String temp_date = new SimpleDateFormat("EE, MMM dd, yyyy").format(new Date(System.currentTimeMillis()));
    /**
     * Today and yesterday in the "MMM d, yyyy" pattern, worked out once when the adapter is built.
     */
    String dateToday, yesterday;
    /**
     * Owned by the adapter; InitData clears and refills it, so the caller's list object is not
     * kept.
     */
    ArrayList<InternalStorageFilesModel> data = new ArrayList<>();
    HomeActivity activity;
    LayoutInflater inflater;

    Fragment fragment;

    public FoldersAdapter1(HomeActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        inflater = LayoutInflater.from(activity);
        DateFormat df = new SimpleDateFormat("MMM d, yyyy");
        dateToday = df.format(new Date(System.currentTimeMillis()));

        /* Calculate yesterday's date */
        Calendar cal = Calendar.getInstance();
        // Calendar handles month and year rollover when stepping back one day.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        DateFormat dft = new SimpleDateFormat("MMM d, yyyy");
        yesterday = dft.format(cal.getTime());
    }

    public void setGrid(boolean grid) {
        isGrid = grid;

    }

    /**
     * Any sortType outside 1 to 6 keeps the default comparator below, which sorts by size
     * ascending.
     */
    public void sortData(int sortType) {
        /*
         * 1 for date new first
         * 2 for date old first
         * 3 for size high first
         * 4 for size low first
         * 5 for title A-Z
         * 6 for title Z-A
         * */
        Comparator<InternalStorageFilesModel> comparator = new Comparator<InternalStorageFilesModel>() {

            @Override
            public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                // Default order puts the smallest size first, the same as case 4.
                return Long.compare(obj1.getSize(), obj2.getSize());
            }
        };
        switch (sortType) {
            case 1:
                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        // Arguments are swapped, so larger (newer) timestamps sort first.
                        return Long.compare(obj2.getLastModifiedDate(), obj1.getLastModifiedDate());
                    }
                };
                break;
            case 2:
                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        return Long.compare(obj1.getLastModifiedDate(), obj2.getLastModifiedDate());
                    }
                };
                break;
            case 3:
                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        long i1 = obj1.getSize();
                        long i2 = obj2.getSize();
                        // Comparison is reversed, so sizes 10, 30, 20 end up as 30, 20, 10.
                        return Long.compare(i2, i1);
                    }
                };
                break;
            case 4:
                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        return Long.compare(obj1.getSize(), obj2.getSize());
                    }
                };
                break;
            case 5:

                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        // String.compareTo is case-sensitive, so "Zip" sorts before "apps" because
                        // uppercase letters have lower code points.
                        return obj1.getFileName().compareTo(obj2.getFileName());
                    }
                };

                break;
            case 6:

                comparator = new Comparator<InternalStorageFilesModel>() {

                    @Override
                    public int compare(InternalStorageFilesModel obj1, InternalStorageFilesModel obj2) {
                        return obj2.getFileName().compareTo(obj1.getFileName());
                    }
                };
                break;


        }
        // Sorts the adapter's list in place and issues no notify here; only the sorted copy below
        // reaches the fragment.
        Collections.sort(data, comparator);

        ArrayList<InternalStorageFilesModel> temp = new ArrayList<>();
        temp.addAll(data);
        if (fragment instanceof FoldersFragment) {
            ((FoldersFragment) fragment).sortData(temp);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the whole list switches layout at once.
        if (isGrid) {
            return TypeGRID;
        } else {
            return TypeLIST;
        }
    }

    public void InitData(ArrayList<InternalStorageFilesModel> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TypeGRID:
                view = inflater.inflate(R.layout.grid_folder_2, parent, false);
                return new ViewHolderGrid(view);
            case TypeLIST:
                view = inflater.inflate(R.layout.item_folder, parent, false);
                return new ViewHolder(view);
            default:
                // Reached only for a view type other than the two above.
                throw new IllegalStateException("Unexpected value: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts by the current flag, so the holder must have been created under the same isGrid
        // value.
        if (isGrid) {
            ViewHolderGrid gridHolder = (ViewHolderGrid) (holder);
            InternalStorageFilesModel fileModel = data.get(position);
            // Grid rows have no separate background or duration views: rv_main acts as both click
            // target and background, and null goes in for li_duration, which is only used in list
            // mode.
            loadMainData(fileModel, gridHolder.getAdapterPosition(), isGrid, gridHolder.iv_tumb, gridHolder.rv_main, gridHolder.iv_select, gridHolder.rv_main, gridHolder.tv_name, gridHolder.tv_size, null);

        } else {
            ViewHolder listHolder = (ViewHolder) (holder);
            InternalStorageFilesModel fileModel = data.get(position);
            loadMainData(fileModel, listHolder.getAdapterPosition(), isGrid, listHolder.iv_tumb, listHolder.rv_main, listHolder.iv_select, listHolder.li_back, listHolder.tv_name, listHolder.tv_size, listHolder.li_duration);
        }

    }

    /**
     * adapterPosition is captured at bind time, and both click handlers index data with it, so any
     * change to the list needs a notify and rebind to keep these positions in step.
     */
    private void loadMainData(InternalStorageFilesModel fileModel, int adapterPosition, boolean isGrid, RoundedImageView iv_tumb, LinearLayout rv_main, ImageView iv_select, LinearLayout li_back, TextView tv_name, TextView tv_size, LinearLayout li_duration) {

        String date = new SimpleDateFormat("MMM d, yyyy").format(new Date(fileModel.getLastModifiedDate()));
        if (date.equals(dateToday)) {
        } else if (yesterday.equals(date)) {
        }

        tv_name.setText(fileModel.getFileName());
        if (isGrid) {
            // Grid rows show only the item count, never the byte size.
            tv_size.setText(fileModel.getFolderItemsSize() + " Items");
        } else {
            // The tag ties this TextView to the model it was bound for; the background size job
            // checks it before writing.
            tv_size.setTag(fileModel);
            // -1 marks a size not computed yet; any other value is shown directly.
            if (fileModel.getSize() == -1) {
                // Folder size not yet known: compute it off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The recursive walk of the whole folder tree runs on this worker thread,
                        // not on the UI thread.
                        final long size = getFolderSize(fileModel.getFile());
                        // A cached entry, when one exists, also gets the size, so other readers of
                        // foldersSizeHashmap see it; with no entry, nothing is cached.
                        if (GetDataService.foldersSizeHashmap.containsKey(fileModel.getFilePath())) {
                            FolderDetailsModel folderDetailsModel = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                            folderDetailsModel.setSize(size);
                            GetDataService.foldersSizeHashmap.put(fileModel.getFilePath(), folderDetailsModel);
                        }
                        // View and model changes run on the UI thread. If the holder was recycled
                        // meanwhile, its text is left alone.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The model is updated even if the row was recycled, so the next
                                // bind takes the else branch and shows the size at once.
                                fileModel.setSize(size);
                                String sizeInStringBytes = Utils.getStringSizeLengthFile(size);
                                // Reference comparison: if this TextView was rebound to another
                                // model in the meantime, its tag differs and the stale size is
                                // dropped.
                                if (tv_size.getTag() == fileModel) {
                                    tv_size.setText(sizeInStringBytes + "\t\t" + fileModel.getFolderItemsSize() + " Items");
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Shows the size string, two tabs, then "<count> Items".
                tv_size.setText(Utils.getStringSizeLengthFile(fileModel.getSize()) + "\t\t" + fileModel.getFolderItemsSize() + " Items");
            }
        }
        if (!isGrid) {
            li_duration.setVisibility(View.GONE);
            // List rows force the thumbnail to the _30sdp dimension both ways; getDimension
            // returns pixels as a float, truncated to int here.
            iv_tumb.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._30sdp);
            iv_tumb.getLayoutParams().width = (int) activity.getResources().getDimension(R.dimen._30sdp);
        }


        // Every row uses the same folder icon; nothing is loaded from the folder's contents.
        iv_tumb.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.iv_folder));


        // Icon and background are set on every bind so a recycled view does not keep the previous
        // folder's selection look.
        if (fileModel.isSelected()) {

            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));

            if (isGrid) {
                li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back_selected));
            } else {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
            }
        } else {

            iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));

            if (isGrid) {
                li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back));
            } else {
                li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
            }
        }
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is looked up by the bound position, so the click acts on whatever
                // model sits at that index now.
                InternalStorageFilesModel fileModel = data.get(adapterPosition);
                boolean lastChaneges = false;
                if (fileModel.isSelected()) {
                    // The global selected counter moves by one per toggle, in step with the model
                    // flag.
                    Constent.selecteditem--;
                    fileModel.setSelected(false);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unselected));
                    if (isGrid) {
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back));
                    } else {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.home_back_color));
                    }
                } else {
                    Constent.selecteditem++;
                    fileModel.setSelected(true);
                    iv_select.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.selecte));
                    if (isGrid) {
                        li_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.folders_back_selected));
                    } else {
                        li_back.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccentTrans2));
                    }
                    // Set only on the select path; it decides which branch runs in the delayed
                    // task.
                    lastChaneges = true;
                }

                boolean finalLastChaneges = lastChaneges;
                // The view changes above apply at once; the shared selection data is updated 10 ms
                // later through a Handler on the thread running the click, which is the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalLastChaneges) {
                            // The contains check adds the path only once; checkForSubFolderData
                            // then drops child paths already listed, so the folder's own path
                            // stands for them.
                            if (!Constent.selectedFoldersData.contains(fileModel.getFilePath())) {
                                Constent.selectedFoldersData.add(fileModel.getFilePath());
                                checkForSubFolderData(fileModel.getFilePath());
                            }
                            // Uses the cached file list when this path has an entry in
                            // foldersSizeHashmap.
                            FolderDetailsModel details = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                            if (details != null) {
                                // Each cached file goes to Utils.addParentFolderData; with no
                                // cache entry for the path, this step is skipped.
                                for (File file : details.getFilesList()) {
                                    Utils.addParentFolderData(file);
                                }
                            }
                            // Both branches post the same UpdateSelection(40, path, true) and then
                            // recompute totals, after the shared lists have changed.
                            EventBus.getDefault().post(new UpdateSelection(40, fileModel.getFilePath(), true));
                            Utils.calculateAndUpdateSelectionData();
                        } else {
                            if (Constent.selectedFoldersData.contains(fileModel.getFilePath())) {
                                // Because of the contains guard, removing a path that is not
                                // present does nothing.
                                Constent.selectedFoldersData.remove(fileModel.getFilePath());
                            }
                            FolderDetailsModel details = GetDataService.foldersSizeHashmap.get(fileModel.getFilePath());
                            if (details != null) {
                                for (File file : details.getFilesList()) {
                                    Utils.removeParentFolderData(file);
                                }
                            }
                            EventBus.getDefault().post(new UpdateSelection(40, fileModel.getFilePath(), true));
                            Utils.calculateAndUpdateSelectionData();
                        }
                    }
                }, 10);
            }
        });
        rv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the folder's contents screen, passing dataType 4, the folder path and its
                // current selection flag as extras.
                InternalStorageFilesModel internalStorageFilesModel = data.get(adapterPosition);
                Intent intent = new Intent(activity, FoldersActivity1.class);
                intent.putExtra("dataType", 4);
                intent.putExtra("folder_path", internalStorageFilesModel.getFilePath());
                intent.putExtra("isSelectedFolder", internalStorageFilesModel.isSelected());
                activity.startActivity(intent);

            }
        });

    }

    /**
     * Sums file lengths recursively; a null folder, or one whose listing returns null, counts as
     * 0. For example, a folder holding a 100-byte file and a subfolder with a 50-byte file gives
     * 150.
     */
    public long getFolderSize(File file) {
        long size = 0;
        if (file != null && file.listFiles() != null) {
            for (File child : file.listFiles()) {
                size += child.isFile() ? child.length() : getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * For an uncached folder, only its direct children from disk whose names do not start with "."
     * are removed from the selection list; a cached folder uses its stored file list as it is.
     */
    private void checkForSubFolderData(String filePath) {
        if (!GetDataService.foldersSizeHashmap.containsKey(filePath)) {
            File[] files = new File(filePath).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.getName().startsWith(".")) {
                        if (Constent.selectedFoldersData.contains(file.getAbsolutePath()))
                            Constent.selectedFoldersData.remove(file.getAbsolutePath());
                    }
                }
            }
        } else {
            for (File file : GetDataService.foldersSizeHashmap.get(filePath).getFilesList()) {
                if (Constent.selectedFoldersData.contains(file.getAbsolutePath()))
                    Constent.selectedFoldersData.remove(file.getAbsolutePath());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Matches paths ignoring case; once a matching model already has the wanted state, the method
     * returns at once and later entries are not examined.
     */
    public void updateSelectionFromSearch(InternalStorageFilesModel filesModel) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof InternalStorageFilesModel) {
                InternalStorageFilesModel temp = data.get(i);
                if (temp.getFilePath().equalsIgnoreCase(filesModel.getFilePath())) {
                    if (temp.isSelected() == filesModel.isSelected()) return;
                    temp.setSelected(filesModel.isSelected());
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Both overloads list the direct children whose names do not start with "."; a path that
     * cannot be listed gives an empty list.
     */
    public ArrayList<String> getOriginalFoldersList(String folderPath) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public ArrayList<File> getOriginalFoldersList(File folderPath) {
        ArrayList<File> paths = new ArrayList<>();
        File[] files = folderPath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    paths.add(file);
                }
            }
        }
        return paths;
    }

    /**
     * Recomputes each row's flag from Constent.selectedFoldersData1. A folder counts as selected
     * only when its stored list is as long as Utils.getOriginalFoldersDataCount reports, so 5 of 5
     * selects it and 3 of 5 clears it; folders missing from the map are cleared.
     */
    public void updateSelectionFromSearch() {

        for (InternalStorageFilesModel model : data) {
            if (Constent.selectedFoldersData1.containsKey(model.getFilePath())) {

                ArrayList<String> filesList = Constent.selectedFoldersData1.get(model.getFilePath());
                boolean isSelected = Utils.getOriginalFoldersDataCount(model.getFilePath()) == filesList.size();

                // Rebinds only the rows whose flag actually changes.
                if ((isSelected && !model.isSelected()) || (!isSelected && model.isSelected())) {
                    model.setSelected(isSelected);
                    notifyItemChanged(data.indexOf(model));
                }
            } else {
                if (model.isSelected()) {
                    model.setSelected(false);
                    notifyItemChanged(data.indexOf(model));
                }
            }
        }
    }

    /**
     * Grid row; it has no li_back or li_duration, which is why loadMainData gets rv_main and null
     * in their place.
     */
    public class ViewHolderGrid extends RecyclerView.ViewHolder {

        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main;

        public ViewHolderGrid(@NonNull View itemView) {
            super(itemView);
            iv_tumb = itemView.findViewById(R.id.iv_tumb);
            iv_select = itemView.findViewById(R.id.iv_select);
            tv_name = itemView.findViewById(R.id.tv_name);
            rv_main = itemView.findViewById(R.id.rv_main);
            tv_size = itemView.findViewById(R.id.tv_size);

        }
    }

    /**
     * List row; li_duration is hidden on every list bind, and the thumbnail is resized there.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private final RoundedImageView iv_tumb;
        private final ImageView iv_select;
        private final TextView tv_duration;
        private final TextView tv_name;
        private final TextView tv_size;
        LinearLayout rv_main;
        LinearLayout li_back;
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
     * Holder for a header row, with a title TextView and a select-all image looked up by the
     * header layout ids.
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


}
