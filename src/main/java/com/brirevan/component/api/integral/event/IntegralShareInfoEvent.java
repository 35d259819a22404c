/*
 * Mutable holder for a list of share entries, the same list type that WatchIntegralShareDao saves
 * and returns.
 */
package com.brirevan.component.api.integral.event;

import com.brirevan.component.api.integral.bean.WatchIntegralShare;

import java.util.List;

/**
 * 作用描述
 *
 * @desc 消息流程借此接口 获取 查询到积分分享信息
 */
public class IntegralShareInfoEvent {
    // watchShare实体
    private List<WatchIntegralShare> dbIntegralShare;

    public IntegralShareInfoEvent(List<WatchIntegralShare> dbIntegralShare) {
        this.dbIntegralShare = dbIntegralShare;
    }

    public List<WatchIntegralShare> getDbIntegralShare() {
        return dbIntegralShare;
    }

    public void setDbIntegralShare(List<WatchIntegralShare> dbIntegralShare) {
        this.dbIntegralShare = dbIntegralShare;
    }
}
