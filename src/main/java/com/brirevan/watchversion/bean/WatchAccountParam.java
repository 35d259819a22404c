package com.brirevan.watchversion.bean;

/**
 * 只带手表id的请求参数（查询升级授权状态等）
 */
public class WatchAccountParam {

    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "WatchAccountParam{" +
                "watchId='" + watchId + '\'' +
                '}';
    }
}
