package com.brirevan.watch.service;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;

public class NetModelConvert {

    /**
     * The watch id is used for both the account id and the watch id; with a null babyCenter only
     * those two fields are set.
     */
    public static WatchAccount toWatchAccount(String watchId, BabyCenter babyCenter) {
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchAccountId(watchId);
        watchAccount.setWatchId(watchId);
        if (babyCenter == null) {
            return watchAccount;
        }
        watchAccount.setIcon(babyCenter.getIcon());
        watchAccount.setPeriod(babyCenter.getPeriod());
        watchAccount.setOffTimeSwitch(babyCenter.getOffTimeSwitch());
        watchAccount.setPowerLowProtectSwitch(babyCenter.getPowerLowProtectSwitch());
        watchAccount.setForceCallSwitch(babyCenter.getForceCallSwitch());
        watchAccount.setSchoolMuteSwitch(babyCenter.getSchoolMuteSwitch());
        watchAccount.setRingSoundSwitch(babyCenter.getRingSoundSwitch());
        watchAccount.setMsgSoundSwitch(babyCenter.getMsgSoundSwitch());
        watchAccount.setRingVibrationSwitch(babyCenter.getRingVibrationSwitch());
        watchAccount.setMsgVibrationSwitch(babyCenter.getMsgVibrationSwitch());
        // When the location alert switch is absent, the locate switch value is used in its place.
        if(babyCenter.getLocationAlertSwitch() == null){
            watchAccount.setLocationAlertSwitch(babyCenter.getLocateSwitch());
        }
        else{
            watchAccount.setLocationAlertSwitch(babyCenter.getLocationAlertSwitch());
        }

        watchAccount.setRefuseStrangerSwitch(babyCenter.getRefuseStrangerSwitch());
        watchAccount.setInteractionCallSwitch(babyCenter.getInteractionCallSwitch());
        watchAccount.setLightTime(babyCenter.getLightTime());
        watchAccount.setOnTime(babyCenter.getOnTime());
        watchAccount.setOffTime(babyCenter.getOffTime());

        watchAccount.setName(babyCenter.getName());
        watchAccount.setGender(babyCenter.getGender());

        watchAccount.setTakeSwitch(babyCenter.getTakeSwitch());
        watchAccount.setWaterSwitch(babyCenter.getWaterSwitch());
        watchAccount.setDialingSwitch(babyCenter.getDialingSwitch());
        watchAccount.setLocationSwitch(babyCenter.getLocationSwitch());
        // A null birthday leaves the birthday unset rather than throwing; otherwise it is stored
        // as epoch milliseconds.
        if(babyCenter.getBirthday() != null){
            watchAccount.setBirthday(babyCenter.getBirthday().getTime());
        }
        watchAccount.setGrade(babyCenter.getGrade());
        watchAccount.setClasses(babyCenter.getClasses());
        watchAccount.setNumber(babyCenter.getNumber());

        return watchAccount;
    }
}
