package com.brirevan.watchversion.service;

import com.brirevan.watchversion.bean.MobileWatchParam;
import com.brirevan.watchversion.bean.Watch4GAutoAuthorizeStateBean;
import com.brirevan.watchversion.bean.Watch4GCurrentVersionUpdataParam;
import com.brirevan.watchversion.bean.Watch4GSwitchAuthorizeStateParam;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchVerAuthParam;
import com.brirevan.watchversion.bean.WatchVerTipsParam;
import com.brirevan.watchversion.bean.WatchVersionParam;

import rx.Observable;

/**
 * 手表版本服务入口
 *
 */
public interface WatchVersionService {

    /**
     * 获取版本
     *
     * @param params
     * 版本参数
     */
    Observable<Object> getWatchVersion(WatchVersionParam params);

    /**
     * 获取版本详情
     *
     * @param params 版本参数
     */
     Observable<Object> getWatchVersionDetail(WatchVersionParam params);

    /**
     * 版本授权
     *
     * @param params 参数
     */
    Observable<Object> authorizeWatchVersionAsync(WatchVerAuthParam params);

    /**
     * 查询版本授权状态
     *
     * @param params 参数
     */
    Observable<Object> getAuthorizeStateAsync(WatchAccountParam params);

    /**
     * 同步版本授权状态
     *
     * @param params 同步参数
     */
    Observable<Object> syncAuthorizeStateAsync(MobileWatchParam params);

    /**
     * 获取4G升级包地址
     *
     * @param params 参数
     */
    Observable<Object> get4GWatchVersion(WatchVersionParam params);

    /**
     * 同步4G手表当前版本信息
     *
     * @param params 参数
     */
    Observable<Object> sync4GCurrentVersionUpdata(Watch4GCurrentVersionUpdataParam params);

    /**
     * 同步4G开关授权状态和开关下发时间
     *
     * @param params 参数
     */
    Observable<Object> sync4GSwitchAuthorizeState(Watch4GSwitchAuthorizeStateParam params);

    /**
     * 查询4G手表自动授权状态
     *
     * @param params 参数
     */
    Observable<Watch4GAutoAuthorizeStateBean> get4GAuthorizeState(WatchAccountParam params);

    /**
     * 查询4G手表版本提示信息
     *
     * @param params 参数
     */
    Observable<Object> get4GVersionTips(WatchVerTipsParam params);

    /**
     * 查询4G手表自动授权是否设置过
     *
     * @param watchId id
     */
    Observable<Object> getHaveSetAutoAuthorize(String watchId);
}
