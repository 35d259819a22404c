/*
 * Sends photo dial usage events to BehaviorUtil, all under the category "photodial". Most events
 * attach a map holding the current account relationship from AccountInfoApi and pass null as the
 * fourth argument. The no-network and finish events instead pass a formatted local timestamp and a
 * map keyed by the event name with an empty value. logEventFinish records two events in order: a
 * custom event with the making duration, then the finish count.
 */
package com.brirevan.photodial.util;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 生表情专用行为工具类
 */
public class PhotoDialBeh {


    private static final String CATEGORY = "photodial";
    /**制作耗时*/
    private static final String EVENT_MAKING_TIME = "Operate_dial_making_time";
    /**进入生表情*/
    private static final String EVENT_START = "Operate_dial_start";
    /**退出生表情*/
    private static final String EVENT_EXIT = "Operate_dial_exit";
    /**发送到手表*/
    private static final String EVENT_SEND_TO_WATCH = "Operate_dial_send_to_watch";

    /**
     * Event for a tap on the change-photo button.
     */
    private static final String EVENT_CHANGE_PHOTO = "Operate_dial_change_photo";
    /**生表情名字设置*/
    private static final String EVENT_NAME = "Operate_dial_name";
    /**拍照*/
    private static final String EVENT_TAKE_PHOTO = "Operate_dial_take_photo";
    /**用户相册*/
    private static final String EVENT_MY_ALBUM = "Operate_dial_my_elbum";
    /**进入activity*/
    private static final String EVENT_ENTER = "Operate_dial_enter";
    /**完成*/
    private static final String EVENT_FINISH = "Operate_dial_finish";
    /**无网络*/
    private static final String EVENT_NO_NETWORK = "Operate_dial_no_network";
    /**
     * 进入生表情
     * @param context 上下文
     */
    public static void logEventStart(Context context){
        // The relationship is read on each call, so it reflects the account current when the event
        // fires.
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship", AccountInfoApi.getCurrentRelationShip(context));
        BehaviorUtil.countEvent(context, EVENT_START, CATEGORY, null, map);
    }


    /**
     * 发送到手表
     * @param context 上下文
     */
    public static void logEventSendToWatch(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship",AccountInfoApi.getCurrentRelationShip(context));
        BehaviorUtil.countEvent(context, EVENT_SEND_TO_WATCH, CATEGORY, null, map);
    }


    /**
     * 无网络,value(无)
     * @param context 上下文
     */
    public static void logEventNoNetwork(Context context){
        // The timestamp uses the pattern year-month-day hour:minute:second.millis in the default
        // locale and is passed where other events pass null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.getDefault());
        String date = formatter.format(new Date());
        HashMap<String,String> map = new HashMap<>();
        // The only attribute is the event name itself with an empty value; no relationship is
        // attached.
        map.put(EVENT_NO_NETWORK, "");
        BehaviorUtil.countEvent(context, EVENT_NO_NETWORK, CATEGORY, date, map);
    }

    /**
     * 进入activity
     * @param context 上下文
     */
    public static void logEventEnter(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship", AccountInfoApi.getCurrentRelationShip(context));
        BehaviorUtil.countEvent(context, EVENT_ENTER, CATEGORY, null, map);
    }


    /**
     * @param inputName 输入的名字
     * @param context   上下文
     */
    public static void logEventName(Context context,String inputName){
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship", AccountInfoApi.getCurrentRelationShip(context));
        // The typed name is sent as given, next to the relationship.
        map.put("dialName",inputName);
        BehaviorUtil.countEvent(context, EVENT_NAME, CATEGORY, null, map);
    }


    /**
     * 点击了更换照片按钮,int
     * @param context 上下文
     */
    public static void logEventChangePhoto(Context context){
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship", AccountInfoApi.getCurrentRelationShip(context));
        BehaviorUtil.countEvent(context, EVENT_CHANGE_PHOTO, CATEGORY, null, map);
    }


    /**
     * 记录制作耗时，并记录完成事件
     * @param context  上下文
     * @param duration 制作时间时长
     */
    public static void logEventFinish(Context context,long duration){
        //制作耗时
        HashMap<String,String> map = new HashMap<>();
        // The duration is stored as its decimal string in whatever unit the caller supplies, and
        // goes through customEvent rather than countEvent.
        map.put("DialMakeTime", String.valueOf(duration));
        BehaviorUtil.customEvent(context, EVENT_MAKING_TIME, CATEGORY, null, map);

        //完成,value(无)
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.getDefault());
        String date = formatter.format(new Date());
        HashMap<String,String> finishMap = new HashMap<>();
        finishMap.put(EVENT_FINISH, "");
        BehaviorUtil.countEvent(context, EVENT_FINISH, CATEGORY, date, finishMap);
    }


    /**
     * 退出生表情
     * @param context 上下文
     */
    public static void logEventExit(Context context){
        // Exit passes neither a value nor an attribute map.
        BehaviorUtil.countEvent(context, EVENT_EXIT, CATEGORY, null, null);
    }

    /**
     * 1-拍照，2——相册
     * @param type      拍照，相册
     * @param context   上下文
     */
    public static void logEventPhotoSource(int type,Context context){
        String relationShip= AccountInfoApi.getCurrentRelationShip(context);
        HashMap<String,String> map = new HashMap<>();
        map.put("relationship",relationShip);
        // Only 1 maps to the take-photo event; any other value, 2 included, logs the album event.
        if (type==1){
            BehaviorUtil.countEvent(context, EVENT_TAKE_PHOTO, CATEGORY, null, map);
        }else {
            BehaviorUtil.countEvent(context, EVENT_MY_ALBUM, CATEGORY, null, map);
        }

    }


}
