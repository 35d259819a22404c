package com.brirevan.account.http;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.http.bean.HttpResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 手表谷歌，高德账户
 * com.brirevan.account.http.TalentAccountHttpService
 */
public interface TalentAccountHttpService {
    /**
     * 获取账户列表
     *
     * @return 谷歌，高德账户列表
     */
    @GET("/geniusAccount")
    Observable<HttpResponse<List<TalentAccountBean>>> getTalentAccountList();

    /**
     * 从网络重新加载谷歌账户实体类
     *
     * @param id 谷歌账户id
     * @return 谷歌账户实体类
     */
    @GET("/geniusAccount/getWatchInfo/{id}")
    Observable<HttpResponse<TalentAccountBean>> loadTalentAccountDetailsFromNetByGeniusId(@Path("id") String id);

    /**
     * 从网络重新加载谷歌账户实体类
     *
     * @param id 手表id
     * @return 谷歌账户实体类
     */
    @GET("/geniusAccount/getGeniusAccount/{watchId}")
    Observable<HttpResponse<TalentAccountBean>> loadTalentAccountDetailsFromNetByWatchId(@Path("watchId") String id);


    /**
     * 删除谷歌账户
     *
     * @param id 谷歌账户id
     * @return 删除结果
     */
    @DELETE("/geniusAccount/delete/{id}")
    Observable<HttpResponse> deleteTalentAccount(@Path("id") String id);

    /**
     * 手表更换谷歌账号
     *
     * @param changeWatchRequestBean 更换手表请求参数
     * @return 更换结果
     */
    @POST("/datamigration/geniusAccount")
    Observable<HttpResponse> changeTalentAccount(@Body TalentAccountChangeWatchRequestBean changeWatchRequestBean);

    /**
     * 用谷歌账户 给手表改昵称、头像
     *
     * @param changeWatchRequestBean 更新头像请求参数
     * @return 更新结果
     */
    @PUT("/geniusAccount/updateGeniusIcon")
    Observable<HttpResponse> updateTalentAccountGeniusIcon(@Body TalentAccountUpdateGeniusIconRequestBean changeWatchRequestBean);
}
