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
import com.data.sharing.copymydata.ui.model.FolderDetailsModel;
import com.data.sharing.copymydata.ui.model.InternalStorageFilesModel;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Browses one folder tree below the path passed in "folder_path" and keeps the per-folder
 * selection in Constent.selectedFoldersData1, keyed by parent path with a list of selected child
 * paths as value.
 */
public class FoldersActivity1 extends AppCompatActivity implements SubFoldersAdapter1.onItemClick {

    RecyclerView rvfoldersList;
    SubFoldersAdapter1 adapter1;
    public String filePath = "";
    public String filePath1 = "";


    public String lastSelectedPath;
    public ArrayList<InternalStorageFilesModel> subfoldersListData = new ArrayList<>();
    ProgressBar pb_progress;
    LinearLayout ll_nodata;
    /**
     * Flat list of date strings followed by their files; its indexOf gives each header's section
     * id.
     */
    ArrayList<Object> data = new ArrayList<>();
    /**
     * Rows the adapter shows: DateHeader, then its files, plus an optional "Ad" string. The span
     * lookup indexes this list, so it must match what the adapter holds.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();


    HashMap<String, ArrayList<InternalStorageFilesModel>> hashMap = new HashMap<>();

    /**
     * Rebuilt on every load from the current folder's entries, newest first; handed to the adapter
     * alongside data1.
     */
    public static ArrayList<InternalStorageFilesModel> media_datas = new ArrayList<>();
    ImageView iv_back;
    TextView tv_folder_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        setContentView(R.layout.activity_folders);


        init();
        iniClickListeners();
        getintentData();
        setAdapter();
        loadFolderData();

        AdmobAdManager.getInstance(FoldersActivity1.this).loadInterstitialAd(FoldersActivity1.this, getResources().getString(R.string.interstitial_id), 3, null);
    }

    private void iniClickListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }


    /**
     * Stays false until the first load reaches the UI thread, so onResume does not touch the
     * layout manager before data1 is filled.
     */
    private boolean isDataSet = false;

    @Override
    public void onResume() {
        super.onResume();


        // Switches between list and grid only when the saved preference differs from what the
        // adapter is showing, for example after it was changed on another screen.
        if (adapter1 != null && isDataSet) {
            if (Prefrancemanager.getIsGrid() == adapter1.isGrid) {
            } else {
                if (!Prefrancemanager.getIsGrid()) {

                    LinearLayoutManager manager = new LinearLayoutManager(FoldersActivity1.this, RecyclerView.VERTICAL, false);
                    rvfoldersList.setLayoutManager(manager);
                    adapter1.setGrid(false);
                    adapter1.notifyDataSetChanged();
                } else {
                    GridLayoutManager manager = new GridLayoutManager(FoldersActivity1.this, 2);
                    rvfoldersList.setLayoutManager(manager);
                    adapter1.setGrid(true);
                    if (adapter1.isGrid) {
                        ((GridLayoutManager) rvfoldersList.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {

                                // Headers and the "Ad" string fill both columns of the two-column
                                // grid; file rows take one column each.
                                return data1.get(position) instanceof DateHeader || data1.get(position) instanceof String ? 2 : 1;
                            }
                        });
                    }
                    adapter1.notifyDataSetChanged();

                }
            }

        }


    }

    boolean isSelectedFolder1 = false;

    /**
     * All three paths start equal. filePath then follows navigation, while filePath1 and
     * lastSelectedPath keep the entry folder.
     */
    private void getintentData() {

        filePath = getIntent().getStringExtra("folder_path");
        filePath1 = getIntent().getStringExtra("folder_path");
        lastSelectedPath = getIntent().getStringExtra("folder_path");

        isSelectedFolder1 = getIntent().getBooleanExtra("isSelectedFolder", false);


    }

    @Override
    public void onBackPressed() {

        InternalStorageFilesModel internalStorageFilesModel = new InternalStorageFilesModel();
        internalStorageFilesModel.setFilePath(filePath1);

        if (adapter1 != null) {
            if (adapter1.checkIfAllSelected()) {


                File f = new File(filePath);
                ArrayList<String> selectedInParent = new ArrayList<>();
                if (Constent.selectedFoldersData1.containsKey(f.getParent())) {
                    selectedInParent = Constent.selectedFoldersData1.get(f.getParent());
                }


                if (!selectedInParent.contains(filePath)) {
                    selectedInParent.add(filePath);
                }


                // Puts the list back even when it was fetched, so a parent without an entry gets a
                // new one.
                Constent.selectedFoldersData1.put(f.getParent(), selectedInParent);


                internalStorageFilesModel.setSelected(true);

            } else {
                File f = new File(filePath);
                ArrayList<String> selectedInParent = new ArrayList<>();
                if (Constent.selectedFoldersData1.containsKey(f.getParent())) {
                    selectedInParent = Constent.selectedFoldersData1.get(f.getParent());
                }


                if (selectedInParent.contains(filePath)) {
                    selectedInParent.remove(filePath);
                }


                Constent.selectedFoldersData1.put(f.getParent(), selectedInParent);

                internalStorageFilesModel.setSelected(false);


            }

        }


        // Below the entry folder, Back climbs one level and reloads. At the entry folder it posts
        // the entry folder's state on EventBus and closes.
        if (!filePath.equalsIgnoreCase(filePath1)) {
            filePath = new File(filePath).getParentFile().getAbsolutePath();

            loadFolderData();
        } else {


            Search_event search_event = new Search_event(1, internalStorageFilesModel);
            search_event.setType(1);
            search_event.setSubFolder(false);
            EventBus.getDefault().post(search_event);
            super.onBackPressed();
        }


    }


    /**
     * Lists the current folder, skipping names starting with "." and treating a null listFiles
     * result (unreadable or not a directory) as empty. Each entry's selection comes from the list
     * stored under the current folder's path.
     */
    public void loadFolderData() {
        String path = filePath;
        subfoldersListData.clear();
        File dir = new File(path);
        tv_folder_name.setText(dir.getName() + "");
        File[] files = dir.listFiles();
        if (files != null) {

            for (File inFile : files) {
                if (!inFile.getName().startsWith(".")) {
                    InternalStorageFilesModel internalStorageFilesModel = new InternalStorageFilesModel();
                    internalStorageFilesModel.setFileName(inFile.getName());
                    internalStorageFilesModel.setFilePath(inFile.getAbsolutePath());
                    internalStorageFilesModel.setFile(inFile);

                    if (inFile.isDirectory()) {
                        // A folder's item count is taken from GetDataService.foldersSizeHashmap
                        // when present; otherwise it is counted once and cached under its absolute
                        // path.
                        if (!GetDataService.foldersSizeHashmap.containsKey(inFile.getAbsolutePath())) {
                            FolderDetailsModel folderDetailsModel = Utils.getOriginalFoldersDataCount1(inFile);
                            internalStorageFilesModel.setFolderItemsSize(folderDetailsModel.getFilesList().size());
                            internalStorageFilesModel.setSize(folderDetailsModel.getSize());
                            internalStorageFilesModel.setDir(true);

                            GetDataService.foldersSizeHashmap.put(inFile.getAbsolutePath(), folderDetailsModel);

                        } else {
                            FolderDetailsModel folderDetailsModel = GetDataService.foldersSizeHashmap.get(inFile.getAbsolutePath());
                            internalStorageFilesModel.setFolderItemsSize(folderDetailsModel.getFilesList().size());
                            internalStorageFilesModel.setSize(folderDetailsModel.getSize());
                            internalStorageFilesModel.setDir(true);


                        }


                        internalStorageFilesModel.setDir(true);
                    } else {
                        internalStorageFilesModel.setDir(false);


                    }

                    // Files take File.length(); folder sizes are set above from the counted details.
                    if (!inFile.isDirectory()) {
                        internalStorageFilesModel.setSize(inFile.length());
                    }


                    internalStorageFilesModel.setLastModifiedDate(inFile.lastModified());
                    internalStorageFilesModel.setCheckboxVisible(false);
                    if (Constent.selectedFoldersData1.containsKey(filePath)) {


                        if (Constent.selectedFoldersData1.get(filePath).contains(inFile.getAbsolutePath())) {
                            internalStorageFilesModel.setSelected(true);
                        } else {
                            internalStorageFilesModel.setSelected(false);

                        }
                    } else {
                        internalStorageFilesModel.setSelected(false);

                    }


                    internalStorageFilesModel.setMineType(Utils.getMimeTypeFromFilePath(inFile.getPath()));

                    subfoldersListData.add(internalStorageFilesModel);
                }
            }
        }
        initAdapter1(subfoldersListData);
    }


    /**
     * Groups entries by last-modified day, newest first, under a DateHeader. A header starts
     * selected only if every file under it is selected, so an unselected file clears it.
     */
    public void initAdapter1(ArrayList<InternalStorageFilesModel> subfoldersListData) {

        media_datas = new ArrayList<>();
        media_datas.addAll(subfoldersListData);

        if (media_datas.size() != 0) {
            Collections.sort(media_datas, new Comparator<InternalStorageFilesModel>() {
                @Override
                public int compare(InternalStorageFilesModel first, InternalStorageFilesModel second) {
                    return Long.valueOf(first.getLastModifiedDate()).compareTo(Long.valueOf(second.getLastModifiedDate()));
                }
            });
            // Sorting ascending and then reversing gives a newest-first order, so headers in date
            // appear newest day first.
            Collections.reverse(media_datas);
        }
        data.clear();
        date.clear();
        hashMap.clear();


        for (InternalStorageFilesModel file : media_datas) {

            // Day key such as "Mon, Jan 06, 2020"; files with equal keys share one header. The
            // pattern follows the default locale.
            DateFormat format = new SimpleDateFormat("EE, MMM dd, yyyy");
            String newDate = format.format(new Date(file.getLastModifiedDate()));

            if (date.contains(newDate)) {
                hashMap.get(newDate).add(file);
            } else {
                date.add(newDate);
                ArrayList<InternalStorageFilesModel> arrayList = new ArrayList<>();
                arrayList.add(file);
                hashMap.put(newDate, arrayList);
            }
        }
        data1 = new ArrayList<>();

        for (String header : date) {

            data.add(header);
            // Header strings are unique after grouping, so indexOf finds this header's own
            // position in data.
            int id = data.indexOf(header);
            DateHeader dateHeader = new DateHeader(header);
            dateHeader.setSection(id);
            dateHeader.setDate(header);
            String key = dateHeader.getDate();
            data1.add(dateHeader);
            boolean isAllTrue = true;
            int index = data1.size() - 1;

            for (InternalStorageFilesModel file : hashMap.get(header)) {
                data.add(file);
                file.setSection(id);
                file.setTempdate(key);
                if (!file.isSelected()) {
                    if (isAllTrue) {
                        isAllTrue = false;
                    }
                }

                data1.add(file);
            }

            // index points at the header just added, so this check is always true for it.
            if (data1.get(index) instanceof DateHeader) {
                ((DateHeader) data1.get(index)).setSelected(isAllTrue);
            }

        }
        adapter1.setGrid(Prefrancemanager.getIsGrid());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager = new LinearLayoutManager(FoldersActivity1.this);
                GridLayoutManager manager1 = new GridLayoutManager(FoldersActivity1.this, 2);
                if (Prefrancemanager.getIsGrid()) {
                    rvfoldersList.setLayoutManager(manager1);
                } else {

                    rvfoldersList.setLayoutManager(manager);
                }

                if (adapter1.isGrid) {
                    ((GridLayoutManager) rvfoldersList.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return data1.get(position) instanceof DateHeader || data1.get(position) instanceof String ? 2 : 1;
                        }
                    });
                }

                rvfoldersList.setAdapter(adapter1);
                // In list mode one "Ad" row goes in at position 2, but only when there are more
                // than two rows. Grid mode never gets it.
                if (!adapter1.isGrid) {
                if (data1.size() > 2) {
                    data1.add(2, "Ad");
                }}
                adapter1.InitData(data1, media_datas, filePath);
                pb_progress.setVisibility(View.GONE);

                // Counts header rows too, so any file at all shows the list instead of the empty
                // view.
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
        // Placeholder adapter so the RecyclerView has one before the first load; initAdapter1 sets
        // it again with data.
        adapter1 = new SubFoldersAdapter1(FoldersActivity1.this, 4);
        adapter1.setOnClickListener(FoldersActivity1.this);
        rvfoldersList.setLayoutManager(new LinearLayoutManager(FoldersActivity1.this));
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
    public void onItemClick(String item_path, boolean isFolder) {
        filePath = item_path;
        loadFolderData();
    }
}
