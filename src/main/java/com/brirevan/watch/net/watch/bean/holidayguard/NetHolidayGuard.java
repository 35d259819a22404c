/*
 * Bundles two lists for a batch holiday-guard request: the entries themselves and the entries to
 * push to the watch. Both lists use the raw List type, so any element type is accepted. Nothing
 * checks how the two lists relate.
 */
package com.brirevan.watch.net.watch.bean.holidayguard;

import java.util.List;

/**
 * desc: 批量给手表设置节日守护模式
 */
public class NetHolidayGuard {
    
    private List holidayGuardList; //节日守护信息
    private List holidayGuardPushList; //需要推送给手表的节日守护信息

    public List getHolidayGuardList() {
        return holidayGuardList;
    }

    public void setHolidayGuardList(List holidayGuardList) {
        this.holidayGuardList = holidayGuardList;
    }

    public List getHolidayGuardPushList() {
        return holidayGuardPushList;
    }

    public void setHolidayGuardPushList(List holidayGuardPushList) {
        this.holidayGuardPushList = holidayGuardPushList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and a list that was never set prints as null.
        return "NetHolidayGuard{" +
                "holidayGuardList=" + holidayGuardList +
                ", holidayGuardPushList=" + holidayGuardPushList +
                '}';
    }
}
