/*
 * Builds a running share picture and writes it as a PNG file on external storage. Callers pass the
 * header and footer bitmaps with setBitmaps and the texts with setTexts, then call generateImage.
 * generateImage loads the current watch from StateManager and then runs drawShareImage. The
 * picture stacks the header, the footer and a logo resource at screen width, then lays over them
 * an inflated background layout, a round scaled watch avatar, the title, and the distance with a
 * kilometre unit. The application context sits in a static field that all instances share.
 */
package com.brirevan.watch.view.runningcoach.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateShareImage  {

	/**
	 * Static, so each constructor call replaces it for every instance. The static getScreenWidth
	 * and getScreenHeight read it and need a constructor to have run first.
	 */
	private static Context appContext;

	/** 标题 */
	private String title;
	
	/** 头像部分 */
	private Bitmap headerBitmap;

	/** 图片主体 */
	private Bitmap shareBitmap;
	
	/**
	 * Filled from the result argument of setTexts and drawn as the large number before the
	 * kilometre unit.
	 */
	private String distanceText;
	private String subtitle;
	/**
	 * Recreated over shareBitmap each time drawShareImage runs.
	 */
	private Canvas canvas;
	
	private String footnote;
	private Bitmap footerBitmap;
	
	/** 标题字体大小 */
	private Paint titlePaint = new Paint();
	
	
	/** 数字 */
	private Paint valuePaint = new Paint();
	
	/** 单位 */
	private Paint unitPaint = new Paint();
	
	
	
	
	private Paint shadowPaint = new Paint();
	
	private Paint borderPaint = new Paint();
	private Paint backgroundPaint = new Paint();
	
	private Paint headPaint = new Paint();
	
	/**
	 * drawShareImage sets this to true when the screen is at most 800 px wide. No code sets it
	 * back to false, so once an instance has seen a small screen it keeps the smaller sizes.
	 */
	private boolean smallScreen = false;
	
	/**
	 * Keeps the application context of the given context in the shared static field.
	 */
	public CreateShareImage(Context context) {
		appContext = context.getApplicationContext();
	}
	
	/**
	 * 把图片裁剪成圆形
	 */
	private Bitmap cropToCircle(Bitmap bmp) {
		// 获取图片的宽高
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        // 创建用于绘制圆形的画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 创建与原图尺寸一致的bitmap,用于作为画布
        Bitmap target =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        // 创建画布
        Canvas canvas = new Canvas(target);
        // Both the centre and the radius use the width, so the circle fills a square bitmap. For a
        // 200x300 bitmap the radius is 100, centred at (100,100), and the rows below 200 stay
        // transparent.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);


        // 绘制图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the opaque circle was drawn, so everything outside
        // the circle stays transparent in the ARGB_4444 target.
        canvas.drawBitmap(bmp, 0, 0, paint);

        return target;
	}
	
	/**
	 * Strokes the ring directly onto the bitmap it is given and returns that same object. The
	 * radius (width - borderWidth) / 2 keeps the half of the stroke that lies outside the path
	 * inside the bitmap: width 200 and border 3 give radius 98 by integer division, so the outer
	 * edge lands at 99.5.
	 */
	private Bitmap drawCircleBorder (Bitmap bitmap, int borderWidth, int borderColor) {
        Canvas mCanvas = new Canvas(bitmap);
        Paint mPaint = new Paint ();
        mPaint.setAntiAlias (true);
        mPaint.setStyle (Paint.Style.STROKE);
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth (borderWidth);

        mCanvas.drawCircle(bitmap.getWidth () / 2, bitmap. getWidth () / 2,
                (bitmap.getWidth () - borderWidth) / 2, mPaint);
        return  bitmap;
	}
	
	/**
	 * drawShareImage uses watchId to load the avatar, so this must run before it, and
	 * generateImage calls them in that order.
	 */
	private void loadWatchInfo() {
		watchId = StateManager.getStateManager().getCurrentWatchId(appContext);
		watchAccount = StateManager.getStateManager().getCurrentWatch(appContext);
	}
	
	private String watchId;
	private WatchAccount watchAccount;
	
	private void drawShareImage() {
		Bitmap logoBitmap = BitmapFactory.decodeResource(appContext.getResources(),
				R.drawable.running_share_logo);
		int logoHeight = logoBitmap.getHeight();
		
		int width = getScreenWidth();
		// The header, footer and logo are stacked vertically, so the heights add up. For example,
		// header 600, footer 300 and logo 400 give a 1300 px tall picture.
		int height = logoHeight + (headerBitmap.getHeight() + footerBitmap.getHeight());
		// Screens 800 px wide or less switch to the smaller avatar and font sizes used below.
		if(getScreenWidth() <= 800) {
			smallScreen = true;
		}
		// On OutOfMemoryError it requests garbage collection and finalization, then retries the
		// allocation, repeating until one succeeds. RGB_565 has no alpha channel.
		try {
			shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			while (true) {
				if (shareBitmap != null) {
					break;
				}
				System.gc();
				System.runFinalization();
				shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}
		}
		canvas = new Canvas(shareBitmap);
		
		Rect srcHeadRect = new Rect(0, 0, headerBitmap.getWidth(), headerBitmap.getHeight());
		Rect srcFootRect = new Rect(0, 0, footerBitmap.getWidth(), footerBitmap.getHeight());
		// The footer starts at the header's height and is stretched to screen width. With a 600 px
		// header and a 300 px footer it covers rows 600 to 900, and the logo then fills rows 900
		// to height.
		Rect dstFootRect = new Rect(0, headerBitmap.getHeight(), width, headerBitmap.getHeight() + footerBitmap.getHeight());
		Rect srcLogoRect = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
		Rect dstLogoRect = new Rect(0, headerBitmap.getHeight() + footerBitmap.getHeight(), width, height);
		// srcHeadRect doubles as the destination, so the header is drawn at its own size at the
		// origin and is not stretched.
		canvas.drawBitmap(headerBitmap, srcHeadRect, srcHeadRect, null);
		canvas.drawBitmap(footerBitmap, srcFootRect, dstFootRect, null);
		canvas.drawBitmap(logoBitmap, srcLogoRect, dstLogoRect, null);
		// The layout has no parent. It is measured exactly to the header size and laid out so that
		// its drawing cache can be taken and drawn over the header area at (0,0).
		View view = LayoutInflater.from(appContext).inflate(R.layout.running_share_img_bg, null);
		view.measure(View.MeasureSpec.makeMeasureSpec(headerBitmap.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(headerBitmap.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap viewBitmap = view.getDrawingCache();
		canvas.drawBitmap(viewBitmap, 0, 0, backgroundPaint);

		Bitmap circleBitmap = cropToCircle(WatchHeadUtils.getHeadBitMapByWatchId(appContext,watchId, R.drawable.bab_head_30k));
		// Draws a 3 px white ring on the circular avatar before it is scaled.
		circleBitmap = drawCircleBorder(circleBitmap, 3, Color.parseColor("#ffffff"));
		
		int bmpWidth = circleBitmap.getWidth();
		int bmpHeight = circleBitmap.getHeight();
		// The avatar is scaled to 180x180, or to 120x120 on small screens, and drawn with its
		// top-left corner at (60,60).
		int newWidth = 180;
		int newHeight = 180;
		if(smallScreen) {
			newWidth = 120;
			newHeight = 120;
		}
        
        // Each factor compares the target size with the avatar's own size. A 300x300 avatar gets
        // 0.6 for 180 or 0.4 for 120.
        float scaleWidth = ((float) newWidth) / bmpWidth;
        float scaleHeight = ((float) newHeight) / bmpHeight;
        
        Matrix zoomMatrix = new Matrix();
        zoomMatrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedHeadBitmap = Bitmap.createBitmap(circleBitmap, 0, 0, bmpWidth, bmpHeight, zoomMatrix, true);
		
		canvas.drawBitmap(resizedHeadBitmap, 60, 60, headPaint);
		
		
		
		
		/** 标题字体大小 */
		
		titlePaint.setColor(Color.WHITE);
		if(smallScreen) {
			titlePaint.setTextSize(48);
		} else {
			titlePaint.setTextSize(72);
		}
		
		float titleFontWidth = titlePaint.measureText(title, 0, title.length());
        //文本高度
        Paint.FontMetrics fm = titlePaint.getFontMetrics();  
        // ascent is negative, so descent - ascent is the full line height, rounded up.
        float titleFontHeight = (float) Math.ceil(fm.descent - fm.ascent); 
		// The title is centred horizontally. Its baseline is 60 plus half the sum of the avatar
		// height and the text height: a 180 px avatar and 84 px text height give 60 + 132 = 192.
		canvas.drawText(title, (width - titleFontWidth) / 2, 60 + (resizedHeadBitmap.getHeight() + titleFontHeight) / 2, titlePaint);
		
		
		/** 数字 */

		valuePaint.setColor(Color.WHITE);
		if(smallScreen) {
			valuePaint.setTextSize(52);
		} else {
			valuePaint.setTextSize(78);
		}
		
		// This width is used to place the unit after the number.
		float distanceWidth = valuePaint.measureText(distanceText, 0, distanceText.length());
        //文本高度
        Paint.FontMetrics fa = valuePaint.getFontMetrics();  
        float distanceHeight = (float) Math.ceil(fa.descent - fa.ascent); 
		// The distance baseline sits at x 60, 180 px above the header's bottom edge.
		canvas.drawText(distanceText, 60, headerBitmap.getHeight() - 180, valuePaint);
		
		
		/** 单位 */
		unitPaint.setColor(Color.WHITE);
		if(smallScreen) {
			unitPaint.setTextSize(28);
		} else {
			unitPaint.setTextSize(42);
		}
		
		String kilometre = appContext.getResources().getString(R.string.running_kilometre);
		float unitFontWidth = unitPaint.measureText(kilometre, 0, kilometre.length());
        //文本高度
        Paint.FontMetrics fb = titlePaint.getFontMetrics();  
        float unitHeight = (float) Math.ceil(fb.descent - fb.ascent); 
		// The unit starts 10 px right of the distance text. Its baseline moves by half of
		// distanceHeight minus unitHeight, where unitHeight comes from titlePaint's metrics. For
		// example, 92 and 84 move it 4 px down.
		canvas.drawText(kilometre, distanceWidth + 60 + 10, headerBitmap.getHeight() - 180 + (distanceHeight - unitHeight)/2, unitPaint);
		
		
		// The restore comes right after the save, so the canvas state ends as it was.
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存  
        canvas.restore();
        
        // Every call writes to the same path under the external storage root and overwrites any
        // earlier picture.
        File filePic = new File(Environment.getExternalStorageDirectory().getPath() +"/running_info_share"+FileConstants.IFileName.SAVED_PNG_EXTENSION);
        FileOutputStream os = null;  
		try {  
		    os = new FileOutputStream(filePic);  
            if (shareBitmap == null) {
                return;
            }
            // PNG is lossless, so the quality value 50 has no effect.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 50, os); // 把图片写入指定文件夹中
		    
		} catch (FileNotFoundException e) {  
            e.printStackTrace();
		}  
		// Closing happens as a separate step. If opening the file failed, os is still null and
		// nothing is closed.
		try {  
            if (os != null) {
                os.close();  
            }
        } catch (IOException e) {  
            e.printStackTrace();
        } 
        
	}
	
	/**
	 * Width in pixels of the default display. drawShareImage uses it both as the bitmap width and
	 * for the small-screen check.
	 */
	private static int getScreenWidth() {
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	/**
	 * Same lookup as getScreenWidth, but it returns heightPixels.
	 */
	private static int getScreenHeight() {
		WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
	
	/**
	 * setBitmaps and setTexts must be called first, because drawShareImage reads headerBitmap,
	 * footerBitmap, title and distanceText without null checks. All the work runs on the calling
	 * thread.
	 */
	public void generateImage() {
		loadWatchInfo();
		drawShareImage();
		
	}
	
	/**
	 * The header's size sets the measured size of the overlay layout and the position of the
	 * distance text. The footer's height adds to the total height.
	 */
	public void setBitmaps(Bitmap header, Bitmap foot) {
		headerBitmap = header;
		footerBitmap = foot;
	}
	
	/**
	 * result becomes distanceText, the number drawn before the kilometre unit. note is stored as
	 * subtitle.
	 */
	public void setTexts(String title, String result, String note, String footnote) {
		this.title = title;
		this.distanceText = result;
		this.subtitle = note;
		this.footnote = footnote;
	}


}
