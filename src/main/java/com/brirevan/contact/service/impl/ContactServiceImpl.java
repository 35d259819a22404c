/*
 * Loads a watch's contacts from the server and merges them into the local contact table. It also
 * runs the server-first create, update, delete and sort of single contacts, and answers local
 * queries. A load is a chain of four requests: contacts, then mobile-watch links, then
 * watch-friend relations, then mobile accounts. Each step hands its list to the next, and
 * ContactFix merges them into DbContact rows that replace the watch's rows in ContactDao; the
 * result is then broadcast through EventObserver and EventBus. Create, update, delete and sort
 * write to the local table only after the server call succeeds, and they set the shared dbChanged
 * flag just before writing, so a load still in flight skips its overwrite. A separate path checks
 * whether a watch's contacts have finished syncing and reports the status to a callback and as an
 * event.
 */
package com.brirevan.contact.service.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactFix;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.ContactHttpServiceProxy;
import com.brirevan.contact.net.WatchFriendHttpServiceProxy;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContact;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyResult;
import com.brirevan.contact.remoteadd.service.RemoteAddHttpServiceProxy;
import com.brirevan.contact.service.ContactService;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The constructor is private, so instances are obtained through getInstance, which asks
 * ServiceFactory for one by class; the DAO and the three HTTP proxies built there are shared by
 * every call on the instance.
 */
public class ContactServiceImpl extends BusinessService implements ContactService {
    private static final String TAG = "ContactServiceImpl";

    /**
     * 好友头像地址保存到的key，最后要拼接contactId
     */
    private static final String KEY_FRIEND_HEAD_ORIGIN_ADDRESS = "friend_head_origin_key_";


    /**
     * Built once in the constructor and never reassigned; the load chain, the write paths and the
     * synchronous queries all go through these same objects.
     */
    private ContactDao contactDao;
    private ContactHttpServiceProxy contactHttpProxy;
    private RemoteAddHttpServiceProxy remoteAddHttpProxy;
    private WatchFriendHttpServiceProxy watchFriendHttpProxy;

    /**
     * This is set to false when each network load starts. When it is true, buildContacts drops the
     * merged result instead of overwriting the table, so a change that reaches the database during
     * a load wins over stale network data. It is set to true before a local create, update, delete
     * or sort is written.
     */
    private boolean dbChanged = false;

    /**
     * The DAO and proxies are built from the context held by BusinessService, which is only
     * available once super(context) has run.
     */
    private ContactServiceImpl(Context context) {
        super(context);
        contactDao = new ContactDao(this.context);
        contactHttpProxy = new ContactHttpServiceProxy(this.context);
        remoteAddHttpProxy = new RemoteAddHttpServiceProxy(this.context);
        watchFriendHttpProxy = new WatchFriendHttpServiceProxy(this.context);
    }

    /**
     * 获取业务类实现对象
     *
     * @param context 上下文
     * @return ContactService
     */
    public static ContactService getInstance(Context context) {
        // ServiceFactory is asked by class and its result is cast to the ContactService interface
        // this class implements.
        return (ContactService) ServiceFactory.getBusinessService(context,
                ContactServiceImpl.class);
    }

    @Override
    public void getBaseContactData(String watchId) {
        // With isInit true the merged contacts are saved without refreshing contact heads or
        // storing friend head addresses; everything else in the load is the same as getFamilyData.
        loadContactsFromNet(watchId, true);
    }

    @Override
    public void getFamilyData(String watchId) {
        // With isInit false the load also refreshes each contact's head through ContactHeadManager
        // and stores little-friend head addresses before the table is written.
        loadContactsFromNet(watchId, false);
    }

    /**
     * First step of the load chain; every step observes on the main thread and passes its own list
     * plus the earlier ones to the next step, ending in buildContacts.
     */
    private void loadContactsFromNet(final String watchId, final boolean isInit) {
        // Reset before the first request so that only local writes made after this load began can
        // cancel its overwrite; e.g. a contact deleted while getContacts is pending sets the flag,
        // and buildContacts then returns before saveContacts.
        dbChanged = false;
        contactHttpProxy.getContacts(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetContact>>() {
                    @Override
                    public void onNext(List<NetContact> netContacts) {
                        super.onNext(netContacts);
                        // An empty or null list is only logged and still passed on, so ContactFix
                        // may receive a null contact list.
                        if (ListUtil.isEmpty(netContacts)) {
                            LogUtil.d(TAG, "netContacts: is null");
                        } else {
                            LogUtil.d(TAG, "netContacts: " + netContacts.toString());
                        }
                        loadMobileWatches(watchId, netContacts, isInit);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // A failure here ends the chain: no further requests are made, nothing is
                        // written, and event code 7 is raised with the error wrapper.
                        EventObserver.activateEvent(wapper, 7);
                    }
                });
    }

    private void loadMobileWatches(final String watchId, final List<NetContact> netContacts,
                                   final boolean isInit) {
        // Second step; the mobile-watch links fetched here are needed both for the merge and,
        // later, for notifyContactChanges.
        AccountInfoApi.getMobileWatchsByWatchId(context, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetMobileWatch>>() {
                    @Override
                    public void onNext(final List<NetMobileWatch> netMobileWatches) {
                        super.onNext(netMobileWatches);
                        if (ListUtil.isEmpty(netMobileWatches)) {
                            LogUtil.d(TAG, "netMobileWatches: is null");
                        } else {
                            LogUtil.d(TAG, "netMobileWatches: " + netMobileWatches.toString());
                        }
                        loadWatchFriends(watchId, netContacts, netMobileWatches, isInit);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // As with the contacts request, a failure here stops the load before any
                        // merge and raises event code 7.
                        EventObserver.activateEvent(wapper, 7);
                    }
                });
    }

    private void loadWatchFriends(final String watchId, final List<NetContact> netContacts,
                                  final List<NetMobileWatch> netMobileWatches, final boolean isInit) {
        // Third step; unlike the first two, its failure does not stop the load.
        watchFriendHttpProxy.getWatchFriendRelation(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<NetWatchFriendBean>>() {
                    @Override
                    public void onNext(List<NetWatchFriendBean> netWatchFriends) {
                        super.onNext(netWatchFriends);

                        if (ListUtil.isEmpty(netWatchFriends)) {
                            LogUtil.d(TAG, "netWatchFriends: is null");
                        } else {
                            LogUtil.d(TAG, "netWatchFriends: " + netWatchFriends.toString());
                        }
                        // The merge starts its own request and returns at once; the apply list
                        // below is requested regardless of how the merge turns out.
                        buildContacts(watchId, netContacts, netMobileWatches, netWatchFriends, isInit);

                        // Friend applications are refreshed after every load that reaches this
                        // step, on success and on failure alike.
                        getRemoteApplyWatchFriendAsync(watchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // Without friend relations the merge still runs, with a null list passed
                        // to ContactFix in their place.
                        buildContacts(watchId, netContacts, netMobileWatches, null, isInit);

                        getRemoteApplyWatchFriendAsync(watchId);
                    }
                });
    }

    @Override
    public void getRemoteApplyWatchFriendAsync(final String watchId) {
        NetFriendApplyParams applyParams = new NetFriendApplyParams();
        applyParams.setWatchId(watchId);
        remoteAddHttpProxy.getReceiveApply(applyParams).subscribe(new HttpSubscriber<List<NetFriendApplyResult>>() {
            @Override
            public void onNext(List<NetFriendApplyResult> applyResultList) {
                super.onNext(applyResultList);
                if (ListUtil.isEmpty(applyResultList)) {
                    LogUtil.d(TAG, "applyResultList: is null");
                } else {
                    LogUtil.d(TAG, "applyResultList: " + applyResultList.toString());
                }
                List<FriendApply> friendApplyList = new ArrayList<>();
                // Each result is turned into a FriendApply built from its watch account plus the
                // applicant account id; results whose watch account is null are skipped.
                for (NetFriendApplyResult applyResult : applyResultList) {
                    NetWatchAccount accountResult = applyResult.getWatchAccount();
                    if (null != accountResult) {
                        FriendApply friendApply = new FriendApply();
                        friendApply.setWatchId(accountResult.getId());
                        friendApply.setNumber(accountResult.getNumber());
                        friendApply.setBindNumber(accountResult.getBindNumber());
                        friendApply.setName(accountResult.getName());
                        friendApply.setAccountId(applyResult.getAccountId());
                        friendApplyList.add(friendApply);
                    }
                }
                // Posted even when the converted list is empty.
                EventBus.getDefault().post(new ContactEventBusData(4, friendApplyList));
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                // Errors are handled only by the base subscriber; no event is posted.
                super.onHttpError(e, wapper);
            }
        });
    }

    @Override
    public Observable<Object> batchImportContactAsync(NetContactImport netContactImport) {
        // Returns null rather than an Observable for a null import, so callers must check before
        // subscribing.
        if (null == netContactImport) {
            return null;
        }
        return contactHttpProxy.batchImportContact(netContactImport);
    }


    @Override
    public void sortContactAsync(final NetSortContactList sortList, final OnSortContactListener listener) {
        if (null == sortList || null == sortList.getSortContacts() || sortList.getSortContacts().isEmpty()) {
            if (null != listener) {
                listener.onSuccess();
            }
            return;
        }
        contactHttpProxy.sortContact(sortList)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        final List<NetSortContact> sortContacts = sortList.getSortContacts();
                        // Set before the local write so a load started earlier does not replace
                        // the freshly sorted rows with its server snapshot.
                        dbChanged = true;
                        saveSortedContacts(sortContacts, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        if (null != listener) {
                            // The listener gets the server error wrapper; no local row is changed.
                            listener.onFail(wapper);
                        }
                    }
                });
    }

    private void saveSortedContacts(final List<NetSortContact> sortContacts,
                                    final OnSortContactListener listener) {
        // Guards direct calls; from sortContactAsync this list has already been checked as
        // non-empty.
        if (null == sortContacts || sortContacts.isEmpty()) {
            if (null != listener) {
                listener.onSuccess();
            }
            return;
        }

        // Each sort entry's id is looked up in the local table, its row is given the mobile-watch
        // data and the new sort number, and it is saved, all on the io scheduler with the final
        // callbacks on the main thread.
        Observable.from(sortContacts)
                .map(new Func1<NetSortContact, String>() {

                    @Override
                    public String call(final NetSortContact netSortContact) {
                        return toContactId(netSortContact);
                    }

                    public String toContactId(final NetSortContact netSortContact) {
                        return netSortContact.getId();
                    }
                })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(final String contactId) {
                        // Null ids are dropped before the DB lookup so queryByContactIdFunc is
                        // never called with null.
                        return null != contactId;
                    }
                })
                .map(contactDao.queryByContactIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .filter(new Func1<DbContact, Boolean>() {

                    @Override
                    public Boolean call(final DbContact dbContact) {
                        // Null rows are dropped here so applySortSn never dereferences a null row.
                        return hasContact(dbContact);
                    }

                    public Boolean hasContact(final DbContact dbContact) {
                        return null != dbContact;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(final DbContact dbContact) {
                        return applySortSn(dbContact);
                    }

                    // Finds the first sort entry with the same id and copies its sn; e.g. entries
                    // {a, sn 2} and {b, sn 1} give row b a sortSn of 1. A row with no matching
                    // entry keeps its old sortSn.
                    public DbContact applySortSn(final DbContact dbContact) {
                        // A linear scan per row, so sorting n contacts makes about n squared
                        // comparisons.
                        for (NetSortContact sortContact : sortContacts) {
                            if (dbContact.getContactId().equals(sortContact.getId())) {
                                dbContact.setSortSn(sortContact.getSn());
                                break;
                            }
                        }
                        return dbContact;
                    }
                })
                .map(contactDao.saveContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // Success is reported once the stream completes; the per-row save results
                        // passed to onNext are not checked.
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                    }

                    @Override
                    public void onNext(final Boolean isSaveSuccess) {
                    }
                });
    }

    /**
     * Last step of the load: fetches the mobile accounts of the watch, merges everything through
     * ContactFix and, unless a local write happened meanwhile, replaces the watch's rows.
     */
    private void buildContacts(final String watchId, final List<NetContact> netContacts,
                               final List<NetMobileWatch> netMobileWatches, final List<NetWatchFriendBean> netWatchFriends,
                               final boolean isInit) {
        AccountInfoApi.getNetMobileAccountsByWatchId(context, watchId)
                .subscribe(new HttpSubscriber<List<NetMobileAccount>>() {
                    @Override
                    public void onNext(final List<NetMobileAccount> netMobileAccounts) {
                        super.onNext(netMobileAccounts);
                        // With no mobile accounts the load ends here: nothing is merged or saved
                        // and no event is raised.
                        if (ListUtil.isEmpty(netMobileAccounts)) {
                            LogUtil.d(TAG, "mobileAccounts: is null");
                            return;
                        }
                        LogUtil.d(TAG, "mobileAccounts: " + netMobileAccounts.toString());
                        // The merge needs the mobile id of the account signed in on this device;
                        // without one the load also ends silently.
                        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
                        if (null == mobileAccount) {
                            return;
                        }
                        // ContactFix is given every list fetched in the chain plus the current
                        // mobile id and returns the DbContact rows to store.
                        List<DbContact> contacts = new ContactFix(context,
                                netContacts, netMobileWatches, netWatchFriends, netMobileAccounts,
                                mobileAccount.getMobileId()).getContacts();
                        // Head refresh and head-address saving run for family loads only; base
                        // loads skip both.
                        if (!isInit) {
                            refreshContactHeads(contacts);
                            saveFriendHeadOrigins(contacts);
                        }
                        // This check comes after the merge and the head work, so heads and stored
                        // head addresses are still updated when the table write is skipped.
                        if (dbChanged) {
                            LogUtil.d(">>>> contact db has change when load success");
                            return;
                        }
                        saveContacts(contacts, netMobileWatches, watchId);
                    }

                    @Override
                    public void onHttpError(final HttpBusinessException e, final CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        // Same event code 7 as the earlier failing steps.
                        EventObserver.activateEvent(wapper, 7);
                    }
                });
    }

    /**
     * Replaces all rows of the watch with the merged list: an empty or null list raises event code
     * 7 with an empty wrapper and leaves the table untouched.
     */
    private void saveContacts(final List<DbContact> con, final List<NetMobileWatch> netMobileWatches, final String watchId) {
        if (null == con || con.isEmpty()) {
            EventObserver.activateEvent(new CodeWapper(), 7);
            return;
        }
        // Delete and save run in one chain on the io scheduler, so the delete is always issued
        // before the new rows are written.
        Observable.just(watchId)
                .map(contactDao.deleteByWatchIdFunc())
                .map(new Func1<Boolean, List<DbContact>>() {
                    @Override
                    public List<DbContact> call(final Boolean isDeleteSuccess) {
                        return toContactList(isDeleteSuccess);
                    }

                    // The delete result is ignored; the merged rows are saved whether or not the
                    // delete reported success.
                    public List<DbContact> toContactList(final Boolean isDeleteSuccess) {
                        return con;
                    }
                })
                .map(contactDao.saveContactsFunc())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(final Boolean booleanResult) {
                        // Listeners are notified only when the batch save returned true; this runs
                        // inside map, so it happens on the io thread before observeOn.
                        if (booleanResult) {
                            notifyContactChanges(watchId, con, netMobileWatches);
                        }
                        return booleanResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(final Boolean aBoolean) {
                        LogUtil.i("do net data over:" + aBoolean);
                    }
                });
    }

    /**
     * Stores the mobile-watch links locally, then publishes the watch's displayable contacts and
     * any pending bind requests.
     */
    private void notifyContactChanges(final String watchId, final List<DbContact> con, final List<NetMobileWatch> netMobileWatches) {
        List<MobileWatch> mobileWatchList = NetModelConvert.toMobileWatchList(netMobileWatches);
        AccountInfoApi.createOrUpdateMobileWatchs(context, mobileWatchList);
        // Apply contacts are dropped so listeners of event 6 receive only the contacts meant for
        // display.
        List<DbContact> netDisplayContacts = ContactFix.removeApplyContacts(con);
        // The map holds a single entry keyed by watchId.
        Map<String, List<DbContact>> result = new HashMap<>(2);
        result.put(watchId, netDisplayContacts);

        boolean needRefresh = false;
        List<String> mobileIdList = new ArrayList<>();
        // Collects the mobile ids of APPLY_BIND links; e.g. links [m1 APPLY_BIND, m2 other] post
        // the list [m1] as ContactEventBusData code 2, and with no APPLY_BIND link nothing is
        // posted.
        for (NetMobileWatch each : netMobileWatches) {
            if (ContactService.MobileWatchType.APPLY_BIND.equals(each.getType())) {
                needRefresh = true;
                mobileIdList.add(each.getMobileId());
            }else {
                LogUtil.i(">>>>> other type don`t need refresh contact");
            }
        }

        if (needRefresh) {
            EventBus.getDefault().post(new ContactEventBusData(2, mobileIdList));
        }else {
            LogUtil.i(">>>>> don`t need refresh contact");
        }

        // Event 6 carries the map of contacts and event 9 carries the watch id; both are raised on
        // every successful save.
        EventObserver.activateEvent(result, 6);
        EventObserver.activateEvent(watchId, 9);
    }

    /**
     * Updates the head of every merged contact, with a new ContactHeadManager per contact.
     */
    private void refreshContactHeads(final List<DbContact> contacts) {
        if (null == contacts || contacts.size() == 0) {
            return;
        }
        for (final DbContact contact : contacts) {
            ContactHeadManager headManager = new ContactHeadManager(context);
            headManager.updateContactHead(contact);
        }
    }

    /**
     * 保存好友头像地址
     * @param dbContacts
     */
    private void saveFriendHeadOrigins(final List<DbContact> dbContacts){
        // Null or empty input stores nothing.
        if (null == dbContacts || dbContacts.isEmpty()){
            return;
        }

        for (DbContact contact : dbContacts) {
            // Only LITTLE_FRIEND contacts are stored, each under the key prefix plus its contact
            // id; e.g. contact id 42 is saved under friend_head_origin_key_42, and a later load
            // overwrites the same key.
            if (contact.getContactType() != null && contact.getContactType().equals(ContactType.LITTLE_FRIEND)){
                ShareToolManger.getDefaultInstance(context).saveString(KEY_FRIEND_HEAD_ORIGIN_ADDRESS + contact.getContactId(), contact.getFriendIcon());   // 保存好友头像地址
            }
        }
    }

    @Override
    public void deleteContactAsync(final String contactId, final OnDeleteContactListener listener) {
        // The server delete runs first; its result is handled on the main thread.
        contactHttpProxy.deleteContact(contactId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        if (null != listener) {
                            dbChanged = true;
                            deleteContactLocal(contactId, listener);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        if (null != listener) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    private void deleteContactLocal(final String contactId, final OnDeleteContactListener listener) {
        // An empty id fails at once with an empty CodeWapper and no DB call.
        if (TextUtils.isEmpty(contactId)) {
            if (null != listener) {
                listener.onFail(new CodeWapper());
            }
            return;
        }

        // The outcome of the DAO delete is passed on to the listener, which may be null.
        contactDao.deleteByContactId(contactId, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                if (null != listener) {
                    listener.onFail(new CodeWapper());
                }
            }

            @Override
            public void onSuccess() {
                if (null != listener) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void createContactAsync(final DbContact dbContact, final OnCreateContactListener listener) {
        // The row is converted to the server model before sending; the local row is only written
        // once the server returns its new id.
        NetContact netContact = NetModelConvert.toNetContact(dbContact);
        contactHttpProxy.createContact(netContact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String >() {
                    @Override
                    public void onNext(String id) {
                        super.onNext(id);
                        // The local variable is the same object the caller passed in, so the
                        // caller's DbContact also receives the server id.
                        DbContact dbContactLoc = dbContact;
                        dbContactLoc.setContactId(id);
                        // Set before the save so a load in flight does not drop the new contact
                        // when it replaces the table.
                        dbChanged = true;
                        saveNewContact(dbContactLoc, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        if (null != listener) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * Saves the row together with its mobile-watch data; on success the listener gets the same
     * object, now carrying the server id.
     */
    private void saveNewContact(final DbContact dbContact, final OnCreateContactListener listener) {
        if (null == dbContact) {
            // A null row fails with an empty CodeWapper and nothing is saved.
            if (null != listener) {
                listener.onFail(new CodeWapper());
            }
            return;
        }
        contactDao.saveContactWithMobileWatch(context, dbContact, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                if (null != listener) {
                    listener.onFail(new CodeWapper());
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onSuccess() {
                if (null != listener) {
                    listener.onSuccess(dbContact);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void getContactsWithDiffApplyByWatchIdAsync(final String watchId,
                                                       final IContactService.OnGetContactDiffApplyListener listener) {
        // Query on the io scheduler, filtering and listener callbacks on the main thread.
        Observable.just(watchId)
                .map(contactDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbContact>>() {
                    @Override
                    public void onNext(final List<DbContact> contacts) {
                        super.onNext(contacts);
                        // ContactFix removes apply contacts, the same filtering used for the event
                        // 6 payload after a load.
                        List<DbContact> resultContacts = ContactFix.removeApplyContacts(contacts);
                        if (null != listener) {
                            listener.onSuccess(resultContacts);
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        super.onError(throwable);
                        if (null != listener) {
                            // Runtime exceptions are passed on as they are; any other throwable is
                            // wrapped in a RuntimeException.
                            listener.onFail(throwable instanceof RuntimeException
                                    ? (RuntimeException) throwable : new RuntimeException(throwable));
                        }
                    }
                });
    }

    @Override
    public List<DbContact> getContactByWatchId(final String watchId) {
        // Synchronous query on the calling thread.
        return contactDao.queryByWatchId(watchId);
    }

    @Override
    public void getContactsForSortByWatchIdAsync(@NonNull final String watchId,
                                                 final IContactService.OnGetContactDiffApplyListener listener) {
        // Same thread pattern as getContactsWithDiffApplyByWatchIdAsync, but filtered by
        // filterSortableContacts instead.
        Observable.just(watchId)
                .map(contactDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<DbContact>>() {
                    @Override
                    public void onNext(final List<DbContact> contacts) {
                        super.onNext(contacts);
                        List<DbContact> resultContacts = filterSortableContacts(contacts);
                        if (null != listener) {
                            listener.onSuccess(resultContacts);
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        super.onError(throwable);
                        if (null != listener) {
                            // Runtime exceptions are passed on as they are; any other throwable is
                            // wrapped in a RuntimeException.
                            listener.onFail(throwable instanceof RuntimeException
                                    ? (RuntimeException) throwable : new RuntimeException(throwable));
                        }
                    }
                });
    }

    /**
     * Never returns null; e.g. rows [APPLY link, SCHOOL_PAGE, normal] return only the normal row,
     * and null or empty input returns an empty list.
     */
    private List<DbContact> filterSortableContacts(final List<DbContact> contacts) {
        List<DbContact> resultContacts = new ArrayList<>();
        if (null == contacts || contacts.isEmpty()) {
            return resultContacts;
        }

        for (DbContact each : contacts) {
            if ((null != each.getMobileWatchType() && RelationType.APPLY.equals(each.getMobileWatchType()))
                    || (null != each.getContactType() && ContactService.ContactType.SCHOOL_PAGE.equals(each.getContactType()))) {
                //过滤掉申请中，和校园群号
                continue;
            }
            resultContacts.add(each);
        }
        return resultContacts;
    }

    @Override
    public List<String> getAllNumberWithOutApplyFromDb(String watchId) {
        // Never returns null: an empty watch id or no stored rows both give an empty list.
        List<String> numberList = new ArrayList<>();

        if (TextUtils.isEmpty(watchId)) {
            return numberList;
        }

        List<DbContact> contactList = contactDao.queryByWatchId(watchId);

        if (null == contactList || contactList.isEmpty()) {
            return numberList;
        }

        // Contacts whose link is APPLY_BIND or REFUSE_BIND are skipped; for the rest, the long
        // number and then the short number are added in query order, each only once.
        for (DbContact contact : contactList) {
            if (null != contact.getMobileWatchType() &&
                    (contact.getMobileWatchType().equals(MobileWatchType.APPLY_BIND) ||
                            contact.getMobileWatchType().equals(MobileWatchType.REFUSE_BIND))) {
                continue;
            }

            // contains keeps numbers unique; e.g. A with long 111 and short 22 and B with long 111
            // give [111, 22].
            if (!TextUtils.isEmpty(contact.getLongNumber()) && !numberList.contains(contact.getLongNumber())) {
                numberList.add(contact.getLongNumber());
            }

            if (!TextUtils.isEmpty(contact.getShortNumber()) && !numberList.contains(contact.getShortNumber())) {
                numberList.add(contact.getShortNumber());
            }
        }
        return numberList;
    }

    @Override
    public List<DbContact> getContact4AddShortNumber(String watchId, WatchAccount currentWatchAccount) {
        List<DbContact> addShortNumberList = new ArrayList<>();

        if (TextUtils.isEmpty(watchId)) {
            return addShortNumberList;
        }

        List<DbContact> contactList = contactDao.queryByWatchId(watchId);

        if (null == contactList || contactList.isEmpty()) {
            return addShortNumberList;
        }

        // Skip order: apply or refused links, then rows that already have a short or friend short
        // number or lack a long number, then school-page rows, then the model checks; only one
        // model branch can run.
        for (DbContact contact : contactList) {
            if (null != contact.getMobileWatchType() &&
                    (contact.getMobileWatchType().equals(MobileWatchType.APPLY_BIND) ||
                            contact.getMobileWatchType().equals(MobileWatchType.REFUSE_BIND))) {
                continue;
            }
            //保留有长号，且短号为空的好友
            if ( (!TextUtils.isEmpty(contact.getShortNumber()))
                    || (!TextUtils.isEmpty(contact.getFriendShortNumber()))
                    || TextUtils.isEmpty(contact.getLongNumber())) {
                continue;
            //除去校园群号
            }else if(ContactType.SCHOOL_PAGE.equals(contact.getContactType())){
                continue;
            //个性化项目（Y01）特殊处理
            }else if (FunSupportUtil.isY01(currentWatchAccount)) {
                if (ContactType.LITTLE_FRIEND.equals(contact.getContactType())){
                    continue;
                }
            //个性化项目(Y02）特殊处理：版本号小于1.11，就要屏蔽
            }else if (FunSupportUtil.isY02(currentWatchAccount)) {
                // For a Y02 watch, little friends are left out only when the firmware is set and
                // VersionUtil.compare puts it below 1.11; with a null firmware they are kept.
                if (currentWatchAccount.getFirmware() != null && VersionUtil.compare(currentWatchAccount.getFirmware(), "1.11") < 0) {
                    if (ContactType.LITTLE_FRIEND.equals(contact.getContactType())){
                        continue;
                    }
                }
            }

            addShortNumberList.add(contact);
        }
        return addShortNumberList;
    }

    @Override
    public void updateContactInfoAsync(NetContactInfo updateParams, final OnUpdateContactInfoListener listener) {
        // The server answers with the updated contact info, which replaces the local row; the raw
        // HttpSubscriber means onNext receives Object and casts it.
        contactHttpProxy.updateContactInfo(updateParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object contactInfo) {
                        handleContactInfo((NetContactInfo) contactInfo);
                    }

                    public void handleContactInfo(NetContactInfo contactInfo) {
                        // Inside this anonymous subscriber super refers to HttpSubscriber, so the
                        // base onNext still runs for the updated info.
                        super.onNext(contactInfo);
                        // The server response, not the request parameters, is what gets stored.
                        DbContact dbContact = NetModelConvert.toDbContactFromContactInfo(contactInfo);
                        // Set before the save so a load in flight skips its overwrite and keeps
                        // this update.
                        dbChanged = true;
                        saveUpdatedContact(dbContact, listener);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);
                        if (null != listener) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * Same save path and listener handling as saveNewContact; a null converted row fails with an
     * empty CodeWapper.
     */
    private void saveUpdatedContact(final DbContact dbContact, final OnUpdateContactInfoListener listener) {
        if (null == dbContact) {
            if (null != listener) {
                listener.onFail(new CodeWapper());
            }
            return;
        }
        contactDao.saveContactWithMobileWatch(context, dbContact, new OnDbListener() {
            @Override
            public void onFail(Exception e) {
                if (null != listener) {
                    listener.onFail(new CodeWapper());
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onSuccess() {
                if (null != listener) {
                    listener.onSuccess(dbContact);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    @Override
    public void getOnlyContactDataAsync(final String watchId, final IContactService.IContactSyncCallback callback) {
        LogUtil.d("watchId = " + watchId);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(context);
                // With a null watch list nothing is reported to the callback or as an event.
                if (null == watchAccounts) {
                    subscriber.onCompleted();
                } else {
                    boolean contain = false;
                    // A bound watch is found by comparing each stored watch id with the requested
                    // one; the first match ends the scan.
                    for (WatchAccount watch : watchAccounts) {
                        if (watch.getWatchId().equals(watchId)) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) { // 本机未绑定该手表,不再请求,直接返回同步完成
                        notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_OVER.intValue());
                        subscriber.onCompleted();
                    } else {
                        // The fetch starts its own request; the outer stream completes without
                        // waiting for it.
                        fetchSyncState(watchId, callback);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public List<DbContact> getContactDataByWatchIdAndType(String watchId, Integer type){
        // Queries synchronously on the calling thread, through a DAO created for this call.
        ContactDao contactDao = new ContactDao(context);
        return contactDao.queryByWatchIdAndContactType(watchId,type);
    }

    private void fetchSyncState(final String watchId, final IContactService.IContactSyncCallback callback) {
        // No observeOn is applied on this path, so the status callback is not moved to the main
        // thread.
        contactHttpProxy.getContacts(watchId)
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpSubscriber<List<NetContact>>() {
                    @Override
                    public void onNext(List<NetContact> contact) {
                        super.onNext(contact);
                        LogUtil.d("getOnlyContactData object = " + contact);
                        resolveSyncStatus(watchId, contact, callback);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // A failed request is only logged and passed to the base handler.
                        LogUtil.i("getOnlyContactData fail to getContact");
                        super.onHttpError(e, wapper);
                    }
                });
    }

    private void resolveSyncStatus(final String watchId, List<NetContact> contacts, IContactService.IContactSyncCallback callback) {
        // The watch counts as synced if any one contact carries the sync-over status; e.g.
        // statuses [not, over] give over, while all-not, empty or null lists give not-synced.
        if (contacts != null && !contacts.isEmpty()) {
            for (NetContact contact : contacts) {
                if (contact.getStatus() != null && EventType.IContactSyncStatus.STATUS_SYNC_OVER.equals(contact.getStatus())) {
                    notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_OVER.intValue());
                    return;
                }
            }
            notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_NOT.intValue());
        } else {
            LogUtil.e("contacts isEmpty");
            notifySyncState(watchId, callback, EventType.IContactSyncStatus.STATUS_SYNC_NOT.intValue());
        }
    }

    /**
     * The callback is optional, but the event is always raised, keyed by the watch id with the
     * status value as its code.
     */
    private void notifySyncState(String watchId, IContactService.IContactSyncCallback callback, int status) {
        if (callback != null) {
            callback.onHandleSyncState(status);
        }
        EventObserver.activateEvent(watchId, status);
    }
}
