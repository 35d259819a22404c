/*
 * ViewPager adapter that serves fragments by position from the list passed to the constructor,
 * with the page count taken from that list's size.
 */
package com.brirevan.integral.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Delegating to the base class keeps its default, which treats existing pages as unchanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
