/*
 * Feeds a ViewPager from a fragment list that the adapter keeps by reference, not by copy, so the
 * caller and the pager share one list.
 */
package com.zalbelix.biz.airkeeper.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments. setFragmentList replaces the pages; every page is
 * then rebuilt (getItemPosition gives POSITION_NONE).
 */
public class FragmentV4StatePageAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> fragmentList = new ArrayList<>();

    public FragmentV4StatePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentV4StatePageAdapter(FragmentManager fm, List<T> fragmentList) {
        super(fm);
        if (fragmentList != null) {
            // A null list keeps the empty default, so getCount() gives 0 instead of throwing.
            this.fragmentList = fragmentList;
        }
    }

    public void setFragmentList(List<T> fragmentList) {
        // Null is mapped to an empty list, the same as in the constructor.
        this.fragmentList = fragmentList == null ? new ArrayList<>() : fragmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must be in 0..getCount()-1; List.get throws outside that range.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
