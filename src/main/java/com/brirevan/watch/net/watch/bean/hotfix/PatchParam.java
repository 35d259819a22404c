/*
 * Carries five strings for a patch request, each with a plain getter and setter: phone ID, watch
 * ID, patch ID, watch package name and current version. No value is checked, trimmed or derived
 * from another.
 */
package com.brirevan.watch.net.watch.bean.hotfix;

public class PatchParam {

    /*手机Id*/
    private String mobileId;
    /*手表Id*/
    private String watchId;
    /*请求合并补丁包的ID*/
    private String androidPatchId;
    /*手表包名*/
    private String packageName;
    /*手表当前版本号*/
    private String versionName;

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

    public String getAndroidPatchId() {
        return androidPatchId;
    }

    public void setAndroidPatchId(String androidPatchId) {
        this.androidPatchId = androidPatchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * versionName is a String that is returned exactly as set. This class does no version parsing
     * or comparison.
     */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // All five values are wrapped in single quotes, so an unset one prints as 'null' inside
        // quotes.
        return "PatchParam{" +
                "mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", androidPatchId='" + androidPatchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
