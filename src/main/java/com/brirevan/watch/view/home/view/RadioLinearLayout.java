/*
 * A clickable LinearLayout that implements Checkable and starts checked or unchecked according to
 * index 0 of its styleable attributes. While checked it adds state_checked to its drawable state,
 * and its children copy the parent's drawable state so they show the same look. A click first runs
 * the listener given to setOnClickListener, then checks the layout if it is not checked yet; a
 * click never unchecks it. Real check changes are reported to one OnCheckedChangeListener, which
 * CheckableGroup uses to keep a single selection.
 */
package com.brirevan.watch.view.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.brirevan.watch.R;

/**
 * 类描述：单选布局
 * 子View跟随本布局的选中状态
 */
public class RadioLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {

    /**
     * Merged into the drawable state while checked, so selectors keyed on state_checked apply.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;

    private  OnCheckedChangeListener onCheckedChangeListener;

    private View.OnClickListener onClickListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioLinearLayout checkable, boolean isChecked);
    }

    public RadioLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RadioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RadioLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RadioLinearLayout);
        if (a != null) {
            // Index 0 of the styleable array, defaulting to unchecked; no listener is set yet, so
            // nothing is notified.
            mChecked = a.getBoolean(0,false);
            a.recycle();
        }
        setClickable(true);
        // Registered through super because the override below only stores outside listeners, which
        // onClick then calls.
        super.setOnClickListener(this);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        if (mChecked) {
            // One extra slot is reserved so merging state_checked fits in the returned array.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != null) {
            // Children take on this layout's drawable state, including checked.
            child.setDuplicateParentStateEnabled(true);
        }
        super.addView(child, index, params);
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawables and notifies, so setting the same value twice
        // fires once.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Does not replace this view's own click handling; the listener is called from onClick
        // before the check.
        onClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener !=null) {
            onClickListener.onClick(v);
        }
        // A click only ever checks, so an already checked item stays checked and fires no change.
        if (!mChecked) {
            setChecked(true);
        }
    }



}
