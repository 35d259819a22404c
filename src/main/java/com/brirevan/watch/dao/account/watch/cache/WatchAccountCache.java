/*
 * Keeps an in-memory map from watch id to WatchAccount in one shared cache instance, which
 * WatchAccountDao consults on lookups. Accounts go in and come out as field-by-field copies, so no
 * caller holds the object stored in the map. The map keeps the first account stored for each id.
 * It is emptied as a whole when the BaseCache hook hasUpdatedData is invoked, and the next
 * database read refills it.
 */
package com.brirevan.watch.dao.account.watch.cache;

import android.text.TextUtils;

import com.brirevan.data.phone.database.ormlite.cache.BaseCache;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WatchAccountCache extends BaseCache<WatchAccount> {

    /**
     * Keyed by watchId. ConcurrentHashMap allows access from the IO threads the DAO uses, and it
     * rejects null keys and values, which is why setWatchAccount checks both.
     */
    private Map<String, WatchAccount> queryCache = new ConcurrentHashMap<>();

    /**
     * Set once by getInstance and, being static, kept for the life of the process.
     */
    private static WatchAccountCache mInstance;

    /**
     * Private, so getInstance is the only way to obtain the cache.
     */
    private WatchAccountCache() {
        super(WatchAccount.class);
    }

    @Override
    protected void hasUpdatedData(Object o) {
        // Clears every entry rather than the changed one, so the argument is not inspected; each
        // later lookup misses and goes to the database.
        queryCache.clear();
    }

    /**
     * The method itself is synchronized, so concurrent first calls are serialized and a single
     * instance is created lazily.
     */
    public static synchronized WatchAccountCache getInstance() {
        if (mInstance == null) {
            synchronized (WatchAccountCache.class) {
                if (mInstance == null) {
                    mInstance = new WatchAccountCache();
                }
            }
        }
        return mInstance;
    }

    public WatchAccount getWatchAccount(String watchId) {
        // An empty or null id returns null without touching the map, which also keeps a null key
        // away from ConcurrentHashMap.get. On a miss, get returns null and copyWatchAccount passes
        // that null through.
        return TextUtils.isEmpty(watchId) ? null : copyWatchAccount(queryCache.get(watchId));
    }


    public void setWatchAccount(WatchAccount account) {
        // An existing entry is not replaced here. If "w1" is already cached, a later call with a
        // changed "w1" account leaves the first copy in place until the map is cleared.
        if (null != account && null != account.getWatchId() && !queryCache.containsKey(account.getWatchId())) {
            // A copy is stored, so later changes the caller makes to its own object do not reach
            // the cache.
            queryCache.put(account.getWatchId(), copyWatchAccount(account));
        }
    }

    /**
     * Builds a new WatchAccount and sets each property from the source through its getter. Only
     * the properties set below reach the copy, so a property added to WatchAccount must be added
     * here too, or it will be missing from accounts read through the cache.
     */
    private WatchAccount copyWatchAccount(WatchAccount targetAccount) {
        if (null == targetAccount) {
            return null;
        }
        WatchAccount account = new WatchAccount();
        account.setId(targetAccount.getId());
        account.setWatchId(targetAccount.getWatchId());
        account.setNumber(targetAccount.getNumber());
        account.setShortNumber(targetAccount.getShortNumber());
        account.setName(targetAccount.getName());
        account.setGender(targetAccount.getGender());
        account.setGrade(targetAccount.getGrade());
        account.setIcon(targetAccount.getIcon());
        account.setBirthday(targetAccount.getBirthday());
        account.setHeight(targetAccount.getHeight());
        account.setWeight(targetAccount.getWeight());
        account.setCoins(targetAccount.getCoins());
        account.setImei(targetAccount.getImei());
        account.setFirmware(targetAccount.getFirmware());
        account.setTelcos(targetAccount.getTelcos());
        account.setModel(targetAccount.getModel());
        account.setShortModel(targetAccount.getShortModel());
        account.setSerial(targetAccount.getSerial());
        account.setWifiAddr(targetAccount.getWifiAddr());
        account.setBluetoothAddr(targetAccount.getBluetoothAddr());
        account.setReleaseDate(targetAccount.getReleaseDate());
        account.setLightTime(targetAccount.getLightTime());
        account.setBindNumber(targetAccount.getBindNumber());
        account.setIsReset(targetAccount.getIsReset());
        account.setBattery(targetAccount.getBattery());
        account.setPowerSaveModeSwitch(targetAccount.getPowerSaveModeSwitch());
        account.setPowerLowProtectSwitch(targetAccount.getPowerLowProtectSwitch());
        account.setForceCallSwitch(targetAccount.getForceCallSwitch());
        account.setLocationAlertSwitch(targetAccount.getLocationAlertSwitch());
        account.setSchoolMuteSwitch(targetAccount.getSchoolMuteSwitch());
        account.setRingSoundSwitch(targetAccount.getRingSoundSwitch());
        account.setMsgSoundSwitch(targetAccount.getMsgSoundSwitch());
        account.setRingVibrationSwitch(targetAccount.getRingVibrationSwitch());
        account.setMsgVibrationSwitch(targetAccount.getMsgVibrationSwitch());
        account.setCallSwitch(targetAccount.getCallSwitch());
        account.setChatSwitch(targetAccount.getChatSwitch());
        account.setLocateSwitch(targetAccount.getLocateSwitch());
        account.setSchoolGuardSwitch(targetAccount.getSchoolGuardSwitch());
        account.setInteractionCallSwitch(targetAccount.getInteractionCallSwitch());
        account.setRefuseStrangerSwitch(targetAccount.getRefuseStrangerSwitch());
        account.setRingSound(targetAccount.getRingSound());
        account.setMsgSound(targetAccount.getMsgSound());
        account.setOffTimeSwitch(targetAccount.getOffTimeSwitch());
        account.setOnTimeSwitch(targetAccount.getOnTimeSwitch());
        account.setOffTime(targetAccount.getOffTime());
        account.setOnTime(targetAccount.getOnTime());
        account.setPeriod(targetAccount.getPeriod());
        account.setWatchAccountId(targetAccount.getWatchAccountId());
        account.setWatchSyncKey(targetAccount.getWatchSyncKey());
        account.setWaterSwitch(targetAccount.getWaterSwitch());
        account.setTakeSwitch(targetAccount.getTakeSwitch());
        account.setTimeFormat(targetAccount.getTimeFormat());
        account.setNetworkMode(targetAccount.getNetworkMode());
        account.setVolteSwitch(targetAccount.getVolteSwitch());
        account.setLossSwitch(targetAccount.getLossSwitch());
        account.setShakeSwitch(targetAccount.getShakeSwitch());
        account.setClassModeHolidaySwitch(targetAccount.getClassModeHolidaySwitch());
        account.setClassModeCallSwitch(targetAccount.getClassModeCallSwitch());
        account.setDialingSwitch(targetAccount.getDialingSwitch());
        account.setImAccountInfo(targetAccount.getImAccountInfo());
        account.setLocationSwitch(targetAccount.getLocationSwitch());
        account.setSystemMode(targetAccount.getSystemMode());
        account.setHolidayGuardSwitch(targetAccount.getHolidayGuardSwitch());
        account.setInnerModel(targetAccount.getInnerModel());
        account.setVersionBuildTime(targetAccount.getVersionBuildTime());
        return account;
    }
}
