/*
 * Builds an Observable that copies a contact's custom icon onto its stored database row and emits
 * the save result. Nothing runs until it is subscribed, and then the work runs on the io
 * scheduler. A null contact or a missing row completes without emitting anything.
 */
package com.brirevan.contact.helper;

import android.content.Context;

import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SaveContactHead2Db {

    /**
     * The DAO is created on each call and captured by the query and save steps.
     */
    public static Observable<Boolean> saveContactHeadToDb(Context context, final DbContact contact) {
        final ContactDao dao = new ContactDao(context);
        return Observable.just(contact)
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, String>() {
                    @Override
                    public String call(DbContact contact) {
                        String contactId = contact.getContactId();
                        // Uses the friend server id only when the contact id is null and a friend
                        // watch id is set; otherwise a null id goes on to the query.
                        if (contactId == null && contact.getFriendWatchId() != null) {
                            contactId = contact.getFriendServerId();
                        }
                        return contactId;
                    }
                })
                .map(dao.queryByContactIdFunc())
                .filter(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // Takes the icon from the contact passed in, so the row keeps all its
                        // other stored fields.
                        dbContact.setCustomIcon(contact.getCustomIcon());
                        return dbContact;
                    }
                })
                .map(dao.saveContactFunc())
                .subscribeOn(Schedulers.io());
    }
}
