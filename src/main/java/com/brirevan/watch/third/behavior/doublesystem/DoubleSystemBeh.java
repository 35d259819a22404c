package com.brirevan.watch.third.behavior.doublesystem;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 双系统选择界面的行为统计
 */
public class DoubleSystemBeh {

    private static final String MODULE_DETAIL = "DoubleSystem";

    // 选中儿童模式
    public static final int SELECT_CHILD = 1;
    // 选中自己使用模式
    public static final int SELECT_OWN = 2;
    // 点击确定选择
    public static final int SELECT_CONFIRM = 3;
    // 切换提示框继续
    public static final int SWITCH_CONTINUE = 4;
    // 切换提示框取消
    public static final int SWITCH_CANCEL = 5;

    private static final String[] EVENTS = {"DoubleSystem_SelectChild", "DoubleSystem_SelectOwn",
            "DoubleSystem_Confirm", "DoubleSystem_SwitchContinue", "DoubleSystem_SwitchCancel"};

    /**
     * 记录一次事件；1..5 以外的 flag 不记录
     */
    public static void onEvent(Context context, int flag) {
        if (flag >= SELECT_CHILD && flag <= SWITCH_CANCEL) {
            BehaviorUtil.countEvent(context, EVENTS[flag - 1], MODULE_DETAIL);
        }
    }
}
