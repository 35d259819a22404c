/*
 * Keeps one process-wide, in-memory map from watch id to WatchAccount so repeated lookups can skip
 * the database. Entries are copied field by field by copyAccount on the way in and on the way out,
 * so neither the object a caller stores nor the one it receives is the instance held in the map.
 * The map belongs to the single instance from getInstance. hasUpdatedData empties it all at once,
 * and there is no removal or replacement of a single entry.
 */
package com.brirevan.account.dao.watch.cache;

import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.ormlite.cache.BaseCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存手表账户cache
 * com.brirevan.account.dao.watch.cache.WatchAccountCache.java
 */
public class WatchAccountCache extends BaseCache<WatchAccount> {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static WatchAccountCache instance;

    /**
     * Keyed by watch id. As a ConcurrentHashMap it needs no extra locking for concurrent get and
     * put calls, and it throws on null keys or values.
     */
    private Map<String, WatchAccount> accountMap;


    private WatchAccountCache() {
        // Passes the cached entity type to BaseCache.
        super(WatchAccount.class);
        accountMap = new ConcurrentHashMap<>();
    }

    /**
     * Drops every entry whatever the argument, so the next getByWatchId for any watch reads the
     * database again.
     */
    @Override
    protected void hasUpdatedData(Object t) {
        accountMap.clear();
    }

    /**
     * Both the method lock and the class lock guard creation, so only one instance is built and
     * every caller shares its map.
     */
    public synchronized static WatchAccountCache getInstance() {
        if (instance == null) {
            synchronized (WatchAccountCache.class) {
                if (instance == null) {
                    instance = new WatchAccountCache();
                }
            }
        }
        return instance;
    }

    public WatchAccount getCached(String watchId) {
        // An empty or null id is answered with null without touching the map.
        if(TextUtils.isEmpty(watchId)) {
            return null;
        }
        // A missing key gives null from the map, and copyAccount passes that null through.
        return copyAccount(accountMap.get(watchId));
    }

    public void putCached(WatchAccount account) {
        // The null-id check keeps ConcurrentHashMap from throwing on a null key. A null account,
        // such as an empty database result, is simply not cached.
        if (null == account || null == account.getWatchId()) {
            return;
        }

        // An id that is already present keeps its first stored copy. Putting a newer account for
        // the same watch changes nothing until hasUpdatedData clears the map.
        if (!accountMap.containsKey(account.getWatchId())) {
            accountMap.put(account.getWatchId(), copyAccount(account));
        }
    }

    /**
     * Builds a new WatchAccount and sets each listed property from the source. Any WatchAccount
     * property not listed here keeps the value a new instance has, so a new field must be added
     * here or it will come back from the cache at that default.
     */
    private WatchAccount copyAccount(WatchAccount watchAccount) {
        if(watchAccount == null) {
            return null;
        }
        WatchAccount copyWatch = new WatchAccount();
        // The row id is copied along with watchAccountId, so a copy handed out by the DAO can
        // still be passed to updateAccount, which matches on watchAccountId.
        copyWatch.setId(watchAccount.getId());
        copyWatch.setWatchId(watchAccount.getWatchId());
        copyWatch.setNumber(watchAccount.getNumber());
        copyWatch.setShortNumber(watchAccount.getShortNumber());
        copyWatch.setName(watchAccount.getName());
        copyWatch.setGender(watchAccount.getGender());
        copyWatch.setGrade(watchAccount.getGrade());
        copyWatch.setIcon(watchAccount.getIcon());
        copyWatch.setBirthday(watchAccount.getBirthday());
        copyWatch.setHeight(watchAccount.getHeight());
        copyWatch.setWeight(watchAccount.getWeight());
        copyWatch.setCoins(watchAccount.getCoins());
        copyWatch.setImei(watchAccount.getImei());
        copyWatch.setFirmware(watchAccount.getFirmware());
        copyWatch.setTelcos(watchAccount.getTelcos());
        copyWatch.setModel(watchAccount.getModel());
        copyWatch.setShortModel(watchAccount.getShortModel());
        copyWatch.setSerial(watchAccount.getSerial());
        copyWatch.setWifiAddr(watchAccount.getWifiAddr());
        copyWatch.setBluetoothAddr(watchAccount.getBluetoothAddr());
        copyWatch.setReleaseDate(watchAccount.getReleaseDate());
        copyWatch.setMachinecode(watchAccount.getMachinecode());
        copyWatch.setLightTime(watchAccount.getLightTime());
        copyWatch.setBindNumber(watchAccount.getBindNumber());
        copyWatch.setIsReset(watchAccount.getIsReset());
        copyWatch.setBattery(watchAccount.getBattery());
        copyWatch.setPowerSaveModeSwitch(watchAccount.getPowerSaveModeSwitch());
        copyWatch.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
        copyWatch.setForceCallSwitch(watchAccount.getForceCallSwitch());
        copyWatch.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
        copyWatch.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
        copyWatch.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
        copyWatch.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
        copyWatch.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
        copyWatch.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());
        copyWatch.setCallSwitch(watchAccount.getCallSwitch());
        copyWatch.setChatSwitch(watchAccount.getChatSwitch());
        copyWatch.setLocateSwitch(watchAccount.getLocateSwitch());
        copyWatch.setSchoolGuardSwitch(watchAccount.getSchoolGuardSwitch());
        copyWatch.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
        copyWatch.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
        copyWatch.setRingSound(watchAccount.getRingSound());
        copyWatch.setMsgSound(watchAccount.getMsgSound());
        copyWatch.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
        copyWatch.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
        copyWatch.setOffTime(watchAccount.getOffTime());
        copyWatch.setOnTime(watchAccount.getOnTime());
        copyWatch.setPeriod(watchAccount.getPeriod());
        copyWatch.setWatchAccountId(watchAccount.getWatchAccountId());
        copyWatch.setWatchSyncKey(watchAccount.getWatchSyncKey());
        copyWatch.setWaterSwitch(watchAccount.getWaterSwitch());
        copyWatch.setTakeSwitch(watchAccount.getTakeSwitch());
        copyWatch.setTimeFormat(watchAccount.getTimeFormat());
        copyWatch.setNetworkMode(watchAccount.getNetworkMode());
        copyWatch.setVolteSwitch(watchAccount.getVolteSwitch());
        copyWatch.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());
        copyWatch.setGlobalTimeZone(watchAccount.getGlobalTimeZone());
        copyWatch.setLanguage(watchAccount.getLanguage());
        copyWatch.setLossSwitch(watchAccount.getLossSwitch());
        copyWatch.setShakeSwitch(watchAccount.getShakeSwitch());
        copyWatch.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        copyWatch.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());
        copyWatch.setDialingSwitch(watchAccount.getDialingSwitch());
        copyWatch.setNumberFrom(watchAccount.getNumberFrom());
        copyWatch.setImAccountInfo(watchAccount.getImAccountInfo());
        copyWatch.setLocationSwitch(watchAccount.getLocationSwitch());
        copyWatch.setSystemMode(watchAccount.getSystemMode());
        copyWatch.setHolidayGuardSwitch(watchAccount.getHolidayGuardSwitch());
        copyWatch.setInnerModel(watchAccount.getInnerModel());
        copyWatch.setVersionBuildTime(watchAccount.getVersionBuildTime());
        copyWatch.setClasses(watchAccount.getClasses());
        copyWatch.setCardType(watchAccount.getCardType());
        copyWatch.setOpenID(watchAccount.getOpenID());
        return copyWatch;
    }
}
