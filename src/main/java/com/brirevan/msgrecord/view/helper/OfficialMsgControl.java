/*
 * Stores official notices for each account and exposes them to screens as RxJava streams. A lazily
 * created singleton holds the application context, a shared-preferences tool and an OfficeMsgDao.
 * The DAO and the current mobileId sit in static fields, so the static queries work only after
 * getInstance has run at least once, and each getInstance call refreshes mobileId. parsePushNotice
 * turns an incoming push into a PushNotice, saves it and flags that a new message exists. The
 * other methods read, count, mark as read and delete rows for one mobileId, mostly on the IO
 * scheduler, emitting one result and then completing.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImExtras;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.dao.OfficeMsgDao;
import com.brirevan.msgrecord.view.activity.OfficialMsgActivity;
import com.brirevan.p_msgrecord.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 *         官方消息相关数据操作控制器
 */
public class OfficialMsgControl {

    private Context mContext;
    private static String TAG = "OfficeMsgControl";
    private static OfficialMsgControl instance;
    /**
     * The account used by the no-argument queries, the new-message flag and the unread count; it
     * is rewritten on every getInstance call.
     */
    private static String mobileId;
    private SharedTool sharedTool;
    /**
     * Static so that the static methods can reach it; it is set by the first constructor call and
     * stays null until getInstance has been called.
     */
    private static OfficeMsgDao officeMsgDao;

    private OfficialMsgControl(Context context) {
        mContext = context.getApplicationContext();
        sharedTool = ShareToolManger.getDefaultInstance(mContext);
        officeMsgDao = new OfficeMsgDao(mContext);
    }

    /**
     * The instance is created once, under the class lock. The context passed on later calls is not
     * used for construction but still refreshes mobileId.
     */
    public static OfficialMsgControl getInstance(Context context) {
        if (null == instance) {
            synchronized (OfficialMsgControl.class) {
                if (null == instance) {
                    instance = new OfficialMsgControl(context);
                }
            }
        }
        init(context);
        return instance;
    }

    /*** -------------------------------------------解析（存库、显示通知栏）------------------------------------------- ***/
    /**
     * 解析官方消息数据，存入数据库，返回PushNotice对象
     * @param imMessageData
     * @return
     */
    public Observable<PushNotice> parsePushNotice(final ImMessageData imMessageData) {
        return Observable.create(new Observable.OnSubscribe<PushNotice>() {
            @Override
            public void call(Subscriber<? super PushNotice> subscriber) {
                // The content is parsed as JSON twice, once for "type" and once for
                // "androidVcName". A missing key or invalid JSON only logs and leaves the default
                // value (-1 or null).
                ImMessage imMessage = imMessageData.getMessage();
                int contentType = -1;
                try {
                    if (null != imMessage.getContent()) {
                        contentType  = new JSONObject(imMessage.getContent()).getInt("type");
                    }
                } catch (JSONException e) {
                    LogUtil.i(TAG, "推送中没有type"+e.toString());
                }
                // Content type 4 is skipped, since the log marks it as the push sent after binding
                // succeeds. Returning here emits nothing, so subscribers get neither a notice nor
                // completion.
                if (contentType == 4) {
                    LogUtil.i(TAG, "这是绑定成功后的推送");
                    return;
                }
                ImAndroid imAndroid = imMessage.getNotification().getAndroid();
                String androidVcName = null;
                // The notice is tagged with AccountInfoApi.getMobileId, while the queries use the
                // mobileId field taken from getCurrentMobileId.
                String myMobileId = AccountInfoApi.getMobileId(mContext);

                try {
                    if (null != imMessage.getContent()) {
                        androidVcName = new JSONObject(imMessage.getContent()).getString("androidVcName");
                    }
                } catch (JSONException e) {
                    LogUtil.i(TAG, "官方消息没有androidVcName"+e.toString());
                }

                ImExtras imExtras = imAndroid.getExtras();
                // Without extras there are no notice fields, so the method returns without
                // emitting.
                if (imExtras == null) {
                    LogUtil.i(TAG,"官方消息extras = null");
                    return;
                }
                // New notices start unchecked and unread. The title, content, timestamp, type,
                // link and devices come from the extras; the Android page name comes from the
                // content JSON.
                PushNotice pushNotice = new PushNotice();
                pushNotice.setPushId(imExtras.getPushId());
                pushNotice.setCreateTime(imExtras.getTimeStamp());
                pushNotice.setTitle(imExtras.getTitle());
                pushNotice.setContent(imExtras.getContent());
                pushNotice.setType(imExtras.getType());
                pushNotice.setIsCheck(false);
                pushNotice.setIsRead(false);
                pushNotice.setAndroidVcName(androidVcName);
                pushNotice.setMobileId(myMobileId);
                pushNotice.setUrl(imExtras.getJumpUrl());
                pushNotice.setUrlText(imExtras.getUrlText());
                pushNotice.setDevices(imExtras.getDevices());

                LogUtil.d("pushNotice：" + pushNotice.toString());
                //存库
                if(officeMsgDao.savePushNotice(pushNotice)){
                    // 如果官方消息Activity处于显示状态，就不刷新了
                    if (!ActivityUtil.isSpecifyActivity(OfficialMsgActivity.class.getSimpleName())) {
                        // The new-message flag is set, and a desktop entry is added with the
                        // notice's title and time, only when the save succeeds and the official
                        // message screen is not in front.
                        setHasNewOfficeMsg(true);
                        //插入桌面公告消息
                        WeichatApi.insertOfficeMsg(mContext, pushNotice.getTitle(), pushNotice.getCreateTime());
                    }
                }
                // The notice is emitted even when the save fails, so the caller still alerts the
                // user.
                subscriber.onNext(pushNotice);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 更新当前账户的mobileId
     * @param context 上下文
     */
    private static void init(Context context) {
        // Runs on every getInstance call, so an account switch takes effect at the next
        // getInstance call.
        mobileId = AccountInfoApi.getCurrentMobileId(context);
    }

    /**
     * 统计当前被选中的公告的数量
     * @param pushNotices 所有公告列表
     * @return count 当前被选中的公告的数量
     */
    public static long countCheckedNotices(List<PushNotice> pushNotices) {
        // A null or empty list gives 0; otherwise entries whose check flag is set are counted, so
        // 2 checked out of 5 gives 2.
        long count = 0;
        if (pushNotices == null || pushNotices.size() < 1) {
            return 0;
        }

        for (PushNotice notice : pushNotices) {
            if (notice.isCheck()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 异步查询数据库获取所有公告列表
     * @return 所有公告列表
     */
    public static Observable<List<PushNotice>> queryNoticesAsync() {
        return Observable.create(new Observable.OnSubscribe<List<PushNotice>>() {
            @Override
            public void call(Subscriber<? super List<PushNotice>> subscriber) {
                // Uses the static mobileId, so it reads the account set by the last getInstance
                // call.
                List<PushNotice> allRecords = officeMsgDao.queryByMobileId(mobileId);
                subscriber.onNext(allRecords);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs synchronously on the caller's thread, for an explicit mobileId.
     */
    public static List<PushNotice> queryNoticesByMobile(String mobileId){
        return officeMsgDao.queryByMobileId(mobileId);
    }
    /**
     * 设置标志位表示有新的公告消息
     * @param isHas 是否有新的公告消息 true为有，false为没有
     */
    public void setHasNewOfficeMsg(boolean isHas) {
        // The key ends with mobileId, so each account keeps its own flag.
        sharedTool.saveBoolean("has_new_office_msg_" + mobileId, isHas);
    }

    /**
     * 获取最新公告内容摘要
     * @return 包含最新的公告的title和createTime的HashMap
     */
    public Observable<HashMap> getLatestNoticeSummary() {
        return Observable.create(new Observable.OnSubscribe<HashMap>() {
            @Override
            public void call(Subscriber<? super HashMap> subscriber) {
                HashMap hashMap = new HashMap(2);
                // The first row the DAO returns is taken as the latest notice. With no rows, the
                // map holds the office_empty string and the current time, so callers always get
                // both keys.
                List<PushNotice> recordNoticeList = officeMsgDao.queryByMobileId(mobileId);
                if (recordNoticeList.size() > 0) {
                    hashMap.put("title", recordNoticeList.get(0).getTitle());
                    hashMap.put("time", recordNoticeList.get(0).getCreateTime());
                } else {
                    hashMap.put("title", ResUtil.getString(mContext, R.string.office_empty));
                    hashMap.put("time", System.currentTimeMillis());
                }
                subscriber.onNext(hashMap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 返回标志位表示是否有新的公告消息
     * @return 标志位，true为有，false为没有
     */
    public boolean isHasNewOfficeMsg() {
        // Reads the per-account key written by setHasNewOfficeMsg.
        return sharedTool.getBoolean("has_new_office_msg_" + mobileId);
    }


    public int getUnreadOfficialMsgCount() {
        // Counted by the DAO for the current mobileId, on the caller's thread.
        return officeMsgDao.countUnreadByMobileId(mobileId);
    }

    /**
     * 全部置为已读
     */
    public Observable<Boolean> markAllReadAsync() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Only records not yet read are marked and written back. If every record is
                // already read, no update runs and true is emitted; with 4 records and 1 unread, a
                // batch of 1 is written.
                List<PushNotice> recordNoticeList = officeMsgDao.queryByMobileId(mobileId);
                List<PushNotice> needWriteList = new ArrayList<>(recordNoticeList.size());
                for (int i = 0; i < recordNoticeList.size(); i++) {
                    if (!recordNoticeList.get(i).isRead()) {
                        recordNoticeList.get(i).setIsRead(true);
                        needWriteList.add(recordNoticeList.get(i));
                    }
                }
                boolean isSuccess = true;
                if (!ListUtil.isEmpty(needWriteList)) {
                    isSuccess = officeMsgDao.updateBatch(needWriteList);
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 删除指定手机号下的公告
     * @param mobileId 手机号
     * @param onDbListener 数据库删除监听器
     */
    /**
     * 删除单条公告
     */
    public void deleteByPushId(String pushId, OnDbListener onDbListener) {
        // Delegates to the DAO, which reports the outcome through the listener.
        officeMsgDao.deleteByPushId(pushId, onDbListener);
    }

    public void deleteNoticesByMobile(String mobileId, final OnDbListener onDbListener){
        // The DAO's delete result is observed on the main thread and turned into the listener's
        // success or fail callback.
        officeMsgDao.deleteByMobileIdAsync(mobileId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        if (success) {
                            DbListenerUtil.onSuccess(onDbListener);
                        } else {
                            DbListenerUtil.onFail(onDbListener, "delete notices by mobile fail");
                        }
                    }
                });
    }

    public Observable<Boolean> deleteNoticesAsync(final List<PushNotice> pushNotices) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Emits the delete's result and completes once the delete call returns.
                subscriber.onNext(officeMsgDao.deleteForBatch(pushNotices));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 清空指定手机号下的所有公告
     */
    public Observable<Boolean> deleteNoticesByMobileAsync(final String mobileId) {
        // Returns the DAO's observable as it is, without changing its scheduler.
        return officeMsgDao.deleteByMobileIdAsync(mobileId);
    }

    public static long getNoticeCount(String mobileId) {
        // A synchronous count for the given account.
        return officeMsgDao.countByMobileId(mobileId);
    }
    /**
     * 是否全部被选中
     * @param pushNotices 公告记录列表
     * @return 是否全部被选中，true为全部被选中，false为不是全部被选中
     */
    public static boolean isAllChecked(List<PushNotice> pushNotices) {
        // A null or empty list counts as all checked and returns true. Otherwise the result is
        // true only when every entry is checked, so 3 entries with 2 checked give false.
        boolean isAll = true;
        if (pushNotices == null || pushNotices.size() < 1) {
            return true;
        }

        int count = 0;

        for (int i = 0; i < pushNotices.size(); i++) {
            if (pushNotices.get(i).isCheck()) {
                count++;
            }
        }
        if (count == pushNotices.size()) {
            isAll = true;
        } else {
            isAll = false;
        }

        return isAll;
    }

    /**
     * 从指定手机号下的全部公告记录中去掉{@code remainingList}中未被选中的公告记录
     * @param remainingList  公告列表
     * @param mobileId 手机号码
     * @return 去除后的公告记录列表
     */
    public static List<PushNotice> removeUncheckedFromRecords(List<PushNotice> remainingList, String mobileId) {
        //该手机号下的全部公告记录
        List<PushNotice> allRecordList = queryNoticesByMobile(mobileId);
        //收集未被选中的
        List<PushNotice> tempList = new ArrayList<>();
        // Collects the unchecked entries of remainingList. removeAll then drops every record in
        // the fresh query that equals one of them, so matching depends on PushNotice.equals; 5
        // stored records and 2 matching unchecked entries leave 3.
        for (int i = 0; i < remainingList.size(); i++) {
            if (!remainingList.get(i).isCheck()) {
                tempList.add(remainingList.get(i));
            }
        }
        LogUtil.d(TAG,"allRecordList.size():" + allRecordList.size() + ",tempList.size():" + tempList.size());
        boolean result = allRecordList.removeAll(tempList);
        LogUtil.d(TAG,"removeAll tempList result:" + result);
        LogUtil.d(TAG,"after remove allRecordList.size():" + allRecordList.size());
        return allRecordList;
    }


    public static boolean clearOfficialMsgTableData(){
         // Runs synchronously and returns the DAO's boolean result.
         return officeMsgDao.clearTableData();
    }





}
