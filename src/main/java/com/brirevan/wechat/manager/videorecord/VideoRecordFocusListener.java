package com.brirevan.wechat.manager.videorecord;

/**
 * 视频录制聚焦信息接口
 */

public interface VideoRecordFocusListener {

    /**
     * 手动聚焦开始
     * @param autoFocusLocked 是否锁定自动聚焦属性
     */
    void onManualFocusStart(boolean autoFocusLocked);

    /**
     * 手动聚焦结束
     * @param autoFocusLocked 是否锁定自动聚焦属性
     */
    void onManualFocusStop(boolean autoFocusLocked);

    /**
     * 手动聚焦取消
     */
    void onManualFocusCancel();

    /**
     * 自动聚焦开始
     */
    void onAutoFocusStart();

    /**
     * 自动聚焦结束
     */
    void onAutoFocusStop();


}
