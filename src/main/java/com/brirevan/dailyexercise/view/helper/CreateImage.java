/*
 * Renders a share picture of the current watch's daily exercise progress and writes it to a file
 * under the phone root directory. generate first loads the watch id, account, local step count and
 * day goal into fields. drawShareImage then draws an inflated layout off-screen as the background
 * and paints the round head image, name, rate line, step line and bottom text on top of it.
 * Whether the step count has reached the goal picks the background, color and wording. Vertical
 * positions are derived from the image height, and the main bitmaps are recycled once the file is
 * written.
 */
package com.brirevan.dailyexercise.view.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.dailyexercise.R;
import com.brirevan.dailyexercise.service.DailyExerciseService;
import com.brirevan.dailyexercise.service.impl.DailyExerciseServiceImpl;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateImage {

    private Context context;
    private Paint bitmapPaint = new Paint();
    private Bitmap mBitmap;
    private Paint textPaint = new Paint();
    private Paint bottomTextPaint = new Paint();
    private Paint hintTextPaint = new Paint();
    /**
     * Fallback canvas size in pixels, used whenever the screen is narrower or shorter than this.
     */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;
    private DailyExerciseHelper dailyExerciseHelper;
    private int curStep;
    private String watchId;
    private int dayGoal;
    private WatchAccount watchAccount;
    /**
     * Set when the layout's drawing cache was unusable and the layout was drawn by hand; it then
     * selects smaller sizes for the name and step text.
     */
    private boolean drawingCacheRebuilt = false;

    public CreateImage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * initData must run first, because drawShareImage reads the fields it fills; each call redoes
     * both steps and writes the same file again.
     */
    public void generate() {
        initData();
        drawShareImage();
    }

    private void initData() {
        watchId = AccountInfoApi.getCurrentWatchId(context);
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(context.getApplicationContext());
        dailyExerciseHelper = new DailyExerciseHelper(context);
        // The step count and goal read here are the inputs for every later goal check during
        // drawing.
        curStep = dailyExerciseService.getLocalCurStep(watchId).getCurStep();
        dayGoal = dailyExerciseService.getLocalGoal(watchId).getDayGoal();
    }

    private void drawShareImage() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        // Both dimensions are replaced together, so a 720 x 1280 screen yields a 1080 x 1920 image
        // rather than a mixed size.
        if (height < DEFAULT_HEIGHT || width < DEFAULT_WIDTH) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }
        // 分别计算头像、名字、步数显示
        int tillWidth = (int) (1.1 * height / 3.0);
        // At a 1920-pixel height the head image's top edge lands at 1.1/3 of the height, which is
        // 704, and the rate line's baseline at 1.9/3, which is 1216.
        int stepWidth = (int) (height * 1.9 / 3.0);
        // The remaining positions stack fixed dp offsets on those two; at density 3.0 this gives
        // 944 for the name baseline, 1306 for the step line and 1372 for the bottom text, with
        // tillnumberwidth serving only as an intermediate step.
        int tillnumberwidth = tillWidth + dp(60f);
        int tillhintwidth = tillnumberwidth + dp(20f);
        int stepenWidth = stepWidth + dp(30f);
        int noteHeight = stepenWidth + dp(22f);// 底部版权

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent so it can be measured and laid out off-screen at exactly the
        // image size.
        View layout = inflater.inflate(R.layout.view_daily_exercise_share_image, null);

        // Reaching or passing the goal swaps in the success background; with a goal of 0, any step
        // count qualifies.
        if (curStep >= dayGoal) {
            layout.setBackgroundResource(R.drawable.exercise_bg_share_success);
        }
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // The layout has no window, so it must be measured and laid out by hand before its drawing
        // cache can hold anything.
        layout.measure(measuredWidth, measuredHeight);

        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.buildDrawingCache();
        Bitmap bitmap1 = layout.getDrawingCache();

        try {
            // RGB_565 has no alpha channel and uses two bytes per pixel, so a 1080 x 1920 image
            // takes about 4 MB.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            // On an out-of-memory error, the allocation is retried after requesting garbage
            // collection and finalization, repeating until a bitmap is obtained.
            try {
                while (mBitmap == null) {
                    System.gc();
                    System.runFinalization();
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
            } catch (Exception e1) {
                LogUtil.e(e1);
            }
        }
        Canvas canvas = new Canvas(mBitmap);

        // A null or recycled cache is replaced by drawing the layout into a new bitmap of its
        // laid-out size; translating by the negative scroll offset shows the same region the cache
        // would.
        if (bitmap1 == null || bitmap1.isRecycled()) {
            drawingCacheRebuilt = true;
            bitmap1 = null;
            try {
                bitmap1 = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                while (bitmap1 == null) {
                    System.gc();
                    System.runFinalization();
                    bitmap1 = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.RGB_565);
                }
            }

            Canvas canvas1 = new Canvas(bitmap1);
            canvas1.translate(-layout.getScrollX(), -layout.getScrollY());
            layout.draw(canvas1);
        }
        // The layout picture fills the canvas from the top-left corner and serves as the
        // background for every text and image drawn afterwards.
        canvas.drawBitmap(bitmap1, 0, 0, bitmapPaint);

        //增加watch头像
        Bitmap bm = WatchHeadUtils.getHeadBitMapByWatchId(context, watchId, R.drawable.bab_head_30k);
        Bitmap bitmap = toCircle(bm);
        // toCircle returns null for a null or recycled input, so the head image is fetched and
        // converted once more before use.
        if (null == bitmap || bitmap.isRecycled()) {
            bitmap = toCircle(WatchHeadUtils.getHeadBitMapByWatchId(context, watchId, R.drawable.bab_head_30k));
        }
        //加载自定义头像的时候有白圆边
        Bitmap bit = drawBorder(bitmap, dp(2f), Color.parseColor("#e7e9ff"));
        // The head is centred horizontally: at width 1080 with a 180-pixel head, x is 450, and its
        // top edge sits at tillWidth.
        int headIconX = (width - bit.getWidth()) / 2;
        canvas.drawBitmap(bit, headIconX, tillWidth, bitmapPaint);

        //名字
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setDither(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (drawingCacheRebuilt) {
            textPaint.setTextSize(sp(11));
        } else {
            textPaint.setTextSize(sp(13));
        }

        // When no current watch account is found, an empty name is drawn, so measuring and
        // centring still work.
        String strName = "";
        if (watchAccount != null) {
            strName = watchAccount.getName();
        }
        float textWidth = textPaint.measureText(strName, 0, strName.length());
        float leftWidth = (width - textWidth) / 2;
        canvas.drawText(strName, leftWidth, tillhintwidth, textPaint);

        //运动达成率
        //加载数字字体
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HK_W5.TTF");
        // The font is applied after the name is drawn, so within this pass it affects the rate
        // line.
        textPaint.setTypeface(font);
        textPaint.setColor(Color.parseColor("#ff7700"));
        textPaint.setTextSize(sp(50));
        String rateString = context.getResources().getString(R.string.daily_exercise_share_step_hint3);
        // This is the same goal test as the background: the completed wording in blue replaces the
        // default orange text.
        if (curStep >= dayGoal) {
            textPaint.setColor(Color.parseColor("#5367fe"));
            rateString = context.getResources().getString(R.string.daily_exercise_share_step_hint4);
        }
        float tillstrwidth = textPaint.measureText(rateString, 0, rateString.length());
        float tillstrleft = (width - tillstrwidth) / 2;
        canvas.drawText(rateString, tillstrleft, stepWidth, textPaint);

        //步数
        hintTextPaint.setColor(Color.parseColor("#888888"));
        hintTextPaint.setDither(true);
        hintTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (drawingCacheRebuilt) {
            hintTextPaint.setTextSize(sp(12));
        } else {
            hintTextPaint.setTextSize(sp(15));
        }

        // The count sits between two string resources, so curStep 8000 gives hint1 + "8000" +
        // hint2.
        String stepstrString = context.getResources().getString(R.string.daily_exercise_share_step_hint1) + curStep + context.getResources().getString(R.string.daily_exercise_share_step_hint2);
        float stepWidt = hintTextPaint.measureText(stepstrString, 0, stepstrString.length());
        float stepWi = (width - stepWidt) / 2;
        canvas.drawText(stepstrString, stepWi, stepenWidth, hintTextPaint);

        //底部版权
        bottomTextPaint.setColor(Color.parseColor("#333333"));
        bottomTextPaint.setTextSize(sp(14));
        bottomTextPaint.setDither(true);
        bottomTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setFakeBoldText(true);
        // The bottom line's wording comes from DailyExerciseHelper and is drawn bold and centred
        // like the other lines.
        String textString = dailyExerciseHelper.getShareBottomText();

        float bottomTextWidth = bottomTextPaint.measureText(textString, 0, textString.length());
        float bottomLeft = (width - bottomTextWidth) / 2;
        canvas.drawText(textString, bottomLeft, noteHeight, bottomTextPaint);

        canvas.save();

        canvas.restore();

        // The image always goes to the same path under the phone root directory, so each run
        // replaces the previous file.
        File mediaFile = new File(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(mediaFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
        }
        // The stream is closed only if it was opened; a failed open leaves nothing written and is
        // only logged.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        // After compressing, the full image, the bordered head and the layout bitmap are recycled,
        // leaving the file as the only lasting result.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        bit.recycle();
        bitmap1.recycle();
    }

    private int getScreenWidth() {
        // Reads the default display's current metrics in pixels; the value is used only to decide
        // whether to fall back to the default size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    private int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * Scales any head image to a dp(60) square, stretching it if its sides differ, and keeps only
     * the pixels inside the inscribed circle. The circle is drawn opaque first, then SRC_IN draws
     * the scaled image only where it overlaps, giving a new ARGB_4444 bitmap with transparent
     * corners.
     */
    private Bitmap toCircle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = dp(60f);
            int newHeight = dp(60f);
            float scaleW = ((float) newWidth) / width;
            float scaleH = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap circleBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(circleBitmap);
            canvas.drawCircle(newWidth / 2, newHeight / 2, newWidth / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return circleBitmap;
        } else {
            return null;
        }
    }

    /**
     * Strokes a circle onto the given bitmap itself and returns that same bitmap; the centre uses
     * the width for both axes, which matches the square images toCircle makes. The radius is inset
     * by half the stroke so the ring stays inside the bitmap: width 180 with stroke 6 gives radius
     * 87.
     */
    private Bitmap drawBorder(Bitmap originalBitmap, int borderWidth, int borderColor) {
        Bitmap outputBitmap = originalBitmap;

        // 绘制描边
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);   // 只描边，不填充
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);

        canvas.drawCircle(outputBitmap.getWidth() / 2, outputBitmap.getWidth() / 2,
                (outputBitmap.getWidth() - borderWidth) / 2, paint);
        return outputBitmap;
    }

    /**
     * Converts dp to pixels, rounding half away from zero: at density 3.0, dp(60f) = (int)(180 +
     * 0.5) = 180 and dp(2f) = 6.
     */
    private int dp(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Applies the same rounding with scaledDensity, so text sizes follow the user's font scale;
     * sp(13) at 3.0 gives 39.
     */
    private int sp(float px) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px * fontScale + (px >= 0 ? 1 : -1) * 0.5f);
    }
}
