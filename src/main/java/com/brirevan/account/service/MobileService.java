/*
 * Phone-account operations: verification codes, login, registration, password reset, the stored
 * logged-in account, and account lookups by watch. Some operations report through listener
 * callbacks and others return rx Observables. loadLogined and loginOut are the calls the offline
 * handling uses to read and drop the current account. The GET_RAND_CODE_TYPE constants give the
 * allowed getRandCodeType values.
 */
package com.brirevan.account.service;

import android.support.annotation.IntDef;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.account.callback.OnResetPasswordForBindPhoneListener;
import com.brirevan.http.bean.CodeWapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;

public interface MobileService {

    /**
     * getRandCodeType is one of the GET_RAND_CODE_TYPE values, 0 to 3.
     */
    void getRandCode(String mobile, String countryCode, String accountName, int getRandCodeType, OnGetRandCodeListener listener);

    void checkRandCode(String mobileId, String randCode, OnCheckRandCodeListener listener);

    void forgetPassword(String mobileId, String mobile, String password, String countryCode, String randCode, OnHttpRequestResult listener);

    /**
     * @param oldMobileId 旧帐号Id
     */
    void resetFasswordForBindPhone(String mobileId, String mobile, String newPassword, String randCode, String oldMobileId, String watchId, OnResetPasswordForBindPhoneListener listener);

    void login(String phone, String password,String countryCode, OnLoginListener listener);

    void register(String mobileId, String phone, String password, String countryCode, String randCode, OnLoginListener listener);

    /**
     * Synchronous read of the current account; DealOffLine treats a null result as nobody logged
     * in and skips the logout.
     */
    MobileAccount loadLogined();

    /**
     * 已登录帐号的认证类型，大于 0 时首页显示认证标志，无登录帐号时为 0
     */
    int getAuthType();

    /**
     * 异步读取已登录帐号
     */
    Observable<MobileAccount> loadLoginedAsync();

    String getMobileId();

    /**
     * 登录成功后初始化数据
     */
    void initLoginedData(OnLoginListener listener);

    /**
     * Called by both DealOffLine and OffLineDialog when an account is forced offline.
     */
    void loginOut();

    void initBindInfo(String phone, OnBindUpdateListener listener);

    void checkAccount(String account, String countryCode, OnHttpRequestResult listener);

    boolean createOrUpdate(List<MobileAccount> list);

    void verifyWeakPassword(String password, OnSSOVerifyWeakPasswordListener listener);

    Observable<MobileAccount> getMobileAccountByMobileId(String mobileId);

    boolean updateByMobileIdAndWatchId(MobileWatch dbMobileWatch);

    Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId);

    Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(String watchId);

    Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(String watchId);

    /**
     * 切换到灰度服务器
     */
    Observable<Boolean> switchToGreyServer();

    /**
     * 修改用户体验加入计划状态
     */
    Observable<Object> setJoinUserExperience(String watchId, boolean joinUserExperience);

    /**
     * 更新导入通讯录开关状态
     */
    void updateImportPhonebookSwitch(String mobileId, String watchId);

    /**
     * SOURCE retention means the annotation exists only for lint and compile-time checks; at
     * runtime the values are plain ints.
     */
    @IntDef({GET_RAND_CODE_TYPE_ACTIVATE_ACCOUNT
            , GET_RAND_CODE_TYPE_MODIFY_USERNAME
            , GET_RAND_CODE_TYPE_FORGET_PASSWORD
            , GET_RAND_CODE_TYPE_LOGIN
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface GetRandCodeTYPE {
    }

    /**
     * Values 0 to 3 match the IntDef list above, so a new type has to be added in both places.
     */
    int GET_RAND_CODE_TYPE_ACTIVATE_ACCOUNT = 0;
    int GET_RAND_CODE_TYPE_MODIFY_USERNAME = 1;
    int GET_RAND_CODE_TYPE_FORGET_PASSWORD = 2;
    int GET_RAND_CODE_TYPE_LOGIN = 3;


    /**
     * Callback for verifyWeakPassword: onSuccess carries no value, and onFail carries the error
     * wrapper.
     */
    interface OnSSOVerifyWeakPasswordListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    /**
     * Callback form of a single-account lookup by mobileId, while getMobileAccountByMobileId
     * returns an Observable instead.
     */
    interface OnGetMobileAccountByMobileIdListener {
        void onSuccess(MobileAccount mobileAccount);

        void onFail(CodeWapper codeWapper);
    }
}
