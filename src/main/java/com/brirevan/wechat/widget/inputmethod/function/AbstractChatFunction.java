package com.brirevan.wechat.widget.inputmethod.function;

import android.content.Context;

/**
 * 聊天输入栏功能的基类：记下应用的 Context，功能本身在 {@link ChatFunction#onClick} 里用宿主界面。
 */
public abstract class AbstractChatFunction implements ChatFunction {

    protected final Context applicationContext;

    protected AbstractChatFunction(Context context) {
        this.applicationContext = context.getApplicationContext();
    }
}
