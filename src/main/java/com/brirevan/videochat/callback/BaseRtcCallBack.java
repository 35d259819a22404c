package com.brirevan.videochat.callback;

/**
 * Callback contract shared by the video-call engines. Peer ids arrive as long in most methods, but
 * onRemoteVideoStateChanged and onJoinedChannel take an int uid.
 */
public interface BaseRtcCallBack {
    /**
     * Report the current quality of the local video.
     *
     * @param quality The quality of the video.
     */
    void onLocalVideoStats(int quality);

    /**
     * Reports the statistics of the video stream from each remote user/host.
     *
     * @param remoteStats The statistics of the received remote video.
     */
    void onRemoteVideoStats(int remoteStats);

    /**
     * Reporting system error messages
     *
     * @param err
     * @param msg
     */
    void onError(int err, int msg);

    /**
     * Reporting system alarm message
     *
     * @param warn
     */
    void onWarning(int warn);

    /**
     * Called when a remote user joins the channel.
     *
     * @param peerUid
     * @param elapsed
     */
    void onUserJoined(long peerUid, int elapsed);

    /**
     * Called when the call is established.
     */
    void onCallEstablished();

    /**
     * User offline event (able to receive hang up)
     *
     * @param peerUid
     */
    void onUserLeftNormal(long peerUid);

    /**
     * User offline event (receive no release time)
     *
     * @param peerUid
     */
    void onUserLeftTimeOut(long peerUid);


    /**
     * Called back when the video channel is entered successfully
     *
     * @param channellId
     * @param uid
     */
    void onJoinedChannel(String channellId, int uid);

    /**
     * Called to hang up successfully
     *
     * @param channelStats {@link BaseRtcStats} Accumulated call time (seconds), data to be reported and current CPU usage (%)
     */
    void onLeftChannel(BaseRtcStats channelStats);

    /**
     * Reports a change in a remote user's video state. The state value is passed on as the engine
     * gives it.
     */
    void onRemoteVideoStateChanged(int uid, int state);

    /**
     * Fires when a remote user stops or resumes sending video; muted is true while it is stopped.
     */
    void onUserMuteVideo(long uid, boolean muted);

    /**
     * Fires when a remote user stops or resumes sending audio; muted is true while it is stopped.
     */
    void onUserMuteAudio(long uid, boolean muted);

    /**
     * The video frame is successfully decoded and callback when the first frame is rendered
     *
     * @param uid
     */
    void onFirstVideoFrameRendered(long uid);

    /**
     * Callback when the first frame of video data is received and decoded
     *
     * @param uid
     */
    void onFirstVideoFrameAvailable(long uid);

    /**
     * Report the current call data and time
     *
     * @param rxVideoPacketsPerSecond
     * @param txVideoPacketsPerSecond
     */
    void onSessionStats(int rxVideoPacketsPerSecond, int txVideoPacketsPerSecond);


    /**
     * At different times the video resolution and phase angle will change
     *
     * @param uid
     * @param width
     * @param height
     * @param rotation
     */
    void onVideoFrameResolutionChanged(long uid, int width, int height,
                                       int rotation);

    /**
     * Local video capture device began
     *
     * @param success
     */
    void onVideoCapturerStarted(boolean success);

    /**
     * Local video capture device stopped
     */
    void onVideoCapturerStopped();


    /**
     * Reports a change of audio output device, passed on as an engine state code.
     */
    void onAudioDeviceChanged(int state);

    /**
     * RTC audio volume prompt
     *
     * @param speakers
     * @param totalVolume
     */
    void onAudioVolumeIndication(final AgoraAudioVolumeInfo speakers,
                                 final int totalVolume);

    /**
     * Recording file completion callback
     *
     * @param errorInfo Records file error information
     * @param filePath  Audio file path
     */
    void onAVRecordingCompletion(long errorInfo, String filePath);

    /**
     * Local maximum number of speakers
     *
     * @param energies each speaker's energy
     */
    void onReportSpeaker(final int[] energies);

    /**
     * Get current network status
     *
     * @param channellId
     * @param quality
     * @param stats      {@link BaseRtcStats} Accumulated call time (seconds), data to be reported and current CPU usage (%)
     */
    void onNetworkQuality(long channellId, int quality, BaseRtcStats stats);

    /**
     * Callback of network rotation
     *
     * @param type
     */
    void onConnectionTypeChanged(int type);

    /**
     * Reports a device event: the type as an engine code, plus the device name.
     */
    void onDeviceEvent(int deviceType, String device);

    /**
     * Local video frame rate callback
     *
     * @param channellId
     * @param fps
     */
    void onVideoFpsReported(long channellId, int fps);

    /**
     * Fires when a remote user turns video on or off; this is distinct from muting.
     */
    void onUserEnableVideo(long uid, boolean enabled);
}
