/*
 * Lets the user upload collected logs from a settings screen and clear a text area. A click on the
 * upload button checks the network, shows a loading dialog, then on an io thread fetches the log
 * file, requests an upload token through ICloudApi and, once the token arrives, uploads the file.
 * The loading dialog is shared across these steps: onError, an empty-log result, or whichever
 * token or upload callback ends the chain dismisses it. The file is deleted after any upload
 * attempt, successful or not, and only a success is reported back to the log service.
 */
package com.brirevan.settings.log;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadTokenListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.NetworkUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.R;
import com.brirevan.settings.service.log.LogCollectService;
import com.brirevan.settings.service.log.LogCollectServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogUploadActivity extends BaseActivity implements View.OnClickListener {

    CheckBox wifiCheckBox;
    Button clearDataButton;
    TextView logPushText;
    /**
     * Created once in initView, then shown or dismissed from both the Rx subscriber and the
     * ICloudApi callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_log_upload);
        initView();
    }

    private void initView() {
        logPushText     = (TextView) findViewById(R.id.tv_log_push_text);
        clearDataButton = (Button) findViewById(R.id.bt_clear_data);
        wifiCheckBox = (CheckBox) findViewById(R.id.cb_upload_wifi);
        clearDataButton.setOnClickListener(this);
        findViewById(R.id.bt_upload_qiniu).setOnClickListener(this);
        loadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(
                getString(R.string.submit_check_result_title)), false);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_upload_qiniu) {
            //七牛上传测试
            startUpload();
        } else if (id == R.id.bt_clear_data) {
            clearData();
        } else {
            LogUtil.d("unknown id");
        }
    }

    /**
     * 上传日志
     */
    private void startUpload() {
        // Uploading is refused only when the checkbox is unchecked and Wi-Fi is not connected;
        // with the box checked the upload proceeds on any network.
        if (!wifiCheckBox.isChecked() && !NetworkUtils.isWifiConnected(this)) {
            ToastUtil.toastNormal(R.string.is_no_wifi_tip, Toast.LENGTH_SHORT);
            return;
        }

        loadingDialog.show();
        // The single empty item only triggers the map, so uploadLogFile runs on an io thread and
        // its boolean is delivered on the main thread.
        Observable.just("")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return uploadLogFile();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        LogUtil.i("上传日志失败");
                    }

                    @Override
                    public void onNext(Boolean isUploaded) {
                        // True means the token request has started, so the dialog stays up and the
                        // ICloudApi callbacks dismiss it later; false means there was no log file
                        // and is handled here.
                        if (!isUploaded) {
                            loadingDialog.dismiss();
                            ToastUtil.toastNormal(R.string.log_upload_log_empty, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 获取日志文件，然后获取上传凭证，上传日志
     *
     * @return 是否有日志可以上传
     */
    private boolean uploadLogFile() {

        // The method returns as soon as the token request is issued, not when the upload finishes;
        // it gives false only when the service returns no file or a file that does not exist.
        final Context context               = getApplicationContext();
        final LogCollectService collectService = new LogCollectServiceImpl(context);
        final File logFile = collectService.getUploadLogFile(10);
        if (logFile == null || !logFile.exists()) {
            return false;
        }

        ICloudApi.getUploadToken(context, 0, new OnUpLoadTokenListener() {
            @Override
            public void onSuccess(String token) {
                LogUtil.d("KLM-getUploadToken:" + token);

                // The token passed to onSuccess is only logged; upLoadFile gets null as its third
                // argument and the file's absolute path.
                ICloudApi.upLoadFile(context, 0, null, logFile.getAbsolutePath(), new OnUpLoadListener() {
                    @Override
                    public void onProgress(String key, double percent) {
                    }

                    @Override
                    public void onSuccess(String key) {
                        loadingDialog.dismiss();
                        LogUtil.i("KLM--upload success,the key is " + key);
                        // The file is deleted here and in onFailure, so each attempt needs a
                        // freshly collected file.
                        FileUtils.deleteFile(logFile);
                        // Only a successful upload reports its key back through the collect
                        // service.
                        collectService.notifyUploadLogSuccess(key, null);
                        ToastUtil.toastNormal(R.string.upload_log_success, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(String key, int error, String message) {
                        loadingDialog.dismiss();
                        LogUtil.e("KLM--upload file fail," + error + ":" + message);
                        FileUtils.deleteFile(logFile);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // A token failure only closes the dialog: no toast is shown and the log file is
                // kept.
                loadingDialog.dismiss();
            }
        });

        return true;
    }

    private void clearData() {
        // Clearing only empties the push text and hides its own button; no files or stored data
        // are touched.
        logPushText.setText("");
        clearDataButton.setVisibility(View.GONE);
    }
}
