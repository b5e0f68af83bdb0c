/*
 * Shows documents in a RecyclerView grouped under day headers, as either a list or a four-column
 * grid chosen by Prefrancemanager.getIsGrid(). Documents come from GetDataService.documents when
 * the view is built (if Constent.docsload is set) or from a Document_event. initAdapter1 then
 * orders them newest first and flattens them into data1, where each DateHeader is followed by that
 * day's DocumentModel items, and hands data1 to the adapter. isDataSet and isDataShown make sure
 * data is built before notifyData shows it. Other EventBus events clear selections, switch
 * layouts, sort, mirror search selections and add newly received files.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.adapter.DocumentsAdapter;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.Document_event;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDocumentsFragment extends Fragment {

    /**
     * isDataSet becomes true once initAdapter1 has run, and isDataShown once notifyData has run.
     * loadData acts only when the first is true and the second is false, and onResume acts only
     * when both are true.
     */
    private boolean isDataSet = false;
    private boolean isDataShown = false;

    /**
     * data holds day strings and documents and is used only to work out section indexes through
     * indexOf. data1 is the list the adapter and the span lookups read. date keeps day keys in the
     * order they are first seen, and hashMap maps each key to that day's documents.
     */
    ArrayList<Object> data = new ArrayList<>();
    ArrayList<Object> data1 = new ArrayList<>();
    ArrayList<String> date = new ArrayList<>();
    HashMap<String, ArrayList<DocumentModel>> hashMap = new HashMap<>();

    private DocumentsAdapter adapter;
    private RecyclerView rv_document;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;
    /**
     * Static, so every instance shares it and it outlives any one fragment. initAdapter1 and
     * sortData replace its contents, and finish_event clears the selected flag on its items.
     */
    public static ArrayList<DocumentModel> media_datas = new ArrayList<>();

    public FileDocumentsFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may already have been set by the HomeActivity constructor. It is filled in
        // here only when it is still null and the host is a HomeActivity; otherwise it stays null.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other, container, false);
        // Registration is attempted on every view creation and skipped when already registered;
        // unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first, because getDocumentList and setDocumentList use pb_progress and
        // rv_document.
        init(view);
        getDocumentList();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new adapter is created on every view creation, and the sticky-header decoration is tied to
     * that adapter. If no data has been set yet, the list is built from GetDataService.documents
     * with islocal true, so initAdapter1 goes straight on to loadData and shows it.
     */
    private void setDocumentList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        GridLayoutManager layoutManager1 = new GridLayoutManager(activity, 4);

        if (Prefrancemanager.getIsGrid()) {
            rv_document.setLayoutManager(manager);
        } else {
            rv_document.setLayoutManager(layoutManager);
        }
        adapter = new DocumentsAdapter(activity, this);
        rv_document.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_document.setAdapter(adapter);
        if (!isDataSet) {
            if (Constent.docsload) {
                initAdapter1(GetDataService.documents, true);
            }
        }
    }

    /**
     * Called after data is built, so it shows the list only once. Later calls do nothing, because
     * notifyData sets isDataShown.
     */
    public void loadData() {
        if (isDataSet && !isDataShown) {
            if (Constent.docsload) {
                notifyData();
            }

        }
    }

    /**
     * The work is posted with runOnUiThread. It applies a fresh layout manager for the current
     * preference, refreshes the adapter, marks the data as shown, sets the grid span rule, and
     * hides the progress bar.
     */
    private void notifyData() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());

                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                if (Prefrancemanager.getIsGrid()) {
                    rv_document.setLayoutManager(gridLayoutManager);
                } else {
                    rv_document.setLayoutManager(layoutManager1);
                }

                adapter.notifyDataSetChanged();
                isDataShown = true;

                if (adapter.isGrid) {
                    // date headers take the whole row
                    GridLayoutManager layoutManager = (GridLayoutManager) rv_document.getLayoutManager();
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Headers take all 4 spans and documents take 1. For example, a header
                            // with 5 documents fills one row with the header, one row with 4
                            // documents and one with 1. The next header cannot fit beside that
                            // last document, so it starts a new row.
                            return (data1.get(position) instanceof DateHeader) ? 4 : 1;
                        }
                    });
                }

                // The cache is set to one view per row, so views that scroll away are kept rather
                // than rebound.
                rv_document.setItemViewCacheSize(data1.size());

                pb_progress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Brings the layout back in line with the stored grid preference if it changed while the
     * fragment was paused. This happens only after the data has been shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && isDataSet) {
            if (isDataShown) {
                if (Prefrancemanager.getIsGrid() != adapter.isGrid) {
                    if (!Prefrancemanager.getIsGrid()) {
                        rv_document.setLayoutManager(new LinearLayoutManager(getContext()));
                        adapter.setGrid(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A new GridLayoutManager has no span lookup of its own, so it is set
                        // again here. Without it, headers would take a single cell.
                        rv_document.setLayoutManager(new GridLayoutManager(activity, 4));
                        adapter.setGrid(true);

                        if (adapter.isGrid) {
                            GridLayoutManager layoutManager = (GridLayoutManager) rv_document.getLayoutManager();
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return (data1.get(position) instanceof DateHeader) ? 4 : 1;
                                }
                            });
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * This runs on the main thread, so the grouping and the adapter update happen alongside
     * drawing rather than concurrently with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Document_event event) {
        // islocal is false, so loadData is not called from here. The adapter gets the rows through
        // InitData1, and isDataSet becomes true.
        initAdapter1(event.getDocument(), false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                pb_progress.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only when the event reports that everything is complete. The documents in data1
                // are the same objects as in media_datas, so the second loop clears them again and
                // also clears the headers; InitData then redraws.
                if (event.isIs_AllCompleted()) {
                    if (adapter != null) {
                        for (int i = 0; i < media_datas.size(); i++) {
                            DocumentModel document = media_datas.get(i);
                            document.setSelected(false);
                        }
                        for (int i = 0; i < data1.size(); i++) {
                            Object object = data1.get(i);
                            if (object instanceof DateHeader) {
                                DateHeader dateHeader = (DateHeader) object;
                                dateHeader.setSelected(false);
                            } else if (object instanceof DocumentModel) {
                                DocumentModel documentModel = (DocumentModel) object;
                                documentModel.setSelected(false);
                            }
                        }

                        adapter.InitData(data1, media_datas);
                    }


                }

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {

            // Type 1 switches to a list and type 2 to a grid, and both only when
            // getType_document() is 5. Type 3 passes getType1() to the adapter's sort whatever the
            // document type.
            if (event.getType() == 1 && event.getType_document() == 5) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rv_document.setLayoutManager(layoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();

            } else if (event.getType() == 2 && event.getType_document() == 5) {
                GridLayoutManager manager = new GridLayoutManager(activity, 4);
                rv_document.setLayoutManager(manager);
                adapter.setGrid(true);

                if (adapter.isGrid) {
                    GridLayoutManager layoutManager = (GridLayoutManager) rv_document.getLayoutManager();
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (data1.get(position) instanceof DateHeader) ? 4 : 1;
                        }
                    });
                }
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 3) {
                adapter.sortData(event.getType1());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event.getType() == 1) {
                    if (event.getChangedData() != null) {
                        if (event.getChangedData() instanceof DocumentModel) {
                            DocumentModel documentModel1 = (DocumentModel) event.getChangedData();
                            // Only changed items that are DocumentModel and whose getType() is 2
                            // are forwarded; all others are ignored.
                            if (documentModel1 != null && documentModel1.getType() == 2) {
                                adapter.updateSelectionFromSearch((DocumentModel) event.getChangedData());
                            }
                        }

                    }
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Incoming files are handled only when the adapter's static data list exists
                    // and is not empty.
                    if (DocumentsAdapter.data != null) {
                        if (DocumentsAdapter.data.size() != 0) {


                            Log.e("JNSHDGHASASASASASAcAFS", event.getReceiveHistoryModel().getType() + ":::");

                            int type = Utils.checkIncomingFileType(event);
                            // Only files for which Utils.checkIncomingFileType returns 4 are
                            // turned into document rows here.
                            if (type == 4) {
                                File file = new File(event.getReceiveHistoryModel().getPath());
                                Uri uri = Utils.getDocuUriFromFile(file.getPath(), activity);
                                DocumentModel model = getDocumentModel(uri, file);
                                // getDocumentModel returns null when the URI gives no numeric id,
                                // and such files are dropped.
                                if (model != null) {
                                    // Once data is set, the file goes straight into the adapter.
                                    // Before that, it is added to GetDataService.documents so it
                                    // is picked up when the list is built.
                                    if (isDataSet) {
                                        adapter.addNewData(model);
                                    } else {
                                        if (Constent.docsload) {
                                            GetDataService.documents.add(model);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only update types 40, 50 and 51 make the adapter sync its rows with its selected
                // data.
                if (event.getType() == 40 || event.getType() == 50 || event.getType() == 51) {
                    adapter.updateSelectionFromSelectedData();
                }

            }
        });
    }

    /**
     * The id is parsed from the URI's last path segment; for example, a segment of 123 gives id
     * 123. The size is passed as the file length in bytes as a string. Any exception, such as a
     * null URI or a segment that is not a number, returns null.
     */
    public DocumentModel getDocumentModel(Uri uri, File file) {
        try {
            long id = Long.valueOf(uri.getLastPathSegment());
            return new DocumentModel(file.getName(), file.getPath(), file.lastModified(), String.valueOf(file.length()), false, id, file);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the input into the static media_datas, sorts it by ascending getDate and then
     * reverses it, so dates 100, 300, 200 end up as 300, 200, 100. With an empty input the
     * grouping is skipped, so data1 keeps what it held before, yet InitData1 still runs and
     * isDataSet becomes true.
     */
    public void initAdapter1(ArrayList<DocumentModel> media_data, boolean islocal) {
        media_datas.clear();
        media_datas.addAll(media_data);
        if (media_datas.size() != 0) {
            Collections.sort(media_datas, new Comparator<DocumentModel>() {
                @Override
                public int compare(DocumentModel lhs, DocumentModel rhs) {
                    long p1Id = Long.valueOf(lhs.getDate());
                    long p2Id = Long.valueOf(rhs.getDate());
                    return Long.valueOf(p1Id).compareTo(p2Id);
                }
            });
            Collections.reverse(media_datas);
        }
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();

            // group documents by day, newest first
            for (DocumentModel document : media_datas) {
                // The key holds only weekday, month, day and year, formatted in the default locale
                // and time zone. So every document from the same calendar day shares one key
                // whatever its time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                String temp = simpleDateFormat.format(new Date(document.getDate()));
                if (date.contains(temp)) {
                    ArrayList<DocumentModel> dayDocuments = hashMap.get(temp);
                    dayDocuments.add(document);
                } else {
                    date.add(temp);
                    ArrayList<DocumentModel> dayDocuments = new ArrayList<>();
                    dayDocuments.add(document);
                    hashMap.put(temp, dayDocuments);
                }
            }

            data1.clear();
            // Headers follow the order in which days first appear, which is newest first because
            // media_datas was reversed.
            for (String day : date) {
                data.add(day);
                // The section is the header's flat position in data. For example, if day A has 3
                // documents, A gets section 0 and day B gets section 4. Each document keeps its
                // header's section and date so it can be tied back to that header.
                int section = data.indexOf(day);
                DateHeader dateHeader = new DateHeader(day);
                dateHeader.setSection(section);
                dateHeader.setDate(day);
                String temp = dateHeader.getDate();
                data1.add(dateHeader);
                for (DocumentModel document : hashMap.get(day)) {
                    data.add(document);
                    document.setSection(section);
                    document.setTempdate(temp);
                    data1.add(document);
                }
            }
            // The adapter's grid mode follows the preference only when there was data to group.
            adapter.setGrid(Prefrancemanager.getIsGrid());
        }

        adapter.InitData1(data1, media_datas);
        isDataSet = true;

        // islocal is true only on the call from setDocumentList, where the data is shown at once.
        if (islocal) {
            loadData();
        }
    }


    /**
     * Regroups the given list in the order it arrives, without sorting it first, so headers appear
     * in the order their days are first met. The grouping matches initAdapter1's. The adapter
     * update and hiding the progress bar are then posted to the UI thread.
     */
    public void sortData(ArrayList<DocumentModel> media_data) {
        media_datas.clear();
        media_datas.addAll(media_data);


        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();

            for (DocumentModel document : media_datas) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                String temp = simpleDateFormat.format(new Date(document.getDate()));
                if (date.contains(temp)) {
                    ArrayList<DocumentModel> dayDocuments = hashMap.get(temp);
                    dayDocuments.add(document);
                } else {
                    date.add(temp);
                    ArrayList<DocumentModel> dayDocuments = new ArrayList<>();
                    dayDocuments.add(document);
                    hashMap.put(temp, dayDocuments);
                }
            }

            data1.clear();
            for (String day : date) {
                data.add(day);
                int section = data.indexOf(day);
                DateHeader dateHeader = new DateHeader(day);
                dateHeader.setSection(section);
                dateHeader.setDate(day);
                String temp = dateHeader.getDate();
                data1.add(dateHeader);
                for (DocumentModel document : hashMap.get(day)) {
                    data.add(document);
                    document.setSection(section);
                    document.setTempdate(temp);
                    data1.add(document);
                }
            }
            // In grid mode the span rule is set again on the current GridLayoutManager so that
            // headers in the regrouped data1 still fill whole rows.
            if (adapter.isGrid) {
                GridLayoutManager layoutManager = (GridLayoutManager) rv_document.getLayoutManager();
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (data1.get(position) instanceof DateHeader) ? 4 : 1;
                    }
                });
            }

        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.InitData(data1, media_datas);
                pb_progress.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Binds the views from the inflated fragment_other layout. It must run before anything that
     * touches rv_document or pb_progress.
     */
    private void init(View view) {
        rv_document = view.findViewById(R.id.rv_document);
        pb_progress = view.findViewById(R.id.pb_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
    }

    private void getDocumentList() {
        // The progress bar is shown here and hidden later by notifyData, sortData or a
        // Document_event.
        pb_progress.setVisibility(View.VISIBLE);
        setDocumentList();
    }

    /**
     * Used for runOnUiThread, for grid layout managers and for building the adapter.
     */
    HomeActivity activity;

    /**
     * The activity is set through this constructor. When the no-argument constructor is used, it
     * is taken from the host in onCreate.
     */
    public FileDocumentsFragment(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        // This is paired with the registration done when the view is created, so events keep
        // arriving for the whole life of the fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
