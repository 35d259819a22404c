/*
 * Serves the message module to other components using the single Context given at construction,
 * which every method relies on. It starts the message-board and official-message screens as new
 * tasks and leaves new-message tracking to the NewMessageControl instance. Official messages are
 * handled by OfficialMsgControl, OfficialHandler and OfficialMsgBehavior, and local tables are
 * read or cleared through a new MsgRecordDao. The official-notice request comes from the module's
 * internal service of the same class name, reached by its full package, and is turned into
 * listener callbacks on the main thread.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.msgrecord.IMsgRecordService;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.component.api.msgrecord.callback.HasNewMsgCallback;
import com.brirevan.component.api.msgrecord.callback.OnMessageStatusListener;
import com.brirevan.component.api.msgrecord.callback.getOfficialNoticeUrlListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.behavior.OfficialMsgBehavior;
import com.brirevan.msgrecord.dao.MsgRecordDao;
import com.brirevan.msgrecord.view.activity.OfficialMsgActivity;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.msgrecord.view.fragment.WatchMsgFragment;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.msgrecord.view.helper.NewMessageControl;
import com.brirevan.msgrecord.view.helper.OfficialHandler;
import com.brirevan.msgrecord.view.helper.OfficialMsgControl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *-----------------------------
 * 描述：
 * 消息模块服务实现类
 *-----------------------------
 */
public class MsgRecordServiceImpl implements IMsgRecordService {
    private static final String TAG = "MessageServiceImpl";
    /**
     * Held for the object's lifetime and used by every method, including for startActivity and for
     * obtaining the singleton controllers.
     */
    private Context context;

    public MsgRecordServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void startMessageActivity() {
        // 跳转到留言板
        Intent myIntent = new Intent();
        myIntent.setClass(context, WatchMsgActivity.class);
        // NEW_TASK lets the stored context start the activity even when it is not an Activity.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public void startMessageActivity(int type, String watchId) {
        // 跳转到留言板
        Intent myIntent = new Intent();
        myIntent.setClass(context, WatchMsgActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras go under the keys "type" and "watchId", and the receiving screen has to read
        // these same keys.
        myIntent.putExtra("type", type);
        myIntent.putExtra("watchId", watchId);
        context.startActivity(myIntent);
    }

    @Override
    public void addNewMessageListener(OnMessageStatusListener listener) {
        NewMessageControl.getInstance(context).addNewMessageListener(listener);
    }

    @Override
    public void removeNewMessageListener(OnMessageStatusListener listener) {
        NewMessageControl.getInstance(context).removeNewMessageListener(listener);
    }

    @Override
    public void hasNewMessage(HasNewMsgCallback hasNewMessageCallBack) {
        NewMessageControl.getInstance(context).checkNewMsg(hasNewMessageCallBack);
    }

    @Override
    public boolean isHasNewMessage() {
        return NewMessageControl.getInstance(context).isHasNewMessage();
    }

    @Override
    public void checkNewMsgOrDownload() {
        NewMessageControl.getInstance(context).checkMsgTask();
    }

    @Override
    public void getOfficialNoticeUrlAsync(String language, String pushId, final getOfficialNoticeUrlListener listener) {
        // observeOn the main thread makes the listener callbacks run on the UI thread. No
        // subscribeOn is set here, so where the request itself runs is left to the internal
        // service's Observable.
        com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl.getInstance(context).getOfficialNoticeUrlAsync(language, pushId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OfficialNotice>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        // The base class handles the error first, and then the listener receives
                        // only e.toString() as a string.
                        super.onHttpError(e, code);
                        listener.onHttpError(e.toString());
                    }

                    @Override
                    public void onNext(OfficialNotice officialNotice) {
                        super.onNext(officialNotice);

                        // A null result is logged as an error but still passed to listener.onNext,
                        // so the listener has to handle null.
                        if (officialNotice != null) {
                            LogUtil.i(TAG, "拿到的bean是：" + officialNotice);
                        }
                        else {
                            LogUtil.e(TAG, "请求返回的OfficialNoe bean为空");
                        }

                        listener.onNext(officialNotice);
                    }

                });
    }

    @Override
    public boolean clearTableData() {
        // A new DAO is created for each call, and its boolean result is returned unchanged.
        return new MsgRecordDao(context).clearTableData();
    }

    @Override
    public void setIsHasNewMessage(boolean isHasNewMessage) {
        NewMessageControl.getInstance(context).setIsHasNewMessage(isHasNewMessage);
    }

    @Override
    public long getDbCount() {
        // Counts the rows through a fresh DAO and returns the count as a long.
        return new MsgRecordDao(context).getCount();
    }

    @Override
    public Observable getNoticeByPushIdAsync(String messageId) {
        // Returns the internal service's Observable untyped, and the caller subscribes to trigger
        // it.
        return com.brirevan.msgrecord.service.impl.MsgRecordServiceImpl.getInstance(context).getNoticeByPushIdAsync(messageId);
    }

    @Override
    public void dealWithMessageRecord(ImMessageData data) {
        MsgDeal.dealWithMessageRecord(context, data);
    }

    @Override
    public void initMsgUrlData() {
        // The stored context is passed again explicitly to initMsgUrlData.
        NewMessageControl.getInstance(context).initMsgUrlData(context);
    }

    @Override
    public HomeBaseFragment newWatchMsgFragment() {
        return WatchMsgFragment.newInstance();
    }

    @Override
    public void clearAll() {
        NewMessageControl.getInstance(context).clearAll();
    }

    @Override
    public boolean isHasNewOfficeMsg() {
        return OfficialMsgControl.getInstance(context).isHasNewOfficeMsg();
    }

    @Override
    public void startOfficeMsgActivity() {
        // 跳转到官方消息页
        Intent myIntent = new Intent();
        myIntent.setClass(context, OfficialMsgActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public int getUnreadOfficialMsgCount() {
        return OfficialMsgControl.getInstance(context).getUnreadOfficialMsgCount();
    }

    @Override
    public void dealOfficialMsg(ImMessageData data) {
        OfficialHandler.handleOfficialMessage(context, data);
    }

    @Override
    public void countClickXtcOfficial(String location) {
        // The counting body runs on the io scheduler, so this method returns at once; subscribe()
        // has no subscriber, so nothing observes completion.
        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                OfficialMsgBehavior.countDefaultEntrance(context);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    @Override
    public void countClickOfficialNotification(String location) {
        // Unlike countClickXtcOfficial, this count runs on the calling thread and receives the
        // location argument.
        OfficialMsgBehavior.countPushNewsEntrance(context, location);
    }

    @Override
    public boolean clearOfficialMsgTableData() {
        // getInstance is called for its side effects and its return value is discarded, so any
        // setup it performs happens before the static clear runs.
        OfficialMsgControl.getInstance(context);

        return OfficialMsgControl.clearOfficialMsgTableData();
    }
}
