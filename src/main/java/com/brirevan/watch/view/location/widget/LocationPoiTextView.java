/*
 * Shows a point-of-interest address with its width capped at the screen width minus 100dp. When
 * the text is null or empty, it shows a fixed string resource instead.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;

/**
 * 兴趣点的view
 *
 */

public class LocationPoiTextView extends android.support.v7.widget.AppCompatTextView {
    private static final String TAG = "PoiAddressTextView";

    /**
     * 上下文
     */
    private Context context;

    /**
     * 屏幕宽度PX
     */
    private int screenWidth;

    public LocationPoiTextView(Context context) {
        this(context, null);
    }

    public LocationPoiTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationPoiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read only once here, so a later change in screen width, such as after rotation, does not
        // update the cap.
        this.screenWidth = getPxWidth(context);
    }

    /**
     * 展示兴趣点地理位置
     */
    public void setAddressText(String text) {
        String normalAddress = text;
        if (TextUtils.isEmpty(text)) {
            // TextUtils.isEmpty is true for both null and "", so either one shows the fallback.
            normalAddress = context.getResources().getString(R.string.can_not_find_near_by);
        }
        //最大宽度为屏幕宽度减去100dp
        this.setMaxWidth(screenWidth - SizeConvertUtil.dpTopx(context, 100));
        // The cap set just above is the screen width minus 100dp. Example: a 1080px screen at
        // density 3 gives 1080 - 300 = 780px.
        this.setText(normalAddress);
        invalidate();
    }

    /**
     * 获取屏幕宽度
     */
    public int getPxWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

}
