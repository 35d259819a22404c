/*
 * Handles adding contacts to a watch remotely and caches per-watch phone-number matches. Search,
 * verify-code, apply, agree, refuse and match-switch calls go to the HTTP proxy, and raw responses
 * are turned into result beans; an agreed application is also saved locally through ContactDao.
 * Match results tie device phone numbers to watch accounts and are kept per watch in
 * MatchContactDao, with each watch list stored as JSON text. Readers rebuild MatchResult objects
 * from those rows and delete rows whose numbers no longer appear in the device contacts, while
 * saveToDatabase reconciles fresh server results with stored rows. Most operations come as a
 * synchronous and an Observable pair, and the Observable versions do the same work on
 * Schedulers.io when subscribed.
 */
package com.brirevan.contact.remoteadd.service;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeResult;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchParams;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchSwitchParams;
import com.brirevan.watch.view.remoteadd.bean.MatchWatch;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchWatch;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.contact.remoteadd.util.ContactHelper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 描述 远程添加联系人
 *
 */
public class RemoteAddServiceImpl extends BusinessService implements RemoteAddService {

    /**
     * {@link ContactDao}
     */
    private ContactDao contactDao;

    /**
     * {@link MatchContactDao}
     */
    private MatchContactDao matchContactDao;

    /**
     * {@link RemoteAddHttpServiceProxy}
     */
    private RemoteAddHttpServiceProxy remoteAddHttpServiceProxy;

    {
        // This instance initializer runs after super(context) returns, so the DAOs and proxy see
        // whatever the BusinessService constructor stored in the inherited context field.
        contactDao = new ContactDao(context);
        matchContactDao = new MatchContactDao();
        remoteAddHttpServiceProxy = new RemoteAddHttpServiceProxy(context);
    }

    /**
     * The constructor is private, so callers obtain the service through this ServiceFactory lookup
     * keyed by the implementation class, not with new.
     */
    public static RemoteAddService getRemoteAddService(Context context) {
        return (RemoteAddService) ServiceFactory.getBusinessService(context, RemoteAddServiceImpl.class);
    }

    private RemoteAddServiceImpl(Context context) {
        super(context);
    }

    /**
     * Passes the raw proxy response straight through, with no mapping.
     */
    @Override
    public Observable<Object> searchFriend(SearchParams params) {
        return remoteAddHttpServiceProxy.searchFriend(params);
    }

    @Override
    public Observable<VerifyResult> getVerifyCode() {
        // The raw response is turned into text with String.valueOf and then parsed as VerifyResult
        // JSON; parsing happens only when a subscriber receives the emission.
        return remoteAddHttpServiceProxy.getVerifyCode().map(new Func1<Object, VerifyResult>() {
            @Override
            public VerifyResult call(Object verifyResultOrigin) {
                return toVerifyResult(verifyResultOrigin);
            }

            public VerifyResult toVerifyResult(Object verifyResultOrigin) {
                return JSONUtil.fromJSON(String.valueOf(verifyResultOrigin), VerifyResult.class);
            }
        });
    }

    /**
     * Same pattern as getVerifyCode: the untyped response is stringified and parsed into
     * ApplyResult.
     */
    @Override
    public Observable<ApplyResult> sendApply(ApplyParams params) {
        return remoteAddHttpServiceProxy.sendApply(params).map(new Func1<Object, ApplyResult>() {
            @Override
            public ApplyResult call(Object applyResultOrigin) {
                return toApplyResult(applyResultOrigin);
            }

            public ApplyResult toApplyResult(Object applyResultOrigin) {
                return JSONUtil.fromJSON(String.valueOf(applyResultOrigin), ApplyResult.class);
            }
        });
    }

    /**
     * The agree response is already typed, so it is only converted into a DbContact and persisted
     * before being emitted.
     */
    @Override
    public Observable<DbContact> agreeApply(AgreeParams params) {
        return remoteAddHttpServiceProxy.agreeApply(params).map(new Func1<AgreeResult, DbContact>() {
            @Override
            public DbContact call(AgreeResult agreeResult) {
                return toAgreeContact(agreeResult);
            }

            // The local save happens inside the map step, so it runs on whatever thread the proxy
            // observable emits on, and only once the returned Observable is subscribed.
            public DbContact toAgreeContact(AgreeResult agreeResult) {
                DbContact contact = NetModelConvert.toDbContactFromAgreeResult(agreeResult);
                saveOrUpdateContact(contact);
                return contact;
            }
        });
    }

    /**
     * Description:保存或更新
     *
     */
    private boolean saveOrUpdateContact(DbContact contact) {
        // Insert or update is chosen by looking up the contact id: no stored row means insert,
        // otherwise the row with that id is updated; the DAO's boolean result is returned.
        if (contactDao.queryByContactId(contact.getContactId()) == null) {
            return contactDao.insertContact(contact);
        } else {
            return contactDao.updateByContactId(contact);
        }
    }

    /**
     * Pass-through; RefuseResult comes typed from the proxy.
     */
    @Override
    public Observable<RefuseResult> refuseApply(RefuseParams params) {
        return remoteAddHttpServiceProxy.refuseApply(params);
    }

    /**
     * Reads every phone number in the device address book, deletes this watch's stored match rows
     * whose number is not in that list, and returns the address-book list.
     */
    @Override
    public List<String> getContactNumber(String watchId) {
        // Unlike the async variant, a SecurityException from reading contacts is not caught here
        // and reaches the caller.
        List<String> phones = ContactHelper.getAllPhoneNumbers(context);
        List<MatchResult> matchResults = readMatchResult(watchId);
        for (MatchResult matchResult : matchResults) {
            // Rows with a null number are left alone, because they cannot be compared or deleted
            // by number.
            if (matchResult.getMobileNumber() == null) {
                continue;
            }
            // Comparison uses List.contains, that is exact String equality, so "13800000000" and
            // "138 0000 0000" count as different numbers and the stored row would be deleted.
            if (!phones.contains(matchResult.getMobileNumber())) {
                matchContactDao.deleteByWatchIdAndMobile(watchId, matchResult.getMobileNumber());
            }
        }
        return phones;
    }

    /**
     * Observable.just(watchId) plus subscribeOn(io) defers the contact read and pruning until
     * subscription and runs them off the calling thread.
     */
    @Override
    public Observable<List<String>> getContactNumberAsync(final String watchId) {
        return Observable.just(watchId).map(new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                List<String> phones = null;
                // When reading contacts throws SecurityException, the error is only logged; phones
                // stays null and that null is what gets emitted.
                try {
                    phones = ContactHelper.getAllPhoneNumbers(context);
                } catch (SecurityException e) {
                    LogUtil.e("getContactNumber", e);
                }
                List<MatchResult> matchResults = readMatchResult(watchId);
                for (MatchResult matchResult : matchResults) {
                    if (matchResult.getMobileNumber() == null) {
                        continue;
                    }
                    // Pruning is gated on ListUtil.isEmpty(phones) being false, so an empty or
                    // unreadable address book leaves stored matches in place, unlike the
                    // synchronous version.
                    if (!ListUtil.isEmpty(phones) && !phones.contains(matchResult.getMobileNumber())) {
                        matchContactDao.deleteByWatchIdAndMobile(watchId, matchResult.getMobileNumber());
                    }
                }
                return phones;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Never returns null: a null query result becomes an empty list, and the conversion always
     * builds a new list.
     */
    @Override
    public List<MatchResult> readMatchResult(String watchId) {
        List<MatchContact> matchContacts = matchContactDao.queryByWatchId(watchId);
        // Treating a null DAO result as empty lets callers iterate the result without a null
        // check.
        if (matchContacts == null) {
            matchContacts = new ArrayList<MatchContact>();
        }
        return toMatchResultsFromContacts(matchContacts);
    }

    /**
     * Same query and conversion as readMatchResult(watchId), deferred to subscription on the io
     * scheduler.
     */
    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(final String watchId) {
        return Observable.just(watchId).map(new Func1<String, List<MatchResult>>() {
            @Override
            public List<MatchResult> call(String watchId) {
                List<MatchContact> matchContacts = matchContactDao.queryByWatchId(watchId);
                if (matchContacts == null) {
                    matchContacts = new ArrayList<MatchContact>();
                }
                return toMatchResultsFromContacts(matchContacts);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Collects the numbers of all stored matches for the watch, then prunes any number that no
     * longer exists in the device contacts from both the list and the database, and returns the
     * pruned list.
     */
    @Override
    public List<String> readHadMatchPhoneNumber(String watchId) {
        List<String> phones = new ArrayList<String>();
        List<MatchResult> matchResults = readMatchResult(watchId);
        for (MatchResult result : matchResults) {
            phones.add(result.getMobileNumber());
        }
        // This call mutates phones in place, so the returned list already lacks the deleted
        // numbers.
        deleteNumbersNotInContacts(watchId, phones);
        return phones;
    }

    /**
     * Async form of readHadMatchPhoneNumber; calling the synchronous readMatchResult inside map is
     * fine because the body already runs on the io scheduler.
     */
    @Override
    public Observable<List<String>> readHadMatchPhoneNumberAsync(final String watchId) {
        return Observable.just(watchId).map(new Func1<String, List<String>>() {
            @Override
            public List<String> call(String watchId) {
                List<String> phones = new ArrayList<String>();
                List<MatchResult> matchResults = readMatchResult(watchId);
                for (MatchResult result : matchResults) {
                    phones.add(result.getMobileNumber());
                }
                deleteNumbersNotInContacts(watchId, phones);
                return phones;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Description:删除不存在于本地联系人中的手机号
     *
     * @param watchId 手表id
     * @param phones  手机号
     * @return 是否存在删除的项
     */
    private boolean deleteNumbersNotInContacts(String watchId, List<String> phones) {
        // Example: phones [A, B] where B is no longer a device contact gives a list of [A], a
        // deleted row for (watchId, B), and a result of true.
        boolean isChanged = false;
        // An explicit Iterator is needed so entries can be removed while looping without a
        // ConcurrentModificationException.
        for (Iterator<String> iterator = phones.iterator(); iterator.hasNext(); ) {
            String phone = iterator.next();
            // Each missing number costs one contact lookup and, if absent, one delete; the list
            // removal and the DB delete always happen together.
            if (!ContactHelper.isContactExists(context, phone)) {
                isChanged = true;
                iterator.remove();
                matchContactDao.deleteByWatchIdAndMobile(watchId, phone);
            }
        }
        return isChanged;
    }

    /**
     * Looks up each given phone one at a time, so the output follows the order of phones and holds
     * only numbers that have a stored row; a repeated phone yields a repeated result.
     */
    @Override
    public List<MatchResult> readMatchResult(String watchId, List<String> phones) {
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        for (String phone : phones) {
            MatchContact matchContact = matchContactDao.queryByWatchIdAndMobile(watchId, phone);
            // Numbers never matched for this watch have no row and are skipped rather than
            // producing an empty result.
            if (matchContact == null) {
                continue;
            }
            matchResults.add(toMatchResult(matchContact));
        }
        return matchResults;
    }

    /**
     * subjectLayout plays the role phones plays in the synchronous overload: each entry is looked
     * up for the watch, and entries without a stored row are dropped.
     */
    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(final String watchId, final List<String> subjectLayout) {
        return Observable.just(watchId).map(new Func1<String, List<MatchResult>>() {
            @Override
            public List<MatchResult> call(String watchId) {
                List<MatchResult> matchResults = new ArrayList<MatchResult>();
                for (String phone : subjectLayout) {
                    MatchContact matchContact = matchContactDao.queryByWatchIdAndMobile(watchId, phone);
                    if (matchContact == null) {
                        continue;
                    }
                    matchResults.add(toMatchResult(matchContact));
                }
                return matchResults;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the watch id and candidate numbers to the server and maps each returned entry into a
     * MatchResult with its list of matched watches; nothing is stored here, and persisting is left
     * to saveToDatabase.
     */
    @Override
    public Observable<List<MatchResult>> matchContact(String watchId, List<String> phones) {
        MatchParams matchParams = new MatchParams();
        matchParams.setMobileNumbers(phones);
        matchParams.setWatchId(watchId);
        return remoteAddHttpServiceProxy.matchContact(matchParams)
                .map(new Func1<List<NetMatchResult>, List<MatchResult>>() {
                    @Override
                    public List<MatchResult> call(List<NetMatchResult> netMatchResults) {
                        return toMatchResultList(netMatchResults);
                    }

                    // Example: two server entries, one with null watchAccounts, give a single
                    // MatchResult; an entry whose accounts all lack a watch account is still kept,
                    // with an empty watch list.
                    public List<MatchResult> toMatchResultList(List<NetMatchResult> netMatchResults) {
                        List<MatchResult> matchResults = new ArrayList<MatchResult>();
                        // A null response body gives an empty list rather than null.
                        if (netMatchResults == null) {
                            return matchResults;
                        }
                        for (NetMatchResult netMatchResult : netMatchResults) {
                            List<NetMatchWatch> netMatchWatches = netMatchResult.getWatchAccounts();
                            // An entry without a watch-account list is dropped entirely.
                            if (netMatchWatches == null) {
                                continue;
                            }
                            MatchResult matchResult = new MatchResult();
                            matchResult.setMobileNumber(netMatchResult.getMobileNumber());
                            // The display name comes from the device contacts for that number, not
                            // from the server, and the lookup runs on the emitting thread.
                            matchResult.setName(ContactHelper.getContactName(context, netMatchResult.getMobileNumber()));
                            matchResult.setType(netMatchResult.getType());
                            List<MatchWatch> watches = new ArrayList<MatchWatch>();
                            for (NetMatchWatch netMatchWatch : netMatchWatches) {
                                NetWatchAccount netWatchAccount = netMatchWatch.getWatchAccount();
                                // Accounts without watch details are skipped, so the watch list
                                // can be shorter than the server's list.
                                if (netWatchAccount == null) {
                                    continue;
                                }
                                MatchWatch watch = new MatchWatch();
                                watch.setName(netWatchAccount.getName());
                                watch.setWatchId(netWatchAccount.getId());
                                watch.setBindNumber(netWatchAccount.getBindNumber());
                                watch.setNumber(netWatchAccount.getNumber());
                                watch.setIcon(netWatchAccount.getIcon());
                                watch.setAccountId(netMatchWatch.getAccountId());
                                watch.setRelationship(netMatchWatch.getRelationship());
                                watches.add(watch);
                            }
                            matchResult.setWatchList(watches);
                            matchResults.add(matchResult);
                        }
                        return matchResults;
                    }
                });
    }

    /**
     * 剔除自己的记录
     *
     */
    private void removeSelfMatches(List<MatchResult> results) {
        // Removes entries that refer to the current watch in two passes: first by the watch's
        // phone number, then by its watch id inside each result's watch list.
        String watchId = AccountInfoApi.getCurrentWatchId(context);
        String watchNum;
        if (AccountInfoApi.getCurrentWatch(context) != null) {
            watchNum = AccountInfoApi.getCurrentWatch(context).getNumber();
        } else {
            watchNum = null;
        }
        // The number-based pass runs only when a current watch with a non-null number is known.
        if (watchNum != null) {
            Iterator<MatchResult> iterResult = results.iterator();
            while (iterResult.hasNext()) {
                MatchResult result = iterResult.next();
                // Only type-1 entries are compared by number; containment also catches longer
                // forms, e.g. watch number "12345" removes an entry with number "+8612345".
                if (result.getType().equals(1)) {
                    if (result.getMobileNumber().equals(watchNum) || result.getMobileNumber().contains(watchNum)) {
                        iterResult.remove();
                    }
                }
            }
        }

        // The id-based pass strips the current watch from every result's watch list.
        if (watchId != null) {
            Iterator<MatchResult> iterResult = results.iterator();
            while (iterResult.hasNext()) {
                MatchResult result = iterResult.next();
                Iterator<MatchWatch> iterWatch = result.getWatchList().iterator();
                while (iterWatch.hasNext()) {
                    MatchWatch watch = iterWatch.next();
                    if (watch.getWatchId().equals(watchId)) {
                        iterWatch.remove();
                    }
                }
                // A result is dropped once its watch list is empty, which also removes results
                // that arrived with an empty list even when none of them matched the current
                // watch.
                if (result.getWatchList().size() == 0) {
                    iterResult.remove();
                }
            }
        }
    }

    /**
     * 判断是否包含相同手机号的对象
     *
     */
    private boolean containsMatchResult(List<MatchResult> matchResults, MatchResult matchResult) {
        // Matches only on mobile number; a null number on either side never matches, so such
        // entries always count as not contained.
        for (MatchResult result : matchResults) {
            if (result.getMobileNumber() == null || matchResult.getMobileNumber() == null) {
                continue;
            }
            if (matchResult.getMobileNumber().equals(result.getMobileNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@link MatchResult}
     */
    private MatchResult toMatchResult(MatchContact matchContact) {
        // Inverse of toMatchContact: scalar fields are copied and the stored JSON watch list is
        // parsed back into MatchWatch objects.
        MatchResult matchResult = new MatchResult();
        matchResult.setMobileNumber(matchContact.getMobileNumber());
        matchResult.setName(matchContact.getName());
        matchResult.setType(matchContact.getType());
        // The unchecked cast relies on JSONUtil.toCollection building a List of MatchWatch from
        // the stored text.
        matchResult.setWatchList((List<MatchWatch>) JSONUtil.toCollection(matchContact.getMatchWatch(), List.class, MatchWatch.class));
        return matchResult;
    }

    /**
     * {@link MatchContact}
     */
    private MatchContact toMatchContact(String watchId, MatchResult matchResult) {
        // Builds the row to persist for a given watch; the row's name is taken from the device
        // contacts, and matchResult.getName() is not used.
        MatchContact matchContact = new MatchContact();
        matchContact.setType(matchResult.getType());
        // The name is looked up fresh here, so a contact renamed since matching is stored under
        // its current name.
        String name = ContactHelper.getContactName(context, matchResult.getMobileNumber());
        // A null name becomes an empty string, and single quotes are doubled as in SQL string
        // literals, so O'Neil is stored as O''Neil.
        name = (name == null ? "" : name).replace("'", "''");
        matchContact.setName(name);
        matchContact.setMobileNumber(matchResult.getMobileNumber());
        matchContact.setWatchId(watchId);
        // The whole watch list is kept as one JSON text value per (watch, number) row.
        matchContact.setMatchWatch(JSONUtil.toJSON(matchResult.getWatchList()));
        return matchContact;
    }

    /**
     * {@link List<MatchResult>}
     */
    private List<MatchResult> toMatchResultsFromContacts(List<MatchContact> matchContacts) {
        // Always returns a new list, empty for empty input.
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        for (MatchContact contact : matchContacts) {
            matchResults.add(toMatchResult(contact));
        }
        return matchResults;
    }

    /**
     * Reconciles server results with stored rows for one watch: stored rows for the given phones
     * that are absent from the new results are deleted, then each new result is inserted or
     * updated; a null argument makes the call a no-op.
     */
    @Override
    public void saveToDatabase(String watchId, List<String> phones, List<MatchResult> matchResults) {
        if (matchResults == null || phones == null) {
            return;
        }
        if (watchId == null) {
            return;
        }
        // Only numbers in phones are considered for deletion, so stored rows for other numbers are
        // left alone.
        List<MatchResult> dbResults = readMatchResult(watchId, phones);
        for (MatchResult result : dbResults) {
            if (!containsMatchResult(matchResults, result)) {// 将不包含的已匹配对象删除
                matchContactDao.deleteByWatchIdAndMobile(watchId, result.getMobileNumber());
            }
        }
        // Example: with phones [A, B, C] stored as A (one watch) and C, and new results A (two
        // watches) and B, the step above deletes C, and this loop updates A and inserts B, setting
        // the flag for both.
        for (MatchResult matchResult : matchResults) {
            MatchContact matchContact = toMatchContact(watchId, matchResult);
            MatchContact findContact = matchContactDao.queryByWatchIdAndMobile(matchContact.getWatchId(), matchContact.getMobileNumber());
            if (findContact == null) { // 没有旧对象，直接保存新的匹配对象
                matchContactDao.insertContact(matchContact);
                // The shared flag isHaveNewMatchWatch is only ever set to true here, never
                // cleared.
                ShareToolManger.getDefaultInstance(context).saveBoolean("isHaveNewMatchWatch", true);
            } else { // 更新匹配对象
                List<MatchWatch> matchWatches = (List<MatchWatch>) JSONUtil.toCollection(findContact.getMatchWatch(), List.class, MatchWatch.class);
                // On update the flag is raised only when the stored watch list is shorter than the
                // new one; an equal or shorter new list does not raise it.
                if (matchWatches != null && matchWatches.size() < matchResult.getWatchList().size()) {
                    // 新增的匹配账号多于原有的，是需要标记
                    ShareToolManger.getDefaultInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                }
                findContact.setMatchWatch(matchContact.getMatchWatch());
                findContact.setName(matchContact.getName());
                // updateBy receives the row's watchId and mobileNumber values, keyed by those
                // names, as the criteria for which row to update.
                Map<String, Object> props = new HashMap<String, Object>();
                props.put("watchId", findContact.getWatchId());
                props.put("mobileNumber", findContact.getMobileNumber());
                matchContactDao.updateBy(findContact, props);
            }
        }
    }

    /**
     * Same reconciliation as saveToDatabase, run on the io scheduler; on success it emits one null
     * item and then completes.
     */
    @Override
    public Observable<Void> saveToDatabaseAsync(final String watchId, final List<String> phones, final List<MatchResult> matchResults) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Returning early on null input or a null watchId emits only onCompleted, with
                // no onNext.
                if (matchResults == null || phones == null) {
                    subscriber.onCompleted();
                    return;
                }
                if (watchId == null) {
                    subscriber.onCompleted();
                    return;
                }
                // Deletion is limited to stored rows for the passed phones, exactly as in the
                // synchronous version.
                List<MatchResult> dbResults = readMatchResult(watchId, phones);
                for (MatchResult result : dbResults) {
                    if (!containsMatchResult(matchResults, result)) {// 将不包含的已匹配对象删除
                        matchContactDao.deleteByWatchIdAndMobile(watchId, result.getMobileNumber());
                    }
                }
                for (MatchResult matchResult : matchResults) {
                    MatchContact matchContact = toMatchContact(watchId, matchResult);
                    MatchContact findContact = matchContactDao.queryByWatchIdAndMobile(matchContact.getWatchId(), matchContact.getMobileNumber());
                    if (findContact == null) { // 没有旧对象，直接保存新的匹配对象
                        matchContactDao.insertContact(matchContact);
                        ShareToolManger.getDefaultInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                    } else { // 更新匹配对象
                        List<MatchWatch> matchWatches = (List<MatchWatch>) JSONUtil.toCollection(findContact.getMatchWatch(), List.class, MatchWatch.class);
                        if (matchWatches != null && matchWatches.size() < matchResult.getWatchList().size()) {
                            // 新增的匹配账号多于原有的，需要标记
                            ShareToolManger.getDefaultInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                        }
                        findContact.setMatchWatch(matchContact.getMatchWatch());
                        findContact.setName(matchContact.getName());
                        // Unlike the synchronous version, this writes with update(findContact) and
                        // no watchId/mobileNumber key map, so how the row is located is left to
                        // the DAO.
                        matchContactDao.update(findContact);
                    }
                }
                // Observable of Void carries no value, so a single null onNext only tells
                // subscribers that all writes have finished.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Turns an untyped response body into MatchResults by serialising it to JSON and parsing that
     * text as a list of NetMatchResult, then maps it the same way as matchContact but without
     * looking up contact names.
     */
    private List<MatchResult> parseNetMatchResults(Object responseBody) {
        // The JSON round-trip turns a generic parsed structure, such as maps, into typed
        // NetMatchResult beans.
        List<NetMatchResult> netMatchResults = (List<NetMatchResult>) JSONUtil.toCollection(JSONUtil.toJSON(responseBody), List.class, NetMatchResult.class);
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        if (netMatchResults == null) {
            return matchResults;
        }
        for (NetMatchResult netMatchResult : netMatchResults) {
            List<NetMatchWatch> netMatchWatches = netMatchResult.getWatchAccounts();
            if (netMatchWatches == null) {
                continue;
            }
            MatchResult matchResult = new MatchResult();
            matchResult.setMobileNumber(netMatchResult.getMobileNumber());
            matchResult.setType(netMatchResult.getType());
            List<MatchWatch> watches = new ArrayList<MatchWatch>();
            for (NetMatchWatch netMatchWatch : netMatchWatches) {
                NetWatchAccount netWatchAccount = netMatchWatch.getWatchAccount();
                if (netWatchAccount == null) {
                    continue;
                }
                MatchWatch watch = new MatchWatch();
                watch.setName(netWatchAccount.getName());
                watch.setWatchId(netWatchAccount.getId());
                watch.setBindNumber(netWatchAccount.getBindNumber());
                watch.setNumber(netWatchAccount.getNumber());
                watch.setIcon(netWatchAccount.getIcon());
                watch.setAccountId(netMatchWatch.getAccountId());
                watch.setRelationship(netMatchWatch.getRelationship());
                watches.add(watch);
            }
            matchResult.setWatchList(watches);
            matchResults.add(matchResult);
        }
        return matchResults;
    }

    /**
     * Replaces only the stored watch-list JSON for one (watch, number) row and keeps its name and
     * type.
     */
    @Override
    public void updateMatchResult(String watchId, MatchResult result) {
        // A row for this watch and number must already exist, because the query result is used
        // without a null check.
        MatchContact matchContact = matchContactDao.queryByWatchIdAndMobile(watchId,
                result.getMobileNumber());
        matchContact.setMatchWatch(JSONUtil.toJSON(result.getWatchList()));
        matchContactDao.updateContact(matchContact);
    }

    @Override
    public Observable<Boolean> updateMatchResultAsync(final String watchId, final MatchResult result) {
        // Builds a probe carrying only the watch id and number; the lookup, JSON replacement and
        // update all happen later, on the io scheduler when subscribed.
        MatchContact matchContact = new MatchContact();
        matchContact.setWatchId(watchId);
        matchContact.setMobileNumber(result.getMobileNumber());
        // The lookup and the update are Func1 steps supplied by the DAO, and the emitted Boolean
        // is whatever updateContactFunc returns.
        return Observable.just(matchContact)
                .map(matchContactDao.queryByWatchIdAndMobileFunc())
                .map(new Func1<MatchContact, MatchContact>() {
                    @Override
                    public MatchContact call(MatchContact matchContact) {
                        return toUpdatedContact(matchContact);
                    }

                    public MatchContact toUpdatedContact(MatchContact matchContact) {
                        matchContact.setMatchWatch(JSONUtil.toJSON(result.getWatchList()));
                        return matchContact;
                    }
                })
                .map(matchContactDao.updateContactFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the given id and switch value to the server and returns the raw, unmapped response.
     */
    @Override
    public Observable<Object> updateMatchSwitch(String id, String switchValue) {
        MatchSwitchParams switchParams = new MatchSwitchParams();
        switchParams.setId(id);
        switchParams.setImportPhonebookSwitch(switchValue);
        return remoteAddHttpServiceProxy.updateMatchSwitch(switchParams);
    }
}
