/*
 * Shows a notice line with an optional action label inside a horizontal bar. Every constructor
 * runs init, which inflates the child layout, caches both text views and fills them from the
 * tipText and actionText XML attributes; callers then change the texts or hook the action click
 * through setters that act on those cached views.
 */
package com.brirevan.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.R;

/**
 * 用于显示警示信息的控件
 */
public class TipView extends LinearLayout {

    /**
     * Both are looked up once in init. Every getter and setter relies on that lookup having
     * happened, and each constructor ensures it does.
     */
    private TextView tvTip;
    private TextView btnAction;

    public TipView(Context context) {
        super(context);
        init(context, null);
    }
    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The third argument true attaches the inflated views as direct children of this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_tip, this, true);

        tvTip = (TextView) findViewById(R.id.tv_tip);
        btnAction = (TextView) findViewById(R.id.btn_action);

        setBackgroundColor(getResources().getColor(R.color.yellow_ffecc4));
        setGravity(Gravity.CENTER_VERTICAL);

        /**
         * 读取属性值
         */
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TipView);
        // If attrs is null or an attribute is absent, getString returns null and the TextView
        // shows empty text.
        setTipText(array.getString(R.styleable.TipView_tipText));
        setActionText(array.getString(R.styleable.TipView_actionText));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by an EXACTLY spec of tip_view_height, so the bar keeps that
        // height whatever the layout params ask for. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.tip_view_height), MeasureSpec.EXACTLY));
    }

    public CharSequence getTipText() {
        return tvTip.getText();
    }

    public void setTipText(@StringRes int resId) {
        tvTip.setText(resId);
    }

    public void setTipText(CharSequence text) {
        tvTip.setText(text);
    }

    public CharSequence getActionText() {
        return btnAction.getText();
    }

    public void setActionText(@StringRes int resId) {
        btnAction.setText(resId);
    }

    public void setActionText(CharSequence text) {
        btnAction.setText(text);
    }

    /**
     * Only the action label gets the listener. The tip text and the bar itself stay unclickable.
     */
    public void setOnActionClickListener(OnClickListener onClickListener) {
        btnAction.setOnClickListener(onClickListener);
    }
}
