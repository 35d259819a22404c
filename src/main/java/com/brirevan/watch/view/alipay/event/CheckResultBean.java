/*
 * Plain data holder for the result of an install check: CheckAlipayHandler sets every field and
 * passes it to JSONUtil.toJSON to answer a JavaScript bridge call, and toString prints the same
 * fields for logging.
 */
package com.brirevan.watch.view.alipay.event;

public class CheckResultBean {
    int status;//支付宝安装状态 0表示未安装，1表示已安装
    /**
     * Version name of the installed package; CheckAlipayHandler sets an empty string here when
     * status is 0.
     */
    String installedVersion;
    /**
     * True only when a downloaded archive exists and its package name matches the one being
     * checked.
     */
    boolean hasLocalApk;
    String localApkVersion;
    /**
     * Copied from a static download flag at the moment of the check, so the page may read a value
     * that has since changed.
     */
    boolean isDownloading;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public boolean getHasLocalApk() {
        return hasLocalApk;
    }

    public void setHasLocalApk(boolean hasLocalApk) {
        this.hasLocalApk = hasLocalApk;
    }

    public String getLocalApkVersion() {
        return localApkVersion;
    }

    public void setLocalApkVersion(String localApkVersion) {
        this.localApkVersion = localApkVersion;
    }

    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    @Override
    public String toString() {
        return "CheckResultBean{" +
                "status=" + status +
                ", installedVersion='" + installedVersion + '\'' +
                ", hasLocalApk=" + hasLocalApk +
                ", localApkVersion='" + localApkVersion + '\'' +
                ", isDownloading=" + isDownloading +
                '}';
    }
}
