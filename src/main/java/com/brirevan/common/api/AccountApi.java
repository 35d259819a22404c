/*
 * Forwards a request to update a watch account's baby info to the IAccountSettingService that
 * Router resolves on each call. If no such component is registered, the request is dropped with a
 * logged warning and the listener gets no callback from here.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class AccountApi {

    private static final String TAG = "AccountApi";

    /**
     * The int type is passed through unchanged; the settings service decides what each value
     * means, and results come back only through the listener.
     */
    public static void updateBabyInfo(Context context, WatchAccount watchAccount, int type, OnUpdateBabyInfoListener listener) {
        try {
            IAccountSettingService accountSettingService = Router.getService(IAccountSettingService.class);
            accountSettingService.updateBabyInfo(context, watchAccount, type, listener);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "getH5ShopMallUrlFromServer fail", e);
        }
    }
}
