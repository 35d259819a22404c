/*
 * Holds audio and video call settings read from Android SharedPreferences and turns them into an
 * NRtcParameters object for the NRTC SDK. loadPreferences must run first: it parses string and
 * boolean preferences into fields with fallbacks, optionally builds a SOCKS5 network proxy, and
 * fills the audio mixing and external capturer settings. buildRtcParameters then copies these
 * fields into SDK keys, maps integer modes 0 to 2 onto SDK mode strings and wraps the layout
 * settings in a LiveCompositingLayout. Several protected fields, such as multiMode,
 * channelProfile, networkProxy and the external capture values, are not written into the
 * parameters and are only held as state.
 */
package com.brirevan.videochat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.nrtc.sdk.NRtcNetworkProxy;
import com.netease.nrtc.sdk.NRtcParameters;
import com.netease.nrtc.sdk.video.LiveCompositingLayout;
import com.brirevan.log.LogUtil;
import com.brirevan.videochat.lib.R;

public class ParmUtil {

    private static final String TAG = "ParmUtil";

    /**
     * 码率/分辨率策略
     */
    protected int videoQualityStrategy;

    /**
     * 视频裁剪比例
     */
    private int cropRatio;

    /**
     * 视频质量
     */
    private int videoQuality;

    /**
     * 视频编码模式
     */
    private int encoderMode;

    /**
     * 视频解码模式
     */
    private int decoderMode;

    /**
     * 是否启用默认前置摄像头
     */
    private boolean defaultFrontCamera;

    /**
     * 开启距离感应
     */
    private boolean callProximity;

    /**
     * 上报扬声器开关状态
     */
    private boolean reportSpeaker;

    /**
     * 启用服务端录制音频
     */
    private boolean serverAudioRecord;

    /**
     * 启用服务端录制视频
     */
    private boolean serverVideoRecord;

    /**
     * 启用服务端录制直播
     */
    private boolean serverLiveRecord;

    /**
     * 启用旋转渲染视频
     */
    private boolean rotateInRendering;

    /**
     * 多人模式
     */
    protected boolean multiMode = false;

    /**
     * 频道模式
     */
    protected int channelProfile = 0;

    /**
     * 视频外部渲染
     */
    protected boolean externalVideoRender = false;

    /**
     * 音频外部采集
     */
    protected boolean externalAudioCapture = false;

    /**
     * 启用帧率报告
     */
    private boolean fpsReported;

    /**
     * 音频高清模式
     */
    private boolean highQualityAudio;

    /**
     * 音频 DTX
     */
    private boolean dtxEnable;

    /**
     * 视频最大码率
     */
    private int maxBitrate;

    /**
     * 设备默认旋转角度
     */
    private int deviceDefaultRotation;

    /**
     * 设备旋转固定位移量
     */
    private int rotationFixedOffset;

    /**
     * 采集方向
     */
    private int captureOrientation;

    /**
     * 音频混音信息
     */
    protected AudioMixingInfo audioMixingInfo = new AudioMixingInfo();

    /**
     * Written to KEY_SESSION_LIVE_MODE; loaded from the live status preference, default false.
     */
    protected boolean liveMode;

    /**
     * Live stream address, an empty string when the preference is missing; passed unchanged to
     * KEY_SESSION_LIVE_URL.
     */
    protected String sessionLiveUrl;

    /**
     * Parsed from the frame rate preference with default "1"; a stored non-numeric value makes
     * loadPreferences throw.
     */
    private int videoFrameRate;

    /**
     * Layout mode handed to the LiveCompositingLayout constructor; 2 when the preference is
     * missing.
     */
    private int pipMode;

    /**
     * Optional layout name, null by default; when null or empty, buildRtcParameters uses the
     * one-argument layout constructor.
     */
    private String pipEnhanceName;

    /**
     * 外部音频采集文件
     */
    protected boolean externalCaptureFile;

    /**
     * Path read from preferences, empty when unset; kept here and not written into NRtcParameters.
     */
    protected String externalCaptureFilePath;

    /**
     * 外部视频采集
     */
    protected String externalCapturerPath;

    /**
     * Width, height, rotation, fps and mirror are read twice, first from the passed preferences
     * and then from the default SharedPreferences, so the default store's values are the ones
     * kept; blank or non-numeric numbers become 0.
     */
    protected int externalCapturerWidth;

    protected int externalCapturerHeight;

    protected int externalCapturerRotation;

    protected int externalCapturerFps;

    protected boolean externalCapturerMirror;

    /**
     * 回音消除模式
     */
    private int echoCancelerMode;

    /**
     * 噪音抑制模式
     */
    private int noiseSuppressorMode;

    /**
     * 自动增益控制模式
     */
    private int gainControlMode;

    /**
     * 啸叫抑制
     */
    private boolean audioHowling;

    /**
     * 帧缩放类型
     */
    protected int frameScaleType;

    /**
     * 指定采集时出帧的格式
     */
    private int frameFilterFormat;

    /**
     * 是否启用 GPL 第三方组件
     */
    private boolean enableGpl = false;

    /**
     * 摄像头采集类型
     */
    private boolean cameraCapturerType = false;

    /**
     * 代理
     */
    protected NRtcNetworkProxy networkProxy;

    /**
     * 构建RtcParameters
     * @return  NRtcParameters
     */
    public NRtcParameters buildRtcParameters(){
        // A new parameter set is built on each call, so field changes made after a build only show
        // up in the next build.
        NRtcParameters NRtcParameters = new NRtcParameters();
        // Crop ratio comes from the crop ratio preference, default 2.
        NRtcParameters.setInteger(NRtcParameters.KEY_VIDEO_FIXED_CROP_RATIO, cropRatio);
        NRtcParameters.setInteger(NRtcParameters.KEY_VIDEO_QUALITY,
                ModelUtil.Quality.QUALITY_LOW);
        NRtcParameters.setBoolean(NRtcParameters.KEY_VIDEO_DEFAULT_FRONT_CAMERA, defaultFrontCamera);
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_CALL_PROXIMITY, callProximity);
        NRtcParameters.setBoolean(NRtcParameters.KEY_SERVER_AUDIO_RECORD, serverAudioRecord);
        NRtcParameters.setBoolean(NRtcParameters.KEY_SERVER_VIDEO_RECORD, serverVideoRecord);
        NRtcParameters.setBoolean(NRtcParameters.KEY_VIDEO_ROTATE_IN_RENDING, rotateInRendering);
        NRtcParameters.setBoolean(NRtcParameters.KEY_VIDEO_FPS_REPORTED, fpsReported);
        // Both rotation values passed the digit-only filter in loadPreferences, so they are 0 or
        // positive.
        NRtcParameters.setInteger(NRtcParameters.KEY_DEVICE_DEFAULT_ROTATION, deviceDefaultRotation);
        NRtcParameters.setInteger(NRtcParameters.KEY_DEVICE_ROTATION_FIXED_OFFSET, rotationFixedOffset);

        // Live mode and its URL are written whether live mode is on or off.
        NRtcParameters.setBoolean(NRtcParameters.KEY_SESSION_LIVE_MODE, liveMode);
        // May be an empty string, or null if loadPreferences has not run.
        NRtcParameters.setString(NRtcParameters.KEY_SESSION_LIVE_URL, sessionLiveUrl);
        // 默认帧率
        NRtcParameters.setInteger(NRtcParameters.KEY_VIDEO_FRAME_RATE,
                10);
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_REPORT_SPEAKER, reportSpeaker);
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_HIGH_QUALITY, highQualityAudio);
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_DTX_ENABLE, dtxEnable);
        NRtcParameters.setBoolean(NRtcParameters.KEY_SERVER_LIVE_RECORD, serverLiveRecord);
        NRtcParameters.setInteger(NRtcParameters.KEY_VIDEO_CAPTURE_ORIENTATION,
                captureOrientation);
        // 设置滤镜数据格式
        NRtcParameters.setInteger(NRtcParameters.KEY_VIDEO_FRAME_FILTER_FORMAT,
                13);
        // 设置外部音频采集
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_EXTERNAL_CAPTURE, externalAudioCapture);
        // 设置音频数据全局回调
        NRtcParameters.setBoolean(NRtcParameters.KEY_AUDIO_FRAME_FILTER, true);

        // Each mode switch maps 0, 1 and 2 to an SDK string, and any other value leaves the key
        // unset. With the default encoder preference "2", the encoder is set to
        // media_codec_hardware.
        switch (encoderMode) {
            case 0:
                NRtcParameters.setString(NRtcParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_auto");
                break;
            case 1:
                NRtcParameters.setString(NRtcParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_software");
                break;
            case 2:
                NRtcParameters.setString(
                        NRtcParameters.KEY_VIDEO_ENCODER_MODE,
                        "media_codec_hardware");
                break;
            default:
                break;
        }

        // Same mapping as the encoder; the decoder preference also defaults to "2", giving
        // media_codec_hardware.
        switch (decoderMode) {
            case 0:
                NRtcParameters.setString(NRtcParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_auto");
                break;
            case 1:
                NRtcParameters.setString(NRtcParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_software");
                break;
            case 2:
                NRtcParameters.setString(NRtcParameters.KEY_VIDEO_DECODER_MODE,
                        "media_codec_hardware");
                break;
            default:
                break;
        }

        // Audio effect modes map 0 to disable, 1 to the SDK built-in priority and 2 to the
        // platform built-in priority; echo cancelling defaults to 2.
        switch (echoCancelerMode) {
            case 0:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_disable");
                break;
            case 1:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER,
                        "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }

        // Noise suppression defaults to 2, the platform built-in priority.
        switch (noiseSuppressorMode) {
            case 0:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_disable");
                break;
            case 1:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR,
                        "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }

        // Gain control is the one audio effect whose preference defaults to "1", which selects the
        // SDK built-in priority.
        switch (gainControlMode) {
            case 0:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL,
                        "audio_effect_mode_disable");
                break;
            case 1:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL,
                        "audio_effect_mode_sdk_builtin_priority");
                break;
            case 2:
                NRtcParameters.setString(NRtcParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL,
                        "audio_effect_mode_platform_builtin_priority");
                break;
            default:
                break;
        }

        // Zero, the value when the preference is missing or not a digit string, leaves the SDK key
        // unset. A stored value is multiplied by 1024, so 800 becomes 819200.
        if (maxBitrate > 0) {
            NRtcParameters.setInteger(
                    NRtcParameters.KEY_VIDEO_MAX_BITRATE,
                    maxBitrate * 1024);
        }


        // pipMode is always passed, and the name is added only when non-empty; a null name from a
        // missing preference selects the one-argument constructor.
        LiveCompositingLayout layout;
        if (TextUtils.isEmpty(pipEnhanceName)) {
            layout = new LiveCompositingLayout(pipMode);
        } else {
            layout = new LiveCompositingLayout(pipMode, pipEnhanceName);
        }
        // The layout is stored as an object value through set rather than through a typed setter.
        NRtcParameters.set(NRtcParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);
        return NRtcParameters;
    }


    /**
     * Must run before buildRtcParameters; until then the fields keep Java defaults, so encoderMode
     * is 0 and a build selects media_codec_auto. Numeric settings are stored as strings: bare
     * Integer.parseInt calls throw NumberFormatException on a non-numeric value, while the guarded
     * reads and parseOrDefault fall back to a default. If the proxy is switched on but incomplete,
     * the method returns early and leaves the audio mixing, external capture, quality strategy and
     * GPL fields at their earlier values.
     */
    public void loadPreferences(Context context, SharedPreferences spPreference) {

        // Defaults to true when the key has never been written.
        cameraCapturerType = spPreference.getBoolean(
                context.getString(R.string.setting_vie_camera_capturer_type_key), true);

        // Default "2"; like the other bare parseInt calls below, a stored non-numeric string such
        // as "abc" throws here and stops the rest of the loading.
        cropRatio = Integer.parseInt(spPreference.getString(
                        context.getString(R.string.setting_vie_crop_ratio_key), "2"
                )
        );

        rotateInRendering = spPreference.getBoolean(
                context.getString(R.string.setting_vie_rotation_key), false);


        videoQuality = Integer.parseInt(spPreference.getString(
                        context.getString(R.string.setting_vie_quality_key), "0"
                )
        );


        serverAudioRecord = spPreference.getBoolean(
                context.getString(R.string.setting_other_server_record_audio_key), false);

        serverVideoRecord = spPreference.getBoolean(
                context.getString(R.string.setting_other_server_record_video_key), false);

        defaultFrontCamera = spPreference.getBoolean(
                context.getString(R.string.setting_vie_default_front_camera_key), true);
        LogUtil.d(TAG, "configFromPreference() ---> defaultFrontCamera = " + defaultFrontCamera);

        callProximity = spPreference.getBoolean(
                context.getString(R.string.setting_voe_call_proximity_key), true);
        reportSpeaker = spPreference.getBoolean(
                context.getString(R.string.setting_voe_report_speaker_key), false);

        encoderMode = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_vie_hw_encoder_key), "2"));

        decoderMode = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_vie_hw_decoder_key), "2"));

        fpsReported = spPreference.getBoolean(
                context.getString(R.string.setting_vie_fps_reported_key), true);

        echoCancelerMode = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_voe_audio_aec_key), "2"));

        noiseSuppressorMode = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_voe_audio_ns_key), "2"));

        gainControlMode = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_voe_audio_agc_key), "1"));

        frameScaleType = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_vie_frame_scale_type_key), "0"));

        liveMode = spPreference.getBoolean(
                context.getString(R.string.setting_live_status_key), false);

        sessionLiveUrl = spPreference.getString(
                context.getString(R.string.setting_live_url_key), "");

        videoFrameRate = Integer.parseInt(
                spPreference.getString(context.getString(R.string.setting_vie_frame_rate_key), "1"));

        pipMode = Integer.parseInt(
                spPreference.getString(context.getString(R.string.setting_live_pip_key), "2"));
        // The default is null, not an empty string; buildRtcParameters treats both alike through
        // TextUtils.isEmpty.
        pipEnhanceName = spPreference.getString(
                context.getString(R.string.setting_live_pip_enhance_key), null);
        highQualityAudio = spPreference.getBoolean(
                context.getString(R.string.setting_voe_high_quality_key), false);
        dtxEnable = spPreference.getBoolean(
                context.getString(R.string.setting_voe_dtx_key), true);
        serverLiveRecord = spPreference.getBoolean(
                context.getString(R.string.setting_other_server_record_live_key), false);

        // Loaded here but, like channelProfile and networkProxy, not written into NRtcParameters.
        multiMode = spPreference.getBoolean(
                context.getString(R.string.setting_other_multi_mode_key), false);

        String maxBitrateValue = spPreference.getString(context.getString(
                        R.string.setting_vie_max_bitrate_key), "0");
        // isDigitsOnly returns true for an empty string, so emptiness is checked separately.
        // "1500" gives 1500, while "1.5", "-1" or "" fall back to "0"; a digit string beyond int
        // range still makes parseInt throw.
        maxBitrate = Integer.parseInt(TextUtils.isDigitsOnly(maxBitrateValue) && !TextUtils.isEmpty(maxBitrateValue) ? maxBitrateValue : "0");

        String defaultRotationValue = spPreference.getString(
                context.getString(R.string.setting_other_device_default_rotation_key), "0");
        // Same digit-only guard; a negative value such as "-90" cannot pass it and becomes 0.
        deviceDefaultRotation = Integer.parseInt(TextUtils.isDigitsOnly(defaultRotationValue) && !TextUtils.isEmpty(defaultRotationValue) ? defaultRotationValue : "0");

        String rotationFixedOffsetValue = spPreference.getString(
                context.getString(R.string.setting_other_device_rotation_fixed_offset_key), "0");
        rotationFixedOffset = Integer.parseInt(TextUtils.isDigitsOnly(rotationFixedOffsetValue) && !TextUtils.isEmpty(rotationFixedOffsetValue) ? rotationFixedOffsetValue : "0");

        String captureRotationValue = spPreference.getString(
                context.getString(R.string.setting_live_capture_rotation_key), "0");
        captureOrientation = Integer.parseInt(TextUtils.isDigitsOnly(captureRotationValue) && !TextUtils.isEmpty(captureRotationValue) ? captureRotationValue : "0");

        String channelProfileValue = spPreference.getString(
                context.getString(R.string.setting_channel_profile_key), "0");
        // Any digit string is accepted here, with no check against a range.
        channelProfile = Integer.parseInt(TextUtils.isDigitsOnly(channelProfileValue) && !TextUtils.isEmpty(channelProfileValue) ? channelProfileValue : "0");

        audioHowling = spPreference.getBoolean(
                context.getString(R.string.setting_voe_audio_howling_key), false);

        String frameFilterFormatValue = spPreference.getString(
            context.getString(R.string.setting_vie_frame_filter_format_key),
            "13");
        // The fallback is 13 both for a missing key and for an invalid stored value.
        frameFilterFormat = Integer.parseInt(TextUtils.isDigitsOnly(frameFilterFormatValue) && !TextUtils.isEmpty(frameFilterFormatValue) ? frameFilterFormatValue : "13");

        // Proxy settings are read only when the switch is on; otherwise networkProxy keeps what it
        // held before, null on the first load.
        final boolean proxyEnable = spPreference.getBoolean(context.getString(R.string.setting_net_proxy_key), false);
        if (proxyEnable) {
            String username = spPreference.getString(context.getString(R.string.setting_net_proxy_user_name_key), "");
            String password = spPreference.getString(context.getString(R.string.setting_net_proxy_user_password_key), "");
            String ip = spPreference.getString(context.getString(R.string.setting_net_proxy_addr_ip_key), "");
            String port = spPreference.getString(context.getString(R.string.setting_net_proxy_addr_port_key), "");
            // The proxy object is assigned before validation, so on the failure path below
            // networkProxy is non-null, with its scheme set but host and port unset.
            networkProxy = new NRtcNetworkProxy();
            networkProxy.scheme = "socks5";
            // The port must be all ASCII digits: "1080" passes, while "10 80" or "" fails. A
            // passing digit string beyond int range still makes parseInt throw below.
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || !port.matches("[0-9]+")) {
                // Turning the switch off is saved asynchronously through apply, so the next load
                // skips the proxy block. The return also skips every setting loaded after this
                // point.
                spPreference.edit().putBoolean(context.getString(R.string.setting_net_proxy_key), false).apply();
                LogUtil.w(TAG, "无法启用代理");
                return;
            }
            networkProxy.host = ip;
            networkProxy.port = Integer.parseInt(port);
            networkProxy.userName = username;
            networkProxy.userPassword = password;
        }

        audioMixingInfo.filePath = spPreference.getString(
                context.getString(R.string.setting_audio_mixing_file_key), "");
        // The loop count uses a bare parseInt, default "0".
        audioMixingInfo.cycle = Integer.parseInt(spPreference.getString(
                context.getString(R.string.setting_audio_mixing_loop_cycle_key), "0"));
        audioMixingInfo.loop = spPreference.getBoolean(
                context.getString(R.string.setting_audio_mixing_loop_key), false);
        audioMixingInfo.replace = spPreference.getBoolean(
                context.getString(R.string.setting_audio_mixing_replace_key), false);
        // The stored value is divided by 10: the default "10" gives 1.0, and "5" gives 0.5.
        audioMixingInfo.volume = Float.parseFloat(spPreference.getString(
                context.getString(R.string.setting_audio_mixing_volume_key), "10")) / 10;

        externalVideoRender = spPreference.getBoolean(
                context.getString(R.string.setting_vie_external_video_render_key), false);

        externalAudioCapture = spPreference.getBoolean(
                context.getString(R.string.setting_voe_external_capture_key), false);
        externalCaptureFile = spPreference.getBoolean(
                context.getString(R.string.setting_voe_external_capture_file_key), false);
        externalCaptureFilePath = spPreference.getString(
                context.getString(R.string.setting_voe_external_capture_file_path_key), "");

        // These values are overwritten by loadExternalCapturerSettings just below; only when
        // spPreference is the default store do both reads agree.
        externalCapturerWidth = parseOrDefault(spPreference.getString(
                context.getString(R.string.setting_external_video_capturer_width_key), ""), 0);
        externalCapturerHeight = parseOrDefault(spPreference.getString(
                context.getString(R.string.setting_external_video_capturer_height_key), ""), 0);
        externalCapturerRotation = parseOrDefault(spPreference.getString(
                context.getString(R.string.setting_external_video_capturer_rotation_key), ""), 0);
        externalCapturerFps = parseOrDefault(spPreference.getString(
                context.getString(R.string.setting_external_video_capturer_fps_key), ""), 0);
        externalCapturerMirror = spPreference.getBoolean(
                context.getString(R.string.setting_external_video_capturer_mirror_key), false);

        // Reads from the default SharedPreferences, not from spPreference, and also sets
        // externalCapturerPath, which is read only there.
        loadExternalCapturerSettings(context);

        // parseOrDefault gives 2 both for a missing or blank value and for a non-numeric one.
        videoQualityStrategy = parseOrDefault(
                spPreference.getString(context.getString(R.string.setting_vie_video_quality_strategy_key), "2"),
                2);

        enableGpl = spPreference.getBoolean(
                context.getString(R.string.setting_other_enable_gpl_key),
                false);
    }

    /**
     * Uses the context's default SharedPreferences whatever preferences loadPreferences was given;
     * the path defaults to empty and the numeric fields to 0.
     */
    private void loadExternalCapturerSettings(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        externalCapturerPath = preferences.getString(
                context.getString(R.string.setting_external_video_capturer_path_key), "");
        externalCapturerWidth = parseOrDefault(preferences.getString(
                context.getString(R.string.setting_external_video_capturer_width_key), ""), 0);
        externalCapturerHeight = parseOrDefault(preferences.getString(
                context.getString(R.string.setting_external_video_capturer_height_key), ""), 0);
        externalCapturerRotation = parseOrDefault(preferences.getString(
                context.getString(R.string.setting_external_video_capturer_rotation_key), ""), 0);
        externalCapturerFps = parseOrDefault(preferences.getString(
                context.getString(R.string.setting_external_video_capturer_fps_key), ""), 0);
        externalCapturerMirror = preferences.getBoolean(
                context.getString(R.string.setting_external_video_capturer_mirror_key), false);
    }

    /**
     * Returns the parsed integer, or defaultValue when value is null, empty or not a valid int.
     * ("30", 0) gives 30, while ("abc", 0) prints a stack trace and gives 0; the parameter itself
     * holds the result.
     */
    private int parseOrDefault(String value, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                defaultValue = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
