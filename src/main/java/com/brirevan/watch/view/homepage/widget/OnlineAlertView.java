/*
 * Shows a 36dp banner with a warning icon and orange text on a pale background, and slides it away
 * by animating translationY back to 0. Both show overloads resize the view through its current
 * LayoutParams, so layout params must already be set, or lp.height throws. Each overload styles
 * the text, makes everything visible, installs a click listener that runs jumpRun, and runs the
 * optional run callback at once. dismiss reuses one animator whose end listener hides the view and
 * runs the latest callback. cancel stops that animator.
 */
package com.brirevan.watch.view.homepage.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;

/**
 * 主界面显示的提示文本
 */
public class OnlineAlertView extends RelativeLayout {

    private ObjectAnimator dismissObjectAnimator;

    /**
     * Callback for the latest dismiss, read when the shared animator ends.
     */
    private Runnable dismissRun;

    private TextView alertTv;

    private ImageView warnIv;

    /**
     * Filled with the shown text when a banner from the seven-argument show is clicked.
     */
    public String txtAlertTv = null;

    public OnlineAlertView(Context context) {
        super(context);
        inflat(context);
    }

    public OnlineAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflat(context);
    }

    public OnlineAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflat(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OnlineAlertView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflat(context);
    }

    private void inflat(Context context) {
        // The layout is inflated with this view as its root, so the two child views are looked up
        // inside this banner.
        View view = inflate(context, R.layout.layout_top_banner_next, this);
        alertTv = (TextView) view.findViewById(R.id.iv_banner_content);
        warnIv = (ImageView) view.findViewById(R.id.iv_banner_icon);
    }

    public void show(String alertText, Runnable run, final Runnable jumpRun) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = AndroidUtil.dpToPx(getContext(), 36);
        setLayoutParams(lp);

        setBackgroundColor(Color.parseColor("#ffe6b1"));
        alertTv.setText(alertText);
        alertTv.setTextColor(Color.parseColor("#ff6100"));
        alertTv.setBackgroundColor(0);
        alertTv.setGravity(Gravity.LEFT);
        // The text copies the banner's own padding.
        alertTv.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        warnIv.setVisibility(View.VISIBLE);
        alertTv.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpRun != null) jumpRun.run();
            }
        });

        // run executes immediately after setup; it is not delayed until anything is drawn or
        // animated.
        if (run != null) run.run();
    }

    /**
     *
     * @param ledFlash
     * @param ledOn
     * @param imgOn
     * @param imgFlash
     * @param alertText
     * @param run
     * @param jumpRun
     */
    public void show(boolean ledFlash,boolean ledOn,boolean imgOn,boolean imgFlash,final String alertText, Runnable run, final Runnable jumpRun) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = AndroidUtil.dpToPx(getContext(), 36);
        setLayoutParams(lp);

        setBackgroundColor(Color.parseColor("#ffe6b1"));
        alertTv.setText(alertText);
        alertTv.setTextColor(Color.parseColor("#ff6100"));
        alertTv.setBackgroundColor(0);
        alertTv.setGravity(Gravity.LEFT);
        alertTv.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        // Icon choice: imgOn with imgFlash gives the prompt icon. ledOn without imgOn gives the
        // prompt icon only when ledFlash is false; otherwise the previous icon stays. Every other
        // case, for example imgOn without imgFlash, gives the alarm icon.
        if (imgOn && imgFlash) {
            warnIv.setBackgroundResource(R.drawable.ic_tips_top_prompt);
        } else if (ledOn && !imgOn){
            if (!ledFlash) {
                warnIv.setBackgroundResource(R.drawable.ic_tips_top_prompt);
            }
        } else {
            warnIv.setBackgroundResource(R.drawable.ic_tips_top_alarm);
        }

        warnIv.setVisibility(View.VISIBLE);
        alertTv.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null alertText makes clicks do nothing. Otherwise the displayed text is
                // recorded before jumpRun runs.
                if (alertText != null) {
                    txtAlertTv = (String) alertTv.getText();
                    if (jumpRun != null) {
                        jumpRun.run();
                    }
                }
            }
        });

        if (run != null) run.run();
    }

    private void startShowAnimation(int contentHeight) {
        // Animates from the current offset through half of contentHeight to contentHeight over 500
        // ms; for example, 100 passes 50 and ends at 100.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),
                (float) (contentHeight / 2), (float) contentHeight);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void dismiss(final Runnable run) {
        // The offset is read at call time, so a dismiss during a running animation starts from
        // wherever the banner is at that moment.
        float translationY = getTranslationY();

        // The animator and its end listener are built once; the listener runs the run passed to
        // the latest dismiss.
        if (dismissObjectAnimator == null) {
            dismissObjectAnimator = new ObjectAnimator();
            dismissObjectAnimator.setTarget(this);
            dismissObjectAnimator.setPropertyName("translationY");
            dismissObjectAnimator.setDuration(500);
            dismissObjectAnimator.setInterpolator(new AccelerateInterpolator());
            dismissObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                    if (dismissRun != null) {
                        dismissRun.run();
                    }
                }
            });
        }
        // Must be set before start so that the end listener sees this call's callback; an earlier
        // callback that has not run yet is replaced.
        dismissRun = run;
        // Example: a translationY of 72 animates 72, then 36, then 0.
        dismissObjectAnimator.setFloatValues(translationY, translationY / 2, 0);
        dismissObjectAnimator.start();
    }

    public void cancel() {
        if (dismissObjectAnimator != null) {
            // Cancelling also ends the animator, so the end listener still hides the view and runs
            // dismissRun at whatever position it reached.
            dismissObjectAnimator.cancel();
        }
    }
}
