package com.brirevan.accountswitch.service;

import com.brirevan.accountswitch.bean.AutoCallParam;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import rx.Observable;

/**
 * 定义网络请求借口
 */
public interface AutoCallHttpService {

    /**
     * 一键接听接口
     */
    @PUT("/contact/up/types")
    Observable<HttpResponse<Object>> updateAutoCall(@Body List<AutoCallParam> params);


    /**
     * 一键接听接口(new)
     */
    @PUT("/contact/up/types")
    Observable<HttpResponse<Object>> updateAutoCallNew(@Body List<AutoCallParam> params);
}
