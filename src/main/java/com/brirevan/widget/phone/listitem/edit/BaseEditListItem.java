/*
 * A list-item view that embeds a BasicsEditText below an optional title row, and plugs into
 * BaseListItem through its hook methods. addInitAttrs reads the hint, text size, hint color, input
 * type and IME options from the BaseListItem styleable. addBindView finds the edit and the title
 * row, addBindData applies the stored style, and addListener attaches whatever listeners are
 * already stored. Each listener setter keeps its listener in a field and attaches it at once if
 * the edit exists, so a listener stored before binding can still be attached when addListener
 * runs. The remaining public methods forward straight to the edit.
 */
package com.brirevan.widget.phone.listitem.edit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.editText.BasicsEditText;
import com.brirevan.widget.phone.listitem.BaseListItem;

/**
 *
 * 修改输入框属性，不会影响其它textview属性
 *
 */

public abstract class BaseEditListItem extends BaseListItem {

    private static final String TAG = "BaseEditListItem";

    /**
     * The input box. It stays null until addBindView finds it, and the protected listener helpers
     * below skip their work while it is null.
     */
    protected BasicsEditText edit;

    /**
     * Row that holds the title and the left image. Its visibility is driven only by
     * setRlTitleContentShow.
     */
    protected ConstraintLayout rlTitleContent;

    //编辑框提示的属性
    private String editHint;

    /**
     * Holds a pixel size because TypedArray.getDimension converts the attribute to pixels, which
     * is why setEditData passes COMPLEX_UNIT_PX.
     */
    private float editTextSize;

    private int editHintTextColor;

    private int inputType;

    private int imeOptions;

    /**
     * Keeps only the most recently given watcher, and addListener re-attaches this one.
     */
    protected TextWatcher listener;

    protected View.OnFocusChangeListener focusChangeListener;

    protected TextView.OnEditorActionListener onEditorActionListener;

    public TextWatcher getTextChangedListener() {
        return listener;
    }

    /**
     * Replaces the stored watcher and attaches it immediately when the edit is already bound.
     */
    public void addTextChangedListener(TextWatcher listener) {
        this.listener = listener;
        setTextChangedListener();
    }

    /**
     * Overrides View's method so the focus listener goes to the inner edit instead of this
     * container. The listener is also kept for addListener.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
        setOnFocusChangeListener();
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
        setOnEditorActionListener();
    }

    public BasicsEditText getBasicsEdit() {
        return edit;
    }

    public void setBasicsEdit(BasicsEditText edit) {
        this.edit = edit;
    }

    public BaseEditListItem(Context context) {
        super(context);
    }

    public BaseEditListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addBindView(Context context) {
        // edit is looked up in the view inflated by setInflateView, while the title row is looked
        // up from this container.
        edit = (BasicsEditText) view.findViewById(R.id.et_basic_edit);
        rlTitleContent = (ConstraintLayout) findViewById(R.id.rl_edit_title);
    }

    @Override
    protected TypedArray addInitAttrs(TypedArray typedArray) {
        //输入框属性
        editHint = typedArray
                .getString(R.styleable.BaseListItem_editHint);

        // Falls back to the 17sp dimension resource, which getDimension has already converted to
        // pixels.
        editTextSize = typedArray
                .getDimension(R.styleable.BaseListItem_editTextSize,
                        getResources().getDimension(R.dimen.text_size_17sp));

        editHintTextColor = typedArray
                .getColor(R.styleable.BaseListItem_editHintTextColor, getResources()
                        .getColor(R.color.color_font_5));

        // The defaults TYPE_NULL and IME_NULL mean the edit gets no input-type or IME-option flags
        // unless the layout sets them.
        inputType = typedArray.getInt(R.styleable.BaseListItem_android_inputType,
                EditorInfo.TYPE_NULL);

        imeOptions = typedArray.getInt(R.styleable.BaseListItem_android_imeOptions,
                EditorInfo.IME_NULL);
        return typedArray;
    }

    @Override
    protected void addBindData() {
        setEditData();
        // Runs after styling so the title row starts hidden when neither a title nor a left image
        // is present.
        setRlTitleContentShow();
    }

    @Override
    protected void addListener() {
        setTextChangedListener();
        setOnFocusChangeListener();
        setOnEditorActionListener();
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitleText(titleText);
        setRlTitleContentShow();
    }

    @Override
    public void setLeftImageDrawable(Drawable drawable) {
        super.setLeftImageDrawable(drawable);
        setRlTitleContentShow();
    }

    @Override
    public void setLeftImageDrawableRes(int resId) {
        super.setLeftImageDrawableRes(resId);
        setRlTitleContentShow();
    }

    /**
     * Shows the row when at least one of title and leftImage exists and checkViewShow accepts it.
     * For example, a null title with a left image that passes checkViewShow gives VISIBLE, while
     * two null views give GONE. Nothing happens before the row is bound.
     */
    private void setRlTitleContentShow() {
        if (rlTitleContent == null){return;}
        if (title == null && leftImage == null) {
            rlTitleContent.setVisibility(GONE);
        } else if (checkViewShow(title) || checkViewShow(leftImage)) {
            rlTitleContent.setVisibility(VISIBLE);
        } else {
            rlTitleContent.setVisibility(GONE);
        }
    }

    /**
     * 设置输入框样式
     */
    protected void setEditData() {
        if (edit == null){return;}
        edit.setEditTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        edit.setHintTextColor(editHintTextColor);
        // Skipping an empty hint keeps any hint already set on the edit.
        if(!TextUtils.isEmpty(editHint)){
            edit.setHint(editHint);
        }
        edit.setInputType(inputType);
        edit.setImeOptions(imeOptions);
    }

    /**
     * 设置输入框文字变化监听
     */
    protected void setTextChangedListener() {
        if (edit == null) return;
        edit.addTextChangedListener(listener);
    }

    /**
     * 设置输入框焦点变化监听
     */
    protected void setOnFocusChangeListener() {
        if (edit == null) return;
        edit.setOnFocusChangeListener(focusChangeListener);
    }

    protected void setOnEditorActionListener() {
        if (edit == null) return;
        edit.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Unlike the protected listener helpers, these forwarders use edit without a null check, so
     * they only work after addBindView has bound it.
     */
    public Editable getText() {
        return edit.getText();
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        edit.setText(text, type);
    }

    public void setText(CharSequence text) {
        edit.setText(text);
    }

    public void setSelection(int start, int stop) {
        edit.setSelection(start, stop);
    }

    public void setSelection(int index) {
        edit.setSelection(index);
    }

    public void selectAll() {
        edit.selectAll();
    }

    public void extendSelection(int index) {
        edit.extendSelection(index);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        edit.setEllipsize(where);
    }

    public void setHint(CharSequence hint) {
        edit.setHint(hint);
    }

    public void setHint(int resId) {
        edit.setHint(resId);
    }

    public CharSequence getHint() {
        return edit.getHint();
    }

    public void setHintTextColor(@ColorInt int color) {
        edit.setHintTextColor(color);
    }

    public void setHintTextColor(ColorStateList colors) {
        edit.setHintTextColor(colors);
    }

    public ColorStateList getHintTextColors() {
        return edit.getHintTextColors();
    }

    public int getCurrentHintTextColor() {
        return edit.getCurrentHintTextColor();
    }

    public void setEditTextSize(float size) {
        edit.setEditTextSize(size);
    }

    public float getEditTextSize() {
        return edit.getEditTextSize();
    }

    public void setInputType(int type) {
        edit.setInputType(type);
    }

    public int getInputType() {
        return edit.getInputType();
    }

    public void setImeOptions(int imeOptions) {
        edit.setImeOptions(imeOptions);
    }

    public int getImeOptions() {
        return edit.getImeOptions();
    }

}
