package com.brirevan.videochat.callback;

/**
 * The volume of one speaker in a call, as the Agora engine reports it.
 */
public class AgoraAudioVolumeInfo {

    private int uid;

    private int volume;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
