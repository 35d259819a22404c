package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flipping header image under this module's name; it is
 * {@link com.brirevan.refusestra.view.FlipImgEffectView}.
 */
public class FlipImgEffectView extends com.brirevan.refusestra.view.FlipImgEffectView {

    public FlipImgEffectView(Context context) {
        super(context);
    }

    public FlipImgEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipImgEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
