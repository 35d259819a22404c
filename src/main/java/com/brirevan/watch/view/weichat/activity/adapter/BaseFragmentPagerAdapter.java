/*
 * Serves a fixed set of chat fragments to a view pager, taking each page's title from a parallel
 * list at the same index.
 */
package com.brirevan.watch.view.weichat.activity.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brirevan.watch.view.weichat.fragment.BaseChatFragment;

import java.util.List;

/**
 * 模块: FragmentPagerAdapter
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseChatFragment> mFragments;
    /**
     * Both lists are kept by reference; the page count comes from the fragment list, so titles
     * needs at least that many entries.
     */
    private List<String> mTitles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<BaseChatFragment> fragments, List<String> titles){
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public BaseChatFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

}
