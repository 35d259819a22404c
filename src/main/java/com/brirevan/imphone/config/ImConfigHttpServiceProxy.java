/*
 * Requests the IM heartbeat configuration for a mobile id through the inherited httpClient. The
 * result is an Observable whose response is mapped through HttpRxJavaCallback into a list of
 * ImHeartConf.
 */
package com.brirevan.imphone.config;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.imphone.bean.ImHeartConf;

import java.util.List;

import rx.Observable;

/**
 * 服务代理
 * 外界可以统一从这里进行调用
 */
public class ImConfigHttpServiceProxy extends HttpServiceProxy {

    public ImConfigHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Creates the ImConfigHttpService from httpClient on every call instead of caching it.
     */
    public Observable<List<ImHeartConf>> getImConfByMobileId(String mobileId){
        return httpClient
                .createService(ImConfigHttpService.class)
                .getImConfByMobileId(mobileId)
                .map(new HttpRxJavaCallback<>());
    }
}
