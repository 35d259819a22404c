package com.brirevan.watch.eventbus.homepage;

/**
 * 首页刷新事件：即 component 的 HomePageEvent，另以 getType 读出 initCode。
 */
public class HomePageEvent extends com.brirevan.component.api.holidayguard.event.HomePageEvent {

    public HomePageEvent(int initCode) {
        super(initCode);
    }

    public int getType() {
        return getInitCode();
    }
}
