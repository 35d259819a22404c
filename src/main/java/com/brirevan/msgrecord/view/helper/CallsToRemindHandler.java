/*
 * Decides when to show "calls to remind" tips as a dialog or a notification. Tips come in two
 * ways: as a list pulled from the server by checkRemoteRemind, or one at a time from a push
 * message through handlePushRemind. Both ways compare the tip's serial number with the last one
 * saved for that watch in shared preferences, save the newer one, and look up the watch name on an
 * IO thread. Then, on the main thread, they act only if the tip is newer than what was saved
 * before. Dialogs always open on the current top Activity.
 */
package com.brirevan.msgrecord.view.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.AppUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.ArgsForRx;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;
import com.brirevan.watch.service.callstoremind.impl.CallsToRemindServiceImpl;
import com.brirevan.msgrecord.view.activity.MsgSettingActivity;
import com.brirevan.msgrecord.view.activity.WatchMsgActivity;
import com.brirevan.p_msgrecord.R;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*****
 * <p>
 * 此类提供了处理催充通知的各项方法
 * 推送的处理<br/>
 * 定时器检查的方法<br/>
 * 同步通知显示逻辑<br/>
 * </p>
 *
 */
public class CallsToRemindHandler {
    /**
     * Suffix for the per-watch preference key. For example, watch "w1" stores its last shown
     * serial under "w1_LastCallsToRemind".
     */
    private static final String lastRemindSuffix = "_LastCallsToRemind";
    public static final String remindWatchIdKey = "calls_remind_watch_id";
    public static final String remindWatchNameKey = "calls_remind_watch_name";
    public static final String remindContentKey = "calls_remind_content";
    public static final String remindSnKey = "calls_remind_sn";
    public static final String remindTypeKey = "calls_remind_type";


    /*****
     * 检查接收列表中是否有符合条件的的催充
     *
     * @param list
     */
    public static void checkRemindList(final Context context, List<CallsToRemindTip> list) {
        // A null list, such as from a reply with no tips, is ignored. Each tip is then checked on
        // its own asynchronous chain.
        if (list == null) {
            return;
        }
        for (CallsToRemindTip remind : list) {
            checkRemind(context, remind);
        }
    }


    /*****
     * 获取当前预存的lastRemind的SN数
     *
     * @param context
     * @return
     */
    private static Long getLastRemindSn(Context context, CallsToRemindTip tip) {
        // Returns -1 when nothing has been saved for the watch yet. Any first tip with a serial of
        // 0 or more therefore counts as new.
        Long lastSn = ShareToolManger.getDefaultInstance(context).getLong
                (tip.getWatchId() + lastRemindSuffix, -1L);
        LogUtil.v("checkCallsToRemind", "getLastRemindFlag lastSn =" + lastSn);
        return lastSn;
    }

    /*****
     * 检查CallsToRemindTip内容是否符合条件
     *
     * @param context
     * @param tip
     */
    private static void checkRemind(final Context context, final CallsToRemindTip tip) {

        Observable.create(new Observable.OnSubscribe<ArgsForRx>() {
            @Override
            public void call(Subscriber<? super ArgsForRx> subscriber) {
                // The old serial is read before the save and passed downstream, so the main-thread
                // step compares against the old value. For example, if 5 is stored and the tip has
                // 7, then 7 is saved, 5 is passed on and the dialog shows. The same tip arriving
                // again finds 7, and since 7 < 7 is false, nothing shows.
                Long lastSn = getLastRemindSn(context, tip);
                if (lastSn < tip.getSn()) {
                    saveLastRemindSn(context, tip);
                }
                WatchAccount watchSettings = AccountInfoApi.getWatchByWatchId(context, tip.getWatchId());
                String watchName = "";
                if (watchSettings != null) {
                    watchName = watchSettings.getName();
                }
                tip.setWatchName(watchName);

                ArgsForRx argsForRx = new ArgsForRx();
                // args[0] is the serial read before saving and args[1] is the watch name. Only
                // args[0] is read below.
                argsForRx.setArgs(lastSn,watchName);
                subscriber.onNext(argsForRx);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleArgs((ArgsForRx) o);
                    }

                    public void handleArgs(ArgsForRx argsForRx) {
                        Long lastSn = null ;

                        Object[] args = argsForRx.getArgs();
                        if (args != null && args.length > 0) {
                            lastSn = (Long) args[0];
                        }
                        switch (tip.getType()) {
                            // Only type 223 leads to a dialog on this path, and it shows at once
                            // with no delay. Every other type is ignored.
                            case 223:
                                if (lastSn != null&& tip != null && tip.getSn() != null&&lastSn < tip.getSn()) {
                                    showDelayedRemind(0, context, tip.getWatchName() + ResUtil.getString(context, R.string.calls_to_remind_watch_name_suffix) + " " + tip.getContent());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    public static void showDelayedRemind(final long delayTime, final Context context, final
    String content) {
        // The sleep runs on an IO thread. The dialog is then shown on the main thread on whatever
        // activity is on top once the delay ends.
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait happens on an IO thread so the main thread is never blocked. An
                    // interrupt just cuts the wait short, and the dialog is still posted.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    LogUtil.e(e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The top Activity is looked up when the post runs, not when the call was
                        // made. If no Activity is on top, showRemindDialog returns without doing
                        // anything.
                        showRemindDialog(AppActivityManager.getInstance().getTopActivity(), content);
                    }
                });
            }
        }, 0);

    }

    public static void showRemindOnTimer(final Context context, final CallsToRemindTip tip) {
        // The dialog is put off by one second and then shown on the main thread.
        Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Skipped when WatchMsgActivity is in front, so no dialog is raised over
                        // the message screen.
                        if (AppUtil.isTopActivity(context, WatchMsgActivity.class)) {
                            return;
                        }

                        String content = tip.getWatchName()
                                + ResUtil.getString(context, R.string.calls_to_remind_watch_name_suffix)
                                + " " + tip.getContent();
                        showRemindDialog(AppActivityManager.getInstance().getTopActivity(),
                                content);
                    }
                });
    }

    /*****
     * 在界面上展示通知对话框
     *
     * @param context
     * @param content
     */
    private static void showRemindDialog(Activity context, String content) {
        // A null Activity means there is no screen to show on, so the reminder is dropped.
        if (context == null) {
            return;
        }
        SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean
                (ResUtil.getString(context, R.string.calls_to_remind_title), content,
                        ResUtil.getString(context, R.string.know));
        singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        // The dialog has one button, and that button only closes it.
        DialogUtil.showDialog(DialogUtil.makeSingleBtnConfirmDialog(context, singleBtnConfirmBean, false));
    }


    /*****
     * 请求服务器获取最新的Tip
     *
     * @param context
     */
    public static void checkRemoteRemind(final Context context) {
        // Pulls the latest tips from the server. Errors are only logged, and a good reply goes
        // through the same serial check as pushed tips.
        CallsToRemindServiceImpl.getInstance(context).getLatestChargeTip()
                .subscribe(new HttpSubscriber<List<CallsToRemindTip>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("checkCallsToRemind", "onFailure:" + codeWapper.toString());
                    }

                    @Override
                    public void onNext(List<CallsToRemindTip> callsToRemindTips) {
                        super.onNext(callsToRemindTips);
                        LogUtil.v("checkCallsToRemind", "callsToRemindTips:" + callsToRemindTips);
                        checkRemindList(context, callsToRemindTips);
                    }
                });
    }

    /*****
     * 保存最新的角标
     *
     * @param context
     * @param tip
     */
    public static void saveLastRemindSn(Context context, CallsToRemindTip tip) {
        // Stores the tip's serial under the per-watch key. The callers save only when the tip's
        // serial is larger than the stored one.
        ShareToolManger.getDefaultInstance(context).saveLong
                (tip.getWatchId() + lastRemindSuffix, tip.getSn());

    }


    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running tasks and counts the app as running when a task's top and base
        // activities both belong to the application id.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        String packageName = AppFunSupportUtil.getApplicationId();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) && info
                    .baseActivity.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /*****
     * 处理推送过来的催充信息
     *
     * @param context     上下文
     * @param imAndroid   Android信息
     * @param imMessage   通知内容的基本信息
     * @param messageData 通知的内容
     */
    public static void handlePushRemind(final Context context, final ImAndroid imAndroid,final ImMessage
                                         imMessage, final ImMessageData messageData) {

        // Pushes that arrive while the app is not running are dropped before any parsing or
        // saving.
        if (!isAppRunning(context)) {
            LogUtil.v("WatchSystem", "App is not Running");
            return;
        }


        Observable.create(new Observable.OnSubscribe<ArgsForRx>() {
            @Override
            public void call(Subscriber<? super ArgsForRx> subscriber) {
                String content = imMessage.getContent();
                // The tip's body is parsed from the push content, and the watch id is taken from
                // the message envelope, not from the JSON.
                CallsToRemindTip tip = JSONUtil.fromJSON(content, CallsToRemindTip.class);
                LogUtil.v("checkCallsToRemind", "tip from push:" + tip + " immessage:" + imMessage);
                tip.setWatchId(imMessage.getWatchId());
                Long lastSn = getLastRemindSn(context, tip);
                if (tip.getSn() > lastSn) {
                    saveLastRemindSn(context, tip);
                }

                WatchAccount watchSettings = AccountInfoApi.getWatchByWatchId(context, tip.getWatchId());
                String watchName = "";
                if (watchSettings != null) {
                    watchName = watchSettings.getName();
                }
                tip.setWatchName(watchName);

                ArgsForRx argsForRx = new ArgsForRx();
                // args[0] is the old serial, args[1] is the tip and args[2] is the watch name. The
                // main-thread step reads the first two.
                argsForRx.setArgs(lastSn,tip,watchName);
                subscriber.onNext(argsForRx);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleArgs((ArgsForRx) o);
                    }

                    public void handleArgs(ArgsForRx argsForRx) {
                        // Defaults to -1, so if no serial is passed the tip is compared as if
                        // nothing had been saved.
                        Long lastSn = -1L ;
                        CallsToRemindTip tip = null ;

                        Object[] args = argsForRx.getArgs();
                        if (args.length > 0 && args[0] != null) {
                            lastSn = (Long) args[0];
                        }

                        if (args.length > 1 && args[1] != null) {
                            tip = (CallsToRemindTip) args[1];
                        }

                        switch (tip.getType()) {
                            case 223:
                                // Type 223 is a pushed reminder. It goes to the one-second timer
                                // dialog instead of opening at once.
                                if (tip.getSn() > lastSn) {
                                    LogUtil.v("callsremind", "isAppRunning:" + isAppRunning(context));
                                    showRemindOnTimer(context, tip);
                                }
                                break;
                            // Types 222 and 224 become a system notification through MsgDeal. The
                            // notification is held back when the tip is not newer, or when
                            // WatchMsgActivity or MsgSettingActivity is in front, because the user
                            // is already on a message screen.
                            case 222:
                            case 224:
                                if (tip.getSn() > lastSn && !AppUtil.isTopActivity(context, WatchMsgActivity.class)
                                        && !AppUtil.isTopActivity(context, MsgSettingActivity.class)) {
                                    MsgDeal.showNotification(context, imMessage.getType().intValue(), tip.getType(), imAndroid, messageData);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}
