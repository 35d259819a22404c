package com.brirevan.contact.view;

/**
 * V层基类：Presenter持有的界面
 */
public interface IView {
}
