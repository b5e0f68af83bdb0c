/*
 * Supplies the home screen's pager with eight tab fragments and their titles. The fragment list
 * stays empty, so the pager has no pages, until addItems fills it and notifies. Pages and titles
 * are then paired by index, so HISTORY maps to HistoryFragment and FOLDERS to FoldersFragment.
 */
package com.data.sharing.copymydata.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.data.sharing.copymydata.ui.HomeActivity;
import com.data.sharing.copymydata.ui.fragment.FileDocumentsFragment;
import com.data.sharing.copymydata.ui.fragment.FoldersFragment;
import com.data.sharing.copymydata.ui.fragment.HistoryFragment;
import com.data.sharing.copymydata.ui.fragment.OthersFragment;
import com.data.sharing.copymydata.ui.fragment.PhotosMainFragment;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends FragmentStatePagerAdapter {

    int tab;
    HomeActivity activity;
    private final String[] mTitles_3 = {"HISTORY", "APP", "PHOTO", "MUSIC", "VIDEO", "FOLDERS", "FILES", "OTHER"};
    List<Fragment> fragmentList = new ArrayList<>();

    public MainAdapter(FragmentManager fm, int tab, HomeActivity activity) {
        // With this behavior, only the visible page is moved to the resumed state; the other pages
        // stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }


    public void addItems() {
        fragmentList.add(new HistoryFragment(activity));
        // Four pages reuse one fragment class with arguments 0 to 3, which by position get the
        // titles APP, PHOTO, MUSIC and VIDEO.
        fragmentList.add(new PhotosMainFragment(activity, 0));
        fragmentList.add(new PhotosMainFragment(activity, 1));
        fragmentList.add(new PhotosMainFragment(activity, 2));
        fragmentList.add(new PhotosMainFragment(activity, 3));
        fragmentList.add(new FoldersFragment(activity));
        fragmentList.add(new FileDocumentsFragment(activity));
        fragmentList.add(new OthersFragment(activity));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from a fixed eight-entry array, so the fragment list must hold exactly these
        // eight fragments in this order for the titles to line up.
        return mTitles_3[position];
    }
}
