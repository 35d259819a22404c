/*
 * Callback with a single argument-free notice that initialization has succeeded.
 */
package com.brirevan.sync.listener;

public interface OnInitSuccessListener {

    /**
     * 初始化成功<br>
     */
    void onSuccess();
}
