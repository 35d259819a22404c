package com.brirevan.watch.common.view;

import android.content.Context;
import android.view.View;

/**
 * The badge under the name that this module uses; it is
 * {@link com.brirevan.watch.view.widget.BadgeView}.
 */
public class BadgeView extends com.brirevan.watch.view.widget.BadgeView {

    public BadgeView(Context context, View target) {
        super(context, target);
    }
}
