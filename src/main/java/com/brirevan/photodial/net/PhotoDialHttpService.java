package com.brirevan.photodial.net;

import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 图片表盘网络接口
 */
interface PhotoDialHttpService {

    /**
     * 同步表盘
     *
     * @param addDialToWatchBean 表盘同步实体类
     * @return addPhotodial
     */
    @POST("/themestore/theme/createDiytheme")
    Observable<HttpResponse<String>> addPhotodial(@Body AddDialToWatchBean addDialToWatchBean);

    /**
     * 表盘列表数据
     *
     * @param watchId 手表id
     * @return List<DbPhotoDial>
     */
    @GET("/themestore/theme/diyList/{watchId}/{mobileId}")
    Observable<HttpResponse<List<DbPhotoDial>>> getPhotodialList(@Path("watchId") String watchId,
            @Path("mobileId") String mobileId);
}
