/*
 * Describes a finished video recording: the video file path, the path of its first-frame thumbnail
 * and its length. The path getters return an empty string instead of null, so callers can use them
 * without null checks. toString prints the raw fields, so an unset path shows as null in logs.
 */
package com.brirevan.wechat.observe.evententity;

/**
 * Desc $录像完成事件
 *
 */
public class ChatRecordVideoEvent {

    /**
     * 录制视频文件路径
     */
    private String recordVideoPath;
    /**
     * 视频首图缩略图路径
     */
    private String videoCapturePath;
    /**
     * 视频时长
     */
    private long videoLength;

    public String getRecordVideoPath() {
        return null == recordVideoPath ? "" : recordVideoPath;
    }

    public void setRecordVideoPath(String recordVideoPath) {
        this.recordVideoPath = recordVideoPath;
    }

    public String getVideoCapturePath() {
        return null == videoCapturePath ? "" : videoCapturePath;
    }

    public void setVideoCapturePath(String videoCapturePath) {
        this.videoCapturePath = videoCapturePath;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    @Override
    public String toString() {
        return "ChatRecordVideoEvent{" +
                "recordVideoPath='" + recordVideoPath + '\'' +
                ", videoCapturePath='" + videoCapturePath + '\'' +
                ", videoLength='" + videoLength + '\'' +
                '}';
    }
}
