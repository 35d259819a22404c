/*
 * Reports message-center user actions as analytics events through BehaviorUtil.countEvent. Every
 * event uses the "Message" category and carries the current time formatted by TimeFormatUtil.
 * Click methods with no attributes pass a fixed event id through countClickBigDataNoId. The copy,
 * switch and jump methods first build a small map of attributes. No state is kept between calls.
 */
package com.brirevan.msgrecord.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;

import java.util.HashMap;

/**
 * Desc:消息中心的大数据上报
 */

public class MessageBehavior {
    /**
     * Category shared by every event this class sends.
     */
    private static final String CATEGORY           = "Message";
    private static final String SET_ENTRANCE_EVENT = "Message_SetEntrance";
    private static final String SET_SWITCH_EVENT   = "Message_SetSwitch";
    private static final String SWITCH_EXTEND_EVENT= "Message_SwitchExtend";
    private static final String SWITCH_CHOICE_EVENT= "Message_SwitchChoice";
    private static final String CLICK_JUMP_EVENT   = "Message_ClickJump";
    private static final String COPY_EVENT         = "messagecenter_message_copy";

    /**
     * 设置入口点击
     */
    public static void countSetEntrance(Context context) {
        countClickBigDataNoId(context, SET_ENTRANCE_EVENT);
    }

    /**
     * 开关选择点击
     * */
    public static void countSwitchChoice(Context context){
        countClickBigDataNoId(context, SWITCH_CHOICE_EVENT);
    }
    /**
     * 开关拓展点击
     * */
    public static void countSwitchExtend(Context context){
        countClickBigDataNoId(context, SWITCH_EXTEND_EVENT);
    }
    /**
     * 复制
     */
    public static void countCopy(Context context, String content) {
        // Thin public wrapper; all the work is in countCopyEvent.
        countCopyEvent(context,content);
    }

    private static void countCopyEvent(Context context, String content) {
        // Capacity 1 fits the single MessageContent entry; the content goes in as given, and
        // HashMap accepts a null value.
        HashMap<String,String> hashMap = new HashMap<String,String>(1);
        hashMap.put("MessageContent",content);
        BehaviorUtil.countEvent(context,COPY_EVENT,
                CATEGORY, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()),hashMap);
    }

    /**
     * 设置开关状态
     */
    public static void countSetSwitch(Context context, MsgNoticeSwitch mns) {
        HashMap<String, String> map = new HashMap<>(2);
        // Only a status of exactly 1 reports "open"; null, 0 or any other value, for example 2,
        // reports "close".
        String status = mns.getSwitchStatus() != null && mns.getSwitchStatus() == 1 ? "open"
                : "close";
        // Type is left out when the switch name is null, empty or blank, so the event may carry
        // only Switch.
        if (!StringUtils.isEmptyOrNullOrBlank(mns.getSwitchName())) {
            map.put("Type", mns.getSwitchName());
        }
        map.put("Switch", status);
        BehaviorUtil.countEvent(context, SET_SWITCH_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }

    /**
     * 点击跳转
     *
     * @param type 点击的类型
     */
    public static void countClickJump(Context context, String type, String fn) {
        HashMap<String, String> map = new HashMap<>(2);
        // Type and Fn are put as given, with no null or blank check.
        map.put("Type", type);
        map.put("Fn", fn);
        BehaviorUtil.countEvent(context, CLICK_JUMP_EVENT, CATEGORY,
                TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), map);
    }
    /**
     * 无参数的点击事件
     *
     */
    private static void countClickBigDataNoId(Context context, String behaviorId) {
        // Skips an empty event id; the three callers here all pass non-empty constants.
        if(TextUtils.isEmpty(behaviorId)){
            return;
        }
        // Passes null instead of a map, so these events carry no attributes.
        BehaviorUtil.countEvent(context, behaviorId, CATEGORY, TimeFormatUtil.format(SystemDateUtil.getCurrentDate().getTime()), null);
    }
}
