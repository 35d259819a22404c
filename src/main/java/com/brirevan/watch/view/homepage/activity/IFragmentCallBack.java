/*
 * Lets a fragment drive its hosting screen. It registers and removes IViewNotify listeners and
 * picks the primary one. It also sets the refreshing and loading states, the title, the back
 * button and the title bar visibility.
 */
package com.brirevan.watch.view.homepage.activity;

import com.brirevan.watch.view.homepage.component.IViewNotify;

public interface IFragmentCallBack
{
  /**
   * 注册监听
   */
  void registerViewNotify(IViewNotify viewNotify);

  /**
   * 反注册监听
   */
  void unregisterViewNotify(IViewNotify viewNotify);

  /**
   * 移除所有监听
   */
  void removeAllViewNotify(IViewNotify viewNotify);

  /**
   * 设置正在刷新
   */
  void setRefreshing(boolean isRefreshing);

  /**
   * 设置正在加载
   */
  void setLoading(boolean isLoading);

  /**
   * 设置标题
   */
  void setTitle(String title);

  /**
   * Fragment监听
   */
  void setPrimaryViewNotify(IViewNotify viewNotify);

  /**
   * 设置后退键
   */
  void setBackEnabled(boolean isEnable);

  /**
   * 设置titlebar可见性
   */
  void setTitleBarVisible(boolean visible);
}
