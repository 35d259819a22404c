/*
 * Wraps the common-address and password-check requests of CommonAddressHttpService as RxJava
 * Observables. Each method asks the inherited httpClient for a service bound to
 * DomainManager.getLocationAddr() and calls the matching interface method. It then maps the reply
 * through HttpRxJavaCallback into the element type of the returned Observable. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.brirevan.location.net;

import com.brirevan.location.net.CommonAddressHttpService;
import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;

import rx.Observable;

public class CommonAddressHttpServiceProxy extends HttpServiceProxy {

    /**
     * The Context goes only to HttpServiceProxy; httpClient, used by every method below, is not
     * declared here and comes from that base class.
     */
    public CommonAddressHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<NetCommonAddress> getCommonAddress(String watchId) {
        // The address is read from DomainManager on each call, so a changed location address takes
        // effect on the next request.
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                CommonAddressHttpService.class)
                .getCommonAddress(watchId)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<CommonAddressBean> sendCommonAddress(CommonAddressBean bean) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                CommonAddressHttpService.class)
                .sendCommonAddress(bean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<String> updateCommonAddress(CommonAddressBean bean) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                CommonAddressHttpService.class)
                .updateCommonAddress(bean)
                .map(new HttpRxJavaCallback<>());
    }

    public Observable<String> deleteCommonAddress(String watchId, Long addressId) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                CommonAddressHttpService.class)
                .deleteCommonAddress(watchId, addressId)
                .map(new HttpRxJavaCallback<>());
    }


    /**
     * Password checks go to the same location address as the address calls.
     */
    public Observable<String> verifyPassword(PassWordCheckParm bean) {
        return httpClient.createService(
                DomainManager.getLocationAddr(),
                CommonAddressHttpService.class)
                .verifyPassword(bean)
                .map(new HttpRxJavaCallback<>());
    }
}
