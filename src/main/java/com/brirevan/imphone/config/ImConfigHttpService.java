package com.brirevan.imphone.config;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.imphone.bean.ImHeartConf;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The server's IM heartbeat configuration of a phone account, one entry per network type.
 */
public interface ImConfigHttpService {

    @GET("/imconf/{mobileId}")
    Observable<HttpResponse<List<ImHeartConf>>> getImConfByMobileId(@Path("mobileId") String mobileId);
}
