/*
 * Holds six string fields that pair a photo with a watch and a phone. Setters store values as
 * given, including null. Every getter returns an empty string instead of null, so callers reading
 * through getters never get null.
 */
package com.brirevan.watch.view.photodial.bean;

/**
 *Description
 *用于传递对象{@link AddDialToWatchBean}的值
 */
public class AddDialToWatchBean {
    /**
     * The fields have package access, so code in the same package can read them directly and
     * bypass the getters' null-to-empty conversion.
     */
    String photoId;
    String name;
    String source;
    String watchId;
    String mobileId;
    String salution;

    public String getPhotoId() {
        return photoId == null ? "" : photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getWatchId() {
        return watchId == null ? "" : watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId == null ? "" : mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getSalution() {
        return salution == null ? "" : salution;
    }

    public void setSalution(String salution) {
        this.salution = salution;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so an unset field prints as null here, not as an empty string
        // as the getters would return.
        return "AddDialToWatchBean{" +
                "photoId='" + photoId + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salution='" + salution + '\'' +
                '}';
    }
}
