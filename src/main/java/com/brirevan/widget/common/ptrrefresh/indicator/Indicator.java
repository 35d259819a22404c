package com.brirevan.widget.common.ptrrefresh.indicator;

/**
 * 下拉位置：当前与上一次的下拉距离（px，0 为起始位置）、header 高度和触发刷新的距离
 */
public class Indicator {

    private int currentPosY = 0;
    private int lastPosY = 0;
    private int headerHeight = 0;
    private int offsetToRefresh = 0;
    /** 触发刷新的距离相对 header 高度的比例 */
    private float ratioOfHeaderHeightToRefresh = 1.0f;
    private boolean isUnderTouch = false;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public final void setCurrentPos(int current) {
        lastPosY = currentPosY;
        currentPosY = current;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        offsetToRefresh = (int) (headerHeight * ratioOfHeaderHeightToRefresh);
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    public boolean isUnderTouch() {
        return isUnderTouch;
    }

    public void setUnderTouch(boolean underTouch) {
        isUnderTouch = underTouch;
    }

    public boolean isInStartPosition() {
        return currentPosY == 0;
    }

    public boolean hasLeftStartPosition() {
        return currentPosY > 0;
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= offsetToRefresh;
    }

    /** 刷新中 header 完整露出的位置 */
    public boolean isOverHeaderHeight() {
        return currentPosY >= headerHeight;
    }
}
