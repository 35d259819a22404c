/*
 * Turns a watch's stored head image into circular 250-pixel avatars and writes them out as PNG
 * files at locations supplied by PhoneFolderManager. The main path runs alterHeadImage →
 * createNormalBitmap → getRoundedCornerBitmap, which decodes a downsampled copy, saves it as the
 * square image, and masks it into a circle; saveBitmap then overwrites the head path with the
 * round result. The notify variants draw a resource badge, scaled by 2.5, at the top-right of a
 * round avatar and save it to a separate path. The two retry wrappers catch OutOfMemoryError,
 * request garbage collection, and recurse with a counter.
 */
package com.brirevan.data.phone.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 *<b>功能描述:</b><br>
 * 创建头像的类<br>
 */
public class HeadFileUtils {

    /**
     * 修改SD卡上的头像文件，使其变为圆角
     */
    public static boolean alterHeadImage(final Context context, String watchId) {
        LogUtil.d("生成圆角头像和方形头像");
        try {
            // The retry counter starts at 0. Any Exception is logged and reported as false, while
            // OutOfMemoryError is handled inside createNormalBitmap.
            return createNormalBitmap(watchId, 0);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return false;
    }

    /**
     * 创建头像的圆角图片，内存不足时最多重试5次
     * */
    public static boolean createNormalBitmap(final String watchId, int now) {
        // The counter runs from 0 through 5, giving at most six attempts; a call with now = 6
        // returns false.
        if (now > 5) {
            return false;
        }
        try {
            String headImagePath = PhoneFolderManager.getHeadImagePath(watchId);
            // Reading headImagePath also writes the square copy. The round result then overwrites
            // headImagePath itself. A missing or undecodable file yields null, which saveBitmap
            // turns into false.
            Bitmap bitmap = getRoundedCornerBitmap(watchId, headImagePath);
            boolean createSuccess = saveBitmap(bitmap, headImagePath);
            return createSuccess;
        } catch (OutOfMemoryError error) {
            LogUtil.e(error);
            // Each retry re-decodes the image from the file; System.gc only requests a collection
            // before that.
            System.gc();
            return createNormalBitmap(watchId, now + 1);
        }
    }

    /**
     * 创建消息栏上带红点的头像，内存不足时最多重试5次
     * */
    public static boolean createNotifyBitmap(String headImagePath, String watchId, Context context, int finalResId, int now) {
        // Follows the same six-attempt rule as createNormalBitmap.
        if (now > 5) {
            return false;
        }
        try {
            boolean createSuccess = createBitmap(headImagePath, watchId, context, finalResId);
            return createSuccess;
        } catch (OutOfMemoryError error) {
            LogUtil.e(error);
            System.gc();
            return createNotifyBitmap(headImagePath, watchId, context, finalResId, now + 1);
        }
    }

    /**
     * 从原文件复制到目标文件
     * @param source 原文件路径
     * @param destination 目标文件路径
     * */
    public static boolean copyFile(String source, String destination) {
        // The flag stays false if the source is absent or any read or write throws; only a copy
        // that reaches close sets it true.
        boolean flag = false;
        try {
            int byteread;
            File oldfile = new File(source);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(source);
                FileOutputStream fs = new FileOutputStream(destination);
                // The copy proceeds in 1024-byte chunks and writes only the byteread count, so the
                // final partial chunk is not padded.
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
                flag=true;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        LogUtil.d("复制头像文件");
        return flag;
    }

    /**
     * 替换两个头像文件
     * @param watchId 手表ID
     * */
    public void exchangeHeadImageFile(String watchId){
        PhoneFolderManager.getHeadImageDir();
        File file = new File(PhoneFolderManager.getHeadImagePath(watchId));
        // The order matters. The round image is first backed up to the temp file, then the notify
        // image is renamed onto the round image's path, and finally the backup is copied to the
        // notify path, so the two files end up swapped.
        copyFile(PhoneFolderManager.getHeadImagePath(watchId),PhoneFolderManager.getHeadTempFilePath());//原来的圆角备份下
        File newFile = new File(PhoneFolderManager.getNotifyHeadImagePath(watchId));
        newFile.renameTo(file);
        copyFile(PhoneFolderManager.getHeadTempFilePath(),PhoneFolderManager.getNotifyHeadImagePath(watchId));
    }



    /***
     * <b>功能描述:私有的方法,用来创建消息栏上的红点头像</b><br>
     * @param headPath 源图像的位置
     * @param id 手表ID，用于生成消息栏头像的文件路径
     * @param context 用来创建bitmap所以需要context
     * @param finalResId 最后和圆角头像拼接的图片ID
     * @return boolean 是否创建bitmap成功
     */
    private static boolean createBitmap(String headPath, String id, Context context, int finalResId) {
        // A null path or id returns false without touching any file. Otherwise
        // getRoundedCornerBitmap also rewrites the square image for this id.
        if (headPath != null && id != null) {
            Bitmap bitmap = getRoundedCornerBitmap(id, headPath);
            if (bitmap == null) {
                return false;
            }
            Bitmap sel = BitmapFactory.decodeResource(context.getResources(), finalResId);
            int newW = sel.getWidth();
            int newH = sel.getHeight();

            // 计算缩放比例
            float scaleWidth = (float) (2.5 * 1);
            // The badge is scaled by 2.5 on both axes, so a 20x20 resource becomes 50x50.
            float scaleHeight = (float) (2.5 * 1);

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap selres = Bitmap.createBitmap(sel, 0, 0, newW, newH, matrix, true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Drawing at x = width - 2.5 * newW right-aligns the scaled badge on the top edge.
            // With a 250-wide avatar and a 20-wide badge, it lands at x = 200, y = 0.
            canvas.drawBitmap(selres, width - (int) (2.5 * newW), 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            LogUtil.d("生成带红点的头像文件");

            // The result goes to the notify path, leaving the round head file as it was.
            return saveBitmap(bmOverlay, PhoneFolderManager.getNotifyHeadImagePath(id));
        }
        return false;
    }

    /**
     * 保存圆形头像资源图片使用
     */
    public static boolean saveBitmap(Bitmap bitmap, String watchId) {
        // The second argument is used as the full file path. A null bitmap returns false before
        // any file is opened.
        if (bitmap == null) {
            LogUtil.d("保存头像失败，目标图片为空");
            return false;
        }
        File file = new File(watchId);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value 100. An existing file is
            // truncated and rewritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (FileNotFoundException e) {
            LogUtil.e(e);
            return false;
        } catch (IOException e) {
            LogUtil.e(e);
            return false;
        } finally {
            // A failure while closing is only logged, so the method still returns true in that
            // case.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }
        return true;
    }

    /**
     * 生成圆角图片，同时保存方形头像
     * @param watchId 手表ID
     * @param headPath 源图像的位置
     */
    private static Bitmap getRoundedCornerBitmap(String watchId, String headPath) {
        if (!FileUtils.isFileExists(headPath)) {
            LogUtil.d("生成圆角头像失败，路径："+headPath+"不正确，目标文件不存在");
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only options.outWidth and outHeight, without allocating pixels; the
        // second pass decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(headPath, options);
        options.inSampleSize = calculateInSampleSize(options, HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE);
        options.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeFile(headPath, options);
        if(bm==null){
            LogUtil.d("生成圆角头像失败，路径："+headPath+"的文件无法转换为bitmap");
            return null;
        }

        // The square file holds the downsampled decode without cropping. Its save result is only
        // logged, so a failed square save does not stop the round image.
        boolean createSquareSuccess = saveBitmap(bm, PhoneFolderManager.getSquareHeadImagePath(watchId));
        LogUtil.d("生成方形头像,getRoundedCornerBitmap: " + createSquareSuccess);

        Bitmap output = Bitmap.createBitmap(HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE, Bitmap.Config.ARGB_4444);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);

        Canvas canvas = new Canvas(output);
        // This draws an opaque circle of radius 125 centred at (125,125). Under SRC_IN, the next
        // draw keeps source pixels only where the circle is, which produces the round crop.
        canvas.drawCircle(HEAD_BITMAP_SIZE / 2, HEAD_BITMAP_SIZE / 2, HEAD_BITMAP_SIZE / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole decoded image is stretched into 250x250, so a non-square source is distorted
        // rather than cropped.
        canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new Rect(0, 0, HEAD_BITMAP_SIZE,
                HEAD_BITMAP_SIZE), paint);

        // bm is recycled after its last use; output is handed to the caller.
        bm.recycle();
        LogUtil.d("生成圆形头像文件");

        return output;
    }


    /**
     * Returns 1 when the image already fits. Otherwise it doubles the factor while both halved
     * dimensions, divided by it, stay above the request. Example: a 1000x800 image with a 250x250
     * request gives halves 500 and 400. Factor 1 passes, while factor 2 gives 250 and 200, which
     * fails, so 2 is returned and the decode is about 500x400.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * This is the edge length in pixels of every round avatar and the target size used for
     * sampling.
     */
    private static final int HEAD_BITMAP_SIZE = 250;

    /**
     * 从资源文件中解析生成圆角图片
     * @param watchId 保存圆角图片的文件路径
     * @param context 用来读取资源
     * @param defaultImgId 默认头像的资源ID
     */
    public static Bitmap getRoundedCornerBitmap(String watchId, Context context, int defaultImgId) {
        // The bounds come from the file already stored at watchId, not from the resource, so the
        // sample size reflects that file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(watchId, options);
        options.inSampleSize = calculateInSampleSize(options, HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE);
        options.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), defaultImgId, options);
        if(bm == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE, Bitmap.Config.ARGB_4444);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(0xff);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(HEAD_BITMAP_SIZE / 2, HEAD_BITMAP_SIZE / 2, HEAD_BITMAP_SIZE / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getWidth()), new Rect(0, 0, HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE), paint);
        bm.recycle();

        // The save result is ignored, and the bitmap is returned even if writing fails.
        saveBitmap(output, watchId);
        LogUtil.d("生成圆形默认头像文件");
        return output;
    }

    /**
     * 创建带红点的头像
     * @param finalResId 最后和圆角头像拼接的图片ID
     * */
    public static Bitmap createBitmap(Bitmap bitmap,Context context, int finalResId) {
        // A null input returns null before anything is read or written.
        if (bitmap == null) {
            return null;
        }

        String watchId = PhoneFolderManager.getNotifyDefaultHeadImagePath();
        // The badge scaling and top-right placement below match the private createBitmap.
        Bitmap sel = ImageUtils.getBitmap(context.getResources(), finalResId);
        int newW = sel.getWidth();
        int newH = sel.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) (2.5 * 1);
        float scaleHeight = (float) (2.5 * 1);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap selres = Bitmap.createBitmap(sel, 0, 0, newW, newH, matrix, true);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap bmOverlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(selres, width - (int) (2.5 * newW), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The overlay is written to the default notify path with the result ignored, and it is
        // returned either way.
        saveBitmap(bmOverlay, watchId);
        LogUtil.d("生成带红点的默认头像图片");
        return bmOverlay;
    }
}
