/*
 * Callback for a 4G device new-version check: an int error code or the version bean.
 */
package com.brirevan.watch.view.baby.bussiness;

import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;

/**
 * 描述: 4G设备是否有新版本监听器
 *
 */
public interface GetWatch4GNewVersionListener {
    void onError(int errorCode);

    void onSuccess(Watch4GVersionBean watch4GVersionBean);
}
