/*
 * Declares the single Retrofit endpoint that posts a PatchParam to /apatch/latest and yields
 * PatchInfo inside an HttpResponse envelope.
 */
package com.brirevan.watch.net.watch.http.hotfix;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.hotfix.PatchInfo;
import com.brirevan.watch.net.watch.bean.hotfix.PatchParam;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HotFixHttpService {

    /**
     * 获取升级包下载信息
     *
     * @param patchParam PatchParam
     * @return {@link PatchInfo}
     */
    @POST("/apatch/latest")
    Observable<HttpResponse<PatchInfo>> getPatch(@Body PatchParam patchParam);
}
