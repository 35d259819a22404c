package com.brirevan.widget.phone.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.common.widget.seekbarview.GradientSeekBar;

/**
 * The kit's seek bar (range, steps, progress callbacks); it is
 * {@link GradientSeekBar}.
 */
public class BubbleSeekBar extends GradientSeekBar {

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
