package com.brirevan.component.api.h5.callback;

import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;

/**
 * Events that an H5 page raises through the js bridge, handed to the screen that shows it. The
 * boolean methods answer whether the screen handled the event.
 */
public interface OnH5EventListener {

    boolean onH5NetWorkResult(boolean result);

    boolean onH5OpenUrl(String url);

    boolean onH5Share(String shareData);

    void onH5ShowCancel(String content);

    void onH5Control(boolean isH5Control);

    void onH5Exit();

    void onH5GoBack();

    void onH5PushData(String context);

    void onH5BigData(H5ItemPerformanceBean bean);
}
