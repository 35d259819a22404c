package com.brirevan.component.api.morepage;

/**
 * 更多页面icon的事件类型
 */
public interface FunctionEventType {
    // 改变开关类事件
    int CHANGE_SWITCH = 1;
    // 显示隐藏额外图标事件
    int CHANGE_SHOW_EXTRA_ICON = 2;
    // 显示隐藏小红点
    int CHANGE_SHOW_RED_POINT = 3;
    // 改变额外文字
    int CHANGE_EXTRA_TEXT = 4;
    // 改变额外图标地址
    int CHANGE_EXTRA_ICON_URL = 5;

}
