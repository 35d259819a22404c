/*
 * Subclass of HeadPortraitRecyclerView that adds no behaviour of its own; its constructors pass
 * straight through, so layouts can inflate it under this type, which RealTimeSwitchLayout casts
 * to.
 */
package com.brirevan.watch.view.realtimeforbidden.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.widget.phone.headportraitanim.HeadPortraitRecyclerView;

/**
 * @desc watchSwitch RecyclerView
 */

public class RealTimeSwitchRecyclerView extends HeadPortraitRecyclerView {
    public RealTimeSwitchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealTimeSwitchRecyclerView(Context context) {
        super(context);
    }

    public RealTimeSwitchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
