/*
 * Routes notification and message-center events to BehaviorUtil.customEvent by an int id. Each of
 * the four public ID constants selects one private event name, which is sent under the module
 * "activity_notice" with null as the fourth argument and the caller's map passed through. Any id
 * other than these four sends nothing and only writes a log line.
 */
package com.brirevan.watch.third.behavior.notice;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

/**
 * @desc 通知与消息中心有关模块的大数据接口
 */

public class ActivityNoticeBeh {

    private static final String MODULE_DETAIL_NOTICE = "activity_notice"; //模块名字

    private static final String MESSAGE_CENTER = "message_center";//消息中心
    private static final String MESSAGE_CENTER_NOTIFICATION = "message_center_notification";//通知点击行为
    private static final String MESSAGE_CENTER_TYPE = "message_center_type";//消息列表
    private static final String MESSAGE_CENTER_CONTENT = "message_center_content";//消息内容
    private static final String MESSAGE_CENTER_RECEIVE = "message_center_receive";//收到推送消息行为

    /**
     * Callers pass these ids rather than the event names, which stay private. Each id must keep a
     * matching case in customEvent, or its events are only logged as invalid.
     */
    public static final int ID_NOTIFICATION = 0X01;//通知点击行为
    public static final int ID_MESSAGE_CENTER_TYPE = 0X02;//消息列表
    public static final int ID_MESSAGE_CENTER_CONTENT = 0X03;//消息内容
    public static final int ID_RECEIVE_PUSH_MESSAGE = 0X04;//收到推送消息行为


    /**
     * 通知与消息中心的行为
     * @param context
     * @param id
     * @param param
     */
    public static void customEvent(Context context,int id, HashMap<String, String> param) {
        // This method passes param on as is, without copying or checking it, so a null map from
        // the caller reaches BehaviorUtil as null.
        switch (id){
            case ID_NOTIFICATION:
                BehaviorUtil.customEvent(context,MESSAGE_CENTER_NOTIFICATION,MODULE_DETAIL_NOTICE,null,param);
                break;
            case ID_MESSAGE_CENTER_TYPE:
                BehaviorUtil.customEvent(context,MESSAGE_CENTER_TYPE,MODULE_DETAIL_NOTICE,null,param);
                break;
            case ID_MESSAGE_CENTER_CONTENT:
                BehaviorUtil.customEvent(context,MESSAGE_CENTER_CONTENT,MODULE_DETAIL_NOTICE,null,param);
                break;
            case ID_RECEIVE_PUSH_MESSAGE:
                BehaviorUtil.customEvent(context,MESSAGE_CENTER_RECEIVE,MODULE_DETAIL_NOTICE,null,param);
                break;
            default :
                // An unknown id is logged at info level and no event is reported.
                LogUtil.i("ActivityNoticeBeh  invalid behavior type");
                break;
        }

    }

}
