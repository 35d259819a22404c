package com.brirevan.watch.view.homepage.activity;

/**
 * 组件回调
 */
public interface IViewCallBack {
}
