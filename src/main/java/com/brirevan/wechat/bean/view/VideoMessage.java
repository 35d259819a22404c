package com.brirevan.wechat.bean.view;

import com.brirevan.wechat.bean.net.CloudFileResource;

import java.util.Map;

/**
 * 发送出去的短视频消息体：只有可共享的字段（存储类型、地址、视频、封面、转码文件、时长）。
 */
public class VideoMessage {
    private String type;
    private String wangSuUrl;
    private String zone;
    private CloudFileResource source;
    private CloudFileResource icon;
    private CloudFileResource transfer;
    private Map<String, String> customParamMap;
    private long videoLength;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWangSuUrl() {
        return wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public CloudFileResource getIcon() {
        return icon;
    }

    public void setIcon(CloudFileResource icon) {
        this.icon = icon;
    }

    public CloudFileResource getTransfer() {
        return transfer;
    }

    public void setTransfer(CloudFileResource transfer) {
        this.transfer = transfer;
    }

    public Map<String, String> getCustomParamMap() {
        return customParamMap;
    }

    public void setCustomParamMap(Map<String, String> customParamMap) {
        this.customParamMap = customParamMap;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }
}
