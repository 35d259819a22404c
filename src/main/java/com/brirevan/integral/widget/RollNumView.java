/*
 * A View that draws one text string and animates it counting from zero up to a target number.
 * Callers choose the target with withNumber, where the overload picks integer or two-decimal
 * output, may set the duration and end listener, and then call start. Each animation frame formats
 * the current value and passes it to setIntegralText, which shrinks the text past four characters
 * and invalidates so onDraw repaints. mPlayingState stops overlapping runs and is reset on the
 * last frame, just before the end listener is called.
 */
package com.brirevan.integral.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.integral.R;

/**
 * 翻滚的文字控件
 */
public class RollNumView extends View implements IIntegralNum {

    private Context mContext;

    /**
     * The text currently drawn; while it is null, drawText draws nothing.
     */
    private String mIntegralText;

    /**
     * 自定义属性
     */
    private float mIntegralTextSize;
    /**
     * Base size in pixels from XML; setIntegralText scales the paint from this value and does not
     * change it.
     */
    private int mIntegralTextColor;
    private int mIntegralTextStyle;
    private Paint mIntegralTextPaint;
    /**
     * Bounds of the current text measured with the current paint; drawText uses their width and
     * height to place the text.
     */
    private Rect mIntegralTextBounds;

    /**
     * Animation length in milliseconds.
     */
    private long duration = 1500;
    /**
     * fromNumber is reset to 0 by every withNumber overload, so each run counts up from zero.
     */
    private float fromNumber, number;//开始的number
    /**
     * Used only by float runs: true selects the ",##0.00" pattern and false selects "##0.00".
     */
    private boolean flags = true;

    private static final int STOPPED = 0;//停止
    private static final int RUNNING = 1;//运行
    private int mPlayingState = STOPPED;//当前的状态
    /**
     * The default is the float type, so start with no earlier withNumber call animates 0 to 0 as a
     * float.
     */
    private int numberType = 2;
    private static final int INT_NUMBER_TYPE = 1;
    private static final int FLOAT_NUMBER_TYPE = 2;

    private EndListener endListener = null;

    /**
     * This constructor reads no attributes, so the paint starts with zero text size and color.
     */
    public RollNumView(Context context) {
        super(context);
        mContext = context;
        initPaint();
    }

    public RollNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setCustomAttributes(attrs);
    }

    public RollNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setCustomAttributes(attrs);
    }


    private void setCustomAttributes(AttributeSet attrs) {
        // The typed array is recycled once every attribute is read, and initPaint runs afterwards
        // so the paint uses the values that were read.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.rollNumView);
        mIntegralText = ta.getString(R.styleable.rollNumView_integralText);
        // An attribute that is missing falls back to 0, the same as the one-argument constructor.
        mIntegralTextSize = ta.getDimensionPixelSize(R.styleable.rollNumView_integralTextSize, 0);
        mIntegralTextColor = ta.getColor(R.styleable.rollNumView_integralTextColor, 0);
        // The integer is passed to Typeface.defaultFromStyle, so it takes the Typeface style
        // constants.
        mIntegralTextStyle = ta.getInteger(R.styleable.rollNumView_integralTextStyle, 0);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        // Start preparing our drawing utils
        mIntegralTextPaint = new Paint();
        mIntegralTextPaint.setStrokeWidth(3);
        mIntegralTextPaint.setTextAlign(Paint.Align.LEFT);
        mIntegralTextPaint.setColor(mIntegralTextColor);
        mIntegralTextPaint.setTextSize(mIntegralTextSize);
        mIntegralTextPaint.setTypeface(Typeface.defaultFromStyle(mIntegralTextStyle));

        // Bounds are measured only when XML gave an initial text; otherwise they stay an empty
        // rect until setIntegralText.
        mIntegralTextBounds = new Rect();
        if (mIntegralText != null) {
            mIntegralTextPaint.getTextBounds(mIntegralText,
                    0,
                    mIntegralText.length(),
                    mIntegralTextBounds);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        if (mIntegralText == null) {
            return;
        }
        // x is half the measured height minus width/1.9, and the baseline is half the height plus
        // the text height: a 100px-high view with 60x20 text draws at x about 50 − 31.6 = 18.4,
        // baseline 70.
        canvas.drawText(mIntegralText,
                getMeasuredHeight() / 2 - mIntegralTextBounds.width() / 1.9f,
                getMeasuredHeight() / 2 + mIntegralTextBounds.height(),
                mIntegralTextPaint);
    }

    /**
     * 外部设置文字并刷新
     *
     * @param text 要显示的文字
     */
    public void setIntegralText(String text) {
        // A null text is ignored and the previous text stays.
        if (text == null) {
            return;
        }
        mIntegralText = text;

        // Longer texts are scaled so their width stays near that of four characters: a 40px base
        // with an 8-character text gives 4*40/8 = 20px.
        if (mIntegralText.length() > 4) {
            mIntegralTextPaint.setTextSize((4 * mIntegralTextSize) / mIntegralText.length());
        } else {
            mIntegralTextPaint.setTextSize(mIntegralTextSize);
        }
        // Bounds are measured again after the size change because drawText positions the text from
        // them.
        mIntegralTextPaint.getTextBounds(mIntegralText,
                0,
                mIntegralText.length(),
                mIntegralTextBounds);

        invalidate();
    }

    @Override
    public void start() {
        // A start while a run is active is ignored, so new withNumber values take effect only on a
        // start after the current run ends.
        if (!isRunning()) {
            mPlayingState = RUNNING;

            if (numberType == INT_NUMBER_TYPE) {
                runInt();
            } else {
                runFloat();
            }
        }
    }

    @Override
    public RollNumView withNumber(float number) {
        // flags keeps whatever value an earlier call set; only the two-argument overload changes
        // it.
        this.number = number;
        this.numberType = FLOAT_NUMBER_TYPE;
        this.fromNumber = 0;

        return this;
    }

    @Override
    public RollNumView withNumber(float number, boolean flags) {
        this.number = number;
        this.flags = flags;
        this.numberType = FLOAT_NUMBER_TYPE;
        this.fromNumber = 0;
        return this;
    }

    @Override
    public RollNumView withNumber(long number) {
        // The long is held in a float field and runInt later casts it to int, so values past the
        // int range saturate to Integer.MAX_VALUE.
        this.number = number;
        this.numberType = INT_NUMBER_TYPE;
        this.fromNumber = 0;
        return this;
    }

    @Override
    public RollNumView setDuration(long duration) {
        this.duration = duration;
        return this;
    }


    @Override
    public void setOnEnd(EndListener el) {
        // Replaces any earlier listener; null means no callback when a run ends.
        endListener = el;
    }

    public boolean isRunning() {
        // True from start until the frame where the animated fraction reaches 1.
        return (mPlayingState == RUNNING);
    }

    private void runFloat() {
        // A new animator is made for each run and kept only in this local variable.
        final ValueAnimator tempAnimator = ValueAnimator.ofFloat(fromNumber, number);

        tempAnimator.setDuration(duration);
        tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (flags) {
                    // The animated float is turned to a string, parsed as a double and formatted
                    // with two decimals.
                    setIntegralText("" + SystemDateUtil.format(",##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())));
                    // On the frame where the animated value's string equals the target's string,
                    // the text is set again from the target itself with the same pattern.
                    if (animation.getAnimatedValue().toString().equalsIgnoreCase("" + number)) {
                        setIntegralText(SystemDateUtil.format(",##0.00").format(Double.parseDouble("" + number)));
                    }
                } else {
                    setIntegralText("" + SystemDateUtil.format("##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())));
                    if (animation.getAnimatedValue().toString().equalsIgnoreCase("" + number)) {
                        setIntegralText(SystemDateUtil.format("##0.00").format(Double.parseDouble("" + number)));
                    }
                }
                // The state is set to STOPPED before the listener runs, so the listener may call
                // start again without it being ignored.
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if(endListener != null){
                        endListener.onEndFinish();
                    }
                }
            }
        });
        tempAnimator.start();
    }

    private void runInt() {
        // Both ends are cast to int; fromNumber is 0 after any withNumber call.
        final ValueAnimator tempAnimator = ValueAnimator.ofInt((int) fromNumber, (int) number);

        tempAnimator.setDuration(duration);
        tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Integer runs show the plain value with no grouping or decimals.
                setIntegralText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if(endListener != null){
                        endListener.onEndFinish();
                    }
                }
            }
        });
        tempAnimator.start();
    }



}
