/*
 * Exposes the patch lookup of HotFixHttpService as an Observable of the bare PatchInfo.
 * HttpRxJavaCallback removes the HttpResponse wrapper, and the request runs on the io scheduler
 * once subscribed.
 */
package com.brirevan.watch.net.watch.http.hotfix;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * HotFixHttpServiceProxy
 * 热更新服务，获取所有下载所需要的信息都在此类中
 *
 */

public class HotFixHttpServiceProxy extends HttpServiceProxy {

    public HotFixHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取升级包下载信息
     *
     * @param patchParam PatchParam
     * @return {@link PatchInfo}
     */
    public Observable<PatchInfo> getPatch(PatchParam patchParam) {
        // Uses the request overload without a DomainManager base address.
        return httpClient.request(HotFixHttpService.class)
                .getPatch(patchParam)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
