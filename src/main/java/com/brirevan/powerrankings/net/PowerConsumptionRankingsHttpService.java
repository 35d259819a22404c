package com.brirevan.powerrankings.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.powerrankings.net.bean.PowerConsumptionRankingsBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 耗电排行 Retrofit endpoint; the base address comes from the proxy's client.
 */
public interface PowerConsumptionRankingsHttpService {

    /**
     * The watch's last uploaded battery detail (power use per app).
     */
    @GET("/watch/battery/detail/{watchId}")
    Observable<HttpResponse<PowerConsumptionRankingsBean>> getBatteryDetail(@Path("watchId") String watchId);
}
