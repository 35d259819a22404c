package com.brirevan.watch.view.startpage.contants;

/**
 * 启动页显示控制常量
 *
 */
public interface ShowFragmentType {
    /**  欢迎页*/
    int FRAGMENT_WELCOME = 1;
    /**  新功能介绍页*/
    int FRAGMENT_FEATURE_SHOW = 2;
    /**  广告页*/
    int FRAGMENT_ADVERTISE = 3;
    /** "是否是从广告页面进入"键值*/
    String FROM_ADVERTISE = "fromAdvertise";
}
