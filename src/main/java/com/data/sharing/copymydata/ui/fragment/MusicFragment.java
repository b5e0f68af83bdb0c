/*
 * Shows audio files in a RecyclerView, grouped under one header per day of last modification,
 * either as a four-column grid or as a vertical list. initAdapter1 and sortData rebuild the shared
 * lists from a source list, producing data1 with each day's header followed by that day's items,
 * and pass data1 and media_datas to AudiosAdapter. The call order matters: onCreateView registers
 * for EventBus, binds the views and then creates the adapter, and the lists can only be built once
 * the adapter exists. Event bus messages then add received files, clear selection after a finished
 * transfer, switch grid and list, re-sort, and resync selection.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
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
import com.data.sharing.copymydata.ui.adapter.AudiosAdapter;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.ui.model.MusicModel;
import com.data.sharing.copymydata.ui.model.Music_event;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.ui.model.UpdateSelection;
import com.data.sharing.copymydata.ui.model.finish_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment {
    /**
     * Set by the one-argument constructor, or taken from getActivity in onCreate. It is used for
     * runOnUiThread, the content resolver and the grid layout managers.
     */
    HomeActivity activity;

    private RecyclerView rv_audio;
    private ProgressBar pb_progress;
    private LinearLayout ll_nodata;

    /**
     * Holds the day strings and the items in display order. It is only read through indexOf, to
     * find the section index of each header.
     */
    public ArrayList<Object> data = new ArrayList<>();
    /**
     * The list handed to the adapter. The span lookups read it by adapter position, so it must
     * stay in step with what the adapter shows.
     */
    ArrayList<Object> data1 = new ArrayList<>();
    /**
     * Day keys in the order they are first seen. hashMap maps each key to that day's items, and
     * the headers follow this order.
     */
    ArrayList<String> date = new ArrayList<>();
    HashMap<String, ArrayList<MusicModel>> hashMap = new HashMap<>();

    private AudiosAdapter adapter;
    /**
     * Static, so every instance shares it. It holds the current source items, and its size decides
     * whether the list or the no-data view is shown.
     */
    public static ArrayList<MusicModel> media_datas = new ArrayList<>();
    /**
     * isDataSet becomes true at the end of initAdapter1. isDataShown becomes true once notifyData
     * has applied the list, so loadData shows it at most once.
     */
    private boolean isDataSet = false;
    private boolean isDataShown = false;

    public MusicFragment() {  }

    public MusicFragment(HomeActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves activity null, so the hosting activity is used
        // instead. It is cast to HomeActivity.
        if (activity == null) {
            activity = (HomeActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // EventBus throws if a subscriber registers twice, so a recreated view does not register
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        // Must run after init, because it uses pb_progress and rv_audio.
        getAudioList();

        return view;
    }

    public void loadData() {
        // Shows the list only when data has been built, has not been shown yet, and
        // Constent.musicload is set.
        if (isDataSet && !isDataShown) {
            if (Constent.musicload) {
                notifyData();
            }
        }
    }

    /**
     * Reapplies the layout manager from the stored grid preference, then refreshes the adapter and
     * swaps the progress bar for the list or the no-data view. It is posted to the UI thread.
     */
    private void notifyData() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(MusicFragment.this.getContext());
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
                if (Prefrancemanager.getIsGrid()) {
                    rv_audio.setLayoutManager(layoutManager);
                } else {
                    rv_audio.setLayoutManager(verticalLayoutManager);
                }
                // The cast requires that the grid manager was just set, meaning adapter.isGrid and
                // the preference agree. initAdapter1 syncs them whenever the list is not empty.
                if (adapter.isGrid) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) rv_audio.getLayoutManager();

                    // date headers take the full row of the grid
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // For example, a header at position 0 spans all 4 columns. Its five
                            // items then fill one full row plus one cell of the next.
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    });
                }

                adapter.notifyDataSetChanged();
                // Sizes the view cache to the whole list, so bound rows are kept instead of being
                // rebound.
                rv_audio.setItemViewCacheSize(data1.size());
                isDataShown = true;
                pb_progress.setVisibility(View.GONE);
                // The empty check uses media_datas, the source items, not data1 with its headers.
                if (media_datas.size() > 0) {
                    rv_audio.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_audio.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates the adapter and the sticky-header decoration that reads it. The list is built here
     * only on the first load and when Constent.musicload is set; otherwise a Music_event builds it
     * later.
     */
    private void setAudioList() {
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext());
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        if (Prefrancemanager.getIsGrid()) {
            rv_audio.setLayoutManager(layoutManager);
        } else {
            rv_audio.setLayoutManager(verticalLayoutManager);
        }
        adapter = new AudiosAdapter(activity, MusicFragment.this);
        rv_audio.addItemDecoration(new StickHeaderItemDecoration(adapter));
        rv_audio.setAdapter(adapter);
        if (!isDataSet) {
            if (Constent.musicload) {
                // Passing isstart as true makes initAdapter1 call loadData, which shows the list.
                initAdapter1(GetDataService.audios, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && AudiosAdapter.data != null) {
                    Log.e("JNSHDGHASASASASASAcAFS", event.getReceiveHistoryModel().getType() + ":::");
                    // Only incoming files whose type code is 2 are turned into a MusicModel here.
                    // All others are ignored.
                    if (Utils.checkIncomingFileType(event) == 2) {
                        File file = new File(event.getReceiveHistoryModel().getPath());
                        // getMusicModel returns null if any step fails, so such files are skipped.
                        MusicModel musicModel = getMusicModel(Utils.getArtUriFromMusicFile(activity, file), file);
                        if (musicModel != null) {
                            // Before the list is built, the new item is queued in
                            // GetDataService.audios so it is included when initAdapter1 runs, but
                            // only while Constent.musicload is set.
                            if (isDataSet) {
                                // Once the list exists, the item goes straight to the adapter.
                                // data1 and media_datas are not rebuilt here.
                                adapter.addNewData(musicModel);
                            } else {
                                if (Constent.musicload) {
                                    GetDataService.audios.add(musicModel);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a MusicModel from a media content URI and the file: the media id comes from the URI,
     * the duration from MediaMetadataRetriever, and the album art from a MediaStore query by path.
     * The size string is file.length() in bytes, and selection starts false. Any exception in the
     * outer block, such as a non-numeric last segment, returns null.
     */
    public MusicModel getMusicModel(Uri contentUri, File file) {
        try {
            // For example, a URI ending in /audio/media/42 gives the id 42.
            long mediaId = Long.valueOf(contentUri.getLastPathSegment());
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(activity, contentUri);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            Bitmap bitmap = null;
            // Matches rows whose DATA column equals the file path exactly. A null cursor leaves
            // the bitmap null.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID}, MediaStore.Audio.Media.DATA + " = ?", new String[]{file.getPath()}, "");
            if (cursor != null) {
                // When several rows match the path, the bitmap from the last row wins; the art
                // lookup uses each row's album id.
                while (cursor.moveToNext()) {
                    long albumId = cursor.getLong(0);
                    Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId);
                    try {
                        // A missing album art entry throws FileNotFoundException, which is caught,
                        // so the bitmap keeps its previous value.
                        bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), albumArtUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
            return new MusicModel(file.getPath(), file.getName(), String.valueOf(file.length()), durationStr, bitmap, false, file.lastModified(), mediaId, file);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Runs on the main thread, so the shared lists and the adapter are only changed there; loadData
     * is not called because isstart is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Music_event music_event) {
        initAdapter1(music_event.getMusic(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(finish_event event) {
        // Acts only when the event reports everything completed. It clears selection on every
        // source item and on every header and item in data1, then reinitialises the adapter.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isIs_AllCompleted()) {
                    // Skipped until setAudioList has created the adapter.
                    if (adapter != null) {
                        for (int i = 0; i < media_datas.size(); i++) {
                            media_datas.get(i).setSelected(false);
                        }
                        for (int i = 0; i < data1.size(); i++) {
                            if (data1.get(i) instanceof DateHeader) {
                                ((DateHeader) data1.get(i)).setSelected(false);
                            } else if (data1.get(i) instanceof MusicModel) {
                                ((MusicModel) data1.get(i)).setSelected(false);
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
            // Acts only when getType_document() is 2: type 1 switches to the list and type 2 to
            // the grid. Type 3 asks the adapter to sort, whatever the document code.
            if (event.getType() == 1 && event.getType_document() == 2) {
                LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                rv_audio.setLayoutManager(verticalLayoutManager);
                // The adapter's flag is set before notifyDataSetChanged, so rows rebind for the
                // new mode.
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else if (event.getType() == 2 && event.getType_document() == 2) {
                rv_audio.setLayoutManager(new GridLayoutManager(activity, 4));
                adapter.setGrid(true);
                if (adapter.isGrid) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) rv_audio.getLayoutManager();
                    // Same span rule as in notifyData: headers fill all four columns and items
                    // take one cell.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else {
                                return 1;
                            }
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
    public void onMessageEvent(UpdateSelection event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these type codes make the adapter resync its selection. Other codes are
                // ignored.
                if (event.getType() == 21 || event.getType() == 40 || event.getType() == 50 || event.getType() == 51 || event.getType() == 22) {
                    adapter.updateSelectionFromSelectedData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after the list has been shown and when the stored preference differs from the
        // adapter's mode. This reapplies a grid or list change made while the fragment was away.
        if (adapter != null && isDataSet && isDataShown && Prefrancemanager.getIsGrid() != adapter.isGrid) {
            if (Prefrancemanager.getIsGrid() == false) {
                LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                rv_audio.setLayoutManager(verticalLayoutManager);
                adapter.setGrid(false);
                adapter.notifyDataSetChanged();
            } else {
                rv_audio.setLayoutManager(new GridLayoutManager(activity, 4));
                adapter.setGrid(true);
                adapter.notifyDataSetChanged();
                if (adapter.isGrid) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) rv_audio.getLayoutManager();
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (data1.get(position) instanceof DateHeader) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    });
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Search_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type 1 events carrying a MusicModel update the adapter's selection.
                if (event.getType() == 1 && event.getChangedData() != null && event.getChangedData() instanceof MusicModel) {
                    adapter.updateSelectionFromSearch((MusicModel) event.getChangedData());
                }
            }
        });
    }

    /**
     * Binds the views that every later method uses, so it must run before getAudioList.
     */
    private void init(View view) {
        rv_audio = view.findViewById(R.id.rv_audio);
        pb_progress = view.findViewById(R.id.pb_progress);
        ll_nodata = view.findViewById(R.id.ll_nodata);
    }

    /**
     * Replaces the shared source list, orders it newest first, groups it by day into data and
     * data1, and passes both to the adapter. When the incoming list is empty, the grouping and
     * setGrid are skipped, but isDataSet is still set and InitData1 is still called.
     */
    public void initAdapter1(ArrayList<MusicModel> music_list, boolean isstart) {
        media_datas.clear();
        media_datas.addAll(music_list);
        if (media_datas.size() != 0) {
            Collections.sort(media_datas, new Comparator<MusicModel>() {
                @Override
                public int compare(MusicModel audiosModel, MusicModel t1) {
                    // Ascending by modification time. The reverse that follows makes it
                    // descending, with ties ending in the reverse of their incoming order.
                    return Long.valueOf(audiosModel.getDateModified()).compareTo(t1.getDateModified());
                }
            });
            Collections.reverse(media_datas);
        }

        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            // group the items by day of modification
            for (MusicModel item : media_datas) {
                // The key combines weekday, month, day and year in the default locale, so all
                // items from one calendar day share a key.
                SimpleDateFormat s = new SimpleDateFormat("EE, MMM dd, yyyy");
                String d = s.format(new Date(item.getDateModified()));
                // date.contains is a linear scan. date keeps the first-seen order of the keys,
                // while hashMap holds each key's items.
                if (date.contains(d)) {
                    hashMap.get(d).add(item);
                } else {
                    date.add(d);
                    ArrayList<MusicModel> list = new ArrayList<>();
                    list.add(item);
                    hashMap.put(d, list);
                }
            }
            data1.clear();

            for (String key : date) {
                data.add(key);
                // Keys are unique strings, so indexOf finds this header's own slot. For example, a
                // first day with three items puts the header at 0 and the items at 1 to 3, and the
                // second header lands at 4. data and data1 grow in the same order, so this is also
                // the header's position in data1.
                int in = data.indexOf(key);
                DateHeader header = new DateHeader(key);
                header.setSection(in);
                header.setDate(key);
                String tempDate = header.getDate();
                data1.add(header);

                ArrayList<MusicModel> music = hashMap.get(key);
                for (MusicModel itm : music) {
                    data.add(itm);
                    itm.setSection(in);
                    itm.setTempdate(tempDate);
                    data1.add(itm);
                }
            }

            // Syncs the adapter's mode with the preference, which notifyData relies on for its
            // cast.
            adapter.setGrid(Prefrancemanager.getIsGrid());
        }
        // Set before loadData so that its isDataSet check passes.
        isDataSet = true;
        adapter.InitData1(data1, media_datas);
        if (isstart) {
            loadData();
        }
    }

    /**
     * Same grouping as initAdapter1, but the incoming order is kept, so it decides both the header
     * order and the order of items within each day. It does not change isDataSet and does not call
     * loadData.
     */
    public void sortData(ArrayList<MusicModel> music_list) {
        media_datas.clear();
        media_datas.addAll(music_list);

        if (media_datas.size() != 0) {
            data.clear();
            date.clear();
            hashMap.clear();
            for (MusicModel item : media_datas) {
                SimpleDateFormat s = new SimpleDateFormat("EE, MMM dd, yyyy");
                String d = s.format(new Date(item.getDateModified()));
                if (date.contains(d)) {
                    hashMap.get(d).add(item);
                } else {
                    date.add(d);
                    ArrayList<MusicModel> list = new ArrayList<>();
                    list.add(item);
                    hashMap.put(d, list);
                }
            }
            data1.clear();

            for (String key : date) {
                data.add(key);
                int in = data.indexOf(key);
                DateHeader header = new DateHeader(key);
                header.setSection(in);
                header.setDate(key);
                String tempDate = header.getDate();
                data1.add(header);

                ArrayList<MusicModel> music = hashMap.get(key);
                for (MusicModel itm : music) {
                    data.add(itm);
                    itm.setSection(in);
                    itm.setTempdate(tempDate);
                    data1.add(itm);
                }
            }
            // Installs the span rule on the current grid manager, because data1 has just been
            // rebuilt.
            if (adapter.isGrid) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) rv_audio.getLayoutManager();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (data1.get(position) instanceof DateHeader) {
                            return 4;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }
        // Applies the rebuilt lists and the visibility on the UI thread. runOnUiThread runs at
        // once when already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.InitData(data1, media_datas);
                pb_progress.setVisibility(View.GONE);
                if (media_datas.size() > 0) {
                    rv_audio.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    rv_audio.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getAudioList() {
        // The progress bar stays visible until notifyData or sortData hides it.
        pb_progress.setVisibility(View.VISIBLE);
        setAudioList();
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreateView, which skips registering again when the
        // fragment is already registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
