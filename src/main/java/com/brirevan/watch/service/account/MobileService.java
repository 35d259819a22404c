package com.brirevan.watch.service.account;

import android.support.annotation.Nullable;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.watch.bean.account.InitData;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 手机相关业务
 */
public interface MobileService {


    /**
     * 注册/登录回调
     */
    interface OnRegisterListener{
        void onSuccess(MobileAccount mobileAccount);
        void onFail(CodeWapper codeWapper);
    }


    /**
     * 登录回调
     */
    interface OnLoginListener{
        /**
         * indexCode is an integer result handed over on login success.
         */
        void onSuccess(int indexCode);
        void onFailed(CodeWapper codeWapper);
    }

    /**
     * 手机账号信息查询回调
     */
    interface OnGetMobileAccountListener{
        void onSuccess(List<MobileAccount> mobileAccounts);
        void onFail(CodeWapper codeWapper);
    }


    interface OnInitListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }


    void getMobileAccountByMobileId(String mobileId, OnGetMobileAccountByMobileIdListener onQueryListener);

    /**
     * Callback for a single account lookup by mobile id.
     */
    interface OnGetMobileAccountByMobileIdListener{
        void onSuccess(MobileAccount mobileAccount);
        void onFail(CodeWapper codeWapper);
    }


    interface OnOnlineListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }



    /**
     * 登录
     */
    void login(String number, String areaCode, String password, OnLoginListener onLoginListener);

    /**
     * 登出
     * */
    void loginOut();

    /**
     * 一键登录时,初始化长连接等
     * @param listener 结果回调
     * */
    void initLoginedData(OnLoginListener listener);

    /**
     * 注册
     *
     * @param number 手机号码
     * @param account 一般跟手机号码一致
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param code 验证码
     * @param listener 结果回调
     * */
    void register(String number, String account, String areaCode, String password, String code, OnLoginListener listener);


    /**
     * 检测帐号是否已经存在
     * @param number 手机号码
     * @param areaCode 区域号码
     * @param listener 结果回调
     * */
    void checkAccount(String number, String areaCode, OnCheckAccountListener listener);



    /**
     * 检测验证码
     * @param number 手机号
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
     * 绑定手机号时重置密码
     * @param number 手机号码
     * @param account 一般跟手机号码一致
     * @param areaCode 区域号码
     * @param password MD5加密后的密码
     * @param oldToken 原先手机的 token
     * @param code 验证码
     * @param listener 结果回调
     *
     * */
    void resetFasswordForBindPhone(String number, String account, String areaCode, String password, String oldToken, String code, OnResetPasswordForBindPhoneListener listener);

    /**
     * 批量创建或更新手机账号信息
     *
     * @param mobileAccounts 手机账号列表
     *
     * @return 数据库更新操作是否执行成功
     * */
    boolean createOrUpdate(List<MobileAccount> mobileAccounts);

    /**
     * 异步方式批量创建或更新手机账号信息
     * @param mobileAccounts 手机账号列表
     *
     * @return 更新表中数据等操作成功，则置为true
     * */
    Observable<Boolean> createOrUpdateAsync(List<MobileAccount> mobileAccounts);

    /**
     * 校验密码强度是否为弱密码
     * @param password 待校验的密码
     * @param listener 校验结果
     * */
    void verifyWeakPassword(final String password, OnSSOVerifyWeakPasswordListener listener);

    /**
     * 绑定信息初始化
     * @param mobileId 手机id
     * @param listener 初始化结果
     * */
    void initBindInfo(String mobileId, OnBindUpdateListener listener);

    /**
     * 获取灰度码
     *
     * @return 灰度码
     * */
    int getGreyCode();

    /**
     * 异步方式获取灰度码
     *
     * @return 灰度码
     * */
    Observable<Integer> getGreyCodeAsync();

    /**
     * 获取服务器灰度码
     *
     * @return 灰度码
     * */
    int getServerGreyCode();

    /**
     * 设置是否同意参加用户体验改善计划
     * @param agree 是否同意
     *
     * @return 操作状态
     * */
    Observable<Object> setJoinUserExperience(String mobileId, boolean agree);


    /**
     * 根据手机id获取对应的手机账号信息
     * @param mobileId 手机id
     *
     * @return 查询结果
     * */
    MobileAccount getByMobileIdFromDB(String mobileId);

    /**
     * 从服务器获取最新的初始化信息,例如地址和阈值等
     * @return 初始化信息实体
     * */
    Observable<InitData> getInitData();

    /**
     * Removes the stored account for this mobile id; returns whether it succeeded.
     */
    boolean removeByMobileId(String mobileId);

    /**
     * 更新指定手表的手表通导入手机通讯录信息
     * @param targetMobileId 目标手机id
     * @param fromWatchId 指定手表id
     * */
    void updateImportPhonebookSwitch(String targetMobileId, String fromWatchId);

    /**
     * 获取HttpDns信息
     */
    void getHttpDnsInfo();

    /**
     * 异步方式根据手表id获取手机账号列表
     * @param watchId 手表id
     *
     * @return 包含手机账号列表的被监听者
     * */
    Observable<List<MobileAccount>> getMobileAccountsByWatchId(String watchId);

    /**
     * The watch account may be null on success.
     */
    interface OnBindUpdateListener{
        void onSuccess(@Nullable WatchAccount watchAccount);
        void onFailed(CodeWapper codeWapper);
    }



    /**
     * The last login area code and number are stored separately and set one by one.
     */
    String getLastLoginAreaCode();

    boolean setLastLoginNumber(String number);

    String getLastLoginNumber();

    boolean setLastLoginAreaCode(String areaCode);

    /**
     * 异步方式获取该手机账号信息
     *
     * @return 包含该手机账号信息的被监听者
     * */
    Observable<MobileAccount> loadLoginedAsync();

    /**
     * 异步方式获取上一次退出账号信息
     *
     * @return 包含上一次退出账号信息的被监听者
     * */
    Observable<MobileAccount> loadLastLoginOut();

    /**
     * 获取该手机账号信息
     *
     * @return 查询到该手机账号的账号信息
     * */
    MobileAccount loadLogined();

    /**
     * 异步方式获取上一次成功登录手机号码
     *
     * @return 包含上一次成功登录手机号码的被监听者
     * */
    Observable<String> getLastLoginNumberAsync();

    /**
     * 异步方式更新上一次成功登录手机号码
     *
     * @param number 上一次成功登录手机号码
     *
     * @return 更新表中数据等操作成功则置为true
     * */
    Observable<Boolean> setLastLoginNumberAsync(String number);

    /**
     * 获取国家区域号
     * @param listener 结果回调
     * */
    void getAreaCodeList(OnSSOGetAreaCodeListListener listener);

    /**
     * SSO获取区号回调
     */
    interface OnSSOGetAreaCodeListListener{
        void onSuccess(List<SSOAreaCode> values);
        void onFail(CodeWapper codeWapper);
    }
    /**
     * 获取验证码
     * @param number 手机号
     * @param areaCode 国家号码
     * @param version 0=sip短信，1=vif短信
     * @param vifUse 用途
     * @param listener 结果回调
     * */
    void getRandCode(String number, String areaCode, String version, int vifUse, OnGetRandCodeListener listener);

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
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    /**
     * 检测验证码回调
     */
    interface OnCheckRandCodeListener {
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
        void onSuccess(String token);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * Weak password check callback for the mobile service; onFail carries the error code.
     */
    interface OnSSOVerifyWeakPasswordListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }
}
