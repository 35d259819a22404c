/*
 * Callback for a 4G watch auto-authorization state request: onSuccess receives the state bean,
 * onFail an error code.
 */
package com.brirevan.watchversion.listener;

import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;

/**
 * Description : 网络请求4G手表自动授权业务回调类
 *
 */
public interface GetWatch4GAuthorizeStateListener {
    void onSuccess(Watch4GAutoAuthorizeStateBean watch4GAutoAuthorizeStateBean);

    void onFail(int errCode);
}
