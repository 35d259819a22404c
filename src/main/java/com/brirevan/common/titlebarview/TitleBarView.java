package com.brirevan.common.titlebarview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar under the name that the common modules use; it is the kit's
 * {@link com.brirevan.watch.view.widget.titlebarview.TitleBarView}.
 */
public class TitleBarView extends com.brirevan.watch.view.widget.titlebarview.TitleBarView {

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
