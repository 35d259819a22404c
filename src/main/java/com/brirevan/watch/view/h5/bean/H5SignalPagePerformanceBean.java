/*
 * Holds performance data for a single page, identified by id and url, with each of the five
 * categories kept as a list of string-keyed maps rather than one map. equals and hashCode look
 * only at id and url. Two records for the same page therefore compare equal even when their lists
 * differ, which matters if instances go into hash-based collections.
 */
package com.brirevan.watch.view.h5.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class H5SignalPagePerformanceBean {

    private String id;

    private String url;

    /**
     * Each list entry is one map of Object values; the lists start null, and setters store the
     * caller's list itself.
     */
    private List<HashMap<String, Object>> pfmData;

    private List<HashMap<String, Object>> ajaxData;

    private List<HashMap<String, Object>> ajaxError;

    private List<HashMap<String, Object>> syntaxErrors;

    private List<HashMap<String, Object>> customErrors;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<HashMap<String, Object>> getPfmData() {
        return pfmData;
    }

    public void setPfmData(List<HashMap<String, Object>> pfmData) {
        this.pfmData = pfmData;
    }

    public List<HashMap<String, Object>> getAjaxData() {
        return ajaxData;
    }

    public void setAjaxData(List<HashMap<String, Object>> ajaxData) {
        this.ajaxData = ajaxData;
    }

    public List<HashMap<String, Object>> getAjaxError() {
        return ajaxError;
    }

    public void setAjaxError(List<HashMap<String, Object>> ajaxError) {
        this.ajaxError = ajaxError;
    }

    public List<HashMap<String, Object>> getSyntaxErrors() {
        return syntaxErrors;
    }

    public void setSyntaxErrors(List<HashMap<String, Object>> syntaxErrors) {
        this.syntaxErrors = syntaxErrors;
    }

    public List<HashMap<String, Object>> getCustomErrors() {
        return customErrors;
    }

    public void setCustomErrors(List<HashMap<String, Object>> customErrors) {
        this.customErrors = customErrors;
    }

    @Override
    public String toString() {
        return "H5SignalPagePerformanceBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", pfmData=" + pfmData +
                ", ajaxData=" + ajaxData +
                ", ajaxError=" + ajaxError +
                ", syntaxErrors=" + syntaxErrors +
                ", customErrors=" + customErrors +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain instance, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        H5SignalPagePerformanceBean other = (H5SignalPagePerformanceBean) obj;
        // TextUtils.equals treats two nulls as equal and a null against a non-null as different,
        // so records with no id still match on url alone.
        if (!TextUtils.equals(id, other.id)) {
            return false;
        }else if (!TextUtils.equals(url, other.url)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Hashes null as 0; e.g. id null and url "a" give 31*0 + 97 = 97, and records that are equal
     * always get the same value.
     */
    @Override
    public int hashCode() {
        // 与 equals 保持一致：只由 id 和 url 决定
        return 31 * (id == null ? 0 : id.hashCode()) + (url == null ? 0 : url.hashCode());
    }
}
