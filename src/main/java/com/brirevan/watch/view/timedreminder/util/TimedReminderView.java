/*
 * Draws a week strip of seven equal columns from a day string of '0' and '1' characters. The '1'
 * columns are filled with the open colour, or grey when the switch is off, and a weather icon is
 * added on the last active day. The time and title are written centred over each run of
 * consecutive active days. Only setDays triggers a redraw, so the colour, status, hint and weather
 * setters should be called before it or followed by invalidate. Touch positions are recorded in
 * onTouchEvent and later checked by touchInUserDay.
 */
package com.brirevan.watch.view.timedreminder.util;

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

import com.brirevan.watch.R;
import com.brirevan.watch.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时钟
 */
public class TimedReminderView extends View {

    private static final String TAG = "TrView";

    private Context mContext; // 上下文
    private Paint paint; // 画笔
    private Paint backPaint;
    private Bitmap emptyBitmap; // 空白单位bitmap
    private Bitmap rectBitmap;
    private Bitmap weatherBitmap;
    private int unitWidth; // 一个单位的宽
    private int itemHeight; // item 高
    private String days; // 0001000
    /**
     * Overwritten during drawing with the first column of the run being labelled; after a draw it
     * holds the start of the last run.
     */
    public int start; // 第一个1的索引值
    private String hintTitle;
    private String hintTime;
    private int openBackgroundColor = 0;
    private int closedBackgroundColor;
    private int closedTextColor;

    private int switchStatus; // 开关状态

    private int weatherAlarmSwitch; // 天气预警，0，关闭，1，开启

    /**
     * Lengths of the runs of '1's and of the gaps between them, rebuilt by drawText on each draw
     * and read by drawRectText.
     */
    private List<String> sizeOneList = new ArrayList<>();
    private List<String> sizeZeroList = new ArrayList<>();

    public TimedReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        Resources resources = getResources();
        // Bitmaps are decoded once here rather than on every draw.
        weatherBitmap = BitmapFactory.decodeResource(resources, R.drawable.timed_reminder_weather_bg);
        rectBitmap = BitmapFactory.decodeResource(resources, R.drawable.timed_reminder_test_line);
        emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.remind_line_f);
        closedBackgroundColor = resources.getColor(R.color.timed_reminder_closed_gray);
        closedTextColor = resources.getColor(R.color.timed_reminder_closed_word);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setBackColor(int color) {
        this.openBackgroundColor = color;
    }

    public void setDays(String d) {
        this.days = d;
        invalidate();
    }

    public void setStatus(int status) {
        this.switchStatus = status;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public void setHintTime(String hintTime) {
        this.hintTime = hintTime;
    }

    public void setWeatherAlarmSwitch(int weatherAlarmSwitch) {
        this.weatherAlarmSwitch = weatherAlarmSwitch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are recomputed on every draw so layout changes are picked up.
        initBaseSize();
        if (days == null) { //未开启，所有背景为白，边线为灰
            drawEmptyRect(canvas);
        } else {
            // days must hold at least seven characters, since each column index 0–6 is read with
            // charAt.
            drawRecordRect(canvas);
            drawText(canvas);
        }
    }

    private void initBaseSize() {
        int width = getWidth();
        itemHeight = getHeight();
        // Integer division: a 703 px wide view gives 100 px columns and leaves the last 3 px
        // undrawn.
        unitWidth = width / 7;
    }


    // 画空白单位(days == null)
    private void drawEmptyRect(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            drawEmptyUnit(canvas, i);
        }
    }

    private void drawEmptyUnit(Canvas canvas, int i) {
        Rect rect = new Rect(unitWidth * i - 1, 0, unitWidth * (i + 1), itemHeight); // 有时画不直，需偏移一部分
        canvas.drawBitmap(rectBitmap, null, rect, backPaint);
    }

    // 画记录单位
    private void drawRecordRect(Canvas canvas) {
        for (int i = 0; i < 7; i++) { // 循环画背景色
            drawRecordUnit(canvas, i);
        }
    }

    private void drawRecordUnit(Canvas canvas, int i) {
        if ('0' == days.charAt(i)) {
            drawEmptyUnit(canvas, i);
        } else {
            if (switchStatus == TimedReminderUtil.DIAPLAY_OPEN) {
                drawOpenUnit(canvas, i);
            } else {
                drawCloseRect(i, canvas);
            }
        }
    }

    private void drawOpenUnit(Canvas canvas, int i) {
        backPaint.setColor(openBackgroundColor);
        Rect rect = new Rect(unitWidth * i, 0, unitWidth * (i + 1), itemHeight);
        canvas.drawRect(rect, backPaint);
        // The weather icon goes only on the last active column, in its top-right quarter. With
        // unitWidth 100 and i = 4 it spans x 450–497 and the upper half of the height.
        if (i == TimedReminderUtil.getLastDayIndex(days) && weatherAlarmSwitch == TimedReminderUtil.WEATHER_ALARM_SWITCH_OPEN) {
            canvas.drawBitmap(weatherBitmap, null, new Rect(unitWidth * i + unitWidth / 2, 0, unitWidth * (i + 1) - 3, itemHeight / 2), backPaint);
        }
    }

    // 画关闭状态下的背景色
    private void drawCloseRect(int i, Canvas canvas) {
        backPaint.setColor(closedBackgroundColor);
        Rect rect = new Rect(unitWidth * i - 1, 0, unitWidth * (i + 1), itemHeight); // 有时画不直，需偏移一部分
        canvas.drawRect(rect, backPaint);
        // Same placement for the closed state, but starting 10 px further left and reaching the
        // column's right edge.
        if (i == TimedReminderUtil.getLastDayIndex(days) && weatherAlarmSwitch == TimedReminderUtil.WEATHER_ALARM_SWITCH_OPEN) {
            canvas.drawBitmap(weatherBitmap, null, new Rect(unitWidth * i + unitWidth / 2 - 10, 0,
                    unitWidth * (i + 1), itemHeight / 2), backPaint);
        }
    }

    private void drawText(Canvas canvas) {
        // Text is drawn only when both hint strings are non-empty, which also lets drawRectText
        // take the title's first character.
        if (!TextUtils.isEmpty(hintTime) && !TextUtils.isEmpty(hintTitle)) {
            // 画文字
            if (switchStatus == TimedReminderUtil.DIAPLAY_OPEN) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(closedTextColor);
            }
            // The size must be set before any measureTextBounds call, because the bounds come from
            // this paint.
            paint.setTextSize(AndroidUtil.spTopx(mContext, 14));

            int index = 0;
            // 算出存放0的数组，跳过开头的0
            if (days.charAt(0) == '0') {
                index = 1;
            } else {
                index = 0;
            }
            String[] zeroList = days.split("1");
            sizeZeroList.clear();
            for (int j = index; j < zeroList.length; j++) {
                if (!TextUtils.isEmpty(zeroList[j])) {
                    sizeZeroList.add(zeroList[j]);
                }
            }
            sizeOneList.clear();
            String[] reminderString = days.split("0");
            for (int i = 0; i < reminderString.length; i++) {
                if (!TextUtils.isEmpty(reminderString[i])) {
                    sizeOneList.add(reminderString[i]);
                }
            }
            drawAllText(canvas);
        }
    }

    // 打印所有文字
    private void drawAllText(Canvas canvas) {
        for (int i = 0; i < sizeOneList.size(); i++) {
            drawRectText(i, canvas);
        }
    }


    // 打印文字
    private void drawRectText(int i, Canvas canvas) {

        int textSize = sizeOneList.get(i).length(); // 该字符串下1的个数
        // Later runs start after every earlier run and the gap following it; for "0110100" and i =
        // 1 this is 1 + 1 + 2 = 4.
        start = TimedReminderUtil.getFirstDayIndex(days); // days=0001100 start = 3
        if (i != 0) {
            if (sizeZeroList != null && sizeZeroList.size() != 0) {
                for (int j = 0; j < i; j++) {
                    start += sizeZeroList.get(j).length() + sizeOneList.get(j).length();
                }
            }
        }
        String title = hintTitle;
        String firstText = hintTitle.substring(0, 1);
        Pattern p = Pattern.compile("[0-9]");
        Matcher matcher = p.matcher(firstText);
        // A title starting with a digit gets a leading space, separating it from the time when
        // both are drawn as one string.
        if (matcher.matches()) { // 第一个字符是数字
            title = " " + hintTitle;
        }
        // Rough text width of 28 px per character plus 60 px of margin. Time "08:00" with title
        // "Read" gives 9 × 28 + 60 = 312, which fits on one line over three 120 px columns (360).
        int titleLength = (hintTime.length() + title.length()) * 28 + 60;
        int tr_unit_width = positionX(textSize); // 连续的1所占的宽度
        Rect rect;
        if (titleLength < tr_unit_width) { // 可以放在一行完全展示，且左右各保留一个文字宽度
            rect = measureTextBounds(hintTime + title);
            canvas.drawText(hintTime + title, positionX(start) + tr_unit_width / 2 - rect.width() / 2, itemHeight / 2 + rect.height() / 2, paint);
        } else {
            rect = measureTextBounds(hintTime);
            int startY = rect.height();
            int textMarginTop = 12;
            // startY becomes half the time text's height, or 12 when that height is under 10 px.
            if (startY < 10) {
                startY = textMarginTop;
            } else {
                startY = startY / 2;
            }
            // A title longer than three characters over a single day is split in half across two
            // lines below the time; for five characters the first line takes 2 and the second 3.
            // With textSize 1, unitWidth / 2 * textSize is half the column, the same centre the
            // other branches use.
            if (title.length() > 3 && textSize <= 1) { // TR标签 大于 三个字 且 只占一个工作日
                canvas.drawText(hintTime, positionX(start) + tr_unit_width / 2 - rect.width() / 2, itemHeight / 2 - startY - 7, paint);
                int firstLineLength = title.length() / 2;
                String title1 = title.substring(0, firstLineLength);
                rect = measureTextBounds(title1);
                canvas.drawText(title1, positionX(start) + unitWidth / 2 * textSize - rect.width() / 2, itemHeight / 2 + startY, paint);
                String title2 = title.substring(firstLineLength, title.length());
                rect = measureTextBounds(title2);
                canvas.drawText(title2, positionX(start) + unitWidth / 2 * textSize - rect.width() / 2, itemHeight / 2 + startY * 3 + 7, paint);
            } else {
                // Otherwise the time goes on the upper line and the whole title on the lower, both
                // centred on the run.
                canvas.drawText(hintTime, positionX(start) + tr_unit_width / 2 - rect.width() / 2, itemHeight / 2 + rect.height() / 2 + startY - 7 - 12 * 2, paint);
                rect = measureTextBounds(title);
                canvas.drawText(title, positionX(start) + tr_unit_width / 2 - rect.width() / 2, itemHeight / 2 + rect.height() / 2 + startY + 7, paint);
            }
        }
    }

    private Rect measureTextBounds(String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect;
    }

    // 算出若干个单位所占的宽度
    private int positionX(int size) {
        // Zero or negative counts give 0.
        int positionX = 0;
        if (size > 0) {
            positionX = size * unitWidth;
        }
        return positionX;
    }

    private void drawClosedUnit(Canvas canvas, int i) {
        canvas.drawBitmap(emptyBitmap, null, new Rect(unitWidth * i + 4, 0, unitWidth * (i + 1), itemHeight), backPaint);
    }

    //  ================================= 点击控制 =================================
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The position is recorded for every event before normal handling, so click listeners
        // still fire and can then call touchInUserDay.
        changeClickStatus(event);
        return super.onTouchEvent(event);
    }

    private void changeClickStatus(MotionEvent event) {
        lastX = event.getX(); // 本次点击的位置
        lastY = event.getY();
    }

    /**
     * Maps the last recorded x to a column, so unitWidth 100 and x 350 give column 3, then clamps
     * it to the day string. Returns false when days is null and true only for a '1'.
     */
    public boolean touchInUserDay() {
        int touchDay = (int) (lastX / unitWidth);
        if (touchDay < 0) {
            touchDay = 0;
        }
        if (days == null) {
            return false;
        }
        if (touchDay > days.length() - 1) {
            touchDay = days.length() - 1;
        }
        char touchTag = days.charAt(touchDay);
        boolean flag = false;
        if ('1' == touchTag) {
            flag = true;
        }
        return flag;
    }

}
