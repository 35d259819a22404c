/*
 * Draws a text label inside a hand-built speech-bubble shape with a shadow, sized to fit its text,
 * with a small arrow at the upper left. onMeasure sets the width from the measured text each pass.
 * onDraw fills the bubble path first, then shifts the canvas down and lets the TextView draw the
 * text over it. Two 200 ms linear scale animations grow the view from 0 to 1 and shrink it back.
 * clear() ends and drops both animation sets, after which the start methods do nothing.
 */
package com.brirevan.watch.view.location.widget;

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
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.location.listener.LocationFunListener;

/**
 * The height is always 45dp, made of a 15dp arrow band over a 30dp rounded body; only the width
 * follows the text.
 */
public class LocationBubbleView extends AppCompatTextView implements LocationFunListener.ClearAllDataListener {

    private static final String TAG = "LocationBubbleView";

    private Context context;

    //小气泡画笔
    private Paint paint;
    //小气泡画笔的颜色
    private int paintColor;
    //菜单的背景阴影
    private int paintShadowColor;
    //小气泡的路径
    private Path path;

    //气泡顶部箭头的宽高
    private int bubbleTopWidth;
    private int bubbleTopHeight;

    //气泡背景宽高
    private int mRectWidth;
    private int mRectHeight;

    //整个视图的宽高
    private int viewWidth;
    private int viewHeight;

    private ObjectAnimator openAnimatorX;
    private ObjectAnimator openAnimatorY;
    private AnimatorSet openAnimatorSet;
    private ObjectAnimator closeAnimatorX;
    private ObjectAnimator closeAnimatorY;
    private AnimatorSet closeAnimatorSet;

    private int dp_1;
    private int dp_15;
    private int dp_30;
    private int dp_45;

    //箭头尖角位置占父视图宽度的 0.2
    private final double BUBBLE_TIP_PERCENT = 0.2;

    public LocationBubbleView(Context context) {
        this(context , null);
    }

    public LocationBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public LocationBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVar(context);
    }

    private void initVar(Context context) {
        this.context = context;
        //实例化对象
        path = new Path();
        paint = new Paint();

        //给画笔设置颜色
        paintColor = context.getResources().getColor(R.color.location_white_FFFFFF);
        paintShadowColor = context.getResources().getColor(R.color.location_gray_666666);

        //给整个自定义view添加阴影配置
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Must run before initPaintPath and the size fields below, since the shadow radius and
        // every dimension read these pixel values.
        initDPData();

        //绘制画笔路径并设置
        initPaintPath();

        //初始化打开动画
        initOpenAnimator();

        //初始化关闭动画
        initCloseAnimator();

        //气泡顶部箭头的宽高
        bubbleTopWidth = dp_15;
        bubbleTopHeight = dp_15;

        //气泡背景宽高
        mRectHeight = dp_30;
        viewHeight = dp_45;
    }

    private void initDPData() {
        dp_1 = SizeConvertUtil.dpTopx(context , 1);
        dp_15 = SizeConvertUtil.dpTopx(context , 15);
        dp_30 = SizeConvertUtil.dpTopx(context , 30);
        dp_45 = SizeConvertUtil.dpTopx(context , 45);
    }

    /**
     * 绘制画笔路径并设置
     */
    private void initPaintPath() {
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//对位图进行滤波处理
        paint.setColor(paintColor);//设置画笔颜色
        paint.setStyle(Paint.Style.FILL);//填充模式
        paint.setShadowLayer(dp_1, 0, 0 , paintShadowColor);//第一个值为阴影半径，第二三个值为x轴和y轴偏距，第四个参数代表阴影颜色
    }

    /**
     * 初始化打开动画
     */
    private void initOpenAnimator() {
        openAnimatorX = ObjectAnimator.ofFloat(this , "scaleX" , 0 , 1);
        openAnimatorY = ObjectAnimator.ofFloat(this , "scaleY" , 0 , 1);
        openAnimatorSet = new AnimatorSet();
        openAnimatorSet.playTogether(openAnimatorX , openAnimatorY);
        openAnimatorSet.setDuration(200);
        openAnimatorSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * 初始化关闭动画
     */
    private void initCloseAnimator() {
        closeAnimatorX = ObjectAnimator.ofFloat(this , "scaleX" , 1 , 0);
        closeAnimatorY = ObjectAnimator.ofFloat(this , "scaleY" , 1 , 0);
        closeAnimatorSet = new AnimatorSet();
        closeAnimatorSet.playTogether(closeAnimatorX, closeAnimatorY);
        closeAnimatorSet.setDuration(200);
        closeAnimatorSet.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence lastBubbleText = getText();
        // Width is reset before each pass, so empty text gives a bubble 0 wide and a measured
        // width of only dp_1.
        viewWidth = mRectWidth = 0;
        if (!TextUtils.isEmpty(lastBubbleText)) {
            // dp_30 adds room for the two 15dp half-circle ends. Example at density 2: text 100px
            // gives dp_30 60, so viewWidth is 160.
            viewWidth = getCharacterWidth(lastBubbleText) + dp_30;
            mRectWidth = viewWidth;
        }
        // Scaling happens about a point 20% in from the left. Example: width 160 gives a pivot x
        // of 32.
        setPivotX((float) (viewWidth * BUBBLE_TIP_PERCENT));
        // dp_1 is added to both sides to leave room for the 1dp shadow; this replaces whatever
        // super.onMeasure chose. Example: 160 by 90 becomes 162 by 92.
        setMeasuredDimension(viewWidth + dp_1, viewHeight + dp_1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBubblePath(canvas);
        // Pushes the text down by half of 15dp, using integer division, so it sits in the body
        // below the arrow band; the bubble itself is drawn before this shift.
        canvas.translate(0, dp_15 / 2);
        super.onDraw(canvas);
    }

    /**
     * 画菜单底的路径
     */
    private void drawBubblePath(Canvas canvas){
        path.reset();
        // The outline starts at the bottom of the left half-circle at (15dp, 45dp). It arcs up the
        // left end, rises to the arrow tip at (22dp, 0) with integer division, and drops to (30dp,
        // 15dp). It then runs along the top edge, down the right half-circle, and back along the
        // bottom.
        path.moveTo(bubbleTopHeight, viewHeight); //移动到起始点
        path.arcTo(new RectF(0, bubbleTopHeight, bubbleTopHeight * 2, bubbleTopHeight * 3), 90f, 180f); //左边半圆区域
        path.lineTo(bubbleTopHeight + bubbleTopWidth / 2, 0); //箭头尖角
        path.lineTo(bubbleTopHeight + bubbleTopWidth, bubbleTopHeight); //箭头右边的点
        path.lineTo(viewWidth - bubbleTopHeight, bubbleTopHeight); //框框右上角的点
        path.arcTo(new RectF(viewWidth - bubbleTopHeight * 2, bubbleTopHeight, viewWidth, viewHeight), 270f, 180f); //右边半圆区域
        path.lineTo(bubbleTopHeight, viewHeight); //闭合路径
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 获取字符长度
     *
     * @param text
     * @return
     */
    public int getCharacterWidth(CharSequence text){
        // Measures with a fresh Paint that carries only the view's text size, so the view's
        // typeface and letter spacing are not applied; the fraction is truncated by the int cast.
        if (TextUtils.isEmpty(text)) {return 0;}
        String content = String.valueOf(text);
        Paint paint = new Paint();
        paint.setTextSize(getTextSize());
        float result = paint.measureText(content);
        return (int) result;
    }

    /**
     * 开始打开动画，缩放显示
     */
    public void startOpenAnimation(){
        if (openAnimatorSet != null && !openAnimatorSet.isRunning()){
            // A fresh animator set is built on every start, and the null check means calls after
            // clear() do nothing.
            initOpenAnimator();
            openAnimatorSet.start();
        }
    }

    /**
     * 开始关闭动画，缩放隐藏
     */
    public void startCloseAnimation(){
        if (closeAnimatorSet != null && !closeAnimatorSet.isRunning()){
            initCloseAnimator();
            closeAnimatorSet.start();
        }
    }

    /**
     * Only the open animation counts; a running close animation returns false.
     */
    public boolean isAnimationShowing(){
        if (openAnimatorSet != null && openAnimatorSet.isRunning()){
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        if (openAnimatorSet != null){
            // end() jumps to the final scale rather than stopping midway, so an opening bubble is
            // left at full size.
            openAnimatorSet.end();
            openAnimatorSet = null;
        }

        if (closeAnimatorSet != null){
            closeAnimatorSet.end();
            closeAnimatorSet = null;
        }

        clearAnimation();
    }

}
