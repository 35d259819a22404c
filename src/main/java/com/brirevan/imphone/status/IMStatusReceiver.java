/*
 * Receives IM push status changes and passes each one to ImStatusMananger.
 */
package com.brirevan.imphone.status;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.im.core.common.exception.DebugException;
import com.brirevan.im.core.common.receiver.PushStatusReceiver;
import com.brirevan.log.LogUtil;

/**
 * 描述: im登录状态广播接收类
 */
public class IMStatusReceiver extends PushStatusReceiver {

    @Override
    public void onPushStatusChanged(Context context, int pushStatus) {
        try {
            // A DebugException from dispatch is logged, then thrown again as an unchecked
            // IllegalArgumentException. The account number is appended to its message when an
            // account exists, and an empty string is appended otherwise.
            ImStatusMananger.dispatchPushStatus(pushStatus);
        } catch (DebugException e) {
            LogUtil.e(e);
            String message = e.getMessage();
            MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
            throw new IllegalArgumentException(message +
                    (mobileAccount != null ? mobileAccount.getNumber() : ""));
        }
    }
}
