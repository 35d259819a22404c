/*
 * Exposes the class-mode (school-time restriction) feature to other modules. Status checks go to
 * SchoolForbiddenUtil, data work goes to the ClassModeServiceImpl singleton, and push handling
 * goes to ClassModePush. startSchoolForbidden either opens one of two setup screens or shows an
 * update prompt instead. That prompt is held in a static dialog field, and its button listeners
 * dismiss the dialog through that field.
 */
package com.brirevan.component.serviceimpl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.classmode.R;
import com.brirevan.classmode.controller.ClassModePush;
import com.brirevan.classmode.service.impl.ClassModeServiceImpl;
import com.brirevan.classmode.util.SchoolForbiddenUtil;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.classmode.view.WatchSetClassDisableTimeActivity;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.IClassModeService;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

/**
 * 上学禁用模式相关API
 */
public class ClassModeAPIServiceImpl implements IClassModeService {
    private static final String TAG = "ClassModeAPIServiceImpl";
    /**
     * Holds the most recently created update prompt. Both button listeners dismiss this field
     * rather than their own dialog argument, so it must be assigned before either button can be
     * clicked.
     */
    private static Dialog msgLocationDialog;

    /**
     * Gives the same answer as isInSchoolForbidden(Context, WatchAccount), because both call the
     * same utility method.
     */
    @Override
    public boolean checkIsRun(Context context, WatchAccount watchAccount) {
        return SchoolForbiddenUtil.isInSchoolForbidden(context,watchAccount);
    }

    @Override
    public boolean checkIsRun(Context context) {
        return  SchoolForbiddenUtil.isInSchoolForbidden(context);
    }

    @Override
    public void startSchoolForbidden(Context context,String currentWatchId) {
        // An empty or null id falls back to the account's current watch, so the preference key
        // below is always built from some id.
        String watchId = currentWatchId;
        if (TextUtils.isEmpty(watchId)){
            watchId = AccountInfoApi.getCurrentWatchId(context);
        }
        // Reads an int stored under "preprocessing" followed by the watch id, defaulting to 0. For
        // watch "w1" the key is "preprocessingw1". Only the value 1 blocks the setup screen.
        int isShowAlert = ShareToolManger.getDefaultInstance(context).getInt("preprocessing" + watchId, 0);
        LogUtil.d(TAG, "startSchoolForbidden: "+" isShowAlert:"+isShowAlert);
        // When blocked, the update prompt is shown and the method returns without starting any
        // activity.
        if (isShowAlert==1){
            showGoToUpdateDialog(context);
            return;
        }
        Intent intent;
        // Devices that support multiple class modes get the list screen. All others get the single
        // disable-time setup screen.
        if (FunSupportUtil.isSupportMultiClassMode(context)){
            intent = new Intent(context,ClassModeActivity.class);
        }else {
            intent = new Intent(context,WatchSetClassDisableTimeActivity.class);
        }
        // The caller's context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示去更新弹框
     *
     * @param context 上下文
     */
    public static void showGoToUpdateDialog(final Context context) {

        // A null context would fail on getResources, so the method logs and shows nothing.
        if (null == context) {
            LogUtil.d(TAG, "showGoToUpdateDialog: context is null");
            return;
        }

        Resources resources = context.getResources();

        // 消息、标题
        String dialogTitle = resources.getString(R.string.warm_tip);
        String dialogMsg = resources.getString(R.string.class_mode_allert_please_update);

        // 按钮
        String leftBtnLabel = resources.getString(R.string.cancel);
        String rightBtnLabel = resources.getString(R.string.go_to_update);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(dialogTitle, dialogMsg, leftBtnLabel, rightBtnLabel);
        // Each button records its own behaviour event and then dismisses the dialog. The right
        // button also opens the app-update screen.
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                BehaviorUtil.clickEvent(context, "classforbid_popup_click_cancel", "multiple_class_mode", null);
                DialogUtil.dismissDialog(msgLocationDialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                BehaviorUtil.clickEvent(context, "classforbid_popup_click_upgrade", "multiple_class_mode", null);
                DialogUtil.dismissDialog(msgLocationDialog);
                AppSettingApi.startUpdateInfoActivity();
            }
        });
        // The popup-shown event is recorded before the dialog is built, so it is counted even when
        // creating or showing the dialog throws. Such exceptions are only logged.
        try {
            BehaviorUtil.clickEvent(context, "classforbid_popup_num_popup", "multiple_class_mode", null);
            msgLocationDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, bean,false);
            DialogUtil.showDialog(msgLocationDialog);
        } catch (Exception e) {
            LogUtil.e(TAG, "showGoToUpdateDialog: ", e);
        }
    }

    /**
     * Same as checkIsRun(Context); callers can use either name.
     */
    @Override
    public boolean isInSchoolForbidden(Context context) {
        return SchoolForbiddenUtil.isInSchoolForbidden(context);
    }

    @Override
    public boolean isInSchoolForbidden(Context context, WatchAccount watchAccount) {
        return SchoolForbiddenUtil.isInSchoolForbidden(context,watchAccount);
    }

    @Override
    public Class getClassModeActivityClass() {
        return ClassModeActivity.class;
    }

    @Override
    public Class getWatchSetClassDisableTimeActivity() {
        return WatchSetClassDisableTimeActivity.class;
    }

    /**
     * Delegates to the class-mode service singleton and passes its success flag straight back.
     */
    @Override
    public boolean deleteAllClassMode(Context context, String watchId) {
        return ClassModeServiceImpl.getClassModeService(context).deleteAllClassMode(watchId);
    }

    @Override
    public void dealPush(Context context, ImMessage message) {
        ClassModePush.dealPush(context,message);
    }

    @Override
    public boolean isOpenClassMode(Context context, WatchAccount watchAccount) {
        return SchoolForbiddenUtil.isOpenClassMode(context,watchAccount);
    }

    /**
     * Loads class-mode data for the given watch through the same singleton used by
     * deleteAllClassMode.
     */
    @Override
    public void initClassmodeData(Context context, String watchId) {
        ClassModeServiceImpl.getClassModeService(context).initData(watchId);
    }
}
