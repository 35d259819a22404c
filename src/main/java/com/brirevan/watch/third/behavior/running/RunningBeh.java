package com.brirevan.watch.third.behavior.running;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

/**
 * 跑步教练行为统计
 */
public class RunningBeh {
    private static final String MODULE_DETAIL = "I3_RunningCoach";

    // 跑步记录页进入统计
    public static final int ENTER_STATISTICS = 1;
    // 打开一条跑步记录
    public static final int OPEN_RECORD = 2;
    // 加载更多记录
    public static final int LOAD_MORE = 3;
    // 长按记录
    public static final int LONG_CLICK_RECORD = 4;
    // 确认删除记录
    public static final int DELETE_RECORD = 5;
    // 统计页的周、月、年
    public static final int STATISTICS_WEEK = 6;
    public static final int STATISTICS_MONTH = 7;
    public static final int STATISTICS_YEAR = 8;
    // 分享跑步详情
    public static final int SHARE = 9;

    private static final String[] EVENTS = {
            "running_enter_statistics", "running_open_record", "running_load_more",
            "running_long_click_record", "running_delete_record", "running_statistics_week",
            "running_statistics_month", "running_statistics_year", "running_share"};

    /**
     * value is not read; an unknown code counts nothing.
     */
    public static void changeStatusEvent(Context context, int status, Object value) {
        if (status >= ENTER_STATISTICS && status <= SHARE) {
            BehaviorUtil.countEvent(context, EVENTS[status - 1], MODULE_DETAIL);
        }
    }
}
