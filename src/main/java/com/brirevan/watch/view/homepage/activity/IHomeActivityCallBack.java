/*
 * Lets home screen components reach the hosting activity: to register views for refresh or
 * watch-switch notices, to lock swiping, to select the left, right or main page, to read the
 * current page, to switch watch, and to unregister a view.
 */
package com.brirevan.watch.view.homepage.activity;

import com.brirevan.watch.view.homepage.component.IViewNotify;

/**
 * 公共回调
 */
public interface IHomeActivityCallBack {
    void registerRefreshView(IViewNotify notify);

    void setRefreshMode(IViewNotify notify);

    void setForbidSlide(boolean forbidSlide);

    void setLeftPage(boolean mainPage);

    void setRightPage(boolean mainPage);

    void setMainPage(boolean mainPage);

    /**
     * OtherFunHandler treats a return of 1 as the main page.
     */
    int getCurrentPage();

    /**
     * 注册切换手表回调
     * @param notify
     */
    void registerChangeWatch(IViewNotify notify);

    /**
     * 切换手表
     * @param watchId
     */
    void changeWatch(String watchId);

    /**
     * 注销view
     * @param notify
     */
    void destroyView(IViewNotify notify);
}
