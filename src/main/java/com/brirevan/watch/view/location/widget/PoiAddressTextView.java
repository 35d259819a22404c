/*
 * Text view for a POI address that limits its width relative to the screen width. The screen width
 * is read once at construction from the display metrics. setAddressText substitutes a fallback
 * string for empty input, sets the maximum width to the screen width minus 100 dp, and then sets
 * the text.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;

/**
 * 特殊处理地址textview的宽度
 */
public class PoiAddressTextView extends AppCompatTextView {
    private Context context;
    /**
     * Read once in initContext, so later changes to the display width are not reflected.
     */
    private int screenWidth;

    public PoiAddressTextView(Context context) {
        this(context, null);
    }

    public PoiAddressTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiAddressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * 获取字符串所占的宽度
     *
     * @param msg 需要测量其宽度的字符串
     * @return 返回字符串所占宽度
     */
    private int measureTextWidth(String msg) {
        TextView textView = new TextView(context);
        textView.setText(msg);
        // The throwaway TextView is given a fixed size of 11 sp, independent of this view's own
        // text size.
        textView.setTextSize(11);
        textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return textView.getMeasuredWidth();
    }

    /**
     * 获取两天前的文字
     *
     * @param createTime 定位时间
     * @return 两天前的String
     */
    private String getTwoDaysAgoText(Long createTime) {
        // Ignores createTime and always returns the same fixed text.
        String twoDaysAgo = "两天前";
        return twoDaysAgo;
    }

    /**
     * 初始化Context
     *
     * @param context 上下文
     */
    private void initContext(Context context) {
        this.context = context;
        screenWidth = getScreenWidth(context);
    }

    /**
     * 获取附近的长度，因为不同的字体大小，会占用不一样的尺寸
     *
     * @return 附近宽度
     */
    private int getNearbyTextWidth() {

        TextView textView = new TextView(context);
        textView.setText("附近");
        // Takes this view's current text size, so the measured width follows the size set on this
        // view.
        textView.setTextSize(getTextSize());
        textView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return textView.getMeasuredWidth();
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * 设置地址文字，并根据屏幕宽度更新最大宽度
     */
    public void setAddressText(String poiAddress) {
        if(TextUtils.isEmpty(poiAddress)) {
            // Null or empty input is replaced with the not-found string, so the view never shows
            // blank text.
            poiAddress = this.context.getResources().getString(R.string.can_not_find_near_by);
        }
        // Example: on a 1080-pixel-wide screen at density 3, diff is 300 px and the maximum width
        // is 780 px.
        int diff = SizeConvertUtil.dpToPx(this.context, 100);
        setMaxWidth(screenWidth - diff);
        setText(poiAddress);
    }
}
