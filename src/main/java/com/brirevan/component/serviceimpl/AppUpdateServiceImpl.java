/*
 * Checks the server for a newer app version and routes the result to an update strategy or to a
 * confirm dialog. The popup check picks a strategy from the returned AppVersion, runs its preview
 * step, then calls dealUpdate on the main thread. The bind-watch check instead shows a two-button
 * dialog whose confirm picks the strategy and calls confirmUpgrade. It then reports through
 * AppUpdateListener whether a version came back. Both paths store the strategy in mUpdateStrategy.
 * The class also opens the update info screen and passes version-compatibility IM messages to
 * VersionCompatibleDeal.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.settings.IAppUpdateService;
import com.brirevan.component.api.settings.callback.AppUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.bean.update.AppVersion;
import com.brirevan.settings.bean.update.ReleaseNote;
import com.brirevan.settings.update.IUpdateStrategy;
import com.brirevan.settings.update.UpdateInfoActivity;
import com.brirevan.settings.update.UpdateUtil;
import com.brirevan.settings.update.compatible.business.VersionCompatibleDeal;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 设置应用的升级策略
 */
public class AppUpdateServiceImpl implements IAppUpdateService {

    private static final String TAG = "AppUpdateServiceImpl";
    private Context applicationContext;
    /**
     * Strategy chosen by UpdateUtil for the latest version. Null means no update action runs. The
     * popup check sets it on the io thread and reads it later in onNext. Dialog confirmation
     * replaces it, so the most recent call decides the stored value.
     */
    private IUpdateStrategy mUpdateStrategy;

    public AppUpdateServiceImpl(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void checkAppLastVerFromNetToPopup(final Context context) {
        // The full name is needed because this package also has a class named
        // AppSettingServiceImpl.
        com.brirevan.settings.service.update.AppSettingServiceImpl appSettingService =
                new com.brirevan.settings.service.update.AppSettingServiceImpl(context);
        appSettingService
                .updateAppVersionAsync(AccountInfoApi.getMobileId(context))
                .map(new Func1<AppVersion, AppVersion>() {
                    @Override
                    public AppVersion call(AppVersion appVersion) {
                        // This runs inside map, which subscribeOn puts on the io thread. Strategy
                        // choice and the preview step therefore finish before onNext runs
                        // dealUpdate on the main thread with the same strategy.
                        mUpdateStrategy = UpdateUtil.getUpdateStrategy(context,appVersion);
                        if(mUpdateStrategy != null){
                            mUpdateStrategy.dealUpdatePreview(context,appVersion);
                        }
                        return appVersion;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppVersion>() {
                    @Override
                    public void onNext(AppVersion appVersion) {
                        LogUtil.i("update appVersion = " + appVersion);
                        if (mUpdateStrategy != null) {
                            mUpdateStrategy.dealUpdate(context, appVersion);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // HTTP errors are only logged, and no strategy method runs.
                        LogUtil.e("e:"+e+", codeWapper:"+codeWapper);
                    }

                });

    }

    @Override
    public void checkAppUpdateForBindWatch(final Activity activity, final String content, final AppUpdateListener appUpdateListener) {
        // If the apk type doesn't support updating, the method returns at once and the listener is
        // never called.
        if (!AppFunSupportUtil.isSupportAppUpdate()) {
            LogUtil.d(TAG, "checkAppUpdateForBindWatch --> 此apk类型不支持升级 type : " + AppFunSupportUtil.getApkType());
            return;
        }
        com.brirevan.settings.service.update.AppSettingServiceImpl appSettingService =
                new com.brirevan.settings.service.update.AppSettingServiceImpl(activity);
        appSettingService
                .updateAppVersionAsync(AccountInfoApi.getMobileId(activity.getApplicationContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<AppVersion>() {
                    @Override
                    public void onNext(AppVersion appVersion) {
                        LogUtil.i(TAG, "checkAppUpdateForBindWatch --> appVersion : " + appVersion);
                        // A null version reports false. Otherwise the dialog path runs and true is
                        // reported, even if showUpdateDialog returns early because the version
                        // string is null.
                        if(appVersion == null){
                            appUpdateListener.checkUpdateResult(false);
                        }else {
                            showUpdateDialog(activity, content, appVersion);
                            appUpdateListener.checkUpdateResult(true);
                        }
                    }
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // After the base error handling, the listener is told no update was found.
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "checkAppUpdateForBindWatch --> onHttpError, codeWapper : " + codeWapper, e);
                        appUpdateListener.checkUpdateResult(false);
                    }
                });
    }

    @Override
    public void startUpdateInfoActivity(Activity activity) {
        // No NEW_TASK flag is added, because the intent starts from an Activity.
        Intent notifySettingIntent = new Intent(activity, UpdateInfoActivity.class);
        activity.startActivity(notifySettingIntent);
    }

    @Override
    public Class getUpdateInfoActivityClass() {
        return UpdateInfoActivity.class;
    }

    @Override
    public void dealVersionCompatibleMessage(Context context, ImMessageData imMessageData) {
        VersionCompatibleDeal.dealVersionCompatibleMessage(context, imMessageData);
    }

    private void showUpdateDialog(final Activity activity, String content, final AppVersion appVersion) {
        // Without a version string, no dialog is shown.
        if (appVersion.getVersion() == null) {
            LogUtil.e(TAG, "showUpdateDialog --> appVersion.getVersion() is null");
            return;
        }
        String title = com.brirevan.common.util.ResUtil.getString(activity, com.brirevan.settings.R.string.app_update_tips);
        String leftBtn = com.brirevan.common.util.ResUtil.getString(activity, com.brirevan.settings.R.string.app_update_cancel);
        String rightBtn = com.brirevan.common.util.ResUtil.getString(activity, com.brirevan.settings.R.string.app_update_sure);
        // This is read once, when the dialog is built. confirmUpgrade therefore gets the download
        // state from that moment, not from the time of the tap.
        final boolean isApkExist = UpdateUtil.isApkDownloaded(appVersion);
        final DoubleBtnConfirmBean updateConfirmBean = new DoubleBtnConfirmBean(title, content, leftBtn, rightBtn);
        updateConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                // The strategy is chosen again for this version and stored in the shared field,
                // replacing any value left by the popup check.
                mUpdateStrategy = UpdateUtil.getUpdateStrategy(activity,appVersion);

                // A null strategy means no update handling, as on the popup path.
                if (mUpdateStrategy != null) {
                    mUpdateStrategy.confirmUpgrade(isApkExist, activity, appVersion);
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(activity, updateConfirmBean, false));
    }

    // test data
    private AppVersion getTestData() {
        // Builds a fixed sample: type 1, publish type 1, size 43434, and one release note. The
        // note is serialized to JSON and stored as the release note string.
        AppVersion appVersion = new AppVersion();
        appVersion.setType(1);
        appVersion.setPublishType(1);
        appVersion.setSize(43434);
        ReleaseNote releaseNote = new ReleaseNote();
        List<String> notes = new ArrayList<>();
        notes.add("aaaaaaa");
        releaseNote.setRelease(notes);
        appVersion.setReleaseNote(JSONUtil.toJSON(releaseNote));
        return appVersion;
    }
}
