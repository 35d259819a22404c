/*
 * Sends analytics events for the notification-permission prompts through BehaviorUtil.clickEvent.
 * Each method maps one user action or state change to a fixed event name. Most methods also send
 * the shared permission category and a one-entry attribute map.
 */
package com.brirevan.watch.view.homepage.component.notifypermission;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * Desc: 判断通知权限功能行为类
 */

class NotifyPermissionBehavior {

    /**
     * 通知权限分类
     */
    private static final String CATEGORY_PERMISSION_MANAGER = "permission_mag";
    /**
     * 通知权限状态
     */
    private static final String EVENT_SET_NOTIFY_PERMISSION_STATUS = "set_notify_permission_status";
    /**
     * 权限关闭后弹窗，立即开通
     */
    private static final String EVENT_SET_NO_NOTIFY_NOTES_OPEN = "set_no_notify_notes_open";
    /**
     * 权限关闭后弹窗，稍后开启
     */
    private static final String EVENT_SET_NO_NOTIFY_NOTES_CANCEL = "set_no_notify_notes_cancel";
    /**
     * 系统弹窗前确认弹窗确认
     */
    private static final String EVENT_SET_NO_NOTIFY_PERMISSION_SURE = "set_no_notify_permission_sure";
    /**
     * 系统弹窗前确认弹窗取消
     */
    private static final String EVENT_SET_NO_NOTIFY_PERMISSION_CANCEL = "set_no_notify_permission_cancel";
    /**
     * 未接白名单弹窗，了解更多
     */
    private static final String EVENT_SET_NO_NOTIFY_OPEN_WHITE_LIST_MORE = "set_no_notify_open_white_list_more";
    /**
     * 未接白名单弹窗，取消
     */
    private static final String EVENT_SET_NO_NOTIFY_OPEN_WHITE_LIST_CANCEL = "set_no_notify_open_white_list_cancel";

    /**
     * Reports the permission state as the string "true" or "false" under the key "status". The map
     * is sized for its single entry.
     */
    static void trackNotifyPermissionStatus(Context context, boolean status) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("status", String.valueOf(status));
        BehaviorUtil.clickEvent(context, EVENT_SET_NOTIFY_PERMISSION_STATUS, CATEGORY_PERMISSION_MANAGER, map);
    }

    /**
     * Records the "open now" button on the popup shown after an upgrade. It says whether any bound
     * watch supports video calls, as the string form of the flag.
     */
    static void trackNoNotifyNotesOpen(Context context, boolean isSupportVideoCall) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("isSupportVideoCall", String.valueOf(isSupportVideoCall));
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_NOTES_OPEN, CATEGORY_PERMISSION_MANAGER, map);
    }

    /**
     * Same attribute as the open event, but for the close action on that popup, so the two choices
     * can be compared per video-call support.
     */
    static void trackNoNotifyNotesCancel(Context context, boolean isSupportVideoCall) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("isSupportVideoCall", String.valueOf(isSupportVideoCall));
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_NOTES_CANCEL, CATEGORY_PERMISSION_MANAGER, map);
    }

    /**
     * Uses the two-argument clickEvent overload, so this event carries neither the permission
     * category nor any attributes.
     */
    static void trackNoNotifyPermissionSure(Context context) {
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_PERMISSION_SURE);
    }

    /**
     * Like the confirm event, this is sent without category or attributes.
     */
    static void trackNoNotifyPermissionCancel(Context context) {
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_PERMISSION_CANCEL);
    }

    /**
     * Reports whether the "no more remind" box was checked when the user chose to learn more on
     * the missed-call dialog.
     */
    static void trackNoNotifyOpenWhiteListMore(Context context, boolean isNoLongerRemind) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("isNoLongerRemind", String.valueOf(isNoLongerRemind));
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_OPEN_WHITE_LIST_MORE, CATEGORY_PERMISSION_MANAGER, map);
    }

    /**
     * Carries the same checkbox state as the learn-more event, for the cancel button of that
     * dialog.
     */
    static void trackNoNotifyOpenWhiteListCancel(Context context, boolean isNoLongerRemind) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("isNoLongerRemind", String.valueOf(isNoLongerRemind));
        BehaviorUtil.clickEvent(context, EVENT_SET_NO_NOTIFY_OPEN_WHITE_LIST_CANCEL, CATEGORY_PERMISSION_MANAGER, map);
    }
}
