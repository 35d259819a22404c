/*
 * Implements AlipayService by forwarding getMobileSign to an AlipayHttpServiceProxy built from the
 * same Context in the private constructor; callers obtain the instance through getInstance, which
 * delegates to ServiceFactory.getBusinessService with this class.
 */
package com.brirevan.watch.service.alipay;

import android.content.Context;

import com.brirevan.watch.net.watch.http.alipay.AlipayHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;

import rx.Observable;

public class AlipayServiceImpl extends BusinessService implements AlipayService{
    private AlipayHttpServiceProxy alipayHttpServiceProxy;
    private AlipayServiceImpl(Context mContext) {
        super(mContext);
        alipayHttpServiceProxy = new AlipayHttpServiceProxy(mContext);
    }

    public static AlipayService getInstance(Context mContext) {
        return ServiceFactory.getBusinessService(mContext, AlipayServiceImpl.class);
    }

    @Override
    public Observable<Object> getMobileSign() {
        return alipayHttpServiceProxy.getMobileSign();
    }
}
