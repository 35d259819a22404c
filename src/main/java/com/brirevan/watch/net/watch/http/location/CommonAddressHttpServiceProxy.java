/*
 * Wraps CommonAddressHttpService in Observables of the unwrapped payload for listing, adding,
 * updating and deleting a watch's saved addresses, and for the name-to-type lookup. Each method
 * asks the inherited httpClient for a client, makes the call, applies HttpRxJavaCallback and
 * subscribes on the io scheduler, so network work starts only on subscription.
 */
package com.brirevan.watch.net.watch.http.location;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.net.watch.bean.location.CommonAddressConstant;
import com.brirevan.watch.net.watch.bean.location.NetCommonAddress;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CommonAddressHttpServiceProxy extends HttpServiceProxy {
    public CommonAddressHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取全部常用地址
     *
     * @param watchId 已经绑定的手表id
     * @return Observable<NetCommonAddress>
     */
    public Observable<NetCommonAddress> getCommonAddress(String watchId) {
        // The four address calls go to the location base address from DomainManager.
        return httpClient.request(DomainManager.getLocationAddr(), CommonAddressHttpService.class)
                .getCommonAddress(watchId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 增加某个常用地址
     *
     * @param commonAddressBean 最小的常用地址信息
     * @return Observable<CommonAddressBean>
     */
    public Observable<CommonAddressBean> sendCommonAddress(CommonAddressBean commonAddressBean) {
        // Emits the CommonAddressBean returned by the server, not the argument passed in.
        return httpClient.request(DomainManager.getLocationAddr(), CommonAddressHttpService.class)
                .sendCommonAddress(commonAddressBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新某个常用地址
     */
    public Observable<String> updateCommonAddress(CommonAddressBean commonAddressBean) {
        return httpClient.request(DomainManager.getLocationAddr(), CommonAddressHttpService.class)
                .updateCommonAddress(commonAddressBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据指定ID删除增加常用地址
     *
     * @param watchId   常用地址所属手表
     * @param addressId 常用地址ID
     */
    public Observable<String> deleteCommonAddress(String watchId, Long addressId) {
        // addressId is a boxed Long placed in the URL path; Retrofit rejects a null path value, so
        // both ids must be set.
        return httpClient.request(DomainManager.getLocationAddr(), CommonAddressHttpService.class)
                .deleteCommonAddress(watchId, addressId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 根据所给字段名获取云端对应的常用地址类型
     */
    public Observable<List<CommonAddressConstant>> getMarkLocationNameTypeMap(List<String> markLocationTags) {
        // Unlike the address calls, the constant lookup uses the request overload without a
        // DomainManager address; the list of names is sent as the body and a list of
        // CommonAddressConstant comes back.
        return httpClient.request(CommonAddressHttpService.class)
                .getMarkLocationNameTypeMap(markLocationTags)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


}
