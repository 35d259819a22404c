/*
 * Plain mutable holder describing the NetEase Cloud Music app's state on the device: whether it is
 * installed and at what version, whether a downloaded APK exists and its version, and whether a
 * download is running; toString renders every field for logging.
 */
package com.brirevan.watch.view.neteasecoludmusic.bean;

public class NetEaseColudMusicStatus {

    /**
     * 1 已安装
     * 0 未安装
     */
    int status;

    /**
     * Version name of the installed app; expected to be null when status is 0.
     */
    String installedVersion;

    /**
     * Version name read from the downloaded APK, null when no valid local APK exists.
     */
    String localApkVersion;

    boolean hasLocalApk;

    /**
     * True while a download of the APK is in progress.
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

    public String getLocalApkVersion() {
        return localApkVersion;
    }

    public void setLocalApkVersion(String localApkVersion) {
        this.localApkVersion = localApkVersion;
    }

    /**
     * Getters use a get prefix even for booleans, so bean tools that derive property names from
     * getters see hasLocalApk and isDownloading unchanged.
     */
    public boolean getHasLocalApk() {
        return hasLocalApk;
    }

    public void setHasLocalApk(boolean hasLocalApk) {
        this.hasLocalApk = hasLocalApk;
    }

    public boolean getIsDownloading() {
        return isDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    @Override
    public String toString() {
        return "NetEaseColudMusicStatus{" +
                "status=" + status +
                ", installedVersion='" + installedVersion + '\'' +
                ", localApkVersion='" + localApkVersion + '\'' +
                ", hasLocalApk=" + hasLocalApk +
                ", isDownloading=" + isDownloading +
                '}';
    }
}
