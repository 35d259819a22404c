package com.brirevan.common.onlinestatus.checker;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.R;
import com.brirevan.common.onlinestatus.http.FaultHttpServiceProxy;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.service.fault.bean.ServerTrouble;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * While the push channel reports the server in error, fetches the server's trouble notice and
 * shows it on the home screen, once per notice.
 */
public class ServerTroubleReasonChecker {

    private static final String TAG = "ServerTroubleReasonChecker";

    private final Activity activity;
    private final FaultHttpServiceProxy faultHttpServiceProxy;

    private volatile boolean serverError;
    private boolean checking;
    private Dialog dialog;
    private String shownNotice;

    public ServerTroubleReasonChecker(Activity activity) {
        this.activity = activity;
        this.faultHttpServiceProxy = new FaultHttpServiceProxy(activity.getApplicationContext());
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
        if (!serverError && dialog != null) {
            DialogUtil.dismissDialog(dialog);
            dialog = null;
        }
    }

    public void checkServerTrouble() {
        if (!serverError || checking || (dialog != null && dialog.isShowing())) {
            return;
        }
        checking = true;
        faultHttpServiceProxy.getServerTrouble()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerTrouble>() {
                    @Override
                    public void onCompleted() {
                        checking = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        checking = false;
                        LogUtil.w(TAG, "no trouble notice", e);
                    }

                    @Override
                    public void onNext(ServerTrouble trouble) {
                        checking = false;
                        showTrouble(trouble);
                    }
                });
    }

    private void showTrouble(ServerTrouble trouble) {
        if (trouble == null || !serverError || activity.isFinishing() || TextUtils.isEmpty(trouble.getContent())) {
            return;
        }
        if (trouble.getEndTime() != null && trouble.getEndTime() < SystemDateUtil.getCurrentDate().getTime()) {
            return;
        }
        String notice = trouble.getTitle() + "\n" + trouble.getContent();
        if (notice.equals(shownNotice)) {
            return;
        }
        shownNotice = notice;
        String title = TextUtils.isEmpty(trouble.getTitle()) ? activity.getString(R.string.tip) : trouble.getTitle();
        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, trouble.getContent(),
                activity.getString(R.string.i_known));
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog clicked, View view) {
                DialogUtil.dismissDialog(clicked);
            }
        });
        dialog = DialogUtil.makeSingleBtnConfirmDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);
    }
}
