package com.brirevan.wechat.manager.videorecord;

import android.view.View;

/**
 * 视频录制
 * listener
 * 需要实现
 *
 */

public interface VideoRecordListener {


    /**
     * 必须实现的
     * 返回预览视图
     *
     * @return View
     */
    View getRecordView();


    /**
     * 必须实现的
     * 准备工作完毕
     */
    void onReady();

    /**
     * 开始录制
     */
    void onRecordStarted();


    /**
     * 录制完成到返回数据前
     */
    void onRecordStopped();

    /**
     * 用户录制时间太短
     */
    void onDurationTooShort();


    /**
     * 录制失败
     *
     * @param code
     *         失败内码
     */
    void onRunRecordError(int code);

    /**
     * 视频合并失败
     */
    void onConcatVideoError(int code);

    /**
     * 录制完成
     */
    void onRecordCompleted();

    /**
     * 封面生成完毕回调
     */

    void onRecordVideoCoverFileSaved(String filePath);

    /**
     * 视频录制完成回调
     */
    void onRecordVideoFileSaved(String filePath);


    /**
     * 切换摄像头成功
     */
    void switchCameraSuccess();



}
