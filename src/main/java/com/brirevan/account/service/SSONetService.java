/*
 * Declares the callback-based single sign-on calls: login by password or by code, account check,
 * code fetch and check, registration, two password resets, a password check and an area-code list.
 * Every method returns void and reports through its own nested listener. Every listener's failure
 * callback receives a CodeWapper. Both login listeners and the register listener deliver an
 * SSOLoginResult on success, which NetModelConvert.loginResultToMobileAccount accepts.
 */
package com.brirevan.account.service;

import com.brirevan.account.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

public interface SSONetService{

    void login(String account, String password, String appId, OnSSOLoginListener listener);

    /**
     * Unlike login, this takes no password or appId. It takes an areaCode, a randCode and a
     * randCodeKey together.
     */
    void loginByRandCode(String account, String areaCode, String randCode, String randCodeKey, OnSSOLoginListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOLoginListener{
        // 登陆成功
        void onSuccess(SSOLoginResult loginResult);

        // 登陆失败
        void onFailed(CodeWapper wapper);
    }

  void checkAccount(String account, String appId, OnSSOCheckAccountListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOCheckAccountListener{
        // 检查成功
        void onSuccess();

        // 检查失败
        void onFail(CodeWapper wapper);
    }

    /**
     * The fetched code reaches the caller only as the String passed to the listener's onSuccess.
     * randType and length are passed in by the caller.
     */
    void getRandCode(String account, String appId, String randType, int length, OnSSOGetRandCodeListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOGetRandCodeListener{
        // 获取成功
        void onSuccess(String randCode);

        // 获取失败
        void onFail(CodeWapper wapper);
    }

    /**
     * Success reports a boolean result, so a completed call can still report false.
     */
    void verifyRandCode(String account, String rand, OnSSOVerifyRandCodeListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOVerifyRandCodeListener{
        // 验证成功
        void onSuccess(boolean res);

        // 验证失败
        void onFail(CodeWapper wapper);
    }

  void register(String account, String password, String appId, String rand, String nickname, OnSSORegisterListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSORegisterListener{
        // 注册成功
        void onSuccess(SSOLoginResult result);

        // 注册失败
        void onFail(CodeWapper wapper);
    }

    void resetPassword(String account, String password, String appId, String rand, String token, OnSSOResetPasswordListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOResetPasswordListener{
        // 重置成功
        void onSuccess();

        // 重置失败
        void onFail(CodeWapper wapper);
    }

    /**
     * Takes the same inputs as resetPassword plus randType. Its success callback carries a String,
     * while resetPassword's success callback carries nothing.
     */
    void resetPasswordForBindPhone(String account, String password, String appId, String rand, String token, String randType, OnSSOResetPasswordForBindPhoneListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOResetPasswordForBindPhoneListener{
        // 重置成功
        void onSuccess(String randCode);

        // 重置失败
        void onFail(CodeWapper wapper);
    }

    void verifyWeakPassword(String password, OnSSOVerifyWeakPasswordListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOVerifyWeakPasswordListener{
        // 校验成功
        void onSuccess();

        // 校验失败
        void onFail(CodeWapper wapper);
    }

    /**
     * Takes only a listener, and the result arrives as a list of SSOAreaCode entries.
     */
    void getAreaCodeList(OnSSOGetAreaCodeListListener listener);

    /**
     * 返回结果监听接口
     */
    interface OnSSOGetAreaCodeListListener{
        // 获取成功
        void onSuccess(List<SSOAreaCode> list);

        // 获取失败
        void onFail(CodeWapper wapper);
    }
}
