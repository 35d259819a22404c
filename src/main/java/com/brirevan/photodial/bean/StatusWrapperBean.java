/*
 * Wraps a single DownloadStatusBean and exposes it through a getter and a setter.
 */
package com.brirevan.photodial.bean;

import com.brirevan.watch.view.photodial.bean.DownloadStatusBean;

/**
 * [在线批量保存到本地表盘信息包装类]
 *
 */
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
        // The wrapped bean's own toString is embedded unquoted, so a null value prints as null.
        return "{\"StatusWrapperBean\":{"
                + "\"themeInfo\":"
                + themeInfo
                + "}}";
    }
}
