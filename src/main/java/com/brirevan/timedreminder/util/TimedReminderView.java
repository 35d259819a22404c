/*
 * Draws a one-week strip of seven equal columns from a string of '0' and '1' characters, one per
 * day. A '0' day, or every day when the string is null, gets a stretched line bitmap. A '1' day is
 * filled with backColor when the status is 1, or with a gray when it is not, and the weather
 * bitmap may be added. The time and title text is then centered over each run of consecutive '1'
 * days, and is shrunk or split into lines when it does not fit. Only setDays calls invalidate, so
 * the other setters show on the next draw. onTouchEvent records the touch point for
 * isTouchedDaySelected.
 */
package com.brirevan.timedreminder.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.timedreminder.R;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定制化时间提醒view, 其中包含了对7天的提醒的自定义绘制工作
 */

public class TimedReminderView extends View {

    private static final String TAG = "TrView";

    /**
     * One character per day; onDraw reads indices 0 to 6, so a non-null value needs at least seven
     * characters, and null draws all seven columns empty.
     */
    private String days;

    /**
     * Value 1 selects backColor fills and white text; any other value selects the closed gray fill
     * and closed word color.
     */
    private int switchStatus;

    /**
     * Base text size in sp, and also the starting size when drawRunText shrinks text for a one-day
     * run.
     */
    public static final int TEXT_SIZE_SP = 14;

    /**
     * Only the value 1 shows the weather bitmap on the last selected day.
     */
    private int weatherAlarmSwitch;// 天气闹钟开关

    /**
     * The default 0 is a fully transparent ARGB color, so open days fill with nothing visible
     * until setBackColor is called.
     */
    private int backColor = 0;

    private int closedGrayColor;

    private int closedWordColor;

    private Bitmap weatherBitmap;

    private Bitmap remindLineBitmap;

    private Bitmap testLineBitmap;

    private Context mContext;

    /**
     * Recomputed on every draw as width / 7 with integer division, e.g. a width of 705 gives 100
     * and leaves 5 pixels at the right edge undrawn.
     */
    private int columnWidth;

    private int viewHeight;

    private Paint textPaint;

    private Paint backgroundPaint;

    private String hintTime;

    private String hintTitle;

    /**
     * Column index where the run being drawn begins, rewritten by each drawRunText call.
     */
    public int start;//确定文字最开始绘制的位置

    /**
     * Last touch coordinates, 0 until the first event; only the x value is read, by
     * isTouchedDaySelected.
     */
    private float touchX;//触摸点的x坐标

    private float touchY;//触摸点的y坐标

    /**
     * Horizontal room, 2dp on each side in pixels, that text must leave inside its run.
     */
    private int padding;

    /**
     * Rebuilt on every drawText call, together with zeroRuns, so that oneRuns.get(i) and
     * zeroRuns.get(i) pair a run with the gap that follows it.
     */
    private List<String> oneRuns = new ArrayList<>();//字符串中连续的1

    private List<String> zeroRuns = new ArrayList<>();//字符串中连续的0


    /**
     * Bitmaps and colors are decoded once here, so each draw only reuses them; both paints are
     * anti-aliased.
     */
    public TimedReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Resources resources = getResources();
        weatherBitmap = BitmapFactory.decodeResource(resources, R.drawable.timed_reminder_weather_bg);
        testLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.timed_reminder_test_line);
        remindLineBitmap = BitmapFactory.decodeResource(resources, R.drawable.remind_line_f);
        closedGrayColor = resources.getColor(R.color.timed_reminder_closed_gray);
        closedWordColor = resources.getColor(R.color.timed_reminder_closed_word);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padding = DimenUtil.dp2Px(context, 2) * 2;
    }

    /**
     * 设置定时提醒的背景颜色
     *
     * @param backColor
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    /**
     * 设置一周中每天是否提醒, 并重绘
     *
     * @param days
     */
    public void setDays(String days) {
        // The only setter that requests a redraw; values set by the other setters before this call
        // are picked up in the same draw.
        this.days = days;
        invalidate();
    }

    /**
     * 设置定时提醒button的状态
     *
     * @param status 1为开, 0为关
     */
    public void setStatus(int status) {
        switchStatus = status;
    }

    /**
     * 设置定时提醒button的标题
     *
     * @param hintTitle
     */
    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    /**
     * 设置定时提醒button上的时间文字
     *
     * @param hintTime
     */
    public void setHintTime(String hintTime) {
        this.hintTime = hintTime;
    }

    /**
     * 设置天气闹钟的开关
     *
     * @param weatherAlarmSwitch
     */
    public void setWeatherAlarmSwitch(int weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    /**
     * 绘制一周的提醒和文字
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes must be refreshed first because every draw helper positions by columnWidth and
        // viewHeight.
        updateSizes();
        if (days == null) {
            drawAllEmpty(canvas);
            return;
        }
        drawWeek(canvas);
        drawText(canvas);
    }

    /**
     * 计算view的高度和columnWidth
     */
    private void updateSizes() {
        int fullWidth = getWidth();
        viewHeight = getHeight();
        // For example, a 700-pixel-wide view gives 100-pixel columns, and day 3 spans x 300 to
        // 400.
        columnWidth = fullWidth / 7;
        String currentDays = days;
    }

    /**
     * 空任务列表的绘画
     */
    private void drawAllEmpty(Canvas c) {
        for (int i = 0; i < 7; i++) {
            drawEmptyDay(c, i);
        }
    }

    /**
     * 画空任务
     *
     * @param c
     * @param day 代表周几
     */
    private void drawEmptyDay(Canvas c, int day) {
        // The left edge starts one pixel before the column, so day 0 begins at -1, and the bitmap
        // is stretched to fill the whole column.
        Rect r = new Rect(columnWidth * day - 1, 0, columnWidth * (day + 1), viewHeight);
        c.drawBitmap(testLineBitmap, null, r, backgroundPaint);
    }

    /**
     * 画一周的七个任务
     *
     * @param c
     */
    private void drawWeek(Canvas c) {
        for (int i = 0; i < 7; i++) {
            drawDay(c, i);
        }
    }

    /**
     * 画某一个day
     *
     * @param c
     * @param day
     */
    private void drawDay(Canvas c, int day) {
        // Any character other than '0' counts as a reminder day.
        if (days.charAt(day) == '0') {
            drawEmptyDay(c, day);
        } else {
            if (switchStatus == 1) {//开关打开状态
                drawSelectedDay(c, day);
            } else
                drawUnselectedDay(day, c);
        }
    }

    /**
     * 开关处于打开状态的闹钟
     *
     * @param c
     * @param day
     */
    private void drawSelectedDay(Canvas c, int day) {
        backgroundPaint.setColor(backColor);
        // Unlike the gray and empty columns, the open fill starts exactly at the column edge.
        Rect r = new Rect(columnWidth * day, 0, columnWidth * (day + 1), viewHeight);
        c.drawRect(r, backgroundPaint);
        // The weather icon fills the top-right quarter of the last selected day (lastIndexOfOne),
        // and only when the weather alarm switch is 1.
        if ((day == TimedReminderUtil.lastIndexOfOne(days)) && (weatherAlarmSwitch == 1)) {
            // With columnWidth 100, viewHeight 80 and day 6, the icon rect is (650, 0, 697, 40),
            // inset 3 pixels from the right edge.
            Rect rr = new Rect(columnWidth * day + columnWidth / 2, 0, columnWidth * (day + 1) - 3, viewHeight / 2);
            c.drawBitmap(weatherBitmap, null, rr, backgroundPaint);
        }
    }

    /**
     * 开关处于关闭状态的闹钟
     *
     * @param day
     * @param c
     */
    private void drawUnselectedDay(int day, Canvas c) {
        backgroundPaint.setColor(closedGrayColor);
        // Same one-pixel left overlap as the empty columns.
        Rect r = new Rect(columnWidth * day - 1, 0, columnWidth * (day + 1), viewHeight);
        c.drawRect(r, backgroundPaint);
        if ((day == TimedReminderUtil.lastIndexOfOne(days)) && (weatherAlarmSwitch == 1)) {
            // This icon starts 10 pixels further left than in the open state and reaches the
            // column's right edge, e.g. (640, 0, 700, 40) for day 6 with columnWidth 100 and
            // viewHeight 80.
            Rect rr = new Rect(columnWidth * day + columnWidth / 2 - 10, 0, columnWidth * (day + 1), viewHeight / 2);
            c.drawBitmap(weatherBitmap, null, rr, backgroundPaint);
        }
    }

    /**
     * 在定制化的时间提醒上显示文字
     *
     * @param c
     */
    private void drawText(Canvas c) {
        // TextUtils.isEmpty is true for null as well as "", so text is drawn only when both
        // strings hold characters.
        if (TextUtils.isEmpty(hintTime) || TextUtils.isEmpty(hintTitle))
            return;
        if (switchStatus == 1)
            textPaint.setColor(Color.WHITE);
        else
            textPaint.setColor(closedWordColor);
        // Resetting the size on each draw undoes any shrinking done by drawRunText on an earlier
        // draw.
        textPaint.setTextSize(AndroidUtil.spTopx(mContext, TEXT_SIZE_SP));

        // 查找连续的0和1, 开头的连续0不计入
        int zeroStart = 0;
        if (days.charAt(0) == '0') {
            zeroStart = 1;
        }
        // For "0110100", split("1") gives ["0", "", "0", "00"]; skipping index 0 and the empty
        // entries leaves zeroRuns ["0", "00"], and split("0") below gives oneRuns ["11", "1"]. An
        // all-'0' string yields no oneRuns, so no text is drawn.
        String[] zeroDays = days.split("1");
        zeroRuns.clear();
        for (int i = zeroStart; i < zeroDays.length; i++) {
            if (!TextUtils.isEmpty(zeroDays[i]))
                zeroRuns.add(zeroDays[i]);
        }
        oneRuns.clear();
        String[] oneDays = days.split("0");
        for (int i = 0; i < oneDays.length; i++) {
            if (!TextUtils.isEmpty(oneDays[i]))
                oneRuns.add(oneDays[i]);
        }
        drawRuns(c);
    }

    /**
     * 画每一串连续1上的文字
     *
     * @param canvas
     */
    private void drawRuns(Canvas canvas) {
        for (int i = 0; i < oneRuns.size(); i++) {
            // Each run gets the same time and title text, so the text repeats over every block of
            // selected days.
            drawRunText(i, canvas);
        }
    }

    /**
     * 画具体一串连续1下面的时间和任务等文字
     *
     * @param pos    该串连续1的位置排序号
     * @param canvas
     */
    private void drawRunText(int pos, Canvas canvas) {
        int runOneSize = oneRuns.get(pos).length();
        start = TimedReminderUtil.indexOfOne(days);//start初始为第一个1的位置
        // For "0110100" with the first '1' at index 1, run 1 starts at 1 + 1 ("0") + 2 ("11") = 4.
        if (!(pos == 0) && !(zeroRuns == null) && !(0 == zeroRuns.size())) {
            for (int i = 0; i < pos; i++) {
                start += zeroRuns.get(i).length() + oneRuns.get(i).length();//此处应该start加上0和1的长度和
            }
        }
        String hintTitleText = hintTitle;
        String patternZero0to9 = "[0-9]";
        Pattern p = Pattern.compile(patternZero0to9);
        // The title is non-empty here because drawText checked it, so its first character always
        // exists; a title starting with a digit 0 to 9 gets a leading space after the time.
        Matcher m = p.matcher(hintTitle.substring(0, 1));
        boolean b = m.matches();
        if (b) {
            hintTitleText = " " + hintTitle;
        }
        Rect rect = measureText(hintTime + hintTitleText);
        // Case where the text fits on one line: it is centered over the run, with the baseline
        // half a text height below the middle.
        if (rect.width() < columnWidth * runOneSize - padding) {
            canvas.drawText(hintTime + hintTitleText,
                    columnWidth * start + columnWidth * runOneSize / 2 - rect.width() / 2,
                    viewHeight / 2 + rect.height() / 2, textPaint);
        } else {
            int initialTextSize = TEXT_SIZE_SP;//初始化字体
            // Only one-day runs shrink: the size drops by 1 sp until the text fits in two columns
            // less half the padding. The first check measures time plus title, and later checks
            // measure the title alone.
            if (runOneSize == 1) {
                while (rect.width() > columnWidth * 2 - padding / 2) {
                    initialTextSize--;
                    textPaint.setTextSize(AndroidUtil.spTopx(mContext, initialTextSize));
                    rect = measureText(hintTitleText);
                }
            }
            Rect timeRect = measureText(hintTime);
            int heightNum = timeRect.height() / 2;
            // heightNum is half the time's height, or 12 when that height is under 10, e.g. 20
            // gives 10 and 8 gives 12.
            if (timeRect.height() < 10) {
                heightNum = 12;
            }
            // A title longer than three characters on a one-day run takes three lines: the time
            // above, then the title cut in half, e.g. "Read book" becomes "Read" and " book".
            if (hintTitleText.length() > 3 && runOneSize <= 1) {
                canvas.drawText(hintTime, columnWidth * start + columnWidth * runOneSize / 2 -
                        timeRect.width() / 2, viewHeight / 2 - heightNum - 7, textPaint);
                int index = hintTitleText.length() / 2;
                String t = hintTitleText.substring(0, index);
                Rect rect1 = measureText(t);
                canvas.drawText(t, columnWidth * start + columnWidth / 2 * runOneSize - rect1.width() / 2,
                        viewHeight / 2 + heightNum, textPaint);
                t = hintTitleText.substring(index, hintTitleText.length());
                Rect rect2 = measureText(t);
                canvas.drawText(t, columnWidth * start + columnWidth / 2 * runOneSize - rect2.width() / 2,
                        viewHeight / 2 + heightNum * 3 + 7, textPaint);
                //更改回初始字体大小
                textPaint.setTextSize(AndroidUtil.spTopx(mContext, TEXT_SIZE_SP));
            } else {
                // Otherwise the text takes two lines: the time above the middle and the whole
                // title below it, each centered over the run.
                canvas.drawText(hintTime, columnWidth * start + columnWidth * runOneSize / 2 - timeRect
                        .width() / 2, viewHeight / 2 + timeRect.height() / 2 + heightNum - 7 - 24, textPaint);
                Rect rect2 = measureText(hintTitleText);
                canvas.drawText(hintTitleText, columnWidth * start + columnWidth * runOneSize / 2 -
                        rect2.width() / 2, viewHeight / 2 + rect2.height() / 2 + heightNum + 7, textPaint);

            }
        }
    }

    /**
     * 获得text所占的Rect区域
     *
     * @param text
     * @return
     */
    private Rect measureText(String text) {
        Rect rect = new Rect();
        // Bounds depend on the paint's current text size, so a measurement must follow any size
        // change.
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    /**
     * 绘制一条竖直的线
     *
     * @param day
     */
    private void drawLine(Canvas canvas, int day) {
        // The line bitmap is stretched from 4 pixels inside the column's left edge to its right
        // edge, over the full height.
        Rect r = new Rect(columnWidth * day + 4, 0, columnWidth * (day + 1), viewHeight);
        canvas.drawBitmap(remindLineBitmap, null, r, backgroundPaint);
    }

    /**
     * 获取触摸
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default View handling and its return value are kept; the coordinates are stored
        // first, so isTouchedDaySelected sees the latest event.
        updateTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * 更新自己获取的触摸点的坐标
     *
     * @param event
     */
    private void updateTouch(MotionEvent event) {
        this.touchX = event.getX();
        this.touchY = event.getY();
    }

    /**
     * 判断所触摸到的某天有没有设置定时提醒
     *
     * @return
     */
    public boolean isTouchedDaySelected() {
        // The x value is truncated to a column and clamped to the string's range, e.g. touchX 350
        // with columnWidth 100 gives column 3; days must be non-null.
        int touchedColumn = (int) (touchX / columnWidth);//触摸点所在的近似天
        if (touchedColumn < 0)
            touchedColumn = 0;
        if (touchedColumn > days.length() - 1)
            touchedColumn = days.length() - 1;
        if ('1' == days.charAt(touchedColumn))
            return true;
        else
            return false;
    }

}
