/*
 * Wraps the watch battery-detail endpoint. It builds a PowerConsumptionRankingsHttpService from
 * the inherited httpClient and returns its result as an Observable of
 * PowerConsumptionRankingsBean.
 */
package com.brirevan.powerrankings.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import rx.Observable;

/**
 * 描述： 耗电排行接口调用类
 *
 */
public class PowerConsumptionRankingsHttpServiceProxy extends HttpServiceProxy {
    public PowerConsumptionRankingsHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 服务器电量详情接口调用
     */
    public Observable<PowerConsumptionRankingsBean> getBatteryDetailFromNet(String watchId) {
        // Each emitted response passes through HttpRxJavaCallback via map, which yields the
        // PowerConsumptionRankingsBean that subscribers receive.
        return httpClient.createService(PowerConsumptionRankingsHttpService.class).getBatteryDetail(
                watchId).map(new HttpRxJavaCallback<PowerConsumptionRankingsBean>());
    }
}
