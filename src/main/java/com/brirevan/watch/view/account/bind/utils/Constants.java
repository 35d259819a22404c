package com.brirevan.watch.view.account.bind.utils;

/**
 * 绑定信息传递，常量封装
 */
public class Constants {

    /**
     * 申请成为管理员 所需
     * 申请人——成功申请成为管理员 ，发送 通知时 所需
     */
    public static final String APPLY_MOBILE_ID = "apply_mobile_id";
    /**
     * 申请成为管理员时，申请员 对应的管理员名称
     */
    public static final String APPLY_WATCH_ADMIN_NAME = "apply_watch_admin_name";
    /**
     * Intent extra key for the watch id in the admin application flow.
     */
    public static final String APPLY_WATCH_ID = "apply_watch_id";
    
}
