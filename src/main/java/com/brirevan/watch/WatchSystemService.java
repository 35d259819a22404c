/*
 * Receives IM push payloads and app-level tasks as start intents and routes each one to a feature
 * module. Callers use the static start helpers, which put a task type, an offline type and
 * optional push JSON into the intent extras and hand the intent to CommonBiz.startInnerService.
 * onStartCommand reads the extras back and picks a branch. IM payloads are parsed into a
 * PushMessage, offered first to WeichatApi, then converted to ImMessageData and fanned out by
 * numeric message type in dispatchImMessage, with a plain notification for unmatched types.
 * Offline pushes must pass login-time and device-id checks before the account component is asked
 * to log out, and the static IM listener and notification bitmap are shared across instances.
 */
package com.brirevan.watch;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.MsgRecordApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.api.WearRemindApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.notifition.NotifyUtil;
import com.brirevan.common.push.bean.ImAndroid;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.common.push.bean.ImNotification;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.component.api.account.IAccountService;
import com.brirevan.component.api.account.MobileAccountApi;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.TalentAccountApi;
import com.brirevan.component.api.account.WatchAccountApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.accountswitch.AccountSwitchApi;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.dailyexercise.IDailyExerciseService;
import com.brirevan.component.api.flowhelp.FlowHelpApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.h5.IAppMallApi;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.component.api.holidayguard.HolidayGuardApi;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.api.imphone.ImPhoneApi;
import com.brirevan.component.api.imphone.listener.OnImReceiverListener;
import com.brirevan.watch.view.paradise.IntegralHandler;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.omnibearingguard.AllGuardApi;
import com.brirevan.component.api.operation.OperationApi;
import com.brirevan.component.api.outdooractivity.IOutdoorActivityComponent;
import com.brirevan.component.api.outdooractivity.OutdoorActivityApi;
import com.brirevan.component.api.photodial.PhotoDialApi;
import com.brirevan.component.api.realtimeforbidden.RealtimeForbiddenApi;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.component.api.receivemsg.ReceiveMsgApi;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.settings.LogUploadApi;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.telinq.TelinqApi;
import com.brirevan.component.api.timedreminder.TimedReminderApi;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.watchappmanager.WatchAppManagerApi;
import com.brirevan.component.api.watchsetting.WatchSettingApi;
import com.brirevan.component.api.watchversion.bean.WatchVersionUpdateEvent;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.init.InitServiceImpl;
import com.brirevan.http.HttpDataTool;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.im.core.app.bean.PushMessage;
import com.brirevan.im.core.common.utils.ForegroundUtil;
import com.brirevan.log.Log;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.receiver.im.business.ModelConvert;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.account.bean.PushOffline;
import com.brirevan.watch.view.baby.controller.BabyImHttpController;
import com.brirevan.watch.view.homepage.controller.HomePageImController;
import com.brirevan.watch.view.homepage.helper.BatteryHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 手表app的IM注册服务
 *
 */
public class WatchSystemService extends Service {
    /**
     * 任务类型
     */
    public static final String TASK_TYPE_EXTRA = "TASK_TYPE";
    /**
     * 离线类型
     */
    public static final String OFFLINE_TYPE_EXTRA = "OFFLINE_TYPE";
    /**
     * im数据
     */
    public static final String IM_PUSH_DATA_EXTRA = "com.brirevan.watch.im.push.data";

    /**
     * Foreground notification id used by InnerService.startForeground. Android rejects an id of
     * zero there, so it must stay non-zero.
     */
    private static final int    NOTIFICATION_ID     = 1315;
    /**
     * im消息
     */
    public static final  int    TASK_IM_MESSAGE     = 1;
    /**
     * app刷新
     */
    public static final  int    TASK_APP_REFRESH    = 2;
    /**
     * offline
     */
    public static final  int    OFFLINE             = 3;
    /**
     * 触发服务
     */
    public static final  int    TASK_TRIGGER        = 4;

    private static final String      TAG                = "WatchSystemService";
    /**
     * Static, so it outlives any one service instance. releaseResources recycles it and sets it to
     * null when the service is destroyed.
     */
    private static       Bitmap      notifyBitmap;
    /**
     * Single listener shared by every initService call. It is created once and keeps the Context
     * given on that first call.
     */
    private static       OnImReceiverListener sOnImReceiverListener;

    /**
     * Raises foreground priority on every start, then reads the task type from the extras. A
     * missing extra yields 0, which matches no task constant and lands in the default branch. For
     * example, startService puts TASK_TRIGGER (4), so only a debug log is written.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        raiseForegroundPriority();
        // The system can redeliver a sticky start with a null intent. That case only raises
        // priority and defers to the base class.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }
        int taskType = intent.getIntExtra(TASK_TYPE_EXTRA, 0);
        LogUtil.i("taskType:" + taskType);
        switch (taskType) {
            case TASK_IM_MESSAGE:/*处理监听到的im消息*/
                String data = intent.getStringExtra(IM_PUSH_DATA_EXTRA);
                LogUtil.i(TAG, "receive data in service:" + data);
                // startWatchService leaves out the data extra when the payload is empty, so an IM
                // task without data stops here and is never parsed.
                if (TextUtils.isEmpty(data)) {
                    LogUtil.e(TAG, "im msg is empty.");
                    break;
                }
                handleImMessageJson(data);
                break;
            case TASK_APP_REFRESH:
                /*刷新application相关数据*/
                refreshApplication();
                break;
            case OFFLINE:
                // -1 is the value that startWatchService callers send when no offline type
                // applies, so only startOfflineTask with a real type reaches the account
                // component. For example, startOfflineTask(ctx, OFFLINE, 2) arrives with
                // offlineType 2 and no data, so dealOffLineSkip receives a null JSON string.
                int offlineType = intent.getIntExtra(OFFLINE_TYPE_EXTRA, -1);
                String jsonString = intent.getStringExtra(IM_PUSH_DATA_EXTRA);
                if (offlineType != -1) {
                    try {
                        Router.getService(IAccountService.class).dealOffLineSkip(getApplicationContext(), offlineType, jsonString);
                    } catch (ComponentNotFoundException e) {
                        LogUtil.e(e);
                    }
                }
                break;
            case TASK_TRIGGER:
                LogUtil.d("TRIGGER_SERVICE do nothing");
                break;
            default:
                LogUtil.e("unknow task type:" + taskType);
        }
        // The base Service implementation answers START_STICKY for current targets. A killed
        // process may therefore restart this service with a null intent, which the null check at
        // the top of this method handles.
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Short-lived helper service: on creation it enters the foreground under NOTIFICATION_ID and
     * then immediately asks to stop, so each instance does its work inside one onCreate.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            NotifyUtil.init(this);
            // From Android 8.0 a notification needs an existing channel, so the default channel is
            // created before the builder targets channel_default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotifyUtil.createDefaultNotificationChannel(false, false, 0);
            }
            Notification notification = new NotificationCompat.Builder(this, "channel_default").build();
            this.startForeground(NOTIFICATION_ID, notification);
            LogUtil.i("inner service onCreate...");
            // The stop is requested only after startForeground has been called, so the foreground
            // promotion always happens first.
            this.stopSelf();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.i("inner service onStartCommand...");
            // With START_NOT_STICKY, the system does not restart this helper if its process dies.
            return START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtil.i("inner service destroy!");
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Binding is not offered; the service is driven only through start intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /***
     * 提高服务的优先级，尽量保证进程不被杀死
     */
    private void raiseForegroundPriority() {
        // Runs only on Android 8.0 and later; earlier versions skip the call entirely. It is
        // called from onCreate and again from each onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundUtil.raisePriority(this);
            Log.i(TAG, "service.startForeground finish");
        }
    }

    /**
     * 刷新application
     */
    private void refreshApplication() {
        // Casts the application to XtcApplication and re-runs its IM data source setup. A null
        // application is only logged.
        XtcApplication application = (XtcApplication) getApplication();
        if (application != null) {
            application.initImDataSource();
        } else {
            LogUtil.e("application is null.");
        }
    }

    /***
     * 处理imJsonString数据
     *
     * @param imJsonString
     */
    private void handleImMessageJson(String imJsonString) {
        // A payload that JSONUtil cannot turn into a PushMessage comes back as null, which ends
        // handling here.
        PushMessage syncMessage = JSONUtil.fromJSON(imJsonString, PushMessage.class);
        LogUtil.i(TAG, "receiver the syncMessage:" + syncMessage);
        if (syncMessage == null) {
            LogUtil.w(TAG,"translateImMsg syncMessage == null");
            return;
        }
        // WeichatApi gets the first look at the raw PushMessage. When it returns true the message
        // counts as consumed and is never converted or dispatched.
        if (WeichatApi.onReceivePushMessage(syncMessage)) {
            return;
        }

        // ModelConvert builds the ImMessageData form that every dispatch branch and feature API
        // works with.
        ImMessageData messageData = ModelConvert.buildImMessageData(this, syncMessage);
        dispatchImMessage(messageData);
    }

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "on create");
        // 提高进程优先级，尽量保证不被杀死
        raiseForegroundPriority();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Static resources are freed before the base class finishes its own destruction.
        releaseResources();
        super.onDestroy();
    }

    /**
     * 注册IM消息监听
     */
    public static void initService(final Context context) {
        // Registers the listener with ImPhoneApi on every call, even when it already exists. Each
        // payload the listener receives becomes a TASK_IM_MESSAGE start of this service with
        // offlineType -1.
        LogUtil.d(TAG, "initImListener");
        if (sOnImReceiverListener == null) {
            sOnImReceiverListener = new OnImReceiverListener() {
                @Override
                public void onReceiver(String syncMessage) {
                    startWatchService(context, TASK_IM_MESSAGE, -1, syncMessage);
                }
            };
        }
        LogUtil.d(TAG, "register im: " + sOnImReceiverListener);
        ImPhoneApi.registerListener(sOnImReceiverListener);
    }

    /**
     * 触发启动WatchSystemService
     *
     * @param context
     */
    public static void startService(Context context) {
        // TASK_TRIGGER does no work in onStartCommand. The start only brings the service up and
        // raises its priority.
        Intent intent = new Intent(context, WatchSystemService.class);
        intent.putExtra(WatchSystemService.TASK_TYPE_EXTRA, TASK_TRIGGER);
        CommonBiz.startInnerService(context, intent);
    }

    public static void initAppService(Context context, int task) {
        // Sends the task with offlineType -1 and no payload. With TASK_APP_REFRESH this leads to
        // refreshApplication.
        startWatchService(context, task, -1, null);
    }

    public static void startOfflineTask(Context context, int taskType, int offlineType) {
        // No payload is attached, so the account component receives a null JSON string for the
        // offline skip.
        startWatchService(context, taskType, offlineType, null);
    }

    /**
     * 启动watch服务
     */
    public static void startWatchService(Context context, int taskType, int offlineType, String data) {
        // Every value travels in the intent extras, and onStartCommand reads them back under the
        // same keys. The key constants and task numbers must therefore stay in step on both sides.
        Intent intent = new Intent(context, WatchSystemService.class);
        intent.putExtra(TASK_TYPE_EXTRA, taskType);
        intent.putExtra(OFFLINE_TYPE_EXTRA, offlineType);
        // Null or empty data is left out entirely, and onStartCommand then reads it back as null.
        if (!TextUtils.isEmpty(data)) {
            intent.putExtra(IM_PUSH_DATA_EXTRA, data);
        }
        // Any exception from starting the service is caught and logged. Callers such as the IM
        // listener never see a start failure.
        try {
            LogUtil.i(TAG, "WatchSystemService 启动:" + intent);
            CommonBiz.startInnerService(context, intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /***
     * 分发im的消息
     *
     * @param messageData
     */
    private void dispatchImMessage(ImMessageData messageData) {
        // Each branch keys on the numeric type of the inner ImMessage. It passes either the bare
        // ImMessage or the whole ImMessageData to the matching feature API, often alongside
        // MsgRecordApi so the message record is updated as well.
        ImMessage imMessage = messageData.getMessage();
        LogUtil.d("receiver the messageData:" + messageData);
        // getType returns an object, and unboxing a null one in the switch would throw. Untyped
        // messages are therefore logged and dropped.
        if (imMessage == null || imMessage.getType() == null) {
            LogUtil.w("imMessage:" + imMessage);
            return;
        }
        LogUtil.d("receiver the imMessage: " + imMessage);
        switch (imMessage.getType()) {
            case 1: {/* 服务器定位数据推送 */
                Context context = getApplicationContext();
                // isMainWatch is evaluated only for this log line. The handler below receives the
                // full message data regardless of its answer.
                LogUtil.i(TAG, "====>>>接收服务器定位数据的推送,是否属于主手表 -->>" + LocationApi.isMainWatch(context, imMessage));
                LogUtil.i(TAG, "====>>>定位数据 -->>" + imMessage);
                LocationApi.handleLocationImMessage(context, messageData);
                break;
            }
            case 5:
                ContactApi.dealContactMessage(getApplicationContext(), imMessage);
                break;
            case 13:
                // Components resolved through Router may be absent. ComponentNotFoundException is
                // logged, and the message is then dropped for this branch.
                try {
                    Router.getService(IHomeService.class).dealFindRedPointImMsg(XtcApplication.getContext(), messageData);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 14:
                try {
                    Router.getService(MobileWatchApi.class).dealApplyMessage(this, messageData);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 15:
                try {
                    Router.getService(MobileWatchApi.class).dealApplyBackMessage(this, imMessage);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 20: /* 解散家庭 */
                // Contacts are updated first, then the message record is written.
                ContactApi.dealHasDismissFamily(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 21:
                ContactApi.dealExchangeAdmin(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                LogUtil.w(TAG, "Watch manager is changed...");
                break;
            case 24:
                LogUtil.i("查询返回短信:" + messageData);
                TelinqApi.handleImData(getApplicationContext(), messageData);
                break;
            case 27:/* 电量提醒 */
                LogUtil.i("电量提醒");
                BatteryHandler.handleBatteryMessage(this, imMessage);
                BatteryHandler.handleBatteryMessageData(this, messageData);
                break;
            case 28:
            case 48:
            case 94:
                // Types 28, 48 and 94 share the school-guard handler, which receives the full
                // message data.
                SchoolGuardApi.handleSchoolGuardMessage(getApplicationContext(), messageData);
                break;
            case 30:
                LogUtil.i("宝贝中心data = " + JSONUtil.toJSON(imMessage));
                BabyImHttpController.handleImMessage(getApplicationContext(), imMessage);
                break;
            case 34:
                ContactApi.dealHasUnbind(getApplicationContext(), messageData);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 35:
                ContactApi.syncMobileWatch(getApplicationContext(), imMessage);
                break;
            case 36:
            case 47:
                LogUtil.i("宝贝资料 data = " + JSONUtil.toJSON(imMessage));
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                BabyImHttpController.handleImMessage(getApplicationContext(), imMessage);
                // After the message is handed on, the watch account is re-synced from the server;
                // see refreshWatchAccount.
                refreshWatchAccount(imMessage);
                break;
            case 38:
            case 393:
            case 490:
                LogUtil.i("消息记录data");
                // Types 38, 393 and 490 need nothing but a message-record update.
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 40:
                ContactApi.dealFriendMessage(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 43:/* 下线推送 */
                // Offline pushes are filtered before anything logs out; see handleOfflineMessage.
                handleOfflineMessage(messageData);
                break;
            case 46:
            case 201:
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                AccountSwitchApi.dealRefuseStraMessage(getApplicationContext(), imMessage);

                LogUtil.v("拒绝陌生人来电提醒:" + messageData);
                break;
            case 49:    //平台消息推送
                LogUtil.i("官方推送平台消息：");
                MsgRecordApi.dealOfficialMsg(messageData);
                break;
            case 52:
                LogUtil.i("收到 积分改变 的推送 imMessage = " + imMessage);
                IntegralHandler.handle(getApplicationContext(), imMessage);
                break;
            case 53://佩戴记录推送
                LogUtil.e(TAG, "佩戴记录推送  imMessage = " + JSONUtil.toJSON(imMessage));
                // The new-message check runs in every case. Only the wear-record handling waits
                // until ActivityUtil reports WearMainActivity.
                MsgRecordApi.checkNewMsgOrDownload(getApplicationContext());
                if (ActivityUtil.isSpecifyActivity("WearMainActivity")) {
                    WearRemindApi.handleWearRecord(getApplicationContext(), imMessage);
                } else {
                    LogUtil.e(TAG, "佩戴记录推送来了，但是不处理了，因为佩戴检测主界面不存在");
                }
                break;
            case 60:
                LogUtil.i("上课禁用多时间段  imMessage = " + JSONUtil.toJSON(imMessage));
                ClassModeApi.dealPush(getApplicationContext(), imMessage);
                break;
            case 88:
                ContactApi.receiveApply(getApplicationContext(), messageData);
                break;
            case 89:
                ContactApi.agreeApply(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 90:
                ContactApi.refuseApply(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 93: {/* 服务器运动状态推送 */
                Context context = getApplicationContext();
                LogUtil.i(TAG, "====>>>接收服务器运动状态的推送,是否属于主手表 -->>" + LocationApi.isMainWatch(context, imMessage));
                LogUtil.i(TAG, "====>>>运动状态数据 -->>" + imMessage);
                LocationApi.handleMotionStateImMessage(context, imMessage);
                break;
            }
            case 95:
                LogUtil.d(TAG, "假期守护推送  imMessage = " + JSONUtil.toJSON(imMessage));
                HolidayGuardApi.handleHolidayGuardRecord(getApplicationContext(), imMessage);
                break;
            case 97:
                LogUtil.d(TAG, "假期守护推送  imMessage = " + JSONUtil.toJSON(imMessage));
                HolidayGuardApi.updateHolidayGuard(getApplicationContext(), imMessage);
                break;
            case 98:
                HomePageImController.handleHomePageMessage(getApplicationContext(), imMessage);
                break;
            case 104:/* 时间制式 */
                LogUtil.i("时间制式imMessage = " + JSONUtil.toJSON(imMessage));
                BabyImHttpController.handleImMessage(getApplicationContext(), imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                // The same content is then parsed for version switch fields and broadcast by
                // dealWatchVersionUpdate.
                dealWatchVersionUpdate(imMessage);
                break;
            case 105:
                ReceiveMsgApi.handleReceiveMsg(getApplicationContext(), imMessage);
                break;
            case 106:/* 声音模式 */
                LogUtil.i("声音模式imMessage = " + JSONUtil.toJSON(imMessage));
                WatchSettingApi.handlerImData(imMessage, getApplicationContext());
                break;
            case 111://每日运动有新数据
                LogUtil.d(TAG, "每日运动有新数据了  imMessage = " + JSONUtil.toJSON(imMessage));
                try {
                    // Types 111, 112 and 113 all call the same onReceiveImMessage with the full
                    // message data; only the log text differs.
                    Router.getService(IDailyExerciseService.class).onReceiveImMessage(messageData);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case 112://每日运动设置变更推送
                LogUtil.d(TAG, "每日运动有设置变更了  imMessage = " + JSONUtil.toJSON(imMessage));
                try {
                    Router.getService(IDailyExerciseService.class).onReceiveImMessage(messageData);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case 113://每日运动推送完成了每日运动目标
                LogUtil.d(TAG, "每日运动--完成了每日运动目标");
                try {
                    Router.getService(IDailyExerciseService.class).onReceiveImMessage(messageData);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case 114: /* 版本兼容推送 */
                LogUtil.i("版本兼容推送  imMessage = " + JSONUtil.toJSON(imMessage));
                AppSettingApi.dealVersionCompatibleMessage(this, messageData);
                break;
            case 116://应用商城应用状态变化推送
                LogUtil.i(TAG, "收到应用商城应用状态变化推送");
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                try {
                    // The request bean is filled with just the watch id from the push.
                    AppMallBean appMallBean = new AppMallBean();
                    appMallBean.setWatchId(imMessage.getWatchId());
                    LogUtil.d("getAppMallInstallData appMallBean = " + appMallBean);
                    Router.getService(IAppMallApi.class).getInstallAppData(getApplicationContext(), appMallBean);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                // The H5 and app-manager handlers run even when the app-mall component is missing,
                // because the catch above covers only the install-data request.
                H5Api.handleH5ImMessage(getApplicationContext(), messageData);
                WatchAppManagerApi.handlerAppManager(imMessage, getApplicationContext());
                break;
            case 132:
                LogUtil.i("准备下载ota,手表空间不足" + JSONUtil.toJSON(imMessage));
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 140:
                ContactApi.dealBatchImportContactMessage(getApplicationContext(), imMessage);
                break;
            case 150:
                WeichatApi.onReceiveImMessage(imMessage);
                break;
            case 151:
                WeichatApi.onReceiveImMessage(imMessage);
                break;
            case 160:
                ContactApi.dealFriendModifyHisHead(getApplicationContext(), imMessage);
                break;
            case 161:
                ContactApi.dealFriendModifyHisName(getApplicationContext(), imMessage);
                break;
            case 181:
                // Type 181 is only logged; no handler is called.
                LogUtil.i("手表电量使用情况");
                break;
            case 182:
                try {
                    Router.getService(TalentAccountApi.class).handleTalentAccountPush(getApplicationContext(), imMessage);
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                BabyImHttpController.handleImMessage(getApplicationContext(), imMessage);
                // A realtime-forbidden event is posted for this watch with no RealTimeForbidden
                // object and the value 2.
                RealtimeForbiddenApi.postRealTimeForbiddenEvent(imMessage.getWatchId(), null, 2);
                break;
            case 236:/*运营活动弹窗*/
                LogUtil.i("WatchSystemService", "dev OperationPopup 运营活动弹窗的推送 : " + JSONUtil.toJSON(imMessage));
                OperationApi.dealOperationPopup(imMessage);
                break;
            case 270:
                ContactApi.dealContactSortMessage(getApplicationContext(), imMessage);
                break;
            case 280: {
                LogUtil.d(TAG, "--REALTIME_FORBIDDEN--");
                // The content is parsed into a RealTimeForbidden object. The event is posted even
                // when parsing yields null, but the notification needs the parsed object.
                RealTimeForbidden realTimeForbidden = JSONUtil.fromJSON(imMessage.getContent(), RealTimeForbidden.class);
                RealtimeForbiddenApi.postRealTimeForbiddenEvent(imMessage.getWatchId(), realTimeForbidden, 0);
                if (realTimeForbidden != null) {
                    WeichatApi.sendRealTimeForbiddenNotify(getApplicationContext(),
                            realTimeForbidden.getWatchId(),
                            realTimeForbidden.getDuration(),
                            realTimeForbidden.getStartTime(),
                            realTimeForbidden.getStatus());
                } else {
                    LogUtil.w(TAG, "realTimeForbidden is null");
                }
                // The message record is written whether or not parsing succeeded.
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            }
            case 290:/* 手表wifi增删改以及状态变化后服务器推送 */
                LogUtil.i(TAG, "手表wifi增删改以及状态变化后的服务器推送:" + imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                WatchWiFiApi.handlerWatchWiFiImData(imMessage, getApplicationContext());
                break;
            case 310:
                LogUploadApi.dealUploadStrategy(getApplicationContext(), imMessage.getContent());
                break;
            case 350:/* 统一的手表开关推送 */
                LogUtil.i("----统一的手表开关的推送----> " + JSONUtil.toJSON(imMessage));
                AppSwitchApi.handlerImData(getApplicationContext(), imMessage);
                break;
            case 351:/*push上下线推送*/
                LogUtil.i("im push watch on-off state");
                HomePageImController.dealWatchOnOffState(this, messageData);
                break;
            case 392:
                LogUtil.d(TAG, "--TIMED_REMINDER_CHANGE--");
                // hasNewMessage is called with a null second argument before the reminder handler
                // runs.
                MsgRecordApi.hasNewMessage(this, null);
                TimedReminderApi.handlePushMessage(getApplicationContext(), imMessage);
                break;
            case 395://手表wifi周围列表推送
                LogUtil.i(TAG, "手表wifi周围列表推送:" + imMessage);
                WatchWiFiApi.handlerWatchWiFiImData(imMessage, getApplicationContext());
                break;
            case 399: /* 手表固件升级失败检查是否添加wifi */
                LogUtil.d("手表固件升级失败检查是否添加wifi" + " imMessage = " + imMessage);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 402:
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 406:
                LogUtil.i(TAG, "DELETE_PHOTO_DIAL：");
                PhotoDialApi.dealPhotoDialNotSyncPush(getApplicationContext(), imMessage.getContent());
                break;
            case 407:
                LogUtil.i(TAG, "DOWNLOAD_DIAL_STATUS：");
                PhotoDialApi.dealPhotoDialSyncedPush(getApplicationContext(), imMessage.getContent());
                break;
            case 421:
            case 468:
                LogUtil.i("WatchSystemService", "收到手表流量超限的推送，调用小红点方法");
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                LogUtil.d("STEAM_OVER:" + imMessage);
                FlowHelpApi.dealWatchFlowOver(getApplicationContext(), imMessage);
                break;
            case 450:
                WeichatApi.onReceiveImMessage(imMessage);
                break;
            case 451:/* 户外活动 */
                LogUtil.d(TAG, "户外活动:" + imMessage.getContent());
                // If the outdoor component is not registered, it is registered on demand and used
                // for this one message. Afterwards it is unregistered again unless ActivityUtil
                // reports a screen named OutdoorActivityApi.
                if (!Router.isComponentRegister(IOutdoorActivityComponent.class)) {
                    Router.reRegisterComponent(IOutdoorActivityComponent.class, IWatchComponent.class, this);
                }
                OutdoorActivityApi.handlerImMessage(getApplicationContext(), imMessage);
                if (!ActivityUtil.isSpecifyActivity("OutdoorActivityApi")) {
                    Router.unRegisterComponent(IOutdoorActivityComponent.class, IWatchComponent.class);
                }
                break;
            case 464:
                FlowHelpApi.handlerFlowOutSwitchChange(getApplicationContext(), imMessage);
                break;
            case 467:
                LogUtil.d(TAG, "流量监控467:" + imMessage.getContent());
                // The boolean separates type 467 (false, followed by a message record) from type
                // 469 (true, with no record).
                FlowHelpApi.handlerFlowHelpEvent(getApplicationContext(), imMessage, false);
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                break;
            case 469:
                LogUtil.d(TAG, "流量监控469:" + imMessage.getContent());
                FlowHelpApi.handlerFlowHelpEvent(getApplicationContext(), imMessage, true);
                break;
            case 470:/* 呼叫 */
                LogUtil.i(TAG, "收到视频通话 呼叫");
                VideoCallApi.dealVideoChatPassiveCalls(getApplicationContext(), imMessage);
                break;
            case 471:/* 应答响应11 */
                LogUtil.i(TAG, "收到视频通话 应答响应11");
                VideoCallApi.dealVideoChatPassiveCallsResponse(getApplicationContext(), imMessage);
                break;
            case 472:/* 高温 */
                LogUtil.i(TAG, "收到视频通话 手表高温");
                VideoCallApi.dealVideoChatCallsWarm(getApplicationContext(), imMessage);
                break;
            case 473:/*视频通话挂断*/
                MsgRecordApi.dealWithMessageRecord(getApplicationContext(), messageData);
                LogUtil.i(TAG, "收到视频通话 正式通话建立之前主动方主动挂断了视频请求");
                VideoCallApi.dealVideoChatCallsHangUp(getApplicationContext(), imMessage);
                break;
            case 474:/* 挂断 */
                LogUtil.i(TAG, "收到视频通话  通话过程中对方主动挂断了视频通话");
                VideoCallApi.dealVideoChatFinish(getApplicationContext(), imMessage);
                break;
            case 476:/* 动效 */
                LogUtil.i(TAG, "收到视频通话  动效");
                VideoCallApi.dealVideoChaInteract(getApplicationContext(), imMessage);
                break;
            case 478:/* 切换摄像头 */
                LogUtil.i(TAG, "收到视频通话  手表切换摄像头回调");
                VideoCallApi.dealVideoChatChangeCamera(getApplicationContext(), imMessage);
                break;
            case 480:
                try {
                    // Refreshes the home item list for the currently selected watch, which may
                    // differ from the watch named in the push.
                    Router.getService(IHomeService.class).refreshItemList(AccountInfoApi.getCurrentWatchId(getApplicationContext()));
                } catch (ComponentNotFoundException e) {
                    LogUtil.e(e);
                }
                break;
            case 500:
                // Types 500, 503, 541 and 542 go to the same location handler as type 1.
                LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
                break;
            case 503:
                LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
                break;
            case 533:
                LogUtil.i(TAG, "收到最强Wifi推送");
                AllGuardApi.handleAllGuardImMessage(getApplicationContext(), imMessage);
                break;
            case 541:
                LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
                break;
            case 542:
                LocationApi.handleLocationImMessage(getApplicationContext(), messageData);
                break;
            case 1000:/*push下线推送*/
                HomePageImController.dealWatchOfflineState(this, messageData);
                LogUtil.i("im push watch offline state");
                break;
            case 1111:// h5 im 信息的推送
                H5Api.handleH5ImMessage(getApplicationContext(), messageData);
                break;
            case 619385:/* 切换灰度服务器 */
                LogUtil.i("receive update gray code:" + messageData);
                switchImServer();
                break;
            default:
                LogUtil.w("has not deal im message");
                // Any type without a branch falls through to a plain system notification built
                // from the message's Android payload.
                showImNotification(getApplicationContext(), imMessage);
        }
    }

    private void switchImServer() {
        // Resolves the account component. If it is absent, the failure is logged and the switch
        // ends.
        MobileAccountApi mobileAccountApi = null;
        try {
            mobileAccountApi = Router.getService(MobileAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "get MobileAccountApi fail", e);
        }
        if (mobileAccountApi == null) {
            LogUtil.w("mobileAccountApi == null");
            return;
        }
        // No observeOn is applied, so the callbacks run on whichever thread switchToGreyServer
        // emits on. Each onNext, true or false, re-runs IM initialization with a fresh
        // InitServiceImpl.
        mobileAccountApi.switchToGreyServer(this)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "switchToGreyServer failed", e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        InitServiceImpl initService = new InitServiceImpl();
                        initService.initIm(WatchSystemService.this);
                        LogUtil.d(TAG, "IM服务器切换成功!");
                    }
                });
    }

    /**
     * 处理手表版本有更新时的im推送
     *
     * @param imMessage
     */
    private void dealWatchVersionUpdate(ImMessage imMessage) {
        // The defaults -1, -1 and an empty watch id go out when the content is null. Keys are read
        // in order, so a failure keeps the values read before it. For example, content holding
        // only isAuthorizeSwitch 1 sets updateSwitch to 1, then getInt on downChannelSwitch
        // throws, and the event becomes (1, -1, empty id).
        int updateSwitch = -1;
        int downChannelSwitch = -1;
        String postWatchId = "";
        if (imMessage.getContent() != null) {
            try {
                JSONObject jsonObject = new JSONObject(imMessage.getContent());
                LogUtil.i("content" + jsonObject.toString());
                updateSwitch = jsonObject.getInt("isAuthorizeSwitch");
                downChannelSwitch = jsonObject.getInt("downChannelSwitch");
                postWatchId = jsonObject.getString("watchId");
                LogUtil.i("updateSwitch =" + updateSwitch);
                LogUtil.i("downChannelSwitch =" + downChannelSwitch);
            } catch (JSONException e) {
                LogUtil.e("dealWatchVersionUpdateEvent() 出错：" + android.util.Log.getStackTraceString(e));
            }
        }
        // The event is sent on every call, whether or not parsing succeeded.
        WatchVersionUpdateEvent watchVersionUpdateEvent = new WatchVersionUpdateEvent(updateSwitch, downChannelSwitch, postWatchId);
        WatchVersionListenerManager.notifyVersionEvent(watchVersionUpdateEvent);
    }

    /**
     * 固件升级后，更新APP的手表账户表
     */
    private void refreshWatchAccount(ImMessage imMessage) {
        LogUtil.d("固件升级后，更新APP的手表账户表");
        WatchAccountApi watchAccountApi = null;
        try {
            watchAccountApi = Router.getService(WatchAccountApi.class);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        if (watchAccountApi == null) {
            return;
        }
        // Fetches the account of the watch named in the push and delivers the result on the main
        // thread.
        watchAccountApi.syncWatchAccountById(this, imMessage.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        super.onNext(watchAccount);
                        LogUtil.d("固件升级后，更新手表账户表成功 =" + watchAccount);
                        // A null account skips both the module-switch setup and the version status
                        // notice.
                        if (watchAccount != null) {
                            final List<String> watchIds = new ArrayList<>();
                            watchIds.add(watchAccount.getWatchId());
                            // Module switches are initialised for this single watch id. Each
                            // non-empty id that comes back posts a HomeDataInitEvent with the
                            // value 103.
                            ModuleSwitchApi.initModuleSwitch(WatchSystemService.this, watchIds, null)
                                    .subscribe(new HttpSubscriber<String>() {
                                        @Override
                                        public void onNext(String watchId) {
                                            super.onNext(watchId);
                                            LogUtil.i(TAG, "dealWatchFirmNumberEvent onNext --> postWatchId : " + watchId);
                                            if (!TextUtils.isEmpty(watchId)) {
                                                EventBus.getDefault().post(new HomeDataInitEvent(watchId, 103));
                                            }
                                        }

                                        @Override
                                        public void onHttpError(HttpBusinessException exception, CodeWapper wapper) {
                                            LogUtil.e(TAG, "initModuleSwitch onHttpError -->  e: " + exception);
                                        }
                                    });
                            // This notice goes out right after subscribing and does not depend on
                            // the module-switch result.
                            WatchVersionListenerManager.notifyWatchVersionStatus(watchAccount.getWatchId(), 13);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper wapper) {
                        // Failure is only logged; no version status is sent.
                        super.onHttpError(e, wapper);
                        LogUtil.w("固件升级后，更新手表账户表失败");
                    }
                });
    }

    /***
     * 弹出消息提示框
     *
     * @param context
     * @param message
     */
    private static void showImNotification(Context context, ImMessage message) {
        // Three checks gate the notification: the message needs a notification, that needs an
        // Android part, and the Android part needs a title or an alert. Either one alone is
        // enough; an empty title with an alert set still shows.
        ImNotification notification = message.getNotification();
        if (notification == null) {
            LogUtil.d("通知为空");
            return;
        }

        ImAndroid android = notification.getAndroid();
        if (android == null) {
            LogUtil.d("通知imAndroid为空");
            return;
        }

        LogUtil.i("imAndroid=" + android);
        if (TextUtils.isEmpty(android.getTitle()) && TextUtils.isEmpty(android.getAlert())) {
            LogUtil.d("通知内容为空");
            return;
        }

        // The PendingIntent wraps an empty Intent with request code 0. FLAG_IMMUTABLE exists from
        // API 23 and is requested there, while older versions pass no flags.
        Intent pendingIntent = new Intent();
        PendingIntent pi = PendingIntent.getActivity(context, 0, pendingIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        //新建通知并显示
        NotifyUtil.buildPendingNotificationWithNoId(1000, android.getTitle(),
                android.getAlert(), pi, null)
                .setNotificationId(Integer.MAX_VALUE)
                .show();
    }

    /**
     * Filters a type-43 push before broadcastOffline is called. It needs message data, a logged-in
     * mobile account with a login time, a push no older than that login, and matching device ids.
     */
    private void handleOfflineMessage(ImMessageData messageData) {
        if (messageData == null) {
            LogUtil.e("messageData is null");
            return;
        }
        Long createTime = messageData.getCreateTime();
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(getApplicationContext());
        if (mobileAccount == null) {
            LogUtil.w("don't exist logined mobile account.");
            return;
        }
        Long loginTime = mobileAccount.getLoginTime();
        if (loginTime == null) {
            LogUtil.e("lost login time!");
            return;
        }
        // A push created before the current login is stale. Login time 2000 with create time 1500
        // drops the push, while equal times let it through.
        if (loginTime > createTime) {
            LogUtil.i("overdue offline msg.");
            return;
        }

        // The push's device id comes from the PushOffline content, and the local one is looked up
        // for the logged-in mobile id. Both must be present and equal.
        String pushDeviceId = getPushDeviceId(messageData);
        HttpDataTool httpDataTool = HttpDataTool.getInstance(getApplicationContext());
        String deviceId = httpDataTool.getDeviceId(mobileAccount.getMobileId());
        if (deviceId == null || pushDeviceId == null) {
            LogUtil.i("offline deviceId don't match.");
            return;
        }

        if (!deviceId.equals(pushDeviceId)) {
            LogUtil.i("offline deviceId don't match.");
            return;
        }
        // broadcastOffline repeats the device-id check with its own lookup before calling the
        // account component.
        broadcastOffline(getApplicationContext(), messageData.getMessage());
    }

    /***
     * 发送下线广播
     *
     * @param context
     */
    public static void broadcastOffline(Context context, ImMessage message) {
        // Looks up the local device id from the current mobile id and reads deviceId and content
        // from the message content JSON. Only on a match is the nested content passed to
        // dealOffLine with the value 0.
        HttpDataTool httpDataTool = HttpDataTool.getInstance(context);
        String mobileId = AccountInfoApi.getMobileId(context);
        String deviceId = httpDataTool.getDeviceId(mobileId);
        String pushDeviceId = (String) JSONUtil.get(message.getContent(), "deviceId");
        String subContent = (String) JSONUtil.get(message.getContent(), "content");
        LogUtil.d("broadcastOffline deviceId = " + deviceId);
        if (!pushDeviceId.equals(deviceId)) {
            LogUtil.e("broadcastOffline pushDeviceId = " + pushDeviceId);
            return;
        }

        try {
            // A missing account component is logged as a warning, and offline handling ends there.
            IAccountService accountService = Router.getService(IAccountService.class);
            accountService.dealOffLine(context, 0, subContent);
        } catch (ComponentNotFoundException e) {
            LogUtil.w(TAG, "dealOffLine fail", e);
        }
    }

    /**
     * Returns null at the first missing piece: the message, its content string, or the parsed
     * PushOffline. A null return makes handleOfflineMessage stop.
     */
    private String getPushDeviceId(ImMessageData messageData) {
        ImMessage message = messageData.getMessage();
        if (message == null) {
            LogUtil.e("message is null");
            return null;
        }
        String content = message.getContent();
        if (content == null) {
            LogUtil.e("content is null");
            return null;
        }
        PushOffline pushOffline = JSONUtil.fromJSON(content, PushOffline.class);
        if (pushOffline == null) {
            LogUtil.e("pushOffline is null");
            return null;
        }

        return pushOffline.getDeviceId();
    }

    /**
     * 服务销毁时，释放资源
     */
    private static void releaseResources() {
        // The isRecycled check prevents recycling twice, and the field is cleared so later code
        // finds no bitmap.
        if (notifyBitmap != null && !notifyBitmap.isRecycled()) {
            notifyBitmap.recycle();
            notifyBitmap = null;
        }
        // The Telinq notification is released on every destroy, whether or not a bitmap was held.
        TelinqApi.recycleTelinqNotification();
    }

}
