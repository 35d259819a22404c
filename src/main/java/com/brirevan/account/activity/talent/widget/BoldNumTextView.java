/*
 * TextView that renders each digit and colon of its text as an image span scaled to a set height,
 * and leaves other characters as plain text. The height comes from the number_height attribute and
 * defaults to 22 px. Each time text is set, one BoldNumberSpan carrying that height is created for
 * every matching character.
 */
package com.brirevan.account.activity.talent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirevan.account.R;

/**
 * 描述: 设置数字大字体样式
 */
public class BoldNumTextView extends AppCompatTextView {

    /**
     * 数字默认高度(px)
     */
    private static final int DEFAULT_NUMBER_HEIGHT = 22;

    /**
     * 数字高度(px)
     */
    private int numberHeight = DEFAULT_NUMBER_HEIGHT;

    /**
     * Without attributes, init is skipped, so numberHeight stays at its default.
     */
    public BoldNumTextView(Context context) {
        super(context);
    }

    public BoldNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoldNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null text becomes an empty spannable, so super.setText never receives null.
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text)) {
            for (int index = 0; index < text.length(); index++) {
                char number = text.charAt(index);
                int digit = number - '0';
                // Matches ASCII digits, the ASCII colon and the full-width colon; for example
                // "12:30" gets five spans, while "12h" gets two.
                if ((digit >= 0 && digit <= 9) || ':' == number || '：' == number) {
                    BoldNumberSpan numberSpan = new BoldNumberSpan(getContext(), number, numberHeight);
                    spannableString.setSpan(numberSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        super.setText(spannableString, type);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoldNumTextView);
        if (typedArray != null) {
            numberHeight = (int) typedArray.getDimension(R.styleable.BoldNumTextView_number_height, DEFAULT_NUMBER_HEIGHT);
            typedArray.recycle();

            // Text set earlier, including by the superclass constructor, was spanned with the
            // height in effect at that time, so it is set again with the attribute value.
            CharSequence text = getText();
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        }
    }
}
