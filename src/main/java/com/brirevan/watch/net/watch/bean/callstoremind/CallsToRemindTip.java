/*
 * Holds a tip's content text, a Long timestamp, an int timing type and the id and name of the
 * watch it concerns, each read and written on its own.
 */
package com.brirevan.watch.net.watch.bean.callstoremind;

/**
 * 类名称：CallsToRemindTip <br>
 * 类描述：挂失提示实体类<br>
 */
public class CallsToRemindTip {
    private String content;
    /** 设备时区时间 时间戳 */
    private Long sn;
    /** 1=定时提示 0=立即提示 */
    private int type;
    private String watchId;
    private String watchName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * sn is a boxed Long, so it can be null and must be checked before it is unboxed to a long.
     */
    public Long getSn() {
        return sn;
    }

    public void setSn(Long sn) {
        this.sn = sn;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    /**
     * An unset type reads 0, which by the field's coding means an immediate tip.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWatchName() {
        return watchName;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }


    @Override
    public String toString() {
        return "CallsToRemindTip{" +
            "content='" + content + '\'' +
            ", sn=" + sn +
            ", watchId='" + watchId + '\'' +
            ", watchName='" + watchName + '\'' +
            ", type=" + type +
            '}';
    }
}
