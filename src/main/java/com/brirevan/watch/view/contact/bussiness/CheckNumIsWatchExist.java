/*
 * Checks whether a short number belongs to a watch and, if the server returns a watch id, offers
 * to send that watch a friend application. checkWatchExist starts the flow. A successful lookup
 * opens a two-button dialog, and its right button calls sendApplyMakeFriend. That method checks
 * the current watch's local contact count against a limit before sending the request behind a
 * loading dialog. Each send outcome is reported as a behavior event and then shown to the user as
 * a dialog or toast.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.ApplyResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CheckNumIsWatchExist {


    private Context mContext;

    /**
     * Created once in the constructor, set non-cancelable, and shown and dismissed around the send
     * request.
     */
    private LoadingDialog mLoadingDialog;

    public CheckNumIsWatchExist(Context context) {
        this.mContext = context;
        initLoadingDialog();
    }

    private void initLoadingDialog() {
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean(mContext.getResources().getString(R.string.operating));
        mLoadingDialog = DialogUtil.makeLoadingDialog(mContext, loadingDialogBean, false);
        mLoadingDialog.setCancelable(false);
    }

    private void loadingDialogShow() {
        DialogUtil.showDialog(mLoadingDialog);
    }

    private void loadingDialogDismiss() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    public void checkWatchExist(final String shortNumber) {
        // An empty number does nothing: no request is made and no callback fires.
        if (!TextUtils.isEmpty(shortNumber)) {
            // Results are moved to the main thread because the callbacks build and show dialogs.
            WatchServiceImpl.getInstance(mContext).checkWatchExistAsync(shortNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<String>() {

                        @Override
                        public void onNext(String friendWatchId) {
                            super.onNext(friendWatchId);
                            LogUtil.i("check watch exist friendWatchId = " + friendWatchId);
                            // The dialog only appears when both the number and the returned watch
                            // id are non-empty.
                            showGoMakeFriendDialog(shortNumber, friendWatchId);
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper errorWapper) {
                            super.onHttpError(e, errorWapper);
                            LogUtil.i("check checkWatchExist fail code = "
                                    + errorWapper.code);
                        }

                    });
        }
    }

    /**
     * Holds the most recently built friend dialog so that dimissGoMakeFriendDialog can close it
     * from outside.
     */
    private Dialog mGoMakeFriendDialog;

    private void showGoMakeFriendDialog(String shortNumber, final String friendWatchId) {
        if (!TextUtils.isEmpty(shortNumber) && !TextUtils.isEmpty(friendWatchId)) {
            String msg = String.format(mContext.getString(R.string.tip_add_contact_is_watch_number), shortNumber);
            DButtonDialogBean bean = new DButtonDialogBean(ResUtil.getString(R.string.tip), msg, 3, ResUtil.getString(R.string.cancel),
                    ResUtil.getString(R.string.remote_add_apply_send_apply),
                    new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            // The dialog is dismissed before the request starts, so the loading
                            // dialog is not shown on top of it.
                            DialogUtil.dismissDialog(dialog);
                            sendApplyMakeFriend(friendWatchId);
                        }
                    });
            mGoMakeFriendDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(mContext, bean, false);
            DialogUtil.showDialog(mGoMakeFriendDialog);

        }
    }

    public void dimissGoMakeFriendDialog() {
        DialogUtil.dismissDialog(mGoMakeFriendDialog);
    }

    private void sendApplyMakeFriend(final String friendWatchId) {
        if (friendWatchId != null) {
            // The current watch is the sender, and friendWatchId is the target of the application.
            final String sendFriendWatchId = AccountUtil.getCurrentWatchId();

            //获取当期 手表有多少联系人
            boolean isV1 = FunSupportUtil.isV1(mContext.getApplicationContext());
            ContactDao contactDao = new ContactDao(mContext);
            // The count comes from the local contact database, not the server.
            int contactSize = contactDao.countDbContactSize(sendFriendWatchId);
            // V1 watches are allowed up to CONTACT_MAX_I3 (200) contacts and others up to
            // CONTACT_MAX_I2 (50). For example, a non-V1 watch with 50 contacts fails 50 < 50, so
            // it gets the full toast and no request is sent.
            if ((isV1 && contactSize < ContactConstants.CONTACT_MAX_I3) || (!isV1 && contactSize < ContactConstants.CONTACT_MAX_I2)) {
                // Both the error and the success callbacks dismiss the loading dialog first, so it
                // never stays on screen after a reply.
                loadingDialogShow();
                ApplyParams applyParams = new ApplyParams();
                applyParams.setWatchId(sendFriendWatchId);
                applyParams.setFriendId(friendWatchId);
                RemoteAddServiceImpl.getInstance(mContext).sendApply(applyParams)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSubscriber<ApplyResult>() {
                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper errorWapper) {
                                super.onHttpError(e, errorWapper);
                                loadingDialogDismiss();
                                // The event carries the server's code string, while the toast
                                // choice below uses the numeric errorWapper.code.
                                sendDataToServer(friendWatchId, errorWapper.serverCode);
                                sendApplyFail(errorWapper);
                            }

                            @Override
                            public void onNext(ApplyResult applyResult) {
                                super.onNext(applyResult);
                                loadingDialogDismiss();
                                // Success is reported with a fixed code string instead of a server
                                // value.
                                sendDataToServer(friendWatchId, "000001");
                                showApplyTipDialog();
                            }

                        });

            } else {
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, 0);
            }
        }
    }

    /**
     * 处理发送好友申请失败的邏輯
     *
     * @param errorWapper
     */
    private void sendApplyFail(CodeWapper errorWapper) {
        // Each listed code maps to one string resource, shown either as a normal toast or a fail
        // toast. Any other code shows nothing.
        switch (errorWapper.code) {
            case 1105:
                ToastUtil.toastNormal(R.string.already_apply_friend, 0);
                break;
            case 1111:
                ToastUtil.toastFail(R.string.remote_add_search_self_full, 0);
                break;
            case 1130:
                ToastUtil.toastFail(R.string.remote_add_search_friend_full, 0);
                break;
            case 1003:
                ToastUtil.toastFail(R.string.net_error, 0);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, 0);
                break;
            case 1013:
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 显示已申请对话框
     */
    private void showApplyTipDialog() {
        // Tells the user the application was sent and is waiting for acceptance. The single button
        // only closes the dialog.
        String title = ResUtil.getString(R.string.already_apply_title);
        String message = ResUtil.getString(R.string.wait_for_agree);
        String[] buttons = new String[]{ResUtil.getString(R.string.know)};
        SButtonDialogBean bean = new SButtonDialogBean(title, message, 3, buttons, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int which, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(mContext, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 发送数据到服务器
     */
    private void sendDataToServer(String friendWatchId, String code) {
        String bindNumber = AccountUtil.getBindNumber(mContext);
        // The relation is read from shared preferences under the key "contactMeRelation". If it
        // was never saved, the map holds whatever SharedTool returns.
        String relation = SharedTool.getInstance(mContext).getString("contactMeRelation");
        // Sized for the five entries put below.
        Map<String, String> mData = new HashMap<String, String>(5);
        mData.put("relation", relation);
        mData.put("bindNumber", bindNumber);
        mData.put("friendWatchId", friendWatchId);
        mData.put("method", "AddWatchContact");
        mData.put("code", code);

        BehaviorUtil.customEvent(mContext, "MakeFriends_AddInfo", "remote_add", null, mData);
    }
}
