package com.brirevan.watch.service.contact.helper;

import android.content.Context;

import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SaveContactHead2Db {

    /**
     * Writes the contact's custom icon into its stored row, emitting true when the update runs.
     * When the contact is null or its row is missing, nothing is emitted. The chain runs on the Rx
     * scheduler chosen by Schedulers.io().
     */
    public static Observable<Boolean> saveHeadKey2Db(Context context, final DbContact contact) {
        final ContactDao dao = new ContactDao(context);
        return Observable.just(contact).filter(new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact entity) {
                return entity != null;
            }
        }).map(new Func1<DbContact, String>() {
            @Override
            public String call(DbContact contactEntity) {
                // Reads the captured contact rather than the mapped argument; both are the same
                // object here.
                String contactId = contact.getContactId();
                // With no contact id but with a friend watch id, the friend server id is used as
                // the lookup id.
                if (null == contactId && contact.getFriendWatchId() != null) {
                    contactId = contact.getFriendServerId();
                }
                return contactId;
            }
        }).map(dao.queryByContactIdFunc()).filter(new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact entity) {
                return entity != null;
            }
        }).map(new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contactEntity) {
                // Only the custom icon is copied onto the stored row; its other fields stay as
                // loaded.
                contactEntity.setCustomIcon(contact.getCustomIcon());
                return contactEntity;
            }
        }).map(dao.updateByContactIdFunc()).subscribeOn(Schedulers.io());
    }
}
