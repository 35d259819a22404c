package com.brirevan.wechat.manager.videoplay;

/**
 * 播放器接口
 *
 */
public interface IVideoPlay {

  /**
   * 创建播放器
   * @param builder   播放器参数
   */
  IVideoPlay create(VideoPlayParamSettings builder);

  /**
   * 准备资源
   * @param videoPath 视频路径
   */
  void prepare(String videoPath);

  /**
   * 开始播放(在main线程操作)
   * @param isLoopPlay 是否反复播放
   */
  void start(boolean isLoopPlay);

  /**
   * 暂停播放(在main线程操作)
   */
  void pause();

  /**
   * 停止播放(在main线程操作)
   */
  void stop();

  /**
   * 跳转到某一播放位置(在main线程操作)
   */
  void seekTo(int msec);

  /**
   * 继续播放(在main线程操作)
   */
  void resume();

  /**
   * 获取当前播放位置(在main线程操作)
   */
  int getCurrentPlayPosition();

  /**
   * 判断是否在播放中
   */
  boolean isPlaying();

  /**
   * 播放器销毁
   */
  void destroy();

  /**
   * 播放器重置
   */
  void reset();

  /**
   * 设置是否缓冲
   */
  void setBufferingEnabled(boolean enabled);

  /**
   * 设置 IOCacheSize
   */
  void setIOCacheSize(long size);

  /**
   * 添加 缓存
   */
  void addIOCache(String cache);

}
