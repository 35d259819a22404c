/*
 * Connects the phone app to video calls with a watch. It forwards call-control requests (call,
 * answer, hang up, finish, interact, camera switch, voice mode) to an HTTP proxy, and it turns
 * incoming IM push messages into actions. An incoming-call push is dropped if it is stale or if a
 * pass-through launch already opened the same room. Otherwise it opens VideoChatActivity with a
 * delayed fallback notification, or, when the phone is busy, it answers busy to the server. Other
 * pushes are parsed and posted on the default EventBus, or they close the call screen. Call state
 * is shared through the VideoChatStateManager singleton and static fields of VideoChatActivity.
 * The rest of the file manages per-watch-model interact resources: DAO lookups, zip download into
 * a uuid-named directory, unzipping, and row insert or update.
 */
package com.brirevan.videocall.service.impl;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.watch.util.PhoneCallUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.ClassModeApi;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.component.api.videocall.bean.DbVideoInteract;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ZipUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.log.LogUtil;
import com.brirevan.videocall.R;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.dao.VideoInteractDao;
import com.brirevan.videocall.net.VideoCallsHttpServiceProxy;
import com.brirevan.videocall.net.push.VideoChatCallsFinishBean;
import com.brirevan.videocall.net.push.VideoChatCallsHangupBean;
import com.brirevan.videocall.net.push.VideoChatCallsInteractBean;
import com.brirevan.videocall.net.push.VideoChatCallsWarm;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsBean;
import com.brirevan.videocall.net.push.VideoChatPassiveCallsResponseBean;
import com.brirevan.videocall.net.request.ChangeCameraRequestBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.request.VoiceModelRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;
import com.brirevan.videocall.service.VideoCallsService;
import com.brirevan.videocall.utils.AVChatNotification;
import com.brirevan.videocall.utils.VideoChatBehavior;
import com.brirevan.videocall.utils.VideoChatEventBusData;
import com.brirevan.videocall.utils.VideoChatStateManager;
import com.brirevan.videocall.utils.VideoInteractUtil;
import com.brirevan.videocall.utils.VideoNetWorkUtils;
import com.brirevan.videocall.view.VideoCallDebugActivity;
import com.brirevan.videocall.view.VideoChatActivity;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频通话Service
 */
public class VideoCallsServiceImpl extends BusinessService implements VideoCallsService {
    private static final String TAG = VideoCallsServiceImpl.class.getSimpleName();

    private VideoCallsHttpServiceProxy          httpServiceProxy;           // 发起视频通话的HTTP请求
    private VideoInteractDao videoInteractDao;      // 伴随语操作数据库dao
    /**
     * Replaced by showPassiveCallNotification when it shows an incoming-call notification, so the
     * hang-up handler cancels whichever instance was shown last.
     */
    private AVChatNotification                  avChatNotification;         // 底部通知栏

    /**
     * Holds only the most recent class-mode dialog so destroyClassModeDialog can dismiss it from
     * outside.
     */
    private Dialog classModeDialog;                                         // 上课禁用弹窗
    /**
     * Null until the setter is called; when set, it is invoked at the start of every parsed
     * hang-up push, before the room match check.
     */
    private HasUnAnswerCallbackNoPermission     hasUnAnswerCallbackNoPermission;        // 检测是否有未接视频电话回调
    private HasUnAnswerCallback hasUnAnswerCallback;

    /**
     * Private, so instances come from ServiceFactory through getVideoCallsService; the proxy is
     * built with the context field inherited from BusinessService after super stores it.
     */
    private VideoCallsServiceImpl(Context context) {
        super(context);
        this.avChatNotification = new AVChatNotification(context);
        this.httpServiceProxy = new VideoCallsHttpServiceProxy(this.context);
        this.videoInteractDao = new VideoInteractDao();
    }

    /**
     * 获取service服务
     * @param context 上下文
     * @return service服务
     */
    public static VideoCallsService getVideoCallsService(Context context) {
        // callResponseHttpRequest, hangUpHttpRequest, finishHttpRequest and
        // checkClassModeAndStartVideoCalls reach the service through this accessor instead of
        // calling methods on this.
        return ServiceFactory.getBusinessService(context, VideoCallsServiceImpl.class);
    }

    /**
     * This and the six request methods after it only delegate to the HTTP proxy and return its
     * Observable unchanged, so scheduling and subscription are left to the caller.
     */
    @Override
    public Observable<VideoCallsResponseBean> call(VideoCallsRequestBean reqBean) {
        return httpServiceProxy.call(reqBean);
    }

    @Override
    public Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean reqBean) {
        return httpServiceProxy.callResponse(reqBean);
    }

    @Override
    public Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean reqBean) {
        return httpServiceProxy.hangup(reqBean);
    }

    @Override
    public Observable<HttpResponse> finish(VideoCallsFinishRequestBean reqBean) {
        return httpServiceProxy.finish(reqBean);
    }

    @Override
    public Observable<HttpResponse> interact(VideoInteractRequestBean reqBean) {
        return httpServiceProxy.interact(reqBean);
    }

    @Override
    public Observable<HttpResponse> changeWatchCamera(ChangeCameraRequestBean reqBean) {
        return httpServiceProxy.changeWatchCamera(reqBean);
    }

    @Override
    public Observable<HttpResponse> switchToVoiceModel(VoiceModelRequestBean requestBean) {
        return httpServiceProxy.switchToVoiceModel(requestBean);
    }

    /**
     * The checks run in a fixed order: empty or unparsable content, then push age, then a
     * pass-through launch of the same room, then whether a phone or video call is in progress.
     * Each early exit except the first two reports a receive result, so the order decides which
     * status ("pass", "success" or "busy") is reported.
     */
    @Override
    public void dealVideoChatPassiveCalls(Context context, ImMessage imMessage) {
        /* 推送时间和当前时间相差太大时属于历史数据，不再进行本地拉起呼叫等逻辑 */
        Long timestampLong = imMessage.getTimestamp();
        // Taken before any parsing so the age check further down compares against the moment the
        // push arrived here, not after the account lookup.
        Long currentTimeMills = SystemDateUtil.getCurrentDate().getTime();
        LogUtil.d(TAG, "dealVideoChatPassiveCalls() ---->  推送发送的时间为：" + timestampLong + " ，当前时间为："
                + currentTimeMills);

        String imMessageContent = imMessage.getContent();
        // TextUtils.isEmpty treats null and "" alike, so a message without content never reaches
        // the JSON parser.
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.w(TAG, "dealVideoChatPassiveCalls() ---->  收到的推送内容为空，不做处理");
            return;
        }

        // A parse that yields null is logged and dropped without any report to the server.
        VideoChatPassiveCallsBean bean = JSONUtil.fromJSON(imMessageContent, VideoChatPassiveCallsBean.class);
        LogUtil.d(TAG, "dealVideoChatPassiveCalls() ---->  mVideoChatPassiveCallsBean=" + bean);
        if (bean == null) {
            LogUtil.e(TAG, "dealVideoChatPassiveCalls() ---->  mVideoChatPassiveCallsBean is null");
            return;
        }

        String channelName = bean.getChannelName();                             // 房间号
        int uid = bean.getUid();                                                // 用户id
        String token = bean.getToken();                                         // token
        int providerType = bean.getProviders();                                 // 通话提供商
        String callMobileId = bean.getCallerId();                               // 主叫方id
        int callerNetType = bean.getCallerNetStatus();                               // 网络状态
        int framerate  = bean.getFramerate();                                   // 帧率
        int bitrate  = bean.getBitrate();                                       // 码率
        String crop = bean.getCrop();                                           // 尺寸
        int quality = bean.getQuality();                                        // 质量
        int qualityStrategy = bean.getQualityStrategy();                        // 质量策略
        LogUtil.d(TAG, "dealVideoChatPassiveCalls() ----> mChannelName = " + channelName
                + " ,uid = " + uid + " ,providers = " + providerType + " ,callerId = " + callMobileId + " ,callerNetStatus= " + callerNetType);

        // 根据主叫方id获取手表信息
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, callMobileId);

        // If the caller id matches no known watch, name and bind number stay empty and the caller
        // id itself is used as the watch id for reports, state and the response request.
        String watchId = "";
        String watchName = "";
        String bindNumber = "";

        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
            watchName = watchAccount.getName();
            bindNumber = watchAccount.getBindNumber();
        } else {
            watchId = callMobileId;
        }

        String interactUrl = bean.getInteractUrl();        // 伴随语图片Url
        String interactUuid = bean.getInteractUuid();      // 伴随语信息uuid
        LogUtil.d(TAG, "dealVideoChatPassiveCalls() ---->  主叫方（手表）id为 watchId,值为：" + watchId + " ，名为："
                + watchName + " ，绑定号为：" + bindNumber);

        // The phone's own id acts as the callee id in every report, in the shared state and in the
        // busy response below.
        String currentMobileId = AccountInfoApi.getCurrentMobileId(context);

        // 当前时间和推送下发发送的时间相差超过一分钟，不处理该视频通话请求
        if (currentTimeMills - timestampLong > 60 * 1000) {
            // Reached when now minus push time is over 60000 ms. For example, a push stamped
            // 1000000 and handled at 1070000 differs by 70000, so it is reported as "pass" and
            // ignored; a difference of exactly 60000 is still handled.
            LogUtil.w(TAG, "dealVideoChatPassiveCalls() ---->  收到来自一分钟之前的视频请求，不做处理");

            VideoChatBehavior.reportReceive(context, callMobileId, currentMobileId, watchId, uid, channelName,
                    "", VideoChatBehavior.getProviderName(context, providerType), "pass",
                    VideoChatBehavior.getAppGround(context), String.valueOf(currentTimeMills),
                    String.valueOf(timestampLong));
            return;
        }

        // Both values come from the shared state manager and are set elsewhere when a pass-through
        // message has already started the call screen.
        boolean passThroughHasLaunched = VideoChatStateManager.getInstance().isPassThroughLaunched();    // 透传是否已经调起视频通话
        String passThroughChannelName = VideoChatStateManager.getInstance().getPassThroughChannelName(); // 透传调起的房间名称
        boolean isHadPassThrough = false;   // 是否和透传消息房间一致
        // Room names are compared ignoring case, so a pass-through room "Room1" matches a push for
        // "room1". An empty pass-through name never matches.
        if (!TextUtils.isEmpty(passThroughChannelName) && passThroughChannelName.equalsIgnoreCase(channelName)) {
            isHadPassThrough = true;
        }

        // 透传已调起电话且房间一样时，不在处理该请求
        if (passThroughHasLaunched && isHadPassThrough) {
            LogUtil.w(TAG, "由于透传消息先调起视频通话，此时IM上线后送达的视频推送不做处理");
            return;
        }

        // 判断在通话或者在视频电话中
        if (!PhoneCallUtil.isOnCalling(context) && !VideoChatStateManager.getInstance().isLaunched2()) {
            // Order matters: state is filled first so later hang-up pushes can be matched against
            // this caller and room, and the 3 s notification timer starts before the activity
            // launch so it can check afterwards whether the screen actually appeared.
            LogUtil.d(TAG, "dealVideoChatPassiveCalls() ---->  现在暂未处于电话通话过程中，处理视频通话被叫");

            // 视频通话被叫上报
            VideoChatBehavior.reportReceive(context, callMobileId, currentMobileId, watchId, uid, channelName,
                    "", VideoChatBehavior.getProviderName(context, providerType), "success",
                    VideoChatBehavior.getAppGround(context), String.valueOf(currentTimeMills),
                    String.valueOf(timestampLong));

            //填充被叫
            VideoChatStateManager.getInstance().setParameters2(callMobileId, currentMobileId, watchId, providerType, channelName);

            // 3秒后视频通话界面仍未弹出时，显示底部通知栏提示
            showPassiveCallNotification(context, channelName, uid, token, providerType, callMobileId, callerNetType,
                    framerate, bitrate, crop, quality, qualityStrategy, watchId, watchName, bindNumber,
                    interactUrl, interactUuid, currentMobileId);

            // 直接在手机上调起视频通话
            launchPassiveCalls(context, channelName, uid, token, providerType, callMobileId, callerNetType,
                    watchId, watchName, bindNumber, interactUrl, interactUuid,
                    framerate, bitrate, crop, quality, qualityStrategy);
        } else {       // 处于电话通话或视频通话过程中
            // A normal phone call or an already launched video screen both count as busy. The push
            // is answered with response type 3, which callResponseHttpRequest treats specially on
            // failure.
            LogUtil.w(TAG, "dealVideoChatPassiveCalls() ---->  现在处于电话通话过程中，不处理");

            // 视频通话被叫上报
            VideoChatBehavior.reportReceive(context, callMobileId, currentMobileId, watchId, uid, channelName,
                    "", VideoChatBehavior.getProviderName(context, providerType), "busy",
                    VideoChatBehavior.getAppGround(context), String.valueOf(currentTimeMills),
                    String.valueOf(timestampLong));

            // 回调给主叫方该拒绝情况
            int callResponseType = 3;
            // The callee network type is read at send time, not taken from the push.
            callResponseHttpRequest(context, callResponseType, callMobileId, currentMobileId, watchId, channelName,
                    VideoNetWorkUtils.getNetworkType(context));
        }
    }

    /**
     * 延时3秒，若视频通话界面未弹出，则在通知栏提示电话被叫
     *
     * @param context
     * @param channelName 房间号
     * @param uid 用户id
     * @param token token
     * @param providerType 通话提供商
     * @param callMobileId 主叫方id
     * @param callerNetType 当前视频通话对方网络状态
     * @param framerate   帧率
     * @param bitrate  码率
     * @param crop 裁剪
     * @param quality   质量
     * @param qualityStrategy  质量策略
     */
    private void showPassiveCallNotification(Context context, String channelName, int uid, String token,
                                             int providerType, String callMobileId, int callerNetType, int framerate,
                                             int bitrate, String crop, int quality, int qualityStrategy,
                                             String watchId, String watchName, String bindNumber,
                                             String interactUrl,String interactUuid, String currentMobileId) {
        // 设为3s，在3s内作处理，不弹底部通知栏
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timer error only logs, so no notification is shown in that case.
                        LogUtil.e(e);

                    }

                    // Runs once on the main thread 3 s after scheduling. It shows a notification
                    // only when the call screen is still not launched and the room is neither
                    // about to be nor already hung up.
                    @Override
                    public void onNext(Long aLong) {
                        // 如果当前视频通话弹出来了，不必在弹通知栏
                        if (VideoChatStateManager.getInstance().isLaunched2()) {
                            LogUtil.d("dealShowNotification() --> 视频通话界面已经被弹出，不需要再弹Notification");
                        } else {
                            // Those two static channel names are written by VideoChatActivity and
                            // by the hang-up handler in this class, so a hang-up push that arrives
                            // within the 3 s window suppresses the notification for that room.
                            LogUtil.d("dealShowNotification() --> VideoChatActivity.toBeHangUpChannelName ="
                                    + VideoChatActivity.toBeHangUpChannelName
                                    + " , VideoChatActivity.hadBeHangUpChannelName ="
                                    + VideoChatActivity.hadBeHangUpChannelName + " ,mChannelName = " + channelName);
                            /* 房间已被挂断或即将挂断时，不再弹通知栏 */
                            if (channelName.equals(VideoChatActivity.toBeHangUpChannelName)) {
                                LogUtil.d(TAG, "dealShowNotification() --> 有可能被叫和挂断的推送一起来，"
                                        + "如果收到的被叫的房间和要挂掉的房间是一样的，则不再弹框");
                                return;
                            }

                            if (channelName.equals(VideoChatActivity.hadBeHangUpChannelName)) {
                                LogUtil.d(TAG, "dealShowNotification() --> 有可能视频通话界面已经启动，然后立马挂掉，"
                                        + "这个时候要弹通知栏的房间和刚才已经拒绝的房间号是一样的，则不再弹框");
                                return;
                            }

                            // Clears the need-finish flag before showing the notification, the
                            // same as both launch methods do before starting the activity.
                            LogUtil.d("dealShowNotification() --> 视频通话界面没有弹出，现在开始弹Notification");
                            VideoChatActivity.setNeedFinish2(false);
                            String callInfo = context.getString(R.string.avchat_passive_calls_notification);
                            // Builds a new notification carrying the watch name and stores it in
                            // the field, so a later hang-up push cancels this notification and its
                            // sound.
                            avChatNotification = new AVChatNotification(context, watchName);
                            avChatNotification.activeInComingCallNotification(channelName, uid, token,
                                    providerType, callMobileId, callerNetType, watchId, watchName, bindNumber,
                                    interactUrl, interactUuid, framerate, bitrate, crop, quality, qualityStrategy,
                                    callInfo);

                            //填充被叫
                            VideoChatStateManager.getInstance().setParameters2(callMobileId, currentMobileId, watchId, providerType, channelName);
                        }

                    }
                });
    }

    @Override
    public void dealVideoChatPassiveCallsResponse(ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatPassiveCallsResponse() ---->  收到的推送内容为空，不做处理");
            return;
        }

        VideoChatPassiveCallsResponseBean mVideoChatPassiveCallsResponseBean =
                JSONUtil.fromJSON(imMessageContent, VideoChatPassiveCallsResponseBean.class);
        LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ---->  mVideoChatPassiveCallsResponseBean="
                + mVideoChatPassiveCallsResponseBean);
        if (mVideoChatPassiveCallsResponseBean == null) {
            LogUtil.e(TAG, "dealVideoChatPassiveCallsResponse() ---->  mVideoChatPassiveCallsResponseBean is null");
            return;
        }

        // Unlike the camera-change handler, this handler does not compare the room with the
        // current call; the parsed bean is posted with event code 471 for subscribers to decide.
        LogUtil.d(TAG, "dealVideoChatPassiveCallsResponse() ----> 发送EventBus处理");
        VideoChatEventBusData eventBusData = new VideoChatEventBusData(
                471, mVideoChatPassiveCallsResponseBean);
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * 结束视频通话浮动界面
     */
    private void finishVideoChatActivity2() {
        // Blocks the calling thread for 1000 ms before finishing VideoChatActivity. That is the
        // hang-up push thread, or the main thread when called from the HTTP error callback.
        try {
            LogUtil.d(TAG, "finishVideoChatActivity() ---->  结束视频通话");
            Thread.sleep(1000);
            AppActivityManager.getInstance().finishActivity(VideoChatActivity.class);
        } catch (InterruptedException e) {
            // If the sleep is interrupted, the activity is not finished.
            LogUtil.e(e);
        }

    }

    /**
     * Acts only when both the room name and the caller id equal those stored by the incoming-call
     * handler. A hang-up for any other room only triggers the unanswered-call callbacks and a log
     * line.
     */
    @Override
    public void dealVideoChatCallsHangUp(Context context, ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatCallsHangUp() ---->  收到的推送内容为空，不做处理");
            return;
        }

        VideoChatCallsHangupBean mVideoChatCallsHangUpBean =
                JSONUtil.fromJSON(imMessageContent, VideoChatCallsHangupBean.class);
        LogUtil.d(TAG, "dealVideoChatCallsHangUp() ---->  mVideoChatCallsHangupBean=" + mVideoChatCallsHangUpBean);
        if (mVideoChatCallsHangUpBean == null) {
            LogUtil.e(TAG, "dealVideoChatCallsHangUp() ---->  mVideoChatCallsHangupBean is null");
            return;
        }

        // 通知存在未接视频电话
        if(hasUnAnswerCallback != null){
            // Both callbacks fire for every parsed hang-up push, including ones for a room that
            // does not match.
            hasUnAnswerCallback.hasUnAnswer();
        }
        if(hasUnAnswerCallbackNoPermission != null){
            hasUnAnswerCallbackNoPermission.hasUnAnswerNoPermission();
        }
        String mChannelName = mVideoChatCallsHangUpBean.getChannelName();
        String callerId = mVideoChatCallsHangUpBean.getCallerId();

        String hangUpStatus;

        // 对方挂断时，需要判断是不是本次视频通话的对方
        if (VideoChatStateManager.getInstance().getChannelName().equals(mChannelName)
                && VideoChatStateManager.getInstance().getCallerId().equals(callerId)) {
            LogUtil.w(TAG, "dealVideoChatCallsHangUp() ---->  收到对方挂断的推送，并且与刚才收到的被叫的推送的房间号和呼叫者id相同，挂断掉");

            // Marks the room as being hung up so a pending 3 s notification timer for the same
            // room returns without showing anything.
            VideoChatActivity.setToBeHangUpChannelName(mChannelName);

            // The push type maps to the reported status: 1 gives "refused", 2 gives
            // "refused_timeout", and any other value, for example 5, falls back to "refused".
            int callResponseType = mVideoChatCallsHangUpBean.getType();
            switch (callResponseType) {
                case 1:
                    hangUpStatus = "refused";
                    break;
                case 2:
                    hangUpStatus = "refused_timeout";
                    break;
                // 与枚举不符合异常
                default:
                    hangUpStatus = "refused";
                    break;
            }

            // If the room was already joined, the end of the call is reported with the current
            // call duration. Otherwise it is reported as a handshake that the other side broke
            // off, with the local network name and the mapped status.
            if (VideoChatStateManager.getInstance().isJoinedChannel2()) {
                LogUtil.d(TAG, "dealVideoChatCallsHangUp() ---->  收到对方挂断的推送，现在已经加入房间，埋点 videoCallsResult");
                // 上报被叫方断开
                VideoChatBehavior.reportResult(context, callerId, VideoChatStateManager.getInstance().getCalleeId(),
                        VideoChatStateManager.getInstance().getWatchId(),
                        VideoChatStateManager.getInstance().getUid(), mChannelName,
                        "", VideoChatBehavior.getProviderName(context, VideoChatStateManager.getInstance().getVcType()),
                        VideoChatActivity.callDuration.toString(), "hanguped", null,
                        0, 0, 0, 0);
            } else {
                LogUtil.d(TAG, "dealVideoChatCallsHangUp() ---->  收到对方挂断的推送，现在还没有加入房间，埋点 videoCallsShakehands");
                // 上报握手过程中对方断开
                VideoChatBehavior.reportShakehands(context, callerId, VideoChatStateManager.getInstance().getCalleeId(),
                        VideoChatStateManager.getInstance().getWatchId(),
                        VideoChatStateManager.getInstance().getUid(), mChannelName,
                        "", VideoChatBehavior.getProviderName(context, VideoChatStateManager.getInstance().getVcType()),
                        VideoNetWorkUtils.getNetStatusName(VideoNetWorkUtils.getNetworkType(context)),
                        hangUpStatus);
            }

            //更新通话变量
            VideoChatStateManager.getInstance().setDuringChat(false);

            // The screen is then closed after the 1000 ms delay in finishVideoChatActivity2, and
            // only after that are the notification and its ringing cancelled.
            ToastUtil.toastNormal(R.string.avchat_user_has_hanguped, 1);

            // 结束视频通话ui
            finishVideoChatActivity2();

            // 停止通知栏上的来电显示以及铃声
            if (avChatNotification != null) {
                // Cancels through the field, which holds whichever notification instance was
                // created last, including one made by the 3 s timer.
                avChatNotification.cancelIncomingCallNotification();
                avChatNotification.cancelSoundSubscription();
            }
        } else {
            // Leaves state, screen and notification untouched for a push about another room or
            // caller.
            LogUtil.d(TAG, "dealVideoChatCallsHangUp() ---->  收到对方挂断的推送，" +
                    "但是与刚才收到的被叫的推送的房间号和呼叫者id不同，不做处理");
        }
    }



    /**
     * Posts the parsed finish bean with event code 474 and leaves the room check and the closing
     * of the screen to its subscribers.
     */
    @Override
    public void dealVideoChatFinish(ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatFinish() ---->  收到的推送内容为空，不做处理");
            return;
        }
        VideoChatCallsFinishBean mVideoChatCallsFinishBean =
                JSONUtil.fromJSON(imMessageContent, VideoChatCallsFinishBean.class);
        LogUtil.d(TAG, "dealVideoChatFinish() ---->  mVideoChatCallsFinishBean="
                + mVideoChatCallsFinishBean);
        if (mVideoChatCallsFinishBean == null) {
            LogUtil.e(TAG, "dealVideoChatFinish() ---->  mVideoChatCallsFinishBean is null");
            return;
        }

        LogUtil.d(TAG, "dealVideoChatFinish() ---->  发送EventBus 处理通话过程中对方主动挂断了视频通话的推送");
        VideoChatEventBusData mVideoChatEventBusData = new VideoChatEventBusData(
                474, mVideoChatCallsFinishBean);
        EventBus.getDefault().post(mVideoChatEventBusData);
    }

    /**
     * Posts the parsed interact bean with event code 476 without checking it against the current
     * room.
     */
    @Override
    public void dealVideoChaInteract(ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatFinish() ---->  收到的推送内容为空，不做处理");
            return;
        }
        VideoChatCallsInteractBean interactBean = JSONUtil.fromJSON(imMessageContent, VideoChatCallsInteractBean.class);
        LogUtil.d(TAG, "dealVideoChaInteract: " + interactBean);
        if (interactBean == null) {
            LogUtil.e(TAG, "dealVideoChaInteract() ---->  interactBean is null");
            return;
        }
        VideoChatEventBusData eventBusData = new VideoChatEventBusData(
                476, interactBean);
        EventBus.getDefault().post(eventBusData);
    }

    @Override
    public void dealVideoChatChangeCamera(ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatChangeCamera() ---->  收到的推送内容为空，不做处理");
            return;
        }

        ChangeCameraRequestBean cameraRequestBean = JSONUtil.fromJSON(imMessageContent,
                ChangeCameraRequestBean.class);
        LogUtil.d(TAG, "dealVideoChatChangeCamera: " + cameraRequestBean);

        if (cameraRequestBean == null) {
            LogUtil.e(TAG, "dealVideoChatChangeCamera() ---->  cameraRequestBean is null");
            return;
        }

        // 与当前通话的channelName不一致则直接返回
        if (!VideoChatStateManager.getInstance().getChannelName().equals(cameraRequestBean.getChannelName())) {
            LogUtil.w(TAG, "dealVideoChatChangeCamera: channelName is different");
            return;
        }

        VideoChatEventBusData eventBusData = new VideoChatEventBusData(
                478, cameraRequestBean);
        EventBus.getDefault().post(eventBusData);
    }

    @Override
    public void dealVideoChatCallsWarm(ImMessage imMessage) {
        String imMessageContent = imMessage.getContent();
        if (TextUtils.isEmpty(imMessageContent)) {
            LogUtil.e(TAG, "dealVideoChatCallsWarm() ---->  收到的推送内容为空，不做处理");
            return;
        }

        VideoChatCallsWarm mVideoChatCallsWarm =
                JSONUtil.fromJSON(imMessageContent, VideoChatCallsWarm.class);
        LogUtil.d(TAG, "dealVideoChatCallsWarm() ---->  mVideoChatCallsWarm=" + mVideoChatCallsWarm);
        if (mVideoChatCallsWarm == null) {
            LogUtil.e(TAG, "dealVideoChatCallsWarm() ---->  mVideoChatCallsWarm is null");
            return;
        }

        // Only warn type 1 posts an event, code 472 with no payload; every other warn type is
        // parsed and then ignored.
        if (mVideoChatCallsWarm.getWarnType() == 1) {
            // 提示手表高温发热
            VideoChatEventBusData eventBusData = new VideoChatEventBusData(
                    472);
            EventBus.getDefault().post(eventBusData);
            LogUtil.w(TAG, "dealVideoChatCallsWarm() ---->  提示手表高温发热");
        }
    }

    /**
     * Starts the outgoing call screen with "action_key_is_in_calling" set to false and only watch
     * and caller extras; no room, uid or token is passed on this path.
     */
    @Override
    public void launchActiveCalls(Context context, String watchId, String watchName,
                                  String bindNumber, String callerMobileId) {
        // 设置当前拉起视频通话的 Context
        ActivityUtil.setStartVideoCallContext(context);

        VideoChatActivity.setNeedFinish2(false);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VideoChatActivity.class);
        intent.putExtra("action_key_is_in_calling", false);
        intent.putExtra("action_key_watchid", watchId);
        intent.putExtra("action_key_watchname", watchName);
        intent.putExtra("action_key_bindnumber", bindNumber);
        intent.putExtra("action_key_callerid", callerMobileId);

        context.startActivity(intent);

    }

    /**
     * Starts the incoming call screen with "action_key_is_in_calling" set to true and all room and
     * quality extras. The parameter order differs from showPassiveCallNotification: here the watch
     * and interact fields come before framerate, bitrate, crop and quality.
     */
    @Override
    public void launchPassiveCalls(Context context, String channelName, int uid, String token,
                                   int providerType, String callMobileId, int callerNetType, String watchId,
                                   String watchName, String bindNumber, String interactUrl, String interactUuid,
                                   int framerate, int bitrate, String crop, int quality, int qualityStrategy) {
        VideoChatActivity.setNeedFinish2(false);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VideoChatActivity.class);
        intent.putExtra("action_key_is_in_calling", true);
        intent.putExtra("action_key_channel_name", channelName);
        intent.putExtra("action_key_uid", uid);
        intent.putExtra("action_key_token", token);
        intent.putExtra("action_key_framerate", framerate);
        intent.putExtra("action_key_bitrate", bitrate);
        intent.putExtra("action_key_crop", crop);
        intent.putExtra("action_key_quality", quality);
        intent.putExtra("action_key_quality_strategy", qualityStrategy);

        intent.putExtra("action_key_providers_type", providerType);
        intent.putExtra("action_key_callerid", callMobileId);
        intent.putExtra("action_key_caller_net_status", callerNetType);

        intent.putExtra("action_key_watchid", watchId);
        intent.putExtra("action_key_watchname", watchName);
        intent.putExtra("action_key_bindnumber", bindNumber);
        intent.putExtra("action_key_interact_url", interactUrl);
        intent.putExtra("action_key_interact_uuid", interactUuid);

        LogUtil.d(TAG, "launchPassiveCalls() ------> mChannelName = " + channelName
                + " ,uid = " + uid + " ,mFramerate =" + framerate
                + " ,mBitrate =" + bitrate + " ,mCrop =" + crop + " ,mQuality =" + quality
                + ",providers = " + providerType + " ,callerId = " + callMobileId + " ,callerNetStatus= " + callerNetType
                + " ,watchId = " + watchId + " ,watchName = " + watchName + " ,mBindNumber = " + bindNumber);

        // 通过PendingIntent拉起视频通话界面
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // A cancelled pending intent is only logged; the 3 s notification timer started by the
        // incoming-call handler is then the fallback.
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        // A screen already open for another watch blocks the call with a toast. For example, if
        // the screen is open for watch A, a request for B shows the toast, while a request for A
        // goes on.
        if (VideoChatStateManager.getInstance().isLaunched2() && !VideoChatStateManager.getInstance().getWatchId().equals(watchId)) {
            ToastUtil.toastNormal(R.string.chat_is_video_phone_running_tip
                    , 2000);
            return;
        }
        String currentMobileId = AccountInfoApi.getCurrentMobileId(context);

        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(context, watchId);

        // An unknown watch id only logs an error, with no message shown to the user.
        if (null != watchAccount) {
            String watchName = watchAccount.getName();
            String bindNumber = watchAccount.getBindNumber();

            boolean isClassModeRunning = ClassModeApi.checkIsRun(context, watchAccount);

            LogUtil.d("checkClassModeAndStartVideoCalls() --->  watchId = " + watchId
                    + " , watchName = " + watchName + " , bindNumber = " + bindNumber +
                    " ,isClassModeRunning = " + isClassModeRunning);
            // Class mode is checked before the network, so a watch in class shows the dialog even
            // when the phone is offline.
            if (isClassModeRunning) {
                // 上课禁用中，弹出窗口
                showClassModeRunningDialog2(watchId
                        , watchName, context);
                return;
            }

            if (!VideoNetWorkUtils.isNetworkConnected(context)) {
                LogUtil.d("checkClassModeAndStartVideoCalls() ---> 当前手机无网络 ");
                ToastUtil.toastNormal(R.string.current_network_unavailable, 1);
                return;
            }

            // 发起视频通话
            getVideoCallsService(context).launchActiveCalls(context, watchId, watchName,
                    bindNumber, currentMobileId);
        } else {
            LogUtil.e("checkClassModeAndStartVideoCalls() --->  获取手表信息失败");
        }
    }

    /**
     * 显示上课禁用中对话框
     *
     * @param watchId 手表ID
     * @param watchName 手表名称
     */
    private void showClassModeRunningDialog2(final String watchId, final String watchName, final Context context) {
        // Closing class mode from the dialog first makes this watch the current one and then calls
        // ClassModeApi.startSchoolForbidden for it; the right button only dismisses the dialog.
        LogUtil.d("showClassModeRunningDialog() --->  上课禁用中，watchName = "
                + watchName);
        String title = ResUtil.getString(context, R.string.avchat_disable_during_class_title);
        String note = String.format(ResUtil.getString(context, R.string.avchat_disable_during_class_note),
                watchName);
        String leftBtnTxt = ResUtil.getString(context, R.string.avchat_disable_during_class_close_class);
        String rightBtnTxt = ResUtil.getString(context, R.string.avchat_disable_during_class_cancel);

        DoubleBtnConfirmBean dialogEntity = new DoubleBtnConfirmBean(title, note, leftBtnTxt, rightBtnTxt);
        dialogEntity.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                AccountInfoApi.setCurrentWatch(context, watchId);
                ClassModeApi.startSchoolForbidden(context, watchId);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });

        // 上课禁用弹窗
        classModeDialog = DialogUtil.makeDoubleBtnConfirmDialog(context, dialogEntity, false);
        // Each call replaces the field, so destroyClassModeDialog can reach only the most recently
        // shown dialog.
        DialogUtil.showDialog(classModeDialog);
    }

    /**
     * The reference is not cleared after dismissal, so later calls pass the same dialog to
     * DialogUtil again.
     */
    @Override
    public void destroyClassModeDialog() {
        LogUtil.d("destroyClassModeDialog() ---> ");
        if (classModeDialog != null) {
            DialogUtil.dismissDialog(classModeDialog);
        }
    }

    /**
     * Reports the callee's answer to the server. A failed request shows a no-network toast and,
     * except for a busy response, closes the call screen, because the caller was never told.
     */
    @Override
    public void callResponseHttpRequest(Context context, int callResponseType, String callerId,
                                        String calleeId, String watchId, String channelName,
                                        int calleeNetType) {
        // 创建http请求所需requestBean
        VideoCallsResponseRequestBean mVideoCallsResponseRequestBean = new VideoCallsResponseRequestBean();
        mVideoCallsResponseRequestBean.setCalleeId(calleeId);
        mVideoCallsResponseRequestBean.setCallerId(callerId);
        mVideoCallsResponseRequestBean.setWatchId(watchId);
        mVideoCallsResponseRequestBean.setChannelName(channelName);
        mVideoCallsResponseRequestBean.setCalleeNetStatus(calleeNetType);
        mVideoCallsResponseRequestBean.setResponseType(callResponseType);

        LogUtil.d(TAG, "callResponseHttpRequest() --> responseRequestBean = "
                + mVideoCallsResponseRequestBean);

        // The request runs through the service from the factory, and results are observed on the
        // main thread. Because of that, the 1000 ms sleep in finishVideoChatActivity2 runs on the
        // main thread when it is reached from the error callback.
        getVideoCallsService(context).callResponse(mVideoCallsResponseRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Object from HttpSubscriber is cast straight to HttpResponse, so the
                        // proxy's callResponse Observable has to emit that type.
                        HttpResponse httpResponse = (HttpResponse) o;
                        onResponse(httpResponse);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "callResponseHttpRequest() --> onHttpError() --> http响应失败"
                                + "  e = " + Log.getStackTraceString(e));
                        ToastUtil.toastNormal(R.string.avchat_no_network_usable, 0);
                        // Worked case: the busy branch sends type 3, so a failure only shows the
                        // toast. Any other type shows the toast and then closes the call screen
                        // after 1000 ms.
                        if (callResponseType != 3) {
                            finishVideoChatActivity2();
                        }
                    }

                    // Not an override. It passes the response on to HttpSubscriber.onNext and logs
                    // success.
                    public void onResponse(HttpResponse t) {
                        super.onNext(t);
                        LogUtil.d(TAG, "callResponseHttpRequest()  --> onNext()"
                                + " --> http响应成功 ");
                    }
                });
    }

    /**
     * Built the same way as callResponseHttpRequest, but a failure here only logs, with no toast
     * and no change to the screen.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void hangUpHttpRequest(Context context, String watchId, String callerId, String calleeId,
                                  String channelName, int type) {
        // 创建http请求所需requestBean
        VideoCallsHangUpRequestBean mVideoCallsHangUpRequestBean = new VideoCallsHangUpRequestBean();
        mVideoCallsHangUpRequestBean.setWatchId(watchId);
        mVideoCallsHangUpRequestBean.setCallerId(callerId);
        mVideoCallsHangUpRequestBean.setCalleeId(calleeId);
        mVideoCallsHangUpRequestBean.setChannelName(channelName);
        mVideoCallsHangUpRequestBean.setType(type);

        LogUtil.d(TAG, "hangUpHttpRequest() --> mVideoCallsHangUpRequestBean = "
                + mVideoCallsHangUpRequestBean);

        getVideoCallsService(context).hangup(mVideoCallsHangUpRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        HttpResponse httpResponse = (HttpResponse) o;
                        onResponse(httpResponse);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "hangUpHttpRequest() --> onHttpError() --> http响应失败"
                                + "  e = " + Log.getStackTraceString(e));
                    }

                    public void onResponse(HttpResponse t) {
                        super.onNext(t);
                        LogUtil.d(TAG, "hangUpHttpRequest()  --> onNext()"
                                + " --> http响应成功 ");
                    }
                });
    }

    /**
     * The same pattern as hangUpHttpRequest, with a hangupId added to the request; success and
     * failure are only logged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void finishHttpRequest(Context context, String watchId, String callerId, String calleeId, String hangupId,
                                  String channelName, int type) {
        // 创建http请求所需requestBean
        VideoCallsFinishRequestBean mVideoCallsFinishRequestBean = new VideoCallsFinishRequestBean();
        mVideoCallsFinishRequestBean.setWatchId(watchId);
        mVideoCallsFinishRequestBean.setCallerId(callerId);
        mVideoCallsFinishRequestBean.setCalleeId(calleeId);
        mVideoCallsFinishRequestBean.setHangupId(hangupId);
        mVideoCallsFinishRequestBean.setChannelName(channelName);
        mVideoCallsFinishRequestBean.setType(type);

        LogUtil.d(TAG, "finishHttpRequest() --> mVideoCallsFinishRequestBean = "
                + mVideoCallsFinishRequestBean);

        getVideoCallsService(context).finish(mVideoCallsFinishRequestBean)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        HttpResponse httpResponse = (HttpResponse) o;
                        onResponse(httpResponse);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "finishHttpRequest() --> onHttpError() --> http响应失败"
                                + "  e = " + Log.getStackTraceString(e));
                    }

                    public void onResponse(HttpResponse t) {
                        super.onNext(t);
                        LogUtil.d(TAG, "finishHttpRequest()  --> onNext()"
                                + " --> http响应成功 ");
                    }
                });
    }

    /**
     * Holds one callback; a later call replaces it, and passing null turns the notice off in the
     * hang-up handler.
     */
    @Override
    public void setHasUnAnswerCallbackNoPermission(HasUnAnswerCallbackNoPermission callback) {
        hasUnAnswerCallbackNoPermission = callback;
    }

    @Override
    public void setHasUnAnswerCallback(HasUnAnswerCallback callback) {
        this.hasUnAnswerCallback = callback;
    }

    /**
     * This and the next two lookups each query the DAO separately by watch inner model and return
     * null when no row exists, so a caller that needs several paths runs several queries.
     */
    @Override
    public String queryIconPathByModel(String watchInnerModel) {
        DbVideoInteract dbVideoInteract = videoInteractDao.findByWatchInnerModel(watchInnerModel);
        if(dbVideoInteract == null){
            LogUtil.d(TAG, "queryIconPathByModel: is null");
            return null;
        }
        return dbVideoInteract.getIconPath();
    }

    @Override
    public String queryInteractPathByModel(String watchInnerModel) {
        DbVideoInteract dbVideoInteract = videoInteractDao.findByWatchInnerModel(watchInnerModel);
        if(dbVideoInteract == null){
            LogUtil.d(TAG, "queryInteractPathByModel: is null");
            return null;
        }
        return dbVideoInteract.getInteractPath();
    }

    @Override
    public String queryWatchInteractPathByModel(String watchInnerModel) {
        DbVideoInteract dbVideoInteract = videoInteractDao.findByWatchInnerModel(watchInnerModel);
        if(dbVideoInteract == null){
            LogUtil.d(TAG, "queryWatchInteractPathByModel: is null");
            return null;
        }
        return dbVideoInteract.getWatchInteractPath();
    }

    @Override
    public Observable<List<InteractBean>> getLocalInteract(Context context, String watchId){
        return Observable.create(new Observable.OnSubscribe<List<InteractBean>>() {
            @Override
            public void call(Subscriber<? super List<InteractBean>> subscriber) {
                // The inner model is looked up at subscribe time on the io scheduler, so the
                // account lookup and the DAO queries stay off the subscribing thread.
                String watchInnerModel = AccountInfoApi.getWatchByWatchId(context, watchId).getInnerModel();
                String iconPath = queryIconPathByModel(watchInnerModel);
                String iteractPath = queryInteractPathByModel(watchInnerModel);
                LogUtil.d(TAG, "displayInteractPopup: iconPath," + iconPath + ", lottiePath" + iteractPath);

                List<File> fileList = VideoInteractUtil.listFilesInDir(iconPath);
                List<File> lottieFiles = VideoInteractUtil.listJsonFilesInDir(iteractPath);

                // If either the icon directory or the lottie directory lists nothing, the bundled
                // set from VideoInteractUtil.loadLocalInteractFiles is emitted instead.
                if (ListUtil.isEmpty(fileList) || ListUtil.isEmpty(lottieFiles)) {
                    LogUtil.w(TAG, "displayInteractPopup: files or lottieFiles is null");
                    List<InteractBean> localInteractFiles = VideoInteractUtil.loadLocalInteractFiles(context);
                    LogUtil.d(TAG, "loadLocalInteractFiles: " + localInteractFiles);
                    subscriber.onNext(localInteractFiles);
                    subscriber.onCompleted();
                    return;
                }

                List<InteractBean> interacts = new ArrayList<>();
                // Icons and lottie files are paired by list index, and the count is the smaller
                // list size; for example 5 icons and 3 lottie files give 3 entries. The bean's
                // setters carry the icon file name, the icon absolute path and the lottie absolute
                // path, in that order.
                for (int i = 0; i < lottieFiles.size() && i < fileList.size(); i++) {
                    InteractBean interact = new InteractBean();
                    interact.setInteractUrl(fileList.get(i).getName());
                    interact.setInteractUuid(fileList.get(i).getAbsolutePath());
                    interact.setInteractTitle(lottieFiles.get(i).getAbsolutePath());
                    interacts.add(interact);
                }
                subscriber.onNext(interacts);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());

    }

    @Override
    public void downloadInteractFile(Context context, String watchInnerModel, String interactUrl, String interactUuid) {
        LogUtil.d(TAG, "downloadInteractFile:  ,innerModel:" + watchInnerModel + " ,interactUrl:" + interactUrl + " ,interactUuid:" + interactUuid);
        // With no url or no uuid there is nothing to download or record, so the method returns at
        // once.
        if(TextUtils.isEmpty(interactUrl) || TextUtils.isEmpty(interactUuid)){
            return;
        }
        // Rejects a uuid that would escape the video-call directory once appended. For example,
        // "../x" resolves above that directory, so nothing is downloaded or written for it.
        if(!isInsideDir(VideoInteractUtil.getVideoCallDir(), VideoInteractUtil.getVideoCallDir() + interactUuid)){
            LogUtil.w(TAG, "downloadInteractFile: invalid interactUuid");
            return;
        }

        // Subscribed right away on the io scheduler with no subscriber callbacks, so callers
        // cannot observe completion or failure.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DbVideoInteract videoInteract = videoInteractDao.findByWatchInnerModel(watchInnerModel);
                LogUtil.d(TAG, "downloadInteractFile: videoInteract--" + videoInteract);

                // Without a row for this model, rows sharing the uuid are looked up. If there are
                // none, the zip is downloaded with an empty old uuid. If some exist, the first
                // one's four paths are copied into a new row for this model and nothing is
                // downloaded.
                if(videoInteract == null){
                    List<DbVideoInteract> videoInteracts = videoInteractDao.findByInteractUuid(interactUuid);
                    LogUtil.d(TAG, "downloadInteractFile: videoInteracts--" + videoInteracts);

                    if(ListUtil.isEmpty(videoInteracts)){
                        downloadInteractZip(context, watchInnerModel, interactUrl, VideoInteractUtil.getVideoCallDir(), "interact.zip", "", interactUuid);
                    }else{
                        DbVideoInteract dbVideoInteract = new DbVideoInteract();
                        dbVideoInteract.setWatchInnerModel(watchInnerModel);
                        dbVideoInteract.setInteractUuid(interactUuid);
                        dbVideoInteract.setIconPath(videoInteracts.get(0).getIconPath());
                        dbVideoInteract.setInteractPath(videoInteracts.get(0).getInteractPath());
                        dbVideoInteract.setWatchIconPath(videoInteracts.get(0).getWatchIconPath());
                        dbVideoInteract.setWatchInteractPath(videoInteracts.get(0).getWatchInteractPath());
                        videoInteractDao.insert(dbVideoInteract);
                    }

                }else{
                    // A row that exists with a different uuid triggers a download that passes the
                    // old uuid, so the old rows and directory are moved over afterwards; the same
                    // uuid leaves everything as it is.
                    if(!interactUuid.equals(videoInteract.getInteractUuid())){
                        downloadInteractZip(context, watchInnerModel, interactUrl, VideoInteractUtil.getVideoCallDir(), "interact.zip", videoInteract.getInteractUuid(), interactUuid);
                    }else{
                        LogUtil.d(TAG, "downloadInteractFile:interactUuid is not change");
                    }
                }

                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void startVideoCallDebugAct(Context context) {
        Intent intent = new Intent(context, VideoCallDebugActivity.class);
        context.startActivity(intent);
    }


    private void downloadInteractZip(Context context, String watchInnerModel,
                                     String interactUrl, String saveDir, String fileName, String oldUuid, String interactUuid) {
        // The zip is always saved as saveDir plus fileName. The work happens in onProgress, not in
        // onFinish or onError, which only log or do nothing.
        ICloudApi.downLoadForFile(context, interactUrl, saveDir, fileName, new OnDownLoadListener() {
            @Override
            public void onError(int errorCode, String error) {
                LogUtil.i(TAG, "errorCode:" + errorCode + "    error:" + error);
            }

            @Override
            public void onFinish(byte[] bytes) {

            }

            @Override
            public void onProgress(long current, long total) {
                // A progress callback where current equals total is taken as the finished
                // download.
                if(current == total){
                    LogUtil.i(TAG, "download interact data success");
                    String targetPath =  VideoInteractUtil.getVideoCallDir() + interactUuid;

                    // The zip is deleted only if it unzipped without an exception; a failed unzip
                    // leaves it in place.
                    boolean isSuccess = unzipInteractData(saveDir + fileName, targetPath);
                    if(isSuccess){
                        FileUtils.deleteFile(saveDir + fileName);
                    }

                    // Rows are updated even if the unzip failed. They point at four subdirectories
                    // under the uuid directory: phone and watch, each with icon and lottie.
                    updateLocalInteract(watchInnerModel, oldUuid,  interactUuid, targetPath + "/interact/phone/icon",
                            targetPath + "/interact/phone/lottie",
                            targetPath + "/interact/watch/icon",
                            targetPath + "/interact/watch/lottie");

                    // The old directory is removed only after the rows were moved to the new
                    // paths, only when an old uuid was given, and only if it resolves inside the
                    // video-call directory.
                    if(!TextUtils.isEmpty(oldUuid)
                            && isInsideDir(VideoInteractUtil.getVideoCallDir(), VideoInteractUtil.getVideoCallDir() + oldUuid)){
                        FileUtils.deleteDir(VideoInteractUtil.getVideoCallDir() + oldUuid);
                    }
                }
            }
        });
    }

    private void updateLocalInteract(String watchInnerModel, String oldUuid, String interactUuid, String iconPath, String interactPath,
                                     String watchIconPath, String watchInteractPath) {
        LogUtil.d(TAG, "updateLocalInteract: ");
        // An empty old uuid on a first download finds no rows, so a new row for this model is
        // inserted instead.
        List<DbVideoInteract> dbVideoInteracts =  videoInteractDao.findByInteractUuid(oldUuid);
        DbVideoInteract dbVideoInteract = new DbVideoInteract();

        if(ListUtil.isEmpty(dbVideoInteracts)){
            LogUtil.d(TAG, "dbVideoInteracts:Old is null");
            dbVideoInteract.setWatchInnerModel(watchInnerModel);
            dbVideoInteract.setInteractUuid(interactUuid);
            dbVideoInteract.setIconPath(iconPath);
            dbVideoInteract.setInteractPath(interactPath);
            dbVideoInteract.setWatchIconPath(watchIconPath);
            dbVideoInteract.setWatchInteractPath(watchInteractPath);
            videoInteractDao.insert(dbVideoInteract);
        }else{
            // Every row with the old uuid is rewritten, keeping its id and model. For example, two
            // models sharing "u1" both move to the new uuid and paths, which matches the deletion
            // of the old directory afterwards.
            for(DbVideoInteract videoInteract : dbVideoInteracts){
                DbVideoInteract updatedInteract = new DbVideoInteract();
                updatedInteract.setId(videoInteract.getId());
                updatedInteract.setWatchInnerModel(videoInteract.getWatchInnerModel());
                updatedInteract.setInteractUuid(interactUuid);
                updatedInteract.setIconPath(iconPath);
                updatedInteract.setInteractPath(interactPath);
                updatedInteract.setWatchIconPath(watchIconPath);
                updatedInteract.setWatchInteractPath(watchInteractPath);
                videoInteractDao.update(updatedInteract);
            }
        }

    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Adding a trailing
     * separator to the base means "/a/vc2" is not treated as inside "/a/vc", and neither is the
     * base itself. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

    /**
     * ZipException extends IOException, so its catch has to come first. Both failures return
     * false, and only a normal return from ZipUtils.unzipFile gives true.
     */
    private boolean unzipInteractData(String path, String targetPath) {
        try {
            ZipUtils.unzipFile(path, targetPath);
            return true;
        } catch (ZipException e) {
            LogUtil.e("zip error：" + e);
            return false;
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        }
    }

}
