/*
 * Retrofit interface whose single parameterless GET returns the list of ServerDomain entries.
 */
package com.brirevan.watch.net.watch.http.config;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.config.ServerDomain;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface ConfigHttpService {

    @GET("/server/domain/list")
    Observable<HttpResponse<List<ServerDomain>>> getDomainList();
}
