/*
 * Handles a forced offline event. Under a class lock it saves the logged-in account's mobileId
 * under the shared key "LogoutMobileId" and logs that account out. Then, only if an account was
 * logged in, it asks the routed IWatchInitService to start the watch system service for the
 * offline case. OffLineDialog later reads the saved id to decide where to send the user.
 */
package com.brirevan.account.offline;

import android.content.Context;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.watch.IWatchInitService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DealOffLine {

    private static final String TAG = "DealOffLine";

    public static void dealOffLine(final Context context, final int offlineType, String content) {
        LogUtil.d("startWatchSystemService offlineType = " + offlineType);
        // just() takes a value that is already computed, so logoutAndSaveMobileId runs at once on
        // the calling thread. The schedulers only move the emission, which onNext then receives on
        // the main thread.
        Observable.just(logoutAndSaveMobileId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d("startWatchSystemService aBoolean = " + aBoolean);
                        if (aBoolean) {
                            try {
                                // If the watch component is missing, the error is only logged, and
                                // the account stays logged out without the service being started.
                                Router.getService(IWatchInitService.class).startWatchSystemServiceForOffline(context, offlineType, content);
                            } catch (ComponentNotFoundException e) {
                                LogUtil.e(e);
                            }
                        }
                    }
                });
    }

    private static Boolean logoutAndSaveMobileId(final Context context) {
        // The class lock stops two concurrent offline events from interleaving their save and
        // logout steps.
        synchronized (DealOffLine.class) {
            //保存mobileId
            MobileAccount logined = MobileServiceImpl.getInstance(context.getApplicationContext()).loadLogined();
            if (null != logined) {
                ShareToolManger.getDefaultInstance(context).saveString("LogoutMobileId", logined.getMobileId());
                MobileServiceImpl.getInstance(context).loginOut();
                return true;
            } else {
                return false;
            }
        }
    }
}
