/*
 * Stand-in for Agora's io.agora.rtc.IRtcEngineEventHandler: what the call engine reports; by default each report is ignored.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int users;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int receivedBitrate;
        public int receivedFrameRate;
        public int rxStreamType;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // reports that a subclass does not handle are dropped
    }

    public void onLeaveChannel(RtcStats stats) {
        // reports that a subclass does not handle are dropped
    }

    public void onUserJoined(int uid, int elapsed) {
        // reports that a subclass does not handle are dropped
    }

    public void onUserOffline(int uid, int reason) {
        // reports that a subclass does not handle are dropped
    }

    public void onRemoteVideoStateChanged(int uid, int state) {
        // reports that a subclass does not handle are dropped
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
        // reports that a subclass does not handle are dropped
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
        // reports that a subclass does not handle are dropped
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // reports that a subclass does not handle are dropped
    }

    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        // reports that a subclass does not handle are dropped
    }

    public void onError(int err) {
        // reports that a subclass does not handle are dropped
    }

    public void onWarning(int warn) {
        // reports that a subclass does not handle are dropped
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // reports that a subclass does not handle are dropped
    }
}
