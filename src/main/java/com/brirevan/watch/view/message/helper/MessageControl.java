/*
 * Central helper, used as one shared instance, for message records of the logged-in account. It
 * keeps the local database in step with the server and stores pending read and delete ids in
 * shared preferences until they are uploaded. Account-dependent keys come from the static
 * mobileId, which getInstance refreshes on every call, so the instance is always obtained through
 * getInstance. syncMessages pulls new and updated records, stores them, and starts address lookups
 * for records with a location. syncPendingChanges sends the collected read and delete ids to the
 * server and clears them on success. Outcomes are announced through MessageEventMananger events
 * rather than return values.
 */
package com.brirevan.watch.view.message.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.watch.dao.msgrecord.MsgRecordType;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordDao;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordTypeDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.msgrecord.ModifyMsgBean;
import com.brirevan.watch.net.watch.bean.msgrecord.SrvMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.watch.net.watch.bean.msgrecord.UpdateMsgRecord;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.msgrecord.view.helper.MsgDataConvertUtil;
import com.brirevan.msgrecord.view.helper.MsgRecordConvertHelper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.msgrecord.MsgRecordService;
import com.brirevan.watch.service.msgrecord.impl.MsgRecordServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.watch.view.message.event.MessageEventMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 消息控制类
 * 
 */
public class MessageControl {

    /**
     * Created lazily by getInstance with double-checked locking, and kept for the life of the
     * process.
     */
    private static MessageControl instance;

    private MsgRecordDao msgRecordDao;

    private SharedTool sharedTool;

    private MsgRecordService msgRecordService;

    private Context context;

    /**
     * Static, so every method sees the account chosen by the latest getInstance call. If no
     * account is logged in, the previous value stays.
     */
    private static String mobileId;

    public static final long PAGE_SIZE = 20;

    /**
     * Passed to the status updates and deletes in applyUpdates; both callbacks do nothing, so
     * database outcomes there are not acted on.
     */
    private OnDbListener dbListener = new OnDbListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(Exception e) {
        }
    };

    /**
     * Preference key for the JSON list of read ids waiting to be uploaded, with one key per
     * account.
     */
    private static String readListKey;

    private static String deleteListKey;

    private MsgRecordTypeDao msgRecordTypeDao;

    /**
     * The application context is kept rather than the caller's, because the singleton outlives any
     * activity that creates it.
     */
    private MessageControl(Context context) {
        this.context = context.getApplicationContext();
        msgRecordDao = new MsgRecordDao(this.context);
        msgRecordTypeDao = new MsgRecordTypeDao(this.context);
        sharedTool = SharedTool.getInstance(this.context);
        msgRecordService = MsgRecordServiceImpl.getInstance(this.context);
    }

    /**
     * 返回该类的实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static MessageControl getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageControl.class) {
                if (instance == null) {
                    instance = new MessageControl(context);
                }
            }
        }
        // Runs on every call, not only on creation, so keys follow an account switch.
        refreshMobileId(context);
        return instance;
    }

    /**
     * 刷新当前帐号信息
     *
     * @param context 上下文
     */
    private static void refreshMobileId(Context context) {
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(context).loadLogined();
        if (mobileAccount != null) {
            mobileId = mobileAccount.getMobileId();
        }
        // Rebuilt even when no account was found, from whatever mobileId already holds.
        readListKey = "readList" + mobileId;
        deleteListKey = "deleteList" + mobileId;
    }

    /**
     * 删除该消息所属手表和类型下的消息，并记录被删除的消息id
     *
     * @param msgRecord 消息
     * @return 是否删除了消息
     */
    public boolean deleteMsgByWatchAndType(MsgRecord msgRecord) {
        boolean result = false;

        // The ids of the rows removed are kept for the next syncPendingChanges, so the server also
        // drops them.
        List<String> deleteIdList = msgRecordDao.deleteMsgByWatchAndType(msgRecord);
        if (null != deleteIdList && !deleteIdList.isEmpty()) {
            saveDeletedIds(deleteIdList);
            result = true;
        }
        return result;
    }

    // ///////////////////数据库操作///////////////

    /**
     * 获取指定帐号指定手表和类型的消息数
     *
     * @param watchId 手表id
     * @param type 消息类型
     */
    public long getMsgCount(String watchId,int type) {
        return msgRecordDao.getMsgCountByWatchAndType(mobileId, watchId, type);
    }

    /**
     * 删除对应消息集合
     *
     * @param records 需要删除的消息
     */
    public long deleteMsgs(List<MsgRecord> records) {
        // Deleted ids are queued for upload; a null result from the DAO queues nothing and returns
        // 0.
        List<String> ids = msgRecordDao.deleteMsgList(records);
        saveDeletedIds(ids);
        return ids != null ? ids.size() : 0;
    }

    //////////////////////////////翻页刷新//////////////////////////

    /**
     * 消息详情页面使用的分页查询接口
     *
     * @param watchId  手表id
     * @param type     消息类别
     * @param curIndex 当前位置
     * @param listener 监听回调
     */
    public void loadPage(String watchId, int type, Long curIndex, final OnLoadMsgListener listener) {
          // One page of at most PAGE_SIZE (20) records from curIndex is queried on the io
          // scheduler. The result is delivered on the main thread.
          Observable.just(msgRecordDao.new PageQueryParam(mobileId, watchId, type, curIndex, PAGE_SIZE))
                .map(msgRecordDao.queryPageMsgRecordByWatchAndTypeFunc())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        List<MsgRecord> msgRecords= (List<MsgRecord>) o;
                        // Address lookups are only started here, so the listener receives the
                        // records before any address is filled in.
                        resolveAddresses(msgRecords);
                        listener.onLoaded(msgRecords);
                    }
                });
    }

    /**
     * 转换详情页地址
     * @param msgRecords 需要转换地址的消息
     */
    private void resolveAddresses(List<MsgRecord> msgRecords) {
        for (MsgRecord record : msgRecords) {
            // Only records that have a location but still no address start a lookup, with no
            // completion listener.
            if (!TextUtil.isTextEmpty(record.getLocation()) && TextUtil.isTextEmpty(record.getAddress())) {
                new MsgAddressSearchUtil(context, null).getMsgAddress(record.getMsgId(), record.getLocation(),record.getWatchId());
            }
        }
    }


    /////////////////////同步///////////////////////////

    /**
     * 刷新指定帐号是否有新信息
     */
    public void refreshNewMessageFlag() {
        // Without an account there is nothing to query, and the flag is left unchanged.
        if (TextUtil.isTextEmpty(mobileId)) {
            LogUtil.debug("mobileId == null");
        } else {
            msgRecordService.hasNewRecord(mobileId).subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    Integer count = (Integer) o;
                    handleCount(count);
                }

                private void handleCount(Integer count) {
                    // A positive count only ever sets the flag; a zero count does not clear it, so
                    // only setHasNewMessage(false) from elsewhere resets it.
                    if (count > 0) {
                        setHasNewMessage(true);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                }
            });
        }
    }



    /**
     * 设置是否有新的信息
     *
     * @param flag 是否有新信息
     */
    public void setHasNewMessage(boolean flag) {
        // The flag is stored per account, and either a new or a read event is posted, so observers
        // refresh even when the value has not changed.
        sharedTool.saveBoolean("has_new_message_" + mobileId, flag);
        if (flag) {
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_NEW");
        } else {
            MessageEventMananger.postMessageEvent("com.brirevan.watch.READ_MSG");
        }
    }
    ///////////////////////////同步网络到数据库///////////////////////
    /**
     * 同步网络消息，存入数据库
     */
    public void syncMessages() {
        if (TextUtil.isTextEmpty(mobileId)) {
            LogUtil.debug("mobileId == null");
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
        } else {
            // The last sync time is stored per account by saveLastSyncTime and sent so the server
            // can return only what changed since then.
            String keyLastySyncServer = "last_sync_server" + mobileId;
            Long lastSyncTime = sharedTool.getLong(keyLastySyncServer);
            // syncFunc stores the response before the switch to the main thread. Only the list of
            // records that still need geocoding reaches onNext.
            msgRecordService.syncMsgRecordAsync(mobileId, lastSyncTime).map(syncFunc())//网络消息存入数据库并取出需要转换地址的消息
                    .observeOn(AndroidSchedulers.mainThread())//切换至主线程
                    .subscribe(new HttpSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            @SuppressWarnings("unchecked")
                            List<HashMap<String, String>> maps = (List<HashMap<String, String>>) o;
                            handleSyncResult(maps);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            LogUtil.debug("msgRecordService.syncMsgRecord fail" + " codeWapper : " + codeWapper);
                            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
                        }

                        /**
                         * 网络消息同步结果处理
                         * @param maps 有需要转换地址的msgrecord
                         */
                        private void handleSyncResult(List<HashMap<String, String>> maps) {
                            // With nothing to geocode, no event is posted here, because syncFunc
                            // has already posted the matching one.
                            if(maps!=null&&maps.size()>0) {
                                geocodeAddresses(maps);
                            }
                        }
                    });
        }
    }

    /**
     * 解析需要发起地址转换网络请求的消息记录,进行网络请求
     * @param maps 消息集合
     */
    private void geocodeAddresses(List<HashMap<String, String>> maps) {
        // onFinish posts a single update-view event once the whole batch of conversions has
        // finished, which replaces the event syncFunc holds back when geocoding is needed.
        MsgAddressSearchUtil.OnGeocodeListener geocodeListener = new MsgAddressSearchUtil.OnGeocodeListener() {
            @Override
            public void onFinish(int total) {
                LogUtil.debug("地址转换完成，总数：" + total);
                MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW");
            }
        };

        MsgAddressSearchUtil geocoder = new MsgAddressSearchUtil(context, geocodeListener);
        geocoder.convertLocation(maps);//解析经纬度
    }

    /**
     * 将网络取到的新消息转成数据库实体并存储
     *
     * @return 需要转换地址的消息信息集合
     */
    private List<HashMap<String, String>> saveNewRecords(List<SrvMsgRecord> newMsgList) {
        // Null means the response had no new list; callers treat null and empty alike.
        if (newMsgList == null) {
            return null;
        }
        List<HashMap<String, String>> dataMaps = new ArrayList<>();
        LogUtil.debug("查询到新消息的总数：" + newMsgList.size());
        for (SrvMsgRecord srvMsgRecord : newMsgList) {
            // The clock is read per record. An expiry time of 0 means the record never expires;
            // for example, expTime 1000 with now 1500 is skipped, while expTime 0 is always
            // stored.
            long nowTime = SystemDateUtil.getCurrentDate().getTime();
            long expTime = srvMsgRecord.getExpTime();
            if (expTime != 0 && nowTime > expTime) {//如果当前时间大于此消息的有效期
                LogUtil.debug("当前消息已经过了有效期,无需插入数据库" + " === srvMsgRecord === " + " " + srvMsgRecord);
            } else {
                MsgRecord msgRecord = MsgRecordConvertHelper.convertToMsgRecord(srvMsgRecord);
                // Type 12 records are stored under the watch id "empty_watchId" instead of their
                // own watch id.
                if (12 == msgRecord.getType()) {
                    msgRecord.setWatchId("empty_watchId");
                }
                // Each stored record also updates its watch/type row, so queryMsgList can list
                // that category.
                msgRecordDao.createOrUpdate(msgRecord);//将新增的网络消息转成持久化模型存入数据库
                saveMsgType(msgRecord);
                // Each map carries the location, msgId and watchId that the address lookup needs
                // to write the resolved address back.
                if (!StringUtils.isEmpty(msgRecord.getLocation())) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("location", msgRecord.getLocation());
                    map.put("msgId", msgRecord.getMsgId());
                    map.put("watchId", msgRecord.getWatchId());
                    dataMaps.add(map);
                }
            }

        }
        return dataMaps;
    }

    /**
     * Returns null for a null or empty input, otherwise a new list without duplicates in
     * first-seen order, e.g. [b,c,c] gives [b,c].
     */
    private List<String> copyStrings(List<String> strings) {
        List<String> values = null;
        if (strings != null && !strings.isEmpty()) {
            values = new ArrayList<>();
            for (String string : strings) {
                addIfAbsent(values, string);
            }
        }
        return values;
    }

    /**
     * 重复消息不添加
     */
    private List<String> addIfAbsent(List<String> collection, String item) {
        // A linear contains check, so building a list this way is quadratic in its size.
        if (!collection.contains(item)) {
            collection.add(item);
        }
        return collection;
    }



    /**
     * 将获取网络同步消息更新到本地数据库
     *
     * @param updateList 网络同步更新消息
     */
    private void applyUpdates(List<UpdateMsgRecord> updateList) {
        if (updateList != null) {
            for (UpdateMsgRecord updateMsgRecord : updateList) {
                int newStatus = updateMsgRecord.getStatus();
                // Statuses 1 and 2 are written through to the record, status 3 deletes it, and any
                // other value is only logged.
                if (newStatus == 1) {
                    msgRecordDao.updateMsgStatusById(updateMsgRecord.getId(), 1, dbListener);
                } else if (newStatus == 2) {
                    msgRecordDao.updateMsgStatusById(updateMsgRecord.getId(), 2, dbListener);
                } else if (newStatus == 3) {
                    msgRecordDao.deleteMsgById(updateMsgRecord.getId(), dbListener);
                } else {
                    LogUtil.warn("未定义的消息状态");
                }
            }
        }
    }

    /**
     * 本地消息与服务端消息进行同步
     */
    private Func1<SyncNetMessage, List<HashMap<String, String>>> syncFunc() {
        return new Func1<SyncNetMessage, List<HashMap<String, String>>>() {
            @Override
            public List<HashMap<String, String>> call(SyncNetMessage syncNetMessage) {
                // A null response stores nothing and posts no event; the subscriber then receives
                // null and does nothing.
                if (syncNetMessage == null){
                    return null;
                }else{
                    LogUtil.debug("msgRecordService.syncMsgRecord success" + " syncNetMessage : " + syncNetMessage);
                }

                List<SrvMsgRecord> newList = syncNetMessage.getNewList();//新增消息记录集合
                List<UpdateMsgRecord> updateList = syncNetMessage.getUpdatedList();//更新消息集合
                // New records are saved before updates are applied, so an update in the same
                // response can change a record that was just inserted.
                List<HashMap<String, String>> resultMaps = saveNewRecords(newList);//新增消息入数据库
                applyUpdates(updateList);//修改消息信息
                // Saved before the event choice below, so later syncs start from this time.
                long lastAccessTime = syncNetMessage.getLastAccessTime(); //用户最近访问时间
                saveLastSyncTime(lastAccessTime);
                if (newList != null&&newList.size()>0) {
                    MessageControl.this.setHasNewMessage(true);
                }

                // Exactly one outcome is chosen. Pending geocoding posts nothing yet, since the
                // geocode listener posts later. Any new or updated record posts update-view. A
                // successful sync with nothing new posts the sync-fail event.
                if(resultMaps!=null&&resultMaps.size()>0){
                    LogUtil.debug("需要转换地址");
                }else if((newList!=null&&newList.size()>0)||(updateList!=null&&updateList.size()>0)){
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW");
                }else{
                    LogUtil.debug("没有新的消息动态");
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
                }

                return resultMaps;
            }
        };
    }

    /**
     * 保存上次同步时间
     *
     * @param time 最近访问时间
     */
    private void saveLastSyncTime(long time) {
        LogUtil.debug("更新访问的时间,time=" + time);
        String keyLastySyncServer = "last_sync_server" + mobileId;
        // A zero or negative time keeps the earlier stored value, so the next sync does not
        // restart from the beginning.
        if (time > 0) {
            sharedTool.saveLong(keyLastySyncServer, time);
        }
    }

    ////////////////////////查询数据库和网络在展示数据时的逻辑/////////////////////////////
    /**
     * 加载消息列表
     *
     * @param listener 加载回调
     */
    public void loadMsgList(final OnLoadMsgListener listener) {
        // The query runs on the io scheduler and the listener is called on the main thread; a null
        // listener just drops the result.
        Observable.create(new Observable.OnSubscribe<List<MsgRecord>>() {
            @Override
            public void call(Subscriber<? super List<MsgRecord>> subscriber) {
                List<MsgRecord> msgList = queryMsgList();
                subscriber.onNext(msgList);
                subscriber.onCompleted();
    }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                List<MsgRecord> msgList= (List<MsgRecord>) o;
                if (listener != null) {
                    listener.onLoaded(msgList);
                }
}
        });
    }

    /**
     * Builds the overview list: one latest record per stored watch/type row, plus the latest type
     * 0 record when no type row yielded one.
     */
    private List<MsgRecord> queryMsgList() {
        List<MsgRecord> msgList = new ArrayList<>();
        boolean hasUnclassified = true;//是否需要单独查询未分类消息
        List<MsgRecordType> records = msgRecordTypeDao.queryAllMsgRecordType(mobileId);
        if (null != records) {
            for (MsgRecordType msgRecordType : records) {
                MsgRecord msgRecord = msgRecordDao.queryLastMsgRecordByWatchAndType(
                        mobileId, msgRecordType.getWatchId(), msgRecordType.getType());
                // A type row whose messages are all gone is removed here, so the table is pruned
                // whenever the list loads.
                if (null == msgRecord) {
                    //该类型下已无消息，删除该消息类型记录
                    msgRecordTypeDao.deleteMsgRecordTypeById(msgRecordType.getMsgId());
                    continue;
                }
                // Type 0 already found through a type row, so the separate type 0 query below is
                // skipped to avoid a duplicate entry.
                if(msgRecord.getType()== 0){
                    hasUnclassified=false;
                }

                if (msgRecord.getType() == 6) {
                    LogUtil.debug("msgRecord = " + msgRecord);
                    // The flag is recomputed on every load. It becomes true only when refuseType
                    // is 3 and the contact store has the extra's phone number for this watch.
                    msgRecord.setHadAddedShortNumber(false);
                    if (!TextUtils.isEmpty(msgRecord.getExtra())) {
                        Extra extra = JSONUtil.fromJson(msgRecord.getExtra(), Extra.class);
                        if (null != extra) {
                            if (extra.getRefuseType() == 3 
                                && (msgRecord.getHadAddedShortNumber() == null 
                                || !msgRecord.getHadAddedShortNumber())) {
                                boolean hasNumber = new ContactDao(context).hasNumber(extra.getPhoneNum(), msgRecord.getWatchId());
                                if (hasNumber) {
                                    LogUtil.debug("hasNumber = "+ extra.getPhoneNum());
                                    msgRecord.setHadAddedShortNumber(true);
                                }
                            }
                        }
                    }
                }
                msgList.add(msgRecord);
            }
        }
        // Type 0 records are looked up by account and type only, without a watch id.
        if(hasUnclassified){
            MsgRecord msgRecord = msgRecordDao.queryLastMsgRecordByType(mobileId, 0);
            if (null != msgRecord) {
                LogUtil.debug("存在未分类信息");
                msgList.add(msgRecord);
            }
        }
        // The sorted list is returned, ordered by create time ascending.
        msgList = MsgDataConvertUtil.sortByCreateTimeAsc(msgList);
        return msgList;
    }

    /**
     * 获取对应帐号手表下的消息数
     *
     * @param watchId 手表id
     * @param tempType 消息类型
     * @param listener 查询回调
     */
    public void getMsgCountAsync(String watchId, int tempType, OnGetDbListener listener) {
        msgRecordDao.getMsgCountByWatchAndType(mobileId, watchId, tempType, listener);
    }

    /**
     * 更新消息记录表
     *
     * @param msgRecords 当前消息集合
     * @param type       消息类型
     * @param currentId  当前手表信息，即为消息类型表的watchid
     */
    public void updateMsgType(final List<MsgRecord> msgRecords, final int type, final String currentId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean updateSuccess;
                // Only the first record is used to refresh the type row, so callers pass the
                // current list with the record the row should point to first.
                if (msgRecords != null && msgRecords.size() > 0) {//更新当前的消息类型
                    updateSuccess = saveMsgType(msgRecords.get(0));
                    subscriber.onNext(updateSuccess);
                } else {//无消息，删除当前的类型记录
                    // For an empty list the type row is deleted, except for type 0, where false is
                    // emitted and nothing is deleted.
                    if (type != 0) {
                        updateSuccess = deleteMsgType(currentId, type);
                        subscriber.onNext(updateSuccess);
                    } else {
                        subscriber.onNext(false);
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                Boolean updateSuccess=(Boolean) o;
                LogUtil.debug("更新消息类型表：" + updateSuccess);
            }
        });
    }

    /**
     * 对数据库的消息类型表进行更新。
     *
     * @param msgRecord 消息
     * @return true 存储成功，false 存储失败
     */
    private boolean saveMsgType(MsgRecord msgRecord) {
        MsgRecordType msgRecordType = new MsgRecordType();
        msgRecordType.setMsgId(msgRecord.getMsgId());
        msgRecordType.setMobileId(msgRecord.getMobileId());
        msgRecordType.setWatchId(msgRecord.getWatchId());
        msgRecordType.setType(msgRecord.getType());
        // createOrUpdate decides between insert and update, so saving the same watch and type
        // again does not add a row.
        return msgRecordTypeDao.createOrUpdate(msgRecordType);
    }

    private boolean deleteMsgType(String watchId, int type) {
        return msgRecordTypeDao.deleteMsgTypeByWatchAndType(mobileId, watchId, type);
    }

    /////////////////////////更新数据库,点击后未读变已读//////////////////////////
    /**
     * 标记消息已读
     *
     * @param msgRecord 消息
     * @return true 标记成功，false 标记失败
     */
    public boolean markReadIfNew(MsgRecord msgRecord) {
        boolean result = true;
        // Only status 1 is moved to 2; any other status returns false and touches nothing. The
        // in-memory record is changed before the database write finishes.
        if (msgRecord.getStatus() == 1) {
            msgRecord.setStatus(2);
            markRead(msgRecord);
        } else {
            LogUtil.info("msg alread read");
            result = false;
        }
        return result;
    }

    /**
     * 根据消息Id标记为已读
     */
    private void markRead(MsgRecord msgRecord) {
        final String msgId=msgRecord.getMsgId();
        // The database update and the queueing of the id both run on the io scheduler; only the
        // logging runs on the main thread.
        Observable.just(msgRecord).map(msgRecordDao.updateByMsgIdFunc()).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean result) {
                // The id is queued for upload only after the local update succeeded.
                if (result) {
                    List<String> readList = new ArrayList<>();
                    readList.add(msgId);
                    saveReadIds(readList);

                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
                 @Override
                public void onNext(Object o) {
                   logResult((Boolean) o);
                }

                private void logResult(Boolean result) {
                    LogUtil.info("update msg read status result：" + result);
                }

            });
    }

    /**
     * 保存包含已读的消息到本地
     *
     * @param list 需要保存已读的消息Id
     * @return 是否保存成功
     */
    private boolean saveReadIds(List<String> list) {
        // A null or empty list writes nothing and returns false.
        boolean result = false;
        if (null != list && !list.isEmpty()) {
            String readJson = sharedTool.getString(readListKey);
            // A missing or unreadable stored value gives null, in which case a new list is
            // started.
            List<String> readIds = JSONUtil.fromJsonList(readJson, List.class, String.class);
            if (null == readIds) {
                readIds = new ArrayList<>();
            }
            // Ids are appended without a duplicate check; duplicates are removed in
            // syncPendingChanges.
            for (String readId : list) {
                readIds.add(readId);
            }
            readJson = JSONUtil.toJson(readIds);
            result = sharedTool.saveString(readListKey, readJson);
        }

        return result;
    }

    /**
     * 保存删除消息id记录到本地
     *
     * @param list 需要保存删除的集合
     * @return 是否保存成功
     */
    private boolean saveDeletedIds(List<String> list) {
        boolean result = false;
        if (null != list && !list.isEmpty()) {
            // Same read-append-write cycle as saveReadIds, using the delete key.
            String deleteJson = sharedTool.getString(deleteListKey);
            List<String> deleteIds = JSONUtil.fromJsonList(deleteJson, List.class, String.class);
            if (deleteIds == null) {
                deleteIds = new ArrayList<>();
            }
            for (String deleteId : list) {
                deleteIds.add(deleteId);
            }

            deleteJson = JSONUtil.toJson(deleteIds);
            result = sharedTool.saveString(deleteListKey, deleteJson);
        }

        return result;
    }

    /**
     * 上传本地记录的已读、删除消息
     * @return 是否执行上传
     */
    public boolean syncPendingChanges() {
        boolean result = false;
        String readJson = sharedTool.getString(readListKey);
        String deleteJson = sharedTool.getString(deleteListKey);
        List<String> readIds = JSONUtil.fromJsonList(readJson, List.class, String.class);
        List<String> deleteIds = JSONUtil.fromJsonList(deleteJson, List.class, String.class);
        // Nothing is sent when both stored lists are missing or empty.
        if ((null != readIds && !readIds.isEmpty()) || (null != deleteIds && !deleteIds.isEmpty())) {
            deleteIds = copyStrings(deleteIds);
            // Read ids that are also queued for deletion are dropped, because deleting them covers
            // both. For example, read [a,b,b] and delete [b,c,c] become read [a] and delete [b,c].
            readIds = excludeExisting(deleteIds, readIds);
            // Both lists can come back null, for example when every read id is also deleted and
            // the delete list is empty, so this check is needed.
            if (deleteIds != null || readIds != null) {
                ModifyMsgBean modifyMsg = new ModifyMsgBean();
                modifyMsg.setMobileId(mobileId);
                // An empty side is sent as null rather than as an empty JSON array.
                modifyMsg.setDeleteList(deleteIds == null ? null : JSONUtil.toJson(deleteIds));
                modifyMsg.setReadedList(readIds == null ? null : JSONUtil.toJson(readIds));
                updateMsgRecordRemote(modifyMsg);
                result = true;
            }
        }
        return result;

    }

    /**
     * 差集，除去已在删除集合中的已读消息
     * @param deleteIds 删除消息集合
     * @param readIds 已读消息集合
     * @return 去重后的已读消息集合
     */
    private List<String> excludeExisting(List<String> deleteIds, List<String> readIds) {
        // Returns null for a null or empty read list. Otherwise it returns read ids not present in
        // deleteIds, without duplicates and in first-seen order.
        List<String> values = null;
        if (readIds != null && !readIds.isEmpty()) {
            values = new ArrayList<>();
            for (String id : readIds) {
                if (null != deleteIds && deleteIds.size() > 0) {
                    if (!deleteIds.contains(id)) {
                        addIfAbsent(values, id);
                    } else {
                        LogUtil.info("deleteId alread exist");
                    }
                } else {
                    addIfAbsent(values, id);
                }
            }
        }
        return values;
    }

    /**
     * 上传网络改变的命令
     * @param modifyMsgBean 已读、删除消息集合
     */
    private void updateMsgRecordRemote(ModifyMsgBean modifyMsgBean) {
        msgRecordService.updateMsgRecordAsync(modifyMsgBean).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // Both queues are cleared only after the server accepted the upload; on error they
                // stay and are sent again on the next call.
                sharedTool.saveString(readListKey, "");
                sharedTool.saveString(deleteListKey, "");
                LogUtil.debug("msgRecordService.updateMsgRecordAsync" + " success : " + o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.debug("msgRecordService.updateMsgRecordAsync" + " fail" + " codeWapper : " + codeWapper);
            }
        });
    }

    /**
     * 是否有新的消息
     */
    public boolean hasNewMessage() {
        // Reads the per-account flag kept by setHasNewMessage.
        return sharedTool.getBoolean("has_new_message_" + mobileId);
    }

     /**
     * 消息加载接口
     *
     */
    public interface OnLoadMsgListener {
        /**
         * 加载结果回调
         * @param msgList 消息集合
         */
        public void onLoaded(List<MsgRecord> msgList);
    }

}
