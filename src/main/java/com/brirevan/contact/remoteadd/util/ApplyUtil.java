/*
 * Shows an incoming remote friend request as a popup and sends the user's answer to the server.
 * alertDialog parses the push JSON and opens a CustomActivity6 popup whose left button refuses and
 * right button agrees. Either button shows the popup's loading dialog and sends a request through
 * the RemoteAddService fetched when the popup opened. On a result, the loading dialog is dismissed
 * and a RemoteAddData event is posted. On an error, a toast is shown instead. Both outcomes then
 * record a behavior event and finish the popup.
 */
package com.brirevan.contact.remoteadd.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.event.RemoteAddData;
import com.brirevan.watch.net.watch.bean.remoteadd.AgreeParams;
import com.brirevan.contact.remoteadd.bean.HeadHelper;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseParams;
import com.brirevan.watch.net.watch.bean.remoteadd.RefuseResult;
import com.brirevan.contact.remoteadd.service.RemoteAddService;
import com.brirevan.contact.remoteadd.service.RemoteAddServiceImpl;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity6;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 远程添加请求工具类
 *
 */
public class ApplyUtil {
    private static final String TAG = "ApplyUtil";
    /**
     * Module name passed to BehaviorUtil.customEvent for every agree/refuse outcome recorded by
     * reportApplyResult.
     */
    private static final String RECORD_EVENT_MODULE = "MakeFriendsResponseInfo";

    /**
     * 弹出远程加好友请求框
     *
     * @param context 上下文
     * @param request 加好友请求
     */
    public static void alertDialog(final Context context, final String request) {
        LogUtil.i(TAG, "远程交友 弹框");
        // A request that does not parse returns here, so no popup is shown.
        final FriendApplyPush push = JSONUtil.fromJSON(request, FriendApplyPush.class);
        if (push == null) {
            return;
        }
        // The applicant's name is shown as the title only when the push carries a number;
        // otherwise both the title and the number line stay blank.
        String title = push.getName();
        // The watch name fills the placeholder in the hint text.
        String contactName = AccountInfoApi.getWatchByWatchId(context, push.getWatchId()).getName();
        String content =
                String.format(context.getString(R.string.remote_add_deal_apply_hint), contactName);
        String phoneNumber = "";
        if (!TextUtils.isEmpty(push.getNumber())) {
            phoneNumber = ResUtil.getString(context, R.string.remote_add_apply_app_number) +
                    push.getNumber();
        } else {
            title = "";
        }
        // Fetched once and captured by both button handlers, so agree and refuse go through the
        // same service instance.
        final RemoteAddService remoteAddService = RemoteAddServiceImpl.getRemoteAddService(context);

        Bitmap topPic = ImageUtils.getBitmap(context.getResources(), R.drawable.ic_remote_apply_banner);
        Bitmap header = ImageUtils.getBitmap(context.getResources(), R.drawable.bab_head);
        // The wait-hint, refuse and agree strings follow the content; refuse maps to onLeftClick
        // and agree to onRightClick below.
        PopupActivityManager.startActivity(context, new CustomBean6(topPic, header, title, content,
                phoneNumber, ResUtil.getString(context, R.string.remote_add_wait_hint),
                ResUtil.getString(context, R.string.remote_add_refuse), ResUtil.getString(context,
                R.string.remote_add_agree), new CustomBean6.OnClickListener() {
            @Override
            public boolean onBackPressed(CustomActivity6 customActivity6) {
                return false;
            }

            @Override
            public void onCreate(CustomActivity6 customActivity6, HashMap hashMap) {
                // The applicant's head image is loaded once the popup activity exists, because it
                // needs the activity's ivCenter view.
                showApplyHead(customActivity6, push);
            }

            @Override
            public void onDestroy(PopupBaseActivity popupBaseActivity) {

            }

            @Override
            public void onCloseClick(CustomActivity6 customActivity6, View view) {
                // Closing only finishes the popup; no agree or refuse request is sent and nothing
                // is reported.
                customActivity6.finish();
            }

            @Override
            public void onLeftClick(CustomActivity6 customActivity6, View view) {
                refuseApply(push, remoteAddService, customActivity6);
            }

            @Override
            public void onRightClick(CustomActivity6 customActivity6, View view) {
                agreeApply(push, remoteAddService, customActivity6);
            }
        }));
    }

    private static void showApplyHead(CustomActivity6 customActivity6, FriendApplyPush push) {
        HeadHelper.showHead(customActivity6, push.getFriendId(), push.getBindNumber(), customActivity6.ivCenter);
    }

    private static void agreeApply(FriendApplyPush push, RemoteAddService remoteAddService,
                                   final CustomActivity6 customActivity6) {
        // Shown before the request and dismissed in both the result path and the error path.
        DialogUtil.showDialog(customActivity6.mLoadingDialog);
        AgreeParams agreeParams = new AgreeParams();
        agreeParams.setWatchId(push.getWatchId());
        agreeParams.setFriendId(push.getFriendId());
        // Marks the agreement as a remote add; the refuse request sends no type but adds the
        // account id instead.
        agreeParams.setType("remote");
        // Results are delivered on the main thread because the callbacks dismiss a dialog, show
        // toasts and finish the activity.
        Observable observable = remoteAddService.agreeApply(agreeParams).observeOn
                (AndroidSchedulers.mainThread());
        observable.subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                // The agree response is treated as a DbContact and handed to the helper below.
                onAgreeResult((DbContact) o);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {

                super.onHttpError(e, code);
                DialogUtil.dismissDialog(customActivity6.mLoadingDialog);
                showErrorToast(customActivity6, code);
                // Failures report the server's own code, while success reports the fixed "000001".
                reportApplyResult(customActivity6, "agree", code.serverCode);
                customActivity6.finish();
            }

            // Not an override; it is only reached from onNext above, and it passes the contact on
            // through super.onNext.
            public void onAgreeResult(final DbContact contact) {
                super.onNext(contact);
                DialogUtil.dismissDialog(customActivity6.mLoadingDialog);
                postRemoteAddEvent(true, contact);
                reportApplyResult(customActivity6, "agree", "000001");
                customActivity6.finish();
            }

        });
    }

    private static void refuseApply(FriendApplyPush push, final RemoteAddService remoteAddService, final CustomActivity6 customActivity6) {
        DialogUtil.showDialog(customActivity6.mLoadingDialog);
        RefuseParams refuseParams = new RefuseParams();
        refuseParams.setWatchId(push.getWatchId());
        refuseParams.setFriendId(push.getFriendId());
        // The refuse request carries the applicant's account id as well as the watch and friend
        // ids.
        refuseParams.setAccountId(push.getAccountId());
        Observable observable = remoteAddService.refuseApply(refuseParams).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                // The refuse response is treated as a RefuseResult.
                onRefuseResult((RefuseResult) o);
            }

            @Override
            public void onHttpError(HttpBusinessException exception, CodeWapper code) {
                super.onHttpError(exception, code);
                DialogUtil.dismissDialog(customActivity6.mLoadingDialog);
                showErrorToast(customActivity6, code);
                reportApplyResult(customActivity6, "refuse", code.serverCode);
                customActivity6.finish();
            }

            public void onRefuseResult(final RefuseResult result) {
                super.onNext(result);
                DialogUtil.dismissDialog(customActivity6.mLoadingDialog);
                // The event carries the RefuseResult rather than a contact.
                postRemoteAddEvent(false, result);
                reportApplyResult(customActivity6, "refuse", "000001");
                customActivity6.finish();
            }

        });
    }

    /**
     * Posts type 1 for agree and type 2 for refuse, with the server's result object as the
     * payload.
     */
    private static void postRemoteAddEvent(boolean agree, Object data) {
        RemoteAddData event = new RemoteAddData();
        if (agree) {
            event.setType(1);
        } else {
            event.setType(2);
        }
        event.setData(data);
        EventObserver.activateEvent(event, 8);
    }

    /**
     * Each outcome becomes one custom event holding two entries, for example response=refuse and
     * code=000001 after a successful refusal.
     */
    private static void reportApplyResult(Activity activity, String response, String code) {
        HashMap<String, String> records = new HashMap<>();
        records.put("response", response);
        records.put("code", code);
        BehaviorUtil.customEvent(activity, RECORD_EVENT_MODULE, "remote_add", null, records);
    }

    private static void showErrorToast(Context context, CodeWapper code) {
        // Chooses the message from code.code, not serverCode; a code not listed here shows no
        // toast, although the popup still finishes.
        switch (code.code) {
            case 1003:
                ToastUtil.toastNormal(R.string.net_error, ToastUtil.LENGTH_SHORT);
                break;
            case 1105:
                ToastUtil.toastNormal(R.string.remote_add_search_already_friend, ToastUtil.LENGTH_SHORT);
                break;
            case 1104:
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                break;
            case 1111:
                ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1130:
                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                break;
            case 1101:
                // The numeric code is appended to the failure text, so the toast reads the
                // operation_fail string followed by ":1101".
                ToastUtil.toastNormal(ResUtil.getString(context, R.string.operation_fail) + ":" + code.code, ToastUtil.LENGTH_SHORT);
                break;
            case 1013:// 被添加端当前版本不支持添加
                ToastUtil.toastNormal(R.string.remote_add_apply_app_not_support, ToastUtil.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }
}
