/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting: the microphone's sample rate.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    private int sampleRate = 44100;

    public PLMicrophoneSetting setSampleRate(int rate) { sampleRate = rate; return this; }
    public int getSampleRate() { return sampleRate; }
}
