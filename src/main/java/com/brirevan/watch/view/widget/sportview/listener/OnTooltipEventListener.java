/*
 * Callback pair that is told when a view is entered and when it is exited.
 */
package com.brirevan.watch.view.widget.sportview.listener;

import android.view.View;

public interface OnTooltipEventListener {
    void onEnter(View v);

    void onExit(View v);
}
