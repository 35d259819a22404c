/*
 * Helpers for the feedback screens: image sizing for a three-column grid, copying picked images
 * into the feedback folder on external storage, sorting entries newest first, and clearing the
 * per-account draft kept in preferences. Both compress paths name their output after the last path
 * segment of the source inside ADVICE_IMAGE_DIR. Two sources with the same file name therefore map
 * to one output path.
 */
package com.brirevan.watch.menu.setting.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.util.BitmapUtil;
import com.brirevan.component.api.account.bean.MobileAccount;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FeedBackUtils {

    public static final String ADVICE_IMAGE_DIR = Environment.getExternalStorageDirectory() + "/xtcdata/" +
            "telwatch//feedback" + "/";

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        return display.getWidth();
    }

    /**
     * 计算ImageView图片宽度
     *
     * @param context
     * @return
     */
    public static int getImageWidth(Context context) {
        //上下左右间距
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        // scale is pixels per dp, so the 8 dp margin becomes 8 * scale pixels, truncated.
        int leftMargin = (int) (IMAGE_MARGIN_DB * scale);
        // Four margins cover the two outer edges and the two gaps between three columns. Example:
        // a 720 px screen at density 2 gives 16 px margins, so (720 - 64) / 3 = 218 px per image.
        int width = (getScreenWidth(context) - leftMargin * 4) / FeedBackConstants.MAX_COLUMN;

        return width;
    }

    private static final int IMAGE_MARGIN_DB = 8;//图片间距

    public static File getHeadphotographPath() {
        String picPath = FeedBackUtils.ADVICE_IMAGE_DIR;
        return new File(picPath, "babyhead_photograph.jpg");
    }

    /**
     * 压缩图片
     *
     * @param imagePath
     * @return
     */
    public static String compressImage(String imagePath, int outWidth) {
        String compreImagePath = null;
        try {
            compreImagePath = compressImageRealize(imagePath, outWidth);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return compreImagePath;
    }

    private static String compressImageRealize(String imagePath, int outWidth) {
        String compreImagePath;
        if (!new File(imagePath).exists()) {
            return null;
        }
        compreImagePath = ADVICE_IMAGE_DIR + imagePath.substring(imagePath.lastIndexOf("/") + 1);

        File compreImage = new File(compreImagePath);
        // An output file that already exists is returned as it is, without compressing again.
        if (!compreImage.exists()) {
            try {
                BitmapUtil.compressAndGenImage(imagePath, compreImagePath, outWidth, false);
            } catch (IOException e) {
                e.printStackTrace();
                // If the write fails, the method returns null rather than the source path.
                compreImagePath = null;
            }
        }

        return compreImagePath;
    }

    /**
     * 将图片按照指定的大小压缩
     *
     * @param imagePath 原图路径
     * @param viewSize  指定的大小
     * @return
     */
    public static String compressImageBySize(String imagePath, float viewSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // This first pass only reads the dimensions; no bitmap is allocated.
        BitmapFactory.decodeFile(imagePath, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        int i = 0;

        while (true) {
            // Finds the smallest power-of-two shift that brings both sides to at most viewSize.
            // Example: 4000x3000 with viewSize 1000 stops at i = 2 (1000x750), which gives
            // inSampleSize 4.
            if ((imageWidth >> i <= viewSize) && (imageHeight >> i <= viewSize)) {
                break;
            }
            i++;
        }
        int scale = (int) Math.pow(2, i);

        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;

        Bitmap drawingCache = BitmapFactory.decodeFile(imagePath, opts);
        if (drawingCache == null) {
            return null;
        }

        // A nonzero EXIF orientation angle rotates the bitmap before it is saved.
        int angle = BitmapUtil.getExifOrientation(imagePath);
        if (angle != 0) {
            drawingCache = BitmapUtil.rotaingImageView(angle, drawingCache);
        }
        String compreImagePath = ADVICE_IMAGE_DIR + imagePath.substring(imagePath.lastIndexOf("/") + 1);
        try {
            FileOutputStream fos = new FileOutputStream(new File(compreImagePath));
            // The image is always written as PNG. Android ignores the quality argument for this
            // lossless format.
            if (drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On a write error the original path is returned, so callers get the uncompressed
            // source.
            compreImagePath = imagePath;
        }

        return compreImagePath;
    }

    /**
     * 将意见反馈的数据按时间降序排列
     *
     * @param feedbacks
     * @return
     */
    public static List<FeedbackEntity> descSort(List<FeedbackEntity> feedbacks) {
        // Bubble sort in place, newest first, and the same list is returned. createTime is parsed
        // as a long. Entries with a null time move toward the end, because a null left neighbour
        // is always swapped right.
        for (int i = 0; i < feedbacks.size(); i++) {
            for (int j = feedbacks.size() - 1; j > i; j--) {
                if (feedbacks.get(j).getCreateTime() == null || feedbacks.get(j - 1).getCreateTime() == null) {
                    if (feedbacks.get(j - 1).getCreateTime() == null) {
                        FeedbackEntity entity = feedbacks.get(j);
                        feedbacks.set(j, feedbacks.get(j - 1));
                        feedbacks.set(j - 1, entity);
                    }
                } else {
                    if (Long.parseLong(feedbacks.get(j).getCreateTime()) >
                            Long.parseLong(feedbacks.get(j - 1).getCreateTime())) {
                        FeedbackEntity entity = feedbacks.get(j);
                        feedbacks.set(j, feedbacks.get(j - 1));
                        feedbacks.set(j - 1, entity);
                    }
                }
            }
        }

        return feedbacks;
    }


    /**
     * 清除意见反馈SharedPreference存储数据
     *
     * @param context
     */
    public static void clearFeedbackCache(Context context) {
        // With no current account, the keys fall back to the bare prefixes with no id appended.
        String mobileId = "";
        MobileAccount account = AccountManager.getManager(context).getCurrentAccount();
        if (account != null) {
            mobileId = account.getId();
        }
        SharedPreferences preferences = context.getSharedPreferences(FeedBackConstants.SHARED_PREFERENCES_CONFIG,
                Context.MODE_APPEND);
        // Resets the draft flag, text and picture paths stored for this account, each with its own
        // commit.
        preferences.edit().putBoolean(FeedBackConstants.SHARED_REMIND_ISPOST + mobileId, false).commit();
        preferences.edit().putString(FeedBackConstants.SHARED_REMIND_TEXT + mobileId, "").commit();
        preferences.edit().putString(FeedBackConstants.SHARED_REMIND_PIC_PATH + mobileId, "").commit();
    }

}
