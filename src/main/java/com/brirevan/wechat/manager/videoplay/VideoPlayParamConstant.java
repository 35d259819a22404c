/*
 * Holds the received-video directory, built once when the class loads, and a default play mode
 * value.
 */
package com.brirevan.wechat.manager.videoplay;

import com.brirevan.data.phone.file.PhoneFolderManager;

/**
 * 常量
 *
 */
public class VideoPlayParamConstant {

  public static final String receivedVideoDir = PhoneFolderManager.getWeiChatDir() + "video/received/";
  public static final int defaultMode = 1;

}
