/*
 * Draws a pulsing ripple around the current location on the map, using one of two mechanisms
 * chosen once at construction. In BD mode a map circle is grown and faded by an endlessly
 * repeating ValueAnimator whose value drives both radius and fill alpha. In the other mode a
 * marker inflated from layout_ripple is re-animated every 3000 ms by a self-reposting Handler
 * runnable. startRippleAnimator and cancelRippleAnimation dispatch on the stored mode, and clear
 * removes the animator's listener, pending callbacks and both map overlays.
 */
package com.brirevan.watch.view.location.controller;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.Stroke;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.location.constants.LocationMapStateRecorder;
import com.brirevan.watch.view.location.helper.LocationFunctionHelper;
import com.brirevan.watch.view.location.listener.LocationFunListener;

/**
 * 动画效果控制类
 */

@SuppressLint("InflateParams")
public class LocationAnimationController implements LocationFunListener.ClearAllDataListener {

  private static final String TAG = "LocationAnimationContro";

  /**
   * 单次动画的时长：3秒
   */
  private static final int ANIMATION_DURATION_SINGLE = 3000;

  private LayoutInflater layoutInflater;
  /**
   * Set only in the constructor; every start and cancel branches on it, so changing mode needs a
   * new instance.
   */
  private boolean isNeedBaiduMap = false;
  /**
   * Set when a GD start posts the runnable so that its first tick makes the marker visible; the
   * runnable then resets it.
   */
  private boolean isStartAnimation = false;
  /**
   * Filled only in BD mode, where getGap uses it; it stays 0 in the other mode.
   */
  private int screenWidth;
  /**
   * 高德地图单次滚动动画集合
   */
  private AnimationSet animationSet;
  /**
   * 高德地图采用水波纹布局的标记
   */
  private BaseMapMarker rippleMapCircle;

  /**
   * 百度地图动态绘制的水波纹圆圈
   */
  private BaseMapCircle bdCircle;
  /**
   * 百度地图用这个动画的值来设置透明度和扩大半径
   */
  private ValueAnimator bdCircleValueAnimator;
  /**
   * Gate for the BD update listener: while false, animator ticks leave the circle untouched.
   */
  private boolean isAnimating;

  /**
   * 水波纹最大透明度（alpha值）
   */
  private final float RIPPLE_ALPHA = 70.0f;

  /**
   * 水波纹颜色-RGB值
   */
  private final int RIPPLE_COLOR_RED = 15;
  private final int RIPPLE_COLOR_GREEN = 137;
  private final int RIPPLE_COLOR_BLUE = 245;
  /**
   * 动画计时
   */
  private Handler animatorHandler;

  /**
   * GD mode places the marker right away; BD mode only configures the animator and creates its
   * circle on the first start.
   */
  public LocationAnimationController(Context context, BasicMapManager mapManager, DBLocation
          currentLocation) {
    isNeedBaiduMap = LocationMapModeController.isNeedBaiduMap(context);
    animatorHandler = new Handler();
    if (isNeedBaiduMap) {
      prepareForBDMap(context);
    } else {
      prepareForGDMap(context);
      initGDMainMapMarker(mapManager, currentLocation);
    }
  }

  private void prepareForBDMap(Context context) {
    // 以屏幕宽度的一半作为半径
    screenWidth = ScreenUtil.getPxWidth(context);
    initBDValueAnimator();
  }

  /**
   * Animates from 0 to 70 over 3000 ms at a linear rate and repeats until cancelled; each tick
   * goes to firstAnimatorUpdateListener, and the animator is configured here but not started.
   */
  private void initBDValueAnimator() {
    bdCircleValueAnimator = ValueAnimator.ofFloat(0, RIPPLE_ALPHA);
    bdCircleValueAnimator.setDuration(ANIMATION_DURATION_SINGLE);
    bdCircleValueAnimator.setInterpolator(new LinearInterpolator());
    bdCircleValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    bdCircleValueAnimator.addUpdateListener(firstAnimatorUpdateListener);
  }

  /**
   * 百度地图使用Valueanimator的动画更新监听方法，边更新边移动
   */
  private ValueAnimator.AnimatorUpdateListener firstAnimatorUpdateListener = new ValueAnimator
          .AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      // 动画不在播放状态时不更新圆圈
      if (animation == null || !isAnimating) {
        return;
      }
      Float currentValue = (Float) animation.getAnimatedValue();
      if (currentValue == null || bdCircle == null) {
        return;
      }
      // 圆圈半径放大
      double radiusAddGap = getGap(currentValue);
      // Radius and alpha move in opposite directions. At value 35 the radius is half its maximum
      // and alpha is 70 - 35 = 35; at value 70 the circle is at full size and fully transparent.
      bdCircle.setRadius(radiusAddGap);
      bdCircle.setFillColor(Color.argb((int) (RIPPLE_ALPHA - currentValue), RIPPLE_COLOR_RED,
              RIPPLE_COLOR_GREEN, RIPPLE_COLOR_BLUE));
    }
  };

  private void showBDMapCircle() {
    if (bdCircle != null) {
      bdCircle.setVisible(true);
    }
  }

  /**
   * On first use the circle is created hidden, with radius 0.1, no stroke and a transparent fill;
   * later calls reuse it, shrink it back to 0.1 and move it to latLng.
   */
  private void initBDRippleCircleMapMarker(BasicMapManager mapManager, BaseMapLatLng latLng) {
    if (bdCircle == null) {
      bdCircle = mapManager.addCircle(new BaseMapCircleOptions()
              .center(latLng)
              .radius(0.1)
              .stroke(new Stroke(0, 0))
              .visible(false)
              .fillColor(Color.argb(0, RIPPLE_COLOR_RED, RIPPLE_COLOR_GREEN, RIPPLE_COLOR_BLUE)));
    } else {
      bdCircle.setRadius(0.1);
      bdCircle.setVisible(true);
      bdCircle.setCenter(latLng);
    }
  }

  private void prepareForGDMap(Context context) {
    // The inflater is kept for createRippleView and is set only in this mode.
    layoutInflater = LayoutInflater.from(context);
    initGDAnimationSet();
  }

  /**
   * 播放圆圈扩散的水波纹动画
   */
  public void startRippleAnimator(BasicMapManager mapManager, DBLocation currentLocation) {
    if (isNeedBaiduMap) {
      startBDRippleAnimator(mapManager, currentLocation);
    } else {
      startGDRippleAnimator(mapManager, currentLocation);
    }
  }

  /**
   * Places or moves the marker, then builds a fresh AnimationSet and starts the loop; if there is
   * no marker, for example when the location has no coordinates, nothing is posted.
   */
  private void startGDRippleAnimator(BasicMapManager mapManager, DBLocation currentLocation) {
    initGDMainMapMarker(mapManager, currentLocation);
    initGDAnimationSet();
    if (rippleMapCircle != null) {
      rippleMapCircle.setAnimation(animationSet);
      // 使用Handler不断控制单次动画的发送
      isStartAnimation = true;
      animatorHandler.post(gdMarkerRunnable);
    }
  }

  private void initGDMainMapMarker(BasicMapManager mapManager, DBLocation
          currentLocation) {
    if (currentLocation == null || mapManager == null) {
      return;
    }
    BaseMapLatLng gdOldLatLng = LocationFunctionHelper.getMapLatLng(currentLocation);
    // A location without coordinates hides any existing marker instead of leaving it at the old
    // spot.
    if (gdOldLatLng == null) {
      if (rippleMapCircle != null) {
        rippleMapCircle.setVisible(false);
      }
      return;
    }
    if (rippleMapCircle == null) {
      // 锚点设置为0.5，0.5，水波纹的中心就是该点的经纬度
      rippleMapCircle = mapManager.addMarker(new BaseMapMarkerOptions()
              .position(gdOldLatLng)
              .anchor(0.5f, 0.5f)
              .visible(true)
              .icon(createRippleView()));
      Bundle bundle = new Bundle();
      bundle.putInt("marker_bundle_data", 100);
      rippleMapCircle.setExtraInfo(bundle);
    } else {
      rippleMapCircle.setPosition(gdOldLatLng);
    }
  }

  /**
   * 初始化单次动画集合
   */
  private void initGDAnimationSet() {
    // Each call replaces the previous set; true makes the set share its linear interpolator with
    // any child animations.
    animationSet = new AnimationSet(true);
    animationSet.setDuration(ANIMATION_DURATION_SINGLE);
    animationSet.setInterpolator(new LinearInterpolator());
  }

  private Runnable gdMarkerRunnable = new Runnable() {
    @Override
    public void run() {
      // Restarts the marker animation and reposts itself 3000 ms later, so the loop runs until
      // cancelRippleAnimation removes the handler's callbacks; the marker is shown only on the
      // first tick.
      rippleMapCircle.startAnimation();
      animatorHandler.postDelayed(this, ANIMATION_DURATION_SINGLE);
      if (isStartAnimation) {
        rippleMapCircle.setVisible(true);
        isStartAnimation = false;
      }
    }
  };

  private void startBDRippleAnimator(BasicMapManager mapManager, DBLocation currentLocation) {
    if (currentLocation == null || mapManager == null) {
      return;
    }
    // Without a manager, a location or coordinates, this returns and leaves any running ripple as
    // it was.
    BaseMapLatLng baiduOldLatLng = LocationFunctionHelper.getMapLatLng(currentLocation);
    if (baiduOldLatLng == null) {
      return;
    }
    // The cancel step hides the circle and clears isAnimating, so showing the circle and setting
    // the flag must come after it, or the ticks would be ignored.
    cancelRippleAnimation();
    initBDRippleCircleMapMarker(mapManager, baiduOldLatLng);
    showBDMapCircle();
    isAnimating = true;
    bdCircleValueAnimator.start();
  }

  /**
   * 停止动画并且移除设置的动画效果
   */
  public void cancelRippleAnimation() {
    // Removing every pending message stops the GD runnable loop; the BD branch repeats the
    // removal.
    animatorHandler.removeCallbacksAndMessages(null);
    if (isNeedBaiduMap) {
      cancelBDRippleAnimation();
    } else {
      cancelGDRippleAnimation();
    }
  }

  private void cancelGDRippleAnimation() {
    if (rippleMapCircle != null) {
      rippleMapCircle.setVisible(false);
      animationSet.cancel();
    }
  }

  private void cancelBDRippleAnimation() {
    // Ticks from the animator are ignored once this flag is false; the animator itself is not
    // ended here.
    isAnimating = false;
    if (animatorHandler != null) {
      animatorHandler.removeCallbacksAndMessages(null);
    }
    if (bdCircle != null) {
      bdCircle.setVisible(false);
    }
  }

  @Override
  public void clear() {
    // The listener is detached before the ripple is stopped and both overlays are removed; the
    // overlay fields are nulled so later init calls create new ones.
    clearValueAnimator();
    cancelRippleAnimation();
    clearAllCircle();
  }

  /**
   * 清除所有Marker数据
   */
  private void clearAllCircle() {
    clearCircle(bdCircle);
    clearCircle(rippleMapCircle);
    rippleMapCircle = null;
    bdCircle = null;
  }

  /**
   * Overload for the GD marker; the BaseMapCircle overload below handles the BD circle.
   */
  private void clearCircle(BaseMapMarker marker) {
    if (marker != null) {
      marker.remove();
    }
  }

  private void clearValueAnimator() {
    if (bdCircleValueAnimator != null) {
      bdCircleValueAnimator.removeAllUpdateListeners();
      bdCircleValueAnimator = null;
      firstAnimatorUpdateListener = null;
    }
  }

  private void clearCircle(BaseMapCircle circle) {
    if (circle != null) {
      circle.remove();
    }
  }

  /**
   * 创建水波纹布局
   */
  private View createRippleView() {
    // Relies on layoutInflater, which only GD-mode preparation sets.
    return layoutInflater.inflate(R.layout.layout_ripple, null);
  }

  private double getGap(float currentValue) {
    // The halving uses integer division. For screenWidth 1080 this gives 540, which is scaled by
    // SCALE_PER_PIXEL and by currentValue / 70, so the radius grows linearly from 0 to 540 *
    // SCALE_PER_PIXEL.
    return screenWidth / 2 * (LocationMapStateRecorder.SCALE_PER_PIXEL) *
            currentValue / RIPPLE_ALPHA;
  }

}
