/*
 * Plain data holder for one performance record: an id, a url and five string-keyed maps named
 * pfmData, ajaxData, ajaxError, syntaxErrors and customErrors. Setters keep the passed map itself
 * and getters return that same map, so a caller that edits a returned map changes this record. No
 * field is initialized, so each stays null until set.
 */
package com.brirevan.watch.view.h5.bean;

import java.util.HashMap;

public class H5ItemPerformanceBean {

    private String id;

    private String url;

    /**
     * Values are typed Object, so readers must cast entries themselves; a wrong cast fails only at
     * run time with ClassCastException.
     */
    private HashMap<String, Object> pfmData;

    private HashMap<String, Object> ajaxData;

    private HashMap<String, Object> ajaxError;

    private HashMap<String, Object> syntaxErrors;

    private HashMap<String, Object> customErrors;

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

    public HashMap<String, Object> getPfmData() {
        return pfmData;
    }

    public void setPfmData(HashMap<String, Object> pfmData) {
        this.pfmData = pfmData;
    }

    public HashMap<String, Object> getAjaxData() {
        return ajaxData;
    }

    public void setAjaxData(HashMap<String, Object> ajaxData) {
        this.ajaxData = ajaxData;
    }

    public HashMap<String, Object> getAjaxError() {
        return ajaxError;
    }

    public void setAjaxError(HashMap<String, Object> ajaxError) {
        this.ajaxError = ajaxError;
    }

    public HashMap<String, Object> getSyntaxErrors() {
        return syntaxErrors;
    }

    public void setSyntaxErrors(HashMap<String, Object> syntaxErrors) {
        this.syntaxErrors = syntaxErrors;
    }

    public HashMap<String, Object> getCustomErrors() {
        return customErrors;
    }

    public void setCustomErrors(HashMap<String, Object> customErrors) {
        this.customErrors = customErrors;
    }

    /**
     * Unset fields print as null and maps print through HashMap.toString as {key=value, ...}, e.g.
     * id='a', url='b', pfmData=null.
     */
    @Override
    public String toString() {
        return "H5ItemPerformanceBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", pfmData=" + pfmData +
                ", ajaxData=" + ajaxData +
                ", ajaxError=" + ajaxError +
                ", syntaxErrors=" + syntaxErrors +
                ", customErrors=" + customErrors +
                '}';
    }
}
