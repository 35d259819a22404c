package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image under the name that this module uses; it is the kit's
 * {@link com.brirevan.widget.common.imageView.CircleImageView}.
 */
public class CircleImageView extends com.brirevan.widget.common.imageView.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
