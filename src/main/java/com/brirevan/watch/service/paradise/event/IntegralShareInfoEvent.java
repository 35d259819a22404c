/*
 * Event wrapping a list of WatchIntegralShare entries. The list is kept as passed, without
 * copying, and can be replaced through the setter.
 */
package com.brirevan.watch.service.paradise.event;

import com.brirevan.component.api.integral.bean.WatchIntegralShare;

import java.util.List;

/**
 * 从分享界面或者从教育空间回来默认查询本地分享记录数据库若无数据则给出提示框
 */

public class IntegralShareInfoEvent {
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
