/*
 * Home-page item for receiving watch messages, tracking an on/off switch and a new-message flag.
 * The switch is loaded from the local database for the current mobileId and watchId on an IO
 * thread. The result is delivered on the main thread to dealDbReceiveMsgSwitch and then
 * dealResult, which set the state only for the current watch but post any change. A
 * ReceiveMsgSwitchEvent for the current watch reruns the query, and a ReceiveWatchMsgRedPointEvent
 * updates the new-message flag. Starting the item opens the watch message screen.
 */
package com.brirevan.watch.view.homepage.fun;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.ReceiveMsgSwitchDao;
import com.brirevan.component.api.receivemsg.event.ReceiveMsgSwitchEvent;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.receivemsg.ReceiveMsgHandler;
import com.brirevan.component.api.receivemsg.event.ReceiveWatchMsgRedPointEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接收消息
 *
 */
public class ReceiveMessageResourceItem extends AbsFunResourceItem{

    public ReceiveMessageResourceItem() {
    }

    public ReceiveMessageResourceItem(Context context) {
        super(context);
        initSwitchState();
        // The switch query starts here but completes later; the new-message flag is set
        // synchronously.
        initHadNew();
    }

    @Override
    protected void initFunResourceItem() {
        setFunResourceItem(true, R.drawable.ic_right_fun_receive_message, R.drawable.ic_right_fun_receive_message_off, R.string.right_fun_receive_message);
    }

    @Override
    protected void dealWatchAccountChanged() {

    }

    @Override
    protected void registerEvenBus() {
        super.registerEvenBus();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEvenBus() {
        super.unregisterEvenBus();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String initPackageName() {
        return "com.brirevan.receive.message";
    }

    @Override
    protected void initSwitchState() {
        String mobileId = AccountUtil.getMobileId(context);
        // With no mobileId or no watchId the query is skipped and the switch keeps its current
        // value.
        if (TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId))
            return;
        ReceiveMsgSwitchDao receiveMsgSwitchDao = new ReceiveMsgSwitchDao(context);
        Observable<DbReceiveMsgSwitch> db = receiveMsgSwitchDao.queryReceiveMsgSwitchObser(mobileId,watchId);
        // The query runs on Schedulers.io() and results are observed on the Android main thread,
        // so setSwitchState is called from the main thread.
        db.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DbReceiveMsgSwitch>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A query error is only logged; the switch is not reset.
                        LogUtil.e("onError:" + e.toString());
                    }

                    @Override
                    public void onNext(DbReceiveMsgSwitch dbReceiveMsgSwitch) {
                        // Passes the watchId field as read when onNext runs, not as it was when
                        // the query started.
                        dealDbReceiveMsgSwitch(watchId,dbReceiveMsgSwitch);
                    }
                });
    }

    @Override
    protected void initHadNew() {
        super.initHadNew();
        // Uses the current watch from AccountUtil, not this item's watchId field.
        String watchId = AccountUtil.getCurrentWatchId();
        setHadNew(ReceiveMsgHandler.hasNewMsg(context,watchId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWatchMsgRedPointEvent(ReceiveWatchMsgRedPointEvent event) {
        String watchId = event.getWatchId();
        // Events for other watches are ignored; for the current watch the new-message flag is set
        // and passed to the switch-state post method.
        if (AccountUtil.isCurrentWatch(watchId)) {
            setHadNew(event.getHadNew());
            postAppResourceItemSwitchStateEven(initPackageName(),event.getHadNew(),watchId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsgSwitchEvent(ReceiveMsgSwitchEvent event) {
        //手表状态和开关
        if (AccountUtil.isCurrentWatch(event.getWatchId())) {
            // Rereads the stored switch from the database instead of taking a value from the
            // event.
            initSwitchState();
        }
    }

    private void dealDbReceiveMsgSwitch(String watchId,DbReceiveMsgSwitch dbReceiveMsgSwitch){
        int switchState = 0;
        if (null != dbReceiveMsgSwitch) {
            //1:开 , 其他：关
            int msgState = dbReceiveMsgSwitch.getCollectionNote();
            LogUtil.d("msgState:"+msgState);
            // Stored value 1 maps to on; any other value, e.g. 0 or 2, maps to off.
            switchState = (1 == msgState) ? 1 : 0;
            LogUtil.d("receiveMessageSwitch:" + switchState);
            dealResult(watchId,switchState);
        } else {
            LogUtil.i("DbReceiveMsgSwitch=null");
            // A missing row is treated as off.
            dealResult(watchId,0);
        }
    }

    private void dealResult(String watchId,int newState){
        // Nothing is set or posted when the new state equals the current one.
        if (newState != getSwitchState()){
            if (!TextUtils.isEmpty(watchId)){
                // The state is applied only when watchId is the current watch. For example, if the
                // user switched watches during the query, the result is not applied, but it is
                // still posted with its own watchId.
                if(watchId.equals(AccountUtil.getCurrentWatchId())){
                    setSwitchState(newState);
                }
            }
            postAppResourceItemSwitchStateEven(initPackageName(),newState,watchId);
        }
    }

    @Override
    public void startFun(Bundle bundle) {
        super.startFun(bundle);
        // Opens the watch message screen after the base startFun.
        ActivityStarter.startReceiveWatchMessage(context);
    }
}
