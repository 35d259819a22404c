package com.brirevan.watch.view.h5.handler.popup;

/**
 * <p>
 * <b>Description：</b>暂未实现
 */
public class PopupHandler {
}
