package com.brirevan.widget.phone.view;

import android.view.View;

/**
 * 限制尺寸的控件共用：把测量约束收紧到最大值以内
 */
final class LimitSize {

    private LimitSize() {
    }

    /** max 小于等于 0 为不限 */
    static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED || size > max) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }
}
