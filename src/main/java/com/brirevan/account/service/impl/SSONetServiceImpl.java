/*
 * Wraps a RequestBiz request client for account operations: login by password or code, account
 * check, code request and check, registration, password reset, weak-password check and area-code
 * list. Each public method starts one asynchronous request, always with the 10-second connect and
 * read timeouts and SOURCE_TYPE. It passes a UICallBack whose callInMain turns the outcome into
 * listener calls. Every callback follows one pattern: a failed request becomes CodeWapper(1202, 2,
 * returnCode as text), and a received response has its code converted by ErrorCode.SSOConvert. A
 * converted code of 1000 leads to onSuccess, and any other code is passed to onFail or onFailed.
 * Callers obtain an instance through getService.
 */
package com.brirevan.account.service.impl;

import android.content.Context;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.response.CheckAccountResponse;
import com.evmerel.secureunisignon.common.response.CheckRandCodeResponse;
import com.evmerel.secureunisignon.common.response.GetAreaCodeListResponse;
import com.evmerel.secureunisignon.common.response.GetRandCodeResponse;
import com.evmerel.secureunisignon.common.response.LoginResponse;
import com.evmerel.secureunisignon.common.response.RegisterResponse;
import com.evmerel.secureunisignon.common.response.ResetPasswordResponse;
import com.evmerel.secureunisignon.common.response.ResetPwdForBindPhoneResponse;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.evmerel.secureunisignon.common.response.VerifyWeakPasswordResponse;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.brirevan.account.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.account.service.SSONetService;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * <p>
 * 调用UnisignSDK网络请求接口的Service实现
 *
 */

public class SSONetServiceImpl extends BusinessService implements SSONetService {
    /**
     * 日志标签
     */
    private static final String TAG = "SSONetServiceImpl";

    /**
     * 连接超时时间
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * 读取超时时间
     */
    private static final int READ_TIMEOUT = 10 * 1000;


    /**
     * 请求来源
     */
    public static final int SOURCE_TYPE = 11;

    /**
     * One request client per service instance, shared by every method below.
     */
    private RequestBiz requestBiz;

    /**
     * The context used later for CommonUtils.getDeviceId is the field inherited from
     * BusinessService, which the super call sets up.
     */
    public SSONetServiceImpl(Context context) {
        super(context);
        requestBiz = new RequestBiz(context);
    }

    /**
     * ServiceFactory supplies the instance, and the cast exposes it only through the SSONetService
     * interface.
     */
    public static SSONetService getService(Context context) {
        return (SSONetService) ServiceFactory.getBusinessService(context, SSONetServiceImpl.class);
    }

    @Override
    public void login(String account, String password, String via_eid, final OnSSOLoginListener listener) {
        // Password login sends -1 and the device id before the fixed timeouts and SOURCE_TYPE,
        // with via_eid passed last.
        requestBiz.login(loginCallback(listener), account, password, -1, CommonUtils.getDeviceId(context), CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE, via_eid);
    }

    /**
     * 验证码登录（SSO login2）：号码、区号、短信验证码及其标识，应答与密码登录相同
     */
    @Override
    public void loginByRandCode(String account, String areaCode, String randCode, String randCodeKey,
                                final OnSSOLoginListener listener) {
        // Code login sends an empty password, the code key ahead of the code, and the area code
        // and Build.MODEL after SOURCE_TYPE. It uses the same callback as password login, so both
        // are answered the same way.
        requestBiz.loginWithDetails(loginCallback(listener), account, "", -1, CommonUtils.getDeviceId(context),
                randCodeKey, randCode, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE, areaCode, android.os.Build.MODEL);
    }

    /**
     * Builds the callback shared by both login paths. The listener may be null: success then only
     * logs an error, and a code failure is dropped without a log.
     */
    private UICallBack<LoginResponse> loginCallback(final OnSSOLoginListener listener) {
        return new UICallBack<LoginResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                // isSuccess separates a received response from a failed request; only a received
                // response is cast to LoginResponse.
                if (result.isSuccess()) {
                    LoginResponse mLoginResponse = (LoginResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mLoginResponse.code);
                    LogUtil.d(TAG, mLoginResponse.toString());
                    if (codeWapper.code == 1000) {
                        SSOLoginResult mSSOLoginResult = null;
                        // The data string is parsed into SSOLoginResult, and the same raw string
                        // is also stored as the ticket, so the caller gets both the parsed fields
                        // and the original text.
                        mSSOLoginResult = JSONUtil.fromJSON(mLoginResponse.data, SSOLoginResult.class);
                        mSSOLoginResult.setTicket(mLoginResponse.data);
                        if (listener != null) {
                            listener.onSuccess(mSSOLoginResult);
                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        // On any code other than 1000, the response's data and desc are copied
                        // onto the converted CodeWapper, so the caller sees the server's payload
                        // and message alongside the code.
                        if (listener != null) {
                            if (codeWapper.code == 1214) {
                                codeWapper.data = mLoginResponse.data;
                            }
                            codeWapper.data = mLoginResponse.data;
                            codeWapper.desc = mLoginResponse.desc;
                            listener.onFailed(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {

                        // The return code is turned into text by string concatenation; for
                        // example, a returnCode of -1 gives the data "-1".
                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFailed(codeWapper);

                    }
                    // This warning is logged whether or not a listener is present.
                    LogUtil.w("connect server fail!");
                }
            }
        };
    }

    /**
     * Checks an account by phone number and area code; success carries no data, only the callback.
     */
    @Override
    public void checkAccount(String linkmobile, String areaCode, final OnSSOCheckAccountListener listener) {
        // 调用SSO的账户检测接口
        requestBiz.checkAccount(new UICallBack<CheckAccountResponse>() {

            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    CheckAccountResponse mResponse = (CheckAccountResponse) result;
                    LogUtil.d(TAG, mResponse.toString());
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResponse.code);
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            listener.onSuccess();
                        } else {
                            LogUtil.w("null listener");
                        }

                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }

                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, linkmobile, areaCode, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

    /**
     * verify and loginCol are passed through as given. On success the response's data string goes
     * to the listener unparsed.
     */
    @Override
    public void getRandCode(String linkmobile, String areaCode, String verify, int loginCol,
                            final OnSSOGetRandCodeListener listener) {

        requestBiz.getRandCode(new UICallBack<GetRandCodeResponse>() {

            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    GetRandCodeResponse mResponse = (GetRandCodeResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResponse.code);
                    LogUtil.d(TAG, mResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            listener.onSuccess(mResponse.data);
                        } else {
                            LogUtil.w("null listener");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, linkmobile,
                areaCode, verify, loginCol, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

    /**
     * The request receives mSecurestr before linkmobile, which is the reverse of this method's
     * parameter order.
     */
    @Override
    public void verifyRandCode(String linkmobile, String mSecurestr, final OnSSOVerifyRandCodeListener listener) {

        requestBiz.checkRandCode(new UICallBack<CheckRandCodeResponse>() {

            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    CheckRandCodeResponse mResponse = (CheckRandCodeResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResponse.code);
                    LogUtil.d(TAG, mResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            // Success always reports true, and every other outcome goes to onFail,
                            // so the listener never receives false from this method.
                            listener.onSuccess(true);
                        } else {
                            LogUtil.w("null listener");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        } else {
                            LogUtil.w("null listener");
                        }
                    }
                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, mSecurestr, linkmobile, CONNECT_TIMEOUT, READ_TIMEOUT,
                SOURCE_TYPE);
    }

    /**
     * The request receives codeverifystr before randomstr, the reverse of the parameter order,
     * followed by the device id and -1.
     */
    @Override
    public void register(String username, String pwd, String mPhoneNo, String randomstr,
                         String codeverifystr, final OnSSORegisterListener listener) {
        requestBiz.register(new UICallBack<RegisterResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    RegisterResponse mRegisterResponse = (RegisterResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mRegisterResponse.code);
                    LogUtil.d(TAG, mRegisterResponse.toString());
                    if (codeWapper.code == 1000) {
                        SSOLoginResult mSSOLoginResult = null;
                        // Same handling as login: the data is parsed into SSOLoginResult and also
                        // kept whole as the ticket.
                        mSSOLoginResult = JSONUtil.fromJSON(mRegisterResponse.data, SSOLoginResult.class);
                        mSSOLoginResult.setTicket(mRegisterResponse.data);
                        if (listener != null) {
                            listener.onSuccess(mSSOLoginResult);

                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }

                }
            }
        }, username, pwd, mPhoneNo, codeverifystr,
                randomstr, CommonUtils.getDeviceId(context), -1, CONNECT_TIMEOUT, READ_TIMEOUT,
                SOURCE_TYPE);
    }

    /**
     * The request receives phoneNum before randonnumStr, while this method declares them the other
     * way round.
     */
    @Override
    public void resetPassword(String phoneNo, String nPass, String confirmStr, String randonnumStr,
                              String phoneNum, final OnSSOResetPasswordListener listener) {
        requestBiz.resetPassword(new UICallBack<ResetPasswordResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    ResetPasswordResponse mResetPasswordResponse = (ResetPasswordResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResetPasswordResponse.code);
                    LogUtil.d(TAG, mResetPasswordResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (listener != null) {
                            listener.onSuccess();

                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, phoneNo, nPass, confirmStr, phoneNum,
                randonnumStr, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

    /**
     * Sends only the password. Success has no payload, and any non-1000 code reaches the listener
     * through onFail.
     */
    @Override
    public void verifyWeakPassword(String password, final OnSSOVerifyWeakPasswordListener mOnVerifyWeakPasswordListener) {
        requestBiz.verifyWeakPassword(new UICallBack<VerifyWeakPasswordResponse>() {
            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {

                    VerifyWeakPasswordResponse verifyWeakPasswordResponse = (VerifyWeakPasswordResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(verifyWeakPasswordResponse.code);
                    LogUtil.d(TAG, verifyWeakPasswordResponse.toString());
                    if (codeWapper.code == 1000) {
                        if (mOnVerifyWeakPasswordListener != null) {
                            mOnVerifyWeakPasswordListener.onSuccess();

                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (mOnVerifyWeakPasswordListener != null) {
                            mOnVerifyWeakPasswordListener.onFail(codeWapper);
                        }
                    }

                } else {
                    if (mOnVerifyWeakPasswordListener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        mOnVerifyWeakPasswordListener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, password, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

    /**
     * The area-code list feeds CountryOrRegionServiceImpl.loadCountryOrRegionFromNet, which stores
     * it locally.
     */
    @Override
    public void getAreaCodeList(final OnSSOGetAreaCodeListListener listener) {
        requestBiz.getAreaCodeList(new UICallBack<GetAreaCodeListResponse>() {

            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    GetAreaCodeListResponse mResponse = (GetAreaCodeListResponse) result;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResponse.code);
                    LogUtil.d(TAG, mResponse.toString());
                    if (codeWapper.code == 1000) {
                        List<SSOAreaCode> mSSOAreaCodeList = null;
                        // The data is parsed as a JSON array into a List of SSOAreaCode; the list
                        // is handed on as parsed.
                        mSSOAreaCodeList = JSONUtil.toCollection(mResponse.data, List.class, SSOAreaCode.class);
                        if (listener != null) {
                            listener.onSuccess(mSSOAreaCodeList);
                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(codeWapper);
                        }
                    }

                } else {
                    if (listener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        listener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }

                }
            }
        }, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

    /**
     * The request receives the parameters in the order they are declared here, including pwdState.
     */
    @Override
    public void resetPasswordForBindPhone(String userName, String mPass, String mPhoneNum, String mCountryId,
                                          String mSecurestrCode, String pwdState, final OnSSOResetPasswordForBindPhoneListener mlistener) {
        requestBiz.resetPwdForBindPhone(new UICallBack<ResetPwdForBindPhoneResponse>() {

            @Override
            public void callInMain(ResponseResult result) {
                if (result.isSuccess()) {
                    ResetPwdForBindPhoneResponse mResetPwdForBindPhoneResponse = (ResetPwdForBindPhoneResponse) result;
                    LogUtil.d(TAG, mResetPwdForBindPhoneResponse.toString());
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(mResetPwdForBindPhoneResponse.code);
                    // The data string is read before the code check but is passed on only on
                    // success, unchanged.
                    String mShowPageString = mResetPwdForBindPhoneResponse.data;
                    if (codeWapper.code == 1000) {
                        if (mlistener != null) {
                            mlistener.onSuccess(mShowPageString);
                        } else {
                            LogUtil.e("null listener!");
                        }
                    } else {
                        if (mlistener != null) {
                            mlistener.onFail(codeWapper);
                        }
                    }
                } else {
                    if (mlistener != null) {

                        CodeWapper codeWapper = new CodeWapper(1202, 2, "" + result.returnCode);
                        mlistener.onFail(codeWapper);
                    } else {
                        LogUtil.w("null listener");
                    }

                }
            }
        }, userName, mPass, mPhoneNum, mCountryId,
                mSecurestrCode, pwdState, CONNECT_TIMEOUT, READ_TIMEOUT, SOURCE_TYPE);
    }

}
