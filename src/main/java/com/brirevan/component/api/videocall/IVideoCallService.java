package com.brirevan.component.api.videocall;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessage;

/**
 * Contract for the video call component, reached through the router; callers go through this
 * interface rather than the implementing class.
 */
public interface IVideoCallService {

  /**
   * 绑定服务
   */
  boolean bindingService();

  /**
   * 解绑服务
   */
  void unBindService(Activity activity);

  /**
   * 判断是否在视频通话中
   */
  boolean inVideoCall();

  /**
   * 是否在视频中, 包含视频请求中等
   */
  boolean isDuringChat();

  /**
   * 发起视频时，延迟开启视频通话
   */
  void delayStartService(Activity activity);

  /**
   * 启动视频通话服务，先检验一下班级模式开启状态
   *
   * @param number 拨打的phoneNumber
   */
  void checkClassModeAndStartVideoCalls(Context context, String number);

  /**
   * 处理视频聊天短信，进行中的短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChaInteract(Context context, ImMessage imMessage);

  /**
   * 处理视频聊天挂断短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChatCallsHangUp(Context context, ImMessage imMessage);

  /**
   * 处理视频聊天warm短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChatCallsWarm(Context context, ImMessage imMessage);

  /**
   * 处理视频聊天被叫短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChatPassiveCalls(Context context, ImMessage imMessage);

  /**
   * 处理视频聊天接收短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChatPassiveCallsResponse(Context context, ImMessage imMessage);

  /**
   * 处理视频聊天末尾短信
   *
   * @param imMessage 短信内容
   */
  void dealVideoChatFinish(Context context, ImMessage imMessage);

  /**
   * 处理切换摄像头短信
   *
   * @param context 上下文
   * @param imMessage 摄像头指令
   */
  void dealVideoChatChangeCamera(Context context, ImMessage imMessage);

  /**
   * Returns whether the app may draw floating windows for the given context; a false result pairs
   * with showFloatWindowPermissDialog.
   */
  boolean canDrawOverlays(Context context);

  /**
   * 显示需要权限对话框
   *
   * @param activity 上下文
   */
  void showFloatWindowPermissDialog(Activity activity);

  /**
   * 设置未接来电的回调
   *
   * @param context 上下文
   * @param callback 回调接口
   */
  void setHasUnAnswerCallback(Context context, HasUnAnswerCallback callback);

  /**
   * 设置未接来电的回调
   * @param context 上下文
   * @param callback 回调接口
   */
  void setHasUnAnswerCallbackNoPermission(Context context, HasUnAnswerCallbackNoPermission callback);


  /**
   * 开始视频通话调试页
   * @param context 上下文
   */
  void startVideoCallDebugAct(Context context);
}
