/*
 * Renders the daily exercise share picture and writes it as a JPEG-compressed file under the phone
 * root directory. createPicture is the entry point: initData loads the current watch id, account,
 * step count and goal, and drawBitmap then draws the inflated share layout as the background. On
 * top of it, drawBitmap adds a round bordered avatar, the name, a result headline, the step line
 * and the date, writes the file and recycles the bitmaps. The paints and mBitmap are instance
 * state shared by these steps, and isNeedLittleSize shrinks the name and step text once the
 * drawing-cache fallback has run.
 */
package com.brirevan.watch.view.dailyexercise.helper;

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

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dailyexercise.DailyExerciseService;
import com.brirevan.watch.service.dailyexercise.impl.DailyExerciseServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成每日运动分享图片
 */
public class CreateImage {

    /**
     * Minimum canvas size in pixels; drawBitmap raises smaller screens to 1080x1920, a 9:16
     * portrait.
     */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;
    private Context context;
    private Paint mPicturePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mDatePaint = new Paint();
    private Paint mCurStepPaint = new Paint();
    private int curStep; //当前步数
    private int goalStep; //目标步数
    private DailyExerciseHelper helper;
    private String curWatchId;
    private Bitmap mBitmap; // 作图的画布
    private boolean isNeedLittleSize = false; //绘图缓存不可用时使用较小字号
    private WatchAccount accountInfo;

    public CreateImage(Context context) {
        // Only the application context is kept, so an activity passed in is not retained; all
        // resource, asset and service lookups go through it.
        this.context = context.getApplicationContext();
    }

    /**
     * initData must run first because drawBitmap reads curStep, goalStep, helper, curWatchId and
     * accountInfo.
     */
    public void createPicture(){
        initData();
        drawBitmap();
    }

    private void initData(){
        curWatchId = StateManager.getStateManager().getCurrentWatchId(context);
        accountInfo = StateManager.getStateManager().getCurrentWatch(context);
        DailyExerciseService dailyExerciseService = DailyExerciseServiceImpl.getInstance(context.getApplicationContext());
        helper = new DailyExerciseHelper(context);
        // Both values come from locally stored data for the current watch; curStep >= goalStep
        // later selects the success background, headline and color.
        this.curStep = dailyExerciseService.getLocalCurStep(curWatchId).getCurStep();
        this.goalStep = dailyExerciseService.getLocalGoal(curWatchId).getDayGoal();
    }

    private void drawBitmap(){
        int width = getScreenWidth();
        int height = getScreenHeight();
        // If either dimension is below the default, both are replaced. For example, a 720x1280
        // screen draws at 1080x1920, while a 1440x2560 screen keeps its own size.
        if(height < DEFAULT_HEIGHT || width < DEFAULT_WIDTH){
            //当获取到屏幕宽高小于默认宽高时为了保证图片质量使用默认宽、高度
            height = DEFAULT_HEIGHT;
            width = DEFAULT_WIDTH;
        }
        //画布宽高比为9:16
        int head_top = (int)(height * 1.1 / 3.0);
        // At height 1920, head_top is 704 and this headline baseline is 1216.
        int step_top = (int)(height * 1.9 / 3.0);
        // name_top clears the 60dp avatar plus a 20dp gap; the step line and date sit 30dp and
        // then 22dp below the headline baseline.
        int name_top = head_top + dipToPx(60) + dipToPx(20);
        int curstep_top = step_top + dipToPx(30);
        int time_top = curstep_top + dipToPx(22);
        View mView ;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so measure and layout must be called explicitly
        // before it can draw.
        mView = mInflater.inflate(R.layout.daily_exercise_share_image, null);
        // Only reaching the goal swaps the background; otherwise the layout's own background
        // stays.
        if(curStep >= goalStep){
            mView.setBackgroundResource(R.drawable.exercise_bg_share_success);
        }
        //固定控件宽高
        mView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.EXACTLY));
        // Laying out at the exact measured size makes the view fill width x height before its
        // drawing cache is built.
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        mView.buildDrawingCache();
        // The cache may come back null or recycled; the branch below then draws the view by hand.
        Bitmap picBitmap = mView.getDrawingCache();

        try{
            // RGB_565 has no alpha and uses two bytes per pixel, so 1080x1920 needs about 4 MB.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565) ;
        }catch (OutOfMemoryError e){
            try {
                // After an OutOfMemoryError, the allocation is retried after requesting garbage
                // collection and finalization, looping while mBitmap is still null.
                while (mBitmap == null){
                    System.gc();
                    System.runFinalization();
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }
            }catch (Exception e1){
                LogUtil.e(e1);
            }
        }
        Canvas canvas = new Canvas(mBitmap);

        Bitmap mBitmapB = null ;
        // Fallback when no usable cache exists: render the view into a bitmap of its laid-out
        // size, undo any scroll offset, and mark that smaller text sizes are needed.
        if(picBitmap == null || picBitmap.isRecycled()){
            try{
                 mBitmapB = Bitmap.createBitmap(mView.getWidth(),mView.getHeight(), Bitmap.Config.RGB_565) ;
            }catch (OutOfMemoryError e){
                while (mBitmapB == null){
                    System.gc();
                    System.runFinalization();
                    mBitmapB = Bitmap.createBitmap(mView.getWidth(),mView.getHeight(), Bitmap.Config.RGB_565) ;
                }
            }
            //设置画布
            Canvas c = new Canvas(mBitmapB);
            c.translate(-mView.getScrollX() , -mView.getScrollY());
            mView.draw(c);
            isNeedLittleSize = true;
        }else {
            mBitmapB = picBitmap;
        }

        // The background goes down first, so everything drawn later sits on top of it.
        canvas.drawBitmap(mBitmapB,0,0,mPicturePaint);

        //头像有可能是透明的，使用ARGB_4444
        Bitmap headBitMap = WatchHeadUtils.getHeadBitMapByWatchId(context, curWatchId, R.drawable.bab_head_30k);
        // A missing or recycled avatar leads to a second lookup before rounding; a usable one is
        // rounded directly.
        if(headBitMap == null || headBitMap.isRecycled()){
            headBitMap = createCircleBitmap(WatchHeadUtils.getHeadBitMapByWatchId(context, curWatchId, R.drawable.bab_head_30k));
        }else {
            //主要是把Bitmap转换成圆形
            headBitMap = createCircleBitmap(headBitMap);
        }
        //给头像加边框
        Bitmap headBitMap1 = setStroke(headBitMap, dipToPx(2), Color.parseColor("#e7e9ff"));
        // The avatar is centered horizontally, with its top edge at head_top.
        canvas.drawBitmap(headBitMap1,(width - headBitMap1.getWidth())/2, head_top, mPicturePaint);

        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setDither(true);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The name uses 11sp instead of 13sp after the manual-draw fallback.
        if(isNeedLittleSize){
            mTextPaint.setTextSize(spToPx(11));
        }else {
            mTextPaint.setTextSize(spToPx(13));
        }
        // An empty name is drawn when there is no current watch account.
        String name = "";
        if(accountInfo!= null){
            name = accountInfo.getName();
        }
        // Each text is centered by starting at (width - measured width) / 2; for example, a 300px
        // string on a 1080px canvas starts at x 390.
        canvas.drawText(name, (width - mTextPaint.measureText(name, 0, name.length()))/2,name_top , mTextPaint);
        // The typeface is loaded from an app font asset on every call and only affects text drawn
        // after this point, starting with the 50sp headline.
        Typeface mFontType = Typeface.createFromAsset(context.getAssets(), "fonts/HK_W5.TTF");
        mTextPaint.setTypeface(mFontType);
        mTextPaint.setColor(Color.parseColor("#ff7700"));
        mTextPaint.setTextSize(spToPx(50));
        String str = context.getResources().getString(R.string.daily_exercise_share_step_hint3);
        // Reaching the goal switches both the headline string and its color.
        if(curStep >= goalStep){
            mTextPaint.setColor(Color.parseColor("#5367fe"));
            str = context.getResources().getString(R.string.daily_exercise_share_step_hint4);
        }
        canvas.drawText(str, (width - mTextPaint.measureText(str, 0, str.length()))/2 , step_top, mTextPaint);

        mCurStepPaint.setColor(Color.parseColor("#888888"));
        mCurStepPaint.setDither(true);
        mCurStepPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if(isNeedLittleSize){
            mCurStepPaint.setTextSize(spToPx(12));
        }else {
            mCurStepPaint.setTextSize(spToPx(15));
        }
        // The hint1 string, the raw step count and the hint2 string are joined with no separators.
        String currentStepStr = context.getResources().getString(R.string.daily_exercise_share_step_hint1) + curStep + context.getResources().getString(R.string.daily_exercise_share_step_hint2);
        canvas.drawText(currentStepStr,
                (width - mCurStepPaint.measureText(currentStepStr, 0, currentStepStr.length()))/2, curstep_top, mCurStepPaint);

        mDatePaint.setColor(Color.parseColor("#333333"));
        mDatePaint.setTextSize(spToPx(14));
        mDatePaint.setDither(true);
        mDatePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mDatePaint.setFakeBoldText(true);
        // The date text comes from DailyExerciseHelper.getCurTimeShare and is drawn in bold 14sp
        // whether or not the fallback ran.
        String currentDateStr = helper.getCurTimeShare();
        canvas.drawText(currentDateStr, (width - mDatePaint.measureText(currentDateStr, 0, currentDateStr.length()))/2,time_top,mDatePaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The path is fixed, so each call overwrites the previous share image.
        File shareImgFile = new File(PhoneFolderManager.getRootDir() + "/share_image" + FileConstants.IFileName.SAVED_PNG_EXTENSION);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(shareImgFile);
            // The whole canvas is written at quality 100, the highest JPEG setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        // The stream is closed only if it was opened; a close failure is printed, not rethrown.
        if(outputStream != null ){
            try {
                outputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        // All drawn bitmaps are recycled here, so none of them can be used after this method
        // returns.
        if(mBitmap != null){
            mBitmap.recycle();
        }
        headBitMap1.recycle();
        mBitmapB.recycle();
    }

    /**
     * Pixel width of the default display; drawBitmap raises it to DEFAULT_WIDTH when it is
     * smaller.
     */
    private int getScreenWidth(){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getScreenHeight(){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
    /**
     * 将图片变为圆形
     * @param bt 原来图片
     * @return 修改后图片
     */
    private Bitmap createCircleBitmap(Bitmap bt){
        Bitmap newBitmap = null;
        // Returns null when the source is null or recycled.
        if(bt != null && !bt.isRecycled()){
            int w = bt.getWidth();
            int h = bt.getHeight();
            int dp = dipToPx(60);
            int selfw = dp;
            int selfh = dp;
            // Each axis is scaled to 60dp on its own, so non-square avatars are stretched. For
            // example, at density 3 a 200x100 source scales by 0.9 and 1.8 to 180x180.
            float scalew = (float)selfw/w;
            float scaleh = (float)selfh/h;
            Matrix matrix = new Matrix();
            matrix.postScale(scalew, scaleh);
            Bitmap squarBitmap = Bitmap.createBitmap(bt,0,0,w,h,matrix,false);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // ARGB_4444 keeps alpha, so the corners outside the circle stay transparent.
            newBitmap = Bitmap.createBitmap(dp, dp, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawCircle(selfw/2, selfh/2, dp/2, paint);
            // SRC_IN keeps avatar pixels only where the circle was already drawn, which produces
            // the round crop.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(squarBitmap,0,0,paint);
        }
        return newBitmap;
    }

    /**
     * 描头像边框
     */
    private Bitmap setStroke(Bitmap res,int width,int color) {
        // Draws onto res itself, so res must be mutable; the returned bitmap is the same object.
        Canvas canvas = new Canvas(res);
        Paint paint =new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color); // 设置边框颜色
        paint.setStrokeWidth(width); // 设置边框宽度
        // A radius of (diameter - stroke) / 2 keeps the stroke inside the bitmap. For example,
        // 180px wide with a 6px stroke gives radius 87, so the stroke spans 84 to 90 from the
        // center.
        canvas.drawCircle(res.getWidth() / 2, res.getWidth() / 2, (res.getWidth()-width) / 2, paint);
        return res;
    }

    private int dipToPx(float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;

        // Rounds to nearest by adding 0.5 before truncation, or subtracting it for negatives; for
        // example, 20dp at density 1.33 gives 26.6, which becomes 27.
        return (int) (dipValue * scale + ( dipValue >= 0? 0.5f: - 0.5f));
    }

    private int spToPx(float spValue){
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Same rounding as dipToPx but with scaledDensity, so text follows the user's font-size
        // setting.
        return (int) (spValue * scale + ( spValue >= 0? 0.5f: -0.5f));
    }

}
