package com.brirevan.component.api.icloud.bean;

import java.io.Serializable;

/**
 * The server's answer to a request for an upload token of a picture and its thumbnail: the token,
 * where to upload, and where the original (source) and the small picture can then be downloaded.
 */
public class NetThumbnailBean implements Serializable {

    private Integer type;
    private String zone;
    private String wangSuUrl;
    private String uploadToken;
    private PicInfo source;
    private PicInfo smallPic;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getWangSuUrl() {
        return wangSuUrl;
    }

    public void setWangSuUrl(String wangSuUrl) {
        this.wangSuUrl = wangSuUrl;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public PicInfo getSource() {
        return source;
    }

    public void setSource(PicInfo source) {
        this.source = source;
    }

    public PicInfo getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(PicInfo smallPic) {
        this.smallPic = smallPic;
    }

    @Override
    public String toString() {
        return "NetThumbnailBean{type=" + type + ", zone=" + zone + ", wangSuUrl=" + wangSuUrl
                + ", uploadToken=" + uploadToken + ", source=" + source + ", smallPic=" + smallPic + "}";
    }

    /**
     * The key of an uploaded picture, the address it is downloaded from, and until when that
     * address is valid.
     */
    public static class PicInfo implements Serializable {

        private String key;
        private String downloadUrl;
        private Long urlDeadline;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Long getUrlDeadline() {
            return urlDeadline;
        }

        public void setUrlDeadline(Long urlDeadline) {
            this.urlDeadline = urlDeadline;
        }

        @Override
        public String toString() {
            return "PicInfo{key=" + key + ", downloadUrl=" + downloadUrl + ", urlDeadline=" + urlDeadline + "}";
        }
    }
}
