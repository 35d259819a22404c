/*
 * Holds two int codes describing extra attributes of a voice message, both 0 unless set, with a
 * JSON-shaped toString for logging.
 */
package com.brirevan.wechat.bean.view;

/**
 * 功能描述（语音额外的属性）
 *
 */
public class VoiceExtraEntity {
  private int voiceType;
  private int audioType;// 0：老版本 1：新版本

  public int getVoiceType() {
    return voiceType;
  }

  public void setVoiceType(int voiceType) {
    this.voiceType = voiceType;
  }

  public int getAudioType() {
    return audioType;
  }

  public void setAudioType(int audioType) {
    this.audioType = audioType;
  }

  @Override public String toString() {
    // Both values print as bare numbers.
    return "{\"VoiceExtraEntity\":" +
                  "{" +
                  "\"voiceType\":" + voiceType +
                  ",\"audioType\":" + audioType +
                  "}" +
            "}";
  }
}
