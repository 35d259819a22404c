package com.brirevan.watch.view.dailysport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The day's sport states as groups with their details, laid out at full height so that the page's
 * scroll view scrolls it with the rest of the page.
 */
public class DailySportView extends ExpandableListView {

    public DailySportView(Context context) {
        super(context);
    }

    public DailySportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailySportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
