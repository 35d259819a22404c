/*
 * Declares two POST endpoints on the default host that take the same Update body. One yields the
 * latest Version; the other returns release notes typed only as Object.
 */
package com.brirevan.watch.net.watch.http.setting;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.net.watch.bean.setting.update.Update;
import com.brirevan.watch.net.watch.bean.setting.update.Version;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppSettingHttpService {

    /**
    *手表更新版本接口，bean替换后会有响应的返回
    * */
    @POST("/version/latest")
    Observable<HttpResponse<Version>> updateAppVersion(@Body Update update);

    /**
     *获取手表更新详细信息
     * */
    @POST("/version/releaseNote")
    Observable<HttpResponse<Object>> getWatchVersionDetail(@Body Update update);
}
