/*
 * Carries the same six string fields as AddDialToWatchBean plus an Integer status. The string
 * getters return an empty string in place of null, but the status has no such default.
 */
package com.brirevan.watch.view.photodial.bean;

public class DownloadStatusBean {
    private String photoId;
    private String name;
    private String source;
    private String watchId;
    private String mobileId;
    private String salution;
    /**
     * A boxed Integer that starts as null. Unlike the string fields, it can report "no status"
     * distinct from any number.
     */
    private Integer status;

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

    /**
     * Returns null if setStatus was never called or was given null. Unboxing the result into an
     * int would then throw a NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Uses the raw fields, so unset strings and an unset status print as null.
        return "DownloadStatusBean{" +
                "photoId='" + photoId + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salution='" + salution + '\'' +
                ", status=" + status +
                '}';
    }
}
