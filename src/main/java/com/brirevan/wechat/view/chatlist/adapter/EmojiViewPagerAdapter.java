/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page object is the View itself, added
 * to the container when instantiated and removed when destroyed, so isViewFromObject is an
 * identity check. A null list gives zero pages.
 */
package com.brirevan.wechat.view.chatlist.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter  {
    // 界面列表
    private List<View> pageViews;
    public EmojiViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        if (null != pageViews) {
            return pageViews.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // The same View instance is added again when a page is rebuilt, so destroyItem must have
        // detached it first.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
