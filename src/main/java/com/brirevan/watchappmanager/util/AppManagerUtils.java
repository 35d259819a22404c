/*
 * Static helpers for the app-manager screens: they build fetch parameters, map UI booleans to and
 * from the integer flags in switch beans, parse HH:mm times, and decide whether an edited forbid
 * period duplicates an existing one. hasConflictingForbid parses the given JSON strings with
 * parseForbidBeans and checks each result against the edited bean with isConflicting.
 * isConflicting relies on isTimeSame for the begin and end times.
 */
package com.brirevan.watchappmanager.util;

import android.text.TextUtils;

import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchappmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppManagerUtils {
    public static final int START = 0,END = 1;

    /**
     * 拉取设备端APP状态时使用此方法创建参数
     *
     * @param watchId 手表id
     * @return SwitchParam
     */
    public static SwitchParam createSwitchParam(String watchId) {
        SwitchParam param = new SwitchParam();
        param.setWatchId(watchId);
        param.setType(8);
        return param;
    }

    /**
     * 判断是否为0
     *
     * @return 为0时返回true，null返回false
     */
    public static boolean isZeroValue(Integer value) {
        // null is not treated as zero, so isZeroValue(null) is false.
        if (value == null) {
            return false;
        }
        return value == 0;
    }

    /**
     * UI与SwitchBean的切换对照，check状态时为0（开启）
     *
     * @param isCheck 是否勾选
     * @return 勾选为0，否则为1
     */
    public static int checkedToValue(boolean isCheck) {
        LogUtil.d("isCheck:" + isCheck);
        // The mapping is inverted, so checked gives 0 and isZeroValue(checkedToValue(true)) is
        // true.
        return isCheck ? 0 : 1;
    }

    /**
     * SwitchBean状态来判断开启或停用，返回true时，则为使用中：enable==1
     *
     * @param value 状态值
     * @return 是否使用中
     */
    public static boolean isEnabledValue(Integer value) {
        // Only exactly 1 counts, so null, 0 and 2 all give false.
        return value!=null&&value == 1;
    }

    /**
     * 将boolean转int
     *
     * @param b 布尔值
     * @return true为1，false为0
     */
    public static int booleanToInt(boolean b) {
        LogUtil.d("isCheck:" + b);
        // This is the opposite of checkedToValue: booleanToInt(true) is 1, while
        // checkedToValue(true) is 0.
        return b ? 1 : 0;
    }

    /**
     * 创建一个默认的禁用时间段参数
     *
     * @return 默认的禁用时间
     */
    public static ForbidBean createDefaultForbidBean() {
        ForbidBean bean = new ForbidBean();
        // A null id means isConflicting never skips this bean as the same period, so it is checked
        // against every parsed period.
        bean.setId( null);
        bean.setBeginTime(ResUtil.getString(Router.getApplicationContext(),R.string.forbid_default_begin_time));
        bean.setEndTime(ResUtil.getString(Router.getApplicationContext(),R.string.forbid_default_end_time));
        bean.setEnable(1);
        // Binary 11111 is 31. isConflicting compares weeks by equality, so only another period
        // whose weeks is 31 can clash on this field.
        bean.setWeeks(0b11111);
        bean.setAction(2);
        return bean;
    }

    /**
     * 将"10：10"字符串解析转换为 int[]{10,10}
     *
     * @param time 时间字符串"10:10"
     * @return 时，分
     */
    public static int[] parseHourMinute(String time) {
        // Returns {0,0} for null or empty input. On a parse failure, fields already set are kept,
        // so "10" gives {10,0} and "10:xx" gives {10,0}. The split is on the ASCII colon, so
        // "10：10" with a full-width colon fails and gives {0,0}.
        int[] result = new int[]{0,0};
        if(TextUtils.isEmpty(time)){
            return result;
        }

        try{
            String[] arrays = time.split(":");
            result[0] = Integer.parseInt(arrays[0]);
            result[1] = Integer.parseInt(arrays[1]);
        }catch (Exception e){
            LogUtil.e(e);
        }


        return result;
    }

    /**
     *
     * @param time 时间
     * @return 当前时间某一天的毫秒数
     */
    public static Long parseTimeMillis(String time) {
        if (time == null) {
            return null;
        }

        // Captures today's year, month and day from SystemDateUtil before the parse overwrites the
        // calendar.
        Calendar calendar = Calendar.getInstance();
        Date date = SystemDateUtil.getCurrentDate();
        calendar.setTimeInMillis(date.getTime());

        int year = calendar.get(Calendar.YEAR) ;
        int month = calendar.get(Calendar.MONTH );
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // Parsing HH:mm yields that clock time on the epoch day, with seconds and milliseconds
            // at zero. Setting year, month and date back then moves it to today, so "07:30"
            // becomes today at 07:30:00.000 in the default time zone.
            calendar.setTime(sdf.parse(time));

            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DATE,day);
        } catch (ParseException pe) {
            LogUtil.e(pe);
            return null;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 判断是否有相同的时间
     *
     * @param originBeans 服务器下发的时间段
     * @param updateBean  当前更新的时间段
     * @return true 冲突，false 不冲突
     */
    public static boolean hasConflictingForbid(List<String> originBeans, ForbidBean updateBean) {
        // A null or empty list means no conflict, and so does a list in which no string parses.
        if (CollectionUtil.isEmpty(originBeans)) {
            LogUtil.d("no repeat");
            return false;
        }

        List<ForbidBean> parseBeans = parseForbidBeans(originBeans);
        if (CollectionUtil.isEmpty(parseBeans)) {
            LogUtil.w("no beans");
            return false;
        }

        for (ForbidBean originBean : parseBeans) {
            // Stops at the first period that clashes.
            if (isConflicting(originBean, updateBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将服务器下发的json数据解析为时间段的bean
     *
     * @param originBeans 服务器下发的json时间数据
     * @return 解析出来的时间bean的集合
     */
    private static List<ForbidBean> parseForbidBeans(List<String> originBeans) {
        List<ForbidBean> resultBeans = new ArrayList<>();
        ForbidBean tempBean;
        for (String json : originBeans) {
            // Empty strings are skipped silently, and so are strings for which JSONUtil returns
            // null.
            if (!TextUtils.isEmpty(json)) {
                tempBean = JSONUtil.fromJSON(json, ForbidBean.class);
                if (tempBean != null) {
                    resultBeans.add(tempBean);
                }
            }
        }
        return resultBeans;
    }

    /**
     * 判断两个时间段是否冲突
     *
     * @param originBean 已经存在的时间段
     * @param updateBean 需要修改后的时间段
     * @return true 有冲突，false 没冲突
     */
    private static boolean isConflicting(ForbidBean originBean, ForbidBean updateBean) {
        if (originBean == null || updateBean == null) {
            LogUtil.w("originBean==null || updateBean==null");
            return false;
        }

        // A period with the same non-null id as the edited bean is skipped as that same period, so
        // it never conflicts with itself.
        if (originBean.getId() != null && originBean.getId().equals(updateBean.getId())) {
            LogUtil.d("自身不需要比较");
            return false;
        }

        // A conflict needs the begin time, end time and weeks all to match, and the first
        // difference returns false.
        if (!isTimeSame(originBean.getBeginTime(), updateBean.getBeginTime())) {
            LogUtil.d("begin time is not same");
            return false;
        }

        if (!isTimeSame(originBean.getEndTime(), updateBean.getEndTime())) {
            LogUtil.d("end time is not same");
            return false;
        }

        // originBean's weeks must be non-null here, since equals is called on it.
        if (!originBean.getWeeks().equals(updateBean.getWeeks())) {
            LogUtil.d("week is not same");
            return false;
        }
        return true;
    }

    /**
     * 判断两个时间是否相同
     *
     * @param originTime 已经存在的时间
     * @param updateTime 需要修改为的时间
     * @return true：相同，false：不相同
     */
    private static boolean isTimeSame(String originTime, String updateTime) {
        // An empty time on either side counts as a match, so a missing time never rules out a
        // conflict; for example, "" against "08:00" returns true.
        if (TextUtils.isEmpty(originTime) || TextUtils.isEmpty(updateTime)) {
            LogUtil.w("originTime or updateTime is error");
            return true;
        }
        if (originTime.equals(updateTime)) {
            LogUtil.w("time is same");
            return true;
        }
        return false;
    }
}
