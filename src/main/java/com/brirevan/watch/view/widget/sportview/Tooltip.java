package com.brirevan.watch.view.widget.sportview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 图表上的提示框：显示被点中项的数值，按对齐方式放在该项上方、中间等位置；可设入场、退场动画
 */
public class Tooltip extends RelativeLayout {

    /** 相对被点中项的位置 */
    public enum Alignment {
        /** 提示框底边对齐项的顶边（在项上方） */
        BOTTOM_TOP,
        /** 提示框顶边对齐项的顶边 */
        TOP_TOP,
        /** 居中对齐项 */
        CENTER
    }

    private TextView valueView;
    private final View[] extraViews;
    private Alignment verticalAlignment = Alignment.BOTTOM_TOP;
    private Alignment alignment = Alignment.CENTER;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PropertyValuesHolder[] enterValues;
    private PropertyValuesHolder[] exitValues;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    public Tooltip(Context context) {
        super(context);
        valueView = new TextView(context);
        valueView.setTextColor(0xFFFFFFFF);
        valueView.setGravity(Gravity.CENTER);
        int pad = (int) Tools.fromDpToPx(4);
        valueView.setPadding(pad, pad, pad, pad);
        addView(valueView);
        extraViews = new View[0];
    }

    public Tooltip(Context context, int layoutId, int valueId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        valueView = (TextView) findViewById(valueId);
        extraViews = new View[0];
    }

    /**
     * @param showExtras 附加的两个文本视图是否显示
     */
    public Tooltip(Context context, int layoutId, int valueId, int extraId1, int extraId2, boolean showExtras) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        valueView = (TextView) findViewById(valueId);
        extraViews = new View[]{findViewById(extraId1), findViewById(extraId2)};
        for (View v : extraViews) {
            if (v != null) {
                v.setVisibility(showExtras ? VISIBLE : GONE);
            }
        }
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVerticalAlignment(Alignment alignment) {
        this.verticalAlignment = alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public ObjectAnimator setEnterAnimation(PropertyValuesHolder... values) {
        enterValues = values;
        enterAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return enterAnimator;
    }

    public ObjectAnimator setExitAnimation(PropertyValuesHolder... values) {
        exitValues = values;
        exitAnimator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        return exitAnimator;
    }

    /** 同 setEnterAnimation */
    public ObjectAnimator setShowAnimation(PropertyValuesHolder... values) {
        return setEnterAnimation(values);
    }

    /** 同 setExitAnimation */
    public ObjectAnimator setDismissAnimation(PropertyValuesHolder... values) {
        return setExitAnimation(values);
    }

    public void prepare(Rect rect, float value) {
        prepare(rect, value, -1);
    }

    /**
     * 按项的区域和数值放置并填写提示框
     *
     * @param index 项的位置（用于日志或子类，不影响显示）
     */
    public void prepare(Rect rect, float value, int index) {
        if (valueView != null) {
            valueView.setText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value));
        }
        LayoutParams lp = new LayoutParams(width, height);
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = width > 0 ? width : getMeasuredWidth();
        int h = height > 0 ? height : getMeasuredHeight();
        lp.leftMargin = alignment == Alignment.CENTER ? rect.centerX() - w / 2 : rect.left;
        switch (verticalAlignment) {
            case TOP_TOP:
                lp.topMargin = rect.top;
                break;
            case CENTER:
                lp.topMargin = rect.centerY() - h / 2;
                break;
            case BOTTOM_TOP:
            default:
                lp.topMargin = rect.top - h;
                break;
        }
        setLayoutParams(lp);
    }

    /** 保证提示框在 width × height 的图表内 */
    void correctPosition(int chartWidth, int chartHeight) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            return;
        }
        int w = width > 0 ? width : getMeasuredWidth();
        int h = height > 0 ? height : getMeasuredHeight();
        lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, chartWidth - w));
        lp.topMargin = Math.max(0, Math.min(lp.topMargin, chartHeight - h));
        setLayoutParams(lp);
    }

    void animateIn() {
        if (enterValues != null && enterAnimator != null) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, enterValues);
            animator.setDuration(enterAnimator.getDuration());
            animator.start();
        }
    }

    /** 播放退场动画（若有）后从图表移除 */
    void animateOut() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        if (exitValues == null || exitAnimator == null) {
            parent.removeView(this);
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, exitValues);
        animator.setDuration(exitAnimator.getDuration());
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                parent.removeView(Tooltip.this);
            }
        });
        animator.start();
    }
}
