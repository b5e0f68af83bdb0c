/*
 * Serves a ViewPager2 from fragments that callers build and add in advance, with a title list kept
 * in the same order, so position n maps to both the nth fragment and the nth title.
 */
package com.data.sharing.copymydata.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.data.sharing.copymydata.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotosMainAdapter1 extends FragmentStateAdapter {

    private final List<String> mTitles_3 = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    HomeActivity activity;


    public PhotosMainAdapter1(Fragment fragment, HomeActivity context) {
        super(fragment);
        this.activity = context;
    }

    public void addItem(Fragment fragment, String title) {
        fragmentList.add(fragment);
        mTitles_3.add(title);
        createFragment(fragmentList.size() - 1);
    }


    public CharSequence getPageTitle(int position) {
        return mTitles_3.get(position);
    }

    /**
     * Returns the stored instance instead of building a new one, so each page shows the exact
     * fragment passed to addItem.
     */
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }


    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

}
