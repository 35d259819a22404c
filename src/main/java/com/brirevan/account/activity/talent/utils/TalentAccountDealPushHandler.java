/*
 * Routes incoming IM push messages by type, and for an administrator-change message warns a phone
 * that is not the administrator, then reloads login data. dispatchPush filters out null messages
 * and types, and handleTalentChange parses the JSON content and compares the administrator mobile
 * id with this phone's id. showAdminChangeTipDialog shows a single-button dialog; pressing it
 * dismisses the dialog and calls initLoginedData. On success navigateHome posts an account event
 * and opens the home screen, while on failure the code only logs and shows a toast.
 */
package com.brirevan.account.activity.talent.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.R;
import com.brirevan.account.activity.talent.model.TalentAccountDealPushContentBean;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.callback.OnLoginListener;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ListBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

public class TalentAccountDealPushHandler {

    private static final String TAG = "TalentAccountDealPushHandler";

    /**
     * 处理 IM 推送、网络请求相关指令
     */
    public static void dispatchPush(Context context, ImMessage accountMessage) {
        if (accountMessage == null) {
            return;
        }
        Integer messageType = accountMessage.getType();
        // The type is a boxed Integer, so it is checked before the switch, which would otherwise
        // throw when unboxing null.
        if (messageType == null) {
            return;
        }
        switch (messageType) {
            // 管理员变更
            case 182:
                handleTalentChange(context, accountMessage);
                break;

            default:
                LogUtil.i(TAG, "未知推送、网络请求处理类型...");
                break;
        }
    }

    /**
     * 处理管理员变更推送
     */
    private static void handleTalentChange(Context context, ImMessage imMessage) {
        LogUtil.i(TAG, "dealTalentChangeWatchPush() imMessage = " + imMessage);
        if (imMessage == null) {
            return;
        }

        String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The watch id must be present but is not otherwise used here; a message missing either
        // content or watch id is dropped without any message to the user.
        String watchId = imMessage.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        // If parsing yields null, nothing is shown.
        TalentAccountDealPushContentBean adminChangeBean =
                JSONUtil.fromJSON(content, TalentAccountDealPushContentBean.class);
        if (adminChangeBean != null) {
            String adminMobileId = adminChangeBean.getAdminMobileId();
            String currentMobileId = MobileServiceImpl.getInstance(context).getMobileId();
            LogUtil.i(TAG, "adminMobileId = " + adminMobileId + " currentMobileId = " + currentMobileId);
            // No dialog when either id is empty, or when this phone is itself the administrator.
            if (!TextUtils.isEmpty(adminMobileId) && !TextUtils.isEmpty(currentMobileId)
                    && !currentMobileId.equals(adminMobileId)) {   // 是非管理员手机
                showAdminChangeTipDialog(context);
            }
        }
    }


    /**
     * 展示管理员变更提示框
     */
    private static void showAdminChangeTipDialog(Context context) {
        LogUtil.i(TAG, "showAdminChangeWatchPushTipDialog() show ....");
        String title = ResUtil.getString(context, R.string.warm_tip);
        String content = ResUtil.getString(context, R.string.talent_dialog_content);
        CharSequence[] btnText = {ResUtil.getString(context, R.string.i_known)};

        // The one-element array gives the dialog a single button, and its click handler ignores
        // the position argument.
        ListBtnConfirmBean listBtnConfirmBean = new ListBtnConfirmBean(title, content, null, btnText);
        listBtnConfirmBean.setClickListener(new ListBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int position, View view) {
                LogUtil.i(TAG, "showAdminChangeWatchPushTipDialog() onButtonClick...");
                // The dialog is closed before the reload starts, so the reload's outcome reaches
                // the user only through navigation or a toast.
                DialogUtil.dismissDialog(dialog);

                // 拉取数据后跳转首页
                MobileServiceImpl.getInstance(context).initLoginedData(new OnLoginListener() {
                    @Override
                    public void onSuccess(int successCode) {
                        LogUtil.d(TAG, "refreshInitData() onSuccess");
                        navigateHome(context);
                    }

                    @Override
                    public void onFailed(CodeWapper code) {
                        LogUtil.w(TAG, "refreshInitData() fail code: " + code);
                        String localMsg = code.toString();
                        if (!TextUtils.isEmpty(localMsg)) {
                            LogUtil.w(TAG, localMsg);
                        }
                        // On failure the user stays on the current screen, and the toast text
                        // comes from the error code's description.
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, code), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        DialogUtil.showDialog(DialogUtil.makeListBtnConfirmDialog(context, listBtnConfirmBean, false));
    }

    /**
     * 跳转首页
     */
    private static void navigateHome(Context context) {
        // Posted before the component lookup, so the event is sent even when opening the home
        // screen fails below.
        AccountEventManager.postEvent(null);   // 发送账号事件

        // 跳转至首页
        try {
            // If no IHomeService component is registered, Router throws
            // ComponentNotFoundException, which is logged, and no navigation happens.
            Router.getService(IHomeService.class).startHome(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }
}
