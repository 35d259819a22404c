package com.brirevan.wechat.bean.net;

/**
 * 请求云端文件下载地址：文件 key 和文件类型（1 为视频）。
 */
public class VideoDownloadParam {

    private String key;

    private int type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
