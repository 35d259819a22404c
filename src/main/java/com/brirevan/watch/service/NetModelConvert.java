package com.brirevan.watch.service;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.constant.NetRelationType;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;

import java.util.ArrayList;
import java.util.List;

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

    public static DbRealTimeForbidden netToDbRealTimeForbidden(RealTimeForbidden net) {
        DbRealTimeForbidden db = new DbRealTimeForbidden();
        db.setWatchId(net.getWatchId());
        db.setStartTime(net.getStartTime());
        db.setDuration(net.getDuration());
        db.setStatus(net.getStatus());
        return db;
    }

    public static RealTimeForbidden dbToNetRealTimeForbidden(DbRealTimeForbidden db) {
        RealTimeForbidden net = new RealTimeForbidden();
        net.setWatchId(db.getWatchId());
        net.setStartTime(db.getStartTime());
        net.setDuration(db.getDuration());
        net.setStatus(db.getStatus());
        return net;
    }

    /** The screen's entries of the stored phone-bill queries, in the list's order; null gives an empty list. */
    public static List<TelinquiryEntity> toTelinquiryEntityList(List<Telinq> telinqList) {
        List<TelinquiryEntity> entities = new ArrayList<>();
        if (telinqList == null) {
            return entities;
        }
        for (Telinq telinq : telinqList) {
            TelinquiryEntity entity = new TelinquiryEntity();
            entity.setId(telinq.getTelinqId());
            entity.setWatchId(telinq.getWatchId());
            entity.setMobileId(telinq.getMobileId());
            entity.setQueryType(telinq.getType());
            entity.setSmsContent(telinq.getContent());
            entity.setWatchSN(telinq.getWatchSN());
            entity.setStatus(telinq.getStatus());
            entity.setCreateTime(telinq.getCreateTime());
            entities.add(entity);
        }
        return entities;
    }

    /** The server's relation code (admin 0, guardian 1, apply 3, refuse 4) as the local one; null or any other code gives UNKNOWN. */
    public static Integer toRelationType(Integer type) {
        if (NetRelationType.ADMIN.equals(type)) {
            return RelationType.ADMIN;
        } else if (NetRelationType.GUARDIAN.equals(type)) {
            return RelationType.GUARDIAN;
        } else if (NetRelationType.APPLY.equals(type)) {
            return RelationType.APPLY;
        } else if (NetRelationType.REFUSE.equals(type)) {
            return RelationType.REFUSE;
        }
        return RelationType.UNKNOWN;
    }
}
