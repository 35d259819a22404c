/*
 * Declares the baby-center setting updates sent for a watch: time aspect, shake switch, VoLTE
 * switch, network mode, automatic time zone switch, time zone and watch language. Each takes its
 * parameter bean and returns an RxJava Observable of Object, through which the caller learns of
 * success or failure.
 */
package com.brirevan.watch.service.baby;

import com.brirevan.watch.net.watch.bean.baby.AutoTimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.NetworkModeParam;
import com.brirevan.watch.net.watch.bean.baby.ShakeSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.TimeAspectParam;
import com.brirevan.watch.net.watch.bean.baby.TimeZoneParam;
import com.brirevan.watch.net.watch.bean.baby.VolteSwitchParam;
import com.brirevan.watch.net.watch.bean.baby.WatchLanguageParam;

import rx.Observable;

public interface BabyService {


    /**
     * The three Async methods have the same shape as the others; the suffix changes nothing in
     * their return type.
     */
    Observable<Object> updateTimeAspectAsync(TimeAspectParam timeAspectParam);

    Observable<Object> updateShakeSwitchAsync(ShakeSwitchParam shakeSwitchParam);

    Observable<Object> updateVolteSwitchAsync(VolteSwitchParam volteSwitchParam);

    /**
     * 更新网络模式
     *
     * @param param
     */
    Observable<Object> updateNetworkMode(NetworkModeParam param);

    /**
     * 更新自动获取时区开关
     *
     * @param param
     */
    Observable<Object> updateAutoTimeZoneSwitch(AutoTimeZoneParam param);

    /**
     * 更新时区信息
     *
     * @param param
     */
    Observable<Object> updateTimeZone(TimeZoneParam param);

    /**
     * 更新手表语言
     *
     * @param param
     */
    Observable<Object> updateWatchLanguage(WatchLanguageParam param);

}
