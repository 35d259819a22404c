/*
 * Draws its text on top of a white, rounded bubble that has a small downward point and a soft
 * shadow. The measured width is the text width plus arrowWidth, the height is a fixed 45dp, and
 * each gets a 10dp margin added. onDraw paints the bubble path, offset by padding, and then lets
 * the TextView draw the text on top. setColor and setContent change the fill color and the text.
 */
package com.brirevan.omnibearingguard.widget;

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
import com.brirevan.omnibearingguard.R;

public class LocationMarkerTextView extends AppCompatTextView {

    private Paint paint;
    private Path path;
    private int borderWidth;
    private int shadowRadius;
    private int padding;
    private int totalMargin;
    private int arrowWidth;
    private int cornerRadius;
    private int viewWidth;
    private int viewHeight;
    private int backgroundColor;
    private int shadowColor;

    private Context context;


    public LocationMarkerTextView(Context context) {
        this(context, null);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMarkerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view和各个关键成员变量
     */
    private void initView(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        backgroundColor = resources.getColor(R.color.location_white_FFFFFF);
        shadowColor = resources.getColor(R.color.location_gray_666666__ALPHA_50);
        initDimensions();
        initPaint();
        // A software layer is used so the paint's shadow layer is drawn around the bubble path;
        // hardware rendering on older Android versions draws such shadows only for text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int leftPadding = 0;
        int topPadding = 0;
        int rightPadding = 0;
        // Only the bottom padding is set, to the same 5dp used for the pointer depth and the
        // drawing offset.
        setPadding(leftPadding, topPadding, rightPadding, padding);
    }

    private void initDimensions() {
        borderWidth = SizeConvertUtil.dpTopx(context, 1);
        shadowRadius = SizeConvertUtil.dpTopx(context, 2);
        padding = SizeConvertUtil.dpTopx(context, 5);
        totalMargin = SizeConvertUtil.dpTopx(context, 10);

        arrowWidth = SizeConvertUtil.dpTopx(context, 30);
        cornerRadius = SizeConvertUtil.dpTopx(context, 40);
        viewHeight = SizeConvertUtil.dpTopx(context, 45);
    }


    private void initPaint() {
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence content = getText();
        viewWidth = 0;
        // Empty text gives a width of 0, which leaves only the margin.
        if (!TextUtils.isEmpty(content)) {
            viewWidth = measureTextWidth(content) + arrowWidth;
        }
        // Measure specs from the parent are ignored. At density 1, text 60px wide gives 60+30+10 =
        // 100 across and 45+10 = 55 down.
        setMeasuredDimension(viewWidth + totalMargin, viewHeight + totalMargin);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Offsets the bubble so its shadow has room at the top and left; the shift is undone
        // before super.onDraw so the text keeps its normal position.
        canvas.translate(padding, padding);
        drawBubble(canvas);
        canvas.translate(-padding, -padding);
        super.onDraw(canvas);
    }

    private void drawBubble(Canvas canvas) {
        // radius is half of cornerRadius, so the bubble body is cornerRadius (40dp) tall and has
        // semicircular ends.
        int radius = cornerRadius / 2;
        int diameter = radius * 2;

        // 绘制曲线
        float offsetParam = viewWidth - radius;
        float trianglePoint = viewWidth/2+padding;
        float triangleBottom = cornerRadius;
        float midPoint = viewWidth/2;
        float triangleMidY = cornerRadius+padding;
        float triLeftPoint = viewWidth/2-padding;

        float halfTrian = cornerRadius;

        RectF oval1 = new RectF(0, 0, cornerRadius, cornerRadius);
        RectF oval2 = new RectF(viewWidth - cornerRadius, 0, viewWidth, cornerRadius);

        path.reset();
        // The path starts at the bottom of the left end, goes up around the left semicircle,
        // across the top and down around the right semicircle. It then runs along the bottom to a
        // point padding deep under the center and returns to the start.
        path.moveTo(radius, diameter);
        path.arcTo(oval1, 90, 180);
        path.lineTo(offsetParam, 0);
        path.arcTo(oval2, 270, 180);
        path.lineTo(trianglePoint, triangleBottom);
        path.lineTo(midPoint, triangleMidY);
        path.lineTo(triLeftPoint, halfTrian);
        path.lineTo(radius, diameter);
        path.close();

        canvas.drawPath(path, paint);
    }


    private int measureTextWidth(CharSequence text) {
        TextView contentView = new TextView(context);
        contentView.setText(text);
        float currentTextSize = getTextSize();
        // getTextSize returns pixels while setTextSize(float) takes sp, so the size is converted
        // back to sp for the helper view.
        float px=  SizeConvertUtil.pxTosp(context, currentTextSize);
        contentView.setTextSize(px);
        // A new TextView is created and measured on each call, and only its width is used.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return contentView.getMeasuredWidth();
    }


    /**
     * Takes a color resource id, not a color value.
     */
    public void setColor(int colorId) {
        backgroundColor = context.getResources().getColor(colorId);
        paint.setColor(backgroundColor);
        invalidate();
    }

    public void setContent(String content) {
        setText(content);
        invalidate();
    }

}
