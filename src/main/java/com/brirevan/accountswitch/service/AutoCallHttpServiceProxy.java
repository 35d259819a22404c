/*
 * Wraps the auto-answer HTTP calls. Each method creates an AutoCallHttpService from the inherited
 * httpClient and sends the parameter list as the PUT body to /contact/up/types. It then maps the
 * HttpResponse through HttpRxJavaCallback into a plain Object stream.
 */
package com.brirevan.accountswitch.service;

import android.content.Context;

import com.brirevan.accountswitch.bean.AutoCallParam;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * 实现网络请求接口
 */
public class AutoCallHttpServiceProxy extends HttpServiceProxy {

    public AutoCallHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> updateAutoCall(List<AutoCallParam> params) {
        return httpClient.create(AutoCallHttpService.class)
                .updateAutoCall(params).map(new HttpRxJavaCallback<Object>());
    }

    public Observable<Object> updateAutoCallNew(List<AutoCallParam> params) {
        return httpClient.create(AutoCallHttpService.class)
                .updateAutoCallNew(params).map(new HttpRxJavaCallback<Object>());
    }
}
