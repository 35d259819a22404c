package com.brirevan.watch.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch under the name that this module's screens use; it is the kit's
 * {@link com.brirevan.widget.phone.switchbutton.SwitchButton}.
 */
public class SwitchButton extends com.brirevan.widget.phone.switchbutton.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
