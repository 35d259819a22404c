/*
 * Defines the video-call component's public contract. Seven Observable methods take the same
 * request beans as VideoCallsHttpServiceProxy and share its method names. In contrast,
 * finishHttpRequest, hangUpHttpRequest and callResponseHttpRequest take raw fields and return
 * void, so their results are not visible to the caller. The deal methods each take one kind of
 * server-pushed ImMessage, and the query methods map a watch model to asset paths.
 */
package com.brirevan.videocall.service;

import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.videocall.HasUnAnswerCallback;
import com.brirevan.component.api.videocall.HasUnAnswerCallbackNoPermission;
import com.brirevan.http.bean.HttpResponse;
import com.brirevan.videocall.bean.InteractBean;
import com.brirevan.videocall.net.request.ChangeCameraRequestBean;
import com.brirevan.videocall.net.request.VideoCallsFinishRequestBean;
import com.brirevan.videocall.net.request.VideoCallsHangUpRequestBean;
import com.brirevan.videocall.net.request.VideoCallsRequestBean;
import com.brirevan.videocall.net.request.VideoCallsResponseRequestBean;
import com.brirevan.videocall.net.request.VideoInteractRequestBean;
import com.brirevan.videocall.net.request.VoiceModelRequestBean;
import com.brirevan.videocall.net.response.VideoCallsResponseBean;

import java.util.List;

import rx.Observable;

/**
 * <p>视频通话对外的服务</p>
 *
 */
public interface VideoCallsService {
    /**
     * 获取本地视频互动json文件, 返回互动数据列表
     *
     * @param context
     * @param pathName json文件存储路径
     * @return 视频互动数据列表
     */
    Observable<List<InteractBean>> getLocalInteract(Context context, String pathName);

    /**
     * Returns void and takes no callback, so whether or when the download finishes is not reported
     * through this method.
     */
    void downloadInteractFile(Context context, String url, String fileName, String pathName);

    /**
     * 根据手表model型号查询icon路径
     *
     * @param model
     * @return icon路径
     */
    String queryIconPathByModel(String model);

    /**
     * 根据手表model型号查询表情播放路径
     *
     * @param model
     * @return json文件路径
     */
    String queryInteractPathByModel(String model);

    /**
     * 根据手表model型号查询手表接收到表情的播放路径
     *
     * @param model
     * @return json文件路径
     */
    String queryWatchInteractPathByModel(String model);

    void checkClassModeAndStartVideoCalls(Context context, String watchId);

    /**
     * An outgoing launch needs only the watch id, url, nickName and avatar. An incoming launch
     * also carries callId, channelName, mobileId and file fields such as version, fileSize, md5,
     * salt and dataLength.
     */
    void launchActiveCalls(Context context,String watchId,String url,String nickName,String avatar);
    /**
     * In an interface declaration, final on these parameters has no effect; each implementation
     * decides for itself.
     */
    void launchPassiveCalls(final Context context, String watchId, int source, String url, int opt, String model, int time, final String callId, String mobileId, String appName, String desc, String channelName, int version, int fileSize, String md5, int salt, int dataLength);
    void destroyClassModeDialog();
    /**
     * 视频通话发起呼叫
     *
     * @param request 请求bean
     * @return 回执bean
     */
    Observable<VideoCallsResponseBean> call(VideoCallsRequestBean request);
    /**
     * Takes the fields one by one rather than a VideoCallsResponseRequestBean, and returns void.
     * This is unlike callResponse, which returns an Observable for the caller to subscribe to.
     */
    void callResponseHttpRequest(Context context,int opt,String mobileId,String callId,String channelName,String watchId,int type);
    /**
     * 收到视频通话呼叫产生对呼叫的响应
     *
     * @param request 请求bean
     * @return 回执bean
     */
    Observable<HttpResponse> callResponse(VideoCallsResponseRequestBean request);

    /**
     * 视频通话挂断
     *
     * @param request 请求bean
     * @return 回执bean
     */
    Observable<HttpResponse> hangup(VideoCallsHangUpRequestBean request);

    /**
     * 视频通话结束
     *
     * @param request 请求bean
     * @return 回执bean
     */
    Observable<HttpResponse> finish(VideoCallsFinishRequestBean request);

    /**
     * 视频互动请求
     *
     * @param request 请求bean
     * @return 回执bean
     */
    Observable<HttpResponse> interact(VideoInteractRequestBean request);

    /**
     * 后台切换摄像头
     * @param request
     * @return
     */
    Observable<HttpResponse> changeWatchCamera(ChangeCameraRequestBean request);
    /**
     * 转换语音模式
     * @param request
     * @return
     */
    Observable<HttpResponse> switchToVoiceModel(VoiceModelRequestBean request);

    /**
     * finishHttpRequest and hangUpHttpRequest follow the same pattern: plain fields in, void out.
     * Only finishHttpRequest also takes mobileName.
     */
    void finishHttpRequest(Context context, String appName,String channelName,String watchId,String mobileId,String mobileName,int type);
    void hangUpHttpRequest(Context context,String appName,String channelName,String watchId,String mobileId,int type);

    /**
     * The two unanswered-call listeners have separate types and separate setters, so each is set
     * independently.
     */
    void setHasUnAnswerCallback(HasUnAnswerCallback hasUnAnswerCallback);

    void setHasUnAnswerCallbackNoPermission(HasUnAnswerCallbackNoPermission hasUnAnswerCallbackNoPermission);

    /**
     * 处理服务器推过来的透传消息
     * @param message
     */
    void dealVideoChatPassiveCalls(Context context, ImMessage message);

    /**
     * 处理服务器推过来的透传消息
     * @param message
     */
    void dealVideoChatPassiveCallsResponse(ImMessage message);

    /**
     * 处理服务器推过来的透传消息
     * @param context
     * @param message
     */
    void dealVideoChatCallsHangUp(Context context, ImMessage message);

    /**
     * 处理服务器推过来的透传消息
     * @param message
     */
    void dealVideoChatFinish(ImMessage message);

    /**
     * 处理服务器推过来的透传消息
     * @param message
     */
    void dealVideoChatCallsWarm(ImMessage message);

    /**
     * 服务器推送过来的更改摄像头的透传消息
     * @param message
     */
    void dealVideoChatChangeCamera(ImMessage message);

    /**
     *服务器推送过来的互动的透传消息
     * @param message
     */
    void dealVideoChaInteract(ImMessage message);

    void startVideoCallDebugAct(Context context);
}
