package com.brirevan.widget.common.ptrrefreshview.refreshview.interfaces;

import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrFrameLayout;
import com.brirevan.widget.common.ptrrefreshview.refreshview.PtrIndicator;

/**
 * PtrFrameLayout 下拉刷新各阶段的界面回调（header 实现）
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
