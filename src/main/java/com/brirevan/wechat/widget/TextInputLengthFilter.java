package com.brirevan.wechat.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入长度（按字符数）：超出的部分截掉，并回调 isMaxLength（参数为截断后本次插入的文本）
 */
public class TextInputLengthFilter implements InputFilter {

    private final int max;
    private final InputCallBack callBack;

    public TextInputLengthFilter(int max, InputCallBack callBack) {
        this.max = max;
        this.callBack = callBack;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        CharSequence kept = keep <= 0 ? "" : source.subSequence(start, start + keep);
        if (callBack != null) {
            callBack.isMaxLength(kept.toString());
        }
        return kept;
    }

    public interface InputCallBack {
        void isMaxLength(String sourceStr);
    }
}
