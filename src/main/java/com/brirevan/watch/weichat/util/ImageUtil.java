/*
 * Helpers for chat images and sizes: a transparent-pixel hit test, the on-screen length of a voice
 * bubble from its duration, unit-to-pixel conversion, and a downsampled decode of a watch's head
 * image. getBabyHead first reads only the image bounds, passes them to calculateInSampleSize with
 * an 80×80 target, and then decodes the image at the reduced size.
 */
package com.brirevan.watch.weichat.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 类描述：图片处理的工具类
 */
public class ImageUtil {
	
	private static final int HEAD_WIDTH = 80;
	private static final int HEAD_HEIGHT = 80;
	
	/**
	 * 功能描述：判断图片(x,y)坐标是不是透明色
	 * 参数以及返回值说明：
	 */
	public static boolean isAlphaEqualZero(Bitmap bitmap,float x,float y){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Coordinates outside the bitmap count as not transparent.
		if(x < 0 || x >= width || y < 0 || y >= height){
			return false;
		}
		int pixel = bitmap.getPixel((int) x, (int) y);
		// Fractional coordinates are truncated toward zero before the pixel is read.
		return Color.alpha(pixel) == 0 ? true : false;
	}

	/**
	 * 功能描述：根据语音的播放时间秒值来定语音长度
	 * 参数以及返回值说明：
	 * @param time：0-15之间，否者时间长度是固定的
	 * @param context:根据不同的手机做相应的对应
	 */
	public static float getLengthByTime(Context context,int time){
		int length = 100;
		if(time >= 0 && time <= 15){
			// Each second adds 5 dp to a base of 100 dp at 1 second: 1 s gives 100, 10 s gives
			// 145, 15 s gives 170 and 0 s gives 95. Outside 0–15 the base of 100 dp is used.
			length = (time-1)*5+100;		
		}else{
			return ImageUtil.getDimensionPx(TypedValue.COMPLEX_UNIT_DIP, length, context);	
		}
		return ImageUtil.getDimensionPx(TypedValue.COMPLEX_UNIT_DIP, length, context);	
	}
	
	/**
	 * 功能描述：根据不同的类型和屏幕的分辨率来转换成对应的值
	 * 参数以及返回值说明：
	 * @param unit:0：像素值（px）；1：dp值、根据屏幕的密度来计算；2：sp值(根据字体的分辨率计算)；3：磅值（pt）；4：英寸值（inch）；5：毫米值（mm）
	 * @param value:值数
	 */
	public static float getDimensionPx(int unit,float value,Context context){
		
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return TypedValue.applyDimension(unit, value, dm);
	}
	
	public static Bitmap getBabyHead(String watchId){
		String absolutePath = UserInfoUtil.getWatchHeaderPathById(watchId);
		Options options = new Options();
		// This first pass only fills outWidth and outHeight and does not allocate pixels.
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(absolutePath,options);
		options.inSampleSize = ImageUtil.calculateInSampleSize(options, HEAD_WIDTH, HEAD_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(absolutePath,options);
		
		return bitmap;
	}
	
	/**
	 * 功能描述：根据要求的图片大小与原有的图片大小进行计算展示的大小
	 * 参数以及返回值说明：
	 */
	public static int calculateInSampleSize(Options options,int reqWidth, int reqHeight){
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if(height > reqHeight || width > reqWidth){
			int heightRatio = Math.round(height/(float)reqHeight);
			int widthRatio = Math.round(width/(float)reqWidth);
			// Takes the smaller rounded ratio so neither side falls far below the target. A
			// 400×240 image with an 80×80 target gives ratios 5 and 3, so the sample size is 3 and
			// the result is about 133×80.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

}
