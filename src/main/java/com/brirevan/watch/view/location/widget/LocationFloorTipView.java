/*
 * Shows an inflated tip panel with a close button and collapses it with a 200 ms horizontal shrink
 * toward its left edge. When the shrink starts, the close button is hidden. When it ends,
 * TipListener.animatorEnd is called only if the last start request asked for a following bubble.
 * setViewVisibility cancels any shrink, restores full width and sets the visibility of the close
 * button and the whole view.
 */
package com.brirevan.watch.view.location.widget;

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

import com.brirevan.watch.R;
import com.brirevan.watch.view.location.listener.LocationFunListener;

public class LocationFloorTipView extends RelativeLayout implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationFloorTipView";

    private LayoutInflater layoutInflater;
    private LinearLayout layout;
    private ObjectAnimator closeAnimator;
    private RelativeLayout closeLayout;
    private final int ANIMATOR_TIME = 200;
    /**
     * Read only when the shrink ends, so the value set by the most recent start call decides
     * whether the listener fires.
     */
    private boolean isNeedShowBubbleView = true;//是否需要显示完小气泡后显示新气泡

    public interface TipListener{
        void animatorEnd();
    }

    private TipListener tipListener;

    public void setTipListener(TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public LocationFloorTipView(Context context) {
        this(context, null);
    }

    public LocationFloorTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationFloorTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVar(context);
        initWidget();
        // Must follow initWidget, because the animator targets the layout that inflation finds.
        initValueAnimator();
    }

    private void initVar(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    private void initWidget() {
        View layoutView = layoutInflater.inflate(R.layout.layout_why_floor_error, this);
        closeLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_close);
        layout = (LinearLayout) layoutView.findViewById(R.id.ll_why_floor_error);
        // Pivot values are in pixels; x 0 keeps the left edge fixed while the panel shrinks.
        layout.setPivotX(0f);
        layout.setPivotY(0.5f);
    }

    private void initValueAnimator() {
        closeAnimator = ObjectAnimator.ofFloat(layout , "scaleX" , 1 , 0);
        closeAnimator.setInterpolator(new LinearInterpolator());
        closeAnimator.setDuration(ANIMATOR_TIME);
        closeAnimator.addListener(animatorListenerAdapter);
    }

    /**
     * This field initializer runs after super() and before the constructor body, so it is already
     * set when initValueAnimator attaches it.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Animator.cancel() also triggers onAnimationEnd, so cancelling a running shrink
            // through setViewVisibility can still fire animatorEnd while the flag is true.
            if (tipListener != null && isNeedShowBubbleView) {
                tipListener.animatorEnd();
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            closeLayout.setVisibility(View.GONE);
        }
    };

    private void startCloseAnimation(){
        // A second request while the shrink runs starts nothing new, but its flag change still
        // applies to the running animation's end.
        if (closeAnimator != null && !closeAnimator.isRunning()){
            closeAnimator.start();
        }
    }

    /**
     * 关闭后不显示新气泡
     */
    public void startCloseAnimationAlone(){
        isNeedShowBubbleView = false;
        startCloseAnimation();
    }

    /**
     * 结束后显示新气泡
     */
    public void startCloseAnimationWithBubble(){
        isNeedShowBubbleView = true;
        startCloseAnimation();
    }

    @Override
    public void clear() {
        if (closeAnimator != null){
            closeAnimator.end();
            closeAnimator = null;
        }
    }

    public void setViewVisibility(int visible){
        // Cancelling first stops a running shrink from overwriting the scale reset on the next
        // line.
        closeAnimator.cancel();
        layout.setScaleX(1);
        closeLayout.setVisibility(visible);
        setVisibility(visible);
    }

}
