/*
 * Adapts the BaseVideoUtil operations to a NetEase NRtcEx engine plus a CameraCapturer.
 * setDefaultParams writes device-model-specific codec, frame rate, quality, crop and gain settings
 * into the engine. Video profile changes read the engine's current parameter set, replace only the
 * quality value and write the set back. Camera operations such as switching, zoom and flash go to
 * the capturer. The two-argument constructor leaves the capturer null, so setCapturer has to
 * supply one before those methods are called. Most other methods forward to the engine and return
 * its status codes.
 */
package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.netease.nrtc.sdk.NRtcEx;
import com.netease.nrtc.sdk.NRtcParameters;
import com.netease.nrtc.sdk.audio.AgcConfig;
import com.netease.nrtc.sdk.video.CameraCapturer;
import com.netease.nrtc.sdk.video.TextureViewRender;
import com.netease.nrtc.video.render.IVideoRender;
import com.brirevan.log.LogUtil;
import com.brirevan.videochat.NetEaseVCManager;

/**
 * 网易云视频工具类
 */

public class NetEaseVideoUtil extends BaseVideoUtil {

    /**
     * Uses NetEaseVCManager's simple name, so this class logs under that manager's tag.
     */
    private static final String TAG = NetEaseVCManager.class.getSimpleName();
    private Context context;
    private NRtcEx nrtcEx;
    private CameraCapturer cameraCapturer;
    private PercentFrameLayout localLayout, remoteLayout;
    protected boolean enabled = false;

    /**
     * Leaves the capturer null and enabled false.
     */
    public NetEaseVideoUtil(Context context, NRtcEx nrtcEx) {
        this(context, nrtcEx, null, false);
    }

    public NetEaseVideoUtil(Context context, NRtcEx nrtcEx, CameraCapturer captuer) {
        this(context, nrtcEx, captuer, false);
    }

    /**
     * codecType only sets the enabled field.
     */
    public NetEaseVideoUtil(Context context, NRtcEx nrtcEx, CameraCapturer capturer, boolean codecType) {
        this.context = context;
        this.nrtcEx = nrtcEx;
        this.cameraCapturer = capturer;
        this.enabled = codecType;
    }

    /**
     * 在开启 视频、音频前作必要的设置
     * @param context
     * @param watchModel
     * @param isSupportedCPU
     * @param openDump
     */
    @Override
    public void setDefaultParams(Context context, String watchModel, int isSupportedCPU, int videoSize, boolean openDump) {
        // Only watchModel and openDump change what gets written to the engine.
        LogUtil.d(TAG, "setDefaultParam:  watchModel" + watchModel + ",openDump" + openDump);
        //云信内置模块音频dump开关
        if (openDump) {
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_PROCESS_DUMP_FLAG_DEBUG, 2);
        } else {
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_PROCESS_DUMP_FLAG_DEBUG, 0);
        }
        // Matching is exact and case-sensitive. A null model matches no group without throwing,
        // because equals is called on the literals. A model outside both groups gets only the dump
        // flag.
        if ("I13".equals(watchModel) || "I18".equals(watchModel) || "I13-HK".equals(watchModel)||"IDI13".equals(watchModel)) {//I13及I18
            // This group uses media_codec_auto coding, quality 4, crop ratio 6 and one near-end
            // AGC config.
            nrtcEx.setParameter(NRtcParameters.KEY_DEVICE_FIXED_ROTATION, 0);
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_auto"); //视频编码方式
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_DECODER_MODE, "media_codec_auto");//视频解码方式
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_FRAME_RATE, 10);//10fps
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_QUALITY, 4);
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_FRAME_FILTER, false);//关闭视频帧后处理
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_FIXED_CROP_RATIO, 6);//固定的采集裁剪尺寸
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");//gain control
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_REPORT_SPEAKER, true);//speaker report
            AgcConfig agcConfig = new AgcConfig(2, 12, 4, false);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_AGC_CONFIG, agcConfig);

        } else if ("I17".equals(watchModel) || "GLI17".equals(watchModel) || "HKI17".equals(watchModel)) {//I17
            // This group forces software codecs, quality 2, crop ratio 4 and special codec 3. It
            // also fixes 16 kHz capture and playback and adds a separate far-end AGC config.
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_software"); //视频编码方式
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_DECODER_MODE, "media_codec_software");//视频解码方式
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_FRAME_RATE, 10);//10fps
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_QUALITY, 2);
            nrtcEx.setParameter(NRtcParameters.KEY_VIDEO_FIXED_CROP_RATIO, 4);//固定的采集裁剪尺寸
            nrtcEx.setParameter(NRtcParameters.KEY_DEVICE_FIXED_ROTATION, 0);//固定旋转角度
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_REPORT_SPEAKER, true);//speaker report
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");
            AgcConfig agcConfig = new AgcConfig(2, 10, 14, false);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_AGC_CONFIG, agcConfig);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_SPECIAL_CODEC, 3);

            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_CAPTURE_DEFAULT_SAMPLE_RATE, 16000);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_PLAYBACK_DEFAULT_SAMPLE_RATE, 16000);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_FAR_END_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_sdk_builtin_priority");
            AgcConfig farAgcConfig = new AgcConfig(2, 8, 4, false);
            nrtcEx.setParameter(NRtcParameters.KEY_AUDIO_EFFECT_FAR_END_AGC_CONFIG, farAgcConfig);
        }
    }

    @Override
    public void applyLowVideoProfile() {
        // Low maps to quality 1 and high to quality 0. Either replaces the quality written by
        // setDefaultParams; for example, after the I17 defaults (quality 2) applyHighVideoProfile
        // leaves 0.
        setVideoProfile(1, false);
    }

    @Override
    public void applyHighVideoProfile() {
        setVideoProfile(0, false);
    }

    @Override
    public void setVideoProfile(int mode, boolean bDirectly) {
        // Reading the full current set first means the write-back below keeps every other
        // parameter, such as the codec and gain settings from setDefaultParams.
        NRtcParameters param = new NRtcParameters();
        NRtcParameters current = nrtcEx.getParameters(param);
        current.setInteger(NRtcParameters.KEY_VIDEO_QUALITY, mode);
        nrtcEx.setParameters(current);
    }

    /**
     * Also registers the capturer with the engine, so switchCamera, setZoom and setFlash act on
     * the same capturer the engine captures from.
     */
    public void setCapturer(CameraCapturer capturer) {
        this.cameraCapturer = capturer;
        nrtcEx.setupVideoCapturer(capturer);
    }

    public CameraCapturer getCapturer() {
        return cameraCapturer;
    }

    public void setQualityStrategy(int mode) {
        nrtcEx.setVideoQualityStrategy(mode);
    }

    /**
     * 设置网易云的本地视频流渲染到的view对象
     *
     * @param videoRender
     * @param cid          = 0：本地视频流
     */
    public void setLocalRenderer(IVideoRender videoRender, int cid) {
        // Passes the cid and a fixed false flag straight to the engine.
        nrtcEx.setupLocalVideoRenderer(videoRender, cid, false);
    }

    /**
     * 网易云的远端流渲染（空实现）
     *
     * @param videoRender
     * @param cid         ≠ 0：远程视频流
     */
    public void setRemoteRenderer(IVideoRender videoRender, int cid) {
    }

    /**
     * 网易云创建canvas的方法；为了和BaseVideoUtil中方法一致，做次封装
     *
     * @param surfaceView
     * @param cid
     * @return
     */
    @Override
    public VideoCanvasModule createDefaultCanvas(SurfaceView surfaceView, int cid) {
        // Both canvas methods use scaling type 2, where the Agora variant uses render mode 1.
        return createCanvasModule(surfaceView, 2, cid);
    }

    /**
     * 网易云创建canvas的方法；为了和BaseVideoUtil中方法一致，做次封装
     *
     * @param surfaceView
     * @param cid
     * @return
     */
    @Override
    public VideoCanvasModule createCanvas(SurfaceView surfaceView, int cid) {
        return createCanvasModule(surfaceView, 2, cid);
    }

    /**
     * 创建预览 或 视频流的 canvas对象
     * 由于 百家云、网易中 都有自定义的canvas对象 （百家云中：VideoCanvasModule；网易中：VideoConfig），
     * 为抹平各家的代码编写，故做此封装。
     *
     * @param videoRender
     * @param scalingType  视频画面在窗口中的布局模式：裁切比例和拉伸填充。
     * @param cid
     * @return
     */
    @Override
    public VideoCanvasModule createCanvasModule(SurfaceView videoRender, int scalingType, int cid) {
        return new VideoCanvasModule(videoRender, scalingType, cid);
    }

    @Override
    public int enableVideo() {
        return nrtcEx.enableVideo();
    }

    @Override
    public int disableVideo() {
        return nrtcEx.disableVideo();
    }

    @Override
    public int startAVRecording(long cid) {
        return nrtcEx.startAVRecording(cid);
    }

    @Override
    public int stopAVRecording(long cid) {
        return nrtcEx.stopAVRecording(cid);
    }

    public IVideoRender createRenderView(Context context) {
        // MATCH_PARENT in both directions makes the render view fill its container; the result has
        // the IVideoRender type that setLocalRenderer takes.
        TextureViewRender view = new TextureViewRender(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public int startVideoPreview() {
        return nrtcEx.startVideoPreview();
    }

    @Override
    public int stopVideoPreview() {
        return nrtcEx.stopVideoPreview();
    }


    @Override
    public int muteLocalVideoStream(boolean mute) {
        return nrtcEx.muteLocalVideoStream(mute);
    }

    @Override
    public int muteRemoteVideoStream(int cid, boolean mute) {
        return nrtcEx.muteRemoteVideoStream(cid, mute);
    }

    @Override
    public void switchCamera() {
        // The capturer's result is only logged; callers get no status.
        int result = cameraCapturer.switchCamera();
        LogUtil.d(TAG, "switchCamera() ---> result = " + result);
    }

    @Override
    public boolean hasMultipleCameras() {
        // A static query on CameraCapturer, so it works before any capturer is set.
        return CameraCapturer.hasMultipleCameras();
    }

    @Override
    public void enableFaceAutoFocus(boolean enabled) {

    }


    @Override
    public void setFocus(float x, float y) {

    }

    @Override
    public void setZoom(float zoomValue) {
        // The zoom value is cut to an int, so 2.7 becomes 2.
        cameraCapturer.setZoom((int) zoomValue);
    }

    @Override
    public float getCurrentZoom() {
        // Unlike the Agora variant, both zoom getters read live values from the capturer.
        return cameraCapturer.getCurrentZoom();
    }

    @Override
    public float getMaxZoom() {
        return cameraCapturer.getMaxZoom();
    }

    @Override
    public int setFlash(boolean enabled) {
        // Passes the requested flash state to the capturer.
        return cameraCapturer.setFlash(enabled);
    }

    @Override
    public int setSpeaker(boolean on) {
        // Returns the engine's status code unchanged.
        return nrtcEx.setSpeaker(on);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        return nrtcEx.muteLocalAudioStream(mute);
    }

    @Override
    public int muteRemoteAudioStream(int cid, boolean mute) {
        return nrtcEx.muteRemoteAudioStream(cid, mute);
    }
}
