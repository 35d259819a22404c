/*
 * Holds only string keys for settings-screen buttons, logout confirmation, phone alert choices and
 * sync push reporting points. There is no logic here, so each value must be matched exactly by
 * whatever records it.
 */
package com.brirevan.watch.third.behavior.setting;

/**
 * 设置模块的子按钮标识（包括效果图中有交互逻辑的按钮）
 *
 */
public class SettingsModuleBtns {

    public static final String WIFI_AUTO_UPDATE_BTN = "wifi_auto_update_btn";//wifi更新

    public static final String MSG_NOTIFITION_BTN = "msg_notification_btn";//新消息提醒

    public static final String UPDATE_APP_VERSION_BTN = "update_app_version_btn";//更新

    public static final String SHARE_TO_FRIEND_BTN = "share_to_friend_btn";//分享给朋友

    public static final String CANCEL_CLEAR_CACHE_BTN = "cancel_clear_cache_btn";//取消删除(缓存)

    public static final String OK_CLEAR_CACHE_BTN = "ok_clear_cache_btn";//确定删除

    public static final String UPDATE_PASSWORD_BTN = "update_password_btn";//修改密码

    public static final String CLEAR_CACHE_BTN = "clear_cache_btn";//清理缓存

    public static final String LOGOUT_BTN = "logout_btn";//退出

    public static final String ABOUT_BTN = "about_btn";//关于

    public static final String USER_SERVICE_AGREEMENT_BTN = "user_service_agreement_btn";//用户服务协议

    /**
     * Unlike the snake_case keys around it, this value is written as a class-style name and must
     * be kept exactly in that form.
     */
    public static final String APP_SETTING_SHARE = "AboutActivity";//手表app的分享（心享活动）

    // 退出登录
    public static final String APP_SETTINGS_CONFIRM_LOGOUT = "confirm_logout";   // 确定
    public static final String APP_SETTINGS_CANCEL_LOGOUT = "cancel_logout";    // 取消

    /**
     * Keys for the phone vibration and ringtone alert choices.
     */
    public static final String MOBILE_SHAKE = "mobile_shake";//手机震动
    public static final String MOBILE_RING = "mobile_ring";//手机铃声

    public static final String NEVER_ALERT_IM_DIALOG = "never_alert_im_dialog";    // 不再提醒

    /**
     * Key for the push info report. The next two keys cover fetching the latest connection state
     * and the failure of that fetch.
     */
    public static final String SYNC_PUSH_COLLECT_INFO = "sync_push_collect_info";   // 上报push Info
    public static final String SYNC_PUSH_CONNECT_STATUS = "sync_push_connect_status";   // 获取最新的设备连接状态
    // 重新拉取同步推送状态失败时，中间状态提审使用
    public static final String SYNC_PUSH_CONNECT_FAILED = "sync_push_connect_failed";
    // 重新登录同步推送链接
    // 如果第一次登录成功则登录成功时打标
    // 如果拉取最新设备状态后判断为掉线则打标
    public static final String SYNC_PUSH_LOGIN = "sync_push_login";

    /**
     * Three keys for the device system switch settings prompt: showing the dialog, opening the
     * guide, and cancelling the dialog.
     */
    public static final String SHOW_DEVICE_SYS_SWTICH_SETTINGS_DIALOG = "show_device_sys_switch_settings_dialog";
    public static final String CHECK_DEVICE_SYS_SWITCH_SETTINGS_GUIDE = "check_device_sys_switch_settings_guide";
    public static final String CANCEL_DEVICE_SYS_SWITCH_SETTINGS_DIALOG = "cancel_device_sys_switch_settings_guide_dialog";

}
