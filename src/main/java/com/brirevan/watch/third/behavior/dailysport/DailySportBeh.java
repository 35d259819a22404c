package com.brirevan.watch.third.behavior.dailysport;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * 每日运动行为统计
 */
public class DailySportBeh {
    private static final String MODULE_DETAIL = "I3_DailySport";

    // 运动目标设置页点击保存
    public static final int SETTING_SAVE = 1;
    // 个人信息设置页点击保存
    public static final int INFO_SAVE = 2;
    // 保存的目标步数
    public static final int TARGET_STEP = 3;
    // 进入运动设置
    public static final int ENTER_SETTING = 4;
    // 点击分享
    public static final int SHARE = 5;
    // 分享的方式
    public static final int SHARE_WAY = 6;
    // 点击运动历史
    public static final int SPORT_HISTORY = 7;
    // 点赞
    public static final int PRAISE = 8;

    public static final String DS_SETTING_SAVE = "daily_sport_setting_save";
    public static final String DS_INFO_SAVE = "daily_sport_info_save";
    public static final String DS_TARGET_STEP = "daily_sport_target_step";
    public static final String DS_ENTER_SETTING = "daily_sport_enter_setting";
    public static final String DS_SHARE = "daily_sport_share";
    public static final String DS_SHARE_WAY = "daily_sport_share_way";
    public static final String DS_SPORT_HISTORY = "daily_sport_history";
    public static final String DS_PRAISE = "daily_sport_praise";

    /**
     * value is read for TARGET_STEP (the goal) and SHARE_WAY (the platform); other codes are plain
     * counts, and an unknown code counts nothing.
     */
    public static void changeStatusEvent(Context context, int status, Object value) {
        switch (status) {
            case SETTING_SAVE:
                BehaviorUtil.countEvent(context, DS_SETTING_SAVE, MODULE_DETAIL);
                break;
            case INFO_SAVE:
                BehaviorUtil.countEvent(context, DS_INFO_SAVE, MODULE_DETAIL);
                break;
            case TARGET_STEP:
                countWithValue(context, DS_TARGET_STEP, "target_step", value);
                break;
            case ENTER_SETTING:
                BehaviorUtil.countEvent(context, DS_ENTER_SETTING, MODULE_DETAIL);
                break;
            case SHARE:
                BehaviorUtil.countEvent(context, DS_SHARE, MODULE_DETAIL);
                break;
            case SHARE_WAY:
                countWithValue(context, DS_SHARE_WAY, "share_way", value);
                break;
            case SPORT_HISTORY:
                BehaviorUtil.countEvent(context, DS_SPORT_HISTORY, MODULE_DETAIL);
                break;
            case PRAISE:
                BehaviorUtil.countEvent(context, DS_PRAISE, MODULE_DETAIL);
                break;
            default:
        }
    }

    private static void countWithValue(Context context, String functionName, String key, Object value) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(key, value + "");
        BehaviorUtil.countEvent(context, functionName, MODULE_DETAIL, null, paramsMap);
    }
}
