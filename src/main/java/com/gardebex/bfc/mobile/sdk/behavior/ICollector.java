package com.gardebex.bfc.mobile.sdk.behavior;

import com.gardebex.bfc.mobile.sdk.behavior.entity.ClickEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CountEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.CustomEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ExceptionInfo;
import com.gardebex.bfc.mobile.sdk.behavior.entity.MonitorURLEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.SearchEvent;
import com.gardebex.bfc.mobile.sdk.behavior.entity.UserInfo;

/**
 * 数据采集器interface描述
 */

public interface ICollector {
    /**
     * 启动事件
     */
    void appLaunch();

    /**
     * 计数事件
     */
    void countEvent(CountEvent pCountEvent);

    /**
     * 自定义事件
     */
    void customEvent(CustomEvent pCustomEvent);


    /**
     * 用户个人信息事件
     */
    void initUserInfo(UserInfo pUserInfo);

    /**
     * 监控URL请求事件
     */
    void MonitorURLEvent(MonitorURLEvent pMonitorUrlEvent);

    /**
     * 异常事件
     */
    void exceptionEvent(ExceptionInfo pExceptionInfo);

    /**
     * 点击事件
     */
    void clickEvent(ClickEvent pClickEvent);


    /**
     * 检索事件
     */
    void searchEvent(SearchEvent pSearchEvent);


}
