/*
 * Keeps one cached integer state for each watch function switch used by the home pages, and fills
 * that cache from the current watch account. refreshWatchAccount loads the current watch from
 * StateManager. After that, the read methods take each switch from that account and the resolve
 * methods take it from an account passed in; both fall back to the cached field when the account
 * or its value is null. The batch loaders store read results into the fields,
 * resolveFunctionSwitch stores one switch chosen by function name, and queryFunctionSwitch only
 * computes it. Some methods refresh the account themselves first, others rely on an earlier
 * refresh, and syncWatchSwitches asks the watch service for a background sync.
 */
package com.brirevan.watch.view.homepage.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.eventbus.homepage.HomePageEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

public class HomePageSwitchHelper {
    private static final String TAG = "HomePageSwitchHelper";
    /**
     * ON and OFF are what the school forbidden, school guard and holiday guard computations
     * return. The other reads pass the account's integer through unchanged.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_AUTO = 2;

    private Context context;
    private String watchId;
    private String accountId;

    private WatchAccount watchAccount;

    /**
     * Each switch starts at -1, meaning no value yet. The null-guarded reads and resolves fall
     * back to the field, so a switch stays -1 until some account carries a non-null value for it.
     */
    public int refuseStrangerSwitch = -1;
    private int schoolGuardSwitch = -1;
    private int schoolForbiddenSwitch = -1;
    public int holidayGuardSwitch = -1;
    public int forceCallSwitch = -1;
    public int locationAlertSwitch = -1;
    public int powerLowProtectSwitch = -1;
    public int offTimeSwitch = -1;
    public int interactionCallSwitch = -1;
    public int dialingSwitch = -1;
    public int waterSwitch = -1;
    private int takeSwitch = -1;
    /**
     * No read or resolve method fills alarmSwitch; only setAlarmSwitch changes it.
     */
    private int alarmSwitch = -1;
    public int lossSwitch = -1;
    /**
     * Holds the interaction call switch as read from accounts: readInteractionCallSwitch and
     * resolveInteractionCallSwitch fall back to it, and the batch loaders store into it.
     */
    public int interactionCallCache = -1;

    private static HomePageSwitchHelper instance;

    /**
     * The helper that the home's pages share.
     */
    public static synchronized HomePageSwitchHelper getInstance(Context context) {
        // Synchronized so that two first calls cannot build two instances. The context from the
        // first call is the one kept, and the context argument of later calls is ignored.
        if (instance == null) {
            instance = new HomePageSwitchHelper(context);
        }
        return instance;
    }

    public HomePageSwitchHelper(Context context) {
        // Keeping the application context instead of the given one means this long-lived object
        // does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    private void postHomePageEvent(String data) {
        HomePageEvent event = new HomePageEvent(11);
        event.setData(data);
        EventBus.getDefault().post(event);
    }

    /* *******************************************************************************************
     * read area.
     ****************************************************************************************** */

    public void reloadSwitches() {
        // The read methods use watchAccount, so refreshWatchAccount must run first. Before that,
        // every null-guarded read returns its cached value, and so do the school and holiday
        // reads.
        refuseStrangerSwitch = readRefuseStrangerSwitch();
        forceCallSwitch = readForceCallSwitch();
        locationAlertSwitch = readLocationAlertSwitch();
        // getSchoolForbiddenSwitch returns the field itself, so this line keeps the cached
        // class-mode state rather than recomputing it, unlike loadAllSwitches, which calls
        // readSchoolForbiddenSwitch.
        schoolForbiddenSwitch = getSchoolForbiddenSwitch();
        schoolGuardSwitch = readSchoolGuardSwitch();
        holidayGuardSwitch = readHolidayGuardSwitch();
        waterSwitch = readWaterSwitch();
        takeSwitch = readTakeSwitch();
        powerLowProtectSwitch = readPowerLowProtectSwitch();
        offTimeSwitch = readOffTimeSwitch();
        interactionCallCache = readInteractionCallSwitch();
        lossSwitch = readLossSwitch();
    }

    /**
     * Same pattern as reloadSwitches over a different set: it adds the dialing switch and leaves
     * water, take, power-low protect and interaction call alone, so those keep whatever was last
     * stored.
     */
    public void refreshSwitches() {
        refuseStrangerSwitch = readRefuseStrangerSwitch();
        schoolForbiddenSwitch = getSchoolForbiddenSwitch();
        schoolGuardSwitch = readSchoolGuardSwitch();
        holidayGuardSwitch = readHolidayGuardSwitch();
        locationAlertSwitch = readLocationAlertSwitch();
        forceCallSwitch = readForceCallSwitch();
        lossSwitch = readLossSwitch();
        offTimeSwitch = readOffTimeSwitch();
        dialingSwitch = readDialingSwitch();
    }

    /**
     * Recomputes class mode through readSchoolForbiddenSwitch and skips holiday guard, water, take
     * and dialing, which keep their cached values.
     */
    public void loadAllSwitches() {
        refuseStrangerSwitch = readRefuseStrangerSwitch();
        forceCallSwitch = readForceCallSwitch();
        locationAlertSwitch = readLocationAlertSwitch();
        schoolForbiddenSwitch = readSchoolForbiddenSwitch();
        schoolGuardSwitch = readSchoolGuardSwitch();
        powerLowProtectSwitch = readPowerLowProtectSwitch();
        offTimeSwitch = readOffTimeSwitch();
        interactionCallCache = readInteractionCallSwitch();
        lossSwitch = readLossSwitch();
    }

    /**
     * Example: with the account's value null and the field still -1, this logs and returns -1;
     * with the account reporting 1 it returns 1. The result is not stored here; the caller assigns
     * it. The other Integer-backed reads follow the same pattern.
     */
    public int readRefuseStrangerSwitch() {
        if (watchAccount == null || watchAccount.getRefuseStrangerSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return refuseStrangerSwitch;
        }
        return watchAccount.getRefuseStrangerSwitch();
    }

    public int readForceCallSwitch() {
        if (watchAccount == null || watchAccount.getForceCallSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return forceCallSwitch;
        }
        return watchAccount.getForceCallSwitch();
    }

    public int readLocationAlertSwitch() {
        if (watchAccount == null || watchAccount.getLocationAlertSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return locationAlertSwitch;
        }
        return watchAccount.getLocationAlertSwitch();
    }

    /**
     * Has no null guard and no cached fallback: the result is always ON or OFF, as
     * SchoolForbiddenUtil decides for watchAccount, even before any refresh.
     */
    public int readSchoolForbiddenSwitch() {
        return SchoolForbiddenUtil.isOpenClassMode(context, watchAccount) ? STATE_ON : STATE_OFF;
    }

    public int readSchoolGuardSwitch() {
        if (watchAccount == null) {
            return schoolGuardSwitch;
        }
        // A new helper is built on each call; this class keeps no helper instance.
        SchoolGuardHelper helper = new SchoolGuardHelper(context);
        // The switch is ON only when the account has a non-empty watch account id and the helper
        // also reports true for this watch id. With no account the cached value is returned.
        boolean isNeedShow = !StringUtils.isEmpty(watchAccount.getWatchAccountId()) && helper.isGuardOpen(watchAccount.getWatchId());

        return isNeedShow ? STATE_ON : STATE_OFF;
    }

    public int readHolidayGuardSwitch() {
        if (watchAccount == null) {
            return holidayGuardSwitch;
        }
        HolidayGuardHelper helper = new HolidayGuardHelper(context);
        // Only helper state 2 maps to ON, and any other value, 1 included, maps to OFF. The
        // account's own holiday guard switch is not consulted, unlike in isHolidayGuardActive, so
        // the two can disagree when the helper reports neither 1 nor 2 and the account switch is
        // set.
        return helper.getGuardOnOff(watchAccount.getWatchId()) == 2 ? STATE_ON : STATE_OFF;
    }

    public int readDialingSwitch() {
        if (watchAccount == null || watchAccount.getDialingSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return dialingSwitch;
        }
        return watchAccount.getDialingSwitch();
    }

    public int readWaterSwitch() {
        if (watchAccount == null || watchAccount.getWaterSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return waterSwitch;
        }
        return watchAccount.getWaterSwitch();
    }

    public int readTakeSwitch() {
        if (watchAccount == null || watchAccount.getTakeSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return takeSwitch;
        }
        return watchAccount.getTakeSwitch();
    }

    public int readPowerLowProtectSwitch() {
        if (watchAccount == null || watchAccount.getPowerLowProtectSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return powerLowProtectSwitch;
        }
        return watchAccount.getPowerLowProtectSwitch();
    }

    public int readOffTimeSwitch() {
        if (watchAccount == null || watchAccount.getOffTimeSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return offTimeSwitch;
        }
        return watchAccount.getOffTimeSwitch();
    }

    public int readInteractionCallSwitch() {
        if (watchAccount == null || watchAccount.getInteractionCallSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return interactionCallCache;
        }
        return watchAccount.getInteractionCallSwitch();
    }

    public int readLossSwitch() {
        if (watchAccount == null || watchAccount.getLossSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return lossSwitch;
        }
        return watchAccount.getLossSwitch();
    }

    /* *******************************************************************************************
     * get area.
     ****************************************************************************************** */

    public int getRefuseStrangerSwitch() {
        return refuseStrangerSwitch;
    }

    public int getSchoolGuardSwitch() {
        return schoolGuardSwitch;
    }

    public int getSchoolForbiddenSwitch() {
        return schoolForbiddenSwitch;
    }

    public int getHolidayGuardSwitch() {
        return holidayGuardSwitch;
    }

    public int getForceCallSwitch() {
        return forceCallSwitch;
    }

    public int getLocationAlertSwitch() {
        return locationAlertSwitch;
    }

    public int getPowerLowProtectSwitch() {
        return powerLowProtectSwitch;
    }

    public int getOffTimeSwitch() {
        return offTimeSwitch;
    }

    /**
     * Returns interactionCallSwitch, which only setInteractionCallSwitch changes, not the
     * account-derived interactionCallCache.
     */
    public int getInteractionCallSwitch() {
        return interactionCallSwitch;
    }

    public int getDialingSwitch() {
        return dialingSwitch;
    }

    public int getWaterSwitch() {
        return waterSwitch;
    }

    public int getTakeSwitch() {
        return takeSwitch;
    }

    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    public int getLossSwitch() {
        return lossSwitch;
    }

    public int getInteractionCallCache() {
        return interactionCallCache;
    }

    /* *******************************************************************************************
     * set area.
     ****************************************************************************************** */

    public void setRefuseStrangerSwitch(int refuseStrangerSwitch) {
        // Setters only overwrite the cache. Nothing here writes the value back to the account or
        // the watch, and the next load or resolve may replace it.
        this.refuseStrangerSwitch = refuseStrangerSwitch;
    }

    public void setSchoolGuardSwitch(int schoolGuardSwitch) {
        this.schoolGuardSwitch = schoolGuardSwitch;
    }

    public void setSchoolForbiddenSwitch(int schoolForbiddenSwitch) {
        this.schoolForbiddenSwitch = schoolForbiddenSwitch;
    }

    public void setHolidayGuardSwitch(int holidayGuardSwitch) {
        this.holidayGuardSwitch = holidayGuardSwitch;
    }

    public void setForceCallSwitch(int forceCallSwitch) {
        this.forceCallSwitch = forceCallSwitch;
    }

    public void setLocationAlertSwitch(int locationAlertSwitch) {
        this.locationAlertSwitch = locationAlertSwitch;
    }

    public void setPowerLowProtectSwitch(int powerLowProtectSwitch) {
        this.powerLowProtectSwitch = powerLowProtectSwitch;
    }

    public void setOffTimeSwitch(int offTimeSwitch) {
        this.offTimeSwitch = offTimeSwitch;
    }

    public void setInteractionCallSwitch(int interactionCallSwitch) {
        this.interactionCallSwitch = interactionCallSwitch;
    }

    public void setDialingSwitch(int dialingSwitch) {
        this.dialingSwitch = dialingSwitch;
    }

    public void setWaterSwitch(int waterSwitch) {
        this.waterSwitch = waterSwitch;
    }

    public void setTakeSwitch(int takeSwitch) {
        this.takeSwitch = takeSwitch;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setLossSwitch(int lossSwitch) {
        this.lossSwitch = lossSwitch;
    }

    public void setInteractionCallCache(int interactionCallCache) {
        this.interactionCallCache = interactionCallCache;
    }


    /* *******************************************************************************************
     * resolve area.
     ****************************************************************************************** */

    public int resolveRefuseStrangerSwitch(WatchAccount account) {
        // Same fallback as the read methods, but applied to the account passed in instead of
        // watchAccount, and the cache is left untouched. Passing null returns the current cached
        // value.
        if (account == null || account.getRefuseStrangerSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return refuseStrangerSwitch;
        }
        return account.getRefuseStrangerSwitch();
    }

    public int resolveForceCallSwitch(WatchAccount account) {
        if (account == null || account.getForceCallSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return forceCallSwitch;
        }
        return account.getForceCallSwitch();
    }

    public int resolveLocationAlertSwitch(WatchAccount account) {
        if (account == null || account.getLocationAlertSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return locationAlertSwitch;
        }
        return account.getLocationAlertSwitch();
    }

    public int resolveSchoolForbiddenSwitch(WatchAccount account) {
        // No fallback: always ON or OFF for the given account, null included, as
        // SchoolForbiddenUtil decides.
        return SchoolForbiddenUtil.isOpenClassMode(context, account) ? STATE_ON : STATE_OFF;
    }

    public int resolveSchoolGuardSwitch(WatchAccount account) {
        if (account == null) {
            return schoolGuardSwitch;
        }
        SchoolGuardHelper helper = new SchoolGuardHelper(context);
        // With no account the cached value is returned, as in the Integer-backed resolve
        // methods.
        boolean isNeedShow = !StringUtils.isEmpty(account.getWatchAccountId()) && helper.isGuardOpen(account.getWatchId());
        return isNeedShow ? STATE_ON : STATE_OFF;
    }

    public int resolveHolidayGuardSwitch(WatchAccount account) {
        if (account == null) {
            return holidayGuardSwitch;
        }
        HolidayGuardHelper helper = new HolidayGuardHelper(context);
        // Same rule as readHolidayGuardSwitch: helper state 2 gives ON and every other state gives
        // OFF.
        return helper.getGuardOnOff(account.getWatchId()) == 2 ? STATE_ON : STATE_OFF;
    }

    /**
     * 获取互动通话开关的值
     */
    public int resolveInteractionCallSwitch(WatchAccount account) {
        if (account == null || account.getInteractionCallSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            // Falls back to interactionCallCache, the field the batch loaders fill.
            return interactionCallCache;
        }
        return account.getInteractionCallSwitch();
    }

    public int resolveDialingSwitch(WatchAccount account) {
        if (account == null || account.getDialingSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return dialingSwitch;
        }
        return account.getDialingSwitch();
    }

    public int resolveWaterSwitch(WatchAccount account) {
        if (account == null || account.getWaterSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return waterSwitch;
        }
        return account.getWaterSwitch();
    }

    public int resolveTakeSwitch(WatchAccount account) {
        if (account == null || account.getTakeSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return takeSwitch;
        }
        return account.getTakeSwitch();
    }

    public int resolvePowerLowProtectSwitch(WatchAccount account) {
        if (account == null || account.getPowerLowProtectSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return powerLowProtectSwitch;
        }
        return account.getPowerLowProtectSwitch();
    }

    public int resolveOffTimeSwitch(WatchAccount account) {
        if (account == null || account.getOffTimeSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return offTimeSwitch;
        }
        return account.getOffTimeSwitch();
    }

    public int resolveLossSwitch(WatchAccount account) {
        if (account == null || account.getLossSwitch() == null) {
            LogUtil.d("HomePageSwitchHelper", "Watch account some data is null...");
            return lossSwitch;
        }
        return account.getLossSwitch();
    }

    /**
     * 根据开关的标识确定对应的开关值，并保存到对应的字段中。
     * 未知的标识返回 2。
     */
    public int resolveFunctionSwitch(String functionName, WatchAccount account) {
        // Each matching case both stores into and returns its field. Example:
        // "com.brirevan.lost.manage" with an account whose loss switch is null leaves lossSwitch
        // unchanged and returns it, which is -1 if it was never set. Water, take and interaction
        // call have no name here.
        int result = 2;

        // An empty name returns OFF rather than 2, the result for an unmatched name.
        if (StringUtils.isEmpty(functionName)) {
            LogUtil.d("HomePageSwitchHelper", "The functionName that received is null...");
            result = STATE_OFF;
        } else {
            switch (functionName) {
                case "com.brirevan.refuse.stranger":
                    refuseStrangerSwitch = resolveRefuseStrangerSwitch(account);
                    result = refuseStrangerSwitch;
                    break;

                case "com.brirevan.class.forbidden":
                    schoolForbiddenSwitch = resolveSchoolForbiddenSwitch(account);
                    result = schoolForbiddenSwitch;
                    break;

                case "com.brirevan.school.guard":
                    schoolGuardSwitch = resolveSchoolGuardSwitch(account);
                    result = schoolGuardSwitch;
                    break;

                case "com.brirevan.vacation.guard":
                    holidayGuardSwitch = resolveHolidayGuardSwitch(account);
                    result = holidayGuardSwitch;
                    break;

                case "com.brirevan.call.location":
                    locationAlertSwitch = resolveLocationAlertSwitch(account);
                    result = locationAlertSwitch;
                    break;

                case "com.brirevan.auto.call":
                    forceCallSwitch = resolveForceCallSwitch(account);
                    result = forceCallSwitch;
                    break;

                case "com.brirevan.reserve.electric":
                    powerLowProtectSwitch = resolvePowerLowProtectSwitch(account);
                    result = powerLowProtectSwitch;
                    break;

                case "com.brirevan.watch.call.keyboard":
                    dialingSwitch = resolveDialingSwitch(account);
                    result = dialingSwitch;
                    break;

                case "com.brirevan.lost.manage":
                    lossSwitch = resolveLossSwitch(account);
                    result = lossSwitch;
                    break;

                case "com.brirevan.watch.time.on.off":
                    offTimeSwitch = resolveOffTimeSwitch(account);
                    result = offTimeSwitch;
                    break;

                default:
                    LogUtil.d("HomePageSwitchHelper", "Unknown function name...");
            }
        }

        return result;
    }

    /**
     * 根据开关的标识获取对应的开关值，不保存。
     */
    public int queryFunctionSwitch(String functionName, WatchAccount account) {
        // Every unmatched outcome returns OFF: a null name, an unknown name, and also the
        // power-low protect and dial keyboard names, which have no case here. Example:
        // "com.brirevan.reserve.electric" gives 0 here but the account's value from
        // resolveFunctionSwitch.
        int result = STATE_OFF;

        // This check is needed because a switch on a null String throws NullPointerException. An
        // empty string reaches the default branch and logs an error.
        if (functionName != null) {
            switch (functionName) {
                case "com.brirevan.school.guard":
                    result = resolveSchoolGuardSwitch(account);
                    break;

                case "com.brirevan.class.forbidden":
                    result = resolveSchoolForbiddenSwitch(account);
                    break;

                case "com.brirevan.refuse.stranger":
                    result = resolveRefuseStrangerSwitch(account);
                    break;

                case "com.brirevan.auto.call":
                    result = resolveForceCallSwitch(account);
                    break;

                case "com.brirevan.call.location":
                    result = resolveLocationAlertSwitch(account);
                    break;

                case "com.brirevan.vacation.guard":
                    result = resolveHolidayGuardSwitch(account);
                    break;

                case "com.brirevan.watch.time.on.off":
                    result = resolveOffTimeSwitch(account);
                    break;

                case "com.brirevan.lost.manage":
                    result = resolveLossSwitch(account);
                    break;

                default:
                    LogUtil.e("HomePageSwitchHelper", "Unknown type...");
                    break;
            }
        }

        return result;
    }


    /* *******************************************************************************************
     * other area.
     ****************************************************************************************** */


    public Integer findResourceSwitchState(List<AbsAppResourceItem> resourceItems) {
        // watchId is set only by refreshWatchAccount, so before a refresh has found a watch this
        // returns null.
        if (resourceItems == null || resourceItems.isEmpty() || watchId == null) {
            return null;
        }

        // Returns the state from the first item whose resource bean belongs to the current watch,
        // skipping null items and beans. Later matches for the same watch are ignored. A null
        // result covers both no match and unusable input.
        for (AbsAppResourceItem item : resourceItems) {
            if (item == null) {
                continue;
            }

            DBResourceBean bean = item.getDbResourceBean();
            if (bean == null) {
                continue;
            }

            if (watchId.equals(bean.getWatchId())) {
                return bean.getSwitchState();
            }
        }

        return null;
    }

    /**
     * The switch state of a function of the current watch, read afresh.
     */
    public int getSwitchState(String packageName) {
        // The refresh makes the state reflect the watch current at call time; the cache fields are
        // not updated.
        refreshWatchAccount();
        return queryFunctionSwitch(packageName, watchAccount);
    }

    public void refreshWatchAccount() {
        // watchAccount is replaced even when the lookup returns null, and after that the
        // null-guarded reads fall back to their cached values.
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        if (watchAccount == null || watchAccount.getWatchId() == null) {
            // watchId and accountId keep the previous watch's values when the current watch or its
            // id is missing, so methods that use watchId may still target the earlier watch.
            return;
        }

        watchId = watchAccount.getWatchId();
        accountId = AccountUtil.getMobileId(context);
    }

    public boolean isHolidayGuardActive() {
        // Uses watchAccount as the last refresh left it and does not refresh it itself, so a watch
        // must have been found before this is called.
        HolidayGuardHelper holidayGuardHelper = new HolidayGuardHelper(context);
        // helper state 1 forces off, 2 forces on, otherwise the account switch decides
        if (holidayGuardHelper.getGuardOnOff(watchAccount.getWatchId()) == 1) {
            return false;
        }

        // Example: helper state 3 with account holiday switch 1 gives true; helper state 3 with
        // that switch null or 0 gives false; helper state 2 gives true whatever the account says.
        return holidayGuardHelper.getGuardOnOff(watchAccount.getWatchId()) == 2
                 || (watchAccount.getHolidayGuardSwitch() != null
                        && watchAccount.getHolidayGuardSwitch() != 0);
    }

    /**
     * Whether the current watch has the 12/24-hour time aspect setting.
     */
    public boolean isTimeAspectEnabled() {
        refreshWatchAccount();
        // The support rule lives in FunSupportUtil; this method only supplies the freshly read
        // account.
        return FunSupportUtil.isSupportTimeAspect(watchAccount);
    }

    /**
     * Reads the current watch afresh and reloads the switches from it.
     */
    public void initSwitches() {
        // Order matters: reloadSwitches reads watchAccount, so refreshing afterwards would load
        // the previous watch's switches.
        refreshWatchAccount();
        reloadSwitches();
    }

    /**
     * The life plan (timed reminder) state stored for the current watch.
     */
    public int getLifePlanState() {
        // Does not refresh, so it uses the watchId from the last refresh that found a watch. A
        // stored status of 1 is ON and any other value is OFF.
        return SharedTool.getInstance(context).getTimedReminderStatus(watchId) == 1 ? STATE_ON : STATE_OFF;
    }

    /**
     * The power-low protect switch as the row shows it: 1 on, 0 off, -1 (unknown) hides it.
     */
    public int getReverseElectricDisplayState() {
        refreshWatchAccount();
        // Unlike getPowerLowProtectSwitch, this refreshes first and stores the read result. When
        // the account has no value the cached field comes back, which stays -1 until some account
        // supplies one.
        powerLowProtectSwitch = readPowerLowProtectSwitch();
        return powerLowProtectSwitch;
    }

    /**
     * Fetches the watch's account, with its switches, from the cloud and stores it; the stored
     * account then reaches the pages through their account listeners.
     */
    public void syncWatchSwitches(String watchId, final String mobileId) {
        // An empty id returns without calling the service.
        if (StringUtils.isEmpty(watchId)) {
            return;
        }
        // The method returns at once. The service work is subscribed on the io scheduler, and the
        // subscription is not kept, so it cannot be cancelled from here.
        WatchServiceImpl.getWatchService(context).syncWatchAccountById(watchId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WatchAccount>() {
                    @Override
                    public void call(WatchAccount account) {
                        // The synced account is not used here and mobileId appears only in this
                        // log line; this callback updates none of the cache fields.
                        LogUtil.d(TAG, "switches synced for " + mobileId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the caller is not told of them.
                        LogUtil.w(TAG, "switch sync failed: " + throwable);
                    }
                });
    }

    /**
     * Syncs the current watch's switches for the given mobile account.
     */
    public void syncSwitches(String mobileId) {
        refreshWatchAccount();
        // Uses the watchId field, which after a refresh that found no watch still holds the
        // earlier watch's id, or null.
        syncWatchSwitches(watchId, mobileId);
    }

    public boolean isFunSupported() {
        refreshWatchAccount();
        // Refreshes first, then asks FunSupportUtil about the freshly read account.
        return FunSupportUtil.isV1(watchAccount);
    }
}
