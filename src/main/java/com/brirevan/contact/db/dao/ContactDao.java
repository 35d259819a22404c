/*
 * Reads and writes DbContact rows of the phone-side contact table through the OrmLiteDao base
 * class, keyed by contactId, mobileWatchId, friendServerId, friendWatchId, mobileId, numberId,
 * watchId or a pair of these. Most operations come in three layers: a synchronous method that
 * calls the main-thread guard and then a base-class query, update or delete; a Func1 factory that
 * validates its input and calls that method, so other code can compose it into its own Rx chain;
 * and an async wrapper that checks its arguments on the caller's thread, runs the Func on
 * Schedulers.io() and reports through DbListenerUtil on the Android main thread. Saves choose
 * between insert and update by first looking the row up by the chosen key. Some pipelines add
 * ContactMobileWatchUtil steps before or after the database step, so those also run on the io
 * thread. This class declares no mutable fields of its own; only TAG.
 */
package com.brirevan.contact.db.dao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.contact.interfaces.IContactType;
import com.brirevan.contact.interfaces.IMobileWatchType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ThreadUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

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
 * 手机端联系人数据表数据库操作类
 * <p>
 * 可在工作线程直接调用同步操作。如果调用异步操作接口，实际还是同步操作，但最后在主线程回调结果。
 */
public class ContactDao extends OrmLiteDao {

    /**
     * Log tag passed to LogUtil.e and LogUtil.d calls in this class.
     */
    private static final String TAG = "ContactDao";

    /**
     * The context argument is not used; the base class is given only the entity class and the
     * database file name, so every instance works on the same table of the same file.
     */
    public ContactDao(Context context) {
        super(DbContact.class, "encrypted_watch_3.db");
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为通过服务器生成唯一的编号：contactId
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void saveContact(final DbContact contact, final OnDbListener listener) {
        // A null contact is only logged: the method returns before building the pipeline, so the
        // listener gets neither success nor failure. Callers that wait on the listener must not
        // pass null.
        if (contact == null) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // Rx chain shared by the async wrappers: just() wraps the value, map() runs the Func,
        // subscribeOn(Schedulers.io()) moves that database work off the caller's thread, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the result so the listener runs on
        // the UI thread.
        Observable.just(contact)
                .map(saveContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The Boolean comes from insertOrUpdateByContactId, true only if the
                        // chosen insert or update reported success.
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert contact data fail.");
                        }
                    }
                });
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为通过服务器生成唯一的编号：contactId
     */
    public Func1<DbContact, Boolean> saveContactFunc() {
        // Each call returns a new stateless Func, so the same factory can be reused in several
        // chains without sharing anything.
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                if (contact == null) {
                    return false;
                }
                // Lookup by contactId decides insert versus update; see insertOrUpdateByContactId.
                return insertOrUpdateByContactId(contact);
            }
        };
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为手表端生成唯一的编号：mobileWatchId
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void saveContactByMobileWatchId(final DbContact contact, final OnDbListener listener) {
        // Same null rule as saveContact: returning here means the listener is never called.
        if (contact == null) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // Same io-then-main-thread chain as saveContact, using mobileWatchId as the lookup key
        // instead of contactId.
        Observable.just(contact)
                .map(saveContactByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert or update contact by mobileWatchId fail.");
                        }
                    }
                });
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为：mobileWatchId
     */
    public Func1<DbContact, Boolean> saveContactByMobileWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                if (contact == null) {
                    return false;
                }
                // insertOrUpdateByMobileWatchId looks the row up by mobileWatchId; a contact whose
                // mobileWatchId is null is passed to that lookup unchanged.
                return insertOrUpdateByMobileWatchId(contact);
            }
        };
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为服务器端生成唯一的编号：friendServerId
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void saveContactByFriendServerId(final DbContact contact, final OnDbListener listener) {
        // Only null is rejected here; an empty friendServerId is caught later inside the Func,
        // which then reports failure to the listener.
        if (contact == null) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // Uses friendServerId as the key; on insert the contact is also given contactId,
        // salutation and longNumber from its friend fields (see insertOrUpdateByFriendServerId).
        Observable.just(contact)
                .map(saveContactByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert or update contact by FriendServerId fail.");
                        }
                    }
                });
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人主键为服务器端生成唯一的编号：friendServerId
     */
    public Func1<DbContact, Boolean> saveContactByFriendServerIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // An empty friendServerId is refused because it is both the lookup key and, on
                // insert, the value copied into contactId.
                if (contact == null || TextUtils.isEmpty(contact.getFriendServerId())) {
                    return false;
                }
                // Result is true only if the insert or the update by friendServerId succeeded.
                return insertOrUpdateByFriendServerId(contact);
            }
        };
    }

    /**
     * 如果存在重复的无mobileId的联系人（shortNumber或longNumber与新联系人长号相同），需要先删除
     */
    public Func1<DbContact, DbContact> deleteDuplicateByNumberFunc() {
        // Returns the incoming contact unchanged so it can sit in a map() chain before a save
        // Func; its only effect is deleting matching rows. The contact must be non-null, since its
        // watchId is read at once.
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                // Only rows of the same watch are candidates; contacts of other watches are never
                // compared.
                List<DbContact> dbContacts = queryByWatchId(contact.getWatchId());
                if (dbContacts == null || dbContacts.size() == 0) {
                    return contact;
                }
                // Both stored long and short numbers are compared against this one value, the new
                // contact's long number.
                String longNumber = contact.getLongNumber();
                for (DbContact data : dbContacts) {
                    // A stored row is deleted when its longNumber or shortNumber equals the new
                    // long number, its mobileId is null and its contactType is set and not
                    // LITTLE_FRIEND. Example: new longNumber "123"; a row with shortNumber "123",
                    // mobileId null, contactType non-LITTLE_FRIEND is removed, while the same row
                    // with a mobileId set is kept.
                    if (((!TextUtils.isEmpty(data.getLongNumber()) && data.getLongNumber().equals(longNumber))
                            || (!TextUtils.isEmpty(data.getShortNumber()) && data.getShortNumber().equals(longNumber))) && data.getMobileId() == null
                            //mobileId为null的联系人
                            && data.getContactType() != null && !data.getContactType().equals(ContactService.ContactType.LITTLE_FRIEND)) { //非LITTLE_FRIEND类型

                        // Deletion is by the matched row's contactId column value, through
                        // removeByContactId.
                        removeByContactId(data.getContactId());
                    }
                }
                // Returned whether or not anything was deleted, so the next map() step always
                // receives the original contact.
                return contact;
            }
        };
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人数据主键为手表端好友关系ID唯一的编号：friendWatchId
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void saveContactByFriendWatchId(final DbContact contact, final OnDbListener listener) {

        // Returning on null means the listener is never called for this input.
        if (contact == null) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // Key is the watchId plus friendWatchId pair; both must be non-empty or the Func returns
        // false and the listener gets the failure.
        Observable.just(contact)
                .map(saveContactByFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert or update contact by FriendWatchId fail.");
                        }
                    }
                });
    }

    /**
     * 保存联系人数据，如果数据库中不存在，则插入一条联系人数据；如果数据库中已经存在，则更新该联系人数据；
     * 联系人主键为手表端好友关系ID唯一的编号：friendWatchId
     */
    public Func1<DbContact, Boolean> saveContactByFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Both ids are needed because together they form the lookup key in
                // insertOrUpdateByFriendWatchId.
                if (contact == null || TextUtils.isEmpty(contact.getWatchId()) || TextUtils.isEmpty(contact.getFriendWatchId())) {
                    return false;
                }
                // On insert this also fills salutation, longNumber and contactId from the friend
                // fields before writing.
                return insertOrUpdateByFriendWatchId(contact);
            }
        };
    }

    /***
     * save one contact from mobile to watch
     */
    public void saveContactWithMobileWatch(final Context context, final DbContact contact, final OnDbListener listener) {
        // Null contact returns early without notifying the listener.
        if (contact == null) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // Order matters: fillMobileIdFunc first copies the stored mobileId onto the incoming
        // contact, then ContactMobileWatchUtil.updateMobileWatchRelation(context) processes that
        // contact, and whatever it returns is saved by insertOrUpdateContact, which picks the key
        // by precedence mobileWatchId, contactId, friendServerId.
        Observable.just(contact)
                .map(fillMobileIdFunc())
                .map(ContactMobileWatchUtil.updateMobileWatchRelation(context))
                .map(insertOrUpdateContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "insert or update contact logic fail.");
                        }
                    }
                });
    }

    /**
     * Wraps insertOrUpdateContact so the key-precedence save can be composed into other chains.
     */
    public Func1<DbContact, Boolean> insertOrUpdateContactFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Returns false for null or for a contact with none of the three supported keys.
                return insertOrUpdateContact(contact);
            }
        };
    }

    /**
     * Keeps an already stored mobileId when the incoming contact comes without one, so a later
     * update by key does not write it as null.
     */
    public Func1<DbContact, DbContact> fillMobileIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact contact) {
                // The lookup uses the incoming contactId; the contact itself must not be null
                // here.
                DbContact dbContact = queryByContactId(contact.getContactId());
                // Only a non-null stored mobileId overwrites the incoming one; if no row exists or
                // its mobileId is null, the contact passes through untouched.
                if (dbContact != null && dbContact.getMobileId() != null) {
                    contact.setMobileId(dbContact.getMobileId());
                }
                return contact;
            }
        };
    }

    /**
     * Batch save with no listener; the caller cannot learn the outcome, which is only logged on
     * the main thread.
     */
    public void saveContacts(final List<DbContact> dbContacts) {
        if (CollectionUtil.isEmpty(dbContacts)) {
            LogUtil.e(TAG, "contact == null");
            return;
        }
        // The whole list is handled in one io-thread map() call, so rows are written one after
        // another in list order.
        Observable.just(dbContacts)
                .map(saveContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The Boolean from saveContactsFunc is ignored here; the log line is
                        // written for success and failure alike.
                        LogUtil.i("saveContacts operation has completed.");
                    }
                });
    }

    /**
     * Saves each contact with insertOrUpdateContact and stops at the first failure.
     */
    public Func1<List<DbContact>, Boolean> saveContactsFunc() {
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> dbContacts) {
                // An empty list counts as failure, not as a trivially successful batch.
                if (CollectionUtil.isEmpty(dbContacts)) {
                    return false;
                }
                // Starts true, but every loop pass overwrites it, so the final value is the last
                // contact's result.
                boolean result = true;
                for (DbContact dbContact : dbContacts) {
                    // Rows written before a failing contact stay in the table; nothing is rolled
                    // back. Example: for three contacts where the second fails, the first is
                    // saved, the third is never tried, and false is returned.
                    result = insertOrUpdateContact(dbContact);
                    if (!result) {
                        return false;
                    }
                }
                // Reached only when every contact succeeded, so this is true.
                return result;
            }
        };
    }

    /**
     * 根据contactId删除联系人数据
     *
     * @param contactId 联系人contactId
     * @param listener  状态回调
     */
    public void deleteByContactId(final String contactId, final OnDbListener listener) {
        // An empty or null contactId returns without calling the listener.
        if (TextUtils.isEmpty(contactId)) {
            LogUtil.e(TAG, "contactId ==null ");
            return;
        }
        // Deletes on the io thread and reports on the main thread, like the other async wrappers.
        Observable.just(contactId)
                .map(deleteByContactIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // The failure message includes the contactId captured from the outer
                            // method's final parameter.
                            DbListenerUtil.onFail(listener, String.format("delete contact by contactId:%s fail.", contactId));
                        }
                    }
                });
    }

    /**
     * 根据contactId删除联系人数据
     */
    public Func1<String, Boolean> deleteByContactIdFunc() {
        // Re-checks the id because the Func may be used outside the async wrapper that already
        // checked it.
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String contactId) {
                if (TextUtils.isEmpty(contactId)) {
                    return false;
                }
                // removeByContactId deletes by the contactId column value.
                return removeByContactId(contactId);
            }
        };
    }

    /**
     * 根据serverId删除联系人数据
     * <p/>
     * 此接口会将联系人所有信息删除，慎用！！！！
     *
     * @param friendServerId 联系人serverId
     * @param listener       状态回调
     */
    public void deleteContactByFriendServerId(final String friendServerId, final OnDbListener listener) {
        // Empty or null friendServerId returns early without a callback.
        if (TextUtils.isEmpty(friendServerId)) {
            LogUtil.e(TAG, "friendServerId == null");
            return;
        }
        // Same chain as the other deletes, keyed by friendServerId.
        Observable.just(friendServerId)
                .map(deleteByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("delete contact by friendServerId:%s fail.", friendServerId));
                        }
                    }
                });
    }

    /**
     * 根据serverId删除联系人数据
     */
    public Func1<String, Boolean> deleteByFriendServerIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String friendServerId) {
                if (TextUtils.isEmpty(friendServerId)) {
                    return false;
                }
                // deleteByFriendServerId deletes by the friendServerId column value.
                return deleteByFriendServerId(friendServerId);
            }
        };
    }

    /**
     * 根据手表端好友关系id删除联系人数据
     * <p/>
     * 此接口会将联系人所有信息删除，慎用！！！！
     *
     * @param watchId       联系人的watchId
     * @param friendWatchId 联系人的friendWatchId
     * @param listener      状态回调
     */
    public void deleteByWatchIdAndFriendWatchIdAsync(final String watchId, final String friendWatchId, final OnDbListener listener) {
        // Both ids must be non-empty; if either is missing the method returns without calling the
        // listener.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(friendWatchId)) {
            LogUtil.e(TAG, "friendServerId == null");
            return;
        }
        // A throwaway DbContact only carries the two ids through Observable.just, which takes one
        // value; it is never written to the database.
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(watchId);
        dbContact.setFriendWatchId(friendWatchId);
        // The carrier contact is unpacked by deleteByWatchIdAndFriendWatchIdFunc on the io thread.
        Observable.just(dbContact)
                .map(deleteByWatchIdAndFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("delete contact by friendWatchId:%s fail.", friendWatchId));
                        }
                    }
                });
    }

    /**
     * 根据手表端好友关系id删除联系人数据
     */
    public Func1<DbContact, Boolean> deleteByWatchIdAndFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                // Validates the carrier again so the Func is self-contained when used in other
                // chains.
                if (dbContact == null || TextUtils.isEmpty(dbContact.getWatchId()) || TextUtils.isEmpty(dbContact.getFriendWatchId())) {
                    return false;
                }
                // Deletes by the watchId and friendWatchId pair passed to the base class as a
                // column map.
                return deleteByWatchIdAndFriendWatchId(dbContact.getWatchId(), dbContact.getFriendWatchId());
            }
        };
    }

    /**
     * 根据mobileWatchId删除联系人数据
     * <p/>
     * 此接口会将联系人所有信息删除，慎用！！！！
     *
     * @param mobileWatchId 联系人mobileWatchId
     * @param listener      状态回调
     */
    public void deleteByMobileWatchId(final String mobileWatchId, final OnDbListener listener) {
        // Empty or null mobileWatchId returns early without a callback.
        if (TextUtils.isEmpty(mobileWatchId)) {
            LogUtil.e(TAG, " mobileWatchId == null");
            return;
        }
        // Same chain, keyed by mobileWatchId.
        Observable.just(mobileWatchId)
                .map(deleteByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("delete contact by mobileWatchId:%s fail.", mobileWatchId));
                        }
                    }
                });
    }

    /**
     * 根据mobileWatchId删除联系人数据
     */
    public Func1<String, Boolean> deleteByMobileWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String mobileWatchId) {
                if (TextUtils.isEmpty(mobileWatchId)) {
                    return false;
                }
                // removeByMobileWatchId deletes by the mobileWatchId column value.
                return removeByMobileWatchId(mobileWatchId);
            }
        };
    }

    /**
     * 根据mobileId和watchId删除联系人数据
     *
     * @param mobileId 本地联系人的唯一ID
     * @param watchId  联系人所在的手表ID
     * @param listener 状态回调
     */
    public void deleteByMobileIdAndWatchIdAsync(final String mobileId, final String watchId, final OnDbListener listener) {
        // Both mobileId and watchId are required; otherwise no callback is made.
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Carrier object holding the two keys for the Rx chain; it is not stored.
        DbContact dbContact = new DbContact();
        dbContact.setMobileId(mobileId);
        dbContact.setWatchId(watchId);
        Observable.just(dbContact)
                .map(deleteByMobileIdAndWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("delete contact by mobileId:%s AND WatchId:%s fail.", mobileId, watchId));
                        }
                    }
                });
    }

    /**
     * 根据mobileId和watchId删除联系人数据
     */
    public Func1<DbContact, Boolean> deleteByMobileIdAndWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
                if (dbContact == null || TextUtils.isEmpty(dbContact.getMobileId()) || TextUtils.isEmpty(dbContact.getWatchId())) {
                    return false;
                }
                // Deletes by the mobileId and watchId pair given to the base class as a column
                // map.
                return deleteByMobileIdAndWatchId(dbContact.getMobileId(), dbContact.getWatchId());
            }
        };
    }

    /**
     * 根据watchId删除联系人数据
     *
     * @param watchId  联系人所在的手表watchId
     * @param listener 状态回调
     */
    public void deleteByWatchIdAsync(final String watchId, final OnDbListener listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(watchId)
                .map(deleteByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            // On success a debug line is logged before the listener is told, on
                            // the main thread.
                            LogUtil.d(TAG, "deleteByWatchIdAsync: success");
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("delete contact by watchId:%s fail.", watchId));
                        }
                    }
                });
    }

    /**
     * 根据watchId删除联系人数据
     */
    public Func1<String, Boolean> deleteByWatchIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return false;
                }
                // Deletes by the watchId column value, which covers the watch's whole contact
                // list.
                return deleteByWatchId(watchId);
            }
        };
    }

    /**
     * 根据手表id和好友关系id查询联系人
     *
     * @param watchId       selfWatchId
     * @param friendWatchId FriendWatchId
     * @param listener      状态回调
     */
    public void queryByWatchIdAndFriendWatchIdAsync(final String watchId, final String friendWatchId, final OnGetDbListener<DbContact>
            listener) {
        // Both ids must be non-empty or the listener is never called.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(friendWatchId)) {
            LogUtil.e(TAG, "selfWatchId ==null ");
            return;
        }
        // Carrier object for the two lookup keys; not persisted.
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(watchId);
        dbContact.setFriendWatchId(friendWatchId);
        Observable.just(dbContact)
                .map(queryByWatchIdAndFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        // Delegates to the local helper, which maps a null row to the failure
                        // callback.
                        handleResult(dbContact);
                    }

                    // A null contact means no row matched, or the Func refused the input; both end
                    // in onFail.
                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by watchId:%s AND friendWatchId:%s fail.", watchId, friendWatchId));
                        }
                    }
                });
    }

    /**
     * 根据手表id和好友关系id查询联系人
     */
    public Func1<DbContact, DbContact> queryByWatchIdAndFriendWatchIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                // Returns null rather than throwing, so the async handler reports it as a failed
                // lookup.
                if (dbContact == null || TextUtils.isEmpty(dbContact.getWatchId()) || TextUtils.isEmpty(dbContact.getFriendWatchId())) {
                    return null;
                }
                // First row matching both watchId and friendWatchId, or null if none.
                return queryByWatchIdAndFriendWatchId(dbContact.getWatchId(), dbContact.getFriendWatchId());
            }
        };
    }

    /**
     * 根据serverId查询联系人
     *
     * @param friendServerId 联系人唯一服务器ID
     * @param listener       状态回调
     */
    public void queryByFriendServerIdAsync(final String friendServerId, final OnGetDbListener<DbContact>
            listener) {
        // Empty or null friendServerId returns without a callback.
        if (TextUtils.isEmpty(friendServerId)) {
            LogUtil.e(TAG, "friendServerId ==null ");
            return;
        }
        // Queries on the io thread, delivers on the main thread.
        Observable.just(friendServerId)
                .map(queryByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by friendServerId:%s fail.", friendServerId));
                        }
                    }
                });
    }

    /**
     * 根据serverId查询联系人
     */
    public Func1<String, DbContact> queryByFriendServerIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String friendServerId) {
                if (TextUtils.isEmpty(friendServerId)) {
                    return null;
                }
                // First row whose friendServerId matches, or null.
                return queryByFriendServerId(friendServerId);
            }
        };
    }

    /**
     * 根据contactId查询联系人
     *
     * @param contactId 联系人唯一ID
     * @param listener  状态回调
     */
    public void queryByContactIdAsync(
            final Context context,
            final String contactId,
            final OnGetDbListener<DbContact> listener
    ) {
        // Empty or null contactId returns without a callback.
        if (TextUtils.isEmpty(contactId)) {
            LogUtil.e(TAG, "contactId ==null ");
            return;
        }
        // The row found by contactId is passed through
        // ContactMobileWatchUtil.createFillMobileWatchFunc(context); what that step returns, not
        // the raw row, decides success or failure.
        Observable.just(contactId)
                .map(queryByContactIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by contactId:%s fail.", contactId));
                        }
                    }
                });

    }

    /**
     * 根据contactId查询联系人
     */
    public Func1<String, DbContact> queryByContactIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String contactId) {
                if (TextUtils.isEmpty(contactId)) {
                    return null;
                }
                // First row with this contactId, or null.
                return queryByContactId(contactId);
            }
        };
    }

    /**
     * Looks a contact up by numberId and then runs the same ContactMobileWatchUtil fill step as
     * queryByContactIdAsync.
     */
    public void queryByNumberIdAsync(
            final Context context,
            final String numberId,
            final OnGetDbListener<DbContact> listener
    ) {
        // Empty or null numberId returns without a callback.
        if (TextUtils.isEmpty(numberId)) {
            LogUtil.e(TAG, "numberId ==null ");
            return;
        }
        // Query, then fill step, both on the io thread; the listener gets the filled result on the
        // main thread.
        Observable.just(numberId)
                .map(queryByNumberIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by numberId:%s fail.", numberId));
                        }
                    }
                });

    }

    /**
     * Validates numberId and returns the first matching row, or null.
     */
    public Func1<String, DbContact> queryByNumberIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String numberId) {
                if (TextUtils.isEmpty(numberId)) {
                    return null;
                }
                return queryByNumberId(numberId);
            }
        };
    }

    /**
     * 根据长号查询联系人 (the first stored contact with this long number)
     */
    public Func1<String, DbContact> queryByLongNumberFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String longNumber) {
                // Only null is refused here; an empty string is still sent to the query, unlike
                // the other Funcs that use TextUtils.isEmpty. Returns the first row whose
                // longNumber column matches.
                return longNumber == null ? null : (DbContact) queryForFirst("longNumber", longNumber);
            }
        };
    }

    /**
     * Looks up by friendWatchId alone, without a watchId, so the first match may belong to any
     * watch.
     */
    public Func1<String, DbContact> queryByFriendWatchIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String friendWatchId) {
                // Empty or null id yields null without touching the database.
                if (TextUtils.isEmpty(friendWatchId)) {
                    return null;
                }
                // Debug log of the id being looked up, written on whatever thread runs the Func.
                LogUtil.d("call=====: " + friendWatchId);
                return queryByFriendWatchId(friendWatchId);
            }
        };
    }

    /**
     * 根据手表端生成唯一的编号:mobileWatchId,查询联系人表记录
     *
     * @param mobileWatchId 联系人mobileWatchId
     * @param listener      状态回调
     */
    public void queryByMobileWatchIdAsync(
            final Context context,
            final String mobileWatchId,
            final OnGetDbListener<DbContact> listener
    ) {
        // Empty or null mobileWatchId returns without a callback.
        if (TextUtils.isEmpty(mobileWatchId)) {
            LogUtil.e(TAG, "mobileWatchId ==null ");
            return;
        }
        // Query by mobileWatchId, then the ContactMobileWatchUtil fill step; the filled result
        // decides success.
        Observable.just(mobileWatchId)
                .map(queryByMobileWatchIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by mobileWatchId:%s fail.", mobileWatchId));
                        }
                    }
                });
    }

    /**
     * 根据手表端生成唯一的编号:mobileWatchId,查询联系人表记录
     */
    public Func1<String, DbContact> queryByMobileWatchIdFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String mobileWatchId) {
                if (TextUtils.isEmpty(mobileWatchId)) {
                    return null;
                }
                // First row with this mobileWatchId, or null.
                return queryByMobileWatchId(mobileWatchId);
            }
        };
    }

    /**
     * 根据手表的watchId查询联系人
     *
     * @param watchId  手表的watchId
     * @param listener 状态回调
     */
    public void queryAllByWatchIdAsync(String watchId, final OnGetDbsListener<DbContact> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Loads every row of the watch on the io thread.
        Observable.just(watchId)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        // An empty list is reported through onFail, so a watch with no contacts
                        // looks the same to the listener as a failed query.
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query all contact by watchId:%s fail.", watchId));
                        }
                    }
                });
    }

    /**
     * 根据手表的watchId查询联系人
     */
    public Func1<String, List<DbContact>> queryByWatchIdFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String s) {
                // Empty or null id yields null without querying.
                if (TextUtils.isEmpty(s)) {
                    return null;
                }
                // queryByWatchId does not call the main-thread guard itself; here it runs on the
                // io thread.
                return queryByWatchId(s);
            }
        };
    }

    /**
     * 根据mobileId和watchId查询联系人
     *
     * @param mobileId 本地联系人的唯一ID
     * @param watchId  联系人所在的手表ID
     * @param listener 状态回调
     */
    public void queryByMobileIdAndWatchIdAsync(final String mobileId, final String watchId, final OnGetDbListener<DbContact> listener) {
        // Both ids must be non-empty or no callback is made.
        if (TextUtils.isEmpty(watchId) || TextUtils.isEmpty(mobileId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Carrier for mobileId and watchId through the chain; not stored.
        DbContact dbContact = new DbContact();
        dbContact.setMobileId(mobileId);
        dbContact.setWatchId(watchId);
        Observable.just(dbContact)
                .map(queryByMobileIdAndWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by mobileId:%s AND watchId:%s fail.", mobileId, watchId));
                        }
                    }
                });

    }

    /**
     * 根据mobileId和watchId查询联系人
     */
    public Func1<DbContact, DbContact> queryByMobileIdAndWatchIdFunc() {
        return new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
                // Returns null for missing keys, which the async handler reports as failure.
                if (dbContact == null || TextUtils.isEmpty(dbContact.getMobileId()) || TextUtils.isEmpty(dbContact.getWatchId())) {
                    return null;
                }
                // First row matching the mobileId and watchId pair, or null.
                return queryByMobileIdAndWatchId(dbContact.getMobileId(), dbContact.getWatchId());
            }
        };
    }

    /**
     * 根据手表的watchId查询手表绑定状态
     *
     * @param watchId  device's watchId
     * @param listener 状态回调
     */
    public void queryByWatchIdBindStatusAsync(final String watchId, final OnGetDbListener<DbContact> listener) {

        // There is no argument check here: an empty or null watchId still goes through the chain,
        // where the Func logs it and returns null, so the listener gets onFail.
        Observable.just(watchId)
                .map(queryByWatchIdBindStatusFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query watch bind status by watchId:%s ", "fail." + watchId));
                        }
                    }
                });

    }

    /**
     * 根据手表watchId查询手表绑定状态
     */
    public Func1<String, DbContact> queryByWatchIdBindStatusFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String watchId) {
                // Logs and returns null for an empty id instead of querying.
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.e(TAG, "watchId ==null ");
                    return null;
                }
                // The result is the first row of this watch whose status is STATUS_SYNC_OVER, or
                // null if there is none.
                return queryByWatchIdSyncOver(watchId);
            }
        };
    }

    /**
     * 查询手表下申请绑定的联系人
     */
    public void queryApplyContactsAsync(final String watchId, final OnGetDbsListener<DbContact> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Loads the watch's APPLY_BIND rows on the io thread; an empty result is reported as
        // failure.
        Observable.just(watchId)
                .map(queryApplyContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query apply contact by watchId: %s fail.", watchId));
                        }
                    }
                });
    }

    /**
     * Validates the watchId and filters on mobileWatchType APPLY_BIND in the query itself.
     */
    public Func1<String, List<DbContact>> queryApplyContactsFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // Returns every matching row, not only the first.
                return queryApplyContacts(watchId);
            }
        };
    }

    /***
     * queryByWatchId
     */
    public void getGuardianAndCommonContactsFromDb(
            final Context context,
            final String watchId,
            final OnGetDbsListener<DbContact> listener
    ) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // The watchId first goes through
        // ContactMobileWatchUtil.updateMobileWatchByFriendId(context); whatever that step returns
        // is the watchId passed to the guardian-and-common query.
        Observable.just(watchId)
                .map(ContactMobileWatchUtil.updateMobileWatchByFriendId(context))
                .map(guardianAndCommonContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        // Only the success callback is used, so the listener is told of success
                        // even with an empty list.
                        DbListenerUtil.onSuccess(listener, dbContacts);
                    }
                });
    }

    /**
     * No check here; queryGuardianAndCommonContacts handles empty input itself.
     */
    public Func1<String, List<DbContact>> guardianAndCommonContactsFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                return queryGuardianAndCommonContacts(watchId);
            }
        };
    }

    /**
     * 从数据库中查询出有效的常用联系人和监护人
     */
    public List<DbContact> queryGuardianAndCommonContacts(String watchId) {
        // The result list is created first so every early return hands back an empty list rather
        // than null.
        List<DbContact> dbContacts = new ArrayList<>();
        if (TextUtils.isEmpty(watchId)) {
            return dbContacts;
        }
        // All rows of the watch are read once and filtered in memory below.
        List<DbContact> dbContactList = queryByWatchId(watchId);
        if (dbContactList == null || dbContactList.isEmpty()) {
            LogUtil.i("contact is null when query db");
            return dbContacts;
        }
        for (DbContact dbContact : dbContactList) {
            // A row is kept when its contactType is not SCHOOL_PAGE and its mobileWatchType is
            // ADMIN or GUARDIAN, or both mobileWatchType and friendServerId are null. Example: a
            // GUARDIAN row is kept; a row with null mobileWatchType but a friendServerId is
            // dropped; a SCHOOL_PAGE row is dropped whatever its type.
            final boolean isValidContact =
                    !IContactType.SCHOOL_PAGE.equals(dbContact.getContactType()) &&
                            (IMobileWatchType.ADMIN.equals(dbContact.getMobileWatchType()) ||
                                    IMobileWatchType.GUARDIAN.equals(dbContact.getMobileWatchType()) ||
                                    ((dbContact.getMobileWatchType() == null) && (dbContact.getFriendServerId() ==
                                            null)));
            if (isValidContact) {
                dbContacts.add(dbContact);
            }
        }
        return dbContacts;
    }

    /**
     * 从数据库中查询出有效的监护人返回回来(管理员)
     */
    public void getAdminFromDb(final Context context, final String watchId, final OnGetDbListener<DbContact>
            listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Looks up the watch's ADMIN row, then runs the ContactMobileWatchUtil fill step; the
        // filled result decides success.
        Observable.just(watchId)
                .map(queryAdminFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DbContact>() {
                    @Override
                    public void call(DbContact dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(DbContact dbContact) {
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, "get admin from db fail");
                        }
                    }
                });
    }

    /**
     * Validates the watchId and returns the first ADMIN row of the watch.
     */
    public Func1<String, DbContact> queryAdminFunc() {
        return new Func1<String, DbContact>() {
            @Override
            public DbContact call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // Returns null when the watch has no ADMIN row.
                return queryAdmin(watchId);
            }
        };
    }

    /**
     * 根据手表的watchId查询常用联系人
     */
    public void queryCommonContactsByWatchIdAsync(String watchId, final OnGetDbsListener<DbContact> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Filters common contacts on the io thread; an empty result goes to onFail.
        Observable.just(watchId)
                .map(queryCommonContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("get common contacts by watchId: %s fail !", watchId));
                        }
                    }
                });
    }

    public Func1<String, List<DbContact>> queryCommonContactsFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                // Empty id yields null here, but an empty list when the watch simply has no rows.
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // All rows of the watch are loaded and filtered in memory.
                List<DbContact> queryCommonContacts = queryByWatchId(watchId);
                List<DbContact> commonContacts = new ArrayList<>();
                if (CollectionUtil.isEmpty(queryCommonContacts)) {
                    LogUtil.i("contact is null when query db");
                    return commonContacts;
                }
                for (DbContact dbContact : queryCommonContacts) {
                    // A common contact has no mobileWatchType, a contactId and no friendServerId.
                    // Example: a row with mobileWatchType GUARDIAN is excluded even when its
                    // contactId is set.
                    if (dbContact.getMobileWatchType() == null && dbContact.getContactId() != null && dbContact
                            .getFriendServerId() == null) {
                        commonContacts.add(dbContact);
                    }
                }
                return commonContacts;
            }
        };
    }

    /**
     * 根据手表的watchId查询待确认绑定的手机
     */
    public void queryApplyBindContactsAsync(String watchId, final OnGetDbsListener<DbContact> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Same result as queryApplyContactsAsync, but the filter is done in memory.
        Observable.just(watchId)
                .map(queryApplyBindContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("get apply contacts by watchId: %s fail !", watchId));
                        }
                    }
                });
    }

    public Func1<String, List<DbContact>> queryApplyBindContactsFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // Loads every row of the watch; only APPLY_BIND rows are kept below.
                List<DbContact> queryCommonContacts = queryByWatchId(watchId);
                List<DbContact> commonContacts = new ArrayList<>();
                if (CollectionUtil.isEmpty(queryCommonContacts)) {
                    LogUtil.i("contact is null when query db");
                    return commonContacts;
                }
                for (DbContact dbContact : queryCommonContacts) {
                    // The null check comes before equals, so rows without a mobileWatchType are
                    // skipped.
                    if (dbContact.getMobileWatchType() != null && dbContact.getMobileWatchType().equals
                            (IMobileWatchType.APPLY_BIND)) {
                        commonContacts.add(dbContact);
                    }
                }
                return commonContacts;
            }
        };
    }

    /**
     * 查询某个手表下的联系人短号
     *
     * @param watchId   手表的watchId
     * @param listener  状态回调
     */
    public void queryShortNumbersByWatchIdAsync(String watchId, final OnGetDbsListener<String> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Collects short numbers on the io thread; an empty list is reported as failure.
        Observable.just(watchId)
                .map(queryShortNumbersFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> result) {
                        handleResult(result);
                    }

                    private void handleResult(List<String> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("get contact short numbers by watchId : %s failed !", watchId));
                        }
                    }
                });

    }

    /**
     * Validates the watchId and returns the non-empty short numbers of the watch.
     */
    public Func1<String, List<String>> queryShortNumbersFunc() {
        return new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // queryShortNumbersByWatchId keeps duplicates; see the long-number variant for the
                // deduplicated one.
                return queryShortNumbersByWatchId(watchId);
            }
        };
    }

    /**
     * 查询某个手表下的联系人长号
     *
     * @param watchId   手表的watchId
     * @param listener  状态回调
     */
    public void queryLongNumbersByWatchIdAsync(String watchId, final OnGetDbsListener<String> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Collects distinct long numbers on the io thread; an empty list goes to onFail.
        Observable.just(watchId)
                .map(queryLongNumbersFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> result) {
                        handleResult(result);
                    }

                    private void handleResult(List<String> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("get contact long numbers by watchId : %s failed !", watchId));
                        }
                    }
                });

    }

    public Func1<String, List<String>> queryLongNumbersFunc() {
        return new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    return null;
                }
                // queryLongNumbersByWatchId skips empty numbers and repeats.
                return queryLongNumbersByWatchId(watchId);
            }
        };
    }

    /**
     * 从list中找出监护人（包含管理员）
     */
    public void queryFamilyContactsAsync(List<DbContact> dbContactList, final OnGetDbsListener<DbContact> listener) {
        // An empty input list returns without a callback.
        if (CollectionUtil.isEmpty(dbContactList)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Runs on the io thread even though the filtering does not touch the database.
        Observable.just(dbContactList)
                .map(queryFamilyContactsFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContacts) {
                        handleResult(dbContacts);
                    }

                    private void handleResult(List<DbContact> dbContacts) {
                        if (!CollectionUtil.isEmpty(dbContacts)) {
                            DbListenerUtil.onSuccess(listener, dbContacts);
                        } else {
                            DbListenerUtil.onFail(listener, "get family contact fail !");
                        }
                    }
                });
    }

    //从list中找出监护人（包含管理员）
    public Func1<List<DbContact>, List<DbContact>> queryFamilyContactsFunc() {
        return new Func1<List<DbContact>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<DbContact> dbContactList) {
                // Filters the given list only; no query is made, so the result reflects the
                // caller's objects as passed in.
                List<DbContact> familyContactList = new ArrayList<>();
                if (CollectionUtil.isEmpty(dbContactList)) {
                    return familyContactList;
                }
                for (DbContact dbContact : dbContactList) {
                    // ADMIN and GUARDIAN both count as family; rows with null mobileWatchType are
                    // skipped.
                    if (dbContact.getMobileWatchType() != null && (dbContact.getMobileWatchType().equals
                            (IMobileWatchType.ADMIN) || dbContact.getMobileWatchType().equals(IMobileWatchType
                            .GUARDIAN))) {
                        familyContactList.add(dbContact);
                    }
                }
                return familyContactList;
            }
        };
    }

    /**
     * 查询手表下的所有监护人
     *
     * @param watchId  手表的watchId
     * @param listener 状态回调
     */
    public void queryGuardiansByWatchIdAsync(final String watchId, final OnGetDbsListener<DbContact> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Unlike the family filter, this loads from the database and keeps GUARDIAN rows only.
        Observable.just(watchId)
                .map(queryGuardiansByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> guardians) {
                        handleResult(guardians);
                    }

                    private void handleResult(List<DbContact> guardians) {
                        if (!CollectionUtil.isEmpty(guardians)) {
                            DbListenerUtil.onSuccess(listener, guardians);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("get guardian by watchId:%s fail", watchId));
                        }
                    }
                });
    }

    public Func1<String, List<DbContact>> queryGuardiansByWatchIdFunc() {
        return new Func1<String, List<DbContact>>() {
            @Override
            public List<DbContact> call(String watchId) {
                // Result list is created first so an empty id gives an empty list.
                List<DbContact> guardianList = new ArrayList<>();
                if (TextUtils.isEmpty(watchId)) {
                    return guardianList;
                }
                // All rows of the watch are read and filtered in memory.
                List<DbContact> dbContacts = queryByWatchId(watchId);
                for (DbContact dbContact : dbContacts) {
                    // ADMIN rows are not included here, only GUARDIAN.
                    if (dbContact.getMobileWatchType() != null && IMobileWatchType.GUARDIAN.equals(dbContact
                            .getMobileWatchType())) {
                        guardianList.add(dbContact);
                    }
                }
                return guardianList;
            }
        };
    }

    /**
     * 该手表下所有联系人数量
     *
     * @param watchId  手表的watchId
     * @param listener 状态回调
     */
    public void countContactsByWatchIdAsync(String watchId, final OnGetDbListener<Integer> listener) {
        // Empty or null watchId returns without a callback.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Counts on the io thread and delivers the Integer on the main thread.
        Observable.just(watchId)
                .map(countContactsByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        handleResult(count);
                    }

                    private void handleResult(Integer count) {
                        // The Func returns either 0 or an autoboxed int, so count is never null
                        // and this branch always reports success.
                        if (count != null) {
                            DbListenerUtil.onSuccess(listener, count);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("count contact db size by watchId: %s fail !", watchId));
                        }
                    }
                });

    }

    public Func1<String, Integer> countContactsByWatchIdFunc() {
        return new Func1<String, Integer>() {
            @Override
            public Integer call(String watchId) {
                if (TextUtils.isEmpty(watchId)) {
                    // An empty id counts as zero contacts rather than as a failure.
                    return 0;
                }
                // The count adds row count and short-number count; see countContactsByWatchId.
                return countContactsByWatchId(watchId);
            }
        };
    }

    /**
     * 根据contactId修改联系人数据
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void updateContactById(final DbContact contact, final OnDbListener listener) {
        // Null contact returns without a callback.
        if (contact == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(contact)
                .map(updateContactByIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // Failure message reads the contactId from the captured contact.
                            DbListenerUtil.onFail(listener, String.format("update contact by id:%s fail.", contact.getContactId()));
                        }
                    }
                });

    }

    /**
     * 根据contactId修改联系人数据
     */
    public Func1<DbContact, Boolean> updateContactByIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Short-circuit keeps a null contact from reaching updateByContactId.
                return contact != null && updateByContactId(contact);
            }
        };
    }

    /**
     * 根据mobileWatchId修改联系人数据
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void updateContactByMobileWatchId(final DbContact contact, final OnDbListener listener) {
        // Null contact returns without a callback.
        if (contact == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(contact)
                .map(updateContactByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("update contact by MobileWatchId:%s fail.", contact.getMobileWatchId()));
                        }
                    }
                });
    }

    /**
     * 根据mobileWatchId修改联系人数据
     */
    public Func1<DbContact, Boolean> updateContactByMobileWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Updates the row whose mobileWatchId equals the contact's.
                return contact != null && updateByMobileWatchId(contact);
            }
        };
    }

    /**
     * 根据mobileId和watchId修改联系人数据
     *
     * @param contact 联系人数据
     */
    public void updateContactByMobileId(final DbContact contact, final OnDbListener listener) {
        // Null contact returns without a callback.
        if (contact == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(contact)
                .map(updateContactByMobileIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("update contact by MobileId:%s AND watchId:%s fail.", contact.getMobileId
                                    (), contact.getWatchId()));
                        }
                    }
                });
    }

    /**
     * 根据mobileId和watchId修改联系人数据
     */
    public Func1<DbContact, Boolean> updateContactByMobileIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Updates by the contact's mobileId and watchId pair.
                return contact != null && updateByMobileIdAndWatchId(contact);
            }
        };
    }

    /**
     * 根据serverId修改联系人数据
     *
     * @param contact 联系人数据
     */
    public void updateContactByFriendServerId(final DbContact contact, final OnDbListener listener) {
        // Null contact returns without a callback.
        if (contact == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(contact)
                .map(updateContactByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("update contact by friendServerId:%s fail.", contact.getFriendServerId()));
                        }
                    }
                });

    }

    /**
     * 根据serverId修改联系人数据
     */
    public Func1<DbContact, Boolean> updateContactByFriendServerIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Updates the row whose friendServerId equals the contact's.
                return contact != null && updateByFriendServerId(contact);
            }
        };
    }

    /**
     * 根据selfWatchId和friendWatchId修改联系人数据
     *
     * @param contact  联系人数据
     * @param listener 状态回调
     */
    public void updateContactByFriendWatchId(final DbContact contact, final OnDbListener listener) {
        // Null contact returns without a callback.
        if (contact == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        Observable.just(contact)
                .map(updateContactByFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("update contact by selfWatchId:%s AND friendWatchId:%s fail.", contact
                                    .getWatchId(), contact.getFriendWatchId()));
                        }
                    }
                });
    }

    /**
     * 根据selfWatchId和friendWatchId修改联系人数据
     */
    public Func1<DbContact, Boolean> updateContactByFriendWatchIdFunc() {
        return new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact contact) {
                // Updates by the contact's watchId and friendWatchId pair.
                return contact != null && updateByWatchIdAndFriendWatchId(contact);
            }
        };
    }

    /**
     * 更新本地数据库中的常用联系人类型，以传入的联系人列表为准
     */
    public void modifyLocalDbCommonContactType(final Context context, final List<DbContact> contacts, final
    OnDbListener listener) {
        // The list goes through ContactMobileWatchUtil.updateMobileWatchList(context) first; its
        // output is the list whose contact types are applied.
        Observable.just(contacts)
                .map(ContactMobileWatchUtil.updateMobileWatchList(context))
                .map(modifyCommonContactTypeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "modifyLocalDbCommonContactType fail");
                        }
                    }
                });
    }

    public Func1<List<DbContact>, Boolean> modifyCommonContactTypeFunc() {
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> contacts) {
                // Each contact is updated on its own; a failure for one does not stop the others.
                for (DbContact contact : contacts) {
                    updateContactType(contact);
                }
                // Per-contact results are dropped, so the listener gets success even if no row
                // changed.
                return true;
            }
        };
    }

    /**
     * 单个更新联系人类型
     *
     * @param contact 通过联系人数据来更新db
     */
    private boolean updateContactType(DbContact contact) {
        // Needs a non-empty contactId to find the row and a non-null contactType to write;
        // otherwise nothing is changed.
        if (contact != null && !TextUtils.isEmpty(contact.getContactId()) && contact.getContactType() != null) {
            // The stored row, not the incoming object, is what gets written back.
            DbContact dbContact = queryByContactId(contact.getContactId());
            if (dbContact == null) {
                return false;
            }

            /*
             * 已经有mobileWatchType就不自动更新了
             */
            if (dbContact.getMobileWatchType() != null) {
                return false;
            }

            /*
             * 已有friendServerId（好友关系）的联系人不更新
             */
            if (!TextUtils.isEmpty(dbContact.getFriendServerId())) {
                return false;
            }
            // Only contactType is copied from the incoming contact; every other stored field keeps
            // its value.
            dbContact.setContactType(contact.getContactType());
            // Writes the stored row back by its contactId.
            return updateByContactId(dbContact);
        }
        return false;
    }

    /***
     * modify local Db Contact AutoCall
     */
    public void modifyLocalDbContactAutoCall(Context context, final List<DbContact> contacts, final OnDbListener
            listener) {
        // Same pre-step as modifyLocalDbCommonContactType, then autoCall is applied per contact.
        Observable.just(contacts)
                .map(ContactMobileWatchUtil.updateMobileWatchList(context))
                .map(modifyContactAutoCallFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            DbListenerUtil.onFail(listener, "modifyLocalDbContactAutoCall fail");
                        }
                    }
                });
    }

    public Func1<List<DbContact>, Boolean> modifyContactAutoCallFunc() {
        return new Func1<List<DbContact>, Boolean>() {
            @Override
            public Boolean call(List<DbContact> contacts) {
                // Each contact is handled independently; results are ignored.
                for (DbContact contact : contacts) {
                    updateAutoCall(contact);
                }
                // Always true once the loop ends, whatever the individual updates returned.
                return true;
            }
        };
    }

    /**
     * 更新联系人类型自动接听信息
     *
     * @param contact 通过联系人数据库来更新db
     * @return 更新成功与否
     */
    private boolean updateAutoCall(DbContact contact) {
        // Requires a contactId and a non-null autoCall value; otherwise returns false.
        if (contact != null && !TextUtils.isEmpty(contact.getContactId()) && contact.getAutoCall() != null) {
            // Loads the stored row so that only autoCall changes on it.
            DbContact oldContact = queryByContactId(contact.getContactId());
            if (oldContact == null) {
                return false;
            }

                /*
                 * 如果是已经有好友关系，则不需要做任何动作
                 */
            if (!TextUtils.isEmpty(oldContact.getFriendServerId())) {
                return false;
            }

            // Unlike updateContactType, a stored mobileWatchType does not block this update.
            oldContact.setAutoCall(contact.getAutoCall());

            // Writes the stored row back by contactId.
            return updateByContactId(oldContact);
        }
        return false;
    }

    /**
     * 根据contact插入Db
     */
    public boolean insertContact(@NonNull DbContact contact) {
        // Every write goes through this check, so a call from the main thread is logged as a
        // warning (disk I/O there blocks the UI).
        ThreadUtil.throwExceptionInMainThread();
        // Hands the entity to the base-class insert and returns its success flag.
        return super.insert(contact);
    }

    @Override
    public boolean insert(@NonNull Object o) {
        // Routes the base insert through insertContact; passing an object that is not a DbContact
        // throws ClassCastException at the cast.
        return insertContact((DbContact) o);
    }

    /**
     * 根据contactId插入或修改联系人数据
     */
    private boolean insertOrUpdateByContactId(DbContact contact) {

        // Null input is refused before the guard or any query.
        if (contact == null) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        // The lookup by contactId decides between insert and update.
        DbContact localContact = queryByContactId(contact.getContactId());
        // Example: if a row with contactId "A" exists, the contact is written over it by
        // contactId; otherwise a new row is inserted.
        return localContact == null ? insertContact(contact) : updateByContactId(contact);

    }

    /**
     * 根据手表端生成的mobileWatchId插入或修改联系人数据
     */
    private boolean insertOrUpdateByMobileWatchId(DbContact contact) {

        if (contact == null) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        // Existence is tested by mobileWatchId; the update also matches on that column.
        boolean result = queryByMobileWatchId(contact.getMobileWatchId()) == null ? insertContact(contact)
                : updateByMobileWatchId
                (contact);
        // Logs the outcome of whichever branch ran.
        LogUtil.i("insert or update mobileWatch result = " + result);
        return result;

    }

    /**
     * 根据服务器生成的serverID修改联系人数据
     */
    private boolean insertOrUpdateByFriendServerId(DbContact contact) {

        // An empty friendServerId is refused since it is the lookup key.
        if (contact == null || TextUtils.isEmpty(contact.getFriendServerId())) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        boolean result = false;
        // First row with this friendServerId decides insert versus update.
        DbContact localContact = queryByFriendServerId(contact.getFriendServerId());
        if (localContact == null) {
            // The insert path fills salutation from friendName and longNumber from
            // friendWatchNumber on the caller's object, so the caller sees these changes after the
            // call.
            contact.setSalutation(contact.getFriendName());
            contact.setLongNumber(contact.getFriendWatchNumber());
            // contactId is set to friendServerId, so later lookups by contactId find this row.
            contact.setContactId(contact.getFriendServerId());
            result = insertContact(contact);
        } else {
            // The update path writes the contact as given, without copying the friend fields.
            result = updateByFriendServerId(contact);
        }
        return result;

    }

    /**
     * 根据手表端的selfWatchId和friendWatchId修改联系人数据
     */
    private boolean insertOrUpdateByFriendWatchId(DbContact contact) {

        if (contact == null || TextUtils.isEmpty(contact.getWatchId()) || TextUtils.isEmpty(contact.getFriendWatchId())) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        boolean result = false;
        // Existence is tested by the watchId and friendWatchId pair.
        DbContact localContact = queryByWatchIdAndFriendWatchId(contact.getWatchId(), contact.getFriendWatchId());
        if (localContact == null) {
            contact.setSalutation(contact.getFriendName());
            contact.setLongNumber(contact.getFriendWatchNumber());
            // On insert, contactId comes from friendServerId, which may be null if the caller did
            // not set it.
            contact.setContactId(contact.getFriendServerId());
            result = insertContact(contact);
        } else {
            // Update by the same pair used for the lookup.
            result = updateByWatchIdAndFriendWatchId(contact);
        }
        return result;

    }

    /**
     * 插入或更新单个联系人
     */
    private boolean insertOrUpdateContact(DbContact contact) {
        // Null contact is refused.
        if (contact == null) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        // Key precedence: mobileWatchId first, then contactId, then friendServerId. Example: a
        // contact with both mobileWatchId and contactId set is saved by mobileWatchId.
        if (contact.getMobileWatchId() != null) {
            return insertOrUpdateByMobileWatchId(contact);
        } else if (contact.getContactId() != null) {
            return insertOrUpdateByContactId(contact);
        } else if (contact.getFriendServerId() != null) {
            return insertOrUpdateByFriendServerId(contact);
        }
        // A contact with none of the three keys is not written.
        return false;
    }

    /**
     * 删除某个联系人
     */
    public boolean removeByContactId(@NonNull String contactId) {
        ThreadUtil.throwExceptionInMainThread();
        // Deletes by the contactId column value; the result is the base class's success flag.
        return super.deleteByColumnName("contactId", contactId);
    }


    /**
     * 删除某个联系人
     */
    public boolean deleteByFriendServerId(@NonNull String friendServerId) {
        ThreadUtil.throwExceptionInMainThread();
        // Deletes by the friendServerId column value.
        return super.deleteByColumnName("friendServerId", friendServerId);
    }

    /**
     * 删除某个联系人
     * <p/>
     * 此接口会将联系人所有信息删除，慎用！！！！
     */
    public boolean deleteByWatchIdAndFriendWatchId(@NonNull String watchId, @NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Both column/value pairs go to the base class as one map.
        Map<String, Object> keyValueMap = new HashMap<>();
        keyValueMap.put("watchId", watchId);
        keyValueMap.put("friendWatchId", friendWatchId);
        // Returns the base class's success flag for the map-keyed delete.
        return super.deleteByColumnName(keyValueMap);
    }

    /**
     * 删除某个联系人
     */
    public boolean removeByMobileWatchId(@NonNull String mobileWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Deletes by the mobileWatchId column value.
        return super.deleteByColumnName("mobileWatchId", mobileWatchId);
    }

    /**
     * 根据mobileId和watchId删除联系人数据
     */
    public boolean deleteByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("mobileId", mobileId);
        keyValue.put("watchId", watchId);
        // Map-keyed delete on mobileId and watchId.
        return super.deleteByColumnName(keyValue);
    }

    /**
     * 根据watchId删除联系人数据
     */
    public boolean deleteByWatchId(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Deletes by the watchId column value, covering the watch's contacts.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 根据手表端的selfWatchId和friendWatchId查询某个联系人
     */
    public DbContact queryByWatchIdAndFriendWatchId(@NonNull String watchId, @NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", watchId);
        keyValue.put("friendWatchId", friendWatchId);
        // Returns the first matching row, cast to DbContact, or null.
        return (DbContact) super.queryForFirst(keyValue);
    }

    /**
     * 查询某个联系人
     */
    public DbContact queryByFriendServerId(@NonNull String friendServerId) {
        ThreadUtil.throwExceptionInMainThread();
        // First row with this friendServerId, or null.
        return (DbContact) super.queryForFirst("friendServerId", friendServerId);
    }

    /**
     * 根据服务端为联系人分配的唯一编号ID查询联系人数据
     *
     * @param contactId 联系人唯一编号
     */
    public DbContact queryByContactId(@NonNull String contactId) {
        ThreadUtil.throwExceptionInMainThread();
        // First row with this contactId, or null.
        return (DbContact) super.queryForFirst("contactId", contactId);
    }

    /**
     * 根据numberId查询联系人数据
     *
     * @param numberId 联系人唯一编号
     */
    public DbContact queryByNumberId(@NonNull String numberId) {
        ThreadUtil.throwExceptionInMainThread();
        // First row with this numberId, or null.
        return (DbContact) super.queryForFirst("numberId", numberId);
    }

    /**
     * 根据手表端好友关系id，查询联系人表记录
     */

    public DbContact queryByFriendWatchId(@NonNull String friendWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // Matches friendWatchId alone; watchId is not part of the key here.
        return (DbContact) super.queryForFirst("friendWatchId", friendWatchId);
    }

    /**
     * 根据手表端生成的唯一编号ID查询联系人数据
     *
     * @param mobileWatchId 联系人唯一编号
     */
    public DbContact queryByMobileWatchId(@NonNull String mobileWatchId) {
        ThreadUtil.throwExceptionInMainThread();
        // First row with this mobileWatchId, or null.
        return (DbContact) super.queryForFirst("mobileWatchId", mobileWatchId);
    }

    /**
     * 查询某个手表下的所有联系人
     *
     * @param watchId 手表的watchId
     * @return 该手表下所有联系人列表
     */
    public List<DbContact> queryByWatchId(@NonNull String watchId) {
        // Unlike the other queries, this one does not call the main-thread guard, so the callers
        // that use it are not checked at this point.
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 获取联系人的短号
     * @param watchId 手表ID
     * @return  联系人的短号
     */
    public List<String> getContactShortNumbers(String watchId) {
        // Returns an empty list, never null, for an empty id or a watch without rows.
        List<String> shortNumbers = new ArrayList<String>();

        if (TextUtils.isEmpty(watchId)) {
            return shortNumbers;
        }

        // Reads all rows of the watch and collects short numbers in memory.
        List<DbContact> queryContacts = queryByWatchId(watchId);
        if (CollectionUtil.isEmpty(queryContacts)) {
            LogUtil.i("contact is null when query db");
            return shortNumbers;
        }

        // Empty short numbers are skipped, but repeats are kept. Example: rows with "5", "5" and
        // "" give ["5", "5"].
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
        // Returns an empty list, never null, for an empty id or a watch without rows.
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
            // contains() keeps the first occurrence and drops repeats. Example: rows with "1",
            // "1", "2" give ["1", "2"].
            if (!TextUtils.isEmpty(item.getLongNumber()) && !longNumbers.contains(item.getLongNumber())) {
                longNumbers.add(item.getLongNumber());
            }
        }

        return longNumbers;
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
        // Starts at zero, which is also the result for an empty watchId.
        int contactDbCount = 0;

        if (TextUtils.isEmpty(watchId)) {
            return contactDbCount;
        }

        // The rows are read twice: once here and once inside getContactShortNumbers.
        List<DbContact> queryContacts = queryByWatchId(watchId);
        List<String> shortNumbers = getContactShortNumbers(watchId);

        if (!CollectionUtil.isEmpty(queryContacts)) {
            // The total is rows plus short numbers. Example: 3 rows, 2 of them with a short
            // number, give 5.
            contactDbCount += queryContacts.size();
        }

        if (!CollectionUtil.isEmpty(shortNumbers)) {
            contactDbCount += shortNumbers.size();
        }

        return contactDbCount;
    }

    /**
     * 根据mobileId和watchId查询联系人
     */
    public DbContact queryByMobileIdAndWatchId(@NonNull String mobileId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("mobileId", mobileId);
        keyValue.put("watchId", watchId);
        return (DbContact) super.queryForFirst(keyValue);
    }

    /**
     * 根据contactId和watchId查询联系人
     */
    public DbContact queryByContactIdAndWatchId(@NonNull String contactId, @NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("contactId", contactId);
        keyValue.put("watchId", watchId);
        return (DbContact) super.queryForFirst(keyValue);
    }

    /**
     * Filters on watchId and mobileWatchType APPLY_BIND in the query and returns every match.
     */
    public List<DbContact> queryApplyContacts(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", watchId);
        keyValue.put("mobileWatchType", IMobileWatchType.APPLY_BIND);
        return super.queryByColumnName(keyValue);
    }

    /**
     * Returns the first ADMIN row of the watch, or null.
     */
    public DbContact queryAdmin(@NonNull String watchId) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", watchId);
        keyValue.put("mobileWatchType", IMobileWatchType.ADMIN);
        return (DbContact) super.queryForFirst(keyValue);
    }

    /**
     * 根据watchId查询手表绑定状态
     *
     * @return 返回联系人数据库对象
     */
    public DbContact queryByWatchIdSyncOver(@NonNull String watchId) {
        // Returns the first row of the watch whose status column equals STATUS_SYNC_OVER, or null.
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", watchId);
        keyValue.put("status", EventType.IContactSyncStatus.STATUS_SYNC_OVER);
        return (DbContact) super.queryForFirst(keyValue);
    }

    /**
     * 查询手表的联系人（短号）
     */
    public List<String> queryShortNumbersByWatchId(String watchId) {
        // Returns an empty list, never null, for an empty id or no rows.
        List<String> shortNumbers = new ArrayList<>();
        if (TextUtils.isEmpty(watchId)) {
            return shortNumbers;
        }
        List<DbContact> contacts = queryByWatchId(watchId);
        if (CollectionUtil.isEmpty(contacts)) {
            LogUtil.i("contact is null when query db");
            return shortNumbers;
        }
        for (DbContact contact : contacts) {
            // Empty short numbers are skipped; repeats are kept.
            if (!TextUtils.isEmpty(contact.getShortNumber())) {
                shortNumbers.add(contact.getShortNumber());
            }
        }
        return shortNumbers;
    }

    /**
     * 查询某个手表下所有的长号（去重）
     */
    public List<String> queryLongNumbersByWatchId(String watchId) {
        // The list is named shortNumbers but collects long numbers.
        List<String> shortNumbers = new ArrayList<>();
        if (TextUtils.isEmpty(watchId)) {
            return shortNumbers;
        }
        List<DbContact> contacts = queryByWatchId(watchId);
        if (CollectionUtil.isEmpty(contacts)) {
            LogUtil.i("contact is null when query db");
            return shortNumbers;
        }
        // Empty long numbers are skipped and each value is added once, in first-seen order.
        for (DbContact contact : contacts) {
            if (!TextUtils.isEmpty(contact.getLongNumber())) {
                if (!shortNumbers.contains(contact.getLongNumber())) {
                    shortNumbers.add(contact.getLongNumber());
                }
            }
        }
        return shortNumbers;
    }

    /**
     * 根据联系人唯一编号修改数据库条目
     */
    public boolean updateByContactId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Updates by the contact's own contactId value.
        return super.updateBy(dbContact, "contactId", dbContact.getContactId());
    }

    /**
     * 根据手表生成的唯一编号修改数据库条目
     */

    public boolean updateByMobileWatchId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        // Updates by the contact's own mobileWatchId value.
        return super.updateBy(dbContact, "mobileWatchId", dbContact.getMobileWatchId());
    }

    /**
     * 根据mobileId和watchId修改联系人数据
     */
    public boolean updateByMobileIdAndWatchId(@NonNull DbContact dbContact) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        // Both key values are read from the contact being written.
        keyValue.put("mobileId", dbContact.getMobileId());
        keyValue.put("watchId", dbContact.getWatchId());
        // The whole contact is written, keyed by the mobileId and watchId map.
        return super.updateBy(dbContact, keyValue);
    }

    /**
     * 根据friendServerId修改数据库条目
     */
    public boolean updateByFriendServerId(@NonNull DbContact contact) {
        ThreadUtil.throwExceptionInMainThread();
        // Updates by the contact's own friendServerId value.
        return super.updateBy(contact, "friendServerId", contact.getFriendServerId());
    }

    /**
     * 根据watchId和friendWatchId修改数据库条目
     */
    public boolean updateByWatchIdAndFriendWatchId(@NonNull DbContact contact) {
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", contact.getWatchId());
        keyValue.put("friendWatchId", contact.getFriendWatchId());
        // Updates keyed by the contact's watchId and friendWatchId.
        return super.updateBy(contact, keyValue);
    }

    /**
     * 批量修改数据库
     */
    @Override
    public boolean updateForBatch(List contacts) {
        // An empty list returns false before the guard or any write.
        if (CollectionUtil.isEmpty(contacts)) {
            return false;
        }
        ThreadUtil.throwExceptionInMainThread();
        // Delegates the batch to the base class.
        return super.updateForBatch(contacts);
    }

    /**
     * 查询手表的联系人数量（联系人条数加上短号数量）
     */
    public int countContactsByWatchId(String watchId) {
        // Starts at zero, which is the result for an empty watchId.
        int count = 0;
        if (TextUtils.isEmpty(watchId)) {
            return count;
        }
        // Rows and short numbers are read in two passes and added. Example: 4 rows, 1 with a short
        // number, give 5.
        List<DbContact> watchContact = queryByWatchId(watchId);
        List<String> shortNumbers = queryShortNumbersByWatchId(watchId);
        if (!CollectionUtil.isEmpty(watchContact)) {
            count += watchContact.size();
        }
        if (!CollectionUtil.isEmpty(shortNumbers)) {
            count += shortNumbers.size();
        }
        return count;
    }

    /**
     * 查询联系人表中是否包含指定的号码，包括通过好友关系同步中的至爱亲朋，接口不能在主线程中使用。
     *
     * @param number  号码，可以是短号，也可以是长号
     * @param watchId 手表 ID
     * @return 是否包含指定的号码
     */
    public boolean hasNumber(String number, String watchId) {
        // Any SQLException from building or running the query is caught and reported as false.
        try {
            QueryBuilder<DbContact, Integer> queryBuilder = queryBuilder();
            // Selects only watchId for rows matching the number in any of four number columns; the
            // watch filter is applied afterwards in memory. This query does not call the
            // main-thread guard.
            queryBuilder.selectColumns("watchId").where()
                    .eq("longNumber", number).or()
                    .eq("shortNumber", number).or()
                    .eq("friendWatchNumber", number).or()
                    .eq("friendShortNumber", number)
                    .prepare();
            List<DbContact> list = queryBuilder.query();
            LogUtil.i("hasNumber list = " + list);
            // Returns true as soon as one matched row belongs to the given watch. Example: number
            // found only under another watch returns false.
            if (list != null && list.size() > 0) {
                for (DbContact c : list) {
                    if (c != null && c.getWatchId() != null && c.getWatchId().equals(watchId)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (SQLException e) {
            // The stack trace is logged and the number treated as absent.
            LogUtil.e("hasNumber() 出错：" + Log.getStackTraceString(e));
            return false;
        }
    }


    /**
     * Unpacks the carrier contact into watchId and contactType for the query.
     */
    public Func1<DbContact, List<DbContact>> queryByWatchIdAndContactTypeFunc() {
        return new Func1<DbContact, List<DbContact>>() {
            @Override
            public List<DbContact> call(DbContact contact) {
                if (contact == null) {
                    return null;
                }
                // Both values are passed straight on; the async wrapper is what checks them.
                return queryByWatchIdAndContactType(contact.getWatchId(), contact.getContactType());
            }
        };
    }

    /**
     * 根据watchId和联系人类型查询联系人
     */
    public List<DbContact> queryByWatchIdAndContactType(@NonNull String watchId, @NonNull Integer contactType) {
        // Returns every row of the watch with this contactType.
        ThreadUtil.throwExceptionInMainThread();
        Map<String, Object> keyValue = new HashMap<>();
        keyValue.put("watchId", watchId);
        keyValue.put("contactType", contactType);
        return super.queryByColumnName(keyValue);
    }

    /**
     * 根据watchId和联系人类型查询联系人
     */
    public void queryByWatchIdAndContactTypeAsync(final String watchId, final Integer contactType, final
    OnGetDbListener<List<DbContact>> listener) {
        // Both watchId and contactType must be set or no callback is made.
        if (TextUtils.isEmpty(watchId) || contactType == null) {
            LogUtil.e(TAG, "watchId ==null ");
            return;
        }
        // Carrier for watchId and contactType; not stored.
        DbContact dbContact = new DbContact();
        dbContact.setContactType(contactType);
        dbContact.setWatchId(watchId);
        Observable.just(dbContact)
                .map(queryByWatchIdAndContactTypeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DbContact>>() {
                    @Override
                    public void call(List<DbContact> dbContact) {
                        handleResult(dbContact);
                    }

                    private void handleResult(List<DbContact> dbContact) {
                        LogUtil.d(TAG, "contacts:" + dbContact);
                        // Only null counts as failure here, so an empty list is delivered through
                        // onSuccess, unlike the other list queries.
                        if (dbContact != null) {
                            DbListenerUtil.onSuccess(listener, dbContact);
                        } else {
                            DbListenerUtil.onFail(listener, String.format("query contact by mobileId:%s AND watchId:%s fail.", contactType, watchId));
                        }
                    }
                });

    }
}
