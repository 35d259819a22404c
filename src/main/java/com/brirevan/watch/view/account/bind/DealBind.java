/*
 * Handles incoming IM messages about watch binding requests. An apply message is parsed into an
 * ApplyInfo and checked against the watch's stored contacts and a module switch. It is then either
 * recorded through MsgDeal or shown as a popup, whose buttons refuse the request with a service
 * call or move on to SelectApplyRelationActivity. An apply-back message carries a result code. A
 * refusal opens ApplyRefuseActivity only while ApplyWaitActivity is on top; an acceptance opens
 * ApplyAgreeActivity in that case, or otherwise reloads bind info and hands the watch to
 * AccountEventManager. All members are static and the class keeps no state beyond three
 * intent-extra keys.
 */
package com.brirevan.watch.view.account.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.bean.ApplyBack;
import com.brirevan.watch.view.account.bind.bean.ApplyInfo;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.watch.view.message.helper.MsgDeal;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DealBind {

    /**
     * Extra keys that startApplyRefuseActivity writes into the intent for ApplyRefuseActivity;
     * they are public, so other classes can read the values under the same names.
     */
    public static final String REFUSE_WATCH_ID = "refuse_watch_id";
    public static final String REFUSE_APPLY_NAME = "refuse_apply_name";
    public static final String REFUSE_ADMIN_NAME = "refuse_admin_name";

    /**
     * Each call creates its own MediaPlayer for the request tone, and the completion listener
     * releases it, so the player is freed when playback ends rather than when this method returns.
     */
    public static void playTipSound(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.ask_request);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }

    /**
     * 处理申请消息
     */
    public static void dealApplyMessage(Context context, ImMessage imMsg, ImMessageData imMessageData) {
        // The IM message content is JSON; the applicant's mobile id parsed here is compared with
        // each contact below and later copied into the ApplyMessage.
        ApplyInfo applyInfo = JSONUtil.fromJSON(imMsg.getContent(), ApplyInfo.class);
        List<DbContact> dbContacts = ContactServiceImpl.getInstance(context).getContactByWatchId(imMsg.getWatchId());
        // When the watch has no stored contacts, nothing further happens: no popup is shown and no
        // message record is made.
        if (dbContacts == null || dbContacts.size() == 0) {
            // 没有任何联系人时不处理
            return;
        } else {
            // case 手机已是对方管理员
            // case 手机已是对方监护人

            for (DbContact contact : dbContacts) {
                // Contacts without a mobile id cannot match the applicant, and skipping them keeps
                // the equals call below from running on null.
                if (contact.getMobileId() == null) {
                    continue;
                }
                if (contact.getMobileId().equals(applyInfo.getMobileId())) {
                    // Only a match whose type is 1 or 2 returns early; a matching contact of any
                    // other type falls through, and the request is still processed.
                    if (2 == contact.getMobileWatchType() ||
                            1 == contact.getMobileWatchType()) {
                        // 对方是我的监护人或者管理员，不弹出提示框
                        return;
                    }
                }
            }
        }

        // Gathers the watch id from the message and the applicant's mobile id, name and number;
        // showApplyDialog and its refuse and agree actions read only this object.
        ApplyMessage applyMessage = new ApplyMessage();
        applyMessage.setWatchId(imMsg.getWatchId());
        applyMessage.setMobileId(applyInfo.getMobileId());

        // A blank applicant name is stored as the contact_apply_no_name text, so the relation
        // later sent with a refusal is that text rather than an empty string.
        if (applyInfo != null && TextUtils.isEmpty(applyInfo.getName())) {
            applyMessage.setRelation(ResUtil.getString(R.string.contact_apply_no_name));
        } else {
            applyMessage.setRelation(applyInfo.getName());
        }

        applyMessage.setNumber(applyInfo.getNumber());
        // 判断是否显示弹窗，1：不弹出
        ModuleSwitch moduleSwitchByModuleFromDB = ModuleSwitchServiceImpl.getInstance(context).getModuleSwitchByModuleFromDB(41, context);
        if (null != moduleSwitchByModuleFromDB) {
            LogUtil.d("绑定申请全网开关：" + moduleSwitchByModuleFromDB.toString());
        }
        // If no switch record exists for module 41, the code falls through to the popup, the same
        // as for any display value other than 1.
        if (null != moduleSwitchByModuleFromDB && moduleSwitchByModuleFromDB.getDisplay() == 1) {
            LogUtil.d("don't show ApplyDialog");
            // 不弹窗直接处理消息记录
            MsgDeal.dealWithMessageRecord(context, imMessageData);
            return;
        }

        // This is reached only when the applicant is not already a type 1 or 2 contact and the
        // switch does not suppress the popup.
        showApplyDialog(context, applyMessage);
    }

    /**
     * The anonymous listener captures applyMessage, so the refuse and agree actions always use the
     * ids of the request that opened this popup.
     */
    private static void showApplyDialog(Context context, final ApplyMessage applyMessage) {
        String relation = applyMessage.getRelation();
        // For example, number 123 with relation Dad gives the phone_num label, then 123, then "("
        // plus the name label plus Dad plus ")", followed by the apply_approve_info text; a blank
        // relation puts the no-name text in place of Dad.
        String content = ResUtil.getString(R.string.phone_num) + applyMessage.getNumber() +
                "(" + ResUtil.getString(R.string.name) + (TextUtils.isEmpty(relation) ?
                ResUtil.getString(R.string.contact_apply_no_name) : relation) + ")" +
                ResUtil.getString(R.string.apply_approve_info);

        // The refuse and agree labels are passed in that order; onLeftClick runs refuse and
        // onRightClick runs agree.
        NormalBean2 bean = new NormalBean2(
                0,
                null,
                context.getString(R.string.bind_apply),
                content,
                3,
                context.getString(R.string.refuse),
                context.getString(R.string.agree),
                new NormalBean2.OnClickListener() {

                    @Override
                    public void onCreate(final NormalActivity2 context, HashMap params) {

                    }

                    @Override
                    public void onLeftClick(NormalActivity2 context, View view) {
                        refuse(context);
                    }

                    private void refuse(final NormalActivity2 activity) {
                        // The loading dialog stays up while the refusal runs. Both the success and
                        // the error callback dismiss it, but only while the popup activity is
                        // still alive.
                        final LoadingDialog mLoadingDialog = DialogUtil.makeLoadingDialog(activity, new LoadingDialogBean(ResUtil.getString(R.string.operating)), false);
                        DialogUtil.showDialog(mLoadingDialog);

                        // The refuse call carries the applicant's mobile id, the watch id and the
                        // relation stored earlier, which may be the no-name text.
                        Observable<MobileWatch> observable = MobileWatchServiceImpl.getInstance(activity.getApplication())
                                .refuseBindApplyAsync(applyMessage.getMobileId(),
                                        applyMessage.getWatchId(),
                                        applyMessage.getRelation());
                        observable.a(AndroidSchedulers.mainThread())
                                .b(new HttpSubscriber<MobileWatch>() {
                                    // On success the toast is shown and the popup finishes in
                                    // every case; local contacts are removed only when a
                                    // MobileWatch comes back.
                                    @Override
                                    public void onNext(MobileWatch mobileWatch) {
                                        super.onNext(mobileWatch);

                                        if (activity != null && !activity.isFinishing()) {
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                        }

                                        ToastUtil.toastNormal(R.string.operation_success, 0);
                                        if (mobileWatch != null) {
                                            // The DAO is built from the Context passed to
                                            // showApplyDialog, not from the popup activity. Rows
                                            // for the returned mobileWatch id are deleted before
                                            // the ContactEventBusData is posted.
                                            ContactDao mContactDao = new ContactDao(context.getApplicationContext());
                                            mContactDao.deleteByMobileWatchId(mobileWatch.getMobileWatchId());
                                            EventBus.getDefault().post(new ContactEventBusData(3, null));
                                        }
                                        activity.finish();
                                    }

                                    @Override
                                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                        super.onHttpError(e, codeWapper);

                                        if (activity != null && !activity.isFinishing()) {
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                        }

                                        // Error 1107 gets its own has_agree_apply message, and
                                        // ErrorCodeDescribe turns every other code into text. The
                                        // popup finishes on errors as well, so a failed refusal
                                        // cannot be retried from this screen.
                                        if (codeWapper.code == 1107) {
                                            ToastUtil.toastNormal(R.string.has_agree_apply, 0);
                                        } else {
                                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), 0);
                                        }
                                        activity.finish();
                                    }
                                });
                    }

                    // Back never closes the popup directly. It returns true after opening a
                    // two-button dialog: cancel dismisses only that dialog, while the delay button
                    // dismisses it and finishes the popup without sending any answer.
                    @Override
                    public boolean onBackPressed(final NormalActivity2 activity) {
                        String title = ResUtil.getString(R.string.delay_apply_title);
                        String content = ResUtil.getString(R.string.delay_apply_content);
                        String btnLeft = ResUtil.getString(R.string.cancel);
                        String btnRight = ResUtil.getString(R.string.delay_apply_deal);
                        DButtonDialogBean dButtonDialogBean = new DButtonDialogBean(title,
                                content,
                                3,
                                btnLeft,
                                btnRight,
                                new DButtonDialogBean.OnClickListener() {
                                    @Override
                                    public void onLeftClick(Dialog dialog, View view) {
                                        DialogUtil.dismissDialog(dialog);
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, View view) {
                                        DialogUtil.dismissDialog(dialog);
                                        activity.finish();
                                    }
                                });
                        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(activity, dButtonDialogBean, true));

                        return true;
                    }

                    @Override
                    public void onRightClick(NormalActivity2 activity, View view) {
                        agree(activity);
                    }

                    @Override
                    public void onDestroy(PopupBaseActivity activity) {

                    }

                    // Agreeing sends no request here. It passes the watch id and mobile id as
                    // apply_watch_id and apply_mobile_id to SelectApplyRelationActivity, and hands
                    // the intent to PopupActivityManager before startActivity runs.
                    private void agree(NormalActivity2 activity) {
                        Intent intent = new Intent(activity, SelectApplyRelationActivity.class);
                        intent.putExtra("apply_watch_id", applyMessage.getWatchId());
                        intent.putExtra("apply_mobile_id", applyMessage.getMobileId());
                        PopupActivityManager.wannaFinishCurrentPopActivity(activity, intent, true);
                        activity.startActivity(intent);
                    }
                }
        );

        // The popup is launched through PopupActivityManager with the application context, not the
        // context that was passed in.
        PopupActivityManager.startActivity(context.getApplicationContext(), bean);
    }

    /**
     * 处理申请回复消息
     */
    public static void dealApplyBackMessage(Context context, ImMessage imMsg) {
        // The content is parsed as ApplyBack; a result other than 0 or 1 is only logged.
        ApplyBack applyBack = JSONUtil.fromJSON(imMsg.getContent(), ApplyBack.class);
        if (applyBack.getResult() == 0) { //0为申请被拒绝
            applyHasRefuse(context, imMsg.getWatchId(), applyBack.getSalutation());
        } else if (applyBack.getResult() == 1) { //1为被同意
            applyHasAgree(context, imMsg.getWatchId());
        } else {
            LogUtil.e("get null apply result");
        }
    }

    private static void applyHasRefuse(Context context, String watchId, String invitationName) {
        // A refusal is acted on only while AppActivityManager reports ApplyWaitActivity on top;
        // otherwise it is dropped after a log line.
        boolean isWaitActivity = AppActivityManager.getInstance().isTopActivity(ApplyWaitActivity.class);
        if (!isWaitActivity) {
            LogUtil.i("don't ApplyWaitActivity, discard applyHasRefuse.");
            return;
        }
        startApplyRefuseActivity(context, watchId, invitationName);
    }

    private static void startApplyRefuseActivity(Context context, String watchId, String invitationName) {
        Intent intent = new Intent(context, ApplyRefuseActivity.class);
        // Android requires this flag to start an activity from a Context that is not an Activity,
        // such as the one handed in with the message.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(REFUSE_WATCH_ID, watchId);
        intent.putExtra(REFUSE_APPLY_NAME, invitationName);
        // The admin name comes from a static getter on ApplyWaitActivity, not from the message.
        intent.putExtra(REFUSE_ADMIN_NAME, ApplyWaitActivity.getAdminName());
        context.startActivity(intent);
    }

    private static void applyHasAgree(Context context, String watchId) {
        skipToApplyAgreeActivity(context, watchId);
    }

    private static void skipToApplyAgreeActivity(Context context, final String watchId) {
        // Unlike the refusal path, this check goes through AppUtil with the given context instead
        // of AppActivityManager.
        boolean isWaitActivity = AppUtil.isTopActivity(context, ApplyWaitActivity.class);
        if (isWaitActivity) {
            Intent intent = new Intent(context, ApplyAgreeActivity.class);
            intent.putExtra("apply_agree_watch_id", watchId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            LogUtil.i("don't ApplyWaitActivity, don't skip to ApplyAgreeActivity.");
            // When the wait screen is not on top, the acceptance is still acted on. The chain
            // below reloads bind info for the watch; on success it calls
            // AccountEventManager.dealBindWatch, and on failure it shows the described error as a
            // toast.
            Observable.b(6L, TimeUnit.SECONDS)
                    .d(Schedulers.e())
                    .g(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The WatchAccount passed to onSuccess is ignored; only the captured
                            // watch id goes on to dealBindWatch.
                            MobileServiceImpl.getInstance(context).initBindInfo(watchId, new MobileService.OnBindUpdateListener() {
                                @Override
                                public void onSuccess(@Nullable WatchAccount watchAccount) {
                                    AccountEventManager.dealBindWatch(context, watchId);
                                }

                                @Override
                                public void onFailed(CodeWapper codeWapper) {
                                    ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(context, codeWapper), 0);
                                }
                            });
                        }
                    });
        }
    }
}
