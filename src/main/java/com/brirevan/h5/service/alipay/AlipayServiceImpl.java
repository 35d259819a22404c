/*
 * Implements AlipayService by handing getMobileSign straight to an AlipayHttpServiceProxy, which
 * the constructor builds from the same Context it gives the BusinessService base. The constructor
 * is private, so callers get the instance through getInstance, which asks ServiceFactory for it by
 * class.
 */
package com.brirevan.h5.service.alipay;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.h5.net.AlipayHttpServiceProxy;

import rx.Observable;

public class AlipayServiceImpl extends BusinessService implements AlipayService {

    private AlipayHttpServiceProxy httpServiceProxy;

    private AlipayServiceImpl(Context context) {
        super(context);

        httpServiceProxy = new AlipayHttpServiceProxy(context);
    }


    public static AlipayService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, AlipayServiceImpl.class);
    }

    @Override
    public Observable<Object> getMobileSign() {
        return httpServiceProxy.getMobileSign();
    }
}
