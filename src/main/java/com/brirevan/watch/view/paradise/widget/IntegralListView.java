/*
 * ListView that inflates integral_home_lv_header and adds it as a header in its constructor,
 * before any adapter can be set.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.brirevan.watch.R;

public class IntegralListView extends ListView {
    private View emptyView;

    public IntegralListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating against this list without attaching gives the header ListView layout params.
        emptyView = LayoutInflater.from(context).inflate(R.layout.integral_home_lv_header, this, false);
        addHeaderView(emptyView);
    }
}
