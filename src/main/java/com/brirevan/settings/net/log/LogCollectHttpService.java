package com.brirevan.settings.net.log;

import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.log.LogStrategyParam;
import com.brirevan.watch.net.watch.bean.log.LogUploadParam;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import rx.Observable;

/**
 * 日志收集接口 (the watch module's paths, answered as the component layer's LogStrategy that
 * the settings module stores)
 */
public interface LogCollectHttpService {

    @PUT("/log/collect/add")
    Observable<HttpResponse<Object>> notifyUploadSuccess(@Body LogUploadParam logUploadParam);

    @POST("/log/collect/strategy/get")
    Observable<HttpResponse<List<LogStrategy>>> getCollectStrategy(@Body LogStrategyParam logStrategyParam);
}
