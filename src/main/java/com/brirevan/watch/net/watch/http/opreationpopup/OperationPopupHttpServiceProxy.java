/*
 * Resolves OperationPopupHttpService once, at construction, and reuses it. The banner list is
 * exposed as an unwrapped Observable that runs on the IO scheduler.
 */
package com.brirevan.watch.net.watch.http.opreationpopup;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class OperationPopupHttpServiceProxy extends HttpServiceProxy {

    /**
     * Created once from the inherited httpClient, so every call shares this instance instead of
     * asking httpClient again as the other proxies do.
     */
    private final OperationPopupHttpService httpService;

    public OperationPopupHttpServiceProxy(Context context) {
        super(context);
        httpService = httpClient.request(OperationPopupHttpService.class);
    }

    public Observable<List<OperationPopupBean>> getOperationPopupRecord(String mobileId) {
        return httpService
                .getOperationPopupRecord(mobileId)
                .map(new HttpRxJavaCallback<>())
                .subscribeOn(Schedulers.io());
    }
}
