/*
 * Contract of the realtime-forbidden component, reached through Router by this interface, mostly
 * via the static wrappers in RealtimeForbiddenApi. It covers state queries on a watch or a
 * RealTimeForbidden record, opening the main screen, handling pushed sync text, saving local
 * records, and reporting events.
 */
package com.brirevan.component.api.realtimeforbidden;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

/**
 * 实时禁用服务
 */

public interface IRealtimeForbiddenService {
    /**
     * 判断实时禁用模式是否开启
     */
    boolean isOpenRealTimeForbidden(int number);

    /**
     * 判断手表在当前时间是否在实时禁用中
     */
    boolean isInRealTimeForbidden(Context context, WatchAccount watchAccount);

    /**
     * 启动实时禁用主界面
     */
    void startRealTimeForbiddenActivity(Context context);
    /**
     * 查看实时禁用是否发生状态改变
     */
    void checkIfRealTimeForbiddenStatusChange(Context context);

    /**
     * 改变实时禁用状态的事件
     */
    void changeStatusEvent(Context context, int action, Object service, Object carrier, Object function, Object isDefaultAppList);

    /**
     * 检查该实时禁用是否开启
     */
    boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden);

    /**
     * 判断实时禁用总开关是否开启
     */
    boolean isRealTimeForbiddenOpen(Context context);

    /**
     * 上报实时禁用启动入口。
     * @param posId 1-应用列表,2-功能列表,3-目录
     * @param action 1-开启实时禁用,2-停止实时禁用,3-修改实时禁用
     */
    void postRealTimeForbiddenEvent(String posId, RealTimeForbidden realTimeForbiddenInfo, int action);

    /**
     * 实时禁用用户入口小图标
     */
    public int getUserEnterIcon();

    /**
     * 创建或者更新本地的实时禁用信息
     */
    boolean createOrUpdateLocalRealTimeForbidden(Context context, RealTimeForbidden realTimeForbiddenInfo);

    /**
     * 接收到推送消息后的处理
     */
    void dealSyncRealTimeForbidden(Context context, String originalString);

    /**
     * The RealtimeForbiddenApi wrapper returns 0 when no implementation is found. A caller going
     * through it cannot tell that case apart from a real result of 0.
     */
    long countTimeLeft(long endTime, int workdays, int weekends);
}
