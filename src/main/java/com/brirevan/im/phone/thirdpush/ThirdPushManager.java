/*
 * Picks one push channel for the device, registers with it, and turns off the manifest components
 * of the other channels. initPush goes to initGooglePush for overseas apps and to
 * initByManufacturer otherwise. The Google path falls back to initByManufacturer when Play
 * services are missing or the token request fails, and initByManufacturer falls back to initUmeng
 * when no vendor branch matches or OPPO push is unsupported. Each init records its channel name,
 * and where the SDK reports one here the registration ID, through ThirdPushUtil. clearNotification
 * and the debug screen read those values back, sendPassThroughMessage turns a payload into an
 * in-app broadcast, and stopPush undoes registration per manufacturer.
 */
package com.brirevan.im.phone.thirdpush;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushEventReceiver;
import com.taobao.accs.ChannelService;
import com.taobao.accs.EventReceiver;
import com.taobao.accs.ServiceReceiver;
import com.taobao.accs.data.MsgDistributeService;
import com.taobao.agoo.AgooCommondReceiver;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.NotificationProxyBroadcastReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengDownloadResourceService;
import com.umeng.message.UmengIntentService;
import com.umeng.message.UmengMessageCallbackHandlerService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageIntentReceiverService;
import com.umeng.message.XiaomiIntentService;
import com.umeng.message.entity.UMessage;
import com.umeng.message.provider.MessageProvider;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.brirevan.im.core.common.LogTag;
import com.brirevan.im.core.common.exception.ManifestConfigException;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.utils.ExceptionUtils;
import com.brirevan.im.core.common.utils.JSONUtil;
import com.brirevan.im.core.common.utils.ProcessUtil;
import com.brirevan.im.phone.passthrough.PassThroughRecorder;
import com.brirevan.log.LogUtil;

import org.android.agoo.accs.AgooService;

public class ThirdPushManager {
    private static final String pushLogTag = LogTag.tag("ThridpushManager");

    /**
     * Decides by the saved tag rather than the device maker, so it only acts after initXiaomi has
     * stored "XIAOMI"; for every other channel it does nothing.
     */
    public static void clearNotification(Context context) {
        if (ThirdPushUtil.getThirdPushTag().equals("XIAOMI")) {
            MiPushClient.clearNotification(context);
        }
    }

    public static void connectHuawei(Activity activity) {
        // The connect result code is only logged; nothing here retries on failure.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                LogUtil.d(pushLogTag, "CONNECT HUAWEI PUSH : " + rst);
            }
        });
    }

    /**
     * 初始化第三方推送
     *
     * @param application   上下文
     * @param isOverseasApp 是否为大陆以外App，是则优先使用Google推送
     */
    public static void initPush(final Context application, boolean isOverseasApp) {
        // The flag only picks the first attempt: overseas apps try Google first, but through the
        // fallbacks they may still end up on a vendor channel or on Umeng.
        if (isOverseasApp) {
            initGooglePush(application, isOverseasApp);
        } else {
            initByManufacturer(application, isOverseasApp);
        }
    }

    // 分手机厂家初始化及推送注册
    private static void initByManufacturer(final Context context, boolean isOverseasApp) {
        String manufacturer = Build.MANUFACTURER;
        LogUtil.i(pushLogTag, "manufacturer: " + manufacturer + ",ProcessName:" + ProcessUtil.getProcessName(context) + ",pkgName:" + context.getPackageName());
        // Build.MANUFACTURER is compared case-insensitively, so "Huawei" and "HUAWEI" both take
        // this branch.
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            initHuawei(context);
        } else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
            initXiaomi(context);
        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            // An OPPO device without system push support takes the Umeng channel instead of being
            // left with no channel.
            if (PushManager.isSupportPush(context)) {
                initOppo(context);
            } else {
                initUmeng(context, isOverseasApp);
            }
        } else if (!isOverseasApp && manufacturer.equalsIgnoreCase("VIVO")) {
            initVivo(context);
        } else {
            LogUtil.w(pushLogTag, "没有符合的系统推送");
            initUmeng(context, isOverseasApp);
        }
    }

    private static void initGooglePush(final Context context, final boolean isOverseasApp) {
        // Any code other than SUCCESS, such as a missing or outdated Play services install, sends
        // the device straight to the manufacturer path.
        int googleStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        LogUtil.d(pushLogTag, "googleStatusCode: " + googleStatusCode);
        if (googleStatusCode == ConnectionResult.SUCCESS) {
            LogUtil.d(pushLogTag, "Google Play Services Available");
            // This process check comes after the availability check, so a device without Play
            // services still reaches initByManufacturer from any process, where the vendor
            // branches repeat the check.
            if (!ProcessUtil.isAppMainProcess(context)) {
                LogUtil.d(pushLogTag, "not isAppMainProcess");
                return;
            }
            // Turns on automatic token generation before asking for the instance ID; the result
            // arrives asynchronously in the listener below.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        // 获取FCM Token失败时退回到厂家推送
                        LogUtil.w(pushLogTag, "Get FCM Token failed", task.getException());
                        // Because the fallback runs inside the callback, the manufacturer path
                        // starts only after initPush has already returned.
                        initByManufacturer(context, isOverseasApp);
                        return;
                    }
                    // The tag is saved before the token is read, so "FCM" is recorded even if
                    // reading the result throws and no registration ID gets stored.
                    ThirdPushUtil.saveThirdPushTag("FCM");
                    try {
                        String token = task.getResult().getToken();
                        LogUtil.d(pushLogTag, "Google FCM Token:\n" + token);
                        ThirdPushUtil.saveThirdPushRegId(token);
                    } catch (Exception e) {
                        LogUtil.e(pushLogTag, e);
                    }
                }
            });
        } else {
            LogUtil.w(pushLogTag, "Google Play Services Not Available");
            initByManufacturer(context, isOverseasApp);
        }
    }

    // 初始化并注册华为推送
    private static void initHuawei(Context application) {
        // Registration happens only in the main process; other processes of the app return before
        // any tag or component state changes.
        if (!ProcessUtil.isAppMainProcess(application)) {
            LogUtil.d(pushLogTag, "not isAppMainProcess");
            return;
        }
        LogUtil.d(pushLogTag, "INIT PUSH HUAWEI...");
        ThirdPushUtil.saveThirdPushTag("HUAWEI");
        // 关闭其他厂家推送服务&组建
        disablePushServices(application);
        // The Huawei channel disables the Xiaomi services and the ACCS/Agoo and Umeng components,
        // but leaves the HMS receiver that disablePushReceiver would turn off.
        disableThirdPartyComponents(application);

        // 华为推送
        HMSAgent.init((Application) application);
        // HMSAgent.init takes an Application, so the context passed in must be an Application
        // instance or the cast above throws ClassCastException; connectHuawei is then called with
        // no Activity.
        connectHuawei(null);

        // The token and normal-message results are only logged; no Huawei registration ID is
        // stored by this method.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                LogUtil.d(pushLogTag, "HUAWEI PUSH GET TOKEN: " + rst);
            }
        });
        HMSAgent.Push.enableReceiveNormalMsg(true, new EnableReceiveNormalMsgHandler() {
            @Override
            public void onResult(int rst) {
                LogUtil.d(pushLogTag, "HUAWEI PUSH enableReceiveNormalMsg: " + rst);
            }
        });
        // Routes HMS agent logging into LogUtil once the agent has been set up.
        setHmsLogCallback();
    }

    // 小米推送初始化
    private static void initXiaomi(Context application) {
        if (!ProcessUtil.isAppMainProcess(application)) {
            LogUtil.d(pushLogTag, "not isAppMainProcess");
            return;
        }
        LogUtil.d(pushLogTag, "INIT PUSH XIAOMI...");
        ThirdPushUtil.saveThirdPushTag("XIAOMI");
        // 关闭其他厂家推送服务&组建
        disablePushReceiver(application);
        // The Xiaomi channel disables the HMS receiver and the third-party components, but leaves
        // the Xiaomi services covered by disablePushServices enabled.
        disableThirdPartyComponents(application);

        String appId = getManifestMetaData(application, "XIAOMI_APP_ID");
        String appKey = getManifestMetaData(application, "XIAOMI_APP_KEY");
        // Both keys must be present. If either is missing, the method returns after the tag was
        // saved and the components were disabled, so the channel is recorded as XIAOMI with no
        // registration.
        if (appId == null || appKey == null) {
            LogUtil.d(pushLogTag, "appId: " + appId + " appKey: " + appKey);
            return;
        }
        // No registration ID is read back here; only the SDK logger is wired up after the call.
        MiPushClient.registerPush(application, appId, appKey);
        // Bridges SDK logging: entries with a Throwable go to warn level, plain entries go to
        // info, and the tag the SDK supplies is ignored.
        Logger.setLogger(application, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
            }

            @Override
            public void log(String content, Throwable t) {
                LogUtil.w(pushLogTag, content, t);
            }

            @Override
            public void log(String content) {
                LogUtil.i(pushLogTag, content);
            }
        });
    }

    // vivo推送初始化及推送注册
    private static void initVivo(final Context context) {
        if (!ProcessUtil.isAppMainProcess(context)) {
            LogUtil.d(pushLogTag, "not isAppMainProcess");
            return;
        }
        // The support check runs before the tag is saved or any component is disabled, so an
        // unsupported device keeps its components and gets no channel at all.
        if (!PushClient.getInstance(context).isSupport()) {
            LogUtil.w(pushLogTag, "not support vivo push");
            return;
        }
        LogUtil.d(pushLogTag, "INIT PUSH VIVO...");
        ThirdPushUtil.saveThirdPushTag("VIVO");
        // 关闭其他厂家推送服务&组建
        disablePushReceiver(context);
        disableThirdPartyComponents(context);
        // vivo disables all three groups: the HMS receiver, the Xiaomi services, and the ACCS/Agoo
        // and Umeng components.
        disablePushServices(context);

        PushClient.getInstance(context.getApplicationContext()).initialize();
        // The sleep blocks the calling thread for 2.5 s between initialize and turnOnPush; an
        // interrupt cuts the wait short and is only logged.
        try {
            // 延迟2.5s后再开启推送
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            LogUtil.e(pushLogTag, e);
        }
        // This callback only logs; the vivo registration ID is stored by
        // VIVOPushReceiver.onReceiveRegId.
        PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int state) {
                LogUtil.i(pushLogTag, "vivo push state：" + state);
                // Going by the log texts, 101 means the device lacks vivo push, 102 an init error,
                // and 0 or 1 success; any other state is only logged by the line above.
                if (state == 101) {
                    LogUtil.i(pushLogTag, "机器不支持vivo push");
                } else if (state == 102) {
                    LogUtil.i(pushLogTag, "vivo push init error");
                } else if (state == 0 || state == 1) {
                    LogUtil.i(pushLogTag, "vivo push init success. regId:" + PushClient.getInstance(context).getRegId());
                }
            }

        });
    }

    // oppo推送初始化及推送注册
    private static void initOppo(final Context context) {
        if (!ProcessUtil.isAppMainProcess(context)) {
            LogUtil.d(pushLogTag, "not isAppMainProcess");
            return;
        }
        LogUtil.d(pushLogTag, "INIT PUSH OPPO...");
        ThirdPushUtil.saveThirdPushTag("OPPO");
        // 关闭其他厂家推送服务&组建
        disablePushReceiver(context);
        disableThirdPartyComponents(context);
        // OPPO disables the same three groups as vivo before registering.
        disablePushServices(context);

        String appKey = getManifestMetaData(context, "OPPO_APP_KEY");
        String appSecret = getManifestMetaData(context, "OPPO_APP_SECRET");
        // appSecret不输出到日志，只标明是否存在
        String maskedSecret = appSecret != null ? "***" : null;
        if (appKey == null || appSecret == null) {
            LogUtil.d(pushLogTag, "appKey: " + appKey + " appSecret: " + maskedSecret);
            return;
        }
        LogUtil.d(pushLogTag, "appKey: " + appKey + " appSecret: " + maskedSecret);
        // Registration is asynchronous: code 0 means success, the registration ID arrives as msg
        // and is then stored; any other code is only logged.
        PushManager.getInstance().register(context, appKey, appSecret, new PushCallback() {

            @Override
            public void onRegister(int code, String msg) {
                if (code == 0) {
                    LogUtil.d(pushLogTag, "PUSH OPPO 注册成功 registerId:" + msg);
                    ThirdPushUtil.saveThirdPushRegId(msg);
                } else {
                    LogUtil.d(pushLogTag, "PUSH OPPO 注册失败 code=" + code + ",msg=" + msg);
                }
            }

            @Override
            public void onUnRegister(int code) {
                if (code == 0) {
                    LogUtil.d(pushLogTag, "PUSH OPPO 注销成功 code=" + code);
                } else {
                    LogUtil.d(pushLogTag, "PUSH OPPO 注销失败 code=" + code);
                }

            }

            @Override
            public void onGetPushStatus(int code, int status) {
                // Push status queries keep the SDK's default handling.
                super.onGetPushStatus(code, status);
            }

        });
    }


    // 友盟推送初始化及推送注册
    private static void initUmeng(Context context, boolean isOverseasApp) {
        if (isOverseasApp) {
            LogUtil.d(pushLogTag, "大陆以外App，无合适第三方推送");
        }
        // Unlike the vendor inits, Umeng has no main-process check, and overseas apps only get the
        // log line above, so registration goes ahead in either case.
        LogUtil.d(pushLogTag, "INIT PUSH UMENG...");
        ThirdPushUtil.saveThirdPushTag("UMENG");
        // 关闭其他厂家推送服务&组建
        disablePushReceiver(context);
        // disableThirdPartyComponents is not called here, since it would also disable the Umeng
        // services and provider that this channel registers with.
        disablePushServices(context);

        // 友盟推送
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtil.d(pushLogTag, "deviceToken: " + deviceToken);
                // A null or empty token is not saved, so whatever ID was stored before stays in
                // place.
                if (!TextUtils.isEmpty(deviceToken)) {
                    ThirdPushUtil.saveThirdPushRegId(deviceToken);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.e(pushLogTag, "error: " + code + " " + message);
            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                LogUtil.d(pushLogTag, "umeng msg: " + uMessage);
                // Records the raw payload through PassThroughRecorder before the default
                // notification is built; a null message or a null raw body is recorded as null.
                PassThroughRecorder.recordPassThrough(context, uMessage != null && uMessage.getRaw() != null ? uMessage.getRaw().toString() : null);
                return super.getNotification(context, uMessage);
            }
        });

    }

    // 读取AndroidManifest中的meta-data，去掉首字符后返回
    private static String getManifestMetaData(Context ctx, String name) {
        String appKey = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // metaData is null when the manifest declares no meta-data.
            if (metaData != null) {
                appKey = metaData.getString(name);
            }
            // Returns null when the manifest has no meta-data or no entry with that name;
            // otherwise the first character is dropped, so a value "X1234" yields "1234".
            if (appKey != null) {
                appKey = appKey.substring(1);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            ExceptionUtils.e(pushLogTag, e);
            // A missing package becomes a ManifestConfigException with a fixed message, whichever
            // key was requested.
            throw new ManifestConfigException("no found meta data of SYNC_APPKEY in AndroidManifest.xml");
        }
        return appKey;
    }

    private static void setHmsLogCallback() {
        // Each HMS log level maps to the matching LogUtil level and keeps the SDK's own tag rather
        // than pushLogTag.
        HMSAgentLog.setHMSAgentLogCallback(new HMSAgentLog.IHMSAgentLogCallback() {
            @Override
            public void logD(String tag, String info) {
                LogUtil.d(tag, info);
            }

            @Override
            public void logV(String tag, String info) {
                LogUtil.v(tag, info);
            }

            @Override
            public void logI(String tag, String info) {
                LogUtil.i(tag, info);
            }

            @Override
            public void logW(String tag, String info) {
                LogUtil.w(tag, info);
            }

            @Override
            public void logE(String tag, String info) {
                LogUtil.e(tag, info);
            }
        });
    }


    // 关闭及取消推送
    public static void stopPush(Context context) {
        // Chooses by device maker, not by the saved tag, using the same maker tests as
        // initByManufacturer.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            LogUtil.d(pushLogTag, "STOP PUSH HUAWEI ...");
            HMSAgent.Push.enableReceiveNormalMsg(false, new EnableReceiveNormalMsgHandler() {
                @Override
                public void onResult(int rst) {
                    LogUtil.d(pushLogTag, "HUAWEI PUSH enableReceiveNormalMsg: " + rst);
                }
            });
        } else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
            LogUtil.d(pushLogTag, "STOP PUSH XIAOMI ...");
            MiPushClient.unregisterPush(context);
        } else if (manufacturer.equalsIgnoreCase("OPPO") && PushManager.isSupportPush(context)) {
            LogUtil.d(pushLogTag, "STOP PUSH OPPO ...");
            PushManager.getInstance().unRegister();
        } else {
            // The last branch covers vivo and every other maker; it only logs and makes no SDK
            // call.
            LogUtil.d(pushLogTag, "STOP PUSH UMENG ...");
        }

    }

    // 关闭华为推送相关receiver
    private static void disablePushReceiver(Context context) {
        // HMS推送receiver组件
        ComponentName pushReceiver =
                new ComponentName(context, PushEventReceiver.class.getName());
        // DONT_KILL_APP applies the change without stopping the app; PackageManager stores the
        // enabled state, and it persists across restarts until it is changed again.
        context.getPackageManager().setComponentEnabledSetting(pushReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    // 关闭小米推送相关service
    private static void disablePushServices(Context context) {
        // 小米推送服务组件
        ComponentName pushService = new ComponentName(context, XMPushService.class);
        ComponentName job = new ComponentName(context, XMJobService.class.getName());
        ComponentName ping = new ComponentName(context, PingReceiver.class.getName());

        // All three Xiaomi components get the same disabled state and flags, so a new one needs
        // its own ComponentName and a matching call below.
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(pushService,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(job,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(ping,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    // 关闭其他三方组件
    private static void disableThirdPartyComponents(Context context) {
        // 阿里云推送
        ComponentName aliService = new ComponentName(context, ChannelService.class.getName());
        ComponentName aliMsgService = new ComponentName(context, MsgDistributeService.class.getName());
        ComponentName aliAgooReceiver = new ComponentName(context, EventReceiver.class.getName());
        ComponentName aliAgooReceiver2 = new ComponentName(context, ServiceReceiver.class.getName());
        ComponentName aliAgooReceiver3 = new ComponentName(context, AgooService.class.getName());

        // 友盟推送
        ComponentName umengIntentService = new ComponentName(context, UmengIntentService.class.getName());
        ComponentName umengXiaomiIntentService = new ComponentName(context, XiaomiIntentService.class.getName());
        ComponentName umengRegister = new ComponentName(context, AgooCommondReceiver.class.getName());
        ComponentName umengNotification = new ComponentName(context, NotificationProxyBroadcastReceiver.class.getName());
        ComponentName umengNotificationProxy = new ComponentName(context, UmengMessageCallbackHandlerService.class.getName());
        ComponentName umengPush = new ComponentName(context, UmengMessageIntentReceiverService.class.getName());
        ComponentName umeng = new ComponentName(context, UmengDownloadResourceService.class.getName());
        ComponentName umengDb = new ComponentName(context, MessageProvider.class.getName());

        // Every component listed above is disabled with the same flags; adding one means creating
        // its ComponentName and a matching call here.
        PackageManager packageManager = context.getPackageManager();
        // 阿里云
        packageManager.setComponentEnabledSetting(aliService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(aliMsgService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(aliAgooReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(aliAgooReceiver2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(aliAgooReceiver3, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // 友盟
        packageManager.setComponentEnabledSetting(umengIntentService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengXiaomiIntentService, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengRegister, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengNotification, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengNotificationProxy, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengPush, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umeng, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(umengDb, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 发送透传消息广播
     *
     * @param context 上下文
     * @param from    推送来源
     * @param action  Receiver接收action
     * @param content 推送通知内容
     */
    public static void sendPassThroughMessage(Context context, String from, String action, String content) {
        // A null payload, such as an FCM data message with no "payload" entry, is logged and
        // dropped before parsing.
        if (content == null) {
            LogUtil.e(pushLogTag, "sendPassThroughMsg content==null");
            return;
        }
        IMPassThroughMessage imPassThroughMessage = JSONUtil.fromJSON(content, IMPassThroughMessage.class);
        // Every non-null payload is recorded whether or not it parses; when parsing yields null,
        // the created time is 0 and the success flag is false.
        PassThroughRecorder.recordPassThroughMessage(context, from, content, imPassThroughMessage != null ? imPassThroughMessage.getCreatedTime() : 0L, imPassThroughMessage != null);
        if (imPassThroughMessage == null) {
            LogUtil.e(pushLogTag, "imPassThroughMessage==null");
            return;
        }
        LogUtil.d(pushLogTag, "pass through message imPassThroughMessage content:" + imPassThroughMessage);
        Intent broadcastIntent = new Intent();
        // setPackage restricts delivery to receivers inside this app.
        broadcastIntent.setPackage(context.getPackageName());
        broadcastIntent.setAction(action);
        // The raw JSON string is sent rather than the parsed object, along with the source name
        // under "platform".
        broadcastIntent.putExtra("content", content);
        broadcastIntent.putExtra("platform", from);
        context.sendBroadcast(broadcastIntent);
        // Runs after the broadcast and, per clearNotification, only has an effect on the Xiaomi
        // channel.
        clearNotification(context);
    }
}
