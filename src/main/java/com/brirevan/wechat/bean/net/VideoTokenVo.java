/*
 * Holds the result of a video token request: an upload token and deadline for the video and
 * another pair for its icon, a type, a wangSuUrl and a zone string, three CloudFileResource
 * entries, and a map of extra parameters. Each String getter returns an empty string for a null
 * field. The long deadlines default to 0, and the object references and map are returned as
 * stored, possibly null. toString builds a JSON-like text from the raw fields and embeds each
 * CloudFileResource through that class's own toString.
 */
package com.brirevan.wechat.bean.net;

import java.util.Map;

/**
 * Description: [获取视频token结果]
 */
public class VideoTokenVo {

    private String type;

    private String wangSuUrl;

    private String zone;

    private String uploadToken;

    /**
     * A primitive long that stays 0 until set, so through getUploadTokenDeadLine a real 0 cannot
     * be told apart from a missing value; iconUploadTokenDeadLine behaves the same way.
     */
    private long uploadTokenDeadLine;

    private String iconUploadToken;

    private long iconUploadTokenDeadLine;


    /**
     * Three separate CloudFileResource slots, any of which may be null; toString writes a null one
     * as the bare word null.
     */
    private CloudFileResource source;

    private CloudFileResource icon;

    private CloudFileResource transfer;


    /**
     * Free-form string pairs; the getter returns the stored map itself, so it is null when unset
     * and changes made through it affect this object.
     */
    private Map<String, String> customParamMap;


    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWangSuUrl() {
        return wangSuUrl == null ? "" : wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return zone == null ? "" : zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUploadToken() {
        return uploadToken == null ? "" : uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public long getUploadTokenDeadLine() {
        return uploadTokenDeadLine;
    }

    public void setUploadTokenDeadLine(long uploadTokenDeadLine) {
        this.uploadTokenDeadLine = uploadTokenDeadLine;
    }

    public String getIconUploadToken() {
        return iconUploadToken == null ? "" : iconUploadToken;
    }

    public void setIconUploadToken(String iconUploadToken) {
        this.iconUploadToken = iconUploadToken;
    }

    public long getIconUploadTokenDeadLine() {
        return iconUploadTokenDeadLine;
    }

    public void setIconUploadTokenDeadLine(long iconUploadTokenDeadLine) {
        this.iconUploadTokenDeadLine = iconUploadTokenDeadLine;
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

    @Override
    public String toString() {
        return "{\"VideoTokenVo\":{\"type\":\"" + type + "\",\"wangSuUrl\":\"" + wangSuUrl + "\",\"zone\":\"" + zone + "\",\"uploadToken\":\"" + uploadToken + "\",\"uploadTokenDeadLine\":" + uploadTokenDeadLine + ",\"iconUploadToken\":\"" + iconUploadToken + "\",\"iconUploadTokenDeadLine\":" + iconUploadTokenDeadLine + ",\"source\":" + source + ",\"icon\":" + icon + ",\"transfer\":" + transfer + ",\"customParamMap\":" + customParamMap + "}}";
    }
}
