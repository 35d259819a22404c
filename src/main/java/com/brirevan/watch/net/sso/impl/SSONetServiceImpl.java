/*
 * Sends each single sign-on request through one RequestBiz, with the same connect and read
 * timeouts and application id, and turns the ResponseResult given to UICallBack.callInMain into a
 * single listener call. Every callback makes the same three-way choice. If isSuccess() is false,
 * the listener gets a new CodeWapper built from 1202, 2 and the transport return code as text.
 * Otherwise the response code goes through ErrorCode.SSOConvert: a converted code of 1000 goes to
 * the success method, and any other code goes to the failure method. A null listener is tolerated
 * and only logged.
 */
package com.brirevan.watch.net.sso.impl;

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
import com.brirevan.log.LogUtil;
import com.brirevan.watch.net.sso.SSONetService;
import com.brirevan.watch.net.sso.bean.SSOAreaCode;
import com.brirevan.watch.net.sso.bean.SSOLoginResult;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.common.http.ErrorCode;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

public class SSONetServiceImpl extends BusinessService implements SSONetService
{

    /**
     * Passed to every RequestBiz call in this class together with the two timeouts.
     */
    private static final int APPID = 11;
    /**
     * Created once in the constructor and shared by every request this instance makes; all server
     * traffic in this class goes through it.
     */
    private RequestBiz requestBiz;
    /**
     * 10 * 1000 gives 10000. It is passed, connect timeout before read timeout, to every request.
     */
    private static final int SSO_CONNECT_TIMEOUT = 10 * 1000;//SSO连接超时
    private static final int SSO_READ_TIMEOUT = 10 * 1000;

    /**
     * The superclass receives the same Context. The context field used for the device id in login
     * and register is not declared in this class, so it comes from BusinessService.
     */
    public SSONetServiceImpl(Context context)
    {
        super(context);
        requestBiz = new RequestBiz(context);
    }


    /**
     * Obtains the instance from ServiceFactory instead of constructing one. The cast to
     * SSONetService relies on the factory returning an object of the class it is given.
     */
    public static SSONetService getInstance(Context context)
    {
        return (SSONetService) ServiceFactory.getBusinessService(context, SSONetServiceImpl.class);
    }

    /**
     * @see SSONetService#login
     */
    @Override
    public void login(String account, String password, String type, final OnSSOLoginListener listener)
    {
        // The UICallBack is the first argument and the request fields follow it. The listener is
        // invoked from callInMain, not directly from this method.
        requestBiz.login(new UICallBack<LoginResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                // The false branch at the end does not read any response code. It builds its own
                // CodeWapper from the transport return code and logs a connection failure.
                if (responseResult.isSuccess())
                {
                    LoginResponse loginResponse = (LoginResponse) responseResult;
                    // Every decision below tests the converted code, not loginResponse.code
                    // itself.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(loginResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        // The data string is used twice: once parsed as JSON into SSOLoginResult,
                        // and once stored whole as the ticket. The ticket is therefore the full
                        // JSON text of the reply data.
                        SSOLoginResult ssoLoginResult = JSONUtil.fromJSON(loginResponse.data
                                , SSOLoginResult.class);
                        ssoLoginResult.setTicket(loginResponse.data);
                        if (listener != null)
                        {
                            listener.onSuccess(ssoLoginResult);
                        } else
                        {
                            LogUtil.e("null listener!");
                        }
                    } else
                    {
                        // Unlike the other methods, a rejected login copies the reply's data and
                        // desc onto the converted CodeWapper before passing it on, so listeners
                        // can show the server's detail.
                        if (listener != null)
                        {
                            if (codeWapper.code == 1214)
                            {
                                codeWapper.data = loginResponse.data;
                            }
                            codeWapper.data = loginResponse.data;
                            codeWapper.desc = loginResponse.desc;
                            listener.onFailed(codeWapper);
                        }
                        // The server's desc is logged whether or not a listener exists. With a
                        // null listener, this log is the only trace of the failure.
                        LogUtil.e(loginResponse.desc);
                    }
                } else
                {
                    if (listener != null)
                    {
                        // For example, a returnCode of 5 gives new CodeWapper(1202, 2, "5"). The
                        // same construction appears in every method of this class.
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFailed(codeWapper);
                    }
                    // With a null listener, this warning is the only record of the connection
                    // failure.
                    LogUtil.w("connect server fail!");
                }
            }
        }, account, password, -1, CommonUtils.getDeviceId(context)
                , SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID , type);

    }

    /**
     * @see SSONetService#checkAccount
     */
    @Override
    public void checkAccount(String account, String areaCode, final OnSSOCheckAccountListener listener)
    {
        // The outcome is decided only by the converted code. onSuccess carries nothing, so callers
        // learn the result only from which listener method runs.
        requestBiz.checkAccount(new UICallBack<CheckAccountResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    CheckAccountResponse checkAccountResponse = (CheckAccountResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(checkAccountResponse.code);
                    // Any converted code other than 1000 goes to onFail unchanged, without the
                    // reply's desc or data.
                    if (codeWapper.code == 1000)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess();
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    }
                } else
                {
                    if (listener != null)
                    {
                        // Same transport-failure CodeWapper as in login: 1202, 2 and the return
                        // code as text.
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, account, areaCode, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#getRandCode
     */
    @Override
    public void getRandCode(String account, String areaCode, String randType, int bizType
            , final OnSSOGetRandCodeListener listener)
    {
        // Arguments are forwarded in the order account, areaCode, randType, bizType, and none of
        // them is checked here.
        requestBiz.sendRandCode(new UICallBack<GetRandCodeResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    GetRandCodeResponse getRandCodeResponse = (GetRandCodeResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(getRandCodeResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        if (listener != null)
                        {
                            // The reply's data string goes to the listener as is, without JSON
                            // parsing.
                            listener.onSuccess(getRandCodeResponse.data);
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, account, areaCode, randType, bizType, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#verifyRandCode
     */
    @Override
    public void verifyRandCode(String randCode, String account,
                               final OnSSOVerifyRandCodeListener listener)
    {
        // The call passes account before randCode, the reverse of this method's parameter order.
        // Keep the argument positions in line with checkRandCode when editing.
        requestBiz.checkRandCode(new UICallBack<CheckRandCodeResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    CheckRandCodeResponse checkRandCodeResponse = (CheckRandCodeResponse) responseResult;
                    // The reply has no result flag of its own here: validity is inferred solely
                    // from the converted code being 1000.
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(checkRandCodeResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess(true);
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            // An invalid or expired code arrives here as the converted CodeWapper,
                            // not as a false success value.
                            listener.onFail(codeWapper);
                        } else
                        {
                            LogUtil.w("null listener");
                        }
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, account, randCode, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#register
     */
    @Override
    public void register(String account, String passwd, String randCode, String randType
            , String area, final OnSSORegisterListener listener)
    {
        // The call passes area before randType, followed by the device id and -1. This differs
        // from the order of this method's parameters.
        requestBiz.register(new UICallBack<RegisterResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    RegisterResponse registerResponse = (RegisterResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(registerResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        // As in login, the reply data is parsed into SSOLoginResult and the whole
                        // data string is then set as its ticket.
                        SSOLoginResult ssoLoginResult = JSONUtil.fromJSON(registerResponse.data, SSOLoginResult.class);
                        ssoLoginResult.setTicket(registerResponse.data);
                        if (listener != null)
                        {
                            listener.onSuccess(ssoLoginResult);
                        } else
                        {
                            LogUtil.e("null listener!");
                        }
                    } else
                    {
                        // Unlike login, the failure CodeWapper is passed without the reply's data
                        // or desc. The desc is only logged.
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        }
                        LogUtil.e(registerResponse.desc);
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, account, passwd, randCode, area, randType, CommonUtils.getDeviceId(context)
                , -1, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#resetPassword
     */
    @Override
    public void resetPassword(String account, String randCode, String areaCode
            , String randType, String passwd, final OnSSOResetPasswordListener listener)
    {
        // The call passes passwd before randType, while this method takes randType first, so the
        // positions in the argument list matter.
        requestBiz.resetPassword(new UICallBack<ResetPasswordResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    ResetPasswordResponse resetPasswordResponse = (ResetPasswordResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(resetPasswordResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        if (listener != null)
                        {
                            // onSuccess carries no data, and the reply's data field is never read
                            // on this path.
                            listener.onSuccess();
                        } else
                        {
                            LogUtil.e("null listener!");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        }
                        // Logged even when a listener was notified. With a null listener, it is
                        // the only record.
                        LogUtil.e(resetPasswordResponse.desc);
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, account, randCode, areaCode, passwd, randType
                , SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#verifyWeakPassword
     */
    @Override
    public void verifyWeakPassword(String passwd, final OnSSOVerifyWeakPasswordListener listener)
    {
        // Only the password is sent, beside the shared timeouts and APPID. A converted code of
        // 1000 means the password was accepted, and any other code goes to onFail.
        requestBiz.verifyWeakPassword(new UICallBack<VerifyWeakPasswordResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    VerifyWeakPasswordResponse vwpr = (VerifyWeakPasswordResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(vwpr.code);
                    if (codeWapper.code == 1000)
                    {
                        if (listener != null)
                        {
                            listener.onSuccess();
                        } else
                        {
                            LogUtil.e("null listener!");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        }
                        // Failures here are logged at info level with both the raw server code and
                        // its desc, rather than as errors.
                        LogUtil.i("code:" + vwpr.code + " desc:" + vwpr.desc);
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, passwd, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * @see SSONetService#getAreaCodeList
     */
    @Override
    public void getAreaCodeList(final OnSSOGetAreaCodeListListener listener)
    {
        // No request fields are sent besides the shared timeouts and APPID.
        requestBiz.getAreaCodeList(new UICallBack<GetAreaCodeListResponse>()
        {
            @Override
            public void callInMain(ResponseResult responseResult)
            {
                if (responseResult.isSuccess())
                {
                    GetAreaCodeListResponse getAreaCodeListResponse = (GetAreaCodeListResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(getAreaCodeListResponse.code);
                    if (codeWapper.code == 1000)
                    {
                        // The raw JSON is logged before parsing, so the logged text can be
                        // compared with the parsed list.
                        LogUtil.i("getAreaCodeList() = " + getAreaCodeListResponse.data);
                        // toCollection receives List.class and SSOAreaCode.class to build the
                        // list. The cast to List<SSOAreaCode> is not checked at runtime, so the
                        // element types depend on what JSONUtil returns.
                        List<SSOAreaCode> ssoAreaCodeList = (List<SSOAreaCode>) JSONUtil.toCollection(getAreaCodeListResponse.data
                                , List.class, SSOAreaCode.class);
                        if (listener != null)
                        {
                            listener.onSuccess(ssoAreaCodeList);
                        } else
                        {
                            LogUtil.e("null listener!");
                        }
                    } else
                    {
                        if (listener != null)
                        {
                            listener.onFail(codeWapper);
                        }
                        // Both the raw server code and desc are logged, while the listener
                        // receives only the converted CodeWapper.
                        LogUtil.e("code:" + getAreaCodeListResponse.code + " desc:" + getAreaCodeListResponse.desc);
                    }
                } else
                {
                    if (listener != null)
                    {
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    } else
                    {
                        LogUtil.w("null listener");
                    }
                }
            }
        }, SSO_CONNECT_TIMEOUT, SSO_READ_TIMEOUT, APPID);
    }

    /**
     * Forwards randCode, account, areaCode, randType, passwd and bindPhone in the same order as
     * its own parameters. It then applies the same three-way split as the other methods.
     */
    @Override
    public void resetPasswordForBindPhone(String randCode, String account, String areaCode,
                                          String randType, String passwd, String bindPhone,
                                          final OnSSOResetPasswordForBindPhoneListener listener) {
        requestBiz.resetPwdForBindPhone(new UICallBack<ResetPwdForBindPhoneResponse>() {
            @Override
            public void callInMain(ResponseResult responseResult) {
                if (responseResult.isSuccess()) {
                    ResetPwdForBindPhoneResponse response = (ResetPwdForBindPhoneResponse) responseResult;
                    CodeWapper codeWapper = ErrorCode.SSOConvert.toCode(response.code);
                    // data is read before the code check but used only on the success path, where
                    // it is passed on unparsed.
                    String data = response.data;
                    if (codeWapper.code == 1000){
                        if (listener != null){
                            listener.onSuccess(data);
                        }else {
                            LogUtil.e("null listener!");
                        }
                    }else{
                        if (listener != null){
                            listener.onFail(codeWapper);
                        }
                        // Logged even when the listener was notified, so server rejections always
                        // leave a log entry.
                        LogUtil.e(response.desc);
                    }
                }else {
                    if (listener != null){
                        // Same transport-failure CodeWapper as in the other methods, with the
                        // return code turned into text by concatenation.
                        CodeWapper codeWapper = new CodeWapper(1202, 2, responseResult.returnCode + "");
                        listener.onFail(codeWapper);
                    }else {
                        LogUtil.w("null listener");
                    }
                }
            }
        },randCode,account,areaCode,randType,passwd,bindPhone
                ,SSO_CONNECT_TIMEOUT,SSO_READ_TIMEOUT,APPID);
    }
}
