/*
 * Builds a shareable PNG of today's steps for the current watch. createShareImage first runs
 * loadData, which fills the shared fields (watch id, account, today's steps, day goal, helpers)
 * from StateManager and the daily sport service. It then runs drawShareImage, which renders an
 * inflated layout as the background and stacks the round avatar, the name, a badge, the step count
 * and its label, the goal, a share phrase and a footprint image at fixed pixel offsets starting
 * from y=180, then writes the result to a share_image file. Because drawing reads the fields that
 * loadData sets, the two must run in that order, and only createShareImage is public.
 */
package com.brirevan.watch.view.dailysport.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailysport.DailySportService;
import com.brirevan.watch.service.dailysport.impl.DailySportServiceImpl;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.watch.view.dailyexercise.helper.DailyExerciseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成运动分享图帮助类
 *
 */
public class CreateSportImage {

    /**
     * These paints are reused across calls, and their colour and text size are set again inside
     * each draw.
     */
    private Paint bitmapPaint = new Paint();
    private Paint namePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint stepCountPaint = new Paint();
    private Paint stepLabelPaint = new Paint();
    private Paint goalPaint = new Paint();
    private Bitmap shareBitmap;
    private WatchAccount watchAccount;
    private DailySportService dailySportService;
    private DailyExerciseHelper exerciseHelper;
    private Context context;
    private String watchId;
    private int todaySteps;
    private int dayGoal;
    /**
     * Once this is set to true, nothing in this class sets it back to false, so later calls on the
     * same instance keep using the smaller font sizes.
     */
    private boolean isCompact = false;//绘图缓存为空、改为手动绘制时置为true，使用较小字号
    private Canvas canvas;//画布

    /**
     * Keeps only the application context, so this helper holds no reference to the caller's own
     * context.
     */
    public CreateSportImage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 圆形裁剪
     */
    private Bitmap circularCrop(Bitmap bitmap) {
        // A filled circle is painted first, then the bitmap is drawn with SRC_IN so that only its
        // pixels inside the circle survive. The centre and radius both come from the width, so a
        // 200×200 avatar gets a circle centred at (100,100) with radius 100. ARGB_4444 keeps the
        // corners transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 给圆形bitmap加外边框
     */
    private Bitmap addCircleBorder(Bitmap bitmap, int strokeWidth, int strokeColor) {
        // Draws on the passed bitmap in place, so the bitmap must be mutable, and it returns that
        // same object. The radius (width - stroke)/2 keeps the stroke inside the edge: for a width
        // of 200 and a stroke of 3, integer division gives 98.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2, (bitmap.getWidth() - (strokeWidth)) / 2, paint);
        return bitmap;
    }

    private void loadData() {
        watchId = StateManager.getStateManager().getCurrentWatchId(context);
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
        dailySportService = DailySportServiceImpl.getInstance(context.getApplicationContext());
        exerciseHelper = new DailyExerciseHelper(context);
        // A value of 0 days ago selects today's date key, so the image always shows today's count.
        todaySteps = dailySportService.getSportData(watchId, DailySportHelper.getDateKeyDaysAgo(0)).getTodaySteps();
        dayGoal = dailySportService.getSportTarget(watchId).getDayGoal();
    }

    /**
     * 绘制分享图片
     */
    private void drawShareImage() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        // If either screen dimension is below 1080×1920, both are replaced. A 720×1280 screen, or
        // even a 1080×1800 one, renders at 1080×1920, while a 1440×2560 screen keeps its own size.
        if (height < 1920 || width < 1080) {
            width = 1080;
            height = 1920;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.daily_exercise_share_image, null);
        TextView tvShare = ((TextView) view.findViewById(R.id.tv_share_hint));
        tvShare.setText(context.getString(R.string.daily_exercise_share_hint));

        // Measuring the view with EXACTLY specs and then laying it out gives it exactly the image
        // size before the drawing cache is built.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((width ), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((height ), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        Bitmap mBitmap = view.getDrawingCache();
        // When no drawing cache is available, the view is drawn by hand into a new bitmap, and
        // isCompact switches the text to smaller sizes.
        if (mBitmap == null) {
            mBitmap = null;
            try {
                mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                // Runs garbage collection and finalization, then retries the allocation. If the
                // retry itself throws OutOfMemoryError, that error leaves the method.
                while (mBitmap == null) {
                    System.gc();
                    System.runFinalization();
                    mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
                }
            }
            Canvas canvas0 = new Canvas(mBitmap);
            // Offsetting by the negative scroll makes the view draw from its scroll origin,
            // matching what a drawing cache would hold.
            canvas0.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas0);
            isCompact = true;
        }

        try {
            shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            while (shareBitmap == null) {
                System.gc();
                System.runFinalization();
                shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                // 再次尝试
            }
        }
        canvas = new Canvas(shareBitmap);
        // The layout bitmap becomes the background at the top-left corner, and everything after it
        // is drawn on top.
        canvas.drawBitmap(mBitmap, 0, 0, bitmapPaint);

        Bitmap circularCrop = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId);
        Bitmap circularCrop1 = circularCrop(circularCrop);
        Bitmap circularBitmap = addCircleBorder(circularCrop1, 3, Color.parseColor("#ffffff"));
        int bitmapWidth = circularBitmap.getWidth();
        int bitmapHeight = circularBitmap.getHeight();
        // Centred horizontally with its top at y=180; on a 1080-wide canvas a 200-pixel avatar is
        // drawn at x=440.
        canvas.drawBitmap(circularBitmap, (width - bitmapWidth) / 2, 180, bitmapPaint);

        namePaint.setColor(Color.WHITE);
        if (isCompact)
            namePaint.setTextSize(36);
        else
            namePaint.setTextSize(48);
        // An empty string when there is no account, so measuring the text and drawing it still
        // work with zero length.
        String _name = "";
        if (watchAccount!=null)
            _name = watchAccount.getName();

        float nameWidth = namePaint.measureText(_name, 0, _name.length());
        // The name's baseline sits 60 pixels below the bottom of the avatar.
        canvas.drawText(_name, (width - nameWidth) / 2, 180 + bitmapHeight + 60, namePaint);
        Bitmap badge = BitmapFactory.decodeResource(context.getResources(), R.drawable.badge);
        int badgeWidth = badge.getWidth();
        int badgeHeight = badge.getHeight();
        // The badge's top sits 160 pixels below the bottom of the avatar (40 + 120), and the
        // remaining vertical positions are measured from this badge.
        canvas.drawBitmap(badge, (width - badgeWidth) / 2, 180 + bitmapHeight + 40 + 120, bitmapPaint);

        stepCountPaint.setColor(Color.WHITE);
        if (isCompact)
            stepCountPaint.setTextSize(55);
        else
            stepCountPaint.setTextSize(120);
        String stepCount = todaySteps + "";
        float stepCountWidth = stepCountPaint.measureText(stepCount, 0, stepCount.length());
        Paint.FontMetrics fm = stepCountPaint.getFontMetrics();
        // The ascent is negative, so descent minus ascent gives the full line height, rounded up.
        float stepCountHeight = (float) Math.ceil(fm.descent - fm.ascent);

        stepLabelPaint.setColor(Color.WHITE);
        if (isCompact)
            stepLabelPaint.setTextSize(35);
        else
            stepLabelPaint.setTextSize(70);
        String step = context.getString(R.string.daily_exercise_step);
        float stepLabelWidth1 = stepLabelPaint.measureText(step, 0, step.length());
        Paint.FontMetrics fm1 = stepLabelPaint.getFontMetrics();
        float stepLabelHeight = (float) Math.ceil(fm1.descent - fm1.ascent);

        goalPaint.setColor(Color.WHITE);
        goalPaint.setTextSize(54);
        String goal = context.getString(R.string.daily_exercise_goal) + dayGoal;
        float goalWidth = namePaint.measureText(goal, 0, goal.length());
        Paint.FontMetrics fm2 = goalPaint.getFontMetrics();
        float goalHeight = (float) Math.ceil(fm2.descent - fm2.ascent);

        // The goal line sits below the badge's middle by half the step-count height plus 20. With
        // a 200-pixel avatar, a 300-pixel badge and a step-count height of 141, that gives 540 +
        // 150 + 70.5 + 20 = 780.5.
        float goalY = 180 + bitmapHeight + 40 + 120 + badgeHeight / 2 + stepCountHeight / 2 + 20;
        // Centres the number and its label as one pair, leaving out the 16-pixel gap. For a number
        // 300 wide and a label 140 wide on 1080 pixels, x = 320.
        float stepX = (width - stepCountWidth - stepLabelWidth1) / 2;
        canvas.drawText(goal, (width - goalWidth) / 2, goalY, namePaint);
        if (isCompact)
            canvas.drawText(step, stepX + stepCountWidth + 16, stepLabelHeight / 4 + (180 + bitmapHeight + 40 + 120 + badgeHeight / 2), stepLabelPaint);
        else
            canvas.drawText(step, stepX + stepCountWidth + 16, stepLabelHeight / 4 + (180 + bitmapHeight + 40 + 120 + badgeHeight / 2), stepLabelPaint);
        // The number's baseline sits a quarter of its line height below the badge's middle, so the
        // figure lies across the badge centre, with the label 16 pixels to its right.
        canvas.drawText(stepCount, stepX, stepCountHeight / 4 + (180 + bitmapHeight + 40 + 120 + badgeHeight / 2), stepCountPaint);

        namePaint.setColor(Color.WHITE);
        // The size is reset to 48 here whatever isCompact says, so the praise line is always drawn
        // at the full size.
        namePaint.setTextSize(48);
        String praise = exerciseHelper.getCurTimeShare();
        float praiseWidth = namePaint.measureText(praise, 0, praise.length());
        // The praise text sits 60 pixels below the bottom of the badge, and the footprint image
        // sits 280 pixels below it.
        canvas.drawText(praise, (width - praiseWidth) / 2, 180 + bitmapHeight + 40 + 120 + badgeHeight + 60, namePaint);
        Bitmap footprint = BitmapFactory.decodeResource(context.getResources(), R.drawable.footprint);
        int footprintWidth = footprint.getWidth();
        int footprintHeight = footprint.getHeight();
        canvas.drawBitmap(footprint, (width - footprintWidth) / 2, 180 + bitmapHeight + 40 + 120 + badgeHeight + 280, bitmapPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        FileOutputStream fileOutputStream = null;
        // The file name is fixed, so each call overwrites the previous image in the root folder.
        File file = new File(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the platform ignores the quality value of 50.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The stream stays null when opening failed, so close is called only on a stream that
            // was actually opened.
            if (fileOutputStream != null)
                fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After this point the image exists only as the saved file, since the shareBitmap field
        // now refers to a recycled bitmap.
        if (shareBitmap!=null)
            shareBitmap.recycle();

        footprint.recycle();
        badge.recycle();
        // This is the same object addCircleBorder returned from circularCrop, so one recycle
        // covers both references.
        circularBitmap.recycle();
        mBitmap.recycle();
    }

    /**
     * 获取屏幕宽
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the pixel size of the default display, and drawShareImage enforces its 1080×1920
        // minimum on this value.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Loads the data, then draws and writes the image, all synchronously on the calling thread,
     * including the file I/O.
     */
    public void createShareImage() {
        loadData();
        drawShareImage();
    }
}
