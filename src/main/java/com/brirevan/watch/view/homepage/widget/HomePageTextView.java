package com.brirevan.watch.view.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The status label of the home page's cards (class forbidden, school guard, wear check): one line
 * that scrolls as a marquee when the state text is longer than the card, so no state is cut off.
 */
public class HomePageTextView extends TextView {

    public HomePageTextView(Context context) {
        this(context, null);
    }

    public HomePageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HomePageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee runs only on a focused view; the card's label scrolls without taking focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
