package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brirevan.widget.phone.R;

/**
 * 基础输入框：有内容且获得焦点时右侧显示删除图标，点击清空；setDeleteImageVisibility 可强制隐藏
 */
public class BasicsEditText extends EditText {

    private Drawable deleteDrawable;
    private boolean deleteAllowed = true;

    public BasicsEditText(Context context) {
        this(context, null);
    }

    public BasicsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BasicsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteDrawable = getResources().getDrawable(R.drawable.uikit_ic_dialog_clear);
        deleteDrawable.setBounds(0, 0, deleteDrawable.getIntrinsicWidth(), deleteDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteImage();
            }
        });
        updateDeleteImage();
    }

    /** The edit field itself. */
    public EditText getEdit() {
        return this;
    }

    /**
     * View.VISIBLE lets the delete image follow the text and focus; anything else hides it.
     */
    public void setDeleteImageVisibility(int visibility) {
        deleteAllowed = visibility == View.VISIBLE;
        updateDeleteImage();
    }

    public void setEditTextSize(float size) {
        setTextSize(size);
    }

    public void setEditTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Text size in px. */
    public float getEditTextSize() {
        return getTextSize();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteImage();
    }

    private void updateDeleteImage() {
        if (deleteDrawable == null) {
            return;
        }
        boolean show = deleteAllowed && isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? deleteDrawable : null, d[3]);
    }

    /**
     * A list item binds its stored watcher, which is null until the screen sets one: that binds
     * nothing.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher != null) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right == deleteDrawable && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
