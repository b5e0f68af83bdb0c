package com.data.sharing.copymydata.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.data.sharing.copymydata.ui.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-pages of one PhotosMainFragment. Each fragment and its title are kept at the same index.
 */
public class PhotosMainAdapter extends FragmentStatePagerAdapter {

    HomeActivity activity;
    private final List<String> mTitles = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();

    public PhotosMainAdapter(FragmentManager fm, HomeActivity activity) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    public void addItem(Fragment fragment, String title) {
        fragmentList.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int i) {
        // The stored instance, so callers can reach the page they added.
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
