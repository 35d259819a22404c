/*
 * Describes one emoji package as delivered from the network: its name, a stated emoji count,
 * supported device and watch types, a url, integer format values and the list of NetEmoji entries
 * it holds. Every getter returns its field unchanged, with no null defaults.
 */
package com.brirevan.wechat.bean.view;

import java.util.List;

public class NetEmojiPackage {

    //表情包名称
	private String name;
    //表情包包含的表情个数
    private int count;
    //所支持的设备类型
	private String deviceType;
    //所支持的手表类型
	private String watchType;
    //表情包所在地址
	private String url;
    //设备格式
    private int deviceFormat;
    //手表格式
    private int watchFormat;
    //表情包中的表情集合
    private List<NetEmoji> emojis;

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setWatchType(String watchType) {
        this.watchType = watchType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDeviceFormat(int deviceFormat) {
        this.deviceFormat = deviceFormat;
    }

    public void setWatchFormat(int watchFormat) {
        this.watchFormat = watchFormat;
    }

    public void setEmojis(List<NetEmoji> emojis) {
        this.emojis = emojis;
    }

    public String getName() {
        return name;
    }

    /**
     * count is stored on its own and never derived from emojis, so it can differ from
     * getEmojis().size() when the source data disagrees.
     */
    public int getCount() {
        return count;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getWatchType() {
        return watchType;
    }

    public String getUrl() {
        return url;
    }

    public int getDeviceFormat() {
        return deviceFormat;
    }

    public int getWatchFormat() {
        return watchFormat;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setEmojis was never called.
     */
    public List<NetEmoji> getEmojis() {
        return emojis;
    }

    @Override
    public String toString() {
        // The emojis list is appended through List.toString, which prints each NetEmoji's own
        // JSON-like text between square brackets.
        return "{" +
                "\"NetEmojiPackage\":{" +
                "\"name\":\"" + name + '\"' +
                ",\"count\":" + count +
                ",\"deviceType\":\"" + deviceType + '\"' +
                ",\"watchType\":\"" + watchType + '\"' +
                ",\"url\":\"" + url + '\"' +
                ",\"deviceFormat\":" + deviceFormat +
                ",\"watchFormat\":" + watchFormat +
                ",\"emojis\":" + emojis +
                '}' +
                '}';
    }
}
