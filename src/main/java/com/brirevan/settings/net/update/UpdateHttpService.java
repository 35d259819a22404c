package com.brirevan.settings.net.update;

import com.brirevan.http.bean.HttpResponse;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.watch.net.watch.bean.setting.update.Update;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 应用升级接口 (the watch module's AppSettingHttpService paths, answered as the settings
 * module's AppVersion)
 */
public interface UpdateHttpService {

    @POST("/version/latest")
    Observable<HttpResponse<AppVersion>> updateAppVersion(@Body Update update);

    @POST("/version/releaseNote")
    Observable<HttpResponse<Object>> getAppReleaseNote(@Body Update update);
}
