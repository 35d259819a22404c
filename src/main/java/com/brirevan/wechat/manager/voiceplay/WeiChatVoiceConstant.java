/*
 * Constants for Opus voice recording: string keys for bit rate and sample rate, sample rates of
 * 16000 and 8000 with 16000 as the default, and a default bit rate of 15.
 */
package com.brirevan.wechat.manager.voiceplay;

/**
 * Description :微聊语音模块的常量
 */
public class WeiChatVoiceConstant {

    public static final String OPUS_RECORD_BIT_RATE_KEY = "key_opus_record_bit_rate";
    public static final String OPUS_RECORD_SAMPLE_RATE_KEY = "key_opus_record_sample_rate";
    public static final int SAMPLE_RATE_HIGH = 16000;
    /**
     * 默认音频采样频率
     */
    public static final int SAMPLE_RATE_DEFAULT = SAMPLE_RATE_HIGH;
    public static final int SAMPLE_RATE_NARROWBAND = 8000;// 窄双频
    /**
     * opus 音频采样比特率
     */
    public static final int OPUS_BIT_RATE_DEFAULT = 15;

}
