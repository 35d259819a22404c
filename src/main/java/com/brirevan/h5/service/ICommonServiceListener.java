/*
 * Callback receiving an AliAuthBean on success, or error text.
 */
package com.brirevan.h5.service;

import com.brirevan.h5.bean.AliAuthBean;

/**
 *【功能描述】<br> 通用监听器
 */
public interface ICommonServiceListener {
    void onNext(AliAuthBean aliAuthBean);
    void onError(String err);
}
