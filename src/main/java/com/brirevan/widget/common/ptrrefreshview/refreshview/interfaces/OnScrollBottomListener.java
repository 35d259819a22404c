/*
 * Callback fired when a scrolled view reaches its bottom.
 */
package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

/**
 * Description:滚到到底部监听接口
 */
public interface OnScrollBottomListener {

    void onScorllBootom();

}
