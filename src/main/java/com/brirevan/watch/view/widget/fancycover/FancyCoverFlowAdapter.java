package com.brirevan.watch.view.widget.fancycover;

import android.view.View;
import android.view.ViewGroup;

/**
 * 封面流的 adapter（子类实现 getCoverFlowItemView），同
 * {@link com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlowAdapter}
 */
public abstract class FancyCoverFlowAdapter extends com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlowAdapter {

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        return getCoverFlowItemView(position, reusableView, parent);
    }

    public abstract View getCoverFlowItemView(int position, View reusableView, ViewGroup parent);
}
