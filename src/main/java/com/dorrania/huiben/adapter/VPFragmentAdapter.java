/*
 * Serves a fixed list of fragments to a ViewPager, one page per list position.
 */
package com.dorrania.huiben.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one fragment each; pages hear setUserVisibleHint as they show or hide. */
public class VPFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public VPFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // In this mode every page is resumed, and visibility is reported only through
        // setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // The list is kept by reference; position must be below its size.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as 0 pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
