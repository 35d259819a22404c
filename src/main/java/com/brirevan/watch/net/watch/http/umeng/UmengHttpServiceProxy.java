/*
 * Fetches share data through UmengHttpService, building the Retrofit service anew on each call
 * from the inherited httpClient. Both methods unwrap the HttpResponse envelope with
 * HttpRxJavaCallback and run the request on Schedulers.io() once the Observable is subscribed.
 */
package com.brirevan.watch.net.watch.http.umeng;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;
import com.brirevan.share.bean.UmengShareInfoWithModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 功能描述：友盟分享Proxy
 */
public class UmengHttpServiceProxy extends HttpServiceProxy {

    public UmengHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 得到一键智能式的腕表分享资料
     *
     * @return
     */
    public Observable<List<UmengShareInfoKV>> getUmengShareInfo() {
        /* 此处确定是一个常量,这个shareInfo包含901~904 */
        List<String> umengList = new ArrayList<>();
        // The four strings go in the POST body as a JSON list in this order; changing the set
        // changes which entries the server is asked for.
        umengList.add("901");
        umengList.add("902");
        umengList.add("903");
        umengList.add("904");
        return httpClient.request(UmengHttpService.class).getUmengShareInfo(umengList)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

    /**
     * 根据型号获取友盟的分享资料
     * @param watchModel
     * @return
     */
    public Observable<UmengShareInfoWithModel> getUmengShareInfoByWatchModelAsync(String watchModel) {
        // watchModel becomes a path segment, and Retrofit rejects a null value for a @Path
        // parameter.
        return httpClient.request(UmengHttpService.class).getUmengShareInfoByWatchModelAsync(watchModel)
                .map(new HttpRxJavaCallback()).subscribeOn(Schedulers.io());
    }

}
