/*
 * Holds a phone id, a watch id, a version id and two boxed integers, size and language, each set
 * and read through plain accessors.
 */
package com.brirevan.watch.net.watch.bean.baby;

/**
 * 类名称：WatchVerTipsParam <br>
 * 类描述：实体参数类<br>
 */
public class WatchVerTipsParam {
    private String mobileId;
    private String watchId;
    private String versionId;
    /**
     * size and language are Integer rather than int, so they stay null until set and must be
     * null-checked before unboxing.
     */
    private Integer size;
    private Integer language;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getLanguage() {
        return language;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    /**
     * Strings print in quotes and the two Integers without them, so an unset Integer appears as
     * size=null.
     */
    @Override
    public String toString() {
        return "WatchVerTipsParam{" +
            "mobileId='" + mobileId + '\'' +
            ", watchId='" + watchId + '\'' +
            ", versionId='" + versionId + '\'' +
            ", size=" + size +
            ", language=" + language +
            '}';
    }
}
