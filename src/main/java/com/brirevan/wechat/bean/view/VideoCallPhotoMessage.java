/*
 * Plain holder for the photo data attached to a video call, with no parent class and no Parcel
 * support. Unlike VideoCallPhotoMsg, getters return fields exactly as stored, nulls included, and
 * wangSuUrl and customParamMap are typed as Object so any value can be assigned.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;

/**
 * 视频通话伴随照片消息
 *
 */
public class VideoCallPhotoMessage {
    private String type;//资源类型

    /**
     * Typed as Object, so callers must check the runtime type before treating it as a string.
     */
    private Object wangSuUrl;//网速URL前缀
    private String zone;//七牛资源空间
    private Object customParamMap;//自定义参数

    private CloudFileResource source;//原图路径的后面部分
    private SmallPic smallPic;//照片小图资源描述

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getWangSuUrl() {
        return wangSuUrl;
    }

    public void setWangSuUrl(Object wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public Object getCustomParamMap() {
        return customParamMap;
    }

    public void setCustomParamMap(Object customParamMap) {
        this.customParamMap = customParamMap;
    }

    public CloudFileResource getSource() {
        return source;
    }

    public void setSource(CloudFileResource source) {
        this.source = source;
    }

    public SmallPic getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(SmallPic smallPic) {
        this.smallPic = smallPic;
    }

    @Override
    public String toString() {
        // Labels its output "PhotoMessage" rather than the class name; null fields print as null.
        return "{\"PhotoMessage\":{" +
                "\"type\":" + "\"" + type + "\"" +
                ",\"wangSuUrl\":" + wangSuUrl +
                ",\"zone\":" + "\"" + zone + "\"" +
                ",\"customParamMap\":" + customParamMap +
                ",\"source\":" + source +
                ",\"smallPic\":" + smallPic +
        "}}";
    }
}
