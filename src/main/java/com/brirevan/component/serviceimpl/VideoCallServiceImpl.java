/*
 * Passes video-call work on to three helper objects and keeps no state of its own. Call-message
 * handling, the class-mode check before a call, the unanswered-call callbacks and the debug screen
 * go through the object returned by VideoCallsServiceImpl.getVideoCallsService(context), which is
 * fetched again on every call. Call state is read from VideoChatStateManager. Floating-window
 * permission and the window service binding go through FloatWindowManager. Each method returns
 * whatever its helper returns.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.videocall.floatwindow.FloatWindowManager;
import com.brirevan.videocall.service.impl.VideoCallsServiceImpl;
import com.brirevan.videocall.utils.VideoChatStateManager;

public class VideoCallServiceImpl implements IVideoCallService {

    @Override
    public void dealVideoChatPassiveCalls(Context context, ImMessage im) {
        // The passive-call and hang-up handlers pass the Context on as well as the message. The
        // response, warm, finish, interact and camera handlers pass only the message.
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatPassiveCalls(context, im);
    }

    @Override
    public void dealVideoChatPassiveCallsResponse(Context context, ImMessage im) {
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatPassiveCallsResponse(im);
    }

    @Override
    public void dealVideoChatCallsWarm(Context context, ImMessage im) {
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatCallsWarm(im);
    }

    @Override
    public void dealVideoChatCallsHangUp(Context context, ImMessage im) {
        // Apart from the passive-call handler, this is the only message handler that also receives
        // the Context.
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatCallsHangUp(context, im);
    }

    @Override
    public void dealVideoChatFinish(Context context, ImMessage im) {
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatFinish(im);
    }

    @Override
    public void dealVideoChaInteract(Context context, ImMessage im) {
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChaInteract(im);
    }

    @Override
    public void dealVideoChatChangeCamera(Context context, ImMessage im) {
        VideoCallsServiceImpl.getVideoCallsService(context).dealVideoChatChangeCamera(im);
    }

    @Override
    public void checkClassModeAndStartVideoCalls(Context context, String watchId) {
        // The Context is used twice: once to get the helper, and once as an argument of the check
        // itself.
        VideoCallsServiceImpl.getVideoCallsService(context).checkClassModeAndStartVideoCalls(context, watchId);
    }

    @Override
    public void setHasUnAnswerCallbackNoPermission(Context context, HasUnAnswerCallbackNoPermission callBackSettings) {
        // Nothing is kept in this class. The callback is only handed to the helper that this
        // Context returns.
        VideoCallsServiceImpl.getVideoCallsService(context).setHasUnAnswerCallbackNoPermission(callBackSettings);
    }

    @Override
    public void setHasUnAnswerCallback(Context context, HasUnAnswerCallback callBack) {
        VideoCallsServiceImpl.getVideoCallsService(context).setHasUnAnswerCallback(callBack);
    }

    @Override
    public boolean inVideoCall() {
        // inVideoCall and isDuringChat read two different flags of the state manager: isLaunched2
        // here and isDuringChat below.
        return VideoChatStateManager.getInstance().isLaunched2();
    }

    @Override
    public boolean isDuringChat() {
        return VideoChatStateManager.getInstance().isDuringChat();
    }

    @Override
    public void startVideoCallDebugAct(Context mContext) {
        VideoCallsServiceImpl.getVideoCallsService(mContext).startVideoCallDebugAct(mContext);
    }

    @Override
    public boolean canDrawOverlays(Context context) {
        // The permission check and dialog, the delayed start, the unbind and the binding query all
        // go through FloatWindowManager.getInstance().
        return FloatWindowManager.getInstance().canDrawOverlays(context);
    }

    @Override
    public void showFloatWindowPermissDialog(Activity activity) {
        FloatWindowManager.getInstance().showFloatWindowPermissDialog(activity);
    }

    @Override
    public void delayStartService(Activity activity) {
        FloatWindowManager.getInstance().delayStartService(activity);
    }

    @Override
    public void unBindService(Activity activity) {
        FloatWindowManager.getInstance().unBindService(activity);
    }

    @Override
    public boolean bindingService() {
        // Returns the manager's isBindService result under a different method name.
        return FloatWindowManager.getInstance().isBindService();
    }
}
