package com.brirevan.wechat.manager.videoplay;

import android.view.View;

/**
 * 视频播放监听
 *
 */
public interface VideoPlayListener {

  /**
   * 视频播放器
   * @return videoPlayView    视频播放器
   */
  View getVideoPlayView();

  /**
   * 视频预览图
   * @return videoCaptureView     预览图
   */
  View getVideoCaptureView();

  /**
   * 视频准备成功
   * @param prepared_status   准备结果状态
   */
  void onPreparedSuccess(int prepared_status);

  /**
   * 视频首帧播放成功
   * @param firstFrameTime   开始绘制视频第一帧的时间
   * @param duration   视频时长
   */
  void onFirstFramePlaySuccess(long firstFrameTime, long duration);

  /**
   * 视频播放完成
   */
  void onCompletion();

  /**
   * 错误信息
   * @param msg   错误信息
   */
  void onError(String msg, int code);

  /**
   * 视频播放进度
   * @param currentTime   时间
   * @param duration      总时长
   */
  void onProgressChange(int currentTime, int duration);

  /**
   * 所有缓存保存到了本地
   */
  void onAllCacheSaveToLocal();

}
