package com.brirevan.settings.bean.update;

/**
 * 服务器返回的手机应用新版本信息
 */
public class AppVersion {

    /**
     * 版本名
     */
    private String version;
    /**
     * 安装包大小（字节）
     */
    private Integer size;
    /**
     * 升级类型
     */
    private Integer type;
    /**
     * 发布类型，1：正式发布
     */
    private Integer publishType;
    /**
     * 更新说明（ReleaseNote 的 JSON）
     */
    private String releaseNote;
    /**
     * 安装包下载地址
     */
    private String filePath;
    /**
     * 安装包签名（校验下载的安装包）
     */
    private String sign;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPublishType() {
        return publishType;
    }

    public void setPublishType(Integer publishType) {
        this.publishType = publishType;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "AppVersion{version='" + version + "', size=" + size + ", type=" + type
                + ", publishType=" + publishType + ", filePath='" + filePath + "'}";
    }
}
