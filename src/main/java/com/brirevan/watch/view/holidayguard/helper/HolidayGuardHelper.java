/*
 * Keeps the holiday-guard bookkeeping shared by screens and background checks: merging guard
 * settings (HolidayGuardSet, HolidayGuardInfo) with their warning records (HolidayGuardWarn),
 * deciding whether a guard is active right now, and detecting clashes between guard times.
 * Warnings are grouped by guard id, sorted newest first, and the two newest are copied into an
 * info's numbered slots; missing addresses are filled by reverse geocoding that writes back into
 * the same warning objects. A guard counts as active when today is in its weekday mask, the
 * current time of day lies strictly inside its window, and its guardStatus is 1. Per-watch flags
 * in SharedTool record whether guards exist and are enabled. setIsOpenHolidayGuard writes the flag
 * that checkIfHolidayGuardStatusChange later reads to derive a run status and post change events.
 */
package com.brirevan.watch.view.holidayguard.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.event.HolidayGuardEventManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class HolidayGuardHelper {
    /**
     * Durations in milliseconds: 4 h is 4 × 3,600,000 = 14,400,000, and the 8 h and 2 h values are
     * 28,800,000 and 7,200,000, all well inside int range.
     */
    public static final int HOLIDAY_GUARD_FOUR_HOUR = 4 * 1000 * 60 * 60;
    public static final int HOLIDAY_GUARD_EIGHT_HOUR = 8 * 1000 * 60 * 60;
    public static final int HOLIDAY_GUARD_TWO_HOUR = 2 * 1000 * 60 * 60;
    public static final int HOLIDAY_GUARD_MAX_NUMBER = 4;
    // 休眠中
    private static final int STATUS_CLOSE = 101;
    // 开启中
    private static final int STATUS_OPEN_UNRUNNING = 102;
    // 守护中
    private static final int STATUS_RUNNING = 103;
    // 节日守护
    public static final int STATUS_LEGAL_HOLIDAY = 104;

    /**
     * Only the application context is stored, so a long-lived helper does not hold on to an
     * activity or other short-lived context passed in.
     */
    private Context context;

    /**
     * Per-watch flags are stored here under keys made of a fixed prefix plus the watch id; the
     * static methods below open their own SharedTool on the same keys.
     */
    private SharedTool sharedTool;

    public HolidayGuardHelper(Context context) {
        // The application context is taken first so that SharedTool is created from it as well.
        this.context = context.getApplicationContext();
        sharedTool = SharedTool.getInstance(this.context);
    }


    /*
     * 判断每条守护是否需要添加默认提示信息
    */
    public List<HolidayGuardWarn> ifShouldAddHgWarn(List<HolidayGuardSet> infos, List<HolidayGuardWarn> warns) {
        // Result collects, across all guards, the default warnings created here plus every
        // existing warning whose guard id matches a set; warnings matching no set are left out.
        // Each kept warning, default or existing, is passed to createLocalHgWarn.
        List<HolidayGuardWarn> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            List<HolidayGuardWarn> warns_tmp = new ArrayList<>();
            for (int j = 0; j < warns.size(); j++) {
                // equals is called on the warning's guard id, so each warning needs a non-null
                // guard id.
                if (warns.get(j).getGuardId().equals(infos.get(i).getId())) {
                    warns_tmp.add(warns.get(j));
                }
            }

            // True only when today is a guard day, now lies strictly inside the window and the
            // guard is enabled.
            boolean isInGuarding = checkHgInGuarding(infos.get(i));
            boolean isProhibitNotExisted = true;
            boolean isGuardWarnExisted = false;

            // Cleared as soon as any warning of this guard has type 2 or 3; stays true when the
            // guard has no warnings at all.
            for (int k = 0; k < warns_tmp.size(); k++) {
                if (warns_tmp.size() > 0 && (warns_tmp.get(k).getType() == 2 || warns_tmp.get(k).getType() == 3)) {
                    isProhibitNotExisted = false;
                    break;
                }
            }

            // Set when any warning of this guard has type 1.
            for (int k = 0; k < warns_tmp.size(); k++) {
                if (warns_tmp.size() > 0 && warns_tmp.get(k).getType() == 1) {
                    isGuardWarnExisted = true;
                    break;
                }
            }
            // 开启中，但不在守护时间内
            if (!isInGuarding && isProhibitNotExisted && isGuardWarnExisted) {
                // Case where the guard is outside its window, has a type 1 warning and no type 2
                // or 3 warning: a 102 default is added. Example: types [1] gives an extra 102
                // warning; types [1, 2] or no warnings give none.
                HolidayGuardWarn msg_unrunning = setDefaultData(STATUS_OPEN_UNRUNNING, infos.get(i).getId(), infos.get(i).getWatchId());
                list.add(msg_unrunning);
                HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(msg_unrunning);
            }
            // 默认的提示信息
            if (!isInGuarding && !isGuardWarnExisted && !isProhibitNotExisted) {
                // Case where the guard is outside its window, has a type 2 or 3 warning but no
                // type 1: a 103 default is added. Example: types [3] gives an extra 103 warning.
                HolidayGuardWarn warn = setDefaultData(STATUS_RUNNING, infos.get(i).getId(), infos.get(i).getWatchId());
                list.add(warn);
                HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(warn);
            }

            // contains relies on the warning's equals, so a warning already in the result is
            // neither added nor saved a second time.
            if (warns_tmp.size() > 0) {
                for (int j = 0; j < warns_tmp.size(); j++) {
                    if (!list.contains(warns_tmp.get(j))) {
                        list.add(warns_tmp.get(j));
                        HolidayGuardServiceImpl.getInstance(context).createLocalHgWarn(warns_tmp.get(j));
                    }
                }
            }
            warns_tmp.clear();
        }
        // 需要重新按照时间排序
        list = sortHolidayGuardWarn(list);
        // Defaults carry the current time as their create time, so after the newest-first sort
        // they come before any warning created earlier.
        return list;
    }

    /**
     * Builds an unsaved warning for one guard; the caller decides whether to store it.
     */
    private HolidayGuardWarn setDefaultData(int type, String id, String watchId) {
        HolidayGuardWarn msg = new HolidayGuardWarn();
        // Name of the watch's account is built into the text; without a matching account a fixed
        // default name from resources is used.
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        String name;
        if (account != null) {
            name = account.getName();
        } else {
            name = context.getString(R.string.baby_info_defaut_name);
        }
        msg.setAddress("");
        msg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        // Id is a random UUID with its hyphens removed, giving 32 hex characters.
        msg.setId(UUID.randomUUID().toString().trim().replaceAll("-",""));
        msg.setGuardId(id);
        msg.setWatchId(watchId);
        msg.setLatitude(null);
        msg.setLongitude(null);
        // 守护生效
        if (type == STATUS_CLOSE) {
            // Only this type uses the message with no name in it.
            msg.setContent(context.getString(R.string.holiday_guard_default_msg));
            msg.setType(STATUS_CLOSE);
        }
        // 开启中，但未生效
        if (type == STATUS_OPEN_UNRUNNING) {
            // Text is name, message part 2, name again, message part 3, joined with no separators
            // added.
            msg.setContent(name + context.getString(R.string.holiday_guard_default_msg2) + name + context.getString(R.string.holiday_guard_default_msg3));
            msg.setType(STATUS_OPEN_UNRUNNING);
        }
        // 守护中
        if (type == STATUS_RUNNING) {
            msg.setContent(name + context.getString(R.string.holiday_guard_default_msg4));
            msg.setType(STATUS_RUNNING);
        }
        // 开始守护
        if (type == 4) {
            msg.setContent(name + context.getString(R.string.holiday_guard_begin_guard));
            msg.setType(4);
        }
        // A type other than 101, 102, 103 or 4 returns the warning with content and type left
        // unset.
        return msg;
    }

    /**
     * Static variant of setDefaultData usable without a helper instance; it only fills content and
     * type for type 4, so any other type returns a warning without them.
     */
    public static HolidayGuardWarn setDefaultTipData(Context context, int type, String id, String watchId) {
        HolidayGuardWarn msg = new HolidayGuardWarn();
        WatchAccount account = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);
        String name;
        if (account != null) {
            name = account.getName();
        } else {
            name = context.getString(R.string.baby_info_defaut_name);
        }
        msg.setAddress("");
        msg.setCreateTime(SystemDateUtil.getCurrentDate().getTime());
        msg.setId(UUID.randomUUID().toString().trim().replaceAll("-",""));
        msg.setGuardId(id);
        msg.setWatchId(watchId);
        msg.setLatitude(null);
        msg.setLongitude(null);
        // 开始守护
        if (type == 4) {
            msg.setContent(name + context.getString(R.string.holiday_guard_begin_guard));
            msg.setType(4);
        }
        return msg;
    }

    /**
     * Returns false for a null set, outside the weekday mask, outside the window, for guardStatus
     * other than 1, or when a time fails to parse.
     */
    private boolean checkHgInGuarding(HolidayGuardSet info) {
        boolean isInGuarding = false;
        if (info != null) {
            boolean isOpen = checkTodayIsGuarding(info.getWeek());
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            try {
                SimpleDateFormat format24h = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // Current time is formatted to HH:mm:ss and parsed back so it lands on the same
                // base day as the parsed begin and end times; comparing them then compares time of
                // day only. Both bounds are exclusive: with 08:00:00 to 17:00:00, now 08:00:00 is
                // outside and 12:30:00 inside. A window whose end is earlier than its begin never
                // matches.
                Date timeNow = format24h.parse(format24h.format(new Date(currentTime)));
                Date timeBegin = format24h.parse(info.getBeginTime());
                Date timeEnd = format24h.parse(info.getEndTime());
                // 在守护时间范围以内
                if (isOpen && (!(timeNow.getTime() <= timeBegin.getTime())) && (!(timeNow.getTime() >= timeEnd.getTime()))) {
                    if (info.getGuardStatus() == 1) {
                        isInGuarding = true;
                    } else {
                        isInGuarding = false;
                    }
                } else {
                    isInGuarding = false;
                }
            } catch (Exception e) {
                // A begin or end string not in HH:mm:ss form ends up here and the guard counts as
                // not guarding.
                LogUtil.e(e);
            }
            return isInGuarding;
        } else {
            return false;
        }
    }

    /**
     * 列表信息转换
     *
     * @param listSet
     * @param listWarn
     */
    public List<HolidayGuardInfo> listTransfrom(List<HolidayGuardSet> listSet, List<HolidayGuardWarn> listWarn) {
        // Builds a fresh HolidayGuardInfo per set, in the sets' order, with the newest warning in
        // slot 1 and the second newest in slot 2.
        List<HolidayGuardInfo> listInfos = new ArrayList<>();
        for (int i = 0; i < listSet.size(); i++) {
            HolidayGuardInfo holidayGuardInfo = new HolidayGuardInfo();
            List<HolidayGuardWarn> warnTmps = new ArrayList<>();
            for (int j = 0; j < listWarn.size(); j++) {
                if (listWarn.get(j).getGuardId().equals(listSet.get(i).getId())) {
                    warnTmps.add(listWarn.get(j));
                }
                // Sorting after each addition leaves warnTmps newest first once the loop ends, and
                // sorts an empty list harmlessly when nothing matches.
                warnTmps = sortHolidayGuardWarn(warnTmps);
            }
            if (warnTmps != null && warnTmps.size() > 0) {
                // Coordinates are copied only as a pair; if either is null both slot-1 coordinates
                // stay unset.
                if (warnTmps.get(0).getLatitude() != null && warnTmps.get(0).getLongitude() != null) {
                    holidayGuardInfo.setLatitude1(warnTmps.get(0).getLatitude());
                    holidayGuardInfo.setLongitude1(warnTmps.get(0).getLongitude());
                }
                holidayGuardInfo.setAddress1(warnTmps.get(0).getAddress());
                holidayGuardInfo.setContent1(warnTmps.get(0).getContent());
                holidayGuardInfo.setRadius1(warnTmps.get(0).getRadius());
                holidayGuardInfo.setType1(warnTmps.get(0).getType());
                holidayGuardInfo.setCreateTime1(warnTmps.get(0).getCreateTime());
                // markLoc has a single field on the info, so when a second warning exists its
                // value replaces this one.
                holidayGuardInfo.setMarkLoc(warnTmps.get(0).getMarkLoc());
            }
            if (warnTmps != null && warnTmps.size() > 1) {
                if (warnTmps.get(1).getLatitude() != null && warnTmps.get(1).getLongitude() != null) {
                    holidayGuardInfo.setLatitude2(warnTmps.get(1).getLatitude());
                    holidayGuardInfo.setLongitude2(warnTmps.get(1).getLongitude());
                }
                holidayGuardInfo.setAddress2(warnTmps.get(1).getAddress());
                holidayGuardInfo.setContent2(warnTmps.get(1).getContent());
                holidayGuardInfo.setRadius2(warnTmps.get(1).getRadius());
                holidayGuardInfo.setType2(warnTmps.get(1).getType());
                holidayGuardInfo.setCreateTime2(warnTmps.get(1).getCreateTime());
                holidayGuardInfo.setMarkLoc(warnTmps.get(1).getMarkLoc());
            }

            // Settings fields come from the set whether or not the guard has any warnings.
            holidayGuardInfo.setId(listSet.get(i).getId());
            holidayGuardInfo.setBeginTime(listSet.get(i).getBeginTime());
            holidayGuardInfo.setEndTime(listSet.get(i).getEndTime());
            holidayGuardInfo.setGuardStatus(listSet.get(i).getGuardStatus());
            holidayGuardInfo.setThemeTitle(listSet.get(i).getThemeTitle());
            holidayGuardInfo.setWeek(listSet.get(i).getWeek());
            holidayGuardInfo.setWifiName(listSet.get(i).getWifiName());
            holidayGuardInfo.setWifiMac(listSet.get(i).getWifiMac());
            holidayGuardInfo.setWatchId(listSet.get(i).getWatchId());
            listInfos.add(holidayGuardInfo);
            if (warnTmps != null) {
                warnTmps.clear();
            }
        }
        return listInfos;
    }

    /**
     * 列表信息转换
     *
     * @param infos
     * @param warn
     */
    public List<HolidayGuardInfo> localListTransfrom(List<HolidayGuardInfo> infos, List<HolidayGuardWarn> warn) {
        // Unlike listTransfrom this updates the given infos in place, filling only some fields
        // from warnings and keeping what the info already has for others.
        List<HolidayGuardInfo> list = new ArrayList<>();
        // 地址为空的提示信息，逆地理编码获取地址和poiName
        for (int i = 0; i < warn.size(); i++) {
            if (TextUtils.isEmpty(warn.get(i).getAddress())) {
                // Geocoding results are written into the warning from a listener callback; if that
                // callback runs after this method, the address copied below is still empty on this
                // pass and only appears on a later call.
                getAddressInfo(context, warn.get(i));
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            // Same object as in the caller's list, so all changes below are visible to the caller
            // too.
            HolidayGuardInfo holidayGuardInfo = infos.get(i);
            List<HolidayGuardWarn> warns = new ArrayList<>();
            for (int j = 0; j < warn.size(); j++) {
                if (warn.get(j).getGuardId().equals(infos.get(i).getId())) {
                    warns.add(warn.get(j));
                }
                warns = sortHolidayGuardWarn(warns);
            }
            if (warns != null && warns.size() > 0) {
                // poiName为空时从提示信息中获取
                if (TextUtils.isEmpty(holidayGuardInfo.getPoiFirstName1())) {
                    // Poi name and address from the warning are used only when the info's own
                    // value is empty.
                    holidayGuardInfo.setPoiFirstName1(warns.get(0).getPoiFirstName());
                }
                if (TextUtils.isEmpty(holidayGuardInfo.getAddress1())) {
                    holidayGuardInfo.setAddress1(warns.get(0).getAddress());
                }
                // Coordinates, when the warning has both, always replace the info's slot-1
                // coordinates.
                if (warns.get(0).getLatitude() != null && warns.get(0).getLongitude() != null) {
                    holidayGuardInfo.setLatitude1(warns.get(0).getLatitude());
                    holidayGuardInfo.setLongitude1(warns.get(0).getLongitude());
                }
                // Radius is taken from the warning only when the info has none.
                if (holidayGuardInfo.getRadius1() == null) {
                    holidayGuardInfo.setRadius1(warns.get(0).getRadius());
                }
                // Content and type of slot 1 are always replaced by the newest warning's values.
                holidayGuardInfo.setContent1(warns.get(0).getContent());
                holidayGuardInfo.setType1(warns.get(0).getType());
                if (warns.get(0).getCreateTime() != null) {
                    holidayGuardInfo.setCreateTime1(warns.get(0).getCreateTime());
                }
                if (warns.get(0).getMarkLoc() != null) {
                    holidayGuardInfo.setMarkLoc(warns.get(0).getMarkLoc());
                }
            }else {
                // With no warnings, only the slot-1 strings are reset to empty; coordinates,
                // radius, type and create time keep their previous values.
                holidayGuardInfo.setPoiFirstName1("");
                holidayGuardInfo.setAddress1("");
                holidayGuardInfo.setContent1("");
            }
            if (warns != null && warns.size() > 1) {
                if (TextUtils.isEmpty(holidayGuardInfo.getPoiFirstName2())) {
                    holidayGuardInfo.setPoiFirstName2(warns.get(1).getPoiFirstName());
                }
                if (TextUtils.isEmpty(holidayGuardInfo.getAddress2())) {
                    holidayGuardInfo.setAddress2(warns.get(1).getAddress());
                }
                // Unlike slot 1, slot-2 content and type are only filled when still empty, so an
                // existing slot-2 content is kept.
                if (TextUtils.isEmpty(holidayGuardInfo.getContent2())) {
                    holidayGuardInfo.setContent2(warns.get(1).getContent());
                }
                if (warns.get(1).getLatitude() != null && warns.get(1).getLongitude() != null) {
                    holidayGuardInfo.setLatitude2(warns.get(1).getLatitude());
                    holidayGuardInfo.setLongitude2(warns.get(1).getLongitude());
                }
                if (holidayGuardInfo.getRadius2() == null) {
                    holidayGuardInfo.setRadius2(warns.get(1).getRadius());
                }
                if (holidayGuardInfo.getType2() == null) {
                    holidayGuardInfo.setType2(warns.get(1).getType());
                }
                if (warns.get(1).getCreateTime() != null) {
                    holidayGuardInfo.setCreateTime2(warns.get(1).getCreateTime());
                }
                if (warns.get(1).getMarkLoc() != null) {
                    holidayGuardInfo.setMarkLoc(warns.get(1).getMarkLoc());
                }
            }else {
                // With fewer than two warnings only the slot-2 strings are cleared; the other
                // slot-2 fields remain.
                holidayGuardInfo.setPoiFirstName2("");
                holidayGuardInfo.setAddress2("");
                holidayGuardInfo.setContent2("");
            }
            list.add(holidayGuardInfo);
            if (warns != null) {
                warns.clear();
            }
        }
        return list;
    }

    public List<HolidayGuardInfo> checkHgInfosInGuarding(List<HolidayGuardInfo> infos) {

        // Sets isInGuarding to 1 or 0 on each info in place with the same window rule as
        // checkHgInGuarding, and returns the same list.
        for (int i = 0; i < infos.size(); i++) {
            boolean isOpen = checkTodayIsGuarding(infos.get(i).getWeek());
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            try {
                SimpleDateFormat format24h = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Date timeNow = format24h.parse(format24h.format(new Date(currentTime)));
                Date timeBegin = format24h.parse(infos.get(i).getBeginTime());
                Date timeEnd = format24h.parse(infos.get(i).getEndTime());
                // 在守护时间范围以内
                if (isOpen && (!(timeNow.getTime() <= timeBegin.getTime())) && (!(timeNow.getTime() >= timeEnd.getTime()))) {
                    if (infos.get(i).getGuardStatus() == 1) {
                        // Entry is active, so isInGuarding becomes 1 and sortHolidayGuardInfos
                        // will put it first.
                        infos.get(i).setIsInGuarding(1);
                        // 守护中但content1为空时，补一条默认提示
                        if(TextUtils.isEmpty(infos.get(i).getContent1())){
                            // Active guard with no slot-1 content gets the default message, with
                            // type set to the 101 code.
                            infos.get(i).setContent1(context.getString(R.string.holiday_guard_default_msg));
                            infos.get(i).setType1(STATUS_CLOSE);
                        }
                    } else {
                        infos.get(i).setIsInGuarding(0);
                    }
                } else {
                    infos.get(i).setIsInGuarding(0);
                }
            } catch (Exception e) {
                // On a parse failure isInGuarding keeps whatever value it had before this call.
                LogUtil.e(e);
            }
        }
        return infos;
    }

    /**
     * 根据创造的时间排序，新的在前
     *
     * @param infos
     */
    public List<HolidayGuardWarn> sortHolidayGuardWarn(List<HolidayGuardWarn> infos) {
        // Sorts the given list in place, newest create time first, and returns that same list.
        Collections.sort(infos, new Comparator<HolidayGuardWarn>() {
            @Override
            public int compare(HolidayGuardWarn arg0, HolidayGuardWarn arg1) {
                Date date1 = new Date(arg0.getCreateTime());
                Date date2 = new Date(arg1.getCreateTime());
                if (date1.after(date2)) {
                    return -1;
                } else if (date1.before(date2)) {
                    return 1;
                } else if (date1.equals(date2)) {
                    return -1;
                }
                return 0;
            }
        });
        return infos;
    }

    /**
     * 守护中的排在前面，其余按开始时间排前的排在队列前面
     *
     * @param infos
     */
    public List<HolidayGuardInfo> sortHolidayGuardInfos(List<HolidayGuardInfo> infos) {
        // Sorts in place: active entries (isInGuarding 1) first, then by begin time, earliest
        // first. Example: A active at 14:00:00, B inactive at 08:00:00 and C inactive at 07:30:00
        // end up as A, C, B.
        Collections.sort(infos, new Comparator<HolidayGuardInfo>() {

            @Override
            public int compare(HolidayGuardInfo arg0, HolidayGuardInfo arg1) {
                if (arg0.getIsInGuarding() > arg1.getIsInGuarding()) {
                    return -1;
                } else if (arg0.getIsInGuarding() < arg1.getIsInGuarding()) {
                    return 1;
                } else if (arg0.getIsInGuarding() == arg1.getIsInGuarding()) {
                    try {

                        // Begin times are compared as time of day in HH:mm:ss form.
                        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        Date date1 = time.parse(arg0.getBeginTime());
                        Date date2 = time.parse(arg1.getBeginTime());
                        if (date1.after(date2)) {
                            return 1;
                        } else if (date1.before(date2)) {
                            return -1;
                        } else if (date1.equals(date2)) {
                            return 1;
                        }
                    } catch (Exception e) {
                        LogUtil.e(e);
                        // Any entry whose begin time fails to parse is reported as greater than
                        // the other one.
                        return 1;
                    }
                }
                return 0;
            }
        });
        return infos;
    }

    /**
     * 获取位置信息
     *
     * @param context
     * @param msg
     */
    private void getAddressInfo(Context context, final HolidayGuardWarn msg) {
        // Starts reverse geocoding for one warning and returns right away; the result, when it
        // arrives, sets the warning's first POI name and address on the same object.
        if (msg != null) {
            String watchId = msg.getWatchId();
            // Nothing is requested unless latitude, longitude and watch id are all present.
            if (msg.getLatitude() != null && msg.getLongitude() != null && watchId != null) {
                final BaseMapLatLng point = new BaseMapLatLng(msg.getLatitude(), msg.getLongitude());
                // Search object is chosen per watch by MapUtil.
                final BaseCoderSearch baseCoderSearch = MapUtil.getBaseCoderSearch(context, watchId);
                // Two map search paths: a listener set on the search object when isInternational
                // is false, and a callback passed with the request when it is true.
                if (!FunSupportUtil.isInternational()) {
                    BaseSearchListener.OnCoderResultListener codeResultListener = new BaseSearchListener.OnCoderResultListener() {

                        @Override
                        public void onGeocodeSearched(BaseCodeResult geoCodeResult) {
                            // do nothing
                        }

                        @Override
                        public void onReGeocodeSearched(BaseReCodeResult reCodeResult) {
                            if (baseCoderSearch == null) {
                                LogUtil.w("守护记录逆地理编码失败");
                            } else {
                                if (reCodeResult.getPoiList() != null && reCodeResult.getPoiList().size() > 0) {
                                    // Only the first POI's name is kept; an empty POI list leaves
                                    // poiFirstName as it was and only the address is updated.
                                    msg.setPoiFirstName(((BaseMapPoiItem) reCodeResult.getPoiList().get(0)).getName());
                                } else {
                                    LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                                }
                                msg.setAddress(reCodeResult.getAddress());
                            }
                        }
                    };
                    baseCoderSearch.setOnCoderResultListener(codeResultListener);
                    // Same location and radius are used by both paths.
                    BaseReCodeOption option = new BaseReCodeOption()
                        .setLocation(point)
                        .setRadius(1000.0F);
                    baseCoderSearch.reverseGeocodeWithOption(option);
                } else {
                    // onFail only logs, so the warning keeps an empty address and a later
                    // localListTransfrom call will request it again.
                    baseCoderSearch.reverseGeocodeWithContext(context, point, new BaseSearchListener.GeocoderCallback() {
                        @Override
                        public void onSuccess(BaseReCodeResult regeocodeResult) {
                            if (baseCoderSearch == null) {
                                LogUtil.w("守护记录逆地理编码失败");
                            } else {
                                if (regeocodeResult.getPoiList() != null && regeocodeResult.getPoiList().size() > 0) {
                                    msg.setPoiFirstName(((BaseMapPoiItem) regeocodeResult.getPoiList().get(0)).getName());
                                } else {
                                    LogUtil.e("-------reCodeResult.getPoiList() is null------------");
                                }
                                msg.setAddress(regeocodeResult.getAddress());
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            LogUtil.e("regeocodeAddressAsyn onFail:code=" + errCode + " errorInfo=" + errMsg);
                        }
                    });
                    baseCoderSearch.reverseGeocodeWithOption(new BaseReCodeOption()
                        .setLocation(point)
                        .setRadius(1000.0F));
                }
            }
        }
    }

    /**
     * 计算两个时间的差值（毫秒）
     *
     * @param minStartHour  小时 0-23
     * @param minStartMinus 分钟 0-59
     * @param maxEndHour    小时 0-23
     * @param maxEndMinus   分钟 0-59
     */
    @SuppressLint("SimpleDateFormat")
    public long checkTime(int minStartHour, int minStartMinus,
                          int maxEndHour, int maxEndMinus) {
        // Builds HH:mm:00 strings for both times and returns end minus start in milliseconds.
        // Example: 08:30 to 12:00 gives 12,600,000. An end earlier than the start gives a negative
        // value, such as 22:00 to 06:00 giving -57,600,000; a parse failure gives 0.
        int time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String minStart = String.format(Locale.getDefault(), "%02d:%02d:00", minStartHour, minStartMinus);
            String maxEnd = String.format(Locale.getDefault(), "%02d:%02d:00", maxEndHour, maxEndMinus);
            long start = sdf.parse(minStart).getTime();
            long end = sdf.parse(maxEnd).getTime();
            // Differences within one day stay below 86,400,000, well inside int range, so for
            // in-range hours and minutes this equals preciseCheckTime.
            time = (int) (end - start);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return time;
    }

    /**
     * 计算两个时间的差值（毫秒）
     *
     * @param minStartHour  小时 0-23
     * @param minStartMinus 分钟 0-59
     * @param maxEndHour    小时 0-23
     * @param maxEndMinus   分钟 0-59
     */
    @SuppressLint("SimpleDateFormat")
    public long preciseCheckTime(int minStartHour, int minStartMinus,
                                 int maxEndHour, int maxEndMinus) {
        // Same computation as checkTime but the difference is kept as a long without narrowing.
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String minStart = String.format(Locale.getDefault(), "%02d:%02d:00", minStartHour, minStartMinus);
            String maxEnd = String.format(Locale.getDefault(), "%02d:%02d:00", maxEndHour, maxEndMinus);
            long start = sdf.parse(minStart).getTime();
            long end = sdf.parse(maxEnd).getTime();
            time = end - start;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return time;
    }

    /**
     * 检查时间和星期是否冲突
     *
     * @param infos
     * @param info
     * @return 冲突的守护，无冲突返回null
     */
    public HolidayGuardInfo checkTimeAndWeekConflict(List<HolidayGuardInfo> infos, HolidayGuardSet info) {
        // Returns the first entry in list order that shares a weekday with info and whose time
        // window touches or overlaps it, or null when none does.
        long currentDivider;
        boolean[] setWeek;
        boolean[] week;
        long setLastDivider;
        for (int i = 0; i < infos.size(); i++) {
            boolean isweekCountain = true;
            // 传进来的星期
            setWeek = HandleWeekUtils.weekToBoolean(info.getWeek());
            // 列表里面的星期
            week = HandleWeekUtils.weekToBoolean(infos.get(i).getWeek());

            // Weekday masks intersect when any of the seven indices is set in both.
            if ((setWeek[0] && week[0]) || (setWeek[1] && week[1]) || (setWeek[2] && week[2]) || (setWeek[3] && week[3])
                || (setWeek[4] && week[4]) || (setWeek[5] && week[5])
                || (setWeek[6] && week[6])) {
                // 表示星期之间有交集
                isweekCountain = true;
            } else {
                isweekCountain = false;
            }
            // 传进来的开始和结束时间
            int startHour = Integer.parseInt(info.getBeginTime().substring(0, 2));
            // Hours come from characters 0-1 and minutes from characters 3-4, so each time string
            // must start with HH:mm; this parsing is outside the try, so a malformed string throws
            // out of the method.
            int startMinus = Integer.parseInt(info.getBeginTime().substring(3, 5));
            int endHour = Integer.parseInt(info.getEndTime().substring(0, 2));
            int endMinus = Integer.parseInt(info.getEndTime().substring(3, 5));
            // 列表里面的开始时间和结束时间
            int _startHour = Integer.parseInt(infos.get(i).getBeginTime().substring(0, 2));
            int _startMinus = Integer.parseInt(infos.get(i).getBeginTime().substring(3, 5));
            int _endHour = Integer.parseInt(infos.get(i).getEndTime().substring(0, 2));
            int _endMinus = Integer.parseInt(infos.get(i).getEndTime().substring(3, 5));

            try {
                SimpleDateFormat format24h = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // 传进来设置的结束守护时间跟列表的开始时间，求差值
                String currentTime = String.format(Locale.getDefault(), "%02d:%02d:00", endHour, endMinus);
                String lastTime = String.format(Locale.getDefault(), "%02d:%02d:00", _startHour, _startMinus);
                Date currentDate = format24h.parse(currentTime);
                Date lastDate = format24h.parse(lastTime);
                // Positive or zero when info ends at or after the listed entry begins.
                currentDivider = currentDate.getTime() - lastDate.getTime();
                // 传进来设置的开始守护时间跟列表的结束时间，求差值
                String time3 = String.format(Locale.getDefault(), "%02d:%02d:00", startHour, startMinus);
                String time4 = String.format(Locale.getDefault(), "%02d:%02d:00", _endHour, _endMinus);
                Date date3 = format24h.parse(time3);
                Date date4 = format24h.parse(time4);
                // Negative or zero when info starts at or before the listed entry ends.
                setLastDivider = date3.getTime() - date4.getTime();
                // Overlap test is inclusive at both ends. Example: existing 08:00-12:00 and new
                // 12:00-14:00 on a shared day give currentDivider 21,600,000 and setLastDivider 0,
                // so they clash; a new start of 12:01 gives 60,000 and no clash. When info has an
                // id, the entry with the same id is skipped so an edited guard does not clash with
                // itself.
                if (!TextUtils.isEmpty(info.getId()) && !info.getId().equals(infos.get(i).getId())
                    && (isweekCountain && (((currentDivider > 0) || (currentDivider == 0)) && ((setLastDivider < 0) || (setLastDivider == 0))))) {
                    return infos.get(i);
                } else if (TextUtils.isEmpty(info.getId()) && (isweekCountain && (((currentDivider > 0) || (currentDivider == 0)) && ((setLastDivider < 0) || (setLastDivider == 0))))) {
                    // Info without an id is a guard not yet saved, so any overlapping entry
                    // counts, with no entry skipped.
                    return infos.get(i);
                } else {
                    LogUtil.d("--正常情况---");
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return null;
    }

    /**
     * 判断今天是否在守护的星期内
     *
     * @param info 守护的星期
     */
    private static boolean checkTodayIsGuarding(int info) {
        // Masks below 0 or above 128 count as no guard day. Calendar numbers Sunday 1 to Saturday
        // 7, so Monday (2) maps to index 0, Saturday (7) to index 5 and Sunday to index 6: the
        // boolean array is read Monday first.
        if (info < 0 || info > 128) {
            return false;
        } else {
            boolean[] isGuard = HandleWeekUtils.weekToBoolean(info);
            int today = getTodayWeek();
            if (today == Calendar.SUNDAY) {
                return isGuard[6];
            } else {
                return isGuard[today - 2];
            }
        }
    }

    /**
     * 判断守护关闭的时间是否包含在守护的时间里(true 守护关闭时间 包含在守护开始时间之内)
     *
     * @param nowStartTime
     * @param nowEndTime
     * @param startTime
     * @param endTime
     */
    public boolean checkCloseTime(String nowStartTime, String nowEndTime, String startTime, String endTime) {
        // nowStartTime and nowEndTime are parsed as HH:mm:ss as given, while startTime and endTime
        // get ":00" appended, so they must be in HH:mm form. Any parse failure returns false.
        try {
            SimpleDateFormat format24h = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            long nowStart = format24h.parse(nowStartTime).getTime();
            long nowEnd = format24h.parse(nowEndTime).getTime();
            // Parsed leniently, hour 24 rolls over to the midnight ending the base day, so endday
            // is later than every other parsed time of day.
            long endday = format24h.parse("24:00:00").getTime();
            long setStart = format24h.parse(startTime + ":00").getTime();
            long setEnd = format24h.parse(endTime + ":00").getTime();
            // Current window crosses midnight, for example 22:00:00 to 06:00:00; a set start of
            // 23:30 or 05:00 lies inside it and returns true. If neither set time is inside,
            // control falls through to the final false.
            if (nowStart > nowEnd) {// 代表跨天了
                if ((setStart > nowStart && setStart < endday) || (setStart < nowEnd)) {
                    return true;
                } else if ((setEnd > nowStart && setEnd < endday) || (setEnd < nowEnd)) {
                    return true;
                }
            } else {
                // Same-day window, compared strictly: with 08:00:00 to 12:00:00, a set range
                // 12:00-13:00 matches none of the branches and returns false, so touching at a
                // boundary is not a clash here.
                if (nowStart < setStart && setStart < nowEnd) {
                    return true;
                } else if (nowStart < setEnd && setEnd < nowEnd) {
                    return true;
                } else if (nowStart == setStart && nowEnd == setEnd) {
                    return true;
                } else if (setStart < nowStart && setEnd > nowEnd) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取今天星期几
     */
    private static int getTodayWeek() {
        // Day of week comes from SystemDateUtil's current date, the same clock the window checks
        // use, not from the device clock that Calendar.getInstance would use by itself.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(SystemDateUtil.getCurrentDate().getTime());
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 标志当前是否有开启的节日守护
     *
     * @param listSet
     * @param watchId
     */
    public void setIsOpenHolidayGuard(List<HolidayGuardSet> listSet, String watchId) {
        // Stores 0 for a null or empty list, 1 when guards exist but none has guardStatus 1, and 2
        // when at least one does. Example: statuses [0, 1, 0] store 2.
        if (listSet != null && listSet.size() >= 1) {
            int isRunning = 1;
            for (int i = 0; i < listSet.size(); i++) {
                if (listSet.get(i).getGuardStatus() == 1) {
                    isRunning = 2;
                    break;
                }
            }
            sharedTool.saveInt("is_hg_on_off" + watchId, isRunning);
        } else {
            sharedTool.saveInt("is_hg_on_off" + watchId, 0);
        }
    }

    /**
     * 标志当前是否有开启的节日守护-本地多项
     *
     * @param listSet
     * @param watchId
     */
    public void setLocalIsOpenHolidayGuard(List<HolidayGuardInfo> listSet, String watchId) {
        // Same flag and values as setIsOpenHolidayGuard, computed from infos instead of sets; both
        // write the same key.
        if (listSet != null && listSet.size() >= 1) {
            int isRunning = 1;
            for (int i = 0; i < listSet.size(); i++) {
                if (listSet.get(i).getGuardStatus() == 1) {
                    isRunning = 2;
                    break;
                }
            }
            sharedTool.saveInt("is_hg_on_off" + watchId, isRunning);
        } else {
            sharedTool.saveInt("is_hg_on_off" + watchId, 0);
        }
    }

    /**
     * 判断当前设备是否打开节日守护
     *
     * @param watchId
     * @return 0：无守护  1：守护未开启  2：存在至少一条守护开启
     */
    public int isOpenHolidayGuard(String watchId) {
        // Returns the flag stored by setIsOpenHolidayGuard or setLocalIsOpenHolidayGuard for this
        // watch.
        return sharedTool.getInt("is_hg_on_off" + watchId);
    }

    /**
     * HolidayGuardInfo to HolidayGuardSet
     *
     * @param info
     */
    public HolidayGuardSet HGInfoToHGSet(HolidayGuardInfo info) {
        // Copies only the settings fields; warning slots, coordinates and isInGuarding are not
        // carried over. A null info gives null.
        HolidayGuardSet set = new HolidayGuardSet();
        if (info == null) {
            set = null;
        } else {
            set.setId(info.getId());
            set.setWatchId(info.getWatchId());
            set.setThemeTitle(info.getThemeTitle());
            set.setBeginTime(info.getBeginTime());
            set.setEndTime(info.getEndTime());
            set.setWifiName(info.getWifiName());
            set.setWifiMac(info.getWifiMac());
            set.setWeek(info.getWeek());
            set.setGuardStatus(info.getGuardStatus());
        }
        return set;
    }

    /**
     * HolidayGuardSet to HolidayGuardInfo
     *
     * @param set
     */
    public HolidayGuardInfo hgSetToHgInfo(HolidayGuardSet set) {
        // Reverse of HGInfoToHGSet: the new info has settings fields only and its warning slots
        // are left unset. A null set gives null.
        HolidayGuardInfo info = new HolidayGuardInfo();
        if (set == null) {
            info = null;
        } else {
            info.setId(set.getId());
            info.setWatchId(set.getWatchId());
            info.setThemeTitle(set.getThemeTitle());
            info.setBeginTime(set.getBeginTime());
            info.setEndTime(set.getEndTime());
            info.setWifiName(set.getWifiName());
            info.setWifiMac(set.getWifiMac());
            info.setWeek(set.getWeek());
            info.setGuardStatus(set.getGuardStatus());
        }
        return info;
    }


    /**
     * 综合判断当前手表是否有守护
     *
     * @return 1：有守护展示 0：无守护展示
     */
    public int holidayGuardStatus(WatchAccount watchAccount) {
        // Stored flag 2 gives 1; flag 1 gives 0 whatever the account says; any other stored value
        // falls back to the account's holidayGuardSwitch, giving 1 when it is non-null and
        // non-zero.
        int holidayGuardSwitch = 0;
        int isHolidayGuardStatus = isOpenHolidayGuard(watchAccount.getWatchId());
        if (isHolidayGuardStatus != 1) {
            if (isHolidayGuardStatus == 2) {
                holidayGuardSwitch = 1;
            } else if (watchAccount.getHolidayGuardSwitch() != null && watchAccount.getHolidayGuardSwitch() != 0) {
                holidayGuardSwitch = 1;
            }
        }
        return holidayGuardSwitch;
    }

    /**
     * 判断该条数据是否守护
     *
     * @param info
     */
    private static boolean checkHgIsInGuarding(HolidayGuardInfo info) {
        // Static copy of the window check for HolidayGuardInfo, needed because the static status
        // check below cannot call the instance method.
        boolean isInGuarding = false;
        if (info != null) {
            boolean isOpen = checkTodayIsGuarding(info.getWeek());
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            try {
                SimpleDateFormat format24h = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                Date timeNow = format24h.parse(format24h.format(new Date(currentTime)));
                Date timeBegin = format24h.parse(info.getBeginTime());
                Date timeEnd = format24h.parse(info.getEndTime());
                // 在守护时间范围以内
                if (isOpen && (!(timeNow.getTime() <= timeBegin.getTime())) && (!(timeNow.getTime() >= timeEnd.getTime()))) {
                    if (info.getGuardStatus() == 1) {
                        isInGuarding = true;
                    } else {
                        isInGuarding = false;
                    }
                } else {
                    isInGuarding = false;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        return isInGuarding;
    }

    /**
     * 判断当前守护的运行状态：有守护在守护时间内返回STATUS_RUNNING，有守护开启返回STATUS_OPEN_UNRUNNING，否则返回STATUS_CLOSE
     *
     * @param watchAccount
     */
    private static int checkHolidayGuardIsInRunning(Context context, WatchAccount watchAccount, int isRunning) {
        // 数据库中是否有守护
        List<HolidayGuardInfo> listInfos = HolidayGuardServiceImpl.getInstance(context).searchLocalHolidayGuards(watchAccount.getWatchId());
        // Local guards for the watch are read through the service; none at all gives the 101 code.
        if (listInfos == null || listInfos.size() < 1) { // 1.数据库中无守护
            return STATUS_CLOSE;
        }
        // 数据库中有守护
        else {
            int containClose = STATUS_CLOSE;
            int size = listInfos.size();
            for (int i = 0; i < size; i++) {
                // isRunning is the stored on/off flag; when it is 2 the result is raised to the
                // 102 code, whichever entry the loop is on.
                if (isRunning == 2) { // 2.数据库中的守护全部关闭(1) 3.数据库中存在单条守护开启(2)
                    containClose = STATUS_OPEN_UNRUNNING;
                }
                if (checkHgIsInGuarding(listInfos.get(i))) {
                    // 4.数据库中存在在守护的时间范围内
                    return STATUS_RUNNING;
                }
            }
            // Reached only when no entry is active now, so the result is 101 or 102; any active
            // enabled entry returns 103 from inside the loop.
            return containClose;
        }
    }

    /**
     * 监听守护状态是否变化
     * 如果守护的状态变化，需更新到主页那个模块里
     *
     * @param context
     */
    public static void checkIfHolidayGuardStatusChange(Context context) {
        // Uses the stored on/off flag rather than recomputing it, so setIsOpenHolidayGuard or its
        // local variant must have run after the last change of guard states for the result to be
        // current.
        SharedTool sharedTool = SharedTool.getInstance(context.getApplicationContext());
        // 当前手表
        WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);
        if (currentWatch != null && !TextUtils.isEmpty(currentWatch.getWatchId())) {
            // 获取当前手表的watchId
            String watchId = currentWatch.getWatchId();
            // 获取节日守护的打开状态(1表示未开启，2表示至少一条开启)
            int isHolidayGuardStatus = sharedTool.getInt("is_hg_on_off" + currentWatch.getWatchId());
            // 取以前保存的节日守护状态
            int holidayGuardStatus = sharedTool.getInt("holiday_guard_status" + watchId);
            // 取当前的节日守护状态
            int currentStatus = HolidayGuardHelper.checkHolidayGuardIsInRunning(context, currentWatch, isHolidayGuardStatus);
            // Events are posted only when the computed status differs from the one saved for this
            // watch; repeated calls with no change post nothing.
            if (holidayGuardStatus != currentStatus) {
                sharedTool.saveInt("holiday_guard_status" + watchId, currentStatus);
                // Home-page event and guard event are sent only after the new status is saved, so
                // a listener that rereads the saved status sees the new value.
                updateHolidayGuardStatus(watchId, isHolidayGuardStatus);
                HolidayGuardEventManager.postHolidayGuardEvent(watchId, 2, currentStatus);
            }
        }
    }

    /*更新主页节日守护的开启状态*/
    private static void updateHolidayGuardStatus(String watchId, int isHolidayGuardStatus) {
        // Event data is 1 only when the stored flag is 2 (at least one guard enabled) and 0 for
        // every other flag value.
        HomePageEvent stateMonitorEvent = new HomePageEvent(4);
        if (isHolidayGuardStatus == 2) {//当前守护已打开
            stateMonitorEvent.setData(1);
        } else {
            stateMonitorEvent.setData(0);
        }
        stateMonitorEvent.setWatchId(watchId);
        EventBus.getDefault().post(stateMonitorEvent);
    }

    /**
     * 是否存在开启的守护
     *
     * @param holidayGuardInfoList
     */
    public static boolean isAllGuardClose(List<HolidayGuardInfo> holidayGuardInfoList) {
        // Returns true as soon as any entry has guardStatus 1; a null or empty list, or one with
        // no enabled entry, returns false.
        if (null == holidayGuardInfoList || holidayGuardInfoList.size() < 1){
            return false;
        }

        for (int i = 0; i < holidayGuardInfoList.size(); i++) {
            if (holidayGuardInfoList.get(i).getGuardStatus() == 1) {
                return true;
            }
        }

        return false;
    }
}
