/*
 * Converts between JSON text and the account, zone, school-period, circle, polygon and String
 * types through JSONUtil, with one pair of static methods per type. Each parse method returns null
 * for null or empty input without calling JSONUtil. Each serialize method returns "" for null
 * input. Serializing null and parsing the result therefore gives null again.
 */
package com.brirevan.watch.babyinfo.utils;

import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.babyinfo.safearea.entity.AreaPolygon;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.util.JSONUtil;

public class BabyInfoParseTool {

    /**String**/
    public static String parseJsonToString(String json) {
        // Stays null when the input is null or has length 0. Otherwise the text is handed to
        // JSONUtil to be read as a JSON value of type String.
        String value = null;
        if ((null != json) && (0 != json.length())) {
            value = JSONUtil.fromJSON(json, String.class);
        }
        return value;
    }

    public static String parseStringToJson(String value) {
        // Empty string rather than null for a null value, so callers always get a non-null result.
        String json = "";
        if (null != value) {
            json = JSONUtil.toJSON(value);
        }
        return json;
    }

    /**
     * Zone
     **/
    public static Zone parseJsonToZone(String json) {
        Zone value = null;
        if (null != json && 0!=json.length()) {
            // JSONUtil decides how malformed text is handled; no exception is caught here.
            value = JSONUtil.fromJSON(json, Zone.class);
        }
        return value;

    }

    public static String parseZoneToJson(Zone value) {
        String json = "";
        if (null != value) {
            json = JSONUtil.toJSON(value);
        }
        return json;
    }

    /**
     * WatchAccount
     **/
    public static WatchAccount parseJsonToWatchAccount(String json) {
        // Same null-or-empty guard as the other parse methods, so "" never reaches JSONUtil.
        WatchAccount watchAccount = null;
        if (null != json && 0 != json.length()) {
            watchAccount = JSONUtil.fromJSON(json, WatchAccount.class);
        }
        return watchAccount;
    }

    public static String parseWatchAccountToJson(WatchAccount watchAccount) {
        String json = "";
        if (null != watchAccount) {
            json = JSONUtil.toJSON(watchAccount);
        }
        return json;
    }

    /**
     * SchoolPeriod
     **/
    public static SchoolPeriod parseJsonToSchoolPeriod(String json) {
        SchoolPeriod value = null;
        // Same guard; the resulting SchoolPeriod supplies the start and end strings that
        // BabyInfoChangeUtils cuts by position.
        if (null != json && 0 != json.length()) {
            value = JSONUtil.fromJSON(json, SchoolPeriod.class);
        }
        return value;
    }

    public static String parseSchoolPeriodToJson(SchoolPeriod value) {
        String json = "";
        if (null != value) {
            json = JSONUtil.toJSON(value);
        }
        return json;
    }

    /**Location**/
    public static AreaCircle parseJsonToAreaCircle(String json) {
        AreaCircle areaCircle = null;
        // Same guard, returning null for null or empty text.
        if (null != json && 0 != json.length()) {
            areaCircle = JSONUtil.fromJSON(json, AreaCircle.class);
        }
        return areaCircle;
    }

    public static String parseAreaCircleToJson(AreaCircle areaCircle) {
        String json = "";
        if (null != areaCircle) {
            json = JSONUtil.toJSON(areaCircle);
        }
        return json;
    }

    /**Location**/
    public static AreaPolygon parseJsonToAreaPolygon(String json) {
        AreaPolygon areaPolygon = null;
        // Same guard, returning null for null or empty text.
        if (null != json && 0!=json.length()) {
            areaPolygon = JSONUtil.fromJSON(json, AreaPolygon.class);
        }
        return areaPolygon;
    }

    public static String parseAreaPolygonToJson(AreaPolygon areaPolygon) {
        String json = "";
        // Only a non-null polygon is serialized; null gives "".
        if (null != areaPolygon) {
            json = JSONUtil.toJSON(areaPolygon);
        }
        return json;
    }

}
