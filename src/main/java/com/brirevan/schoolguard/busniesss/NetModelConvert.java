/*
 * Copies data field by field between the school-guard API beans and the Net* beans used for
 * network data, with one static method per direction and bean pair. Each method creates a fresh
 * target object, passes the source's getters into its setters and returns it, and no state is kept
 * between calls. Every method reads its source argument at once, so a null source throws
 * NullPointerException.
 */
package com.brirevan.schoolguard.busniesss;

import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.schoolguard.bean.NetSchoolGuardSet;
import com.brirevan.schoolguard.bean.NetSchoolGuardWarn;
import com.brirevan.schoolguard.bean.NetWatchWiFi;
import com.brirevan.schoolguard.bean.NetWifiBean;
import com.brirevan.watch.util.JSONUtil;

import java.util.Map;

/**
 * 网络接收的数据与dao对象转换类
 */

public class NetModelConvert {

    /**
     * For a Wi-Fi entry, mac and name are the only fields carried across.
     */
    public static NetWifiBean toNetWifiBean(SchoolGuardWifi schoolGuardWifi) {
        NetWifiBean netWifiBean = new NetWifiBean();
        netWifiBean.setMac(schoolGuardWifi.getMac());
        netWifiBean.setName(schoolGuardWifi.getName());
        return netWifiBean;
    }

    /**
     * Maps sgSetId to the network id field and copies the remaining fields under the same names,
     * including isFromBabyInfo and the two family Wi-Fi fields.
     */
    public static NetSchoolGuardSet toNetSchoolGuardSet(SchoolGuardSet sgSet) {
        NetSchoolGuardSet netSchoolGuardSet = new NetSchoolGuardSet();
        netSchoolGuardSet.setId(sgSet.getSgSetId());
        netSchoolGuardSet.setWatchId(sgSet.getWatchId());
        netSchoolGuardSet.setArriveSwitch(sgSet.getArriveSwitch());
        netSchoolGuardSet.setDescribe(sgSet.getDescribe());
        netSchoolGuardSet.setLeaveSwitch(sgSet.getLeaveSwitch());
        netSchoolGuardSet.setPeriod(sgSet.getPeriod());
        netSchoolGuardSet.setShape(sgSet.getShape());
        netSchoolGuardSet.setType(sgSet.getType());
        netSchoolGuardSet.setUpdateTime(sgSet.getUpdateTime());
        netSchoolGuardSet.setZone(sgSet.getZone());
        netSchoolGuardSet.setAddress(sgSet.getAddress());
        netSchoolGuardSet.setIsFromBabyInfo(sgSet.getIsFromBabyInfo());
        netSchoolGuardSet.setLegalHolidaySwitch(sgSet.getLegalHolidaySwitch());
        netSchoolGuardSet.setUpdateFamilyWifiSwitch(sgSet.getUpdateFamilyWifiSwitch());
        netSchoolGuardSet.setFamilyWifi(sgSet.getFamilyWifi());
        return netSchoolGuardSet;
    }

    /**
     * Reverse of toNetSchoolGuardSet, mapping the network id back to sgSetId. isFromBabyInfo is
     * the one field from that method that is not set here, so it keeps whatever value a new
     * SchoolGuardSet starts with.
     */
    public static SchoolGuardSet toSchoolGuardSet(NetSchoolGuardSet netSchoolGuardSet) {
        SchoolGuardSet schoolGuardSet = new SchoolGuardSet();
        schoolGuardSet.setSgSetId(netSchoolGuardSet.getId());
        schoolGuardSet.setWatchId(netSchoolGuardSet.getWatchId());
        schoolGuardSet.setArriveSwitch(netSchoolGuardSet.getArriveSwitch());
        schoolGuardSet.setDescribe(netSchoolGuardSet.getDescribe());
        schoolGuardSet.setLeaveSwitch(netSchoolGuardSet.getLeaveSwitch());
        schoolGuardSet.setPeriod(netSchoolGuardSet.getPeriod());
        schoolGuardSet.setShape(netSchoolGuardSet.getShape());
        schoolGuardSet.setType(netSchoolGuardSet.getType());
        schoolGuardSet.setUpdateTime(netSchoolGuardSet.getUpdateTime());
        schoolGuardSet.setZone(netSchoolGuardSet.getZone());
        schoolGuardSet.setAddress(netSchoolGuardSet.getAddress());
        schoolGuardSet.setLegalHolidaySwitch(netSchoolGuardSet.getLegalHolidaySwitch());
        schoolGuardSet.setUpdateFamilyWifiSwitch(netSchoolGuardSet.getUpdateFamilyWifiSwitch());
        schoolGuardSet.setFamilyWifi(netSchoolGuardSet.getFamilyWifi());
        return schoolGuardSet;
    }

    /**
     * Copies the warning fields, turning the network id into wgWarnId, and keeps the plain and the
     * Baidu latitude, longitude and radius side by side.
     */
    public static SchoolGuardWarn toSchoolGuardWarn(NetSchoolGuardWarn netSchoolGuardWarn) {
        SchoolGuardWarn warn = new SchoolGuardWarn();
        warn.setWgWarnId(netSchoolGuardWarn.getId());
        warn.setWatchId(netSchoolGuardWarn.getWatchId());
        warn.setType(netSchoolGuardWarn.getType());
        warn.setContent(netSchoolGuardWarn.getContent());
        warn.setCreateTime(netSchoolGuardWarn.getCreateTime());
        warn.setLatitude(netSchoolGuardWarn.getLatitude());
        warn.setLongitude(netSchoolGuardWarn.getLongitude());
        warn.setRadius(netSchoolGuardWarn.getRadius());
        warn.setAddress(netSchoolGuardWarn.getAddress());
        warn.setTitle(netSchoolGuardWarn.getTitle());
        warn.setAlert(netSchoolGuardWarn.getAlert());
        warn.setBaiduLatitude(netSchoolGuardWarn.getBaiduLatitude());
        warn.setBaiduLongitude(netSchoolGuardWarn.getBaiduLongitude());
        warn.setBaiduRadius(netSchoolGuardWarn.getBaiduRadius());
        // markLoc holds JSON text that is parsed into a string-to-string map, and only its
        // siteName key is used; for example, {"siteName":"Gate A","x":"1"} sets siteName to Gate A
        // and drops x.
        Map<String, String> map = JSONUtil.fromJson(netSchoolGuardWarn.getMarkLoc(), Map.class, String.class, String.class);
        // When parsing gives no map, siteName is simply left unset and the rest of the conversion
        // still returns.
        if (map != null) {
            warn.setSiteName(map.get("siteName"));
        }
        return warn;
    }

    /**
     * Takes the watch id from the caller, then maps mac to BSSID and name to SSID, the Wi-Fi terms
     * for access point address and network name.
     */
    public static WatchWiFi toWatchWiFi(NetWatchWiFi netSchoolGuardWifi, String watchID) {
        WatchWiFi watchWiFi = new WatchWiFi();
        watchWiFi.setWatchId(watchID);
        watchWiFi.setBSSID(netSchoolGuardWifi.getMac());
        watchWiFi.setSSID(netSchoolGuardWifi.getName());
        return watchWiFi;
    }

}
