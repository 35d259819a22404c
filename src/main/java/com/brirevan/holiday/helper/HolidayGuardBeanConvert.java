/*
 * Copies holiday guard settings and warning records field by field, in both directions, between
 * the network-side beans and their Db counterparts. Each method builds a fresh target, reads each
 * mapped getter of the source once and returns the target without changing the source. The warn
 * pair also converts the creation time between epoch milliseconds and java.util.Date. A null
 * source throws NullPointerException on its first getter call.
 */
package com.brirevan.holiday.helper;

import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;

import java.util.Date;

/**
 * bean转换
 */
public class HolidayGuardBeanConvert {

    /**
     * The bean's id goes to holidayGuardId, and every other field keeps its name, including both
     * location slots suffixed 1 and 2 and markLoc. A field added to either bean must also be added
     * here and in toHolidayGuardInfo, or it is dropped on the round trip.
     */
    public static DbHolidayGuardInfo toDbInfo(HolidayGuardInfo holidayGuardInfo) {
        DbHolidayGuardInfo dbHolidayGuardInfo = new DbHolidayGuardInfo();
        dbHolidayGuardInfo.setHolidayGuardId(holidayGuardInfo.getId());
        dbHolidayGuardInfo.setWatchId(holidayGuardInfo.getWatchId());
        dbHolidayGuardInfo.setThemeTitle(holidayGuardInfo.getThemeTitle());
        dbHolidayGuardInfo.setBeginTime(holidayGuardInfo.getBeginTime());
        dbHolidayGuardInfo.setEndTime(holidayGuardInfo.getEndTime());
        dbHolidayGuardInfo.setWeek(holidayGuardInfo.getWeek());
        dbHolidayGuardInfo.setGuardStatus(holidayGuardInfo.getGuardStatus());
        dbHolidayGuardInfo.setWifiName(holidayGuardInfo.getWifiName());
        dbHolidayGuardInfo.setWifiMac(holidayGuardInfo.getWifiMac());
        dbHolidayGuardInfo.setCreateTime(holidayGuardInfo.getCreateTime());
        dbHolidayGuardInfo.setAddress1(holidayGuardInfo.getAddress1());
        dbHolidayGuardInfo.setContent1(holidayGuardInfo.getContent1());
        dbHolidayGuardInfo.setType1(holidayGuardInfo.getType1());
        dbHolidayGuardInfo.setLatitude1(holidayGuardInfo.getLatitude1());
        dbHolidayGuardInfo.setLongitude1(holidayGuardInfo.getLongitude1());
        dbHolidayGuardInfo.setRadius1(holidayGuardInfo.getRadius1());
        dbHolidayGuardInfo.setPoiFirstName1(holidayGuardInfo.getPoiFirstName1());
        dbHolidayGuardInfo.setAddress2(holidayGuardInfo.getAddress2());
        dbHolidayGuardInfo.setContent2(holidayGuardInfo.getContent2());
        dbHolidayGuardInfo.setType2(holidayGuardInfo.getType2());
        dbHolidayGuardInfo.setLatitude2(holidayGuardInfo.getLatitude2());
        dbHolidayGuardInfo.setLongitude2(holidayGuardInfo.getLongitude2());
        dbHolidayGuardInfo.setRadius2(holidayGuardInfo.getRadius2());
        dbHolidayGuardInfo.setPoiFirstName2(holidayGuardInfo.getPoiFirstName2());
        dbHolidayGuardInfo.setMarkLoc(holidayGuardInfo.getMarkLoc());

        return dbHolidayGuardInfo;
    }

    /**
     * Inverse of toDbInfo: holidayGuardId becomes id and every other field is copied by name, so a
     * bean converted there and back keeps all mapped values.
     */
    public static HolidayGuardInfo toHolidayGuardInfo(DbHolidayGuardInfo dbHolidayGuardInfo) {
        HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
        holidayGuardInfo.setId(dbHolidayGuardInfo.getHolidayGuardId());
        holidayGuardInfo.setWatchId(dbHolidayGuardInfo.getWatchId());
        holidayGuardInfo.setThemeTitle(dbHolidayGuardInfo.getThemeTitle());
        holidayGuardInfo.setBeginTime(dbHolidayGuardInfo.getBeginTime());
        holidayGuardInfo.setEndTime(dbHolidayGuardInfo.getEndTime());
        holidayGuardInfo.setWeek(dbHolidayGuardInfo.getWeek());
        holidayGuardInfo.setGuardStatus(dbHolidayGuardInfo.getGuardStatus());
        holidayGuardInfo.setWifiName(dbHolidayGuardInfo.getWifiName());
        holidayGuardInfo.setWifiMac(dbHolidayGuardInfo.getWifiMac());
        holidayGuardInfo.setCreateTime(dbHolidayGuardInfo.getCreateTime());
        holidayGuardInfo.setAddress1(dbHolidayGuardInfo.getAddress1());
        holidayGuardInfo.setContent1(dbHolidayGuardInfo.getContent1());
        holidayGuardInfo.setType1(dbHolidayGuardInfo.getType1());
        holidayGuardInfo.setLatitude1(dbHolidayGuardInfo.getLatitude1());
        holidayGuardInfo.setLongitude1(dbHolidayGuardInfo.getLongitude1());
        holidayGuardInfo.setRadius1(dbHolidayGuardInfo.getRadius1());
        holidayGuardInfo.setPoiFirstName1(dbHolidayGuardInfo.getPoiFirstName1());
        holidayGuardInfo.setAddress2(dbHolidayGuardInfo.getAddress2());
        holidayGuardInfo.setContent2(dbHolidayGuardInfo.getContent2());
        holidayGuardInfo.setType2(dbHolidayGuardInfo.getType2());
        holidayGuardInfo.setLatitude2(dbHolidayGuardInfo.getLatitude2());
        holidayGuardInfo.setLongitude2(dbHolidayGuardInfo.getLongitude2());
        holidayGuardInfo.setRadius2(dbHolidayGuardInfo.getRadius2());
        holidayGuardInfo.setPoiFirstName2(dbHolidayGuardInfo.getPoiFirstName2());
        holidayGuardInfo.setMarkLoc(dbHolidayGuardInfo.getMarkLoc());
        return holidayGuardInfo;
    }


    /**
     * Converts a received warning into its stored form. Fields this method does not set, such as
     * title and alert, are absent from the Db copy.
     */
    public static DbHolidayGuardWarn toDbWarn(HolidayGuardWarn bean) {
        DbHolidayGuardWarn dbBean = new DbHolidayGuardWarn();
        // The long createTime is read as milliseconds since the epoch, so 1500 becomes a Date 1.5
        // seconds after it, and getTime in toHolidayGuardWarn turns it back into 1500.
        Date date = new Date(bean.getCreateTime());
        dbBean.setHolidayGuardWarnId(bean.getId());
        dbBean.setWatchId(bean.getWatchId());
        dbBean.setType(bean.getType());
        dbBean.setContent(bean.getContent());
        dbBean.setCreateTime(date);
        dbBean.setLatitude(bean.getLatitude());
        dbBean.setLongitude(bean.getLongitude());
        dbBean.setRadius(bean.getRadius());
        // The Baidu coordinates and radius are copied as separate fields beside the plain
        // latitude, longitude and radius, with no conversion between them.
        dbBean.setBaiduLatitude(bean.getBaiduLatitude());
        dbBean.setBaiduLongitude(bean.getBaiduLongitude());
        dbBean.setBaiduRadius(bean.getBaiduRadius());
        dbBean.setAddress(bean.getAddress());
        dbBean.setPoiFirstName(bean.getPoiFirstName());
        dbBean.setGuardId(bean.getGuardId());
        dbBean.setMarkLoc(bean.getMarkLoc());

        return dbBean;
    }


    /**
     * Rebuilds a warning from its stored form, mapping the Db id back to id while guardId stays
     * guardId.
     */
    public static HolidayGuardWarn toHolidayGuardWarn(DbHolidayGuardWarn dbBean) {
        HolidayGuardWarn bean = new HolidayGuardWarn();
        bean.setId(dbBean.getHolidayGuardWarnId());
        bean.setWatchId(dbBean.getWatchId());
        bean.setType(dbBean.getType());
        bean.setContent(dbBean.getContent());
        // Throws NullPointerException if the stored createTime is null, because getTime is called
        // on it directly.
        bean.setCreateTime(dbBean.getCreateTime().getTime());
        bean.setLatitude(dbBean.getLatitude());
        bean.setLongitude(dbBean.getLongitude());
        bean.setRadius(dbBean.getRadius());
        bean.setBaiduLatitude(dbBean.getBaiduLatitude());
        bean.setBaiduLongitude(dbBean.getBaiduLongitude());
        bean.setBaiduRadius(dbBean.getBaiduRadius());
        bean.setAddress(dbBean.getAddress());
        bean.setGuardId(dbBean.getGuardId());
        bean.setPoiFirstName(dbBean.getPoiFirstName());
        bean.setMarkLoc(dbBean.getMarkLoc());
        return bean;
    }
}
