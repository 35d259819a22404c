/*
 * Pager adapter that shows a list of ready-made views supplied by the caller, one page each. It
 * adds a view to the container when its page is created and removes it when the page is destroyed.
 * getItemPosition reports every page as gone, so each refresh from setViews makes the pager
 * rebuild all its pages instead of reusing them.
 */
package com.brirevan.location.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :底部视图页adapter
 */
public class BottomViewPagerAdapter extends PagerAdapter {
    private final String TAG = "BottomViewPagerAdapter";

    private List<View> views;

    public BottomViewPagerAdapter() {
        views = new ArrayList<>(3);
    }

    /**
     * A null list keeps the current views but still triggers a refresh.
     */
    public void setViews(List<View> views) {
        if (views != null) {
            this.views.clear();
            this.views.addAll(views);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
