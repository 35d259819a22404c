/*
 * Reads and writes MatchContact rows in a local OrmLite-backed database, keyed by the pair watchId
 * and mobileNumber. Plain methods query, insert, update and delete directly. Two factory methods
 * wrap the lookup and the update as RxJava Func1 objects so they can be used as map steps in an
 * Observable chain.
 */
package com.brirevan.contact.remoteadd.service;

import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

class MatchContactDao extends OrmLiteDao<MatchContact> {

    MatchContactDao() {
        // Binds this DAO to the MatchContact entity and to the named database file.
        super(MatchContact.class, "encrypted_watch_3.db");
    }

    /**
     * The incoming contact only supplies the key pair; the returned object is the stored row, not
     * the argument.
     */
    Func1<MatchContact, MatchContact> queryByWatchIdAndMobileFunc() {
        return new Func1<MatchContact, MatchContact>() {
            @Override
            public MatchContact call(MatchContact contact) {
                // Incomplete keys short-circuit to null instead of running a query with a null
                // column value.
                if (contact == null || contact.getWatchId() == null || contact.getMobileNumber() == null) {
                    return null;
                }
                return queryByWatchIdAndMobile(contact.getWatchId(), contact.getMobileNumber());
            }
        };
    }
    /**
     * Emits the boolean result of updateContact for each contact passed through the chain.
     */
    Func1<MatchContact, Boolean> updateContactFunc() {
        return new Func1<MatchContact, Boolean>() {
            @Override
            public Boolean call(MatchContact contact) {
                return updateContact(contact);
            }
        };
    }

    MatchContact queryByWatchIdAndMobile(String watchId, String mobile) {
        Map<String, Object> columns = new HashMap<>();
        columns.put("watchId", watchId);
        columns.put("mobileNumber", mobile);
        List<MatchContact> contacts = queryByColumnName(columns);
        // When several rows share the pair, only the first is returned; an empty or null result
        // gives null.
        return contacts == null || contacts.size() <= 0 ? null : contacts.get(0);
    }

    List<MatchContact> queryByWatchId(String watchId) {
        return queryByColumnName("watchId", watchId);
    }

    boolean updateContact(MatchContact info) {
        return update(info);
    }

    boolean insertContact(MatchContact info) {
        return insert(info);
    }
    /**
     * Removes every row matching both columns; the boolean comes straight from deleteByColumnName.
     */
    boolean deleteByWatchIdAndMobile(String watchId, String mobile) {
        Map<String, Object> columns = new HashMap<>();
        columns.put("watchId", watchId);
        columns.put("mobileNumber", mobile);
        return deleteByColumnName(columns);
    }
}
