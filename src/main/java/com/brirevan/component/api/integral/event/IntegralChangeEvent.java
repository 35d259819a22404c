/*
 * Mutable holder for a total-points entity. The value given to the constructor can be replaced
 * later through the setter.
 */
package com.brirevan.component.api.integral.event;

import com.brirevan.component.api.integral.bean.WatchIntegral;

/**
 * 作用描述
 *
 * @desc 消息流程借此接口 获取 查询到总积分的对象
 */
public class IntegralChangeEvent {
    // 总积分实体
    private WatchIntegral watchIntegral;

    public IntegralChangeEvent(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

    public WatchIntegral getWatchIntegral() {
        return watchIntegral;
    }

    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

}
