/*
 * Adapts every LocationHttpService endpoint to an Observable of the untyped payload. All six
 * methods build the client against DomainManager's location base address, make the call, unwrap it
 * with HttpRxJavaCallback and subscribe on the io scheduler. Requests therefore start only when
 * subscribed and run off the calling thread.
 */
package com.brirevan.watch.net.watch.http.location;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.view.location.constants.Frequency;
import com.brirevan.watch.view.location.constants.RectificationBean;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LocationHttpServiceProxy extends HttpServiceProxy {
    public LocationHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 发送定位频率CMD
     *
     * @param frequencyInfo Frequency
     * @return Observable<Object>
     */
    public Observable<Object> sendLocationCMD(Frequency frequencyInfo) {
        // The Frequency bean goes unchanged as the request body, and any result payload is
        // returned as a plain Object.
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .sendLocationCMD(frequencyInfo)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());

    }

    /**
     * 查询终端最新位置
     */

    public Observable<Object> requestLastLocation(String watchId) {
        // Callers must cast or convert the Object result themselves, since the endpoint declares
        // no concrete type.
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestLastLocation(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询终端最新状态
     */

    public Observable<Object> requestLastState(String watchId) {
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestLastState(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询其他亲情号码定位手表最新定位信息
     */
    public Observable<Object> requestAllOtherWatchPosition() {
        // Takes no watch id: the proxy name differs from the interface method
        // requestAllLastPosition, and the request carries no path or body arguments.
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .requestAllLastPosition()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 终端定位纠正
     *
     * @param rectificationInfo 定位纠正bean
     */
    public Observable<Object> sendLocationCorrect(RectificationBean rectificationInfo) {
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .sendLocationCorrect(rectificationInfo)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 查询终端短信定位指令
     */
    public Observable<Object> getWatchSmsPositionOrder(String watchId) {
        // Uses the same location base address as the other calls, not the default of the
        // one-argument request overload.
        return httpClient.request(DomainManager.getLocationAddr(), LocationHttpService.class)
                .getWatchSmsPositionOrder(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
