/*
 * Contract for one entry of the chat input toolbar: a name string, an icon drawable and a click
 * action.
 */
package com.brirevan.wechat.widget.inputmethod.function;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 聊天输入法工具栏的功能
 *
 */
public interface ChatFunction {

    @StringRes
    int getNameResId();

    @DrawableRes
    int getIcon();

    void onClick(Activity activity);
}
