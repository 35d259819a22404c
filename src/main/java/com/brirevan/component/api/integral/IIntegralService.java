package com.brirevan.component.api.integral;

import android.content.Context;

import com.brirevan.component.api.integral.bean.NewActivityBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.watch.IntegralServiceCompletionHandler;
import com.brirevan.data.common.database.OnGetDbListener;

import java.util.HashMap;

import rx.Observable;

/**
 * 积分对外功能
 */

public interface IIntegralService {

    /**
     * （独立App分享积分）分享成功后调用此方法
     */
    void integralShareSucceed(Context context);

    /**
     * Fire-and-forget: returns nothing, so callers cannot learn whether the behaviour code earned
     * integral.
     */
    void addIntegralAsync(Context context, String behaveCode); //积分事件传递

    // 获取积分商城链接
    void getH5SignAsync(Context context, String watchId);

    /**
     * 获取积分详情h5连接（积分规则）
     *
     * @param context
     * @param watchId
     * @param mobileId
     */
    void getIntegralExpInstructionFromNetAsync(Context context, String watchId, String mobileId);

    /**
     * 获取积分流水记录，积分排行榜H5地址
     *
     * @param context
     * @param handler
     */
    void getOfficialUrlFromNetAsync(Context context, IntegralServiceCompletionHandler handler);

    /**
     * 获取手表积分信息
     *
     * @param context
     */
    void getWatchIntegralFromNetAsync(Context context);

    /**
     * 进入积分页面（联系人列表）
     *
     * @param context
     */
    void startIntegralActivity(Context context);


    /**
     * 对外提供数据库查询的方法（该方法由于数据库访问操作，建议异步调用）
     *
     * @param context
     * @param watchId
     * @return
     */
    WatchIntegral getWatchIntegralFromDB(Context context, String watchId, final String mobileId);

    /**
     * 获取点击积分首页（我的积分）行为编码值
     *
     * @return
     */
    String getClickIntegralHomeBehavCode();

    /**
     * 异步获取手表积分信息
     *
     * @param context
     * @param watchId
     */
    void getWatchIntegralFromDBAsync(Context context, String watchId, String mobileId, OnGetDbListener<WatchIntegral> listener);

    /**
     * 获取手表积分信息
     *
     * @param context
     * @param watchId
     * @param mobileId
     */
    void getWatchIntegralFromNetAsync(Context context, String watchId, String mobileId);

    /**
     * 触发行为编码
     *
     * @param context
     * @param code
     * @param target
     */
    void customEvent(Context context, int code, HashMap<String, String> target);


    /**
     * 自动签到
     *
     * @param context
     */
    void newAutoSign(Context context);


    /***
     * 从积分模块获取入口活动的数据
     * @param watchId
     * @return
     */
    Observable<NewActivityBean> getNewActivityFromNet(Context context, String watchId);
}
