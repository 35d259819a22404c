/*
 * Copies contact data field by field between the ContactParcelable form and two different
 * DbContact types. toContact builds the component API's DbContact, while toContactParcelable reads
 * the watch DAO's DbContact, so the two methods are not a round trip over one class. The same
 * thirty fields are copied in both directions. A field added to any of these types must be added
 * to both methods, or it will be silently dropped when contacts pass through the Parcelable form.
 */
package com.brirevan.watch.view.contact.bussiness;

import com.brirevan.watch.dao.contact.bean.DbContact;

/**
 * 联系人与Parcelable对象的转换工具
 */
public class Contact2ParcelableUtil {
    /**
     * 将parcelable类对象转换为model类对象
     *
     * @param contact
     * @return
     */
    public static com.brirevan.component.api.contact.bean.DbContact toContact(ContactParcelable contact) {
        // Targets the component API DbContact by its fully qualified name, because the import
        // refers to the DAO DbContact.
        com.brirevan.component.api.contact.bean.DbContact dbContact =
                new com.brirevan.component.api.contact.bean.DbContact();
        // A null argument throws NullPointerException here, since the getter is called without a
        // check.
        dbContact.setId(contact.getId());
        dbContact.setWatchId(contact.getWatchId());
        dbContact.setMobileId(contact.getMobileId());
        dbContact.setSalutation(contact.getSalutation());
        dbContact.setLongNumber(contact.getLongNumber());
        dbContact.setShortNumber(contact.getShortNumber());
        dbContact.setShortNumberId(contact.getShortNumberId());
        dbContact.setContactType(contact.getContactType());
        dbContact.setNumberId(contact.getNumberId());
        dbContact.setStatus(contact.getStatus());
        dbContact.setIndex(contact.getIndex());
        dbContact.setContactId(contact.getContactId());
        dbContact.setMobileWatchId(contact.getMobileWatchId());
        dbContact.setMobileWatchType(contact.getMobileWatchType());
        dbContact.setFriendServerId(contact.getFriendServerId());
        dbContact.setFriendWatchNumber(contact.getFriendWatchNumber());
        dbContact.setFriendShortNumber(contact.getFriendShortNumber());
        dbContact.setFriendWatchId(contact.getFriendWatchId());
        dbContact.setFriendName(contact.getFriendName());
        dbContact.setFriendOriginalName(contact.getFriendOriginalName());
        dbContact.setRemarkFriendName(contact.getRemarkFriendName());
        dbContact.setFriendBindNumber(contact.getFriendBindNumber());
        dbContact.setLongNumberIsHide(contact.getLongNumberIsHide());
        dbContact.setShortNumberIsHide(contact.getShortNumberIsHide());
        dbContact.setFriendIcon(contact.getFriendIcon());
        dbContact.setCustomIcon(contact.getCustomIcon());
        dbContact.setIsFrequent(contact.getIsFrequent());
        dbContact.setAutoCall(contact.getAutoCall());
        dbContact.setRole(contact.getRole());
        dbContact.setSortSn(contact.getSortSn());
        // The returned object shares the field values it was given. Any field missing from the
        // list above keeps the default from the DbContact constructor.
        return dbContact;
    }

    /**
     * 将model类对象转换为Parcelable类对象
     *
     * @param contact
     * @return
     */
    public static ContactParcelable toContactParcelable(DbContact contact) {
        // Takes the DAO DbContact from the import. The result can be placed in an Intent or Bundle
        // through ContactParcelable.
        ContactParcelable contactParcelable = new ContactParcelable();
        // The field order mirrors toContact, which makes a missing line easy to spot when the two
        // methods are compared.
        contactParcelable.setId(contact.getId());
        contactParcelable.setWatchId(contact.getWatchId());
        contactParcelable.setMobileId(contact.getMobileId());
        contactParcelable.setSalutation(contact.getSalutation());
        contactParcelable.setLongNumber(contact.getLongNumber());
        contactParcelable.setShortNumber(contact.getShortNumber());
        contactParcelable.setShortNumberId(contact.getShortNumberId());
        contactParcelable.setContactType(contact.getContactType());
        contactParcelable.setNumberId(contact.getNumberId());
        contactParcelable.setStatus(contact.getStatus());
        contactParcelable.setIndex(contact.getIndex());
        contactParcelable.setContactId(contact.getContactId());
        contactParcelable.setMobileWatchId(contact.getMobileWatchId());
        contactParcelable.setMobileWatchType(contact.getMobileWatchType());
        contactParcelable.setFriendServerId(contact.getFriendServerId());
        contactParcelable.setFriendWatchNumber(contact.getFriendWatchNumber());
        contactParcelable.setFriendShortNumber(contact.getFriendShortNumber());
        contactParcelable.setFriendWatchId(contact.getFriendWatchId());
        contactParcelable.setFriendName(contact.getFriendName());
        contactParcelable.setFriendOriginalName(contact.getFriendOriginalName());
        contactParcelable.setRemarkFriendName(contact.getRemarkFriendName());
        contactParcelable.setFriendBindNumber(contact.getFriendBindNumber());
        contactParcelable.setLongNumberIsHide(contact.getLongNumberIsHide());
        contactParcelable.setShortNumberIsHide(contact.getShortNumberIsHide());
        contactParcelable.setFriendIcon(contact.getFriendIcon());
        contactParcelable.setCustomIcon(contact.getCustomIcon());
        contactParcelable.setIsFrequent(contact.getIsFrequent());
        contactParcelable.setAutoCall(contact.getAutoCall());
        contactParcelable.setRole(contact.getRole());
        contactParcelable.setSortSn(contact.getSortSn());
        // A null contact is not handled and throws on the first getter call.
        return contactParcelable;
    }
}
