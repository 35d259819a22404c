/*
 * Groups integer codes for watch app management into nested interfaces, one per field: switch
 * state, whether an app can be forbidden, display placement, app type, update actions, list item
 * types and server-assigned switch ids.
 */
package com.brirevan.component.api.watchappmanager;

/**
 * Open and close are encoded oppositely in SwitchStatus (OPEN = 0, CLOSE = 1) and UpdateAction
 * (ACTION_CLOSE = 0, ACTION_OPEN = 1), so a value from one cannot be passed where the other is
 * expected. ItemType values are not sequential either: after 0 to 4 come TYPE_HEAD = 10 and
 * TYPE_QUICK_ALARM_SWITCH = 11.
 */
public class Constant {

    /**
     * 开关的状态
     */
    public interface SwitchStatus {
        /*打开*/
        public static final int OPEN = 0;
        /*关闭*/
        public static final int CLOSE = 1;
    }

    /**
     * 是否可禁用
     */
    public interface ForbidEnable {
        /*可禁用*/
        public static final int ABLE = 0;
        /*不可禁用*/
        public static final int NOT_ABLE = 1;
    }

    /**
     * 应用显示在哪里
     */
    public interface DisplayType {
        /*哪里都看的到*/
        public static final int VISIBLE = 0;
        /*哪里都看不到*/
        public static final int INVISIBLE = 1;
        /**
         * A third display state beyond visible and invisible, so a display type cannot be handled
         * as a simple boolean.
         */
        public static final int VISIBLE_TIP = 2;

    }

    /**
     * 应用类型，包括系统应用和一般应用
     */
    public interface ApplicationType {
        /*系统应用*/
        public static final int SYSTEM_APP = 0;
        /*一般应用*/
        public static final int COMMON_APP = 1;
    }

    /**
     * 更新操作
     */
    public interface UpdateAction{
        /*关闭*/
        public static final int ACTION_CLOSE=0;
        /*开启*/
        public static final int ACTION_OPEN=1;
        /*添加*/
        public static final int ACTION_ADD=2;
        /*更新*/
        public static final int ACTION_UPDATE=3;
        /*删除*/
        public static final int ACTION_DELETE=4;
    }

    /**
     * 表示item 类型
     */
    public interface ItemType {
        /**
         * 禁用管理界面中的禁用应用
         */
        public static final int TYPE_FORBID = 0;
        /**
         * 禁用管理界面中的支付方式
         */
        public static final int TYPE_ALIPAY_URL = 1;
        /**
         * 禁用开关控制类型
         */
        public static final int TYPE_SWITCH = 2;
        /**
         * 通用url Type
         */
        public static final int TYPE_COMMON_URL = 3;
        /**
         * 定位监护悄悄跟特殊类型
         */
        public static final int TYPE_LOCATION_TRACK = 4;
        /**
         * 快速闹钟
         */
        public static final int TYPE_QUICK_ALARM_SWITCH = 11;
        /**
         * 表示头部
         */
        public static final int TYPE_HEAD = 10;

    }

    /**
     * item开关控制 索要实现的功能的id值（后台提供）
     * 以 SWITCH_ID结尾即表示开关控制
     */
    public interface SwitchId {
        /*拨号页面*/
        public static final int DIAL_SWITCH_ID = 45;
        /*快捷拨打*/
        public static final int QUICK_CALL_SWITCH_ID = 63;
        /*步数*/
        public static final int RUN_SWITCH_ID = 300; //步数和跑步id这里会显示为一个
        /*快速闹钟*/
        public static final int QUICK_ALARM_SWITCH_ID = 2183;
    }

}
