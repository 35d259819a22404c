/*
 * Draws a vertical picker that shows three rows of strings: the selected entry in the middle band,
 * plus one neighbour above and one below, wrapping around at the ends of the list. Touch events
 * drag offsetY. Each half row of drag moves currentIndex by one and pulls offsetY back by a row
 * height. On release, a Timer posts a message every 10 ms to scrollHandler, which eases offsetY
 * back to zero and then reports the selection to the listener. Row height is a third of the view
 * height, set when the background drawable draws, and nothing is drawn until onMeasure has set the
 * centre.
 */
package com.brirevan.watch.view.dailysport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.widget.wheel.WheelStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义选择控件
 */
public class AgeWheelView extends View {

    public static final String TAG = "AgeWheelView";

    /**
     * 选中时的文字画笔
     */
    private Paint selectedPaint;

    /**
     * 默认时的文字画笔
     */
    private Paint normalPaint;

    /**
     * 中框的背景画笔
     */
    private Paint backgroundPaint;

    /**
     * 中框的画笔
     */
    private Paint dividerPaint;

    /**
     * 中框的高度
     */
    private int itemHeight = 50;

    /**
     * 偏移量
     */
    private float offsetY = 0;

    /**
     * 回弹时每次移动的距离
     */
    public final static float MIN_VELOCITY = 2;

    /**
     * 是否已测量各项值
     */
    private boolean measured = false;

    /**
     * 横向中心坐标
     */
    private float centerX;

    /**
     * 纵向中心坐标
     */
    private float centerY;

    /**
     * 当前位置
     */
    private int currentIndex;

    /**
     * 最后一次触摸到的纵坐标
     */
    private float lastTouchY;

    /**
     * 时间轮列表值
     */
    private List<String> items;

    /**
     * 默认每次滚动的距离
     */
    public static final int DEFAULT_STEP = 1;

    /**
     * 选择回调
     */
    private onSelectListener listener;

    /**
     * 实例上下文
     */
    private Context context;

    /**
     * 滚动效果定时器
     */
    private Timer timer;

    /**
     * 滚动效果定时器线程
     */
    private MyTimerTask task;

    /**
     * 时间轮条目个数
     */
    private int itemCount;

    /**
     * 构造函数1
     */
    public AgeWheelView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造函数2
     */
    public AgeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 对位置越界做处理
     */
    private void normalizeIndex() {
        // Clamps the index into 0..itemCount-1. With an empty list the loop leaves -1, so only the
        // log runs and no redraw happens.
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        while (currentIndex >= itemCount) {
            currentIndex--;
        }
        if (currentIndex >= 0 && currentIndex < itemCount) {
            invalidate();
        } else {
            LogUtil.e("数据不合法");
        }
    }

    /**
     * 初始化方法
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {
        this.context = context;
        // scrollHandler cancels this Timer and sets it to null after each settle, so settle
        // creates a new one when needed.
        timer = new Timer();
        items = new ArrayList<>();

        // 默认画笔
        this.normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.normalPaint.setStyle(Paint.Style.FILL);
        this.normalPaint.setTextAlign(Paint.Align.CENTER);
        this.normalPaint.setColor(Color.parseColor("#ffd3b0"));
        this.normalPaint.setTextSize(SizeConvertUtil.spToPx(this.context, 14f));

        // 选中时画笔
        this.selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setTextAlign(Paint.Align.CENTER);
        this.selectedPaint.setColor(Color.parseColor("#ffffff"));
        this.selectedPaint.setTextSize(SizeConvertUtil.spToPx(this.context, 26f));

        // 选中区背景画笔
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(Color.parseColor("#00ffffff"));

        // 边框画笔
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setStyle(Paint.Style.FILL);
        this.dividerPaint.setTextAlign(Paint.Align.CENTER);
        this.dividerPaint.setStrokeWidth(2f);
        this.dividerPaint.setColor(Color.parseColor("#ffffff"));

        // Passing null still installs the custom band drawable, because setBackground below
        // ignores its argument.
        this.setBackground(null);
    }

    /**
     * 绘制数据条目
     */
    private void drawWheel(Canvas canvas) {

        // 有项目
        if (!items.isEmpty()) {

            drawCurrentItem(canvas);

            // Both loops run once (n = 1), so only the nearest neighbour above and below is drawn.
            for (int n = 1; n < 1 + 1; n++) {
                this.drawItem(canvas, n, -1);
            }
            for (int n = 1; n < 1 + 1; n++) {
                this.drawItem(canvas, n, 1);
            }
        }
    }

    /**
     * 绘制一个文字
     *
     * @param pos       与当前项相隔的条目数
     * @param direction -1 === 在上方, 1 === 在下方
     */
    private void drawItem(Canvas canvas, int pos, int direction) {

        // A single wrap is enough because pos is at most 1. With 5 items and index 0, the row
        // above uses -1 + 5 = 4.
        int itemIndex = this.currentIndex + (direction * pos);

        // 剧中条目过上出界限
        if (itemIndex >= itemCount) {
            itemIndex = itemIndex - itemCount;
        }

        // 剧中条目过下出界限
        if (itemIndex < 0) {
            itemIndex = itemIndex + itemCount;
        }

        String item = this.items.get(itemIndex);
        // This expands to centerY - pos*h/3 + offsetY above and centerY + pos*h/3 + offsetY below,
        // so both rows move with the drag. For height 300, centerY 150 and offsetY 10, that gives
        // 60 and 260.
        float yPos =
                (this.getHeight() / 3 * pos + direction * offsetY) * direction + this.centerY;

        Paint.FontMetricsInt fmi = normalPaint.getFontMetricsInt();
        // top is negative, so subtracting the midpoint of top and bottom shifts the baseline until
        // the glyphs are vertically centred on yPos.
        canvas.drawText(item, this.centerX, (float) (yPos - (fmi.bottom / 2.0 + fmi.top / 2.0)),
                this.normalPaint);
    }

    /**
     * 手指触摸，按下时
     *
     * @param event 事件
     */
    private void handleActionDown(MotionEvent event) {
        // 当前有定时器，取消掉它
        if (task != null) {
            // Stops a running settle so the touch continues from the current offset; the Timer
            // itself stays alive.
            task.cancel();
            task = null;
        }
        this.lastTouchY = event.getY();
    }

    /**
     * 手指触摸，松开时
     */
    private void settle() {
        // 反正无需滚动，就不开启定时器
        if (Math.abs(offsetY) < 0.0001) {
            // With nothing to animate, no task is scheduled and the listener is not called for
            // this release.
            this.offsetY = 0;
        } else {
            // 如果有定时器，将其删除
            if (task != null) {
                task.cancel();
                task = null;
            }

            // 创建新定时器
            if (timer == null) {
                timer = new Timer();
            }

            // 定义并开启
            task = new MyTimerTask(this.scrollHandler);
            // Fires at once and then every 10 ms until scrollHandler cancels the timer.
            timer.schedule(task, 0, 10);
        }
    }

    /**
     * 负责自然停靠的类
     */
    Handler scrollHandler = new Handler() {
        // Built without a Looper argument, so messages posted from the Timer thread are handled on
        // the thread that constructed the view, where offsetY and invalidate are also used by
        // drawing.
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves offsetY 2 px toward zero. From -45 it takes 22 steps to reach -1,
            // and the 23rd tick snaps it to 0, about 230 ms in total.
            if (Math.abs(offsetY) < MIN_VELOCITY) {
                offsetY = 0;

                // do cancel
                if (timer != null) {
                    // Because the whole Timer is cancelled here, settle must make a new one next
                    // time.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                if (task != null) {
                    task.cancel();
                    task = null;
                    // The listener fires only when a settle task was running.
                    notifySelected();
                }
            } else {
                // offsetY / |offsetY| is the sign, so this is a fixed step of MIN_VELOCITY toward
                // zero.
                offsetY = offsetY - (offsetY / Math.abs(offsetY)) * MIN_VELOCITY;
            }
            invalidate();
        }
    };

    class MyTimerTask extends TimerTask {

        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Only posts an empty message; all state changes happen in the handler.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * 绘制当前元素
     *
     * @param canvas 画布
     */
    private void drawCurrentItem(Canvas canvas) {
        // The middle text uses the larger selected paint and follows the drag offset directly.
        float yPos = centerY + offsetY;
        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        canvas.drawText(this.items.get(currentIndex), centerX,
                (float) (yPos - (fmi.bottom / 2.0 + fmi.top / 2.0)), this.selectedPaint);
    }

    /**
     * 手指触摸滑动时事件
     */
    private void handleActionMove(MotionEvent event) {
        // Guards the wrap below, which would otherwise set the index to -1 when there are no
        // items.
        if (itemCount <= 0) {
            return;
        }
        // 计算
        this.offsetY += event.getY() - this.lastTouchY;

        // 达到移位标准
        if (this.offsetY > this.itemHeight / 2) {
            // Dragging down past half a row shows the previous entry. With itemHeight 100, offsetY
            // 55 becomes -45 and index 0 wraps to itemCount - 1. itemHeight stays 50 until the
            // background drawable first draws.
            this.offsetY -= this.itemHeight;

            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = itemCount - 1;
            }
        } else if (this.offsetY < -this.itemHeight / 2) {
            // Dragging up past half a row advances to the next entry, wrapping from the last one
            // back to 0.
            this.offsetY += this.itemHeight;

            currentIndex++;
            if (currentIndex >= itemCount) {
                currentIndex = 0;
            }
        }
        // Storing the latest Y makes each move event add only its own delta.
        this.lastTouchY = event.getY();
        this.invalidate();
    }

    /**
     * 通知当前选中的值
     */
    private void notifySelected() {
        if (listener != null) {
            // Runs after the offset has returned to zero, so the index matches the middle row.
            listener.onItemSelected(currentIndex, items.get(currentIndex));
        } else {
            LogUtil.warn("null listener");
        }
    }

    /**
     * 取得当前被选中项
     */
    public int getCurrentItem() {
        // This value already changes during a drag, not only after settling.
        return this.currentIndex;
    }

    /**
     * 返回总条目数
     */
    public int getItemCount() {
        return itemCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until onMeasure has set centerX and centerY.
        if (measured) {
            drawWheel(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        centerX = (float) (getMeasuredWidth() / 2.0);
        centerY = (float) (height / 2.0);
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // 手指按下
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;

            // 手指拖动
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                break;

            // 手指抬起
            case MotionEvent.ACTION_UP:
                settle();
                break;

            default:
                LogUtil.warn("invalid type");
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture;
        // actions other than down, move and up only log.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackground(Drawable background) {

        // The argument is ignored; the drawable always paints the three bands and the two divider
        // lines.
        super.setBackgroundDrawable(new Drawable() {
            @Override
            public int getOpacity() {
                return 0;
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public void draw(Canvas canvas) {

                // Sets the row height that handleActionMove uses as its shift threshold, so drag
                // thresholds follow the view height only after the first background draw.
                itemHeight = getHeight() / 3;
                int width = getWidth();

                // 设置画笔颜色
                backgroundPaint.setColor(Color.parseColor("#00ffffff"));
                // The top and bottom bands, and the middle band below, use backgroundPaint, which
                // is fully transparent.
                canvas.drawRect(new Rect(0, 0, width, itemHeight), backgroundPaint);
                canvas.drawRect(new Rect(0, itemHeight * 2, width, itemHeight * 3),
                        backgroundPaint);

                selectedPaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(new Rect(0, itemHeight, width, itemHeight * 2), backgroundPaint);

                // Lines at one and two thirds of the height frame the selected row.
                canvas.drawLine(0, itemHeight, width, itemHeight, dividerPaint);
                canvas.drawLine(0, itemHeight * 2, width, itemHeight * 2, dividerPaint);
            }
        });
    }

    /**
     * 设置当前项
     *
     * @param currentIndex 位置
     */
    public void setCurrentItem(int currentIndex) {
        // Any value is accepted and then clamped: -3 becomes 0, and 10 with 5 items becomes 4.
        this.currentIndex = currentIndex;
        normalizeIndex();
    }

    /**
     * 设置选择回调事件
     *
     * @param listener 回调方法
     */
    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置传入的数据
     *
     * @param l 数据列表
     */
    public void setWheelItemList(List<String> l) {
        // Keeps the caller's list itself, and itemCount is read from it only here.
        this.items = l;
        if (items != null) {
            itemCount = items.size();
            normalizeIndex();
        } else {
            LogUtil.warn("item is null");
        }
    }

    /**
     * 设置时间轮格式
     *
     * @param style 格式
     * @see WheelStyle
     */
    public void setWheelStyle(int style) {
        // Replaces the list with the one WheelStyle returns and re-clamps the current index to its
        // size.
        this.items = WheelStyle.getItemList(context, style);
        if (items != null) {
            itemCount = items.size();
            normalizeIndex();
            invalidate();
        } else {
            LogUtil.warn("item is null");
        }
    }

    /**
     * 时间轮选择事件接口
     */
    public interface onSelectListener {
        /**
         * Called with the settled index and its string.
         */
        void onItemSelected(int currentIndex, String selected);
    }
}
