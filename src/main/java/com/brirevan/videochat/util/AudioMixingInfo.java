package com.brirevan.videochat.util;

/**
 * The audio-mixing settings read from the debug preferences: the file to mix in, how often and
 * whether it loops, whether it replaces the microphone, and its volume.
 */
public class AudioMixingInfo {

    public String filePath;

    public int cycle;

    public boolean loop;

    public boolean replace;

    public float volume;
}
