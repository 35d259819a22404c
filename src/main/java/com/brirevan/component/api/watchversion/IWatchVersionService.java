package com.brirevan.component.api.watchversion;

import android.content.Context;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;

import java.util.List;

import rx.Observable;

/**
 * 版本升级接口，对外提供检测并打开升级界面，<code>startWatchVersionActivity</code>
 */
public interface IWatchVersionService {

  /**
   * Returns a Class object, not a name string, despite the method name.
   */
  Class<?> getWatchVersionActivityName();

  void startWatchVersionActivity(Context context, boolean isShowTag);


  /**
   * 这个接口是给手表列表用的，用来检测手表列表中可更新手表
   * @param watchAccountList 手表列表
   */
  void initVersionMap(List<WatchAccount> watchAccountList);

  /**
   * 检查是否有升级包
   * @param watchId 当前手表
   */
  void checkHasNewVersionForPop(Context context, String watchId);

  /**
   * 对于手表列表，手表更新检查的入口
   * @param hasData 弹窗是否可以显示
   */
  void checkVersionPopVisible(Context context, boolean hasData);

  /**
   * 自动启动更新watchversion弹窗
   */
  void initVersionPop(Context context);

  /**
   * 获取是否显示手表升级红色提示点
   * @param watchId 手表id
   * @return true 表示需要显示红点
   */
  boolean getIsShowRedPoint(Context context, String watchId);

  /**
   *  移除手表列表进入手表更新的定时任务
   */
  void judgeOver24Hour(Context context);

  /**
   * 清理资源
   */
  void destroyVersionPop(Context context);

  /**
   * 检测是否是4G手表有版本可升级
   *
   * @return 是否有版本可升级
   */
  Observable<Watch4GVersionBean> check4GWatchVersion(Context context);
}
