package com.brirevan.widget.common.ptrrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可设置颜色的下拉刷新 header
 */
public class NewSuccRefreshHeader extends SuccRefreshHeader {

    public NewSuccRefreshHeader(Context context) {
        super(context);
    }

    public NewSuccRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSuccRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param arcColor   下拉时长出的圆弧颜色
     * @param trackColor 圆环底色
     * @param spinColor  刷新中旋转的圆弧颜色
     */
    public void setColors(int arcColor, int trackColor, int spinColor) {
        this.arcColor = arcColor;
        this.trackColor = trackColor;
        this.spinColor = spinColor;
        invalidate();
    }
}
