/*
 * Runs one-to-one audio and video calls on the NRtc engine. startCall stores the call settings and
 * layouts, then createRtcEngine builds the engine, a shared EGL context and a camera capturer,
 * configures the channel and video helpers, enables video, joins the channel and, unless the call
 * is audio-only, starts a local preview. The class is also the engine's callback sink, and it
 * forwards most events to rtcCallBack while that field is non-null. renderMap is the shared state
 * that ties user IDs to TextureViewRender views. Each layout method first empties every known
 * layout, then attaches views from the map and tags each view with its parent. onUserLeft calls
 * release, which leaves the channel, and the engine's onLeftChannel callback then disposes the
 * engine and clears renderMap.
 */
package com.brirevan.videochat;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nrtc.sdk.NRtc;
import com.netease.nrtc.sdk.NRtcCallbackEx;
import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.EglContextWrapper;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.sdk.video.TextureViewRender;
import com.netease.nrtc.sdk.video.VideoCapturerFactory;
import com.netease.nrtc.video.render.IVideoRender;
import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.channel.NetEaseChannelUtil;
import com.brirevan.videochat.lib.R;
import com.brirevan.videochat.video.AudioSource;
import com.brirevan.videochat.video.BaseVideoUtil;
import com.brirevan.videochat.video.NetEaseVideoUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * NRtc.create receives this same object as its callback, so the engine reports events to the
 * instance that created it.
 */
public class NetEaseVCManager extends BaseVCManager implements NRtcCallbackEx {

    private static final String TAG = NetEaseVCManager.class.getSimpleName();

    /**
     * 渲染Map
     */
    private Map<Integer, IVideoRender> renderMap = new HashMap<Integer, IVideoRender>();

    /**
     * 网易视频引擎
     */
    private NRtcEx rtcEngine;

    /**
     * 共享EGL上下文
     */
    EglContextWrapper eglContextWrapper;

    /**
     * 上下文
     */
    private Context context;

    private int localUid;

    /**
     * Set in onUserJoined and reset to 0 in onUserLeft, so 0 means no remote user. getBitmap,
     * setLocalRemoteViews and enableSpeaker look up the remote view through it.
     */
    private long remoteUid;

    /**
     * 当前渲染视频的用户ID
     */
    private int focusUid;

    private String token;

    private String channelName;

    private int videoWidth, videoHeight;

    private boolean isVideoMuted = false;

    /**
     * pause sets this to null. Every forwarding callback checks it first, so after that the
     * callbacks only log.
     */
    private BaseRtcCallBack rtcCallBack;

    private NetEaseVideoUtil videoUtil;

    private boolean isAudioOnly;

    private NetEaseChannelUtil channelUtil;

    private RelativeLayout localLayout;

    private RelativeLayout remoteLayout;

    /**
     * Alternative remote container supplied by setLocalRemoteViews.
     */
    private RelativeLayout remoteBackLayout;

    /**
     * The layout last passed to setPreviewView. It is kept so that clearLayouts also empties it.
     */
    private RelativeLayout shareLayout;

    private String nrtcLogPath;

    private String watchInnerModel;

    /**
     * Scaling mode passed to setupRemoteVideoRenderer. Nothing in this class changes it from 0.
     */
    private int renderMode = 0;

    private boolean isLowLatency;

    private AudioSource audioSource;

    /**
     * True only after enableVideo returned a non-negative result. release stops the preview only
     * in that case, and onUserJoined attaches views only in that case.
     */
    private boolean videoEnabled;

    private boolean remoteViewSwapped;

    /**
     * Created in createRtcEngine and handed to NetEaseVideoUtil both in its constructor and
     * through setCapturer.
     */
    protected CameraCapturer cameraCapturer;


    /**
     * Stores the arguments before building the engine, because createRtcEngine and its callees
     * read the log path, sizes, low-latency flag, token, channel name, local uid and layouts from
     * these fields. Setup failures are caught and logged inside createRtcEngine, so this method
     * returns normally even when the call never starts.
     */
    @Override
    public void startCall(Context context, boolean isAudioOnly, String channelName, RelativeLayout localLayout
            , RelativeLayout remoteLayout, int localUid, String token
            , String nrtcLogPath, int videoWidth, int videoHeight, boolean isBabyFront, boolean isLowLatency
            , String watchInnerModel, BaseRtcCallBack rtcCallBack) {
        this.context = context;
        this.isAudioOnly = isAudioOnly;
        this.localLayout = localLayout;
        this.remoteLayout = remoteLayout;
        this.localUid = localUid;
        this.token = token;
        this.channelName = channelName;
        this.nrtcLogPath = nrtcLogPath;
        this.watchInnerModel = watchInnerModel;
        this.rtcCallBack = rtcCallBack;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isLowLatency = isLowLatency;
        createRtcEngine();
    }

    /**
     * Only drops the callback receiver. The engine keeps running, and later engine events are
     * logged but not forwarded.
     */
    @Override
    public void pause() {
        LogUtil.d(TAG, "removeBaseRtcCallBack() -->  ");
        rtcCallBack = null;
    }

    /**
     * Disposes the engine and the EGL context through releaseRtcEngine. rtcEngine becomes null, so
     * later calls that check it, such as release, only log warnings.
     */
    @Override
    public void resume() {
        LogUtil.d(TAG, "destroyInstance() -->  ");
        releaseRtcEngine();
    }

    /**
     * 创建rtc engine
     */
    private void createRtcEngine() {
        // Any exception from engine creation, EGL setup, capturer creation or the join sequence
        // ends up here and is only logged. This includes the IllegalArgumentException thrown when
        // enabling video fails.
        try {
            LogUtil.i(TAG, "createNRtc 网易日志存储路径为： " + nrtcLogPath);
            // Passing this as the callback routes engine events to the methods below. The app key
            // is read from a string resource.
            rtcEngine = (NRtcEx) NRtc.create(context, context.getString(R.string.netease_private_app_key), nrtcLogPath, false, null, this);
            eglContextWrapper = EglContextWrapper.createEglContext();
            // The shared context is handed over only when the wrapper reports EGL14 and the device
            // runs API 17 or later. android.opengl.EGLContext, the target of the cast, exists only
            // from API 17.
            if (eglContextWrapper.isEGL14Supported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rtcEngine.updateSharedEGLContext((EGLContext) (eglContextWrapper.getEglContext()));
            }
            cameraCapturer = VideoCapturerFactory.createCameraCapturer();
            initChannelAndVideo(context, rtcEngine, cameraCapturer);
        } catch (Exception e) {
            LogUtil.e(TAG, "创建NRtcEx失败， e = " + Log.getStackTraceString(e));
        }
    }

    /**
     * 初始化网易频道和视频
     *
     * @param context  上下文
     * @param rtcEx    网易视频引擎
     * @param capturer 摄像头采集器
     */
    private void initChannelAndVideo(Context context, NRtcEx rtcEx, CameraCapturer capturer) {
        // Order matters here. The channel profile, video defaults, capturer and speaker output are
        // all set before enableVideoAndJoin enables video and joins the channel.
        channelUtil = new NetEaseChannelUtil(context, rtcEx);
        channelUtil.setDefaultChannelProfile();
        videoUtil = new NetEaseVideoUtil(context, rtcEx, capturer, false);
        videoUtil.setDefaultParams(context, watchInnerModel, videoWidth, videoHeight, isLowLatency);
        videoUtil.setCapturer(capturer);
        videoUtil.setSpeaker(true);
        enableVideoAndJoin(context);
    }

    /**
     * 打开视频并加入频道
     *
     * @param context 上下文
     */
    private void enableVideoAndJoin(Context context) {
        // A negative result from enableVideo counts as failure. videoEnabled stays false, and the
        // exception skips the join and is caught in createRtcEngine.
        if (videoUtil.enableVideo() < 0) {
            videoEnabled = false;
            throw new IllegalArgumentException("video 打开失败");
        } else {
            videoEnabled = true;
            videoUtil.setQualityStrategy(2);
            channelUtil.joinChannel(token, channelName, localUid);
            // Audio-only calls skip the local preview, so renderMap has no local entry until a
            // remote user joins.
            if (!isAudioOnly) {
                startLocalPreview(context, localUid);
            }
        }
    }

    /**
     * 开启预览
     *
     * @param context 上下文
     * @param localUid 本地UID
     */
    private void startLocalPreview(Context context, long localUid) {
        IVideoRender localRenderView = videoUtil.createRenderView(context);
        renderMap.put((int) localUid, localRenderView);
        if (rtcEngine != null) {
            // The local renderer is bound here with scaling mode 0, the same as in onUserJoined.
            rtcEngine.setupLocalVideoRenderer(localRenderView, 0, false);
        }
        videoUtil.startVideoPreview();
        // The tag records the parent layout, so that onUserLeft can later find that layout and
        // empty it.
        TextureViewRender textureView = (TextureViewRender) renderMap.get((int) localUid);
        if (textureView != null && remoteLayout != null) {
            remoteLayout.removeAllViews();
            remoteLayout.addView(textureView);
            textureView.setTag(remoteLayout);
        }
    }


    /**
     * 本地远程画面交换
     *
     * @param localUid 本地用户ID
     * @param remoteId 远程用户ID
     */
    @Override
    public void switchRender(int localUid, int remoteId) {
        LogUtil.d(TAG, "switchRender() ---> localUid =" + localUid + ",remoteId = " + remoteId);
        // 0 is the value onUserLeft leaves in remoteUid to mean no remote user, so nothing is
        // moved.
        if (remoteId == 0) {
            LogUtil.w(TAG, "switchRender() ---> 远程用户已经离开，不切换大小窗口了");
            return;
        }
        // Every layout is emptied first, because Android's addView throws when the view still has
        // another parent.
        clearLayouts();
        TextureViewRender tempFirstView = (TextureViewRender) renderMap.get(remoteId);
        if (tempFirstView != null && localLayout != null) {
            LogUtil.d(TAG, "switchRender: localVideoLayout");
            localLayout.removeAllViews();
            localLayout.addView(tempFirstView);
            tempFirstView.setTag(localLayout);
            localLayout.invalidate();
        }
        TextureViewRender tempSecondView = (TextureViewRender) renderMap.get(localUid);
        if (tempSecondView != null) {
            if (remoteBackLayout != null && remoteViewSwapped) {
                LogUtil.d(TAG, "switchRender: remoteVideoLayoutBack");
                remoteBackLayout.removeAllViews();
                remoteBackLayout.addView(tempSecondView);
                tempSecondView.setTag(remoteBackLayout);
                remoteBackLayout.invalidate();
            } else if (remoteLayout != null) {
                LogUtil.d(TAG, "switchRender: remoteVideoLayout");
                remoteLayout.removeAllViews();
                remoteLayout.addView(tempSecondView);
                tempSecondView.setTag(remoteLayout);
                remoteLayout.invalidate();
            }
        }
        TextureViewRender firstView = (TextureViewRender) renderMap.get(localUid);
        TextureViewRender secondView = (TextureViewRender) renderMap.get(remoteId);
        // The swap needs both entries. If either is missing, any view found has still been placed,
        // but the map and focusUid stay unchanged.
        if (firstView == null || secondView == null) {
            return;
        }
        renderMap.put(localUid, secondView);
        renderMap.put(remoteId, firstView);
        // focusUid toggles between these two IDs. If it held neither ID, it becomes localUid.
        focusUid = focusUid == localUid ? remoteId : localUid;
    }

    /**
     * 获取远程用户的渲染画面
     *
     * @return Bitmap 远程用户的渲染画面
     */
    @Override
    public Bitmap getBitmap() {
        TextureViewRender textureViewRender = (TextureViewRender) renderMap.get((int) remoteUid);
        if (textureViewRender == null) {
            return null;
        }
        return textureViewRender.getBitmap();
    }

    /**
     * 停止预览和录音并离开频道
     */
    @Override
    public void release() {
        if (videoEnabled) {
            if (rtcEngine != null) {
                rtcEngine.stopVideoPreview();
            } else {
                LogUtil.w(TAG, "nrtc stopVideoPreview is null");
            }
        }
        if (audioSource != null) {
            audioSource.stopRecording();
            audioSource = null;
        }
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        } else {
            LogUtil.w(TAG, "nrtc leaveChannel is null");
        }
    }

    /**
     * 获取网易频道类
     *
     * @return BaseChannelUtil 频道类
     */
    @Override
    public BaseChannelUtil getChannelUtil() {
        return channelUtil;
    }

    /**
     * 获取网易视频类
     *
     * @return BaseVideoUtil 视频类
     */
    @Override
    public BaseVideoUtil getVideoUtil() {
        return videoUtil;
    }

    @Override
    public boolean onAudioFrameFilter(AudioFrame audioFrame) {
        return true;
    }

    @Override
    public void onAudioRecordingCompletion(final String path) {

    }

    @Override
    public void onAVRecordingCompletion(long cid, String path) {
        if (rtcCallBack != null) {
            rtcCallBack.onAVRecordingCompletion(cid, path);
        }
    }

    @Override
    public void onTakeSnapshotResult(final long uid, final boolean success, final String file) {
        LogUtil.d(TAG, "onTakeSnapshotResult-> channel = " + uid + ", success =" + success + " file = " + file);
    }

    @Override
    public void onLiveEvent(final int event) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }

    /**
     * 加入频道回调
     */
    @Override
    public void onJoinedChannel(long uid, String videoPath, String audioPath, int elapsed) {
        LogUtil.d(TAG, "onJoinedChannel->" + uid + ", audioFile -> " + audioPath + ", videoFile -> " + videoPath + ", elapsed->" + elapsed + "ms");
        if (rtcCallBack != null) {
            rtcCallBack.onJoinedChannel(uid + "", elapsed);
        }
    }

    /**
     * 离开频道回调
     */
    @Override
    public void onLeftChannel(SessionStats stats) {
        LogUtil.i(TAG, "onLeaveChannel. rxBytes->" + stats.rxBytes + ", txBytes->" + stats.txBytes);
        BaseRtcStats rtcStats = new BaseRtcStats();
        rtcStats.rxBytes = stats.rxBytes;
        rtcStats.txBytes = stats.txBytes;
        if (rtcCallBack != null) {
            rtcCallBack.onLeftChannel(rtcStats);
        }
        this.releaseRtcEngine();
        if (renderMap != null) {
            renderMap.clear();
        }
    }

    /**
     * 释放网易音视频引擎
     */
    private void releaseRtcEngine() {
        try {
            if (rtcEngine != null) {
                rtcEngine.dispose();
                rtcEngine = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "disposeRtcAndReleaseEglContext() dispose Nrtc 出现问题：" + Log.getStackTraceString(e));
        }
        try {
            if (eglContextWrapper != null) {
                eglContextWrapper.release();
                eglContextWrapper = null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "disposeRtcAndReleaseEglContext() release EglContext 出现问题：" + Log.getStackTraceString(e));
        }
    }

    /**
     * 网易音视频错误回调
     */
    @Override
    public void onError(final int errorType, final int errorCode) {
        LogUtil.i(TAG, "onError event = " + errorType + " code = " + errorCode);
        if (rtcCallBack != null) {
            rtcCallBack.onError(errorType, errorCode);
        }
    }

    /**
     * 设备事件回调
     */
    @Override
    public void onDeviceEvent(final int deviceEvent, final String deviceId) {
        LogUtil.i(TAG, "onDeviceEvent  event = " + deviceEvent + " ,desc = " + deviceId);
        if (rtcCallBack != null) {
            rtcCallBack.onDeviceEvent(deviceEvent, deviceId);
        }
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void onVideoCapturerStarted(boolean success) {
        LogUtil.i(TAG, "onVideoCapturerStarted");

    }

    @Override
    public void onVideoCapturerStopped() {
        LogUtil.i(TAG, "onVideoCapturerStopped");

    }

    @Override
    public boolean onVideoFrameFilter(final VideoFrame videoFrame, final boolean maybeDualInput) {
        return true;
    }

    @Override
    public void onCallEstablished() {
        LogUtil.i(TAG, "onCallEstablished enter");
    }

    @Override
    public void onUserJoined(long uid) {
        LogUtil.i(TAG, "onUserJoined  enter  uid =  " + uid + " remoteId = " + remoteUid);
        remoteUid = uid;
        focusUid = (int) uid;
        if (rtcCallBack != null) {
            rtcCallBack.onUserJoined(uid, -1);
        }
        clearLayouts();
        IVideoRender localView = videoUtil.createRenderView(context);
        // This replaces any preview view that startLocalPreview stored under the same key.
        renderMap.put(localUid, localView);
        try {
            if (rtcEngine != null) {
                rtcEngine.setupLocalVideoRenderer(localView, 0, false);
            }
            videoUtil.startVideoPreview();
            if (videoEnabled && !isVideoMuted) {
                LogUtil.e(TAG, "onUserJoined enter2");
                if (localLayout != null) {
                    localLayout.removeAllViews();
                    localLayout.addView((TextureViewRender) localView);
                    ((TextureViewRender) localView).setTag(localLayout);
                }
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "网易 onUserJoined excepiton:" + Log.getStackTraceString(e));
        }
        IVideoRender remoteView = videoUtil.createRenderView(context);
        renderMap.put((int) uid, remoteView);
        try {
            if (rtcEngine != null) {
                // The view is read back from the entry just stored, so the engine renders the peer
                // into the same object that is then placed in remoteLayout.
                rtcEngine.setupRemoteVideoRenderer(renderMap.get((int) uid), uid, renderMode, false);
            }
            if (videoEnabled && !isVideoMuted) {
                LogUtil.e(TAG, "onUserJoined enter2");
                if (remoteLayout != null) {
                    remoteLayout.removeAllViews();
                    remoteLayout.addView((TextureViewRender) remoteView);
                    ((TextureViewRender) remoteView).setTag(remoteLayout);
                }
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "网易 onUserJoined excepiton:" + Log.getStackTraceString(e));
        }

    }

    @Override
    public void onUserLeft(long uid, RtcStats stats, int reason) {
        LogUtil.i(TAG, "on user left-> localUid = " + uid + " stats = " + stats + " event = " + reason);
        if (rtcCallBack != null) {
            if (reason == 0) {
                LogUtil.d(TAG, "onUserOffline() -->  对方正常离开");
                rtcCallBack.onUserLeftNormal(uid);
            } else if (reason == -1) {
                LogUtil.d(TAG, "onUserOffline() -->  对方超时离开");
                rtcCallBack.onUserLeftTimeOut(uid);
            }
        }
        // Reset before release, so that getBitmap, setLocalRemoteViews and enableSpeaker treat the
        // peer as gone.
        remoteUid = 0;
        if (!isVideoMuted) {
            IVideoRender render = renderMap.get((int) uid);
            if (render != null) {
                // The tag names the layout the view was last attached to. After switchRender, that
                // can differ from the layout the view was first put in.
                RelativeLayout parent = (RelativeLayout) ((TextureViewRender) render).getTag();
                if (parent != null) {
                    parent.removeAllViews();
                }
            } else {
                LogUtil.i(TAG, "userRenders.get is null");
            }
        }
        this.release();
    }

    @Override
    public void onNetworkQuality(long uid, int quality, NetStats stats) {
        LogUtil.i(TAG, "onNetworkQuality,localUid =" + uid + " ,quality =" + quality + ",netStats =" + stats.toString());
        if (rtcCallBack != null) {
            rtcCallBack.onNetworkQuality(uid, quality, null);
        }
    }

    @Override
    public void onUserMuteAudio(long uid, boolean muted) {
        LogUtil.i(TAG, "onUserMuteAudio, localUid  = " + uid + " ,muted = " + muted);
    }

    @Override
    public void onUserMuteVideo(long uid, boolean muted) {
        LogUtil.i(TAG, "onUserMuteVideo, localUid  = " + uid + " ,muted = " + muted);
    }

    @Override
    public void onUserEnableVideo(long uid, boolean enabled) {
        LogUtil.i(TAG, "onUserEnableVideo,  localUid  = " + uid + " ,enabled = " + enabled);
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
        LogUtil.i(TAG, "onConnectionTypeChanged , newConnectionType= " + newConnectionType);
    }

    @Override
    public void onFirstVideoFrameAvailable(final long uid) {
        LogUtil.i(TAG, "onFirstVideoFrameAvailable ， channel = " + uid);

    }

    @Override
    public void onFirstVideoFrameRendered(final long uid) {
        LogUtil.i(TAG, "onFirstVideoFrameRendered enter");
    }

    @Override
    public void onVideoFrameResolutionChanged(long uid, int videoWidth, int videoHeight, final int rotation) {
        LogUtil.i(TAG, "onVideoFrameResolutionChanged videoWidth = " + videoWidth + " videoHeight = " + videoHeight + " rotation = " + rotation);
        if (rtcCallBack != null) {
            rtcCallBack.onVideoFrameResolutionChanged(uid, videoWidth, videoHeight, rotation);
        }
    }

    @Override
    public void onAudioDeviceChanged(int deviceType) {
        String audioDevice;
        switch (deviceType) {
            case 0:
                audioDevice = "SPEAKER PHONE";
                break;
            case 1:
                audioDevice = "WIRED HEADSET";
                break;
            case 2:
                audioDevice = "EARPIECE";
                break;
            case 3:
                audioDevice = "BLUETOOTH HEADSET";
                break;
            default:
                audioDevice = "EARPIECE";
                break;
        }
        LogUtil.i(TAG, "audioDevice" + audioDevice);
    }

    @Override
    public void onAudioMixingProgressUpdated(long current, long total) {
    }

    @Override
    public void onVideoFpsReported(long uid, int fps) {
        if (this.localUid == uid) {
            LogUtil.i(TAG, "onVideoFpsReported  本地帧率 localUid = " + uid + " ,fps = " + fps);
        } else {
            LogUtil.i(TAG, "onVideoFpsReported  远程帧率 localUid = " + uid + " ,fps = " + fps);
        }
        if (rtcCallBack != null) {
            rtcCallBack.onVideoFpsReported(uid, fps);
        }
    }

    @Override
    public void onReportSpeaker(int activeNumber, final long[] speakers, final int[] energies, final int mixedEnergy) {
        if (rtcCallBack != null) {
            rtcCallBack.onReportSpeaker(energies);
        }
    }

    @Override
    public void onSessionStats(SessionStats stats) {
        if (stats != null) {
            String vStatsText = String.format(Locale.US,
                    "v_rx_pps: %s\n" +
                            "v_tx_pps: %s\n" +
                            "v_tx_enc_rate: %s kbps\n" +
                            "v_tx_send_rate: %s kbps",
                    stats.rxVideoPacketsPerSecond,
                    stats.txVideoPacketsPerSecond,
                    stats.txVideoEncodedBitrate,
                    stats.txVideoSentBitrate);
            LogUtil.d(TAG, "" + vStatsText);

            String aStatsText = String.format(Locale.US,
                    "a_rx_pps: %s\n" +
                            "a_tx_pps: %s\n" +
                            "a_tx_enc_rate: %s kbps\n" +
                            "a_tx_send_rate: %s kbps",
                    stats.rxAudioPacketsPerSecond,
                    stats.txAudioPacketsPerSecond,
                    stats.txAudioEncodedBitrate,
                    stats.txAudioSentBitrate);
            LogUtil.d(TAG, aStatsText);
        }
        if (rtcCallBack != null && stats != null) {
            rtcCallBack.onSessionStats(stats.rxVideoPacketsPerSecond, stats.txVideoPacketsPerSecond);
        }

    }

    /**
     * 设置分享画面的布局
     *
     * @param shareVideoLayout 分享画面布局
     */
    @Override
    public void setPreviewView(Context context, RelativeLayout shareVideoLayout) {
        this.clearLayouts();
        TextureViewRender textureView = (TextureViewRender) renderMap.get(focusUid);
        if (textureView != null && shareVideoLayout != null) {
            shareVideoLayout.removeAllViews();
            shareVideoLayout.addView(textureView);
            textureView.setTag(shareVideoLayout);
        }
        this.shareLayout = shareVideoLayout;
    }

    @Override
    public void setLocalRemoteViews(boolean remoteViewFrontBack, RelativeLayout frontRemoteVideoLayout, RelativeLayout backRemoteVideoLayout) {
        LogUtil.d(TAG, "remoteViewFrontBack: " + remoteViewFrontBack);
        clearLayouts();
        TextureViewRender localVideoView = (TextureViewRender) renderMap.get(localUid);
        if (localVideoView != null && localLayout != null) {
            localLayout.removeAllViews();
            localLayout.addView(localVideoView);
            localVideoView.setTag(localLayout);
        }
        TextureViewRender remoteVideoView = (TextureViewRender) renderMap.get((int) remoteUid);
        RelativeLayout remoteVideoLayout = remoteViewFrontBack ? backRemoteVideoLayout : frontRemoteVideoLayout;
        if (remoteVideoView != null && remoteVideoLayout != null) {
            remoteVideoLayout.removeAllViews();
            remoteVideoLayout.addView(remoteVideoView);
            remoteVideoView.setTag(remoteVideoLayout);
        }
        // When remoteViewFrontBack is true, the back layout is kept as remoteBackLayout and
        // remoteLayout is hidden. Otherwise the front layout becomes remoteLayout.
        // remoteViewSwapped records the choice for switchRender and enableSpeaker.
        if (remoteViewFrontBack) {
            this.remoteBackLayout = backRemoteVideoLayout;
            if (this.remoteLayout != null) {
                this.remoteLayout.setVisibility(View.GONE);
            }
            if (this.remoteBackLayout != null) {
                this.remoteBackLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.remoteLayout = frontRemoteVideoLayout;
            if (this.remoteBackLayout != null) {
                this.remoteBackLayout.setVisibility(View.GONE);
            }
            if (this.remoteLayout != null) {
                this.remoteLayout.setVisibility(View.VISIBLE);
            }
        }
        remoteViewSwapped = remoteViewFrontBack;
    }

    @Override
    public void enableSpeaker() {
        clearLayouts();
        TextureViewRender localVideoView = (TextureViewRender) renderMap.get(localUid);
        if (localVideoView != null && localLayout != null) {
            localLayout.removeAllViews();
            localLayout.addView(localVideoView);
            localVideoView.setTag(localLayout);
        }
        TextureViewRender remoteVideoView = (TextureViewRender) renderMap.get((int) remoteUid);
        if (remoteVideoView != null) {
            if (remoteBackLayout != null && remoteViewSwapped) {
                remoteBackLayout.removeAllViews();
                remoteBackLayout.addView(remoteVideoView);
                remoteVideoView.setTag(remoteBackLayout);
                remoteBackLayout.invalidate();
            } else if (remoteLayout != null) {
                remoteLayout.removeAllViews();
                remoteLayout.addView(remoteVideoView);
                remoteVideoView.setTag(remoteLayout);
                remoteLayout.invalidate();
            }
        }
    }

    /**
     * 清除所有页面
     */
    private void clearLayouts() {
        if (localLayout != null) {
            localLayout.removeAllViews();
        }
        if (remoteLayout != null) {
            remoteLayout.removeAllViews();
        }
        if (remoteBackLayout != null) {
            remoteBackLayout.removeAllViews();
        }
        if (shareLayout != null) {
            shareLayout.removeAllViews();
        }
    }
}
