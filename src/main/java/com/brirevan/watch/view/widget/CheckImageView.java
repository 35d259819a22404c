package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The checkable head image under this module's name; it is
 * {@link com.brirevan.common.widget.CheckImageView}.
 */
public class CheckImageView extends com.brirevan.common.widget.CheckImageView {

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
