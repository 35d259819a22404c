package com.brirevan.sync.listener;

/**
 * Generic callback that hands back one value of type T.
 */
public interface OnGetCallBack<T> {

    /**
     * T数据回调<br>
     * @param data
     */
    void onGet(T data);
}
