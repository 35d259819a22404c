/*
 * Lets other components drive mobile-account work (login, logout, registration, password reset and
 * verification codes) by forwarding every call to the MobileServiceImpl instance for the given
 * Context. Results come back either through the listener passed in or as an Observable, and this
 * class holds no state of its own. loginOutToLogin is the only method that adds behaviour: it logs
 * out, opens the login screen and closes every other tracked activity.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.account.activity.LoginActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnCheckRandCodeListener;
import com.brirevan.component.api.account.callback.OnGetRandCodeListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.account.callback.OnResetPasswordForBindPhoneListener;

import java.util.List;

import rx.Observable;

/**
 *-----------------------------
 * 描述：
 * 对外接口实现类
 * 用于与此组件交互，如跳转、回调等
 * 用于提供给中台跟组件交互
 *-----------------------------
 */
public class MobileAccountApiImpl implements MobileAccountApi {

    @Override
    public void login(Context context, String mobile, String account, String imei, OnLoginListener listener) {
        // The outcome of the login is reported only through the listener, not by a return value.
        MobileServiceImpl.getInstance(context).login(mobile, account, imei, listener);
    }

    @Override
    public void loginOutToLogin(Context context) {
        // The local logout runs before the login screen is shown, so the new screen starts without
        // the old session.
        loginOut(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, and Android requires that
        // flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Closing the other activities comes after starting LoginActivity, and that class is
        // excluded, so the login screen is what remains.
        AppActivityManager.getInstance().finishAllExcept(LoginActivity.class);
    }

    @Override
    public void loginOut(Context context) {
        MobileServiceImpl.getInstance(context).loginOut();
    }

    @Override
    public void register(Context context, String mobile, String account, String imei, String watchId, String uid, OnLoginListener listener) {
        // watchId and uid are passed through unchanged alongside the credentials.
        MobileServiceImpl.getInstance(context).register(mobile, account, imei, watchId, uid, listener);
    }

    @Override
    public void checkAccount(Context context, String mobile, String account, OnHttpRequestResult listener) {
        MobileServiceImpl.getInstance(context).checkAccount(mobile, account, listener);
    }

    @Override
    public void forgetPassword(Context context, String mobile, String oldPassword, String newPassword, String watchId, String uid, OnHttpRequestResult listener) {
        // Both the old and new password values are forwarded as given; no hashing or checking
        // happens here.
        MobileServiceImpl.getInstance(context).forgetPassword(mobile, oldPassword, newPassword, watchId, uid, listener);
    }

    @Override
    public void resetFasswordForBindPhone(Context context, String rand, String oldPwd, String newPwd, String uid, String iemi, String fingerPrint, OnResetPasswordForBindPhoneListener listener) {
        // Arguments are forwarded in the same order they arrive, and the listener gets the result.
        MobileServiceImpl.getInstance(context).resetFasswordForBindPhone(rand, oldPwd, newPwd, uid, iemi, fingerPrint, listener);
    }
    
    @Override
    public void initLoginedData(Context context, OnLoginListener listener) {
        // Restores data for an already logged-in session and reports back through the listener.
        MobileServiceImpl.getInstance(context).initLoginedData(listener);
    }

    @Override
    public void initBindInfo(Context context, String watchId, final OnBindUpdateListener listener) {
        MobileServiceImpl.getInstance(context).initBindInfo(watchId, listener);
    }

    @Override
    public void checkRandCode(Context context, String rand, String mobile, OnCheckRandCodeListener listener) {
        // The code is checked against the mobile number, and the result arrives through the
        // listener.
        MobileServiceImpl.getInstance(context).checkRandCode(rand, mobile, listener);
    }

    @Override
    public void getRandCode(Context context, String mobile, String md5pwd, String countryCode, int bindMode, OnGetRandCodeListener listener) {
        // bindMode and countryCode are forwarded unchanged to choose how the code is requested.
        MobileServiceImpl.getInstance(context).getRandCode(mobile, md5pwd, countryCode, bindMode, listener);
    }

    @Override
    public Observable<List<MobileAccount>> getMobileAccountsByWatchId(Context context, String watchId) {
        // These three watchId queries return Observables without subscribeOn or observeOn here, so
        // the caller picks the threads when subscribing.
        return MobileServiceImpl.getInstance(context).getMobileAccountsByWatchId(watchId);
    }

    @Override
    public Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context, String watchId) {
        return MobileServiceImpl.getInstance(context).getNetMobileAccountsByWatchId(watchId);
    }

    @Override
    public Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context, String watchId) {
        return MobileServiceImpl.getInstance(context).getNetMobileWatchsByWatchId(watchId);
    }

    @Override
    public Observable<Boolean> switchToGreyServer(Context context) {
        // The Boolean emitted by the service is passed straight back to the caller.
        return MobileServiceImpl.getInstance(context).switchToGreyServer();
    }
}
