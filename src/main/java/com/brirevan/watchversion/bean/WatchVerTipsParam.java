/*
 * Parameters for a version-tips request: mobile, watch and version IDs as Strings, plus package
 * size and language as boxed Integers. It has plain accessors and a toString covering all five
 * fields.
 */
package com.brirevan.watchversion.bean;

/**
 *  手表版本提示请求参数
 */
public class WatchVerTipsParam {

    /**
     * 手机id
     */
    private String mobileId;

    /**
     * 手表id
     */
    private String watchId;

    /**
     * 版本id
     */
    private String versionId;

    /**
     * 升级包的大小
     */
    private Integer size;

    /**
     * 升级包语言
     */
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

    /**
     * size and language are Integer, not int, so an unset value stays null rather than 0. Callers
     * that unbox them must check for null first.
     */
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

    @Override
    public String toString() {
        // String concatenation renders null fields as the text null, so this works on a partly
        // filled object without throwing.
        return "WatchVerTipsParam{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", versionId='" + versionId + '\'' +
                ", size=" + size +
                ", language=" + language +
                '}';
    }
}
