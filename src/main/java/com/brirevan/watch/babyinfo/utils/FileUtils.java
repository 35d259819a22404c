/*
 * Manages the cached baby head images for each watch under a fixed external-storage folder. A raw
 * head photo is decoded at reduced size, cut into a 250×250 circle and saved back in place. A
 * second "notify" copy is then made with a red dot enlarged 2.5 times in its top-right corner.
 * Default images get the same circle and dot treatment, and both results are cached as files so
 * later calls can read them back. Bitmap writes are PNG-encoded, even though the file names end in
 * .jpg.
 */
package com.brirevan.watch.babyinfo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.R;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Computed once when the class loads. If the external storage directory does not exist it is
	 * empty, and every path built from it becomes a bare relative file name.
	 */
	public static String HEAD_PATH = getHeadImageFileDirPath();

	public static String getHeadImageFileDirPath() {
		return (Environment.getExternalStorageDirectory().exists()) ? Environment
				.getExternalStorageDirectory().getPath()
				+ "/xtcdata/telwatch/head/"
				: "";
	}

	/**
	 * Any exception from File is swallowed and reported as false.
	 */
	public static boolean fileIsExists(String strFile) {
		boolean exist = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				exist = true;
			}
		} catch (Exception e) {
		}
		return exist;
	}

	public static String getHeadImageTempPath(String watchId) {
		return "temp_" + watchId + ".jpg";
	}

	public static String getHeadImagePath(String watchId) {
		// createFile is called before each path is returned, so the head folder is prepared first.
		FilePreference.getInstance().createFile("head");
		return HEAD_PATH + "babyhead_" + watchId + ".jpg";
	}

	/**
	 * 获取带有未读标识的圆角头像路径
	 */
	public static String getNotifyHeadImagePath(String watchId) {
		FilePreference.getInstance().createFile("head");
		return HEAD_PATH + "babyhead_notify_" + watchId + ".jpg";
	}

	/**
	 * 获取带有标志的默认圆角头像路径
	 */
	public static String getNotifyDefautHeadImagePath() {
		FilePreference.getInstance().createFile("head");
		return HEAD_PATH + "babyhead_notify_defaut.jpg";
	}

	public static String getDefautHeadImagePath() {
		FilePreference.getInstance().createFile("head");
		return HEAD_PATH + "babyhead_defaut.jpg";
	}

	public static boolean deleteHeadFileByWatchId(Context context,
			String watchId) {

		boolean isSuccess = false;

		File file = new File(getHeadImagePath(watchId));
		File notifyFile = new File(getNotifyHeadImagePath(watchId));

		// Because of short-circuiting, the notify file is deleted only after the main file has
		// been deleted. The stored key is cleared only when both deletions succeed.
		if (file.delete() && notifyFile.delete()) {
			context.getSharedPreferences("baby_config", Context.MODE_PRIVATE)
					.edit().putString("head_key_" + watchId, "").commit();
			isSuccess = true;
		}

		return isSuccess;
	}

	public static File getHeadImageFile(String watchId) {
		String dirPath = HEAD_PATH;
		return new File(dirPath, "babyhead_" + watchId + ".jpg");
	}

	public static File getHeadphotographPath() {
		return new File(HEAD_PATH, "babyhead_photograph.jpg");
	}

	public static boolean alterHeadImage(Context context, String watchId) {
		boolean isSuccess = false;
		LogUtil.d("生成圆角头像和带未读标识的圆角头像");
		try {
			// Order matters: the normal step overwrites the head file with its circular version,
			// and the notify step then reads that rewritten file.
			boolean isNormalSuccess = createNormalBitmap(watchId, 0);
			boolean isNotifySuccess = createNotifyBitmap(
					getHeadImagePath(watchId), watchId, context, 0);

			if (isNormalSuccess && isNotifySuccess) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static boolean createNormalBitmap(String watchId, int createTime) {

		boolean isCreateSuccess = false;

		// createTime counts attempts, so calls 0 through 5 are tried. After an OutOfMemoryError,
		// this method requests garbage collection and calls itself with createTime + 1.
		if (createTime > 5)
			return isCreateSuccess;

		try {

			String headImagePath = getHeadImagePath(watchId);

			Bitmap normalBitmap = getRoundedCornerBitmap(headImagePath);

			isCreateSuccess = saveBitmap(normalBitmap, headImagePath);

		} catch (OutOfMemoryError e) {
			System.gc();
			createNormalBitmap(watchId, createTime + 1);

		}

		return isCreateSuccess;

	}

	public static boolean createNotifyBitmap(String headImagePath,
			String watchId, Context context, int createTime) {

		boolean isCreateSuccess = false;

		if (createTime > 5)
			return isCreateSuccess;

		try {

			isCreateSuccess = createBitmap(headImagePath, watchId, context);

		} catch (OutOfMemoryError e) {
			System.gc();
			createNotifyBitmap(headImagePath, watchId, context, createTime + 1);

		}

		return isCreateSuccess;
	}

	public static boolean copyFile(String oldPath, String newPath) {
		// Starts as true and becomes false if the source is missing or any exception occurs while
		// copying.
		boolean isok = true;
		try {

			File oldfile = new File(oldPath);

			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				int byteread = 0;
				byte[] buffer = new byte[1024];

				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				fs.flush();
				fs.close();
				inStream.close();
			} else {
				isok = false;
			}

		} catch (Exception e) {
			isok = false;
		}
		LogUtil.d("复制头像文件");
		return isok;
	}

	/**
	 * Swaps a watch's normal and notify images: normal is copied to a temp file, notify is renamed
	 * over normal, and temp is copied onto notify. The temp file is left in place afterwards.
	 */
	public void exchangeHeadImageFile(String currentWatchId) {

		String dirPath = getHeadImageFileDirPath();
		String currentWatchIdPath = getHeadImagePath(currentWatchId);

		File currentHeadImageFile = new File(dirPath, "babyhead_"
				+ currentWatchId + ".jpg");

		copyFile(currentWatchIdPath, HEAD_PATH + "temp_" + currentWatchId
				+ ".jpg");

		File secondHeadImageFile = new File(dirPath, "babyhead_notify_"
				+ currentWatchId + ".jpg");

		secondHeadImageFile.renameTo(currentHeadImageFile);

		copyFile(HEAD_PATH + "temp_" + currentWatchId + ".jpg", HEAD_PATH
				+ "babyhead_notify_" + currentWatchId + ".jpg");
	}

	private static boolean createBitmap(String headImagePath, String watchId,
			Context context) {

		boolean createSuccess = false;

		if (headImagePath != null && watchId != null) {

			// The head file is decoded and rounded again, so the result is always 250×250,
			// whatever size is stored.
			Bitmap normalHeadBitmap = getRoundedCornerBitmap(headImagePath);

			if (normalHeadBitmap == null) {
				return false;
			}

			Bitmap bmpTemp = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.information_dot_red);

			int nBmpWidth = bmpTemp.getWidth();

			int nBmpHeight = bmpTemp.getHeight();

			double viewWidth = 2.5;

			float scaleWidth = (float) viewWidth;

			float scaleHeight = scaleWidth;

			Matrix matrix = new Matrix();

			matrix.postScale(scaleWidth, scaleHeight);

			// Scales the dot by 2.5 on both axes; for example, a 20-pixel dot becomes 50 pixels.
			Bitmap resizeBmp = Bitmap.createBitmap(bmpTemp, 0, 0, nBmpWidth,
					nBmpHeight, matrix, true);

			int w = normalHeadBitmap.getWidth();

			int h = normalHeadBitmap.getHeight();

			Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

			Canvas cv = new Canvas(newb);

			cv.drawBitmap(normalHeadBitmap, 0, 0, null);

			// Places the scaled dot flush with the right edge at the top. For the 250-pixel head
			// with a 20-pixel dot, x = 250 − 50 = 200.
			int x = w - (int) (nBmpWidth * viewWidth);

			int y = 0;

			cv.drawBitmap(resizeBmp, x, y, null);

			cv.save(Canvas.ALL_SAVE_FLAG);

			cv.restore();
			LogUtil.d("生成带红点的头像文件");
			String path = getNotifyHeadImagePath(watchId);

			createSuccess = saveBitmap(newb, path);

		}

		return createSuccess;
	}

	/**
	 * Returns true only after compress and flush finish without an exception. The quality value of
	 * 100 is ignored, because PNG is lossless.
	 */
	public static boolean saveBitmap(Bitmap mBitmap, String path) {

		if (mBitmap == null) {
			LogUtil.d("保存头像失败，目标图片为空");
			return false;
		}

		final File file = new File(path);

		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns null if the file is missing or cannot be decoded; otherwise it returns a new 250×250
	 * circular bitmap.
	 */
	private static Bitmap getRoundedCornerBitmap(String headImagePath) {
		Bitmap output = null;

		if (!fileIsExists(headImagePath)) {
			LogUtil.d("生成圆角头像失败，路径：" + headImagePath + "不正确，目标文件不存在");
			return output;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the image dimensions into options, so calculateInSampleSize
		// can choose a subsample before any pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(headImagePath, options);

		int size = 250;
		options.inSampleSize = calculateInSampleSize(options, size, size);
		
		options.inJustDecodeBounds = false;

		Bitmap src = BitmapFactory.decodeFile(headImagePath, options);
		if (src == null) {
			LogUtil.d("生成圆角头像失败，路径：" + headImagePath + "的文件无法转换为bitmap");
			return output;
		}

		output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, size, size);
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		final Canvas canvas = new Canvas(output);
		// 以图片中心为圆心画整圆作为遮罩
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, so everything outside it
		// stays transparent.
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		final Rect src2 = new Rect(0, 0, src.getWidth(), src.getHeight());
		// Stretches the whole source into the 250×250 square, so an image that is not square is
		// distorted rather than cropped.
		canvas.drawBitmap(src, src2, rect, paint);
		src.recycle();

		LogUtil.d("生成圆形头像文件");
		return output;
	}

	/**
	 * Returns the largest power of two that still keeps each decoded side at about the requested
	 * size or larger. For example, for 1000×800 and 250, the half sizes are 500×400; at 1 both
	 * exceed 250, so the value doubles to 2; at 2, 500/2 = 250 is not above 250, so the result is
	 * 2 and the decode is 500×400. Images already within the request get 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
		
	}

	/**
	 * 获取圆形的默认头像，已有缓存文件时直接读取
	 * 
	 * @param context
	 * @param logoResoucesId
	 *            默认头像的资源文件
	 * @return
	 */
	public static Bitmap getRoundedCornerBitmap(Context context,
			int logoResoucesId) {
		Bitmap output = null;

		String defaultHeadImagePath = getDefautHeadImagePath();

		
		// A cached file is returned directly. If loading it runs out of memory, the method falls
		// through and rebuilds the image from the resource.
		if (fileIsExists(defaultHeadImagePath)) {
			try {
				
				output = HeadImageBitmapUtils
						.getHeadBitMapByPath(defaultHeadImagePath);
				return output;
			} catch (OutOfMemoryError e) {
				System.gc();
			}

		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(defaultHeadImagePath, options);

		int size = 250;
		options.inSampleSize = calculateInSampleSize(options, size, size);
		options.inJustDecodeBounds = false;

		
		Bitmap src = BitmapFactory.decodeResource(context.getResources(),
				logoResoucesId, options);

		if (src == null) {
			return null;
		}
		output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, size, size);
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		final Canvas canvas = new Canvas(output);
		// 以图片中心为圆心画整圆作为遮罩
		canvas.drawCircle(size / 2, size / 2, size / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		final Rect src2 = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawBitmap(src, src2, rect, paint);
		src.recycle();
		
		// Caches the result so later calls take the early return above; a failed save is not
		// reported.
		saveBitmap(output, defaultHeadImagePath);
		LogUtil.d("生成圆形默认头像文件");
		return output;
	}

	/**
	 * 生成红点的默认头像
	 */
	public static Bitmap createBitmap(Bitmap src, Context context) {
		// A null src returns null before any file is read or written.
		Bitmap newb = null;

		if (src == null)
			return newb;

		String notifyDefaultImagePath = getNotifyDefautHeadImagePath();

		// Uses the cached notify default when it exists; after an OutOfMemoryError it regenerates
		// the image instead.
		if (fileIsExists(notifyDefaultImagePath)) {
			try {
				newb = HeadImageBitmapUtils
						.getHeadBitMapByPath(notifyDefaultImagePath);
				return newb;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}

		}

		Bitmap bmpTemp = LoadResourceImage.getInstance().getBitmap(context,
				R.drawable.information_dot_red);

		int nBmpWidth = bmpTemp.getWidth();

		int nBmpHeight = bmpTemp.getHeight();

		double viewWidth = 2.5;

		float scaleWidth = (float) viewWidth;

		float scaleHeight = scaleWidth;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizeBmp = Bitmap.createBitmap(bmpTemp, 0, 0, nBmpWidth,
				nBmpHeight, matrix, true);

		int w = src.getWidth();

		int h = src.getHeight();

		// The output keeps the size of src, so the dot offset below depends on the caller's bitmap
		// width.
		newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);

		int x = w - (int) (nBmpWidth * viewWidth);

		int y = 0;

		cv.drawBitmap(resizeBmp, x, y, null);

		cv.save(Canvas.ALL_SAVE_FLAG);

		cv.restore();

		saveBitmap(newb, notifyDefaultImagePath);
		
		LogUtil.d("生成带红点的默认头像图片");
		return newb;
	}
}
