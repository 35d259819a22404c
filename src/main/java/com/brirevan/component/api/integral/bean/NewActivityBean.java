package com.brirevan.component.api.integral.bean;

import java.io.Serializable;

/**
 * A new integral activity, shown with its logo.
 */
public class NewActivityBean implements Serializable {

    private String logoImg;

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    @Override
    public String toString() {
        return "NewActivityBean{"
                + "logoImg=" + logoImg
                + "}";
    }
}
