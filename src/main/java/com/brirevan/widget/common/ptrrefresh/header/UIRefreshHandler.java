package com.brirevan.widget.common.ptrrefresh.header;

import com.brirevan.widget.common.ptrrefresh.indicator.Indicator;
import com.brirevan.widget.common.ptrrefresh.layout.BaseFrameLayout;

/**
 * 下拉刷新各阶段的界面回调（header 实现）
 */
public interface UIRefreshHandler {

    /** 回到起始位置，刷新结束 */
    void onUIReset(BaseFrameLayout frame);

    /** 离开起始位置，准备刷新 */
    void onUIRefreshPrepare(BaseFrameLayout frame);

    /** 开始刷新 */
    void onUIRefreshBegin(BaseFrameLayout frame);

    /** 刷新完成，isSuccess 为 refreshComplete 传入的结果 */
    void onUIRefreshComplete(BaseFrameLayout frame, boolean isSuccess);

    /** 下拉位置变化 */
    void onUIPositionChange(BaseFrameLayout frame, boolean isUnderTouch, byte status, Indicator indicator);
}
