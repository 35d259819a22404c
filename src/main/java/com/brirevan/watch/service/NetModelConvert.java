/*
 * Static mappers that move data between server beans, database rows and screen beans: watch
 * account settings, real-time forbidden periods, phone-bill queries, relation codes, timed
 * reminders and their themes, watch-friend contacts, and daily sport targets, data and states.
 * Most come in pairs that copy the same fields in opposite directions, so a field added to one
 * side must be added to its twin or it is lost on a round trip. Where the two sides type a value
 * differently, numbers become text through String.valueOf and display text comes back through
 * toInteger, which yields null for anything it cannot parse. No method keeps or shares state.
 */
package com.brirevan.watch.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.constant.NetRelationType;
import com.brirevan.component.api.account.constant.RelationType;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.dailysport.DbSportData;
import com.brirevan.watch.dao.dailysport.DbSportStates;
import com.brirevan.watch.dao.dailysport.DbTarget;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;
import com.brirevan.watch.net.watch.bean.baby.BabyCenter;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.net.watch.bean.timedreminder.NetTimedReminderThemes;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.view.dailysport.bean.DailySportTarget;
import com.brirevan.watch.view.dailysport.bean.SportData;
import com.brirevan.watch.view.dailysport.bean.SportState;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.telinquiry.TelinquiryEntity;
import com.brirevan.watch.view.timedreminder.bean.TimedReminder;

import java.util.ArrayList;
import java.util.List;

public class NetModelConvert {

    /**
     * The watch id fills both the account id and the watch id. With a null babyCenter only those
     * two are set and the account is returned at once.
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
        // A server answer without the location alert field falls back to the locate switch:
        // locationAlertSwitch null and locateSwitch 1 gives 1. A non-null value is used as sent.
        if(babyCenter.getLocationAlertSwitch() == null){
            watchAccount.setLocationAlertSwitch(babyCenter.getLocateSwitch());
        }
        else{
            watchAccount.setLocationAlertSwitch(babyCenter.getLocationAlertSwitch());
        }

        watchAccount.setRefuseStrangerSwitch(babyCenter.getRefuseStrangerSwitch());
        watchAccount.setInteractionCallSwitch(babyCenter.getInteractionCallSwitch());
        // Screen light time and the on and off times are copied as sent, with no range check.
        watchAccount.setLightTime(babyCenter.getLightTime());
        watchAccount.setOnTime(babyCenter.getOnTime());
        watchAccount.setOffTime(babyCenter.getOffTime());

        watchAccount.setName(babyCenter.getName());
        watchAccount.setGender(babyCenter.getGender());

        watchAccount.setTakeSwitch(babyCenter.getTakeSwitch());
        watchAccount.setWaterSwitch(babyCenter.getWaterSwitch());
        watchAccount.setDialingSwitch(babyCenter.getDialingSwitch());
        watchAccount.setLocationSwitch(babyCenter.getLocationSwitch());
        // The birthday is stored as the value of its getTime(); a null birthday leaves the
        // account's field unset instead of throwing.
        if(babyCenter.getBirthday() != null){
            watchAccount.setBirthday(babyCenter.getBirthday().getTime());
        }
        watchAccount.setGrade(babyCenter.getGrade());
        watchAccount.setClasses(babyCenter.getClasses());
        watchAccount.setNumber(babyCenter.getNumber());

        return watchAccount;
    }

    /**
     * Copies watch id, start time, duration and status. dbToNetRealTimeForbidden copies the same
     * four back, so the pair round-trips these fields and only these.
     */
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
        // A fresh list is returned even for null input, so callers can iterate without a null
        // check.
        List<TelinquiryEntity> entities = new ArrayList<>();
        if (telinqList == null) {
            return entities;
        }
        // The stored query id becomes the entity's id and the stored type its query type; a null
        // element in the list would throw.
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
        // Calling equals on the constant rather than on type keeps a null code from throwing; null
        // simply matches nothing and falls through to UNKNOWN.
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

    /** A stored timed reminder as the page's bean: the server id as id, display as text. */
    public static TimedReminder DbTrToTr(DbTimedReminder db) {
        TimedReminder tr = new TimedReminder();
        tr.setId(db.getTimedReminderId());
        tr.setWatchId(db.getWatchId());
        tr.setTitle(db.getTitle());
        tr.setHours(db.getHours());
        tr.setMinutes(db.getMinutes());
        tr.setWeeks(db.getWeeks());
        tr.setAlarmVoiceId(db.getAlarmVoiceId());
        tr.setStatus(db.getStatus());
        tr.setColor(db.getColor());
        tr.setWeatherAlarmSwitch(db.getWeatherAlarmSwitch());
        // Display is an Integer in the table and a String on the page, so 2 becomes "2"; trToDbTr
        // turns it back through toInteger.
        tr.setDisplay(db.getDisplay() == null ? null : String.valueOf(db.getDisplay()));
        tr.setSoundSwitch(db.getSoundSwitch());
        tr.setVibrationSwitch(db.getVibrationSwitch());
        return tr;
    }

    /** The page's timed reminder as its table row (no local id); a display that is no number is stored as null. */
    public static DbTimedReminder trToDbTr(TimedReminder tr) {
        DbTimedReminder db = new DbTimedReminder();
        db.setTimedReminderId(tr.getId());
        db.setWatchId(tr.getWatchId());
        db.setTitle(tr.getTitle());
        db.setHours(tr.getHours());
        db.setMinutes(tr.getMinutes());
        db.setWeeks(tr.getWeeks());
        db.setAlarmVoiceId(tr.getAlarmVoiceId());
        db.setStatus(tr.getStatus());
        db.setColor(tr.getColor());
        db.setWeatherAlarmSwitch(tr.getWeatherAlarmSwitch());
        db.setDisplay(toInteger(tr.getDisplay()));
        db.setSoundSwitch(tr.getSoundSwitch());
        db.setVibrationSwitch(tr.getVibrationSwitch());
        return db;
    }

    /** A stored reminder theme setting as the server's bean. */
    public static NetTimedReminderThemes dbThemeToNetTheme(DbTimedReminderThemes db) {
        NetTimedReminderThemes net = new NetTimedReminderThemes();
        net.setWeatherAlarmSwitch(db.getWeatherAlarmSwitch());
        // The theme display goes out as text, so 1 gives "1". netThemeToDbTheme parses it back
        // with toInteger and attaches the phone account id, which this direction does not carry.
        net.setDisplay(db.getDisplay() == null ? null : String.valueOf(db.getDisplay()));
        return net;
    }

    /** The server's reminder theme setting as the row of the given phone account. */
    public static DbTimedReminderThemes netThemeToDbTheme(NetTimedReminderThemes net, String mobileId) {
        DbTimedReminderThemes db = new DbTimedReminderThemes();
        // The phone account id is the one field the server bean lacks, so it comes from the
        // caller.
        db.setMobileId(mobileId);
        db.setWeatherAlarmSwitch(net.getWeatherAlarmSwitch());
        db.setDisplay(toInteger(net.getDisplay()));
        return db;
    }

    /**
     * Parses a trimmed decimal integer, so " 3 " gives 3. Null, text such as "abc" and values
     * outside the int range all give null instead of an exception.
     */
    private static Integer toInteger(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A watch friend of the server as a little-friend contact: its server id is both the friend
     * server id and the contact id, its number both the friend and the long number. A friend with
     * an icon but no custom icon (or only a default one) gets "bindNumber_1" as custom icon.
     */
    public static DbContact toContactFromNetWatchFriend(Context context, NetWatchFriendBean friend) {
        DbContact contact = new DbContact();
        contact.setWatchId(friend.getWatchId());
        contact.setFriendWatchId(friend.getFriendId());
        contact.setFriendServerId(friend.getId());
        contact.setFriendWatchNumber(friend.getNumber());
        contact.setFriendName(friend.getFriendName());
        contact.setFriendOriginalName(friend.getOriginalName());
        contact.setFriendBindNumber(friend.getBindNumber());
        contact.setRemarkFriendName(friend.getRemarkFriendName());
        contact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        contact.setSalutation(friend.getFriendName());
        contact.setLongNumber(friend.getNumber());
        contact.setContactId(friend.getId());
        contact.setNumberId(friend.getNumberId());
        contact.setShortNumber(friend.getShortNumber());
        contact.setFriendShortNumber(friend.getShortNumber());
        contact.setLongNumberIsHide(friend.getMobileNumberIsHide());
        contact.setShortNumberIsHide(friend.getShortNumberIsHide());
        contact.setSortSn(friend.getSn());
        String icon = friend.getIcon();
        String customIcon = friend.getCustomIcon();
        contact.setFriendIcon(icon);
        contact.setCustomIcon(customIcon);
        // For example, a set icon, customIcon "default_2" and bind number "123" give custom icon
        // "123_1". An empty icon leaves the sent custom icon untouched, even when that is empty
        // too.
        if (!TextUtils.isEmpty(icon) && (TextUtils.isEmpty(customIcon) || customIcon.contains("default"))) {
            contact.setCustomIcon(friend.getBindNumber() + "_1");
        }
        return contact;
    }

    /** Each watch friend of the server as a little-friend contact; a null list gives an empty one. */
    public static List<DbContact> toContactsFromNetWatchFriends(Context context, List<NetWatchFriendBean> friends) {
        List<DbContact> contacts = new ArrayList<>();
        if (friends != null) {
            for (NetWatchFriendBean friend : friends) {
                // Friends are converted one by one in list order, so the contacts keep the
                // server's order.
                contacts.add(toContactFromNetWatchFriend(context, friend));
            }
        }
        return contacts;
    }

    /**
     * The server's answer to a friend change as a little-friend contact; an empty short number is
     * kept as "".
     */
    public static DbContact toContactFromNetWatchFriend(NetWatchFriendInfo info) {
        DbContact contact = new DbContact();
        contact.setWatchId(info.getWatchId());
        contact.setFriendWatchId(info.getFriendId());
        contact.setFriendName(info.getFriendName());
        contact.setSalutation(info.getFriendName());
        contact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        contact.setCustomIcon(info.getCustomIcon());
        // TextUtils.isEmpty also treats null as empty, so both short number fields are never null
        // here, unlike the bean overload, which copies the short number as it comes.
        String shortNumber = TextUtils.isEmpty(info.getShortNumber()) ? "" : info.getShortNumber();
        contact.setShortNumber(shortNumber);
        contact.setFriendShortNumber(shortNumber);
        contact.setLongNumberIsHide(info.getMobileNumberIsHide());
        contact.setShortNumberIsHide(info.getShortNumberIsHide());
        // Unlike the bean overload, this one sets no contact id, friend server id, long number or
        // sort order, and only this one sets the frequent flag.
        contact.setIsFrequent(info.getIsFrequent());
        return contact;
    }

    /**
     * Copies watch id, phone account id and day goal. convertDailySportTarget is its exact reverse
     * over the same three fields.
     */
    public static DailySportTarget convertDbTarget(DbTarget db) {
        DailySportTarget target = new DailySportTarget();
        target.setWatchId(db.getWatchId());
        target.setMobileId(db.getMobileId());
        target.setDayGoal(db.getDayGoal());
        return target;
    }

    public static DbTarget convertDailySportTarget(DailySportTarget target) {
        DbTarget db = new DbTarget();
        db.setWatchId(target.getWatchId());
        db.setMobileId(target.getMobileId());
        db.setDayGoal(target.getDayGoal());
        return db;
    }

    /**
     * Copies watch id, the day's distance, calories and steps, creation time and date, and the
     * latest sport log time. convertSportData copies the same seven fields back.
     */
    public static SportData convertDbSportData(DbSportData db) {
        SportData data = new SportData();
        data.setWatchId(db.getWatchId());
        data.setTodayKm(db.getTodayKm());
        data.setTodayCalerios(db.getTodayCalerios());
        data.setTodaySteps(db.getTodaySteps());
        data.setCreateTime(db.getCreateTime());
        data.setCreateDate(db.getCreateDate());
        data.setLastestSportLogTime(db.getLastestSportLogTime());
        return data;
    }

    /**
     * Reverse of convertDbSportData. A new field on either bean needs adding to both methods to
     * survive a save and load.
     */
    public static DbSportData convertSportData(SportData data) {
        DbSportData db = new DbSportData();
        db.setWatchId(data.getWatchId());
        db.setTodayKm(data.getTodayKm());
        db.setTodayCalerios(data.getTodayCalerios());
        db.setTodaySteps(data.getTodaySteps());
        db.setCreateTime(data.getCreateTime());
        db.setCreateDate(data.getCreateDate());
        db.setLastestSportLogTime(data.getLastestSportLogTime());
        return db;
    }

    /**
     * The stored details are the JSON of the state's detail list (DailySportHelper.toJson).
     */
    public static SportState convertDbSportStates(DbSportStates db) {
        SportState state = new SportState();
        // The numeric row id becomes a string, so 15 gives "15"; a null id stays null.
        state.setId(db.getId() == null ? null : String.valueOf(db.getId()));
        state.setWatchId(db.getWatchId());
        state.setStartTime(db.getStartTime());
        state.setEndTime(db.getEndTime());
        state.setSteps(db.getSteps());
        state.setKm(db.getKm());
        state.setCalerios(db.getCalerios());
        state.setStateCode(db.getStateCode());
        state.setCreateTime(db.getCreateTime());
        state.setCreateDate(db.getCreateDate());
        state.setDetails(DailySportHelper.parseDetailStates(db.getDetails()));
        state.setTimePeriod(db.getTimePeriod());
        state.setTimePeriodLastOne(db.getTimePeriodLastOne());
        return state;
    }

    public static DbSportStates convertSportState(SportState state) {
        DbSportStates db = new DbSportStates();
        // The state's id is not copied onto the row; only the convertDbSportStates direction
        // carries an id.
        db.setWatchId(state.getWatchId());
        db.setStartTime(state.getStartTime());
        db.setEndTime(state.getEndTime());
        db.setSteps(state.getSteps());
        db.setKm(state.getKm());
        db.setCalerios(state.getCalerios());
        db.setStateCode(state.getStateCode());
        db.setCreateTime(state.getCreateTime());
        db.setCreateDate(state.getCreateDate());
        // The detail list is written as JSON text, the form that convertDbSportStates parses back.
        db.setDetails(DailySportHelper.toJson(state.getDetails()));
        db.setTimePeriod(state.getTimePeriod());
        db.setTimePeriodLastOne(state.getTimePeriodLastOne());
        return db;
    }
}
