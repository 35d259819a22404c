package com.brirevan.widget.phone.button;

import android.graphics.drawable.AnimationDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;

/**
 * 按钮的等待状态：请求期间按钮不可点，文字前转圈；请求结束恢复
 */
public class ButtonHelper {

    /**
     * 进入等待：按钮不可点，文字前显示并播放加载动画
     *
     * @return 播放中的加载动画，结束时交给 stopLoadingAnim
     */
    public static AnimationDrawable changeStateToWaiting(RelativeLayout buttonLayout, TextView textView, String text) {
        buttonLayout.setEnabled(false);
        buttonLayout.setClickable(false);
        textView.setText(text);
        AnimationDrawable animation = (AnimationDrawable) textView.getResources().getDrawable(R.drawable.uikit_anim_button_loading);
        animation.setBounds(0, 0, animation.getIntrinsicWidth(), animation.getIntrinsicHeight());
        textView.setCompoundDrawables(animation, null, null, null);
        animation.start();
        return animation;
    }

    /**
     * 结束等待：停止动画、去掉图标、恢复文字，按钮可点
     */
    public static void stopLoadingAnim(RelativeLayout buttonLayout, TextView textView, AnimationDrawable animation, String text) {
        stopLoadingAnim(animation);
        textView.setCompoundDrawables(null, null, null, null);
        textView.setText(text);
        buttonLayout.setEnabled(true);
        buttonLayout.setClickable(true);
    }

    public static void stopLoadingAnim(AnimationDrawable animation) {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }
}
