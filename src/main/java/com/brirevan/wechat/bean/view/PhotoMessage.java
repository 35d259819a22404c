/*
 * Groups the fields of a photo message: a type and zone string, two values typed only as Object,
 * the cloud file resource and a small picture reference. It only stores and returns them, adding a
 * JSON-like toString.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.SmallPic;

public class PhotoMessage {
    private String type;
    private Object wangSuUrl;
    private String zone;
    private Object customParamMap;
    private CloudFileResource source;
    private SmallPic smallPic;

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
        // wangSuUrl and customParamMap are Object, so string concatenation prints them unquoted
        // through String.valueOf, giving the text null when unset; source and smallPic likewise
        // insert their own toString output.
        return "{" +
                "\"PhotoMessage\":{" +
                "\"type\":\"" + type + '\"' +
                ",\"wangSuUrl\":" + wangSuUrl +
                ",\"zone\":\"" + zone + '\"' +
                ",\"customParamMap\":" + customParamMap +
                ",\"source\":" + source +
                ",\"smallPic\":" + smallPic +
                '}' +
                '}';
    }
}
