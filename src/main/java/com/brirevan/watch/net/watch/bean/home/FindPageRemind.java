package com.brirevan.watch.net.watch.bean.home;

/**
 * 发现页红点提醒推送的内容：提醒的起止时间。
 */
public class FindPageRemind {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
