/*
 * Mutable state for a web page screen: the URL, the load progress, an error code, a loading flag,
 * a title flag, the H5Entity passed to the page, and qqname. Fields keep Java defaults (null, 0,
 * false), except isTitle.
 */
package com.brirevan.watch.view.comproblem.bean;

public class WebEntity {

    /**
     * Starts true, so the title counts as shown until setIsTitle(false) is called.
     */
    private boolean isTitle = true;
    private String url;
    private int progressValue;
    private int errorCode;
    /**
     * The reference is stored as given, so later changes to that H5Entity show through this
     * getter.
     */
    private H5Entity h5Entity;
    private String qqname;
    private boolean isLoading;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQqname() {
        return qqname;
    }

    public void setQqname(String qqname) {
        this.qqname = qqname;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean title) {
        isTitle = title;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public H5Entity getH5Entity() {
        return h5Entity;
    }

    public void setH5Entity(H5Entity h5Entity) {
        this.h5Entity = h5Entity;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

}
