/*
 * Handles binding between phone and watch. It registers listeners for bind and unbind events and
 * sends unbind, refuse-bind and dismiss-family requests. It also processes incoming apply and
 * apply-reply IM messages and the watch bind and unbind broadcasts.
 */
package com.brirevan.component.api.account;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnBindUnbindEventListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;

import rx.Observable;

public interface MobileWatchApi {
    /**
     * Paired with removeAccountEventListener; remove with the same listener instance that was
     * added.
     */
    void addAccountEventListener(final OnBindUnbindEventListener onBindUnbindEventListener);

    void removeAccountEventListener(final OnBindUnbindEventListener onBindUnbindEventListener);

    /**
     * 手表号码解绑
     *
     * @param watchId
     */
    void unbind(Context context, final String watchId, String watchNumber, String selfType, OnHttpRequestResult onHttpRequestResult);

    // 拒绝绑定请求
    Observable<MobileWatch> refuseBindApplyAsync(
            Context context, String mobileId, String fakeWatchId, String watchNumber);

    // 接收申请
    void dealApplyMessage(Context context, final ImMessageData imMessageData);

    // 被拒绝
    void dealApplyBackMessage(Context context, ImMessage imMessage);

    /**
     * 手表号码解绑广播处理
     * */
    void dealUnBindWatch(Context context, final String watchNumber);

    /**
     * needOpenChat is passed through with the watch id.
     */
    void dealBindWatch(final Context context, String watchId, boolean needOpenChat);

    /**
     * Same role as dismissFamily in IAccountInfoService, but it takes fakeWatchId.
     */
    void dismissFamily(Context context, String fakeWatchId, OnHttpRequestResult onHttpRequestResult);

}
