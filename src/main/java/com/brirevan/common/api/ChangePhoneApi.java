/*
 * Opens the phone-number change screens and asks whether a change is allowed, through the
 * IChangePhoneService that the Router resolves on each call. The private constructor stops anyone
 * creating an instance. The launch methods log a warning and do nothing when the service is
 * missing, while the permission check falls back to a denial.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.account.IChangePhoneService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;

public class ChangePhoneApi {
    private static final String TAG = "ChangePhoneApi";
    
    private ChangePhoneApi() {
    }

    public static void startChangePhoneAndWatchNumberActivity(Context context) {
        try {
            Router.getService(IChangePhoneService.class).startChangePhoneAndWatchNumberActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startChangePhoneAndWatchNumberActivity fail", e);
        }
    }
    
    /**
     * requestCode is handed to the service untouched; this class never reads it.
     */
    public static void startChangePhoneActivity(Context context, int requestCode) {
        try {
            Router.getService(IChangePhoneService.class).startChangePhoneActivity(context, requestCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "startChangePhoneActivity fail", e);
        }
    }
    
    /**
     * A missing service gives an Observable that emits false once and completes. Subscribers
     * therefore see the change as not allowed instead of receiving null.
     */
    public static Observable<Boolean> isAllowToChangePhone(Context context) {
        try {
            return Router.getService(IChangePhoneService.class).isAllowToChangePhone(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "isAllowToChangePhone() fail", e);
            // 服务查不到就不允许更换号码
            return Observable.just(false);
        }
    }
}
