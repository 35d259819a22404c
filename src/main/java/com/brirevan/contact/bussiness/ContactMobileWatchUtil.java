/*
 * Builds RxJava Func1 steps that keep relation names and bind types in step between contact rows
 * and the stored phone-to-watch binding (MobileWatch). One step copies a contact's salutation into
 * the binding. The other three copy the binding's relation and bind type into contacts and write
 * them back through ContactDao: for one contact, for a list, or for all contacts with a given
 * friend watch id. Each step does its lookups and writes synchronously inside call.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;

import java.util.List;

import rx.functions.Func1;

public class ContactMobileWatchUtil {

    /**
     * Copies from contact to binding. It looks up the binding by the contact's mobile id and watch
     * id and, if one is found, saves the contact's salutation as its relation. The contact passes
     * through unchanged, and null stays null.
     */
    public static Func1<DbContact, DbContact> updateMobileWatchRelation(final Context context) {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                if (dbContact == null) {
                    return null;
                }
                String mobileId = dbContact.getMobileId();
                String watchId = dbContact.getWatchId();
                MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId, watchId);
                if (mobileWatch != null) {
                    mobileWatch.setRelation(dbContact.getSalutation());
                    AccountInfoApi.createOrUpdate(context, mobileWatch);
                }
                return dbContact;
            }
        };
    }

    /**
     * Copies from binding to contact. The contact is updated in place and saved, and the same
     * instance is returned for the next step.
     */
    public static Func1<DbContact, DbContact> createFillMobileWatchFunc(final Context context) {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                return fillMobileWatchInfo(dbContact);
            }

            private DbContact fillMobileWatchInfo(DbContact dbContact) {
                if (dbContact == null) {
                    return null;
                }
                MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, dbContact.getMobileId(), dbContact.getWatchId());
                if (mobileWatch != null) {
                    dbContact.setSalutation(mobileWatch.getRelation());
                    dbContact.setMobileWatchType(mobileWatch.getBindType());
                    ContactDao contactDao = new ContactDao(context);
                    // A contact that has a friend watch id is updated by the pair of watch id and
                    // friend watch id; any other contact is updated by its contact id.
                    if (dbContact.getFriendWatchId() != null) {
                        contactDao.updateByWatchIdAndFriendWatchId(dbContact);
                    } else {
                        contactDao.updateByContactId(dbContact);
                    }

                }
                return dbContact;
            }
        };
    }

    /**
     * 更新联系人列表中的关系
     *
     * @param context
     * @return Func1<List<DbContact>, List<DbContact>>
     */
    public static Func1<List<DbContact>, List<DbContact>> updateMobileWatchList(final Context context) {
        return new Func1<List<DbContact>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<DbContact> contactList) {
                return updateList(contactList);
            }

            public List<DbContact> updateList(List<DbContact> contactList) {
                // Null input and empty input both give null, not an empty list, so the next step
                // must accept null.
                if (contactList == null || contactList.isEmpty()) {
                    return null;
                }

                for (DbContact contact : contactList) {
                    // A contact missing either id keeps its old fields but is still included in
                    // the batch write below.
                    if (TextUtils.isEmpty(contact.getWatchId()) || TextUtils.isEmpty(contact.getMobileId())) {
                        continue;
                    }
                    MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, contact.getMobileId(), contact.getWatchId());
                    if (mobileWatch != null) {
                        contact.setSalutation(mobileWatch.getRelation());
                        contact.setMobileWatchType(mobileWatch.getBindType());
                    }
                }
                ContactDao contactDao = new ContactDao(context);
                // One batch write covers the whole list, including contacts for which no binding
                // was found.
                contactDao.updateForBatch(contactList);
                return contactList;
            }
        };
    }

    public static Func1<String, String> updateMobileWatchByFriendId(final Context context) {
        return new Func1<String, String>() {
            @Override
            public String call(String friendWatchId) {
                return updateByFriendId(friendWatchId);
            }

            // Refreshes every stored contact whose friendWatchId column equals the id, then
            // returns the id so the chain can go on with it. For example, "w2" in gives "w2" out
            // whether zero or three rows matched, while an empty id gives null.
            public String updateByFriendId(String friendWatchId) {
                if (TextUtils.isEmpty(friendWatchId)) {
                    return null;
                }
                ContactDao contactDao = new ContactDao(context);
                List<DbContact> dbContactList = contactDao.queryByColumnName("friendWatchId", friendWatchId);
                if ((dbContactList == null) || dbContactList.isEmpty()) {
                    return friendWatchId;
                }
                for (DbContact dbContact : dbContactList) {
                    if (TextUtils.isEmpty(dbContact.getWatchId()) || TextUtils.isEmpty(dbContact.getMobileId())) {
                        continue;
                    }
                    MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, dbContact.getMobileId(), dbContact.getWatchId());
                    if (mobileWatch != null) {
                        dbContact.setSalutation(mobileWatch.getRelation());
                        dbContact.setMobileWatchType(mobileWatch.getBindType());
                    }
                }
                contactDao.updateForBatch(dbContactList);
                return friendWatchId;
            }
        };
    }

}
