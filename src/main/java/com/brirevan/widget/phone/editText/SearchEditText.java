package com.brirevan.widget.phone.editText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brirevan.widget.R;
import com.brirevan.widget.phone.view.IconCenterEditText;

/**
 * 搜索输入框：一个单行、软键盘动作为"搜索"的 IconCenterEditText（id ic_et_search_view），
 * 提示文字、输入内容和输入监听都转给它
 */
public class SearchEditText extends FrameLayout {

    private final IconCenterEditText editText;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uikit_search_edit_text, this, true);
        editText = (IconCenterEditText) findViewById(R.id.ic_et_search_view);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * 搜索关键字变化的监听
     */
    public interface SearchTextWatcher extends TextWatcher {
    }
}
