/*
 * Updates a watch account's baby info through UpdateBabyManager and adapts that manager's callback
 * to the component API's own listener type.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.IAccountSettingService;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;

public class AccountSettingServiceImpl implements IAccountSettingService {

    @Override
    public void updateBabyInfo(Context context, WatchAccount watchAccount, int updateType,
            final OnUpdateBabyInfoListener onUpdateBabyInfoListener) {
        // The anonymous adapter relays onSuccess and onFail one-to-one, and it calls
        // onUpdateBabyInfoListener without a null check, so a listener must be supplied.
        UpdateBabyManager.updateBabyInfo(context, watchAccount, updateType,
                new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount current) {
                onUpdateBabyInfoListener.onSuccess(current);
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                onUpdateBabyInfoListener.onFail(codeWapper);
            }
        });
    }
}
