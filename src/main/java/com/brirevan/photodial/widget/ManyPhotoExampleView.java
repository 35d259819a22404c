/*
 * Shows a looping preview of sample photos stacked between a model image and a dial overlay. The
 * dial overlay is picked from the language check and the new-preview flag. Each cycle fades and
 * scales the next photo in underneath the hidden current one, swaps the current image, then
 * schedules the next cycle 3 seconds later through a weakly held handler. Visibility changes start
 * and stop the cycle, and stopping clears both the running animation and any pending message.
 */
package com.brirevan.photodial.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.widget.utils.util.DimenUtil;

import java.lang.ref.WeakReference;

/**
 * @description 几张图片切换的预览图
 */
public class ManyPhotoExampleView extends RelativeLayout{

    private static final int MSG_SWITCH_PHOTO=1;

    /**
     * Photos shown in turn; the cycle index wraps with modulo over this length, so its size sets
     * the loop length.
     */
    private int[] photoResIds=new int[4];

    private ImageView nextPhotoView;
    private ImageView currentPhotoView;
    private ImageView modelImageView;
    private ImageView dialImageView;

    private AnimationSet slideAnimation;
    private MyHandler messageHandler;

    /**
     * Index of the photo shown between animations; nextIndex holds the one being faded in while an
     * animation runs.
     */
    private int currentIndex;
    private int nextIndex;

    public ManyPhotoExampleView(Context context) {
        this(context, null);
    }

    public ManyPhotoExampleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManyPhotoExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        messageHandler=new MyHandler(this);
        currentIndex =0;
        photoResIds[0] = R.drawable.ic_photo_01;
        photoResIds[1] = R.drawable.ic_photo_03;
        photoResIds[2] = R.drawable.ic_photo_04;
        photoResIds[3] = R.drawable.ic_photo_05;
        currentPhotoView=new ImageView(getContext());
        nextPhotoView=new ImageView(getContext());
        dialImageView = new ImageView(getContext());
        modelImageView = new ImageView(getContext());
        // Add order sets drawing order: the model is at the bottom and the dial on top, with the
        // current photo above the next photo so it can cover it.
        setupImageView(modelImageView);
        setupImageView(nextPhotoView);
        setupImageView(currentPhotoView);
        setupImageView(dialImageView);
        boolean isCN = SystemLanguageUtil.getFinalLanguage(getContext()) == "zh-CN"
                || SystemLanguageUtil.getFinalLanguage(getContext()) == "zh-HK";
        boolean isNew = FunSupportUtil.isSupportNewPhotoDialPreview(getContext());
        int dialExampleRes = R.drawable.dial_ys_gz;
        // The four combinations of language check and new-preview flag each select one dial image;
        // the final else repeats the default assigned above.
        if (isCN && isNew) {
            dialExampleRes = R.drawable.dial_ys_gz_new_zh;
        } else if (isCN && !isNew) {
            dialExampleRes = R.drawable.dial_ys_gz_zh;
        } else if (!isCN && isNew) {
            dialExampleRes = R.drawable.dial_ys_gz_new;
        } else {
            dialExampleRes = R.drawable.dial_ys_gz;
        }
        modelImageView.setImageResource(R.drawable.add_dial_model_big);
        dialImageView.setImageResource(dialExampleRes);
        dialImageView.setScaleType(ImageView.ScaleType.FIT_END);
        // Runs after layout so the model view has a measured width; the dial then takes three
        // fifths of it, e.g. 500 px gives 500*3/5 = 300 px, anchored left with a 20 dp margin.
        dialImageView.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams layoutParams = (LayoutParams) dialImageView.getLayoutParams();
                layoutParams.width = modelImageView.getWidth() * 3 / 5;
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.leftMargin = DimenUtil.dp2Px(getContext(),20);
                dialImageView.setLayoutParams(layoutParams);
            }
        });
        currentPhotoView.setImageResource(photoResIds[currentIndex]);
        createSlideAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Any state other than visible stops the cycle, so no delayed message keeps restarting it
        // while hidden.
        if (visibility==VISIBLE){
            startSlideshow();
        }else {
            stopSlideshow();
        }
    }

    private void setupImageView(ImageView imageView){
        if (imageView==null){
            return;
        }
        // Every child is stretched to its bounds, wraps its content and is centered, then added;
        // later layout changes replace these params.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    private void createSlideAnimation(){
        AlphaAnimation alphaAnimation=new AlphaAnimation(0.4f,1);
        alphaAnimation.setDuration(1000);
        ScaleAnimation scaleAnimation=new ScaleAnimation(0.95f,1.0f,0.95f,1.0f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        // false lets each child keep its own interpolator; the 1000 ms set duration covers both,
        // and fill-after leaves the next photo opaque at full size after each run.
        slideAnimation=new AnimationSet(false);
        slideAnimation.addAnimation(alphaAnimation);
        slideAnimation.addAnimation(scaleAnimation);
        slideAnimation.setDuration(1000);
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The current view holds the current image but is made transparent, so only the
                // next photo animating beneath it shows; e.g. index 3 gives next index (3+1)%4 =
                // 0.
                currentPhotoView.setImageResource(photoResIds[currentIndex]);
                currentPhotoView.setImageAlpha(0);
                nextIndex=(currentIndex+1)%photoResIds.length;
                nextPhotoView.setImageResource(photoResIds[nextIndex]);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Advances the index, shows the new image on the current view, then waits 3000 ms
                // before the handler restarts the animation.
                currentIndex =nextIndex;
                currentPhotoView.setImageResource(photoResIds[currentIndex]);
                currentPhotoView.setImageAlpha(1);
                messageHandler.sendEmptyMessageDelayed(MSG_SWITCH_PHOTO,3000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startSlideshow(){
        // Clearing the animation and any pending message first keeps repeated calls from running
        // two cycles at once.
        nextPhotoView.clearAnimation();
        messageHandler.removeMessages(MSG_SWITCH_PHOTO);
        nextPhotoView.startAnimation(slideAnimation);
    }

    public void stopSlideshow(){
        nextPhotoView.clearAnimation();
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep it alive; the handler binds
     * to the looper of the thread that constructs the view.
     */
    static class MyHandler extends Handler {
        WeakReference<ManyPhotoExampleView> reference;
        public MyHandler(ManyPhotoExampleView view) {
            reference=new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference!=null){
                ManyPhotoExampleView view=reference.get();
                // If the view was collected before the delay ended, the message is dropped after a
                // warning.
                if (view==null){
                    LogUtil.w("exampleView is null");
                    return;
                }
                if (msg.what==MSG_SWITCH_PHOTO){
                    view.startSlideshow();
                }
            }
        }
    }
}
