/*
 * Image helpers for the chat screens: pixel hit-testing, size conversions, full-size bitmap
 * decoding and JPEG saving, shrinking large pictures before sending, sizing and loading a
 * SimpleDraweeView through the Fresco pipeline, resolving a picked image's Uri to a file path,
 * probing Fresco's disk cache, and copying a video into the camera folder. New picture and video
 * files are placed through FolderUtil, so compressImageForShow and saveVideoToDcim depend on its
 * folder layout. All members are static and no state is kept between calls.
 */
package com.brirevan.wechat.business;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Locale;

public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/**
	 * With MAX_IMAGE_WIDTH, this sets the limits compressImageForShow uses: a file over 3072 KB or
	 * a bitmap wider than 1080 px is rescaled.
	 */
	private static final long MAX_IMAGE_SIZE_KB = 3072L;

	private static final int MAX_IMAGE_WIDTH = 1080;

	/**
	 * 通过指定的坐标判断图片的像素是否透明
	 *
	 * @param bitmap bitmap
	 * @param x,y    坐标
	 */
	public static boolean isPixelTransparent(Bitmap bitmap, float x, float y) {
		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		// Out-of-range coordinates count as not transparent; fractional coordinates are truncated,
		// so x = 9.7 on a 10 px wide bitmap reads column 9.
		if (x < 0 || x >= (imgWidth) || y < 0 || y >= (imgHeight)) {
			// 越界
			return false;
		}
		int pixel = bitmap.getPixel((int) x, (int) y);
		if (Color.alpha(pixel) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Levels outside 0..15, and levels 0 and 1, all give 55 dp; higher levels add 8 dp each, e.g.
	 * level 3 gives 55 + 24 = 79 dp and level 15 gives 175 dp.
	 */
	public static float getAdaptiveSizeForLevel(Context context, int level) {
		int dp = 55;
		if(level < 0 || level > 15){
			return SizeConvertUtil.dpTopx(context, dp);
		}
		if (level > 1) {
			dp = dp + (level) * 8;
		}
		return SizeConvertUtil.dpTopx(context, dp);
	}

	public static float convertDimension(int dimensionType, float value,
										 Context context) {
		return TypedValue.applyDimension(dimensionType, value, context
				.getResources().getDisplayMetrics());
	}

	/**
	 * Uses the smaller of the rounded height and width ratios: a 4000 wide, 3000 high image with a
	 * 1000x1000 request gives ratios 3 and 4, so 3. A zero requested side, or an image already
	 * within bounds, returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (reqHeight == 0 || reqWidth == 0) {
			return inSampleSize;
		}
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 按原尺寸解码图片文件
	 */
	public static Bitmap decodeThumbBitmapForFile(String imagePath) {
		LogUtil.d(TAG, "decodeThumbBitmapForFile: "+imagePath);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds pass only fills outWidth and outHeight; the second decode, at sample size 1,
		// returns the full-resolution bitmap, or null when the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	public static void loadAdaptiveImage(Activity activity,
										 SimpleDraweeView draweeView, BaseControllerListener<ImageInfo> listener,
										 int origWidth, int origHeight, String imagePath, int imageWidth) {
		// Height follows the image's aspect ratio at imageWidth and is then clamped to 50..180 dp.
		// Example: width 300 px for a 1000x500 image gives 150 px before clamping. When origWidth
		// is 0, the view's existing height is kept and clamped, with 0 becoming the maximum.
		int maxHeight = DensityUtil.dip2px(activity, 180);
		int minHeight = DensityUtil.dip2px(activity, 50);
		ViewGroup.LayoutParams lp = draweeView.getLayoutParams();
		lp.width = imageWidth;
		//加载的图片宽度不为0的情况下
		if (origWidth != 0) {
			lp.height = (int) ((float) (imageWidth * origHeight) / origWidth);
		}
		//动态高度为0，或计算出来的随动高度超过最大高度
		if (lp.height == 0 || lp.height > maxHeight) {
			lp.height = maxHeight;
		}
		if (lp.height < minHeight) {
			lp.height = minHeight;
		}
		draweeView.setLayoutParams(lp);
		LogUtil.d(MessageFormat.format("setSelfAdaptHeightView: "
						+ "origWidth{0}origHeight{1}imageWidth{2}{3}height{4}",
				origWidth, origHeight, imageWidth, lp.width, lp.height));
		// The request is resized to the clamped view size and prefetched into the bitmap cache
		// before the controller is attached to the view.
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(imagePath))
				.setResizeOptions(new ResizeOptions(lp.width, lp.height))
				.setProgressiveRenderingEnabled(true)
				.build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		imagePipeline.prefetchToBitmapCache(request, null);

		draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(activity.getResources())
				.setPlaceholderImage(R.drawable.ic_chat_photo_holder_image)
				.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.build());
		PipelineDraweeControllerBuilder builder = Fresco
				.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setTapToRetryEnabled(true)
				.setControllerListener(listener)
				.setOldController(draweeView.getController());
		DraweeController controller = builder.build();
		draweeView.setController(controller);
	}

	public static void saveBitmap(Bitmap bmp, String outPath) {
		File file = new File(outPath);
		// Creates any missing parent folders before the stream is opened.
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			// Writes JPEG at quality 80; failures are only logged, and the bitmap is recycled in
			// every case, so callers must not use bmp afterwards.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			LogUtil.d("save: success,"+outPath);
		} catch (Exception e) {
			LogUtil.d("save: fail,"+outPath);
		}finally {
			bmp.recycle();
		}
	}

	/**
	 * 压缩用于发送的图片，返回压缩后的路径
	 */
	public static String compressImageForShow(String imagePath) {
		if(TextUtils.isEmpty(imagePath)){
			LogUtil.d("compressImageShow: path is null,path:"+imagePath);
			return "";
		}
		// Size in KB by integer division, compared against MAX_IMAGE_SIZE_KB below.
		long fileSize= FileUtil.getFileSize(imagePath)/1024;
		LogUtil.d("onClick: fileSize"+fileSize);
		// The full-size decode supplies both the width checked against the limit and the source
		// for scaling.
		Bitmap bitmap = ImageUtil.decodeThumbBitmapForFile(imagePath);
		if(bitmap == null){
			LogUtil.e("compressImageShow: bitmap == null,path:"+imagePath);
			return "";
		}
		LogUtil.d("onClick: bitmap"+bitmap.getWidth()+"height"+bitmap.getHeight());
		if(fileSize>MAX_IMAGE_SIZE_KB||bitmap.getWidth()>MAX_IMAGE_WIDTH){
			// Keeps the aspect ratio at width 1080: a 2160x1440 bitmap gives 1440 / 2160 * 1080 =
			// 720. An image narrower than 1080 px that only exceeds the size limit is also brought
			// to 1080 px wide.
			int shopHeighPx = (int)((((float)bitmap.getHeight()/(float)bitmap.getWidth()))*MAX_IMAGE_WIDTH);
			Bitmap shrinkBitnmap = null;
			LogUtil.d("onClick: scaleBitmapHeight"+shopHeighPx);
			shrinkBitnmap = ImageUtils.scale(bitmap, MAX_IMAGE_WIDTH, shopHeighPx);

			// The result goes to a new uniquely named IMG_SEND file whose path is returned; images
			// within both limits return the original path unchanged.
			File file = FolderUtil.createPictureFile(FolderUtil.IMG_SEND_DIR).getAbsoluteFile();
			ImageUtils.save(shrinkBitnmap, file, Bitmap.CompressFormat.JPEG);
			return file.getAbsolutePath();
		}
		return imagePath;
	}

	/**
	 * Maps a picked image Uri to a file Uri using the media data column. It returns the original
	 * Uri when no path is found, including below KITKAT where no lookup runs, and null when the
	 * intent carries no data.
	 */
	public static Uri getUriFromIntent (Context context , Intent intent){
		Uri imageUri = intent.getData();
		String imagePath = null;
		if(null == imageUri){
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (DocumentsContract.isDocumentUri(context,imageUri)){
				String docId = DocumentsContract.getDocumentId(imageUri);
				if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
					// A media document id has the form type:id; the part after the colon is the
					// row id used in the selection.
					String id = docId.split(":")[1];
					String selection = MediaStore.Images.Media._ID + "=" + id;
					imagePath = queryImagePath(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI,selection);
				}else if("com.android.providers.downloads.documents".equals(imageUri.getAuthority())){
					try {
						// Download document ids are parsed as numeric row ids; a non-numeric id is
						// logged and the original Uri is returned.
						Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),Long.parseLong(docId));
						imagePath = queryImagePath(context,contentUri,null);
					} catch (NumberFormatException e) {
						LogUtil.e(e);
					}
				}
			}else if ("content".equalsIgnoreCase(imageUri.getScheme())){
				//如果是content类型的Uri ，则使用普通的方式处理
				imagePath = queryImagePath(context,imageUri,null);
			}else {
				//最后按照普通的处理方式进行处理
				imagePath = queryImagePath(context,imageUri,null);
			}
		}
		return imagePath == null ? imageUri : Uri.fromFile(new File(imagePath));
	}

	public static String queryImagePath(Context context , Uri uri , String selection){
		String imagePath = null;
		Cursor cursor = null;
		try{
			// Only the first row's data column is read; no row, a null cursor or an
			// IllegalStateException all give null.
			cursor = context.getContentResolver().query(uri,null,selection,null,null);
			if(cursor != null){
				if(cursor.moveToNext()){
					String columnName = MediaStore.Images.ImageColumns.DATA;
					imagePath = cursor.getString(cursor.getColumnIndex(columnName));
				}
			}
		}catch (IllegalStateException e){
			LogUtil.e(TAG, "getImagePath: "+e);
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return imagePath;
	}

	public static String getCachedImagePath(String fileUrl) {
		String filePath = "";
		if(TextUtils.isEmpty(fileUrl))
			return filePath;
		// Builds the same encoded cache key Fresco uses for this URL so the main disk cache can be
		// checked without fetching; an uncached URL gives an empty string.
		ImageRequest imageRequest = ImageRequest.fromUri(fileUrl);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
		if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)){
			BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
			if(resource != null){
				filePath = ((FileBinaryResource) resource).getFile().getAbsolutePath();
			}
		} else {
			filePath = "";
		}
		return filePath;
	}

	public static boolean saveVideoToDcim(String oldPath,String fileName,Context context) {
		// The camera folder path ends with a slash, so fileName plus ".mp4" is appended directly.
		String newPath = FolderUtil.getCameraDirByBrand(context) + fileName+".mp4";
		boolean isOk = true;
		// An existing file with that name is kept and reported as success without copying.
		if (!FileUtil.isFileExists(newPath)) {
			LogUtil.d(TAG, "file is not exist,do copy.");
			isOk = FolderUtil.copyFile(oldPath, newPath);
		} else {
			LogUtil.d(TAG, "video file is exist in DCIM.");
		}
		// The media scanner broadcast is sent whether or not a copy was made, so the gallery
		// indexes the file at newPath.
		Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(newPath)));
		context.getApplicationContext().sendBroadcast(intentBc);
		LogUtil.i(TAG, String.format(Locale.getDefault(), " new  path:%s , old path:%s  is success:%s", newPath, oldPath, isOk));
		return isOk;
	}
}
