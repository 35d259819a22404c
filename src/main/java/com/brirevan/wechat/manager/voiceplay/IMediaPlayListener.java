/*
 * Callbacks from an IVoicePlay for finished preparation, errors and completion, each passing the
 * player.
 */
package com.brirevan.wechat.manager.voiceplay;

public interface IMediaPlayListener {

    void onStart(IVoicePlay IVoicePlay);

    void onError(IVoicePlay IVoicePlay, int what, int extra, String info);

    void onCompletion(IVoicePlay IVoicePlay);
}
