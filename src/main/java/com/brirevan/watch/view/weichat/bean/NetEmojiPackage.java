/*
 * Groups a named emoji package with its count, device and watch type strings, address, format ints
 * and list of NetEmoji entries. setEmojis stores the passed list reference and getEmojis returns
 * that same reference, so a change made through either side is seen by the other. count is set on
 * its own and is not derived from the list size.
 */
package com.brirevan.watch.view.weichat.bean;

import java.util.List;

public class NetEmojiPackage {
    private String name;
    private int count;
    private String deviceType;
    private String watchType;
    private String url;
    private int deviceFormat;
    private int watchFormat;

    /**
     * Null until setEmojis is called, so code that iterates getEmojis() must handle null.
     */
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

    public List<NetEmoji> getEmojis() {
        return emojis;
    }

    /**
     * The emojis list is appended through List.toString, which calls each NetEmoji's toString, so
     * the entries appear nested in the output.
     */
    @Override
    public String toString() {
        return "EmojiPackage{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", deviceType='" + deviceType + '\'' +
                ", watchType='" + watchType + '\'' +
                ", url='" + url + '\'' +
                ", deviceFormat=" + deviceFormat +
                ", watchFormat=" + watchFormat +
                ", emojis=" + emojis +
                '}';
    }
}
