/*
 * Hosts two history pages in a view pager and keeps two views of the tab state in step with it: a
 * hand-built two-button row and a TabLayout with custom tab views. onCreateView resolves the
 * activity, registers with EventBus, binds views and wires the buttons; setData then creates a
 * two-page MainHistoryAdapter, links the TabLayout, installs custom tab views and listeners and
 * styles page 0. Button clicks, swipes, TabLayout taps and EventBus events all change the pager's
 * current item, and its page listener calls selectPage to restyle the buttons. Receive events pick
 * page 0 for type 0 and page 1 for any other type; send events pick page 1.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.adapter.MainHistoryAdapter;
import com.data.sharing.copymydata.ui.model.Receive_Insert_Refresh_History_event;
import com.data.sharing.copymydata.ui.model.Send_Insert_Refresh_History_event;
import com.data.sharing.copymydata.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends Fragment {
    AppCompatActivity activity;
    TabLayout tabMain;
    MainHistoryAdapter adepter;
    private CustomViewPager vp_viewpagerhistory;
    LinearLayout tab_back1, tab_back2, tab_back3, tab_back4, tab_back5, li_3_tabs, li_2_tabs;
    ImageView iv_sent1, iv_sent2, iv_sent3, iv_sent4, iv_sent5;
    TextView txt_title1, txt_title2, txt_title3, txt_title4, txt_title5;
    /**
     * Indexed by page position, so the tab views and tab listeners depend on the adapter having
     * exactly two pages.
     */
    int[] iconsList = {R.drawable.iv_tab_receive, R.drawable.iv_tab_send};

    public HistoryFragment() {
    }

    public HistoryFragment(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Resolved here rather than in onCreate, before setData needs it for drawables, colours
        // and inflation.
        if (activity == null && getActivity() instanceof AppCompatActivity) {
            activity = (AppCompatActivity) getActivity();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        initClick();
        setData();
        return view;


    }

    private void setData() {
        // A limit of 2 keeps both pages alive while switching between them.
        vp_viewpagerhistory.setOffscreenPageLimit(2);
        adepter = new MainHistoryAdapter(getChildFragmentManager(), 2, activity);
        vp_viewpagerhistory.setAdapter(adepter);
        txt_title1.setText(adepter.getPageTitle(0));
        txt_title2.setText(adepter.getPageTitle(1));

        if (activity != null) {
            iv_sent1.setImageDrawable(ContextCompat.getDrawable(activity, iconsList[0]));
            iv_sent2.setImageDrawable(ContextCompat.getDrawable(activity, iconsList[1]));
        }
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the custom views are
        // installed after it, one per tab.
        tabMain.setupWithViewPager(vp_viewpagerhistory);
        for (int k = 0; k < tabMain.getTabCount(); k++) {
            tabMain.getTabAt(k).setCustomView(getTabView(k));
        }

        // Restyles a tab's custom view on selection changes: white tint, white text and the
        // selected background for the new tab, black tint, black text and the plain background for
        // the old one, with the icon re-set from iconsList by position.
        tabMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_sent)).setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_sent)).setImageDrawable(ContextCompat.getDrawable(activity, iconsList[tab.getPosition()]));
                ((TextView) tab.getCustomView().findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(activity, R.color.White));
                ((ViewGroup) tab.getCustomView().findViewById(R.id.tab_back)).setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_sent)).setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_sent)).setImageDrawable(ContextCompat.getDrawable(activity, iconsList[tab.getPosition()]));
                ((TextView) tab.getCustomView().findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(activity, R.color.Black));
                ((ViewGroup) tab.getCustomView().findViewById(R.id.tab_back)).setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only onPageSelected acts, keeping the manual button row in step with whatever moved the
        // pager.
        vp_viewpagerhistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the item the pager already shows does not fire onPageSelected, so selectPage(0)
        // is called directly to style the buttons at start.
        vp_viewpagerhistory.setCurrentItem(0);
        selectPage(0);

    }

    /**
     * Exactly one of the two buttons gets the white, selected style; a position other than 0 or 1
     * leaves both unchanged.
     */
    private void selectPage(int currentPage) {
        switch (currentPage) {
            case 0:
                iv_sent1.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                txt_title1.setTextColor(ContextCompat.getColor(activity, R.color.White));
                tab_back1.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
                iv_sent2.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title2.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back2.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
                break;
            case 1:
                iv_sent1.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title1.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back1.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
                iv_sent2.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                txt_title2.setTextColor(ContextCompat.getColor(activity, R.color.White));
                tab_back2.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
                break;

        }

    }

    public View getTabView(int position) {
        // Inflated without a parent; the tab at the pager's current position gets the selected
        // style, which is tab 0 when called from setData.
        View v = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView tv = v.findViewById(R.id.txt_title);
        ImageView iv = v.findViewById(R.id.iv_sent);
        LinearLayout layout = v.findViewById(R.id.tab_back);


        tv.setText(adepter.getPageTitle(position));
        iv.setVisibility(View.VISIBLE);
        if (position == vp_viewpagerhistory.getCurrentItem()) {
            iv.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
            iv.setImageDrawable(ContextCompat.getDrawable(activity, iconsList[position]));
            layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
            tv.setTextColor(ContextCompat.getColor(activity, R.color.White));
        } else {
            iv.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
            iv.setImageDrawable(ContextCompat.getDrawable(activity, iconsList[position]));
            layout.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
            tv.setTextColor(ContextCompat.getColor(activity, R.color.Black));
        }
        return v;
    }

    /**
     * Clicks only move the pager; the button styling then follows from onPageSelected.
     */
    private void initClick() {
        tab_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_viewpagerhistory.setCurrentItem(0);
            }
        });
        tab_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp_viewpagerhistory.setCurrentItem(1);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Receive_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers events arriving before the view pager has been bound.
                if (vp_viewpagerhistory != null) {
                    if (event.getType() == 0) {
                        vp_viewpagerhistory.setCurrentItem(0);
                    } else {
                        vp_viewpagerhistory.setCurrentItem(1);
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Send_Insert_Refresh_History_event event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vp_viewpagerhistory != null) {
                    vp_viewpagerhistory.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Binds five sets of tab views but wires only the first two; the three-tab row is hidden and
     * the two-tab row shown.
     */
    private void init(View view) {
        tabMain = view.findViewById(R.id.tabMain);
        vp_viewpagerhistory = view.findViewById(R.id.vp_viewpagerhistory);
        vp_viewpagerhistory.setPagingEnabled(true);
        tab_back1 = view.findViewById(R.id.tab_back1);
        tab_back2 = view.findViewById(R.id.tab_back2);
        tab_back3 = view.findViewById(R.id.tab_back3);
        tab_back4 = view.findViewById(R.id.tab_back4);
        tab_back5 = view.findViewById(R.id.tab_back5);


        iv_sent1 = view.findViewById(R.id.iv_sent1);
        iv_sent2 = view.findViewById(R.id.iv_sent2);
        iv_sent3 = view.findViewById(R.id.iv_sent3);
        iv_sent4 = view.findViewById(R.id.iv_sent4);
        iv_sent5 = view.findViewById(R.id.iv_sent5);

        txt_title1 = view.findViewById(R.id.txt_title1);
        txt_title2 = view.findViewById(R.id.txt_title2);
        txt_title3 = view.findViewById(R.id.txt_title3);
        txt_title4 = view.findViewById(R.id.txt_title4);
        txt_title5 = view.findViewById(R.id.txt_title5);

        li_3_tabs = view.findViewById(R.id.li_3_tabs);
        li_2_tabs = view.findViewById(R.id.li_2_tabs);
        li_3_tabs.setVisibility(View.GONE);
        li_2_tabs.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView so no event reaches this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
