/*
 * Adapts ReceiveMsgHttpService to Observables of the response payloads. Each method gets the
 * interface from the inherited httpClient, maps the HttpResponse through a new HttpRxJavaCallback,
 * and subscribes on Schedulers.io(). The request therefore starts only on subscription and runs on
 * the IO pool, and results are not moved to another thread here.
 */
package com.brirevan.watch.net.watch.http.receivemsg;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.receivemsg.CleanCollectNotesParam;
import com.brirevan.watch.net.watch.bean.receivemsg.MobileAttribute;
import com.brirevan.watch.net.watch.bean.receivemsg.ReceiveMsgSwitch;
import com.brirevan.watch.net.watch.bean.receivemsg.WatchMsgContent;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ReceiveMsgHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context is handed to HttpServiceProxy, and each method here uses the httpClient field
     * inherited from it.
     */
    public ReceiveMsgHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<ReceiveMsgSwitch> updateReceiveMsg(MobileAttribute param) {
        // HttpRxJavaCallback is created without type arguments, so the compiler does not check the
        // payload type in the return signature; that type depends on what the callback emits.
        return httpClient.request(ReceiveMsgHttpService.class).updateReceiveMsg(param)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<ReceiveMsgSwitch> getReceiveMsgState(String mobileId, String watchId) {
        return httpClient.request(ReceiveMsgHttpService.class).getReceiveMsgState(mobileId,watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<WatchMsgContent>> getLatestCountMessage(String watchId, int count) {
        // count is written into the path as decimal text, so 5 requests
        // /watchNotes/latest/{watchId}/5.
        return httpClient.request(ReceiveMsgHttpService.class).getLatestCountMessage(watchId, count)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<WatchMsgContent>> getWatchNamedSnMessage(String watchId,String indexs){
        return httpClient.request(ReceiveMsgHttpService.class).getWatchNamedSnMessage(watchId,indexs)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Object> clearReceiveWatchMsg(CleanCollectNotesParam request){
        return httpClient.request(ReceiveMsgHttpService.class).clearReceiveWatchMsg(request)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
