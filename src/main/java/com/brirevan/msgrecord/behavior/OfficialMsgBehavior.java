/*
 * Reports official-message page actions as analytics events under one category through
 * BehaviorUtil.countEvent. Every event carries the fixed version string, and the methods that take
 * one also carry the push id. Entering the list from a push and from the default entry share one
 * event id. Those two cases are told apart only by entrance_type: 2 for push, 1 for default.
 */
package com.brirevan.msgrecord.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;

import java.util.HashMap;

/**
 * Desc: 官方消息的大数据统计
 */

public class OfficialMsgBehavior {
    //当前版本号
    private static final String CURRENT_VERSION   = "6.2.1";
    /**
     * Entrance type values; they are Integers in the event map, unlike the String values
     * elsewhere.
     */
    private static int PUSH_ENTRANCE_TYPE = 2;
    private static int         ENTRANCE_TYPE_DEFAULT = 1;

    private static final String CATEGORY = "xtcofficial";

    /**
     * Shared by countPushNewsEntrance and countDefaultEntrance; the entrance_type attribute
     * separates them.
     */
    private static final String CLICK_PUSHNEWS_ENTRANCE_EVENT = "xtcofficial_click_pushnews_entrance";

    private static final String CLICK_RETURN_ARROW_EVENT = "xtcofficial_click_return_arrow";

    private static final String CLICK_DETAILS_EVENT = "xtcofficial_click_details";

    private static final String DELETE_OFFICIAL_NEWS_EVENT = "xtcofficial_detele_officialnews";


    /**
     * 从push消息进入官方消息列表页面时大数据上报
     */
    public static void countPushNewsEntrance(Context context, String pushId) {
        // A null push id sends no event at all. countDetails and countDeleteNews have no such
        // check and would put a null pushID.
        if (pushId == null) return;
        // Raw HashMap because its values mix Strings with the Integer entrance type.
        HashMap map = new HashMap<>(3);
        map.put("version", CURRENT_VERSION);
        map.put("pushID", pushId);
        map.put("entrance_type", PUSH_ENTRANCE_TYPE);
        BehaviorUtil.countEvent(context, CLICK_PUSHNEWS_ENTRANCE_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 从默认入口进入官方消息列表时大数据上报
     */
    public static void countDefaultEntrance(Context context) {
        HashMap map = new HashMap<>(2);
        map.put("version", CURRENT_VERSION);
        // Autoboxed to Integer 1.
        map.put("entrance_type", ENTRANCE_TYPE_DEFAULT);
        BehaviorUtil.countEvent(context, CLICK_PUSHNEWS_ENTRANCE_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 点击 查看更多 进入详情页时大数据上报
     */
    public static void countDetails(Context context, String pushId) {
        HashMap<String, String> map = new HashMap<>(2);
        map.put("version", CURRENT_VERSION);
        // The push id is stored as given.
        map.put("pushID", pushId);
        BehaviorUtil.countEvent(context, CLICK_DETAILS_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 消息列表页点击 return 返回首页时大数据上报
     */
    public static void countReturnArrow(Context context) {
        HashMap<String, String> map = new HashMap<>(1);
        // Only the version attribute is sent.
        map.put("version", CURRENT_VERSION);
        BehaviorUtil.countEvent(context, CLICK_RETURN_ARROW_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 删除官方消息时大数据上报
     */
    public static void countDeleteNews(Context context, String pushId){
        HashMap<String,String> map = new HashMap<>(2);
        map.put("version", CURRENT_VERSION);
        map.put("pushID", pushId);
        BehaviorUtil.countEvent(context, DELETE_OFFICIAL_NEWS_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }


}
