/*
 * Reports mailbox edit and delete actions through BehaviorUtil. Edit and delete send a custom
 * event with the int type as a one-entry "type" map. Confirming or cancelling a deletion sends a
 * plain click event by name only.
 */
package com.brirevan.watch.third.behavior.message;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * @desc 信箱模块的大数据接口
 */

public class MessageBeh {

    private static final String MESSAGE_EDIT = "message_edit";//编辑,"type"：类型值
    private static final String MESSAGE_DELETE= "message_delete";//删除,"type"：类型值
    private static final String MESSAGE_DELETE_SURE= "message_delete_sure";//确认删除
    private static final String MESSAGE_DELETE_CANCEL= "message_delete_cancel";//取消删除

    //编辑
    public static void editEvent(Context context, int type) {
        // A new map is built for each call. For example, type 3 becomes {"type":"3"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        BehaviorUtil.customEvent(context, MESSAGE_EDIT, map);
    }

    //点击删除按钮行为
    public static void deleteEvent(Context context, int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        BehaviorUtil.customEvent(context, MESSAGE_DELETE, map);
    }

    //确定删除按钮行为
    public static void deleteSureEvent(Context context) {
        // This uses the two-argument clickEvent, so neither a module name nor extra data is
        // attached, unlike the edit and delete events.
        BehaviorUtil.clickEvent(context, MESSAGE_DELETE_SURE);
    }

    //取消删除按钮行为
    public static void deleteCancelEvent(Context context) {
        BehaviorUtil.clickEvent(context, MESSAGE_DELETE_CANCEL);
    }
}
