/*
 * Wraps MobileAccountHttpService so callers get plain payload Observables instead of HttpResponse
 * wrappers. Each method follows the same three steps: build the service through the inherited
 * httpClient, unwrap the response with HttpRxJavaCallback, and move the subscription to
 * Schedulers.io(). No observeOn is applied, so subscribers receive results on the IO thread and
 * must switch threads themselves before touching views.
 */
package com.brirevan.watch.net.watch.http.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 描述：家长账号http代理
 */
public class MobileAccountHttpServiceProxy extends HttpServiceProxy {

    /**
     * The context is handed to HttpServiceProxy, which supplies the httpClient used by every
     * method below.
     */
    public MobileAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * Takes raw values instead of a MobileAccount and fills in only number and authId. Any other
     * fields are left at the bean's defaults, and a null authId is passed through unchanged.
     */
    public Observable<NetMobileAccount> createAccount(String number, Integer authId) {
        MobileAccount mobileAccount = new MobileAccount();
        mobileAccount.setNumber(number);
        mobileAccount.setAuthId(authId);
        return httpClient.request(MobileAccountHttpService.class)
                .createAccount(mobileAccount)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    public Observable<InitData> getInitData() {
        return httpClient.request(MobileAccountHttpService.class)
                .getInitData()
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 加入用户体验计划
     *
     * @param userExperienceBean 请求体
     * @return 返回服务端响应
     */
    public Observable<Object> setJoinUserExperiencePlan(@NonNull UserExperienceBean userExperienceBean) {
        return httpClient.request(MobileAccountHttpService.class)
                .updateJoinUserExperiencePlan(userExperienceBean)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The caller builds the NetOnline body, and the unwrapped result is an untyped Object.
     */
    public Observable<Object> online(NetOnline netOnline) {
        return httpClient.request(MobileAccountHttpService.class)
                .online(netOnline)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }


    /**
     * mobileId becomes a path segment of /mobileaccount/id/{mobileId}.
     */
    public Observable<NetMobileAccount> getByMobileId(String mobileId){
        return httpClient.request(MobileAccountHttpService.class)
                .getByMobileId(mobileId)
                .map(new HttpRxJavaCallback())
                .subscribeOn(Schedulers.io());
    }
}
