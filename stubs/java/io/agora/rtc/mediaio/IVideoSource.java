/*
 * Stand-in for Agora's io.agora.rtc.mediaio.IVideoSource: a custom video source the engine takes frames from.
 */
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();
}
