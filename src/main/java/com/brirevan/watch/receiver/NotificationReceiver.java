/*
 * Routes taps on the app's notifications to the right screen. onReceive drops intents that have no
 * action and stops if no watch is bound. If XtcHomeActivity has not started yet, it opens
 * MainActivity instead, and during a video call it ignores the tap. Otherwise the action string
 * picks one handler. Most handlers read a "watchId" extra, make that watch current through
 * AccountInfoApi, then start their screen. Official messages and message records may first check
 * the watch list asynchronously with RxJava, and jumpToNamedPage turns a page name from the push
 * into an H5 page, a fixed native screen or a class loaded by name.
 */
package com.brirevan.watch.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.watch.third.behavior.notice.ActivityNoticeBeh;
import com.brirevan.common.util.FragmentUtil;
import com.brirevan.common.util.H5Util;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.component.api.contact.bean.FriendApplyPush;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.telinq.TelinqApi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.MainActivity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 消息等的通知栏点击接收
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Log tag used by most log calls in this receiver; a few calls log without it.
     */
    public static final String TAG = "NotificationReceiver";

    /**
     * Broadcast action strings that onReceive switches on; each one leads to one handler or, for
     * overseas feedback, straight to an H5 page.
     */
    public static  interface Action {
        /**
         * 消息记录
         */
        String MSG_RECORD = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_RECORD";
        /**
         * 官方消息
         */
        String OFFICIAL_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_OFFICIAL_MSG";
        /**
         * 校园卫士
         */
        String SCHOOL_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_SCHOOL_GUARD";
        /**
         * 电信营业厅
         */
        String PHONE_BILL = "com.brirevan.watch.ACTION_NOTIFICATION_PHONE_BILL";
        /**
         * 好友申请
         */
        String REMOTE_ADD = "com.brirevan.watch.ACTION_NOTIFICATION_REMOTE_ADD";
        /**
         * 假日守护
         */
        String HOLIDAY_GUARD = "com.brirevan.watch.ACTION_NOTIFICATION_HOLIDAY_GUARD";
        /**
         * 来电拦截
         */
        String REFUSE_STRA = "com.brirevan.watch.ACTION_NOTIFICATION_REFUSE_STRA";
        /**
         * 防骚扰
         */
        String RECEIVE_MSG = "com.brirevan.watch.ACTION_NOTIFICATION_RECEIVE_MSG";
        /**
         * 位置推送
         */
        String MSG_LOCATION = "com.brirevan.watch.ACTION_NOTIFICATION_MSG_LOCATION";
        /**
         * 远洋用户的意见反馈
         */
        String ABROAD_MY_FEED_BACK = "com.brirevan.watch.ACTION_NOTIFICATION_ABROAD_MY_FEED_BACK";
    }

    /**
     * The guard order matters. The bound-watch check comes first, so a user with no watch is never
     * sent to MainActivity, and the video-call check only runs once the home screen exists. An
     * action that matches no case does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // 查询是否还绑定手表
        if (!AccountInfoApi.isBindWatch(context)) {
            LogUtil.i("已经没有绑定手表");
            return;
        }

        // 如果首页还没有启动，则打开启动页
        if (!AppActivityManager.getInstance().isActivityStarted(XtcHomeActivity.class)) {
            startMainActivity(context);
            return;
        }

        // 处于视频通话中，不做处理
        if (VideoCallApi.inVideoCall()) {
            LogUtil.w(TAG, " 点击通知栏，但是目前处于视频通话中，不做处理");
            return;
        }

        LogUtil.d(TAG, "intent.getAction():" + intent.getAction());
        switch (intent.getAction()) {
        case Action.MSG_RECORD:
            // 消息记录
            handleMsgRecord(context, intent);
            break;

        case Action.OFFICIAL_MSG:
            // 官方消息
            handleOfficialMsg(context, intent);
            break;

        case Action.SCHOOL_GUARD:
            // 校园卫士
            handleSchoolGuard(context, intent);
            break;

        case Action.PHONE_BILL:
            // 电信营业厅
            handlePhoneBill(context, intent);
            break;

        case Action.REMOTE_ADD:
            // 好友申请
            handleRemoteAdd(context, intent);
            break;

        case Action.HOLIDAY_GUARD:
            // // 假日守护
            handleHolidayGuard(context, intent);
            break;

        case Action.REFUSE_STRA:
            // 来电拦截
            handleRefuseStra(context, intent);
            break;

        case Action.RECEIVE_MSG:
            // 防骚扰
            handleReceiveMsg(context, intent);
            break;

        case Action.MSG_LOCATION:
            // 位置推送
            handleMsgLocation(context, intent);
            break;

        case Action.ABROAD_MY_FEED_BACK:
            // 远洋-意见反馈
            LogUtil.d(TAG, "ABROAD_MY_FEED_BACK");
            // The feedback page address comes from H5Api.getH5Url, which gets the id 55 and two
            // candidate addresses; whatever it returns is opened in the common H5 screen.
            H5Api.startCommonH5Activity(context, H5Api.getH5Url(context, 55,
                    "http://static.watch.example/watch/help_v4/index.html",
                    "http://static.watch.example/watch/grey/help_v4/index.html"));
            break;
        }
    }

    /**
     * Reuses the incoming broadcast intent, extras included, to open XtcHomeActivity; the current
     * watch changes only when the push carries a non-empty watchId.
     */
    private void handleMsgLocation(Context context, Intent intent) {
        String watchUid = intent.getStringExtra("watchId");

        if (!TextUtils.isEmpty(watchUid)) {
            AccountInfoApi.setCurrentWatch(context, watchUid);
        }

        // A receiver's context is normally not an Activity, and starting an activity from such a
        // context needs FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags the broadcast intent
        // already had.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, XtcHomeActivity.class);
        // Same tab key that openMessageHome and the chat branch of jumpToNamedPage use; here the
        // tab tag is chosen by FragmentUtil from a newly built GlobalMapManager.
        intent.putExtra("XtcHomeActivity.framgnet.tag", FragmentUtil.getFragmentTagByMap(new GlobalMapManager(context)));

        context.startActivity(intent);
    }

    /**
     * Cold-start path: opens the launch screen in a new task, so the notification's action and
     * extras are not passed on.
     */
    private void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "type" extra picks the behaviour. 0 opens the official message list. 1 opens a named
     * page, checked against the device list when there is one. 2 opens the url, or the list when
     * url is null. Any other value, including the default -1 for a missing extra, only logs.
     */
    private void handleOfficialMsg(Context context, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        String pushId = intent.getStringExtra("pushId");
        String androidVcName = intent.getStringExtra("androidVcName");
        String url = intent.getStringExtra("url");
        String devicesStr = intent.getStringExtra("devices");
        String[] devices = null;

        // "devices" is a comma-separated list of inner model names compared with getInnerModel,
        // e.g. "A,B" becomes ["A","B"]; an empty or missing extra leaves devices null, so type 1
        // skips the watch check.
        if (!TextUtils.isEmpty(devicesStr)) {
            devices = devicesStr.split(",");
        }

        LogUtil.i("pushId:" + pushId + " Arrays.toString(devices):" + Arrays.toString(devices));

        // The click is counted for every push that carries a pushId, before the type is looked at.
        if (pushId != null) {
            MsgRecordApi.countClickOfficialNotification(pushId);
        }


        switch (type) {
            case 0:
                // 纯文本类型
                LogUtil.d("纯文本类型，跳转到官方消息界面");
                // 纯文本，直接打开官方消息
                MsgRecordApi.startOfficeMsgActivity();
                break;
            case 1:
                // 跳转功能
                LogUtil.d("跳转到功能界面");

                if (devices != null) {
                    jumpToFunctionForWatch(context, Arrays.asList(devices), androidVcName);
                } else {
                    jumpToNamedPage(context, androidVcName);
                }
                break;
            case 2:
                // 跳转某个链接
                LogUtil.d("跳转到链接");

                // 链接的话，如果链接地址是空的，就直接打开官方消息
                if (url != null) {
                    H5Api.startCommonH5Activity(context, url);
                } else {
                    MsgRecordApi.startOfficeMsgActivity();
                }
                break;
            default:
                LogUtil.i("default");
                break;
        }
    }

    /**
     * Opens the named page only if some bound watch's inner model appears in watchIds. The current
     * watch is checked first, synchronously. If it does not match, all watches are loaded
     * asynchronously and the first match becomes current, searching in watchIds order and then
     * list order; the result is handled on the main thread. E.g. watchIds ["B","C"] with watches
     * of models C and B makes the B watch current. A failed load opens nothing.
     */
    private void jumpToFunctionForWatch(final Context context, final List<String> watchIds, final String androidVcName) {
        // 先拿出当前绑定的手表
        String currentDevice = AccountInfoApi.getCurrentWatch(context).getInnerModel();

        // 遍历当前手表，是否有在支持列表中的
        for (String device : watchIds) {
            if (device.equals(currentDevice)) {
                jumpToNamedPage(context, androidVcName);
                return;
            }
        }

        // 没有在当前手表中
        AccountInfoApi.getAllWatchesAsync(context).map(new Func1<List<WatchAccount>, String>() {
            @Override
            public String call(List<WatchAccount> watchAccountList) {

                // 看有没有一个手表在支持列表中
                for (String inner : watchIds) {
                    // 看绑定的手表中有没有在之前的支持列表中
                    for (WatchAccount watchAccount : watchAccountList) {
                        if (watchAccount.getInnerModel().equals(inner)) {
                            // 有，就设置为当前手表，并返回非空
                            AccountInfoApi.setCurrentWatch(context, watchAccount.getWatchId());
                            return watchAccount.getWatchId();
                        }
                    }
                }
                // Null means no bound watch is in the list; onNext then opens the official message
                // list.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<String>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(String s) {
                  // 根据返回值判断有没有在列表中
                  if (s != null) {
                      // 在某个列表中
                      jumpToNamedPage(context, androidVcName);
                  } else {
                      // 一个都不在列表中，直接打开官方消息界面就好
                      MsgRecordApi.startOfficeMsgActivity();
                  }
              }
          });
    }

    /**
     * Names are resolved in this order. A name H5Util recognises as an H5 view opens that page.
     * Names containing UpdateInfoActivity, AppSettingActivity, ChatActivity or WatchWiFiActivity,
     * checked by substring in that order, open fixed screens. Any other name is loaded as a class.
     */
    private void jumpToNamedPage(Context context, String androidVcName) {
        LogUtil.i( "跳转到指定的界面,androidVcName : " + androidVcName);

        // 如果是H5View的话，就打开H5页面
        String h5ViewStr = H5Util.checkActivityIsH5View(androidVcName);

        LogUtil.i( "跳转到指定的界面,h5ViewStr : " + h5ViewStr);
        if (!TextUtils.isEmpty(h5ViewStr)) {
            H5Util.jumpToH5Activity(context, h5ViewStr);
            return;
        }

        // 如果是原生的页面，就打开该页面
        if (!TextUtils.isEmpty(androidVcName) && androidVcName.contains("UpdateInfoActivity")) {
            AppSettingApi.startUpdateInfoActivity();
        } else if (!TextUtils.isEmpty(androidVcName) && androidVcName.contains("AppSettingActivity")) {
            AppSettingApi.startSettingActivity();
        } else if (!TextUtils.isEmpty(androidVcName) && androidVcName.contains("ChatActivity")) {
            // 跳转微聊
            Intent intent = new Intent(context, XtcHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("XtcHomeActivity.framgnet.tag", "wechat");
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(androidVcName) && androidVcName.contains("WatchWiFiActivity")) {
            // 打开手表WiFi
            WatchWiFiApi.startWatchWiFiMainActivity(context);
        } else {
            // This exact name is rewritten to one of two classmode pages, chosen by
            // FunSupportUtil.isSupportMultiClassMode; other names are used unchanged.
            if ("baby.activity.ClassModeActivity".equals(androidVcName)) {
                if (FunSupportUtil.isSupportMultiClassMode(context)) {
                    androidVcName = "classmode.ClassModeActivity";
                } else {
                    androidVcName = "classmode.WatchSetClassDisableTimeActivity";
                }
            }
            Intent intent = new Intent();

            LogUtil.i( "跳转到指定的界面,name : com.brirevan.watch.view." + androidVcName);
            try {
                // The name is tried first under com.brirevan.watch.view, then under com.brirevan; if both
                // fail, only a log entry is written.
                intent.setClass(context, Class.forName("com.brirevan.watch.view." + androidVcName));
                startActivityWithFlag(context, intent);
            } catch (ClassNotFoundException e) {
                LogUtil.i( "跳转到指定的界面,name : com.brirevan." + androidVcName);
                try {
                    // The same Intent object is reused; setClass replaces the component set by the
                    // first attempt.
                    intent.setClass(context, Class.forName("com.brirevan." + androidVcName));
                    startActivityWithFlag(context, intent);
                } catch (ClassNotFoundException e1) {
                    LogUtil.e(e1);

                    LogUtil.w( "找不到该页面");
                }
            }
        }
    }

    /**
     * Every tap is first reported as a behaviour event with mobileId, watchId and a timestamp.
     * After that, strType 20 stops, and 40 makes the watch current and opens the new-contact
     * screen. Any other value, including 0 when the extra is missing, goes through
     * checkMobileWatchAndOpen with a blank Intent.
     */
    private void handleMsgRecord(Context context, Intent intent) {
        String currentWatchUid = intent.getStringExtra("watchId");
        // 不同的strType，有不同的含义
        int strType = intent.getIntExtra("strType", 0);
        int type = intent.getIntExtra("type", -1);
        String mobileUid = intent.getStringExtra("mobileId");

        HashMap<String, String> map = new HashMap<>();
        map.put("mobileId", mobileUid);
        map.put("watchId", currentWatchUid);


        // Time of the tap in epoch milliseconds.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ActivityNoticeBeh.customEvent(context, 1, map);

        if (strType == 20) {
            return;
        }

        Intent infoIntent = new Intent();
        if (strType == 40) {
            // The blank intent made above is replaced by the contact intent, and the pushed watch
            // becomes current before that screen starts.
            infoIntent = ContactApi.getContactNewActivityIntent(context);
            AccountInfoApi.setCurrentWatch(context, currentWatchUid);
            startActivityWithFlag(context, infoIntent);
        } else {
            checkMobileWatchAndOpen(context, currentWatchUid, infoIntent, type);
        }

    }

    /**
     * Like handleMsgLocation but opens the "message" tab; its only caller passes the blank intent
     * built in handleMsgRecord, so the tab tag is its only extra.
     */
    private void openMessageHome(Context context, Intent intent, String currentWatchId) {
        if (!TextUtils.isEmpty(currentWatchId)) {
            AccountInfoApi.setCurrentWatch(context, currentWatchId);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, XtcHomeActivity.class);
        intent.putExtra("XtcHomeActivity.framgnet.tag", "message");
        context.startActivity(intent);
    }

    /**
     * 判断推送的手表是不是在当前登陆的手机绑定的手表中
     *
     * @param context     上下文环境
     * @param currentWatchId       当前手表id
     * @param intent      意图
     * @param type        消息类型
     */
    private void checkMobileWatchAndOpen(final Context context, final String currentWatchId,
                                         final Intent intent, final int type) {
        // Loads the logged-in phone's watch list asynchronously and maps it to whether
        // currentWatchId is in it. The result is observed on the io scheduler, so the screen is
        // started from a background thread. A watch not in the list, or a failed load, opens
        // nothing. When the circle page is not supported, the message tab of XtcHomeActivity
        // opens; otherwise the message centre opens for the given type.
        AccountInfoApi.getMobileWatchsAsync(context)
                      .map(watchIdMatcher(currentWatchId))
                      .observeOn(Schedulers.io())
                      .subscribe(new Subscriber<Boolean>() {
                          @Override
                          public void onCompleted() {
                              //do nothing
                          }

                          @Override
                          public void onError(Throwable e) {
                              //do nothing
                          }

                          @Override
                          public void onNext(Boolean isCurrentMobile) {
                              if (!isCurrentMobile) {
                                  return;
                              }
                              if (!AppFunSupportUtil.isSupportCirclePage()) {
                                  openMessageHome(context, intent, currentWatchId);
                                  return;
                              }
                              openMessageCentre(context, type, currentWatchId);
                          }
                      });
    }

    /**
     * Wraps containsWatchId as the map step, turning the watch list into a single Boolean.
     */
    private Func1<List<MobileWatch>, Boolean> watchIdMatcher(final String currentWatchId) {
        return new Func1<List<MobileWatch>, Boolean>() {
            @Override
            public Boolean call(List<MobileWatch> mobileWatchList) {
                return containsWatchId(currentWatchId, mobileWatchList);
            }
        };
    }

    /**
     * Linear search by watch id, where an empty list gives false; currentWatchId is the receiver
     * of equals, so it has to be non-null.
     */
    private boolean containsWatchId(String currentWatchId, List<MobileWatch> mobileWatchList) {
        for (MobileWatch mobileWatch : mobileWatchList) {
            if (currentWatchId.equals(mobileWatch.getWatchId())) {
                return true;
            }
        }
        return false;
    }

    private void openMessageCentre(Context context, int type, String currentWatchId) {
        MsgRecordApi.startMessageCentreActivity(context, type, currentWatchId);
    }

    /**
     * Replaces any flags on the intent with FLAG_ACTIVITY_NEW_TASK alone, which a start from a
     * receiver context needs.
     */
    private void startActivityWithFlag(Context context, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The pushed watch is made current first; the school guard screen opens only if SchoolGuardApi
     * reports it open for that watch, otherwise the tap only logs.
     */
    private void handleSchoolGuard(Context context, Intent intent) {
        // 校园卫士
        String currentWatchUid = intent.getStringExtra("watchId");

        AccountInfoApi.setCurrentWatch(context, currentWatchUid);
        Intent infoIntent = new Intent();
        if (!SchoolGuardApi.isOpenSchoolGuard(context, currentWatchUid)) {
            LogUtil.i("上学守护未开启");
        } else {
            SchoolGuardApi.startSchoolGuard(context);
        }
    }

    /**
     * Switches to the pushed watch when one is given, then opens the telecom message screen.
     */
    private void handlePhoneBill(Context context, Intent intent) {
        // 电信营业厅
        String currentWatchUid = intent.getStringExtra("watchId");

        if (!TextUtils.isEmpty(currentWatchUid)) {
            AccountInfoApi.setCurrentWatch(context, currentWatchUid);
        }
        TelinqApi.startTelinqMessageActivity(context);
    }

    /**
     * The raw JSON extra goes to the dialog only after isFriendApplyForWatch confirms the request
     * is for a bound watch.
     */
    private void handleRemoteAdd(Context context, Intent intent) {
        // 好友申请
        if (isFriendApplyForWatch(context, intent)) {
            ContactApi.alertDialog(context, intent.getStringExtra("friendApplyPush"));
        }
    }

    /**
     * Parses the "friendApplyPush" JSON and checks its watchId against the ids of all bound
     * watches, read synchronously. A null parse result, an empty watchId or no bound watches gives
     * false, and null accounts and null ids are skipped when the id list is built.
     */
    private boolean isFriendApplyForWatch(Context context, Intent intent) {
        FriendApplyPush friendApplyPush = JSONUtil.fromJSON(intent.getStringExtra("friendApplyPush"),
                FriendApplyPush.class);

        if (friendApplyPush != null && !TextUtils.isEmpty(friendApplyPush.getWatchId())) {
            List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(context);

            if (ListUtil.isEmpty(watchAccounts)) {
                return false;
            }

            List<String> watchIds = new ArrayList<>();
            for (WatchAccount watchAccount : watchAccounts) {
                if (watchAccount != null && watchAccount.getWatchId() != null) {
                    watchIds.add(watchAccount.getWatchId());
                }
            }
            return watchIds.contains(friendApplyPush.getWatchId());
        }

        return false;
    }

    /**
     * HolidayGuardApi supplies the activity class to start; a null class means nothing opens,
     * though the current watch may already have changed.
     */
    private void handleHolidayGuard(Context context, Intent intent) {
        // // 假日守护
        LogUtil.e("dealHolidayGuardNotification-");

        String currentWatchUid = intent.getStringExtra("watchId");
        LogUtil.e("watchId" + currentWatchUid);

        if (!TextUtils.isEmpty(currentWatchUid)) {
            AccountInfoApi.setCurrentWatch(context, currentWatchUid);
        }

        Intent infoIntent = new Intent();

        Class clazz = HolidayGuardApi.getHolidayGuardMainActivityIntent(context);
        if (null != clazz) {
            infoIntent.setClass(context, clazz);
            infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(infoIntent);
        }
    }

    /**
     * Switches to the pushed watch when one is given, then opens the call-blocking screen through
     * AccountSwitchApi.
     */
    private void handleRefuseStra(Context context, Intent intent) {
        String currentWatchUid = intent.getStringExtra("watchId");

        if (!TextUtils.isEmpty(currentWatchUid)) {
            AccountInfoApi.setCurrentWatch(context, currentWatchUid);
        }
        AccountSwitchApi.startRefuseStraActivity(context);
    }

    /**
     * Same pattern for the anti-harassment message screen through ReceiveMsgApi.
     */
    private void handleReceiveMsg(Context context, Intent intent) {
        String currentWatchUid = intent.getStringExtra("watchId");

        if (!TextUtils.isEmpty(currentWatchUid)) {
            AccountInfoApi.setCurrentWatch(context, currentWatchUid);
        }

        ReceiveMsgApi.startReceiveMsgActivity(context);
    }

}
