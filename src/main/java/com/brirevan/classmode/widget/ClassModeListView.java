/*
 * A ListView that, when built, turns off over-scroll effects, adds a header inflated from the
 * class-mode header layout and appends a full-width footer 116 dp tall.
 */
package com.brirevan.classmode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.classmode.R;
import com.brirevan.widget.utils.util.DimenUtil;

public class ClassModeListView extends ListView{

    public ClassModeListView(Context context) {
        this(context, null);
    }

    public ClassModeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View headerView = LayoutInflater.from(context).inflate(R.layout.activity_class_mode_main_header, this, false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addHeaderView(headerView);

        View footerView = LayoutInflater.from(context).inflate(R.layout.layout_list_baground, this, false);
        // The footer gets AbsListView.LayoutParams because list rows require that type, and its
        // height goes through dp2Px so it stays 116 dp on any screen density.
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(context,116)));
        addFooterView(footerView);
    }
}
