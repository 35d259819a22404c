/*
 * Converts contact and watch-binding records between the server's network beans and the app's
 * local DbContact and MobileWatch models. Each static method builds a fresh target object and
 * copies fields one at a time, so any field a method does not name keeps whatever a new target
 * object holds. Friend beans become contacts of type LITTLE_FRIEND, while contact-info beans carry
 * their own type. The list helpers reuse the single-item converters, and toMobileWatchFromNet
 * reuses toRelationType. The methods share no state and need no call order.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.NetRelationType;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeResult;
import com.brirevan.contact.service.ContactService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class NetModelConvert {

    /**
     * Builds a local friend contact from a server friend bean. The friend's server id fills both
     * friendServerId and contactId, and the number fills both friendWatchNumber and longNumber.
     * The short number fills both shortNumber and friendShortNumber, so the generic contact fields
     * and the friend fields agree, and the salutation copies the friend name. A null
     * netWatchFriend throws NullPointerException on the first getter.
     */
    public static DbContact toDbContact(Context context, NetWatchFriendBean netWatchFriend) {
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(netWatchFriend.getWatchId());
        dbContact.setFriendWatchId(netWatchFriend.getFriendId());
        dbContact.setFriendServerId(netWatchFriend.getId());
        dbContact.setFriendWatchNumber(netWatchFriend.getNumber());
        dbContact.setFriendName(netWatchFriend.getFriendName());
        dbContact.setFriendOriginalName(netWatchFriend.getOriginalName());
        dbContact.setFriendBindNumber(netWatchFriend.getBindNumber());
        dbContact.setRemarkFriendName(netWatchFriend.getRemarkFriendName());

        dbContact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        dbContact.setSalutation(netWatchFriend.getFriendName());
        dbContact.setLongNumber(netWatchFriend.getNumber());
        dbContact.setContactId(netWatchFriend.getId());
        dbContact.setNumberId(netWatchFriend.getNumberId());
        dbContact.setShortNumber(netWatchFriend.getShortNumber());
        dbContact.setFriendShortNumber(netWatchFriend.getShortNumber());
        dbContact.setLongNumberIsHide(netWatchFriend.getMobileNumberIsHide());
        dbContact.setShortNumberIsHide(netWatchFriend.getShortNumberIsHide());
        dbContact.setSortSn(netWatchFriend.getSn());

        // Both icons are stored as received first; the custom icon is then overwritten when the
        // server gives a real icon but no usable custom one.
        String icon = netWatchFriend.getIcon();
        String customIcon = netWatchFriend.getCustomIcon();
        dbContact.setFriendIcon(icon);
        dbContact.setCustomIcon(customIcon);
        // The override applies when the icon is non-empty and the custom icon is empty or contains
        // "default"; TextUtils.isEmpty counts null as empty. Example: icon "a.png", custom icon
        // "default_2" and bind number "138" give the custom icon "138_1", while a custom icon
        // "b.png" is kept.
        if (!TextUtils.isEmpty(icon) && (TextUtils.isEmpty(customIcon) || customIcon.contains("default"))) {
            dbContact.setCustomIcon(netWatchFriend.getBindNumber() + "_1");
        }
        return dbContact;
    }

    /**
     * Builds a friend contact from a friend-info bean. Unlike toDbContact, it sets no server id,
     * contact id or long number. It stores one icon: the custom icon if non-empty, otherwise the
     * plain icon.
     */
    public static DbContact toDbContactFromFriendInfo(NetWatchFriendInfo contactInfo) {
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(contactInfo.getWatchId());
        dbContact.setFriendWatchId(contactInfo.getFriendId());
        dbContact.setFriendName(contactInfo.getFriendName());
        dbContact.setSalutation(contactInfo.getFriendName());
        dbContact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        if (!TextUtils.isEmpty(contactInfo.getCustomIcon())){
            dbContact.setCustomIcon(contactInfo.getCustomIcon());
        }else{
            dbContact.setCustomIcon(contactInfo.getIcon());
        }
        dbContact.setShortNumberId(contactInfo.getShortNumberId());
        // When StringUtils.isEmptyOrNull reports the short number as empty, both short-number
        // fields get "" instead of the server value.
        dbContact.setShortNumber(StringUtils.isEmptyOrNull(contactInfo.getShortNumber())?"":contactInfo.getShortNumber());
        dbContact.setFriendShortNumber(StringUtils.isEmptyOrNull(contactInfo.getShortNumber())?"":contactInfo.getShortNumber());
        dbContact.setLongNumberIsHide(contactInfo.getMobileNumberIsHide());
        dbContact.setShortNumberIsHide(contactInfo.getShortNumberIsHide());
        dbContact.setIsFrequent(contactInfo.getIsFrequent());
        return dbContact;
    }

    /**
     * Builds a friend-info bean from a local contact. The friend name is taken from the
     * salutation, not from friendName, so this bean carries whatever the salutation currently
     * holds. The short number is copied as is, so a null stays null here.
     */
    public static NetWatchFriendInfo toNetWatchFriendInfo(@NonNull DbContact dbContact) {
        NetWatchFriendInfo info = new NetWatchFriendInfo();
        info.setWatchId(dbContact.getWatchId());
        info.setShortNumber(dbContact.getShortNumber());
        info.setFriendId(dbContact.getFriendWatchId());
        info.setFriendName(dbContact.getSalutation());
        info.setMobileNumberIsHide(dbContact.getLongNumberIsHide());
        info.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        info.setCustomIcon(dbContact.getCustomIcon());
        info.setIsFrequent(dbContact.getIsFrequent());
        return info;
    }

    /**
     * Copies the contact's id, numbers, both hide flags, type, salutation, icon, frequent flag and
     * role into a contact-info bean. It matches toNetContact except that it also carries the two
     * hide flags.
     */
    public static NetContactInfo toNetContactInfo(@NonNull DbContact dbContact) {
        NetContactInfo contactInfo = new NetContactInfo();
        contactInfo.setId(dbContact.getContactId());
        contactInfo.setMobileNumber(dbContact.getLongNumber());
        contactInfo.setShortNumber(dbContact.getShortNumber());
        contactInfo.setMobileNumberIsHide(dbContact.getLongNumberIsHide());
        contactInfo.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        contactInfo.setWatchId(dbContact.getWatchId());
        contactInfo.setType(dbContact.getContactType());
        contactInfo.setSalutation(dbContact.getSalutation());
        contactInfo.setCustomIcon(dbContact.getCustomIcon());
        contactInfo.setIsFrequent(dbContact.getIsFrequent());
        contactInfo.setRole(dbContact.getRole());
        return contactInfo;
    }

    /**
     * The reverse of toNetContactInfo, which also reads short number id, number id, auto call,
     * status and sort sn from the server bean. Only the short number is normalized to "" when
     * empty or null; the long number is copied as is.
     */
    public static DbContact toDbContactFromContactInfo(NetContactInfo contactInfo) {
        DbContact dbContact = new DbContact();
        dbContact.setContactId(contactInfo.getId());
        dbContact.setWatchId(contactInfo.getWatchId());
        dbContact.setContactType(contactInfo.getType());
        dbContact.setSalutation(contactInfo.getSalutation());
        dbContact.setLongNumber(contactInfo.getMobileNumber());
        dbContact.setShortNumber(StringUtils.isEmptyOrNull(contactInfo.getShortNumber())?"":contactInfo.getShortNumber());
        dbContact.setShortNumberId(contactInfo.getShortNumberId());
        dbContact.setNumberId(contactInfo.getNumberId());
        dbContact.setLongNumberIsHide(contactInfo.getMobileNumberIsHide());
        dbContact.setShortNumberIsHide(contactInfo.getShortNumberIsHide());
        dbContact.setCustomIcon(contactInfo.getCustomIcon());
        dbContact.setIsFrequent(contactInfo.getIsFrequent());
        dbContact.setAutoCall(contactInfo.getAutoCall());
        dbContact.setStatus(contactInfo.getStatus());
        dbContact.setRole(contactInfo.getRole());
        dbContact.setSortSn(contactInfo.getSn());
        return dbContact;
    }

    /**
     * Never returns null: a null input list gives an empty list. Otherwise each bean is converted
     * by toDbContact in input order, and a null element makes toDbContact throw.
     */
    public static List<DbContact> toDbContactList(Context context, List<NetWatchFriendBean> netContacts) {
        List<DbContact> dbContacts = new ArrayList<>();
        if (netContacts == null) {
            return dbContacts;
        }
        for (NetWatchFriendBean netContact : netContacts) {
            dbContacts.add(toDbContact(context, netContact));
        }
        return dbContacts;
    }

    /**
     * Same copy as toNetContactInfo, but without the long- and short-number hide flags.
     */
    public static NetContact toNetContact(DbContact dbContact) {
        NetContact netContact = new NetContact();
        netContact.setId(dbContact.getContactId());
        netContact.setMobileNumber(dbContact.getLongNumber());
        netContact.setShortNumber(dbContact.getShortNumber());
        netContact.setWatchId(dbContact.getWatchId());
        netContact.setType(dbContact.getContactType());
        netContact.setSalutation(dbContact.getSalutation());
        netContact.setCustomIcon(dbContact.getCustomIcon());
        netContact.setIsFrequent(dbContact.getIsFrequent());
        netContact.setRole(dbContact.getRole());
        return netContact;
    }

    /**
     * Maps a server relation code to the local code by testing equals against each NetRelationType
     * constant in turn. A value matching none of the four yields RelationType.UNKNOWN.
     */
    public static Integer toRelationType(Integer type) {
        if (NetRelationType.ADMIN.equals(type)) {
            return RelationType.ADMIN;
        } else if (NetRelationType.GUARDIAN.equals(type)) {
            return RelationType.GUARDIAN;
        } else if (NetRelationType.APPLY.equals(type)) {
            return RelationType.APPLY;
        } else if (NetRelationType.REFUSE.equals(type)) {
            return RelationType.REFUSE;
        } else {
            return RelationType.UNKNOWN;
        }
    }

    /**
     * Builds a contact from an agree result. The friend name fills name, original name and
     * salutation, and the friend number fills friendWatchNumber and longNumber. The result id
     * fills both friendServerId and contactId.
     */
    public static DbContact toDbContactFromAgreeResult(AgreeResult agreeResult) {
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(agreeResult.getWatchId());
        dbContact.setFriendWatchId(agreeResult.getFriendId());
        dbContact.setFriendServerId(agreeResult.getId());
        dbContact.setFriendWatchNumber(agreeResult.getFriendNumber());
        dbContact.setFriendName(agreeResult.getFriendName());
        dbContact.setFriendOriginalName(agreeResult.getFriendName());

        dbContact.setContactType(3);
        dbContact.setSalutation(agreeResult.getFriendName());
        dbContact.setLongNumber(agreeResult.getFriendNumber());
        dbContact.setContactId(agreeResult.getId());
        return dbContact;
    }

    /**
     * Converts a server binding record; mobileWatchId comes from the bean's id and the relation
     * comes from its salutation.
     */
    public static MobileWatch toMobileWatchFromNet(NetMobileWatch netMobileWatch) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(netMobileWatch.getMobileId());
        mobileWatch.setMobileWatchId(netMobileWatch.getId());
        mobileWatch.setRelation(netMobileWatch.getSalutation());
        // Bind type, IM info and system mode are written only when the server sent them, so a null
        // leaves whatever a new MobileWatch holds instead of overwriting it.
        if (netMobileWatch.getType() != null) {
            mobileWatch.setBindType(toRelationType(netMobileWatch.getType()));
        }
        if (netMobileWatch.getImAccountInfo() != null) {
            // The IM account info object is stored as the JSON string that JSONUtil.toJSON
            // produces from it.
            mobileWatch.setImDialogIds(JSONUtil.toJSON(netMobileWatch.getImAccountInfo()));
        }
        mobileWatch.setWatchId(netMobileWatch.getWatchId());
        mobileWatch.setWatchSyncKey(netMobileWatch.getWatchSyncKey());
        if (netMobileWatch.getSystemMode() != null) {
            mobileWatch.setSystemMode(netMobileWatch.getSystemMode());
        }
        mobileWatch.setRole(netMobileWatch.getRole());
        mobileWatch.setMobileNumber(netMobileWatch.getMobileNumber());
        return mobileWatch;
    }

    /**
     * Handles null the same way as toDbContactList: a null list gives an empty list, and elements
     * are converted in order by toMobileWatchFromNet.
     */
    public static List<MobileWatch> toMobileWatchList(List<NetMobileWatch> netMobileWatches) {
        List<MobileWatch> mobileWatches = new ArrayList<>();
        if (netMobileWatches == null) {
            return mobileWatches;
        }
        for (NetMobileWatch netMobileWatch : netMobileWatches) {
            mobileWatches.add(toMobileWatchFromNet(netMobileWatch));
        }
        return mobileWatches;
    }

    /**
     * Returns null when the contact has no mobileWatchId, so callers must check the result.
     * Otherwise the bind type is the contact's mobileWatchType copied as is, without
     * toRelationType, and the relation is the salutation.
     */
    public static MobileWatch toMobileWatch(DbContact contact) {
        if (contact.getMobileWatchId() == null) {
            return null;
        }
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileWatchId(contact.getMobileWatchId());
        mobileWatch.setWatchId(contact.getWatchId());
        mobileWatch.setMobileId(contact.getMobileId());
        mobileWatch.setBindType(contact.getMobileWatchType());
        mobileWatch.setRelation(contact.getSalutation());
        mobileWatch.setMobileNumber(contact.getLongNumber());
        return mobileWatch;
    }
}
