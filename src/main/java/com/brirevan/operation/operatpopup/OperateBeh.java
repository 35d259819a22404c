/*
 * Reports three analytics events for a sound popup, for when it is dismissed, when its bottom
 * button is tapped and when its close button is tapped. Each method takes the milliseconds elapsed
 * since startTime, logs it and sends it with the watch ID list as a string and its count to
 * BehaviorUtil. Only the first event also carries the start time. watchIds must be non-null
 * because toString and size are called on it.
 */
package com.brirevan.operation.operatpopup;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;

public class OperateBeh {
    private static final String TAG = "OperationPopBigDataUtil";

    /**
     * 上报弹框起始时间及持续时长
     *
     * @param startTime 开始时间
     * @param watchIds  手表ID集合
     */
    public static void reportDisableSoundPopups(long startTime, List<String> watchIds) {
        long currentTimeMillis = System.currentTimeMillis();
        // Elapsed milliseconds from the wall clock, so a change to the device clock can shift or
        // negate it.
        long duration = currentTimeMillis - startTime;
        String watchIdCollection = watchIds.toString();

        LogUtil.w(TAG, "弹框 起始时间 " + startTime + " , 持续时长 = " + duration
                                      + " , 集合 = " + watchIdCollection);
        HashMap<String, String> map = new HashMap<>();
        // Every value in the map is sent as a string, so numbers are concatenated with an empty
        // string.
        map.put("TimePoint", startTime + "");
        map.put("Time", duration + "");
        map.put("WatchIds", watchIdCollection);
        map.put("WatchIdCount", watchIds.size() + "");
        BehaviorUtil.customEvent(Router.getApplicationContext(), "Disable_SoundPopups", map);
    }

    /**
     * 上报从弹框展示到点击 bottomBtn 的时长
     *
     * @param startTime 开始时间
     * @param watchIds  手表ID集合
     */
    public static void reportDisableSoundPopupsSure(long startTime, List<String> watchIds) {
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - startTime;
        String watchIdCollection = watchIds.toString();

        LogUtil.w(TAG, "弹框 起始时间 " + startTime + " , 到点击 bottomBtn 持续时长 = "
                                      + duration + " , 集合 = " + watchIdCollection);
        HashMap<String, String> map = new HashMap<>();
        // This event carries no TimePoint, only the duration until the bottom button was tapped.
        map.put("Time", duration + "");
        map.put("WatchIds", watchIdCollection);
        map.put("WatchIdCount", watchIds.size() + "");
        BehaviorUtil.customEvent(Router.getApplicationContext(), "Disable_SoundPopups_Sure", map);
    }

    /**
     * 上报从弹框展示到点击 closeBtn 的时长
     *
     * @param startTime 开始时间
     * @param watchIds  手表ID集合
     */
    public static void reportDisableSoundPopupsClose(long startTime, List<String> watchIds) {
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - startTime;
        String watchIdCollection = watchIds.toString();

        LogUtil.w(TAG, "弹框 起始时间 " + startTime + " , 到点击 closeBtn 持续时长 = "
                                      + duration + " , 集合 = " + watchIdCollection);
        HashMap<String, String> map = new HashMap<>();
        map.put("Time", duration + "");
        map.put("WatchIds", watchIdCollection);
        map.put("WatchIdCount", watchIds.size() + "");
        // Same keys as the bottom-button event; only the event name tells the two apart.
        BehaviorUtil.customEvent(Router.getApplicationContext(), "Disable_SoundPopups_Close", map);
    }
}
