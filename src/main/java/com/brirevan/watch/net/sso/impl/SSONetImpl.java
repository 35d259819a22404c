/*
 * Adapts the RequestBiz single-sign-on client to the SSONet listener interface for verification
 * codes, account checks, weak-password checks, login, registration and password reset. Each
 * operation builds an anonymous UICallBack and passes it to RequestBiz together with the caller's
 * arguments and the class-wide timeouts and retry count. When the result arrives, the callback
 * first checks responseResult.isSuccess(). If that passes, it maps the server code through
 * ErrorCode.SSOConvert and treats a converted code of 1000 as success; any other code goes to
 * onFailure with the converted wrapper. A response that did not succeed at the transport level
 * becomes a CodeWapper built from 1202, 2 and the returnCode.
 */
package com.brirevan.watch.net.sso.impl;

import android.content.Context;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckAccountResponse;
import com.evmerel.secureunisignon.common.response.CheckRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResetPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyWeakPasswordResponse;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.brirevan.watch.net.sso.SSONet;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;

/**
 * sso底层网络接口实现
 */
public class SSONetImpl implements SSONet {

    /**
     * 10 * 1000 = 10000, passed unchanged as the read-timeout argument of every request; the unit
     * is whatever RequestBiz expects.
     */
    private static final int readTimeout = 10 * 1000;

    /**
     * Has the same value as the read timeout and is used as the connect timeout for every request,
     * with no per-call override.
     */
    private static final int connectTimeout = 10 * 1000;

    /**
     * Every operation passes 11 as its retry count, so changing it affects all requests alike.
     */
    private static final int retryCount = 11;


    /**
     * A single RequestBiz is created in the constructor and shared by every request this instance
     * makes.
     */
    private RequestBiz requestBiz;

    /**
     * Kept only so login and register can pass the local MAC address from
     * CommonUtils.getLocalMacAddress.
     */
    private Context context;

    public SSONetImpl(Context context) {

        this.context = context;
        // Every method dereferences requestBiz without a null check, so it must be built here
        // before any request is issued.
        requestBiz = new RequestBiz(context);
    }

    /**
     * On success, res.data goes to onSuccess as-is; randCodeType is forwarded untouched to
     * RequestBiz.
     */
    @Override
    public void getRandCode(String account, int randCodeType, final OnSSOGetRandCodeListener getRandCodeListener) {


        requestBiz.getRandcode(new UICallBack<GetRandCodeResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {

                // Only a result that passes isSuccess() is cast to the concrete response type. The
                // cast relies on RequestBiz delivering the type named in the UICallBack generic.
                if (responseResult.isSuccess()) {
                    GetRandCodeResponse res = (GetRandCodeResponse) responseResult;
                    // Example: if the server code converts to 1000, the listener gets
                    // onSuccess(res.data). If it converts to any other code, that same wrapper
                    // reaches onFailure untouched.
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);
                    if (wapper.code == 1000) {
                        if (getRandCodeListener != null) {
                            getRandCodeListener.onSuccess(res.data);
                        } else {
                            // With no listener, the outcome is only logged and dropped; nothing is
                            // retried or queued.
                            LogUtil.logError("null listener");
                        }
                    } else {
                        if (getRandCodeListener != null) {
                            getRandCodeListener.onFailure(wapper);
                        } else {
                            LogUtil.logError("null listener");
                        }
                    }
                } else {
                    if (getRandCodeListener != null) {
                        // Transport failures always produce code 1202 and value 2, with the
                        // returnCode turned into text by string concatenation as the third
                        // argument, whatever that returnCode was.
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        getRandCodeListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }
                }
            }
        }, account, randCodeType, connectTimeout, readTimeout, retryCount);


    }

    @Override
    public void checkAccount(String account, final OnSSOCheckAccountListener checkAccountListener) {


        // Success carries no payload, only the onSuccess signal; the converted code decides the
        // branch exactly as in the other operations.
        requestBiz.checkAccount(new UICallBack<CheckAccountResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    CheckAccountResponse res = (CheckAccountResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);
                    if (wapper.code == 1000) {
                        if (checkAccountListener != null) {
                            checkAccountListener.onSuccess();
                        } else {
                            LogUtil.logError("null listener");
                        }
                    } else {
                        if (checkAccountListener != null) {
                            checkAccountListener.onFailure(wapper);
                        } else {
                            LogUtil.logError("null listener");
                        }
                    }
                } else {
                    if (checkAccountListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        checkAccountListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }
                }

            }
        }, account, connectTimeout, readTimeout, retryCount);

    }

    @Override
    public void verifyWeakPassword(String password, final OnSSOVerifyWeakPasswordListener verifyWeakPasswordListener) {


        // Unlike the other operations, a server-side rejection here is traced with the raw code
        // and desc even when a listener received onFailure. A missing listener on that branch
        // causes no separate log entry.
        requestBiz.verifyWeakPassword(new UICallBack<VerifyWeakPasswordResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    VerifyWeakPasswordResponse res = (VerifyWeakPasswordResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);
                    if (wapper.code == 1000) {
                        if (verifyWeakPasswordListener != null) {
                            verifyWeakPasswordListener.onSuccess();
                        } else {
                            LogUtil.logTrace("null listener!");
                        }
                    } else {
                        if (verifyWeakPasswordListener != null) {
                            verifyWeakPasswordListener.onFailure(wapper);
                        }
                        LogUtil.logTrace("code:" + res.code
                                + " desc:" + res.desc);
                    }
                } else {
                    if (verifyWeakPasswordListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        verifyWeakPasswordListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }
                }

            }
        }, password, connectTimeout, readTimeout, retryCount);
    }

    @Override
    public void login(String account, String password, final OnSSOLoginListener loginListener) {

        // Sends the credentials together with a literal -1 and the device MAC address; the -1 is
        // passed as-is.
        requestBiz.login(new UICallBack<LoginResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {

                if (responseResult.isSuccess()) {
                    LoginResponse res = (LoginResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);

                    if (wapper.code == 1000) {
                        // the response data is the login ticket, so it is not logged
                        LogUtil.logWarning("login success");
                        // res.data is parsed as JSON into SSOLoginResult and also stored whole as
                        // the ticket, so the ticket is the same raw JSON text that was parsed.
                        SSOLoginResult loginResult = JSONUtil.fromJson(res.data, SSOLoginResult.class);
                        loginResult.setTicket(res.data);
                        if (loginListener != null) {
                            loginListener.onSuccess(loginResult);
                        } else {
                            LogUtil.logTrace("null listener!");
                        }
                    } else {
                        if (loginListener != null) {
                            // Only when the converted code is 1214 is res.data attached to the
                            // wrapper's extraData before onFailure; every other failure code
                            // reaches the listener without it.
                            if (wapper.code == 1214) {
                                wapper.extraData = res.data;
                            }
                            loginListener.onFailure(wapper);
                        }
                        LogUtil.logTrace(res.desc);
                    }
                } else {

                    if (loginListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        loginListener.onFailure(wapper);
                    }
                    // A transport failure is logged at error level whether or not a listener was
                    // notified.
                    LogUtil.logError("connect server fail!");
                }
            }
        }, account, password, -1, CommonUtils.getLocalMacAddress(context), connectTimeout, readTimeout, retryCount);

    }

    @Override
    public void verifyRandCode(String account, String randCode, final OnSSOVerifyRandCodeListener verifyRandcodeListener) {


        // The rand code is passed before the account here, the reverse of the method's parameter
        // order.
        requestBiz.checkRandcode(new UICallBack<CheckRandCodeResponse>() {
            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    CheckRandCodeResponse res = (CheckRandCodeResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);
                    if (wapper.code == 1000) {
                        if (verifyRandcodeListener != null) {
                            // The boolean is always true; a wrong code is reported through
                            // onFailure, never as onSuccess(false).
                            verifyRandcodeListener.onSuccess(true);
                        } else {
                            LogUtil.logError("null listener");
                        }
                    } else {
                        if (verifyRandcodeListener != null) {
                            verifyRandcodeListener.onFailure(wapper);
                        } else {
                            LogUtil.logError("null listener");
                        }
                    }
                } else {
                    if (verifyRandcodeListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        verifyRandcodeListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }
                }
            }
        }, randCode, account, connectTimeout, readTimeout, retryCount);

    }

    @Override
    public void register(String account, String password,
                         String randCode, String sn,
                         final OnSSORegisterListener registerListener) {


        // Follows the same success path as login, so the returned ticket is the full response
        // data. Failures carry no extraData, whatever the code.
        requestBiz.regist(new UICallBack<RegisterResponse>() {

            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    RegisterResponse res = (RegisterResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);

                    if (wapper.code == 1000) {
                        // the response data is the login ticket, so it is not logged
                        LogUtil.logWarning("register success");
                        SSOLoginResult loginResult = JSONUtil.fromJson(res.data, SSOLoginResult.class);
                        loginResult.setTicket(res.data);
                        if (registerListener != null) {
                            registerListener.onSuccess(loginResult);
                        } else {
                            LogUtil.logTrace("null listener!");
                        }
                    } else {
                        if (registerListener != null) {
                            registerListener.onFailure(wapper);
                        }
                        LogUtil.logTrace(res.desc);
                    }
                } else {
                    if (registerListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        registerListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }
                }
            }

        }, account, password, sn, randCode, CommonUtils.getLocalMacAddress(context), -1, connectTimeout, readTimeout, retryCount);


    }

    @Override
    public void resetPassword(String account, String password,
                              String randCode, String sn, final OnSSOResetPasswordListener resetPasswordListener) {


        // Success returns nothing but onSuccess. Server rejections pass the converted wrapper to
        // onFailure and trace res.desc even when no listener is present.
        requestBiz.resetPassword(new UICallBack<ResetPasswordResponse>() {
            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    ResetPasswordResponse res = (ResetPasswordResponse) responseResult;
                    CodeWapper wapper = ErrorCode.SSOConvert.convert(res.code);
                    if (wapper.code == 1000) {
                        if (resetPasswordListener != null) {
                            resetPasswordListener.onSuccess();
                        } else {
                            LogUtil.logTrace("null listener!");
                        }
                    } else {
                        if (resetPasswordListener != null) {
                            resetPasswordListener.onFailure(wapper);
                        }
                        LogUtil.logTrace(res.desc);
                    }
                } else {

                    if (resetPasswordListener != null) {
                        CodeWapper wapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        resetPasswordListener.onFailure(wapper);
                    } else {
                        LogUtil.logError("null listener");
                    }

                }
            }

        }, account, password, sn, randCode, connectTimeout, readTimeout, retryCount);
    }
}
