/*
 * Wraps a single DownloadStatusBean under the package-access field themeInfo, which may be null.
 * toString delegates to the wrapped bean.
 */
package com.brirevan.watch.view.photodial.bean;

public class StatusWrapperBean {
    DownloadStatusBean themeInfo;

    public DownloadStatusBean getThemeInfo() {
        return themeInfo;
    }

    public void setThemeInfo(DownloadStatusBean themeInfo) {
        this.themeInfo = themeInfo;
    }

    @Override
    public String toString() {
        return "StatusWrapperBean{" +
                "themeInfo=" + themeInfo +
                '}';
    }
}
