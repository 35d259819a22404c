/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.NRtcCallbackEx: what the call engine reports to the app.
 */
package com.netease.nrtc.sdk;

import com.netease.nrtc.sdk.common.AudioFrame;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.sdk.common.statistics.NetStats;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;

public interface NRtcCallbackEx {
    boolean onAudioFrameFilter(AudioFrame frame);
    boolean onVideoFrameFilter(VideoFrame frame, boolean maybeDualInput);
    void onAVRecordingCompletion(long uid, String path);
    void onAudioDeviceChanged(int device);
    void onAudioMixingProgressUpdated(long current, long total);
    void onAudioRecordingCompletion(String path);
    void onCallEstablished();
    void onConnectionTypeChanged(int type);
    void onDeviceEvent(int event, String desc);
    void onError(int type, int code);
    void onFirstVideoFrameAvailable(long uid);
    void onFirstVideoFrameRendered(long uid);
    void onJoinedChannel(long uid, String videoPath, String audioPath, int elapsed);
    void onLeftChannel(SessionStats stats);
    void onLiveEvent(int event);
    void onLowStorageSpaceWarning(long availableSize);
    void onNetworkQuality(long uid, int quality, NetStats stats);
    void onReportSpeaker(int activeNumber, long[] speakers, int[] energies, int mixedEnergy);
    void onSessionStats(SessionStats stats);
    void onTakeSnapshotResult(long uid, boolean success, String file);
    void onUserEnableVideo(long uid, boolean enabled);
    void onUserJoined(long uid);
    void onUserLeft(long uid, RtcStats stats, int reason);
    void onUserMuteAudio(long uid, boolean muted);
    void onUserMuteVideo(long uid, boolean muted);
    void onVideoCapturerStarted(boolean success);
    void onVideoCapturerStopped();
    void onVideoFpsReported(long uid, int fps);
    void onVideoFrameResolutionChanged(long uid, int width, int height, int rotation);
}
