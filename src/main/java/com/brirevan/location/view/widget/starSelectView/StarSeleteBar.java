/*
 * Builds a rating panel inside this RelativeLayout: a title, a subtitle, a close icon in the
 * top-right corner, a horizontal row of star views, a divider and a submit button, all placed by
 * fixed top margins. The constructor reads styled attributes, fills in defaults, builds the
 * children and attaches click listeners in that order, and setNumStars repeats the build steps.
 * Touches on the star row pick a rating by tap or drag. Every selection goes through setStar,
 * which clamps the value, repaints each star through updateStars, enables or disables the submit
 * button and notifies OnStarChangeListener. show() and reset() return the rating to zero.
 */
package com.brirevan.location.view.widget.starSelectView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.ScreenUtil;
import com.brirevan.location.R;
import com.brirevan.widget.utils.util.DimenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description：五角星选择星星
 */
public class StarSeleteBar extends RelativeLayout {

    public static final String TAG = "StarSeleteBar";

    private static final int DEFAULT_NUM_STARS = 5;
    /**
     * Longest press, in milliseconds from down to up, that isTap still counts as a tap.
     */
    private static final int CLICK_TIME_THRESHOLD = 200;
    private static final int BLACK_COLOR = 0xff000000;

    private int numStars;
    /**
     * Padding in pixels on each side of every star view; also the fallback when ssb_starPadding is
     * absent.
     */
    private int mPadding = 20;
    private int starWidth;
    private int starHeight;
    private Drawable mEmptyDrawable;
    private Drawable filledDrawable;
    private ColorStateList submitTextColor;
    private float titleTextSize;
    private float subtitleTextSize;
    private float btnTextSize;
    private String title;
    private String subtitle;
    private String submitText;
    private Drawable closeDrawable;
    /**
     * indicator turns off all touch handling, scrollable gates drag selection on ACTION_MOVE and
     * clickable gates tap selection on ACTION_UP; attributes can override each of them.
     */
    private boolean indicator = false;
    private boolean scrollable = true;
    private boolean clickable = true;

    /**
     * Local coordinates of the last ACTION_DOWN, compared with the ACTION_UP position in isTap.
     */
    private float mStartX;
    private float mStartY;

    /**
     * Star views in left-to-right order; each carries its 1-based position as its tag, which
     * updateStars and the touch handlers read back.
     */
    protected List<PartialView> partialViews;
    /**
     * Stays -1 only until the constructor's setStar call, which sets it to 0.
     */
    private float currentStar = -1;
    private float touchStartStar = 0;

    private OnStarChangeListener changeListener;
    private OnStarClickListener clickListener;

    private LinearLayout starLayout;
    private TextView tvTitle;
    private TextView subtitleView;
    private ImageView ivClose;
    private TextView submitButton;
    /**
     * True until the next setStar call consumes it; reset() sets it again.
     */
    private boolean initialSelection = true;

    private DecimalFormat decimalFormat;

    public StarSeleteBar(Context context) {
        this(context, null);
    }

    public StarSeleteBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarSeleteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarSeleteBar);
        // ssb_star is read before readAttributes because that method recycles the TypedArray.
        float star = typedArray.getFloat(R.styleable.StarSeleteBar_ssb_star, 0.0f);
        readAttributes(typedArray, context);
        applyDefaults();
        initViews();
        initListener();
        setStar(star);
    }

    /**
     * Looks clickListener up at click time, so a listener set later still receives clicks; must
     * run again whenever initViews recreates the button and icon.
     */
    private void initListener() {
        if (submitButton != null) {
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSubmitClick(submitButton);
                    }
                }
            });
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onCloseClick(ivClose);
                    }
                }
            });
        }
    }

    /**
     * 读取自定义属性
     */
    private void readAttributes(TypedArray typedArray, Context context) {
        // Each field falls back to its current value or a fixed default when the attribute is
        // absent; numStars is still 0 here, so a missing ssb_numStars is replaced by 5 in
        // applyDefaults.
        numStars = typedArray.getInt(R.styleable.StarSeleteBar_ssb_numStars, numStars);
        mPadding = typedArray.getDimensionPixelSize(R.styleable.StarSeleteBar_ssb_starPadding,
                mPadding);
        starWidth = typedArray.getDimensionPixelSize(R.styleable.StarSeleteBar_ssb_starWidth, 0);
        starHeight = typedArray.getDimensionPixelSize(R.styleable.StarSeleteBar_ssb_starHeight, 0);
        // The -1 resource id is never used in practice, because getResourceId is reached only
        // after hasValue has confirmed the attribute.
        mEmptyDrawable = typedArray.hasValue(R.styleable.StarSeleteBar_ssb_drawableEmpty)
                ? ContextCompat.getDrawable(context, typedArray.getResourceId(
                        R.styleable.StarSeleteBar_ssb_drawableEmpty, -1)) : null;
        filledDrawable = typedArray.hasValue(R.styleable.StarSeleteBar_ssb_drawableFilled)
                ? ContextCompat.getDrawable(context, typedArray.getResourceId(
                        R.styleable.StarSeleteBar_ssb_drawableFilled, -1)) : null;
        indicator = typedArray.getBoolean(R.styleable.StarSeleteBar_ssb_isIndicator, indicator);
        scrollable = typedArray.getBoolean(R.styleable.StarSeleteBar_ssb_scrollable, scrollable);
        clickable = typedArray.getBoolean(R.styleable.StarSeleteBar_ssb_clickable, clickable);
        closeDrawable = typedArray.getDrawable(R.styleable.StarSeleteBar_ssb_closeDrawable);
        submitTextColor = typedArray.getColorStateList(R.styleable.StarSeleteBar_ssb_submitTextColor);
        submitText = typedArray.getString(R.styleable.StarSeleteBar_ssb_submitBtnText);
        title = typedArray.getString(R.styleable.StarSeleteBar_ssb_title);
        subtitle = typedArray.getString(R.styleable.StarSeleteBar_ssb_subtitle);
        // Text sizes are kept in pixels (18dp converted when absent) and later applied with
        // COMPLEX_UNIT_PX, so they are not scaled a second time.
        titleTextSize = typedArray.getDimension(R.styleable.StarSeleteBar_ssb_titleTextSize, DimenUtil.dp2Px(getContext(),18));
        subtitleTextSize = typedArray.getDimension(R.styleable.StarSeleteBar_ssb_subtitleTextSize, DimenUtil.dp2Px(getContext(),18));
        btnTextSize = typedArray.getDimension(R.styleable.StarSeleteBar_ssb_btnTextSize, DimenUtil.dp2Px(getContext(),18));
        // Recycling here ends all reads from this TypedArray, so nothing may read it after this
        // call.
        typedArray.recycle();
    }

    /**
     * Repairs values the attributes may have left unusable: a non-positive star count becomes 5, a
     * negative padding becomes 0 and missing drawables fall back to the built-in empty and filled
     * star images.
     */
    private void applyDefaults() {
        if (numStars <= 0) {
            numStars = DEFAULT_NUM_STARS;
        }

        if (mPadding < 0) {
            mPadding = 0;
        }

        if (mEmptyDrawable == null) {
            mEmptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star_empty);
        }

        if (filledDrawable == null) {
            filledDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_star_filled);
        }
    }

    /**
     * Creates every child view from the current fields and adds it to this layout without removing
     * existing children, so a rebuild must first clear partialViews and call removeAllViews, as
     * setNumStars does.
     */
    private void initViews() {
        partialViews = new ArrayList<>();

        starLayout = new LinearLayout(getContext());
        starLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Children are stacked only by top margins: title at 17dp, subtitle at 42dp, stars at
        // 62dp, divider at 108dp and submit button at 109dp, so larger text or stars can make them
        // overlap.
        params.topMargin = DimenUtil.dp2Px(getContext(), 62);
        params.leftMargin = DimenUtil.dp2Px(getContext(), 20);
        //获得五角星星星
        for (int i = 1; i <= numStars; i++) {
            // Indices run from 1 to numStars, e.g. 5 stars get tags 1 to 5, matching the ceil
            // comparisons in updateStars.
            PartialView partialView = createStar(i, filledDrawable, mEmptyDrawable);
            starLayout.addView(partialView);
            partialViews.add(partialView);
        }
        addView(starLayout, params);

        LayoutParams titleParams = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.dp2Px(getContext(), 17);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle = new TextView(getContext());
        styleText(tvTitle, Color.parseColor("#000000"), titleTextSize, title);

        addView(tvTitle, titleParams);

        LayoutParams subTitleParams = new LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleView = new TextView(getContext());
        subTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        subTitleParams.topMargin = DimenUtil.dp2Px(getContext(), 42);
        styleText(subtitleView, Color.parseColor("#888888"), subtitleTextSize, subtitle);
        addView(subtitleView, subTitleParams);

        ivClose = new ImageView(getContext());
        // The close icon is a fixed 36dp square pinned to the top-right corner; without
        // ssb_closeDrawable it shows no image but still takes clicks.
        LayoutParams closeParams = new LayoutParams(DimenUtil.dp2Px(getContext(), 36), DimenUtil.dp2Px(getContext(), 36));
        if (closeDrawable != null) {
            ivClose.setImageDrawable(closeDrawable);
        }

        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(ivClose, closeParams);

        submitButton = new TextView(getContext());
        LayoutParams submitParams = new LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(getContext(), 40));
        submitParams.topMargin = DimenUtil.dp2Px(getContext(), 109);
        submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        submitButton.setText(submitText);
        // Without ssb_submitTextColor the TextView keeps its default colors; a ColorStateList can
        // carry a separate color for the disabled state that setSubmitEnable sets.
        if (submitTextColor != null) {
            submitButton.setTextColor(submitTextColor);
        }
        addView(submitButton, submitParams);

        View line = new View(getContext());
        RelativeLayout.LayoutParams lineParams = new LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, DimenUtil.dp2Px(getContext(), 0.5f));
        line.setBackgroundColor(Color.parseColor("#dfdfdf"));
        // Half-dp divider placed just above the submit button.
        lineParams.topMargin = DimenUtil.dp2Px(getContext(), 108);
        addView(line, lineParams);
    }

    private void styleText(TextView tv, int color, float size, String text) {
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tv.setText(text);
    }

    /**
     * Every star gets the same padding and drawables; the tag stores its 1-based position.
     */
    private PartialView createStar(int index, Drawable filledDrawable, Drawable emptyDrawable) {
        PartialView partialView = new PartialView(getContext(), starWidth, starHeight);
        partialView.setTag(index);
        partialView.setPadding(mPadding, mPadding, mPadding, mPadding);
        partialView.setFilledDrawable(filledDrawable);
        partialView.setEmptyDrawable(emptyDrawable);

        return partialView;
    }

    /**
     * Compares each star's tag with ceil(newStar): lower tags fill, the equal tag gets
     * setPartialFilled with the raw value and higher tags empty. For 3.5 with 5 stars, ceil is 4,
     * so stars 1-3 fill, star 4 receives 3.5 and star 5 empties. A whole value such as 3 also
     * sends star 3 through setPartialFilled. For 0, every tag exceeds 0 and all stars empty.
     */
    protected void updateStars(float newStar) {
        for (PartialView partialView : partialViews) {
            //默认为从1开始递增
            int mTag = (int) partialView.getTag();

            if (mTag > Math.ceil(newStar)) {
                partialView.setEmpty();
            } else if (mTag == Math.ceil(newStar)) {
                partialView.setPartialFilled(newStar);
            } else {
                partialView.setFilled();
            }
        }
    }

    /**
     * 设置多少颗星
     *
     * @param numStars 有多少颗星
     */
    public void setNumStars(int numStars) {
        // Non-positive counts are ignored. The whole panel is rebuilt, not just the stars, because
        // initViews creates every child. The rating is kept but not clamped to the new count, so a
        // rating of 4 with 3 stars fills all three.
        if (numStars <= 0) {
            return;
        }

        partialViews.clear();
        removeAllViews();
        this.numStars = numStars;

        initViews();
        // The new button and icon need their click listeners attached again.
        initListener();
        setSubmitEnable(currentStar > 0);
        updateStars(currentStar);
    }

    /**
     * 返回星星的个数
     *
     * @return 星星的个数
     */
    public int getNumStars() {
        return numStars;
    }

    /**
     * 设置选中的星星数
     *
     * @param star 更新几颗星
     */
    public void setStar(float star) {
        // Clamps into the range 1..numStars: setStar(7) with 5 stars becomes 5, and setStar(0) or
        // a negative value becomes 1 unless initialSelection is set.
        if (star > numStars) {
            star = (float) numStars;
        }
        if (star <= 0) {
            star = 1;
        }

        //避免多次触发
        if (currentStar == star && !initialSelection) {
            return;
        }

        // While this flag is set, the next call lands on 0 instead of the requested value. The
        // constructor's ssb_star value therefore always shows as zero stars, and reset() clears
        // the selection.
        if (initialSelection) {
            initialSelection = false;
            star = 0;
        }
        currentStar = star;

        // After clamping, only the initial-selection path can produce 0, so that is the only case
        // that disables the submit button.
        if (star > 0) {
            setSubmitEnable(true);
        } else {
            setSubmitEnable(false);
        }

        updateStars(currentStar);
        // The listener runs after the stars are repainted, for every accepted change, including
        // the reset to 0.
        if (changeListener != null) {
            changeListener.onSeleteFinish(this, currentStar);
        }
    }

    /**
     * 返回当前选中了几颗星
     *
     * @return 当前选中的星星数量
     */
    public float getStar() {
        return currentStar;
    }

    /**
     * 设置星星与边界的距离
     *
     * @param padding 星星与边界的padding
     */
    public void setStarPadding(int padding) {
        // Negative values are rejected rather than clamped, unlike in applyDefaults; the value is
        // stored so stars built later by setNumStars use it too.
        if (padding < 0) {
            return;
        }

        mPadding = padding;
        for (PartialView partialView : partialViews) {
            partialView.setPadding(mPadding, mPadding, mPadding, mPadding);
        }
    }

    /**
     * 获取星星与边界的距离
     *
     * @return 星星与边界的距离值
     */
    public int getStarPadding() {
        return mPadding;
    }

    public void setEmptyDrawableRes(@DrawableRes int emptyDrawable) {
        Drawable temp = ContextCompat.getDrawable(getContext(), emptyDrawable);
        setEmptyDrawable(temp);
    }

    public void setFilledDrawableRes(@DrawableRes int filedDrawable) {
        Drawable temp = ContextCompat.getDrawable(getContext(), filedDrawable);
        setFilledDrawable(temp);
    }

    /**
     * Stored as well as pushed to the current stars, so a rebuild through setNumStars keeps the
     * new image.
     */
    public void setEmptyDrawable(Drawable mEmptyDrawable) {
        this.mEmptyDrawable = mEmptyDrawable;
        for (PartialView pv : partialViews) {
            pv.setEmptyDrawable(mEmptyDrawable);
        }
    }

    public void setFilledDrawable(Drawable filledDrawable) {
        this.filledDrawable = filledDrawable;
        for (PartialView pv : partialViews) {
            pv.setFilledDrawable(filledDrawable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Indicator mode declines every event, so the rating can then change only through setStar.
        if (isIndicator()) {
            return false;
        }

        // Raw screen coordinates feed the hit tests against the star row and the single stars,
        // while getX/getY, relative to this view, feed isTap and the left-edge check in
        // dragSelect.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // Events whose raw point ScreenUtil.isTouchPointInView does not place in starLayout are
        // declined, including a MOVE or UP that leaves the row.
        if (!ScreenUtil.isTouchPointInView(starLayout, x, y)) {
            return false;
        }

        float mCurrentX = event.getX();
        float mCurrentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //为了区分是点击还是滑动
                mStartX = mCurrentX;
                mStartY = mCurrentY;
                touchStartStar = currentStar;
                break;
            case MotionEvent.ACTION_UP:
                // Only a short, nearly still press selects on UP; a long or moved press is
                // declined here.
                if (isTap(mStartX, mStartY, event)) {
                    if (!isClickable()) {
                        return false;
                    }
                    selectOnTouch(mCurrentX, x, y);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollable()) {
                    return false;
                }
                // Drag selection changes the rating on each MOVE, so the rating can already change
                // before the finger lifts.
                dragSelect(mCurrentX, x, y);
                break;

        }
        // Stops ancestors, such as scrolling containers, from intercepting the rest of the gesture
        // once this view has handled an event.
        getParent().requestDisallowInterceptTouchEvent(true);

        return true;
    }

    /**
     * Walks every star. A local x within one tenth of a star's width from this view's left edge
     * calls setStar(0), which outside initial selection lands on 1 star; with 60px stars that zone
     * is x < 6. Otherwise each star containing the raw point sets the rating to its tag.
     */
    private void dragSelect(float currentX, int x, int y) {
        for (PartialView partialView : partialViews) {
            if (currentX < partialView.getWidth() / 10.0f) {
                setStar(0);
                return;
            }

            if (ScreenUtil.isTouchPointInView(partialView, x, y)) {
                float mStar = (int) partialView.getTag();
                if (currentStar != mStar) {
                    setStar(mStar);
                }
            }
        }
    }

    /**
     * Shows the bar for a new answer: the stars start empty again.
     */
    public void show() {
        reset();
        setVisibility(VISIBLE);
    }

    /**
     * 重置操作
     */
    public void reset() {
        // Setting the flag first makes setStar store 0 instead of the clamped 1, so the stars
        // empty, the submit button is disabled and the listener receives 0.
        initialSelection = true;
        setStar(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reporting true keeps the parent sending the whole gesture here even when
        // onTouchEvent declines a DOWN outside the star row, so later MOVE and UP events over the
        // stars still arrive; children still get events through super.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Sets the rating to the tag of the first star whose area contains the raw point; a tap in the
     * gap between stars changes nothing.
     */
    private void selectOnTouch(float mCurrentX, int x, int y) {
        for (PartialView partialView : partialViews) {
            if (ScreenUtil.isTouchPointInView(partialView, x, y)) {
                setStar((int) partialView.getTag());
                break;
            }
        }
    }

    /**
     * A tap lasts at most 200 ms from down to up and moves no more than 5 px on either axis in
     * local coordinates; e.g. 150 ms and 3 px is a tap, while 250 ms or 6 px is not.
     */
    private boolean isTap(float mStartX, float mStartY, MotionEvent event) {
        if ((event.getEventTime() - event.getDownTime()) > CLICK_TIME_THRESHOLD) {
            return false;
        }

        float xDiff = Math.abs(mStartX - event.getX());
        float yDiff = Math.abs(mStartY - event.getY());
        if (xDiff > 5 || yDiff > 5) {
            return false;
        }

        return true;
    }

    /**
     * 设置星星改变的监听
     */
    public void setOnStarChangeListener(OnStarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置点击事件
     */
    public void setOnStarClickListener(OnStarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @return 是否仅用于展示（不响应触摸）
     */
    public boolean isIndicator() {
        return indicator;
    }

    public void setIsIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Does nothing when submitButton has not been created.
     */
    public void setSubmitEnable(boolean enable) {
        if (submitButton != null) {
            submitButton.setEnabled(enable);
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // Drops only the listener references; views, drawables and the rating stay, so the bar
        // still reacts to touches but notifies nobody.
        changeListener = null;
        clickListener = null;
    }

    /**
     * 星星改变的回调方法
     */
    public interface OnStarChangeListener {
        /**
         * Called from setStar after each accepted change with the stored rating: 0 after
         * construction or reset, otherwise a value from 1 to numStars.
         */
        void onSeleteFinish(StarSeleteBar seleteBar, float currentStar);
    }

    /**
     * 对于星星和控件上元素的点击事件
     */
    public interface OnStarClickListener {
        /**
         * onCloseClick receives the close icon and onSubmitClick the submit button; a disabled
         * submit button, as after reset, delivers no click.
         */
        void onCloseClick(View view);

        void onSubmitClick(View view);
    }
}
