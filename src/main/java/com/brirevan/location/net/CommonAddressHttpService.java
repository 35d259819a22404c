package com.brirevan.location.net;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.location.bean.CommonAddressBean;
import com.brirevan.location.bean.NetCommonAddress;
import com.brirevan.location.bean.PassWordCheckParm;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit interface of the location module's common addresses on the location host. GET, POST,
 * PUT and DELETE share the /smartwatch/markLocation path.
 */
public interface CommonAddressHttpService {

    @GET("/smartwatch/markLocation/{watchId}")
    Observable<HttpResponse<NetCommonAddress>> getCommonAddress(@Path("watchId") String watchId);

    @POST("/smartwatch/markLocation")
    Observable<HttpResponse<CommonAddressBean>> sendCommonAddress(@Body CommonAddressBean commonAddress);

    @PUT("/smartwatch/markLocation")
    Observable<HttpResponse<String>> updateCommonAddress(@Body CommonAddressBean commonAddressBean);

    @DELETE("/smartwatch/markLocation/{watchId}/{addressId}")
    Observable<HttpResponse<String>> deleteCommonAddress(@Path("watchId") String watchId,
                                                         @Path("addressId") Long addressId);

    /**
     * Checks the account password (its MD5 as checkCode) before the common addresses are shown.
     */
    @POST("/smartwatch/markLocation/checkPassword")
    Observable<HttpResponse<String>> verifyPassword(@Body PassWordCheckParm passWordCheckParm);
}
