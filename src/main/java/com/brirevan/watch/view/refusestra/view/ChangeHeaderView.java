/*
 * Draws a pull-down header whose height the caller drags between a minimum and a maximum, and
 * which can then play a count-up, a scan and a flip. setupDimensions fixes the geometry, paints
 * and height limits, and must run before any drawing or dragging. dragHeight then resizes the view
 * through its layout params. Each NORMAL-state draw turns the current height into an eased
 * progress that places and fades the circle, texts and shadow. The start methods and
 * cancelAnimation switch the shared state field, which onDraw reads to choose what to draw, and
 * report start or end to an optional Handler as message 4 with a Boolean; the scan animation hands
 * over to the flip animation when it ends.
 */
package com.brirevan.watch.view.refusestra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.brirevan.watch.R;
import com.brirevan.watch.view.refusestra.animation.ChangeHeaderAnimation;

/**
 * 下拉刷新头部的界面
 */
public class ChangeHeaderView extends SurfaceView {
    /**
     * Counts above this show as "999+"; it also bounds the start offset of the count-up.
     */
    private static final int MAX_DISPLAY_NUMBER = 999;
    /**
     * Counts above this animate only their last 60 steps over a fixed 3000 ms; smaller counts
     * animate from zero at 50 ms per step.
     */
    private static final int NUMBER_THRESHOLD = 60;
    /** 状态 */
    public enum State {
        /** 正常 */
        NORMAL,
        /** 数字动画 */
        NUMBER_ANIMATION,
        /** 扫描动画 */
        SCANNING_ANIMATION,
        /** 尾部动画 */
        SCANNING_END
    }

    /** 当前的状态  */
    private State state = State.NORMAL;
    /** 最大高度 */
    private int maxHeight, currentHeight;
    /** 拖动缩放比例 */
    private float scale;
    /** 最小的高度 */
    private int minHeight;
    /** 页面顶部空白的位置 */
    private int topPadding, bottomPadding, spacing;
    /** 文字的高度 */
    private int textHeight;

    // =================== 文字字段 ===================
    private String interceptedText, interceptingText;
    /**
     * These stay null until setupDimensions runs, and updateTextPositions dereferences them, so no
     * text layout may happen before that call.
     */
    private Paint.FontMetrics numberFontMetrics = null, labelFontMetrics = null;

    // =================== 图形相关的字段 ===================

    // =================== 陌生人的bitmap ===================
    private Paint circlePaint, numberPaint, labelPaint;
    /**
     * Number and label are white while progress is at most 0.75 and blue above it.
     */
    private int colorWhite, colorBlue;
    private Bitmap strangerBitmap;
    /** 数字开始的偏移量 */
    private int numberStartOffset;

    /**
     * The source covers the whole stranger bitmap; the destination is the circle's bounding square
     * at maximum height, used both while scanning and on the front face of the flip.
     */
    private Rect strangerSrcRect = new Rect();
    private RectF strangerDstRect = new RectF();
    /** 放大镜移动的扫描线 */
    private Bitmap scanLineBitmap;

    private Rect scanLineSrcRect = new Rect();
    /**
     * The scan line keeps the stranger square's width; only its top and bottom move, always one
     * bitmap height apart.
     */
    private RectF scanLineDstRect = new RectF();
    /** 底部的阴影 */
    private Bitmap shadowBitmap;
    /** 扫描动画结束之后正在拦截的bitmap */
    private Bitmap interceptBitmap;

    /**
     * Cached because the shadow height enters both the minimum height and the space reserved when
     * computing the radius.
     */
    private int shadowHeight;

    /** 尾部当前进度 */
    private float flipProgress;

    /** ============ 陌生号码拦截 ============ */
    private Rect shadowSrcRect = new Rect();
    private Rect interceptSrcRect = new Rect();
    private RectF shadowDstRect = new RectF();
    /**
     * The intercept bitmap is drawn at its natural size, centred on the circle centre.
     */
    private RectF interceptDstRect = new RectF();
    // =================== 动画相关的字段 ===================
    /** 动画 */
    private Animation scanAnimation, endAnimation;
    /**
     * Produces the 3D Y-axis rotation matrix for the flip.
     */
    private Camera camera;
    /** 上一次触摸的位置 */
    private int lastY;
    /** 动画裁剪的Path */
    private Path clipPath;
    // ============================= 绘制字段 =============================
    private ViewGroup.LayoutParams layoutParams = null;
    /** 被拦截的数量 */
    private int number;
    /**
     * Starts empty; it is replaced by setNumber and by each frame of the count-up.
     */
    private String displayText;
    /**
     * All of these except centerX are recomputed from currentHeight by updateFrame; centerX is set
     * only in setupDimensions.
     */
    private float centerX, centerY, radius, numberX, numberY, labelX, labelY, interceptX, interceptY;

    public ChangeHeaderView(Context context) {
        this(context, null);
    }

    public ChangeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SurfaceView marks itself as not drawing by default, so without this onDraw would never
        // be called.
        setWillNotDraw(false);
        displayText = "";
        initResources();
    }

    /**
     * Maps progress 0..1 to a top moving one diameter down from the stranger square's top, e.g.
     * radius 100 and progress 0.25 give 50 px below it; it uses the radius from the last
     * updateFrame.
     */
    private int getScanLineTop(float progress) {
        int center = Math.round(radius * 2 * progress);
        return Math.round(strangerDstRect.top + center);
    }

    /**
     * 初始化资源
     */
    private void initResources() {
        colorWhite = Color.WHITE;
        colorBlue = Color.rgb(0x62, 0xb8, 0xff);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(colorWhite);
        circlePaint.setAntiAlias(true);

        numberPaint = new Paint();
        numberPaint.setColor(colorBlue);
        numberPaint.setTypeface(Typeface.DEFAULT_BOLD);
        numberPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(colorBlue);
        labelPaint.setAntiAlias(true);

        // Each bitmap's full size becomes its source rectangle, so the whole image is scaled into
        // its destination.
        strangerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_stranger);
        strangerSrcRect.left = strangerSrcRect.top = 0;
        strangerSrcRect.right = strangerBitmap.getWidth();
        strangerSrcRect.bottom = strangerBitmap.getHeight();

        scanLineBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_scanning_line);
        scanLineSrcRect.left = scanLineSrcRect.top = 0;
        scanLineSrcRect.right = scanLineBitmap.getWidth();
        scanLineSrcRect.bottom = scanLineBitmap.getHeight();

        // 加载底部的阴影
        shadowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_blue_shadow);
        shadowHeight = shadowBitmap.getHeight();
        shadowSrcRect.left = shadowSrcRect.top = 0;
        shadowSrcRect.right = shadowBitmap.getWidth();
        shadowSrcRect.bottom = shadowHeight;

        // 加载动画拦截结束之后陌生人的bitmap
        interceptBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_intercepting);
        interceptSrcRect.left = interceptSrcRect.top = 0;
        interceptSrcRect.right = interceptBitmap.getWidth();
        interceptSrcRect.bottom = interceptBitmap.getHeight();

        // 获取拦截文字
        interceptedText = getContext().getString(R.string.refuse_stra_had_intercepted);
        // interceptingText is drawn with circlePaint, so it takes the circle's alpha and a size
        // driven by progress.
        interceptingText = getContext().getString(R.string.refuse_stra_intercepting);

        clipPath = new Path();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        camera = new Camera();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    /**
     * 绘制内容
     *
     * @param canvas 画布
     */
    private void drawContent(Canvas canvas) {
        // Only NORMAL recomputes geometry from the height; the other states reuse the last
        // computed values, so the circle stays put during animations.
        if(State.NORMAL == state){ // 正常状态
            updateFrame(); // 根据高度重新计算参数
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(displayText, numberX, numberY, numberPaint);
            canvas.drawText(interceptedText, labelX, labelY, labelPaint);
            canvas.drawBitmap(shadowBitmap, shadowSrcRect, shadowDstRect, null);
            canvas.drawText(interceptingText, interceptX, interceptY, circlePaint);

        } else if(State.NUMBER_ANIMATION == state){ // 数字动画状态
            // Only text positions are refreshed, because the width of displayText changes each
            // frame; alpha and colours keep their last NORMAL values.
            updateTextPositions();
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(displayText, numberX, numberY, numberPaint);
            canvas.drawText(interceptedText, labelX, labelY, labelPaint);
            canvas.drawBitmap(shadowBitmap, shadowSrcRect, shadowDstRect, null);
            canvas.drawText(interceptingText, interceptX, interceptY, circlePaint);

        } else if(State.SCANNING_ANIMATION == state){ // 正在扫描状态
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            // save and restore confine the circular clip to the stranger image and scan line, so
            // the shadow and text below draw unclipped.
            canvas.save();
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
            canvas.drawBitmap(strangerBitmap, strangerSrcRect, strangerDstRect, null);
            canvas.drawBitmap(scanLineBitmap, scanLineSrcRect, scanLineDstRect, null);
            canvas.restore();
            canvas.drawBitmap(shadowBitmap, shadowSrcRect, shadowDstRect, null);
            canvas.drawText(interceptingText, interceptX, interceptY, circlePaint);
        } else if(State.SCANNING_END == state){ // 已经拦截了
            // Circle, shadow and text are drawn before the matrix changes, so the flip affects
            // only the bitmap drawn last.
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawBitmap(shadowBitmap, shadowSrcRect, shadowDstRect, null);
            canvas.drawText(interceptingText, interceptX, interceptY, circlePaint);

            // At 0.5 the rotation is -90 degrees and the image is edge-on, so the front and back
            // images swap where neither is visible.
            if(flipProgress > 0.5f){ // 背面
                Matrix matrix = new Matrix();
                camera.save();
                // 绕y轴旋转，计算的方法： 角度 = 实际增长的进度 * 旋转的最大角度
                camera.rotateY(-180f * flipProgress);
                camera.getMatrix(matrix);
                camera.restore();
                // Together with the postTranslate this moves the rotation pivot from the canvas
                // origin to the circle centre: shift to origin, rotate, shift back.
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                canvas.setMatrix(matrix);

                canvas.drawBitmap(interceptBitmap, interceptSrcRect, interceptDstRect, null);
            } else { // 正面
                Matrix matrix = new Matrix();
                camera.save();
                camera.rotateY(-180f * flipProgress); // 绕y轴旋转
                camera.getMatrix(matrix);
                camera.restore();
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);
                canvas.setMatrix(matrix);

                canvas.drawBitmap(strangerBitmap, strangerSrcRect, strangerDstRect, null);
            }
        }
    }

    /**
     * 更新帧
     */
    private void updateFrame() {
        float progress = getInterpolation();
        // Height left after paddings, spacing and shadow, halved and truncated; at minHeight this
        // is about textHeight / 2, so the circle just wraps the text block.
        radius = (int)((currentHeight - (topPadding + spacing + shadowHeight + bottomPadding)) / 2.0f);
        centerY = topPadding + radius; // 圆心位置

        float p;
        // Example: progress 0.75 gives (0.5)^2 = 0.25, so alpha 64.
        if(progress < 0.5){ // 0-0.5时，圆完全透明
            p = 0.0f;
        } else { // 0.5-1.0时，圆的不透明度从0增长到1.0
            p = (2.0f * progress - 1.0f) * (2.0f * progress - 1.0f);
        }
        // 圆形背景的透明度
        circlePaint.setAlpha(Math.round(255 * p));

        updateTextPositions(); // 更新文字位置

        // Text alpha is 1 up to progress 0.5, falls to a clamped 0.1 at 0.75 and rises back to 1
        // at 1.0; e.g. 0.6 gives (-0.6)^2 = 0.36, alpha 92.
        p = (4.0f * progress - 3.0f) * (4.0f * progress - 3.0f);
        // 限定p的范围在0.1-1.0之间
        if(p < 0.1f) {
            p = 0.1f;
        } else if(p > 1.0f) {
            p = 1.0f;
        }

        // The colour swap falls at the alpha minimum, so it happens while the text is nearly
        // invisible.
        if(progress > 0.75f) { // 从0.75-1.0时间段修改颜色
            numberPaint.setColor(colorBlue);
            labelPaint.setColor(colorBlue);
        } else {
            numberPaint.setColor(colorWhite);
            labelPaint.setColor(colorWhite);
        }
        // Alpha is applied after setColor because setColor also overwrites the paint's alpha.
        numberPaint.setAlpha(Math.round(255 * p));
        labelPaint.setAlpha(Math.round(255 * p));

        // 更新底部阴影的高度
        shadowDstRect.left = centerX - shadowSrcRect.width() / 2;
        // The shadow sits right under the circle's bottom edge at its natural size.
        shadowDstRect.top = centerY + radius;
        shadowDstRect.right = centerX + shadowSrcRect.width() / 2;
        shadowDstRect.bottom = shadowDstRect.top + shadowSrcRect.height();
        // Text size scales with progress, reaching zero when fully collapsed.
        circlePaint.setTextSize(22 * scale * progress);
        // 计算拦截文字居中X轴坐标
        float interceptWidth = circlePaint.measureText(interceptingText);
        interceptX = centerX - interceptWidth / 2;

        // 计算Y坐标的位置
        Paint.FontMetrics interceptFontMetrics = circlePaint.getFontMetrics();
        // FontMetrics.top is negative, so subtracting it puts the text's ascent just below the
        // shadow plus spacing.
        interceptY = centerY + radius + spacing + shadowHeight - interceptFontMetrics.top;
    }

    /**
     * Number and label form one block textHeight tall centred on centerY: the number baseline is
     * the block top plus its ascent, and the label baseline is the block bottom minus its descent.
     */
    private void updateTextPositions() {
        float numberTextWidth = numberPaint.measureText(displayText);
        numberX = centerX - numberTextWidth / 2;
        numberY = centerY - textHeight / 2 - numberFontMetrics.top;

        float labelTextWidth = labelPaint.measureText(interceptedText);
        labelX = centerX - labelTextWidth / 2;
        labelY = centerY + textHeight / 2 - labelFontMetrics.bottom;
    }

    /**
     * 重置状态
     */
    private void resetState() {
        state = State.NORMAL;
        // postInvalidate is used because this runs from animation callbacks as well as from
        // callers.
        postInvalidate();
    }

    /**
     * 开启尾部动画
     */
    private void startEndAnimation() {
        state = State.SCANNING_END;
        // 翻转是把整个内容全部翻一遍
        endAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Runs 0 to 1 linearly over 500 ms; there is no listener, so the state stays
                // SCANNING_END afterwards until cancelAnimation or setState changes it.
                flipProgress = interpolatedTime;
                postInvalidate();
            }
        };
        endAnimation.setDuration(500);
        endAnimation.setInterpolator(new LinearInterpolator());
        startAnimation(endAnimation);
    }

    /**
     * 获取插值
     * @return 插值的结果
     */
    private float getInterpolation() {
        float result;
        float input;
        // Fraction of the drag range, 0 at minHeight and 1 at maxHeight.
        input = (float)(currentHeight - minHeight) / (float)(maxHeight - minHeight);
        // Ease-in-out curve: input 0 gives cos(PI) = -1, so 0; input 0.5 gives cos(1.5 PI) = 0, so
        // 0.5; input 1 gives 1.
        result = (float)Math.cos((input + 1) * Math.PI) / 2.0f + 0.5f;
        return result;
    }

    /**
     * 获取时间
     * @return 播放动画需要的时间
     */
    private int getNumberDuration() {
        int duration;
        // Besides the duration, this sets numberStartOffset, which the count-up frames read.
        if(number > NUMBER_THRESHOLD) {
            duration = 3000;
            if(number > MAX_DISPLAY_NUMBER) {
                // 940 plus the 60 animated steps ends at 1000, so the last frame shows "999+".
                numberStartOffset = 940;
            } else {
                // Example: number 500 gives offset 440, counting 440 to 500 over 3000 ms.
                numberStartOffset = number - NUMBER_THRESHOLD;
            }
        } else {
            // Example: number 20 counts 0 to 20 in 1000 ms; number 0 gives a zero duration.
            duration = number * 50;
            numberStartOffset = 0;
        }
        return duration;
    }

    /**
     * 扫描动画的时间
     * @return 扫描动画的时间
     */
    private int getScanningDuration() {
        // Time of one pass; with one reversed repeat the whole scan takes 2000 ms.
        return 1000;
    }

    /**
     * 设置数字
     * @param number 被拦截的number
     */
    public void setNumber(int number, int displayNumber) {
        // number is the count-up target; displayNumber is shown immediately, with only the "999+"
        // cap applied.
        this.number = number;
        setCurrentStr(displayNumber);
    }

    /**
     * 开始数字动画
     */
    public void startNumberAnimation(final Handler handler) {
        state = State.NUMBER_ANIMATION;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // No interpolator is set here, so Animation's default accelerate-decelerate curve
                // shapes interpolatedTime.
                if(number > NUMBER_THRESHOLD){ // 超过阈值时只播放最后60个数字
                    setCurrentStr(numberStartOffset +
                            Math.round(NUMBER_THRESHOLD * interpolatedTime));
                } else {
                    setCurrentStr(numberStartOffset + Math.round(number * interpolatedTime));
                }
                postInvalidate();
            }
        };
        // Called before startAnimation so numberStartOffset is already set when the first frame
        // runs.
        animation.setDuration(getNumberDuration());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Start is reported as message 4 with true; end and cancel report it with false.
                if(null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = true;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 这里需要回调，设置显示的个数
                if(null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = false;
                    handler.sendMessage(msg);
                }
                // Back to NORMAL, keeping the final count as displayText.
                resetState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * 拖动高度
     * @param y 当前手指拖动的高度
     * @return 当前已经拖动的距离
     */
    public int dragHeight(int y) {
        // Dragging only resizes in NORMAL; in other states the unchanged height is returned.
        if(State.NORMAL == state) { // 正常模式
            int offset = y - lastY; // 计算需要拖动的距离
            // A larger y shrinks the header: lastY 100 and y 130 lower the height by 30 before
            // clamping.
            currentHeight -= offset;
            lastY = y;
            if(currentHeight >= maxHeight) {
                currentHeight = maxHeight;
            }
            if(currentHeight <= minHeight) {
                currentHeight = minHeight;
            }

            // layoutParams comes from setupDimensions; the layout change leads to a redraw that
            // recomputes the frame.
            layoutParams.height = currentHeight;
            setLayoutParams(layoutParams);
        }
        return currentHeight;
    }

    /**
     * 扫描动画开始
     */
    public void startScanningAnimation(final Handler handler) {
        state = State.SCANNING_ANIMATION;
        // 扫描线从圆形顶部开始
        scanLineDstRect.top = strangerDstRect.top;
        scanLineDstRect.bottom = scanLineDstRect.top + scanLineSrcRect.height();
        scanAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                float progress = interpolatedTime;
                int scanLineTop = getScanLineTop(progress);
                scanLineDstRect.top = scanLineTop;
                scanLineDstRect.bottom = scanLineTop + scanLineSrcRect.height();
                postInvalidate();
            }
        };
        scanAnimation.setDuration(getScanningDuration());
        // One reversed repeat moves the line top to bottom, then back up.
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(1);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = true;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The scan's end starts the flip; no false message is sent at this point.
                startEndAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(scanAnimation);
    }


    /**
     * 取消动画
     */
    public void cancelAnimation(Handler handler) {

        // Only the scan and flip animations are kept in fields, so the count-up is not cancelled
        // here.
        if(null != scanAnimation) {
            scanAnimation.cancel();
            scanAnimation = null;
        }
        if(null != endAnimation) {
            endAnimation.cancel();
            endAnimation = null;
        }

        // The false message is sent whenever a handler is given, even if nothing was running.
        if(null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = false;
            handler.sendMessage(msg);
        }
        resetState();
    }

    /**
     * 设置需要显示的当前值
     * @param current 当前值
     */
    private void setCurrentStr(int current) {
        if(current > MAX_DISPLAY_NUMBER){
            displayText = "999+";
        } else {
            displayText = current + "";
        }
    }

    /**
     * 设置ChangeHeaderView的尺寸
     * @param maxHeight view的最大高度
     * @param width view的宽度
     */
    public int setupDimensions(int maxHeight, int width, float scale) {
        // Integer halving of the width.
        centerX = width / 2;
        this.maxHeight = maxHeight;
        // The header starts fully expanded.
        currentHeight = maxHeight;
        this.scale = scale;
        float numberTextSize = 50 * this.scale;
        float labelTextSize = 14 * this.scale;

        topPadding = Math.round(20 * this.scale);
        bottomPadding = Math.round(30 * this.scale); // 底部需要留白，来展示阴影
        spacing = Math.round(4 * this.scale);

        numberPaint.setTextSize(numberTextSize);
        labelPaint.setTextSize(labelTextSize);

        numberFontMetrics = numberPaint.getFontMetrics();
        labelFontMetrics = labelPaint.getFontMetrics();
        // Ascent of the number, the spacing, then the label's full height.
        textHeight = Math.round(-numberFontMetrics.top) + spacing
                + Math.round(labelFontMetrics.bottom - labelFontMetrics.top);

        // Example at scale 2: topPadding 40, bottomPadding 60 and spacing 8 are added to
        // textHeight and the shadow height.
        minHeight = topPadding + textHeight + spacing + shadowHeight + bottomPadding; // 最小高度
        // The view must already have layout params, since the height is written into them.
        layoutParams = getLayoutParams();
        layoutParams.height = maxHeight;
        setLayoutParams(layoutParams);

        // Radius at maximum height; it fixes the stranger square, scan line and clip circle used
        // by every later animation.
        radius = (int)((currentHeight - (topPadding + spacing + shadowHeight + bottomPadding)) / 2.0f);
        centerY = topPadding + radius; // 圆心位置

        strangerDstRect.left = centerX - radius;
        strangerDstRect.top = centerY - radius;
        strangerDstRect.right = centerX + radius;
        strangerDstRect.bottom = centerY + radius;

        interceptDstRect.left = centerX - interceptSrcRect.width() / 2;
        interceptDstRect.top = centerY - interceptSrcRect.height() / 2;
        interceptDstRect.right = centerX + interceptSrcRect.width() / 2;
        interceptDstRect.bottom = centerY + interceptSrcRect.height() / 2;

        scanLineDstRect.left = strangerDstRect.left;
        scanLineDstRect.top = strangerDstRect.top;
        scanLineDstRect.right = strangerDstRect.right;
        scanLineDstRect.bottom = scanLineDstRect.top + scanLineSrcRect.height();

        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

        // currentHeight equals maxHeight here, so progress is 1: full alpha, blue texts and
        // full-size intercepting text.
        updateFrame();

        // The caller receives the lower drag limit.
        return minHeight;
    }

    /**
     * 根据当前拖动的距离来配置动画
     * @param animation 动画
     * @return 配置之后的动画
     */
    public ChangeHeaderAnimation configureAnimation(ChangeHeaderAnimation animation) {
        int offset, compareSize;
        // At either limit there is nothing to travel, so a zero offset is passed.
        if(currentHeight == maxHeight || currentHeight == minHeight) { // 不必展开或者折叠
            animation.start(0, ChangeHeaderAnimation.MODE_EXPAND);
        } else {
            // Integer division happens before rounding: max 400 and min 200 give 300; height 350
            // gives offset -50 with EXPAND, 250 gives +50 with COLLAPSE, and exactly 300
            // collapses.
            compareSize = Math.round((maxHeight + minHeight) / 2);
            if(currentHeight > compareSize) { // 大于中间值，需要展开状态
                offset = currentHeight - maxHeight;
                animation.start(offset, ChangeHeaderAnimation.MODE_EXPAND);
            } else {
                offset = currentHeight - minHeight;
                animation.start(offset, ChangeHeaderAnimation.MODE_COLLAPSE);
            }
        }
        return animation;
    }

    /**
     * 设置上一次触摸的Y坐标
     * @param y y轴坐标
     */
    public void setLastTouchY(int y) {
        // Set this at touch-down so the first dragHeight measures from that point.
        lastY = y;
    }

    /**
     * No redraw is requested; the new state shows on the next draw.
     */
    public void setState(State state) {
        this.state = state;
    }
}
