/*
 * Contract for home-page child views: the host picks a refresh mode, forwards lifecycle and
 * watch-change calls, and in passive mode asks each view to refresh through onRefreshView.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;

import com.brirevan.watch.view.homepage.activity.IViewCallBack;

/**
 * 在这个接口里面增加页面中子view需要的一些基础的要求。
 */
public interface IViewNotify {

    /**
     * PASSIVE is 100 and AUTOMATIC 101; the views shown compare only against AUTOMATIC.
     */
    interface RefreshMode {
        /**
         * 示意刷新方式
         */
        int REFRESH_MODE_PASSIVE = 100;

        /**
         * 示意刷新方式
         */
        int REFRESH_MODE_AUTOMATIC = REFRESH_MODE_PASSIVE + 1;
    }

    // 设置fragment的刷新方式
    void setRefreshMode(int refreshRate, Context context);

    // 设置view需要的接口回调
    void setViewCallBack(IViewCallBack viewCallBack);

    // activity资源被回收.处理后续资源操作...(如广播注册.定时器等)
    void destroyView();

    // 对应activity的onResume
    void onResume();

    void onPause();

    void onChangeWatch();

    /**
     * 刷新首页
     * 目前次接口作用区域为内部自动刷新，需自行控制本地数据更新后刷新数据
     *
     * @return 没有在父类中的重置函数中调用，返回true，否则为false
     */
    boolean onRefreshView();
}
