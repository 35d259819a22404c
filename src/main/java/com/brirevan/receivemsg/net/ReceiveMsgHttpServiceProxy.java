/*
 * Thin wrapper that turns ReceiveMsgHttpService calls into Observables of plain payloads. Each
 * method builds the Retrofit service from the httpClient inherited from HttpServiceProxy and
 * invokes the matching endpoint. It then maps the HttpResponse envelope through HttpRxJavaCallback
 * to the payload type. Callers in ReceiveMsgServiceImpl add conversion, saving and subscription on
 * top.
 */
package com.brirevan.receivemsg.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.receivemsg.bean.CleanCollectNotesParam;
import com.brirevan.component.api.receivemsg.bean.MobileAttribute;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.receivemsg.bean.DeleteMsgParam;
import com.brirevan.receivemsg.bean.ReceiveMsgSwitch;
import com.brirevan.receivemsg.bean.WatchMsgContent;

import java.util.List;

import rx.Observable;

public class ReceiveMsgHttpServiceProxy extends HttpServiceProxy {
    /**
     * The context goes to HttpServiceProxy, which supplies the httpClient used by every method
     * below.
     */
    public ReceiveMsgHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ReceiveMsgSwitch> updateReceiveMsg(MobileAttribute mobileAttribute) {
        // The service is created again on every call; this class keeps no instance of its own.
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.updateReceiveMsg(mobileAttribute)
                .map(new HttpRxJavaCallback<ReceiveMsgSwitch>());
    }

    public Observable<ReceiveMsgSwitch> getReceiveMsgState(String mobileId, String watchId) {
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.getReceiveMsgState(mobileId, watchId)
                .map(new HttpRxJavaCallback<ReceiveMsgSwitch>());
    }

    public Observable<List<WatchMsgContent>> getLatestCountMessage(String watchId, int count) {
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.getLatestCountMessage(watchId, count)
                .map(new HttpRxJavaCallback<List<WatchMsgContent>>());
    }

    /**
     * IDs is passed through unchanged; ReceiveMsgServiceImpl saves whatever this returns without
     * the serial-number filter used for the latest-message fetch.
     */
    public Observable<List<WatchMsgContent>> getWatchNamedSnMessage(String watchId, String IDs) {
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.getWatchNamedSnMessage(watchId, IDs)
                .map(new HttpRxJavaCallback<List<WatchMsgContent>>());
    }

    /**
     * With an Object payload, callers only act on success or error; the clean flow treats onNext
     * as its success signal before clearing local tables.
     */
    public Observable<Object> clearReceiveWatchMsg(CleanCollectNotesParam cleanCollectNotesParam) {
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.clearReceiveWatchMsg(cleanCollectNotesParam)
                .map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> deleteReceiveWatchMsg(DeleteMsgParam deleteMsgParam) {
        ReceiveMsgHttpService receiveMsgHttpService = httpClient.create(ReceiveMsgHttpService.class);
        return receiveMsgHttpService.deleteReceiveWatchMsg(deleteMsgParam)
                .map(new HttpRxJavaCallback<Object>());
    }
}
