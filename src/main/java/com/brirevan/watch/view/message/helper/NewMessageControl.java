/*
 * Manages the watch message list for the current phone account and watch. It pages stored messages
 * out of the local database, asks the server whether new messages exist, downloads and stores new
 * ones, and saves the image URLs for message icons and backgrounds. The account id and watch id
 * sit in static fields that every getInstance call refreshes from StateManager's current
 * MobileWatch, and several preference keys and queries are built from them. A download runs
 * syncNewMsgRecrdAsync, then insertAndUpdateDb, then address lookup through AddressConvertHelper.
 * Results reach the UI as MessageEventMananger events such as MSG_UPDATE_VIEW and MSG_SYNC_FAIL
 * rather than as return values.
 */
package com.brirevan.watch.view.message.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.watch.dao.msgrecord.dao.MsgRecordDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.msgrecord.bean.HasNewMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.ImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.MsgNoticeImageUrl;
import com.brirevan.watch.net.watch.bean.msgrecord.SrvMsgRecord;
import com.brirevan.watch.net.watch.bean.msgrecord.SyncNetMessage;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.msgrecord.impl.MsgRecordServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ActivityUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.view.message.event.MessageEventMananger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewMessageControl {
    private static final String TAG = "NewMessageControl";
    public static final long PAGE_SIZE = 20;
    /**
     * Limits how many records a download collects for address lookup. Because dealNewMsgRecord
     * adds while the list size is still at most this value, a batch can collect up to six records.
     */
    private static final int RESOLVE_ADDRESS_COUNT = 5;//每次解析地址的数量

    private static NewMessageControl mInstance;
    /**
     * Shared by every caller through static state and used in the preference keys, so changing it
     * switches which account's flags and sync times are read.
     */
    private static String mobileId;
    private static String currentWatchId;
    private Context mContext;
    private MsgRecordDao msgRecordDao;
    private SharedTool sharedTool;

    private NewMessageControl(Context context) {
        mContext = context.getApplicationContext();
        msgRecordDao = new MsgRecordDao(mContext);
        sharedTool = SharedTool.getInstance(mContext);
    }

    /**
     * Only the first caller's context is used to build the instance, and only its application
     * context is kept.
     */
    public static NewMessageControl getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NewMessageControl.class) {
                if (mInstance == null) {
                    mInstance = new NewMessageControl(context);
                }
            }
        }
        // Runs on every call, not only the first, so the account and watch ids are re-read each
        // time the instance is fetched.
        init(context);
        return mInstance;
    }

    private static void init(final Context context) {
        //获取当前用户id和当前手表id
        StateManager.getStateManager()
                .getCurrentMobileWatchAsync(context)
                .b(new BaseSubscriber<MobileWatch>() {
                    @Override
                    public void onNext(MobileWatch mobileWatch) {
                        // The ids are set only when this callback fires, so calls made straight
                        // after getInstance can still see the earlier values or null. A null
                        // MobileWatch leaves the old values in place.
                        if (mobileWatch != null) {
                            mobileId = mobileWatch.getMobileId();
                            currentWatchId = mobileWatch.getWatchId();
                        } else {
                            LogUtil.w(TAG, "current mobileWatch = null!!!");
                        }
                    }
                });
    }

    /**
     * 从本地数据库中获取
     * @param watchId 手表id
     * @param pageTime 分页加载时间
     */
    public void getMsgRecords(String watchId, Long pageTime, final LoadMsgCallback callback) {
        // Builds a page query for the current account and the given watch with PAGE_SIZE 20,
        // starting from pageTime. Each record without an address then starts an address lookup
        // before the list is handed to the callback.
        Observable.a(msgRecordDao
                .new PageQueryParam(mobileId, watchId, pageTime, PAGE_SIZE))
                .r(msgRecordDao.queryPageMsgRecordByWatch())
                .r(new Func1<List<MsgRecord>, List<MsgRecord>>() {
                    @Override
                    public List<MsgRecord> call(List<MsgRecord> msgRecords) {
                        // The lookup is only started here; the list goes on to the callback at
                        // once, without the addresses filled in.
                        checkAndGetMsgAddress(msgRecords);
                        return msgRecords;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<List<MsgRecord>>() {
                    @Override
                    public void onNext(List<MsgRecord> msgRecordList) {
                        if (callback != null){
                            callback.onLoadMsgCallback(msgRecordList);
                        }
                    }
                });
    }

    /**
     * 检测是否需要解析地址
     * @param msgRecordList
     */
    private void checkAndGetMsgAddress(List<MsgRecord> msgRecordList){
        LogUtil.i(TAG,"数据库获取到的list.size"+msgRecordList.size());
        for (MsgRecord msgRecord:msgRecordList){
            // Only records that have a location but no address yet are resolved, so a record that
            // already has an address is not looked up again.
            if (!TextUtils.isEmpty(msgRecord.getLocation())&&TextUtils.isEmpty(msgRecord.getAddress())){
                AddressConvertHelper.getInstance(mContext).loadMsgAddress(
                        msgRecord.getWatchId(),msgRecord.getMsgId(),msgRecord.getLocation(),null);
            }
        }
    }

    public void deleteMsgRecord(String msgId, OnDbListener onDbListener) {
        msgRecordDao.deleteMsgById(msgId, onDbListener);
    }

    /**
     * 批量删除消息
     * @param msgRecordList
     */
    public void deleteMsgRecordBatch(List<MsgRecord> msgRecordList){
        msgRecordDao.deleteMsgList(msgRecordList);
    }

    /**
     * 是否存在新的消息记录
     */
    public void hasNewRecord(final HasNewMsgCallback callback) {
        // Without a known account the call returns quietly, and the callback is never invoked.
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d(TAG, "mobileId == null");
            return;
        }
        MsgRecordServiceImpl.getInstance(mContext)
                .hasNewMsgRecord()
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<List<HasNewMsgRecord>>() {
                    @Override
                    public void onNext(List<HasNewMsgRecord> newRecords) {
                        LogUtil.d(TAG, "hasNewMsgRecord onNext");
                        // An empty or null answer leaves the stored unread flag and the callback
                        // untouched.
                        if (newRecords == null || newRecords.size() == 0) {
                            return;
                        }
                        // The flag is true if any entry reports message 1. For example, entries
                        // with 0, 1 and 0 give true.
                        boolean hasNewMsg = false;
                        for (HasNewMsgRecord hasNewMsgRecord : newRecords) {
                            LogUtil.d(TAG, "hasNewMsgRecord数据：" + hasNewMsgRecord.toString());
                            //有新消息
                            if (hasNewMsgRecord.getMessage() == 1) {
                                hasNewMsg = true;
                            }
                        }
                        // Stored even when false, which also posts READ_MSG and so clears the
                        // unread state.
                        setIsHasNewMessage(hasNewMsg);
                        if (callback != null) {
                            callback.onHasNewMsgCallback(newRecords);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.d(TAG, "hasNewMsgRecord Error");
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    //设置是否有未读消息
    public void setIsHasNewMessage(boolean isHasNewMessage) {
        // The flag is kept per account. For an account id "m1" the key is "has_new_message_m1".
        sharedTool.saveBoolean("has_new_message_" + mobileId, isHasNewMessage);
        if (isHasNewMessage) {
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_NEW");
        } else {
            MessageEventMananger.postMessageEvent("com.brirevan.watch.READ_MSG");
        }
    }

    //是否有新消息
    public boolean isHasNewMessage() {
        return sharedTool.getBoolean("has_new_message_" + mobileId);
    }

    /**
     * 下载新增的消息
     */
    public void downloadMsg() {
        LogUtil.i(TAG, "downloadMsg watchid" + currentWatchId);
        // Both ids are needed because the sync request and the sync-time keys depend on them.
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(currentWatchId)) {
            LogUtil.d("mobileId or currentWatchId is null");
            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
            return;
        }
        MsgRecordServiceImpl.getInstance(mContext).syncNewMsgRecrdAsync(currentWatchId)
                .r(insertAndUpdateDb())
                .a(AndroidSchedulers.a())
                .d(Schedulers.e())
                .b(new HttpSubscriber<List<MsgRecord>>() {
                    @Override
                    public void onNext(List<MsgRecord> msgRecordList) {
                        // insertAndUpdateDb returns null when nothing new arrived, and that case
                        // also ends in MSG_UPDATE_VIEW.
                        if (msgRecordList != null && msgRecordList.size() > 0){
                            getAddress(msgRecordList);
                        }else {
                            MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW");
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("msgRecordService.syncMsgRecord fail codeWapper : " + codeWapper + " e:" + e.getMessage());
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
                    }
                });
    }

    /**
     * Builds the step that stores a server batch and returns the records that need an address, or
     * null when the batch is missing or empty.
     */
    private Func1<SyncNetMessage, List<MsgRecord>> insertAndUpdateDb() {
        return new Func1<SyncNetMessage, List<MsgRecord>>() {
            @Override
            public List<MsgRecord> call(SyncNetMessage syncNetMessage) {
                LogUtil.i(TAG, "wq test insertAndUpdateDb");
                List<MsgRecord> needAddress = null;
                // This reads the newest time saved by the previous sync before dealNewMsgRecord
                // replaces it. Copying it into last_read_local first therefore marks everything up
                // to the earlier sync as read.
                Long readedTime = sharedTool.getLong("last_sync_server" + mobileId + currentWatchId);
                //将同步最后获取到的消息时间设置为已读时间
                sharedTool.saveLong("last_read_local" + mobileId + currentWatchId, readedTime);
                LogUtil.d(TAG, "readedTime同步为syntime watchid:" + currentWatchId + "  time  " + readedTime);
                // A null or empty batch posts NO_MSG_NEW, and the null result then takes the
                // MSG_UPDATE_VIEW path in downloadMsg.
                if (syncNetMessage == null){
                    MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW");
                }else {
                    List<SrvMsgRecord> srvMsgRecordList = syncNetMessage.getNewList();
                    if (srvMsgRecordList != null && srvMsgRecordList.size() != 0) {
                        //打印数据
                        for (SrvMsgRecord srvMsgRecord : srvMsgRecordList) {
                            LogUtil.d("消息记录下载数据：" + srvMsgRecord.toString());
                        }
                        //处理数据插入数据库
                        needAddress = dealNewMsgRecord(srvMsgRecordList);
                        if (needAddress != null //需要解析地点
                                && needAddress.size() > 0) {
                            LogUtil.d("需要转换地址");
                        }
                    } else {
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.NO_MSG_NEW");
                    }
                }
                return needAddress;
            }
        };
    }

    /**
     * 处理新增消息记录
     */
    private List<MsgRecord> dealNewMsgRecord(List<SrvMsgRecord> srvMsgRecordList) {
        // Sorts the batch newest first, records the newest time as the sync point, and stores each
        // message that has not expired. It returns the stored ones that carry a location.
        if (srvMsgRecordList == null || srvMsgRecordList.size() == 0) {
            return null;
        }
        List<MsgRecord> needAddress = new ArrayList<>();
        int count = srvMsgRecordList.size();
        // SrvMsgComparator orders by descending createTime, so index 0 holds the newest message.
        Collections.sort(srvMsgRecordList, new SrvMsgComparator());

        // The sync time comes from the newest message even if that message turns out to be expired
        // and is skipped below.
        long lastsyncTimeTemp = srvMsgRecordList.get(0).getCreateTime();
        saveLastSyncTime(lastsyncTimeTemp);

        LogUtil.d("查询到新消息的总数：" + count);
        for (SrvMsgRecord srvMsgRecord : srvMsgRecordList) {
            LogUtil.d("查询到新消息的内容：", srvMsgRecord.toString());
            //检测当前消息是否已经过期
            long currentTime = SystemDateUtil.getCurrentDate().getTime();
            long expireTime = srvMsgRecord.getExpTime();
            // An expTime of 0 means the message never expires. With expTime 1000 and a current
            // time of 2000, the message is skipped and never stored.
            if (expireTime != 0 && currentTime > expireTime){
                LogUtil.d("当前消息已经过了有效期,无需插入数据库" + " === srvMsgRecord === " + " " + srvMsgRecord);
                continue;
            }
            MsgRecord msgRecord = NetModelConvert.toMsgRecord(srvMsgRecord);
            //更新数据库内容(如果不存在,直接入库;如果存在,更新数据库)
            msgRecordDao.createOrUpdate(msgRecord);
            //收集需要解析地址的消息
            if (!StringUtils.isEmptyOrNullOrBlank(msgRecord.getLocation())
                    && needAddress.size() <= RESOLVE_ADDRESS_COUNT) {
                needAddress.add(msgRecord);
            }
        }
        return needAddress;
    }

    /**
     * 保存当前最大的同步消息
     */
    private void saveLastSyncTime(long syntime) {
        LogUtil.d("更新访问的时间,time=" + syntime);
        // A zero or negative time leaves the previous sync point unchanged.
        if (syntime > 0) {
            sharedTool.saveLong("last_sync_server" + mobileId + currentWatchId, syntime);
        }
    }

    /**
     * 获取需要用来转换地址的相关内容
     */
    private void getAddress(List<MsgRecord> msgRecordList) {
        // Each record is emitted in turn to start its address lookup. Completion posts
        // MSG_UPDATE_VIEW and an error posts MSG_SYNC_FAIL, so exactly one of these ends the
        // download.
        Observable.d(msgRecordList)
                .d(Schedulers.e())
                .b(new Subscriber<MsgRecord>() {
                    @Override
                    public void onCompleted() {
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_UPDATE_VIEW");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("getAddress onError:" + e.getMessage());
                        //通知同步失败
                        MessageEventMananger.postMessageEvent("com.brirevan.watch.MSG_SYNC_FAIL");
                    }

                    @Override
                    public void onNext(MsgRecord msgRecord) {
                        AddressConvertHelper.getInstance(mContext).loadMsgAddress(msgRecord.getWatchId(),
                                msgRecord.getMsgId(), msgRecord.getLocation(), null);
                    }
                });
    }


    /**
     * Decides between a full download and a cheaper server check, based on which activity is
     * showing.
     */
    public void checkNewMsgOrDownload() {
        // 如果当前界面是消息界面, 则直接去拉取新的消息即可
        if (ActivityUtil.isSpecifyActivity("WatchMsgActivity")) {
            // While the message screen is open, new messages are fetched right away.
            downloadMsg();
        } else {
            // 如果没有新的消息
            if (!isHasNewMessage()) {
                // Elsewhere the server is asked only when no unread flag is stored yet. Once the
                // flag is true, nothing is requested until it is cleared.
                LogUtil.i(TAG, "hasNewRecord request form im push");
                hasNewRecord(null);
            }
        }

    }

    /**
     * 初始化消息图标和背景图片的url
     */
    public void initMsgUrlData(Context context) {
        // Uses the SharedTool for the passed context rather than the instance field.
        final SharedTool shareTool = SharedTool.getInstance(context);
        MsgRecordServiceImpl.getInstance(context)
                .getMsgImageUrl()
                .a(Schedulers.e())
                .d(Schedulers.e())
                .b(new HttpSubscriber<MsgNoticeImageUrl>() {

                    @Override
                    public void onNext(MsgNoticeImageUrl msgNoticeImageUrl) {
                        if (msgNoticeImageUrl == null){
                            LogUtil.d(TAG, "initMsgUrlData getUrl is null");
                            return;
                        }
                        String baseUrl = msgNoticeImageUrl.getNoticeBaseUrl();
                        // Without a base URL nothing is saved, since every stored value is the
                        // base plus a relative path.
                        if (!StringUtils.isEmptyOrNullOrBlank(baseUrl)) {
                            List<ImageUrl> msgUrls = msgNoticeImageUrl.getNoticeUrl();
                            if (msgUrls != null) {
                                for (ImageUrl imageUrl : msgUrls) {
                                    LogUtil.d(TAG, "download msg iconurl: " + imageUrl.toString());
                                    // The key is the prefix plus the image type, and the value is
                                    // baseUrl joined to the entry's url. Backgrounds use the
                                    // separate "msg_record_image_bg" prefix, so an icon and a
                                    // background of the same type do not overwrite each other.
                                    shareTool.saveString(
                                            "msg_record_image" + imageUrl.getType(),
                                            baseUrl + imageUrl.getUrl());
                                }
                            }
                            List<ImageUrl> msgBgUrls = msgNoticeImageUrl.getNoticeBgUrl();
                            if (msgBgUrls != null) {
                                for (ImageUrl imageUrl : msgBgUrls) {
                                    LogUtil.d(TAG, "download msg bg url: " + imageUrl.toString());
                                    shareTool.saveString(
                                            "msg_record_image_bg" + imageUrl.getType(),
                                            baseUrl + imageUrl.getUrl());
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e,
                            CodeWapper codeWapper) {
                        LogUtil.d(TAG, "download msg image failed" + e.toString());
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    /**
     * Changes the static watch id shared by every caller. Later downloads and sync-time keys then
     * target this watch.
     */
    public void setCurrentWatchId(String watchid) {
        currentWatchId = watchid;
    }

    public interface LoadMsgCallback{
        void onLoadMsgCallback(List<MsgRecord> msgRecordList);
    }

    public interface HasNewMsgCallback{
        void onHasNewMsgCallback(List<HasNewMsgRecord> newRecords);
    }
}
