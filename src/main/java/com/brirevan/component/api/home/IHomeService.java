/*
 * Declares the home module's service: handling an IM message for the discovery red point, checking
 * for and starting the home screen, handing out its activity classes and current instance, and
 * refreshing the item list for one watch.
 */
package com.brirevan.component.api.home;

import android.app.Activity;
import android.content.Context;

import com.brirevan.common.push.bean.ImMessageData;

public interface IHomeService {

    /**
     * 处理发现红点消息
     */
    public void dealFindRedPointImMsg(Context context, ImMessageData message);

    /**
     * 判断是否为首页Activity
     */
    public boolean isHomeActivity(Context context);

    /**
     * 启动首页
     */
    public void startHome(Context context);

    public Class<?> getHomePageActivityName();

    public Activity getHomePageActivityContext();

    public Class<?> getWelcomeActivityName();

    public void refreshItemList(String watchId);
}
