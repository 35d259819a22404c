/*
 * Loads an image from a file path given in the launching Intent, shows it in a CropImageView, and
 * on confirm writes the cropped bitmap to a second path from the Intent. onCreate wires the
 * buttons and starts loading through initIalize, which reads both extras before setDrawable
 * decodes the file. Decoding goes through a retry wrapper that calls System.gc and tries again
 * after an OutOfMemoryError. It then goes through a file decoder that applies the EXIF rotation.
 * The caller learns the outcome only from the result code: RESULT_OK when a cropped bitmap was
 * produced, otherwise RESULT_CANCELED.
 */
package com.brirevan.watch.babyinfo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.cropimage.CropImageView;
import com.brirevan.watch.util.BitmapUtil;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 裁剪头像
 *
 */
@SuppressWarnings("deprecation")
public class BabyInfoBasicCropImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the page name for the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = "BabyInfoBasicCropImageActivity";
    private Button cancel;// 返回
    private Button sure;// 完成
    private CropImageView cropImageView;
    private String outputPath;// 裁剪后的图片的保存路径
    private String path;// 要裁剪的图片的路径
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baby_info_basic_cropimage);
        // Runs after setContentView so that findViewById in initWidget can find the layout's
        // views.
        initIalize();
        ((XtcApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
    }

    /**
     * 初始化界面信息
     */
    private void initIalize() {
        initWidget();
        initValue();
    }

    /**
     * 初始化界面控件
     */
    private void initWidget() {
            cancel = (Button) findViewById(R.id.cancel);
        sure = (Button) findViewById(R.id.sure);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.GONE);
        cropImageView = (CropImageView) findViewById(R.id.cropimage);
    }

    /**
     * 初始化控件的值
     */
    private void initValue() {
        // Both extras come from the launching Intent; outputPath is used only when the user
        // confirms the crop.
        outputPath = getIntent().getStringExtra("OutputPath");
        path = getIntent().getStringExtra("Path");
        setDrawable();
    }

    /**
     * 设置要被裁剪的图片
     */
    private void setDrawable() {
        Bitmap bitmap = getBitmapByPath(0);
        if (bitmap != null && !bitmap.isRecycled()) {
            Drawable db = new BitmapDrawable(bitmap);
            cropImageView.setDrawable(db, 150, 150);
        } else {
            // Reached when the file is missing, cannot be decoded, or every retry hit
            // OutOfMemoryError; the screen then has nothing to crop.
            MsgUtils.showShort(this, "打开图片失败！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // No setResult here, so the caller receives Android's default RESULT_CANCELED.
                BabyInfoBasicCropImageActivity.this.finish();
                break;
            case R.id.sure:
                mProgressBar.setVisibility(View.VISIBLE);
                // Blocks a second tap while the crop and save run on the UI thread, before the
                // activity finishes.
                sure.setClickable(false);
                Bitmap mBitmap = null;
                try {
                    mBitmap = cropImageView.getCropImage();
                    FileUtils.saveBitmap(mBitmap, outputPath);
                    LogUtil.d("裁剪并保存图片");
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                }
                if (mBitmap == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            default:
                break;
        }
    }

    // 内存不足时回收后重试，最多重试数次
    private Bitmap getBitmapByPath(int count) {
        Bitmap bitmap = null;
        // Trace: the first call passes 0, and each OutOfMemoryError recurses with count one
        // higher. Decodes therefore run at counts 0 through 5, six attempts in all, and the call
        // with 6 returns null.
        if (count > 5) {
            return bitmap;
        }
        count++;
        try {
            // The decoder catches only Exception, so an OutOfMemoryError, being an Error, escapes
            // it and reaches the catch below.
            bitmap = getBitmapByPath(path, 0, 0);
        } catch (OutOfMemoryError e) {
            System.gc();
            bitmap = getBitmapByPath(count);
        }
        return bitmap;
    }

    /**
     * 根据路径加载图片
     * @param path 图片的路径
     * @param width 目标宽度，为0时不缩放
     * @param height 目标高度，为0时不缩放
     * @return 返回位图
     */
    private Bitmap getBitmapByPath(String path, int width, int height) {
        Bitmap bitmap = null;
        File file = new File(path);

        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Sampling is computed only when both sizes are non-zero, which also keeps the
                // divisions by minSideLength away from zero. With 0, 0 the image decodes at full
                // size.
                if (width !=0 && height != 0) {
                    int minSide = Math.min(width, height);
                    options.inSampleSize = computeSampleSize(options, minSide, width * height);
                }
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inDither = false;
                options.inPurgeable = true;
                // Gives the decoder a 16 KB scratch buffer instead of letting it allocate its own.
                options.inTempStorage = new byte[16 * 1024];

                if (fis != null) {
                    // Returns null if the data cannot be decoded, which setDrawable reports as a
                    // failure.
                    bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);

                    // 获取旋转角度
                    int digree = BitmapUtil.getExifOrientation(path);

                    // 如果有旋转角度则进行旋转
                    if (digree != 0) {
                        // Rotates by the EXIF angle so the crop view shows the photo upright.
                        bitmap = BitmapUtil.rotaingImageView(digree, bitmap);
                    }

                }

            } catch (Exception e) {
                LogUtil.e("getBitmapByPath() exception");
            } finally {
                // Closes the stream on every path; a failure while closing is ignored so it cannot
                // replace the decoded result.
                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return bitmap;
    }


    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
                                         int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Small factors round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger ones
        // round up to a multiple of 8, so 10 gives (10 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
    /*-
 	* 1.通过BitmapFactory.Options对图片尺寸进行读取，
 	* 2.这里的minSize和maxSize是是控制压缩后的图片的最大值
 	*   3.输入图片宽，高为考虑缩放比例
	 */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                                int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // -1 means no pixel limit. Otherwise this is the smallest factor that keeps the pixel
        // count within the limit: 4000 x 3000 with a limit of 22500 gives ceil(sqrt(533.3)) = 24.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) (Math.ceil(Math.sqrt(w * h / maxNumOfPixels)));

        // -1 means no side limit and caps the factor at 128. Otherwise this is the largest factor
        // that keeps both sides at least minSideLength, for example min(floor(4000 / 150),
        // floor(3000 / 150)) = 20.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // In the example above 20 < 24, so 24 is returned and the pixel limit overrides the side
        // limit. computeSampleSize then keeps 24, because it is already a multiple of 8.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When the two bounds overlap, the side limit decides if one was given, otherwise the
        // pixel limit does. With neither limit the image is not subsampled.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }

    }
}
