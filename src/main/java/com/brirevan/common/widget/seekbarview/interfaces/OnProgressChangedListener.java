/*
 * Two callbacks that carry an int progress: one for each change and one for the final value.
 */
package com.brirevan.common.widget.seekbarview.interfaces;

/**
 * Description 监听滑动实时进度数值接口
 */
public interface OnProgressChangedListener {
    void onProgressChanged(int currentProgress);
    void getProgressOnFinally(int finalProgress);
}
