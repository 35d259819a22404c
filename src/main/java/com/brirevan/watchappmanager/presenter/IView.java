package com.brirevan.watchappmanager.presenter;

/**
 * 视图层标记接口，BasePresenter 持有的视图类型
 */
public interface IView {
}
