/*
 * Static helpers for a timed restriction with a local status and a duration in minutes. They turn
 * a server string of durations into records, compute remaining seconds from a start time with a
 * two-second allowance, and format those seconds for display. Several checks read the locally
 * stored record for a watch to decide whether the restriction is active. One method compares that
 * against a per-watch flag in shared storage and posts a status-changed event only when the flag
 * flips; another fetches the remote record and posts a sync event on the main thread. A rotation
 * helper keeps the current duration at the centre of a picker list.
 */
package com.brirevan.realtimeforbidden.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.realtimeforbidden.event.RealTimeForbiddenEventManage;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenService;
import com.brirevan.realtimeforbidden.service.RealTimeForbiddenServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealTimeForbiddenHelper {

    /**
     * 微聊状态更新.
     */
    public static final int EVENT_STATUS_CHANGED = 1;
    /**
     * 微聊时长同步失败.
     */
    public static final int EVENT_SYNC_FAILED = 2;
    /**
     * 微聊时长同步成功.
     */
    public static final int EVENT_SYNC = 3;

    /**
     * 微聊状态 （本地开闲）.
     */
    public static final int STATUS_OPEN = 1;
    /**
     * 微聊状态 （本地运行中）.
     */
    public static final int STATUS_RUNNING = 2;
    /**
     * 微聊状态 （服务端管控）.
     */
    public static final int STATUS_SUSPENDED = 3;
    /**
     * 微聊状态 （关闭）.
     */
    public static final int STATUS_CLOSED = 0;
    /**
     * 【微聊模式】 普通模式.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * 生成时长数据.
     * @param watchId watchId
     * @param durationString
     * @return
     */
    public static List<RealTimeForbidden> parseForbiddenList(String watchId, String durationString) {
        List<RealTimeForbidden> list = new ArrayList<>();
        if (durationString != null) {
            // Strips brackets and quotes so an array-style value such as ["30","45"] becomes 30,45
            // before it is split.
            durationString = durationString.replace("[","").replace("]", "").replace("\"","");
        }
        // An empty or null string, or an empty array such as [], falls back to the built-in set
        // of choices.
        if (TextUtils.isEmpty(durationString)) durationString = "30,45,60,120";
        String[] values = durationString.split(",");

        int length = values.length;
        // split drops trailing empty strings, so an input of just "," yields no values and an
        // empty list.
        if (length == 0) return list;
        for (int i = 0; i < length; i++) {
            RealTimeForbidden forbidden = new RealTimeForbidden();
            forbidden.setStatus(STATUS_CLOSED);
            // Each entry must be a plain integer; a value with spaces or other text makes parseInt
            // throw.
            forbidden.setDuration(Integer.parseInt(values[i]));
            forbidden.setWatchId(watchId);
            // Every parsed record starts closed, with the current time as its start.
            forbidden.setStartTime(SystemDateUtil.getCurrentDate().getTime());
            list.add(forbidden);
        }
        return list;
    }

    /**
     * 秒转换为具体（HH:mm:ss）.
     *
     * @param seconds
     * @return
     */
    public static String formatCountdown(long seconds) {
        // Zero and negative inputs both show as all zeros.
        if (seconds <= 0) return "00:00:00";
        long minutes = seconds / 60;
        String textDays = "00";
        String textHours = "00";
        String textMinutes;
        String textSeconds;
        // Under an hour, only minutes and seconds vary: 125 seconds gives "00:02:05".
        if (minutes < 60) {//分钟不足1小时，格式为00:mm:ss
            textSeconds = padTwo((seconds % 60));
            return textDays + ":" + padTwo(minutes) + ":" + textSeconds;
        } else {
            long hours = minutes / 60;
            // 100 hours or more (360000 seconds and up) is capped at 99:59:59.
            if (hours > 99) return "99:59:59";//最大只显示到99
            minutes = minutes % 60;
            textHours = padTwo(hours);
            textMinutes = padTwo(minutes);
            // Seconds are what is left after whole hours and minutes: 3725 seconds gives hours 1,
            // minutes 2 and 3725 - 3600 - 120 = 5, so "01:02:05".
            textSeconds = padTwo(seconds - hours * 3600 - minutes * 60);
            return textHours + ":" + textMinutes + ":" + textSeconds;
        }
    }

    /**
     * 向上取整

     * @param seconds duration 单位是秒
     * @return
     */
    public static String formatMinutes(long seconds) {
        if (seconds <= 0) return "0";
        long minutes = seconds / 60;
        // Rounds up any partial minute: 61 seconds gives "2", 120 gives "2", and 59 gives "1".
        if ( seconds % 60 > 0) return minutes + 1 + "";
        return minutes + "";
    }

    /**
     * 2位数格式化，不足2位数的前面加0.
     *
     * @param value
     * @return
     */
    private static String padTwo(long value) {
        if (value == 0) {
            return "00";
        }

        // Only 1 to 9 get a leading zero; 10 and above are returned as they are, for example "99".
        if ((value > 0) && (value < 10)) {
            return "0" + Long.toString(value);
        }

        return value + "";
    }

    /**
     * 返回剩余的秒数.
     * @param startTime startTime
     * @param duration 时长,单位:分钟
     * @param type 0: normal, 1: SYNC
     * @return
     */
    public static long countTimeLeft(long startTime, int duration, int type){
        // "Now" is moved two seconds back, so the remaining time comes out up to two seconds
        // longer.
        long safeCurrentTimeMillis = SystemDateUtil.getCurrentDate().getTime() - 2000;
        // A 10-digit value is taken as seconds and scaled to milliseconds; any other length is
        // used as milliseconds.
        startTime = String.valueOf(startTime).length() == 10 ? startTime * 1000 : startTime;
        // If the start is later than the adjusted now, type 0 counts from the start, so the full
        // duration remains (30 minutes gives 1800). Type 1 counts from the device clock instead.
        if(startTime > safeCurrentTimeMillis && type == 0) safeCurrentTimeMillis = startTime;
        if(startTime > safeCurrentTimeMillis && type == 1) safeCurrentTimeMillis = System.currentTimeMillis();
        long offTime = startTime + duration * 60 * 1000;
        // Once the end time is reached the result is 0; otherwise the milliseconds left are
        // truncated to whole seconds.
        if(safeCurrentTimeMillis >= offTime) return 0;
        return (offTime - safeCurrentTimeMillis) / 1000;
    }

    /**
     * 获取 门(微)聊相隔时间，转换成秒.
     *
     * @param forbidden
     * @param type 0.common 1.sync
     * @return
     */
    public static long getRemainingSeconds(RealTimeForbidden forbidden, int type) {
        // A missing record counts as no time left.
        if (forbidden == null) return 0;
        return countTimeLeft(forbidden.getStartTime(), forbidden.getDuration(), type);
    }


    /**
     * 时间戳转换为具体（年-月 日:分:秒）.
     *
     * @param time
     * @return
     */
    public static String formatStartTime(long time) {
        // Uses the same 10-digit seconds rule as countTimeLeft, then formats in the default locale
        // and time zone.
        time = String.valueOf(time).length() == 10 ? time * 1000 : time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * 微聊是否运行中.
     *
     * @param context context
     * @param account account
     * @return true 运行中 false 关闭
     */
    public static boolean isInForbidden(Context context, WatchAccount account) {
        // Only a Y03 account is checked; any other kind returns false without touching the local
        // store.
        if (!FunSupportUtil.isY03(account)) return false;
        RealTimeForbiddenService service = RealTimeForbiddenServiceImpl.getInstance(context);
        boolean result;
        if (TextUtils.isEmpty(account.getWatchId())) return false;
        RealTimeForbidden forbidden = service.searchLocalRealTimeForbidden(account.getWatchId());
        // Stricter than the open checks below: only STATUS_OPEN with time left counts, and
        // STATUS_RUNNING does not.
        result = forbidden !=null
                && RealTimeForbiddenHelper.getRemainingSeconds(forbidden, 0) > 0
                && forbidden.getStatus() == RealTimeForbiddenHelper.STATUS_OPEN;
        return result;
    }

    /**
     * 微聊是否开启.
     *
     * @param context context
     * @return true 运行中 false 运行中的和等待管控 都是true
     */
    public static boolean isRealTimeForbiddenOpen(Context context) {
        RealTimeForbiddenService service = RealTimeForbiddenServiceImpl.getInstance(context);
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        boolean result;
        // Looks up the currently selected watch; with no watch or an empty watch id, the result is
        // false.
        if (account == null || TextUtils.isEmpty(account.getWatchId())) return false;
        RealTimeForbidden forbidden = service.searchLocalRealTimeForbidden(account.getWatchId());
        // Active means time is left and the status is either STATUS_RUNNING or STATUS_OPEN.
        result = forbidden !=null
                && RealTimeForbiddenHelper.getRemainingSeconds(forbidden, 0) > 0
                && (forbidden.getStatus() == RealTimeForbiddenHelper.STATUS_RUNNING ||
                        forbidden.getStatus() == RealTimeForbiddenHelper.STATUS_OPEN);
        return result;
    }

    /**
     * 微聊是否开启.
     *
     * @param forbidden forbidden
     * @return true 运行中 false 运行中的和等待管控 都是true
     */
    public static boolean checkIfIsRealTimeForbiddenOpen(RealTimeForbidden forbidden) {
        // The same test as isRealTimeForbiddenOpen, applied to a record the caller already holds,
        // with no lookup.
        return forbidden !=null
                && RealTimeForbiddenHelper.getRemainingSeconds(forbidden, 0) > 0
                && (forbidden.getStatus() == RealTimeForbiddenHelper.STATUS_RUNNING ||
                forbidden.getStatus() == RealTimeForbiddenHelper.STATUS_OPEN);
    }

    /**
     * 本地数据库判断是否开启微聊、运行中.
     * 如果 微聊状态信息不是最新的，手动通知事件
     *
     * @param context context
     */
    public static void checkIfRealTimeForbiddenStatusChange(final Context context) {
        LogUtil.d("checkIfRealTimeForbiddenStatusChange");
        WatchAccount account = AccountInfoApi.getCurrentWatch(context);
        if (account == null || TextUtils.isEmpty(account.getWatchId())) {
            return;
        }
        if (!FunSupportUtil.isY03(account)) {
            LogUtil.d("is not Y03 watch,stop!");
            return;
        }
        final String watchId = account.getWatchId();
        RealTimeForbiddenService service = RealTimeForbiddenServiceImpl.getInstance(context);
        // The lookup is subscribed on the io scheduler with no observeOn, so handleForbidden runs
        // off the main thread.
        service.searchLocalRealTimeForbiddenAsync(watchId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object t) {
                        handleForbidden((RealTimeForbidden) t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("RealTimeForbiddenHelper", "--searchLocalRealTimeForbiddenAsync fail--");
                    }

                    public void handleForbidden(RealTimeForbidden realTimeForbidden) {
                        if (realTimeForbidden == null || TextUtils.isEmpty(realTimeForbidden.getWatchId())) {
                            LogUtil.e("realTimeForbidden is null");
                            return;
                        }
                        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
                        // The last reported state is stored per watch as 1 for active and 0 for
                        // inactive, under a key that ends with the watch id.
                        int oldStatus = sharedTool.getInt("realtime_forbidden_status" + realTimeForbidden.getWatchId());
                        int newStatus = RealTimeForbiddenHelper.getRemainingSeconds(realTimeForbidden, 0) > 0
                                && (realTimeForbidden.getStatus() == RealTimeForbiddenHelper.STATUS_RUNNING
                                || realTimeForbidden.getStatus() == RealTimeForbiddenHelper.STATUS_OPEN) ? 1 : 0;
                        // An event is posted only when the state flips, and the new value is saved
                        // first, so repeated checks with an unchanged state stay silent.
                        if (oldStatus != newStatus) {
                            sharedTool.saveInt("realtime_forbidden_status" + realTimeForbidden.getWatchId(), newStatus);
                            RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(realTimeForbidden.getWatchId(), realTimeForbidden, RealTimeForbiddenHelper.EVENT_STATUS_CHANGED);
                        }
                    }
                });
    }

    /**
     * 根据当前时长在列表中的位置，重新排序Durations.
     * 位置与中间位置相同或未找到时不做处理，否则轮转至中间位置.
     *
     * @param forbidden 实体
     * @param oldList 原始list
     * @return 排序后的list
     */
    public static List<RealTimeForbidden> reorderDurations(RealTimeForbidden forbidden, List<RealTimeForbidden> oldList) {
        if (forbidden != null && oldList != null && oldList.size() >= 1) {
            // Centre index: an even size uses size / 2 - 1 and an odd size uses size / 2, so 4
            // items give 1 and 5 give 2.
            int count = oldList.size() % 2 == 0 ? oldList.size() / 2 - 1 : oldList.size() / 2;
            // Starting at the centre means an unmatched duration leaves the list as it is.
            int pos = count;
            for (int i = 0; i < oldList.size(); i++) {
                int duration = oldList.get(i).getDuration();
                if (forbidden.getDuration() == duration) {
                    pos = i;
                    break;
                }
            }
            if (count == pos) {//位置正常
                return oldList;
            }

            // Rotates so the matched item lands at the center, keeping the circular order of all
            // items.
            List<RealTimeForbidden> newList = new ArrayList<>();
            int size = oldList.size();
            for (int i = 0; i < size; i++) {
                // Rotates by pos - count. For example, with [30,45,60,120] and a current value of
                // 120, pos is 3 and count is 1, so each index i takes old[(i + 2) % 4], giving
                // [60,120,30,45] with 120 at the centre index.
                newList.add(oldList.get((i + pos - count + size) % size));
            }
            return newList;
        } else {
            return oldList;
        }
    }

    /**
     * 同步远端微聊时长状态数据.
     *
     * @param context context
     * @param watchId watchId
     */
    public static void dealSyncRealTimeForbidden(Context context, final String watchId) {
        // Non-Y03 devices skip the remote sync entirely.
        if (!FunSupportUtil.isY03(context)) return;
        RealTimeForbiddenServiceImpl.getInstance(context.getApplicationContext())
                .getRealTimeForbiddenAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void onNext(Object t) {
                        handleForbidden((RealTimeForbidden) t);
                    }

                    public void handleForbidden(RealTimeForbidden forbidden) {
                        super.onNext(forbidden);
                        // The fetched record is passed along with EVENT_SYNC so listeners can
                        // refresh from it.
                        RealTimeForbiddenEventManage.postRealTimeForbiddenEvent(watchId, forbidden, RealTimeForbiddenHelper.EVENT_SYNC);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException bizException, CodeWapper wapper) {
                        super.onHttpError(bizException, wapper);
                    }
                });
    }

    /**
     * 计算电量百分比.
     *
     * @param capacity capacity
     * @param powerConsumption powerConsumption
     * @return 剩余电量百分比，剩余不大于0时为10
     */
    public static float calcPercent(long capacity, long powerConsumption) {
        long result = capacity - powerConsumption;
        // When consumption reaches or exceeds capacity, the result is a fixed 10 rather than 0 or
        // a negative value.
        if (result <= 0) {
            return 10.0F;
        }
        // For example, capacity 1000 and consumption 250 leave 750, which is 75.0 percent.
        return result * 100.0F / capacity;

    }

    /**
     * 判断手表是否在线/离线.
     *
     * @param batteryLevel   手表状态
     * @param isOnline       true:在线 false:无网络
     * @param isClassRunning 当前是否是上课状态
     * @return 状态标签
     */
    public static String getWatchState(int batteryLevel, boolean isOnline, boolean isClassRunning) {
        // The checks are in priority order: class running wins over every other input, and then a
        // missing network wins over batteryLevel.
        if (isClassRunning) {
            return "classRunning";
        }
        if (!isOnline) {
            return "NetworkNone";
        } else if (batteryLevel == 2) {
            return "LowPower";
        } else if (batteryLevel == 0) {
            return "Offline";
        }
        return "normal";
    }
}
