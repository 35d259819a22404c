/*
 * Turns each outcome of resolving a watch bind number into UI: dismissing the loading dialog,
 * showing toasts, restarting the camera preview, or starting the next activity. Every callback
 * first dismisses the held dialog. The one-argument constructor creates and shows that dialog at
 * once, so the listener should be built just before the resolve request starts. A finished bind
 * leads to data migration or relation selection, and an existing admin leads to the apply screen.
 * One server code instead triggers an app-version check that may open an update popup.
 */
package com.brirevan.watch.view.account.bind.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.setting.update.Version;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.setting.impl.AppSettingServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.ApplyNotAllowActivity;
import com.brirevan.watch.view.account.bind.ApplySendActivity;
import com.brirevan.watch.view.account.bind.BindInputImeiActivity;
import com.brirevan.watch.view.account.bind.CaptureActivity;
import com.brirevan.watch.view.account.bind.SelectApplyRelationActivity;
import com.brirevan.watch.view.datamigration.DataMigrationActivity;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;
import com.brirevan.watch.view.setting.UpdateApkInstaller;
import com.brirevan.watch.view.setting.update.UpdateVersion;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class DefaultOnResolveBindNumberListener implements OnResolveBindNumberListener {
    private final Activity activity;
    /**
     * Null only when the two-argument constructor is given null; dismissDialogIfNeed checks for
     * that.
     */
    private final LoadingDialog dialog;

    public DefaultOnResolveBindNumberListener(@NonNull Activity activity) {
        this.activity = activity;
        // Created with an empty message and shown immediately, so it stays up from construction
        // until the first callback.
        dialog = DialogUtil.makeLoadingDialog(activity, new LoadingDialogBean(""), false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Lets a caller reuse a dialog it already manages, or pass null for none; nothing is shown
     * here.
     */
    public DefaultOnResolveBindNumberListener(@NonNull Activity activity, @Nullable LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorType) {
        dismissDialogIfNeed();
        // Types 1 and 2 toast and then restart the preview, and type 4 restarts it silently. Any
        // other type only dismisses the dialog.
        switch (errorType) {
            case 1:
                ToastUtil.toastNormal(R.string.has_bind_this_watch, Toast.LENGTH_SHORT);

                restartPreview(); //重新对焦，扫描
                break;
            case 2:
                ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code,Toast.LENGTH_SHORT);

                restartPreview(); //重新对焦，扫描
                break;
            case 4:
                restartPreview();//重新对焦，扫描
                break;
        }
    }

    @Override
    public void onHttpError(CodeWapper codeWapper) {
        dismissDialogIfNeed();
        // Codes 1005, 1118 and 1120 leave the preview as it is; every other code restarts it and
        // then shows a toast.
        if (codeWapper.code == 1005) {
            // The numeric code is appended to the text, e.g. the message followed by 1005.
            ToastUtil.toastFail(ResUtil.getString(R.string.imei_is_uncorrect)+ codeWapper.code, Toast.LENGTH_SHORT);
        } else if(codeWapper.code == 1118){
            // Queries the latest app version instead of showing an error toast.
            updateApp();
        } else if(codeWapper.code == 1120){
            LogUtil.d("codeWapper.code == ErrorCode.Code.APP_BIND_DOUBLE_SYSTEM_OWN");
            Intent intent = new Intent(activity, ApplyNotAllowActivity.class);
            activity.startActivity(intent);
        }else{
            restartPreview();
            // These three codes share one hint chosen by screen: the IMEI-entry screen gets the
            // too-short hint, and any other screen gets the no-QR-code hint.
            if (codeWapper.code == 1106 ||
                    codeWapper.code == 1104 ||
                    codeWapper.code == 1004) {
                if (activity instanceof BindInputImeiActivity) {
                    ToastUtil.toastNormal(R.string.input_imei_number_too_short, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
                }
            } else if (codeWapper.code == 1101) {
                ToastUtil.toastNormal(R.string.bind_album_error_1101, Toast.LENGTH_SHORT);
            } else if (codeWapper.code == 1003) {
                ToastUtil.toastFail(R.string.net_warn, Toast.LENGTH_SHORT);
            } else {
                // Falls back to the generic description looked up for the code.
                ToastUtil.toastNormal(
                        ErrorCodeDescribe.getDescribe(activity, codeWapper),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 重新对焦，扫描
     */
    public void restartPreview() {
        // Only the capture screen has a preview to restart. On any other activity, or while its
        // handler is null, nothing happens.
        if (activity instanceof CaptureActivity) { //扫码重新对焦，扫描
            Handler handler = ((CaptureActivity) activity).getHandler();
            if (handler != null) {
                // Message.obtain takes a pooled Message already targeted at the handler, so
                // sendToTarget delivers restart_preview to it.
                Message message = Message.obtain(handler, R.id.restart_preview);
                message.sendToTarget();
            }
        }
    }

    private void dismissDialogIfNeed(){
        if (dialog != null && dialog.isShowing()) {
            DialogUtil.dismissDialog(dialog);

        }
    }
    @Override
    public void needApply(MobileWatch watch) {
        dismissDialogIfNeed();

        ToastUtil.toastNormal(R.string.already_has_admin, Toast.LENGTH_SHORT);
        // The watch's relation is passed on as the admin name for the apply screen.
        skipToApplySendActivity(watch.getWatchId(), watch);
    }

    @Override
    public void onFinish(WatchAccount watch, @Nullable List<WatchDataMigrate> dataMigrates, boolean needMigrate) {
        dismissDialogIfNeed();
        if (needMigrate) { //需要迁移数据
            // dataMigrates may be null; it is serialized to JSON as it is.
            skipToDataMigration(watch, dataMigrates);
        } else {
            skipToBindRelationSelectActivity(watch.getWatchId());
        }

    }

    /**
     * 跳转选择关系 activity
     */
    private void skipToBindRelationSelectActivity(String watchId) {
        Intent intent = new Intent(activity, SelectApplyRelationActivity.class);
        // Sends from_where 0 along with the watch id.
        intent.putExtra("from_where", 0);
        intent.putExtra("apply_watch_id", watchId);
        activity.startActivity(intent);
    }

    private void skipToDataMigration(WatchAccount watch, List<WatchDataMigrate> dataMigrates) {
        // A null watch starts nothing, leaving the user on the current screen.
        if (watch != null) {
            Intent intent = new Intent(activity, DataMigrationActivity.class);
            intent.putExtra("origWatchId", watch.getWatchId());
            intent.putExtra("origModel", watch.getShortModel());
            intent.putExtra("origInnerModel", watch.getInnerModel());
            // The migration list is passed as a JSON string under migrateData.
            intent.putExtra("migrateData", JSONUtil.toJSON(dataMigrates));
            activity.startActivity(intent);
        }
    }

    private void skipToApplySendActivity(String watchId, MobileWatch mobileWatch) {
        // Without a MobileWatch there is no admin relation to pass on, so only an error is logged.
        if(mobileWatch == null){
            LogUtil.e("unknown error");
        } else {
            Intent intent = new Intent(activity, ApplySendActivity.class);
            intent.putExtra("apply_watch_id", watchId);
            intent.putExtra("apply_watch_admin_name", mobileWatch.getRelation());
            activity.startActivity(intent);
        }
    }

    private void updateApp(){
        // Requests the latest version for this mobile id; the HttpSubscriber below handles the
        // result.
        AppSettingServiceImpl.getInstance(activity.getApplicationContext())
                .updateAppVersionAsync(AccountUtil.getMobileId(activity.getApplicationContext()))
                .b(new HttpSubscriber<Version>() {
                    @Override
                    public void onNext(Version version) {
                        LogUtil.i("update data:" + version);
                        // A null Version gets the not-supported hint instead of a popup.
                        if (version == null) {
                            ToastUtil.toastNormal(R.string.appset_update_not_support_hint, Toast.LENGTH_SHORT);
                        } else {
                            showUpdateDialog(version);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Failures go to the HttpSubscriber's default handling.
                        super.onHttpError(e, codeWapper);
                    }
                });
    }

    private void showUpdateDialog(final Version version) {
        LogUtil.i("showUpdateDialog");
        // Without a version string, no popup is shown.
        if (version.getVersion() == null) {
            LogUtil.e("version.getVersion() is null");
            return;
        }
        String title = ResUtil.getString(R.string.app_update_tips);
        String content = ResUtil.getString(R.string.app_update_tips_content);
        String butLeft = ResUtil.getString(R.string.app_update_cancel);
        String butRight = ResUtil.getString(R.string.app_update_sure);
        NormalBean2 normalBean = new NormalBean2(0, null , title, content,
                3,
                butLeft, butRight, new NormalBean2.OnClickListener() {
            @Override
            public void onCreate(NormalActivity2 normalActivity, HashMap data) {
            }

            @Override
            public void onLeftClick(NormalActivity2 normalActivity, View view) {
                normalActivity.finish();
            }

            @Override
            public void onRightClick(NormalActivity2 normalActivity, View view) {
                // Checks whether the APK for this version already exists and passes that to
                // onClickUpdate; the popup closes afterwards.
                boolean isExistApk = UpdateApkInstaller.checkApkExist(activity, version);
                UpdateVersion.onClickUpdate(activity, version, true, isExistApk);
                normalActivity.finish();
            }

            @Override
            public void onDestroy(PopupBaseActivity popupBaseActivity) {
            }

            @Override
            public boolean onBackPressed(NormalActivity2 normalActivity) {
                return false;
            }
        });
        // The popup is started from the bind activity.
        PopupActivityManager.startActivity(activity, normalBean);
    }
}
