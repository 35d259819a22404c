/*
 * Checks whether a phone number typed by the user belongs to a watch and, if it does, offers to
 * send a friend application from the current watch to that watch. checkNumIsWatch asks the server
 * about the number. A returned watch id opens a two-button confirm dialog, and confirming calls
 * sendApply. sendApply shows the shared loading dialog, sends an ApplyParams holding the current
 * watch id and the friend id, and reports the outcome as a behavior event. On success an
 * "application sent" dialog appears; on a server error the result code is mapped to a toast. Both
 * server results are observed on the main thread, so all dialog and toast work runs there.
 */
package com.brirevan.contact.bussiness;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.contact.R;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 检测输入的手机号是否是手表号,并且提示用于这个手机号成为当前 Watch 的好友
 */

public class CheckNumIsWatchExist {
    /**
     * Holds the last confirm dialog built by showAddContactDialog. Each new lookup replaces it, so
     * dismissConfirmDialog closes only the most recent one.
     */
    private Dialog confirmDialog;
    /**
     * Built once in the constructor and reused for every apply request. The success path and the
     * error path of sendApply both dismiss it.
     */
    private LoadingDialog mLoadingDialog;
    private Context mContext;

    public CheckNumIsWatchExist(Context context) {
        mContext = context;
        // The loading dialog is built eagerly, so the context must already be able to resolve
        // resources when this object is constructed.
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean(mContext.getResources().getString(R.string.operating));
        mLoadingDialog = DialogUtil.makeLoadingDialog(mContext, loadingDialogBean, false);
        // The dialog cannot be cancelled, so the user cannot back out while the apply request
        // runs. It stays on screen until one of the request callbacks dismisses it.
        mLoadingDialog.setCancelable(false);
    }

    private void showLoadingDialog() {
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void dismissLoadingDialog() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * Starts the server lookup for the number and returns at once. An empty number returns without
     * any request. The result arrives through the subscriber below.
     */
    public void checkNumIsWatch(final String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        AccountInfoApi.checkWatchExistAsync(mContext, number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String friendWatchId) {
                        super.onNext(friendWatchId);
                        LogUtil.i("check watch exist friendWatchId = " + friendWatchId);
                        // The value passed here is the friend's watch id. showAddContactDialog
                        // ignores an empty id, so an empty answer from the server shows no dialog.
                        showAddContactDialog(number, friendWatchId);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // A failed lookup is only logged here. This method adds no dialog or toast
                        // beyond whatever the base subscriber does.
                        LogUtil.i("check checkWatchExist fail code = " + codeWapper.code);
                    }
                });
    }

    /**
     * Builds the confirm dialog whose message embeds the typed number. The left button only closes
     * it; the right button closes it and sends the application with the captured friend watch id.
     */
    private void showAddContactDialog(String number, final String friendWatchId) {
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(friendWatchId)) {
            return;
        }
        String content = String.format(mContext.getString(R.string.tip_add_contact_is_watch_number), number);
        String text = mContext.getString(R.string.tip);
        String text_cancel = mContext.getString(R.string.cancel);
        String text_right = mContext.getString(R.string.remote_add_apply_send_apply);
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(text, content, text_cancel, text_right);
        doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // The confirm dialog is dismissed first, so the loading dialog shown by sendApply
                // is the only one left on screen.
                sendApply(friendWatchId);
            }
        });
        confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(mContext, doubleBtnConfirmBean, false);
        DialogUtil.showDialog(confirmDialog);
    }

    public void dismissConfirmDialog() {
        DialogUtil.dismissDialog(confirmDialog);
    }

    /**
     * Sends the friend application. A null friend id returns before the loading dialog is shown,
     * so nothing is left on screen.
     */
    private void sendApply(final String friendId) {
        if (friendId == null) {
            return;
        }

        // The sender is whichever watch is current when the button is pressed, not when the number
        // was looked up.
        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        showLoadingDialog();
        ApplyParams params = new ApplyParams();
        params.setWatchId(watchId);
        params.setFriendId(friendId);
        RemoteAddServiceImpl.getRemoteAddService(mContext).sendApply(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ApplyResult>() {

                    @Override
                    public void onNext(ApplyResult result) {
                        // Success goes through handleApplyResult, which calls the base onNext
                        // itself before dismissing the loading dialog.
                        handleApplyResult(result);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        dismissLoadingDialog();
                        // The behavior report uses the server code, while the toast below is
                        // chosen from the separate code field.
                        reportApplyBehavior(friendId, codeWapper.serverCode);
                        handleApplyError(codeWapper);
                    }

                    public void handleApplyResult(ApplyResult result) {
                        super.onNext(result);
                        dismissLoadingDialog();
                        // Success is reported with a fixed code string in place of a server code.
                        reportApplyBehavior(friendId, "000001");
                        showApplySentDialog();
                    }
                });
    }

    /**
     * Maps the request's code field to a short toast. Any code not listed shows no message.
     */
    private void handleApplyError(CodeWapper codeWapper) {
        switch (codeWapper.code) {
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.already_apply_friend, Toast.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;
            case 1003:
                ToastUtil.toastNormal(R.string.net_error, Toast.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Tells the user the application was sent and now waits for the other side to agree. This
     * dialog is not kept in a field, so dismissConfirmDialog does not close it.
     */
    private void showApplySentDialog() {
        String title = mContext.getString(R.string.already_apply_title);
        String content = mContext.getString(R.string.wait_for_agree);
        String buttonText = mContext.getString(R.string.know);

        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(title, content, buttonText);
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(mContext, singleBtnConfirmBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Sends one "MakeFriends_AddInfo" event. It carries the current watch's bound number, the
     * relation stored under "contactMeRelation", the friend watch id and the outcome. The method
     * parameter goes under the "code" key, and the "method" key is always "AddWatchContact".
     */
    private void reportApplyBehavior(String friendId, String method) {
        // The result of getCurrentWatch is used without a null check, so a current watch must
        // exist when an apply result arrives.
        String bindNumber = AccountInfoApi.getCurrentWatch(mContext).getBindNumber();
        String relation = ShareToolManger.getDefaultInstance(mContext).getString("contactMeRelation");
        // The initial capacity of 5 matches the five entries put below.
        HashMap<String, String> map = new HashMap<>(5);
        map.put("relation", relation);
        map.put("bindNumber", bindNumber);
        map.put("friendWatchId", friendId);
        map.put("method", "AddWatchContact");
        map.put("code", method);
        BehaviorUtil.customEvent(mContext, "MakeFriends_AddInfo", "remote_add", null, map);
    }

}
