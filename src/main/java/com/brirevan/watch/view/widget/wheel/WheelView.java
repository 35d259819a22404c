package com.brirevan.watch.view.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevan.watch.view.dailysport.view.AgeWheelView;

/**
 * The text wheel (styles from WheelStyle, a select callback) under this module's name; it is
 * {@link AgeWheelView}.
 */
public class WheelView extends AgeWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callers of this wheel take the selection as onSelect; it is handed on from
     * AgeWheelView's onItemSelected.
     */
    public void setOnSelectListener(final onSelectListener listener) {
        super.setOnSelectListener(listener == null ? null : new AgeWheelView.onSelectListener() {
            @Override
            public void onItemSelected(int currentIndex, String selected) {
                listener.onSelect(currentIndex, selected);
            }
        });
    }

    public interface onSelectListener {
        void onSelect(int position, String value);
    }
}
