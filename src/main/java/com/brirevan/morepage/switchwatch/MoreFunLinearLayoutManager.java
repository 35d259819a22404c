package com.brirevan.morepage.switchwatch;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The more page's function list layout: a vertical list whose scrolling the page turns off while
 * it loads a watch's functions, and on again when they are shown.
 */
public class MoreFunLinearLayoutManager extends LinearLayoutManager {

    private boolean verticalScrollEnabled = true;

    public MoreFunLinearLayoutManager(Context context) {
        super(context);
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }
}
