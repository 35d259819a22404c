/*
 * Wraps the mobile account REST calls of MobileAccountHttpService so callers get plain payloads
 * instead of HttpResponse envelopes. Each method builds the Retrofit service from the inherited
 * httpClient, calls one endpoint and maps the envelope through HttpRxJavaCallback. The request
 * runs only once the returned Observable is subscribed, and no scheduler is chosen here.
 */
package com.brirevan.account.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.account.bean.InitData;
import com.brirevan.watch.net.watch.bean.account.NetOnline;
import com.brirevan.watch.net.watch.bean.account.UserExperienceBean;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

/**
 * MobileAccountHttpService 接口的代理Proxy
 * com.brirevan.account.http.MobileAccountHttpServiceProxy
 */
public class MobileAccountHttpServiceProxy extends HttpServiceProxy {

    public MobileAccountHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 获取初始化数据
     *
     * @return 初始化操作
     */
    public Observable<InitData> getInitData() {
        // GET /mobileinit/authid, with the envelope mapped down to InitData.
        return httpClient.createService(MobileAccountHttpService.class).getInitData()
                        .map(new HttpRxJavaCallback<InitData>());
    }

    /**
     * 上下线
     *
     * @return 上下线
     */
    public Observable<Object> online(NetOnline netOnline) {
        // POST /onlinemanage with the NetOnline body. The emitted result is an untyped Object.
        return httpClient.createService(MobileAccountHttpService.class).online(netOnline)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 根据mobileId获取手机账号的信息
     *
     * @param mobileId 手机ID
     */
    public Observable<NetMobileAccount> getByMobileId(String mobileId) {
        return httpClient.createService(MobileAccountHttpService.class).getByMobileId(mobileId)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 注册手机号
     *
     * @param number 手机号
     */
    public Observable<NetMobileAccount> createAccount2(String number,Integer authId) {
        // Only number and authId are set on the request body. Every other MobileAccount property
        // is sent as a new instance has it.
        MobileAccount mobileAccount = new MobileAccount();
        mobileAccount.setNumber(number);
        mobileAccount.setAuthId(authId);
        return httpClient.createService(MobileAccountHttpService.class).createAccount(mobileAccount)
                .map(new HttpRxJavaCallback<>());
    }

    /**
     * 全局参与用户体验计划
     *
     * @param mobileAccount 手机账户参与用户体验计划
     */
    public Observable<Object> updateUserExperiencePlan(@NonNull UserExperienceBean mobileAccount) {
        // PUT /userExperiencePlan/update, with the given bean sent unchanged as the body.
        return httpClient.createService(MobileAccountHttpService.class).updateJoinUserExperiencePlan(mobileAccount)
                .map(new HttpRxJavaCallback<>());
    }
}
