/*
 * Turns a tapped message record into the screen it should open. dispatchRecord tries three sources
 * in order: a JSON list of activity class names in the record's extra, then an H5 notice for type
 * 19 records, then a switch on the record type that ends in location, official-notice and
 * push-notice routing. Several of the helpers first call checkWatchBound, which shows a toast and
 * stops when the record's watch is not in the current account. Helpers that take an Intent use the
 * resolved one when given and their own default target when it is null. The video-call and
 * friend-detail paths finish asynchronously on the main thread.
 */
package com.brirevan.msgrecord.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ActivityStartApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.api.VideoCallApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.H5Util;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.flowhelp.FlowHelpApi;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.settings.AppSettingApi;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.msgrecord.behavior.MessageBehavior;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.p_msgrecord.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stateless router: every member is static and apart from the constants nothing is stored, so each
 * dispatch depends only on the record, the context and the APIs it queries.
 */
public class MsgActivityStarte {
    private static final int UNIT_SPACING = 24, PAGE_PADDING = 15;
    private static final String TAG = "MsgActivityStarte";

    /**
     * Entry point for a tapped record; it returns as soon as one target has been started, so the
     * later stages only run when the earlier ones found nothing to open.
     */
    public static void dispatchRecord(MsgRecord msgRecord, Context context) {
        LogUtil.d(TAG, "entity ===== " + msgRecord);
        String extra = msgRecord.getExtra();
        LogUtil.d(TAG, "extra:" + extra);
        Extra extras = null;
        // extras stays null when the extra string is empty or fails to parse; the click-jump
        // behavior is only counted when a class list is present.
        if (!TextUtils.isEmpty(extra)) {
            extras = JSONUtil.fromJSON(extra, Extra.class);
            if (null != extras && null != extras.getAndroidClass()) {
                MessageBehavior.countClickJump(context, "" + msgRecord.getType(), extras.getAndroidClass());
            }
        }
        if (extras != null && extras.getAndroidClass() != null) {
            // The regex "\\\\" matches a single backslash, so every backslash is removed before
            // parsing; for example an escaped [\"a.B\"] becomes ["a.B"], which toCollection can
            // read as a list of strings.
            String strList = extras.getAndroidClass().replaceAll("\\\\", "");
            LogUtil.d(TAG, "getAndroidClass(): " + extras.getAndroidClass() + " strList: " + strList);
            List<String> classDatas = (List<String>) JSONUtil.toCollection(strList, List.class, String.class);
            LogUtil.d(TAG, "classDatas:  " + classDatas);
            if (classDatas != null && classDatas.size() > 0) {
                PackageManager packageManager = context.getPackageManager();
                Intent classIntent = null;
                boolean isIntentSafe = false;
                String classPath = null;
                // Candidates are tried in order and the loop stops at the first usable one,
                // leaving classPath and classIntent holding that entry; for ["x.A", "y.B"] where
                // only y.B resolves, the first pass leaves isIntentSafe false and the second
                // breaks with classPath "y.B". If none resolves, isIntentSafe keeps the last
                // entry's false value.
                for (int i = 0; i < classDatas.size(); i++) {
                    classIntent = new Intent();
                    classPath = classDatas.get(i);
                    LogUtil.d(TAG, "classPath:  " + classPath);
                    // Matching uses contains, so any path holding one of these activity names
                    // takes the special branch whatever its package; the address case uses the
                    // intent supplied by LocationApi instead of a class name.
                    if (!TextUtils.isEmpty(classPath) && classPath.contains("MsgAddressActivity")) {
                        classIntent = LocationApi.getMsgAddressActivityIntent(context);
                    } else if (!TextUtils.isEmpty(classPath) && classPath.contains("UpdateInfoActivity")) {
                        classIntent = new Intent(context, AppSettingApi.getUpdateInfoActivityClass());
                    } else if (!TextUtils.isEmpty(classPath) && classPath.contains("FlowHelpMainActivity")) {
                        // The flow help screen is opened with the module switch for module 71 of
                        // the current watch, and the dispatch ends here without the resolution
                        // check below.
                        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(context);
                        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                                71, watchAccount, context);
                        LogUtil.d("moduleSwitch:" + moduleSwitch);
                        FlowHelpApi.startFlowHelpActivity(context, moduleSwitch);
                        return;
                    } else if (!TextUtils.isEmpty(classPath) && classPath.contains("AppMallMainActivity")) {
                        // The app mall is started here, before the resolution check, and this
                        // ends the dispatch.
                        H5Api.startAppMall(context);
                        return;
                    } else {
                        // Any other path is treated as a fully qualified class inside this
                        // application's id, so the check below can only find activities declared
                        // under that package.
                        classIntent.setClassName(AppFunSupportUtil.getApplicationId(), classPath);
                    }
                    //判断当前路径中是否有安全的该消息的类需要存在才能跳转
                    List<ResolveInfo> list = packageManager.queryIntentActivities(classIntent, 0);

                    isIntentSafe = list.size() > 0;
                    LogUtil.d(TAG, "isIntentSafe:  " + isIntentSafe);

                    //类名包含了下列字符串，暂时不筛选
                    boolean isDeleteH5Activity = !TextUtils.isEmpty(classPath) && (classPath
                            .contains("DataFlowControlWebActivity")
                            || classPath.contains("AbroadMyFeedbackActivity")
                            || classPath.contains("FunctionTipActivity")
                    );

                    LogUtil.d(TAG, "isDeleteH5Activity:  " + isDeleteH5Activity);
                    if (isDeleteH5Activity) {
                        isIntentSafe = true;
                    }
                    if (isIntentSafe) {
                        break;
                    }
                }
                // Reached only when a candidate was accepted; otherwise control falls through to
                // the push-notice and record-type handling below.
                if (isIntentSafe) {
                    int msgClass;
                    // Exact full class names are mapped to a small code so the second switch can
                    // group equivalent screens that exist under two packages, such as codes 4 and
                    // 5 or 13 and 14; any other path gets -1 and is started directly.
                    switch (classPath) {
                        case "com.brirevan.watch.view.message.activity.MsgAddressActivity":
                            msgClass = 0;
                            break;
                        case "com.brirevan.watch.view.activity.TariffeDetailActivity":
                            msgClass = 1;
                            break;
                        case "com.brirevan.watch.view.watchwifi.newactivity.NewWatchWifiActivity":
                            msgClass = 2;
                            break;
                        case "com.brirevan.watch.view.baby.activity.WatchVersionActivity":
                            msgClass = 3;
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactRefuseShortActivity":
                            msgClass = 4;
                            break;
                        case "com.brirevan.contact.activity.ContactRefuseShortActivity":
                            msgClass = 5;
                            break;
                        case "com.brirevan.contact.activity.ContactNewActivity":
                            msgClass = 7;
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactNewActivity":
                            msgClass = 6;
                            break;
                        case "com.brirevan.watch.view.contact.activity.ContactDetailActivity":
                            msgClass = 8;
                            break;
                        case "com.brirevan.contact.activity.ContactDetailActivity":
                            msgClass = 9;
                            break;
                        case "com.brirevan.watch.view.abroad.activity.AbroadMyFeedbackActivity":
                            msgClass = 10;
                            break;
                        case "com.brirevan.watch.view.activity.FunctionTipActivity":
                            msgClass = 11;
                            break;
                        case "com.brirevan.watch.view.watchsetting.activity.DataFlowControlWebActivity":
                            msgClass = 12;
                            break;
                        case "com.brirevan.watch.videochat.view.VideoChatActivity":
                            msgClass = 13;
                            break;
                        case "com.brirevan.videocall.view.VideoChatActivity":
                            msgClass = 14;
                            break;
                        case "com.brirevan.watch.view.account.talent.TalentAccountAvailableListActivity":
                            msgClass = 15;
                            break;
                        default:
                            msgClass = -1;
                    }
                    switch (msgClass) {
                        case 0:
                            //地址
                            startAddressDetails(msgRecord, context);
                            break;
                        case 1:
                            //套餐
                            startTariffeDetailActivity(msgRecord, context, classIntent);
                            break;
                        case 2:
                            //WiFi
                            startWatchWifi(context, msgRecord, classIntent);
                            break;
                        case 3:
                            //手表版本详情
                            startWatchVersion(msgRecord, context, classIntent);
                            break;
                        case 4:
                        case 5:
                            //未添加短号用
                            if (extras.getRefuseType() != null && extras.getRefuseType() == 3
                                    && (msgRecord.getHadAddedShortNumber() == null
                                    || !msgRecord.getHadAddedShortNumber())) {
                                startRefuseShortActivity(msgRecord, extras, context);
                            }
                            break;
                        case 6:
                        case 7:
                            startContactNewActivity(context, msgRecord, classIntent);
                            break;
                        case 8:
                        case 9:
                            //跳转到联系人详情
                            startFriendDetail(context, msgRecord);
                            break;
                        case 10:
                            //反馈
                            LogUtil.d(TAG, "MSG_CLASS_FEED_BACK");
                            break;
                        case 11:
                            //跳转到通用H5
                            startCommonH5(msgRecord, context, classIntent);
                            break;
                        case 12:
                            //跳转到流控
                            LogUtil.i(TAG, "startDataFlowControlWebActivity");
                            // The flow-control page ignores classIntent and opens a URL chosen by
                            // H5Api.getH5Url from module 70 and the two given addresses.
                            H5Api.startCommonH5Activity(context, H5Api.getH5Url(context,
                                    70,
                                    "https://static.watch-service.example/watch/feedback_v4/flow_switch.html",
                                    "https://static.watch-service.example/watch/grey/feedback_v4/flow_switch.html"));
                            break;
                        case 13:
                        case 14:
                            //视频通话跳转
                            showVideoCallSwitch(msgRecord, context);
                            break;
                        case 15:
                            startTalentAccountList(context, classIntent);
                            break;
                        default:
                            // Paths with no special handling, including the contains-matched
                            // update-info intent, are started with the intent that passed the
                            // resolution check.
                            context.startActivity(classIntent);
                            break;
                    }
                    LogUtil.d(TAG, "通过服务器传输的class跳转，");
                    return;
                }
            }
        }

        // pushNotice is parsed again here even when extras existed, because this stage is reached
        // only when no class from the extra could be used.
        PushNotice notice = JSONUtil.fromJSON(msgRecord.getPushNotice(), PushNotice.class);
        LogUtil.d(TAG, "notice:" + notice);
        // Only a type 19 record with a non-blank notice URL is handled at this stage; any other
        // record, including type 19 without a URL, continues to the type switch.
        if (notice == null || StringUtils.isEmptyOrNullOrBlank(notice.getUrl())) {
            LogUtil.d(TAG, "notice is null:" + notice);
        } else {
            //意思是h5界面
            if (msgRecord.getType() == 19) {
                //关于绑定成功引导相关上报
                String watchId = msgRecord.getWatchId();
                // A record without its own watch id falls back to the currently selected watch, so
                // the reported model may belong to that watch.
                if (TextUtils.isEmpty(watchId)) {
                    LogUtil.w("entity.watchid is null use current watchId");
                    watchId = AccountInfoApi.getCurrentWatchId(context);
                }
                WatchAccount watchByWatchId = AccountInfoApi.getWatchByWatchId(context, watchId);
                String model = null;
                if (watchByWatchId != null) {
                    model = watchByWatchId.getModel();
                } else {
                    LogUtil.w("getWatchAccountById is null , watchId = " + watchId);
                }
                // model is null when the watch lookup failed, and the event is still reported with
                // that null value.
                HashMap<String, String> params = new HashMap<>();
                params.put("model", model);
                BehaviorUtil.clickEvent(context, "bind_bindsuccess_guide", "bind", params);
                //展示官方通知
                startH5Notice(notice, context);
                return;
            }
        }
        int type = msgRecord.getType();
        LogUtil.d(TAG, "msg record type:" + type);

        // Each type case passes a null intent, so the helpers fall back to their own default
        // screens; types 64 to 67 all go to the location fragment.
        switch (type) {
            case 64:
            case 65:
            case 66:
            case 67:
                ActivityStartApi.startLocationFragment(context);
                return;
            case 2:
                startWatchWifi(context, msgRecord, null);
                return;
            case 3:
                //手表版本详情
                startWatchVersion(msgRecord, context, null);
                return;
            case 16:
                //套餐通知
                startTariffeDetailActivity(msgRecord, context, null);
                return;
            case 7:
                //跳转到联系人界面
                startContactNewActivity(context, msgRecord, null);
                return;
            case 39:
                startTalentAccountList(context, null);
                return;
            case 28:
                LogUtil.d(TAG, "MSG_CLASS_FEED_BACK");
                return;
            default:
                LogUtil.d(TAG, "startActivity default");
                // extras is checked for null here because this path is also reached when the extra
                // was empty or unparsable; the refuse-short rule matches the one used for codes 4
                // and 5.
                if (extras != null && extras.getRefuseType() != null && extras.getRefuseType() == 3
                        && (msgRecord.getHadAddedShortNumber() == null || !msgRecord.getHadAddedShortNumber())) {
                    LogUtil.d("entity.getHadAddedShortNumber() = " + msgRecord.getHadAddedShortNumber());
                    //未添加短号
                    if (checkWatchBound(context, msgRecord.getWatchId())) {
                        return;
                    }
                    ContactApi.startContactRefuseShortActivity(
                            context, msgRecord.getWatchId(), extras.getPhoneNum());
                    return;
                } else {
                    LogUtil.d("extraBean is null or RefuseType is null = " + extras);
                    // Fallbacks are tried in priority order: a record location opens the address
                    // screen, then an activity id opens the official notice, then any push notice
                    // string is routed by startAppFunction.
                    if (MsgDeal.getRecordLocation(msgRecord) != null) {
                        LogUtil.d(TAG, "startAddressDetailsActivity:" + MsgDeal.getRecordLocation(msgRecord));
                        startAddressDetails(msgRecord, context);
                    } else if (!TextUtils.isEmpty(msgRecord.getActivityId())) {
                        LogUtil.d(TAG, "startOfficialNoticeActivity:" + msgRecord.getActivityId());
                        startOfficialNotice(msgRecord, context);
                    } else if (msgRecord.getPushNotice() != null) {
                        LogUtil.d(TAG, "startAppFunctionActivity:" + msgRecord.getPushNotice());
                        startAppFunction(msgRecord, context);
                    } else {
                        LogUtil.d(TAG, "no activity to start, startActivity finish");
                    }
                }
                return;
        }
    }

    /**
     * A null intent routes through the component Router; if the account component is not
     * registered the exception is only logged and nothing opens.
     */
    private static void startTalentAccountList(Context context, Intent classIntent) {
        LogUtil.d("startTalentAccountAvailableListActivity classIntent= " + classIntent);
        if (classIntent == null) {
            try {
                Router.getService(IAccountActivityStart.class).startTalentAccountAvailableListActivity(context);
            } catch (ComponentNotFoundException e) {
                LogUtil.e(e);
            }
        } else {
            context.startActivity(classIntent);
        }
    }

    /**
     * Loads the switch for module 73 on an IO thread and handles it on the main thread, so the
     * call returns before any screen opens.
     */
    private static void showVideoCallSwitch(MsgRecord msgRecord, Context context) {
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(
                73, context.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        handleVideoCallSwitch((ModuleSwitch) object);
                    }

                    public void handleVideoCallSwitch(ModuleSwitch mModuleSwitch) {
                        LogUtil.d("消息记录 点击视频通话消息 ---> mVideoCallModuleSwitch = " + mModuleSwitch);
                        // display 0 starts the call; 1 and 2 both show the unavailable tip; any
                        // other value or a null display does nothing. A missing switch or a load
                        // error starts the call as if allowed.
                        if (mModuleSwitch != null) {
                            Integer display = mModuleSwitch.getDisplay();
                            LogUtil.d("消息记录 点击视频通话消息  ---> mVideoCallModuleSwitch.getDisplay = " + display);
                            if (display != null) {
                                if (display == 0) {
                                    LogUtil.d("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是可见的，处理消息记录");
                                    //校验状态，并且跳转界面
                                    checkAndStartVideoCall(msgRecord, context);
                                } else if (display == 2) {
                                    LogUtil.d("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是可见但是不可用的，弹框提示");
                                    // The cast requires the dispatch context to be an Activity; an
                                    // application or service context would throw
                                    // ClassCastException here.
                                    ModuleSwitchApi.showModuleUselessTipDialog(
                                            (Activity) context, mModuleSwitch);
                                } else if (display == 1) {
                                    LogUtil.w("消息记录 点击视频通话消息  ---> 设置视频通话按钮功能开关是隐藏的,也要弹框提示");
                                    ModuleSwitchApi.showModuleUselessTipDialog((Activity) context, mModuleSwitch);
                                }
                            }
                        } else {
                            LogUtil.w("initVideoCall()  --->   设置视频通话按钮功能开关为空");
                            //校验状态，并且跳转界面
                            checkAndStartVideoCall(msgRecord, context);
                        }
                    }

                    /**
                     * 请求失败后的回调
                     *
                     * @param e onError 的异常信息
                     */
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("initVideoCall()  ---> 获取功能开关失败");
                        checkAndStartVideoCall(msgRecord, context);
                    }
                });
    }

    /**
     * 校验watchId，并且跳转视频通话界面
     *
     * @return watchId为空时返回true
     */
    private static boolean checkAndStartVideoCall(MsgRecord msgRecord, Context context) {
        // The call is attempted only with the record's own watch id; unlike the type 19 branch
        // there is no fallback to the current watch.
        String watchId = msgRecord.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "消息记录，点击尝试跳转到视频通话界面，但是watchId为空");
            return true;
        }
        LogUtil.d(TAG, "消息记录，跳转到视频通话界面进行视频呼叫");
        VideoCallApi.checkClassModeAndStartVideoCalls(
                context, watchId);
        return false;
    }

    /**
     * Shares the bound-watch guard with the other contact helpers and passes the phone number from
     * the extra to the refuse screen.
     */
    private static void startRefuseShortActivity(MsgRecord msgRecord, Extra extras, Context context) {
        LogUtil.d("entity.getHadAddedShortNumber() = "
                + msgRecord.getHadAddedShortNumber());
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }
        ContactApi.startContactRefuseShortActivity(
                context, msgRecord.getWatchId(), extras.getPhoneNum());
    }


    /**
     * The tariff details travel as the raw push notice string under the "tariffeInfo" extra; a
     * blank notice means no screen is started even when the watch is bound.
     */
    private static void startTariffeDetailActivity(MsgRecord entity, Context context, Intent classIntent) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        Intent intent = classIntent;
        if (intent == null) {
            intent = new Intent(context, TariffeDetailActivity.class);
        }
        if (!StringUtils.isEmptyOrNullOrBlank(entity.getPushNotice())) {
            intent.putExtra("tariffeInfo", entity.getPushNotice());
            context.startActivity(intent);
        }
    }

    /**
     * With no resolved intent the version screen is opened through WatchVersionApi with false as
     * its flag.
     */
    private static void startWatchVersion(MsgRecord msgRecord, Context context, Intent classIntent) {
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }
        if (classIntent == null) {
            WatchVersionApi.startWatchVersionActivity(context, false);
        } else {
            context.startActivity(classIntent);
        }
    }

    private static void startIntegralSquare(Context context) {
        H5Api.startIntegralSquareActivity(context, null);
    }

    /**
     * The resolved class intent is not started; the notice URL, extended by getH5UrlWithParam, is
     * opened in the shared H5 screen, and an empty notice or URL opens nothing.
     */
    private static void startCommonH5(MsgRecord msgRecord, Context context, Intent classIntent) {
        LogUtil.i(TAG, "startFunctionTipActivity");
        String pushNotice = msgRecord.getPushNotice();
        if (TextUtils.isEmpty(pushNotice)) {
            return;
        }
        PushNotice notice = JSONUtil.fromJSON(pushNotice, PushNotice.class);
        LogUtil.i(TAG, "notice:" + notice);
        if (notice == null || TextUtils.isEmpty(notice.getUrl())) {
            LogUtil.i("notice is null or url is null");
        } else {
            String url = H5Api.getH5UrlWithParam(context, notice.getUrl());
            LogUtil.i(TAG, "url:" + url);
            H5Api.startCommonH5Activity(context, url);
        }
    }

    /**
     * Opens the official notice by title, mobile id and activity id with no URL, the reverse of
     * startH5Notice, which passes only a URL.
     */
    private static void startOfficialNotice(MsgRecord entity, Context context) {
        LogUtil.i(TAG, "startOfficialNoticeActivity");
        if (entity != null) {
            H5Api.startOfficialNoticeActivity(context, entity.getTitle(), entity.getMobileId(), entity.getActivityId(), null);
        } else {
            LogUtil.w("startOfficialNoticeActivity entity == null");
        }
    }

    /**
     * All identifying arguments are null so the notice screen loads purely from the parameterized
     * URL.
     */
    private static void startH5Notice(PushNotice notice, Context context) {
        if (notice == null || TextUtils.isEmpty(notice.getUrl())) {
            LogUtil.e("pushNotice为空或者其中的ul为空");
        } else {
            String url = H5Api.getH5UrlWithParam(context, notice.getUrl());
            H5Api.startOfficialNoticeActivity(context, null, null, null, url);
        }
    }

    /**
     * Routes by the "androidVcName" field of the push notice JSON: an H5 mapping wins first, then
     * name fragments in the order written, and finally reflection on a class name.
     */
    private static void startAppFunction(MsgRecord entity, Context context) {
        if (entity == null) {
            return;
        }
        String pushNoticeStr = entity.getPushNotice();
        if (StringUtils.isEmptyOrNullOrBlank(pushNoticeStr)) {
            return;
        }
        String androidName = (String) JSONUtil.get(pushNoticeStr, "androidVcName");
        LogUtil.i("androidVcName:" + androidName);
        // A non-empty result means the name maps to an H5 page, which takes priority over every
        // native match below.
        String h5ViewStr = H5Util.checkActivityIsH5View(androidName);
        LogUtil.i("跳转到指定的界面,h5ViewStr : " + h5ViewStr);
        if (!TextUtils.isEmpty(h5ViewStr)) {
            //跳转到H5界面
            H5Util.jumpToH5Activity(context, h5ViewStr);
        } else if (!TextUtils.isEmpty(androidName) && androidName.contains("UpdateInfoActivity")) {
            //修改信息界面
            AppSettingApi.startUpdateInfoActivity();
        } else if (!TextUtils.isEmpty(androidName) && androidName.contains("AppSettingActivity")) {
            //设置界面
            AppSettingApi.startSettingActivity();
        } else if (!TextUtils.isEmpty(androidName) && androidName.contains("ChatActivity")) {
            ActivityStartApi.startWeiChatFragment(context);
        } else if (!TextUtils.isEmpty(androidName) && androidName.contains("WatchWiFiActivity")) {
            //跳转到wifi定位界面
            WatchWiFiApi.startWatchWiFiMainActivity(context);
        } else {
            Intent intent = new Intent();
            LogUtil.i("跳转到指定的界面,name : com.brirevan.watch.view." + androidName);
            try {
                // The name is tried first under com.brirevan.watch.view. and then under com.brirevan. For
                // example, "a.B" tries com.brirevan.watch.view.a.B and then com.brirevan.a.B. Only a class
                // lookup failure triggers the second try.
                intent.setClass(context, Class.forName("com.brirevan.watch.view." + androidName));
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                LogUtil.i("跳转到指定的界面,name : com.brirevan." + androidName);
                try {
                    intent.setClass(context, Class.forName("com.brirevan." + androidName));
                    context.startActivity(intent);
                } catch (ClassNotFoundException e1) {
                    LogUtil.e(e1);
                    LogUtil.w("找不到该页面");
                }
            }
        }
    }

    /**
     * Collects the record's watch id, category subtitle, time, content, location, address and
     * first POI name as extras, then lets LocationApi open the screen named "MsgAddressActivity".
     */
    private static void startAddressDetails(MsgRecord msgRecord, Context context) {
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }
        LogUtil.i("entity =" + msgRecord);
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }

        Intent intent = new Intent();
        // The title comes from the record type through MsgCategoryHandler, not from the record
        // itself.
        String messageCategoryTitle = MsgCategoryHandler.getMsgSubtitle(context, msgRecord.getType());
        intent.putExtra("watchId", msgRecord.getWatchId());
        intent.putExtra("title", messageCategoryTitle);
        intent.putExtra("sendtime", msgRecord.getCreateTime());
        intent.putExtra("content", msgRecord.getContent());
        intent.putExtra("location", MsgDeal.getRecordLocation(msgRecord));
        intent.putExtra("address", msgRecord.getAddress());
        intent.putExtra("poiFirstName", msgRecord.getPoiFirstName());
        LocationApi.intentToActivity(context, intent, "MsgAddressActivity");
    }

    /**
     * Returns true, after showing the not-bound toast, when the account does not contain the
     * watch; callers treat true as "stop".
     */
    private static boolean checkWatchBound(Context context, String watchId) {
        if (!AccountInfoApi.containWatch(context, watchId)) {
            ToastUtil.toastNormal(R.string.function_no_bind, Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * A null intent opens the contact screen from ContactApi; otherwise the resolved class intent
     * is started.
     */
    private static void startContactNewActivity(Context context, MsgRecord msgRecord, Intent classIntent) {
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }
        if (classIntent == null) {
            context.startActivity(ContactApi.getContactNewActivityIntent(context));
        } else {
            context.startActivity(classIntent);
        }
    }

    /**
     * The friend id is read from the push notice JSON, and the detail screen opens only if that id
     * is still among the watch's friends as fetched asynchronously.
     */
    private static void startFriendDetail(Context context, MsgRecord entity) {
        if (checkWatchBound(context, entity.getWatchId())) {
            return;
        }
        String friendId = (String) JSONUtil.get(entity.getPushNotice(), "friendId");
        LogUtil.d(TAG, "startContactDetailActivity: friendId" + friendId);
        //在跳转到详情界面时，查看手表的好友关系，找到手表对应的好友
        ContactApi.getWatchFriendRelationAsync(context, entity.getWatchId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<DbContact>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d(TAG, "onHttpError: " + codeWapper);
                        // Error code 1104 shows the deleted-friend message; any other code is
                        // reported as the network being unavailable.
                        if(codeWapper.code != 1104){
                            ToastUtil.toastNormal(R.string.current_network_unavailable, Toast.LENGTH_SHORT);
                        }else{
                            ToastUtil.toastNormal(R.string.msg_friend_is_deleted, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onNext(List<DbContact> dbContacts) {
                        super.onNext(dbContacts);
                        LogUtil.d(TAG, "onNext: " + dbContacts);
                        // An empty relation list means the watch has no friends left, so the
                        // friend is reported as deleted without searching.
                        if (ListUtil.isEmpty(dbContacts)) {
                            ToastUtil.toastNormal(R.string.msg_friend_is_deleted, Toast.LENGTH_SHORT);
                            return;
                        }

                        boolean hasFindFriend = false;
                        Iterator<DbContact> iterator = dbContacts.iterator();
                        while (iterator.hasNext()) {
                            DbContact contact = iterator.next();
                            // Only the first contact whose friend watch id equals the pushed id is
                            // opened.
                            if (friendId.equals(contact.getFriendWatchId())) {
                                hasFindFriend = true;
                                LogUtil.d(TAG, "onNext: find friend" + contact.getFriendWatchId());
                                startContactDetail(context, contact);
                                break;
                            }
                        }
                        if (!hasFindFriend) {  //没有找到好友关系——好友被删除
                            ToastUtil.toastNormal(R.string.msg_friend_is_deleted, Toast.LENGTH_SHORT);
                        } else {
                            LogUtil.d(TAG, "onNext: " + "skipToContactDetailActivity" + " success");
                        }
                    }
                });
    }

    /**
     * Passes true with the contact to ContactApi.startContactDetailActivity.
     */
    private static void startContactDetail(Context context, DbContact contact) {
        ContactApi.startContactDetailActivity(context, true, contact);
    }

    /**
     * Whatever intent is passed, the WiFi screen is opened through WatchWiFiApi once the watch is
     * confirmed bound.
     */
    private static void startWatchWifi(Context context, MsgRecord msgRecord, Intent classIntent) {
        if (checkWatchBound(context, msgRecord.getWatchId())) {
            return;
        }
        WatchWiFiApi.startWatchWiFiMainActivity(context);
    }

}
