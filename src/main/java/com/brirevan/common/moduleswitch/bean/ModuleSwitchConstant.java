/*
 * Groups int constants into three nested holders: module ids in ModuleIdentifier, three visibility
 * codes in State and four operation codes in OperationType. Nothing here holds state or has
 * behaviour, and the outer class and each holder have private constructors, so none of them can be
 * instantiated from other classes. All values are compile-time constants, so Java copies them into
 * each class that reads them; a changed value takes effect there only after that class is
 * recompiled. The module, display and operationType fields of ModuleSwitch and NetModuleSwitch are
 * boxed Integers, so comparing them with these ints unboxes them and fails on null.
 */
package com.brirevan.common.moduleswitch.bean;

/**
 * 模块开关常量类
 */
public class ModuleSwitchConstant{

    /**
     * Private, so the outer class serves only as a namespace for the nested holders.
     */
    private ModuleSwitchConstant() {}

    /**
     * The shown ids are all distinct, and a repeat would make two names match the same module.
     * Since they are declared out of numeric order, a new id has to be checked against the whole
     * list.
     */
    public abstract static class ModuleIdentifier {
        private ModuleIdentifier() {}

        public static final int MODULE_SCHOOL_PAGE                  = 1;     //学校页面开关
        public static final int MODULE_RECEIVE_WATCH_MSG            = 2;     //是否允许接收手表消息通知
        public static final int MODULE_CLASS_MODE_LEGAL_HOLIDAY     = 3;     //是否允许上课模式设置法定节假日上课日
        public static final int MODULE_CONTACT_HEAD                 = 8;     //是否允许联系人头像使用ipcamera
        public static final int MODULE_SCHOOL_GUARD_LEGAL_HOLIDAY   = 15;
        public static final int MODEL_MERGER_CHAT                   = 16;    //是否允许消息合并
        public static final int MODEL_REALTIME_FORBIDDEN            = 23;    //是否允许聊天界面显示实时禁止连接
        public static final int MODULE_LOG_SWITCH                   = 24;    //远程日志开关
        public static final int MODULE_CLASS_MODE_CALL              = 25;    //是否允许上课模式来电拦截到微聊
        public static final int MODULE_CONTACT_SORT                 = 33;    //是否允许联系人添加前缀排序(*,#,@)
        public static final int MODULE_SPORT_PK                     = 35;    //运动PK
        public static final int MODULE_CLASSMODE_INTEGRAL_TASK      = 40;    //是否允许班牌模式积分任务栏活动入口显示
        public static final int MODULE_BIND_APPLY_DIALOG            = 41;    //是否允许显示绑定申请对话框
        public static final int MODULE_ADD_FRIEND_APPLY_DIALOG      = 42;    //是否允许显示添加好友申请对话框
        public static final int MODULE_SWITCH_SINGLE_CHAT           = 49;    //是否允许私有单聊
        public static final int WATCH_WIFI_NEW_OLD_SHOW             = 51;
        public static final int TIME_REMIND_WAY_SHOW                = 55;   //是否显示定时提醒方式
        /**
         * The value 216 sits between 55 and 60 in the listing, so declaration order carries no
         * meaning; find an id by its value, not by its position.
         */
        public static final int TIME_REMIND                         = 216;   //定时提醒开关
        public static final int MODULE_CLASS_SCHOOL                 = 60;
        public static final int MOTION_SWITCH_VISIBLE               = 39;
        public static final int DATA_FLOW_SETTINGS_ENTRANCE         = 61;
        public static final int PHOTO_DIAL                          = 62;
        public static final int MODULE_CHAT_SHORT_VIDEO             = 74;
        public static final int MODULE_VIDEO_CHAT                   = 73; //是否显示视频聊天
        public static final int MODULE_APP_MALL                     = 72;
        public static final int MODULE_POWER_CONSUMPTION_RANKINGS   = 83;
        public static final int MODULE_BUG_FEEDBACK                 = 85;
        public static final int MODULE_CHANGE_WATCH_TALENT_ACCOUNT  = 89;   //切换原有天才账号功能开关
        public static final int MODULE_WATCH_PRESET_APP_SHOW        = 78; //天才手表回显的预制APP列表

        /**
         * Ids in this second block run from 44 to 2216 and overlap the range of the first block,
         * so neither block is a range of its own; a search by value has to cover both.
         */
        public static final int MODULE_FLOW_HELP                                = 71;     //是否允许流量防护
        public static final int VIDEO_CALL_INTERACT                             = 122;
        public static final int MODULE_HOLIDAY_GUARD                            = 2145; //节日守护模式
        public static final int MODULE_CONTACT_SHORT_NUMBER                     = 123;  //短号
        public static final int MODULE_LOCATION_TRACK                           = 80;   //实时轨迹
        public static final int PHOTO_DIAL_MANY_PHOTO_DIAL                      = 2138;     //是否允许相册表盘设置成动态壁纸
        public static final int MODULE_POSITION_INFO_CACHE                      = 2150;     //是否允许位置信息数据本地缓存入库
        public static final int MODULE_DAILY_GUARD                              = 2170;     //是否允许日常守护模式入口显示
        public static final int MODULE_CHANGE_WATCH_CAMERA                      = 2178; //切换天才手表摄像头
        public static final int MODULE_MONITOR_SWITCH                           = 2180; //实时成长守护开关总控开关
        public static final int MODULE_VOICE_MODEL                              = 2216; //语音模式
        public static final int MODULE_COMMON_ADDRESS                           = 59;   //常用地址
        public static final int MODULE_CHAT_PHOTO                               = 75;   //双聊 发送照片
        public static final int MODULE_SEND_LOCATION_CHAT_MSG                   = 213;   //双聊 发送位置
        public static final int MESSAGE_SWITCH                                  = 44;       //应用内服务消息提醒
        public static final int MODULE_ALLGUARD_ACTIVITY                        = 2140;     //记录全守活动开关
        public static final int MODULE_LOCATION_NAVIGATION                      = 211;
        public static final int AUTO_SEND_LOCATION                              = 2202;//自动定位
        public static final int MODULE_LOCATION_RECTIFY                         = 230;
        public static final int MODULE_OUTDOOR_ACTIVITY                         = 234;
        public static final int MODULE_APP_MALL_WATCH_ALLOW = 235;
        public static final int MODULE_VOICE_MODE_ENTRANCE = 236;
        public static final int MODULE_CHANGE_PHONE = 238;
        public static final int MODULE_VOLTE_CALL = 239;
        public static final int MODULE_WATCH_LANGUAGE = 240;
        public static final int MODULE_WATCH_TIME_ZONE = 241;

    }

    /**
     * Codes run from 0 to 2; an Integer holding any other value, or null, matches none of them.
     */
    public abstract static class State{
        private State() {}

        public static final int MODULE_SWITCH_VISIBLE           = 0;
        public static final int MODULE_SWITCH_INVISIBLE         = 1;
        public static final int MODULE_SWITCH_VISIBLE_BUT_USELESS = 2;
    }

    /**
     * Codes run from 0 to 3. DEFAULT equals 0, the value an unset int field holds, whereas an
     * unset Integer field is null and matches none of these.
     */
    public abstract static class OperationType{
        private OperationType() {}

        public static final int DEFAULT = 0;
        public static final int APP_UPGRADE = 1;
        public static final int WATCH_UPGRADE = 2;
        public static final int OTHER = 3;
    }

}
