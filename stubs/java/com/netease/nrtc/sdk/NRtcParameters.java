/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.sdk.NRtcParameters: a set of engine parameters by key.
 */
package com.netease.nrtc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NRtcParameters {
    public static final String KEY_AUDIO_CALL_PROXIMITY = "audio_call_proximity";
    public static final String KEY_AUDIO_CAPTURE_DEFAULT_SAMPLE_RATE = "audio_capture_default_sample_rate";
    public static final String KEY_AUDIO_DTX_ENABLE = "audio_dtx_enable";
    public static final String KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = "audio_effect_acoustic_echo_canceler";
    public static final String KEY_AUDIO_EFFECT_AGC_CONFIG = "audio_effect_agc_config";
    public static final String KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL = "audio_effect_automatic_gain_control";
    public static final String KEY_AUDIO_EFFECT_FAR_END_AGC_CONFIG = "audio_effect_far_end_agc_config";
    public static final String KEY_AUDIO_EFFECT_FAR_END_AUTOMATIC_GAIN_CONTROL = "audio_effect_far_end_automatic_gain_control";
    public static final String KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = "audio_effect_noise_suppressor";
    public static final String KEY_AUDIO_EXTERNAL_CAPTURE = "audio_external_capture";
    public static final String KEY_AUDIO_FRAME_FILTER = "audio_frame_filter";
    public static final String KEY_AUDIO_HIGH_QUALITY = "audio_high_quality";
    public static final String KEY_AUDIO_PLAYBACK_DEFAULT_SAMPLE_RATE = "audio_playback_default_sample_rate";
    public static final String KEY_AUDIO_PROCESS_DUMP_FLAG_DEBUG = "audio_process_dump_flag_debug";
    public static final String KEY_AUDIO_REPORT_SPEAKER = "audio_report_speaker";
    public static final String KEY_AUDIO_SPECIAL_CODEC = "audio_special_codec";
    public static final String KEY_DEVICE_DEFAULT_ROTATION = "device_default_rotation";
    public static final String KEY_DEVICE_FIXED_ROTATION = "device_fixed_rotation";
    public static final String KEY_DEVICE_ROTATION_FIXED_OFFSET = "device_rotation_fixed_offset";
    public static final String KEY_SERVER_AUDIO_RECORD = "server_audio_record";
    public static final String KEY_SERVER_LIVE_RECORD = "server_live_record";
    public static final String KEY_SERVER_VIDEO_RECORD = "server_video_record";
    public static final String KEY_SESSION_LIVE_COMPOSITING_LAYOUT = "session_live_compositing_layout";
    public static final String KEY_SESSION_LIVE_MODE = "session_live_mode";
    public static final String KEY_SESSION_LIVE_URL = "session_live_url";
    public static final String KEY_VIDEO_CAPTURE_ORIENTATION = "video_capture_orientation";
    public static final String KEY_VIDEO_DECODER_MODE = "video_decoder_mode";
    public static final String KEY_VIDEO_DEFAULT_FRONT_CAMERA = "video_default_front_camera";
    public static final String KEY_VIDEO_ENCODER_MODE = "video_encoder_mode";
    public static final String KEY_VIDEO_FIXED_CROP_RATIO = "video_fixed_crop_ratio";
    public static final String KEY_VIDEO_FPS_REPORTED = "video_fps_reported";
    public static final String KEY_VIDEO_FRAME_FILTER = "video_frame_filter";
    public static final String KEY_VIDEO_FRAME_FILTER_FORMAT = "video_frame_filter_format";
    public static final String KEY_VIDEO_FRAME_RATE = "video_frame_rate";
    public static final String KEY_VIDEO_MAX_BITRATE = "video_max_bitrate";
    public static final String KEY_VIDEO_QUALITY = "video_quality";
    public static final String KEY_VIDEO_ROTATE_IN_RENDING = "video_rotate_in_rending";

    private final Map<String, Object> values = new HashMap<String, Object>();

    public void set(String key, Object value) { values.put(key, value); }
    public void setBoolean(String key, boolean value) { values.put(key, value); }
    public void setInteger(String key, int value) { values.put(key, value); }
    public void setString(String key, String value) { values.put(key, value); }
    public Object get(String key) { return values.get(key); }
    public boolean containsKey(String key) { return values.containsKey(key); }

    /** Copies every value of the other set of parameters into this one. */
    public void setAll(NRtcParameters other) {
        values.putAll(other.values);
    }

    Map<String, Object> asMap() {
        return values;
    }
}
