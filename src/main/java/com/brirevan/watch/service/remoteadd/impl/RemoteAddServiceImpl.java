/*
 * Connects the remote friend-adding HTTP calls with two local stores: the contact table, which
 * receives friends once an apply is agreed, and a match table holding, per watch and phone number,
 * the watches that number matched, stored as a JSON list. Network responses are mapped into view
 * beans. Stored matches are pruned when their number leaves the phone's address book or the server
 * stops matching it. Each synchronous method runs on the caller's thread, while its Async twin
 * repeats the same steps inside an Observable subscribed on the io scheduler. Saving matches
 * raises the shared boolean "isHaveNewMatchWatch" when a number or watch is newly matched.
 */
package com.brirevan.watch.service.remoteadd.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.remoteadd.MatchContact;
import com.brirevan.watch.dao.remoteadd.MatchContactDao;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeResult;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.MatchSwitchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchResult;
import com.brirevan.watch.net.watch.bean.remoteadd.NetMatchWatch;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.net.watch.bean.remoteadd.SearchParams;
import com.brirevan.watch.net.watch.bean.remoteadd.VerifyResult;
import com.brirevan.watch.net.watch.http.remoteadd.RemoteAddHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.remoteadd.RemoteAddService;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.watch.view.remoteadd.bean.MatchResult;
import com.brirevan.watch.view.remoteadd.bean.MatchWatch;
import com.brirevan.watch.view.remoteadd.util.ContactHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RemoteAddServiceImpl extends BusinessService implements RemoteAddService
{
    /**
     * Field initializers run after the superclass constructor returns, so the context set through
     * super(context) is already available when these DAOs and the proxy are built.
     */
    private ContactDao contactDao = new ContactDao(context);

    private MatchContactDao matchContactDao = new MatchContactDao(context);

    private RemoteAddHttpServiceProxy remoteAddHttpServiceProxy = new RemoteAddHttpServiceProxy(context);

    /**
     * The constructor is private, so instances come from ServiceFactory, keyed by this class, and
     * are cast to the service interface.
     */
    public static RemoteAddService getInstance(Context context)
    {
        return (RemoteAddService) ServiceFactory.getBusinessService(context, RemoteAddServiceImpl.class);
    }

    private RemoteAddServiceImpl(Context context)
    {
        super(context);
    }

    /**
     * Returns the proxy's raw response unchanged; callers must interpret the Object themselves.
     */
    @Override
    public Observable<Object> searchFriend(SearchParams params)
    {
        return remoteAddHttpServiceProxy.searchFriend(params);
    }

    /**
     * Each emitted response is turned into a string with String.valueOf and parsed as JSON into a
     * VerifyResult.
     */
    @Override
    public Observable<VerifyResult> getVerifyCode()
    {
        return remoteAddHttpServiceProxy.getVerifyCode()
                .map(new Func1<Object, VerifyResult>()
                {
                    @Override
                    public VerifyResult call(Object o)
                    {
                        return JSONUtil.fromJSON(String.valueOf(o), VerifyResult.class);
                    }
                });
    }

    /**
     * Parsed the same way as getVerifyCode, turning the raw response into an ApplyResult.
     */
    @Override
    public Observable<ApplyResult> sendApply(ApplyParams params)
    {
        return remoteAddHttpServiceProxy.sendApply(params)
                .map(new Func1<Object, ApplyResult>()
                {
                    @Override
                    public ApplyResult call(Object o)
                    {
                        return JSONUtil.fromJSON(String.valueOf(o), ApplyResult.class);
                    }
                });
    }

    /**
     * Converts the server's AgreeResult into a DbContact and upserts it before emitting, so a
     * subscriber receives a contact that is already stored. There is no subscribeOn here, so the
     * database write runs on whatever thread the proxy emits on.
     */
    @Override
    public Observable<DbContact> agreeApply(AgreeParams agreeParams)
    {
        return remoteAddHttpServiceProxy.agreeApply(agreeParams)
                .map(new Func1<AgreeResult, DbContact>()
                {
                    @Override
                    public DbContact call(AgreeResult o)
                    {
                        DbContact contact = NetModelConvert.toContactFromNetRemoteFriend(o);
                        createOrUpDateByContactId(contact);
                        return contact;
                    }
                });
    }

    /**
     * Upsert keyed by contact id: the row is inserted when no row has that id and updated
     * otherwise. The DAO's boolean is returned, but agreeApply ignores it.
     */
    private boolean createOrUpDateByContactId(DbContact contact)
    {
        return contactDao.queryByContactId(contact.getContactId()) == null?contactDao.insert(
                contact):contactDao.updateByContactId(contact);
    }

    @Override
    public Observable<RefuseResult> refuseApply(
            RefuseParams params)
    {
        return remoteAddHttpServiceProxy.refuseApply(params);
    }

    /**
     * Reads every number in the phone's address book, then deletes this watch's stored matches
     * whose number is no longer in it. The check is an exact string match, so "+8613800000000"
     * stored against "13800000000" in the book counts as missing, and that row is deleted. The
     * address book list is what gets returned.
     */
    @Override
    public List<String> getContactNumber(String watchId)
    {
        List<String> contactNumber = ContactHelper.getAllContactNumber(context);

        List<MatchResult> matchResults = readMatchResult(watchId);
        for (MatchResult matchResult : matchResults)
        {
            if (matchResult.getMobileNumber() != null)
            {
                if (!contactNumber.contains(matchResult.getMobileNumber()))
                {
                    matchContactDao.deleteMatchContact(watchId,matchResult.getMobileNumber());
                }
            }
        }

        return contactNumber;
    }

    /**
     * Same pruning as getContactNumber, but run lazily on the io scheduler when subscribed.
     */
    @Override
    public Observable<List<String>> getContactNumberAsync(final String watchId)
    {
        return Observable.just(watchId)
                .map(new Func1<String, List<String>>()
                {
                    @Override
                    public List<String> call(String watchId)
                    {
                        List<String> contactNumber = null;
                        // A SecurityException, for example when contacts permission is missing, is
                        // logged and leaves the list null.
                        try {
                            contactNumber = ContactHelper.getAllContactNumber(context);
                        } catch (SecurityException e) {
                            LogUtil.e("getContactNumber", e);
                        }

                        List<MatchResult> matchResults = readMatchResult(watchId);
                        for (MatchResult matchResult : matchResults) {
                            if (matchResult.getMobileNumber() != null) {
                                // Pruning is skipped when the address book list is null or empty,
                                // so a denied permission or an empty book never wipes stored
                                // matches; the null or empty list is still emitted.
                                if (!ListUtil.isEmpty(contactNumber)
                                        && !contactNumber.contains(matchResult.getMobileNumber())) {
                                    matchContactDao.deleteMatchContact(watchId, matchResult.getMobileNumber());
                                }
                            }
                        }
                        return contactNumber;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * A null query result is replaced by an empty list, so callers can always iterate the result.
     */
    @Override
    public List<MatchResult> readMatchResult(String watchId)
    {
        List<MatchContact> matchContacts = matchContactDao.queryByWatchId(watchId);
        if (matchContacts == null)
        {
            matchContacts = new ArrayList<MatchContact>();
        }
        return toMatchResult(matchContacts);
    }

    /**
     * Same lookup as readMatchResult, deferred to the io scheduler; the watchId passed to just()
     * reaches the function as its argument.
     */
    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(String watchId) {
        return Observable.just(watchId)
                .map(new Func1<String, List<MatchResult>>() {
                    @Override
                    public List<MatchResult> call(String watchId) {
                        List<MatchContact> matchContacts = matchContactDao.queryByWatchId(watchId);
                        if (matchContacts == null) {
                            matchContacts = new ArrayList<MatchContact>();
                        }
                        return toMatchResult(matchContacts);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Gathers the mobile numbers of all stored matches for the watch. remoteDeleteContact then
     * removes from that list, and from the table, every number the address book no longer has, so
     * only numbers still present are returned.
     */
    @Override
    public List<String> readHadMatchPhoneNumber(String watchId)
    {
        List<String> listContact = new ArrayList<String>();
        List<MatchResult> list = readMatchResult(watchId);

        for (MatchResult matchResult : list)
        {
            listContact.add(matchResult.getMobileNumber());
        }
        remoteDeleteContact(watchId,listContact);
        return listContact;
    }

    /**
     * Same as readHadMatchPhoneNumber, run on the io scheduler.
     */
    @Override
    public Observable<List<String>> readHadMatchPhoneNumberAsync(String watchId) {
        return Observable.just(watchId)
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String watchId) {
                        List<String> listContact = new ArrayList<String>();
                        List<MatchResult> list = readMatchResult(watchId);

                        for (MatchResult matchResult : list) {
                            listContact.add(matchResult.getMobileNumber());
                        }
                        remoteDeleteContact(watchId, listContact);
                        return listContact;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Edits the caller's list in place through the iterator, which avoids a
     * ConcurrentModificationException while removing. Each number that ContactHelper does not find
     * is also deleted from the match table for this watch. The return value reports whether
     * anything was removed; neither caller uses it.
     */
    private boolean remoteDeleteContact(String watchId, List<String> listContact) {
        //如果手机无此号码,删除手表所对应的匹配结果
        Iterator<String> iterator = listContact.iterator();
        boolean hasDelete = false;
        while (iterator.hasNext()) {
            String number = iterator.next();
            if (!ContactHelper.isHaveNumber(context, number)) {
                hasDelete = true;
                iterator.remove();
                matchContactDao.deleteMatchContact(watchId, number);
            }
        }
        return hasDelete;
    }

    /**
     * Looks up each number on its own and skips numbers that have no stored row, so the result
     * follows the order of phoneList. A number that appears twice in phoneList yields two entries.
     */
    @Override
    public List<MatchResult> readMatchResult(String watchId, List<String> phoneList)
    {
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        MatchResult matchResult = null;
        for (String phoneNumber : phoneList)
        {
            MatchContact matchContact = matchContactDao.queryByNumber(
                    watchId, phoneNumber);
            if (matchContact != null)
            {
                matchResult = toMatchResult(matchContact);
                matchResults.add(matchResult);
            }
        }
        return matchResults;
    }

    /**
     * phoneList is captured as final and only read once a subscriber arrives, so changes made to
     * it before subscription are seen by the lookups.
     */
    @Override
    public Observable<List<MatchResult>> readMatchResultAsync(
            final String watchId, final List<String> phoneList) {
        return Observable.just(watchId)
                .map(new Func1<String, List<MatchResult>>() {
                    @Override
                    public List<MatchResult> call(String watchId) {
                        List<MatchResult> matchResults = new ArrayList<MatchResult>();
                        MatchResult matchResult = null;
                        for (String phoneNumber : phoneList) {
                            MatchContact matchContact = matchContactDao.queryByNumber(
                                    watchId, phoneNumber);
                            if (matchContact != null) {
                                matchResult = toMatchResult(matchContact);
                                matchResults.add(matchResult);
                            }
                        }
                        return matchResults;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the numbers to the server and converts the reply; nothing is stored here, so callers
     * persist the result through saveToDatabase. With two replies, one whose watchAccounts is null
     * and one holding account A plus an entry with a null account, the output is one MatchResult
     * with one MatchWatch for A.
     */
    @Override
    public Observable<List<MatchResult>> matchContact(String watchId, List<String> phoneNumberList)
    {
        MatchParams params = new MatchParams();
        params.setMobileNumbers(phoneNumberList);
        params.setWatchId(watchId);

        return remoteAddHttpServiceProxy.matchContact(params)
                .map(new Func1<List<NetMatchResult>, List<MatchResult>>()
                {
                    @Override
                    public List<MatchResult> call(List<NetMatchResult> netMatchResults)
                    {
                        List<MatchResult> matchResults = new ArrayList<MatchResult>();
                        // A null reply list gives an empty result rather than an error.
                        if (netMatchResults != null) {
                            for (NetMatchResult result : netMatchResults) {
                                List<NetMatchWatch> netMatchWatches = result.getWatchAccounts();
                                // A reply whose watch list is null is dropped entirely; an empty
                                // watch list is kept and gives a MatchResult with no watches.
                                if (netMatchWatches == null) {
                                    continue;
                                }
                                MatchResult matchResult = new MatchResult();
                                matchResult.setMobileNumber(result.getMobileNumber());
                                matchResult.setType(result.getType());

                                List<MatchWatch> matchWatches = new ArrayList<MatchWatch>();
                                for (NetMatchWatch netMatchWatch : netMatchWatches) {
                                    // Fields come from two levels: name, id, numbers and icon from
                                    // the nested account, and accountId and relationship from the
                                    // wrapping match entry. Entries without an account are
                                    // skipped.
                                    NetWatchAccount netAccount = netMatchWatch.getWatchAccount();
                                    if (netAccount != null) {
                                        MatchWatch matchWatch = new MatchWatch();
                                        matchWatch.setName(netAccount.getName());
                                        matchWatch.setWatchId(netAccount.getId());
                                        matchWatch.setBindNumber(netAccount.getBindNumber());
                                        matchWatch.setNumber(netAccount.getNumber());
                                        matchWatch.setIcon(netAccount.getIcon());
                                        matchWatch.setAccountId(netMatchWatch.getAccountId());
                                        matchWatch.setRelationship(netMatchWatch.getRelationship());
                                        matchWatches.add(matchWatch);
                                    }
                                }
                                matchResult.setWatchList(matchWatches);
                                matchResults.add(matchResult);
                            }
                        }
                        return matchResults;

                    }
                });
    }

    /**
     * 剔除自身手表号码及已经添加的好友
     *
     * @param matchResults
     */
    private void removeSelfWatch(List<MatchResult> matchResults)
    {
        String accountId = AccountUtil.getCurrentWatchId();
        String mobileNumber = StateManager.getStateManager().getCurrentWatch(context) != null
                ?StateManager.getStateManager().getCurrentWatch(context).getNumber()
                :null;
        //剔除自身手表号码
        if (mobileNumber != null)
        {
            Iterator<MatchResult> iterator = matchResults.iterator();
            while (iterator.hasNext())
            {
                MatchResult matchResult = iterator.next();
                if (matchResult.getType().equals(1))
                {
                    if (matchResult.getMobileNumber().equals(mobileNumber)
                            || matchResult.getMobileNumber().contains(mobileNumber))
                    {
                        iterator.remove();
                    }
                }
            }
        }
        //剔除已经添加的好友
        if (accountId != null)
        {
            Iterator<MatchResult> iterator = matchResults.iterator();
            while (iterator.hasNext()) {
                MatchResult matchResult = iterator.next();
                Iterator<MatchWatch> it = matchResult.getWatchList().iterator();
                while (it.hasNext()) {
                    MatchWatch matchWatch = it.next();
                    if (matchWatch.getWatchId().equals(accountId)) {
                        it.remove();
                    }
                }

                if (matchResult.getWatchList().size() == 0) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Two results are the same when their mobile numbers are equal; a null number on either side
     * never matches. saveToDatabase uses this to decide which stored rows the server no longer
     * reports.
     */
    private boolean isContainMatchResult(List<MatchResult> matchResults, MatchResult matchResult)
    {
        for (MatchResult result : matchResults)
        {
            if (result.getMobileNumber() != null && matchResult.getMobileNumber() != null)
            {
                if (matchResult.getMobileNumber().equals(result.getMobileNumber()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The stored watch list is JSON and is parsed back into MatchWatch objects; the name column is
     * not copied into the result.
     */
    private MatchResult toMatchResult(MatchContact matchContact)
    {
        MatchResult matchResult = new MatchResult();
        matchResult.setMobileNumber(matchContact.getMobileNumber());
        matchResult.setType(matchContact.getType());
        List<MatchWatch> matchWatches = JSONUtil.toCollection(
                matchContact.getMatchWatch(), List.class, MatchWatch.class);
        matchResult.setWatchList(matchWatches);
        return matchResult;
    }

    /**
     * Builds a row for storage: the display name comes from the address book, a missing name
     * becomes "", and the watch list is serialized to JSON.
     */
    private MatchContact toMatchContact(String watchId, MatchResult matchResult) {
        MatchContact matchContact = new MatchContact();
        matchContact.setType(matchResult.getType());
        String name = ContactHelper.getNameByNumber(context, matchResult.getMobileNumber());
        if (name == null) {
            name = "";
        }
        // Each single quote is doubled, the SQL string-literal escape, so "O'Neil" is stored as
        // "O''Neil".
        matchContact.setName(name.replace("'", "''"));
        matchContact.setMobileNumber(matchResult.getMobileNumber());
        matchContact.setWatchId(watchId);
        matchContact.setMatchWatch(JSONUtil.toJSON(matchResult.getWatchList()));
        return matchContact;
    }

    /**
     * Converts the rows one by one, keeping their order.
     */
    private List<MatchResult> toMatchResult(List<MatchContact> matchContacts)
    {
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        for (MatchContact matchContact : matchContacts)
        {
            MatchResult matchResult = toMatchResult(matchContact);
            matchResults.add(matchResult);
        }
        return matchResults;
    }

    /**
     * Syncs the match table with a fresh server reply for the numbers that were queried. It first
     * deletes stored rows for numbers in phoneList that the reply no longer contains; rows for
     * numbers outside phoneList are left alone. It then upserts every result. For example, with
     * phoneList [A, B], stored rows for A (one watch) and B, and a reply holding only A with two
     * watches, B is deleted, A is updated and the new-match flag is set.
     */
    @Override
    public void saveToDatabase(String watchId, List<String> phoneList, List<MatchResult> matchResults)
    {
        // If any argument is null, nothing is read, deleted or written.
        if (matchResults != null && phoneList != null && watchId != null)
        {
            // 查出数据库中已有的匹配结果
            List<MatchResult> matchResultList = readMatchResult(
                    watchId, phoneList);

            for (MatchResult matchResult : matchResultList)
            {
                // 剔除本地所有不存在的匹配结果 手机号码为不存在
                if (!isContainMatchResult(matchResults, matchResult))
                {
                    matchContactDao.deleteMatchContact(watchId, matchResult.getMobileNumber());
                }

            }
            for (MatchResult matchResult : matchResults)
            {
                MatchContact matchContact = toMatchContact(watchId, matchResult);

                MatchContact dbmatchContact = matchContactDao.queryByNumber(
                        matchContact.getWatchId(), matchContact.getMobileNumber());
                // A number seen for the first time is inserted and raises the flag. The flag is
                // only ever set to true here, never cleared.
                if (dbmatchContact == null)
                {
                    matchContactDao.saveMatchContact(matchContact);
                    SharedTool.getInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                }
                else
                {
                    // 如果服务器最新匹配到的手表比本地多，标记有新匹配到的手表
                    List<MatchWatch> dbMatchWatchs = JSONUtil.toCollection(
                            dbmatchContact.getMatchWatch(), List.class, MatchWatch.class);
                    // Only watch counts are compared, so a reply that swaps one watch for another
                    // while keeping the count does not raise the flag. The stored row is still
                    // overwritten with the new list.
                    if (dbMatchWatchs != null && dbMatchWatchs.size() < matchResult.getWatchList().size())
                    {
                        SharedTool.getInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                    }
                    // Only the watch JSON and the name are refreshed; the stored type is kept.
                    dbmatchContact.setMatchWatch(matchContact.getMatchWatch());
                    dbmatchContact.setName(matchContact.getName());
                    // The map pairs watchId and mobileNumber with this row's values, the same pair
                    // queryByNumber found it by, and serves as updateBy's match condition.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("watchId", dbmatchContact.getWatchId());
                    map.put("mobileNumber", dbmatchContact.getMobileNumber());
                    matchContactDao.updateBy(dbmatchContact, map);
                }
            }
        }
    }

    /**
     * Repeats saveToDatabase on the io scheduler, but updates existing rows with
     * matchContactDao.update instead of updateBy with a watchId and mobileNumber map. On success
     * it emits a single null and then completes.
     */
    @Override
    public Observable<Void> saveToDatabaseAsync(
            final String watchId, final List<String> phoneList, final List<MatchResult> matchResults) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (matchResults != null && phoneList != null && watchId != null) {
                    // 查出数据库中已有的匹配结果
                    List<MatchResult> matchResultList = readMatchResult(
                            watchId, phoneList);

                    for (MatchResult matchResult : matchResultList) {
                        // 剔除本地所有不存在的匹配结果 手机号码为不存在
                        if (!isContainMatchResult(matchResults, matchResult)) {
                            matchContactDao.deleteMatchContact(watchId, matchResult.getMobileNumber());
                        }

                    }
                    for (MatchResult matchResult : matchResults) {
                        MatchContact matchContact = toMatchContact(watchId, matchResult);
                        MatchContact dbmatchContact = matchContactDao.queryByNumber(
                                matchContact.getWatchId(), matchContact.getMobileNumber());
                        if (dbmatchContact == null) {
                            matchContactDao.saveMatchContact(matchContact);
                            SharedTool.getInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                        } else {
                            // 如果服务器最新匹配到的手表比本地多，标记有新匹配到的手表
                            List<MatchWatch> dbMatchWatchs = JSONUtil.toCollection(
                                    dbmatchContact.getMatchWatch(), List.class, MatchWatch.class);
                            if (dbMatchWatchs != null && dbMatchWatchs.size() < matchResult.getWatchList().size()) {
                                SharedTool.getInstance(context).saveBoolean("isHaveNewMatchWatch", true);
                            }
                            dbmatchContact.setMatchWatch(matchContact.getMatchWatch());
                            dbmatchContact.setName(matchContact.getName());
                            matchContactDao.update(dbmatchContact);
                        }
                    }
                    // Emits one null item before completing, so a subscriber's onNext fires once
                    // when the sync is done.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private List<MatchResult> toMatchResult(Object o)
    {
        List<NetMatchResult> netMatchResults = JSONUtil.toCollection(
                JSONUtil.toJSON(o), List.class, NetMatchResult.class);
        List<MatchResult> matchResults = new ArrayList<MatchResult>();
        if (netMatchResults != null)
        {
            for (NetMatchResult result : netMatchResults)
            {
                List<NetMatchWatch> netMatchWatches = result.getWatchAccounts();
                if (netMatchWatches == null)
                {
                    continue;
                }

                MatchResult matchResult = new MatchResult();

                matchResult.setMobileNumber(result.getMobileNumber());
                matchResult.setType(result.getType());
                List<MatchWatch> matchWatches = new ArrayList<MatchWatch>();
                for (NetMatchWatch netMatchWatch : netMatchWatches)
                {
                    NetWatchAccount netAccount = netMatchWatch.getWatchAccount();
                    if (netAccount != null)
                    {
                        MatchWatch matchWatch = new MatchWatch();
                        matchWatch.setName(netAccount.getName());
                        matchWatch.setWatchId(netAccount.getId());
                        matchWatch.setBindNumber(netAccount.getBindNumber());
                        matchWatch.setNumber(netAccount.getNumber());
                        matchWatch.setIcon(netAccount.getIcon());
                        matchWatch.setAccountId(netMatchWatch.getAccountId());
                        matchWatch.setRelationship(netMatchWatch.getRelationship());
                        matchWatches.add(matchWatch);
                    }
                }
                matchResult.setWatchList(matchWatches);
                matchResults.add(matchResult);
            }
        }
        return matchResults;
    }

    /**
     * Replaces only the stored watch JSON for one number, keeping its name and type. The row must
     * already exist, since the queried contact is used without a null check.
     */
    @Override
    public void updateMatchResult(String watchId, MatchResult matchResult)
    {
        MatchContact matchContact = matchContactDao.queryByNumber(
                watchId, matchResult.getMobileNumber());
        matchContact.setMatchWatch(JSONUtil.toJSON(matchResult.getWatchList()));
        matchContactDao.updateMatchContact(matchContact);
    }

    /**
     * Builds a probe row that carries just the watch id and number, then pipes it through the
     * DAO's lookup function, the JSON rewrite and the DAO's update function. The DAO getters run
     * when the chain is built on the caller's thread, while the functions they return run on the
     * io scheduler at subscription. The emitted Boolean is whatever the update function returns.
     */
    @Override
    public Observable<Boolean> updateMatchResultAsync(String watchId, final MatchResult matchResult) {
        MatchContact matchContact = new MatchContact();
        matchContact.setWatchId(watchId);
        matchContact.setMobileNumber(matchResult.getMobileNumber());
        return Observable.just(matchContact)
                .map(matchContactDao.queryByNumberFunc())
                .map(new Func1<MatchContact, MatchContact>() {
                    @Override
                    public MatchContact call(MatchContact matchContact) {
                        matchContact.setMatchWatch(JSONUtil.toJSON(matchResult.getWatchList()));
                        return matchContact;
                    }
                })
                .map(matchContactDao.updateMatchContactFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the address-book import switch value for the given id, as the string passed in, and
     * returns the raw server response unchanged.
     */
    @Override
    public Observable<Object> updateMatchSwitch(String id,String importPhonebookSwitch)
    {
        MatchSwitchParams params = new MatchSwitchParams();
        params.setId(id);
        params.setImportPhonebookSwitch(importPhonebookSwitch);
        return remoteAddHttpServiceProxy.updateMatchSwitch(params);
    }

}
