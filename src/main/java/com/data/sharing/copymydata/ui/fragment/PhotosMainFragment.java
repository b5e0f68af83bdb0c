/*
 * Shows one media category as a swipeable pager with its own tab strip, and an integer type
 * chooses the pages, titles and icons: 0 gives the Popular and Installed app lists, 1 photos, 2
 * music and 3 videos. onCreateView inflates the layout, finds its views and wires the tab buttons,
 * but the pager stays empty until a caller invokes loadData. The first loadData call runs setData
 * to fill the adapter, and later calls ask the visible page to reload. A tab tap moves the pager,
 * and the pager's onPageSelected then calls loadData and selectPage, which recolours the tabs.
 * isAdapterSet is the shared flag that ties these steps together, and it is cleared each time a
 * new view is created.
 */
package com.data.sharing.copymydata.ui.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.data.sharing.copymydata.R;
import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.adapter.PhotosMainAdapter;
import com.data.sharing.copymydata.view.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class PhotosMainFragment extends Fragment {

    /**
     * Chooses the page set in setData, selectPage and setInitaialIcons. 0 is also the value left
     * when neither constructor argument nor saved arguments supply one, which gives the two
     * app-list pages.
     */
    int type = 0;
    HomeActivity activity;
    /**
     * Built by setData and null until the first loadData after a view is created. loadData1,
     * getTabView and the refresh branch of loadData read it directly.
     */
    PhotosMainAdapter adapter;
    private CustomViewPager vp_viewpagerhistory;
    TabLayout tabMain;

    /**
     * setInitaialIcons and selectPage2 use tab_back1, tab_back2 and their matching icon and title
     * views with li_2_tabs. tab_back3 to tab_back5 go with li_3_tabs through selectPage3.
     */
    LinearLayout tab_back1, tab_back2, tab_back3, tab_back4, tab_back5;
    LinearLayout li_2_tabs, li_3_tabs;
    ImageView iv_sent1, iv_sent2, iv_sent3, iv_sent4, iv_sent5;
    TextView txt_title1, txt_title2, txt_title3, txt_title4, txt_title5;

    /**
     * Each icon array is indexed by page position, so its length must match the pages setData adds
     * for that type: two for apps, photos and videos, and three for music.
     */
    int[] iconsListApk = new int[]{R.drawable.iv_tab_popular,
            R.drawable.iv_tab_installed};

    int[] iconsListImage = new int[]{R.drawable.iv_tab_image,
            R.drawable.iv_tab_album};

    int[] iconsListMusic = new int[]{R.drawable.iv_tab_music,
            R.drawable.iv_tab_artist,
            R.drawable.iv_tab_album};

    int[] iconsListVideo = new int[]{R.drawable.iv_tab_video,
            R.drawable.iv_tab_album};

    /**
     * False after each onCreateView until setData has finished. It decides whether loadData builds
     * the pages or only refreshes the one showing.
     */
    boolean isAdapterSet = false;

    /**
     * The system uses this constructor on recreation. It leaves activity null and type 0 until
     * onCreate fills them from the host and the arguments.
     */
    public PhotosMainFragment() {
        super();
    }

    /**
     * type is also kept in the arguments. If the system recreates the fragment through the no-arg
     * constructor, activity is taken from the host in onCreate and type from the arguments.
     */
    public PhotosMainFragment(HomeActivity activity, int type) {
        super();
        this.activity = activity;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The block only runs when activity was not supplied by the two-argument constructor. For
        // example, after recreation type comes back from the arguments as 2 for music instead of
        // staying 0. If the host is not a HomeActivity, both fields keep their defaults.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        init(view);

        initClick();

        // Clearing the flag here means a fragment whose view is created again builds a fresh
        // adapter for the new pager on its next loadData, instead of refreshing pages that
        // belonged to the old pager.
        isAdapterSet = false;

        return view;
    }


    /**
     * Builds the adapter with page fragments for the current type, fills the tab row, attaches
     * listeners, highlights the first tab and loads the first page. init must already have run,
     * because every view field is used here. A type outside 0 to 3 leaves the adapter empty, and
     * setInitaialIcons then changes nothing.
     */
    private void setData() {
        adapter = new PhotosMainAdapter(getChildFragmentManager(), activity);
        if (type == 1) {
            adapter.addItem(new PhotoFragment(activity), "Photos");
            adapter.addItem(new PhotoAlbumFragment(activity,1), "Album");
        } else if (type == 0) {
            adapter.addItem(new AppFragment1(activity), "Popular");
            adapter.addItem(new AppFragment(activity), "Installed");
        } else if (type == 2) {
            adapter.addItem(new MusicFragment(activity), "Music");
            adapter.addItem(new PhotoAlbumFragment(activity, 21), "Artist");
            adapter.addItem(new PhotoAlbumFragment(activity, 22), "Album");
        } else if(type == 3){
            adapter.addItem(new VideoFragment(activity), "Videos");
            adapter.addItem(new PhotoAlbumFragment(activity, 3), "Album");
        }

        // The adapter is attached before the page-change listener is added, so attaching it does
        // not reach onPageSelected and loadData.
        vp_viewpagerhistory.setAdapter(adapter);

        // With three pages and a limit of 3, or two pages and a limit of 2, every page stays
        // outside the limit, so no page is destroyed while swiping and each keeps the data it
        // loaded.
        if(type == 2){
            vp_viewpagerhistory.setOffscreenPageLimit(3);
        } else{
            vp_viewpagerhistory.setOffscreenPageLimit(2);
        }

        // This must come after the pages are added, because the tab titles are read back from the
        // adapter by position.
        setInitaialIcons();

        // These handlers style tabs of tabMain through each tab's custom view. That view must
        // contain txt_title and tab_back views like the ones getTabView builds.
        tabMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(activity, R.color.White));

                ((ViewGroup) tab.getCustomView().findViewById(R.id.tab_back)).setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(activity, R.color.Black));

                ((ViewGroup) tab.getCustomView().findViewById(R.id.tab_back)).setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        vp_viewpagerhistory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // loadData runs first so the newly shown page refreshes, and selectPage then moves
                // the highlight. Example: for music, tapping tab_back5 calls setCurrentItem(2),
                // this fires with 2, loadData reloads the Album page built with 22, and
                // selectPage3(2) highlights the third tab.
                loadData();

                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page-change listener does not fire for the page already showing, so the first tab is
        // highlighted directly here.
        selectPage(0);

        // The flag is set only after the listeners and the first highlight are in place. Until
        // then, a loadData call would take the build branch again.
        isAdapterSet = true;

        // Right after setAdapter the current item is 0, so this loads the first page. Dispatch
        // goes by instanceof down the listed classes, and a page whose class is not listed gets no
        // load call.
        int curentPageNo = vp_viewpagerhistory.getCurrentItem();
        if (adapter.getItem(curentPageNo) instanceof PhotoFragment) {
            ((PhotoFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof AppFragment) {
            ((AppFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof AppFragment1) {
            ((AppFragment1) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof VideoFragment) {
            ((VideoFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof MusicFragment) {
            ((MusicFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof PhotoAlbumFragment) {
            ((PhotoAlbumFragment) adapter.getItem(curentPageNo)).loadData();
        }
    }

    /**
     * Types 0, 1 and 3 use the two-tab row and type 2 uses the three-tab row, matching the row
     * that setInitaialIcons makes visible. Any other type changes nothing.
     */
    private void selectPage(int pageIndex) {
        if (type == 0 || type == 1) {
            selectPage2(pageIndex);
        } else if (type == 2) {
            selectPage3(pageIndex);
        } else if (type == 3) {
            selectPage2(pageIndex);
        }
    }

    /**
     * The chosen tab of the two-tab row gets a white icon tint, a white title and the selected
     * background, and the other tab gets black and the plain background. With MULTIPLY, white
     * leaves the icon's own colours unchanged, while black turns every visible pixel black and
     * keeps its alpha. A page other than 0 or 1 leaves the row as it was.
     */
    public void selectPage2(int page) {
        switch (page) {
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

            default:
                break;
        }
    }

    /**
     * Works like selectPage2 across three tabs: exactly one of tab_back3, tab_back4 and tab_back5
     * gets the selected look for pages 0, 1 and 2, and any other page changes nothing.
     */
    public void selectPage3(int page) {
        switch (page) {
            case 0:
                iv_sent3.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                txt_title3.setTextColor(ContextCompat.getColor(activity, R.color.White));
                tab_back3.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));

                iv_sent4.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back4.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                iv_sent5.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back5.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                break;
            case 1:
                iv_sent3.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back3.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                iv_sent4.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                txt_title4.setTextColor(ContextCompat.getColor(activity, R.color.White));
                tab_back4.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));

                iv_sent5.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title5.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back5.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                break;
            case 2:

                iv_sent3.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title3.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back3.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                iv_sent4.setColorFilter(ContextCompat.getColor(activity, R.color.Black), PorterDuff.Mode.MULTIPLY);
                txt_title4.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                tab_back4.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));

                iv_sent5.setColorFilter(ContextCompat.getColor(activity, R.color.White), PorterDuff.Mode.MULTIPLY);
                txt_title5.setTextColor(ContextCompat.getColor(activity, R.color.White));
                tab_back5.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));

                break;
            default:
                break;
        }
    }

    /**
     * Copies titles from the adapter and icons from the matching array into the row for this type,
     * then shows only that row. Example: type 2 sets txt_title3 to txt_title5 to "Music", "Artist"
     * and "Album" and hides li_2_tabs.
     */
    private void setInitaialIcons() {
        switch (type){
            case 0:
                txt_title1.setText(adapter.getPageTitle(0));
                txt_title2.setText(adapter.getPageTitle(1));

                iv_sent1.setImageDrawable(ContextCompat.getDrawable(activity, iconsListApk[0]));
                iv_sent2.setImageDrawable(ContextCompat.getDrawable(activity, iconsListApk[1]));

                li_2_tabs.setVisibility(View.VISIBLE);
                li_3_tabs.setVisibility(View.GONE);

                break;
            case 1:
                txt_title1.setText(adapter.getPageTitle(0));
                txt_title2.setText(adapter.getPageTitle(1));

                iv_sent1.setImageDrawable(ContextCompat.getDrawable(activity, iconsListImage[0]));
                iv_sent2.setImageDrawable(ContextCompat.getDrawable(activity, iconsListImage[1]));

                li_2_tabs.setVisibility(View.VISIBLE);
                li_3_tabs.setVisibility(View.GONE);

                break;
            case 2:
                txt_title3.setText(adapter.getPageTitle(0));
                txt_title4.setText(adapter.getPageTitle(1));
                txt_title5.setText(adapter.getPageTitle(2));

                iv_sent3.setImageDrawable(ContextCompat.getDrawable(activity, iconsListMusic[0]));
                iv_sent4.setImageDrawable(ContextCompat.getDrawable(activity, iconsListMusic[1]));
                iv_sent5.setImageDrawable(ContextCompat.getDrawable(activity, iconsListMusic[2]));

                li_3_tabs.setVisibility(View.VISIBLE);
                li_2_tabs.setVisibility(View.GONE);
                break;
            case 3:
                txt_title1.setText(adapter.getPageTitle(0));
                txt_title2.setText(adapter.getPageTitle(1));

                iv_sent1.setImageDrawable(ContextCompat.getDrawable(activity, iconsListVideo[0]));
                iv_sent2.setImageDrawable(ContextCompat.getDrawable(activity, iconsListVideo[1]));

                li_2_tabs.setVisibility(View.VISIBLE);
                li_3_tabs.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * Builds a tab view for position with the adapter's title, styled as selected only when
     * position is the pager's current item. This is the same pair of looks the tabMain listener
     * switches between. adapter must already be set.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
        LinearLayout tab_back = v.findViewById(R.id.tab_back);

        txt_title.setText(adapter.getPageTitle(position));

        if (position == vp_viewpagerhistory.getCurrentItem()) {
            tab_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back_selected));
            txt_title.setTextColor(ContextCompat.getColor(activity, R.color.White));
        } else {
            tab_back.setBackground(ContextCompat.getDrawable(activity, R.drawable.tab_back));
            txt_title.setTextColor(ContextCompat.getColor(activity, R.color.Black));
        }
        return v;
    }

    /**
     * This is the entry point that callers use to show or refresh data. It must come after
     * onCreateView, since setData reaches the view fields found by init.
     */
    public void loadData() {

        // Only the first call builds the pager and its pages; later calls just refresh whichever
        // page is showing, so setData() runs once per created view.
        if (!isAdapterSet) {
            Log.e("HOMEACTIVITYOPEn", "sjkdghs:" + type);
            setData();
        } else {
            // Refreshes only the visible page, using the same instanceof dispatch as the end of
            // setData. Other live pages keep what they loaded last.
            int curentPageNo = vp_viewpagerhistory.getCurrentItem();
            if (adapter.getItem(curentPageNo) instanceof PhotoFragment) {
                ((PhotoFragment) adapter.getItem(curentPageNo)).loadData();
            } else if (adapter.getItem(curentPageNo) instanceof AppFragment) {
                ((AppFragment) adapter.getItem(curentPageNo)).loadData();
            } else if (adapter.getItem(curentPageNo) instanceof AppFragment1) {
                ((AppFragment1) adapter.getItem(curentPageNo)).loadData();
            } else if (adapter.getItem(curentPageNo) instanceof VideoFragment) {
                ((VideoFragment) adapter.getItem(curentPageNo)).loadData();
            } else if (adapter.getItem(curentPageNo) instanceof MusicFragment) {
                ((MusicFragment) adapter.getItem(curentPageNo)).loadData();
            } else if (adapter.getItem(curentPageNo) instanceof PhotoAlbumFragment) {
                ((PhotoAlbumFragment) adapter.getItem(curentPageNo)).loadData();
            }
        }
    }

    /**
     * Refreshes the visible page without checking isAdapterSet. It reads adapter and the pager
     * directly, so an earlier loadData must have built them.
     */
    public void loadData1() {
        int curentPageNo = vp_viewpagerhistory.getCurrentItem();
        if (adapter.getItem(curentPageNo) instanceof PhotoFragment) {
            ((PhotoFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof AppFragment) {
            ((AppFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof AppFragment1) {
            ((AppFragment1) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof VideoFragment) {
            ((VideoFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof MusicFragment) {
            ((MusicFragment) adapter.getItem(curentPageNo)).loadData();
        } else if (adapter.getItem(curentPageNo) instanceof PhotoAlbumFragment) {
            ((PhotoAlbumFragment) adapter.getItem(curentPageNo)).loadData();
        }
    }

    /**
     * Each button only moves the pager, and highlighting and loading follow from onPageSelected.
     * tab_back3 to tab_back5 address pages 0 to 2 of the three-page set. Tapping the tab already
     * showing does not change the item, so the pager reports no selection and nothing reloads.
     */
    private void initClick() {
        tab_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                vp_viewpagerhistory.setCurrentItem(0);
            }
        });
        tab_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_viewpagerhistory.setCurrentItem(1);
            }
        });

        tab_back3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_viewpagerhistory.setCurrentItem(0);
            }
        });
        tab_back4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_viewpagerhistory.setCurrentItem(1);
            }
        });
        tab_back5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_viewpagerhistory.setCurrentItem(2);
            }
        });

    }

    /**
     * Finds every view the fragment uses and turns paging on for the pager. The two-tab row shows
     * by default until setInitaialIcons picks the row for the type.
     */
    private void init(View view) {
        tabMain = view.findViewById(R.id.tabMain);
        vp_viewpagerhistory = (CustomViewPager) view.findViewById(R.id.vp_viewpagerhistory);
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
        super.onDestroy();
    }
}
