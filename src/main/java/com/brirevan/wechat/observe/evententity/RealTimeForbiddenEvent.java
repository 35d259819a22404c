package com.brirevan.wechat.observe.evententity;

/**
 * 实时禁用状态变化（事件类型 9）：手表 watchId 的禁用开始时间、时长（分钟）和开关状态，
 * 聊天界面据此显示或隐藏禁用提示。
 */
public class RealTimeForbiddenEvent {

    private final String watchId;
    private final int duration;
    private final long startTime;
    private final int status;

    public RealTimeForbiddenEvent(String watchId, Integer duration, Long startTime, Integer status) {
        this.watchId = watchId;
        this.duration = duration == null ? 0 : duration;
        this.startTime = startTime == null ? 0L : startTime;
        this.status = status == null ? 0 : status;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }
}
