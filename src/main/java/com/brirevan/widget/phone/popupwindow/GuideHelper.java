/*
 * Builds and shows a popup that holds guide text with a pointing arrow, styled by a
 * GuideArrowBean. buildGuideTextView inflates the text and arrow, places the arrow above or below
 * the text, and defers its horizontal position until after layout. configPopupWindow wraps that
 * view, and makeGuideText adds an animation chosen from the arrow's position and direction.
 * showGuideText posts the show and an optional auto-dismiss to a main-looper Handler, and each
 * show builds a fresh popup that replaces the popupWindow field. dismiss clears every pending post
 * on that handler and closes the current popup.
 */
package com.brirevan.widget.phone.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.utils.log.WidgetLog;
import com.brirevan.widget.utils.util.DimenUtil;

/**
 * 文本的向导工具类
 *
 */
public class GuideHelper {
    private GuideArrowBean guideArrowBean;
    private PopupWindow popupWindow;
    private final Context context;
    /**
     * Bound to the main looper so delayed shows and dismissals run on the UI thread, whatever
     * thread calls showGuideText.
     */
    private Handler handler;

    public GuideHelper(Context context, GuideArrowBean guideArrowBean) {
        this.guideArrowBean = guideArrowBean;
        this.context = context;
        if (guideArrowBean == null) {
            throw new RuntimeException("guideArrowBean is null");
        }
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 取出向导框及自定义设置
     */
    public PopupWindow makeGuideText() {
        WidgetLog.i("makeGuideText");
        popupWindow = configPopupWindow(buildGuideTextView(context, guideArrowBean));
        setGuideStyle(guideArrowBean);
        if (guideArrowBean.getAnimaResId() > 0) {
            popupWindow.setAnimationStyle(guideArrowBean.getAnimaResId());
        }

        return popupWindow;
    }

    /**
     * Builds a separate, already measured copy of the guide view only to report its size, and
     * leaves popupWindow untouched.
     */
    public Point getViewSize() {
        View view = buildGuideTextView(context, guideArrowBean);
        return new Point(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 显示
     */
    public void showGuideText(View anchorView, int xOff, int yOff) {
        showGuideText(anchorView, xOff, yOff, 0, 0, null);
    }


    /**
     * 显示
     */
    public void showGuideText(View anchorView, int xOff, int yOff, PopupWindow.OnDismissListener onDismissListener) {
        showGuideText(anchorView, xOff, yOff, 0, 0, onDismissListener);
    }

    /**
     * 显示指定时间才显示
     *
     * @param delayedTime 指定时间显示
     */
    public void showGuideText(View anchorView, int xOff, int yOff, int delayedTime) {
        showGuideText(anchorView, xOff, yOff, delayedTime, 0, null);
    }

    /***
     * 显示指定时间才显示
     *
     * @param delayedTime 指定时间显示
     * @param onDismissListener 消失的监听
     */
    public void showGuideText(View anchorView, int xOff, int yOff,
                              int delayedTime, PopupWindow.OnDismissListener onDismissListener) {
        showGuideText(anchorView, xOff, yOff, delayedTime, 0, onDismissListener);
    }

    /**
     * 显示指定时间才显示
     *
     * @param delayedTime 指定时间显示
     * @param existTime 显示时长
     */
    public void showGuideText(View anchorView, int xOff, int yOff,
                              int delayedTime, int existTime) {
       showGuideText(anchorView, xOff, yOff, delayedTime, existTime, null);
    }

    /**
     * 显示指定时间才显示
     *
     * @param delayedTime 指定时间显示
     * @param existTime 显示时长
     * @param onDismissListener 消失的监听
     */
    public void showGuideText(View anchorView, int xOff, int yOff,
                              int delayedTime, int existTime, PopupWindow.OnDismissListener onDismissListener) {
        if (anchorView == null) {
            LogUtil.e("guide AnchorView  is null");
            return;
        }
        // A non-positive delay shows the popup immediately and is normalised to 0, so the
        // auto-dismiss time below counts from now.
        if (delayedTime <= 0) {
            delayedTime = 0;
            showPopup(anchorView, xOff, yOff, onDismissListener);
        } else {
            // The popup itself is built only when this runnable runs, inside showPopup.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopup(anchorView, xOff, yOff, onDismissListener);
                }
            }, delayedTime);
        }

        // The dismissal is timed from the call as delay plus duration. With delayedTime 500 and
        // existTime 3000, the popup shows at 500 ms and closes at 3500 ms. The runnable closes
        // whatever popupWindow holds at that moment.
        if (existTime > 0) {
            //指定时长后取消显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }, delayedTime + existTime);
        }

    }

    private void showPopup(View anchorView, int xOff, int yOff, PopupWindow.OnDismissListener onDismissListener) {
        // With a non-Activity context or a finishing Activity there is no window to attach to, so
        // the show is dropped.
        if (anchorView == null || !(anchorView.getContext() instanceof Activity)) {
            LogUtil.i("anchorView is not Activated");
            return;
        }
        Activity activity = (Activity) anchorView.getContext();
        if (activity.isFinishing()) {
            return;
        }
        popupWindow = makeGuideText();
        if (onDismissListener != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
        popupWindow.showAsDropDown(anchorView, xOff, yOff);
    }

    /**
     * 帮助设置向导的样式
     */
    private static void setGuideStyle(GuideArrowBean guideArrowBean) {
        // An animation already on the bean is kept. Otherwise one of six styles is picked and
        // written back into the bean, so later calls find it set and return here. A numeric
        // margin, or a direction other than 1 or 2, picks no style.
        if (guideArrowBean.getAnimaResId() > 0) {
            return;
        }
        // 箭头位置：-1 靠左，-2 靠右，-3 居中；方向：1 向上，2 向下
        int marginLeft = guideArrowBean.getArrowMargin();
        int direction = guideArrowBean.getArrowDirection();
        if (marginLeft == -1
                && direction == 2) {
            guideArrowBean.setAnimaResId(R.style.guide_left_down);

        } else if (marginLeft == -1
                && direction == 1) {
            guideArrowBean.setAnimaResId(R.style.guide_left_up);
        } else if (marginLeft == -3
                && direction == 1) {
            guideArrowBean.setAnimaResId(R.style.guide_center_up);
        } else if (marginLeft == -3
                && direction == 2) {
            guideArrowBean.setAnimaResId(R.style.guide_center_down);
        } else if (marginLeft == -2
                && direction == 1) {
            guideArrowBean.setAnimaResId(R.style.guide_right_up);
        } else if (marginLeft == -2
                && direction == 2) {
            guideArrowBean.setAnimaResId(R.style.guide_right_down);
        }

    }

    /**
     * 帮助生成向导布局
     */
    private View buildGuideTextView(final Context context, final GuideArrowBean guideArrowBean) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(context, R.layout.guide_wrapper, null);
        final ViewGroup linearLayout = (ViewGroup) View.inflate(context, R.layout.guide_text_arrow, null);
        final TextView textView = (TextView) linearLayout.findViewById(R.id.guide_text);
        textView.setText(guideArrowBean.getText());
        // The string resource is used only as a fallback when the bean's text is empty.
        if (TextUtils.isEmpty(guideArrowBean.getText()) && guideArrowBean.getResId() != 0) {
            textView.setText(guideArrowBean.getResId());
        }

        if (guideArrowBean.getWidth() > 0) {
            textView.setWidth(DimenUtil.dp2Px(context, guideArrowBean.getWidth()));
        }
        textView.setGravity(guideArrowBean.getGravity());
        final ImageView ivArrow = (ImageView) linearLayout.findViewById(R.id.iv_arrow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
        RelativeLayout.LayoutParams guideTextParam = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // 1 表示箭头向上
        if (guideArrowBean.getArrowDirection() == 1) {
            ivArrow.setImageResource(R.drawable.up);
            guideTextParam.addRule(RelativeLayout.BELOW, R.id.iv_arrow);
        } else {
            ivArrow.setImageResource(R.drawable.down);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.guide_text);
        }
        ivArrow.setLayoutParams(layoutParams);
        // A non-negative arrow margin is a dp offset from the left edge. The codes -1, -2 and -3
        // are handled in the posted runnable, so for them this converted value goes unused.
        final int margin = DimenUtil.dp2Px(context, guideArrowBean.getArrowMargin());
        final int MIN_MARGIN = DimenUtil.dp2Px(context, 14.0F);
        int MAX_MARGIN_RIGHT_EX = DimenUtil.dp2Px(context, 16.0F);
        final int MAX_MARGIN_RIGHT = MIN_MARGIN + MAX_MARGIN_RIGHT_EX;

        // This is posted because textView's width is only known after layout. The wrapper is then
        // sized to that width and the arrow is positioned against it.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams wrapperLp = new FrameLayout.LayoutParams(textView.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(wrapperLp);
                RelativeLayout.LayoutParams ivArrowLp = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
                if (guideArrowBean.getArrowMargin() == -3) {//居中对齐
                    ivArrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (guideArrowBean.getArrowMargin() == -2) {//靠右对齐
                    ivArrowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ivArrowLp.setMargins(0, -1, MIN_MARGIN, 0);
                } else if (guideArrowBean.getArrowMargin() == -1) {//靠左对齐
                    ivArrowLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ivArrowLp.setMargins(MIN_MARGIN, -1, 0, 0);
                } else {
                    // A custom margin is clamped so the arrow stays 30 dp (14 + 16) from the right
                    // edge. At density 1 with 200 px wide text, a margin of 190 px becomes 170 px,
                    // while 50 px is kept as is.
                    if (margin > wrapperLp.width - MAX_MARGIN_RIGHT) {
                        ivArrowLp.setMargins(wrapperLp.width - MAX_MARGIN_RIGHT, -1, 0, 0);
                    } else {
                        ivArrowLp.setMargins(margin, -1, 0, 0);
                    }
                }
                ivArrow.setLayoutParams(ivArrowLp);
            }
        });
        textView.setLayoutParams(guideTextParam);
        viewGroup.addView(linearLayout);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // measure(0, 0) passes an unspecified spec in both dimensions, so the measured size is the
        // view's natural size that getViewSize reports.
        viewGroup.measure(0, 0);
        return viewGroup;
    }

    private static PopupWindow configPopupWindow(View view) {
        // A transparent background together with outside-touchable and focusable lets a touch
        // outside, or the back key, close the popup while drawing nothing behind the guide view.
        PopupWindow popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * 消失popupWindow并取消未完成的延迟显示的任务
     */
    public void dismiss() {
        // Each helper owns its handler, so this drops exactly this helper's pending shows and
        // auto-dismissals, and a delayed show cannot reopen the guide afterwards.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
