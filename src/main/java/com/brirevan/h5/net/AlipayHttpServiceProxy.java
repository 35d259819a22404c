/*
 * Builds AlipayHttpService against DomainManager's game address and maps the wrapped reply through
 * HttpRxJavaCallback, returning the payload as a plain Object.
 */
package com.brirevan.h5.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class AlipayHttpServiceProxy extends HttpServiceProxy {
    public AlipayHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getMobileSign(){
        // The address is fetched from DomainManager on every call.
        return httpClient.createServiceWithDomain(DomainManager.getGameAddr(),
                AlipayHttpService.class).getMobileSign()
                        .map(new HttpRxJavaCallback<>());
    }
}
