/*
 * Shows a reminder dialog for charge tips that come either as a list from a server request or as a
 * single push message, and shows each tip at most once per watch, judged by its sequence number.
 * checkCallsToRemind fetches the tips and hands the list to dealCallsToRemind, which runs
 * dealSingleTipByRx on each one. dealWithMsgFromPush instead parses a push message's content into
 * a tip. Both paths read the last sequence number stored for the watch in SharedTool, store the
 * tip's number if it is newer, look up the watch's name and emit the number read before the save
 * so the consumer can compare against it. Every dialog ends in showDialog, reached on a new thread
 * after a delay.
 */
package com.brirevan.watch.view.callsremind.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.callstoremind.CallsToRemindTip;
import com.brirevan.watch.receiver.im.bean.ImAndroid;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.callstoremind.impl.CallsToRemindServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AppUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.callsremind.bean.ArgsForRx;
import com.brirevan.watch.view.message.activity.MsgSettingActivity;
import com.brirevan.watch.view.message.activity.WatchMsgActivity;
import com.brirevan.watch.view.message.helper.MsgDeal;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.NormalActivity3;
import com.brirevan.widget.phone.popup.bean.NormalBean3;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 欠费提醒
 */
public class CallsToRemindHandler {

    public final static String CALLS_REMIND_TYPE = "calls_remind_type";/** 提醒消息类型 */
    public final static String CALLS_REMIND_CONTENT = "calls_remind_content";/** 提醒消息内容 */
    public final static String CALLS_REMIND_WATCHNAME = "calls_remind_watch_name";/** 提醒消息用户名 */
    public final static String CALLS_REMIND_SN = "calls_remind_sn";/** 提醒消息序号 */
    public final static String CALLS_REMIND_WATCHID = "calls_remind_watch_id";/** 提醒消息手表ID */
    /**
     * Suffix added to the watch ID to form the per-watch SharedTool key; for example watch ID "42"
     * gives the key "42_LastCallsToRemind".
     */
    private static final String SP_LAST_CALL_REMIND = "_LastCallsToRemind";

    public CallsToRemindHandler(){

    }

    /**
     * 处理 欠费提醒 接口返回的数据
     * @param context
     * @param callsToRemindTips
     */
    public static void dealCallsToRemind(Context context, List<CallsToRemindTip> callsToRemindTips) {
        // A null list is ignored and an empty list does nothing; each tip is handled on its own,
        // so one tip's result does not affect another's.
        if(callsToRemindTips != null) {
            for (CallsToRemindTip tip : callsToRemindTips) {
                dealSingleTipByRx(context, tip);
            }
        }
    }

    /**
     * Returns -1 when nothing has been stored for this watch, so a first tip with sequence 0 or
     * higher counts as new.
     */
    private static Long getLastRemindFlag(Context context, CallsToRemindTip tip){
        Long lastSn = SharedTool.getInstance(context).getLong(tip.getWatchId() + SP_LAST_CALL_REMIND,-1L);
        LogUtil.v("checkCallsToRemind", "getLastRemindFlag lastSn =" + lastSn);
        return lastSn;
    }

    /**
     * 处理一个 callsToRemindTip
     *
     * @param context
     * @param remindTip
     */
    private static void dealSingleTipByRx(final Context context, final CallsToRemindTip remindTip){

        // The producer stores the new sequence but emits the value it read before saving, and the
        // consumer compares against that older value. A tip with sn 5 over a stored 3 is saved as
        // 5 and still shown because 3 < 5. A second delivery of the same tip reads 5, and 5 < 5
        // fails, so no dialog appears.
        Observable.a(new Observable.OnSubscribe<ArgsForRx>() {
            @Override
            public void call(Subscriber<? super ArgsForRx> subscriber) {

                Long lastRemindSn = getLastRemindFlag(context, remindTip);
                // Both sides are unboxed here, so the tip must carry a sequence number.
                if(lastRemindSn < remindTip.getSn())
                    saveLastestRemindFlag(context, remindTip);

                //数据库获取用户名称
                WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, remindTip.getWatchId());
                String watchName = "";
                if (watchAccount != null) {
                    watchName = watchAccount.getName();
                }
                // The name is written into the tip itself because the consumer builds the dialog
                // text from remindTip.getWatchName(), not from the emitted name; an unknown watch
                // gives an empty name.
                remindTip.setWatchName(watchName);

                ArgsForRx argsForRx = new ArgsForRx();
                // The consumer reads by position: index 0 is the earlier sequence and index 1 the
                // name.
                argsForRx.setArgs(lastRemindSn, watchName);
                subscriber.onNext(argsForRx);
                subscriber.onCompleted();
            }

        }).d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .g(new Action1<ArgsForRx>() {
                    @Override
                    public void call(ArgsForRx argsForRx) {
                        Long lastRemindSn;
                        String watchName = "";

                        Object[] objects = argsForRx.getArgs();
                        // A missing slot falls back to a null sequence or an empty name, and a
                        // null sequence skips the dialog at the type check.
                        if(objects != null && objects.length > 0){
                            lastRemindSn = (Long) objects[0];
                        }else {
                            lastRemindSn = null;
                        }
                        if(objects != null && objects.length > 1){
                            watchName = (String) objects[1];
                        }

                        // On this path only type 223 produces a dialog; any other type is dropped
                        // after its sequence has already been stored.
                        switch (remindTip.getType()) {
                            case 223:
                                if (lastRemindSn != null && remindTip != null && remindTip.getSn() != null) {
                                    if( lastRemindSn < remindTip.getSn())
                                        showDialogDelay(0, context, remindTip.getWatchName() + ResUtil.getString(R.string.calls_to_remind_watch_name_suffix) + " " + remindTip.getContent());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * delay millTime
     * @param millTime
     * @param context
     * @param dialogContent
     */
    public static void showDialogDelay(final long millTime, final Context context, final String dialogContent){
        // Sleeps millTime on a new thread, then opens the popup. An interrupt only cuts the wait
        // short and the dialog still shows. With 0, as dealSingleTipByRx passes, the popup opens
        // at once, but off the calling thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(millTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                showDialog(context, dialogContent);
            }
        }.start();

    }

    /**
     * 处理欠费
     *
     * 从推送过来处理之,
     *
     * @param context
     * @param tip
     */
    public static void dealOweToRemind(final Context context, final CallsToRemindTip tip){
        // Waits a fixed 1000 ms on a new thread, then shows the dialog only when WatchMsgActivity
        // is not the top activity at that moment.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!AppUtil.isTopActivity(context, WatchMsgActivity.class)){
                    // Dialog text is the watch name, the suffix string, a space, then the tip
                    // content.
                    String content = tip.getWatchName() + ResUtil.getString(R.string.calls_to_remind_watch_name_suffix) + " " + tip.getContent();
                    showDialog(context, content);
                }
            }
        }.start();
    }

    /**
     * 调用 dialog popup 方式
     * @param context
     * @param content
     */
    private static void showDialog(final Context context,String content){

        // Popup with the reminder title, the given content and a single button labelled from
        // R.string.know. Clicking the button finishes the popup activity, onBackPressed returns
        // false, and the create and destroy hooks do nothing.
        NormalBean3 normalBean3 = new NormalBean3(0,null, ResUtil.getString(R.string.calls_to_remind_title), content, 3, new String[]{ResUtil.getString(R.string.know)}, new NormalBean3.OnClickListener() {

            @Override
            public boolean onBackPressed(NormalActivity3 normalActivity) {
                return false;
            }

            @Override
            public void onCreate(NormalActivity3 normalActivity, HashMap hashMap) {

            }

            @Override
            public void onDestroy(PopupBaseActivity popupBaseActivity) {

            }

            @Override
            public void onButtonClick(NormalActivity3 normalActivity, int index, View v) {
                normalActivity.finish();
            }
        });
        // Launched through the application context rather than the context passed in.
        PopupActivityManager.startActivity(context.getApplicationContext(), normalBean3);
    }


    /**
     * 请求最新的欠费提醒
     * @param context
     */
    public static void checkCallsToRemind(final Context context){
        // Errors are only logged; a successful list goes to dealCallsToRemind. The super calls
        // keep HttpSubscriber's own handling in both cases.
        CallsToRemindServiceImpl.getInstance(context).getLatestChargeTip()
                .b(new HttpSubscriber<List<CallsToRemindTip>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.e("checkCallsToRemind", "onFailure:" + code.toString());
                    }

                    @Override
                    public void onNext(List<CallsToRemindTip> callsToRemindTips) {
                        super.onNext(callsToRemindTips);
                        LogUtil.v("checkCallsToRemind", "callsToRemindTips:" + callsToRemindTips);
                        dealCallsToRemind(context, callsToRemindTips);
                    }
                });
    }

    /**
     * 保存当前 条数
     * @param context
     * @param tip
     */
    public static void saveLastestRemindFlag(Context context, CallsToRemindTip tip) {
        // Overwrites without checking. Both callers in this class store only a sequence greater
        // than the stored one, so along these paths the stored value only grows.
        SharedTool.getInstance(context).saveLong(tip.getWatchId() + SP_LAST_CALL_REMIND, tip.getSn());
    }

    /**
     * 处理 pushIm消息之后 推送过来的欠费提醒
     *
     * @param context
     * @param imAndroid
     * @param imMessage
     * @param imMessageData
     */
    public static void dealWithMsgFromPush(final Context context, final ImAndroid imAndroid,
                                           final ImMessage imMessage, final ImMessageData imMessageData) {
        // The whole message is dropped while the app has no task of its own, so its sequence is
        // not stored and a later checkCallsToRemind can still show the tip.
        if (!isAppRunning(context)) {
            LogUtil.v("WatchSystem", "App is not Running");
            return;
        }
        Observable.a(new Observable.OnSubscribe<ArgsForRx>() {
            @Override
            public void call(Subscriber<? super ArgsForRx> subscriber) {

                // The message content is parsed as a tip in JSON, and the watch ID is then taken
                // from the message itself, replacing any ID in the content.
                CallsToRemindTip tip = JSONUtil.fromJSON(imMessage.getContent(), CallsToRemindTip.class);
                LogUtil.v("checkCallsToRemind", "tip from push:" + tip + " immessage:" + String.valueOf(imMessage));

                tip.setWatchId(imMessage.getWatchId());

                Long lastRemindSn = getLastRemindFlag(context, tip);
                // Same save-then-emit-the-older-value scheme as dealSingleTipByRx, but three
                // values are emitted: the earlier sequence, the parsed tip and the name.
                if(tip.getSn() > lastRemindSn)
                    saveLastestRemindFlag(context, tip);

                //数据库获取用户名称
                WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, tip.getWatchId());
                String watchName = "";
                if (watchAccount != null) {
                    watchName = watchAccount.getName();
                }
                tip.setWatchName(watchName);

                ArgsForRx argsForRx = new ArgsForRx();
                argsForRx.setArgs(lastRemindSn, tip, watchName);
                subscriber.onNext(argsForRx);
                subscriber.onCompleted();

            }

        }).d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .g(new Action1<ArgsForRx>() {
                    @Override
                    public void call(ArgsForRx argsForRx) {
                        // Defaults to -1 when the first slot is missing, the same value
                        // getLastRemindFlag returns when nothing is stored.
                        Long lastRemindSn = -1L;
                        CallsToRemindTip tip = null;
                        String watchName = "";

                        Object[] objects = argsForRx.getArgs();
                        if(objects.length > 0 && objects[0] != null){
                            lastRemindSn = (Long) objects[0];
                        }
                        if(objects.length > 1 && objects[1] != null){
                            tip = (CallsToRemindTip) objects[1];
                        }
                        if(objects.length > 2){
                            watchName = (String) objects[2];
                        }
                        switch (tip.getType()) {
                            // Types 222 and 224 raise a notification through MsgDeal, but only for
                            // a new sequence and when neither WatchMsgActivity nor
                            // MsgSettingActivity is on top.
                            case 222:
                            case 224:
                                if (tip.getSn() > lastRemindSn &&
                                    !AppUtil.isTopActivity(context, WatchMsgActivity.class) &&
                                    !AppUtil.isTopActivity(context, MsgSettingActivity.class)) {

                                    MsgDeal.showNotificationNotOnActivity(context, imMessage.getType(), imAndroid, imMessageData);

                                }
                                break;
                            // Type 223 goes through dealOweToRemind, so the dialog appears after
                            // its one-second delay and only if WatchMsgActivity is not on top by
                            // then.
                            case 223:
                                if (tip.getSn() > lastRemindSn) {
                                    //通知前端显示出来

                                    LogUtil.v("callsremind", "isAppRunning:" + isAppRunning(context));
                                    dealOweToRemind(context, tip);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * 判断应用处于前台还是后台。
     */
    public static boolean isForeground(Context context) {
        // Finds the running process whose name equals the package name and reports whether its
        // importance is IMPORTANCE_FOREGROUND; returns false when no process matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }




    /**
     * 判断 程序是否在运行
     * @param context
     * @return
     */
    public static boolean isAppRunning(Context context){
        // Stays false unless a matching task is found, and the loop stops at the first match.
        boolean isAppRunning = false;
        String packageName = "com.brirevan.watch";
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running task. A task counts only when both its top and
        // base activity belong to "com.brirevan.watch".
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : list) {
            if(info.topActivity.getPackageName().equals(packageName) &&
                    info.baseActivity.getPackageName().equals(packageName)){
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }


}
