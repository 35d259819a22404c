/*
 * Callback invoked to load the next page of data.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

/**
 * Description:加载处理接口,即LoadMore功能
 */
public interface
PtlmHandler {

    void onLoadMore();

}
