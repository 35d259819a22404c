/*
 * Declares the Retrofit endpoints for a watch's saved addresses: list, add, update and delete,
 * plus a lookup that maps address names to server-side type constants.
 */
package com.brirevan.watch.net.watch.http.location;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.location.CommonAddressBean;
import com.brirevan.watch.net.watch.bean.location.CommonAddressConstant;
import com.brirevan.watch.net.watch.bean.location.NetCommonAddress;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The four address endpoints share the /smartwatch/markLocation path and differ by HTTP method and
 * path segments. GET and DELETE carry the watch id, and DELETE also carries the address id. POST
 * and PUT send a CommonAddressBean body; POST returns a CommonAddressBean, while PUT and DELETE
 * return a string. The constant lookup posts a list of names to /constant/multi.
 */
public interface CommonAddressHttpService {

    /**
     * 获取全部常用地址
     *
     * @param watchId 已经绑定的手表id
     * @return HttpResponse<NetCommonAddress>
     */
    @GET("/smartwatch/markLocation/{watchId}")
    Observable<HttpResponse<NetCommonAddress>> getCommonAddress(@Path("watchId") String watchId);

    /**
     * 增加某个常用地址
     *
     * @param commonAddress 最小的常用地址信息
     * @return HttpResponse<CommonAddressBean>
     */
    @POST("/smartwatch/markLocation")
    Observable<HttpResponse<CommonAddressBean>> sendCommonAddress(@Body CommonAddressBean commonAddress);

    /**
     * 更新某个常用地址
     */
    @PUT("/smartwatch/markLocation")
    Observable<HttpResponse<String>> updateCommonAddress(@Body CommonAddressBean commonAddressBean);

    /**
     * 根据指定ID删除增加常用地址
     *
     * @param watchId   常用地址所属手表
     * @param addressId 常用地址ID
     * @return Observable<HttpResponse<String>>
     */
    @DELETE("/smartwatch/markLocation/{watchId}/{addressId}")
    Observable<HttpResponse<String>> deleteCommonAddress(@Path("watchId") String watchId,
                                                            @Path("addressId") Long addressId);

    /**
     * 根据所给字段名获取云端对应的常用地址类型
     */
    @POST("/constant/multi")
    Observable<HttpResponse<List<CommonAddressConstant>>> getMarkLocationNameTypeMap(@Body List<String> nameList);


}
