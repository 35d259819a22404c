/*
 * Passes requests to upload a watch account's head image, or to check whether it needs
 * downloading, on to the IBabyHeadService that the Router resolves. A missing service is logged at
 * error level and the call then does nothing.
 */
package com.brirevan.common.api;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.baby.IBabyHeadService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class BabyHeadApi {
    private static final String TAG = "BabyHeadApi";
    
    public static void upLoadBabyHead(Context context, WatchAccount watchAccount) {
        try {
            Router.getService(IBabyHeadService.class).upLoadBabyHead(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "upLoadBabyHead fail", e);
        }
    }

    /**
     * This returns void, so the caller cannot read an answer here; any outcome of the check stays
     * inside the service.
     */
    public static void isNeedDownloadHeadImageSync(Context context, WatchAccount watchAccount) {
        try {
            Router.getService(IBabyHeadService.class).isNeedDownloadHeadImageSync(context, watchAccount);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isNeedDownloadHeadImageSync fail", e);
        }
    }
}
