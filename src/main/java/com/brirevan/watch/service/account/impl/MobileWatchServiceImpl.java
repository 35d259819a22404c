/*
 * Tracks which phone accounts are bound to which watches, and in what role, in a local ORMLite
 * table kept in step with a remote HTTP service. Read methods query the local DAO directly or wrap
 * the same query in an RxJava Observable that runs on the io scheduler once subscribed. The flows
 * that change bindings (create, refuse, unbind, admin transfer, dissolve, update) call the server
 * through MobileWatchHttpServiceProxy first, and touch local state only from the success callback,
 * if at all: the relation table, contacts, dialogs, the watch record, unread counts and class
 * modes. Many methods first resolve the logged-in account through MobileServiceImpl, and results
 * reach callers through listener callbacks or returned Observables. Bind types ADMIN and GUARDIAN
 * count as real bindings, while the APPLY and REFUSE rows made by the request and refusal flows do
 * not.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.BusinessException;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.watch.net.watch.http.account.MobileWatchHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.weichat.impl.DialogAccountServiceImpl;
import com.brirevan.watch.service.weichat.impl.DialogServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.contact.bussiness.DealContact;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Extends BusinessService, which supplies the context field used throughout. The three
 * collaborators below are set once in the constructor and never reassigned, so every method shares
 * the same DAO and HTTP proxy instances.
 */
public class MobileWatchServiceImpl extends BusinessService implements MobileWatchService
{
    /**
     * Log tag, used only by the error log in dealUnBind.
     */
    private static final String TAG = MobileWatchServiceImpl.class.getSimpleName();

    /**
     * Local relation table. Every synchronous query and delete here goes through it, and
     * createOrUpdate borrows its connection source to open a transaction.
     */
    private MobileWatchDao mobileWatchDao;

    /**
     * Contact table, read and updated by changeAdmin when the admin role moves from one member to
     * another.
     */
    private ContactDao contactDao;

    /**
     * Remote endpoint for creating, updating, unbinding, transferring admin and dissolving a
     * family. Its Observables feed the server-backed methods below.
     */
    private MobileWatchHttpServiceProxy mobileWatchHttpServiceProxy;

    /**
     * Returns the instance that ServiceFactory holds for this class. The constructor is private,
     * so callers obtain the service only through this method.
     */
    public static MobileWatchService getInstance(Context context)
    {
        return (MobileWatchService) ServiceFactory.getBusinessService(context, MobileWatchServiceImpl.class);
    }

    /**
     * Builds both DAOs and the HTTP proxy from the one context passed in, after BusinessService
     * has stored it.
     */
    private MobileWatchServiceImpl(Context context)
    {
        super(context);
        mobileWatchDao = new MobileWatchDao(context);
        contactDao = new ContactDao(context);
        mobileWatchHttpServiceProxy = new MobileWatchHttpServiceProxy(context);
    }

    /**
     * Blocking DB query on the calling thread. The arguments go to the DAO with no checks of their
     * own.
     */
    @Override
    public MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId)
    {
        return mobileWatchDao.queryByMobileIdAndWatchId(mobileId, watchId);
    }


    /**
     * Nothing is queried when this method is called. On subscription the lookup runs on the io
     * scheduler and emits the row from getByMobileIdAndWatchId.
     */
    @Override
    public Observable<MobileWatch> getByMobileIdAndWatchIdAsync(String mobileId, String watchId)
    {
        // the id pair is emitted as a single array item
        return Observable.<String[]>just(new String[]{mobileId, watchId})
                .map(new Func1<String[], MobileWatch>()
                {
                    @Override
                    public MobileWatch call(String[] strings)
                    {
                        return getByMobileIdAndWatchId(strings[0], strings[1]);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<MobileWatch> getByMobileId(String mobileId)
    {
        return mobileWatchDao.queryByMobileId(mobileId);
    }

    @Override
    public Observable<List<MobileWatch>> getByMobileIdAsync(String mobileId)
    {
        // Reuses the DAO's ready-made Func1, so the result matches getByMobileId, but the query
        // runs on the io scheduler when subscribed.
        return Observable.just(mobileId)
                .map(mobileWatchDao.queryByMobileIdFunc())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public MobileWatch getByMobileWatchId(String mobileWatchId)
    {
        return mobileWatchDao.queryByMobileWatchId(mobileWatchId);
    }

    @Override
    public Observable<MobileWatch> getByMobileWatchIdAsync(String mobileWatchId)
    {
        // Same pattern as the other async getters: the id is wrapped, mapped through the blocking
        // query, and subscribed on io.
        return Observable.just(mobileWatchId)
                .map(new Func1<String, MobileWatch>()
                {
                    @Override
                    public MobileWatch call(String s)
                    {
                        return getByMobileWatchId(s);
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    /**
     * The three deletes differ in scope: this one removes one phone-watch pair, deleteByWatchId
     * removes every member of a watch, and deleteByMobileId removes every watch of a phone.
     */
    @Override
    public boolean deleteByMobileIdAndWatchId(String mobileId, String watchId)
    {
        return mobileWatchDao.deleteByMobileIdAndWatchId(mobileId, watchId);
    }


    @Override
    public boolean deleteByWatchId(String watchId)
    {
        return mobileWatchDao.deleteByWatchId(watchId);
    }

    @Override
    public boolean deleteByMobileId(String mobileId)
    {
        return mobileWatchDao.deleteByMobileId(mobileId);
    }

    @Override
    public MobileWatch getCurrentMobileWatch()
    {
        // Returns null when no one is logged in or either id is empty. For example, a logged-in
        // phone with no current watch selected gives null without reaching the DAO.
        MobileWatch mobileWatch = null;
        // The current watch id is read before the account check, so it is fetched even when the
        // method ends up returning null.
        String currentWatchId = WatchServiceImpl.getInstance(context).getCurrentWatchId();
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null)
        {
            LogUtil.e("don't have logined mobileaccount");
        }
        else
        {
            String mobileId = mobileAccount.getMobileId();
            if (!TextUtils.isEmpty(currentWatchId) && !TextUtils.isEmpty(mobileId))
            {
                mobileWatch = getByMobileIdAndWatchId(mobileId, currentWatchId);
            }
        }
        return mobileWatch;
    }

    @Override
    public Observable<MobileWatch> getCurrentMobileWatchAsync()
    {
        // The account is reduced to its mobile id, or null when logged out. The current watch id
        // is read inside flatMap, so it is the one current at emission time, not at the time of
        // this call.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, String>()
                {
                    @Override
                    public String call(MobileAccount mobileAccount)
                    {
                        return mobileAccount == null ? null : mobileAccount.getMobileId();
                    }
                })
                .flatMap(new Func1<String, Observable<MobileWatch>>()
                {
                    @Override
                    public Observable<MobileWatch> call(String mobileId)
                    {
                        String currentWatchId = WatchServiceImpl.getInstance(context).getCurrentWatchId();
                        if (!TextUtils.isEmpty(currentWatchId) && !TextUtils.isEmpty(mobileId))
                        {
                            return getByMobileIdAndWatchIdAsync(mobileId, currentWatchId);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<MobileWatch> queryByWatchIdFromDB(String watchId){
        return mobileWatchDao.queryByWatchId(watchId);
    }

    @Override
    public Observable<List<MobileWatch>> queryByWatchIdFromDBAsync(String watchId){
        // Async form of queryByWatchIdFromDB. The query runs on io when subscribed.
        return Observable.just(watchId)
                .map(mobileWatchDao.queryByWatchIdFunc())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 删除手表下面除了管理员之外的成员
     */
    @Override
    public boolean deleteNotAdminForBatchByWatchIdFromDB(String watchId){
        // Rows of every bind type for the watch are loaded first, and the loop below examines each
        // row's bind type against ADMIN.
        List<MobileWatch> mobileWatchList = queryByWatchIdFromDB(watchId);
        for (int i = 0; i < mobileWatchList.size(); i++) {
            MobileWatch mobileWatch = mobileWatchList.get(i);
            if (mobileWatch.getBindType().equals(MobileWatchService.RelationType.ADMIN)){
                mobileWatchList.remove(mobileWatch);
            }
        }
        // Whatever is left in the list after the loop goes to the DAO in one batch delete, and the
        // DAO's result is returned.
        return mobileWatchDao.deleteForBatch(mobileWatchList);
    }
    /**
     * 删除手表下面除了管理员之外的成员（异步）
     */
    @Override
    public Observable<Boolean> deleteNotAdminForBatchByWatchIdFromDBAsync(String watchId) {
        // The query runs on the io scheduler through queryByWatchIdFromDBAsync. The loop and the
        // batch delete then follow inside map on that same thread.
        return queryByWatchIdFromDBAsync(watchId)
                .map(new Func1<List<MobileWatch>, Boolean>() {
                    @Override
                    public Boolean call(List<MobileWatch> mobileWatchList) {
                        for (int i = 0; i < mobileWatchList.size(); i++) {
                            MobileWatch mobileWatch = mobileWatchList.get(i);
                            if (mobileWatch.getBindType().equals(MobileWatchService.RelationType.ADMIN)){
                                mobileWatchList.remove(mobileWatch);
                            }
                        }
                        return mobileWatchDao.deleteForBatch(mobileWatchList);
                    }
                });
    }

    @Override
    public List<MobileWatch> getMobileWatchs()
    {
        // Returns null, not an empty list, when no account is logged in. getWatchIdByDialogId and
        // getWatchIdByWatchImAccountId test for that null.
        List<MobileWatch> mobileWatchs = null;
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount == null)
        {
            LogUtil.e("getMobileWatchs mobileAccount is null");
        }
        else
        {
            mobileWatchs = getByMobileId(mobileAccount.getMobileId());
        }
        return mobileWatchs;
    }

    @Override
    public Observable<List<MobileWatch>> getMobileWatchsAsync()
    {
        // Emits null for a logged-out user. No subscribeOn is added, so the DAO query runs on
        // whatever thread loadLoginedAsync emits on.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .map(new Func1<MobileAccount, List<MobileWatch>>()
                {
                    @Override
                    public List<MobileWatch> call(MobileAccount mobileAccount)
                    {
                        if (mobileAccount == null)
                        {
                            return null;
                        }
                        String mobileId = mobileAccount.getMobileId();
                        return getByMobileId(mobileId);
                    }
                });
    }

    /**
     * 获取的手表账号为管理员或家庭成员
     * @return
     */
    @Override
    public List<MobileWatch> getFilterMobileWatchs()
    {
        // filterNormalMobileWatches accepts the null that getMobileWatchs returns when logged out,
        // and turns it into an empty list.
        return filterNormalMobileWatches(getMobileWatchs());
    }

    /**
     * 获取的手表账号为管理员或家庭成员
     * @return
     */
    @Override
    public Observable<List<MobileWatch>> getFilterMobileWatchsAsync() {
        // Applies the same filter to the async list, so a logged-out user yields an empty list,
        // not null.
        return getMobileWatchsAsync()
                .map(new Func1<List<MobileWatch>, List<MobileWatch>>() {
                    @Override
                    public List<MobileWatch> call(List<MobileWatch> mobileWatchList) {
                        return filterNormalMobileWatches(mobileWatchList);
                    }
                });
    }

    @Override
    public boolean createOrUpdate(final  MobileWatch mobileWatch){
        // Upsert keyed on the mobile id and watch id pair. The lookup and the write run in one
        // ORMLite transaction. A null argument is treated as success and writes nothing.
        LogUtil.i("xyz","MobileWatchServiceImpl createOrUpdate() " + "mobileWatch ="+mobileWatch);
        if(null == mobileWatch){
            return true;
        }
        ConnectionSource connectionSource = mobileWatchDao.getDao().getConnectionSource();
        TransactionManager transactionManager = new TransactionManager(connectionSource);
        Callable<Boolean> callable = new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                MobileWatch originalMobileWatch = getByMobileIdAndWatchId(mobileWatch.getMobileId(), mobileWatch.getWatchId());
                // A missing pair means a plain insert, and the insert's result is returned.
                if(null == originalMobileWatch){
                    return mobileWatchDao.insert(mobileWatch);
                }else{
                    // When the pair exists but the update returns false, an insert is tried next,
                    // and its result becomes the outcome.
                    return mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch) || mobileWatchDao.insert(mobileWatch);
                }
            }
        };
        try
        {
            // callInTransaction commits when the callable returns and rolls back if it throws. An
            // SQLException is logged and reported as false, not rethrown.
            return transactionManager.callInTransaction(callable);
        } catch (SQLException e)
        {
            LogUtil.e(e);
            return false;
        }
    }

    @Override
    public boolean createOrUpdate(final List<MobileWatch> mobileWatchs){
        LogUtil.i("xyz","MobileWatchServiceImpl createOrUpdate() " + "mobileWatches ="+mobileWatchs);
        // A null list counts as success. So does an empty one, because the loop never runs.
        if(null == mobileWatchs){
            return true;
        }
        // Each element is written in its own transaction, and the loop stops at the first failure,
        // so earlier rows stay saved. Example: with three rows where the second fails, the first
        // is kept, the third is never tried, and false is returned.
        for(MobileWatch mobileWatch : mobileWatchs){
            if(!createOrUpdate(mobileWatch)){
                return false;
            }
        }
        return true;
    }

    /**
     * 根据familyChatDialogId确定对应的watchId
     * @param familyChatDialogId
     * @return watchId
     */
    @Override
    public String getWatchIdByDialogId(Long familyChatDialogId, Long watchWechatAccount) {

        // A null dialog id is rejected before any lookup, so the equals call below always has a
        // non-null receiver.
        if (familyChatDialogId == null) {
            LogUtil.e("input familyChatDialogId is null.");
            return null;
        }
        // Null here means no one is logged in, so the method logs and falls through to return
        // null.
        List<MobileWatch> mobileWatches = getMobileWatchs();
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                // Only rows whose mobile id equals the one from AccountUtil are examined. Each
                // row's imDialogIds JSON is parsed into ImAccountInfo.
                if (mobileWatch.getMobileId().equals(AccountUtil.getMobileId(context))) {
                    ImAccountInfo accountInfo = null;
                    accountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                    if (accountInfo != null) {
                        // Long.equals compares by value, so boxed ids from JSON match the argument
                        // even when they are different objects. The first matching row's watch id
                        // is returned.
                        if (familyChatDialogId.equals(accountInfo.getFamilyChatDialogId())) {
                            return mobileWatch.getWatchId();
                        }
                    }
                }
            }
        } else {
            LogUtil.e("don't have only mobilewatch.");
        }

        return null;
    }

    /**
     * 根据watchWechatAccount确定对应的watchId
     * @param watchWechatAccount
     * @return watchId
     */
    @Override
    public String getWatchIdByWatchImAccountId(Long watchWechatAccount,Context conte) {

        // Mirrors getWatchIdByDialogId but matches on the IM account id, and uses the passed-in
        // context, not the service's own, to get the mobile id.
        if (watchWechatAccount == null) {
            LogUtil.e("input imAccountId is null.");
            return null;
        }
        List<MobileWatch> mobileWatches = getMobileWatchs();
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                if (mobileWatch.getMobileId().equals(AccountUtil.getMobileId(conte))) {
                    ImAccountInfo accountInfo = null;
                    accountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                    if (accountInfo != null) {
                        // The first row whose parsed IM account id equals the argument decides the
                        // watch. Rows whose JSON does not parse are skipped.
                        if (watchWechatAccount.equals(accountInfo.getImAccountId())) {
                            return mobileWatch.getWatchId();
                        }
                    }
                }
            }
        } else {
            LogUtil.e("don't have only mobilewatch.");
        }

        return null;
    }

    /**
     * 创建监护人
     * @param mobileId
     * @param watchId
     * @param relation
     * @param listener
     */
    @Override
    public void createGuardian(String mobileId, String watchId, String relation,
            final OnCreateMobileWatchListener listener)
    {
        // A null listener aborts before any request, because the callbacks below call it without
        // checking.
        if (listener == null)
        {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }
        MobileWatch mobileWatch = new MobileWatch();
        // Builds a GUARDIAN row from the arguments. The server creates it, and the copy it returns
        // is then stored locally.
        mobileWatch.setBindType(RelationType.GUARDIAN);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        createMobileWatchAsync(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>()
                {
                    @Override
                    public void onNext(MobileWatch createdWatch)
                    {
                        // The row converted back from the server response is saved, not the one
                        // built above. The listener gets onSuccess only if the local write also
                        // succeeded.
                        if(!createOrUpdate(createdWatch)){
                            LogUtil.e("insert mobilewatch failed");
                            // A local write failure after server success is reported with a
                            // CodeWapper built from 1008 and 1.
                            CodeWapper errorCode = new CodeWapper(1008, 1, null);
                            listener.onFail(errorCode);
                        }else{
                            listener.onSuccess(createdWatch);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 家长拒绝添加监护人
     * @param mobileId
     * @param watchId
     * @param relation
     * @param listener
     */
    @Override
    public void refuseBindApply(String mobileId, String watchId, String relation,
                                final OnCreateMobileWatchListener listener){
        // Creates a REFUSE row on the server and stores nothing locally.
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.REFUSE);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        // Callbacks are moved to the Android main thread. The listener may be null here: the
        // request is still sent, and the null is only logged when a callback arrives.
        createMobileWatchAsync(mobileWatch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch createdWatch) {
                        super.onNext(createdWatch);
                        if(listener == null){
                            LogUtil.e("null listener");
                        }else{
                            listener.onSuccess(createdWatch);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                        super.onHttpError(e, errorCode);
                        if(listener == null){
                            LogUtil.e("null listener");
                        }else{
                            listener.onFail(errorCode);
                        }
                    }
                });
    }

    @Override
    public Observable<MobileWatch> refuseBindApplyAsync(String mobileId, String watchId, String relation) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.REFUSE);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        return  createMobileWatchAsync(mobileWatch);
    }
    /**
     * 创建管理员
     * @param mobileId
     * @param watchId
     * @param relation
     * @param systemMode
     * @param listener
     */
    @Override
    public void createAdmin(String mobileId, String watchId, String relation, int systemMode,
            final OnCreateMobileWatchListener listener)
    {
        // Unlike createGuardian, an ADMIN row also carries systemMode. The row returned by the
        // server goes straight to the listener and is not written to the local table here.
        if (listener == null)
        {
            LogUtil.e("OnCreateMobileWatchListener is null");
            return;
        }
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.ADMIN);
        mobileWatch.setRelation(relation);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setSystemMode(systemMode);
        createMobileWatchAsync(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>()
                {
                    @Override
                    public void onNext(MobileWatch createdWatch)
                    {
                        listener.onSuccess(createdWatch);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        super.onHttpError(e, errorCode);
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 创建一个绑定手表申请的mwId
     * @param watchId
     * @param mobileId
     * @param relation
     * @param listener
     */
    private void createBindApply(String watchId, String mobileId, String relation,
            final OnBindApplyListener listener)
    {
        // An APPLY row records a request to bind. This method is private and is called only from
        // sendToBindApplyAsync once the mobile id is known.
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setBindType(RelationType.APPLY);
        mobileWatch.setMobileId(mobileId);
        mobileWatch.setWatchId(watchId);
        mobileWatch.setRelation(relation);

        createMobileWatchAsync(mobileWatch)
                .subscribe(new HttpSubscriber<MobileWatch>()
                {
                    @Override
                    public void onNext(MobileWatch createdWatch)
                    {
                        // The created row is dropped, because OnBindApplyListener's onSuccess
                        // takes no argument.
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 发送绑定手表申请
     * @param watchId
     * @param relation
     * @param listener
     */
    @Override
    public void sendToBindApplyAsync(final String watchId, final String relation, final OnBindApplyListener listener)
    {
        // A null listener aborts early, because both callbacks below and createBindApply use it
        // unchecked.
        if (listener == null)
        {
            LogUtil.e("OnBindApplyListener is null");
            return;
        }

        MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .subscribe(new HttpSubscriber<MobileAccount>()
                {
                    @Override
                    public void onNext(MobileAccount mobileAccount)
                    {
                        // A missing account ends the flow with a CodeWapper built from 1009 and 1,
                        // and no apply request is sent.
                        if(mobileAccount == null){
                            CodeWapper errorCode = new CodeWapper(1009, 1, null);
                            listener.onFail(errorCode);
                        }else{
                            String mobileId = mobileAccount.getMobileId();
                            createBindApply(watchId, mobileId, relation, listener);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 根据watchId获取手表和手机关系
     * @param watchId
     * @return
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId) {
        // A null or empty server list maps to a null item, not an empty list, so subscribers must
        // handle null.
        return mobileWatchHttpServiceProxy.getMobileWatchsByWatchId(watchId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>()
                          {
                              @Override public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches)
                              {
                                  if (netMobileWatches == null || netMobileWatches.isEmpty())
                                  {
                                      return null;
                                  }
                                  else
                                  {
                                      return NetModelConvert.toMobileWatchs(netMobileWatches);
                                  }
                              }
                          }
                );
    }

    /**
     * 获取本机所有的手表和手机绑定关系
     * @param mobileId
     * @return
     */
    @Override
    public Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId)
    {
        // Unlike the watch-id variant, an empty or null result throws BusinessException inside
        // map. It is thrown from call without a throws clause, so it is unchecked, and RxJava
        // routes it to the subscriber's error path.
        return mobileWatchHttpServiceProxy.getMobileWatchsByMobileId(mobileId)
                .map(new Func1<List<NetMobileWatch>, List<MobileWatch>>()
                {
                    @Override
                    public List<MobileWatch> call(List<NetMobileWatch> netMobileWatches)
                    {
                        if (netMobileWatches == null || netMobileWatches.isEmpty())
                        {
                            throw new BusinessException("getMobileWatchsByMobileId return null");
                        }
                        return NetModelConvert.toMobileWatchs(netMobileWatches);
                    }
                });
    }

    /**
     * Shared by every create flow: it converts to the network model, posts it, converts the reply
     * back, and subscribes on io. It sets no observeOn, so callbacks run on the proxy's emitting
     * thread unless the caller adds one, as refuseBindApply does.
     */
    private Observable<MobileWatch> createMobileWatchAsync(MobileWatch mobileWatch)
    {
        NetMobileWatch netMobileWatch = NetModelConvert.toNetMobileWatch(mobileWatch);
        return mobileWatchHttpServiceProxy.create(netMobileWatch)
                .map(new Func1<NetMobileWatch, MobileWatch>()
                {
                    @Override
                    public MobileWatch call(NetMobileWatch netMobileWatch)
                    {
                        return NetModelConvert.toMobileWatch(netMobileWatch);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 过滤绑定管理员和家庭成员外的其他信息
     * @param mobileWatches
     * @return
     */
    public static List<MobileWatch> filterNormalMobileWatches(List<MobileWatch> mobileWatches) {
        // Never returns null. A null input gives an empty list, and the input list itself is not
        // changed.
        List<MobileWatch> mobileWatchesNew = new ArrayList<>();
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                // Every element needs a non-null bind type, because equals is called on it.
                // Example: rows typed ADMIN, APPLY, GUARDIAN yield a new two-element list with the
                // first and third.
                if (mobileWatch.getBindType().equals(RelationType.ADMIN) ||
                        mobileWatch.getBindType().equals(RelationType.GUARDIAN)) {
                    mobileWatchesNew.add(mobileWatch);
                }
            }
        }
        return mobileWatchesNew;
    }

    /**
     * Linear search that returns the first row whose mobile id equals the argument. It returns
     * null when either argument is null or nothing matches.
     */
    public static MobileWatch getByMobileId(List<MobileWatch> mobileWatches, String mobileId) {
        if (mobileWatches != null && mobileId != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                if (mobileId.equals(mobileWatch.getMobileId())) {
                    return mobileWatch;
                }
            }
        }
        return null;
    }

    /**
     * Returns a single row: the first ADMIN row found, or null for a null list or no match.
     */
    public static MobileWatch filterAdminMobileWatches(List<MobileWatch> mobileWatches){
        if (mobileWatches != null) {
            for (MobileWatch mobileWatch : mobileWatches) {
                if (mobileWatch.getBindType().equals(RelationType.ADMIN)) {
                    return mobileWatch;
                }
            }
        }
        return null;

    }

    /**
     * 解除绑定关系
     * @param mobileWatchId
     * @param watchId
     * @param mobileId
     * @param listener
     */
    @Override
    public void unbind(String mobileWatchId, final String watchId, final String mobileId,
            final OnDeleteMobileWatchListener listener)
    {
        // A null listener aborts before the server call, because the callbacks use it unchecked.
        if (listener == null)
        {
            LogUtil.e("OnDeleteMobileWatchListener is null");
            return;
        }
        // The server unbind runs first and its reply value is ignored. The local cleanup in
        // dealUnBind runs inside map on the io scheduler, and the result reaches the listener on
        // the main thread.
        mobileWatchHttpServiceProxy.unBind(mobileWatchId)
                .map(new Func1<Object, Boolean>()
                {
                    @Override public Boolean call(Object o)
                    {
                        return dealUnBind(watchId, mobileId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>()
                {
                    @Override public void onNext(Boolean success)
                    {
                        if (success)
                        {
                            listener.onSuccess();
                            // The unbind event is posted only after onSuccess, and only when
                            // dealUnBind returned true.
                            AccountEventManager.dealUnBindWatch(context, watchId);
                        }
                        else
                        {
                            // dealUnBind returns false only when no account is logged in. That
                            // case becomes a CodeWapper built from 1001 and 1.
                            listener.onFail(new CodeWapper(1001, 1, null));
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        super.onHttpError(e, errorCode);
                        listener.onFail(errorCode);
                    }
                });

    }

    @Override
    public boolean dealUnBind(@NonNull String watchId, @NonNull String mobileId)
    {
        // The logged-in account decides which cleanup branch runs. Without one, nothing local is
        // changed and false is returned.
        MobileAccount ordinaryAccount = MobileServiceImpl.getInstance(context)
                .loadLogined();
        if (ordinaryAccount == null)
        {
            LogUtil.e(TAG, "unbind(), don't have logined mobile account.");
            return false;
        }
        LogUtil.e("dealUnBind " + "watchId:" + watchId);
        // Unread counts for the watch are reset before the relation row is removed.
        ReceivedMsgManager.resetTargetWatchMsgCount(context, watchId);
        deleteByMobileIdAndWatchId(mobileId, watchId);
        // If the unbound phone is the logged-in one, this device loses the watch, so its dialog
        // and the watch record go. Otherwise another member left, and only that member's dialog
        // account under the watch is removed.
        if (ordinaryAccount.getMobileId().equals(mobileId))
        {
            DialogServiceImpl.getInstance(context).clearDialog(mobileId, watchId);
            WatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
        }
        else
        {
            DialogAccountServiceImpl.getInstance(context).deleteDialogAccount(mobileId, watchId);
        }
        //删除解绑相关的联系人
        DealContact.deleteContactWhenUnbind(context, mobileId, watchId);
        // Returns true once the steps have run. The results of the individual deletes are not
        // checked.
        return true;
    }

    /**
     * 修改管理员
     * @param changeAdmin
     * @param listener
     */
    @Override
    public void changeAdmin(final ChangeAdmin changeAdmin,
            final OnChangeAdminListener listener)
    {
        // Checked first so no admin transfer is sent without a receiver for the result.
        if (listener == null)
        {
            LogUtil.e("OnChangeAdminListener is null");
            return;
        }
        mobileWatchHttpServiceProxy.changeAdmin(changeAdmin)
                .subscribe(new HttpSubscriber<Object>()
                {
                    @Override public void onNext(Object o)
                    {
                        //旧管理员
                        MobileWatch mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(changeAdmin.getAdminId());
                        mobileWatch.setWatchId(changeAdmin.getWatchId());
                        mobileWatch.setBindType(RelationType.GUARDIAN);

                        mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);
                        //新管理员
                        mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(changeAdmin.getGuardianId());
                        mobileWatch.setWatchId(changeAdmin.getWatchId());
                        mobileWatch.setBindType(RelationType.ADMIN);
                        mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);
                        //contact
                        DbContact dbContactOld =
                                contactDao.queryByMobileIdAndWatchId(changeAdmin.getAdminId(),
                                        changeAdmin.getWatchId()
                                );
                        DbContact dbContactNew =
                                contactDao.queryByMobileIdAndWatchId(changeAdmin.getGuardianId(),
                                        changeAdmin.getWatchId()
                                );
                        // Contacts are changed only when both are found: the old admin's becomes
                        // CALL_AUTO and GUARDIAN, the new one's becomes ADMIN. If either is
                        // missing, neither is touched and only a log line is written.
                        if (dbContactOld != null && dbContactNew != null)
                        {
                            dbContactOld.setContactType(ContactService.ContactType.CALL_AUTO);
                            dbContactOld.setMobileWatchType(ContactService.MobileWatchType.GUARDIAN);
                            dbContactNew.setContactType(ContactService.ContactType.ADMIN);
                            dbContactNew.setMobileWatchType(ContactService.MobileWatchType.ADMIN);
                            contactDao.updateByContactId(dbContactOld);
                            contactDao.updateByContactId(dbContactNew);
                        }
                        else
                        {
                            LogUtil.i("change admin happen oldAdmin or newAdmin is null");
                        }
                        // Reached on every server success, whether or not the contacts were
                        // updated.
                        listener.onSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 修改管理员 同时 解除自己同手表的关系
     * @param changeAdmin
     * @param listener
     */
    @Override
    public void changeAdminAndDeleteSelf(final ChangeAdmin changeAdmin,
            final OnChangeAdminListener listener)
    {
        // Listener null check comes first, because the callbacks call it unchecked.
        if (listener == null)
        {
            LogUtil.e("OnChangeAdminListener is null");
            return;
        }
        LogUtil.i("abc，转让管理员：" + JSONUtil.toJSON(changeAdmin));
        // The current admin hands over the role and leaves in one server call.
        mobileWatchHttpServiceProxy.changeAdminAndDeleteSelf(changeAdmin)
                .subscribe(new HttpSubscriber<Object>()
                {
                    @Override public void onNext(Object o)
                    {
                        //删除会话
                        DialogServiceImpl.getInstance(context)
                                .clearDialog(changeAdmin.getAdminId(),
                                        changeAdmin.getWatchId());
                        //新管理员
                        MobileWatch mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(changeAdmin.getGuardianId());
                        mobileWatch.setWatchId(changeAdmin.getWatchId());
                        mobileWatch.setBindType(RelationType.ADMIN);
                        mobileWatchDao.updateByMobileIdAndWatchId(mobileWatch);
                        //自己
                        deleteByMobileIdAndWatchId(changeAdmin.getAdminId(),
                                changeAdmin.getWatchId());
                        WatchServiceImpl.getInstance(context).deleteByWatchId(changeAdmin.getWatchId());
                        listener.onSuccess();
                        AccountEventManager.dealUnBindWatch(context, changeAdmin.getWatchId());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 解散家庭圈
     * @param watchId
     * @param listener
     */
    @Override
    public void dismissFamily(final String watchId, final OnDismissFamilyListener listener)
    {
        // No listener check is made, so the caller must pass one for the callbacks below.
        LogUtil.i("abc，解散家庭圈：" + watchId);
        mobileWatchHttpServiceProxy.deleteFamily(watchId)
                .subscribe(new HttpSubscriber<Object>()
                {
                    @Override public void onNext(Object o)
                    {
                        // The dialog is cleared only when an account is logged in. The removals
                        // that follow run either way.
                        MobileAccount account =
                                MobileServiceImpl.getInstance(context).loadLogined();
                        if (account != null)
                        {
                            DialogServiceImpl.getInstance(context)
                                    .clearDialog(account.getMobileId(), watchId);
                        }
                        // Every relation for the watch is removed, not just this phone's. The
                        // watch record and its class modes go next, and the listener is told
                        // before the unbind event.
                        deleteByWatchId(watchId);
                        WatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
                        ClassModeServiceImpl.getInstance(context).deleteAllClassMode(watchId);
                        listener.onSuccess();
                        AccountEventManager.dealUnBindWatch(context, watchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode)
                    {
                        listener.onFail(errorCode);
                    }
                });
    }

    /**
     * 更新用户自定义称呼和角色
     * @param listener
     */
    @Override
    public void updateMobileWatch(final MobileWatch mobileWatch, final OnUpdateMobileWatchListener listener){
        // Sends the edited relation to the server. On success, the contact found by mobileWatchId
        // takes the new relation as its salutation and the new role.
        NetMobileWatch netMobileWatch = NetModelConvert.toNetMobileWatch(mobileWatch);
        mobileWatchHttpServiceProxy.update(netMobileWatch)
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The local contact update sits inside this check, so it happens only when
                        // a listener is passed.
                        if(listener != null){
                            // A local ContactDao is built here, separate from the field, from the
                            // same context.
                            ContactDao contactDao = new ContactDao(context);
                            DbContact dbContact = contactDao.queryByMobileWatchId(mobileWatch.getMobileWatchId());
                            if (dbContact != null) {
                                dbContact.setSalutation(mobileWatch.getRelation());
                                dbContact.setRole(mobileWatch.getRole());
                                contactDao.updateByMobileWatchId(dbContact, null);
                            }
                            listener.onSuccess(mobileWatch);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorCode) {
                        if(listener != null){
                            listener.onFail(errorCode);
                        }
                    }
                });
    }

    /**
     * 判断是否为管理员
     * @param mobileWatch 监护关系
     * @return
     */
    @Override
    public boolean isAdmin(MobileWatch mobileWatch) {
        // Null is treated as not admin. A non-null row must have a non-null bind type.
        return  mobileWatch != null && mobileWatch.getBindType().equals(RelationType.ADMIN);
    }

    /**
     * 判断是否绑定手表
     * @return
     */
    @Override
    public boolean isBindWatch()
    {
        // False when logged out. Otherwise the answer comes from isBindWatch(mobileId).
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        return mobileAccount != null && isBindWatch(mobileAccount.getMobileId());
    }
    /**
     * 判断是否绑定手表
     * @return
     */
    @Override
    public Observable<Boolean> isBindWatchAsync(){
        // A logged-out user short-circuits to a single false. Otherwise the mobile-id variant's
        // Observable is flattened in, and its io scheduling applies.
        return MobileServiceImpl.getInstance(context).loadLoginedAsync()
                .flatMap(new Func1<MobileAccount, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(MobileAccount mobileAccount) {
                        if (mobileAccount == null) {
                            return Observable.just(false);
                        }
                        return isBindWatchAsync(mobileAccount.getMobileId());
                    }
                });
    }
    /**
     * 判断是否绑定手表
     * @return
     */
    @Override
    public boolean isBindWatch(String mobileId)
    {
        // Only ADMIN or GUARDIAN rows count as bound, so a phone with only APPLY or REFUSE rows
        // gives false. Example: rows APPLY then GUARDIAN return true at the second row.
        List<MobileWatch> mobileWatches = getByMobileId(mobileId);
        if (mobileWatches == null || mobileWatches.size() == 0)
        {
            return false;
        }

        for (MobileWatch mobileWatch : mobileWatches)
        {
            if (mobileWatch.getBindType().equals(RelationType.ADMIN) ||
                    mobileWatch.getBindType().equals(RelationType.GUARDIAN))
            {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否绑定手表
     * @return
     */
    @Override
    public Observable<Boolean> isBindWatchAsync(String mobileId)
    {
        // Same rule as the blocking form, with the query and the check run on the io scheduler. An
        // empty list gives false, because the loop never runs.
        return Observable.just(mobileId)
                .map(mobileWatchDao.queryByMobileIdFunc())
                .map(new Func1<List<MobileWatch>, Boolean>() {
                    @Override
                    public Boolean call(List<MobileWatch> mobileWatches) {
                        for (MobileWatch mobileWatch : mobileWatches) {
                            if (mobileWatch.getBindType().equals(RelationType.ADMIN) ||
                                    mobileWatch.getBindType().equals(RelationType.GUARDIAN)) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
