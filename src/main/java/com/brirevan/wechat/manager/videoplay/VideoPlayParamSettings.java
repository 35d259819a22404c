/*
 * Plain holder of playback parameters, with a nested Builder that collects the same eight values
 * through chained setters and copies them into a new instance on build. Any value left unset keeps
 * the Java default: null for the strings and the listener, and 0 for the sizes and playMode.
 */
package com.brirevan.wechat.manager.videoplay;

/**
 * 视频播放参数
 *
 */
public class VideoPlayParamSettings {

  // 视频 本地/网络 路径
  public String localPath;

  // 视频播放监听
  public VideoPlayListener listener;

  // 缓存目录
  public String cacheDir;

  // 视频画布预览大小
  public int previewWidth;
  public int previewHeight;

  // 视频显示大小
  public int displayWidth;
  public int displayHeight;

  // 播放模式
  public int playMode;

  /**
   * Each build returns a new object, so one Builder can produce several settings; they all share
   * the same listener reference.
   */
  public static class Builder{

    // 视频 本地/网络 路径
    private String localPath;

    // 播放监听
    private VideoPlayListener listener;

    // 缓存目录
    private String cacheDir;

    // 视频画布预览大小
    private int previewWidth;
    private int previewHeight;

    // 视频显示大小
    private int displayWidth;
    private int displayHeight;

    // 播放模式
    private int playMode;

    /**
     * Setters overwrite the stored value, so the last call before build wins.
     */
    public Builder setCacheDir(String cacheDir) {
      this.cacheDir = cacheDir;
      return this;
    }

    public Builder setLocalPath(String localPath) {
      this.localPath = localPath;
      return this;
    }

    public Builder setListener(VideoPlayListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * 视频显示大小
     */
    public Builder setDisplaySize(int width, int height) {
      this.displayWidth = width;
      this.displayHeight = height;
      return this;
    }

    /**
     * 视频画布预览大小
     */
    public Builder setPreviewSize(int width, int height) {
      this.previewWidth = width;
      this.previewHeight = height;
      return this;
    }

    /**
     * 设置播放模式
     */
    public Builder setPlayMode(int playMode) {
      this.playMode = playMode;
      return this;
    }

    /**
     * Copies all eight fields, so any field added to the settings also needs a line here, or it
     * will always arrive at its default.
     */
    private void applyTo(VideoPlayParamSettings newEntity) {
      newEntity.cacheDir = cacheDir;
      newEntity.localPath = localPath;
      newEntity.listener = listener;
      newEntity.previewWidth = previewWidth;
      newEntity.previewHeight = previewHeight;
      newEntity.displayWidth = displayWidth;
      newEntity.displayHeight = displayHeight;
      newEntity.playMode = playMode;
    }

    public VideoPlayParamSettings build() {
      VideoPlayParamSettings videoPlayParamSettings = new VideoPlayParamSettings();
      applyTo(videoPlayParamSettings);
      return videoPlayParamSettings;
    }

  }
}
