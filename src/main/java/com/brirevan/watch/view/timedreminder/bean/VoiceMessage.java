package com.brirevan.watch.view.timedreminder.bean;

/**
 * 定时提醒自定义录音的消息内容（录音的 JSON）：云存储中的文件名 key 和下载地址 url
 */
public class VoiceMessage {

    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
