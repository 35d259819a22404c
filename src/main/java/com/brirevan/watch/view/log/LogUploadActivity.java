/*
 * Screen that uploads one collected log file to cloud storage and shows log text pushed through
 * EventBus. A click on the upload button first checks the Wi-Fi condition, then shows a loading
 * dialog and runs startUploadFile through an Rx chain. The upload result comes back through token
 * and upload callbacks, which dismiss the dialog. Events of type 310 fill the text view and reveal
 * the clear button, and clearData undoes both.
 */
package com.brirevan.watch.view.log;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.NetworkUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.log.LogCollectService;
import com.brirevan.watch.service.log.impl.LogCollectServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 类描述：日志上传界面
 */
public class LogUploadActivity extends BaseActivity {

    /**
     * These three fields are filled and cleared by LogUploadActivity$$ViewBinder, so they are null
     * before ButterKnife.bind runs.
     */
    @Bind(R.id.cb_upload_wifi)
    CheckBox isNeedWiFi;

    @Bind(R.id.tv_log_push_text)
    TextView mTvLogPushText;
    @Bind(R.id.bt_clear_data)
    Button mBtClearData;

    /**
     * The dialog is created once in initView and shared by the Rx subscriber and the upload
     * callbacks, each of which dismisses it on its own exit path.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_upload);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy, so events arrive only while
        // the activity exists.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.submit_check_result_title)), false);
    }




    @Override
    protected void releaseDialogs() {
    }

    /**
     * Both buttons share this handler, and the view id picks the action.
     */
    @OnClick({R.id.bt_upload_qiniu, R.id.bt_clear_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_upload_qiniu:
                uploadLogToQiniu();
                break;
            case R.id.bt_clear_data:
                clearData();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 上传日志到七牛
     */
    private void uploadLogToQiniu() {
        // The upload goes ahead when the box is checked or when Wi-Fi is connected. Only when the
        // box is unchecked and there is no Wi-Fi does the tip toast appear instead.
        if (isNeedWiFi.isChecked() || NetworkUtils.isWifiConnected(this)) {
            loadingDialog.show();
            // The single emitted value does nothing but trigger startUploadFile, and that call's
            // boolean is what the subscriber receives.
            Observable.a("").r(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return startUploadFile();
                }
            }).d(Schedulers.e()) //workIO
                    .a(AndroidSchedulers.a()) //mainThread
                    .b(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error in the chain only dismisses the dialog and logs. The user
                            // sees no toast.
                            loadingDialog.dismiss();
                            LogUtil.i("上传日志失败");
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // false means no log file was found, so the dialog is closed here
                            // along with an "empty" toast. true leaves the dialog showing, because
                            // the token and upload callbacks dismiss it later.
                            if(!aBoolean) {
                                loadingDialog.dismiss();
                                ToastUtil.toastNormal(R.string.log_upload_log_empty, 0);
                            }
                        }
                    });

        } else {
            ToastUtil.toastNormal(R.string.is_no_wifi_tip, 0);
        }
    }

    /**
     * 获取其中一个日志文件，上传到七牛
     */
    private boolean startUploadFile() {
        Context context = getApplicationContext();
        // The service both supplies the file to upload and is told the storage key after a
        // successful upload.
        LogCollectService instance = LogCollectServiceImpl.getInstance(context);
        final File file = instance.getUploadLogFile(10);
        // A null or missing file returns false without any network call.
        if (file != null && file.exists()) {
            TokenManager.getUploadToken(context, 0, new TokenManager.OnUpLoadTokenListener() {
                @Override
                public void onSuccess(String token) {
                    LogUtil.d("HXQ-getUploadToken success");
                    // The upload starts only after the token request succeeds. Each outcome below
                    // dismisses the dialog.
                    ICloudservice.upLoadFile(context, 0, null, file.getAbsolutePath(), new ICloudManager.OnUpLoadListener() {
                        @Override
                        public void onProgress(String s, double v) {
                        }

                        @Override
                        public void onSuccess(String s) {
                            loadingDialog.dismiss();
                            LogUtil.i("HXQ--upload success,the key is " + s);
                            // The file is deleted after a successful upload and also after a
                            // failed one, so a failed file is never offered again.
                            FileUtils.deleteFile(file);
                            instance.notifyUploadLogSuccess(s, null);
                            ToastUtil.toastNormal(R.string.upload_log_success, 0);
                        }

                        @Override
                        public void onFailure(String s, int i, String s1) {
                            loadingDialog.dismiss();
                            LogUtil.e("HXQ--upload file fail," + i + ":" + s1);
                            FileUtils.deleteFile(file);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    // A token failure closes the dialog with no toast or log.
                    loadingDialog.dismiss();
                }
            });
            // true is returned as soon as the token request is issued, not when the upload
            // finishes.
            return true;
        }
        return false;
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // This hides the button until the next type-310 event shows it again.
        mTvLogPushText.setText("");
        mBtClearData.setVisibility(View.GONE);
    }


    /**
     * 此方法用来接收EventBus分发过来的消息事件
     *
     * @param data 消息事件
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        switch (data.getType()) {
            // Events of type 310 carry a String payload. A null payload leaves the text and button
            // unchanged, and other types are ignored.
            case 310:
                String json = (String) data.getData();
                if (json != null) {
                    mTvLogPushText.setText(json);
                    mBtClearData.setVisibility(View.VISIBLE);
                }
                break;
            default:
        }
    }
}
