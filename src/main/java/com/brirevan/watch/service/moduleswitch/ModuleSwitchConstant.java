/*
 * Constant codes used by the module switch feature, grouped into three nested interfaces:
 * operation types, module identifiers and switch display states. Every field is implicitly public
 * static final, so callers compare stored or received integers against these values. Identifiers
 * are not contiguous or sorted, so a new one must be checked by hand against every existing value
 * to stay unique.
 */
package com.brirevan.watch.service.moduleswitch;

public class ModuleSwitchConstant {
    /**
     * Operation kinds numbered 0 to 3, with 0 as the default value.
     */
    public interface OperationType {
        // 默认值
        int DEFAULT = 0;
        // app升级
        int APP_UPGRADE = 1;
        // 手表升级
        int WATCH_UPGRADE = 2;
        // 其它
        int OTHER = 3;
    }

    /**
     * Each value identifies one switchable feature; the numbers are compared directly, so changing
     * one breaks any data already stored under the old code. The declaration order is not numeric
     * (60 appears before 56, 33 after 61), so scan the whole list before choosing a new number.
     */
    public interface ModuleIdentifier {
        int Module_SchoolPage = 1;
        int Module_ReceiveWatchMsg = 2;
        int Module_ClassModeLegalHoliday = 3;
        int Module_DataMigrate = 6;
        int Module_ContactHead = 8;
        int Module_ContactBatchImport = 9;
        int shake_shake = 10;
        int Module_AutoCall = 13;
        int Module_SchoolGuardLegalHoliday = 15;
        int Model_MergerChat = 16;
        /** 上下课闹钟跟随学校电子围栏日历开关 */
        int School_Guard_Line = 18;
        /** talkie对讲 */
        int Realtime_Forbidden = 23;
        /** Log Switch */
        int Log_Switch = 24;
        /** 课堂模式主叫权限 */
        int Module_ClassModeCall = 25;

        int MOTION_SWITCH_VISIBLE = 39;
        int Module_ClassMode_Integral_Task = 40;

        int Module_Bind_ApplyDialog = 41;

        // 添加新好友后弹窗
        int Module_Add_Friend_ApplyDialog = 42;
        //消息服务器的开关
        int MESSAGE_SWITCH = 44;
        //单聊功能开关
        int MODULE_SWITCH_SINGLE_CHAT = 49;
        //班级模式
        int MODULE_CLASS_SCHOOL = 60;
        //===========云管家开关=================
        int FLOW_CONTROL_SWITCH = 56;
        int FLOW_CONTROL_SWITCH_ENTRANCE = 58;
        int MODULE_COMMON_ADDRESS = 59;
        int DATA_FLOW_SETTINGS_ENTRANCE = 61;
        // 通讯录排序
        int Module_Contact_Sort = 33;
        //健步计数
        int Module_JiBu = 34;

        // 运动pk功能
        int Module_Sport_PK = 35;

        // 手表关机提醒语音
        int Module_Watch_Shutdown = 38;


        // 是否暴露时间提醒方式功能
        int TIME_REMIND_WAY_SHOW = 55;
    }

    /**
     * Three display states: 0 shows the feature, 1 hides it, and 2 shows it but leaves it
     * unusable.
     */
    public interface State {
        /**
         * 开关开时显示
         */
        int ModuleSwitch_Visible = 0;
        /**
         * 开关关时不显示
         */
        int ModuleSwitch_InVisible = 1;
        /**
         * 显示但不可用
         */
        int ModuleSwitch_VisibleButUseless = 2;
    }

}
