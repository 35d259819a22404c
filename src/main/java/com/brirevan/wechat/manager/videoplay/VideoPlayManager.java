/*
 * Holds one IVideoPlay and forwards each call to it; while none is set, every call does nothing
 * and the getters return 0 or false. destroy releases the player and clears the reference, so
 * isReleased reports true until setVideoPlay supplies another player.
 */
package com.brirevan.wechat.manager.videoplay;

import com.brirevan.log.LogUtil;

/**
 * 视频 播放器管理
 *
 */
public class VideoPlayManager {
  private static final String TAG = "VideoPlayManager";
  private IVideoPlay videoPlay;

  public void setVideoPlay(IVideoPlay videoPlay) {
    this.videoPlay = videoPlay;
  }

  /**
   * 是否释放
   */
  public boolean isReleased(){
    return videoPlay == null;
  }

  /**
   * 准备资源
   * @param videoPath 视频路径
   */
  public void prepare(String videoPath){
    if (videoPlay != null) videoPlay.prepare(videoPath);
  }

  /**
   * 开始播放(在main线程操作)
   */
  public void start(){
    // Plays without looping by default.
    start(false);
  }

  /**
   * 开始播放(在main线程操作)
   * @param isLoopPlay 是否反复播放
   */
  public void start(boolean isLoopPlay){
    if (videoPlay != null) videoPlay.start(isLoopPlay);
  }

  /**
   * 设置 缓冲
   * @param enabled   缓冲
   */
  public void setBufferingEnabled(boolean enabled){
    if (videoPlay != null) videoPlay.setBufferingEnabled(enabled);
  }

  /**
   * 设置 IOCacheSize
   */
  public void setIOCacheSize(long size){
    if (videoPlay != null) videoPlay.setIOCacheSize(size);
  }

  /**
   * 添加 缓存
   */
  public void addIOCache(String iocache){
    if (videoPlay != null) videoPlay.addIOCache(iocache);
  }

  /**
   * 跳转到某一播放位置
   */
  public void seekTo(int msec){
    if (videoPlay != null) videoPlay.seekTo(msec);
  }

  /**
   * 暂停播放(在main线程操作)
   */
  public void pause(){
    if (videoPlay != null) videoPlay.pause();
  }

  /**
   * 继续播放(在main线程操作)
   */
  public void resume(){
    if (videoPlay != null) videoPlay.resume();
  }

  /**
   * 停止播放(在main线程操作)
   */
  public void stop(){
    if (videoPlay != null) videoPlay.stop();
  }

  /**
   * 获取当前播放位置(在main线程操作)
   */
  public int getCurrentPlayPosition(){
    // Returns 0 when no player is held, the same value a held player gives before playback.
    if (videoPlay != null) return videoPlay.getCurrentPlayPosition();
    return 0;
  }

  /**
   * 判断是否在播放中
   */
  public boolean isPlaying(){
    if (videoPlay != null) return videoPlay.isPlaying();
    return false;
  }

  /**
   * 播放器销毁
   */
  public void destroy(){
    if (videoPlay != null) videoPlay.destroy();
    LogUtil.d(TAG, "destroy");
    // The reference is cleared even if no player was held, so calling destroy twice is harmless.
    videoPlay = null;
  }

  /**
   * 播放器重置
   */
  public void reset(){
    if (videoPlay != null) videoPlay.reset();
  }

}
