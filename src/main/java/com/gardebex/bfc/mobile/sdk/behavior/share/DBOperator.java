/*
 * Single-method contract for handing one ContentValues row to storage.
 */
package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;

/**
 * DB相关部分接口，向其中插入数据
 */
public interface DBOperator {
    /**
     * Void return, so callers get no row id or success flag back.
     */
    public void insert(ContentValues values);
}
