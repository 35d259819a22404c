/*
 * Declares the asynchronous single sign-on operations: login, account check, sending and checking
 * a verification code, registration, two password resets, the weak-password check and the
 * area-code list. None of them returns a value. Each reports through its own listener, which has
 * one success method and one failure method taking a CodeWapper. The implementation in this
 * document calls at most one of those two methods per request.
 */
package com.brirevan.watch.net.sso;

import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

public interface SSONetService {

    //SSO登录
    void login(String account, String password, String type, OnSSOLoginListener onSSOLoginListener);

    //SSO 检查名称是否可用（该名称是否已被使用过）
    void checkAccount(String account, String areaCode, OnSSOCheckAccountListener onSSOCheckAccountListener);

    //SSO获取验证码 getRandCode
    void getRandCode(String account, String areaCode, String type
            , int bizType, OnSSOGetRandCodeListener onSSOGetRandCodeListener);

    //SSO 验证验证码 checkRandCode
    void verifyRandCode(String randCode, String account
            , OnSSOVerifyRandCodeListener onSSOVerifyRandCodeListener);


    //注册：
    void register(String account, String passwd, String randCode, String randType
            , String area, OnSSORegisterListener onSSORegisterListener);

    //重置密码：
    void resetPassword(String account, String randCode, String areaCode
            , String randType, String passwd, OnSSOResetPasswordListener onSSOResetPasswordListener);

    //弱密码验证
    void verifyWeakPassword(String passwd, OnSSOVerifyWeakPasswordListener onSSOVeriftWeakPasswordListener);


    //获取地区码列表
    void getAreaCodeList(OnSSOGetAreaCodeListListener onSSOGetAreaCodeListListener);

    //为绑定手机的帐户重置密码
    void resetPasswordForBindPhone(String randCode, String account, String areaCode,
                                   String randType,String passwd,String bindPhone,
                                   OnSSOResetPasswordForBindPhoneListener onSSOResetPasswordForBindPhoneListener);



    //SSO登录回调
    interface OnSSOLoginListener {
        /**
         * Receives the reply's data parsed as JSON into SSOLoginResult, with its ticket set to
         * that same raw data string.
         */
        void onSuccess(SSOLoginResult ssoLoginResult);

        /**
         * If the server rejects the login, the CodeWapper also carries the reply's data and desc.
         * If the connection fails, it is the one built from the transport return code.
         */
        void onFailed(CodeWapper codeWapper);
    }

    //SSO check account 回调
    interface OnSSOCheckAccountListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    //SSO获取验证码回调
    interface OnSSOGetRandCodeListener {
        /**
         * The argument is the reply's data string, passed on without parsing.
         */
        void onSuccess(String ticket);

        void onFail(CodeWapper codeWapper);

    }

    //SSO 验证验证码回调
    interface OnSSOVerifyRandCodeListener {
        /**
         * The implementation only ever passes true here. A rejected code reaches the caller
         * through onFail, never as onSuccess(false).
         */
        void onSuccess(boolean isValidity);

        void onFail(CodeWapper codeWapper);
    }

    //SSO 注册回调
    interface OnSSORegisterListener {
        void onSuccess(SSOLoginResult ssoRegisterResult);

        void onFail(CodeWapper codeWapper);
    }

    //重置密码回调
    interface OnSSOResetPasswordListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    //弱密码验证回调
    interface OnSSOVerifyWeakPasswordListener {
        void onSuccess();

        void onFail(CodeWapper codeWapper);
    }

    //获取地区码表
    interface OnSSOGetAreaCodeListListener {
        /**
         * The list is the reply's data parsed as a JSON collection of SSOAreaCode.
         */
        void onSuccess(List<SSOAreaCode> ssoAreaCodeList);

        void onFail(CodeWapper codeWapper);
    }


    //为绑定手机的帐户重置密码回调
    interface OnSSOResetPasswordForBindPhoneListener {
        /**
         * Receives the reply's data string unparsed.
         */
        void onSuccess(String ticket);

        void onFail(CodeWapper codeWapper);

    }
}
