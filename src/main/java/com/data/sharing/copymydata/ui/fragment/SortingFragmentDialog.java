/*
 * A bottom sheet that lets the user pick one of six sort options, numbered 1 to 6, and commit it.
 * When its view is made it reads the host activity's current sort type, keeps it as the pending
 * choice and highlights that row. A row click only changes the pending choice and the highlight,
 * with nothing saved yet. Done saves the choice to preferences, writes it back to the activity and
 * posts a GridListSort_event, but only if it differs from the current type, and then closes the
 * sheet. Reset picks option 1 and goes through the same Done path.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.model.GridListSort_event;
import com.data.sharing.copymydata.util.Prefrancemanager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

public class SortingFragmentDialog extends BottomSheetDialogFragment {

    /**
     * The host whose currentSortType is read in initView and written on Done; set by the
     * constructor or, for a restored sheet, in onCreate.
     */
    HomeActivity activity;
    TextView txt_done, txt_reset;
    TextView tv_sort_1, tv_sort_2, tv_sort_3, tv_sort_4, tv_sort_5, tv_sort_6;

    RelativeLayout li_1, li_2, li_3, li_4, li_5, li_6;

    ImageView img_sort_1, img_sort_2, img_sort_3, img_sort_4, img_sort_5, img_sort_6;
    View view;
    /**
     * The pending choice, from 1 to 6; it reaches the activity, preferences and the bus only when
     * Done is pressed.
     */
    int sortType;

    /**
     * Used when the sheet is shown from code with its host passed in.
     */
    public SortingFragmentDialog(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Used when the system recreates the sheet; the host is then looked up in onCreate.
     */
    public SortingFragmentDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up every child through it,
        // so it must be set before initView runs.
        view = inflater.inflate(R.layout.layout_sort, container, false);
        initView();
        // Listeners are attached after initView, since they are set on the rows it looks up.
        setClickListeners();
        // Open the sheet fully expanded once it is shown
        getDialog().setOnShowListener(dialog -> {
            // A zero delay still posts the work as a later message on this thread's looper instead
            // of running it inside the show callback.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                // design_bottom_sheet is the container that the Material bottom sheet dialog wraps
                // around the content view.
                BottomSheetBehavior<FrameLayout> behaviour = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet));
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With skipCollapsed set, dragging the expanded sheet down hides it instead of
                // stopping at the collapsed height.
                behaviour.setSkipCollapsed(true);
            }, 0);
        });

        return view;
    }

    private void setClickListeners() {
        // Each of the six rows sets the pending choice to its own number and redraws the
        // highlight; no row saves anything.
        li_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                // Only a changed value is saved and sent: with the current type 2, picking 2 just
                // closes the sheet, while picking 4 saves 4, sets the activity's field to 4 and
                // posts an event built from 3 and 4.
                if (activity.currentSortType != sortType) {
                    Prefrancemanager.putsortType(sortType);
                    activity.currentSortType = sortType;
                    // The event is posted to the default bus, so it reaches every subscriber of
                    // GridListSort_event.
                    GridListSort_event grid_event = new GridListSort_event(3, sortType);
                    EventBus.getDefault().post(grid_event);
                }
                // The sheet closes whether or not the value changed.
                dismiss();
            }
        });

        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset reuses the Done path, so when option 1 is already current nothing is saved
                // or posted and the sheet just closes.
                sortType = 1;
                txt_done.performClick();
            }
        });

    }

    /**
     * Colors row v with the accent color and shows its check image, while the other five rows turn
     * black and their images are hidden; for example v = 3 leaves only the third row marked. A
     * value outside 1 to 6 matches no case and leaves every row as it was.
     */
    public void showClick(int v) {

        switch (v) {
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

    /**
     * Every view used by showClick and the listeners is looked up here, so this must run before
     * both.
     */
    private void initView() {
        txt_done = view.findViewById(R.id.txt_done);
        txt_reset = (TextView) view.findViewById(R.id.txt_reset);

        tv_sort_1 = (TextView) view.findViewById(R.id.tv_sort_1);
        tv_sort_2 = (TextView) view.findViewById(R.id.tv_sort_2);
        tv_sort_3 = (TextView) view.findViewById(R.id.tv_sort_3);
        tv_sort_4 = (TextView) view.findViewById(R.id.tv_sort_4);
        tv_sort_5 = (TextView) view.findViewById(R.id.tv_sort_5);
        tv_sort_6 = (TextView) view.findViewById(R.id.tv_sort_6);

        li_1 = (RelativeLayout) view.findViewById(R.id.li_1);
        li_2 = (RelativeLayout) view.findViewById(R.id.li_2);
        li_3 = (RelativeLayout) view.findViewById(R.id.li_3);
        li_4 = (RelativeLayout) view.findViewById(R.id.li_4);
        li_5 = (RelativeLayout) view.findViewById(R.id.li_5);
        li_6 = (RelativeLayout) view.findViewById(R.id.li_6);

        img_sort_1 = (ImageView) view.findViewById(R.id.img_sort_1);
        img_sort_2 = (ImageView) view.findViewById(R.id.img_sort_2);
        img_sort_3 = (ImageView) view.findViewById(R.id.img_sort_3);
        img_sort_4 = (ImageView) view.findViewById(R.id.img_sort_4);
        img_sort_5 = (ImageView) view.findViewById(R.id.img_sort_5);
        img_sort_6 = (ImageView) view.findViewById(R.id.img_sort_6);

        // The pending choice starts equal to the activity's value, so pressing Done without
        // clicking a row compares equal and posts nothing.
        sortType = activity.currentSortType;
        showClick(activity.currentSortType);

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The base dialog is built first, and only its window background is replaced.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both layers are set only from API 23, which is the level where setLayerInsetTop exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent top layer with a white layer pushed below the screen height
                DisplayMetrics metrics = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // No color is set on this layer, so it draws nothing.
                GradientDrawable dimDrawable = new GradientDrawable();
                GradientDrawable navigationBarDrawable = new GradientDrawable();
                navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
                navigationBarDrawable.setColor(getResources().getColor(R.color.White));
                Drawable[] layers = {dimDrawable, navigationBarDrawable};
                LayerDrawable windowBackground = new LayerDrawable(layers);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The top inset equals the screen height in pixels, so the white layer starts
                    // at the bottom edge of the screen and lies below the sheet.
                    windowBackground.setLayerInsetTop(1, metrics.heightPixels);
                }
                // The layered drawable replaces the window's default background.
                window.setBackgroundDrawable(windowBackground);
            }
        }

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system restores takes its activity from the host.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
        // The style is set in onCreate because it has to be in place before onCreateDialog builds
        // the dialog with that theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
