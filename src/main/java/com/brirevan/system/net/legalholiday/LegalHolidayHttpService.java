package com.brirevan.system.net.legalholiday;

import com.brirevan.http.bean.HttpResponse;

import retrofit2.http.GET;

import rx.Observable;

/**
 * define:法定节假日查询服务
 *
 */

public interface LegalHolidayHttpService {
    /**
     * 查询法定节假日信息
     *
     * @return
     */
    @GET("/legalholiday/")
    Observable<HttpResponse<Object>> getClassModeLegalHoliday();
}
