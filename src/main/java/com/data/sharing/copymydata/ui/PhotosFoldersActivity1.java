/*
 * Shows the files of one media bucket (images, videos, or songs grouped by folder or by artist) in
 * a RecyclerView, under day headers with the newest first. Intent extras supply the bucket key and
 * the media type. loadFolderData reads that bucket from the GetDataService maps and marks a file
 * selected when its path is recorded in Constent.selectedFoldersData1. initAdapter1 then sorts and
 * groups the files and hands the rows to SubFoldersAdapter1. The adapter reports clicks through
 * onItemClick, which reloads the whole list, and onResume switches between list and two-column
 * grid when the stored preference no longer matches the adapter.
 */
package com.data.sharing.copymydata.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.adapter.SubFoldersAdapter1;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.PhotosModel;
import com.data.sharing.copymydata.ui.model.VideosModel;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class PhotosFoldersActivity1 extends AppCompatActivity implements SubFoldersAdapter1.onItemClick {

    RecyclerView rvfoldersList;
    SubFoldersAdapter1 adapter1;
    ImageView iv_back;
    LinearLayout ll_nodata;
    ProgressBar pb_progress;

    TextView tv_folder_name;

    public String filePath = "";
    public String filePath1 = "";
    public String lastSelectedPath;

    public ArrayList<InternalStorageFilesModel> subfoldersListData = new ArrayList<>();


    /**
     * Working list of each day label as a String followed by that day's files; a label's index
     * here becomes the section number stored on its header and files.
     */
    ArrayList<Object> data = new ArrayList<>();
    /**
     * Rows handed to the adapter: one DateHeader per day followed by its files, plus an "Ad"
     * String in list mode. The span lookups index into this list, so it must match the adapter's
     * positions.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Day labels in first-seen order; because files are sorted newest first, the newest day comes
     * first.
     */
    ArrayList<String> date = new ArrayList<>();
    /**
     * Static, so the latest sorted file list stays reachable outside this instance; initAdapter1
     * replaces it with a new list on every load.
     */
    public static ArrayList<InternalStorageFilesModel> media_datas = new ArrayList<>();
    /**
     * Maps each day label to that day's files, in sorted order.
     */
    HashMap<String, ArrayList<InternalStorageFilesModel>> hashMap = new HashMap<>();
    /**
     * Becomes true only after the first load has reached the UI, so onResume leaves the layout
     * alone until rows exist.
     */
    private boolean isDataSet = false;
    boolean isSelectedFolder1 = false;
    /**
     * Media type from the intent: 1 images, 3 videos, 22 music by folder, 21 music by artist; any
     * other value loads no rows and ends at the empty view.
     */
    int typeData = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_folders);
        // Order matters here. Views must be bound before listeners and the title are set, typeData
        // must be read before the adapter is built with it, and the adapter must exist before
        // loadFolderData, because initAdapter1 calls setGrid on it.
        init();
        iniClickListeners();
        getintentData();
        setAdapter();
        loadFolderData();

        AdmobAdManager.getInstance(PhotosFoldersActivity1.this).loadInterstitialAd(PhotosFoldersActivity1.this, getResources().getString(R.string.interstitial_id), 3, null);

    }

    private void iniClickListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first load has finished, since the layout and rows are only built
        // then.
        if (adapter1 != null && isDataSet) {


            // The layout manager is rebuilt only when the grid preference, which this class never
            // writes, differs from what the adapter currently renders.
            if (Prefrancemanager.getIsGrid() != (adapter1.isGrid)) {
                if (!Prefrancemanager.getIsGrid()) {

                    LinearLayoutManager manager = new LinearLayoutManager(PhotosFoldersActivity1.this, LinearLayoutManager.VERTICAL, false);
                    rvfoldersList.setLayoutManager(manager);
                    adapter1.setGrid(Prefrancemanager.getIsGrid());
                    adapter1.notifyDataSetChanged();


                } else {

                    // Two columns: each file takes one span, so two files share a row.
                    GridLayoutManager manager1 = new GridLayoutManager(PhotosFoldersActivity1.this, 2);

                    rvfoldersList.setLayoutManager(manager1);
                    adapter1.setGrid(Prefrancemanager.getIsGrid());
                    if (adapter1.isGrid) {
                        GridLayoutManager gridLayoutManager = ((GridLayoutManager) rvfoldersList.getLayoutManager());
                        // Date headers and ad rows take the full width of the grid
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (data1.get(position) instanceof DateHeader || data1.get(position) instanceof String) {
                                    return 2;
                                } else {
                                    return 1;
                                }
                            }
                        });
                    }
                    adapter1.notifyDataSetChanged();

                }

            }
        }


    }


    private void getintentData() {
        // The "folder_path" extra is required, since new File below throws NullPointerException on
        // a null path. The same string serves as the key into the GetDataService maps and as the
        // title.
        filePath = getIntent().getStringExtra("folder_path");
        typeData = getIntent().getIntExtra("typeData", 0);

        filePath1 = getIntent().getStringExtra("folder_path");
        lastSelectedPath = getIntent().getStringExtra("folder_path");

        isSelectedFolder1 = getIntent().getBooleanExtra("isSelectedFolder", false);
        File filename = new File(filePath);
        // Only the last path segment is shown, e.g. "/storage/emulated/0/DCIM/Camera" gives
        // "Camera".
        tv_folder_name.setText("" + filename.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void loadFolderData() {
        // Cleared first so a reload after a click replaces the rows rather than appending to them.
        subfoldersListData.clear();

        if (typeData == 1) {

            // The bucket for filePath must be present in the map, because a null list would make
            // this loop throw.
            for (PhotosModel photo : GetDataService.bucketImagesDataCollectionHashMap.get(filePath)) {
                InternalStorageFilesModel fileItem1 = new InternalStorageFilesModel();
                File file = photo.getFile();
                fileItem1.setFilePath(photo.getUri());
                fileItem1.setLastModifiedDate(file.lastModified());
                // A file is preselected only when its bucket has an entry and that entry holds the
                // file's absolute path; every branch below repeats this rule.
                if (Constent.selectedFoldersData1.containsKey(filePath)) {
                    if (Constent.selectedFoldersData1.get(filePath).contains(file.getAbsolutePath())) {
                        fileItem1.setSelected(true);

                    } else {
                        fileItem1.setSelected(false);

                    }
                } else {
                    fileItem1.setSelected(false);
                }
                fileItem1.setFileName(file.getName());
                fileItem1.setSize(file.length());
                subfoldersListData.add(fileItem1);
            }
        } else if (typeData == 3) {
            for (VideosModel video : GetDataService.bucketVideoDataCollectionHashMap.get(filePath)) {

                InternalStorageFilesModel fileItem1 = new InternalStorageFilesModel();
                File file = video.getFile();
                fileItem1.setFilePath(video.getUri());
                fileItem1.setLastModifiedDate(file.lastModified());
                fileItem1.setFileName(file.getName());
                fileItem1.setSize(file.length());
                if (Constent.selectedFoldersData1.containsKey(filePath)) {
                    if (Constent.selectedFoldersData1.get(filePath).contains(file.getAbsolutePath())) {
                        fileItem1.setSelected(true);

                    } else {
                        fileItem1.setSelected(false);

                    }
                } else {
                    fileItem1.setSelected(false);
                }
                subfoldersListData.add(fileItem1);
            }
        } else if (typeData == 22) {
            // Songs come from the folder map for 22 and from the artist map for 21, both looked up
            // with the same key.
            for (MusicModel song : GetDataService.bucketMusicFolderDataCollectionHashMap.get(filePath)) {

                InternalStorageFilesModel fileItem1 = new InternalStorageFilesModel();
                File file = song.getFile();
                fileItem1.setFilePath(song.getUri());
                fileItem1.setLastModifiedDate(file.lastModified());
                fileItem1.setFileName(file.getName());
                if (Constent.selectedFoldersData1.containsKey(filePath)) {
                    if (Constent.selectedFoldersData1.get(filePath).contains(file.getAbsolutePath())) {
                        fileItem1.setSelected(true);

                    } else {
                        fileItem1.setSelected(false);

                    }
                } else {
                    fileItem1.setSelected(false);
                }
                fileItem1.setSize(file.length());
                subfoldersListData.add(fileItem1);
            }
        } else if (typeData == 21) {
            for (MusicModel song : GetDataService.bucketMusicArtistDataCollectionHashMap.get(filePath)) {

                InternalStorageFilesModel fileItem1 = new InternalStorageFilesModel();
                File file = song.getFile();
                fileItem1.setFilePath(song.getUri());
                fileItem1.setLastModifiedDate(file.lastModified());
                fileItem1.setFileName(file.getName());
                if (Constent.selectedFoldersData1.containsKey(filePath)) {
                    if (Constent.selectedFoldersData1.get(filePath).contains(file.getAbsolutePath())) {
                        fileItem1.setSelected(true);

                    } else {
                        fileItem1.setSelected(false);

                    }
                } else {
                    fileItem1.setSelected(false);
                }
                fileItem1.setSize(file.length());
                subfoldersListData.add(fileItem1);
            }
        }


        // Reached from every branch, so an unknown typeData still ends at the empty view.
        initAdapter1(subfoldersListData);

    }

    public void initAdapter1(ArrayList<InternalStorageFilesModel> duplicateList) {
        // A fresh list rather than a clear, so a reference taken from an earlier load keeps its
        // old contents.
        media_datas = new ArrayList<>();
        media_datas.addAll(duplicateList);

        // Newest files first
        if (media_datas.size() != 0) {
            // Sorting ascending and then reversing gives descending order; files with equal times
            // end up in the reverse of their sorted order.
            Collections.sort(media_datas, new Comparator<InternalStorageFilesModel>() {
                @Override
                public int compare(InternalStorageFilesModel folder1, InternalStorageFilesModel folder2) {
                    return Long.valueOf(folder1.getLastModifiedDate()).compareTo(Long.valueOf(folder2.getLastModifiedDate()));
                }
            });
            Collections.reverse(media_datas);
        }

        // Group files by their modification day
        data.clear();
        date.clear();
        hashMap.clear();
        for (InternalStorageFilesModel fileModel : media_datas) {
            // The label uses the default locale and time zone, so every file from the same
            // calendar day shares one key whatever its time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
            String date_ = dateFormat.format(new Date(fileModel.getLastModifiedDate()));

            // The first file of a day creates its group, and later files of that day append to it.
            if (!date.contains(date_)) {

                date.add(date_);
                ArrayList<InternalStorageFilesModel> update = new ArrayList<>();
                update.add(fileModel);
                hashMap.put(date_, update);

            } else {
                ArrayList<InternalStorageFilesModel> update = hashMap.get(date_);
                update.add(fileModel);

            }

        }
        // Replaced with a new list; the span lookups read the field on each call, so they see the
        // new rows.
        data1 = new ArrayList<>();

        for (String dlist : date) {
            data.add(dlist);
            // The section is the label's position in data. For example, days with 3 and 2 files
            // give [day1, f, f, f, day2, f, f], so sections 0 and 4.
            int index = data.indexOf(dlist);
            DateHeader dateHeader = new DateHeader(dlist);
            dateHeader.setSection(index);
            dateHeader.setDate(dlist);

            String tempdate = dateHeader.getDate();
            data1.add(dateHeader);
            // The header's position is kept so its selected state can be set after its files have
            // been scanned.
            int datIndex = data1.size() - 1;
            // The header counts as selected only when every file of its day is selected
            boolean isDateHeaderSelected = true;

            for (InternalStorageFilesModel fileModel : hashMap.get(dlist)) {
                data.add(fileModel);
                fileModel.setSection(index);
                fileModel.setTempdate(tempdate);
                if (!fileModel.isSelected() && isDateHeaderSelected) {
                    isDateHeaderSelected = false;
                }
                data1.add(fileModel);
            }
            if (data1.get(datIndex) instanceof DateHeader) {
                ((DateHeader) data1.get(datIndex)).setSelected(isDateHeaderSelected);
            }

        }
        // Set before the block below, which checks adapter1.isGrid to decide on the span lookup.
        adapter1.setGrid(Prefrancemanager.getIsGrid());


        // When called from onCreate or a click this is already the UI thread, and runOnUiThread
        // then runs the block at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager = new LinearLayoutManager(PhotosFoldersActivity1.this);
                GridLayoutManager manager1 = new GridLayoutManager(PhotosFoldersActivity1.this, 2);

                if (Prefrancemanager.getIsGrid()) {
                    rvfoldersList.setLayoutManager(manager1);
                } else {
                    rvfoldersList.setLayoutManager(manager);

                }
                if (adapter1.isGrid) {
                    // The cast holds only because the manager was just set to a GridLayoutManager
                    // from the same preference that set isGrid.
                    GridLayoutManager gridLayoutManager = ((GridLayoutManager) rvfoldersList.getLayoutManager());
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader || data1.get(position) instanceof String) {
                                return 2;
                            } else {
                                return 1;
                            }
                        }
                    });
                }
                rvfoldersList.setAdapter(adapter1);

                // Ad placeholder row in list mode
                if (!adapter1.isGrid) {
                    if (data1.size() > 2) {
                        // Inserted after the first two rows, e.g. [H1, f1, f2] becomes [H1, f1,
                        // "Ad", f2]. media_datas gets no such entry, so positions in the two lists
                        // differ from there on.
                        data1.add(2, "Ad");
                    }
                }
                // The adapter receives the rows, the plain sorted file list and the current bucket
                // key.
                adapter1.InitData(data1, media_datas, filePath);


                pb_progress.setVisibility(View.GONE);

                // data1 is empty only when the bucket had no files, since each day adds a header
                // and at least one file.
                if (data1.size() > 0) {
                    rvfoldersList.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);


                } else {
                    rvfoldersList.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);

                }
                isDataSet = true;

            }
        });


    }


    private void setAdapter() {

        // Built with typeData, so getintentData must have run first.
        adapter1 = new SubFoldersAdapter1(PhotosFoldersActivity1.this, typeData);
        adapter1.setOnClickListener(this);
        // A plain vertical list until initAdapter1 picks the layout from the preference.
        rvfoldersList.setLayoutManager(new LinearLayoutManager(PhotosFoldersActivity1.this));
        rvfoldersList.setAdapter(adapter1);
    }

    public void init() {
        pb_progress = findViewById(R.id.pb_progress);
        ll_nodata = findViewById(R.id.ll_nodata);
        rvfoldersList = findViewById(R.id.rvfoldersList);
        tv_folder_name = findViewById(R.id.tv_folder_name);
        iv_back = findViewById(R.id.iv_back);
    }


    @Override
    public void onItemClick(String filePath, boolean isItemSelect) {
        // The adapter's path replaces the bucket key, so the reload reads that key's bucket and
        // its selection afresh.
        this.filePath = filePath;
        loadFolderData();

    }

}
