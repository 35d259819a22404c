package com.brirevan.watch.common.view.XListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list under this module's name; it is
 * {@link com.brirevan.watch.view.widget.XListView.XListView}.
 */
public class XListView extends com.brirevan.watch.view.widget.XListView.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
