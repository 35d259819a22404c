/*
 * Builds RxJava Func1 steps that keep two records in step: contact rows (DbContact) and the
 * MobileWatch record found by the same mobileId and watchId. One step copies a contact's
 * salutation into the MobileWatch relation. The others copy relation and bind type from
 * MobileWatch into a single contact, a list of contacts, or every contact of a watch id, then save
 * the result through ContactDao. Each step returns its input, or null for null or empty input, so
 * it can sit in a map chain. The lookups and writes run inside call, on whichever thread invokes
 * it.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;

import java.util.List;

import rx.functions.Func1;

public class ContactMobileWatchUtil {

    /**
     * 更新手机与联系人关系
     */
    public static Func1<DbContact,DbContact> updateMobileWatchFunc(final Context context){
        // A new function is built on each call, and the context is captured and held for as long
        // as that function is referenced.
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                // Null passes through as null, so a later map step gets null instead of this step
                // failing on contact.getMobileId().
                if(contact == null){
                    return null;
                }
                MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
                String mobileId = contact.getMobileId();
                String watchId = contact.getWatchId();
                // The id pair is used as given; unlike the list variants, an empty mobileId or
                // watchId is not filtered out before the lookup.
                MobileWatch mobileWatch = mobileWatchService.getByMobileIdAndWatchId(mobileId, watchId);
                // If no MobileWatch record exists, none is created and the contact is returned
                // unchanged.
                if(mobileWatch != null){
                    mobileWatch.setRelation(contact.getSalutation());
                    mobileWatchService.createOrUpdate(mobileWatch);
                }
                return contact;
            }
        };
    }

    /**
     * Copies in the opposite direction: relation goes into salutation and bindType into
     * mobileWatchType, and only this contact is written back, and only when a MobileWatch record
     * is found.
     */
    public static Func1<DbContact, DbContact> updateContactByMobileWatch(final Context context) {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                if(dbContact == null){
                    return null;
                }
                MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(dbContact.getMobileId(),dbContact.getWatchId());
                if(mobileWatch != null){
                    dbContact.setSalutation( mobileWatch.getRelation());
                    dbContact.setMobileWatchType(mobileWatch.getBindType());
                    ContactDao dao = new ContactDao(context);
                    // A non-null friendWatchId selects the update keyed by watch id plus friend
                    // watch id; otherwise the row is updated by its contact id.
                    if(dbContact.getFriendWatchId() != null){
                        dao.updateByWatchIdFriendWatchId(dbContact);
                    }else{
                        dao.updateByContactId(dbContact);
                    }
                }
                return dbContact;
            }
        };
    }
    /**
     * 更新所有联系人的手机关系
     */
    public static Func1<List<DbContact>, List<DbContact>> updateAllContactByMobileWatch(final Context context) {
        return new Func1<List<DbContact>, List<DbContact>>(){

            @Override
            public List<DbContact> call(List<DbContact> dbContacts) {
                // A null or empty list returns null, not an empty list, so later steps must handle
                // null.
                if(dbContacts == null || dbContacts.isEmpty()){
                    return null;
                }
                for (DbContact dbContact : dbContacts) {
                    // A contact with an empty watchId or mobileId is skipped for the lookup but is
                    // still part of the batch write below.
                    if(!TextUtils.isEmpty(dbContact.getWatchId()) && !TextUtils.isEmpty(dbContact.getMobileId())) {
                        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(dbContact.getMobileId(), dbContact.getWatchId());
                        if (mobileWatch != null) {
                            dbContact.setSalutation(mobileWatch.getRelation());
                            dbContact.setMobileWatchType(mobileWatch.getBindType());
                        }
                    }
                }
                // The whole list is written in one batch whether or not anything changed; for
                // example, three contacts with one match still produce a write of all three.
                new ContactDao(context).updateForBatch(dbContacts);
                return dbContacts;
            }
        };
    }
    /**
     * Does the same refresh as the list version, but starts from a watch id. It loads that watch's
     * contacts itself and returns the id, not the contacts, so the chain continues with the id.
     */
    public static Func1<String, String> updateAllContactByMW(Context context) {
        return new Func1<String, String>() {
            @Override
            public String call(String s) {
                // A null or empty id returns null and touches nothing.
                if(TextUtils.isEmpty(s)){
                    return null;
                }
                ContactDao contactDao = new ContactDao(context);
                MobileWatchService watchService = MobileWatchServiceImpl.getInstance(context);
                List<DbContact> contacts= contactDao.queryByWatchId(s);
                // The batch write happens only when the query returned rows; the id is returned in
                // both cases.
                if(contacts != null && !contacts.isEmpty()){
                    for (DbContact dbContact : contacts) {
                        if (!TextUtils.isEmpty(dbContact.getWatchId()) && !TextUtils.isEmpty(dbContact.getMobileId())) {
                            MobileWatch mobileWatch = watchService.getByMobileIdAndWatchId(dbContact.getMobileId(), dbContact.getWatchId());
                            if(mobileWatch != null) {
                                dbContact.setSalutation(mobileWatch.getRelation());
                                dbContact.setMobileWatchType(mobileWatch.getBindType());
                            }
                        }
                    }
                    contactDao.updateForBatch(contacts);
                }
                return s;
            }
        };
    }
}
