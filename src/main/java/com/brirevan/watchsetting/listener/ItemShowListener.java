/*
 * Callback interface that receives an item's view when the item is shown on screen.
 */
package com.brirevan.watchsetting.listener;

import android.view.View;

/**
 * 定义一个item显示在屏幕的监听器
 */

public interface ItemShowListener {
    void onItemShow(View view);
}
