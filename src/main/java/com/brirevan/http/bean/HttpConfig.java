package com.brirevan.http.bean;

/**
 * HTTP 设置：服务器地址和公共请求头的取值
 */
public class HttpConfig {

    private boolean debug;
    private String baseUrl;
    private String appVersion;
    private String appBrand;
    private String appLanguage;
    private String apkType;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBrand() {
        return appBrand;
    }

    public void setAppBrand(String appBrand) {
        this.appBrand = appBrand;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getApkType() {
        return apkType;
    }

    public void setApkType(String apkType) {
        this.apkType = apkType;
    }
}
