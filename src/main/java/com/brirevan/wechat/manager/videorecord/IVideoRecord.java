package com.brirevan.wechat.manager.videorecord;

/**
 * 录制视频接口
 */

public interface IVideoRecord {

    /**
     * 初始化录制视频的封装类
     * @param settings 录制视频的封装类对象
     * @return 视频接口
     */
    IVideoRecord create(VideoRecordParamSettings settings);

    /**
     * 准备打开摄像头
     * @return 视频接口
     */
    IVideoRecord prepareCamera();

    /**
     * 转换摄像头
     */
    void switchCamera();

    /**
     * 手动聚焦
     * @param x 聚焦位置x
     * @param y 聚焦位置y
     * @param frameWidth 聚焦范围宽度
     * @param frameHeight 聚焦范围高度
     */
    void manualFocus(int x, int y,  int frameWidth, int frameHeight);

    /**
     * 开始录制
     */
    void start();

    /**
     * 结束录制
     */
    void end();

    /**
     * 取消录制
     */
    void cancel();

    /**
     * 暂停录制
     */
    void pause();

    /**
     * 恢复录制
     */
    void resume();

    /**
     * 停止录制，并释放所有资源
     */
    void destroy();

    /**
     * 设置美颜
     * @param beautyFaceEnabled 是否打开美颜
     */
    void openBeautyFace(boolean beautyFaceEnabled);
}
