/*
 * Draws a shadowed, rounded marker label with a small downward pointer at its horizontal center,
 * then paints its text over it. Width is the text's measured width plus 30dp, capped at 220dp. The
 * body is a 40dp-tall capsule with the pointer reaching 5dp below it. drawMarker rebuilds the
 * outline on every draw from viewWidth, and setColor or setContent change the fill or the text and
 * redraw.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.location.R;

public class LocationMarkerTextView extends AppCompatTextView {

    private Path path;

    private Paint paint;

    private Context context;

    private final Context mContext;

    private int viewWidth;

    private int viewHeight;

    private int hairlineWidth;

    private int shadowRadius;

    private int fillColor;

    private int shadowColor;

    private int shadowInset;

    private int textPadding;

    private int horizontalPadding;

    private int cornerSize;

    public LocationMarkerTextView(Context context) {
        this(context, null);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        Resources resources = context.getResources();
        fillColor = resources.getColor(R.color.location_white_FFFFFF);
        shadowColor = resources.getColor(R.color.location_gray_666666__ALPHA_50);

        initDimensions();
        initPaint();

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // The 5dp bottom padding lifts the text off the pointer. The side padding matches the
        // extra 10dp added to the measured width.
        setPadding(horizontalPadding, 0, horizontalPadding, shadowInset);
    }

    private void initDimensions() {
        hairlineWidth = SizeConvertUtil.dpTopx(context, 1);
        shadowRadius = SizeConvertUtil.dpTopx(context, 2);
        shadowInset = SizeConvertUtil.dpTopx(context, 5);
        horizontalPadding = SizeConvertUtil.dpTopx(context, 10);
        textPadding = SizeConvertUtil.dpTopx(context, 30);
        cornerSize = SizeConvertUtil.dpTopx(context, 40);
        viewHeight = SizeConvertUtil.dpTopx(context, 45);
    }

    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        //setShadowLayer 需要 setLayerType(LAYER_TYPE_SOFTWARE, null) 才能生效
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = getText();
        viewWidth = 0;
        if (!TextUtils.isEmpty(text)) {
            viewWidth = measureText(text) + textPadding;
        }

        //最大不能超过220dp
        if (viewWidth >= SizeConvertUtil.dpTopx(mContext, 220) ){
            viewWidth = SizeConvertUtil.dpTopx(mContext, 220);
        }

        // The parent's specs are not consulted; 10dp is added on both axes. For example, 100dp of
        // text gives a 130dp viewWidth, measured as 140 × 55dp.
        setMeasuredDimension(viewWidth + horizontalPadding, viewHeight + horizontalPadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn 5dp down and right so its shadow has room on the top and left. The
        // shift is undone before the superclass draws the text in unshifted coordinates.
        canvas.translate(shadowInset, shadowInset);
        drawMarker(canvas);
        canvas.translate(-shadowInset, -shadowInset);
        super.onDraw(canvas);
    }

    /**
     * With a 40dp corner size, the left arc in (0, 0, 40, 40) runs from its bottom point (20, 40)
     * over to (20, 0), and the top edge runs to viewWidth − 20. The right arc comes back down to y
     * = 40. The pointer then goes from viewWidth/2 + 5 to a tip at (viewWidth/2, 45) and back to
     * viewWidth/2 − 5 before closing along the bottom.
     */
    private void drawMarker(Canvas canvas) {
        int offsetX = cornerSize / 2;
        // Halving then doubling in integer math rounds an odd pixel size down to even, e.g. 81px
        // gives 80.
        int offsetY = cornerSize / 2 * 2;

        float startX = 0 + offsetX;
        float startY = 0 + offsetY;

        float topRightX = viewWidth - offsetX;
        float topRightY = 0;

        float arrowRightEdgeX = viewWidth / 2 + shadowInset;
        float arrowRightEdgeY = 0 + cornerSize;
        float arrowTopX = viewWidth/2;
        float arrowTopY = cornerSize + shadowInset;
        float arrowLeftEdgeX = viewWidth/2 - shadowInset;
        float arrowLeftEdgeY = 0 + cornerSize;

        RectF topLeftRect = new RectF(0, 0, 0 + cornerSize, 0 + cornerSize);
        RectF topRightRect = new RectF(viewWidth - cornerSize, 0, viewWidth, 0 + cornerSize);

        path.reset();
        path.moveTo(startX, startY);
        path.arcTo(topLeftRect, 90, 180);
        path.lineTo(topRightX, topRightY);
        path.arcTo(topRightRect, 270, 180);
        path.lineTo(arrowRightEdgeX, arrowRightEdgeY);
        path.lineTo(arrowTopX, arrowTopY);
        path.lineTo(arrowLeftEdgeX, arrowLeftEdgeY);
        path.lineTo(startX, startY);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 测量字符串所占位置长度
     */
    private int measureText(CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // getTextSize returns pixels while TextView.setTextSize(float) expects sp, so the size is
        // converted back to keep the same on-screen size.
        textView.setTextSize(SizeConvertUtil.pxTosp(context, getTextSize()));
        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return textView.getMeasuredWidth();
    }

    /**
     * Takes a color resource id, not a color value, and resolves it before repainting the shape.
     */
    public void setColor(int colorId) {
        fillColor = context.getResources().getColor(colorId);
        paint.setColor(fillColor);
        invalidate();
    }

    public void setContent(String content) {
        setText(content);
        invalidate();
    }
}
