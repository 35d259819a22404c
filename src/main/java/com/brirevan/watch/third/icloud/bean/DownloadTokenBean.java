package com.brirevan.watch.third.icloud.bean;

import java.util.List;

/**
 * The body of a download-token request: the file type (storage space), the keys of the files,
 * and optionally the size, quality and format of the thumbnails wanted.
 */
public class DownloadTokenBean {

    private Integer fileType;
    private List<String> keys;
    private Integer longEdge;
    private Integer shortEdge;
    private Integer quality;
    private String format;

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public Integer getLongEdge() {
        return longEdge;
    }

    public void setLongEdge(Integer longEdge) {
        this.longEdge = longEdge;
    }

    public Integer getShortEdge() {
        return shortEdge;
    }

    public void setShortEdge(Integer shortEdge) {
        this.shortEdge = shortEdge;
    }

    public Integer getQuality() {
        return quality;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "DownloadTokenBean{fileType=" + fileType + ", keys=" + keys + ", longEdge=" + longEdge
                + ", shortEdge=" + shortEdge + ", quality=" + quality + ", format='" + format + "'}";
    }
}
