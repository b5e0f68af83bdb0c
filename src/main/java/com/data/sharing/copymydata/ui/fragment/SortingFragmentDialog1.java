/*
 * Runs a six-option sort picker that lives in HomeActivity's own layout as a bottom sheet, with a
 * separate backdrop view behind it. The constructor looks up every view first and only then
 * attaches listeners. showSortView copies the activity's current sort type into a pending value,
 * highlights that row and expands the sheet. Row taps change only the pending value and the
 * highlight. Done saves the value to preferences, writes it to the activity and posts a
 * GridListSort_event on the default EventBus, but only when it differs, and then hides the sheet.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.greenrobot.eventbus.EventBus;

public class SortingFragmentDialog1 {

    /**
     * Fields with the same number belong to one option: row li_n, label tv_sort_n and check image
     * img_sort_n, for n from 1 to 6.
     */
    TextView txt_done, txt_reset, tv_sort_1, tv_sort_2, tv_sort_3, tv_sort_4, tv_sort_5, tv_sort_6;
    RelativeLayout li_1, li_2, li_3, li_4, li_5, li_6;
    ImageView img_sort_1, img_sort_2, img_sort_3, img_sort_4, img_sort_5, img_sort_6;
    BottomSheetBehavior bottomSheetBehavior;
    CoordinatorLayout bottom_view_navigation;
    FrameLayout rl_sort_back;


    /**
     * Holds the same HomeActivity as activity; initView uses it only as the source for
     * findViewById.
     */
    HomeActivity view;

    /**
     * Pending choice, from 1 to 6, while the sheet is open; it reaches activity.currentSortType
     * and the preferences only through the Done handler.
     */
    int sortType;
    HomeActivity activity;


    /**
     * Hides the backdrop at once, without waiting for the sheet to finish animating; the
     * STATE_HIDDEN callback hides it again later, which changes nothing.
     */
    public void dismissSortingDialog() {
        rl_sort_back.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * True only in STATE_EXPANDED; a sheet that is collapsed, dragging or settling counts as not
     * showing. The double negation is the same as testing for STATE_EXPANDED.
     */
    public boolean isShowing() {
        return !(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * initView must run before setClickListeners, because every listener is attached to a view
     * field that initView fills.
     */
    public SortingFragmentDialog1(HomeActivity activity) {
        this.activity = activity;
        this.view = activity;
        initView();
        setClickListeners();
    }


    public void showSortView() {
        rl_sort_back.setVisibility(View.VISIBLE);
        // Starts from the activity's current choice, so Done without a tap changes nothing.
        sortType = activity.currentSortType;
        showClick(sortType);
        // The state change is posted with zero delay to the calling thread's Looper, so it runs
        // after the current message, once the backdrop visibility change has been handled. This
        // needs a thread with a Looper, such as the main thread.
        new Handler(Looper.myLooper()).postDelayed(() -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With skip-collapsed set, a drag down from the expanded sheet goes straight to hidden
            // instead of stopping at the collapsed height.
            bottomSheetBehavior.setSkipCollapsed(true);
        }, 0);


    }


    private void setClickListeners() {

        // Row taps only move the pending choice and the highlight; closing by the backdrop
        // afterwards loses the tap, since the next showSortView reseeds from the activity.
        li_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = 1;
                showClick(sortType);
            }
        });
        li_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = 2;
                showClick(sortType);
            }
        });
        li_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = 3;
                showClick(sortType);
            }
        });
        li_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = 4;
                showClick(sortType);
            }
        });
        li_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = 5;
                showClick(sortType);
            }
        });
        li_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = 6;
                showClick(sortType);
            }
        });

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: current type 2, user taps row 4, then Done; this saves 4, sets the
                // activity field to 4 and posts an event built from 3 and 4. If the user taps row
                // 2 again instead, nothing is saved or posted and the sheet only closes.
                if (activity.currentSortType != sortType) {
                    Prefrancemanager.putsortType(sortType);
                    activity.currentSortType = sortType;
                    GridListSort_event changedEvent = new GridListSort_event(3, sortType);
                    EventBus.getDefault().post(changedEvent);
                }
                dismissSortingDialog();
            }
        });
        // Reset forces option 1 and reuses the Done path. If the activity is already on 1, no
        // event is posted and the sheet just closes. The highlight is not moved to row 1 before
        // closing.
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortType = 1;
                txt_done.performClick();
            }
        });
        // A tap on the backdrop closes the sheet without saving the pending choice.
        rl_sort_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSortingDialog();
            }
        });

    }


    /**
     * Repaints the selection: the chosen label gets colorAccent, the other five get Black, and
     * only the chosen check image is visible. Any value outside 1 to 6 matches no case and leaves
     * the current highlight as it is.
     */
    public void showClick(int type) {
        switch (type) {
            case 1:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                img_sort_1.setVisibility(View.VISIBLE);
                img_sort_2.setVisibility(View.GONE);
                img_sort_3.setVisibility(View.GONE);
                img_sort_4.setVisibility(View.GONE);
                img_sort_5.setVisibility(View.GONE);
                img_sort_6.setVisibility(View.GONE);
                break;
            case 2:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                img_sort_1.setVisibility(View.GONE);
                img_sort_2.setVisibility(View.VISIBLE);
                img_sort_3.setVisibility(View.GONE);
                img_sort_4.setVisibility(View.GONE);
                img_sort_5.setVisibility(View.GONE);
                img_sort_6.setVisibility(View.GONE);
                break;
            case 3:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                img_sort_1.setVisibility(View.GONE);
                img_sort_2.setVisibility(View.GONE);
                img_sort_3.setVisibility(View.VISIBLE);
                img_sort_4.setVisibility(View.GONE);
                img_sort_5.setVisibility(View.GONE);
                img_sort_6.setVisibility(View.GONE);
                break;
            case 4:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                img_sort_1.setVisibility(View.GONE);
                img_sort_2.setVisibility(View.GONE);
                img_sort_3.setVisibility(View.GONE);
                img_sort_4.setVisibility(View.VISIBLE);
                img_sort_5.setVisibility(View.GONE);
                img_sort_6.setVisibility(View.GONE);
                break;
            case 5:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                img_sort_1.setVisibility(View.GONE);
                img_sort_2.setVisibility(View.GONE);
                img_sort_3.setVisibility(View.GONE);
                img_sort_4.setVisibility(View.GONE);
                img_sort_5.setVisibility(View.VISIBLE);
                img_sort_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_sort_1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tv_sort_6.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                img_sort_1.setVisibility(View.GONE);
                img_sort_2.setVisibility(View.GONE);
                img_sort_3.setVisibility(View.GONE);
                img_sort_4.setVisibility(View.GONE);
                img_sort_5.setVisibility(View.GONE);
                img_sort_6.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {

        // The backdrop starts hidden and is shown only by showSortView.
        rl_sort_back = view.findViewById(R.id.rl_sort_back);
        rl_sort_back.setVisibility(View.GONE);
        bottom_view_navigation = view.findViewById(R.id.bottom_view);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the bottom_view view is
        // a direct child of a CoordinatorLayout and has a BottomSheetBehavior set, so the activity
        // layout must provide both.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_view_navigation);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Keeps the backdrop in step when the sheet is hidden by a swipe rather than through
        // dismissSortingDialog.
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    rl_sort_back.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // These IDs are looked up on the activity, so the views must be in its current content
        // layout. findViewById returns null for a missing ID, and the listener setup or showClick
        // would then fail on that field.
        txt_done = view.findViewById(R.id.txt_done);
        txt_reset = view.findViewById(R.id.txt_reset);
        tv_sort_1 = view.findViewById(R.id.tv_sort_1);
        tv_sort_2 = view.findViewById(R.id.tv_sort_2);
        tv_sort_3 = view.findViewById(R.id.tv_sort_3);
        tv_sort_4 = view.findViewById(R.id.tv_sort_4);
        tv_sort_5 = view.findViewById(R.id.tv_sort_5);
        tv_sort_6 = view.findViewById(R.id.tv_sort_6);
        li_1 = view.findViewById(R.id.li_1);
        li_2 = view.findViewById(R.id.li_2);
        li_3 = view.findViewById(R.id.li_3);
        li_4 = view.findViewById(R.id.li_4);
        li_5 = view.findViewById(R.id.li_5);
        li_6 = view.findViewById(R.id.li_6);
        img_sort_1 = view.findViewById(R.id.img_sort_1);
        img_sort_2 = view.findViewById(R.id.img_sort_2);
        img_sort_3 = view.findViewById(R.id.img_sort_3);
        img_sort_4 = view.findViewById(R.id.img_sort_4);
        img_sort_5 = view.findViewById(R.id.img_sort_5);
        img_sort_6 = view.findViewById(R.id.img_sort_6);
    }
}
