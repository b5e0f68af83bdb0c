/*
 * Shows documents in a RecyclerView as a four-column grid or a single list, following a saved
 * preference, and updates that view from EventBus events for new data, layout switches and
 * selection resets. Creating the view finds the widgets, shows the progress bar and builds a fresh
 * adapter. If no grouping exists yet and the shared loaded flag is set, the service's document
 * list is then grouped and shown. Grouping sorts items newest first and splits them by calendar
 * day into header-and-item lists. The adapter is always handed the static documents list, which
 * the notify and document-event paths reset to two entries built from empty fields before showing.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.GetDataService;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.adapter.DocumentsAdapter1;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.DocumentModel;
import com.data.sharing.copymydata.ui.model.Document_event;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;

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

public class OthersFragment extends Fragment {
    private RecyclerView rv_document1;
    private DocumentsAdapter1 adapter1;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;
    /**
     * Static, so every instance of this fragment shares one list; it is what the adapter displays
     * and what the selection resets walk.
     */
    public static ArrayList<DocumentModel> documents = new ArrayList<>();
    /**
     * Flat grouping in display order: each day's formatted string followed by that day's models.
     */
    ArrayList<Object> data = new ArrayList<>();
    /**
     * Same order as data, but each day appears as a DateHeader object instead of a plain string.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Static copy of the last list passed to initAdapter1 or sortData; initAdapter1 leaves it
     * sorted newest first.
     */
    public static ArrayList<DocumentModel> media_datas = new ArrayList<>();
    /**
     * Day keys in first-seen order; hashMap maps each of these keys to the models of that day.
     */
    ArrayList<String> date = new ArrayList<>();
    HashMap<String, ArrayList<DocumentModel>> hashMap = new HashMap<>();
    /**
     * Set once a grouping has been built; it stops setDocumentList from grouping again and is
     * required by loadData.
     */
    private boolean isDataSet = false;
    /**
     * Set by notifyData, so loadData shows the list at most once per instance.
     */
    private boolean isDataShown = false;
    HomeActivity activity;

    /**
     * The view code calls methods on activity, so a fragment made with the empty constructor takes
     * it from its host when its view is created.
     */
    public OthersFragment(HomeActivity activity) {
        this.activity = activity;
    }

    public OthersFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_other, container, false);
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
        // Registration happens here and unregistration in onDestroy. A second view creation before
        // onDestroy keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must run first, because getDocumentList uses pb_progress and setDocumentList uses
        // rv_document1, and init is what finds both.
        init(v);
        getDocumentList();
        return v;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setDocumentList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
        if (Prefrancemanager.getIsGrid()) {
            rv_document1.setLayoutManager(gridLayoutManager);
        } else {
            rv_document1.setLayoutManager(linearLayoutManager);
        }
        adapter1 = new DocumentsAdapter1(getContext());
        adapter1.setGrid(Prefrancemanager.getIsGrid());
        rv_document1.setAdapter(adapter1);
        // Grouping runs here only when no grouping exists and the loaded flag is set. With
        // isUpload true, it goes on through loadData to notifyData, which fills the adapter.
        // Otherwise the adapter stays empty and the progress bar stays visible until a document
        // event arrives.
        if (!isDataSet && Constent.docsload) {
            initAdapter1(GetDataService.documents, true);
        }
    }

    /**
     * Needs all three conditions: a grouping exists, it has not been shown yet, and the shared
     * loaded flag is set. In any other case it does nothing.
     */
    public void loadData() {
        if (isDataSet && !isDataShown && Constent.docsload) {
            notifyData();
        }
    }

    private void notifyData() {
        // Activity.runOnUiThread runs a task at once when called on the main thread and posts it
        // otherwise. The inner call below therefore runs inline here, before isDataShown is set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                documents.clear();
                // The documents list is rebuilt as two entries with empty fields and ids 0 and 1.
                // Only this list, not the grouped data lists, reaches the adapter through setList.
                documents.add(new DocumentModel("", "", 0, "", false, 0, null));
                documents.add(new DocumentModel("", "", 0, "", false, 1, null));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                        if (Prefrancemanager.getIsGrid()) {
                            rv_document1.setLayoutManager(gridLayoutManager);
                        } else {
                            rv_document1.setLayoutManager(linearLayoutManager);
                        }
                        adapter1.setGrid(Prefrancemanager.getIsGrid());
                        adapter1.setList(documents);
                        pb_progress.setVisibility(View.GONE);
                        if (documents.size() == 0) {
                            ll_nodata.setVisibility(View.VISIBLE);
                        } else {
                            ll_nodata.setVisibility(View.GONE);
                        }

                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                isDataShown = true;
                pb_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so the shared list, the grouping and the view updates are all
     * done there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Document_event event) {
        documents.clear();
        documents.add(new DocumentModel("", "", 0, "", false, 0, null));
        documents.add(new DocumentModel("", "", 0, "", false, 1, null));
        // Passes isUpload false, so grouping does not call loadData and isDataShown stays false;
        // the list is shown directly by the block below.
        initAdapter1(event.getDocument(), false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                // The layout follows the saved grid or list preference.
                if (Prefrancemanager.getIsGrid()) {
                    rv_document1.setLayoutManager(gridLayoutManager);
                } else {
                    rv_document1.setLayoutManager(new LinearLayoutManager(getContext()));
                }
                adapter1.setGrid(Prefrancemanager.getIsGrid());
                adapter1.setList(documents);
                pb_progress.setVisibility(View.GONE);
                if (documents.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Selections are cleared only for an all-completed event. adapter1 is null until a
                // view has been created, and in that case nothing is touched.
                if (event.isIs_AllCompleted()) {
                    if (adapter1 != null) {
                        for (int i = 0; i < documents.size(); i++) {
                            documents.get(i).setSelected(false);
                        }
                        adapter1.setList(documents);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GridListSort_event event) {
        if (event != null) {
            // Only type_document 6 is handled: type 1 switches to a single-column list and type 2
            // to a four-column grid, and any other pair is ignored. The preference is not written
            // here, so a rebuilt view goes back to the saved value.
            if (event.getType() == 1 && event.getType_document() == 6) {
                LinearLayoutManager mStaggeredGridLayoutManager = new LinearLayoutManager(getContext());
                rv_document1.setLayoutManager(mStaggeredGridLayoutManager);
                adapter1.setGrid(false);
                adapter1.notifyDataSetChanged();
            } else if (event.getType() == 2 && event.getType_document() == 6) {
                GridLayoutManager mStaggeredGridLayoutManager = new GridLayoutManager(activity, 4);
                rv_document1.setLayoutManager(mStaggeredGridLayoutManager);
                adapter1.setGrid(true);
                adapter1.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Selections are cleared only for a type 1 event whose changed item is a
                // DocumentModel of a type other than 2. A null or non-document payload leaves them
                // as they are.
                if (event.getType() == 1) {
                    if (event.getChangedData() != null) {
                        if (event.getChangedData() instanceof DocumentModel) {
                            if (((DocumentModel) event.getChangedData()).getType() != 2) {
                                for (int i = 0; i < documents.size(); i++) {
                                    documents.get(i).setSelected(false);
                                }
                                adapter1.notifyDataSetChanged();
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
                if (event.getType() != 40 && event.getType() != 50) {
                    event.getType();
                }
            }
        });
    }

    /**
     * Parses the Uri's last path segment as the id, so a Uri ending in /42 gives id 42. A
     * non-numeric or missing segment, or any other exception, returns null instead of throwing.
     * Size is stored as the decimal string of file.length() in bytes, and selection starts false.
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
     * Copies list into media_datas, sorts it newest first, groups it by day into date, hashMap,
     * data and data1, then marks the grouping as set. An empty list leaves the earlier grouping in
     * place but still sets isDataSet. With isUpload true it continues to loadData.
     */
    public void initAdapter1(ArrayList<DocumentModel> list, boolean isUpload) {
        media_datas.clear();
        media_datas.addAll(list);
        if (media_datas.size() != 0) {
            // Sorted ascending by getDate and then reversed, giving newest first: for example,
            // dates 100, 300, 200 become 300, 200, 100.
            Collections.sort(media_datas, new Comparator<DocumentModel>() {
                @Override
                public int compare(DocumentModel o1, DocumentModel o2) {
                    Long l1 = Long.valueOf(o1.getDate());
                    Long l2 = Long.valueOf(o2.getDate());
                    return l1.compareTo(l2);
                }
            });
            Collections.reverse(media_datas);
        }
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (int i = 0; i < media_datas.size(); i++) {
                DocumentModel model = media_datas.get(i);
                // Formats in the device's default locale and time zone as weekday, month,
                // two-digit day and year, so all items from one local calendar day share a key.
                SimpleDateFormat oldFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                String oldTime = oldFormat.format(new Date(model.getDate()));
                // date keeps keys in first-seen order, which after the sort means the newest day
                // comes first.
                if (date.contains(oldTime)) {
                    ArrayList<DocumentModel> arrayList = hashMap.get(oldTime);
                    arrayList.add(model);
                } else {
                    date.add(oldTime);
                    ArrayList<DocumentModel> arrayList = new ArrayList<>();
                    arrayList.add(model);
                    hashMap.put(oldTime, arrayList);
                }
            }
            data1.clear();
            for (int i = 0; i < date.size(); i++) {
                data.add(date.get(i));
                // section is the header's index within data. With 3 items on the first day, that
                // day's header sits at 0 and the next day's header at 4. indexOf finds the header
                // string because every other entry in data is a DocumentModel.
                int section = data.indexOf(date.get(i));
                DateHeader model = new DateHeader(date.get(i));
                model.setSection(section);
                model.setDate(date.get(i));
                String tempDate = model.getDate();
                data1.add(model);
                ArrayList<DocumentModel> arrayList = hashMap.get(date.get(i));
                for (int j = 0; j < arrayList.size(); j++) {
                    data.add(arrayList.get(j));
                    // Each item records its header's index and day text, which matches the
                    // DateHeader added to data1.
                    arrayList.get(j).setSection(section);
                    arrayList.get(j).setTempdate(tempDate);
                    data1.add(arrayList.get(j));
                }
            }
        }

        isDataSet = true;
        if (isUpload) {
            loadData();
        }
    }

    /**
     * Uses the same day grouping as initAdapter1 but without sorting, so day order and item order
     * follow the input list. It leaves isDataSet and isDataShown unchanged and only hides the
     * progress bar, without updating the adapter.
     */
    public void sortData(ArrayList<DocumentModel> list) {
        media_datas.clear();
        media_datas.addAll(list);
        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (int i = 0; i < media_datas.size(); i++) {
                DocumentModel model = media_datas.get(i);
                SimpleDateFormat oldFormat = new SimpleDateFormat("EE, MMM dd, yyyy");
                String oldTime = oldFormat.format(new Date(model.getDate()));
                if (date.contains(oldTime)) {
                    ArrayList<DocumentModel> arrayList = hashMap.get(oldTime);
                    arrayList.add(model);
                } else {
                    date.add(oldTime);
                    ArrayList<DocumentModel> arrayList = new ArrayList<>();
                    arrayList.add(model);
                    hashMap.put(oldTime, arrayList);
                }
            }
            data1.clear();
            for (int i = 0; i < date.size(); i++) {
                data.add(date.get(i));
                int section = data.indexOf(date.get(i));
                DateHeader model = new DateHeader(date.get(i));
                model.setSection(section);
                model.setDate(date.get(i));
                String tempDate = model.getDate();
                data1.add(model);
                ArrayList<DocumentModel> arrayList = hashMap.get(date.get(i));
                for (int j = 0; j < arrayList.size(); j++) {
                    data.add(arrayList.get(j));
                    arrayList.get(j).setSection(section);
                    arrayList.get(j).setTempdate(tempDate);
                    data1.add(arrayList.get(j));
                }
            }
        }

        // The progress bar change is run on the main thread, so this method can be called from a
        // worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb_progress.setVisibility(View.GONE);
            }
        });
    }

    private void init(View v) {
        rv_document1 = v.findViewById(R.id.rv_document1);
        pb_progress = v.findViewById(R.id.pb_progress);
        ll_nodata = v.findViewById(R.id.ll_nodata);
    }


    /**
     * Shows the progress bar before building the adapter; notifyData, sortData or the document
     * event hide it again.
     */
    private void getDocumentList() {
        pb_progress.setVisibility(View.VISIBLE);
        setDocumentList();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; after this, no events reach this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
