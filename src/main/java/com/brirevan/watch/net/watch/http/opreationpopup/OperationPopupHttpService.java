/*
 * Retrofit declaration of one GET that lists every banner for a mobile id. The lowercase mobileid
 * placeholder must keep matching the @Path name, or Retrofit rejects the method.
 */
package com.brirevan.watch.net.watch.http.opreationpopup;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface OperationPopupHttpService {

    /**
     * 获取当前手表的所有banner消息
     * @param mobileId
     * @return
     */
    @GET("/smartwatch/banner/getAllBanners/{mobileid}")
    Observable<HttpResponse<List<OperationPopupBean>>> getOperationPopupRecord(@Path("mobileid") String mobileId);
}
