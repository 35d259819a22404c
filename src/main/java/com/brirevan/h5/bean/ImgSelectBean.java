package com.brirevan.h5.bean;

/**
 * A page's image pick request: the compression quality from 0 to 1.
 */
public class ImgSelectBean {

    private double quality;

    public double getQuality() {
        return quality;
    }

    public void setQuality(double quality) {
        this.quality = quality;
    }

    @Override
    public String toString() {
        return "ImgSelectBean{" +
                "quality=" + quality +
                '}';
    }
}
