package com.gardebex.bfc.mobile.sdk.behavior.share;

import android.content.ContentValues;

/**
 * used to hold the application's attributes (id, version, module, channel, package)
 */
public class ApplicationAttr implements DBOperator {
    private String appId;
    private String appVersion;
    private String moduleName;
    private String channleId;
    private String packageName;

    public ApplicationAttr setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ApplicationAttr setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ApplicationAttr setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public ApplicationAttr setchannleId(String channleId) {
        this.channleId = channleId;
        return this;
    }

    public ApplicationAttr setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public void insert(ContentValues values) {
        values.put("appId", appId);
        values.put("appVer", appVersion);
        values.put("moduleName", moduleName);
        values.put("channelId", channleId);
        values.put("packageName", packageName);
    }
}
