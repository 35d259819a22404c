/*
 * Callback that receives an entry's index, its x and y indices, an int type and a Rect.
 */
package com.brirevan.watch.view.widget.sportview.listener;

import android.graphics.Rect;

public interface OnEntryTouchListener {
    void onTouch(int entryIndex, int xIndex, int yIndex, int type, Rect rect);
}
