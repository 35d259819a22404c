/*
 * Decides whether the current watch is inside its school mute window. isInSchoolForbidden requires
 * the current watch account's mute switch to equal 1 and a school period to exist. It then checks
 * that today is a selected weekday and that the current time lies strictly inside the morning or
 * afternoon span. The period is parsed from the type-0 zone stored for the current watch. Times
 * are compared as seconds since midnight.
 */
package com.brirevan.watch.homepage;

import android.content.Context;

import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.component.api.schoolguard.bean.SchoolPeriod;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.HandleWeekUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.weichat.util.UserInfoUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 获取当前手表上下学状态
 */
public class SchoolForbiddenUtil {

    /**
     * Blocks instantiation; every member is static.
     */
    private SchoolForbiddenUtil(){

    }

    public static boolean  isInSchoolForbidden(Context context){
        boolean result = false;
        boolean isStartSchoolForbidden = false;
        boolean isInSchoolDateTime = false;
        int schoolForbiddenType = getSchooleForbiddenType(context); // 是否打开上下学

        // Only 1 turns the check on; 0, null and any other number count as off.
        if(schoolForbiddenType == 1){
            isStartSchoolForbidden = true;
        }else{
            isStartSchoolForbidden = false;
        }
        SchoolPeriod schoolPeriod = SchoolForbiddenUtil.getSchoolPeriod(context);
        // No stored period means the result is false, whatever the switch says.
        if(schoolPeriod != null){
            isInSchoolDateTime = SchoolForbiddenUtil.isInGuardDataTime(schoolPeriod);
            if(isStartSchoolForbidden && isInSchoolDateTime){
                result = true;
            }
        }
        return result;
    }
    /**
     * 获取手表上下学状态
     */
    public static int getSchooleForbiddenType(Context context) {
        int type = 0;
        StateManager sm = StateManager.getStateManager();
        WatchAccount account = sm.getCurrentWatchAccount(context);
        // A null account or a null switch value both yield 0.
        if (account != null) {
            Integer value = account.getSchoolMuteSwitch();
            type = (value == null ? 0 : value);
        }
        return type;
    }

    public static SchoolPeriod getSchoolPeriod(Context context){
        SchoolPeriod schoolPeriod = null;
        String watchId = UserInfoUtil.getCurrentWatchId(context);

        LogUtil.d("curWatchId:"+watchId);
        SafeZoneDatabase szDatabase = new SafeZoneDatabase(context);
        // Looks up this watch's zone of type 0. No zone, or a zone with a null period, returns
        // null.
        Zone zone = szDatabase.queryByWatchAndType(watchId,0);

        if(zone != null){
            String period = zone.getPeriod();
            if(period != null){
                schoolPeriod = BabyInfoParseTool.parseJsonToSchoolPeriod(period);
                schoolPeriod.getWeek();
            }
        }

        return schoolPeriod;
    }

    /**
     * 当前时间是否在上下学时间范围内(星期和时间)
     * @param schoolPeriod
     * @return  true-在范围内  false-不在范围内
     */
    public static boolean isInGuardDataTime(SchoolPeriod schoolPeriod) {
        boolean  isInSchoolWeek = isInSchoolWeek(schoolPeriod);
        boolean isInSchoolTime = isInSchoolTime(schoolPeriod);

        return (isInSchoolWeek && isInSchoolTime);
    }

    public static boolean isInSchoolWeek(SchoolPeriod schoolPeriod){
        boolean result = false;
        if (null != schoolPeriod) {
            int currWeek = getCurrentWeekCode();
            int select = schoolPeriod.getWeek();
            // currWeek indexes the array from WeelToBoolean with Monday as 0 and Sunday as 6, so
            // the array must use that order and hold at least seven entries.
            boolean tmp[] = HandleWeekUtils.WeelToBoolean(select);
            result = tmp[currWeek];
        }
        return result;
    }

    public static int getCurrentWeekCode(){
        Date currentDate = SystemDateUtil.getCurrentDate();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Monday 2 maps to 0, Saturday
        // 7 to 5, and Sunday 1 to 6.
        if(currentDay == 1){ // 星期日
            currentDay = 6;
        }else{
            currentDay = currentDay - 2;
        }
        return currentDay;
    }

    public static boolean isInSchoolTime(SchoolPeriod schoolPeriod){
        boolean result = false;
        if(schoolPeriod == null){
            result = false;
        }else{
           int morningStrTime = getTimeInSecond(schoolPeriod.getMorningStart()); //上午开始时间
            int morningEndTime = getTimeInSecond(schoolPeriod.getMorningEnd());// 上午结束时间
            int afternoonStrTime = getTimeInSecond(schoolPeriod.getAfternoonStart()); // 下午开始时间
            int afternoonEndTime = getTimeInSecond(schoolPeriod.getAfternoonEnd()); // 下午结束时间

            int curTimeInSecnod = getCurrentTimeInSecond(); //当前时间的秒数

            // Both bounds are exclusive. At exactly 08:00:00 with a morning start of 08:00:00 the
            // result is false, and a window whose end is not after its start never matches.
            boolean isInMorningTime = (curTimeInSecnod > morningStrTime) && (curTimeInSecnod < morningEndTime);
            boolean isInAfternoonTime = (curTimeInSecnod >afternoonStrTime) && (curTimeInSecnod < afternoonEndTime);

            result = isInMorningTime || isInAfternoonTime;

        }

        return result;
    }
    // 08:00:00   -----》秒数
    public static int getTimeInSecond(String time){

        // Expects H:M:S. A null string, fewer than three parts or non-digit parts throw. For
        // example, 07:30:15 gives 7*3600 + 30*60 + 15 = 27015.
        String [] tmp = time.split(":");
        int hour = Integer.parseInt(tmp[0])*3600;
        int minute =  Integer.parseInt(tmp[1])*60;
        int second =  Integer.parseInt(tmp[2]);

        int sumTime = hour+minute+second;

        return sumTime;
    }



    public static int getCurrentTimeInSecond(){
        // Uses the same clock source as getCurrentWeekCode. HOUR_OF_DAY runs 0 to 23, so the
        // result ranges from 0 to 86399.
        Date currentDate = SystemDateUtil.getCurrentDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

       int hour = cal.get(Calendar.HOUR_OF_DAY)*3600;
        int minute = cal.get(Calendar.MINUTE)*60;
        int second = cal.get(Calendar.SECOND);

        int sumTime = hour+minute+second;
        return sumTime;
    }

}
