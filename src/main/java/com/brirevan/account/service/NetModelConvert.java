/*
 * Converts account data between the network beans (NetMobileAccount, NetMobileWatch,
 * NetWatchAccount) and the local beans (MobileAccount, MobileWatch, WatchAccount), and turns an
 * SSO login result into a MobileAccount. Each single-object converter copies fields by hand into a
 * fresh target object. Each list converter loops over its input and hands every element to the
 * matching single converter. Relation codes on mobile-watch links pass through two private mapping
 * methods, one for each direction. IM account info is stored locally as a JSON string built by
 * JSONUtil.toJSON. The class keeps no state, so its methods can be called in any order.
 */
package com.brirevan.account.service;

import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.constant.NetRelationType;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so every method's result depends only on its argument.
 */
public class NetModelConvert {
    /**
     * Fills only three fields: the ticket becomes the token, the account id is parsed to an int,
     * and loginStatus is set to 1. OnSSORegisterListener.onSuccess also delivers an
     * SSOLoginResult, so registration results can come through here too. A null or non-numeric
     * account id makes Integer.parseInt throw NumberFormatException, and then no account is
     * returned.
     */
    public static MobileAccount loginResultToMobileAccount(SSOLoginResult result){
        MobileAccount account = new MobileAccount();
        account.setToken(result.getTicket());
        account.setAuthId(Integer.parseInt(result.getAccountId()));
        account.setLoginStatus(1);
        return account;
    }
    public static MobileAccount netToMobileAccount(NetMobileAccount account){
        MobileAccount mobileAccount  = new MobileAccount() ;
        // Appending "" turns whatever getAuthId returns into text before parsing, so 1024 comes
        // back as the int 1024. A null turns into the text "null", and parseInt rejects it with
        // NumberFormatException.
        mobileAccount.setAuthId(Integer.parseInt(account.getAuthId()+""));
        mobileAccount.setIcon(account.getIcon());
        mobileAccount.setName(account.getName());
        mobileAccount.setNumber(account.getNumber());
        // The network bean's own id is stored as the local mobileId.
        mobileAccount.setMobileId(account.getId());
        // When IM info is null, imDialogIds is not set at all, instead of being written as a
        // serialized null.
        if(account.getImAccountInfo() != null){
            mobileAccount.setImDialogIds(JSONUtil.toJSON(account.getImAccountInfo()));
        }

        return mobileAccount;
    }
    /**
     * A null input gives a new empty list, not null, so callers can iterate the result without
     * checking.
     */
    public static List<MobileAccount> netListToMobileAccounts(List<NetMobileAccount> list){
        List<MobileAccount> result = new ArrayList<>();
        if(list==null){
            return result;
        }
        // Elements are converted in input order. A null element is not skipped, and it throws a
        // NullPointerException as soon as netToMobileAccount calls its getters.
        for(NetMobileAccount item: list){
            result.add(netToMobileAccount(item));
        }
        return result;
    }
    /**
     * Copies one mobile-to-watch link. The network id becomes mobileWatchId and salutation becomes
     * relation; mobileWatchToNet reverses both.
     */
    public static MobileWatch netToMobileWatch(NetMobileWatch netMobileWatch){
        MobileWatch mobileWatch = new MobileWatch() ;
        mobileWatch.setMobileId(netMobileWatch.getMobileId());
        mobileWatch.setMobileWatchId(netMobileWatch.getId());
        mobileWatch.setRelation(netMobileWatch.getSalutation());
        // The type code is translated, not copied. A null type leaves bindType unset, while a
        // non-null code that matches none of the four named relations becomes
        // RelationType.UNKNOWN.
        if(netMobileWatch.getType() != null){
            mobileWatch.setBindType(NetModelConvert.netToRelationType(netMobileWatch.getType()));
        }
        if(netMobileWatch.getImAccountInfo() !=null){
            mobileWatch.setImDialogIds(JSONUtil.toJSON(netMobileWatch.getImAccountInfo()));
        }
        mobileWatch.setWatchId(netMobileWatch.getWatchId());
        mobileWatch.setWatchSyncKey(netMobileWatch.getWatchSyncKey());
        // The guard keeps a null systemMode from the network from overwriting the value the new
        // MobileWatch starts with.
        if(netMobileWatch.getSystemMode() != null){
            mobileWatch.setSystemMode(netMobileWatch.getSystemMode());
        }
        mobileWatch.setRole(netMobileWatch.getRole());
        mobileWatch.setMobileNumber(netMobileWatch.getMobileNumber());

        return mobileWatch;
    }
    /**
     * Follows the same rules as netListToMobileAccounts: null input gives an empty list, and null
     * elements are not skipped.
     */
    public static List<MobileWatch> netListToMobileWatches(List<NetMobileWatch> list){
        List<MobileWatch> result = new ArrayList<>();
        if(list == null){
            return result;
        }
        for(NetMobileWatch item: list){
            result.add(netToMobileWatch(item));
        }
        return result;
    }
    /**
     * The single network id fills both watchId and watchAccountId, so the two match on every
     * converted account. The remaining fields are copied by name, except versionBuildTime, which
     * is read through getVerisonBuildTime.
     */
    public static WatchAccount netToWatchAccount(NetWatchAccount netWatchAccount){
        WatchAccount watchAccount = new WatchAccount() ;
        watchAccount.setWatchId(netWatchAccount.getId());
        watchAccount.setWatchAccountId(netWatchAccount.getId());
        watchAccount.setNumber(netWatchAccount.getNumber());
        watchAccount.setShortNumber(netWatchAccount.getShortNumber());
        watchAccount.setName(netWatchAccount.getName());
        watchAccount.setGender(netWatchAccount.getGender());
        watchAccount.setGrade(netWatchAccount.getGrade());
        watchAccount.setIcon(netWatchAccount.getIcon());

        watchAccount.setBirthday(netWatchAccount.getBirthday());
        watchAccount.setHeight(netWatchAccount.getHeight());

        watchAccount.setWeight(netWatchAccount.getWeight());

        watchAccount.setCoins(netWatchAccount.getCoins());
        watchAccount.setImei(netWatchAccount.getImei());
        watchAccount.setFirmware(netWatchAccount.getFirmware());
        watchAccount.setTelcos(netWatchAccount.getTelcos());

        watchAccount.setModel(netWatchAccount.getModel());

        watchAccount.setSerial(netWatchAccount.getSerial());
        watchAccount.setWifiAddr(netWatchAccount.getWifiAddr());
        watchAccount.setBluetoothAddr(netWatchAccount.getBluetoothAddr());

        watchAccount.setReleaseDate(netWatchAccount.getReleaseDate());
        watchAccount.setMachinecode(netWatchAccount.getMachinecode());
        watchAccount.setOffTime(netWatchAccount.getOffTime());
        watchAccount.setOnTime(netWatchAccount.getOnTime());
        watchAccount.setPeriod(netWatchAccount.getPeriod());
        watchAccount.setRingSound(netWatchAccount.getRingSound());
        watchAccount.setMsgSound(netWatchAccount.getMsgSound());
        watchAccount.setOffTimeSwitch(netWatchAccount.getOffTimeSwitch());
        watchAccount.setOnTimeSwitch(netWatchAccount.getOnTimeSwitch());

        watchAccount.setPowerSaveModeSwitch(netWatchAccount.getPowerSaveModeSwitch());
        watchAccount.setPowerLowProtectSwitch(netWatchAccount.getPowerLowProtectSwitch());
        watchAccount.setForceCallSwitch(netWatchAccount.getForceCallSwitch());
        watchAccount.setLocationAlertSwitch(netWatchAccount.getLocationAlertSwitch());
        watchAccount.setSchoolMuteSwitch(netWatchAccount.getSchoolMuteSwitch());

        watchAccount.setRingSoundSwitch(netWatchAccount.getRingSoundSwitch());
        watchAccount.setMsgSoundSwitch(netWatchAccount.getMsgSoundSwitch());
        watchAccount.setRingVibrationSwitch(netWatchAccount.getRingVibrationSwitch());
        watchAccount.setMsgVibrationSwitch(netWatchAccount.getMsgVibrationSwitch());
        watchAccount.setCallSwitch(netWatchAccount.getCallSwitch());
        watchAccount.setChatSwitch(netWatchAccount.getChatSwitch());
        watchAccount.setLocateSwitch(netWatchAccount.getLocateSwitch());
        watchAccount.setRefuseStrangerSwitch(netWatchAccount.getRefuseStrangerSwitch());
        watchAccount.setInteractionCallSwitch(netWatchAccount.getInteractionCallSwitch());
        watchAccount.setLightTime(netWatchAccount.getLightTime());
        watchAccount.setBindNumber(netWatchAccount.getBindNumber());


        watchAccount.setIsReset(netWatchAccount.getIsReset());
        watchAccount.setBattery(netWatchAccount.getBattery());
        watchAccount.setWatchSyncKey(netWatchAccount.getWatchSyncKey());
        watchAccount.setTakeSwitch(netWatchAccount.getTakeSwitch());
        watchAccount.setWaterSwitch(netWatchAccount.getWaterSwitch());
        watchAccount.setTimeFormat(netWatchAccount.getTimeFormat());
        watchAccount.setLossSwitch(netWatchAccount.getLossSwitch());
        watchAccount.setShakeSwitch(netWatchAccount.getShakeSwitch());
        watchAccount.setClassModeHolidaySwitch(netWatchAccount.getClassModeHolidaySwitch());
        watchAccount.setClassModeCallSwitch(netWatchAccount.getClassModeCallSwitch());
        watchAccount.setDialingSwitch(netWatchAccount.getDialingSwitch());

        watchAccount.setLocationSwitch(netWatchAccount.getLocationSwitch());

        watchAccount.setSystemMode(netWatchAccount.getSystemMode());

        watchAccount.setHolidayGuardSwitch(netWatchAccount.getHolidayGuardSwitch());

        watchAccount.setNetworkMode(netWatchAccount.getNetworkMode());

        watchAccount.setVolteSwitch(netWatchAccount.getVolteSwitch());

        watchAccount.setAutoTimeZoneSwitch(netWatchAccount.getAutoTimeZoneSwitch());

        watchAccount.setGlobalTimeZone(netWatchAccount.getGlobalTimeZone());

        watchAccount.setLanguage(netWatchAccount.getLanguage());
        watchAccount.setInnerModel(netWatchAccount.getInnerModel());
        watchAccount.setVersionBuildTime(netWatchAccount.getVerisonBuildTime());
        watchAccount.setShortModel(netWatchAccount.getShortModel());
        watchAccount.setNumberFrom(netWatchAccount.getNumberFrom());
        // Unlike the other two converters, there is no null check here. The stored value is
        // whatever JSONUtil.toJSON returns for the source, even when the source is null.
        watchAccount.setImAccountInfo(JSONUtil.toJSON(netWatchAccount.getImAccountInfo()));
        watchAccount.setClasses(netWatchAccount.getClasses());
        watchAccount.setCardType(netWatchAccount.getCardType());
        watchAccount.setOpenID(netWatchAccount.getOpenID());

        return  watchAccount;
    }
    /**
     * Returns an empty list for null input and converts the elements in order.
     */
    public static List<WatchAccount> netListToWatchAccounts(List<NetWatchAccount> list){
        List<WatchAccount> watchAccounts = new ArrayList<>();
        if(list == null){
            return watchAccounts;
        }
        for(NetWatchAccount item: list){
            watchAccounts.add(netToWatchAccount(item));
        }
        return watchAccounts;
    }
    /**
     * Copies a local link back to the network form. imDialogIds is never written back, so IM info
     * only travels from the network to local.
     */
    public static NetMobileWatch mobileWatchToNet(MobileWatch mobileWatch){
        NetMobileWatch netMobileWatch = new NetMobileWatch() ;
        netMobileWatch.setId(mobileWatch.getMobileWatchId());
        netMobileWatch.setMobileId(mobileWatch.getMobileId());
        netMobileWatch.setWatchSyncKey(mobileWatch.getWatchSyncKey());
        netMobileWatch.setSalutation(mobileWatch.getRelation());
        netMobileWatch.setRole(mobileWatch.getRole());
        netMobileWatch.setSystemMode(mobileWatch.getSystemMode());
        netMobileWatch.setMobileNumber(mobileWatch.getMobileNumber());
        // The bind type is mapped only when present. For example, RelationType.GUARDIAN becomes
        // NetRelationType.GUARDIAN, and a null bindType leaves type unset.
        if(mobileWatch.getBindType() != null) {
            netMobileWatch.setType(NetModelConvert.relationTypeToNet(mobileWatch.getBindType()));
        }
        netMobileWatch.setWatchId(mobileWatch.getWatchId());
        return netMobileWatch;
    }
    /**
     * The network id is taken from watchId only; watchAccountId is not read. This copy covers
     * fewer fields than netToWatchAccount: isReset, imAccountInfo, releaseDate, ringSound,
     * msgSound, powerSaveModeSwitch, locateSwitch and networkMode are never written. After a round
     * trip through both converters, those fields are not carried over by this method.
     */
    public static NetWatchAccount watchAccountToNet(WatchAccount watchAccount){
        NetWatchAccount netWatchAccount = new NetWatchAccount() ;
        netWatchAccount.setId(watchAccount.getWatchId());
        netWatchAccount.setBindNumber(watchAccount.getBindNumber());
        netWatchAccount.setImei(watchAccount.getImei());
        netWatchAccount.setName(watchAccount.getName());
        netWatchAccount.setIcon(watchAccount.getIcon());
        netWatchAccount.setNumber(watchAccount.getNumber());
        netWatchAccount.setShortNumber(watchAccount.getShortNumber());
        netWatchAccount.setBattery(watchAccount.getBattery());
        netWatchAccount.setBirthday(watchAccount.getBirthday());
        netWatchAccount.setGender(watchAccount.getGender());
        netWatchAccount.setGrade(watchAccount.getGrade());
        netWatchAccount.setWeight(watchAccount.getWeight());
        netWatchAccount.setHeight(watchAccount.getHeight());

        netWatchAccount.setForceCallSwitch(watchAccount.getForceCallSwitch());
        netWatchAccount.setInteractionCallSwitch(watchAccount.getInteractionCallSwitch());
        netWatchAccount.setLocationAlertSwitch(watchAccount.getLocationAlertSwitch());
        netWatchAccount.setPowerLowProtectSwitch(watchAccount.getPowerLowProtectSwitch());
        netWatchAccount.setSchoolMuteSwitch(watchAccount.getSchoolMuteSwitch());
        netWatchAccount.setOnTimeSwitch(watchAccount.getOnTimeSwitch());
        netWatchAccount.setOffTimeSwitch(watchAccount.getOffTimeSwitch());
        netWatchAccount.setRefuseStrangerSwitch(watchAccount.getRefuseStrangerSwitch());
        netWatchAccount.setLightTime(watchAccount.getLightTime());
        netWatchAccount.setPeriod(watchAccount.getPeriod());
        netWatchAccount.setOffTime(watchAccount.getOffTime());
        netWatchAccount.setOnTime(watchAccount.getOnTime());
        netWatchAccount.setRingSoundSwitch(watchAccount.getRingSoundSwitch());
        netWatchAccount.setRingVibrationSwitch(watchAccount.getRingVibrationSwitch());
        netWatchAccount.setMsgSoundSwitch(watchAccount.getMsgSoundSwitch());
        netWatchAccount.setMsgVibrationSwitch(watchAccount.getMsgVibrationSwitch());

        netWatchAccount.setFirmware(watchAccount.getFirmware());
        netWatchAccount.setMachinecode(watchAccount.getMachinecode());
        netWatchAccount.setTelcos(watchAccount.getTelcos());
        netWatchAccount.setModel(watchAccount.getModel());
        netWatchAccount.setBluetoothAddr(watchAccount.getBluetoothAddr());
        netWatchAccount.setWifiAddr(watchAccount.getWifiAddr());
        netWatchAccount.setSerial(watchAccount.getSerial());
        netWatchAccount.setCallSwitch(watchAccount.getCallSwitch());
        netWatchAccount.setChatSwitch(watchAccount.getChatSwitch());
        netWatchAccount.setCoins(watchAccount.getCoins());
        netWatchAccount.setWatchSyncKey(watchAccount.getWatchSyncKey());
        netWatchAccount.setWaterSwitch(watchAccount.getWaterSwitch());
        netWatchAccount.setTakeSwitch(watchAccount.getTakeSwitch());
        netWatchAccount.setTimeFormat(watchAccount.getTimeFormat());
        netWatchAccount.setLossSwitch(watchAccount.getLossSwitch());
        netWatchAccount.setShakeSwitch(watchAccount.getShakeSwitch());
        netWatchAccount.setClassModeHolidaySwitch(watchAccount.getClassModeHolidaySwitch());
        netWatchAccount.setDialingSwitch(watchAccount.getDialingSwitch());
        netWatchAccount.setLocationSwitch(watchAccount.getLocationSwitch());
        // A null systemMode is skipped, so the new network bean keeps its starting value instead
        // of taking the null.
        if(watchAccount.getSystemMode() != null) {
            netWatchAccount.setSystemMode(watchAccount.getSystemMode());
        }
        netWatchAccount.setHolidayGuardSwitch(watchAccount.getHolidayGuardSwitch());
        netWatchAccount.setClassModeCallSwitch(watchAccount.getClassModeCallSwitch());
        netWatchAccount.setInnerModel(watchAccount.getInnerModel());
        netWatchAccount.setVersionBuildTime(watchAccount.getVersionBuildTime());
        netWatchAccount.setShortModel(watchAccount.getShortModel());
        netWatchAccount.setNumberFrom(watchAccount.getNumberFrom());
        netWatchAccount.setClasses(watchAccount.getClasses());
        netWatchAccount.setCardType(watchAccount.getCardType());
        netWatchAccount.setOpenID(watchAccount.getOpenID());
        netWatchAccount.setVolteSwitch(watchAccount.getVolteSwitch());
        netWatchAccount.setGlobalTimeZone(watchAccount.getGlobalTimeZone());
        netWatchAccount.setAutoTimeZoneSwitch(watchAccount.getAutoTimeZoneSwitch());
        netWatchAccount.setLanguage(watchAccount.getLanguage());

        return netWatchAccount;
    }
    /**
     * The constant is on the left of each comparison, so a null netType does not throw and falls
     * through to RelationType.UNKNOWN. Branches are tried in order and the first match wins. Any
     * code outside the four named relations also gives UNKNOWN.
     */
    private static Integer netToRelationType(Integer netType){
        if(NetRelationType.ADMIN.equals(netType)){
            return RelationType.ADMIN ;
        }else if(NetRelationType.GUARDIAN.equals(netType)){
            return RelationType.GUARDIAN ;
        }else if(NetRelationType.APPLY.equals(netType)){
            return RelationType.APPLY ;
        }else if(NetRelationType.REFUSE.equals(netType)){
            return RelationType.REFUSE ;
        }else {
            return RelationType.UNKNOWN ;
        }
    }
    /**
     * Mirrors netToRelationType branch for branch in the opposite direction. A null or unmatched
     * type gives NetRelationType.UNKNOWN.
     */
    private static Integer relationTypeToNet(Integer type){
        if(RelationType.ADMIN.equals(type)){
            return NetRelationType.ADMIN ;
        }else if(RelationType.GUARDIAN.equals(type)){
            return NetRelationType.GUARDIAN ;
        }else if(RelationType.APPLY.equals(type)){
            return NetRelationType.APPLY ;
        }else if(RelationType.REFUSE.equals(type)){
            return NetRelationType.REFUSE ;
        }else {
            return NetRelationType.UNKNOWN ;
        }
    }

}
