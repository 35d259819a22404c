/*
 * Brings the phone's account online in the IM module when the launcher task runs. It reads the
 * stored mobile account and stops with an error log if the account is missing or lacks a mobile id
 * or token. Otherwise it calls upline with both values, and the listener only logs whether the
 * push response reported success.
 */
package com.brirevan.watch.view.home.task.realtimetask;

import android.app.Activity;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.home.task.delaytask.LauncherTask;

/**
 * 类描述： 初始化im信息
 */
public class InitImTask extends LauncherTask{
    private static final String TAG = "InitImTask";


    public InitImTask(Activity activity) {
        super(activity, TAG);
    }

    @Override
    public void doTask() {
        uplineIm();
    }

    /**
     * 上线IM模块
     */
    private void uplineIm() {
        LogUtil.d(TAG, "start upline im");
        MobileAccount account = AccountInfoApi.getMobileAccount(application);
        if (account == null) {
            LogUtil.e("mobileAccount is null.");
            return;
        }
        // Both values are passed to upline, so an empty id or token ends the task with a log and
        // no upline call.
        if (TextUtils.isEmpty(account.getMobileId()) || TextUtils.isEmpty(account.getToken())) {
            LogUtil.e("mobileAccount is invalid: " + account);
            return;
        }
        LogUtil.d("execute upline im");
        ImPhoneApi.upline(account.getMobileId(), account.getToken(), new OnReceiveListener() {
            @Override
            public void onReceive(PushRequest pushRequest, PushResponse pushResponse) {
                // The result is only logged: a failure is neither retried nor reported further.
                if (pushResponse.isSuccess()) {
                    LogUtil.d("IM上线成功");
                } else {
                    LogUtil.e("IM上线失败:" + pushResponse.getResponseEntity());
                }
            }
        });
    }
}
