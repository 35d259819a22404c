/*
 * Declares phone-account operations: registration, login and logout, verification codes, password
 * reset and forgotten password, and network lookups of the accounts and relations bound to a
 * watch. Methods that take a listener report their results through it and return nothing. The
 * lookups return RxJava Observables. The nested annotation type is declared here as well.
 */
package com.brirevan.component.api.account;

import android.content.Context;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.account.callback.OnResetPasswordForBindPhoneListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;

public interface MobileAccountApi {
    /**
     * Takes the verification code as randCode, alongside account, nickname, password and mobileId;
     * the result goes to OnLoginListener.
     */
    void register(Context context, String account, String nickname, String password, String mobileId, final String randCode,
        OnLoginListener onLoginListener);


    /**
     * Takes the country code, new password, mobile id, verification code and fake watch id; the
     * outcome goes to an OnResetPasswordForBindPhoneListener.
     */
    void resetFasswordForBindPhone(final Context context, final String account, String countryCode, String password, String mobileId, String randCode, String fakewatchid, OnResetPasswordForBindPhoneListener onLoginListener);
    /**
     * Requests a verification code for account. areaCode and the int resetPwd flag go with the
     * request, and the result goes to OnGetRandCodeListener.
     */
    void getRandCode(Context context, String account, String interfaceName, final String areaCode, final int resetPwd, OnGetRandCodeListener onGetRandCodeListener);
    /**
     * Checks randCode for mobileId; the result goes to checkRandCodeListener.
     */
    void checkRandCode(Context context, String mobileId, String randCode, OnCheckRandCodeListener checkRandCodeListener);

    /**
     * 初始化登录数据
     *
     * @param context
     * @param onLoginListener
     */
    void initLoginedData(final Context context, final OnLoginListener onLoginListener);

    /**
     * Same parameters as initBindInfo in IAccountInfoService.
     */
    void initBindInfo(final Context context, final String mobileId, final OnBindUpdateListener onBindUpdateListener);

    /**
     * Logs in with fakeMobileId, password and areaCode; the result goes to onLoginListener.
     */
    void login(final Context context, String fakeMobileId, String password, final String areaCode,
        final OnLoginListener onLoginListener);

    /**
     * Takes only a Context, like loginOut below; the two differ only in name.
     */
    void loginOutToLogin(final Context context);

    void loginOut(final Context context);

    /**
     * Checks mobileId with randCode; the outcome goes to onHttpRequestResult.
     */
    void checkAccount(Context context, String mobileId, String randCode,
        OnHttpRequestResult onHttpRequestResult);

    /**
     * 忘记密码: sets a new password for the number; the result is reported through listener.
     */
    void forgetPassword(Context context, String mobile, String oldPassword, String newPassword,
        String watchId, String uid, OnHttpRequestResult listener);

    /**
     * 切换到灰度账号
     * @param context
     * @return
     */
    Observable<Boolean> switchToGreyServer(Context context);

    /**
     * 获取某个手表的所有关系人账号信息
     * @param context
     * @param watchId
     * @return
     */
    Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context, String watchId);


    /**
     * 获取某个手表的绑定的所有关系人账号信息
     * @param context
     * @return
     */
    Observable<List<MobileAccount>> getMobileAccountsByWatchId(Context context, String watchId);

    /**
     *  获取 某个手表的所有关系人关系信息
     * @param context
     * @param watchId
     * @return
     */
    Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context, String watchId);

    /**
     * Source retention means the annotation is dropped during compilation and cannot be read by
     * reflection. It declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GetRandCodeTYPE {

    }
}
