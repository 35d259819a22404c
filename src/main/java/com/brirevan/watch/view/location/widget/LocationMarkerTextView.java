/*
 * Draws a marker label as a filled pill with a small pointer below it and a shadow around both,
 * with the view's own text on top. onMeasure ignores the parent's specs. It sizes the width from
 * the text, as measured by a separate throwaway TextView, plus 30dp, and fixes the height at 45dp,
 * then adds 10dp to both for shadow room. onDraw shifts the canvas 5dp into that margin to draw
 * the path, shifts back, and then lets the TextView draw its text.
 */
package com.brirevan.watch.view.location.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;

/**
 * 定位marker上展示文字自定义view
 *
 * marker上的textview目前只限用于实时定位，因此不做其他点自定义用
 *
 */

public class LocationMarkerTextView extends android.support.v7.widget.AppCompatTextView {
    /**
     * 上下文
     */
    private Context context;

    /**
     * view总宽度，包括文本宽度和左右的间距
     */
    private int viewWidth;

    /**
     * view总高度，包括总的文本高度和描边长度
     */

    private int viewHeight;

    /**
     * 圆角矩形的高度，也是两端圆弧的直径
     */
    private int mRectHeight;

    /**
     * 填充的路径
     */
    private Path path;

    /**
     * 描边及尖角画笔
     */
    private Paint paint;

    /**
     * dp换算后的像素值
     */
    private int dp_1;

    private int dp_2;

    private int dp_5;

    private int dp_10;

    private int dp_30;

    /**
     * 描边及背景的颜色
     */
    private int paintColor;

    /**
     * 阴影颜色
     */
    private int shadowColor;


    public LocationMarkerTextView(Context context) {
        this(context, null);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVar(context);
    }

    private void initVar(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        paintColor = resources.getColor(R.color.location_white_FFFFFF);
        shadowColor = resources.getColor(R.color.location_gray_666666__ALPHA_50);
        initDPData();
        initPaintPath();
        // A software layer lets the paint's shadow layer render on a path, which
        // hardware-accelerated drawing does not do before API 28.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setPadding(0, 0, 0, dp_5);
    }

    private void initDPData() {
        dp_1 = SizeConvertUtil.dpTopx(context, 1);
        dp_2 = SizeConvertUtil.dpTopx(context, 2);
        dp_5 = SizeConvertUtil.dpTopx(context, 5);
        dp_10 = SizeConvertUtil.dpTopx(context, 10);
        dp_30 = SizeConvertUtil.dpTopx(context, 30);
        // The 5dp gap between viewHeight (45dp) and mRectHeight (40dp) is the pointer's depth
        // below the pill.
        mRectHeight = SizeConvertUtil.dpTopx(context, 40);
        viewHeight = SizeConvertUtil.dpTopx(context, 45);
    }

    private void initPaintPath() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        //设置滤镜,防止出现锯齿
        paint.setFilterBitmap(true);
        paint.setColor(paintColor);
        //设置仅填充
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(dp_2, 0, 0, shadowColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //高度固定，宽度按文本测量
        CharSequence text = getText();
        // Empty text gives viewWidth 0, so the view still measures 10dp by 55dp. Example at
        // density 1: text 60px wide gives viewWidth 90 and a measured size of 100 by 55.
        if (TextUtils.isEmpty(text)) {
            viewWidth = 0;
        } else {
            viewWidth = calculateTextView(getText()) + dp_30;
        }
        setMeasuredDimension(viewWidth + dp_10, viewHeight + dp_10);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //平移出阴影的空间后绘制背景路径
        canvas.translate(dp_5, dp_5);
        drawPath(canvas);
        canvas.translate(-dp_5, -dp_5);
        super.onDraw(canvas);
    }


    /**
     * 画带小三角形的圆角矩形背景
     * mRectHeight-圆角矩形高度,两端圆弧的直径
     */
    private void drawPath(Canvas canvas) {
        path.reset();

        // The ends are semicircles of radius mRectHeight / 2, so the shape reads as a pill only
        // while viewWidth is at least mRectHeight. At density 1 the radius is 20.
        int radius = mRectHeight / 2;

        //起点为左侧圆弧的最下方
        int startPointX = radius;
        int startPointY = radius * 2;
        int rightTopRectX = viewWidth - radius;

        //小三角形的右、下、左三个点,这里dp5是偏移量
        int triangleRightPointX = (viewWidth / 2) + dp_5;
        int triangleRightPointY = mRectHeight;

        int triangleBottomPointX = viewWidth / 2;
        int triangleBottomPointY = mRectHeight + dp_5;

        int triangleLeftPointX = (viewWidth / 2) - dp_5;
        int triangleLeftPointY = mRectHeight;

        //画左右20dp的两个圆角，这是个圆角矩形
        RectF rectF = new RectF(0, 0, mRectHeight, mRectHeight);
        RectF rectF1 = new RectF(viewWidth - mRectHeight, 0, viewWidth, mRectHeight);
        // The path starts at the bottom of the left arc, sweeps 180 degrees over the left end to
        // the top, runs along the top edge, sweeps around the right end, and then runs to the
        // pointer. Example with viewWidth 90: the pointer points are (50,40), (45,45) and (40,40),
        // so the tip is centred 5px below the pill.
        path.moveTo(startPointX, startPointY);
        path.arcTo(rectF, 90, 180);
        //画笔到达矩形右上角
        path.lineTo(rightTopRectX, 0);
        path.arcTo(rectF1, 270, 180);
        //画笔到达小三角形右侧的点
        path.lineTo(triangleRightPointX, triangleRightPointY);
        //画笔到达小三角形的最下面的那个点
        path.lineTo(triangleBottomPointX, triangleBottomPointY);
        path.lineTo(triangleLeftPointX, triangleLeftPointY);
        path.lineTo(startPointX, startPointY);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * textview默认也是撑满会有问题,所以虚拟一个textview,让这个textview去测量宽,
     * 这个方法作为即时验证,按最大宽度提前设置大小.
     */

    private int calculateTextView(CharSequence charSequence) {
        // setTextSize(float) takes sp, so the pixel size is converted to make the probe use this
        // view's font size.
        TextView textView = new TextView(context);
        textView.setText(charSequence);
        textView.setTextSize(SizeConvertUtil.pxTosp(context, getTextSize()));
        //测量结果为像素值
        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return textView.getMeasuredWidth();
    }

    public void setColor(int color) {
        // Takes a color resource id, not a color value.
        this.paintColor = context.getResources().getColor(color);
        paint.setColor(paintColor);
        invalidate();
    }

    public void setContent(String text) {
        setText(text);
        invalidate();
    }
}
