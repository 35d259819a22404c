/*
 * Adapts the account and verification calls of SSONetServiceImpl to the ISsoService listener
 * types. Each wrapped call passes its arguments through unchanged, then relays the network layer's
 * success or failure to the caller's listener, logging the outcome and only writing a warning when
 * the listener is null. register and login are the exceptions: their listeners belong to
 * SSONetService and go to the network layer as given, with no logging or null check here. The
 * class holds no state of its own beyond the context it is built with, and every method returns
 * before its result arrives.
 */
package com.brirevan.watch.service.account.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.impl.SSONetServiceImpl;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.ISsoService;

import java.util.List;

public class SsoServiceImpl extends BusinessService implements ISsoService
{
    private static final String TAG = "SsoServiceImpl";

    /**
     * The constructor is private, so instances come only from ServiceFactory; the cast relies on
     * it returning an instance of the requested class.
     */
    public static ISsoService getInstance(Context context) {
        return (ISsoService) ServiceFactory.getBusinessService(context, SsoServiceImpl.class);
    }

    private SsoServiceImpl(Context context) {
        super(context);
    }

    /**
     * Success means the network layer accepted the check and carries no data; any error detail
     * reaches the caller only through the CodeWapper passed to onFail.
     */
    public void checkAccount(String userNumber, String areaCode, final OnCheckAccountListener listener) {
        SSONetServiceImpl.getInstance(context).checkAccount(userNumber, areaCode, new SSONetService.OnSSOCheckAccountListener() {

            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "checkAccount success");
                if (listener != null) {
                    listener.onSuccess();
                } else {
                    LogUtil.w(TAG, "null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper wapper) {
                LogUtil.i(TAG, "checkAccount fail");
                if (listener != null) {
                    listener.onFail(wapper);
                } else {
                    LogUtil.w(TAG, "null listener!");
                }
            }
        });
    }

    /**
     * The codeId delivered on success is what checkRandCode, register, forgetPassword and
     * resetPasswordForBindPhone take as their codeId argument, so this call comes first in those
     * flows.
     */
    public void getRandCode(String userNumber, String areaCode, String language, int codeType,
                            final OnGetRandCodeListener listener) {
        // Logs every request argument, including the user number, at info level before the call is
        // made.
        LogUtil.i(TAG, "userNumber：" + userNumber + "，areaCode：" + areaCode + "，language：" + language + "，codeType：" + codeType);
        SSONetServiceImpl.getInstance(context).getRandCode(userNumber, areaCode, language, codeType,
                new SSONetService.OnSSOGetRandCodeListener() {

                    @Override
                    public void onSuccess(String codeId) {
                        LogUtil.i(TAG, "getRandCode success");
                        if (listener != null) {
                            listener.onSuccess(codeId);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        LogUtil.i(TAG, "getRandCode fail");
                        if (listener != null) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * The net call is verifyRandCode; onSuccess only means the request completed, and the boolean
     * it carries tells whether the code matched, so callers must check that value rather than
     * treat onSuccess as a pass.
     */
    public void checkRandCode(String codeId, String userNumber, final OnCheckRandCodeListener listener) {
        SSONetServiceImpl.getInstance(context).verifyRandCode(codeId, userNumber, new SSONetService.OnSSOVerifyRandCodeListener() {

            @Override
            public void onSuccess(boolean isVerify) {
                LogUtil.i(TAG, "checkRandCode success：" + isVerify);
                if (listener != null) {
                    listener.onSuccess(isVerify);
                } else {
                    LogUtil.w("null listener");
                }
            }

            @Override
            public void onFail(CodeWapper wapper) {
                LogUtil.i(TAG, "checkRandCode fail");
                if (listener != null) {
                    listener.onFail(wapper);
                } else {
                    LogUtil.w("null listener");
                }
            }
        });
    }

    /**
     * Passes the caller's listener straight to the network layer, so a null listener is not caught
     * here as it is in the wrapped methods, and nothing is logged.
     */
    public void register(String nickName, String password, String userNumber, String areaCode,
                         String codeId, final SSONetService.OnSSORegisterListener listener) {
        SSONetServiceImpl.getInstance(context).register(nickName, password, userNumber, areaCode, codeId, listener);
    }

    /**
     * Like register, the SSONetService listener is forwarded untouched, with no logging or null
     * check in this class.
     */
    public void login(String userNumber, String password, String areaCode, final SSONetService.OnSSOLoginListener listener) {
        SSONetServiceImpl.getInstance(context).login(userNumber, password, areaCode, listener);
    }

    /**
     * Relays the area-code list as received from the network layer, without copying, converting or
     * storing it.
     */
    public void getAreaCodeList(final ISsoService.OnSSOGetAreaCodeListListener listener) {
        SSONetServiceImpl.getInstance(context).getAreaCodeList(new SSONetService.OnSSOGetAreaCodeListListener() {

            @Override
            public void onSuccess(List<SSOAreaCode> areaCodeList) {
                LogUtil.i(TAG, "getAreaCodeList success");
                if (listener != null) {
                    listener.onSuccess(areaCodeList);
                } else {
                    LogUtil.w("null listener!");
                }
            }

            @Override
            public void onFail(CodeWapper wapper) {
                LogUtil.i(TAG, "getAreaCodeList fail");
                if (listener != null) {
                    listener.onFail(wapper);
                } else {
                    LogUtil.w("null listener!");
                }
            }
        });
    }

    /**
     * Maps to resetPassword on the network layer; password and confirmPassword are both forwarded
     * without being compared here.
     */
    public void forgetPassword(String userNumber, String areaCode, String codeId, String password,
                               String confirmPassword, final OnResetPasswordListener listener) {
        SSONetServiceImpl.getInstance(context).resetPassword(userNumber, areaCode, codeId, password,
                confirmPassword, new SSONetService.OnSSOResetPasswordListener() {

                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "forgetPassword success");
                        if (listener != null) {
                            listener.onSuccess();
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        LogUtil.i(TAG, "forgetPassword fail");
                        if (listener != null) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * The argument order differs from forgetPassword (password comes before codeId here), and it
     * matches the order SSONetServiceImpl.resetPasswordForBindPhone takes, so keep the two in step
     * when changing either.
     */
    public void resetPasswordForBindPhone(String userNumber, String areaCode, String password,
                                          String codeId, String watchType, String imei, final OnResetPasswordForBindPhoneListener listener) {
        SSONetServiceImpl.getInstance(context).resetPasswordForBindPhone(userNumber, areaCode, password,
                codeId, watchType,imei, new SSONetService.OnSSOResetPasswordForBindPhoneListener() {

                    // Unlike forgetPassword, a successful reset yields a token, passed to the
                    // caller unchanged.
                    @Override
                    public void onSuccess(String token) {
                        LogUtil.i(TAG, "resetPasswordForBindPhone success");
                        if (listener != null) {
                            listener.onSuccess(token);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        LogUtil.i(TAG, "resetPasswordForBindPhone fail");
                        if (listener != null) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                });
    }

    /**
     * Only the password goes to the network layer; success and failure carry no data beyond the
     * CodeWapper on failure.
     */
    public void verifyWeakPassword(String password, final ISsoService.OnSSOVerifyWeakPasswordListener listener) {
        LogUtil.d("verifyWeakPassword()");
        SSONetServiceImpl.getInstance(context).verifyWeakPassword(password,
                new SSONetService.OnSSOVerifyWeakPasswordListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, "verifyWeakPassword success");
                        if (listener != null) {
                            listener.onSuccess();
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }

                    @Override
                    public void onFail(CodeWapper wapper) {
                        LogUtil.i(TAG, "verifyWeakPassword fail");
                        if (listener != null) {
                            listener.onFail(wapper);
                        } else {
                            LogUtil.w("null listener!");
                        }
                    }
                });
    }
}
