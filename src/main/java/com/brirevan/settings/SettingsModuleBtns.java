package com.brirevan.settings;

/**
 *大数据相关常量
 *
 */

public class SettingsModuleBtns {

    /**
     * 隐私使用说明按钮
     */
    public static final String PRIVACY_POLICY_BTN = "set_privacy_policy";

    /**
     * 取消清理缓存按钮
     */
    public static final String CANCEL_CLEAR_CACHE_BTN = "cancel_clear_cache_btn";

    /**
     * 确定清理缓存按钮
     */
    public static final String OK_CLEAR_CACHE_BTN = "ok_clear_cache_btn";

    /**
     * 震动
     */
    public static final String MOBILE_SHAKE = "mobile_shake";


    /**
     * 手机铃声
     */
    public static final String MOBILE_RING = "mobile_ring";

    /**
    * wifi自动更新
    * */
    public static final String WIFI_AUTO_UPDATE_BTN = "wifi_auto_update_btn";



    /**
     * 用户服务协议
     */
    public static final String USER_SERVICE_AGREEMENT_BTN = "user_service_agreement_btn";


    /**
     * 分享给好友按钮
     */
    public static final String SHARE_TO_FRIEND_BTN = "share_to_friend_btn";

    /**
     * 确定退出
     */
    public static final String CONFIRM_LOGOUT = "confirm_logout";


    /**
     * 取消退出
     */
    public static final String CANCEL_LOGOUT = "cancel_logout";

    /**
     * 关于页面
     */
    public static final String ABOUT_ACTIVITY = "AboutActivity";

    //********************************AppSettingActivity********************************
    //消息推送按钮
    public static final String MSG_NOTIFICATION_BTN = "msg_notification_btn";

    //修改密码按钮
    public static final String UPDATE_PASSWORD_BTN = "update_password_btn";

    //更換手機按鈕
    public static final String CHANGE_PHONE_BTN = "change_phone_btn";

    //缓存清理按钮
    public static final String CLEAR_CACHE_BTN = "clear_cache_btn";

    //更新版本按钮
    public static final String UPDATE_APP_VERSION_BTN = "update_app_version_btn";

    //关于按钮
    public static final String ABOUT_BTN = "about_btn";

    //退出登录按钮
    public static final String LOGOUT_BTN = "logout_btn";

    //********************************************************************************

}
