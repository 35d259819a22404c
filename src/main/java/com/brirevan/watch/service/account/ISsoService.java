package com.brirevan.watch.service.account;

import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * Sso相关服务
 */
public interface ISsoService {

    /**
     * 获取国家区域号
     * @param listener 结果回调
     * */
    void getAreaCodeList(OnSSOGetAreaCodeListListener listener);

    /**
     * 获取验证码
     * @param number 手机号
     * @param areaCode 国家号码
     * @param version 0=sip短信，1=vif短信
     * @param vifituse 用途
     * @param listener 结果回调
     * */
    void getRandCode(String number, String areaCode, String version, int vifituse, OnGetRandCodeListener listener);

    /**
     * 检测帐号是否已经存在
     * @param number 手机号码
     * @param areaCode 区域号码
     * @param listener 结果回调
     * */
    void checkAccount(String number, String areaCode, OnCheckAccountListener listener);

    /**
     * 检测验证码是否存在
     * @param number 手机号码
     * @param code 验证码
     * @param listener 结果回调
     * */
    void checkRandCode(String number, String code, OnCheckRandCodeListener listener);

    /**
     * 忘记密码
     * @param number 手机号码
     * @param account 一般跟手机号码一致
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param code 验证码
     * @param onResetPasswordListener 结果回调
     *
     * */
    void forgetPassword(String number, String account, String areaCode, String password, String code, OnResetPasswordListener onResetPasswordListener);

    /**
     * 注册
     * @param number 手机号码
     * @param account 一般跟手机号码一致
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param code 验证码
     * @param listener 结果回调
     *
     * */
    void register(String number, String account, String areaCode, String password, String code, SSONetService.OnSSORegisterListener listener);

    /**
     * 登录
     * @param account 一般跟手机号码一致
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param onSSOLoginListener 回调
     * */
    void login(String account, String areaCode, String password, SSONetService.OnSSOLoginListener onSSOLoginListener);

    /**
     * 绑定手机号时重置密码
     * @param account 手机号码
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param oldPassword MD5加密后的密码
     * @param oldCode 原先号码的验证码
     * @param code 验证码
     * @param listener 返回结果
     * */
    void resetPasswordForBindPhone(String account, String areaCode, String password, String oldPassword, String oldCode, String code, OnResetPasswordForBindPhoneListener listener);

    /**
     * 校验密码强度是否为弱密码
     * @param password 待校验的密码
     * @param listener 校验结果
     * */
    void verifyWeakPassword(final String password, ISsoService.OnSSOVerifyWeakPasswordListener listener);

    /**
     * SSO获取区号回调
     * */
    interface OnSSOGetAreaCodeListListener{
        /**
         * Receives the area code list from SSO.
         */
        void onSuccess(List<SSOAreaCode> values);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 获取验证码回调
     * onSuccess,onFail回调均在主线程中
     * */
    interface OnGetRandCodeListener {
        void onSuccess(String randomCode);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 检测帐号接口回调
     * */
    interface OnCheckAccountListener{
        /**
         * Success carries no data; a failure's code can be turned into text with
         * ErrorCodeDescribe.
         */
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 检测验证码回调
     */
    interface OnCheckRandCodeListener {
        /**
         * valid tells whether the code matched; onFail is for request errors, not a wrong code.
         */
        void onSuccess(boolean valid);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 忘记密码回调
     */
    interface OnResetPasswordListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 绑定手机号时的重置密码回调
     */
    interface OnResetPasswordForBindPhoneListener{
        /**
         * The token returned after resetting the password while binding a phone.
         */
        void onSuccess(String token);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * Weak password check callback; onFail carries the error code.
     */
    interface OnSSOVerifyWeakPasswordListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }
}
