/*
 * Holds two raw lists, one of holiday guard entries and one of holiday guard push entries, exposed
 * through plain getters and setters, with toString printing both for logging. Because the lists
 * are raw, element types are not checked at compile time.
 */
package com.brirevan.holiday.bean;

import java.util.List;

public class NetHolidayGuard {

    private List holidayGuardList;

    private List holidayGuardPushList;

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
        return "NetHolidayGuard{" +
                "holidayGuardList=" + holidayGuardList +
                ", holidayGuardPushList=" + holidayGuardPushList +
                '}';
    }
}
