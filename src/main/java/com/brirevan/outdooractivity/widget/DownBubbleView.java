/*
 * Bubble placed below an anchor rectangle, with its arrow on the top edge pointing up at the
 * anchor. attachToLayout centres the bubble under the anchor, clamps it to blankSpaceWidth from
 * either screen edge, and records in location and arrowOffset where the arrow must go. drawBubble
 * then builds a rounded body under an arrow strip and places the triangle from those two values.
 */
package com.brirevan.outdooractivity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brirevan.common.util.DensityUtil;

public class DownBubbleView extends BaseBubbleView {

    private static final String TAG = "BubbleDownView";


    public DownBubbleView(@NonNull Context context) {
        super(context);
    }

    public DownBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyPadding(int r, int l) {
        // Adds arrowHeight to the existing top padding so that children start below the arrow
        // strip.
        setPadding(l, getPaddingTop() + arrowHeight, r, getPaddingBottom());
    }

    @Override
    public void drawBubble(Canvas canvas) {

        bubblePath.reset();
        arrowPath.reset();
        // The body begins arrowHeight down; the strip above is left for the triangle, whose tip
        // touches y = 0.
        bodyRect.set(0, arrowHeight, mWidth, mHeight);
        bubblePath.addRoundRect(bodyRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
        // The arrow is 8 dp wide at its base and arrowHeight tall.
        int arrowWidth = DensityUtil.dipToPixels(getContext(), 8);
        // Right: arrowOffset is measured from the right edge to the arrow's right corner. Centred:
        // the tip sits at mWidth / 2. Any other value: arrowOffset is measured from the left edge
        // to the left corner.
        if (location==2) {
            arrowPath.moveTo(mWidth - arrowOffset, arrowHeight);
            arrowPath.lineTo(mWidth - arrowOffset - arrowWidth / 2, 0);
            arrowPath.lineTo(mWidth - arrowOffset - arrowWidth, arrowHeight);
        } else if (location==1) {
            arrowPath.moveTo(mWidth / 2 - arrowWidth / 2, arrowHeight);
            arrowPath.lineTo(mWidth / 2, 0);
            arrowPath.lineTo(mWidth / 2 - arrowWidth / 2 + arrowWidth, arrowHeight);
        } else {
            arrowPath.moveTo(arrowOffset, arrowHeight);
            arrowPath.lineTo(arrowOffset + arrowWidth / 2, 0);
            arrowPath.lineTo(arrowOffset + arrowWidth, arrowHeight);
        }
        arrowPath.close();
        // On API 19 or later the union merges body and arrow into one outline, so the border (here
        // and in dispatchDraw) traces the combined shape; below that the paths are only appended
        // and no border is drawn here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bubblePath.op(arrowPath, Path.Op.UNION);
            canvas.drawPath(bubblePath, mPaint);
            canvas.drawPath(bubblePath, borderPaint);
        } else {
            bubblePath.addPath(arrowPath);
            canvas.drawPath(bubblePath, mPaint);
        }
    }

    @Override
    public void attachToLayout(RelativeLayout layout, RectF anchorRect, int width, int height) {
        // Removes the view from the layout first, so calling this again moves it rather than
        // adding it twice.
        detachFromLayout(layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        int adjustedYOffset = (int) (anchorRect.bottom + layoutParams.height);
        // Centres the bubble on the anchor; for example, an anchor at left 100, width 20 and a
        // bubble 200 wide give x = 100 - 90 = 10.
        int adjustedXOffset = (int) (anchorRect.left - (layoutParams.width - anchorRect.width()) / 2);
        adjustedYOffset = adjustedYOffset <= 0 ? 0 : adjustedYOffset;
        int widthScreen = DensityUtil.getDisplayWidth(getContext());
        int local = 1;
        // Too close to the left edge: pin to blankSpaceWidth and put the arrow at the anchor's
        // left; for example, with blankSpaceWidth 60 and anchor left 100, arrowOffset is 40.
        if (adjustedXOffset < blankSpaceWidth) {
            local = 0;
            adjustedXOffset = blankSpaceWidth;
            arrowOffset = (int) (anchorRect.left - adjustedXOffset);
        }
        else if (widthScreen < adjustedXOffset + width + blankSpaceWidth) {
            local = 2;
            adjustedXOffset = widthScreen - blankSpaceWidth - width;
            arrowOffset = (int) (width - (anchorRect.right - adjustedXOffset));
        }
        setLocation(local);
        // The top margin puts the bubble's top edge, where the arrow tip is, right at the anchor's
        // bottom.
        layoutParams.setMargins(adjustedXOffset, (int) anchorRect.bottom, layoutParams.rightMargin, adjustedYOffset);
        setLayoutParams(layoutParams);
        layout.addView(this);
        detached = false;
    }
}
