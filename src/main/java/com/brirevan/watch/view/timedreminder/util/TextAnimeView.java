/*
 * Plain View whose one addition is setLayoutWidth, which sets its layout width from a float value.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TextAnimeView extends View {
    
    public TextAnimeView(Context context) {
        super(context);
    }
    
    public TextAnimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TextAnimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    
    /**
     * The width is truncated toward zero (12.9 becomes 12); layout params must already exist,
     * which holds once the view sits in a layout, and setLayoutParams asks for a new layout pass.
     */
    public void setLayoutWidth(float width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) width;
        setLayoutParams(params);
    }
}
