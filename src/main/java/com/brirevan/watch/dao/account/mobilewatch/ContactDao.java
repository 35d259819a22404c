/*
 * Gives Contact a fixed set of lookups, deletions and updates on top of the generic OrmLiteDao.
 * Single-column operations pass a column-name literal and a value straight to the base class.
 * Two-column ones first put both pairs into a HashMap and hand the map to the base overload that
 * takes one. The literals are the Contact field names, so they must change together with those
 * fields. Every query returns only the first match, except queryByWatchId, which returns the whole
 * list.
 */
package com.brirevan.watch.dao.account.mobilewatch;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:Contact 表的数据库操作
 *
 */
public class ContactDao extends OrmLiteDao<Contact> {

    /**
     * Binds the base DAO to the Contact table through its class object.
     */
    public ContactDao(Context context) {
        super(context, Contact.class);
    }

    /**
     * 创建 Contact
     */
    public boolean create(Contact contact) {
        // Forwards to the base insert and returns its boolean result unchanged.
        return super.insert(contact);
    }

    /**
     * 根据contactId删除Contact
     */
    public boolean deleteByContactId(String contactId) {
        return super.deleteByColumnName("contactId", contactId);
    }

    /**
     * 根据好友 serverId 删除Contact
     */
    public boolean deleteByFriendServerId(String friendServerId) {
        return super.deleteByColumnName("friendServerId", friendServerId);
    }

    /**
     * 根据好友 watchId删除Contact
     */
    public boolean deleteByFriendWatchId(String friendWatchId) {
        return super.deleteByColumnName("friendWatchId", friendWatchId);
    }

    /**
     * 根据mobileid 和 watchid 删除Contact
     */
    public boolean deleteByMobileIdAndWatchId(String mobileId, String watchId) {
        // Keys are column names and values are the match values. Both pairs go to the base class
        // in one map.
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", mobileId);
        map.put("watchId", watchId);
        return super.deleteByColumnName(map);
    }

    /**
     * 根据mobileWatchId删除Contact
     */
    public boolean deleteByMobileWatchId(String mobileWatchId) {
        return super.deleteByColumnName("mobileWatchId", mobileWatchId);
    }

    /**
     * 根据 watchid 删除Contact
     */
    public boolean deleteByWatchId(String watchId) {
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 根据watchId和longNumber删除Contact
     */
    public boolean deleteByWatchIdAndNum(String watchId, String longNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("longNumber", longNumber);
        return super.deleteByColumnName(map);
    }

    /**
     * 根据contactId查询Contact
     */
    public Contact queryByContactId(String contactId) {
        // contactId is unique, so the first match is the only possible one.
        return super.queryForFirst("contactId", contactId);
    }

    /**
     * 根据手表SERVERID好友查询Contact
     */
    public Contact queryByFriendServerId(String friendServerId) {
        return super.queryForFirst("friendServerId", friendServerId);
    }

    /**
     * 根据 mobileid 查询Contact
     */
    public Contact queryByMobileId(String mobileId) {
        // Several rows may share a mobileId. Only the first one the base query yields comes back.
        return super.queryForFirst("mobileId", mobileId);
    }

    /**
     * 根据mobileid 和 watchid 查询Contact
     */
    public Contact queryByMobileIdAndWatchId(String mobileId, String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", mobileId);
        map.put("watchId", watchId);
        return super.queryForFirst(map);
    }

    /**
     * 根据移动手表id查询Contact
     */
    public Contact queryByMobileWatchId(String mobileWatchId) {
        return super.queryForFirst("mobileWatchId", mobileWatchId);
    }

    /**
     * 根据 numberId 查询Contact
     */
    public Contact queryByNumberId(String numberId) {
        return super.queryForFirst("numberId", numberId);
    }

    /**
     * 根据登陆的手表id和好友的手表id查询contact
     */
    public Contact queryBySelfWatchIdAndFriendWatchId(String watchId, String friendWatchId) {
        // Builds the same two-entry map as queryByWatchIdFriendWatchId, so both return the same
        // row for the same arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("friendWatchId", friendWatchId);
        map.put("watchId", watchId);
        return super.queryForFirst(map);
    }

    /**
     * 根据 watchid 查询Contact
     */
    public List<Contact> queryByWatchId(String watchId) {
        // The only query here that returns every match instead of the first.
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 根据 watchId 和longNumber 查询 Contact
     */
    public Contact queryByWatchIdAndNum(String watchId, String longNumber) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("longNumber", longNumber);
        return super.queryForFirst(map);
    }

    /**
     * 根据watchId 和 friendWatchId 查询Contact
     */
    public Contact queryByWatchIdFriendWatchId(String watchId, String friendWatchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("friendWatchId", friendWatchId);
        return super.queryForFirst(map);
    }

    /**
     * 根据contactId更新 Contact
     */
    public boolean updateByContactId(Contact contact) {
        // The key is read from the contact before the base call, so a null contact throws
        // NullPointerException here. The same holds for every update method below except
        // updateByMobileIdAndWatchId.
        return super.updateBy(contact, "contactId", contact.getContactId());
    }

    /**
     * 根据friendServerId更新Contact
     */
    public boolean updateByFriendServerId(Contact contact) {
        return super.updateBy(contact, "friendServerId", contact.getFriendServerId());
    }

    /**
     * 根据 mobileId 和 watchId 更新 Contact
     */
    public boolean updateByMobileIdAndWatchId(Contact contact) {
        // The only update in this class that guards against null. It returns false before any map
        // is built.
        if (contact == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", contact.getMobileId());
        map.put("watchId", contact.getWatchId());
        return super.updateBy(contact, map);
    }

    /**
     * 根据移动手表id更新Contact
     */
    public boolean updateByMobileWatchId(Contact contact) {
        return super.updateBy(contact, "mobileWatchId", contact.getMobileWatchId());
    }

    /**
     * 根据移动手表id更新Contact
     */
    @Deprecated
    public boolean updateByMobileWatchId(String mobileWatchId) {
        // Loads the stored row for this id and passes that same object back keyed by the same id,
        // so no field value changes. It returns false without updating when no row matches.
        Contact contact = queryByMobileWatchId(mobileWatchId);
        if (contact == null) {
            return false;
        }

        return super.updateBy(contact, "mobileWatchId", mobileWatchId);
    }

    /**
     * 根据watchId和FriendWatchId，更新Contact
     */
    public boolean updateByWatchIdFriendWatchId(Contact contact) {
        // There is no null guard, so a null contact fails on getWatchId before the map is filled.
        Map<String, Object> map = new HashMap<>();
        map.put("watchId", contact.getWatchId());
        map.put("friendWatchId", contact.getFriendWatchId());
        return super.updateBy(contact, map);
    }

}
