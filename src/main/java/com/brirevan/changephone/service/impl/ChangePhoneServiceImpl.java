/*
 * Business-layer implementation of ChangePhoneService that rejects a null request, logs the
 * request and delegates to ChangePhoneHttpServiceProxy, returning the proxy's Observable to the
 * caller. The constructor creates one proxy per service instance, and both verification methods
 * share it. Callers usually obtain an instance through getService, which goes through
 * ServiceFactory instead of calling the constructor.
 */
package com.brirevan.changephone.service.impl;

import android.content.Context;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.changephone.net.ChangePhoneHttpServiceProxy;
import com.brirevan.changephone.service.ChangePhoneService;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.functions.Func1;

public class ChangePhoneServiceImpl extends BusinessService implements ChangePhoneService {

    /**
     * Built once from the same context as the service; both verify methods send their requests
     * through it.
     */
    private ChangePhoneHttpServiceProxy proxy;


    public ChangePhoneServiceImpl(Context context) {
        super(context);
        proxy = new ChangePhoneHttpServiceProxy(context);
    }

    /**
     * 获取服务
     * @param context 上下文
     * @return 服务
     */
    public static ChangePhoneService getService(Context context){
        // The cast relies on the factory returning an object of the class passed in, which
        // implements ChangePhoneService.
        return (ChangePhoneService)ServiceFactory.getBusinessService(context, ChangePhoneServiceImpl.class);
    }


    @Override
    public Observable<VerifyAppNumberResult> verifyAppNumberAsync(VerifyAppNumber verifyAppNumber) {

        // A null request yields null rather than an Observable, so callers must check the return
        // value before subscribing.
        if (verifyAppNumber == null){
            return null;
        }
        LogUtil.d("verifyAppNumber:"+verifyAppNumber);
        return proxy.verifyAppNumber(verifyAppNumber)
                        .map(new Func1<VerifyAppNumberResult, VerifyAppNumberResult>() {
                            @Override
                            public VerifyAppNumberResult call(VerifyAppNumberResult verifyAppNumberResult) {
                                return verifyAppNumberResult;
                            }
                        });
    }

    @Override
    public Observable<VerifyAppNumberResult> verifyFamilyNumberAsync(VerifyAppNumber verifyAppNumber) {
        if (verifyAppNumber == null){
            return null;
        }
        LogUtil.d("verifyAppNumber:"+verifyAppNumber);
        // Same flow as verifyAppNumberAsync, but sent to the family-number endpoint of the proxy.
        return proxy.verifyFamilyNumber(verifyAppNumber)
                .map(new Func1<VerifyAppNumberResult, VerifyAppNumberResult>() {
                    @Override
                    public VerifyAppNumberResult call(VerifyAppNumberResult verifyAppNumberResult) {
                        return verifyAppNumberResult;
                    }
                });
    }
}
