/*
 * Implements AutoCallService by delegating to an AutoCallHttpServiceProxy that is built once in
 * the constructor.
 */
package com.brirevan.accountswitch.service;

import android.content.Context;

import com.brirevan.accountswitch.bean.AutoCallParam;
import com.brirevan.watch.service.BusinessService;

import java.util.List;

import rx.Observable;

public class AutoCallServiceImpl extends BusinessService implements AutoCallService {
    private AutoCallHttpServiceProxy httpServiceProxy;

    public AutoCallServiceImpl(Context context) {
        super(context);

        // Reads this.context, inherited from BusinessService, after super(context) has run.
        httpServiceProxy = new AutoCallHttpServiceProxy(this.context);
    }

    @Override
    public Observable<Object> updateAutoCallAsync(List<AutoCallParam> params) {
        return httpServiceProxy.updateAutoCall(params);
    }

    @Override
    public Observable<Object> updateAutoCallNewAsync(List<AutoCallParam> params, boolean moduleAvailable) {
        // With moduleAvailable true the new call is made, otherwise the older one; both send the
        // list to the same PUT path.
        if (moduleAvailable) {
            return httpServiceProxy.updateAutoCallNew(params);
        } else {
            return httpServiceProxy.updateAutoCall(params);
        }
    }
}
