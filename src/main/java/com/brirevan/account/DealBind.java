package com.brirevan.account;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.ApplyWaitActivity;
import com.brirevan.account.activity.bind.SelectApplyRelationActivity;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.account.R;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bind.bean.ApplyBack;
import com.brirevan.watch.view.account.bind.bean.ApplyInfo;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 绑定申请的 IM 消息：管理员收到申请时弹出同意/拒绝，申请人收到回复时进入绑定成功页或提示被拒绝
 */
public class DealBind {

    /**
     * 管理员收到绑定申请：弹窗让其同意（选择对方的关系后创建监护人）或拒绝
     */
    public static void dealApplyMessage(Context context, ImMessageData imMessageData) {
        ImMessage imMsg = imMessageData == null ? null : imMessageData.getMessage();
        ApplyInfo applyInfo = imMsg == null ? null : JSONUtil.fromJSON(imMsg.getContent(), ApplyInfo.class);
        if (applyInfo == null) {
            LogUtil.w("dealApplyMessage no apply info");
            return;
        }
        ApplyMessage applyMessage = new ApplyMessage();
        applyMessage.setWatchId(imMsg.getWatchId());
        applyMessage.setMobileId(applyInfo.getMobileId());
        applyMessage.setRelation(TextUtils.isEmpty(applyInfo.getName())
                ? context.getString(R.string.contact_apply_no_name) : applyInfo.getName());
        applyMessage.setNumber(applyInfo.getNumber());
        showApplyDialog(context, applyMessage);
    }

    private static void showApplyDialog(final Context context, final ApplyMessage applyMessage) {
        String content = context.getString(R.string.phone_num) + applyMessage.getNumber()
                + "(" + context.getString(R.string.name) + applyMessage.getRelation() + ")"
                + context.getString(R.string.apply_approve_info);
        NormalBean2 bean = new NormalBean2(0, null, context.getString(R.string.bind_apply), content, 3,
                context.getString(R.string.refuse), context.getString(R.string.agree),
                new NormalBean2.OnClickListener() {
                    @Override
                    public void onCreate(NormalActivity2 activity, HashMap params) {
                    }

                    @Override
                    public void onLeftClick(final NormalActivity2 activity, View view) {
                        MobileWatchServiceImpl.getInstance(activity.getApplication())
                                .refuseBindApplyAsync(applyMessage.getMobileId(), applyMessage.getWatchId(),
                                        applyMessage.getRelation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSubscriber<MobileWatch>() {
                                    @Override
                                    public void onNext(MobileWatch mobileWatch) {
                                        super.onNext(mobileWatch);
                                        ToastUtil.toastNormal(R.string.operation_success, ToastUtil.LENGTH_SHORT);
                                        activity.finish();
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        super.onHttpError(e, codeWapper);
                                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(activity, codeWapper), ToastUtil.LENGTH_SHORT);
                                        activity.finish();
                                    }
                                });
                    }

                    @Override
                    public boolean onBackPressed(NormalActivity2 activity) {
                        return false;
                    }

                    @Override
                    public void onRightClick(NormalActivity2 activity, View view) {
                        Intent intent = new Intent(activity, SelectApplyRelationActivity.class);
                        intent.putExtra("apply_watch_id", applyMessage.getWatchId());
                        intent.putExtra("apply_mobile_id", applyMessage.getMobileId());
                        PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                    }
                });
        PopupActivityManager.startActivity(context.getApplicationContext(), bean);
    }

    /**
     * 申请人收到回复：被同意时在等待页上进入绑定成功页，否则后台刷新绑定信息并切到该手表；被拒绝时提示
     */
    public static void dealApplyBackMessage(final Context context, ImMessage imMsg) {
        ApplyBack applyBack = imMsg == null ? null : JSONUtil.fromJSON(imMsg.getContent(), ApplyBack.class);
        if (applyBack == null) {
            LogUtil.e("get null apply result");
            return;
        }
        final String watchId = imMsg.getWatchId();
        boolean isWaiting = AppActivityManager.getInstance().isTopActivity(ApplyWaitActivity.class);
        if (applyBack.getResult() == 1) {
            if (isWaiting) {
                Intent intent = new Intent(context, ApplyAgreeActivity.class);
                intent.putExtra("apply_agree_watch_id", watchId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                MobileServiceImpl.getInstance(context).initBindInfo(watchId, new OnBindUpdateListener() {
                    @Override
                    public void onSuccess(@Nullable WatchAccount watchAccount) {
                        AccountEventManager.dealBindWatch(context, watchId, false);
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), ToastUtil.LENGTH_SHORT);
                    }
                });
            }
        } else if (applyBack.getResult() == 0 && isWaiting) {
            ToastUtil.toastNormal(context.getString(R.string.apply_refused, ApplyWaitActivity.getAdminName()), ToastUtil.LENGTH_SHORT);
        }
    }
}
