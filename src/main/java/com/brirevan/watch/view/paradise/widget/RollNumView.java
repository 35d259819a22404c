/*
 * View that animates a number counting up from zero to a target, drawing each intermediate value
 * as text. Callers chain withNumber and setDuration and then call start, which picks an int or
 * float ValueAnimator according to the last withNumber overload used. Each frame goes through
 * setIntegralText, which shrinks long strings and re-measures the bounds that drawText uses.
 * mPlayingState blocks a second start until the final frame resets it and notifies the
 * EndListener.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.watch.R;
import com.brirevan.watch.view.paradise.util.DecimalFormatUtil;

public class RollNumView extends View implements IIntegralNum{

    private int mIntegralTextColor;
    private float mIntegralTextSize;
    private String mIntegralText;
    private int mIntegralTextStyle;
    private Paint mIntegralTextPaint;
    private Rect mIntegralTextBounds;

    private Context mContext;
    /**
     * Animation length in milliseconds, 1500 unless setDuration changes it.
     */
    private long duration = 1500;
    /**
     * Chooses between the two format patterns in runFloat. Only the two-argument float withNumber
     * changes it, so it keeps its last value across later calls.
     */
    private boolean flags = true;
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private int mPlayingState = STOPPED;
    private static final int INT_NUMBER_TYPE = 1;
    private static final int FLOAT_NUMBER_TYPE = 2;
    /**
     * Set by the withNumber overloads; start uses it to choose between runInt and runFloat.
     */
    private int numberType = FLOAT_NUMBER_TYPE;
    private EndListener mEndListener = null;
    /**
     * Target value and start value. Every withNumber overload resets fromNumber to 0, so each run
     * starts at zero.
     */
    private float number, fromNumber;

    public RollNumView(Context context) {
        super(context);
        this.mContext = context;
    }

    public RollNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    public RollNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.rollNumView);
        mIntegralText = typedArray.getString(7);
        mIntegralTextSize = typedArray.getDimensionPixelSize(8, 0);
        mIntegralTextColor = typedArray.getColor(9, 0);
        mIntegralTextStyle = typedArray.getInteger(10, 0);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {

        mIntegralTextPaint = new Paint();
        mIntegralTextPaint.setStrokeWidth(3f);
        mIntegralTextPaint.setTextAlign(Paint.Align.LEFT);
        mIntegralTextPaint.setColor(mIntegralTextColor);
        mIntegralTextPaint.setTextSize(mIntegralTextSize);
        mIntegralTextPaint.setTypeface(Typeface.defaultFromStyle(mIntegralTextStyle));
        mIntegralTextBounds = new Rect();
        if (mIntegralText != null) {
            mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // x is half the measured height less the text width divided by 1.9, and the baseline is
        // one text height below the vertical middle.
        canvas.drawText(mIntegralText,
                getMeasuredHeight() / 2 - mIntegralTextBounds.width() / 1.9f,
                getMeasuredHeight() / 2 + mIntegralTextBounds.height() ,
                mIntegralTextPaint);
    }

    /**
     * Null text is ignored, leaving the previous string on screen. Above four characters the size
     * becomes 4 × attribute size / length; for example, "12,345.00" (9 chars) at 36 px is drawn at
     * 16 px.
     */
    public void setIntegralText(String text) {
        //设置积分大小
        if(null != text){
            this.mIntegralText=text;
            if (mIntegralText.length() > 4) {
                mIntegralTextPaint.setTextSize((4 * mIntegralTextSize) / mIntegralText.length());
            }
            mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
            invalidate();
        }
    }


    @Override
    public void start() {
        // A call while running does nothing, so a new target takes effect only on the next start
        // after the current run finishes.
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
        this.number = number;
        numberType = FLOAT_NUMBER_TYPE;
        fromNumber = 0;
        return this;
    }

    @Override
    public RollNumView withNumber(float number,boolean flags) {
        this.number = number;
        this.flags=flags;
        numberType = FLOAT_NUMBER_TYPE;
        fromNumber = 0;
        return this;
    }

    @Override
    public RollNumView withNumber(long number) {
        this.number = number;
        numberType = INT_NUMBER_TYPE;
        fromNumber = 0;
        return this;
    }

    @Override
    public RollNumView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.mEndListener = callback;
    }

    public boolean isRunning(){
        return (mPlayingState == RUNNING);
    }

    /**
     * On each frame the pattern is chosen by flags, and the animated value is converted back to a
     * double from its string form before formatting.
     */
    private void runFloat(){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromNumber, number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              //设置积分大小
                if(flags){//带千分位分隔符
                    setIntegralText(""+DecimalFormatUtil.format(",##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())));
                    // When the animated value's string equals the string of number, the text is
                    // set again from number itself, so the final frame shows the target formatted
                    // directly.
                    if(animation.getAnimatedValue().toString().equalsIgnoreCase(""+number)){
                        setIntegralText(DecimalFormatUtil.format(",##0.00").format(Double.parseDouble(number+"")));
                    }
                }else{//不带千分位分隔符
                    setIntegralText(""+DecimalFormatUtil.format("##0.00").format(Double.parseDouble(animation.getAnimatedValue().toString())));
                    if(animation.getAnimatedValue().toString().equalsIgnoreCase(""+number)){
                        setIntegralText(DecimalFormatUtil.format("##0.00").format(Double.parseDouble(number+"")));
                    }
                }

                // The fraction reaches 1 on the last update. That is where the state returns to
                // STOPPED and the listener fires, both inside the animator's update callback.
                if (animation.getAnimatedFraction() >= 1){
                    mPlayingState = STOPPED;
                    if (mEndListener != null){
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    private void runInt(){
        // Both ends are cast to int, so withNumber(1200L) animates from 0 up to 1200, and
        // setIntegralText receives plain decimal strings such as "1200".
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int)fromNumber, (int)number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setIntegralText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1){
                    mPlayingState = STOPPED;
                    if (mEndListener != null){
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        valueAnimator.start();
    }
}
