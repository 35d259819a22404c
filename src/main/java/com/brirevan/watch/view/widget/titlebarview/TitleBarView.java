package com.brirevan.watch.view.widget.titlebarview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;

/**
 * 通用标题栏：左侧图标/文字、居中标题（可带头像和提示箭头）、右侧图标/文字、底部分割线、加载动画。
 * 没有自定义背景时为白底；XML 属性见 styleable TitleBarView。
 */
public class TitleBarView extends RelativeLayout {

    private TextView titleTextView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private ImageView headerImageView;
    private ImageView tipsImageView;
    private ImageView centerTitleImg;
    private ImageView ivLoading;
    private View leftMessageView;
    private View splitView;
    private View content;

    private Drawable titleBarViewBackground;
    private String leftText;
    private String rightText;
    private Drawable rightIvDrawable;
    private boolean isFirstSetLeftText = false;
    private boolean isFirstSetRightText = false;
    private boolean isFirstSetRightIv = false;

    private FrameAnimation mLoadingAnimation;
    private ObjectAnimator tipsAnimation;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.uikit_titlebar_view, this);
        content = findViewById(R.id.rl_titleBarView_content);
        titleTextView = (TextView) findViewById(R.id.tv_titleBar_title);
        leftTextView = (TextView) findViewById(R.id.tv_titleBarView_left);
        rightTextView = (TextView) findViewById(R.id.tv_titleBarView_right);
        leftImageView = (ImageView) findViewById(R.id.iv_titleBarView_left);
        rightImageView = (ImageView) findViewById(R.id.iv_titleBarView_right);
        headerImageView = (ImageView) findViewById(R.id.iv_titleBarView_header);
        tipsImageView = (ImageView) findViewById(R.id.iv_titleBarView_tips);
        centerTitleImg = (ImageView) findViewById(R.id.iv_titlebar_center_img);
        ivLoading = (ImageView) findViewById(R.id.iv_titleBarView_loading);
        leftMessageView = findViewById(R.id.view_titleBarView_left_message);
        splitView = findViewById(R.id.view_titleBar_splitLine);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        titleBarViewBackground = a.getDrawable(R.styleable.TitleBarView_titleBarViewBackground);
        String titleText = a.getString(R.styleable.TitleBarView_titleText);
        int titleTextColor = a.getColor(R.styleable.TitleBarView_titleTextColor, Color.BLACK);
        float titleTextSize = a.getDimension(R.styleable.TitleBarView_titleTextSize, 0);
        Drawable leftIvDrawable = a.getDrawable(R.styleable.TitleBarView_leftImageViewDrawable);
        leftText = a.getString(R.styleable.TitleBarView_leftText);
        ColorStateList leftTextColor = a.getColorStateList(R.styleable.TitleBarView_leftTextColor);
        rightText = a.getString(R.styleable.TitleBarView_rightText);
        ColorStateList rightTextColor = a.getColorStateList(R.styleable.TitleBarView_rightTextColor);
        rightIvDrawable = a.getDrawable(R.styleable.TitleBarView_rightImageViewDrawable);
        boolean isNeedSplitLine = a.getBoolean(R.styleable.TitleBarView_isNeedSplitLine, false);
        a.recycle();

        if (titleBarViewBackground != null) {
            setBackgroundDrawable(titleBarViewBackground);
        } else {
            setBackgroundColor(Color.WHITE);
        }
        titleTextView.setTextColor(titleTextColor);
        if (titleTextSize > 0) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (titleText != null) {
            titleTextView.setText(titleText);
        }
        if (leftTextColor != null) {
            leftTextView.setTextColor(leftTextColor);
        }
        if (rightTextColor != null) {
            rightTextView.setTextColor(rightTextColor);
        }
        // An icon wins over a text on the same side.
        if (leftIvDrawable != null) {
            leftImageView.setImageDrawable(leftIvDrawable);
            leftImageView.setVisibility(VISIBLE);
        } else if (leftText != null) {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(VISIBLE);
        }
        if (rightIvDrawable != null) {
            rightImageView.setImageDrawable(rightIvDrawable);
            rightImageView.setVisibility(VISIBLE);
        } else if (rightText != null) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(VISIBLE);
        }
        setNeedSplitLine(titleBarViewBackground == null && isNeedSplitLine);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
        leftImageView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    public void setTitleBarViewTitle(CharSequence title) {
        titleTextView.setVisibility(VISIBLE);
        titleTextView.setText(title);
    }

    public void setTitleBarViewTitle(int resId) {
        titleTextView.setVisibility(VISIBLE);
        titleTextView.setText(resId);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public ImageView getCenterTitleImg() {
        return centerTitleImg;
    }

    /**
     * 第一次设置文字（且 XML 中没有给出）时使其可见，之后只改文字
     */
    public void setLeftTextViewText(CharSequence text) {
        if (!isFirstSetLeftText && leftText == null) {
            isFirstSetLeftText = true;
            setLeftTvVisibleOrInvisible(true);
        }
        leftTextView.setText(text);
    }

    public void setLeftTextViewText(int resId) {
        setLeftTextViewText(getResources().getText(resId));
    }

    public void setRightTextViewText(CharSequence text) {
        if (!isFirstSetRightText && rightText == null) {
            isFirstSetRightText = true;
            setRightTvVisibleOrInvisible(true);
        }
        rightTextView.setText(text);
    }

    public void setRightTextViewText(int resId) {
        setRightTextViewText(getResources().getText(resId));
    }

    public void setRightIvDrawable(int resId) {
        if (!isFirstSetRightIv && rightIvDrawable == null) {
            isFirstSetRightIv = true;
            rightImageView.setVisibility(VISIBLE);
        }
        rightImageView.setImageResource(resId);
    }

    public void setRightIvBitMapImg(Bitmap bitmap) {
        rightImageView.setVisibility(VISIBLE);
        rightImageView.setImageBitmap(bitmap);
    }

    public void setLeftIvDrawable(int resId) {
        leftImageView.setImageResource(resId);
    }

    public void setLeftTextViewEnable(boolean enable) {
        leftTextView.setEnabled(enable);
    }

    public void setRightTextViewEnable(boolean enable) {
        rightTextView.setEnabled(enable);
    }

    public void setLeftTvVisibleOrInvisible(boolean visible) {
        leftTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftIvVisibleOrInvisible(boolean visible) {
        leftImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTvVisibleOrInvisible(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightIvVisibleOrInvisible(boolean visible) {
        rightImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleTvTextColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setLeftTvTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftTvTextColor(ColorStateList colors) {
        leftTextView.setTextColor(colors);
    }

    public void setRightTvTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTvTextColor(ColorStateList colors) {
        rightTextView.setTextColor(colors);
    }

    public void setNeedSplitLine(boolean needSplitLine) {
        splitView.setVisibility(needSplitLine ? VISIBLE : GONE);
    }

    /**
     * 在代码中设置背景色；没有自定义背景时，分割线随之隐藏
     */
    public void setTitleBarViewBackground(int color) {
        if (titleBarViewBackground == null) {
            splitView.setVisibility(GONE);
        }
        setBackgroundColor(color);
    }

    public void setTitleBarViewBackground(Drawable background) {
        if (titleBarViewBackground == null) {
            splitView.setVisibility(GONE);
        }
        if (background != null) {
            setBackgroundDrawable(background);
        }
    }

    /**
     * 没有在 XML 中设置自定义背景（白底标题栏）
     */
    public boolean isWhiteBackground() {
        return titleBarViewBackground == null;
    }

    public void setTitleBarViewContentVisibleOrInvisible(boolean visible) {
        content.setVisibility(visible ? VISIBLE : GONE);
        splitView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 标题前的头像 */
    public void setHeaderIvDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            headerImageView.setVisibility(GONE);
        } else {
            headerImageView.setImageBitmap(bitmap);
            headerImageView.setVisibility(VISIBLE);
        }
    }

    /** 标题后的提示图标（如切换箭头） */
    public void setTipsIvDrawable(int resId) {
        tipsImageView.setImageResource(resId);
        tipsImageView.setVisibility(VISIBLE);
    }

    public void setTipsIvVisibleOrInvisible(boolean visible) {
        tipsImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 提示图标从 from 度转到 to 度（如展开/收起时箭头翻转）
     */
    public void startTipsAnimation(int from, int to) {
        releaseTipsAnimation();
        tipsAnimation = ObjectAnimator.ofFloat(tipsImageView, "rotation", from, to);
        tipsAnimation.setDuration(200);
        tipsAnimation.start();
    }

    public void releaseTipsAnimation() {
        if (tipsAnimation != null) {
            tipsAnimation.cancel();
            tipsAnimation = null;
        }
    }

    /** 左侧消息红点：init 后显示，show 切换，destroy 移除 */
    public void initLeftMessageView() {
        leftMessageView.setVisibility(VISIBLE);
    }

    public void showLeftMessageView(boolean show) {
        leftMessageView.setVisibility(show ? VISIBLE : GONE);
    }

    public void destroyLeftMessageView() {
        leftMessageView.setVisibility(GONE);
    }

    public void startLoadingAnimation() {
        if (mLoadingAnimation == null) {
            mLoadingAnimation = new FrameAnimation(ivLoading, getAnimationImageRes(), 100, true);
        }
        if (!mLoadingAnimation.isRunning()) {
            mLoadingAnimation.startFrameAnimation();
        }
        ivLoading.setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        ivLoading.setVisibility(GONE);
        if (mLoadingAnimation != null) {
            mLoadingAnimation.stopFrameAnimation();
        }
    }

    public boolean getStateLoadingAnimation() {
        return mLoadingAnimation != null && mLoadingAnimation.isRunning();
    }

    /** 与 stop 不同，丢弃动画，下次 start 重新生成 */
    public void recycleLoadingAnimation() {
        stopLoadingAnimation();
        mLoadingAnimation = null;
    }

    private int[] getAnimationImageRes() {
        TypedArray ta = getResources().obtainTypedArray(R.array.uikit_titlebar_loading_frames);
        int[] resId = new int[ta.length()];
        for (int i = 0; i < resId.length; i++) {
            resId[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bar takes every touch, so touches never fall through to views behind it.
        return true;
    }
}
