/*
 * Helpers for WatchAccount profile data and for a screen light-time setting. getParamAccount
 * builds a diff of the basic profile fields between two accounts of the same watch, using
 * equalForBaby as its null-aware equality. resteAccountForBasic copies the non-null basic fields
 * from one account onto another. lightTimeToIndex and indexToLightTime are inverse mappings
 * between millisecond light times and list positions 0 to 5, each falling back to 10 seconds at
 * index 1.
 */
package com.brirevan.common.util;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.util.Calendar;

public class BabyInfoDataConvertUtils {
    public static final int MIN_YEAR = 1980;

    /**
     * Two nulls count as equal and one null as different; otherwise the first argument's equals
     * decides. For example, (null, null) gives true and ("a", null) gives false.
     */
    public static <T> boolean equalForBaby(T first, T second){
        if(first == null && second == null){
            return true;
        }else if(first != null && second != null){
            return first.equals(second);
        }else {
            return  false;
        }
    }


    /**
     * Merges in place across seven basic fields: name, number, short number, birthday, gender,
     * grade and classes. Each is overwritten only when the value account holds it non-null, so a
     * null never clears a field, and watchId is not copied. The same object is returned, unchanged
     * if either argument is null.
     */
    public static  WatchAccount resteAccountForBasic(WatchAccount typeAccountToBeReset, WatchAccount typeAccountValue){
        if(typeAccountToBeReset == null || typeAccountValue == null){
            return typeAccountToBeReset;
        }

        if(typeAccountValue.getName() != null){
            typeAccountToBeReset.setName(typeAccountValue.getName());
        }
        if(typeAccountValue.getNumber() != null){
            typeAccountToBeReset.setNumber(typeAccountValue.getNumber());
        }
        if(typeAccountValue.getShortNumber() != null){
            typeAccountToBeReset.setShortNumber(typeAccountValue.getShortNumber());
        }
        if(typeAccountValue.getBirthday() != null){
            typeAccountToBeReset.setBirthday(typeAccountValue.getBirthday());
        }
        if(typeAccountValue.getGender() != null){
            typeAccountToBeReset.setGender(typeAccountValue.getGender());
        }
        if(typeAccountValue.getGrade() != null){
            typeAccountToBeReset.setGrade(typeAccountValue.getGrade());
        }
        if(typeAccountValue.getClasses() != null){
            typeAccountToBeReset.setClasses(typeAccountValue.getClasses());
        }

        return typeAccountToBeReset;
    }


    /**
     * Returns a new partial WatchAccount holding the target's watch id plus only the basic fields
     * whose target value differs from the source. It returns null when either account is null, the
     * watch ids differ, or nothing differs. For example, if only the grade changed, the result
     * carries watchId and grade, and every other field keeps its default.
     */
    public static  WatchAccount getParamAccount(WatchAccount sources, WatchAccount targets){
        //只比较同一手表的数据，不同手表之间直接返回null
        if(sources != null && targets != null){
            if(!sources.getWatchId().equals(targets.getWatchId())){
                LogUtil.e("不属于同一手表的数据");
                return null;
            }
        }else {
            LogUtil.e("数据源为空");
            return null;
        }

        boolean isDiff = false;
        WatchAccount targetAccount = new WatchAccount();

        targetAccount.setWatchId(targets.getWatchId());
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getName(), targets.getName())){isDiff = true;targetAccount.setName(targets.getName());};
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getNumber(), targets.getNumber())){isDiff = true;targetAccount.setNumber(targets.getNumber());};
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getShortNumber(), targets.getShortNumber())){isDiff = true;targetAccount.setShortNumber(targets.getShortNumber());};

        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getBirthday(), targets.getBirthday())){isDiff = true;targetAccount.setBirthday(targets.getBirthday());};
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getGender(), targets.getGender())){isDiff = true;targetAccount.setGender(targets.getGender());};
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getGrade(), targets.getGrade())){isDiff = true;targetAccount.setGrade(targets.getGrade());};
        if(!BabyInfoDataConvertUtils.equalForBaby(sources.getClasses(), targets.getClasses())){isDiff = true;targetAccount.setClasses(targets.getClasses());};
        return isDiff?targetAccount:null;
    }


    /**
     * 屏幕时长单位转换
     * @param watchAccount
     * @return
     */
    public static int lightTimeToIndex(WatchAccount watchAccount){
        // A missing account or light time maps to index 1 (10 seconds). So does any value not in
        // the table, for example 12000.
        if(watchAccount == null || watchAccount.getLightTime() == null){
            return 1;
        }
        // The cases are milliseconds: 5000 gives 0 and 60000 gives 5, the inverse of
        // indexToLightTime.
        switch (watchAccount.getLightTime()){
            case 5* 1000:
                return 0;
            case 10* 1000:
                return 1;
            case 15* 1000:
                return 2;
            case 20* 1000:
                return 3;
            case 30* 1000:
                return 4;
            case 60* 1000:
                return 5;
        }
        return 1;
    }

    /**
     * 获取当前年份
     * @return
     */
    public static int getCurrentYear() {
        // Takes the time from SystemDateUtil rather than System.currentTimeMillis. The year is
        // read in the default time zone and locale of Calendar.getInstance().
        long currentTimeMillis = SystemDateUtil.getCurrentDate().getTime();
        //初始化一个日历类
        Calendar calendar = Calendar.getInstance();
        //设置日历时间为当前系统时间
        calendar.setTimeInMillis(currentTimeMillis);
        //得到今天的年份
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 屏幕时长单位转换
     *
     * @param index
     * @return
     */
    public static  int indexToLightTime(int index) {
        // Starts at 10000 ms, so an index outside 0 to 5 yields 10 seconds. That matches
        // lightTimeToIndex, whose fallback index 1 also means 10 seconds.
        int lightTime = 10000;
        switch (index) {
            case 0:
                lightTime = 5 * 1000;
                break;
            case 1:
                lightTime = 10 * 1000;
                break;
            case 2:
                lightTime = 15 * 1000;
                break;
            case 3:
                lightTime = 20 * 1000;
                break;
            case 4:
                lightTime = 30 * 1000;
                break;
            case 5:
                lightTime = 60 * 1000;
                break;
        }
        return lightTime;
    }

    /**
     * A switch value of the watch account read as "off": only exactly 1 means on, so null and every
     * other value give true.
     */
    public static boolean JudgeChecked(Integer value) {
        return value == null || value != 1;
    }
}
