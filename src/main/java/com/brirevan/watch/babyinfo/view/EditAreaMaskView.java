/*
 * A full-screen translucent overlay on which the user draws a freehand outline with a finger.
 * Strokes go into an off-screen bitmap through the view's own Canvas, and onDraw only copies that
 * bitmap to the screen. While drawing is enabled, each touch event is also recorded in PointList
 * as integer screen coordinates. Lifting the finger calls the registered OnUpListener, so a caller
 * can read the trace.
 */
package com.brirevan.watch.babyinfo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.watch.babyinfo.safearea.entity.ScreenPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:编辑区域遮罩，记录手绘轨迹
 */
public class EditAreaMaskView extends View
{
    /**
     * Size of the default display, not of the view; the backing bitmap and the mask rectangle both
     * use it.
     */
    private int nScreenWidth;
    private int nScreenheight;

    /** Context对象 */
    private Context mContext;
    /**
     * Draws into bitmap rather than onto the canvas that onDraw receives, so strokes persist
     * between frames.
     */
    private Canvas canvas;
    private int mov_x;
    private int mov_y;
    private Paint paint;
    private Bitmap bitmap;
    /**
     * When false, touches are consumed but neither drawn nor recorded.
     */
    private boolean drawable = true;

    /** 轨迹坐标数据 */
    public List<ScreenPoint> PointList = new ArrayList<ScreenPoint>();


    /**
     * 默认构造函数
     *
     * @param context
     *            Context对象
     */
    public EditAreaMaskView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     *            Context对象
     * @param attrs
     *            AttributeSet对象
     */
    public EditAreaMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 构造函数
     *
     * @param context
     *            Context对象
     * @param attrs
     *            AttributeSet对象
     * @param defStyle
     *            int对象
     */
    public EditAreaMaskView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();

    }

    /**
     * 初始化方法，初始化各个成员变量
     *
     * @return void
     */
    private void init()
    {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        nScreenWidth = display.getWidth();
        nScreenheight = display.getHeight();

        paint = new Paint(Paint.DITHER_FLAG);

        // Falls back to ALPHA_8, which stores no colour, and then to a 100x100 bitmap if memory is
        // still short.
        try {
            bitmap = Bitmap.createBitmap(nScreenWidth, nScreenheight, Bitmap.Config.ARGB_4444);
        } catch(OutOfMemoryError errer) {
            try {
                bitmap = Bitmap.createBitmap(nScreenWidth, nScreenheight, Bitmap.Config.ALPHA_8);
            } catch(OutOfMemoryError er) {
                bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ALPHA_8);
                er.printStackTrace();
            }
            errer.printStackTrace();
        }

        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // Fills the whole bitmap with black at alpha 26 out of 255 (about 10% opacity). The paint
        // is then switched to a red stroke for finger lines.
        paint.setColor(Color.argb(26, 0, 0, 0));// 画笔为黑色
        canvas.drawRect(0, 0, nScreenWidth, nScreenheight, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(Color.argb(255, 250, 102, 102));
        paint.setAntiAlias(true);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)        //重绘函数
    {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)  //触摸函数
    {
        if (drawable) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Joins the previous position to the current one. Because mov_x and mov_y are
                // updated at the end of every event, consecutive MOVE events form a continuous
                // line.
                canvas.drawLine(mov_x, mov_y, event.getX(), event.getY(), paint);     /*绘制线条*/
                invalidate();
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mov_x = (int) event.getX();
                mov_y = (int) event.getY();
                canvas.drawPoint(mov_x, mov_y, paint);      /*绘制点*/
                invalidate();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Called without a null check, so setOnUpListener must be called before the first
                // gesture ends.
                MyUpListener.onUp();
            }

            // Runs for every event while drawable, including DOWN and UP, so the UP position is
            // the last point in PointList.
            mov_x = (int) event.getX();
            mov_y = (int) event.getY();
            ScreenPoint onePoint = new ScreenPoint();
            onePoint.setX(mov_x);
            onePoint.setY(mov_y);
            PointList.add(onePoint);
        }
        // Returns true even when drawing is off, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }

    /**
     * 设置是否能绘制
     *
     * @param drawable
     *            boolean值
     * @return void
     */
    public void setDrawable(boolean drawable)       //设置是否绘画
    {
        this.drawable = drawable;

    }

    /** 清除所有轨迹 */
    public void clearAll()
    {
        // Uses a local paint, so the field paint keeps its stroke settings for later lines.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR wipes every pixel to transparent. The mask is then redrawn in dark grey at alpha
        // 50 with SRC, which replaces pixels rather than blending with them.
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        paint.setColor(Color.argb(50, 60, 60, 60));// 画笔为半透明深灰色
        canvas.drawRect(0, 0, nScreenWidth, nScreenheight, paint);

        // 画笔样式为描边
        paint.setStyle(Paint.Style.STROKE);
        // 设置描边宽度
        paint.setStrokeWidth(5f);

        paint.setColor(Color.RED);
        paint.setAntiAlias(true);

        PointList.clear();
    }

    /** 监听 ,检测获取当前绘制的不规则路线的位置或状态 */
    OnUpListener MyUpListener;

    public interface OnUpListener
    {
        public void onUp();
    }

    /**
     * 设置抬起监听事件
     *
     * @param listener
     *            OnUpListener对象
     * @return void
     */
    public void setOnUpListener(OnUpListener listener)
    {
        this.MyUpListener = listener;
    }

    /**
     * 清除原图片
     *
     * @return void
     */
    public void clearBitmap()
    {
        // After this the bitmap field is null, so the view must not be drawn, touched or cleared
        // again.
        if(bitmap != null&&!bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }
}
