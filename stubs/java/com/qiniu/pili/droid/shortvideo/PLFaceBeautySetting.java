/*
 * Stand-in for PLDroid short video's com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting: the beauty filter's levels and switch.
 */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
    private final float beautyLevel;
    private final float whiten;
    private final float redden;
    private boolean enabled = true;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public void setEnable(boolean enable) { enabled = enable; }
    public boolean isEnabled() { return enabled; }
    public float getBeautyLevel() { return beautyLevel; }
    public float getWhiten() { return whiten; }
    public float getRedden() { return redden; }
}
