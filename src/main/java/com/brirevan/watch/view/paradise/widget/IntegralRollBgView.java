/*
 * Custom view that draws a filled circle centred in the view, with an optional title over it.
 * Colours, radius and title are read from the rollNumView styleable once, at construction.
 * initPaint then builds both paints and measures the title bounds that drawText uses for
 * placement. Nothing is re-read later, so changing an attribute means creating a new view.
 */
package com.brirevan.watch.view.paradise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;

public class IntegralRollBgView extends View {
    private int mBackground;
    private int mCircleRadius;
    private String mTitleText;
    private float mTitleTextSize;
    private int mTitleTextColor;
    private Paint mCirclePaint;
    private Paint mIntegralTitlePaint;
    private Rect mIntegralTitleBounds;
    private Context mContext;

    public IntegralRollBgView(Context context) {
        super(context);
        this.mContext = context;
        setCustomAttributes(null);
    }

    public IntegralRollBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    public IntegralRollBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs) {
        // Indices 0, 1, 4, 5 and 6 of rollNumView are read here. When no values are set, the
        // defaults are a white fill, a 70 dp radius, no title, text size 0 and colour 0.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.rollNumView);
        mBackground = typedArray.getColor(0, Color.WHITE);
        mCircleRadius = typedArray.getDimensionPixelSize(1, SizeConvertUtil.dpTopx(mContext, 70f));
        mTitleText = typedArray.getString(4);
        mTitleTextSize = typedArray.getDimensionPixelSize(5, 0);
        mTitleTextColor = typedArray.getColor(6, 0);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mBackground);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mIntegralTitlePaint = new Paint();
        mIntegralTitlePaint.setStrokeWidth(3f);
        mIntegralTitlePaint.setTextAlign(Paint.Align.LEFT);
        mIntegralTitlePaint.setColor(mTitleTextColor);
        mIntegralTitlePaint.setTextSize(mTitleTextSize);
        mIntegralTitleBounds = new Rect();
        // Bounds stay empty when no title is given.
        if (mTitleText != null) {
            mIntegralTitlePaint.getTextBounds(mTitleText, 0, mTitleText.length(), mIntegralTitleBounds);
        }
    }

    /**
     * The circle is drawn first so the title paints on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
        drawText(canvas);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(getWidth()/2f, getHeight()/2f, mCircleRadius, mCirclePaint);
    }

    private void drawText(Canvas canvas) {
        if (mTitleText == null) {
            return;
        }
        // The x position is half the measured height less half the title width, and the baseline
        // sits one title height above the vertical middle. For a 200 px tall view with an 80×20 px
        // title, that gives x=60, y=80.
        canvas.drawText(mTitleText,
                getMeasuredHeight() / 2 - mIntegralTitleBounds.width() / 2,
                getMeasuredHeight() / 2 - mIntegralTitleBounds.height(),
                mIntegralTitlePaint);
    }
}
