/*
 * Callback that receives a clicked entry's index, its x and y indices and a Rect.
 */
package com.brirevan.watch.view.widget.sportview.listener;

import android.graphics.Rect;

public interface OnEntryClickListener {
    void onClick(int entryIndex, int xIndex, int yIndex, Rect rect);
}
