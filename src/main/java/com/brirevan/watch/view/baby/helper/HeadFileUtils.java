/*
 * Manages baby and contact head images on external storage. It builds their file paths, crops
 * images to 250 by 250 circles, adds a red dot for the notify variant, and saves, copies, swaps or
 * deletes the files. generateHeads shows the expected order: saveCircleHead rewrites the head file
 * in place as a circle, then saveRedDotHeadWithRetry reads that rewritten file and writes the
 * dotted copy to the notify path. Both directory fields are computed once at class load. They are
 * empty strings when the external storage directory does not exist, which turns every path built
 * from them into a bare file name.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.Environment;

import com.gardebex.filepreference.FilePreference;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeadFileUtils {

    public static final String babyHeadPrefix = "babyhead_";

    public static final String contactHeadPrefix = "contacthead_";

    public static final String defaultFriendPrefix = "default_friend_";

    public static final String babyHeadNotifyPrefix = "babyhead_notify_";

    public static final String babyHeadDefaultFileName = "babyhead_defaut.jpg";

    public static final String babyHeadNotifyDefaultFileName = "babyhead_notify_defaut.jpg";

    /**
     * Static and computed once, so a later change in storage state is not seen by the path
     * builders that use this field.
     */
    public static String babyHeadDir = getBabyHeadDir();

    public static String contactHeadDir = getContactHeadDir();

    //手机存储路径计算
    //the storage path in phone
    public static String getBabyHeadDir() {
        // Ends with a slash so callers can append file names directly.
        return Environment.getExternalStorageDirectory().exists() ? Environment.getExternalStorageDirectory().getPath()
                + "/xtcdata/telwatch/head/" : "";
    }

    //手机拍照在手机存储空间中，临时头像的命令规则
    public static String getTempFileName(String id){
        // Temporary copy name used by replaceNotifyHead; for example, id 123 gives temp_123.jpg.
        return "temp_"+id+".jpg";
    }

    /**
     * 删除头像文件
     *
     * @return 删除结果, 原图与通知头像都删除成功才返回true，否则false
     */
    public static boolean deleteHead(Context context, String watchId) {
        File headFile = new File(getBabyHeadPath(watchId));
        File notifyHeadFile = new File(getBabyNotifyPath(watchId));
        // The && short-circuits: if the head file cannot be deleted, the notify file is not tried.
        // The stored entry for watchId is blanked only when both deletions succeed.
        if (headFile.delete() && notifyHeadFile.delete()) {
            SharedTool.getInstance(context).putString(watchId, "");
            return true;
        }
        return false;
    }

    /**
     * 将Bitmap文件写入本地, 该方法会将目标文件覆盖
     *
     * @param bitmapSrc  目标Bitmap
     * @param targetPath 目标文件路径（绝对路径）
     * @return 保存是否成功
     */
    public static boolean saveBitmap(Bitmap bitmapSrc, String targetPath) {
        boolean saveSuccess = false;
        if(bitmapSrc != null){
            File targetFile = new File(targetPath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(targetFile);
                // Always written as PNG, whatever the target extension, and the quality value 100
                // has no effect on PNG. An existing file is truncated by the stream.
                bitmapSrc.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                saveSuccess = true;
            } catch (FileNotFoundException e) {
                LogUtil.logException(e);
            } catch (IOException e) {
                LogUtil.logException(e);
            } finally {
                // Closed on every path; a failed close is logged but does not change saveSuccess.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.logException(e);
                    }
                }
            }
        }else{
            LogUtil.logInfo("\u4fdd\u5b58\u5934\u50cf\u5931\u8d25\uff0c\u76ee\u6807\u56fe\u7247\u4e3a\u7a7a");
        }
        return saveSuccess;
    }

    /**
     * 将SD卡上的文件拷贝文件copy到文件copyTo，注意：该方法会覆盖文件copyTo的内容
     *
     * @param fileCopy 源文件路径
     * @param fileTo   目标文件路径
     * @return 拷贝成功为true
     */
    public static boolean copyFile(String fileCopy, String fileTo) {
        // Starts true and is cleared only when the source is missing or an exception is thrown.
        boolean copySuccess = true;
        try {
            // 读入原文件
            File fileSrc = new File(fileCopy);
            if (fileSrc.exists()) {
                InputStream inStream = new FileInputStream(fileCopy);
                FileOutputStream fs = new FileOutputStream(fileTo);
                // Copies in 1 KB chunks, writing just the bytes each read returned, so the last
                // partial chunk is not padded.
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                fs.close();
                inStream.close();
            } else {
                copySuccess = false;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
            copySuccess = false;
        }
        // Logged on every outcome, success or failure.
        LogUtil.logInfo("\u590d\u5236\u5934\u50cf\u6587\u4ef6");
        return copySuccess;
    }

    /**
     * 将指定IMEI的头像转换为圆形并保存
     * @param IMEI 指定IMEI
     * @param retry 重试次数，不让内存溢出
     * @return true 成功，false 失败
     */
    public static boolean saveCircleHead(String IMEI, int retry) {
        boolean saveSuccess = false;
        // Called with 0, this allows attempts 0 through 5, six in all; a call with retry 6 returns
        // false without trying.
        if(retry <= 5){
            try {
                String targetPath = getBabyHeadPath(IMEI);
                // Reads and overwrites the same file, so the head becomes its own circled version.
                // A missing or undecodable file gives null, and saveBitmap then returns false.
                Bitmap bitmapSrc = createCircleBitmap(targetPath);
                saveSuccess = saveBitmap(bitmapSrc,targetPath);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
                // Requests a garbage collection, then retries with the count one higher.
                System.gc();
                saveSuccess = saveCircleHead(IMEI,retry+1);
            }
        }
        return saveSuccess;
    }

    /**
     * 将指定IMEI的头像设置为通知头像版的圆形
     * @param IMEI 指定IMEI
     * @param retry 重试次数，不让内存溢出
     * @return true 成功，false 失败
     */
    public static boolean saveRedDotHeadWithRetry(String path,String IMEI, Context context,int retry) {
        boolean saveSuccess = false;
        if(retry <= 5){
            try {
                // Same retry rule as saveCircleHead: only an OutOfMemoryError triggers another
                // attempt, up to six in all when starting from 0.
                saveSuccess = saveRedDotHead(path, IMEI, context);
            } catch (OutOfMemoryError e) {
                LogUtil.logException(e);
                System.gc();
                saveSuccess = saveRedDotHeadWithRetry(path, IMEI, context, retry + 1);
            }
        }
        return saveSuccess;
    }

    /**
     * 将指定路径的图片转换为圆形图片
     *
     * @param path 指定file的获取路径
     * @return 转换后的Bitmap
     */
    private static Bitmap createCircleBitmap(String path){
        Bitmap bitmapTo = null;
        if(FileUtil.isFileExist(path)){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into options, without allocating pixels, so
            // the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            Bitmap bitmapSrc = BitmapFactory.decodeFile(path, options);
            // Example: a 1000 by 800 image gives inSampleSize 2, so a 500 by 400 bitmap is decoded
            // and then scaled into the 250 square.
            options.inSampleSize = calculateInSampleSize(options, 250, 250);
            options.inJustDecodeBounds = false;
            bitmapSrc = BitmapFactory.decodeFile(path, options);
            if (bitmapSrc == null) {
                LogUtil.logInfo("\u751f\u6210\u5706\u89d2\u5934\u50cf\u5931\u8d25\uff0c\u8def\u5f84\uff1a" + path + "\u7684\u6587\u4ef6\u65e0\u6cd5\u8f6c\u6362\u4e3abitmap");
            } else {
                bitmapTo = Bitmap.createBitmap(250, 250,
                        Bitmap.Config.ARGB_4444);
                // 产生圆形遮罩
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(0xFF);
                Canvas canvas = new Canvas(bitmapTo);
                // Paints an opaque circle of radius 125 centred in the 250 square. With SRC_IN,
                // the image drawn next keeps only the pixels inside that circle, and the corners
                // stay transparent.
                canvas.drawCircle(125, 125,
                        125, paint);
                Xfermode xfermode = new PorterDuffXfermode(
                        PorterDuff.Mode.SRC_IN);
                // The following draw maps the whole source onto the 250 square, so a non-square
                // image is stretched rather than cropped.
                paint.setXfermode(xfermode);
                // 绘制图片
                canvas.drawBitmap(bitmapSrc,
                        new Rect(0, 0, bitmapSrc.getWidth(), bitmapSrc
                                .getHeight()), new Rect(0, 0,
                                250, 250), paint);
                // The decoded source is released once drawn; only the 250 square bitmap is
                // returned.
                bitmapSrc.recycle();
                bitmapSrc = null;
                LogUtil.logInfo("\u751f\u6210\u5706\u5f62\u5934\u50cf\u6587\u4ef6");
            }
        }else{
            LogUtil.logInfo("\u751f\u6210\u5706\u89d2\u5934\u50cf\u5931\u8d25\uff0c\u8def\u5f84\uff1a" + path + "\u4e0d\u6b63\u786e\uff0c\u76ee\u6807\u6587\u4ef6\u4e0d\u5b58\u5728");
        }
        return bitmapTo;
    }

    /**
     * 将给定路径path下的文件转换为带为读标识的圆形头像
     *
     * @param path 给定路径path
     * @post path下的文件原图是圆角图像
     * @return 带为读标识的圆角图像是否保存成功
     */
    private static boolean saveRedDotHead(String path, String IMEI, Context context) {
        boolean saveSuccess = false;
        // A null path or IMEI, or a file that cannot be turned into a circle, returns false
        // without writing anything.
        if(path != null && IMEI != null){
            Bitmap bitmapRedInfo = null;
            Bitmap sourceBitmap = createCircleBitmap(path);
            if (sourceBitmap == null) {
                return saveSuccess;
            }

            // The dot is decoded from resources on every call and enlarged 2.5 times by the
            // matrix.
            Bitmap bitmapRed = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.information_dot_red);
            int bitmapRedWidth = bitmapRed.getWidth();
            int bitmapRedHeight = bitmapRed.getHeight();

            // 为红点重设大小
            float scale = 2.5f;
            float scaleWidth = scale * 1;
            float scaleHeight = scale * 1;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap redCircleBitmap = Bitmap.createBitmap(bitmapRed, 0, 0,
                    bitmapRedWidth, bitmapRedHeight, matrix, true);

            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            bitmapRedInfo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            // 绘制原图
            Canvas canvas = new Canvas(bitmapRedInfo);
            // The circle is drawn first and the dot over it. The dot's left edge sits at width
            // minus 2.5 times its original width, which puts it in the top right corner; for
            // example, a 12 px dot becomes 30 px and starts at x 220 on a 250 wide head.
            canvas.drawBitmap(sourceBitmap, 0, 0, null);

            // 绘制红点
            canvas.drawBitmap(redCircleBitmap, width - (int)(bitmapRedWidth * scale), 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            LogUtil.logInfo("\u751f\u6210\u5e26\u7ea2\u70b9\u7684\u5934\u50cf\u6587\u4ef6");
            // The result is written to the notify path for IMEI, leaving the source head file
            // untouched.
            return saveBitmap(bitmapRedInfo, HeadFileUtils.getBabyNotifyPath(IMEI));
        }
        return saveSuccess;
    }


    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request in both dimensions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling continues only while both halved dimensions, divided by the current
                // size, still exceed the request. This keeps the result a power of two, and each
                // doubling keeps both decoded dimensions above the request.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 创建圆形的默认图片
     *
     * @param context 上下文
     * @param resId 资源Id
     * @return 创建的图片Bitmap
     */
    public static Bitmap createCircleDefaultHead(Context context, int resId){
        Bitmap circleDefault = null;
        String path = getBabyDefaultPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds come from the file at the default path, and the sample size they give is then
        // applied when decoding the resource resId.
        Bitmap bitmapSrc = BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 250, 250);
        options.inJustDecodeBounds = false;
        bitmapSrc = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmapSrc == null) {
            return null;
        }else{
            circleDefault = Bitmap.createBitmap(250, 250,
                    Bitmap.Config.ARGB_4444);
            // 产生圆形遮罩
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setAlpha(0xFF);
            Canvas canvas = new Canvas(circleDefault);
            canvas.drawCircle(125, 125,
                    125, paint);
            Xfermode xfermode = new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN);
            paint.setXfermode(xfermode);
            // 绘制图片
            canvas.drawBitmap(bitmapSrc,
                    new Rect(0, 0, bitmapSrc.getWidth(), bitmapSrc
                            .getWidth()), new Rect(0, 0,
                            250, 250), paint);
            bitmapSrc.recycle();
            bitmapSrc = null;
            // The circle is written to the default path and returned whatever saveBitmap reports.
            saveBitmap(circleDefault, path);
            LogUtil.logInfo("\u751f\u6210\u5706\u5f62\u9ed8\u8ba4\u5934\u50cf\u6587\u4ef6");
        }
        return circleDefault;
    }

    /**
     * 生成带为读标识的默认头像图片
     * @param redDotBitmap
     * @param context
     * @return 带为读标识的默认头像图片
     */
    public static Bitmap createDefaultHeadWithRedDot(Bitmap redDotBitmap, Context context){
        if(redDotBitmap == null){
            return null;
        }
        String path = getBabyNotifyDefaultPath();
        // Unlike saveRedDotHead, this takes the dot from ImageCacheUtil rather than decoding it
        // fresh.
        Bitmap bitmapRed = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.information_dot_red);
        int bitmapRedWidth = bitmapRed.getWidth();
        int bitmapRedHeight = bitmapRed.getHeight();

        // 为红点重设大小
        float scale = 2.5f;
        float scaleWidth = scale * 1;
        float scaleHeight = scale * 1;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap redCircleBitmap = Bitmap.createBitmap(bitmapRed, 0, 0,
                bitmapRedWidth, bitmapRedHeight, matrix, true);

        int width = redDotBitmap.getWidth();
        int height = redDotBitmap.getHeight();
        Bitmap bitmapRedInfo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // 绘制原图
        Canvas canvas = new Canvas(bitmapRedInfo);
        canvas.drawBitmap(redDotBitmap, 0, 0, null);

        // 绘制红点
        canvas.drawBitmap(redCircleBitmap, width - (int)(bitmapRedWidth * scale), 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // Saved to the default notify path; the bitmap is returned even if the save fails.
        saveBitmap(bitmapRedInfo, path);
        LogUtil.logInfo("\u751f\u6210\u5e26\u7ea2\u70b9\u7684\u9ed8\u8ba4\u5934\u50cf\u56fe\u7247");
        return bitmapRedInfo;
    }

    /**
     * @param IMEI 头像对应的IMEI，若生成的是默认的，可以为NULL
     * @param context 上下文
     * @return 是否生成成功
     */
    public static boolean generateHeads(Context context, String IMEI){
        boolean generateSuccess = false;
        LogUtil.logInfo("\u751f\u6210\u5706\u89d2\u5934\u50cf\u548c\u5e26\u672a\u8bfb\u6807\u8bc6\u7684\u5706\u89d2\u5934\u50cf");
        try{
            // Must run before the red dot step, which reads the circled file from the same head
            // path. Both steps run even if the first fails, and success needs both.
            boolean success1 = saveCircleHead(IMEI, 0);
            boolean success2 = saveRedDotHeadWithRetry(getBabyHeadPath(IMEI), IMEI, context, 0);
            if(success1 && success2){
                generateSuccess = true;
            }
        } catch (Exception e){
            LogUtil.logException(e);
        }
        return generateSuccess;
    }

    /**
     * 替换通知头像版头像到原图中
     * @param IMEI 头像对应的IMEI
     */
    public void replaceNotifyHead(String IMEI){
        String headDir = HeadFileUtils.getBabyHeadDir();
        // Swaps the head and notify files through a temp copy. The head is copied to temp, the
        // notify file is renamed over the head, then temp is copied back to the notify path. The
        // temp file is left in place.
        File file1 = new File(headDir, HeadFileUtils.babyHeadPrefix + IMEI + ".jpg");
        copyFile(getBabyHeadPath(IMEI), babyHeadDir + getTempFileName(IMEI));
        File file2 = new File(headDir, HeadFileUtils.babyHeadNotifyPrefix + IMEI + ".jpg");
        file2.renameTo(file1);
        copyFile(babyHeadDir + getTempFileName(IMEI),babyHeadDir + HeadFileUtils.babyHeadNotifyPrefix + IMEI + ".jpg");
    }

    public static String getBabyHeadPath(String imei){
        // Each path getter here calls FilePreference createFile with "head" before building the
        // path; getBabyHeadFile and the photo file getters do not.
        FilePreference.getInstance().createFile("head");
        return babyHeadDir + HeadFileUtils.babyHeadPrefix + imei + ".jpg";
    }

    public static String getBabyDefaultPath(){
        FilePreference.getInstance().createFile("head");
        return babyHeadDir + babyHeadDefaultFileName;
    }

    public static String getBabyNotifyDefaultPath(){
        FilePreference.getInstance().createFile("head");
        return babyHeadDir + babyHeadNotifyDefaultFileName;
    }

    public static String getBabyNotifyPath(String imei){
        FilePreference.getInstance().createFile("head");
        return babyHeadDir + HeadFileUtils.babyHeadNotifyPrefix + imei + ".jpg";
    }

    //手机存储路径计算
    public static String getContactHeadDir() {
        // Lies under the baby head directory, in its contact_head subfolder.
        return Environment.getExternalStorageDirectory().exists() ? Environment.getExternalStorageDirectory().getPath()
                + "/xtcdata/telwatch/head/contact_head/" : "";
    }


    /**
     * Names the same file as getBabyHeadPath, returned as a File.
     */
    public static File getBabyHeadFile(String watchId){
        return new File(babyHeadDir ,babyHeadPrefix + watchId + ".jpg");
    }

    public static String getContactHeadPath(String watchId){
        FilePreference.getInstance().createFile("head");
        return contactHeadDir + contactHeadPrefix + watchId + ".jpg";
    }

    public static File getBabyPhotographFile(){
        return new File(babyHeadDir,"babyhead_photograph.jpg");
    }


    public static File getContactPhotoFile(){
        return new File(contactHeadDir,"contact_photo.jpg");
    }

    /**
     * Kept in the contact head directory, not the baby head directory.
     */
    public static String getDefaultFriendPath(String imei){
        FilePreference.getInstance().createFile("head");
        return contactHeadDir + HeadFileUtils.defaultFriendPrefix +imei+ ".jpg";
    }

}
