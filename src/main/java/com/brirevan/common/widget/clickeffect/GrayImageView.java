/*
 * Darkens an image view while pressed by putting a colour filter on its drawable, or on its
 * background when there is no drawable. Every touch is fed to a GestureDetector whose callbacks
 * drive the effect. onDown applies the filter, while a tap or an up/cancel event clears it. Tap
 * and long press are forwarded as performClick and performLongClick. The tint colour and blend
 * mode come from the ViewBgEffect XML attributes.
 */
package com.brirevan.common.widget.clickeffect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brirevan.common.R;

/**
 * ImageView 按压变灰色效果
 */
public class GrayImageView extends AppCompatImageView implements GestureDetector.OnGestureListener {

  private Integer mDuffMode;
  private int mAfterSelectColor;

  private GestureDetector mGestureDetector;


  /*************************************************\
   * 构造方法，控件初始化
  \*************************************************/
  public GrayImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mGestureDetector = new GestureDetector(context, this);
    init(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Up and cancel clear the tint before the event reaches the detector. This covers gestures
    // that end as a scroll or fling, whose callbacks do not clear it.
    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
        || event.getAction() == MotionEvent.ACTION_UP) {
      removeFilter();
    }
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * 控件初始化
   */
  private void init(Context context, AttributeSet attrs) {
    mGestureDetector = new GestureDetector(context, this);
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ViewBgEffect);
      // The defaults are mode 1 (multiply) and colour 0xffebebeb. With multiply each channel
      // scales by 235/255, so a white pixel at 255 becomes 235: slightly darker.
      mDuffMode = a.getInteger(R.styleable.ViewBgEffect_duff_mode, 1);
      mAfterSelectColor = a.getColor(
          R.styleable.ViewBgEffect_after_select_color, 0xffebebeb);
      a.recycle();
    }
  }

  /**
   * 添加颜色变换
   */
  private void setFilter() {
    Drawable drawable = getDrawable() == null ? getBackground() : getDrawable();
    if (drawable != null) {
      // mutate gives this drawable its own state, so the tint does not reach other views sharing
      // the same drawable resource.
      drawable.mutate().setColorFilter(mAfterSelectColor, getImageMode(mDuffMode));
    }
  }

  /**
   * 移除颜色变换
   */
  private void removeFilter() {
    Drawable drawable = getDrawable() == null ? getBackground() : getDrawable();
    if (drawable != null) {
      drawable.clearColorFilter();
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    setFilter();
    // Returning true makes the detector report the down event as consumed, so this view keeps
    // receiving the rest of the gesture.
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    removeFilter();
    //回调onclick事件
    performClick();
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    //回调onLongclick事件
    performLongClick();
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    return false;
  }


  /*************************************************\
   * 获取颜色模式
  \*************************************************/
  private PorterDuff.Mode getImageMode(int mode) {

    PorterDuff.Mode duffMode;
    // Value 1 selects MULTIPLY, 2 DST_ATOP and 3 SRC_ATOP. Any other value falls back to MULTIPLY.
    switch (mode) {
      case 1:
        duffMode = PorterDuff.Mode.MULTIPLY;
        break;
      case 2:
        duffMode = PorterDuff.Mode.DST_ATOP;
        break;
      case 3:
        duffMode = PorterDuff.Mode.SRC_ATOP;
        break;
      default:
        duffMode = PorterDuff.Mode.MULTIPLY;
        break;
    }

    return duffMode;
  }
}
