/*
 * Custom view that draws a single string, taken first from the rollNumView styleable and later
 * replaced through setIntegralText with an int. initPaint builds the paint and measures the text,
 * and drawText positions the text from those bounds. The bounds must therefore be re-measured
 * whenever the text or its size changes. Values longer than four characters are drawn with a
 * proportionally smaller text size.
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

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class IntegralTextView extends View {

    private int mIntegralTextColor;
    private float mIntegralTextSize;
    private String mIntegralText;
    private int mIntegralTextStyle;
    private Paint mIntegralTextPaint;
    private Rect mIntegralTextBounds;
    private Context mContext;

    public IntegralTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public IntegralTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    public IntegralTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        // Indices 7 to 10 hold the text, the size in pixels, the colour and the style passed to
        // Typeface.defaultFromStyle.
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
        // one text height below the vertical middle. A 200 px tall view with a 95×30 px text gives
        // x=50, y=130.
        canvas.drawText(mIntegralText,
                getMeasuredHeight() / 2 - mIntegralTextBounds.width() / 1.9f,
                getMeasuredHeight() / 2 + mIntegralTextBounds.height() ,
                mIntegralTextPaint);
    }

    public void setIntegralText(int text) {
        //设置积分大小
        mIntegralText = String.valueOf(text);
        LogUtil.i("Integral ---> mIntegralText.length()==" + mIntegralText.length() + " mIntegralTextSize==" + mIntegralTextSize);
        // Above four characters the attribute size is scaled by 4/length, so the text keeps
        // roughly the width of four digits. For example, 123456 at 40 px becomes 160/6 ≈ 26.7 px.
        if (mIntegralText.length() > 4) {
            LogUtil.i("Integral ---> 缩小积分字体大小==" + ((4 * mIntegralTextSize) / mIntegralText.length()));
            mIntegralTextPaint.setTextSize((4 * mIntegralTextSize) / mIntegralText.length());
        }
        // Bounds are measured after the size change so that drawText places the text using the new
        // width and height.
        mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
        invalidate();
        mIntegralTextPaint.getTextBounds(mIntegralText, 0, mIntegralText.length(), mIntegralTextBounds);
        invalidate();
    }
}
