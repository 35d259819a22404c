/*
 * Callback pair for fetching a 4G watch's authorization state: an int error code or the result
 * bean.
 */
package com.brirevan.watch.view.baby.bussiness;

import com.brirevan.watch.view.baby.bean.Watch4GGetAuthorizeStateBean;

/**
 * 描述: 获取4G手表授权状态监听器
 *
 */
public interface GetWatch4GAuthorizeStateListener {
    void onError(int errorCode);

    void onSuccess(Watch4GGetAuthorizeStateBean authorizeStateBean);

}
