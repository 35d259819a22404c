/*
 * Shows a popup for an incoming remote friend request and sends the user's answer to the server.
 * alertDialog parses the JSON push into a FriendApplyPush, builds a CustomBean6 and starts it
 * through PopupActivityManager. The popup's button callbacks then run refuseApply or agreeApply
 * with the same push and service. Both requests show the activity's loading dialog, and each of
 * their callbacks dismisses it, reports a behaviour event and finishes the activity. Only a
 * successful answer posts an EventBus message; a failure goes through dealFail, which may show a
 * toast.
 */
package com.brirevan.watch.view.remoteadd.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.remoteadd.RemoteAddService;
import com.brirevan.watch.service.remoteadd.impl.RemoteAddServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.third.eventbus.RemoteAddData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.remoteadd.bean.FriendApplyPush;
import com.brirevan.watch.view.remoteadd.bean.HeadHelper;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class ApplyUtil {

    /**
     * filed is the JSON text of the friend request push. The popup is started from the application
     * context, not from an Activity.
     */
    public static void alertDialog(String filed) {
        LogUtil.i("Integral ---> 远程交友 弹框");
        final FriendApplyPush applyPush = JSONUtil.fromJSON(filed, FriendApplyPush.class);
        String phoneNumber = applyPush.getName();
        String msg = String.format(ResUtil.getString(R.string.remote_add_deal_apply_hint), AccountUtil.getWatchNameById(applyPush.getWatchId())) ;
        String watchNumber = "";
        // When the push has no number, both the number line and the name above it are blanked.
        // Otherwise a number "123" is shown as the number label followed by "123".
        if (!TextUtils.isEmpty(applyPush.getNumber())) {
            watchNumber = ResUtil.getString(R.string.remote_add_apply_app_number) + applyPush.getNumber();
        } else {
            phoneNumber = "";
        }
        final RemoteAddService remoteAddService = RemoteAddServiceImpl.getInstance(XtcApplication.getContext());
        // The three trailing strings are the wait hint and the texts of the left (refuse) and
        // right (agree) buttons. The left and right callbacks below map to refuseApply and
        // agreeApply.
        CustomBean6 customBean6 = new CustomBean6(0, null, R.drawable.ic_remote_apply_banner, R.drawable.bab_head, phoneNumber, msg, watchNumber, Gravity.CENTER, Gravity.CENTER, Gravity.CENTER, ResUtil.getString(R.string.remote_add_wait_hint), ResUtil.getString(R.string.remote_add_refuse), ResUtil.getString(R.string.remote_add_agree), new CustomBean6.OnClickListener() {

            @Override
            public void onDestroy(PopupBaseActivity popupBaseActivity) {

            }

            @Override
            public void onCreate(CustomActivity6 activity, HashMap<String, Object> extraHashMap) {
                //异步加载baby的头像
                asyncLoadPic(activity, applyPush);

            }

            @Override
            public void onCloseClick(final CustomActivity6 activity, View v) {

                // Closing only finishes the popup, and no request is sent.
                activity.finish();
            }

            @Override
            public void onLeftClick(final CustomActivity6 activity, View v) {

                refuseApply(applyPush, remoteAddService, activity);
            }

            @Override
            public void onRightClick(final CustomActivity6 activity, View v) {
                agreeApply(applyPush, remoteAddService, activity);
            }

            @Override
            public boolean onBackPressed(CustomActivity6 activity) {
                return false;
            }

        });
        PopupActivityManager.startActivity(XtcApplication.getContext(), customBean6);
    }

    /**
     * 异步加载baby的头像
     *
     * @param push
     */
    private static void asyncLoadPic(CustomActivity6 activity,FriendApplyPush push) {
        HeadHelper.showHead(activity,push.getFriendId(),push.getBindNumber(),activity.ivCenter);
    }
    private static void agreeApply(final FriendApplyPush applyPush, RemoteAddService service, final CustomActivity6 activity) {
        // Shown before the request. Every callback path below dismisses it before finishing the
        // activity.
        DialogUtil.showDialog(activity.mLoadingDialog);

        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(applyPush.getWatchId());
        agreeParams.setFriendId(applyPush.getFriendId());
        // Unlike refuse, agree sends no account id and marks the request type as remote.
        agreeParams.setType("remote");
        service.agreeApply(agreeParams)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);

                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        // On error the toast comes from dealFail and the event reports the server
                        // code from wapper. Success always reports the fixed code 000001 instead.
                        dealFail(wapper);

                        // 埋点统计
                        sendDataToServer("agree", wapper.serverCode);

                        activity.finish();
                    }

                    @Override
                    public void onNext(DbContact dbContact) {
                        super.onNext(dbContact);

                        // On success the dialog is dismissed first. Then the contact page is
                        // notified with the returned DbContact, the event is reported, and a flag
                        // is saved through Guide2SetBabyName for this watch id.
                        DialogUtil.dismissDialog(activity.mLoadingDialog);

                        // 通知联系人页面更新
                        sendEventBus(true, dbContact);
                        // 打点
                        sendDataToServer("agree", "000001");
                        // 同意添加好友后，需要埋下一步提示引导的点
                        new Guide2SetBabyName(XtcApplication.getContext()).saveNeedShowGuideDialog(applyPush.getWatchId(), true);

                        // Finishing last keeps the popup alive until every step above has run.
                        activity.finish();
                    }
                });

    }

    /**
     * Maps wapper.code to a toast. Codes that are not listed fall into default and show nothing,
     * but the caller still reports the event and closes the popup.
     */
    private static void dealFail(CodeWapper wapper) {
        switch (wapper.code) {
            case 1003:
                ToastUtil.toastFail(R.string.net_error, Toast.LENGTH_SHORT);
                break;
            case 1105://您与手表已是好友
                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, Toast.LENGTH_SHORT);
                break;
            case 1130://手表好友数量已达上限！

                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                break;
            case 1111://您的好友数量已达上限！
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, Toast.LENGTH_SHORT);
                break;

            case 1101:
                // Only 1101 appends the code to the failure text, so the toast reads the
                // operation-failed string followed by ":1101".
                ToastUtil.toastNormal(ResUtil.getString(R.string.operation_fail) + ":" + wapper.code, Toast.LENGTH_SHORT);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
            case 1013:
                ToastUtil.toastFail(R.string.remote_add_apply_app_not_support, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    /**
     * 埋点统计
     */
    private static void sendDataToServer(String action, String code) {
        // Reported as event MakeFriendsResponseInfo with label remote_add. The map carries the
        // response, "agree" or "refuse", and the result code.
        HashMap<String, String> map = new HashMap<>();
        map.put("response", action);
        map.put("code", code);
        BehaviorUtil.customEvent(XtcApplication.getContext(), "MakeFriendsResponseInfo", "remote_add", null, map);
    }

    /**
     * 通知联系人页面更新
     *
     * @param isAgree
     * @param content
     */
    private static void sendEventBus(boolean isAgree, Object content) {
        EventBusData eventBusData = new EventBusData();
        // Outer type 16 tags the event for receivers. Inner type 1 means agreed and 2 means
        // refused, and the data is the returned DbContact or RefuseResult.
        eventBusData.setType(16);
        RemoteAddData remoteAddData = new RemoteAddData();
        if (isAgree) { //同意添加好友
            remoteAddData.setType(1);
        } else { //拒绝添加好友
            remoteAddData.setType(2);
        }
        remoteAddData.setData(content);
        eventBusData.setData(remoteAddData);
        EventBus.getDefault().post(eventBusData);
    }

    private static void refuseApply(final FriendApplyPush applyPush, RemoteAddService service, final CustomActivity6 activity) {

        DialogUtil.showDialog(activity.mLoadingDialog);

        RefuseParams refuseParams = new RefuseParams();
        refuseParams.setWatchId(applyPush.getWatchId());
        refuseParams.setFriendId(applyPush.getFriendId());
        // Refuse sends the account id from the push as well as the watch and friend ids.
        refuseParams.setAccountId(applyPush.getAccountId());

        service.refuseApply(refuseParams)
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<RefuseResult>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        super.onHttpError(e, wapper);

                        DialogUtil.dismissDialog(activity.mLoadingDialog);
                        // The error path mirrors agree: a toast via dealFail, the server code
                        // reported, then the popup closed.
                        dealFail(wapper);

                        // 埋点统计
                        sendDataToServer("refuse", wapper.serverCode);

                        activity.finish();
                    }

                    @Override
                    public void onNext(RefuseResult refuseResult) {
                        super.onNext(refuseResult);
                        // A refusal posts the RefuseResult with inner type 2 and reports code
                        // 000001. No guide flag is saved here.
                        DialogUtil.dismissDialog(activity.mLoadingDialog);

                        // 通知联系人页面更新
                        sendEventBus(false, refuseResult);
                        // 打点
                        sendDataToServer("refuse", "000001");
                        activity.finish();
                    }
                });
    }
}
