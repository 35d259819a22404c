package com.brirevan.watch.view.widget.fancycover;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cover flow under this package's name; it is
 * {@link com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow}.
 */
public class FancyCoverFlow extends com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow {

    public FancyCoverFlow(Context context) {
        super(context);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
