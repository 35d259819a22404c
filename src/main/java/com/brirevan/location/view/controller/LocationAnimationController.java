/*
 * Draws a pulsing circle on the map at a device location. startAnimation places or reuses one
 * circle overlay and starts an endlessly repeating animation from 0 to 70. Each update grows the
 * circle's radius in proportion to the value and lowers its fill alpha by the same amount. The
 * running flag, the circle and mapManager are shared between the public calls and the update
 * listener; stopAnimation hides the circle and clears running so further updates are ignored.
 * clear, from ClearAllDataListener, cancels the animator, stops, and removes the overlays from the
 * map.
 */
package com.brirevan.location.view.controller;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.LocationMapStateRecorder;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.location.view.listener.LocationFunListener;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.Stroke;

/**
 * 定位的动画实现类
 */
@SuppressLint("InflateParams")
public class LocationAnimationController implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationAnimationContro";


    /**
     * Top of the animated range and also the starting alpha, so fill alpha runs from 70 down to 0
     * across each cycle.
     */
    private static final float ANIMATION_MAX_VALUE = 70.0f;
    private static final int ANIMATION_DURATION_MS = 3000;
    /**
     * RGB components of the pulse fill; only the alpha changes during the animation.
     */
    private static final int COLOR_RED = 0x0f;
    private static final int COLOR_GREEN = 0x89;
    private static final int COLOR_BLUE = 0xf5;
    /**谷歌地图的缩放值*/
    public static final float GOOGLE_MAP_SCALE = 0.2f;
    /**
     * Animator
     */
    private ValueAnimator animator;
    /**
     * Screen width in pixels, read once at construction; calculateRadius uses half of it.
     */
    private int screenWidth;
    /**
     * Global map manager
     */
    private GlobalMapManager mapManager;
    /**
     * Circle
     */
    private BaseMapCircle circle;
    /**
     * Marker
     */
    private BaseMapMarker marker;
    /**
     * Flag of running
     */
    private boolean running;
    /**
     * Animator update listener
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Updates that arrive after stopAnimation are skipped through running, since
            // stopAnimation does not cancel the animator.
            if (animation == null || !running) {
                return;
            }

            Float value = (Float) animation.getAnimatedValue();
            if (value == null) {
                return;
            }

            if (circle != null) {
                double radius = calculateRadius(value.floatValue());
                circle.setRadius(radius);
                // Alpha is 70 minus the value, so at value 35 the fill alpha is 35 and at value 70
                // it reaches 0, making the ring fade as it widens.
                circle.setFillColor(Color.argb((int) (ANIMATION_MAX_VALUE - value), COLOR_RED, COLOR_GREEN, COLOR_BLUE));
            }
        }
    };

    /**
     * Handler
     */
    private Handler handler = new Handler();

    /**
     * Creates a new instance of LocationAnimationController.
     *
     * @param context Context to use
     */
    public LocationAnimationController(Context context) {
        initScreen(context);
    }

    /**
     * Inits the screen width and creates the animator.
     *
     * @param context Context to use
     */
    private void initScreen(Context context) {
        screenWidth = ScreenUtil.getPxWidth(context);

        createAnimator();
    }

    /**
     * 显示圆圈
     */
    private void showCircle() {

        if (circle != null) {
            circle.setVisible(true);
        }
    }

    /**
     * Draw circle
     *
     * @param globalMapManager Global map manager
     * @param markerLatLng   LatLng
     */
    private void drawCircle(GlobalMapManager globalMapManager, BaseMapLatLng markerLatLng) {
        // The first call creates the circle hidden, transparent and without a stroke at radius
        // 0.1. Later calls move the same overlay and reset its radius, so one circle is reused
        // across starts.
        if (circle == null) {
            circle = globalMapManager.getOverlayClient().addCircle(
                    new BaseMapCircleOptions()
                            .setCenter(markerLatLng)
                            .setRadius(0.1)
                            .setStroke(new Stroke(0, 0))
                            .setVisible(false)
                            .setFillColor(Color.argb(0, COLOR_RED, COLOR_GREEN, COLOR_BLUE)));
        } else {
            circle.setRadius(0.10);
            circle.setVisible(true);
            circle.setCenter(markerLatLng);
        }
    }



    /**
     * Start animation
     *
     * @param globalMapManager Global map manager
     * @param dbLocation     Location
     */
    public void startAnimation(GlobalMapManager globalMapManager, DBLocation dbLocation) {
        // mapManager is stored before the null check, so a null manager also clears it and
        // calculateRadius falls back to the non-Google scale.
        this.mapManager = globalMapManager;

        if (globalMapManager == null) {
            return;
        }

        if (dbLocation == null) {
            return;
        }

        BaseMapLatLng location = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        if (location == null) {
            return;
        }
        // Stopping first hides the circle and clears running; running is set again only after the
        // circle is placed and shown.
        stopAnimation();

        drawCircle(globalMapManager, location);

        showCircle();

        running = true;

        animator.start();


    }

    /**
     * Create animator
     */
    private void createAnimator() {
        // The value runs linearly from 0 to 70 over 3000 ms and repeats without end, so the pulse
        // restarts every three seconds until it is cancelled.
        animator = ValueAnimator.ofFloat(0, ANIMATION_MAX_VALUE);

        animator.setDuration(ANIMATION_DURATION_MS);

        animator.setInterpolator(new LinearInterpolator());

        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animatorUpdateListener);
    }

    /**
     * Stop animation
     */
    public void stopAnimation() {
        handler.removeCallbacksAndMessages(null);
        running = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (circle != null) {
            circle.setVisible(false);
        }
    }

    /**
     * Release resources
     */
    private void releaseResources() {
        removeCircle(circle);

        removeMarker(marker);

        marker = null;

        circle = null;
    }

    /**
     * Remove marker
     *
     * @param dbMarker Marker
     */
    private void removeMarker(BaseMapMarker dbMarker) {
        if (dbMarker != null) {
            dbMarker.remove();
        }
    }

    /**
     * Release animator
     */
    private void cancelAnimator() {
        // Detaches the listener and drops both references, so the animator is null after clear.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
            animatorUpdateListener = null;
        }
    }

    /**
     * Remove circle
     *
     * @param dbCircle Circle
     */
    private void removeCircle(BaseMapCircle dbCircle) {
        if (dbCircle != null) {
            dbCircle.remove();
        }
    }

    /**
     * Calculate radius
     *
     * @param value Value
     * @return Radius
     */
    private double calculateRadius(float value) {
        if (mapManager != null && mapManager.isGoogleMap()) {
            // Integer division halves screenWidth first. For example, 1080 px on a Google map at
            // value 35 gives 540 * 0.2 * 35 / 70 = 54.
            return screenWidth / 2 * GOOGLE_MAP_SCALE * value / ANIMATION_MAX_VALUE;
        }

        // Other maps scale by LocationMapStateRecorder.SCALE_PER_PIXEL instead, with the same
        // linear growth from 0 at value 0 to half the width times the scale at value 70.
        return screenWidth / 2 * LocationMapStateRecorder.SCALE_PER_PIXEL * value / ANIMATION_MAX_VALUE;
    }

    @Override
    public void clear() {
        // Cancelling comes before stop and release, so no further update touches the circle while
        // it is being removed from the map.
        cancelAnimator();

        stopAnimation();

        releaseResources();
    }

}
