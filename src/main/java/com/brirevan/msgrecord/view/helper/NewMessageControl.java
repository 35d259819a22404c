/*
 * Keeps a device's watch message records in step between the server and a local database, and
 * tracks a per-account "has new message" flag. getInstance builds one shared object and refreshes
 * the static account and watch ids on every call; the static query helpers use the DAO built
 * there, so getInstance must run before them. downloadMessages fetches new server records,
 * converts them and stores each one, starts address lookups for records with a location, and then
 * posts update or failure events. checkNewMsg asks the server only whether new records exist,
 * saves the answer in SharedTool and pushes it to registered listeners on the main thread.
 * loadMessages pages records out of the database on an io thread and hands each page to the caller
 * on the main thread.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.RxDebounceUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.watch.bean.msgrecord.ImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.SrvMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.watch.view.message.helper.SrvMsgComparator;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl;
import com.brirevan.msgrecord.view.controller.WatchMsgController;
import com.brirevan.msgrecord.view.event.MessageEventMananger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 消息记录获取新纪录控制
 */
public class NewMessageControl
{
    /**
     * Only this value, together with needMark, makes loadMessages mark every record of the page as
     * checked; any other mode leaves the check state alone.
     */
    private static final int MODE_REFRESH = 1; //非初始化加载

    private static final int MODE_INIT = 0; //初始化加载

    /**
     * Limits the address-resolution list in convertNewMessages; the size test runs before each
     * add, so that list can reach six entries.
     */
    private final static int MAX_NEW_MSG_COUNT = 5;

    /**
     * Number of records requested per page in loadMessages.
     */
    public static final long PAGE_SIZE = 20;

    private static final String TAG = "NewMessageControl";

    /**
     * Static and refreshed from AccountInfoApi by each getInstance call; it is part of every
     * SharedTool key this class writes, so flags and sync times are kept per account.
     */
    private static String mobileId;

    private SharedTool sharedTool;

    private Context mContext;

    /**
     * Listeners told of changes to the new-message flag; the list is neither synchronized nor
     * copied while it is iterated.
     */
    private List<OnMessageStatusListener> messageListeners = new ArrayList<>();

    /**
     * Static, but only assigned in the constructor, so the static helpers below work only after
     * getInstance has created the instance.
     */
    private static MsgRecordDao msgRecordDao;

    private static NewMessageControl instance;

    /**
     * Watch whose records downloadMessages syncs; it is overwritten by setCurrentWatchId and again
     * by the next getInstance call.
     */
    private static String currentWatchId;

    private NewMessageControl(Context context)
    {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        mContext = context.getApplicationContext();
        msgRecordDao = new MsgRecordDao(mContext);
        sharedTool = ShareToolManger.getDefaultInstance(mContext);
    }

    public static NewMessageControl getInstance(Context context)
    {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops a second thread that was waiting on the lock from building another one.
        if (instance == null)
        {
            synchronized (NewMessageControl.class)
            {
                if (instance == null)
                {
                    instance = new NewMessageControl(context);
                }
            }
        }
        // Runs on every call, not only on first creation, so the ids follow whichever account and
        // watch AccountInfoApi reports now.
        init(context);
        return instance;
    }

    private static void init(Context context)
    {
        mobileId = AccountInfoApi.getCurrentMobileId(context);
        currentWatchId = AccountInfoApi.getCurrentWatchId(context);
    }

    /**
     * 以分页查询的方式加载消息记录, mode为加载的模式，是刷新加载还是初始化加载
     */
    public void loadMessages(String watchId,Long lastTime,final LoadMsgCallback callback, final int mode, final boolean needMark)
    {
        // The page is chosen by the DAO from mobileId, watchId, lastTime and PAGE_SIZE; this class
        // does not decide the sort order or the page boundary.
        MsgRecordDao.PageQueryParam pageQueryParam = msgRecordDao.new PageQueryParam(mobileId, watchId, lastTime, PAGE_SIZE);
        Observable.just(pageQueryParam)
                .map(msgRecordDao.queryPageFunc())
                .map(new Func1()
                {
                    @Override
                    public Object call(Object o)
                    {
                        return filterAndMark((List<MsgRecord>)o);
                    }
                    public List<MsgRecord> filterAndMark(List<MsgRecord> msgRecordList){
                        // Marking edits the MsgRecord objects in the page itself, so the list
                        // given to the callback already carries isCheck true on every record.
                        if (mode==MODE_REFRESH && needMark)
                        {
                            markChecked(msgRecordList);
                        }
                        // Address lookups start here as a side effect; the page is returned at
                        // once without waiting for their results.
                        resolveAddresses(msgRecordList);
                        return msgRecordList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<MsgRecord>>()
                {
                    @Override
                    public void onNext(List<MsgRecord> result)
                    {
                        // A null callback is allowed: the query and the address lookups still run,
                        // but the page is dropped.
                        if (callback != null)
                        {
                            callback.onLoadMsgCallback(result);
                        }
                    }
                });
    }

    /** 全部标记为选中 */
    private void markChecked(List<MsgRecord> records)
    {
        // A null or empty list is skipped, so calling markChecked with null does not throw.
        if(records != null && records.size() > 0)
        {
            for (int i = 0; i < records.size(); i++)
            {
                records.get(i).setIsCheck(true);
            }
        }
    }

    /** 解析地址 */
    private void resolveAddresses(List<MsgRecord> records)
    {
        LogUtil.i(TAG, "数据库获取到的list.size" + records.size());
        for (MsgRecord record : records)
        {
            String recordLocation = MsgDeal.getRecordLocation(record);
            // Only records that have a location but no stored address are sent for lookup, so
            // records resolved earlier are not requested again.
            if (!TextUtils.isEmpty(recordLocation) && TextUtils.isEmpty(record.getAddress()))
            {
                AddressConvertHelper.getInstance(mContext).resolveAddress(record.getWatchId(), record.getMsgId(), recordLocation, null);
            }
        }
    }

    public void clearRecords(String watchId,final OnDbListener onDbListener)
    {
        // The delete runs on an io thread and its Boolean result is switched to the main thread
        // before the listener is told.
        deleteByWatchIdAsync(watchId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>()
        {
            @Override
            public void call(Boolean success)
            {
                // For example, a false result from deleteByWatchId reaches the listener as a
                // failure with the message "clear records fail".
                if (success) {
                    DbListenerUtil.onSuccess(onDbListener);
                } else {
                    DbListenerUtil.onFail(onDbListener, "clear records fail");
                }
            }
        });
    }

    public void deleteMessage(String msgId, OnDbListener onDbListener)
    {
        msgRecordDao.deleteByMsgId(msgId, onDbListener);
    }

    /**
     * Nothing is deleted until the returned Observable is subscribed; it then emits the
     * deleteBatch result once and completes on an io thread.
     */
    public Observable<Object> deleteRecordsAsync(final List<MsgRecord> records)
    {
        return Observable.create(new Observable.OnSubscribe<Object>()
        {
            @Override
            public void call(Subscriber<? super Object> subscriber)
            {
                subscriber.onNext(msgRecordDao.deleteBatch(records));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same pattern as deleteRecordsAsync, emitting the deleteByWatchId result; clearRecords is one
     * caller that subscribes to it.
     */
    public Observable<Boolean> deleteByWatchIdAsync(final String watchId)
    {
        return Observable.create(new Observable.OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                subscriber.onNext(msgRecordDao.deleteByWatchId(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 根据关联ID获取所有的消息记录
     *
     * @param watchId 手表Id
     * @return List
     */
    public static List<MsgRecord> queryAllRecords(String watchId)
    {
        // Synchronous database read that blocks the calling thread.
        return msgRecordDao.queryByWatchId(watchId);
    }

    /**
     * Builds the list of records to keep: every stored record of the watch, minus those the caller
     * left unchecked in tempList. Records that are not in tempList at all, such as pages never
     * loaded, stay in the result. For example, if the database holds A, B, C and D and tempList is
     * A checked and B unchecked, the result is A, C, D. Matching by removeAll depends on
     * MsgRecord.equals.
     */
    public static List<MsgRecord> retainCheckedRecords(List<MsgRecord> tempList,String watchId)
    {
         /* 所有消息列表 */
        List<MsgRecord> allRecordList = queryAllRecords(watchId);
        /* 未选中的消息 */
        List<MsgRecord> uncheckedList = new ArrayList<>();

        for (int i = 0; i < tempList.size(); i++)
        {
            if (!tempList.get(i).isCheck())
            {
                uncheckedList.add(tempList.get(i));
            }
        }

        LogUtil.d(TAG, "allRecordList.size():" + allRecordList.size() +
                ",tempList.size():" + uncheckedList.size());
        // 在所有消息记录中去除所有check为false的记录
        boolean removed = allRecordList.removeAll(uncheckedList);
        LogUtil.d(TAG, "removeAll tempList result:" + removed);
        LogUtil.d(TAG, "after remove allRecordList.size():" + allRecordList.size());

        return allRecordList;
    }

    public static boolean isAllChecked(List<MsgRecord> records)
    {
        // A null or empty list counts as all checked, so an empty screen reports true.
        if(records == null || records.size() <1)
        {
            return true;
        }
        // Counts the checked records and compares the count with the list size; for example, 3
        // checked of 4 gives false.
        int index = 0;
        for(int i = 0;i < records.size(); i++)
        {
            if(records.get(i).isCheck())
            {
                index +=1;
            }
        }
        //所有的消息是否选中
        return index == records.size();
    }

    public static long getRecordCount(String watchId)
    {
        long allRecordNumberByWatchId = msgRecordDao.countByWatchId(watchId);
        LogUtil.d(TAG, "getAllRecordNumberByWatchId index:" + allRecordNumberByWatchId);
        return allRecordNumberByWatchId;
    }

    public static long countChecked(List<MsgRecord> records)
    {
        long index = 0;
        // A null or empty list gives 0 instead of throwing.
        if(records == null || records.size() < 1)
        {
            return 0;
        }
        for(MsgRecord record:records)
        {
            if(record.isCheck())
            {
                index +=1;
            }
        }
        return  index;
    }


    public void   checkNewMsg(final HasNewMsgCallback callback){
        // Without a mobileId no request is made and the callback is never called.
        if(TextUtils.isEmpty(mobileId)){
            LogUtil.d(TAG, "mobileId == null");
            return;
        }
        LogUtil.d(TAG, "sendCheckNewMsg: callback: is null: " +(callback==null));
        // Calls go through RxDebounceUtil under the key "checkNewMsg" with a 500 ms window; the
        // callback passed to start is the item that comes back in onNext, which then runs the
        // request.
        RxDebounceUtil.getInstance().debounce("checkNewMsg", 500L, TimeUnit.MILLISECONDS, new Subscriber()
        {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(e);
            }

            @Override
            public void onNext(Object callbackData){
                // A null item still triggers a request, only with no callback, which is how
                // checkNewMsgOrDownload and checkMsgTask use it.
                if(callbackData== null){
                    requestHasNewMsg(null);
                }else if(callbackData instanceof HasNewMsgCallback){
                    HasNewMsgCallback innerCallback = (HasNewMsgCallback) callbackData;
                    requestHasNewMsg(innerCallback);
                }
            }
        }).start("checkNewMsg",callback);
    }
    private void requestHasNewMsg(final HasNewMsgCallback callback)
    {
        LogUtil.d(TAG, "sendCheckNewMsg: callback is null : " +(callback==null));
        MsgRecordServiceImpl.getInstance(mContext).hasNewMsgRecord().observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<List<HasNewMsgRecord>>()
        {
            @Override
            public void onNext(List<HasNewMsgRecord> result)
            {
                LogUtil.d(TAG, "hasNewMsgRecord onNext");
                // A null or empty answer returns early: the stored flag keeps its previous value
                // and the callback is not called.
                if (result == null || result.size() == 0)
                {
                    return;
                }
                // The flag becomes true if any entry has message "1"; for example, entries with
                // messages "0" and "1" give true, and all "0" gives false.
                boolean hasNew = false;
                for (HasNewMsgRecord hasNewMsgRecord : result)
                {
                    LogUtil.d(TAG, "hasNewMsgRecord数据：" + hasNewMsgRecord.toString());
                    if ("1".equals(hasNewMsgRecord.getMessage()))
                    {
                        hasNew = true;
                    }
                }
                setIsHasNewMessage(hasNew);
                // The flag is saved and the listeners are notified before the callback receives
                // the full server list.
                if (null != callback)
                {
                    callback.onHasNewMsgCallback(result);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper)
            {
                LogUtil.d(TAG, "hasNewMsgRecord Error");
                super.onHttpError(ex, codeWapper);
            }
        });
    }

    public void setIsHasNewMessage(final boolean hasNew)
    {
        // The key includes mobileId, so each account keeps its own flag, and isHasNewMessage reads
        // the same key.
        sharedTool.saveBoolean("has_new_message_" + mobileId, hasNew);
        for (final OnMessageStatusListener listener : messageListeners)
        {
            if (null != listener)
            {
                // Listeners are always invoked through the main-thread handler, whichever thread
                // called setIsHasNewMessage.
                UIHandlerUtil.runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onHasNewMessage(hasNew);
                    }
                });
            }
            else
            {
                LogUtil.w(TAG, "setIsHasNewMessage listener is null");
            }
        }
    }

    public boolean isHasNewMessage()
    {
        return sharedTool
                .getBoolean("has_new_message_" + mobileId);
    }

    public void addNewMessageListener(OnMessageStatusListener listener)
    {
        // Null listeners are rejected here; the same listener can still be added twice and will
        // then be notified twice.
        if (listener != null)
        {
            messageListeners.add(listener);
        }
    }

    public void removeNewMessageListener(OnMessageStatusListener listener)
    {
        if (listener != null)
        {
            messageListeners.remove(listener);
        }
    }

    public void clearAll()
    {
        // Removes every listener; the stored has-new flag is not changed.
        if (messageListeners != null && messageListeners.size() > 0)
        {
            messageListeners.clear();
        }
    }

    public void downloadMessages()
    {
        LogUtil.i(TAG, "downloadMsg watchid"+currentWatchId);
        // Both ids must be non-empty; otherwise MSG_SYNC_FAIL is posted with a null watch id and
        // no request is made.
        if(!TextUtils.isEmpty(mobileId) && !TextUtils.isEmpty(currentWatchId))
        {
            // The conversion in syncMessageConverter, including its database writes, runs before
            // the main-thread switch; the observeOn/subscribeOn order still places the
            // subscription work on an io thread.
            MsgRecordServiceImpl.getInstance(mContext).syncNewMsgRecrdAsync(currentWatchId).map(syncMessageConverter()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<List<MsgRecord>>()
            {
                @Override
                public void onNext(List<MsgRecord> result)
                {
                    // The converter returns null when there is nothing new, after posting
                    // NO_MSG_NEW, so that case also ends here and posts MSG_UPDATE_VIEW.
                    if (result != null && result.size()>0)
                    {
                        resolveAndNotify(result, currentWatchId);
                    }
                    else
                    {
                        // Also reached when every record was expired or had no location, because
                        // the resolve list is then empty even though records were saved.
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW",currentWatchId);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper)
                {
                    super.onHttpError(ex, codeWapper);
                    LogUtil.d("msgRecordService.syncMsgRecord fail codeWapper : "+ codeWapper + " e:" + ex.getMessage());
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL",currentWatchId);
                }
            });
        }else
        {
            LogUtil.d("mobileId or currentWatchId is null");
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL",null);
        }
    }

    private Func1<SyncNetMessage, List<MsgRecord>> syncMessageConverter()
    {
        return new Func1<SyncNetMessage, List<MsgRecord>>()
        {
            @Override
            public List<MsgRecord> call(SyncNetMessage netMessages)
            {
                LogUtil.i(TAG,"wq test insertAndUpdateDb");
                // Copies the previous server sync time into the last-read key before
                // convertNewMessages updates the sync time, so the read marker always trails by
                // one sync.
                Long readedTime = sharedTool.getLong("last_sync_server" + mobileId + currentWatchId);
                sharedTool.saveLong("last_read_local"+mobileId+currentWatchId,readedTime);
                LogUtil.d(TAG, "readedTime同步为syntime watchid:" + currentWatchId +"  time  "+ readedTime);
                // A null response or an empty new list both post NO_MSG_NEW and return null, which
                // downloadMessages handles as an empty result.
                if(netMessages == null)
                {
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW",currentWatchId);
                    return null;
                }
                List<SrvMsgRecord> newList = netMessages.getNewList();
                if (newList == null || newList.size() == 0)
                {
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW",currentWatchId);
                    return null;
                }
                for (SrvMsgRecord srvMsgRecord : newList)
                {
                    LogUtil.d("消息记录下载数据：" + srvMsgRecord.toString());
                }
                // Records are saved to the database inside convertNewMessages; only the records
                // that still need address lookups are returned.
                List<MsgRecord> msgRecords = convertNewMessages(newList);
                if(msgRecords != null && msgRecords.size() > 0)
                {
                    LogUtil.d("需要转换地址");
                }
                return msgRecords;
            }
        };
    }

    private List<MsgRecord> convertNewMessages(List<SrvMsgRecord> newList)
    {
        if (newList == null || newList.size() == 0)
        {
            return null;
        }
        List<MsgRecord> resolveMsgList = new ArrayList<>();
        int size = newList.size();
        // Sorts the caller's list in place, and the create time of the first element after sorting
        // is stored as the last sync time.
        Collections.sort(newList,new SrvMsgComparator());
        //保存最新的时间
        saveLastSyncTime(newList.get(0).getCreateTime());
        LogUtil.d("查询到新消息的总数：" + size);
        for (SrvMsgRecord srvMsgRecord : newList)
        {
            LogUtil.d("查询到新消息的内容：",srvMsgRecord.toString());

            // The current time is read again for each record, using SystemDateUtil.
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            long expTime = srvMsgRecord.getExpTime();
            // 判断消息时效性
            if(expTime != 0 && currentTime > expTime) {
                LogUtil.d("当前消息已经过了有效期,无需插入数据库 === srvMsgRecord ===  " + srvMsgRecord);
                continue;
            }

            MsgRecord msgRecord = MsgRecordConvertHelper.convertToMsgRecord(srvMsgRecord);
            // 本地数据库保存msgRecord
            msgRecordDao.saveRecord(msgRecord);
            //解析当前msgRecord.
            String location = MsgDeal.getRecordLocation(msgRecord);
            // A record with a blank location is still saved but is not added for address lookup.
            if(StringUtils. isEmptyOrNullOrBlank(location))
            {
                continue;
            }
            // Later records are still saved once the list is full; they just get no address lookup
            // here.
            if (resolveMsgList.size() > MAX_NEW_MSG_COUNT)
            {
                continue;
            }
            resolveMsgList.add(msgRecord);
        }

        return resolveMsgList;
    }

    /**
     * 记录服务端最后一条消息的同步时间
     *
     * @param lastServerTime 服务端最后一条消息的同步时间
     */
    private void saveLastSyncTime(long lastServerTime){
        LogUtil.d("更新访问的时间" + ",time=" + lastServerTime);
        // Zero or negative times are ignored, so a record without a create time cannot reset the
        // stored sync position.
        if (lastServerTime <= 0)
        {
            return;
        }
        //保存服务器最后同步的数据时间
        sharedTool.saveLong("last_sync_server" + mobileId + currentWatchId,lastServerTime);
    }

    /**
     * The currentWatchId parameter hides the static field, so the events below use the watch id
     * passed in at call time, not whatever the field holds when the work finishes.
     */
    private void resolveAndNotify(final List<MsgRecord> msgRecords, final String currentWatchId)
    {
        // Each record is resolved one at a time on an io thread; MSG_UPDATE_VIEW is posted only
        // after the last one, and an exception from any lookup posts MSG_SYNC_FAIL instead.
        Observable.from(msgRecords).subscribeOn(Schedulers.io()).subscribe(new Subscriber<MsgRecord>()
        {
            @Override
            public void onCompleted()
            {
                MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW",currentWatchId);
            }

            @Override
            public void onError(Throwable e)
            {
                LogUtil.d("getAddress onError:" + e.getMessage());
                MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL",currentWatchId);
            }

            @Override
            public void onNext(MsgRecord record)
            {
               //解析地址
                resolveRecordAddress(record);
            }

            private void resolveRecordAddress(MsgRecord record)
            {
                String location = MsgDeal.getRecordLocation(record);
                // The lookup is started with a null callback, so onCompleted does not wait for any
                // lookup result before posting.
                AddressConvertHelper.getInstance(mContext).resolveAddress(record.getWatchId(), record.getMsgId(), location, null);
            }
        });
    }

    /**
     * When the message screen is not showing, only a has-new check is made, and only if the stored
     * flag is still false; when it is showing, new records are downloaded at once.
     */
    public void checkNewMsgOrDownload()
    {
        //ActivityList 是否有消息记录界面
        if(!(ActivityUtil.isSpecifyActivity(WatchMsgController.activityTag)
                || FragmentUtil.isSpecifyFragment("message")))
        {
            if (!isHasNewMessage())
            {
                LogUtil.i(TAG, "hasNewRecord request form im push");
                checkNewMsg(null);
            }
        }
        else
        {
            downloadMessages();
        }
    }

    /**
     * 检测最新消息的任务
     */
    public void checkMsgTask()
    {
        // Uses the opposite branches to checkNewMsgOrDownload: it downloads when the message
        // screen is not showing, and does a has-new check (if the flag is false) when it is.
        if(!(ActivityUtil.isSpecifyActivity(WatchMsgController.activityTag)
                || FragmentUtil.isSpecifyFragment("message")))
        {
            LogUtil.i(TAG, "checkNewMsgTask downloadMsg");
            downloadMessages();
        }else{
            if(!isHasNewMessage()){
                LogUtil.i(TAG, "checkNewMsgTask hasNewRecord");
                checkNewMsg(null);
            }
        }
    }

    public void initMsgUrlData(final Context context)
    {
        // Uses a SharedTool from the given context, not the instance field; both are obtained from
        // ShareToolManger.getDefaultInstance.
        final SharedTool sharedTool = ShareToolManger.getDefaultInstance(context);
        // The request and its result handling both run on io threads, so no UI work may be added
        // in onNext.
        MsgRecordServiceImpl.getInstance(context).getMsgImageUrl().observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<MsgNoticeImageUrl>()
        {
            @Override
            public void onNext(MsgNoticeImageUrl msgNoticeImageUrl)
            {
                if (msgNoticeImageUrl == null)
                {
                    LogUtil.d(TAG, "initMsgUrlData getUrl is null");
                    return;
                }
                String baseUrl = msgNoticeImageUrl.getNoticeBaseUrl();
                // With a blank base URL nothing is stored, so keys saved before stay in place.
                if (!StringUtils.isEmptyOrNullOrBlank(baseUrl))
                {
                    List<ImageUrl> noticeUrl = msgNoticeImageUrl.getNoticeUrl();
                    if (noticeUrl != null)
                    {
                        for (ImageUrl imageUrl : noticeUrl)
                        {
                            LogUtil.d(TAG, "download msg iconurl: " + imageUrl.toString());
                            // Each icon URL is stored under "msg_record_image" plus its type, as
                            // base URL plus relative URL; background URLs use
                            // "msg_record_image_bg" plus type the same way.
                            sharedTool.saveString("msg_record_image" + imageUrl.getType(), baseUrl + imageUrl.getUrl());
                        }
                    }
                    List<ImageUrl> noticeBgUrl = msgNoticeImageUrl.getNoticeBgUrl();
                    if (noticeBgUrl != null)
                    {
                        for (ImageUrl imageUrl : noticeBgUrl)
                        {
                            LogUtil.d(TAG, "download msg bg url: " + imageUrl.toString());
                            sharedTool.saveString("msg_record_image_bg" + imageUrl.getType(), baseUrl + imageUrl.getUrl());
                        }
                    }
                }
            }

            @Override
            public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper)
            {
                LogUtil.d(TAG, "download msg image failed" + ex.toString());
                super.onHttpError(ex, codeWapper);
            }
        });

    }

    /**
     * Assigns the static field through this, so the value is shared by all callers and is replaced
     * with the AccountInfoApi value on the next getInstance call.
     */
    public void setCurrentWatchId(String currentWatchId) {
        this.currentWatchId = currentWatchId;
    }

    /**
     * Receives one database page from loadMessages on the main thread.
     */
    public interface LoadMsgCallback {
        void onLoadMsgCallback(List<MsgRecord> result);
    }
}
