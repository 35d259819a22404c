/*
 * Callback for a 4G version request, giving the version bean on success and an integer error code
 * on failure.
 */
package com.brirevan.watchversion.listener;

import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;

/**
 * Description : 网络请求业务回调类
 *
 */

public interface GetWatch4GNewVersionListener {
    void onSuccess(Watch4GVersionBean versionBean);

    void onFail(int errCode);
}
