package com.brirevan.component.api.omnibearingguard;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

import rx.Observable;

/**
 * desc   : 安全卫士
 */
public interface IAllGuardMainService {

    /**
     * description:手表获取到安全卫士推送的IM消息的处理
     *
     * @param imMessage      im消息
     */
    void handleAllGuardImMessage(Context context, ImMessage imMessage);

    /**
     * description:判断手表是否支持360安全卫士
     *
     * @return true: 支持，false:不支持
     */
    Observable<Boolean> isAllGuardSwitchOpen(String watchId);


    /**
     * description:注册安全卫士IM监听器
     *
     * @param callback      IM接收的监听回调
     */
    void registerAllGuardIMListener(IAllGuardIMListener callback);

    /**
     * description:注销安全卫士IM监听器
     *
     * @param callback      IM接收的监听回调
     */
    void releaseAllGuardIMListener(IAllGuardIMListener callback);

    /**
     * The caller builds the Intent from the returned class and must allow for a null result.
     */
    Class getAllGuardMainActivityIntent(Context context);

    /**
     * The second argument is forwarded from AllGuardApi, where it is called activityId.
     */
    void countClickBigDataNoId(Context context, String dataUrl);
}
