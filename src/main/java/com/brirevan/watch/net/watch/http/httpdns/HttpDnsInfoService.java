package com.brirevan.watch.net.watch.http.httpdns;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.httpdns.HttpDnsInfo;

import retrofit2.http.GET;

import rx.Observable;

/**
 * 获取 httpdns 配置
 */
public interface HttpDnsInfoService {
    @GET("/smartwatch/httpdns/info")
    Observable<HttpResponse<HttpDnsInfo>> getHttpDnsInfo();
}
