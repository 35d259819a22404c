package com.brirevan.videochat.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 视频工具基类
 */

public abstract class BaseVideoUtil {

    /**
     * 创建预览 或 视频流的 canvas对象
     * 由于 百家云、网易中 都有自定义的canvas对象 （百家云中：VideoCanvasModule；网易中：VideoConfig），
     * 为抹平各家的代码编写，故做此封装。
     *
     * @param surfaceView
     * @param renderMode
     * @param cid
     * @return
     */
    public abstract VideoCanvasModule createCanvasModule(SurfaceView surfaceView, int renderMode, int cid);

    /**
     * 创建预览的 canvas对象 或 视频流的 canvas对象 ，采用 默认 的渲染方式
     * 由于 百家云、网易中 都有自定义的canvas对象 （百家云中：VideoCanvasModule；网易中：VideoConfig），
     * 为抹平各家的代码编写，故做此封装。
     *
     * @param surfaceView
     * @param uid
     *
     * @return
     */
    public abstract VideoCanvasModule createDefaultCanvas(SurfaceView surfaceView, int uid);

    /**
     * 创建预览的 canvas对象 或 视频流的 canvas对象，采用 hidden 的渲染方式
     * 由于 百家云、网易中 都有自定义的canvas对象 （百家云中：VideoCanvasModule；网易中：VideoConfig），
     * 为抹平各家的代码编写，故做此封装。
     *
     * @param surfaceView
     * @param uid
     *
     * @return
     */
    public abstract VideoCanvasModule createCanvas(SurfaceView surfaceView, int uid);

    /**
     * Implementations name these parameters differently; only their position is shared.
     */
    public abstract void setDefaultParams(Context context, String watchModel, int cpuType, int isSupported, boolean openDump);

    /**
     * 对视频属性的设置
     *
     * @param videoProfile
     * @param swapWidthAndHeight
     */
    public abstract void setVideoProfile(int videoProfile, boolean swapWidthAndHeight);

    /**
     * Returns a status code; an implementation may return 0 without recording.
     */
    public abstract int startAVRecording(long cid);

    public abstract int stopAVRecording(long cid);

    /**
     * 打开视频的编码 和 解码器。
     *
     * @return 返回状态码，小于0表示失败
     */
    public abstract int enableVideo();

    /**
     * 关闭视频的编码 和 解码器。
     *
     * @return 返回状态码，小于0表示失败
     */
    public abstract int disableVideo();

    /**
     * 低分辨率的视频属性设置
     */
    public abstract void applyLowVideoProfile();

    /**
     * 高分辨率的视频属性设置
     */
    public abstract void applyHighVideoProfile();

    /**
     * 开启本地视频预览
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int startVideoPreview();

    /**
     * 停止本地视频预览
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int stopVideoPreview();

    /**
     * 是否停止发送本地视频流
     *
     * @param mute 实际上即为关闭视频流。true：关闭视频流；false：开启视频流。
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int muteLocalVideoStream(boolean mute);

    /**
     * 是否停止播放远端传来的视频流
     *
     * @param cid
     * @param mute 实际上即为关闭视频流。true：关闭视频；false：开启视频
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int muteRemoteVideoStream(int cid, boolean mute);

    /**
     * 切换前后摄像头
     */
    public abstract void switchCamera();

    /**
     * 手机是否支持多个摄像头
     *
     * @return true：多个摄像头；false：非多个摄像头
     */
    public abstract boolean hasMultipleCameras();

    /**
     * 设置视频画面的聚焦位置
     *
     * @param x 取值范围是 0~1，绝对位置。左上角为 ( 0, 0)，右下角为 (1, 1)。
     * @param y 取值范围是 0~1，绝对位置。左上角为 ( 0, 0)，右下角为 (1, 1)。
     */
    public abstract void setFocus(float x, float y);

    /**
     * 是否开启自动面部聚焦功能
     *
     * @param enabled 是否开启
     */
    public abstract void enableFaceAutoFocus(boolean enabled);

    /**
     * 配置摄像头缩放
     *
     * @param zoomValue
     */
    public abstract void setZoom(float zoomValue);

    /**
     * An implementation may return a sentinel such as -1000 when the value is unknown.
     */
    public abstract float getCurrentZoom();

    /**
     * The same sentinel applies when zoom is unsupported.
     */
    public abstract float getMaxZoom();

    /**
     * 配置摄像头闪关灯
     *
     * @param on
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int setFlash(boolean on);

    /**
     * 设置是否使用扬声器播放（true：扬声器；false：耳机）
     *
     * @param on
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int setSpeaker(boolean on);

    /**
     * 是否停止推送本地音频流
     *
     * @param muted
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int muteLocalAudioStream(boolean muted);

    /**
     * 是否停止播放远端传来的音频流
     *
     * @param uid
     * @param muted
     *
     * @return 返回状态码，小于0表失败
     */
    public abstract int muteRemoteAudioStream(int uid, boolean muted);

}
