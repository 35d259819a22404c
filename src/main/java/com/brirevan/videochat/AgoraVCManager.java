/*
 * Manages one Agora video call: startCall stores the call settings and context, then runs a fixed
 * chain (createRtcEngine → initUtils → openVideo2 → joinChannel) that builds the engine, the
 * camera source and the helper utilities, sets audio and video options, and joins the channel.
 * Engine events come back through rtcEventHandler, which forwards them to the BaseRtcCallBack and,
 * on join or leave of the remote user, builds or removes the texture views. Every view is kept in
 * videoViews keyed by uid, and the layout methods move those views between the small local layout,
 * the large or back remote layout and a floating layout. Before a view is added anywhere, all
 * known layouts are cleared first.
 */
package com.brirevan.videochat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;
import com.brirevan.videochat.callback.AgoraAudioVolumeInfo;
import com.brirevan.videochat.callback.BaseRtcCallBack;
import com.brirevan.videochat.callback.BaseRtcStats;
import com.brirevan.videochat.channel.AgoraChannelUtil;
import com.brirevan.videochat.channel.BaseChannelUtil;
import com.brirevan.videochat.lib.R;
import com.brirevan.videochat.video.AgoraVideoUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.TextureSource;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AgoraVCManager extends BaseVCManager {

    private static final String TAG = "AgoraVCManager";
    /**
     * Created once per startCall and shared with videoUtil and channelUtil, which are both built
     * from it in initUtils.
     */
    private RtcEngine mRtcEngine;
    private AgoraVideoUtil videoUtil;
    private AgoraChannelUtil channelUtil;
    /**
     * Single 640x480 camera source used as the engine's video source; local texture views are
     * created from it.
     */
    private AgoraTextureCamera textureCamera;
    /**
     * Held weakly; every use checks get() for null, and UI work casts the referent to Activity, so
     * the context passed to startCall must be an Activity.
     */
    private WeakReference<Context> contextRef;
    private RelativeLayout localVideoLayout;
    private RelativeLayout remoteVideoLayout;
    /**
     * Only set by setLocalRemoteViews; used in place of remoteVideoLayout while backLayoutActive
     * is true.
     */
    private RelativeLayout remoteBackLayout;
    /**
     * Remembered by setPreviewView so that removeAllViewsFromLayouts also empties the floating
     * window.
     */
    private RelativeLayout floatWindowLayout;
    /**
     * True when the remote view should go to remoteBackLayout rather than remoteVideoLayout;
     * written only by setLocalRemoteViews.
     */
    private boolean backLayoutActive;
    private int localUid;
    private boolean comingCall;
    private String roomName;

    private BaseRtcCallBack callBack;
    /**
     * Uid of the remote user last set up by setupRemoteVideo2; reset to 0 when that user goes
     * offline.
     */
    private int remoteUid;
    private String token;
    private String logPath;
    private int playbackVolumeScale;
    private int recordingVolumeScale;
    private String watchModel;
    private boolean channelFlag;
    /**
     * Uid whose view setPreviewView moves into the floating window; set to the remote uid on join
     * and toggled by switchRender.
     */
    private int displayedUid;
    /**
     * Uid-to-view map shared by all render methods; switchRender swaps entries, so a key may hold
     * the view first made for the other uid.
     */
    private Map<Integer, AgoraTextureView> videoViews = new HashMap<>();


    @Override
    public AgoraVideoUtil getVideoUtil() {
        return videoUtil;
    }

    public void setVideoUtil(AgoraVideoUtil videoUtil) {
        this.videoUtil = videoUtil;
    }

    /**
     * Returns the same AgoraChannelUtil as getChannelUtil2, typed as the base class.
     */
    @Override
    public BaseChannelUtil getChannelUtil() {
        return getChannelUtil2();
    }

    public AgoraChannelUtil getChannelUtil2() {
        return channelUtil;
    }

    public void setChannelUtil(AgoraChannelUtil channelUtil) {
        this.channelUtil = channelUtil;
    }

    /**
     * Copies every setting into fields first, because the init chain reads them (logPath,
     * watchModel, scales, comingCall, token) rather than taking them as arguments; video becomes
     * the small local layout and video_back the large remote one.
     */
    @Override
    public void startCall(Context context, /*初始化的参数*/ boolean isVideoCommling, String channelName, RelativeLayout video, RelativeLayout video_back,
                          int uid, String token, String logPath, int playbackVolumeScale, int recordingVolumeScale, boolean channelFlag, boolean userVideo, String watchModel,

                          BaseRtcCallBack baseRtcCallBack) {

        LogUtil.d(TAG, "initializeVC() --> deviceType =  roomName = " + channelName + " mLocalUid = " + uid);

        this.contextRef = new WeakReference<>(context);
        this.comingCall = isVideoCommling;

        this.localUid = uid;
        this.roomName = channelName;
        this.token = token;
        this.logPath = logPath;
        this.callBack = baseRtcCallBack;
        this.playbackVolumeScale = playbackVolumeScale;
        this.recordingVolumeScale = recordingVolumeScale;
        this.watchModel = watchModel;
        this.channelFlag = channelFlag;
        initRtcEngine(contextRef, video, video_back);
    }

    @Override
    public void switchCamera() {
    }

    /**
     * Drops the callback; every handler method checks callBack for null, so engine events after
     * this are only logged.
     */
    @Override
    public void pause() {
        LogUtil.d(TAG, "removeBaseRtcCallBack() -->  ");
        callBack = null;
    }

    /**
     * Tears the call down: detaches both renderers, empties and forgets the two call layouts, then
     * destroys the engine.
     */
    @Override
    public void resume() {
        LogUtil.d(TAG, "destroyInstance() -->  ");

        videoUtil.setLocalRenderer(null);
        videoUtil.setRemoteRenderer((AgoraTextureView) null, remoteUid);


        if (localVideoLayout != null) {
            localVideoLayout.removeAllViews();
            localVideoLayout = null;
        }
        if (remoteVideoLayout != null) {
            remoteVideoLayout.removeAllViews();
            remoteVideoLayout = null;
        }

        // RtcEngine.destroy is static and runs on a new thread, so this method returns before the
        // engine is gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RtcEngine.destroy();
            }
        }).start();

        LogUtil.d(TAG, "destroyInstance() --> End ");
    }

    private void initRtcEngine(WeakReference<Context> contextRef, RelativeLayout video, RelativeLayout video_back) {
        createRtcEngine(contextRef, video, video_back);
    }

    private void initRtcEngineAlt(WeakReference<Context> contextRef, RelativeLayout video, RelativeLayout video_back) {
        createRtcEngine(contextRef, video, video_back);
    }

    /**
     * 初始化声网sdk
     */
    private void createRtcEngine(WeakReference<Context> contextRef, RelativeLayout video, RelativeLayout video_back) {
        LogUtil.d(TAG, "createRtcEngine() -->  ");
        // Without a live context no engine is created and mRtcEngine stays null; the layouts are
        // not stored either.
        if (this.contextRef == null || this.contextRef.get() == null) {
            return;
        }
        try {
            // The engine gets the application context, while the app id string is read through the
            // caller's context.
            mRtcEngine = RtcEngine.create(contextRef.get().getApplicationContext(),
                    contextRef.get().getString(R.string.agora_private_app_id), rtcEventHandler);
            LogUtil.i(TAG, "initRtcEngine 传进来的声网日志存储路径为： " + logPath);
            // An empty or null logPath keeps the engine's default log location.
            if (!TextUtils.isEmpty(logPath)) {
                LogUtil.i(TAG, "initRtcEngine 声网 设置日志存储路径为： " + logPath);
                mRtcEngine.setLogFile(logPath);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            // Any engine creation failure is logged and rethrown unchecked, so startCall fails
            // instead of continuing with a null engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + e.getMessage());
        }

        // Stored after engine creation so the init chain below can render into them.
        localVideoLayout = video;
        remoteVideoLayout = video_back;

        initUtils(mRtcEngine);
    }

    private void initUtils(RtcEngine mRtcEngine) {
        LogUtil.d(TAG, "initUtil() -->  ");
        // Uses contextRef.get() without a null check; this is safe here only because
        // createRtcEngine returned early if it was null.
        textureCamera = new AgoraTextureCamera(contextRef.get(), 640, 480);
        // The engine takes video frames from textureCamera instead of its own capture.
        mRtcEngine.setVideoSource(textureCamera);
        videoUtil = new AgoraVideoUtil(mRtcEngine, textureCamera);
        channelUtil = new AgoraChannelUtil(mRtcEngine);
        // Order matters: the channel profile and video profile are set, then audio parameters, and
        // openVideo2 joins the channel last.
        channelUtil.setDefaultChannelProfile();
        setupVideoUtil();
        channelUtil.setAudioParameters(watchModel, channelFlag);
        openVideo2();
    }

    //设置rtc控件，开启视频编码
    private void openVideo2() {
        LogUtil.d(TAG, "openVideo() -->  ");
        // A negative return from enableVideo aborts the whole startCall with an exception.
        if (videoUtil.enableVideo() < 0) {
            throw new IllegalArgumentException("video 打开失败");
        }
        // Only a single stream is published.
        mRtcEngine.enableDualStreamMode(false);

        LogUtil.d(TAG, "watchModel: " + watchModel);
        LogUtil.i(TAG, "声网播放放大倍数为" + playbackVolumeScale);
        LogUtil.i(TAG, "声网录音放大倍数为" + recordingVolumeScale);
        // These four models get the caller's playback and recording scales; the three in the next
        // branch get 100, and any other model, including null, keeps the engine defaults.
        if ("I13".equals(watchModel) || "I13-HK".equals(watchModel) || "IDI13".equals(watchModel) || "I18".equals(watchModel)) {
            mRtcEngine.adjustPlaybackSignalVolume(playbackVolumeScale);
            mRtcEngine.adjustRecordingSignalVolume(recordingVolumeScale);
        } else {
            if ("I17".equals(watchModel) || "GLI17".equals(watchModel) || "HKI17".equals(watchModel)) {
                mRtcEngine.adjustPlaybackSignalVolume(100);
                mRtcEngine.adjustRecordingSignalVolume(100);
            }
        }
        // Asks the engine for volume reports every 2000 ms with smoothing factor 3; they arrive in
        // onAudioVolumeIndication.
        mRtcEngine.enableAudioVolumeIndication(2000, 3);

        LogUtil.d(TAG, "isComingCall: " + comingCall);
        // An outgoing call shows the local preview in the big layout before anyone joins; an
        // incoming call shows nothing until onUserJoined.
        if (!comingCall) {
            setupLocalVideo2(localUid);
        }
        // Joining is the last step of startCall, after every option above has been applied.
        joinChannel(token, roomName, localUid);
    }

    private void setupVideoUtil() {
        videoUtil.applyLowVideoProfile();
    }

    /**
     * Builds a local texture view, stores it under the local uid and shows it in remoteVideoLayout
     * as a full-size preview.
     */
    private void setupLocalVideo2(int mLocalUid) {
        LogUtil.d(TAG, "setupLocalVideo() -->  mLocalUid = " + mLocalUid);
        // 构造视图以呈现本地视频捕获
        if (this.contextRef != null && this.contextRef.get() != null) {
            AgoraTextureView view = videoUtil.createTextureView(contextRef.get(), textureCamera);
            videoViews.put(mLocalUid, view);
            videoUtil.setLocalRenderer(view);
        }

        // Reads back through the map, so if no context was available a view stored earlier under
        // this uid is shown instead.
        AgoraTextureView localView = videoViews.get(mLocalUid);
        if (localView != null) {
            LogUtil.d(TAG, "setupLocalVideo() --> 现在将本地视频渲染到大窗口 AgoraTextureView = " + localView);
            if (remoteVideoLayout != null) {
                remoteVideoLayout.removeAllViews();
                remoteVideoLayout.addView(localView);
                // Mirrors the layout horizontally.
                remoteVideoLayout.setScaleX(-1);
                // The tag records the hosting layout; onRemoteUserLeft2 reads it to know which
                // layout to empty.
                localView.setTag(remoteVideoLayout);
                remoteVideoLayout.invalidate();
            }
        }
    }

    /**
     * 加入频道
     */
    private void joinChannel(String token, String roomName, int mLocalUid) {
        LogUtil.d(TAG, "joinChannel() -->  roomName = " + roomName + " mLocalUid = " + mLocalUid);
        // The broadcaster role is set before every join, so this client both sends and receives.
        channelUtil.setBroadcasterRole();
        channelUtil.joinChannel(token, roomName, mLocalUid);
    }

    //声网事件监听
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Engine callbacks may arrive off the UI thread; handlers that touch views or the app post
        // to the UI thread through the Activity, and all of them return quietly when the context
        // is gone.
        @Override
        public void onRemoteVideoStateChanged(int uid, int state) {
            super.onRemoteVideoStateChanged(uid, state);
            LogUtil.d(TAG, "onRemoteVideoStateChanged: uid" + uid + "state" + state);
            if (callBack != null) {
                callBack.onRemoteVideoStateChanged(uid, state);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            // Only the received frame rate is forwarded; the rest is logged.
            LogUtil.i(TAG, "远程，uid," + stats.uid + "，延迟" + stats.delay + ",接收码率(kbps)" + stats.receivedBitrate + ",接收帧率(fps)" + stats.receivedFrameRate + ",视频流类型，大流或小流" + stats.rxStreamType);
            if (callBack != null) {
                callBack.onRemoteVideoStats(stats.receivedFrameRate);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            LogUtil.i(TAG, "本地 ，发送的码率(kbps)," + stats.sentBitrate + " ，发送的帧率(fps)," + stats.sentFrameRate);
            if (callBack != null) {
                callBack.onLocalVideoStats(stats.sentFrameRate);
            }
        }


        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, int elapsed) {
            LogUtil.d(TAG, "onFirstRemoteVideoDecoded() --> remoteUid = " + uid + " elapsed = " + elapsed + " width = " + width + " height = " + height);
            // With no context the first-frame event is not forwarded at all.
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onFirstVideoFrameRendered(uid);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            LogUtil.d(TAG, "onUserJoined() --> remoteUid = " + uid + " elapsed = " + elapsed);
            super.onUserJoined(uid, elapsed);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onUserJoined(uid, elapsed);
                    }

                    // The callback is told first, then the views are rebuilt for the new remote
                    // uid.
                    setupRemoteVideo2(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            LogUtil.d(TAG, "onUserOffline() --> uid = " + uid + " reason = " + reason);

            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Views are removed and the channel is left for any reason value; only reasons
                    // 0 and 1 reach the callback, other values are only logged.
                    onRemoteUserLeft2(uid);
                    if (callBack != null) {
                        if (reason == 0) {
                            LogUtil.d(TAG, "onUserOffline() -->  对方正常离开");
                            callBack.onUserLeftNormal(uid);
                        } else if (reason == 1) {
                            LogUtil.d(TAG, "onUserOffline() -->  对方超时离开");
                            callBack.onUserLeftTimeOut(uid);
                        }
                    }
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            LogUtil.d(TAG, "onJoinChannelSuccess() --> channel = " + channel + " uid = " + uid + " elapsed = " + elapsed);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onJoinedChannel(channel, elapsed);
                    }
                }
            });
        }

        @Override
        public void onLeaveChannel(final RtcStats rtcStats) {
            LogUtil.d(TAG, "onLeaveChannel() --> stats = " + rtcStats);
            super.onLeaveChannel(rtcStats);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "onLeaveChannel() --> stats = " + rtcStats);
                    // Only the received and sent byte counts are copied into the stats passed on.
                    BaseRtcStats stats = new BaseRtcStats();
                    stats.rxBytes = rtcStats.rxBytes;
                    stats.txBytes = rtcStats.txBytes;
                    if (callBack != null) {
                        callBack.onLeftChannel(stats);
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int uid, final int width, final int height, final int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);
            LogUtil.i(TAG, "onVideoFrameResolutionChanged ---> width = " + width + " ,height = " + height + " ,rotation = " + rotation);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onVideoFrameResolutionChanged(uid, width, height, rotation);
                    }
                }
            });
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            LogUtil.i(TAG, "onError ---> err = " + err);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        // The second argument is always -1 here.
                        callBack.onError(err, -1);
                    }
                }
            });
        }

        @Override
        public void onWarning(final int warn) {
            super.onWarning(warn);
            LogUtil.i(TAG, "onWarning ---> warn = " + warn);
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onWarning(warn);
                    }
                }
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // One AgoraAudioVolumeInfo object is filled from the speakers array and passed on with
            // the total volume; an empty array leaves it unset.
            AgoraAudioVolumeInfo agoraAudioVolumeInfo = new AgoraAudioVolumeInfo();
            for (AudioVolumeInfo avi : speakers) {
                agoraAudioVolumeInfo.setUid(avi.uid);
                agoraAudioVolumeInfo.setVolume(avi.volume);
            }

            if (callBack != null) {
                callBack.onAudioVolumeIndication(agoraAudioVolumeInfo, totalVolume);
            }
        }

    };


    /**
     * Builds fresh views for both sides: the remote view goes to the large layout and a new local
     * view goes to the small one.
     */
    private void setupRemoteVideo2(int uid) {
        LogUtil.d(TAG, "setupRemoteVideo() -->  remoteUid = " + uid);
        remoteUid = uid;
        displayedUid = uid;

        // All layouts are cleared first, because a view still attached to one layout cannot be
        // added to another.
        removeAllViewsFromLayouts();

        if (this.contextRef != null && this.contextRef.get() != null) {
            // The remote view is created with the camera cast to TextureSource, then bound as the
            // renderer for this uid.
            AgoraTextureView textureView = videoUtil.createSourceTextureView(contextRef.get(), (TextureSource) textureCamera);
            videoViews.put(remoteUid, textureView);
            videoUtil.setRemoteRenderer(textureView, remoteUid);
        }

        // Read back from the map, so a missing context falls back to any view already stored under
        // this uid.
        AgoraTextureView remoteView = videoViews.get(remoteUid);
        if (remoteView != null) {
            LogUtil.d(TAG, "setupRemoteVideo() -->  现在将远程视频渲染到大窗口 AgoraTextureView = " + remoteView);
            if (remoteVideoLayout != null) {
                remoteVideoLayout.removeAllViews();
                remoteVideoLayout.addView(remoteView);
                remoteVideoLayout.setScaleX(-1);
                remoteView.setTag(remoteVideoLayout);
                remoteVideoLayout.invalidate();
            }
        }


        // A new local view replaces the one made in setupLocalVideo2, which was just detached from
        // the big layout.
        if (this.contextRef != null && this.contextRef.get() != null) {
            AgoraTextureView view = videoUtil.createTextureView(contextRef.get(), textureCamera);
            videoViews.put(localUid, view);
            videoUtil.setLocalRenderer(view);
        }

        AgoraTextureView localView = videoViews.get(localUid);
        if (localView != null) {
            LogUtil.d(TAG, "setupRemoteVideo() -->  现在将本地视频渲染到小窗口 AgoraTextureView = " + localView);
            if (localVideoLayout != null) {
                localVideoLayout.removeAllViews();
                localVideoLayout.addView(localView);
                localVideoLayout.setScaleX(-1);
                localView.setTag(localVideoLayout);
                localVideoLayout.invalidate();
            }
        }

    }

    /**
     * Empties whatever layout the view under this uid was last placed in, found through the view's
     * tag.
     */
    private void onRemoteUserLeft2(int uid) {
        LogUtil.d(TAG, "onRemoteUserLeft() -->  remoteUid =  " + uid);
        AgoraTextureView remoteView = videoViews.get(uid);
        if (remoteView != null) {
            RelativeLayout videoLayout = (RelativeLayout) remoteView.getTag();
            if (videoLayout != null) {
                videoLayout.removeAllViews();
                LogUtil.d(TAG, "onRemoteUserLeft() -->  现在移除 远程视频的渲染控件");
            } else {
                LogUtil.w(TAG, "onRemoteUserLeft() -->  remoteVideoLayout is null");
            }
        } else {
            LogUtil.w(TAG, "onRemoteUserLeft() -->  remoteView.get is null");
        }

        // The remote uid is reset before leaving, so getBitmap will then look up uid 0.
        remoteUid = 0;
        // Leaving the channel here means the engine later reports onLeaveChannel to the callback.
        release();

    }

    /**
     * Leaves the channel through channelUtil; the engine itself stays alive until resume destroys
     * it.
     */
    @Override
    public void release() {
        LogUtil.d(TAG, "leaveChannel() -->  ");
        channelUtil.leaveChannel();
    }

    /**
     * Shows the view stored under localId in the small layout and the one under remoteId in the
     * active big layout, then swaps the two map entries.
     */
    @Override
    public void switchRender(int remoteId, int localId) {
        //we need to find the corresponding remote info according to uid
        //and then we swap the remote & local id
        LogUtil.d(TAG, "switchRender() -->  uid = " + remoteId + " remoteId = " + localId);


        if (remoteBackLayout != null)
            LogUtil.d(TAG, "switchRender: " + remoteBackLayout.getVisibility());

        // Assumes startCall already ran, since contextRef is read without a null check.
        if (contextRef.get() == null) {
            LogUtil.d(TAG, "switchRender: context is null");
            return;
        }

        // Clearing every layout first lets either view be added again without already having a
        // parent.
        removeAllViewsFromLayouts();

        AgoraTextureView localView = videoViews.get(localId);

        if (localView != null) {
            if (localVideoLayout != null) {
                LogUtil.d(TAG, "switchRender: localVideoLayout");
                localVideoLayout.removeAllViews();
                localVideoLayout.addView(localView);
                localView.setTag(localVideoLayout);
                localVideoLayout.invalidate();
            } else {
                LogUtil.d(TAG, "switchRender:localVideoLayout == null ");
            }
        } else {
            LogUtil.d(TAG, "switchRender: localView == null");
        }


        AgoraTextureView remoteView = videoViews.get(remoteId);

        if (remoteView != null) {
            // The back layout wins only when setLocalRemoteViews last chose it; otherwise the
            // normal remote layout is used.
            if (remoteBackLayout != null && backLayoutActive) {
                LogUtil.d(TAG, "switchRender: remoteVideoLayoutBack");
                remoteBackLayout.removeAllViews();
                remoteBackLayout.addView(remoteView);
                remoteView.setTag(remoteBackLayout);
                remoteBackLayout.invalidate();
            } else if (remoteVideoLayout != null) {
                LogUtil.d(TAG, "switchRender: remoteVideoLayout");
                remoteVideoLayout.removeAllViews();
                remoteVideoLayout.addView(remoteView);
                remoteView.setTag(remoteVideoLayout);
                remoteVideoLayout.invalidate();
            } else {
                LogUtil.d(TAG, "switchRender: remoteVideoLayout == null");
            }
        } else {
            LogUtil.d(TAG, "switchRender: localView == null");
        }


        //must swap AFTER the remote/localView have been switched
        //so localId shall be localView's uid
        //remoteId shall be remoteView's uid
        AgoraTextureView idLocalView = videoViews.get(remoteId);
        // If either uid has no view, the swap and the displayedUid update are skipped, though the
        // views may already have moved above.
        AgoraTextureView idRemoteView = videoViews.get(localId);
        if (idLocalView == null || idRemoteView == null) {
            return;
        }
        // Example: with {100: A, 200: B}, switchRender(200, 100) shows A small and B large, then
        // the map becomes {100: B, 200: A}, so calling it again with the same ids swaps them back.
        videoViews.put(remoteId, idRemoteView);
        videoViews.put(localId, idLocalView);
        // If displayedUid is neither id it becomes remoteId.
        displayedUid = (displayedUid == remoteId) ? localId : remoteId;

    }

    /**
     * Captures the view currently stored under remoteUid; after switchRender this may be the view
     * first made for the local user.
     */
    @Override
    public Bitmap getBitmap() {
        // After a remote user leaves, remoteUid is 0 and there may be no entry for it; then no
        // bitmap is returned.
        AgoraTextureView remoteView = videoViews.get(remoteUid);
        return remoteView != null ? remoteView.getBitmap() : null;
    }

    /**
     * Moves the view stored under displayedUid into the floating layout; the context argument is
     * not used.
     */
    @Override
    public void setPreviewView(Context context, RelativeLayout previewFloat) {
        LogUtil.d(TAG, "switchToFloatWindow: ");
        removeAllViewsFromLayouts();
        AgoraTextureView displayedView = videoViews.get(displayedUid);
        if (displayedView != null && previewFloat != null) {
            previewFloat.removeAllViews();
            previewFloat.addView(displayedView);
            displayedView.setTag(previewFloat);
            previewFloat.invalidate();
        }
        // Kept even when null, which then stops later clears from touching the old floating
        // layout.
        floatWindowLayout = previewFloat;
    }

    /**
     * Places the remote view without mirroring or invalidate; does nothing if either the view or
     * the layout is null.
     */
    private void setRemoteViewToLayout(RelativeLayout remoteLayout) {
        AgoraTextureView remoteView = videoViews.get(remoteUid);
        if (remoteView != null && remoteLayout != null) {
            remoteLayout.removeAllViews();
            remoteLayout.addView(remoteView);
            remoteView.setTag(remoteLayout);
        }
    }

    /**
     * Places the local view in the small layout, skipping it when either is missing.
     */
    private void renderLocalToSmallLayout() {
        AgoraTextureView localView = videoViews.get(localUid);
        if (localView != null && localVideoLayout != null) {
            localVideoLayout.removeAllViews();
            localVideoLayout.addView(localView);
            localView.setTag(localVideoLayout);
        }
    }

    /**
     * Empties all four layouts that are known; each later addView depends on this, since a view
     * attached elsewhere would be refused.
     */
    private void removeAllViewsFromLayouts() {
        if (localVideoLayout != null) localVideoLayout.removeAllViews();
        if (remoteVideoLayout != null) remoteVideoLayout.removeAllViews();
        if (remoteBackLayout != null) remoteBackLayout.removeAllViews();
        if (floatWindowLayout != null) floatWindowLayout.removeAllViews();
    }

    /**
     * Renders into the layouts passed in, then stores only the chosen one; when isRemoteBack is
     * false the remoteBackLayout argument is ignored and the stored back layout is kept.
     */
    @Override
    public void setLocalRemoteViews(boolean isRemoteBack, RelativeLayout remoteLayout, RelativeLayout remoteBackLayout) {
        removeAllViewsFromLayouts();

        // Layouts are cleared before placement, but the small layout is the stored
        // localVideoLayout, not a parameter.
        renderLocalToSmallLayout();
        setRemoteViewToLayout(isRemoteBack ? remoteBackLayout : remoteLayout);

        // Shows the chosen layout and hides the other stored one, so only one big remote layout is
        // visible.
        if (isRemoteBack) {
            this.remoteBackLayout = remoteBackLayout;
            if (this.remoteVideoLayout != null)
                this.remoteVideoLayout.setVisibility(View.GONE);
            if (this.remoteBackLayout != null)
                this.remoteBackLayout.setVisibility(View.VISIBLE);
        } else {
            this.remoteVideoLayout = remoteLayout;
            if (this.remoteBackLayout != null)
                this.remoteBackLayout.setVisibility(View.GONE);
            if (this.remoteVideoLayout != null)
                this.remoteVideoLayout.setVisibility(View.VISIBLE);
        }
        // Later switchRender and enableSpeaker read this flag to choose where the remote view
        // goes.
        backLayoutActive = isRemoteBack;
    }

    /**
     * Rebuilds the usual layout: local view small, remote view in the back or normal big layout
     * per backLayoutActive.
     */
    @Override
    public void enableSpeaker() {
        removeAllViewsFromLayouts();

        AgoraTextureView localView = videoViews.get(localUid);
        if (localView != null) {
            LogUtil.d(TAG, "setupRemoteVideo() -->  现在将本地视频渲染到小窗口 AgoraTextureView = " + localView);
            if (localVideoLayout != null) {
                localVideoLayout.removeAllViews();
                localVideoLayout.addView(localView);
                localView.setTag(localVideoLayout);
                localVideoLayout.invalidate();
            }
        }

        // Uses remoteUid, so after the remote user has left (uid 0) nothing is shown unless a view
        // is stored under 0.
        AgoraTextureView remoteView = videoViews.get(remoteUid);
        if (remoteView != null) {
            if (remoteBackLayout != null && backLayoutActive) {
                remoteBackLayout.removeAllViews();
                remoteBackLayout.addView(remoteView);
                remoteView.setTag(remoteBackLayout);
                remoteBackLayout.invalidate();
            } else if (remoteVideoLayout != null) {
                remoteVideoLayout.removeAllViews();
                remoteVideoLayout.addView(remoteView);
                remoteView.setTag(remoteVideoLayout);
                remoteVideoLayout.invalidate();
            }
        }

    }

}
