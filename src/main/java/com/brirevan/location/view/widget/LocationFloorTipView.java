/*
 * Collapses a tip panel by scaling its container horizontally to zero over 200ms, anchored at its
 * left edge. The close button is hidden as soon as the collapse starts. When it ends, the
 * TipListener is told only if the hide was requested with a callback. setViewVisibility cancels
 * any collapse and restores full width before showing or hiding the whole view.
 */
package com.brirevan.location.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;

/**
 * 楼层提示视图，收起时沿 X 轴缩放提示内容
 */
public class LocationFloorTipView extends RelativeLayout implements LocationFunListener.ClearAllDataListener {

    private static final int ANIMATION_DURATION = 200;

    private static final String TAG = "LocationFloorTipView";

    private LinearLayout tipContainer;

    private RelativeLayout closeView;

    private ObjectAnimator slideAnimator;

    /**
     * The flag is read when the animation ends, not when it starts. The latest hide call therefore
     * decides whether animatorEnd fires, even if that call was ignored because a collapse was
     * already running.
     */
    private boolean listenerEnabled = true;

    private LayoutInflater inflater;

    private TipListener tipListener;

    public LocationFloorTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initViews();
        initAnimator();
    }
    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public LocationFloorTipView(Context context) {
        this(context, null);
    }

    public LocationFloorTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.layout_why_floor_error, this);
        closeView = view.findViewById(R.id.rl_close);
        tipContainer = view.findViewById(R.id.ll_why_floor_error);

        // A pivot at x = 0 makes the container shrink toward its left edge.
        tipContainer.setPivotX(0);
        tipContainer.setPivotY(0.5f);
    }

    private void initAnimator(){
        slideAnimator = ObjectAnimator.ofFloat(tipContainer, "scaleX", 1, 0);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(ANIMATION_DURATION);
        slideAnimator.addListener(animatorListenerAdapter);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initAnimator attaches it.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (tipListener != null && listenerEnabled) {
                tipListener.animatorEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            closeView.setVisibility(GONE);
        }
    };

    private void startAnimator(){
        if (slideAnimator == null) {
            return;
        }

        if (slideAnimator.isRunning()) {
            return;
        }

        slideAnimator.start();
    }

    public void hideWithoutCallback() {
        listenerEnabled = false;
        startAnimator();
    }

    public void hideWithCallback() {
        listenerEnabled = true;
        startAnimator();
    }

    @Override
    public void clear() {
        if (slideAnimator != null) {
            // Cancelling a running animator also delivers onAnimationEnd, so animatorEnd can still
            // fire here when the flag is set.
            slideAnimator.cancel();
        }
    }

    public void setViewVisibility(int visibility) {
        slideAnimator.cancel();
        // The collapse leaves scaleX at 0, so it is reset to 1 before the view is shown again. The
        // close button takes the same visibility as the whole view.
        tipContainer.setScaleX(1);
        closeView.setVisibility(visibility);
        setVisibility(visibility);
    }

    public interface TipListener {
        void animatorEnd();
    }
}
