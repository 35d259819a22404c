package com.brirevan.location.view.widget.starSelectView;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One star of {@link StarSeleteBar}: the empty star with the filled star drawn over it, clipped
 * from the left to the part of the star that is filled.
 */
public class PartialView extends FrameLayout {

    private static final int MAX_LEVEL = 10000;

    private final ImageView filledView;
    private final ImageView emptyView;

    public PartialView(Context context, int starWidth, int starHeight) {
        super(context);
        LayoutParams params = new LayoutParams(starWidth > 0 ? starWidth : LayoutParams.WRAP_CONTENT,
                starHeight > 0 ? starHeight : LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        emptyView = new ImageView(context);
        emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(emptyView, params);
        filledView = new ImageView(context);
        filledView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(filledView, new LayoutParams(params));
        setEmpty();
    }

    public void setFilledDrawable(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            filledView.setImageDrawable(new ClipDrawable(drawable, Gravity.START, ClipDrawable.HORIZONTAL));
            return;
        }
        ClipDrawable clipDrawable = new ClipDrawable(drawable.getConstantState().newDrawable(),
                Gravity.START, ClipDrawable.HORIZONTAL);
        filledView.setImageDrawable(clipDrawable);
    }

    public void setEmptyDrawable(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            emptyView.setImageDrawable(drawable);
            return;
        }
        emptyView.setImageDrawable(drawable.getConstantState().newDrawable());
    }

    public void setFilled() {
        filledView.setImageLevel(MAX_LEVEL);
        emptyView.setImageLevel(0);
    }

    public void setEmpty() {
        filledView.setImageLevel(0);
        emptyView.setImageLevel(MAX_LEVEL);
    }

    /**
     * The fraction of the rating past the whole stars is filled: 2.5 fills half of this star; a
     * whole number fills it all.
     */
    public void setPartialFilled(float rating) {
        float fraction = rating % 1;
        int level = fraction == 0 ? MAX_LEVEL : (int) (MAX_LEVEL * fraction);
        filledView.setImageLevel(level);
        emptyView.setImageLevel(MAX_LEVEL - level);
    }
}
