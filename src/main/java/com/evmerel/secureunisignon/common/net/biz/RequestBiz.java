package com.evmerel.secureunisignon.common.net.biz;

import android.content.Context;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.AsyncConsumingTask;
import com.evmerel.secureunisignon.common.net.DefaultAsyncHandler;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;
import com.evmerel.secureunisignon.common.response.CheckAccountResponse;
import com.evmerel.secureunisignon.common.response.CheckRandCodePhoneResponse;
import com.evmerel.secureunisignon.common.response.CheckRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetAreaCodeListResponse;
import com.evmerel.secureunisignon.common.response.GetImageRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.LogoutResponse;
import com.evmerel.secureunisignon.common.response.ModifyPasswordResponse;
import com.evmerel.secureunisignon.common.response.ModifyUserNameResponse;
import com.evmerel.secureunisignon.common.response.ModifyUserPhoneResponse;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResetPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResetPwdForBindPhoneResponse;
import com.evmerel.secureunisignon.common.response.VerifyTokenResponse;
import com.evmerel.secureunisignon.common.response.VerifyUserPowerResponse;
import com.evmerel.secureunisignon.common.response.VerifyWeakPasswordResponse;
import com.evmerel.secureunisignon.common.utils.CommonUtils;

/**
 * 将请求包装到业务中，其实就是对{@link AsyncConsumingTask}具体使用的一次细化包装<br/>
 * {@link RequestBiz}将所有的请求处理都集中在这里。
 */
public class RequestBiz {
    public static final String TAG = "RequestBiz";
    /**
     * Static and shared by every instance, so each Context constructor call overwrites the value
     * for all instances; the no-argument constructor leaves whatever was stored last, which is
     * null until some instance is built with a Context.
     */
    public static String deviceInfo;

    public RequestBiz(Context context) {
        // The device info is read once per construction, not per request, so requests sent later
        // carry the value from the most recent Context constructor.
        String result = CommonUtils.getDeviceInfo(context);
        deviceInfo = result;
    }

    /**
     * Builds an instance without touching deviceInfo, so it relies on a Context constructor having
     * run earlier if any request needs device info.
     */
    public RequestBiz() {}

    /**
     * 验证用户密码的强度
     *
     * @param uiCallBack  UI回调接口
     * @param password    用户输入的密码
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void verifyWeakPassword(UICallBack<VerifyWeakPasswordResponse> uiCallBack, String password,
            int targetValue, int what, int logLevel) {

        // Every request method follows this pattern: a new AsyncConsumingTask and a new
        // DefaultAsyncHandler per call, typed to the expected response class so the reply is
        // parsed into that type and sent to uiCallBack with targetValue and what. The parameters
        // are built by RequestParamsFactory in the calling thread before execute runs, so an
        // exception thrown while building them reaches the caller and no task starts.
        new AsyncConsumingTask(new DefaultAsyncHandler<VerifyWeakPasswordResponse>(uiCallBack,
                VerifyWeakPasswordResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildVerifyWeakPasswordParams(password, logLevel));

    }

    /**
     * 通过账户名称来检查用户账户状态
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param apkId       用户包名
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void checkAccount(UICallBack<CheckAccountResponse> uiCallBack, String account, String apkId,
            int targetValue, int what, int logLevel) {

        // The same targetValue and what pair comes back with the callback, so one UICallBack can
        // tell apart several requests of the same response type.
        new AsyncConsumingTask(new DefaultAsyncHandler<CheckAccountResponse>(uiCallBack,
                CheckAccountResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildCheckAccountParams(account, apkId, logLevel));
    }

    /**
     * 获取图形验证码
     *
     * @param uiCallBack  UI回调接口
     * @param width       图形验证码的宽度
     * @param height      图形验证码的高度
     * @param length      图形验证码的位数
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void getImageRandCode(UICallBack<GetImageRandCodeResponse> uiCallBack, int width, int height,
            int length, int targetValue, int what, int logLevel) {
        new AsyncConsumingTask(new DefaultAsyncHandler<GetImageRandCodeResponse>(uiCallBack,
                GetImageRandCodeResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildGetRandCodeParams(width, height, length, logLevel));
    }

    /**
     * 发送短信验证码
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param apkId       用户包名
     * @param token       登陆凭证
     * @param type        验证码类型
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void sendRandCode(UICallBack<GetRandCodeResponse> uiCallBack, String account, String apkId,
            String token, int type, int targetValue, int what, int logLevel) {

        // type is passed through unchanged to the parameter builder; this class does not check its
        // range.
        new AsyncConsumingTask(new DefaultAsyncHandler<GetRandCodeResponse>(uiCallBack,
                GetRandCodeResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildSendRandCodeParams(account, apkId, token, type, logLevel));
    }

    /**
     * 检查短信验证码的准确性
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param code        检查验证码
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void checkRandCode(UICallBack<CheckRandCodeResponse> uiCallBack, String account, String code,
            int targetValue, int what, int logLevel) {
        new AsyncConsumingTask(new DefaultAsyncHandler<CheckRandCodeResponse>(uiCallBack,
                CheckRandCodeResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildCheckRandCodeParams(account, code, logLevel));
    }

    /**
     * 检查短信验证码的准确性
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param code        检查验证码
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void checkRandCodePhone(UICallBack<CheckRandCodePhoneResponse> uiCallBack, String account,
            String code, int targetValue, int what, int logLevel) {

        // Uses the same arguments as checkRandCode but a separate builder and response type, so
        // both requests can be in flight at once with different handlers.
        new AsyncConsumingTask(new DefaultAsyncHandler<CheckRandCodePhoneResponse>(uiCallBack,
                CheckRandCodePhoneResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildCheckRandCodeForAppModifyPhoneParams(account, code, logLevel));
    }

    /**
     * 调用登陆接口
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param password    检查密码
     * @param apkId       用户包名
     * @param version     客户端版本
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void login(UICallBack<LoginResponse> uiCallBack, String account, String password, int remember,
            String apkId, int targetValue, int what, int enable, String version) {
        // Unlike the verify and check methods, this one takes no logLevel and passes enable and
        // version to the builder instead.
        new AsyncConsumingTask(new DefaultAsyncHandler<LoginResponse>(uiCallBack, LoginResponse.class,
                targetValue, what)).execute(RequestParamsFactory.buildLoginParams(account, password,
                remember, apkId, enable, version));
    }

    /**
     * 调用登陆接口
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查账户
     * @param password    检查密码
     * @param apkId       用户包名
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void loginWithDetails(UICallBack<LoginResponse> uiCallBack, String account, String password,
            int remember, String apkId, String packageSign, String sdkVersion, int targetValue, int what,
            int enable, String appName, String versionName) {
        // Produces the same LoginResponse type as login, so a caller using both must tell the
        // replies apart by targetValue and what.
        new AsyncConsumingTask(new DefaultAsyncHandler<LoginResponse>(uiCallBack, LoginResponse.class,
                targetValue, what)).execute(RequestParamsFactory.buildLogin2Params(account, password,
                remember, apkId, packageSign, sdkVersion, enable, appName, versionName));
    }

    /**
     * 登出
     *
     * @param uiCallBack  UI回调接口
     * @param token       退出的token
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void logout(UICallBack<LogoutResponse> uiCallBack, String token, int targetValue, int what,
            int enable) {
        new AsyncConsumingTask(new DefaultAsyncHandler<LogoutResponse>(uiCallBack, LogoutResponse.class,
                targetValue, what)).execute(RequestParamsFactory.buildLogoutParams(token, enable));
    }

    /**
     * 通过修改登陆密码流程来获取验证码
     *
     * @param uiCallBack  UI回调接口
     * @param account     修改登陆密码账户
     * @param oldPassword 用户老密码
     * @param newPassword 用户新密码
     * @param apkId       用户包名
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void getRandCode(UICallBack<ModifyPasswordResponse> uiCallBack, String account, String oldPassword,
            String newPassword, String apkId, int targetValue, int what, int enable) {
        // Despite the method name, this sends the modify-password parameters and expects a
        // ModifyPasswordResponse.
        new AsyncConsumingTask(new DefaultAsyncHandler<ModifyPasswordResponse>(uiCallBack,
                ModifyPasswordResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildModifyPasswordParams(account, oldPassword, newPassword, apkId, enable));
    }

    /**
     * 修改密码，与修改密码形式的 getRandCode 相同
     */
    public void modifyPassword(UICallBack<ModifyPasswordResponse> uiCallBack, String account, String oldPassword,
            String newPassword, String apkId, int targetValue, int what, int enable) {
        getRandCode(uiCallBack, account, oldPassword, newPassword, apkId, targetValue, what, enable);
    }

    /**
     * 发送短信验证码
     *
     * @param uiCallBack     UI回调接口
     * @param userName       手机号
     * @param areaCode       区号
     * @param language       短信语言
     * @param codeType       验证码类型
     * @param connectTimeout 连接超时
     * @param readTimeout    读取超时
     * @param appId          应用标识
     */
    public void getRandCode(UICallBack<GetRandCodeResponse> uiCallBack, String userName, String areaCode,
            String language, int codeType, int connectTimeout, int readTimeout, int appId) {
        new AsyncConsumingTask(new DefaultAsyncHandler<GetRandCodeResponse>(uiCallBack,
                GetRandCodeResponse.class, connectTimeout, readTimeout)).execute(RequestParamsFactory
                .buildSendRandCodeParams(userName, areaCode, language, codeType, appId));
    }

    /**
     * 注册
     *
     * @param uiCallBack         UI回调接口
     * @param account            注册账户
     * @param password           注册密码
     * @param email              注册邮箱
     * @param userName           注册用户名
     * @param phoneNumber        注册手机号
     * @param packageSign        应用签名
     * @param automaticallyLogin 自动登陆
     * @param targetValue        回调方法标识路由
     * @param what               回调方法标识what
     */
    public void register(UICallBack<RegisterResponse> uiCallBack, String account, String password,
            String email, String userName, String phoneNumber, String packageSign, int automaticallyLogin,
            int targetValue, int what, int enable) {

        // automaticallyLogin is forwarded as an int flag without interpretation here.
        new AsyncConsumingTask(new DefaultAsyncHandler<RegisterResponse>(uiCallBack, RegisterResponse.class,
                targetValue, what)).execute(RequestParamsFactory.buildRegistParams(account, password, email,
                userName, phoneNumber, packageSign, automaticallyLogin, enable));
    }

    /**
     * 通过重置密码的修改流程来修改密码
     *
     * @param uiCallBack  UI回调接口
     * @param account     重置密码账户
     * @param randCode    验证码
     * @param newPassword 新密码
     * @param email       邮箱地址
     * @param userName    用户名称
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void resetPassword(UICallBack<ResetPasswordResponse> uiCallBack, String account, String randCode,
            String newPassword, String email, String userName, int targetValue, int what, int enable) {
        new AsyncConsumingTask(new DefaultAsyncHandler<ResetPasswordResponse>(uiCallBack,
                ResetPasswordResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildResetPasswordParams(account, randCode, newPassword, email, userName, enable));
    }

    public void resetPwdForBindPhone(UICallBack<ResetPwdForBindPhoneResponse> uiCallBack, String phone,
            String areaCode, String code, String password, String imei, String pkgName, int targetValue,
            int what, int enable) {
        // The imei and pkgName arguments are passed through as given; none of them is read from
        // deviceInfo.
        new AsyncConsumingTask(new DefaultAsyncHandler<ResetPwdForBindPhoneResponse>(uiCallBack,
                ResetPwdForBindPhoneResponse.class,
                targetValue,
                what))
        .execute(RequestParamsFactory.buildResetPasswordForBindPhoneParams(phone, areaCode, code, password,
                imei, pkgName, enable));

    }

    /**
     * 验证Token是否有效
     *
     * @param uiCallBack  UI回调接口
     * @param token       token
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void verifyToken(UICallBack<VerifyTokenResponse> uiCallBack, String token, int targetValue,
            int what, int enable) {
        new AsyncConsumingTask(new DefaultAsyncHandler<VerifyTokenResponse>(uiCallBack,
                VerifyTokenResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildVerifyTokenParams(token, enable));
    }

    /**
     * 验证用户是否有权限上传本地数据
     *
     * @param uiCallBack  UI回调接口
     * @param account     检查用户
     * @param password    检查密码
     * @param apkId       用户包名
     * @param targetValue 回调方法标识路由
     * @param what        回调方法标识what
     */
    public void verifyUserPower(UICallBack<VerifyUserPowerResponse> uiCallBack, String account,
            String password, String apkId, int targetValue, int what, int enable) {

        // Sends the account and password to decide whether the user may upload local data; the
        // reply type is shared with verifyUserPowerById.
        new AsyncConsumingTask(new DefaultAsyncHandler<VerifyUserPowerResponse>(uiCallBack,
                VerifyUserPowerResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildVerifyUserPowerParams(account, password, apkId, enable));
    }

    /**
     * 修改用户账户名称
     *
     * @param uiCallBack      UI回调接口
     * @param account         检查账户
     * @param oldUserName     老用户名
     * @param newUserName     用户名称
     * @param password        用户密码
     * @param apkId           用户包名
     * @param apkSign         签名ID
     * @param sdkId           sdkId
     * @param targetValue     回调方法标识路由
     * @param what            回调方法标识what
     */
    public void modifyUserName(UICallBack<ModifyUserNameResponse> uiCallBack, String account,
            String oldUserName, String newUserName, String password, String apkId, String apkSign,
            String sdkId, int targetValue, int what, int enable) {

        // The argument order given to buildModifyUsernameParams must match that builder's
        // signature, because several adjacent parameters are Strings and a swap would still
        // compile.
        new AsyncConsumingTask(new DefaultAsyncHandler<ModifyUserNameResponse>(uiCallBack,
                ModifyUserNameResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildModifyUsernameParams(account, oldUserName, newUserName, password, apkId, apkSign,
                                sdkId, enable));
    }

    /**
     * enable comes second here, not last as in most other methods, so callers must keep this
     * order.
     */
    public void modifyUserPhone(UICallBack<ModifyUserPhoneResponse> uiCallBack, int enable, String userId,
            String userName, String phone, String areaCode, String code, String apkId, String apkSign,
            String sdkId, int targetValue, int what) {
        // The builder takes enable first, following this method's own argument order.
        new AsyncConsumingTask(new DefaultAsyncHandler<ModifyUserPhoneResponse>(uiCallBack,
                ModifyUserPhoneResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildModifyUserPhoneParams(enable, userId, userName, phone, areaCode, code, apkId, apkSign,
                        sdkId));
    }

    public void verifyUserPowerById(UICallBack<VerifyUserPowerResponse> uiCallBack, int enable, String userId,
            String password, String apkId, int targetValue, int what) {
        // Identifies the user by userId instead of account and builds its parameters with
        // buildVerifyPasswordParams, but it still expects a VerifyUserPowerResponse.
        new AsyncConsumingTask(new DefaultAsyncHandler<VerifyUserPowerResponse>(uiCallBack,
                VerifyUserPowerResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildVerifyPasswordParams(enable, userId, password, apkId));
    }

    /**
     * 获取国家区号
     */
    public void getAreaCodeList(UICallBack<GetAreaCodeListResponse> uiCallBack, int targetValue, int what,
            int enable) {
        // The only argument sent is enable, so the request takes no input from the caller apart
        // from the callback routing values.
        new AsyncConsumingTask(new DefaultAsyncHandler<GetAreaCodeListResponse>(uiCallBack,
                GetAreaCodeListResponse.class, targetValue, what)).execute(RequestParamsFactory
                .buildAreaCodeListParams(enable));
    }

}
