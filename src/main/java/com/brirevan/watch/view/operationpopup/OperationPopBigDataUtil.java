/*
 * Sends analytics events for a popup's dismissal, confirm-button press and close-button press,
 * each measuring how long the popup had been shown. Every method takes the time the popup appeared
 * and the affected watch ids, logs them, and passes a string map to BehaviorUtil.customEvent with
 * the application context.
 */
package com.brirevan.watch.view.operationpopup;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationPopBigDataUtil {

    /**
     * 弹框消失的时候打点
     *
     * @param timePoint 弹框出现的时间点
     */
    public static void oneStepCloseRingPeriod(long timePoint, List<String> watchIds) {
        // Elapsed milliseconds since the popup appeared: shown at 1000 and closed at 4500 gives
        // Time "3500". watchIds must be non-null, because toString and size are called on it.
        long killTimeout = System.currentTimeMillis() - timePoint;
        // The list's toString text is sent as is, with the element count sent separately as
        // WatchIdCount.
        String watchIdCollect = watchIds.toString();
        LogUtil.w("Integral ---> 弹框 起始时间 " + timePoint + " , 持续时长 = " + killTimeout + " , 集合 = " + watchIdCollect);

        Map<String, String> params = new HashMap<>();
        // Only this event also sends the start time itself.
        params.put("TimePoint", timePoint + "");
        params.put("Time", killTimeout + "");
        params.put("WatchIds", watchIdCollect);
        params.put("WatchIdCount", watchIds.size() + "");

        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups", params);
    }

    /**
     * 全局关闭弹框确定点击事件
     *
     * @param timePoint 弹框出现的时间点
     */
    public static void oneStepCloseRingBottomBtnClick(long timePoint, List<String> watchIds) {
        // Same measurement as oneStepCloseRingPeriod, taken up to the confirm button press; this
        // event carries no TimePoint.
        long killTimeout = System.currentTimeMillis() - timePoint;
        String watchIdCollect = watchIds.toString();
        LogUtil.w("Integral ---> 弹框 起始时间 " + timePoint + " , 到点击 bottomBtn 持续时长 = " + killTimeout + " , 集合 = " + watchIdCollect);

        Map<String, String> params = new HashMap<>();
        params.put("Time", killTimeout + "");
        params.put("WatchIds", watchIdCollect);
        params.put("WatchIdCount", watchIds.size() + "");

        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups_Sure", params);
    }

    /**
     * 全局关闭弹框关闭事件
     *
     * @param timePoint 弹框出现的时间点
     */
    public static void oneStepCloseRingCloseBtnClick(long timePoint, List<String> watchIds) {
        // Same fields as the confirm variant, sent under the close-button event name.
        long killTimeout = System.currentTimeMillis() - timePoint;
        String watchIdCollect = watchIds.toString();
        LogUtil.w("Integral ---> 弹框 起始时间 " + timePoint + " , 到点击 closeBtn 持续时长 = " + killTimeout + " , 集合 = " + watchIdCollect);

        Map<String, String> params = new HashMap<>();
        params.put("Time", killTimeout + "");
        params.put("WatchIds", watchIdCollect);
        params.put("WatchIdCount", watchIds.size() + "");

        BehaviorUtil.customEvent(XtcApplication.getContext(), "Disable_SoundPopups_Close", params);
    }

}
