/*
 * Turns holiday-guard settings (HolidayGuardSet) and their warn records (HolidayGuardWarn) into
 * per-setting display entries (HolidayGuardInfo) for a watch, and tracks whether guarding is
 * switched on or active right now. buildGuardWarns groups warns by guard id, adds generated warns
 * for settings outside their active window and returns them newest first. buildGuardInfos and
 * fillGuardInfos copy the two newest warns of each setting into slots 1 and 2 of its entry, after
 * fillGuardInfos has asked for reverse geocoding of warns that have no address;
 * updateGuardingStatus then marks active entries and sortInfos orders them. Window checks compare
 * only the time of day, parsed as "HH:mm:ss", together with a seven-slot weekday mask whose index
 * 0 is Monday. A per-watch on/off value and the last computed guard status are kept in shared
 * storage under keys suffixed with the watch id, and checkIfHolidayGuardStatusChange posts events
 * when that status changes.
 */
package com.brirevan.holiday.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.holiday.R;
import com.brirevan.holiday.event.HolidayGuardEventManager;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class HolidayGuardHelper {

    /**
     * Codes 101 to 103 serve two roles: createWarn uses them as the type of a generated warn, and
     * computeGuardStatus returns them as the guard status stored per watch.
     */
    private static final int WARN_TYPE_DEFAULT = 101;
    private static final int WARN_TYPE_LEAVE_ZONE = 102;
    private static final int STATUS_RUNNING = 103;
    public static final int STATUS_ON_HOLD = 104;
    public static final int TYPE_BEGIN_GUARD = 4;
    /**
     * Millisecond spans for two, four and eight hours (2 × 3,600,000 = 7,200,000). They are in the
     * same unit that getTimeSpanMillis returns, so a span from that method can be compared with
     * them directly.
     */
    public static final int TWO_HOURS_MILLIS =  7200000;
    public static final int FOUR_HOURS_MILLIS =  14400000;
    public static final int EIGHT_HOURS_MILLIS =  28800000;
    private Context context;

    private SharedTool sharedTool;

    public HolidayGuardHelper(Context context){
        // Only the application context is kept, so this helper never holds on to an Activity
        // passed in by a caller.
        this.context = context.getApplicationContext();
        // Shared store for the per-watch "is_hg_on_off" and "holiday_guard_status" integers read
        // and written below.
        sharedTool = ShareToolManger.getDefaultInstance(this.context);
    }

    /**
     * 构建警示信息
     *
     * 将警示记录按守护设置分组，如果当前时间不在该守护时间范围内：
     * 1，没有类型2或3的警示但有类型1的警示，生成类型102的警示
     * 2，有类型2或3的警示但没有类型1的警示，生成类型103的警示
     */
    public List<HolidayGuardWarn> buildGuardWarns(List<HolidayGuardSet> holidayGuards, List<HolidayGuardWarn> warns){
        // Result list: generated warns are added before the setting's own warns, and the whole
        // list is sorted by creation time at the end.
        List<HolidayGuardWarn> newArr = new ArrayList<>();
        for(int i = 0; i < holidayGuards.size(); i++) {
            List<HolidayGuardWarn> warnArr = new ArrayList<>();
            for(int j = 0; j < warns.size(); j++) {
                // The warn's guard id is the receiver of equals, so every warn must have a
                // non-null guard id.
                if(warns.get(j).getGuardId().equals(holidayGuards.get(i).getId())) {
                    warnArr.add(warns.get(j));
                }
            }

            // 如果不在守护时间范围内就自动添加数据，假如有数据的话
            boolean isCurrentValid = isSetInGuardTime(holidayGuards.get(i));
            // Flag 1 starts true and is cleared by any type 2 or 3 warn. Flag 2 ends true only if
            // a type 1 warn exists. With no warns for a setting, flag 1 stays true and flag 2
            // stays false, so neither generated warn below is added.
            boolean isBackList1 = true;
            boolean isBackList2 = false;
            for(int j = 0; j < warnArr.size(); j++) {
                // 当有类型2或3的警示的时候标志1就是false
                if(warnArr.size() > 0){
                    if(warnArr.get(j).getType() == 2 || warnArr.get(j).getType() == 3){
                        isBackList1 = false;
                        break;
                    }
                }
            }
            for(int j = 0; j < warnArr.size(); j++) {
                if(warnArr.size() > 0){
                    if(warnArr.get(j).getType() == 1){
                        // 当有类型1的警示的时候标志2就是true
                        isBackList2 = true;
                        break;
                    }else{
                        isBackList2 = false;
                    }
                }
            }
            // Example: a setting outside its window whose warns are types 1 and 1 gives flag 1
            // true and flag 2 true, so a 102 warn is generated. Types 2 and 3 alone give both
            // flags false, so a 103 warn is generated. Types 1 and 2 together generate nothing.
            if(!isCurrentValid) {
                if(isBackList1 && isBackList2){
                    HolidayGuardWarn holidayGuardWarn = createWarn(WARN_TYPE_LEAVE_ZONE, holidayGuards.get(i).getId(), holidayGuards.get(i).getWatchId());
                    newArr.add(holidayGuardWarn);
                    // Each generated warn is also written to the local store, so later reads of
                    // local warns include it.
                    HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(holidayGuardWarn);
                }
            }

            if(!isCurrentValid) {
                if(!isBackList2 && !isBackList1){
                    HolidayGuardWarn holidayGuardWarn = createWarn(STATUS_RUNNING, holidayGuards.get(i).getId(), holidayGuards.get(i).getWatchId());
                    newArr.add(holidayGuardWarn);
                    HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(holidayGuardWarn);
                }
            }
            if(warnArr.size() > 0) {
                for(int j = 0; j < warnArr.size(); j++) {
                    // Existing warns are appended unless the list already contains an equal one,
                    // and each appended warn is written to the local store again.
                    if(!newArr.contains(warnArr.get(j))){
                        newArr.add(warnArr.get(j));
                        HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(warnArr.get(j));
                    }

                }
            }
            // Clearing the per-setting list only empties this local copy. The input warns list is
            // not changed.
            warnArr.clear();
        }
        // Generated warns carry the current time, so sorting newest first puts each at or near the
        // front.
        return sortWarns(newArr);
    }

    /**
     * Builds an unsaved warn for the given guard and watch. The content is chosen by warnType and
     * uses the watch's name, or the default name string when the watch lookup returns null.
     */
    private HolidayGuardWarn createWarn(int warnType, String guardId, String watchId) {

        HolidayGuardWarn warn = new HolidayGuardWarn();
        String userName;
        WatchAccount baby = AccountInfoApi.getWatchByWatchId(context, watchId);
        if(baby != null){
            userName = baby.getName();
        }else{
            userName = context.getString(R.string.baby_info_defaut_name);
        }
        // The address and position are left empty: a generated warn has no fix from the watch, so
        // fillGuardInfos requests no reverse geocoding for it.
        warn.setAddress("");
        warn.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        // The id is a random UUID with its dashes removed, giving 32 hex characters.
        warn.setId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
        warn.setGuardId(guardId);
        warn.setWatchId(watchId);
        warn.setLatitude(null);
        warn.setLongitude(null);
        // A warnType other than 101, 102, 103 or 4 leaves both content and type unset. Type 101
        // content is the plain default message and does not include the name.
        if(warnType == WARN_TYPE_DEFAULT){
            warn.setContent(context.getString(R.string.holiday_guard_default_msg));
            warn.setType(WARN_TYPE_DEFAULT);
        }
        if(warnType == WARN_TYPE_LEAVE_ZONE){
            warn.setContent(userName + context.getString(R.string.holiday_guard_default_msg2) + userName + context.getString(R.string.holiday_guard_default_msg3));
            warn.setType(WARN_TYPE_LEAVE_ZONE);
        }
        if(warnType == STATUS_RUNNING){
            warn.setContent(userName + context.getString(R.string.holiday_guard_default_msg4));
            warn.setType(STATUS_RUNNING);
        }
        if(warnType == TYPE_BEGIN_GUARD){
            warn.setContent(userName + context.getString(R.string.holiday_guard_begin_guard));
            warn.setType(TYPE_BEGIN_GUARD);
        }
        return warn;
    }

    /**
     * Static counterpart of createWarn that can be called without a helper instance. It fills
     * content and type only for TYPE_BEGIN_GUARD, and any other warnType returns a warn with both
     * unset.
     */
    public static HolidayGuardWarn createBeginGuardWarn(Context context, int warnType, String guardId, String watchId) {

        HolidayGuardWarn warn = new HolidayGuardWarn();
        String userName;
        WatchAccount baby = AccountInfoApi.getWatchByWatchId(context, watchId);
        if(baby != null){
            userName = baby.getName();
        }else{
            userName = context.getString(R.string.baby_info_defaut_name);
        }
        warn.setAddress("");
        warn.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        warn.setId(UUID.randomUUID().toString().trim().replaceAll("-", ""));
        warn.setGuardId(guardId);
        warn.setWatchId(watchId);
        warn.setLatitude(null);
        warn.setLongitude(null);
        if(warnType == TYPE_BEGIN_GUARD){
            warn.setContent(userName + context.getString(R.string.holiday_guard_begin_guard));
            warn.setType(TYPE_BEGIN_GUARD);
        }
        return warn;
    }

    /**
     * 判断当前时间是否在守护设置时间范围内
     * @param holidayGuardSet
     * @return
     */
    private boolean isSetInGuardTime(HolidayGuardSet holidayGuardSet){

        // A null setting counts as not in its window, which lets buildGuardWarns treat it as
        // outside.
        if(holidayGuardSet == null) return false;

        // The weekday check runs before the try, so a week value outside 0..128 simply makes the
        // result false.
        boolean currentWeekDay = isWeekToday(holidayGuardSet.getWeek());
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String systemTime = simpleDateFormat.format(new Date(currentTime));
            // Formatting the current time and parsing it back puts it on the same base date as the
            // parsed begin and end, so the millisecond values compare time of day only.
            Date currentDate = simpleDateFormat.parse(systemTime);
            Date beginTime = simpleDateFormat.parse(holidayGuardSet.getBeginTime());
            Date endTime = simpleDateFormat.parse(holidayGuardSet.getEndTime());
            if(currentWeekDay) {
                // Bounds are strict, so a time equal to begin or end is outside. A window whose
                // begin is later than its end, such as 22:00:00 to 06:00:00, never matches here.
                // Example: now 14:05:00 with a window of 08:00:00 to 18:00:00 is inside.
                if (currentDate.getTime() > beginTime.getTime() && currentDate.getTime() < endTime.getTime()){
                    // Inside the window, the result is true only when guardStatus is 1. Any other
                    // status gives false.
                    if(holidayGuardSet.getGuardStatus() == 1){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            // An unparsable begin or end time is logged and treated as not in the window.
            LogUtil.e(e);
        }

        return false;
    }

    /**
     * 拼装时间段形成展示的实体数据
     */
    public List<HolidayGuardInfo> buildGuardInfos(List<HolidayGuardSet> holidayGuards, List<HolidayGuardWarn> holidayWarns){
        // Builds one new info per setting in input order. It ignores any existing info objects and
        // fills only slot 1 and slot 2 from warns.
        List<HolidayGuardInfo> guardInfoArr = new ArrayList<HolidayGuardInfo>();
        for(int i = 0; i < holidayGuards.size(); i++) {
            HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
            List<HolidayGuardWarn> warnArr = new ArrayList<HolidayGuardWarn>();
            for(int j = 0; j < holidayWarns.size(); j++) {
                // The warn's guard id must be non-null because it is the receiver of equals.
                if(holidayWarns.get(j).getGuardId().equals(holidayGuards.get(i).getId())) {
                    warnArr.add(holidayWarns.get(j));
                }
                // The growing list is sorted on every inner iteration. The last pass leaves it
                // newest first, so index 0 is the newest warn and index 1 the second newest.
                warnArr = sortWarns(warnArr);
            }
            if(warnArr != null && warnArr.size() > 0){
                Double latitude1 = warnArr.get(0).obtainLatitude();
                Double longitude1 = warnArr.get(0).obtainLongitude();
                // Coordinates are copied only when both are present. Generated warns have null
                // latitude and longitude, so they leave slot 1's position unset.
                if(latitude1 != null && longitude1 != null){
                    holidayGuardInfo.setLatitude1(latitude1);
                    holidayGuardInfo.setLongitude1(longitude1);
                }
                holidayGuardInfo.setAddress1(warnArr.get(0).getAddress());
                holidayGuardInfo.setContent1(warnArr.get(0).getContent());
                holidayGuardInfo.setRadius1(warnArr.get(0).obtainRadius());
                holidayGuardInfo.setType1(warnArr.get(0).getType());
                holidayGuardInfo.setCreateTime1(warnArr.get(0).getCreateTime());
                // A single markLoc field is shared by both slots. When a second warn exists, its
                // markLoc overwrites the one set from the newest warn.
                holidayGuardInfo.setMarkLoc(warnArr.get(0).getMarkLoc());
            }
            if(warnArr != null && warnArr.size() > 1){
                Double latitude2 = warnArr.get(1).obtainLatitude();
                Double longitude2 = warnArr.get(1).obtainLongitude();
                if(latitude2 != null && longitude2 != null){
                    holidayGuardInfo.setLatitude2(latitude2);
                    holidayGuardInfo.setLongitude2(longitude2);
                }
                holidayGuardInfo.setAddress2(warnArr.get(1).getAddress());
                holidayGuardInfo.setContent2(warnArr.get(1).getContent());
                holidayGuardInfo.setRadius2(warnArr.get(1).obtainRadius());
                holidayGuardInfo.setType2(warnArr.get(1).getType());
                holidayGuardInfo.setCreateTime2(warnArr.get(1).getCreateTime());
                holidayGuardInfo.setMarkLoc(warnArr.get(1).getMarkLoc());
            }
            // Setting fields are copied whether or not any warns matched, so every setting yields
            // exactly one entry.
            holidayGuardInfo.setId(holidayGuards.get(i).getId());
            holidayGuardInfo.setBeginTime(holidayGuards.get(i).getBeginTime());
            holidayGuardInfo.setEndTime(holidayGuards.get(i).getEndTime());
            holidayGuardInfo.setGuardStatus(holidayGuards.get(i).getGuardStatus());
            holidayGuardInfo.setThemeTitle(holidayGuards.get(i).getThemeTitle());
            holidayGuardInfo.setWeek(holidayGuards.get(i).getWeek());
            holidayGuardInfo.setWifiName(holidayGuards.get(i).getWifiName());
            holidayGuardInfo.setWifiMac(holidayGuards.get(i).getWifiMac());
            holidayGuardInfo.setWatchId(holidayGuards.get(i).getWatchId());

            guardInfoArr.add(holidayGuardInfo);

            // Clearing affects only the local per-setting list. Warns already copied into the
            // entry are unaffected.
            if(warnArr != null) {
                warnArr.clear();
            }
        }
        return guardInfoArr;
    }

    /**
     * 构建展示实体的warn数据
     * @param holidayGuardInfos
     * @param holidayWarns
     * @return
     */
    public List<HolidayGuardInfo> fillGuardInfos(List<HolidayGuardInfo> holidayGuardInfos, List<HolidayGuardWarn> holidayWarns){
        // Updates the given info objects in place and returns them in a new list in the same
        // order.
        List<HolidayGuardInfo> infoArr = new ArrayList<HolidayGuardInfo>();

        // Each warn without an address gets a reverse-geocoding request. The listener writes the
        // address and POI name into the warn when the search reports back, so whether they are
        // present for the copy below depends on when that callback runs.
        for(int i = 0; i < holidayWarns.size(); i++) {
            if(TextUtils.isEmpty(holidayWarns.get(i).getAddress())){
                fillWarnAddress(context, holidayWarns.get(i));
            }
        }

        for(int i = 0; i<holidayGuardInfos.size(); i++){
            HolidayGuardInfo info = holidayGuardInfos.get(i);
            List<HolidayGuardWarn> warnArr = new ArrayList<HolidayGuardWarn>();
            // Warns are matched to entries by guard id against the info's id, with the same
            // per-iteration sort as in buildGuardInfos. The result is that index 0 is the newest
            // warn.
            for(int j = 0; j < holidayWarns.size(); j++) {
                if(holidayWarns.get(j).getGuardId().equals(holidayGuardInfos.get(i).getId())) {
                    warnArr.add(holidayWarns.get(j));
                }
                warnArr = sortWarns(warnArr);
            }
            // Slot 1 rules: the POI name and address are copied only when the entry's value is
            // empty, the radius only when it is null, and the coordinates whenever both are
            // present. Content and type are always replaced by the newest warn's values.
            if(warnArr != null && warnArr.size() > 0){
                if(TextUtils.isEmpty(info.getPoiFirstName1())){
                    info.setPoiFirstName1(warnArr.get(0).getPoiFirstName());
                }
                if(TextUtils.isEmpty(info.getAddress1())) {
                    info.setAddress1(warnArr.get(0).getAddress());
                }

                // 更新目标位置的经纬度
                Double latitude1 = warnArr.get(0).obtainLatitude();
                Double longitude1 = warnArr.get(0).obtainLongitude();
                if(latitude1 != null && longitude1 != null){
                    info.setLatitude1(latitude1);
                    info.setLongitude1(longitude1);
                }
                if(info.getRadius1() == null){
                    info.setRadius1(warnArr.get(0).obtainRadius());
                }

                info.setContent1(warnArr.get(0).getContent());
                info.setType1(warnArr.get(0).getType());

                // A null creation time or markLoc on the warn keeps the entry's existing value
                // instead of clearing it.
                if(warnArr.get(0).getCreateTime() != null){
                    info.setCreateTime1(warnArr.get(0).getCreateTime());
                }
                if(warnArr.get(0).getMarkLoc() != null){
                    info.setMarkLoc(warnArr.get(0).getMarkLoc());
                }

            }else{
                // With no warns, slot 1's text fields are reset to empty strings. Coordinates,
                // radius, type and time keep their previous values.
                info.setPoiFirstName1("");
                info.setAddress1("");
                info.setContent1("");
            }
            // Slot 2 is more conservative than slot 1: content is copied only if empty and type
            // only if null, so an existing slot 2 content or type is never replaced.
            if(warnArr != null && warnArr.size() > 1){
                if(TextUtils.isEmpty(info.getPoiFirstName2())){
                    info.setPoiFirstName2(warnArr.get(1).getPoiFirstName());
                }
                if(TextUtils.isEmpty(info.getAddress2())){
                    info.setAddress2(warnArr.get(1).getAddress());
                }
                if(TextUtils.isEmpty(info.getContent2())){
                    info.setContent2(warnArr.get(1).getContent());
                }
                Double latitude2 = warnArr.get(1).obtainLatitude();
                Double longitude2 = warnArr.get(1).obtainLongitude();
                if(latitude2 != null && longitude2 != null){
                    info.setLatitude2(latitude2);
                    info.setLongitude2(longitude2);
                }
                if(info.getRadius2() == null){
                    info.setRadius2(warnArr.get(1).obtainRadius());
                }
                if(info.getType2() == null){
                    info.setType2(warnArr.get(1).getType());
                }
                if(warnArr.get(1).getCreateTime() != null){
                    info.setCreateTime2(warnArr.get(1).getCreateTime());
                }
                if(warnArr.get(1).getMarkLoc() != null){
                    info.setMarkLoc(warnArr.get(1).getMarkLoc());
                }


            }else{
                // With fewer than two warns, slot 2's text fields are reset to empty strings.
                info.setPoiFirstName2("");
                info.setAddress2("");
                info.setContent2("");
            }

            infoArr.add(info);

            if(warnArr != null) {
                warnArr.clear();
            }
        }
        return infoArr;
    }

    /**
     * 对holidayWarns的数据按创建时间排序，新的放在前面
     * @param holidayWarns
     * @return
     */
    public List<HolidayGuardWarn> sortWarns(List<HolidayGuardWarn> holidayWarns) {
        // Sorts the given list in place by descending creation time and returns the same list
        // object. Example: times 100, 300, 200 become 300, 200, 100. Equal times compare as 0, and
        // Collections.sort is stable, so such warns keep their input order.
        Collections.sort(holidayWarns, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                HolidayGuardWarn joinWarn = (HolidayGuardWarn) lhs;
                HolidayGuardWarn joinWarn2 = (HolidayGuardWarn) rhs;
                return compareWarnTimes(joinWarn, joinWarn2);
            }

            public int compareWarnTimes(HolidayGuardWarn joinWarn, HolidayGuardWarn joinWarn2) {
                // Creation times are converted to Date objects, and after and before give the
                // descending order: the later warn returns -1 and therefore comes first.
                Date date1 = new Date(joinWarn.getCreateTime());
                Date date2 = new Date(joinWarn2.getCreateTime());
                if (date1.after(date2)) {
                    return -1;
                } else if (date1.before(date2)) {
                    return 1;
                } else if (date1.equals(date2)){
                    return 0;
                } else {
                    return 0;
                }
            }
        });
        return holidayWarns;
    }

    /**
     * 实时更新守护中的状态
     * @param holidayGuardInfos
     * @return
     */
    public List<HolidayGuardInfo> updateGuardingStatus(List<HolidayGuardInfo> holidayGuardInfos){
        // Each entry is checked independently with the same time-of-day rules as isSetInGuardTime
        // (strict bounds, same base date). Only isInGuarding is set here, plus the default content
        // when needed.
        for(int i = 0; i < holidayGuardInfos.size(); i++){
            boolean currentWeekDay = isWeekToday(holidayGuardInfos.get(i).getWeek());
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            try{
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                String systemTime = simpleDateFormat.format(new Date(currentTime));
                Date currentDate = simpleDateFormat.parse(systemTime);
                Date beginTime = simpleDateFormat.parse(holidayGuardInfos.get(i).getBeginTime());
                Date endTime = simpleDateFormat.parse(holidayGuardInfos.get(i).getEndTime());
                if(currentWeekDay) {
                    // Example: week mask includes today, window 08:00:00 to 12:00:00, now 09:30:00
                    // and guardStatus 1, so isInGuarding is set to 1. Outside the window, on
                    // another weekday or with a different status, it is set to 0.
                    if (currentDate.getTime() > beginTime.getTime() && currentDate.getTime() < endTime.getTime()){
                        if(holidayGuardInfos.get(i).getGuardStatus() == 1){
                            holidayGuardInfos.get(i).setIsInGuarding(1);
                            // 守护中但没有警示内容时，填充默认的守护信息
                            if(TextUtils.isEmpty(holidayGuardInfos.get(i).getContent1())) {
                                // The default message with type 101 fills slot 1 only when it is
                                // empty, so a real warn's content is never overwritten.
                                holidayGuardInfos.get(i).setContent1(context.getString(R.string.holiday_guard_default_msg));
                                holidayGuardInfos.get(i).setType1(WARN_TYPE_DEFAULT);
                            }
                        }else{
                            holidayGuardInfos.get(i).setIsInGuarding(0);
                        }
                    }else{
                        holidayGuardInfos.get(i).setIsInGuarding(0);
                    }

                }else{
                    holidayGuardInfos.get(i).setIsInGuarding(0);
                }
            }catch (Exception e){
                // When a time fails to parse, the exception is logged and the entry's isInGuarding
                // keeps whatever value it had before.
                LogUtil.e(e);
            }

        }
        return holidayGuardInfos;
    }

    /**
     * 根据守护状态和开始时间对数据进行排序
     * @param holidayGuardInfos
     * @return
     */
    public List<HolidayGuardInfo> sortInfos(List<HolidayGuardInfo> holidayGuardInfos) {
        // Sorts in place and returns the same list. Entries with a higher isInGuarding come first
        // (1 before 0), and entries with the same isInGuarding are ordered by begin time, earliest
        // first.
        Collections.sort(holidayGuardInfos, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                HolidayGuardInfo holidayInfo1 = (HolidayGuardInfo) lhs;
                HolidayGuardInfo holidayInfo2 = (HolidayGuardInfo) rhs;
                return compareInfoStart(holidayInfo1, holidayInfo2);
            }

            public int compareInfoStart(HolidayGuardInfo joinWarn, HolidayGuardInfo joinWarn2) {
                if(joinWarn.getIsInGuarding() > joinWarn2.getIsInGuarding()){
                    return -1;
                } else if (joinWarn.getIsInGuarding() < joinWarn2.getIsInGuarding()) {
                    return 1;
                } else if(joinWarn.getIsInGuarding() == joinWarn2.getIsInGuarding()){
                    try{
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        // Begin times are parsed as "HH:mm:ss" on the same base date, so only the
                        // time of day decides the order. Example: 07:00:00 comes before 09:30:00.
                        Date date1 = simpleDateFormat.parse(joinWarn.getBeginTime());
                        Date date2 = simpleDateFormat.parse(joinWarn2.getBeginTime());

                        if (date1.after(date2)) {
                            return 1;
                        } else if (date1.before(date2)) {
                            return -1;
                        } else if (date1.equals(date2)){
                            // Equal begin times return 1 rather than 0, and a parse failure also
                            // returns 1 after logging.
                            return 1;
                        } else {
                            return 0;
                        }
                    }catch (Exception e){
                        LogUtil.e(e);
                        return 1;
                    }
                }
                return 0;
            }
        });
        return holidayGuardInfos;
    }

    /**
     * 填充warn数据的address字段
     * @param context
     * @param holidayWarn
     */
    private void fillWarnAddress(Context context, final HolidayGuardWarn holidayWarn) {

        // Does nothing for a null warn or one missing latitude, longitude or watch id. Generated
        // warns are therefore skipped because their coordinates are null.
        if(holidayWarn == null){
            return;
        }

        String watchId = holidayWarn.getWatchId();
        Double latitude = holidayWarn.obtainLatitude();
        Double longitude = holidayWarn.obtainLongitude();
        if(latitude == null || longitude == null || watchId == null) {
            return;
        }

        BaseMapLatLng point = new BaseMapLatLng(latitude, longitude);
        // A new map manager is created for each warn, so each request has its own search client
        // and listener.
        GlobalMapManager globalMapManager = new GlobalMapManager(context);

        // The listener captures this warn and writes into that same object, which is also held in
        // the caller's warn list.
        BaseSearchInterface.OnReGeocodeSearchListener listener = new BaseSearchInterface.OnReGeocodeSearchListener() {
            @Override
            public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                // A null result is logged and leaves the warn's address and POI name unchanged.
                if (reCodeResult == null) {
                    LogUtil.w("\u5b88\u62a4\u8bb0\u5f55\u9006\u5730\u7406\u7f16\u7801\u5931\u8d25");
                    return;
                }
                // The POI name is taken from the first POI. The address is set from the result
                // even when the POI list is empty.
                if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                    holidayWarn.setPoiFirstName(reCodeResult.getPoiList().get(0).getName());
                }
                else{
                    LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                }
                holidayWarn.setAddress(reCodeResult.getAddress());
            }
        };
        // The listener is registered before the request is issued, so the result for this request
        // goes to it.
        globalMapManager.getSearchClient().setOnReGeocodeSearchListener(listener);
        // The search is centred on the warn's coordinates with a radius of 1000.0.
        BaseReCodeOption option = new BaseReCodeOption().setLatLng(point).setRadius(1000.0F);
        globalMapManager.getSearchClient().reGeoCode(context, option);

    }

    /**
     * 计算两个时间之间相差的毫秒数，结果截断为int
     * @param hour1
     * @param minutes1
     * @param hour2
     * @param minutes2
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public long getTimeSpanMinutes(int hour1, int minutes1, int hour2, int minutes2){

        // Both times are built as "HH:mm:00" on the same base date, and their difference in
        // milliseconds is cast to int. Example: 8:00 to 10:30 gives 9,000,000. If the second time
        // is earlier, the result is negative.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            String time1 = String.format(Locale.getDefault(), "%02d:%02d:00", hour1, minutes1);
            String time2 = String.format(Locale.getDefault(), "%02d:%02d:00", hour2, minutes2);
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            return (int) (date2.getTime() - date1.getTime());

        }catch (Exception e){
            LogUtil.e(e);
        }
        // A parse failure is logged and returns 0, which is the same value as two equal times.
        return 0;
    }
    /**
     * 计算两个时间之间相差多少毫秒
     * @param hour1
     * @param minutes1
     * @param hour2
     * @param minutes2
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public long getTimeSpanMillis(int hour1, int minutes1, int hour2, int minutes2){

        // Same calculation as getTimeSpanMinutes, but it keeps the long difference. Example: 22:00
        // to 06:00 gives -57,600,000, because both times fall on the same base date. A span of
        // 2:00 gives exactly TWO_HOURS_MILLIS.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            String time1 = String.format(Locale.getDefault(), "%02d:%02d:00", hour1, minutes1);
            String time2 = String.format(Locale.getDefault(), "%02d:%02d:00", hour2, minutes2);
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);
            return date2.getTime() - date1.getTime();

        }catch (Exception e){
            LogUtil.e(e);
        }
        return 0;
    }

    /**
     * 比较当前设置和其它设置之间的时间冲突
     * @param holidayGuardInfos
     * @return 与当前设置时间重合的设置，没有则返回null
     */
    public HolidayGuardInfo findConflictingInfo(List<HolidayGuardInfo> holidayGuardInfos, HolidayGuardSet holidayGuardSet){

        // 通过遍历已有设置与当前设置的时间来比较，有区间
        for(int i=0; i<holidayGuardInfos.size(); i++){

            // Entries are checked in list order, and the first overlapping one is returned.
            boolean conflict = false;
            // Each week value becomes a seven-slot boolean array with index 0 as Monday. Two
            // settings share a day if any index is true in both.
            boolean[] set1Week = DealWeekUtils.weekToBoolean(holidayGuardSet.getWeek());
            boolean[] set2Week = DealWeekUtils.weekToBoolean(holidayGuardInfos.get(i).getWeek());

            if((set1Week[0] && set2Week[0])  //周一
                    || (set1Week[1] && set2Week[1])
                    || (set1Week[2] && set2Week[2])
                    || (set1Week[3] && set2Week[3])
                    || (set1Week[4] && set2Week[4])
                    || (set1Week[5] && set2Week[5])
                    || (set1Week[6] && set2Week[6])){
                conflict = true;
            }
            // Begin and end times must have two-digit hours at positions 0 to 1 and minutes at
            // positions 3 to 4. These parses sit outside the try, so a short or non-numeric time
            // throws out of this method. Seconds are ignored.
            int begin1Hour = Integer.parseInt(holidayGuardSet.getBeginTime().substring(0, 2));
            int begin1Mins =  Integer.parseInt(holidayGuardSet.getBeginTime().substring(3, 5));
            int end1Hour = Integer.parseInt(holidayGuardSet.getEndTime().substring(0, 2));
            int end1Mins =  Integer.parseInt(holidayGuardSet.getEndTime().substring(3, 5));
            int begin2Hour = Integer.parseInt(holidayGuardInfos.get(i).getBeginTime().substring(0, 2));
            int begin2Mins =  Integer.parseInt(holidayGuardInfos.get(i).getBeginTime().substring(3, 5));
            int end2Hour = Integer.parseInt(holidayGuardInfos.get(i).getEndTime().substring(0, 2));
            int end2Mins =  Integer.parseInt(holidayGuardInfos.get(i).getEndTime().substring(3, 5));

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                String end1 = String.format(Locale.getDefault(), "%02d:%02d:00", end1Hour, end1Mins);
                String begin2 = String.format(Locale.getDefault(), "%02d:%02d:00", begin2Hour, begin2Mins);
                Date dateEnd1 = simpleDateFormat.parse(end1);
                Date dateBegin2 = simpleDateFormat.parse(begin2);
                // Overlap test: the new setting's end is not before the other's begin, and its
                // begin is not after the other's end. Touching windows count as overlapping.
                // Example: 08:00 to 10:00 against 10:00 to 12:00 gives end1 minus begin2 of 0, so
                // there is a conflict.
                long end1MinusBegin2 = dateEnd1.getTime() - dateBegin2.getTime();

                String begin1 = String.format(Locale.getDefault(), "%02d:%02d:00", begin1Hour, begin1Mins);
                String end2 = String.format(Locale.getDefault(), "%02d:%02d:00", end2Hour, end2Mins);
                Date dateBegin1 = simpleDateFormat.parse(begin1);
                Date dateEnd2 = simpleDateFormat.parse(end2);
                long begin1MinusEnd2 = dateBegin1.getTime() - dateEnd2.getTime();

                // A setting with an id is compared only with entries that have a different id, so
                // it never conflicts with its own stored copy. A setting without an id is compared
                // with every entry. If the ids are equal, neither branch can return that entry.
                if(!TextUtils.isEmpty(holidayGuardSet.getId()) && !holidayGuardSet.getId().equals(holidayGuardInfos.get(i).getId())){
                    if((conflict)
                            && ( (end1MinusBegin2 > 0) || (end1MinusBegin2 == 0))     // 当前设置的结束不早于已有设置的开始
                            && ( (begin1MinusEnd2 < 0) || (begin1MinusEnd2 == 0))    // 当前设置的开始不晚于已有设置的结束
                            ) {
                        // 已经有数据与当前设置的时间重合
                        return holidayGuardInfos.get(i);
                    }
                }else{
                    // 已经有数据与当前设置的时间重合
                    if( (TextUtils.isEmpty(holidayGuardSet.getId()))
                            && (conflict)
                            && ( (end1MinusBegin2 > 0) || (end1MinusBegin2 == 0))     // 当前设置的结束不早于已有设置的开始
                            && ( (begin1MinusEnd2 < 0) || (begin1MinusEnd2 == 0))    // 当前设置的开始不晚于已有设置的结束
                    ) {
                        // 已经有数据与当前设置的时间重合
                        return holidayGuardInfos.get(i);
                    }
                }
                LogUtil.d("--\u6b63\u5e38\u60c5\u51b5---");
            }catch (Exception e){
                // A parse failure is logged, and the loop continues with the next entry.
                LogUtil.e(e);
            }

        }
        return null;
    }

    /**
     * Week values outside 0..128 return false without checking today's day.
     */
    private static boolean isWeekToday(int week){
        if(week < 0 || week > 128){
            return false;
        }

        boolean result = false;
        int jWeek = getTodayWeek();
        boolean[] booleanWeek = DealWeekUtils.weekToBoolean(week);

        // Calendar.DAY_OF_WEEK is 1 for Sunday and 2 to 7 for Monday to Saturday. Sunday therefore
        // maps to index 6 and the other days to day minus 2. Example: Wednesday is 4, which gives
        // index 2.
        if(jWeek == 1){
            result = booleanWeek[6];
        }else{
            result = booleanWeek[jWeek-2];
        }
        return result;
    }

    /**
     * 判断两个时间点是否与守护时间段有交叉
     * @param currentTime 守护开始时间
     * @param startTime 守护结束时间
     * @param endTime 要判断的第一个时间，格式HH:mm
     * @param serverTime 要判断的第二个时间，格式HH:mm
     * @return true有交叉，false没有
     */
    public boolean isTimeInRange(String currentTime, String startTime, String endTime, String serverTime) {

        // The first two arguments are "HH:mm:ss" times that bound the window. The last two are
        // "HH:mm" points, and ":00" is appended to each before parsing. The result is true when
        // either point, or the pair taken together, meets the window.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            long timeCurr = sdf.parse(currentTime).getTime();
            long timeStart =sdf.parse(startTime).getTime();
            // SimpleDateFormat is lenient by default, so "24:00:00" parses as midnight at the end
            // of the base day, one day after "00:00:00". This acts as the upper limit for the part
            // of a window that runs past midnight.
            long timeEnd = sdf.parse("24:00:00").getTime();
            long timeServer =sdf.parse(endTime+":00").getTime();
            long timeServer2 =sdf.parse(serverTime+":00").getTime();

            // When the window begin is later than its end, the window wraps midnight. A point is
            // inside if it is after the begin and before 24:00, or before the end. Example: with a
            // window of 22:00:00 to 06:00:00, the point 23:30 is inside.
            if(timeCurr > timeStart){
                // 跨夜的守护时间段
                if( (timeServer > timeCurr) && (timeServer < timeEnd)  ||  (timeServer < timeStart) ){
                    return true;
                }else if((timeServer2 > timeCurr) && (timeServer2 < timeEnd)  ||  (timeServer2 < timeStart) ){
                    return true;
                }else{
                    return false;
                }
            }else {
                // Non-wrapping window, for example 08:00:00 to 12:00:00. The result is true if
                // either point lies strictly inside, if the points equal both bounds exactly, or
                // if the first point is before the begin and the second after the end. Example:
                // 07:00 and 13:00 surround the window, so the result is true.
                if(timeCurr < timeServer && timeServer < timeStart) return true;
                if(timeCurr < timeServer2 && timeServer2 < timeStart) return true;
                if(timeCurr == timeServer && timeStart == timeServer2) return true;
                if(timeServer < timeCurr && timeServer2 > timeStart) return true;
                return false;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        // A parse failure is logged and reported as no overlap.
        return false;
    }


    /**
     * Takes today's weekday from SystemDateUtil's current date, in the default Calendar's time
     * zone. It returns 1 for Sunday through 7 for Saturday.
     */
    private static int getTodayWeek(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Stores 0 for a null or empty list, 2 if any setting has guardStatus 1, and otherwise 1. The
     * value is saved under "is_hg_on_off" followed by the watch id.
     */
    public void saveGuardSetsState(List<HolidayGuardSet> guardSets, String watchId){
        if(guardSets == null || guardSets.size() < 1){
            sharedTool.saveInt("is_hg_on_off"+watchId, 0);
            return;
        }

        int count = 1;

        for(int i = 0; i < guardSets.size(); i++){
            if(guardSets.get(i).getGuardStatus() == 1){   //开的开
                count = 2;
                break;
            }
        }
        sharedTool.saveInt("is_hg_on_off"+watchId, count);
    }

    /**
     * Same 0, 1 or 2 encoding as saveGuardSetsState, computed from display entries. Both methods
     * write the same key, so the most recent call wins.
     */
    public void saveGuardInfosState(List<HolidayGuardInfo> guardInfos, String watchId){
        if(guardInfos == null || guardInfos.size() < 1){
            sharedTool.saveInt("is_hg_on_off"+watchId, 0);
            return;
        }

        int count = 1;

        for(int i = 0; i < guardInfos.size(); i++){
            if(guardInfos.get(i).getGuardStatus() == 1){   //开的开
                count = 2;
                break;
            }
        }
        sharedTool.saveInt("is_hg_on_off"+watchId, count);
    }

    /**
     *  是否显示守护和守护状态的key
     * @param watchId
     * @return
     */
    public int getGuardOnOff(String watchId){
        // Returns whatever the shared store gives for the key. A watch that was never saved gets
        // the store's default for a missing int.
        return sharedTool.getInt("is_hg_on_off"+watchId);
    }

    /**
     * Copies the nine setting fields back into a new HolidayGuardSet. Warn slots and isInGuarding
     * are not carried over, and a null info returns null.
     */
    public HolidayGuardSet infoToSet(HolidayGuardInfo info){
        HolidayGuardSet holidayGuardSet = new HolidayGuardSet();
        if(info == null){
            return null;
        }

        holidayGuardSet.setId(info.getId());
        holidayGuardSet.setWatchId(info.getWatchId());
        holidayGuardSet.setThemeTitle(info.getThemeTitle());
        holidayGuardSet.setBeginTime(info.getBeginTime());
        holidayGuardSet.setEndTime(info.getEndTime());
        holidayGuardSet.setWifiName(info.getWifiName());
        holidayGuardSet.setWifiMac(info.getWifiMac());
        holidayGuardSet.setWeek(info.getWeek());
        holidayGuardSet.setGuardStatus(info.getGuardStatus());

        return holidayGuardSet;
    }

    /**
     * Reverse of infoToSet. The new info has only the setting fields filled, with no warn slots or
     * guarding flag, and a null set returns null.
     */
    public HolidayGuardInfo setToInfo(HolidayGuardSet set){
        HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
        if(set == null){
            return null;
        }

        holidayGuardInfo.setId(set.getId());
        holidayGuardInfo.setWatchId(set.getWatchId());
        holidayGuardInfo.setThemeTitle(set.getThemeTitle());
        holidayGuardInfo.setBeginTime(set.getBeginTime());
        holidayGuardInfo.setEndTime(set.getEndTime());
        holidayGuardInfo.setWifiName(set.getWifiName());
        holidayGuardInfo.setWifiMac(set.getWifiMac());
        holidayGuardInfo.setWeek(set.getWeek());
        holidayGuardInfo.setGuardStatus(set.getGuardStatus());

        return holidayGuardInfo;
    }

    /**
     * 获取存储到本地的守护开关状态
     * @param watchAccount
     * @return 1为开，0为关
     */
    public int getHolidayGuardStatus(WatchAccount watchAccount){

        int isInGuarding;

        // The stored value is decoded as 1 for all off (returns 0) and 2 for some on (returns 1).
        // Any other value, including the 0 stored for an empty list, falls back to the watch's
        // server switch, where null or 0 means off.
        if(getGuardOnOff(watchAccount.getWatchId()) == 1){
            isInGuarding = 0;
        }
        // 本地状态：关为1，开为2
        else if(getGuardOnOff(watchAccount.getWatchId()) == 2){
            isInGuarding = 1;
        }
        // 如果是0就使用服务器下发的状态
        else{
            if (watchAccount.getHolidayGuardSwitch() == null || watchAccount.getHolidayGuardSwitch() == 0) {
                isInGuarding = 0;
            } else {
                isInGuarding = 1;
            }
        }

        return isInGuarding;
    }

    /**
     * 现在时间是否在守护中的时间段
     * @param info
     * @return
     */
    private static boolean isInGuardNow(HolidayGuardInfo info){
        // Same rules as isSetInGuardTime, applied to a display entry: the weekday must match, the
        // time must be strictly inside the window, and guardStatus must be 1. It is static so
        // computeGuardStatus can use it without an instance.
        if(info == null) return false;

        boolean currentWeekDay = isWeekToday(info.getWeek());
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String systemTime = simpleDateFormat.format(new Date(currentTime));
            Date currentDate = simpleDateFormat.parse(systemTime);
            Date beginTime = simpleDateFormat.parse(info.getBeginTime());
            Date endTime = simpleDateFormat.parse(info.getEndTime());
            if(currentWeekDay) {
                if (currentDate.getTime() > beginTime.getTime() && currentDate.getTime() < endTime.getTime()){
                    if(info.getGuardStatus() == 1){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            LogUtil.e(e);
        }

        return false;
    }

    /**
     * 计算保存到本地的守护状态
     *
     * 如果没有守护设置，返回默认状态
     * 开关为开时返回102，有正在守护中的设置时返回103
     *
     * @return
     */
    public static int computeGuardStatus(Context context, WatchAccount wathcAccount, int onOffStatus) {

        // Uses the locally stored guard list for the watch, not the one the caller may hold.
        List<HolidayGuardInfo> holidayGuardInfos = HolidayGuardServiceImpl.getInstance(context).searchLocalHolidayGuards(wathcAccount.getWatchId());
        // Returns 101 when there are no local guards. It returns 102 when the on/off value is 2
        // and the list is non-empty, and 103 as soon as any entry is in its window, even if the
        // on/off value is not 2. Example: on/off 1 with one active entry gives 103.
        int guardStatusItem = WARN_TYPE_DEFAULT;
        if(holidayGuardInfos == null || holidayGuardInfos.size() < 1){
            return guardStatusItem;
        }

        for(int m = 0; m < holidayGuardInfos.size(); m++){
            if(onOffStatus == 2){
                guardStatusItem = WARN_TYPE_LEAVE_ZONE;
            }
            if(isInGuardNow(holidayGuardInfos.get(m))){
                guardStatusItem = STATUS_RUNNING;
                break;
            }
        }

        return guardStatusItem;
    }

    /**
     * 判断存储在最近的状态守护开关里的是否改变
     */
    public static void checkIfHolidayGuardStatusChange(Context context) {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
        WatchAccount wathcAccount = AccountInfoApi.getCurrentWatch(context);
        if(wathcAccount == null || TextUtils.isEmpty(wathcAccount.getWatchId())) {
            return;
        }
        String watchId = wathcAccount.getWatchId();
        // Both values are read with the store's default for missing keys, so a first run compares
        // the computed status against that default.
        int isOn = sharedTool.getInt("is_hg_on_off"+wathcAccount.getWatchId());
        int oldGuardSatus = sharedTool.getInt("holiday_guard_status"+watchId);
        int newGuardStatus = computeGuardStatus(context, wathcAccount, isOn);

        // Nothing is stored or posted unless the computed status differs from the stored one.
        // Repeated calls with no change are therefore silent.
        if(oldGuardSatus != newGuardStatus) {
            //存储下守护本地状态
            sharedTool.saveInt("holiday_guard_status"+watchId, newGuardStatus);
            // The new status is saved before the notifications, so the next check compares against
            // it. The home page event carries 1 only when the on/off value is 2.
            notifyGuardStatus(watchId, isOn);
            //通知守护状态变化
            HolidayGuardEventManager.postEvent(watchId, 2, newGuardStatus);
        }
    }

    /**
     * 通知更新守护开关状态
     * @param watchId
     * @param isOn
     */
    private static void notifyGuardStatus(String watchId, int isOn){
        // 初始化事件
        HomePageEvent event = new HomePageEvent(4);
        // An on/off value of 2 maps to data 1. Every other value, including 0 for no settings,
        // maps to data 0.
        if(isOn == 2){
            event.setData(1);
        }else{
            event.setData(0);
        }
        event.setWatchId(watchId);
        // 更新事件的通知
        HolidayGuardApi.updateHolidayGuardStatus(event);
    }

    /**
     * True as soon as any entry has guardStatus 1. Null and empty lists give false.
     */
    public static boolean hasGuardOn(List<HolidayGuardInfo> holidayGuardInfos){
        if(holidayGuardInfos == null || holidayGuardInfos.size() < 1){
            return false;
        }

        for(int i = 0; i < holidayGuardInfos.size(); i++){
            if(holidayGuardInfos.get(i).getGuardStatus() == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty input returns null without calling the JSON parser.
     */
    public static HolidayGuardSet parseGuardSet(String jsonStr) {

        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        return JSONUtil.fromJSON(jsonStr, HolidayGuardSet.class);
    }

    /**
     * A null setting serializes to an empty string, which parseGuardSet turns back into null.
     */
    public static String guardSetToJson(HolidayGuardSet guardSet) {
        if (guardSet == null) {
            return "";
        }
        return JSONUtil.toJSON(guardSet);
    }

    /**
     * A null list gives an empty string, while an empty list is passed to JSONUtil. Only the null
     * case round-trips to null through jsonToWarns.
     */
    public static String warnsToJson(List<HolidayGuardWarn> warns) {
        if (warns == null) {
            return "";
        }
        return JSONUtil.toJSON(warns);
    }

    public static List<HolidayGuardWarn> jsonToWarns(String jsonStr) {
        if (jsonStr == null || jsonStr.length() == 0) {
            return null;
        }
        // The collection call is given List and the warn class, and its result is cast unchecked
        // to a list of warns.
        return (List<HolidayGuardWarn>) JSONUtil.toCollection(jsonStr, List.class, HolidayGuardWarn.class);
    }
}
