/*
 * Draws a white, shadowed speech bubble behind its text: a rounded body with a small upward notch
 * near the left, sized from the text's measured width and a fixed 45dp height. onMeasure sets the
 * width and the scale pivot, drawBubble rebuilds the outline from those fields on every draw, and
 * the superclass then paints the text over it, shifted down. The enter and exit animations grow or
 * shrink the view around a point 20% along its width. clear ends both animations and drops them,
 * after which the start methods do nothing.
 */
package com.brirevan.location.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.location.R;
import com.brirevan.location.view.listener.LocationFunListener;

public class LocationBubbleView extends AppCompatTextView implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationBubbleView";

    private static final double PIVOT_RATIO = 0.2;

    private AnimatorSet enterAnimator;

    private AnimatorSet exitAnimator;

    private ObjectAnimator enterScaleX;

    private ObjectAnimator enterScaleY;

    private ObjectAnimator exitScaleX;

    private ObjectAnimator exitScaleY;

    private Path path;

    private Paint paint;

    private Context context;

    private int viewWidth;

    private int viewHeight;

    private int arrowHeight;

    private int cornerRadius;

    private int arrowWidth;

    private int measuredTextWidth;

    private int shadowRadius;

    private int fillColor;

    private int shadowColor;

    private int bubbleInset;

    private int textPadding;

    private int defaultHeight;

    public LocationBubbleView(Context context) {
        this(context, null);
    }

    public LocationBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        path = new Path();
        paint = new Paint();
        fillColor = context.getResources().getColor(R.color.location_white_FFFFFF);
        shadowColor = context.getResources().getColor(R.color.location_gray_666666);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Dimensions are read first because initPaint uses shadowRadius for the shadow layer and
        // the assignments below copy bubbleInset, textPadding and defaultHeight.
        initDimensions();
        initPaint();
        initEnterAnimator();
        initExitAnimator();

        // Corner radius and notch height share the 15dp inset, so drawBubble's left arc ends
        // exactly on the bottom edge of the 45dp height (15 + 2 × 15 = 45).
        arrowHeight = bubbleInset;
        cornerRadius = bubbleInset;
        arrowWidth = textPadding;
        viewHeight = defaultHeight;
    }

    private void initDimensions() {
        shadowRadius = SizeConvertUtil.dpTopx(context, 1);
        bubbleInset = SizeConvertUtil.dpTopx(context, 15);
        textPadding = SizeConvertUtil.dpTopx(context, 30);
        defaultHeight = SizeConvertUtil.dpTopx(context, 45);
    }


    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);

        //setShadowLayer 需要上面的 setLayerType(LAYER_TYPE_SOFTWARE, null) 才能生效
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
    }

    private void initEnterAnimator() {
        enterScaleX = ObjectAnimator.ofFloat(this,"scaleX",0f,1f);
        enterScaleY = ObjectAnimator.ofFloat(this,"scaleY",0f,1f);
        enterAnimator = new AnimatorSet();
        enterAnimator.playTogether(enterScaleX, enterScaleY);
        enterAnimator.setDuration(200);
        enterAnimator.setInterpolator(new LinearInterpolator());
    }

    private void initExitAnimator() {
        exitScaleX = ObjectAnimator.ofFloat(this,"scaleX",1f,0f);
        exitScaleY = ObjectAnimator.ofFloat(this,"scaleY",1f,0f);
        exitAnimator = new AnimatorSet();
        exitAnimator.playTogether(exitScaleX, exitScaleY);
        exitAnimator.setDuration(200);
        exitAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass result is replaced below. Width comes only from the text and height is
        // always the fixed 45dp, each plus the 1dp shadow radius to leave room for the shadow on
        // the right and bottom.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = getText();
        viewWidth = 0;
        measuredTextWidth = 0;

        // Empty text gives a zero-width bubble. Otherwise the width is the text width plus 30dp,
        // e.g. 120px of text at density 2 gives 120 + 60 = 180px.
        if (!TextUtils.isEmpty(text)) {
            viewWidth = measureTextWidth(text) + textPadding;
            measuredTextWidth = viewWidth;
        }
        setPivotX((float) ((PIVOT_RATIO) * viewWidth));

        setMeasuredDimension(viewWidth + shadowRadius, viewHeight + shadowRadius);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bubble is painted first so the text drawn by the superclass lands on top of it. The
        // half-inset shift moves the text down into the body, which starts at y = cornerRadius.
        drawBubble(canvas);

        canvas.translate(0, bubbleInset/2);
        super.onDraw(canvas);
    }

    /**
     * At density 2 (r = 30px, height 90px), the left half-circle uses the rect (0, 30, 60, 90).
     * The notch rises from (30, 30) to a tip at (45, 0) and drops to (60, 30), and the right
     * half-circle spans x from viewWidth − 60 to viewWidth between y 30 and 90.
     */
    private void drawBubble(Canvas canvas) {
        int startY = viewHeight;

        int startX = 0;
        int endX = startX + cornerRadius * 2;
        int topLeftStartY = 0 + cornerRadius;
        int topLeftEndY = topLeftStartY + cornerRadius * 2;
        RectF topLeftRect = new RectF(startX, topLeftStartY, endX, topLeftEndY);

        endX = viewWidth;
        startX = endX - cornerRadius * 2;
        int topRightStartY = 0 + cornerRadius;
        int topRightEndY = viewHeight;
        RectF topRightRect = new RectF(startX, topRightStartY, endX, topRightEndY);

        path.reset();
        path.moveTo(cornerRadius, startY);
        // Starting at 90° and sweeping 180° clockwise traces the left half of the oval from its
        // bottom point up to its top point, where the notch begins. The right arc at 270° runs
        // down the right side in the same way.
        path.arcTo(topLeftRect, 90, 180);
        path.lineTo(cornerRadius + arrowHeight/2, 0);
        path.lineTo(cornerRadius + arrowHeight, 0 + cornerRadius);
        path.lineTo(viewWidth - cornerRadius, 0 + cornerRadius);
        path.arcTo(topRightRect, 270, 180);
        path.lineTo(cornerRadius, viewHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 测量字符串所占位置长度
     */
    public int measureTextWidth(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return 0;
        }
        String text = String.valueOf(source);
        // The fresh Paint carries only this view's text size, not its typeface, and the width is
        // truncated to whole pixels.
        Paint painter = new Paint();
        painter.setTextSize(getTextSize());
        return (int)painter.measureText(text);
    }

    public void startEnterAnimation() {
        if (enterAnimator != null) {
            if (!enterAnimator.isRunning()) {
                // Each start rebuilds the set from new 0→1 animators. A call while the set is
                // running is ignored, and after clear the null set makes this a no-op.
                initEnterAnimator();
                enterAnimator.start();
            }
        }
    }

    public void startExitAnimation() {
        if (exitAnimator != null) {
            if (!exitAnimator.isRunning()) {
                initExitAnimator();
                exitAnimator.start();
            }
        }
    }

    public boolean isEnterAnimating() {
        return enterAnimator != null && enterAnimator.isRunning();
    }

    @Override
    public void clear() {
        // end jumps any running animation to its final scale before the set is dropped. Afterwards
        // the start methods do nothing and isEnterAnimating returns false.
        if (null != enterAnimator) {
            enterAnimator.end();
            enterAnimator = null;
        }

        if (null != exitAnimator) {
            exitAnimator.end();
            exitAnimator = null;
        }

        clearAnimation();
    }
}
