/*
 * Supplies a view pager with two history pages, each a new ReceivedHistoryFragment built with the
 * activity and its page index and titled "Received" or "Sent". The page count is the tab value
 * given to the constructor, not the length of the title array.
 */
package com.data.sharing.copymydata.ui.adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.data.sharing.copymydata.ui.fragment.ReceivedHistoryFragment;

public class MainHistoryAdapter extends FragmentStatePagerAdapter {
    AppCompatActivity activity;
    int tab;
    String[] stringTitle={"Received","Sent"};
    public MainHistoryAdapter(FragmentManager fm, int tab, AppCompatActivity activity) {
        super(fm, 1);
        this.tab = tab;
        this.activity = activity;
    }

    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // Each call builds a new fragment instance, with its index as the second argument.
                return new ReceivedHistoryFragment(activity,0);
            case 1:
                return new ReceivedHistoryFragment(activity,1);

        }
        return null;
    }

    public CharSequence getPageTitle(int position) {
        return stringTitle[position];
    }

    @Override
    public int getCount() {
        return tab;
    }

}
