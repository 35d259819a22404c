/*
 * Stand-in for NetEase NRTC's call engine, com.netease.nrtc.sdk.NRtcEx: the NetEase media servers are not here: joining a channel makes this device the only member and reports onJoinedChannel; leaving reports onLeftChannel with the session's statistics; no other user ever joins. The engine keeps the parameters, profile, role, proxy, renderers, capturer and the mute and video switches that the app sets; calls that need a joined channel answer -1 without one, others 0.
 */
package com.netease.nrtc.sdk;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.video.render.IVideoRender;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NRtcEx extends NRtc {
    private final Context context;
    private final String appKey;
    private final NRtcCallbackEx callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NRtcParameters parameters = new NRtcParameters();
    private final Map<Long, IVideoRender> remoteRenderers = new HashMap<Long, IVideoRender>();
    private final Set<Long> mutedRemoteAudio = new HashSet<Long>();
    private final Set<Long> mutedRemoteVideo = new HashSet<Long>();
    private final Set<Long> recording = new HashSet<Long>();
    private IVideoRender localRenderer;
    private CameraCapturer capturer;
    private NRtcNetworkProxy proxy;
    private EGLContext sharedEglContext;
    private int channelProfile;
    private int role;
    private int videoQualityStrategy;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean speaker;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private String channel;
    private long uid;
    private long joinedAt;
    private boolean disposed;

    NRtcEx(Context context, String appKey, NRtcCallbackEx callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.callback = callback;
    }

    public int joinChannel(String token, String channelName, long optionalUid) {
        if (disposed || channelName == null || channelName.isEmpty()) {
            return -1;
        }
        if (channel != null) {
            return -1;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (channelName.hashCode() & 0x7fffffffL);
        joinedAt = SystemClock.elapsedRealtime();
        final long joinedUid = uid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onJoinedChannel(joinedUid, null, null, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return -1;
        }
        final SessionStats stats = new SessionStats();
        stats.sessionDuration = SystemClock.elapsedRealtime() - joinedAt;
        channel = null;
        recording.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLeftChannel(stats);
                }
            }
        });
        return 0;
    }

    public boolean isInChannel() {
        return channel != null;
    }

    @Override
    public void dispose() {
        if (channel != null) {
            leaveChannel();
        }
        disposed = true;
    }

    public void setParameter(String key, Object value) { parameters.set(key, value); }
    public void setParameters(NRtcParameters values) { parameters.setAll(values); }

    /** The engine's values of the keys that the given set names. */
    public NRtcParameters getParameters(NRtcParameters keys) {
        NRtcParameters current = new NRtcParameters();
        for (String key : keys.asMap().keySet()) {
            current.set(key, parameters.get(key));
        }
        return current;
    }

    public int setChannelProfile(int profile) { channelProfile = profile; return 0; }
    public int setRole(int newRole) { role = newRole; return 0; }
    public void setNetworkProxy(NRtcNetworkProxy networkProxy) { proxy = networkProxy; }
    public void setVideoQualityStrategy(int strategy) { videoQualityStrategy = strategy; }
    public void setupVideoCapturer(CameraCapturer cameraCapturer) { capturer = cameraCapturer; }
    public void updateSharedEGLContext(EGLContext eglContext) { sharedEglContext = eglContext; }

    public int setupLocalVideoRenderer(IVideoRender render, int scalingType, boolean mirror) {
        localRenderer = render;
        return 0;
    }

    public int setupRemoteVideoRenderer(IVideoRender render, long remoteUid, int scalingType, boolean mirror) {
        if (render == null) {
            remoteRenderers.remove(remoteUid);
        } else {
            remoteRenderers.put(remoteUid, render);
        }
        return 0;
    }

    public int enableVideo() { videoEnabled = true; return 0; }
    public int disableVideo() { videoEnabled = false; return 0; }

    public int startVideoPreview() {
        if (capturer == null) {
            return -1;
        }
        previewing = true;
        if (callback != null) {
            callback.onVideoCapturerStarted(true);
        }
        return 0;
    }

    public int stopVideoPreview() {
        if (!previewing) {
            return -1;
        }
        previewing = false;
        if (callback != null) {
            callback.onVideoCapturerStopped();
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean mute) { localAudioMuted = mute; return 0; }
    public int muteLocalVideoStream(boolean mute) { localVideoMuted = mute; return 0; }

    public int muteRemoteAudioStream(long remoteUid, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(remoteUid);
        } else {
            mutedRemoteAudio.remove(remoteUid);
        }
        return 0;
    }

    public int muteRemoteVideoStream(long remoteUid, boolean mute) {
        if (mute) {
            mutedRemoteVideo.add(remoteUid);
        } else {
            mutedRemoteVideo.remove(remoteUid);
        }
        return 0;
    }

    public int setSpeaker(boolean on) { speaker = on; return 0; }
    public boolean speakerEnabled() { return speaker; }

    /** Recording needs a joined channel; the file goes to the app's files folder. */
    public int startAVRecording(long recordUid) {
        if (channel == null) {
            return -1;
        }
        recording.add(recordUid);
        return 0;
    }

    public int stopAVRecording(final long recordUid) {
        if (!recording.remove(recordUid)) {
            return -1;
        }
        final String path = new File(context.getFilesDir(), "nrtc_" + recordUid + ".mp4").getPath();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAVRecordingCompletion(recordUid, path);
                }
            }
        });
        return 0;
    }
}
