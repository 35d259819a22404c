/*
 * Turns message timestamps into list labels for today, yesterday, the day before yesterday or a
 * plain date, decides whether a message is past its 30-day retention, sorts record lists by
 * creation time, and parses "lat,lng" text into a map point. Both time formatters share one static
 * SimpleDateFormat, which is built lazily from localized month and day strings the first time
 * either of them runs. The rest are independent static helpers.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.p_msgrecord.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MsgDataConvertUtil {
    //消息保留时长，默认是30天
    public static final int EXPIRE_DAYS = 30;
    /**
     * Built once, from the context of the first formatting call, and then reused by both
     * formatRecordTime and formatRecordDate.
     */
    private static SimpleDateFormat timeFormat;

    /**
     * 根据手表ID获得该手表对应的名称
     *
     * @param context
     * @param watchId
     * @return
     */
    public static String getWatchName(Context context, String watchId) {
        // Falls back to the default name resource when no account matches watchId or the account
        // has no name.
        WatchAccount account = AccountInfoApi.getWatchByWatchId(context, watchId);
        if (account != null && account.getName() != null) {
            return account.getName();
        } else {
            return context.getString(R.string.baby_info_defaut_name);
        }
    }

    /**
     * 将时间转化成消息列表显示的时间格式，多天前、今天和具体的时间
     *
     * @param time
     * @return
     */
    public static String formatRecordTime(Context context, long time) {
        if (timeFormat == null) {
            initTimeFormat(context);
        }
        long now = System.currentTimeMillis();
        // Elapsed whole minutes, truncated. A time in the future gives a negative count, which the
        // "today" test below accepts.
        long minutes = (now - time) / 1000 / 60;

        //当前时间的0点
        Calendar calendar = Calendar.getInstance();
        // The calendar starts at the current time in the default time zone, and these sets move it
        // to local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long current0ClockTime = calendar.getTimeInMillis();

        // The pattern is "MM<month>dd<day> HH:mm". Splitting on spaces yields the date part and
        // the HH:mm part, provided the month and day strings contain no spaces. An out-of-range
        // index is caught and logged, which leaves that part empty.
        String timeStr = timeFormat.format(time);
        String partThis = "";
        String partHMS = "";
        try {
            partThis = timeStr.split(" ")[0];
            partHMS = timeStr.split(" ")[1];
        } catch (Exception e) {
            LogUtil.e(e);
        }

        //时间的分钟计数
        long min = (now - current0ClockTime) / 1000 / 60;

        // min is the number of minutes since midnight. For example, at 10:30 min is 630: a message
        // from 09:00 is 90 minutes old and counts as today, and one from 23:00 yesterday is 690
        // minutes old, which falls in (630, 2070] and counts as yesterday.
        if (minutes <= min) {  // 今天
            return partHMS;
        } else if (min < minutes && minutes <= min + 24 * 60) {   // 昨天
            return new StringBuffer()
                    .append(context.getString(R.string.yesterday))
                    .append(" ")
                    .append(partHMS)
                    .toString();
        } else if (min + 24 * 60 < minutes && minutes <= min + 2 * 24 * 60) {   // 前天
            return new StringBuffer()
                    .append(context.getString(R.string.before_yesterday))
                    .append(" ")
                    .append(partHMS)
                    .toString();
        } else {  // 更多天前
            // Messages more than two days back show only the month and day part, without the time.
            return partThis;
        }
    }

    /**
     * 将时间转化成消息列表显示的时间格式，多天前、今天和具体的时间
     * 当天的格式为：今天+HH:mm
     * 昨天的格式为：昨天+HH:mm
     * 前天的格式为：前天+HH:mm
     * 更多前的格式为：yy/MM/dd
     *
     * @param context Context
     * @param time    time
     * @return String
     */
    public static String formatRecordDate(Context context, long time) {
        if (timeFormat == null) {
            initTimeFormat(context);
        }
        long now = System.currentTimeMillis();
        long minutes = (now - time) / 1000 / 60;

        //当前时间的0点
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long current0ClockTime = calendar.getTimeInMillis();

        String timeStr = timeFormat.format(time);
        String partHMS = "";
        try {
            partHMS = timeStr.split(" ")[1];
        } catch (Exception e) {
            LogUtil.e(e);
        }

        //时间的分钟计数
        long min = (now - current0ClockTime) / 1000 / 60;

        if (minutes <= min) {  // 今天
            // Unlike formatRecordTime, today's times carry the "today" label.
            return context.getString(R.string.today) + " " + partHMS;
        } else if (min < minutes && minutes <= min + 24 * 60) {   // 昨天
            return new StringBuffer()
                    .append(context.getString(R.string.yesterday))
                    .append(" ")
                    .append(partHMS)
                    .toString();
        } else if (min + 24 * 60 < minutes && minutes <= min + 2 * 24 * 60) {   // 前天
            return new StringBuffer()
                    .append(context.getString(R.string.before_yesterday))
                    .append(" ")
                    .append(partHMS)
                    .toString();
        } else {  // 更多天前
            // Older messages use a two-digit year date from TimeUtils, not the shared timeFormat.
            return TimeUtils.formatFromDesignTime("yy/MM/dd", time);
        }
    }

    private static void initTimeFormat(Context context) {
        String format = new StringBuffer()
                .append("MM")
                .append(context.getString(R.string.month))
                .append("dd")
                .append(context.getString(R.string.day))
                .append(" HH:mm")
                .toString();
        // Uses the default locale at build time. Later calls never rebuild it.
        timeFormat = new SimpleDateFormat(format, Locale.getDefault());
    }

    /**
     * 判断是否该消息是否过期了
     *
     * @param createTime 消息的创建时间
     * @return
     */
    public static boolean isExpired(long createTime) {
        long now = System.currentTimeMillis();
        // Counts whole days, truncated, so a message 30 days and 23 hours old gives 30 and is
        // kept. Expiry starts at 31 full days.
        if ((now - createTime) / 1000 / 60 / 60 / 24 > EXPIRE_DAYS) {
            return true;
        }
        return false;
    }

    //时间降序
    public static List<MsgRecord> sortByCreateTimeAsc(List<MsgRecord> records) {
        if (records == null) {
            return null;
        }
        // Sorts in place with an O(n²) exchange sort: whenever a later record has a larger
        // createTime it is swapped forward, so the list ends newest first. The same list object is
        // returned.
        int size = records.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (records.get(i).getCreateTime() < records.get(j).getCreateTime()) {
                    MsgRecord tmp = records.get(i);
                    records.set(i, records.get(j));
                    records.set(j, tmp);
                }
            }
        }
        return records;
    }

    //时间升序
    public static List<MsgRecord> sortByCreateTimeDesc(List<MsgRecord> records) {
        if (records == null) {
            return null;
        }
        // This is the mirror of the method above: smaller createTime values are swapped forward,
        // so the list ends oldest first, in place.
        int size = records.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                if (records.get(i).getCreateTime() > records.get(j).getCreateTime()) {
                    MsgRecord tmp = records.get(i);
                    records.set(i, records.get(j));
                    records.set(j, tmp);
                }
            }
        }
        return records;
    }

    /**
     * 解析经纬度
     *
     * @param text
     * @return
     */
    public static BaseMapLatLng parseLatLng(String text) {
        BaseMapLatLng latLng = null;
        if (StringUtils.isEmptyOrNull(text)) {
            return latLng;
        }
        try {
            // The text is read as latitude then longitude, and any parts after the second are
            // ignored. For example, "22.5,113.9" gives lat 22.5 and lng 113.9, passed to the
            // constructor as (lng, lat). Empty text, fewer than two parts or an unparsable number
            // all leave the result null.
            String[] latlng = text.split(",");
            if (latlng.length >= 2) {
                double lat = Double.parseDouble(latlng[0]);
                double lng = Double.parseDouble(latlng[1]);
                latLng = new BaseMapLatLng(lng, lat);
            } else {
                LogUtil.w("坐标格式错误！");
            }
        } catch (NumberFormatException e) {
            LogUtil.w("坐标格式错误！" + e);
        }
        return latLng;
    }

}
