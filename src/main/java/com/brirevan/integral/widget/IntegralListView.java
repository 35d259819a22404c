/*
 * A ListView that always shows the integral_home_lv_header layout as its header row, ahead of the
 * adapter items.
 */
package com.brirevan.integral.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brirevan.integral.R;

/**
 * 积分 - ListView
 */
public class IntegralListView extends ListView {

    private View headerView;

    public IntegralListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header is inflated with this list as parent but not attached, since addHeaderView
        // places it.
        headerView = LayoutInflater.from(context).inflate(R.layout.integral_home_lv_header, this, false);
        addHeaderView(headerView);
    }

}
