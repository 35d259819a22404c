/*
 * Lays out its visible children centred in a sub-rectangle whose offset and size are percentages
 * of this view's size. setPercentLayout sets the rectangle. onMeasure fills the space the parent
 * offers and limits each child to the rectangle's dimensions, and onLayout centres each child by
 * its measured size. GONE children are skipped in both passes.
 */
package com.brirevan.videochat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 百分比Layout
 */
public class VideoLayout extends ViewGroup
{

  private int offsetXPercent = 0;
  private int offsetYPercent = 0;
  private int widthPercent = 100;
  private int heightPercent = 100;

  public VideoLayout(Context context)
  {
    super(context);
  }

  public VideoLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public VideoLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * The stored values are only read by the next measure and layout pass, and nothing here requests
   * that pass. A value of 100 percent stands for the full width or height.
   */
  public void setPercentLayout(int offsetXPercent, int offsetYPercent, int widthPercent, int heightPercent) {
    this.offsetXPercent = offsetXPercent;
    this.offsetYPercent = offsetYPercent;
    this.widthPercent = widthPercent;
    this.heightPercent = heightPercent;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Under an AT_MOST or EXACTLY spec, getDefaultSize yields the spec size, so this view takes
    // all the space offered.
    final int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
    final int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    // AT_MOST lets a child be smaller than the rectangle. For example, a height of 720 with
    // heightPercent 50 caps each child at 360.
    final int childWidthMeasureSpec =
        MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
    final int childHeightMeasureSpec =
        MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST);
    for (int i = 0; i < getChildCount(); ++i) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    final int width = right - left;
    final int height = bottom - top;
    // Sub-classes can ignore padding and margin designation.
    final int boxWidth = width * widthPercent / 100;
    final int boxHeight = height * heightPercent / 100;
    final int boxLeft = left + width * offsetXPercent / 100;
    final int boxTop = top + height * offsetYPercent / 100;
    for (int i = 0; i < getChildCount(); ++i) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        // If a child reports more than the box, the difference goes negative and the child
        // overhangs equally on both sides. For example, a box 400 wide at offset 600 with a child
        // 300 wide gives childLeft 650 from left.
        final int childLeft = (boxWidth - childWidth) / 2 + boxLeft;
        final int childTop = (boxHeight - childHeight) / 2 + boxTop;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
      }
    }
  }

  /**
   * With false, pressed state reaches children without the tap delay meant for scrolling layouts.
   */
  @Override
  public boolean shouldDelayChildPressedState()
  {
    return false;
  }

}
