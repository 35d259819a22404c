/*
 * Network entry points for the share module, built on HttpServiceProxy, which supplies context and
 * httpClient. One method asks AppConstantApi for a fixed set of constant types. The other creates
 * the UmengHttpService interface and maps its response through HttpRxJavaCallback into the share
 * model. Both return Observables for the caller to subscribe to.
 */
package com.brirevan.share.net.http;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.system.AppConstantApi;
import com.brirevan.component.api.system.bean.AppConstantData;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.watch.net.watch.http.umeng.UmengHttpService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * description： 请求网络的代理类
 */

public class UmengHttpServiceProxy extends HttpServiceProxy {

    public UmengHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取应用常量数据列表
     */
    public Observable<List<AppConstantData>> getAppConstantList() {
        // The type codes are sent as strings in this order; changing the list changes which
        // constant entries are fetched.
        List<String> typeList = new ArrayList<String>();
        typeList.add("901");
        typeList.add("902");
        typeList.add("903");
        typeList.add("904");
        return AppConstantApi.getAppConstantDataList(context, typeList);
    }

    public Observable<UmengShareInfoWithModel> getUmengShareInfoByWatchModelAsync(String watchModel) {

        // The map step turns the raw service response into UmengShareInfoWithModel.
        return httpClient.createService(UmengHttpService.class)
                .getUmengShareInfoByWatchModelAsync(watchModel).map(new HttpRxJavaCallback<>());
    }
}
