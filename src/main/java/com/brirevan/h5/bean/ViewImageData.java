package com.brirevan.h5.bean;

/**
 * A page's request to browse images by their urls.
 */
public class ViewImageData {

    private java.util.ArrayList<String> pics;

    public java.util.ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(java.util.ArrayList<String> pics) {
        this.pics = pics;
    }

    @Override
    public String toString() {
        return "ViewImageData{" +
                "pics=" + pics +
                '}';
    }
}
