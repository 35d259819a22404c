package com.brirevan.watch.view.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.watch.view.dailysport.view.AgeWheelView;

/**
 * The text wheel (styles from WheelStyle, a select callback) under this module's name; it is
 * {@link AgeWheelView}.
 */
public class WheelView extends AgeWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
