package com.brirevan.im.core.common.listener;

/**
 * Hands back a value that may only become available later.
 */
public interface OnGetCallBack<T> {
    void onGet(T t);
}
