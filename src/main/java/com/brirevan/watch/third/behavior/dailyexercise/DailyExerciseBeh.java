/*
 * Records step-counter (pedometer) usage as count events under the module "I6_DailyExercise"
 * through one entry point, changeStatusEvent. Each call stamps the current time, picks an event
 * name by type code and attaches a one-entry map. Seven types put a fixed "status" label in the
 * map. The target-step, share-step and share-way types instead put the caller's extra argument, as
 * a string, in the map. No state is kept between calls.
 */
package com.brirevan.watch.third.behavior.dailyexercise;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Description: {运动计步器相关BigData的行为操作}
 */

public class DailyExerciseBeh {
    // Logic module
    private static final String MODULE_DETAIL = "I6_DailyExercise";
    // 记录一天的运动各项步数
    public static final String RECORD_DAILY_EXERCISE_CURRENTDAY_STEPS = "record_daily_exercise_currentday_steps";
    // 记录本周的运动各项步数
    public static final String RECORD_DAILY_EXERCISE_WEEK_STEPS = "record_daily_exercise_week_steps";
    // 记录用户在计步器页面中使用较多的按键情况
    public static final String RECORD_DAILY_EXERCISE_ENTRANCE = "record_daily_exercise_entrance";
    /**
     * These four names are sent for the share, praise, setting and save types, each with a
     * matching "status" label.
     */
    public static final String RECORD_DAILY_EXERCISE_SHARE = "record_daily_exercise_share";
    public static final String RECORD_DAILY_EXERCISE_PRAISE = "record_daily_exercise_praise";
    public static final String RECORD_DAILY_EXERCISE_SETTING = "record_daily_exercise_setting";
    public static final String RECORD_DAILY_EXERCISE_SAVING = "record_daily_exercise_saving";
    // 计步器用户点击设置了哪些指标
    public static final String RECORD_DAILY_EXERCISE_TARGET_STEP = "record_daily_exercise_target_step";
    // 计步器用户点击分享提交的信息
    public static final String RECORD_DAILY_EXERCISE_SHARE_STEP = "record_daily_exercise_share_step";
    // 计步器用户点击分享的方式
    public static final String RECORD_DAILY_EXERCISE_SHARE_WAY = "record_daily_exercise_share_way";

    // 计步器用户点击真正进入的次数
    public static final int ENTRANCE_DAILY_EXERCISE = 0x01;
    // 计步器用户点击真正分享的次数
    public static final int SHARE_DAILY_EXERCISE = 0x02;
    // 计步器用户点击真正赞的次数
    public static final int PRAISE_DAILY_EXERCISE = 0x03;
    // 计步器用户真正的当天的步数
    public static final int CURRENTDAY_DAILY_EXERCISE = 0x04;
    // 计步器用户真正的每周的步数
    public static final int WEEK_DAILY_EXERCISE = 0x05;
    // 计步器用户真正点设置的次数
    public static final int SETTING_DAILY_EXERCISE = 0x06;
    // 计步器用户点真正保存的次数
    public static final int SAVING_DAILY_EXERCISE = 0x07;
    // 计步器用户目标步数的次数
    public static final int TARGET_STEP_DAILY_EXERCISE = 0x08;
    // 计步器分享的方式
    public static final int DAILY_EXERCISE_SHARE_WAY = 0x09;
    // 计步器用户分享的时候数据分享
    public static final int SHARE_STEP_DAILY_EXERCISE = 0x10;

    /**
     * 计步器用户点击后棒棒哒类似进入次数的事件大数据上传
     *
     * @param context             上下文
     * @param type                大数据上传的类型
     * @param targetNumberOfSteps 附加数据（目标步数、分享步数或分享方式）
     */
    public static void changeStatusEvent(final Context context, int type, Object targetNumberOfSteps) {
        // A fresh local timestamp with millisecond precision, in the pattern "yyyy-MM-dd
        // HH:mm:ss.SSS", is passed as countEvent's fourth argument for every type.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(new Date());
        // Used by the seven status types and by the share-way type; it is created on each call, so
        // no entries carry over between events.
        HashMap<String, String> map = new HashMap<>();

        // The extra argument is read only by the target-step, share-step and share-way cases; the
        // other seven ignore it.
        switch (type) {

            case ENTRANCE_DAILY_EXERCISE: // 进入的次数
                map.put("status", "entrance");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_ENTRANCE, MODULE_DETAIL, time, map);
                break;

            case SHARE_DAILY_EXERCISE: //分享出去的次数
                map.put("status", "share");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_SHARE, MODULE_DETAIL, time, map);
                break;

            case PRAISE_DAILY_EXERCISE: // 收到赞的次数
                map.put("status", "praise");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_PRAISE, MODULE_DETAIL, time, map);
                break;

            case SETTING_DAILY_EXERCISE: // 点设置的次数
                map.put("status", "setting");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_SETTING, MODULE_DETAIL, time, map);
                break;

            case SAVING_DAILY_EXERCISE: // 点保存的次数
                map.put("status", "save");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_SAVING, MODULE_DETAIL, time, map);
                break;

            case WEEK_DAILY_EXERCISE: // 每周的步数
                map.put("status", "week");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_WEEK_STEPS, MODULE_DETAIL, time, map);
                break;

            case CURRENTDAY_DAILY_EXERCISE: // 一天的步数
                map.put("status", "currentday");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_CURRENTDAY_STEPS, MODULE_DETAIL, time, map);
                break;

            case TARGET_STEP_DAILY_EXERCISE: // 目标步数
                // The target-step case builds its own map with the single key "stepNumber" instead
                // of reusing the status map.
                HashMap map1 = new HashMap();
                // String concatenation turns the argument into text: an Integer 8000 gives "8000",
                // and null gives "null" without throwing.
                map1.put("stepNumber", targetNumberOfSteps + "");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_TARGET_STEP, MODULE_DETAIL, time, map1);
                break;

            case SHARE_STEP_DAILY_EXERCISE: //分享步数
                HashMap map2 = new HashMap();
                // Same conversion as the target-step case, stored under "shareStepNumber".
                map2.put("shareStepNumber", targetNumberOfSteps + "");//防止出错
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_SHARE_STEP, MODULE_DETAIL, time, map2);
                break;

            case DAILY_EXERCISE_SHARE_WAY: //分享的方式
                // toString() is called directly, so a null extra argument throws
                // NullPointerException before any event is sent; otherwise the text goes under
                // "share_way".
                map.put("share_way", targetNumberOfSteps.toString()+"");
                BehaviorUtil.countEvent(context, RECORD_DAILY_EXERCISE_SHARE_WAY, MODULE_DETAIL, time, map);
                break;

            // SHARE_STEP_DAILY_EXERCISE is 0x10, that is 16, so codes 10 to 15 and any other
            // unlisted value land here and send nothing, although the timestamp and map are still
            // built.
            default:
                break;
        }
    }
}
