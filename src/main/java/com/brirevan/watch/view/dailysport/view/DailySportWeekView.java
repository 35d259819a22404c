package com.brirevan.watch.view.dailysport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The week's days as groups with their sport states, laid out at full height so that the page's
 * scroll view scrolls it with the rest of the page.
 */
public class DailySportWeekView extends ExpandableListView {

    public DailySportWeekView(Context context) {
        super(context);
    }

    public DailySportWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailySportWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
