/*
 * Stores, looks up and deletes watch contact rows in an ORMLite table through OrmLiteDao, and
 * offers each operation in three layers. The blocking methods at the bottom run queries and writes
 * keyed by one or two columns, and most of them first call ThreadUtil.throwExceptionInMainThread.
 * Func1 factories wrap those methods with null and empty checks that yield false, null or an empty
 * list instead of throwing, so the same work can be chained into other Rx pipelines. The
 * listener-taking methods check their arguments on the caller's thread and throw
 * IllegalArgumentException on bad input. They then run a Func1 on Schedulers.io() and report to
 * the OnDbListener family through DbListenerUtil on the Android main thread. Some chains add
 * ContactMobileWatchUtil steps before or after the database call, and those steps depend on the
 * order they run in.
 */
package com.brirevan.watch.dao.contact.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ThreadUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.interfaces.IContactSyncStatus;
import com.brirevan.watch.dao.contact.interfaces.IContactType;
import com.brirevan.watch.dao.contact.interfaces.IMobileWatchType;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.view.contact.bussiness.ContactMobileWatchUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 联系人Dao
 */
public class ContactDao extends OrmLiteDao<DbContact> {

    /**
     * Binds the generic base DAO to the DbContact entity class, so every inherited query, update
     * and delete below works on the contact table; the Context is handed to OrmLiteDao.
     */
    public ContactDao(Context context) {
        super(context, DbContact.class);
    }

    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //======================================业务逻辑相关=============================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================

    /**
     * 根据contactId值获取contact，如果存在，就更新;
     * 反之，就插入
     */
    public void insertOrUpdateByContactId(DbContact dbContact, final OnDbListener listener) {
        // The null check runs on the caller's thread before anything is scheduled, so a null
        // contact throws here instead of reaching the listener as a failure.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        // The insert-or-update runs on the io scheduler and the result comes back on the main
        // thread; true becomes onSuccess and false becomes onFail with a fixed message, so
        // listener code may touch views directly.
        Observable.just(dbContact)
                .map(insertOrUpdateByContactIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = "insert contact data fail.";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns a new stateless function on every call, so it can be dropped into any chain; a null
     * contact maps to false without touching the database, otherwise the private
     * insertOrUpdateByContactId decides between insert and update.
     */
    public Func1<DbContact, Boolean> insertOrUpdateByContactIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = insertOrUpdateByContactId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 根据MobileWatchId插入或更新联系人
     */
    public void insertOrUpdateByMobileWatchId(DbContact dbContact, final OnDbListener listener) {
        // Same shape as the contactId variant: reject null on the calling thread, then do the
        // lookup and write on io and report on the main thread.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                  .map(insertOrUpdateByMobileWatchIdFunc())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isOk) {
                if(isOk){
                    DbListenerUtil.onSuccess(listener);
                }else {
                    String errorMsg = "insert or update contact by mobileWatchId fail.";
                    DbListenerUtil.onFail(listener, errorMsg);
                }
            }
        });

    }

    /**
     * Null input maps to false; otherwise the private method looks for a stored row with the same
     * mobileWatchId and updates it, or inserts when none exists.
     */
    public Func1<DbContact, Boolean> insertOrUpdateByMobileWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = insertOrUpdateByMobileWatchId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 根据FriendServerId插入或更新联系人
     */
    public void insertOrUpdateByFriendServerId(DbContact dbContact, final OnDbListener listener) {
        // Rejects only a null contact here; an empty friendServerId is caught later inside the
        // function and then reported through onFail rather than thrown.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                .map(insertOrUpdateByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = "insert or update contact by FriendServerId fail.";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Unlike the other insert functions this one also requires a non-empty friendServerId, because
     * that value is the lookup key and, on insert, becomes the contactId; without it the result is
     * false and the async caller reports onFail.
     */
    public Func1<DbContact, Boolean> insertOrUpdateByFriendServerIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null && !TextUtils.isEmpty(dbContact.getFriendServerId())){
                    isOk = insertOrUpdateByFriendServerId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 删除同一号码的非绑定类型联系人和非机友(wi-fi联系人)类型联系人
     */
    public Func1<DbContact, DbContact> deleteSameNumberContactWhileAddFriendFunc() {
        // Meant to run ahead of storing a new friend: the input is returned unchanged so the next
        // step of the chain still receives it, and the only effect is the deletes. A null input
        // fails at the first getter call rather than being skipped.
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {

                // All contacts of the same watch are loaded; when none are stored there is nothing
                // to clean up and the input passes straight through.
                List<DbContact> queryContacts = queryByWatchId(dbContact.getWatchId());
                if (queryContacts == null || queryContacts.size() == 0) {
                    return dbContact;
                }

                // Only the incoming long number is compared, against both the stored long and
                // short numbers. Example: incoming longNumber 12345 matches a stored row with
                // longNumber 12345 and also one with shortNumber 12345. A null incoming number
                // matches nothing, because equals(null) is false.
                String number = dbContact.getLongNumber();

                for (DbContact qdbContact : queryContacts) {
                    if ((!TextUtils.isEmpty(qdbContact.getLongNumber()) && qdbContact.getLongNumber().equals(number))
                            || (!TextUtils.isEmpty(qdbContact.getShortNumber()) && qdbContact.getShortNumber().equals(number))) {
                        // A matching row is removed only when it has no mobileId, has a contact
                        // type, and that type is not ContactService.ContactType.LITTLE_FRIEND;
                        // matching rows with a mobileId, with no type, or of that type are kept.
                        if (qdbContact.getMobileId() == null && qdbContact.getContactType() != null
                                && qdbContact.getContactType() != ContactService.ContactType.LITTLE_FRIEND) {
                            // Each match is deleted inside the loop with its own statement, keyed
                            // by the stored row's contactId.
                            deleteByContactId(qdbContact.getContactId());
                        }
                    }
                }

                return dbContact;
            }
        };
    }

    /**
     * selfWatchId & friendWatchId 是否存在。存在就更新，不存在就插入
     */
    public void insertOrUpdateBySelfWatchIdFriendWatchId(DbContact dbContact, final OnDbListener listener) {
        // Rejects only null here; empty watchId or friendWatchId values are turned into a false
        // result by the function and reported through onFail.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }

        Observable.just(dbContact)
                .map(insertOrUpdateBySelfWatchIdFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = "insert or update contact by FriendWatchId fail.";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Both watch ids form the lookup key, so either being empty returns false before any query
     * runs.
     */
    public Func1<DbContact, Boolean> insertOrUpdateBySelfWatchIdFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {

                if (dbContact == null || TextUtils.isEmpty(dbContact.getWatchId())
                        || TextUtils.isEmpty(dbContact.getFriendWatchId())) {
                    return false;
                }
                return insertOrUpdateBySelfWatchIdFriendWatchId(dbContact);
            }
        };
    }

    /**
     * 首先找数据库中是否有相同的联系人，然后分两种情况：
     * 1.如果是与手表绑定的联系人，第一步：则更新表中mobileId字段；
     * 2.如果不是与手表绑定的联系人，则调用更新联系人的方法，插入的时候，选择mobileWatchId的判断，contactId的判断。
     */
    public void insertOrUpdateLogic(final Context context, DbContact dbContact, final OnDbListener listener) {
        // Only null is rejected up front; a contact lacking all three key fields gets through and
        // fails later inside insertOrUpdateLogic.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }

        // The three map steps must stay in this order: the stored mobileId is copied onto the
        // incoming contact first, ContactMobileWatchUtil.updateMobileWatchFunc then receives that
        // updated object, and only afterwards is the contact row itself written.
        Observable.just(dbContact)
                .map(updateContactMobileIdFunc()) // 若是关系人的更新mobileWatch 的mobileId
                .map(ContactMobileWatchUtil.updateMobileWatchFunc(context)) // 若是关系人的更新mobileWatch
                .map(insertOrUpdateLogicFunc()) //插入或者更新联系人
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = "insert or update contact logic fail.";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Delegates to the private insertOrUpdateLogic, which picks the key column from the fields
     * that are set; a null contact yields false there.
     */
    public Func1<DbContact, Boolean> insertOrUpdateLogicFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                return insertOrUpdateLogic(dbContact);
            }
        };
    }

    /**
     * Looks up the stored row with the same contactId and, when one exists, replaces the incoming
     * mobileId with the stored value, even when that value is null. The write that follows
     * therefore keeps the mobileId already in the database rather than the one supplied. With no
     * stored row, the incoming mobileId is left as it is.
     */
    public Func1<DbContact, DbContact> updateContactMobileIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                DbContact queryDbContact = queryByContactId(dbContact.getContactId());
                if (queryDbContact != null) {
                    dbContact.setMobileId(queryDbContact.getMobileId());
                }
                return dbContact;
            }
        };
    }

    /**
     * Batch save with no listener: the boolean result is only logged once the work finishes, so
     * callers cannot learn whether every contact was stored. A list that CollectionUtil.isEmpty
     * reports as empty throws on the calling thread.
     */
    public void saveContacts(List<DbContact> contacts) {
        if (CollectionUtil.isEmpty(contacts)) {
            throw new IllegalArgumentException();
        }

        Observable.just(contacts)
                .map(saveContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        LogUtil.i("saveContacts operation has completed.");
                    }
                });
    }

    /**
     * Contacts are written one at a time through insertOrUpdateLogic, and the loop stops at the
     * first false, so earlier contacts stay written and later ones are never tried. Example: for
     * [a, b, c] where b has no mobileWatchId, contactId or friendServerId, a is saved, b gives
     * false, c is skipped and the result is false. An empty list returns false.
     */
    public Func1<List<DbContact>, Boolean> saveContactsFunc() {
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> dbContacts) {
                boolean isOk = false;
                if(!CollectionUtil.isEmpty(dbContacts)){
                    for(DbContact dbContact : dbContacts){
                        isOk = insertOrUpdateLogic(dbContact);
                        if(!isOk) break;
                    }
                }
                return isOk;
            }
        };
    }

    /**
     * Throws on an empty id before scheduling; the id is kept final because the failure message
     * built on the main thread formats it in.
     */
    public void deleteByContactId(final String contactId, final OnDbListener listener) {
        if(TextUtils.isEmpty(contactId)){
            throw new IllegalArgumentException();
        }

        Observable.just(contactId)
                .map(deleteByContactIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("delete contact by contactId:%s fail.", contactId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Empty ids map to false; otherwise rows whose contactId column equals the id are removed
     * through the base deleteByColumnName.
     */
    public Func1<String, Boolean> deleteByContactIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String contactId) {
                boolean isOk = false;
                if(!TextUtils.isEmpty(contactId)){
                    isOk = deleteByContactId(contactId);
                }
                return isOk;
            }
        };
    }

    /**
     * Same pattern keyed on the friendServerId column; an empty id throws on the calling thread.
     */
    public void deleteByFriendServerId(final String friendServerId, final OnDbListener listener) {
        if(TextUtils.isEmpty(friendServerId)){
            throw new IllegalArgumentException();
        }

        Observable.just(friendServerId)
                .map(deleteByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("delete contact by friendServerId:%s fail.", friendServerId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Empty ids give false without a query; otherwise the delete matches the friendServerId
     * column.
     */
    public Func1<String, Boolean> deleteByFriendServerIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String friendServerId) {
                boolean isOk = false;
                if(!TextUtils.isEmpty(friendServerId)){
                    isOk = deleteByFriendServerId(friendServerId);
                }
                return isOk;
            }
        };
    }

    /**
     * The two ids are packed into a throwaway DbContact only so that a single value can travel
     * through Observable.just to the io thread; nothing is written from that object.
     */
    public void deleteByFriendWatchId(final String selfWatchId, final String friendWatchId, final OnDbListener listener) {
        if(TextUtils.isEmpty(selfWatchId) || TextUtils.isEmpty(friendWatchId)){
            throw new IllegalArgumentException();
        }

        DbContact contact = new DbContact();
        contact.setWatchId(selfWatchId);
        contact.setFriendWatchId(friendWatchId);

        Observable.just(contact)
                .map(deleteByFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("delete contact by friendWatchId:%s fail.", friendWatchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Both ids must be non-empty; the delete matches watchId and friendWatchId together, so
     * contacts for the same friend on other watches are kept.
     */
    public Func1<DbContact, Boolean> deleteByFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null && !TextUtils.isEmpty(dbContact.getWatchId())
                        && !TextUtils.isEmpty(dbContact.getFriendWatchId())){
                    isOk = deleteByFriendWatchId(dbContact.getWatchId(), dbContact.getFriendWatchId());
                }
                return isOk;
            }
        };
    }

    /**
     * Keyed on the mobileWatchId column alone; an empty id throws before any work is scheduled.
     */
    public void deleteByMobileWatchId(final String mobileWatchId, final OnDbListener listener) {
        if(TextUtils.isEmpty(mobileWatchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(mobileWatchId)
                .map(deleteByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("delete contact by mobileWatchId:%s fail.", mobileWatchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Empty ids map to false; otherwise the delete runs on the mobileWatchId column.
     */
    public Func1<String, Boolean> deleteByMobileWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String mobileWatchId) {
                boolean isOk = false;
                if(!TextUtils.isEmpty(mobileWatchId)){
                    isOk = deleteByMobileWatchId(mobileWatchId);
                }
                return isOk;
            }
        };
    }

    /**
     * Both ids are required and checked on the calling thread; they travel to the io thread inside
     * a carrier DbContact.
     */
    public void deleteByMobileIdAndWatchId(final String mobileId, final String watchId, final OnDbListener listener) {
        if(TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        DbContact dbContact = new DbContact();
        dbContact.setMobileId(mobileId);
        dbContact.setWatchId(watchId);
        Observable.just(dbContact)
                .map(deleteByMobileIdAndWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg =
                                    String.format("delete contact by mobileId:%s AND WatchId:%s fail.", mobileId, watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * The delete matches mobileId and watchId together, so the same mobileId stored under another
     * watch is left alone.
     */
    public Func1<DbContact, Boolean> deleteByMobileIdAndWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null && !TextUtils.isEmpty(dbContact.getMobileId())
                        && !TextUtils.isEmpty(dbContact.getWatchId())){
                    isOk = deleteByMobileIdAndWatchId(dbContact.getMobileId(), dbContact.getWatchId());
                }
                return isOk;
            }
        };
    }

    /**
     * Removes the contacts of a watch with a single delete keyed on the watchId column; an empty
     * id throws.
     */
    public void deleteByWatchId(final String watchId, final OnDbListener listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(deleteByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("delete contact by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * An empty watchId gives false, so nothing is deleted when the id is missing.
     */
    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                boolean isOk = false;
                if(!TextUtils.isEmpty(watchId)){
                    isOk = deleteByWatchId(watchId);
                }
                return isOk;
            }
        };
    }

    /**
     * A missing row reaches the listener as onFail, with both ids in the message, not as onSuccess
     * with null.
     */
    public void queryBySelfWatchIdAndFriendWatchId(final String selfWatchId, final String friendWatchId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(selfWatchId) || TextUtils.isEmpty(friendWatchId)){
            throw new IllegalArgumentException();
        }

        DbContact queryConditionContact = new DbContact();
        queryConditionContact.setWatchId(selfWatchId);
        queryConditionContact.setFriendWatchId(friendWatchId);

        Observable.just(queryConditionContact)
                .map(queryBySelfWatchIdAndFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by watchId:%s AND friendWatchId:%s fail.", selfWatchId, friendWatchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns null when either id is empty or when no row matches; the caller cannot tell these
     * two cases apart.
     */
    public Func1<DbContact, DbContact> queryBySelfWatchIdAndFriendWatchIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                DbContact queryTarget = null;
                if(dbContact != null && !TextUtils.isEmpty(dbContact.getWatchId())
                        && !TextUtils.isEmpty(dbContact.getFriendWatchId())){
                    queryTarget = queryBySelfWatchIdAndFriendWatchId(dbContact.getWatchId(), dbContact.getFriendWatchId());
                }
                return queryTarget;
            }
        };
    }

    /**
     * A lookup that finds nothing is reported through onFail; the id is kept final for the
     * message.
     */
    public void queryByFriendServerId(final String friendServerId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(friendServerId)){
            throw new IllegalArgumentException();
        }

        Observable.just(friendServerId)
                .map(queryByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by friendServerId:%s fail.", friendServerId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Empty ids map to null without a query; otherwise the first row with that friendServerId is
     * returned.
     */
    public Func1<String, DbContact> queryByFriendServerIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String friendServerId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(friendServerId)){
                    queryTarget = queryByFriendServerId(friendServerId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * After the lookup, the row goes through
     * ContactMobileWatchUtil.updateContactByMobileWatch(context) before the null check, so that
     * step also receives null when no row exists, and its return value decides between success and
     * failure.
     */
    public void queryByContactId(final Context context, final String contactId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(contactId)){
            throw new IllegalArgumentException();
        }

        Observable.just(contactId)
                .map(queryByContactIdFunc())
                .map(ContactMobileWatchUtil.updateContactByMobileWatch(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by contactId:%s fail.", contactId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Empty ids give null; otherwise the first row whose contactId matches is returned.
     */
    public Func1<String, DbContact> queryByContactIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String contactId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(contactId)){
                    queryTarget = queryByContactId(contactId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * Same two-step chain as the contactId lookup, keyed on the separate numberId column.
     */
    public void queryByNumberId(final Context context, final String numberId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(numberId)){
            throw new IllegalArgumentException();
        }

        Observable.just(numberId)
                .map(queryByNumberIdFunc())
                .map(ContactMobileWatchUtil.updateContactByMobileWatch(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by numberId:%s fail.", numberId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Empty ids give null; otherwise the first row whose numberId matches is returned.
     */
    public Func1<String, DbContact> queryByNumberIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String numberId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(numberId)){
                    queryTarget = queryByNumberId(numberId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * 通过FriendWatchId查找联系人
     */
    public Func1<String, DbContact> queryByFriendWatchIdFunc() {
        // Logs the incoming id at debug level and returns the first row whose friendWatchId
        // matches, in any watch, or null for an empty id.
        return new Func1<String, DbContact>() {

            @Override
            public DbContact call(String friendWatchId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(friendWatchId)) {
                    LogUtil.d("call=====: " + friendWatchId);
                    queryTarget = queryByFriendWatchId(friendWatchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * Same two-step chain as the contactId lookup: the mobileWatchId lookup result passes through
     * updateContactByMobileWatch before it is checked for null.
     */
    public void queryByMobileWatchId(final Context context, final String mobileWatchId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(mobileWatchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(mobileWatchId)
                .map(queryByMobileWatchIdFunc())
                .map(ContactMobileWatchUtil.updateContactByMobileWatch(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by mobileWatchId:%s fail.", mobileWatchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Empty ids give null; otherwise the first row whose mobileWatchId matches is returned.
     */
    public Func1<String, DbContact> queryByMobileWatchIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String mobileWatchId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(mobileWatchId)){
                    queryTarget = queryByMobileWatchId(mobileWatchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * An empty result list counts as failure, so a watch with no contacts reaches the listener
     * through onFail, not onSuccess with an empty list.
     */
    public void queryByWatchId(final String watchId, final OnGetDbsListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg = String.format("query all contact by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns null, not an empty list, for an empty id; the subscriber treats both the same way.
     */
    public Func1<String, List<DbContact>> queryByWatchIdFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                List<DbContact> queryTarget = null;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = queryByWatchId(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * Both ids must be non-empty, with watchId checked first; the pair is carried to the io thread
     * inside a new DbContact.
     */
    public void queryByMobileIdAndWatchId(final String mobileId, final String watchId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)){
            throw new IllegalArgumentException();
        }

        DbContact contact = new DbContact();
        contact.setMobileId(mobileId);
        contact.setWatchId(watchId);

        Observable.just(contact)
                .map(queryByMobileIdAndWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query contact by mobileId:%s AND watchId:%s fail.", mobileId, watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Returns null if the carrier or either id is missing; otherwise the first row matching both
     * mobileId and watchId.
     */
    public Func1<DbContact, DbContact> queryByMobileIdAndWatchIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                DbContact queryTarget = null;
                if(contact != null && !TextUtils.isEmpty(contact.getMobileId())
                        && !TextUtils.isEmpty(contact.getWatchId())){
                    queryTarget = queryByMobileIdAndWatchId(contact.getMobileId(), contact.getWatchId());
                }
                return queryTarget;
            }
        };
    }

    /**
     * Unlike the other wrappers, this one does not check watchId before scheduling; the empty
     * check happens in queryWatchBindStatusFunc on the io thread.
     */
    public void queryWatchBindStatus(final String watchId, final OnGetDbListener<DbContact> listener) {
        Observable.just(watchId)
                .map(queryWatchBindStatusFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = String.format("query watch bind status by watchId:%s ",
                                    "fail." + watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * For an empty id this throws IllegalArgumentException inside the chain instead of returning
     * null; a non-empty id returns the first row of that watch whose status is STATUS_SYNC_OVER,
     * or null.
     */
    public Func1<String, DbContact> queryWatchBindStatusFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    throw new IllegalArgumentException();
                }
                return queryWatchBindStatus(watchId);
            }
        };
    }

    /**
     * A watch with no pending bind requests reaches the listener as onFail.
     */
    public void getApplyContact(final String watchId, final OnGetDbsListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getApplyContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg =
                                    String.format("query apply contact by watchId: %s fail.", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Uses queryApplyContact, which filters watchId and mobileWatchType APPLY_BIND in SQL, while
     * getApplyContactFromDbFunc loads the whole watch and filters the same type in memory.
     */
    public Func1<String, List<DbContact>> getApplyContactFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                List<DbContact> queryTarget = null;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = queryApplyContact(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * ContactMobileWatchUtil.updateAllContactByMW(context) runs first, and its String output is
     * what the query step receives, so the filtered read happens after that step. The listener
     * always gets onSuccess here, with an empty list when nothing matches.
     */
    public void getGuardianAndCommonContactsFromDb(final Context context, final String watchId, final OnGetDbsListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(ContactMobileWatchUtil.updateAllContactByMW(context))
                .map(getGuardianAndCommonContactsFromDbFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        DbListenerUtil.onSuccess(listener, dbContacts);
                    }
                });

    }

    /**
     * Wraps the blocking overload unchanged, so this function returns an empty list, never null.
     */
    public Func1<String, List<DbContact>> getGuardianAndCommonContactsFromDbFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                return getGuardianAndCommonContactsFromDb(watchId);
            }
        };
    }

    /**
     * Builds the list of admins, guardians and contacts with neither a mobileWatchType nor a
     * friendServerId for a watch, after dropping entries of contact type IContactType.SCHOOL_PAGE.
     * Other mobileWatchType values and rows carrying a friendServerId are left out. The result is
     * never null: an empty watchId or an empty table gives an empty list.
     */
    public List<DbContact> getGuardianAndCommonContactsFromDb(String watchId) {
        List<DbContact> contacts = new ArrayList<>();

        if (TextUtils.isEmpty(watchId)) {
            return contacts;
        }

        List<DbContact> queryContacts = queryByWatchId(watchId);
        if (queryContacts == null || queryContacts.isEmpty()) {
            LogUtil.i("contact is null when query db");
            return contacts;
        }

        for (DbContact item : queryContacts) {
            // The school-page check comes first, so such an entry is skipped even when it is also
            // an admin or guardian.
            if (IContactType.SCHOOL_PAGE.equals(item.getContactType())) {
                continue;
            }

            // Example: for rows typed ADMIN, GUARDIAN and APPLY_BIND, plus one with null type and
            // null friendServerId, the first two and the last are kept and the APPLY_BIND row is
            // dropped.
            if (IMobileWatchType.ADMIN.equals(item.getMobileWatchType())
                    || IMobileWatchType.GUARDIAN.equals(item.getMobileWatchType())
                    || (item.getMobileWatchType() == null && item.getFriendServerId() == null)) {
                contacts.add(item);
            }
        }

        return contacts;
    }

    /**
     * The admin is the first row of the watch with mobileWatchType ADMIN; as with the other single
     * lookups, it passes through updateContactByMobileWatch before the null check.
     */
    public void getAdminFromDb(final Context context, final String watchId, final OnGetDbListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getAdminFromDbFunc())
                .map(ContactMobileWatchUtil.updateContactByMobileWatch(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        if(dbContact != null){
                            DbListenerUtil.onSuccess(listener, dbContact);
                        }else {
                            String errorMsg = "get admin from db fail";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Empty ids give null; otherwise queryAdminContact supplies the first admin row.
     */
    public Func1<String, DbContact> getAdminFromDbFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String watchId) {
                DbContact queryTarget = null;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = queryAdminContact(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * An empty filtered list reaches the listener as onFail, so a watch whose contacts are all
     * bound or friends reports failure.
     */
    public void getCommonContactsFromDb(final String watchId, final OnGetDbsListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getCommonContactsFromDbFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg =
                                    String.format("get common contacts by watchId: %s fail !", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Keeps rows with no mobileWatchType, a non-null contactId and no friendServerId. Unlike
     * getGuardianAndCommonContactsFromDb, it also requires a contactId and does not skip
     * SCHOOL_PAGE entries. An empty watchId gives null; an empty table gives an empty list.
     */
    public Func1<String, List<DbContact>> getCommonContactsFromDbFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                List<DbContact> queryTarget = null;
                if(TextUtils.isEmpty(watchId)){
                    queryTarget = null;
                }else {
                    List<DbContact> queryContacts = queryByWatchId(watchId);
                    queryTarget = new ArrayList<DbContact>();

                    if (CollectionUtil.isEmpty(queryContacts)) {
                        LogUtil.i("contact is null when query db");
                        return queryTarget;
                    }

                    for (DbContact item : queryContacts) {
                        if (item.getMobileWatchType() == null && item.getContactId() != null
                                && item.getFriendServerId() == null) {
                            queryTarget.add(item);
                        }
                    }
                }
                return queryTarget;
            }
        };
    }

    /**
     * Same outcome as getApplyContact, but it goes through the in-memory filter below instead of a
     * SQL condition on the type.
     */
    public void getApplyContactFromDb(final String watchId, final OnGetDbsListener<DbContact> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getApplyContactFromDbFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg =
                                    String.format("get apply contacts by watchId: %s fail !", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });


    }

    /**
     * Returns null for an empty watchId, and an empty list when the watch has no contacts or none
     * are pending.
     */
    public Func1<String, List<DbContact>> getApplyContactFromDbFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                List<DbContact> queryTarget = null;
                if(TextUtils.isEmpty(watchId)){
                    queryTarget = null;
                }else {
                    List<DbContact> queryContacts = queryByWatchId(watchId);
                    queryTarget = new ArrayList<DbContact>();

                    if (CollectionUtil.isEmpty(queryContacts)) {
                        LogUtil.i("contact is null when query db");
                        return queryTarget;
                    }

                    for (DbContact item : queryContacts) {
                        // The null check before equals keeps rows without a type out of the result
                        // without risking a NullPointerException.
                        if (item.getMobileWatchType() != null &&
                                item.getMobileWatchType().equals(IMobileWatchType.APPLY_BIND)) {
                            queryTarget.add(item);
                        }
                    }
                }
                return queryTarget;
            }
        };
    }

    /**
     * Delegates to getContactShortNumbers; an empty result, including a watch whose contacts have
     * no short numbers, reaches the listener as onFail.
     */
    public void getContactShortNumbersFromDb(final String watchId, final OnGetDbsListener<String> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getContactShortNumbersFromDbFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        if(!CollectionUtil.isEmpty(strings)){
                            DbListenerUtil.onSuccess(listener, strings);
                        }else {
                            String errorMsg =
                                    String.format("get contact short numbers by watchId : %s failed !", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Empty ids give null; otherwise the short numbers of the watch are returned, duplicates
     * included.
     */
    public Func1<String, List<String>> getContactShortNumbersFromDbFunc() {
        return new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                List<String> queryTarget = null;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = getContactShortNumbers(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * Reports the watch's distinct long numbers; no stored long number means onFail.
     */
    public void getContactLongNumbersFromDb(final String watchId, final OnGetDbsListener<String> listener) {
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(getContactLongNumbersFromDbFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        if(!CollectionUtil.isEmpty(strings)){
                            DbListenerUtil.onSuccess(listener, strings);
                        }else {
                            String errorMsg =
                                    String.format("get contact long numbers by watchId : %s failed !", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Empty ids give null; otherwise getContactLongNumbers returns the numbers with duplicates
     * removed.
     */
    public Func1<String, List<String>> getContactLongNumbersFromDbFunc() {
        return new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                List<String> queryTarget = null;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = getContactLongNumbers(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * 从给定联系人中筛选出管理员和守护人
     */
    public void getFamilyContact(List<DbContact> contacts, final OnGetDbsListener<DbContact> listener) {
        // Filters a list the caller already holds and reads no database; an empty input throws on
        // the calling thread, and an input without an admin or guardian reaches onFail.
        if (CollectionUtil.isEmpty(contacts)) {
            throw new IllegalArgumentException();
        }

        Observable.just(contacts)
                .map(getFamilyContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg = "get family contact fail !";
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Keeps entries whose mobileWatchType is ADMIN or GUARDIAN, in input order; the result is a
     * new list and is empty, never null, when nothing qualifies.
     */
    public Func1<List<DbContact>, List<DbContact>> getFamilyContactFunc() {
        return new Func1<List<DbContact>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<DbContact> dbContacts) {
                List<DbContact> queryTarget = new ArrayList<DbContact>();
                if(!CollectionUtil.isEmpty(dbContacts)){
                    for(DbContact dbContact : dbContacts){
                        if (dbContact.getMobileWatchType() != null &&
                                (dbContact.getMobileWatchType() == IMobileWatchType.ADMIN ||
                                        dbContact.getMobileWatchType() == IMobileWatchType.GUARDIAN)) {
                            queryTarget.add(dbContact);
                        }
                    }

                }
                return queryTarget;
            }
        };
    }

    /**
     * 获取所有守护人
     */
    public void getGuardianWithOutAdmin(final String watchId, final OnGetDbsListener<DbContact> listener) {
        // Despite the Javadoc wording, only GUARDIAN rows are returned; the admin is left out.
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException();
        }
        Observable.just(watchId)
                .map(getGuardianWithOutAdminFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        if(!CollectionUtil.isEmpty(dbContacts)){
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        }else {
                            String errorMsg = String.format("get guardian by watchId:%s fail",watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Only GUARDIAN rows are kept, so the admin is excluded even though getFamilyContactFunc
     * counts both as family. The result is never null; an empty watchId gives an empty list.
     */
    public Func1<String, List<DbContact>> getGuardianWithOutAdminFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                List<DbContact> queryTarget = new ArrayList<>();
                if (!TextUtils.isEmpty(watchId)) {
                    List<DbContact> contacts = queryByWatchId(watchId);
                    for (DbContact item : contacts) {
                        if (item.getMobileWatchType() != null &&
                                IMobileWatchType.GUARDIAN.equals(item.getMobileWatchType())) {
                            queryTarget.add(item);
                        }
                    }
                }
                return queryTarget;
            }
        };
    }

    /**
     * 统计手表联系人总数，包括os的和wi-fi的
     */
    public void countDbContactSize(final String watchId, final OnGetDbListener<Integer> listener) {
        // Counts rows plus short numbers for the watch; the listener receives the integer on the
        // main thread.
        if(TextUtils.isEmpty(watchId)){
            throw new IllegalArgumentException();
        }

        Observable.just(watchId)
                .map(countDbContactSizeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if(integer != null){
                            DbListenerUtil.onSuccess(listener, integer);
                        }else {
                            String errorMsg =
                                    String.format("count contact db size by watchId: %s fail !", watchId);
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * An empty watchId maps to 0, and since 0 is non-null the async caller reports it as success
     * rather than failure.
     */
    public Func1<String, Integer> countDbContactSizeFunc() {
        return new Func1<String, Integer>() {
            @Override
            public Integer call(String watchId) {
                Integer queryTarget = 0;
                if(!TextUtils.isEmpty(watchId)){
                    queryTarget = countDbContactSize(watchId);
                }
                return queryTarget;
            }
        };
    }

    /**
     * 根据ContactId值判断联系人是否存在，存在就更新，反之，不存在就不处理。
     */
    public void updateByContactId(final DbContact dbContact, final OnDbListener listener) {
        // The failure message reads the contactId from the same contact, which is why the
        // parameter is final.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                .map(updateByContactIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("update contact by id:%s fail.", dbContact.getContactId());
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Updates only and never inserts; the result is whatever the base updateBy reports for the
     * contactId match.
     */
    public Func1<DbContact, Boolean> updateByContactIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = updateByContactId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 根据mobileWatchId更新联系人
     */
    public void updateByMobileWatchId(final DbContact dbContact, final OnDbListener listener) {
        // Same as the contactId update but matched on mobileWatchId; the contact is final so the
        // failure message can read that id.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                .map(updateByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("update contact by MobileWatchId:%s fail.", dbContact.getMobileWatchId());
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Null input maps to false; otherwise the rows with this contact's mobileWatchId are updated
     * from it.
     */
    public Func1<DbContact, Boolean> updateByMobileWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = updateByMobileWatchId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * Only null is rejected here; the match uses the contact's own mobileId and watchId.
     */
    public void updateByMobileIdAndWatchId(final DbContact dbContact, final OnDbListener listener) {
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                .map(updateByMobileIdAndWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("update contact by MobileId:%s AND watchId:%s fail.",
                                    dbContact.getMobileId(), dbContact.getWatchId());
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Null input maps to false; otherwise the update matches mobileId and watchId together.
     */
    public Func1<DbContact, Boolean> updateByMobileIdAndWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = updateByMobileIdAndWatchId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 找friendServerId字段相同的，更新
     */
    public void updateByFriendServerId(final DbContact dbContact, final OnDbListener listener) {
        // Updates the rows whose friendServerId equals the contact's own; nothing is inserted when
        // none match.
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }
        Observable.just(dbContact)
                .map(updateByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg = String.format("update contact by friendServerId:%s fail.", dbContact.getFriendServerId());
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });

    }

    /**
     * Null input maps to false; otherwise updateByFriendServerId writes the contact.
     */
    public Func1<DbContact, Boolean> updateByFriendServerIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = updateByFriendServerId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * Updates the rows matching the contact's watchId and friendWatchId pair; both ids go into the
     * failure message.
     */
    public void updateByWatchIdFriendWatchId(final DbContact dbContact, final OnDbListener listener) {
        if (dbContact == null) {
            throw new IllegalArgumentException();
        }

        Observable.just(dbContact)
                .map(updateByWatchIdFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk){
                            DbListenerUtil.onSuccess(listener);
                        }else {
                            String errorMsg =
                                    String.format("update contact by selfWatchId:%s AND friendWatchId:%s fail.",
                                            dbContact.getWatchId(), dbContact.getFriendWatchId());
                            DbListenerUtil.onFail(listener, errorMsg);
                        }
                    }
                });
    }

    /**
     * Null input maps to false; otherwise the pair-keyed update runs.
     */
    public Func1<DbContact, Boolean> updateByWatchIdFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                boolean isOk = false;
                if(dbContact != null){
                    isOk = updateByWatchIdFriendWatchId(dbContact);
                }
                return isOk;
            }
        };
    }

    /**
     * 修改本地数据库非关系人的类型
     */
    @Deprecated
    public Func1<List<DbContact>, Boolean> modifyLocalDbCommonContactTypeFunc() {
        // Deprecated batch step: applies modifyLocalDbCommonContactType to each contact and always
        // returns true, ignoring the results for individual contacts, so a chain cannot see which
        // ones were changed.
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> dbContacts) {
                for(DbContact dbContact : dbContacts){
                    modifyLocalDbCommonContactType(dbContact);
                }
                return true;
            }
        };
    }

    /**
     * Changes only the contactType of the stored row and keeps every other field from the database
     * copy, and only when that row has no mobileWatchType and an empty friendServerId. Example: an
     * incoming contact whose contactId matches a stored guardian row leaves that row untouched and
     * returns false.
     */
    private boolean modifyLocalDbCommonContactType(DbContact contact) {
        boolean isOk = false;
        if(contact != null && !TextUtils.isEmpty(contact.getContactId())
                && contact.getContactType() != null){
            DbContact dbContact = queryByContactId(contact.getContactId());
            if(dbContact != null && dbContact.getMobileWatchType() == null &&
                    TextUtils.isEmpty(dbContact.getFriendServerId())){
                dbContact.setContactType(contact.getContactType());
                isOk = updateByContactId(dbContact);
            }
        }
        return isOk;
    }


    /**
     * 修改已有联系人autoCall
     */
    public Func1<List<DbContact>, Boolean> modifyLocalDbContactAutoCallFunc() {
        // Batch step that sets autoCall on each contact; it always returns true, whatever each
        // update reports.
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> dbContacts) {
                for(DbContact dbContact : dbContacts){
                    modifyLocalDbContactAutoCall(dbContact);
                }
                return true;
            }
        };
    }

    /**
     * Copies only autoCall onto the stored row and writes it back by contactId. The only guard is
     * an empty friendServerId, so unlike the contactType version this also changes rows that have
     * a mobileWatchType.
     */
    private boolean modifyLocalDbContactAutoCall(DbContact contact) {
        boolean isOk = false;
        if(contact != null && !TextUtils.isEmpty(contact.getContactId())
                && contact.getAutoCall() != null){
            DbContact dbContact = queryByContactId(contact.getContactId());
            if(dbContact != null && TextUtils.isEmpty(dbContact.getFriendServerId())){
                dbContact.setAutoCall(contact.getAutoCall());
                isOk = updateByContactId(dbContact);
            }
        }
        return isOk;
    }




    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //======================================数据库操作相关=============================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================


    /**
     * 向联系人表中插入一条联系人信息
     *
     * @param dbContact 要插入到数据库的联系人信息
     * @see OrmLiteDao#insert(Object)
     */
    @Override
    public boolean insert(@NonNull DbContact dbContact) {
        // Warns if called on the main thread; every write here should run in the background.
        ThreadUtil.throwExceptionInMainThread();
        // The boolean from the base insert is what the insert-or-update methods below pass up to
        // their callers.
        return super.insert(dbContact);
    }

    /**
     * 根据ContactId值判断联系人是否存在，存在就更新，反之，就插入新联系人
     *
     * @param dbContact 要插入到数据库的联系人信息
     * @see OrmLiteDao#insert(Object)
     */
    private boolean insertOrUpdateByContactId(DbContact dbContact) {
        // Returns false for null instead of throwing, so the Func1 wrappers and
        // insertOrUpdateLogic can call it without a prior check.
        if(dbContact == null){
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();

        boolean updateOrInsertResult;
        // Existence is decided by a lookup on contactId; an update then writes this contact over
        // the matching rows, and an insert adds a new row.
        DbContact queryDbContact = queryByContactId(dbContact.getContactId());
        if (queryDbContact == null) {
            updateOrInsertResult = insert(dbContact);
        } else {
            updateOrInsertResult = updateByContactId(dbContact);
        }

        return updateOrInsertResult;
    }

    /**
     * 根据MobileWatchId判断联系人是否存在，存在就更新，反之，就插入
     *
     * @param dbContact 要插入到数据库的联系人信息
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    private boolean insertOrUpdateByMobileWatchId(DbContact dbContact) {
        if(dbContact == null){
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();

        boolean updateOrInsertResult;
        // Keyed on mobileWatchId; insertOrUpdateLogic sends a contact here only when that value is
        // non-null.
        DbContact queryDbContact = queryByMobileWatchId(dbContact.getMobileWatchId());
        if (queryDbContact == null) {
            updateOrInsertResult = insert(dbContact);
        } else {
            updateOrInsertResult = updateByMobileWatchId(dbContact);
        }

        // The outcome is logged on every call, whether it was an insert or an update.
        LogUtil.i("insert or update mobileWatch result = " + updateOrInsertResult);
        return updateOrInsertResult;
    }

    /**
     * 根据FriendServerId判断联系人是否存在，存在就更新，反之，就插入
     *
     * @param dbContact 要插入到数据库的联系人信息
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    private boolean insertOrUpdateByFriendServerId(DbContact dbContact) {
        // An empty friendServerId returns false, because it is both the lookup key and the future
        // contactId.
        if(dbContact == null || TextUtils.isEmpty(dbContact.getFriendServerId())){
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();

        boolean updateOrInsertResult;
        DbContact queryDbContact = queryByFriendServerId(dbContact.getFriendServerId());
        if (queryDbContact == null) {
            // Before the first insert, the friend fields are copied into the generic columns:
            // salutation from friendName, longNumber from friendWatchNumber, and contactId from
            // friendServerId. The new row can then be found by queryByContactId using the
            // friendServerId, and it shows up in getContactLongNumbers. The update branch copies
            // nothing.
            dbContact.setSalutation(dbContact.getFriendName());
            dbContact.setLongNumber(dbContact.getFriendWatchNumber());
            dbContact.setContactId(dbContact.getFriendServerId());

            updateOrInsertResult = insert(dbContact);
        } else {
            updateOrInsertResult = updateByFriendServerId(dbContact);
        }

        return updateOrInsertResult;
    }

    /**
     * selfWatchId & friendWatchId 是否存在。存在就更新，不存在就插入
     *
     * @param dbContact 要插入到数据库的联系人信息
     * @see OrmLiteDao#queryForFirst(Map)
     */
    private boolean insertOrUpdateBySelfWatchIdFriendWatchId(DbContact dbContact) {
        if(dbContact == null || TextUtils.isEmpty(dbContact.getWatchId())
                || TextUtils.isEmpty(dbContact.getFriendWatchId())){
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();

        boolean updateOrInsertResult;
        // Existence is judged by the watchId and friendWatchId pair, not by friendServerId.
        DbContact queryDbContact =
                queryBySelfWatchIdAndFriendWatchId(dbContact.getWatchId(), dbContact.getFriendWatchId());

        if (queryDbContact == null) {
            // The same field copying as the friendServerId path; contactId is set to
            // friendServerId even when that is null, since this path is keyed on the watch id
            // pair.
            dbContact.setSalutation(dbContact.getFriendName());
            dbContact.setLongNumber(dbContact.getFriendWatchNumber());
            dbContact.setContactId(dbContact.getFriendServerId());

            updateOrInsertResult = insert(dbContact);
        } else {
            // An existing row is updated by the same pair it was found with.
            updateOrInsertResult = updateByWatchIdFriendWatchId(dbContact);
        }

        return updateOrInsertResult;
    }

    /**
     * 首先找数据库中是否有相同的联系人，然后分两种情况：
     * 1.如果是与手表绑定的联系人，第一步：则更新表中mobileId字段；
     * 2.如果不是与手表绑定的联系人，则调用更新联系人的方法，插入的时候，选择mobileWatchId的判断，contactId的判断。
     *
     * @param dbContact 要插入到数据库的联系人信息
     */
    private boolean insertOrUpdateLogic(DbContact dbContact) {
        // Chooses the key column by the first non-null field in a fixed priority: mobileWatchId,
        // then contactId, then friendServerId. A contact with none of them returns false and
        // nothing is written.
        boolean updateOrInsertResult = false;
        if (dbContact == null) {
            return updateOrInsertResult;
        }
        ThreadUtil.throwExceptionInMainThread();

        // Example: a contact with mobileWatchId m1 and contactId c1 is matched on mobileWatchId
        // only; one with only a friendServerId goes to the friendServerId path, where an empty
        // string still returns false.
        if (dbContact.getMobileWatchId() != null) {
            updateOrInsertResult = insertOrUpdateByMobileWatchId(dbContact);
        } else if (dbContact.getContactId() != null) {
            updateOrInsertResult = insertOrUpdateByContactId(dbContact);
        } else if (dbContact.getFriendServerId() != null) {
            updateOrInsertResult = insertOrUpdateByFriendServerId(dbContact);
        }

        return updateOrInsertResult;
    }

    /**
     * 根据联系人ID删除联系人
     *
     * @param contactId 联系人ID
     * @see OrmLiteDao#deleteByColumnName(String, Object)
     */
    public boolean deleteByContactId(@NonNull String contactId) {
        ThreadUtil.throwExceptionInMainThread();
        // The column names are string literals shared across this class, so renaming a DbContact
        // column means updating every matching literal.
        return super.deleteByColumnName("contactId", contactId);
    }

    /**
     * 根据好友服务器ID删除联系人
     *
     * @param friendServerId 好友服务器ID
     * @see OrmLiteDao#deleteByColumnName(String, Object)
     */
    public boolean deleteByFriendServerId(@NonNull String friendServerId) {
        ThreadUtil.throwExceptionInMainThread();
        // Deletes by the friendServerId column, which is also the contactId of rows inserted
        // through the friendServerId path.
        return super.deleteByColumnName("friendServerId", friendServerId);
    }

    /**
     * 根据自己的手表ID和好友的手表ID删除联系人
     *
     * @param selfWatchId   自己的手表ID
     * @param friendWatchId 好友的手表ID
     * @see OrmLiteDao#deleteByColumnName(Map)
     */
    public boolean deleteByFriendWatchId(@NonNull String selfWatchId, @NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Both conditions go into one map, so only rows matching the watch and the friend together
        // are deleted.
        Map<String, Object> deleteCondition = new HashMap<String, Object>();
        deleteCondition.put("watchId", selfWatchId);
        deleteCondition.put("friendWatchId", friendWatchId);

        return super.deleteByColumnName(deleteCondition);
    }

    /**
     * 根据MobileWatchId删除联系人
     *
     * @param mobileWatchId MobileWatchId
     * @see OrmLiteDao#deleteByColumnName(String, Object)
     */
    public boolean deleteByMobileWatchId(@NonNull String mobileWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Removes rows whose mobileWatchId equals the given value.
        return super.deleteByColumnName("mobileWatchId", mobileWatchId);
    }

    /**
     * 根据MobileId和WatchId删除联系人
     *
     * @param mobileId MobileId
     * @param watchId  WatchId
     * @see OrmLiteDao#deleteByColumnName(Map)
     */
    public boolean deleteByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // mobileId and watchId are combined, so the same mobileId under another watch survives.
        Map<String, Object> deleteBy = new HashMap<String, Object>();
        deleteBy.put("mobileId", mobileId);
        deleteBy.put("watchId", watchId);

        return super.deleteByColumnName(deleteBy);
    }

    /**
     * 根据手表ID删除联系人
     *
     * @param watchId 手表ID
     * @see OrmLiteDao#deleteByColumnName(String, Object)
     */
    public boolean deleteByWatchId(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Removes the watch's contact rows in one statement.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 根据自己的手表ID和好友的手表ID查找联系人
     *
     * @param selfWatchId   自己的手表ID
     * @param friendWatchId 好友的手表ID
     * @see OrmLiteDao#queryForFirst(Map)
     */
    public DbContact queryBySelfWatchIdAndFriendWatchId(@NonNull String selfWatchId, @NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Both conditions must match, and only the first matching row is returned; any further
        // duplicates are ignored.
        Map<String, Object> queryCondition = new HashMap<String, Object>();
        queryCondition.put("watchId", selfWatchId);
        queryCondition.put("friendWatchId", friendWatchId);

        return super.queryForFirst(queryCondition);
    }

    /**
     * 根据好友服务器ID查找联系人
     *
     * @param friendServerId 好友服务器ID
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    public DbContact queryByFriendServerId(@NonNull String friendServerId) {
        ThreadUtil.throwExceptionInMainThread();
        // Returns only the first row with this friendServerId.
        return super.queryForFirst("friendServerId", friendServerId);
    }

    /**
     * 根据联系人ID查找联系人信息
     *
     * @param contactId 联系人ID
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    public DbContact queryByContactId(@NonNull String contactId) {
        ThreadUtil.throwExceptionInMainThread();
        // Returns only the first row with this contactId; many methods here rely on it to test
        // whether a contact exists.
        return super.queryForFirst("contactId", contactId);
    }

    /**
     * 根据number id查找联系人信息
     *
     * @param numberId number id
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    public DbContact queryByNumberId(@NonNull String numberId) {
        ThreadUtil.throwExceptionInMainThread();
        // Looks up by numberId, a column separate from contactId.
        return super.queryForFirst("numberId", numberId);
    }

    /**
     * 通过FriendWatchId查找联系人
     * @param friendWatchId friend watchId
     */
    public DbContact queryByFriendWatchId(@NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches friendWatchId alone, across all watches, and returns the first hit.
        return super.queryForFirst("friendWatchId", friendWatchId);
    }

    /**
     * 根据MobileWatchId查找联系人
     *
     * @param mobileWatchId MobileWatchId
     * @see OrmLiteDao#queryForFirst(String, Object)
     */
    public DbContact queryByMobileWatchId(@NonNull String mobileWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Returns the first row with this mobileWatchId, which the insert-or-update path uses to
        // test for an existing row.
        return super.queryForFirst("mobileWatchId", mobileWatchId);
    }

    /**
     * 根据手表ID查找联系人
     *
     * @param watchId 手表ID
     * @see OrmLiteDao#queryByColumnName(String, Object)
     */
    public List<DbContact> queryByWatchId(@NonNull String watchId) {
        // Returns the rows of the watch; most of the list filters in this class start from this
        // result. It makes no thread check of its own.
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 根据MobileId和WatchId查找联系人
     *
     * @param mobileId MobileId
     * @param watchId  WatchId
     * @see OrmLiteDao#queryForFirst(Map)
     */
    public DbContact queryByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Both values must match in the same row.
        Map<String, Object> queryCondition = new HashMap<String, Object>();
        queryCondition.put("mobileId", mobileId);
        queryCondition.put("watchId", watchId);

        return super.queryForFirst(queryCondition);
    }

    /**
     * 根据联系人ID和手表ID查找联系人
     *
     * @param contactId 联系人ID
     * @param watchId   手表ID
     * @see OrmLiteDao#queryForFirst(Map)
     */
    public DbContact queryByContactIdAndWatchId(@NonNull String contactId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches contactId and watchId together, so the same contactId on another watch is not
        // returned.
        Map<String, Object> query = new HashMap<String, Object>();
        query.put("contactId", contactId);
        query.put("watchId", watchId);

        return super.queryForFirst(query);
    }

    /**
     * 查询已经请求绑定的联系人信息
     *
     * @param watchId 手表ID
     * @see OrmLiteDao#queryByColumnName(Map)
     */
    public List<DbContact> queryApplyContact(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Both conditions are combined in one query, so only rows of this watch whose
        // mobileWatchType is APPLY_BIND come back.
        Map<String, Object> deleteCondition = new HashMap<String, Object>();
        deleteCondition.put("watchId", watchId);
        deleteCondition.put("mobileWatchType", IMobileWatchType.APPLY_BIND);

        return super.queryByColumnName(deleteCondition);
    }

    /**
     * 从本地数据库获取管理员信息
     *
     * @param watchId 手表ID
     * @see OrmLiteDao#queryForFirst(Map)
     */
    public DbContact queryAdminContact(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Only the first admin row of the watch is returned, even if several exist.
        Map<String, Object> queryCondition = new HashMap<String, Object>();
        queryCondition.put("watchId", watchId);
        queryCondition.put("mobileWatchType", IMobileWatchType.ADMIN);

        return super.queryForFirst(queryCondition);
    }

    /**
     * 判断联系人是否与手表绑定
     *
     * @param watchId 手表ID
     * @see OrmLiteDao#queryForFirst(Map)
     */
    public DbContact queryWatchBindStatus(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // The first row of the watch whose status equals STATUS_SYNC_OVER is taken as evidence of
        // binding; null means none.
        Map<String, Object> queryCondition = new HashMap<String, Object>();
        queryCondition.put("watchId", watchId);
        queryCondition.put("status", IContactSyncStatus.STATUS_SYNC_OVER);

        return super.queryForFirst(queryCondition);
    }

    /**
     * 获取联系人的短号
     * @param watchId 手表ID
     * @return  联系人的短号
     */
    public List<String> getContactShortNumbers(String watchId) {
        // Duplicates are kept, so two contacts sharing a short number add two entries;
        // countDbContactSize depends on that count. Empty watchIds give an empty list, never null.
        List<String> shortNumbers = new ArrayList<String>();

        if (TextUtils.isEmpty(watchId)) {
            return shortNumbers;
        }

        List<DbContact> queryContacts = queryByWatchId(watchId);
        if (CollectionUtil.isEmpty(queryContacts)) {
            LogUtil.i("contact is null when query db");
            return shortNumbers;
        }

        for (DbContact item : queryContacts) {
            if (!TextUtils.isEmpty(item.getShortNumber())) {
                shortNumbers.add(item.getShortNumber());
            }
        }

        return shortNumbers;
    }

    /**
     * 获取联系人的长号
     * @param watchId 手表ID
     * @return   联系人的长号
     */
    public List<String> getContactLongNumbers(String watchId) {
        // Unlike the short-number list, long numbers are deduplicated with contains, which scans
        // the list for every item. Example: stored long numbers [A, B, A, empty] give [A, B].
        List<String> longNumbers = new ArrayList<String>();

        if (TextUtils.isEmpty(watchId)) {
            return longNumbers;
        }

        List<DbContact> queryContacts = queryByWatchId(watchId);
        if (CollectionUtil.isEmpty(queryContacts)) {
            LogUtil.i("contact is null when query db");
            return longNumbers;
        }

        for (DbContact item : queryContacts) {
            if (!TextUtils.isEmpty(item.getLongNumber()) && !longNumbers.contains(item.getLongNumber())) {
                longNumbers.add(item.getLongNumber());
            }
        }

        return longNumbers;
    }

    /**
     * @see OrmLiteDao#updateBy(Object, String, Object)
     */
    public boolean updateByContactId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // The match value is taken from the contact being written, so its contactId cannot be
        // changed through this method.
        return super.updateBy(dbContact, "contactId", dbContact.getContactId());
    }

    /**
     * @see OrmLiteDao#updateBy(Object, String, Object)
     */
    public boolean updateByMobileWatchId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches on the contact's own mobileWatchId, so that id cannot be changed here.
        return super.updateBy(dbContact, "mobileWatchId", dbContact.getMobileWatchId());
    }

    /**
     * @see OrmLiteDao#updateBy(Object, Map)
     */
    public boolean updateByMobileIdAndWatchId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Both key values come from the contact itself; the update applies to rows with that
        // mobileId and watchId together.
        Map<String, Object> mapWhere = new HashMap<String, Object>();
        mapWhere.put("mobileId", dbContact.getMobileId());
        mapWhere.put("watchId", dbContact.getWatchId());

        return super.updateBy(dbContact, mapWhere);
    }

    /**
     * @see OrmLiteDao#updateBy(Object, String, Object)
     */
    public boolean updateByFriendServerId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches on the contact's own friendServerId.
        return super.updateBy(dbContact, "friendServerId", dbContact.getFriendServerId());
    }

    /**
     * @see OrmLiteDao#updateBy(Object, Map)
     */
    public boolean updateByWatchIdFriendWatchId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches on the contact's own watchId and friendWatchId pair.
        Map<String, Object> mapWhere = new HashMap<String, Object>();
        mapWhere.put("watchId", dbContact.getWatchId());
        mapWhere.put("friendWatchId", dbContact.getFriendWatchId());

        return super.updateBy(dbContact, mapWhere);
    }

    /**
     * @see OrmLiteDao#updateForBatch(List)
     */
    @Override
    public boolean updateForBatch(List<DbContact> data) {
        // An empty batch returns false without touching the database or running the thread check.
        if (CollectionUtil.isEmpty(data)) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        return super.updateForBatch(data);
    }

    /**
     * 统计手表联系人总数，包括os的和wi-fi的
     *
     * @param watchId 手表ID
     * @return 联系人总数
     * @see ContactDao#getContactShortNumbers(String)
     * @see ContactDao#queryByWatchId(String)
     */
    public int countDbContactSize(String watchId) {
        // Counts each stored row once, then adds one for every non-empty short number, so a
        // contact with both a long and a short number counts twice. Example: 5 rows, 2 of them
        // with a short number, give 5 + 2 = 7. The table is read twice, and an empty watchId gives
        // 0.
        int contactDbCount = 0;

        if (TextUtils.isEmpty(watchId)) {
            return contactDbCount;
        }

        List<DbContact> queryContacts = queryByWatchId(watchId);
        List<String> shortNumbers = getContactShortNumbers(watchId);

        if (!CollectionUtil.isEmpty(queryContacts)) {
            contactDbCount += queryContacts.size();
        }

        if (!CollectionUtil.isEmpty(shortNumbers)) {
            contactDbCount += shortNumbers.size();
        }

        return contactDbCount;
    }

    /**
     * 判断指定手表的联系人中是否存在该号码(长号、短号、好友手表号码或好友短号)
     */
    public boolean hasNumber(String number, String watchId) {
        boolean has = false;
        try {
			// Only the watchId column is selected, since the loop reads nothing else. The number
			// is matched in SQL against four columns joined by OR across all watches, and the
			// watch filter is applied afterwards in Java.
			QueryBuilder<DbContact, Integer> builder = getDao().queryBuilder();
			builder.selectColumns("watchId")
			        .where().eq("longNumber", number).or()
			        .eq("shortNumber", number).or()
			        .eq("friendWatchNumber", number).or()
			        .eq("friendShortNumber", number).prepare();
			List<DbContact> list = builder.query();
			LogUtil.i("hasNumber list = " + list);
			if(list != null && list.size() > 0) {
				has = false;
				// Stops at the first row belonging to the given watch. Example: number 12345
				// stored as shortNumber only on watch w2 gives false for watchId w1 and true for
				// w2.
				for(DbContact dbContact : list) {
					if(dbContact != null 
							&& dbContact.getWatchId() != null
							&& dbContact.getWatchId().equals(watchId)) {
						has = true;
						break;
					}
				}
			}else {
			    has = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
            has = false;
		}
        
        return has;
    }

}
