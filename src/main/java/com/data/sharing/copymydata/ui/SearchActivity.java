/*
 * Shows a search screen over shareable items: result lists arrive as a Search_event on EventBus,
 * and initAdapter1 flattens them into titled sections in the static media_datas, which
 * SearchAdapter renders beneath sticky headers. Each edit to etSearch runs the adapter's filter
 * over that data. The shared counter Constent.selecteditem drives the badge and the button
 * backgrounds through updateSelection. A dialog can list the current selection and clear it, and
 * the send button finishes the screen with RESULT_OK. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.data.sharing.copymydata.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.sharing.copymydata.Ads.AdmobAdManager;
import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.adapter.SearchAdapter;
import com.data.sharing.copymydata.ui.model.DateHeader;
import com.data.sharing.copymydata.ui.model.Search_event;
import com.data.sharing.copymydata.util.Constent;
import com.data.sharing.copymydata.util.Utils;
import com.data.sharing.copymydata.view.StickHeaderItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends AppCompatActivity {


    SearchAdapter adapter;
    public ArrayList<Object> data = new ArrayList<>();
    ArrayList<Object> data1 = new ArrayList<>();
    RecyclerView rv_search;
    EditText etSearch;
    ImageView iv_back;


    TextView selectionCount;
    LinearLayout ll_sendmain, li_back_selected;
    private Dialog contentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Paired with the unregister in onDestroy; without it, events would keep reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        // Portrait is locked on every API level except O (26), where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initWatcher();
        AdmobAdManager.getInstance(this).loadInterstitialAd(SearchActivity.this, getResources().getString(R.string.interstitial_id), 1, null);

    }

    private void initWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deletions down to empty text, so the list
                // always matches the current query.
                adapter.getFilter().filter(s);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        li_back_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentData();
            }
        });
        ll_sendmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard only if it is open and a view holds focus, then returns
                // RESULT_OK so the caller can go on with the current selection.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is consumed; for any other action false is returned and
                // the default editor handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initView() {
        selectionCount = (TextView) findViewById(R.id.selectionCount);
        ll_sendmain = (LinearLayout) findViewById(R.id.ll_sendmain);
        li_back_selected = (LinearLayout) findViewById(R.id.li_back_selected);
        etSearch = (EditText) findViewById(R.id.etSearch);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rv_search = (RecyclerView) findViewById(R.id.rv_search);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv_search.setLayoutManager(llm);
        rv_search.hasFixedSize();
        adapter = new SearchAdapter(this);
        StickHeaderItemDecoration decoration = new StickHeaderItemDecoration(adapter);
        rv_search.addItemDecoration(decoration);
        rv_search.setAdapter(adapter);
        // Must come after the findViewById calls, since updateSelection writes to selectionCount
        // and both button layouts.
        updateSelection();
        etSearch.requestFocus();
        etSearch.setFocusableInTouchMode(true);
        etSearch.setFocusable(true);
        etSearch.setSelected(true);
    }

    /**
     * Shows Constent.selecteditem in the badge and picks the backgrounds from it: for example, 3
     * shows "3" with the active ring and send button, while 0 or less uses the unselected
     * drawables.
     */
    public void updateSelection() {
        selectionCount.setText("" + Constent.selecteditem);
        if (Constent.selecteditem > 0) {
            li_back_selected.setBackground(ContextCompat.getDrawable(this, R.drawable.ring_selection_bg));
            ll_sendmain.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonxender2));
        } else {
            li_back_selected.setBackground(ContextCompat.getDrawable(this, R.drawable.ring_selection_bg1));
            ll_sendmain.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonxender_unselected));
        }
    }

    /**
     * Already delivered on the main thread, so runOnUiThread runs the block at once; only events
     * of type 0 rebuild the list, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final Search_event event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 0) {
                    initAdapter1(event);
                }
            }
        });
    }

    /**
     * Public and static, so one list is shared by every instance and outlives this activity; each
     * handled event clears it and fills it again.
     */
    public static ArrayList<Object> media_datas = new ArrayList<>();

    /**
     * Builds sections in a fixed order (Sent History, Receive History, Apk, Images, Music, Video,
     * Files), each with a DateHeader added only when its list is non-empty, so no header appears
     * without items. For example, 0 sent, 3 photos and 1 music item give [Images header, 3 photos,
     * Music header, 1 item].
     */
    public void initAdapter1(Search_event event) {
        media_datas.clear();


        if (event.getSentHistory().size() > 0) {
            media_datas.add(new DateHeader("Sent History"));
            media_datas.addAll(event.getSentHistory());
        }
        if (event.getRecieveHistory().size() > 0) {
            media_datas.add(new DateHeader("Receive History"));
            media_datas.addAll(event.getRecieveHistory());
        }
        // Both apk lists share a single "Apk" header: with 2 and 0 items the result is one header
        // and 2 items, and with 2 and 1 it is one header and 3 items, apks before apks1.
        if (event.getApks().size() > 0 && event.getApks1().size() > 0) {
            media_datas.add(new DateHeader("Apk"));
            media_datas.addAll(event.getApks());
            media_datas.addAll(event.getApks1());
        } else {
            if (event.getApks().size() > 0) {
                media_datas.add(new DateHeader("Apk"));
                media_datas.addAll(event.getApks());
            } else if (event.getApks1().size() > 0) {
                media_datas.add(new DateHeader("Apk"));
                media_datas.addAll(event.getApks1());
            }
        }


        if (event.getPhotos().size() > 0) {
            media_datas.add(new DateHeader("Images"));
            media_datas.addAll(event.getPhotos());
        }
        if (event.getMusic().size() > 0) {
            media_datas.add(new DateHeader("Music"));
            media_datas.addAll(event.getMusic());
        }
        if (event.getVideos().size() > 0) {
            media_datas.add(new DateHeader("Video"));
            media_datas.addAll(event.getVideos());
        }
        if (event.getDocument().size() > 0) {
            media_datas.add(new DateHeader("Files"));
            media_datas.addAll(event.getDocument());
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the static list itself to the adapter, so a later event that clears and
                // refills media_datas changes what it was given.
                adapter.InitData(media_datas);
            }
        });
        // Refreshes the badge and buttons after the list is rebuilt.
        updateSelection();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard first, so it is not left open over the previous screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) { // verify if the soft keyboard is open
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.onBackPressed();
    }

    /**
     * Lists the main adapter's selected items in a second SearchAdapter with isShowData set, and
     * shows their total size.
     */
    private void showContentData() {
        contentDialog = new Dialog(SearchActivity.this, R.style.WideDialog);
        contentDialog.setContentView(R.layout.show_selected_data_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        contentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_selected_size = (TextView) contentDialog.findViewById(R.id.txt_selected_size);
        TextView txt_clear = (TextView) contentDialog.findViewById(R.id.txt_clear);
        RecyclerView rv_data = (RecyclerView) contentDialog.findViewById(R.id.rv_data);
        // Constent.totalSize is formatted for display by Utils.getStringSizeLengthFile.
        txt_selected_size.setText("Selected " + Utils.getStringSizeLengthFile(Constent.totalSize));

        SearchAdapter contentAdapter = new SearchAdapter(SearchActivity.this);
        contentAdapter.isShowData = true;
        rv_data.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        rv_data.setAdapter(contentAdapter);
        ArrayList<Object> data2 = new ArrayList<>();
        ArrayList<Object> data1 = adapter.getSelectedData();
        data2.addAll(data1);
        contentAdapter.InitData(data1);

        txt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears through the dialog's adapter, then refreshes this screen's badge and
                // buttons before closing.
                contentAdapter.removeAll();
                updateSelection();
                contentDialog.dismiss();
            }
        });

        // With nothing selected the dialog is built and kept in contentDialog but never shown.
        if (data1.size() > 0) {
            contentDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been built yet or it is already hidden.
     */
    public void dismissDialog() {
        if (contentDialog != null && contentDialog.isShowing()) {
            contentDialog.dismiss();
        }

    }

    /**
     * Passes the item and the is_remove flag through unchanged to the main list's adapter.
     */
    public void removeSelectionData(Object data, boolean is_remove) {
        adapter.deselectItem(data, is_remove);
    }
}
