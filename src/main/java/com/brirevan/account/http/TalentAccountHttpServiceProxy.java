/*
 * Calls the talent account endpoints of TalentAccountHttpService. These list accounts, load one by
 * its own id or by watch id, delete one, move one to another watch, and update the watch's name
 * and icon. Each call maps the HttpResponse envelope through HttpRxJavaCallback.
 */
package com.brirevan.account.http;

import android.content.Context;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import rx.Observable;

/**
 * 手表谷歌，高德账户
 * com.brirevan.account.http.TalentAccountHttpServiceProxy
 */
public class TalentAccountHttpServiceProxy extends HttpServiceProxy {

    public TalentAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取谷歌,高德账户列表
     *
     * @return 谷歌，高德账户
     */
    public Observable<List<TalentAccountBean>> getTalentAccountList() {
        // GET /geniusAccount, with no parameters.
        return httpClient.createService(TalentAccountHttpService.class).getTalentAccountList()
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 从网络重新加载谷歌账户实体类通过谷歌账户ID
     *
     * @param talentId 谷歌账户id
     * @return 谷歌账户实体类
     */
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String talentId) {
        // GET /geniusAccount/getWatchInfo/{id}, keyed by the talent account's own id.
        return httpClient.createService(TalentAccountHttpService.class).loadTalentAccountDetailsFromNetByGeniusId(talentId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 从网络重新加载谷歌账户实体类通过手表ID,
     *
     * @return 谷歌账户实体类
     */
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String watchId) {
        // GET /geniusAccount/getGeniusAccount/{watchId}. It returns the same bean type as the
        // previous method, but looks it up from the watch side.
        return httpClient.createService(TalentAccountHttpService.class).loadTalentAccountDetailsFromNetByWatchId(watchId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 删除谷歌账户
     *
     * @param talentId 谷歌账户id
     * @return 删除结果
     */
    public Observable deleteTalentAccount(String talentId) {
        // The service declares a raw HttpResponse and a raw callback is used here, so this
        // Observable is untyped and subscribers receive Object values to cast.
        return httpClient.createService(TalentAccountHttpService.class).deleteTalentAccount(talentId)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 手表更换谷歌账号
     *
     * @param bean 更换手表请求参数
     * @return 更换结果
     */
    public Observable changeTalentAccount(TalentAccountChangeWatchRequestBean bean) {
        // POST /datamigration/geniusAccount; untyped like deleteTalentAccount.
        return httpClient.createService(TalentAccountHttpService.class).changeTalentAccount(bean)
                .map(new HttpRxJavaCallback());
    }

    /**
     * 用谷歌账户 给手表改昵称、头像
     *
     * @param bean 更新头像请求参数
     * @return 更新结果
     */
    public Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean bean) {
        // PUT /geniusAccount/updateGeniusIcon; also untyped.
        return httpClient.createService(TalentAccountHttpService.class).updateTalentAccountGeniusIcon(bean)
                .map(new HttpRxJavaCallback());
    }
}
