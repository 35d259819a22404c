/*
 * Shared static logic for the real-time forbidden feature: parsing a configured duration list into
 * records, turning a record's start time and duration into remaining seconds, and formatting those
 * seconds as text and arc progress. countTimeLeft is the core rule reused by the status checks,
 * which read the current watch's local record through RealTimeForbiddenServiceImpl.
 * checkIfRealTimeForbiddenStatusChange compares the derived on/off state with a value saved per
 * watch in SharedTool and posts an EventBus event only when it changes, while
 * dealSyncRealTimeForbidden posts server data as an init event. sortRealTimeList rotates a
 * duration list so the selected item sits in the middle.
 */
package com.brirevan.watch.view.realtimeforbidden.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.realtimeforbidden.RealTimeForbiddenService;
import com.brirevan.watch.service.realtimeforbidden.RealTimeForbiddenServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.watch.view.realtimeforbidden.event.RealTimeForbiddenEvent;
import com.brirevan.watch.view.realtimeforbidden.event.RealTimeForbiddenEventManage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealTimeForbiddenHelper {


    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_OPEN_UNSYNC = 2;
    public static final int STATUS_CLOSE_UNSYNC = 3;


    // 实时禁用关闭,同步服务器成功
    public static final int FORBIDDEN_NOT_RUNNING = 0;

    // 实时禁用开启,同步服务器成功
    public static final int FORBIDDEN_RUNNING = 1;

    // 实时禁用开启,但同步服务器未成功
    public static final int FORBIDDEN_OPEN_NOT_RUNNING = 2;

    // 实时禁用关闭,但同步服务器未成功
    public static final int FORBIDDEN_CLOSE_NOT_SYNC = 3;


    /**
     * 将禁用数据转为RealTimeForbidden列表
     *
     * @param watchId watchId
     * @return 列表
     */
    public static List<RealTimeForbidden> getRealTimeForbiddenList(String watchId, String realTimeStr) {
        List<RealTimeForbidden> list = new ArrayList<>();
        if (TextUtils.isEmpty(realTimeStr)) {
            realTimeStr = "30,45,60,120";
        }
        // Strips array brackets and quotes, so ["30","45"] becomes 30,45 and yields two records.
        realTimeStr = realTimeStr.replace("[", "");
        realTimeStr = realTimeStr.replace("]", "");
        realTimeStr = realTimeStr.replace("\"", "");
        // A value such as [] is empty only after stripping, hence the second fallback to the
        // default durations.
        if (TextUtils.isEmpty(realTimeStr)) {
            realTimeStr = "30,45,60,120";
        }
        String minute[] = realTimeStr.split(",");
        int countTime = minute.length;
        // String.split drops trailing empty strings, so input made only of commas gives length 0
        // and an empty list.
        if (countTime != 0) {
            for (int i = 0; i < countTime; i++) {
                RealTimeForbidden realTimeForbidden = new RealTimeForbidden();
                realTimeForbidden.setStatus(FORBIDDEN_NOT_RUNNING);
                // Each piece must be a plain integer; spaces or other text make Integer.parseInt
                // throw NumberFormatException. Every record starts as not running, stamped with
                // the current time.
                realTimeForbidden.setDuration(Integer.parseInt(minute[i]));
                realTimeForbidden.setWatchId(watchId);
                realTimeForbidden.setStartTime(SystemDateUtil.getCurrentDate().getTime());
                list.add(realTimeForbidden);
            }
        }
        return list;
    }

    /**
     * Formats seconds as HH:MM:SS. For example, 3725 gives minute 62, then hour 1, minute 2 and
     * second 3725-3600-120=5, so 01:02:05. Under an hour the hour part is 00, and 360000 seconds
     * (100 hours) or more is clamped to 99:59:59.
     */
    public static String setCountTimeText(long seconds) {
        String timeText;
        if (seconds <= 0) {
            timeText = "00:00:00";
        } else {
            long minute = seconds / 60;
            if (minute < 60) {
                long second = seconds % 60;
                timeText = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                long hour = minute / 60;
                if (hour > 99) {
                    timeText = "99:59:59";
                } else {
                    minute = minute % 60;
                    long second = seconds - hour * 3600 - minute * 60;
                    timeText = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeText;
    }

    /**
     * Returns whole minutes rounded up, as text: 61 seconds gives 2, 120 gives 2, and zero or
     * negative gives 0.
     */
    public static String setCountTimeHourText(long seconds) {
        String timeText;
        if (seconds <= 0) {
            timeText = "0";
        } else {
            long minute = seconds / 60;
            long second = seconds % 60;
            if (second > 0) {
                minute = minute + 1;
                timeText = "" + minute;
            } else {
                timeText = "" + minute;
            }
        }
        return timeText;
    }

    /**
     * 设置时钟格式
     *
     * @param time time值
     * @return 返回时钟规定格式字符串
     */
    private static String unitFormat(long time) {
        // Pads 0 to 9 to two digits; larger values pass through unpadded, and setCountTimeText's
        // clamp keeps hours at two digits.
        String unitTime;
        if (time == 0) {
            unitTime = "00";
        } else if (time > 0 && time < 10) {
            unitTime = "0" + Long.toString(time);
        } else {
            unitTime = time + "";
        }
        return unitTime;
    }


    /**
     * 设置环形的百分比
     *
     * @param totalRange 总的秒数
     * @param timeLeft   剩余秒数
     * @return 返回百分比
     */
    public static float arcProgress(long totalRange, long timeLeft) {
        float parameter;
        long timePassed = totalRange - timeLeft;
        // Percentage of time elapsed: total 3600 and left 900 give 2700*100/3600 = 75.0. When
        // nothing has elapsed, or time left exceeds the total, the result is a fixed 10 rather
        // than 0.
        if (timePassed > 0) {
            parameter = timePassed * 100.0f / totalRange;
        } else {
            parameter = 10;
        }
        return parameter;
    }


    /**
     * 计算实时禁用倒计时剩余时间
     *
     * @param realTimeForbidden RealTimeForbidden
     * @param mode              倒计时模式,0 或 1
     * @return 剩余时间
     */
    public static long countTimeLeft(RealTimeForbidden realTimeForbidden, int mode) {
        long timeLeft;
        // A null record counts as no time left.
        if (realTimeForbidden == null) {
            timeLeft = 0;
        } else {
            // Now is moved back 2 seconds, so the result reads up to 2 seconds longer than the raw
            // difference.
            long currentTime = SystemDateUtil.getCurrentDate().getTime() - 2000;
            long startTime = realTimeForbidden.getStartTime();
            // 将秒换成毫秒
            if (String.valueOf(startTime).length() == 10) {
                startTime = startTime * 1000;
            }

            // In mode 0, a start in the future counts from the start itself, so the full duration
            // remains.
            if (startTime > currentTime && mode == 0) {
                currentTime = startTime;
            }

            // 开始时间在未来时,模式1以系统当前时间计算
            if (startTime > currentTime && mode == 1) {
                // Unlike the mode 0 path, this uses System.currentTimeMillis instead of
                // SystemDateUtil and has no 2-second shift.
                currentTime = System.currentTimeMillis();
            }

            long durations = realTimeForbidden.getDuration();
            durations = durations * 60 * 1000;
            // Duration is in minutes. A start of 1,000,000 ms with 30 minutes finishes at
            // 2,800,000 ms; at now 2,200,000 ms the result is 600 seconds, truncated by integer
            // division.
            long finishTime = startTime + durations;

            // Past the finish the result is 0, never negative.
            if (currentTime >= finishTime) {
                timeLeft = 0;
            } else {
                timeLeft = (finishTime - currentTime) / 1000;
            }
        }
        return timeLeft;
    }


    /**
     * 时间戳转日期
     *
     * @param time 时间戳
     * @return xxxx-xx-xx HH:mm:ss
     */
    public static String timeStampToDate(long time) {
        // A 10-digit stamp is taken as seconds, as in countTimeLeft; 13-digit millisecond stamps
        // pass through unchanged.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        String tag = "yyyy-MM-dd HH:mm:ss";
        // Formats with the device's default locale and time zone, using a new formatter on each
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(tag, Locale.getDefault());
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }


    /**
     * 当前是否处于实时禁用过程中
     *
     * @param context 上下文
     * @return true:是
     */
    public static boolean isInRealtimeForbidden(Context context) {
        boolean isRealtimeForbidden = false;
        // Only Y03 watches are checked; for any other watch, or with no current watch id or no
        // local record, the result is false.
        if (FunSupportUtil.isY03(context)) {
            RealTimeForbiddenService realTimeForbiddenService = RealTimeForbiddenServiceImpl.getInstance(context);
            WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
            if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getWatchId())) {
                RealTimeForbidden realTimeForbidden = realTimeForbiddenService.searchLocalRealTimeForbidden(watchAccount.getWatchId());
                // Requires the synced running status, so an open but unsynced record does not
                // count here, unlike in isRealTimeForbiddenOpen.
                if (realTimeForbidden != null && countTimeLeft(realTimeForbidden, 0) > 0 &&
                        realTimeForbidden.getStatus() == FORBIDDEN_RUNNING) {
                    isRealtimeForbidden = true;
                }
            }
        }
        return isRealtimeForbidden;
    }

    /**
     * 是否开启了时时禁用
     *
     * @return 是否开启时时禁用
     */
    public static boolean isRealTimeForbiddenOpen(Context context) {
        boolean isRealtimeForbiddenOpen = false;
        // Unlike isInRealtimeForbidden there is no isY03 check; the current watch's local record
        // is read directly.
        RealTimeForbiddenService realTimeForbiddenService = RealTimeForbiddenServiceImpl.getInstance(context);
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);

        if (watchAccount != null && !TextUtils.isEmpty(watchAccount.getWatchId())) {
            RealTimeForbidden realTimeForbidden = realTimeForbiddenService.searchLocalRealTimeForbidden(watchAccount.getWatchId());

            // 在倒计时中 且 已经同步 或者已经开始倒计时 但未同步
            if (realTimeForbidden != null && countTimeLeft(realTimeForbidden, 0) > 0
                    && (realTimeForbidden.getStatus() == RealTimeForbiddenHelper.FORBIDDEN_RUNNING
                    || realTimeForbidden.getStatus() == RealTimeForbiddenHelper.FORBIDDEN_OPEN_NOT_RUNNING)) {
                isRealtimeForbiddenOpen = true;
            }
        }


        return isRealtimeForbiddenOpen;
    }

    /**
     * Same test as isRealTimeForbiddenOpen, applied to a record the caller already holds, without
     * looking up the current watch.
     */
    public static boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden realTimeForbidden) {
        boolean isRealtimeForbiddenOpen = false;

        // 在倒计时中  且 已经同步 或者已经开始倒计时 但未同步
        if (realTimeForbidden != null && countTimeLeft(realTimeForbidden, 0) > 0
                && (realTimeForbidden.getStatus() == RealTimeForbiddenHelper.FORBIDDEN_RUNNING
                || realTimeForbidden.getStatus() == RealTimeForbiddenHelper.FORBIDDEN_OPEN_NOT_RUNNING)) {
            isRealtimeForbiddenOpen = true;
        }


        return isRealtimeForbiddenOpen;
    }


    /**
     * Checks run in fixed priority: a running class wins over no network, which wins over battery
     * status. Battery 2 gives LowPower, 0 gives Offline and any other value normal; for example,
     * no network with battery 2 returns NetworkNone.
     */
    public static String curStatus(int batteryStatus,boolean isNetworkAvailable,boolean inClassRunning){
        if (inClassRunning) {
            return "classRunning";
        } else if(!isNetworkAvailable){
            return  "NetworkNone";
        }else if(batteryStatus==2){
            return "LowPower";
        }else if(batteryStatus==0){
            return "Offline";
        }else{
            return "normal";
        }
    }
    /**
     * 检查实时禁用状态是否更改
     *
     * @param context context
     */
    public static void checkIfRealTimeForbiddenStatusChange(final Context context) {
        LogUtil.d("checkIfRealTimeForbiddenStatusChange");
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        // Returns early with no current watch id, and then for a non-Y03 watch, before any lookup
        // starts.
        if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
            return;
        }
        if (!FunSupportUtil.isY03(watchAccount)) {
            LogUtil.d("is not Y03 watch,stop!");
            return;
        }
        final String watchId = watchAccount.getWatchId();
        // The comparison and any event happen in onNext once the local lookup emits a record.
        RealTimeForbiddenServiceImpl.getInstance(context).searchLocalRealTimeForbiddenAsync(watchId)
                .d(Schedulers.e()).a(AndroidSchedulers.a())
                .b(new BaseSubscriber<RealTimeForbidden>() {

                    @Override
                    public void onNext(RealTimeForbidden realTimeForbidden) {
                        if (realTimeForbidden != null && !TextUtils.isEmpty(realTimeForbidden.getWatchId())) {
                            SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
                            // Last saved on/off state for this watch, under the prefix plus watch
                            // id; the same key is written below.
                            int oldRealTimeForbiddenState = sharedTool.getInt("realtime_forbidden_status" + realTimeForbidden.getWatchId());
                            int currentRealTimeForbiddenState = 0;
                            // 1 means open: time left under mode 0 and a status of running or open
                            // but unsynced, the same rule as checkIfIsRealTimeForbiddenOpen.
                            if (countTimeLeft(realTimeForbidden, 0) > 0 &&
                                    (realTimeForbidden.getStatus() == FORBIDDEN_OPEN_NOT_RUNNING
                                            || realTimeForbidden.getStatus() == FORBIDDEN_RUNNING)) {
                                currentRealTimeForbiddenState = 1;
                            }
                            // Only a transition posts an event, for example saved 1 and now 0 once
                            // the countdown ends. Saving the new state before posting means a
                            // repeated call in the same state posts nothing.
                            if (oldRealTimeForbiddenState != currentRealTimeForbiddenState) {
                                sharedTool.saveInt("realtime_forbidden_status" + realTimeForbidden.getWatchId(),
                                        currentRealTimeForbiddenState);
                                RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(realTimeForbidden.getWatchId()
                                        , realTimeForbidden, RealTimeForbiddenEvent.TYPE_FORBIDDEN_STATUS_CHANGE);
                            }
                        } else {
                            LogUtil.e("realTimeForbidden is null");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lookup failures are only logged; the saved state stays as it was and no
                        // event is posted.
                        LogUtil.d("RealTimeForbiddenHelper", "--searchLocalRealTimeForbiddenAsync fail--");
                    }
                });

    }

    /**
     * 将当前选择的那个实时禁用项目排到列表中间位置
     *
     * @param realTimeForbidden 选中的实时禁用
     * @param realTimeForbiddenList 实时禁用列表
     */
    public static List<RealTimeForbidden> sortRealTimeList(RealTimeForbidden realTimeForbidden
            , List<RealTimeForbidden> realTimeForbiddenList) {
        // A null selection, a null list or an empty list is returned unchanged.
        if (realTimeForbidden == null) {
            return realTimeForbiddenList;
        }

        if (realTimeForbiddenList == null || realTimeForbiddenList.size() < 1) {
            return realTimeForbiddenList;
        }

        int targetRealTime;


        // The target is the middle index, or the left of the two middles for an even size: 4 items
        // give 1 and 5 items give 2.
        if (realTimeForbiddenList.size() % 2 == 0) {
            targetRealTime = realTimeForbiddenList.size() / 2 - 1;
        } else {
            targetRealTime = realTimeForbiddenList.size() / 2;
        }

        // 未找到时视为已在目标位置
        int init = targetRealTime;
        // Matches by duration only and stops at the first equal item.
        for (int i = 0; i < realTimeForbiddenList.size(); i++) {
            if (realTimeForbidden.getDuration() == realTimeForbiddenList.get(i).getDuration()) {
                init = i;
                break;
            }
        }

        // The rotation below moves the found item into the target index, keeping the circular
        // order of all items.
        if (targetRealTime != init) {
            List<RealTimeForbidden> result = new ArrayList<>();
            int size = realTimeForbiddenList.size();
            for (int j = 0; j < size; j++) {
                // Example: [30,45,60,120] with 60 selected gives init 2 and target 1, so result[j]
                // is list[(j+1)%4], giving [45,60,120,30] with 60 at index 1. Adding size keeps
                // the index non-negative when init is below target.
                result.add(realTimeForbiddenList.get((j + init - targetRealTime + size) % size));
            }
            return result;
        } else {
            // A new list is returned only when a rotation happens; otherwise the caller's own list
            // instance comes back.
            return realTimeForbiddenList;
        }
    }

    /**
     * 从服务器获取实时禁用数据,并发送数据初始化事件
     */
    public static void dealSyncRealTimeForbidden(final Context context, final String watchId) {
        // Nothing happens for non-Y03 watches. Each record the server call emits is posted with
        // TYPE_DATA_INIT_MANAGER for the given watch id, while HTTP errors go only to the base
        // subscriber's handling and post no event.
        if (FunSupportUtil.isY03(context)) {
            RealTimeForbiddenServiceImpl.getInstance(context.getApplicationContext())
                    .getRealTimeForbiddenAsync(watchId)
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<RealTimeForbidden>() {

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onNext(RealTimeForbidden realTimeForbidden) {
                            super.onNext(realTimeForbidden);
                            RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(watchId,
                                    realTimeForbidden,
                                    RealTimeForbiddenEvent.TYPE_DATA_INIT_MANAGER);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                            super.onHttpError(e, wapper);
                        }
                    });
        }
    }
}
