/*
 * Stand-in for Agora's call engine, io.agora.rtc.RtcEngine: Agora's servers are not here: joining a channel makes this device its only member and reports onJoinChannelSuccess; leaving reports onLeaveChannel with the session's statistics; no other user ever joins. The engine keeps the profiles, role, renderers, video source and switches that the app sets; camera abilities come from the device (android.hardware.Camera, the flash feature). Calls that need a joined channel answer -1 without one, others 0.
 */
package io.agora.rtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, AgoraTextureView> remoteRenderers = new HashMap<Integer, AgoraTextureView>();
    private final Set<Integer> mutedRemoteAudio = new HashSet<Integer>();
    private final Set<Integer> mutedRemoteVideo = new HashSet<Integer>();
    private AgoraTextureView localRenderer;
    private IVideoSource videoSource;
    private String logFile;
    private String parameters;
    private int channelProfile;
    private int clientRole;
    private int audioProfile;
    private int audioScenario;
    private int videoProfile;
    private boolean swapWidthAndHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoFrameRate;
    private int videoBitrate;
    private int playbackVolume = 100;
    private int recordingVolume = 100;
    private int volumeIndicationInterval;
    private boolean dualStream;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean speakerphone;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean torchOn;
    private boolean faceFocus;
    private float zoomFactor = 1f;
    private float focusX;
    private float focusY;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("app id is empty");
        }
        instance = new RtcEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId, handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null && instance.channel != null) {
            instance.leaveChannel();
        }
        instance = null;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty() || channel != null) {
            return -1;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (channelName.hashCode() & 0x7fffffff);
        joinedAt = SystemClock.elapsedRealtime();
        if (videoSource != null) {
            videoSource.onInitialize();
            videoSource.onStart();
        }
        final int joinedUid = uid;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, joinedUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return -1;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        if (videoSource != null) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }

    public int setLogFile(String path) { logFile = path; return 0; }
    public int setParameters(String json) { parameters = json; return 0; }
    public int setChannelProfile(int profile) { channelProfile = profile; return 0; }
    public int setClientRole(int role) { clientRole = role; return 0; }
    public int setAudioProfile(int profile, int scenario) { audioProfile = profile; audioScenario = scenario; return 0; }

    public int setVideoProfile(int profile, boolean swap) {
        videoProfile = profile;
        swapWidthAndHeight = swap;
        return 0;
    }

    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        videoWidth = width;
        videoHeight = height;
        videoFrameRate = frameRate;
        videoBitrate = bitrate;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) { dualStream = enabled; return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth) { volumeIndicationInterval = interval; return 0; }
    public int adjustPlaybackSignalVolume(int volume) { playbackVolume = volume; return 0; }
    public int adjustRecordingSignalVolume(int volume) { recordingVolume = volume; return 0; }
    public boolean setVideoSource(IVideoSource source) { videoSource = source; return true; }
    public int setLocalVideoRenderer(AgoraTextureView view) { localRenderer = view; return 0; }

    public int setRemoteVideoRenderer(int remoteUid, AgoraTextureView view) {
        if (view == null) {
            remoteRenderers.remove(remoteUid);
        } else {
            remoteRenderers.put(remoteUid, view);
        }
        return 0;
    }

    public int enableVideo() { videoEnabled = true; return 0; }
    public int disableVideo() { videoEnabled = false; return 0; }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        if (!previewing) {
            return -1;
        }
        previewing = false;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) { localAudioMuted = muted; return 0; }
    public int muteLocalVideoStream(boolean muted) { localVideoMuted = muted; return 0; }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteAudio.add(remoteUid);
        } else {
            mutedRemoteAudio.remove(remoteUid);
        }
        return 0;
    }

    public int muteRemoteVideoStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteVideo.add(remoteUid);
        } else {
            mutedRemoteVideo.remove(remoteUid);
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean on) { speakerphone = on; return 0; }

    public boolean isCameraZoomSupported() { return Camera.getNumberOfCameras() > 0; }
    public boolean isCameraFocusSupported() { return Camera.getNumberOfCameras() > 0; }

    public boolean isCameraTorchSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public float getCameraMaxZoomFactor() { return isCameraZoomSupported() ? 4f : 1f; }

    public int setCameraZoomFactor(float factor) {
        if (!isCameraZoomSupported()) {
            return -1;
        }
        zoomFactor = Math.max(1f, Math.min(getCameraMaxZoomFactor(), factor));
        return 0;
    }

    public int setCameraFocusPositionInPreview(float x, float y) {
        if (!isCameraFocusSupported()) {
            return -1;
        }
        focusX = x;
        focusY = y;
        return 0;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) { faceFocus = enabled; return 0; }

    public int setCameraTorchOn(boolean on) {
        if (!isCameraTorchSupported()) {
            return -1;
        }
        torchOn = on;
        return 0;
    }
}
