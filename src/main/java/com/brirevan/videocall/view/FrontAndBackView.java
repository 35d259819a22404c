package com.brirevan.videocall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Turns the large video area over like a card between its front (the watch's front camera) and
 * its back (the watch's surroundings): the face on show turns away in the first half of the
 * duration, the other face turns in during the second half.
 */
public class FrontAndBackView {

    /**
     * Told when a turn has finished.
     */
    public interface FrontAndBackViewListener {
        void animationEnd();
    }

    private final Context context;
    private final RelativeLayout frontView;
    private final RelativeLayout backView;
    private long duration = 800;
    private FrontAndBackViewListener listener;

    public FrontAndBackView(Context context, RelativeLayout frontView, RelativeLayout backView) {
        this.context = context;
        this.frontView = frontView;
        this.backView = backView;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setListener(FrontAndBackViewListener listener) {
        this.listener = listener;
    }

    public RelativeLayout getFrontView() {
        return frontView;
    }

    public RelativeLayout getBackView() {
        return backView;
    }

    /**
     * Shows the bitmap (the last picture, blurred) on the face that is about to turn in, and
     * turns the card over.
     */
    public void setBackBitmap(Bitmap bitmap) {
        final boolean frontShown = frontView.getVisibility() == View.VISIBLE;
        final RelativeLayout outgoing = frontShown ? frontView : backView;
        final RelativeLayout incoming = frontShown ? backView : frontView;
        incoming.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        ObjectAnimator turnAway = ObjectAnimator.ofFloat(outgoing, "rotationY", 0f, 90f);
        turnAway.setDuration(duration / 2);
        turnAway.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outgoing.setVisibility(View.GONE);
                outgoing.setRotationY(0f);
                incoming.setVisibility(View.VISIBLE);
                ObjectAnimator turnIn = ObjectAnimator.ofFloat(incoming, "rotationY", -90f, 0f);
                turnIn.setDuration(duration / 2);
                turnIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.animationEnd();
                        }
                    }
                });
                turnIn.start();
            }
        });
        turnAway.start();
    }
}
