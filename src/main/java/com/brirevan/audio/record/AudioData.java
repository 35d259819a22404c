package com.brirevan.audio.record;

/**
 * 一帧编码后的语音数据：data 的前 size 个字节有效
 */
public class AudioData {

    public byte[] data;
    public int size;
}
