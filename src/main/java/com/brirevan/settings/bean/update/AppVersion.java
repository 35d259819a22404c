package com.brirevan.settings.bean.update;

import com.brirevan.watch.net.watch.bean.setting.update.Version;

/**
 * 服务器返回的手机应用新版本信息：版本名、安装包大小、升级类型、更新说明（ReleaseNote 的 JSON）
 * 和下载地址见 Version，另有发布类型与安装包签名
 */
public class AppVersion extends Version {

    /**
     * 发布类型，1：正式发布
     */
    private Integer publishType;
    /**
     * 安装包签名（校验下载的安装包）
     */
    private String sign;

    public Integer getPublishType() {
        return publishType;
    }

    public void setPublishType(Integer publishType) {
        this.publishType = publishType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "AppVersion{version='" + getVersion() + "', size=" + getSize() + ", type=" + getType()
                + ", publishType=" + publishType + ", filePath='" + getFilePath() + "'}";
    }
}
