/*
 * Checks and submits a user bug report from the feedback screen. checkSubmitParam runs its checks
 * in order: view present, network connected, description not empty, and Wi-Fi when logs are to be
 * sent. It stops at the first failure and tells the view, and it calls submitBugInfo only when all
 * of them pass. submitBugInfo may start a log upload in the background, builds a ClosedFeedbackReq
 * from account, watch and app version data, and sends it through ClosedFeedbackServeImpl,
 * reporting the result to the view on the main thread.
 */
package com.brirevan.wechat.presenter;

import android.net.ConnectivityManager;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.settings.LogUploadApi;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.net.ClosedFeedbackReq;
import com.brirevan.wechat.iview.IBugFeedbackView;
import com.brirevan.wechat.service.impl.ClosedFeedbackServeImpl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BugFeedbackPresenter extends BasePresenter<IBugFeedbackView> {

    private static final String TAG = "BugFeedbackPresenter";

    /**
     * Created once per presenter from the application context and reused for every submission.
     */
    private final ClosedFeedbackServeImpl closedFeedbackService;

    public BugFeedbackPresenter(IBugFeedbackView iView) {
        super(iView);
        closedFeedbackService = new ClosedFeedbackServeImpl(mApplicationContext);
    }

    /**
     * 判断提交数据的有效性：联网，描述内容，流量
     */
    public void checkSubmitParam(){
        LogUtil.d(TAG, "judgeSubmitParam");

        if (mIView == null) {
            return;
        }

        //未联网
        boolean connected = NetworkUtil.isConnectToNet(mApplicationContext);
        // With no connection the view is notified and the later checks are skipped.
        if (!connected) {
            mIView.onContentLengthShort();
            return;
        }

        //描述内容为空
        int contentLength = mIView.getDescContentLength();
        // A length of zero or less counts as empty.
        if (contentLength <= 0){
            mIView.onContentLengthEmpty();
            return;
        }

        //日志文件上传
        if (mIView.isSendLogFile()){
            int connectType = NetworkUtil.getConnectedType(mApplicationContext);
            //不是wifi下，需要弹框提示
            if (connectType != ConnectivityManager.TYPE_WIFI){
                LogUtil.d(TAG, "not wifi,connectType:" + connectType);
                mIView.showNetworkHintDialog();
                return;
            }
        }

        submitBugInfo();
    }

    /**
     * 上传日志（如果被允许）,提交bug问题
     */
    public void submitBugInfo(){
        if (mIView == null) {
            return;
        }

        // The loading dialog is shown before any work and is closed in onHttpError or onCompleted.
        mIView.showLoadingDialog();

        //上传日志文件
        if (mIView.isSendLogFile()){
            LogUtil.d(TAG, "start upload log");
            // The log upload runs on the io scheduler and is not awaited: the feedback request
            // below is sent at once, whether or not the upload finishes.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    LogUploadApi.startUploadLog(mApplicationContext, 3, 20480, NetworkUtil.getConnectedType(mApplicationContext));
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }


        ClosedFeedbackReq closedFeedbackReq = new ClosedFeedbackReq();
        closedFeedbackReq.setMobileId(AccountInfoApi.getMobileId(mApplicationContext));
        closedFeedbackReq.setMobileNumber(AccountInfoApi.getCurrentMobileNum(mApplicationContext));

        // The current watch may be absent; its fields are then left unset.
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mApplicationContext);
        if (watchAccount != null) {
            closedFeedbackReq.setWatchVersion(watchAccount.getFirmware());
            closedFeedbackReq.setwModel(watchAccount.getInnerModel());
        }
        String prefix = mIView.getClosedFeedbackPrefix();
        // The version string is the view's prefix followed directly by the formatted app version
        // name, with no separator.
        closedFeedbackReq.setVersion(prefix+ VersionUtil.getFormatVersionName());
        closedFeedbackReq.setContent(mIView.getDescContent());

        LogUtil.d(TAG, "start submit bug info.closedFeedbackReq:" + closedFeedbackReq);

        // Results are handled on the main thread because every callback touches the view, and each
        // callback checks mIView again since the reply arrives later.
        closedFeedbackService.submitFeedback(closedFeedbackReq)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        LogUtil.e(TAG, "submitFeedback failed:" + codeWapper);

                        if (mIView == null) {
                            return;
                        }
                        // On error the failure is shown first and then the dialog is closed here,
                        // because Rx does not call onCompleted after onError.
                        mIView.onFailure();
                        mIView.dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        if (mIView == null) {
                            return;
                        }
                        mIView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(String response) {
                        LogUtil.d(TAG, "submit success:" + response);

                        if (mIView == null) {
                            return;
                        }
                        // On success the view is told here, and the loading dialog is closed
                        // afterwards in onCompleted.
                        mIView.onSuccess();
                    }
                });
    }
}
