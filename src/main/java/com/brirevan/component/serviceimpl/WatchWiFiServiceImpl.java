/*
 * Turns pushed Wi-Fi messages into local storage updates and listener notifications, and opens the
 * Wi-Fi screen. handlerWatchWiFiImData picks a path by message type. An around-Wi-Fi list is
 * parsed, given action 4, stored and then sent to the around-Wi-Fi listeners. A list-change
 * message with a Wi-Fi list deletes those entries and uses action 3; otherwise one WatchWiFiBean
 * is built from the event and created or updated with action 5. Each storage step uses a new
 * watchwifi WatchWiFiServiceImpl and is observed on the main thread. Listeners are notified only
 * from onNext, so an error is logged and no notification is sent.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchwifi.WatchWiFiActivity;
import com.brirevan.watchwifi.presenter.WatchWiFiListenerManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * wifi的实现类
 */
public class WatchWiFiServiceImpl implements IWatchWiFiService {

    /**
     * Message type values that handlerWatchWiFiImData switches on. Any other type is logged and
     * ignored.
     */
    public static final int WATCH_WIFI_LIST_CHANGE = 290;
    public static final int WATCH_WIFI_AROUND_LISTS = 395;
    private static final String TAG = "WatchWiFiServiceImpl";

    @Override
    public void startWatchWiFiMainActivity(Context context) {
        Intent intent = new Intent(context, WatchWiFiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void handlerWatchWiFiImData(ImMessage imMessage,Context context) {
        // A null message is logged and dropped before getType is read.
        if(imMessage==null){
            LogUtil.w(TAG,"imMessage is null");
            return;
        }
        switch (imMessage.getType()){
            case WATCH_WIFI_AROUND_LISTS:
                // The content is JSON. If parsing returns null, that is logged and nothing is
                // stored.
                WatchWiFiEvent newWatchWiFiEvent = JSONUtil.fromJSON(imMessage.getContent(),
                        WatchWiFiEvent.class);
                if(newWatchWiFiEvent!=null){
                    // The action is set before storing, so the same event object reaches the
                    // listeners in onNext carrying action 4.
                    newWatchWiFiEvent.setAction(4);
                    storeWatchAroundWiFi(context, newWatchWiFiEvent);
                }else{
                    LogUtil.e(TAG,"event=null");
                }
                break;
            case WATCH_WIFI_LIST_CHANGE:
                WatchWiFiEvent event = JSONUtil.fromJSON(imMessage.getContent(), WatchWiFiEvent.class);
                // In this case the null check for the parsed event happens inside
                // checkWatchWiFiEvent, not here.
                checkWatchWiFiEvent(context,event);
                break;
            default:
                LogUtil.w(TAG,"other type:"+imMessage.getType());
                break;
        }
    }

    private void checkWatchWiFiEvent(Context context, WatchWiFiEvent event) {
        if(event==null){
            LogUtil.e("checkNewWatchWiFiEvent event =null");
            return;
        }
        // Any non-null wifi list, even an empty one, takes the delete path. Only a missing list
        // leads to a single-entry status update.
        if(event.getWifiList()!=null){
            event.setAction(3);
            deleteWatchWiFiList(context, event);
        }else {
            // Copies the event's fields one by one into a bean, because the create-or-update call
            // takes a WatchWiFiBean and not the event.
            WatchWiFiBean watchWiFi = new WatchWiFiBean();
            watchWiFi.setWifiId(event.getWifiId());
            watchWiFi.setMac(event.getMac());
            watchWiFi.setWatchId(event.getWatchId());
            watchWiFi.setMobileId(event.getMobileId());
            watchWiFi.setWifiName(event.getWifiName());
            watchWiFi.setPassword(event.getPassword());
            watchWiFi.setStatus(event.getStatus());
            event.setAction(5);
            // The bean is attached to the event so that updateWatchWiFiStatus can read it, and
            // listeners receive it with the event.
            event.setWatchWiFiBean(watchWiFi);
            updateWatchWiFiStatus(context, event);
        }
    }

    /**
     * The event is final because the anonymous subscriber captures it and passes it on in onNext.
     */
    private void storeWatchAroundWiFi(Context context, final WatchWiFiEvent event) {
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context)
                .storeWiFiAroundToDb(event.getWifiMessageList(), event.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<WatchAroundWiFiBean>>(){
                    @Override
                    public void onNext(List<WatchAroundWiFiBean> watchAroundWiFiBeans) {
                        super.onNext(watchAroundWiFiBeans);
                        // Runs after super.onNext, on the main thread, once the stored around list
                        // has been emitted.
                        WatchWiFiListenerManager.notifyWatchAroundWiFiListChange(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "storeWatchAroundWiFi error:" + e);
                    }

                });
    }

    private void deleteWatchWiFiList(Context context, final WatchWiFiEvent event) {
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context)
                .deleteLocalWatchWiFiAsync(event.getWifiList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Notifies the Wi-Fi list listeners, not the around-Wi-Fi ones, with the
                        // event carrying action 3.
                        WatchWiFiListenerManager.notifyWatchWiFiListChange(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "deleteWatchWiFiList error:" + e);
                    }
                });
    }

    private void updateWatchWiFiStatus(Context context, final WatchWiFiEvent event) {
        new com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl(context)
                .createOrUpdateWatchWiFiAsync(event.getWatchWiFiBean())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // Uses the same listener channel as the delete path. The two notifications
                        // differ in the event's action: 5 here, 3 for deletes.
                        WatchWiFiListenerManager.notifyWatchWiFiListChange(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "updateWatchWiFiStatus error:" + e);
                    }
                });
    }

    @Override
    public Intent getWatchWiFiMainActivityIntent(Context context) {
        // Same target as startWatchWiFiMainActivity, but the screen is not started and
        // FLAG_ACTIVITY_NEW_TASK is not added; both are left to the caller.
        return new Intent(context, WatchWiFiActivity.class);
    }
}
