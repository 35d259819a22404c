/*
 * Long-click listener that does nothing and returns false, leaving the long click unconsumed.
 */
package com.brirevan.watch.view.weichat.business;

import android.view.View;

/**
 *   长按监听，不消费事件
 */
public class TextLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
