/*
 * Relays video call push messages, call state queries and floating window control to the
 * IVideoCallService implementation obtained from the Router. Nothing is stored here, and the
 * service is looked up afresh on each call. A ComponentNotFoundException is logged at error level
 * under a label naming the delegated method, then swallowed. After that, void methods do nothing
 * and the boolean queries return false. The push handlers pass the Context and ImMessage through
 * unchanged, so parsing and acting on each push type is entirely the service's job.
 */
package com.brirevan.common.api;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Description :视频通话接口
 */

public class VideoCallApi {

    /**
     * 处理手表被叫的推送
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatPassiveCalls(Context context, ImMessage imMessage) {
        try {
            // The incoming call push is handed over with the caller's context, which the service
            // can use for any screen it shows.
            Router.getService(IVideoCallService.class).dealVideoChatPassiveCalls(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatPassiveCalls", e);
        }
    }

    /**
     * 处理VideoCall响应的推送
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatPassiveCallsResponse(Context context, ImMessage imMessage) {
        try {
            // Same pattern as dealVideoChatPassiveCalls, applied to the response push.
            Router.getService(IVideoCallService.class).dealVideoChatPassiveCallsResponse(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatPassiveCallsResponse", e);
        }
    }

    public static void dealVideoChatCallsWarm(Context context, ImMessage imMessage) {
        try {
            // Forwards this push type unchanged, and on failure it is dropped with only an error
            // log.
            Router.getService(IVideoCallService.class).dealVideoChatCallsWarm(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatCallsWarm", e);
        }
    }

    public static void dealVideoChatCallsHangUp(Context context, ImMessage imMessage) {
        try {
            // Hang-up pushes are forwarded as is, so ending the call locally depends on the
            // service being present.
            Router.getService(IVideoCallService.class).dealVideoChatCallsHangUp(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatCallsHangUp", e);
        }
    }

    public static void dealVideoChatFinish(Context context, ImMessage imMessage) {
        try {
            // Forwards the finish push, which the service handles alongside the hang-up and
            // response pushes above.
            Router.getService(IVideoCallService.class).dealVideoChatFinish(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatFinish", e);
        }
    }

    public static void dealVideoChaInteract(Context context, ImMessage imMessage) {
        try {
            // Forwards the interaction push unchanged, and the label logged on failure matches the
            // method name exactly.
            Router.getService(IVideoCallService.class).dealVideoChaInteract(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChaInteract", e);
        }
    }

    /**
     * 处理手表摄像头切换推送消息
     *
     * @param context
     * @param imMessage
     */
    public static void dealVideoChatChangeCamera(Context context, ImMessage imMessage) {
        try {
            // Camera switch pushes are forwarded with the caller's context.
            Router.getService(IVideoCallService.class).dealVideoChatChangeCamera(context, imMessage);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("dealVideoChatChangeCamera", e);
        }
    }

    /**
     * 检查上课模式后发起视频通话
     * @param context
     * @param watchId
     */
    public static void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        try {
            // The class mode check and the call start both happen inside the service, and watchId
            // is forwarded as given.
            Router.getService(IVideoCallService.class).checkClassModeAndStartVideoCalls(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("checkClassModeAndStartVideoCalls", e);
        }
    }

    public static void setHasUnAnswerCallbackNoPermission(Context context,HasUnAnswerCallbackNoPermission hasUnAnswerCallback) {
        try {
            // Hands the callback and context to the service, and if the lookup fails the callback
            // is never set and so never invoked.
            Router.getService(IVideoCallService.class).setHasUnAnswerCallbackNoPermission(context, hasUnAnswerCallback);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("setHasUnAnswerCallbackNoPermission", e);
        }
    }

    public static void setHasUnAnswerCallback(Context context, HasUnAnswerCallback hasUnAnswerCallback) {
        try {
            // Same as setHasUnAnswerCallbackNoPermission, but for the HasUnAnswerCallback type.
            Router.getService(IVideoCallService.class).setHasUnAnswerCallback(context, hasUnAnswerCallback);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("setHasUnAnswerCallback", e);
        }
    }

    /**
     * 是否在视频通话中
     *
     * @return
     */
    public static boolean inVideoCall() {
        try {
            // Reports whether a call is active according to the service.
            return Router.getService(IVideoCallService.class).inVideoCall();
        } catch (ComponentNotFoundException e) {
            LogUtil.e("inVideoCall", e);
            // False on failure means callers proceed as if no call is active.
            return false;
        }
    }

    /**
     * 是否有未结束通话
     *
     * @return
     */
    public static boolean isDuringChat() {
        try {
            // Answers from the service about a call that has not yet ended.
            return Router.getService(IVideoCallService.class).isDuringChat();
        } catch (ComponentNotFoundException e) {
            LogUtil.e("isDuringChat", e);
            return false;
        }
    }

    /**
     * 启动Video call测试界面
     * @param context
     */
    public static void startVideoCallDebugAct(final Context context) {
        try {
            // Opens the service's test screen with the given context.
            Router.getService(IVideoCallService.class).startVideoCallDebugAct(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("startVideoCallDebugAct", e);
        }
    }

    /**
     * 是否有悬浮窗权限
     * @param context
     */
    public static boolean canDrawOverlays(Context context) {
        try {
            // Asks the service about overlay permission for this context.
            return Router.getService(IVideoCallService.class).canDrawOverlays(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("canDrawOverlays", e);
            // When this returns false after a failed lookup, showFloatWindowPermissDialog also
            // does nothing, so no prompt appears.
            return false;
        }
    }

    /**
     * 显示悬浮窗权限申请弹框
     * @param activity
     */
    public static void showFloatWindowPermissDialog(Activity activity) {
        try {
            // Needs an Activity rather than a plain Context, since the dialog is shown from it.
            Router.getService(IVideoCallService.class).showFloatWindowPermissDialog(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("showFloatWindowPermissDialog", e);
        }
    }

    /**
     * 延时开始绑定服务
     *
     * @param activity
     */
    public static void bindFloatService(Activity activity) {
        try {
            // Delegates to the service's delayStartService, and the failure is logged under that
            // name, not this method's.
            Router.getService(IVideoCallService.class).delayStartService(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("delayStartService", e);
        }
    }

    /**
     * 解除绑定
     *
     * @param activity
     */
    public static void unBindFloatService(Activity activity) {
        try {
            // Delegates to the service's unBindService, and the failure is logged under that name.
            Router.getService(IVideoCallService.class).unBindService(activity);
        } catch (ComponentNotFoundException e) {
            LogUtil.e("unBindService", e);
        }
    }

    /**
     * 判断服务是否已经绑定
     *
     * @return
     */
    public static boolean bindingService() {
        try {
            // A false result covers both an unbound service and a missing component.
            return Router.getService(IVideoCallService.class).bindingService();
        } catch (ComponentNotFoundException e) {
            LogUtil.e("bindingService", e);
            return false;
        }
    }
}
