/*
 * Adapts the BaseVideoUtil operations to an Agora RtcEngine and an AgoraTextureCamera, both
 * supplied by the caller. Most methods forward to the engine and return its status codes
 * unchanged. Camera switching goes to the texture camera instead. Focus, zoom and torch calls
 * first ask the engine whether the feature is supported and skip the engine call when it is not.
 * Texture views are built on the EGL context of the camera or of another texture source, then
 * registered through setLocalRenderer or setRemoteRenderer.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;

import com.brirevan.videochat.AgoraTextureCamera;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;

/**
 * 百家云 视频工具类
 */

public class AgoraVideoUtil extends BaseVideoUtil {

    /**
     * Held for the object's lifetime and used by nearly every method; nothing in this class
     * creates or releases the engine.
     */
    private RtcEngine rtcEngine;
    private AgoraTextureCamera camera;

    public AgoraVideoUtil(RtcEngine rtcEngine, AgoraTextureCamera camera) {
        this.rtcEngine = rtcEngine;
        this.camera = camera;
    }

    @Override
    public void applyLowVideoProfile() {
        // The three tier methods pass four explicit values rather than the preset index that
        // setVideoProfile forwards. From low to medium to high, the first two values rise, the
        // third stays at 10 and the fourth falls (200, 160, 120).
        rtcEngine.setVideoProfile(160, 180, 10, 200);
    }

    /**
     * Not declared in BaseVideoUtil, so a caller needs an AgoraVideoUtil reference to choose this
     * middle tier.
     */
    public void applyMediumVideoProfile() {
        rtcEngine.setVideoProfile(240, 320, 10, 160);
    }

    @Override
    public void applyHighVideoProfile() {
        rtcEngine.setVideoProfile(480, 540, 10, 120);
    }

    @Override
    public void setVideoProfile(int videoProfile, boolean swapWidthAndHeight) {
        // Forwards the preset index and swap flag unchanged; no other method here calls it.
        rtcEngine.setVideoProfile(videoProfile, swapWidthAndHeight);
    }

    /**
     * Giving the view the camera's EGL context and the TEXTURE/TEXTURE_OES settings fits it to
     * frames from that camera; the returned view is what setLocalRenderer and setRemoteRenderer
     * expect.
     */
    public AgoraTextureView createTextureView(Context context, AgoraTextureCamera mTextureCamera) {
        AgoraTextureView view = new AgoraTextureView(context);
        view.init(mTextureCamera.getEglContext());
        view.setBufferType(MediaIO.BufferType.TEXTURE);
        view.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
        return view;
    }

    /**
     * Same as createTextureView, except the EGL context comes from any TextureSource instead of
     * the camera.
     */
    public AgoraTextureView createSourceTextureView(Context context, TextureSource textureSource) {
        AgoraTextureView view = new AgoraTextureView(context);
        view.init(textureSource.getEglContext());
        // Like the camera view, this one shares the source's EGL context and takes OES
        // textures.
        view.setBufferType(MediaIO.BufferType.TEXTURE);
        view.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
        return view;
    }

    /**
     * 设置声网的本地视频流渲染到的view对象
     *
     * @param view
     */
    public void setLocalRenderer(AgoraTextureView view) {
        rtcEngine.setLocalVideoRenderer(view);
    }

    /**
     * 设置声网的远端流渲染到的view对象
     *
     * @param view
     * @param uid
     */
    public void setRemoteRenderer(AgoraTextureView view, int uid) {
        // The engine takes the uid first, the reverse of this method's argument order.
        rtcEngine.setRemoteVideoRenderer(uid, view);
    }

    @Override
    public void setDefaultParams(Context context, String modelType, int watchType, int cpuLevel, boolean dumpFlag) {

    }

    /**
     * 声网创建canvas的方法；为了和BaseVideoUtil中方法一致，做次封装
     *
     * @param surfaceView
     * @param uid
     * @return
     */
    @Override
    public VideoCanvasModule createDefaultCanvas(SurfaceView surfaceView, int uid) {
        // Both this method and createCanvas use render mode 1, so the two return equivalent
        // modules for the same view and uid.
        return createCanvasModule(surfaceView, 1, uid);
    }

    /**
     * 声网创建canvas的方法；为了和BaseVideoUtil中方法一致，做次封装
     *
     * @param surfaceView
     * @param uid
     * @return
     */
    @Override
    public VideoCanvasModule createCanvas(SurfaceView surfaceView, int uid) {
        return createCanvasModule(surfaceView, 1, uid);
    }

    /**
     * 创建预览 或 视频流的 canvas对象
     * 由于 百家云、网易中 都有自定义的canvas对象 （百家云中：VideoCanvasModule；网易中：VideoConfig），
     * 为抹平各家的代码编写，故做此封装。
     *
     * @param view
     * @param renderMode 视频图像适应窗口的方式
     * @param uid
     * @return
     */
    @Override
    public VideoCanvasModule createCanvasModule(SurfaceView view, int renderMode, int uid) {
        return new VideoCanvasModule(view, renderMode, uid);
    }

    @Override
    public int enableVideo() {
        return rtcEngine.enableVideo();
    }

    @Override
    public int disableVideo() {
        return rtcEngine.disableVideo();
    }

    @Override
    public int startAVRecording(long cid) {
        return 0;
    }

    @Override
    public int stopAVRecording(long cid) {
        return 0;
    }

    @Override
    public int startVideoPreview() {
        return rtcEngine.startPreview();
    }

    @Override
    public int stopVideoPreview() {
        return rtcEngine.stopPreview();
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        return rtcEngine.muteLocalVideoStream(mute);
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean mute) {
        return rtcEngine.muteRemoteVideoStream(uid, mute);
    }

    @Override
    public void switchCamera() {
        // Goes to the texture camera rather than the engine, so it acts on the camera passed to
        // the constructor.
        camera.switchCamera();
    }

    @Override
    public boolean hasMultipleCameras() {
        return false;
    }

    /**
     * Checked by setFocus and enableFaceAutoFocus before each engine call.
     */
    private boolean isCameraFocusSupported() {
        return rtcEngine.isCameraFocusSupported();
    }

    @Override
    public void setFocus(float x, float y) {
        // Without focus support the call is dropped silently and the caller gets no status.
        if (isCameraFocusSupported()) {
            rtcEngine.setCameraFocusPositionInPreview(x, y);
        }
    }

    @Override
    public void enableFaceAutoFocus(boolean enabled) {
        if (isCameraFocusSupported()) {
            rtcEngine.setCameraAutoFocusFaceModeEnabled(true);
        }
    }

    /**
     * Checked by setZoom and getMaxZoom before they touch the engine's zoom.
     */
    private boolean isCameraZoomSupported() {
        return rtcEngine.isCameraZoomSupported();
    }

    @Override
    public void setZoom(float zoomValue) {
        if (isCameraZoomSupported()) {
            rtcEngine.setCameraZoomFactor(zoomValue);
        }
    }

    @Override
    public float getCurrentZoom() {
        return -1000;
    }

    @Override
    public float getMaxZoom() {
        // Without zoom support this returns -1000, the same fixed value getCurrentZoom returns.
        if (isCameraZoomSupported()) {
            return rtcEngine.getCameraMaxZoomFactor();
        }
        return -1000;
    }

    private boolean isCameraTorchSupported() {
        return rtcEngine.isCameraTorchSupported();
    }

    @Override
    public int setFlash(boolean on) {
        // Without torch support this returns -1 and never calls the engine; otherwise it returns
        // the engine's status code.
        if (isCameraTorchSupported()) {
            return rtcEngine.setCameraTorchOn(on);
        }
        return -1;
    }

    @Override
    public int setSpeaker(boolean on) {
        return rtcEngine.setEnableSpeakerphone(on);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return rtcEngine.muteLocalAudioStream(muted);
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        return rtcEngine.muteRemoteAudioStream(uid, muted);
    }

}
