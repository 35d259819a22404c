/*
 * Shows album pictures full-screen in a swipeable pager, and decodes a barcode from the current
 * picture when the title bar's right button is pressed. The last "/"-separated segment of the
 * decoded text goes to the bind-number helper. initData loads the folder list from the shared
 * DataHolder on an IO thread, scanning the device when it holds none, then fills mAlbumImages,
 * sets the "n / total" title and builds the pager on the main thread. mAlbumPreviewPosition is
 * shared: the intent extra and page changes write it, and decodeQRImage reads it. Decoding runs
 * scanningImage, getDecodeAbleBitmap (downsampled to the pager size) and syncDecodeQRCode, and the
 * outcome picks one of three toasts or the bind step.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan.decoding.RGBLuminanceSource;
import com.brirevan.account.activity.bind.adapter.AlbumPreviewAdapter;
import com.brirevan.account.activity.bind.bean.AlbumFolder;
import com.brirevan.account.activity.bind.bean.AlbumImage;
import com.brirevan.account.activity.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.account.activity.bind.utils.AlbumScanner;
import com.brirevan.account.activity.bind.utils.BindAlbumEventBusData;
import com.brirevan.account.activity.bind.utils.BindNumberHelper;
import com.brirevan.account.activity.bind.utils.DataHolder;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 大图预览二维码
 */
public class BindAlbumPreviewActivity extends BaseActivity {

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate, so it is null before
     * that call.
     */
    @Bind(R.id.titleBar_bind_album_preview_top)
    TitleBarView titleBarBindAlbumPreviewTop;

    @Bind(R.id.vp_bind_album_preview)
    ViewPager vpBindAlbumPreview;

    /**
     * Intent extra key holding the 0-based index of the picture to open; initData treats a missing
     * extra as -1 and then keeps the current index.
     */
    public static final String ALBUM_PREVIEW_POSITION = "BindAlbumPreviewActivity.album_preview_position";

    public static final String TAG = BindAlbumPreviewActivity.class.getSimpleName();


    /**
     * 图片列表
     */
    private List<AlbumImage> mAlbumImages = new ArrayList<>();

    /**
     * 当前大图预览的小图位置
     */
    private int mAlbumPreviewPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.activity_bind_album_preview);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the finish event can reach the screen
        // for its whole lifetime.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes initData read the new ALBUM_PREVIEW_POSITION extra
        // rather than the one from the first launch.
        setIntent(intent);
        initData();
    }


    private void initData() {
        Observable.create(new Observable.OnSubscribe<AlbumFolder>() {
            @Override
            public void call(Subscriber<? super AlbumFolder> subscriber) {
                List<AlbumFolder> folderList = DataHolder.getInstance().getAlbumFolderList();
                // A null or empty cached list triggers a fresh device scan, and the result is
                // stored back so later screens reuse it.
                if (null == folderList || 0 == folderList.size()) {
                    folderList = AlbumScanner.getInstance().scanAlbums(BindAlbumPreviewActivity.this);
                }
                DataHolder.getInstance().setAlbumFolderList(folderList);

                int position = DataHolder.getInstance().getAlbumFolderPosition();
                AlbumFolder result = new AlbumFolder();
                // A folder position of -1 yields a new, empty AlbumFolder instead of indexing into
                // the list.
                if (position != -1) {
                    result = folderList.get(position);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AlbumFolder>() {
                    @Override
                    public void call(AlbumFolder data) {
                        mAlbumImages = data.getPhotos();
                        int position = getIntent().getIntExtra(ALBUM_PREVIEW_POSITION, -1);
                        if (position != -1) {
                            mAlbumPreviewPosition = position;
                            // The title is 1-based; for example index 0 of 12 pictures shows "1 /
                            // 12".
                            setTopViewTitle(mAlbumPreviewPosition + 1, mAlbumImages.size());
                        }
                        initView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The scan failed, so no pictures can be shown.
                        ToastUtil.toastNormal(R.string.bind_album_not_find_pictures,
                                Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Runs on the main thread; an event of type 2 closes the screen, and every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(BindAlbumEventBusData event) {
        if (event != null) {
            switch (event.getType()) {
                case 2:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the shared index in step with the visible page, so the decode button always
            // acts on the picture on screen.
            mAlbumPreviewPosition = position;
            setTopViewTitle(mAlbumPreviewPosition + 1, mAlbumImages.size());
        }
    };

    private void setTopViewTitle(int currentPosition, int size) {
        titleBarBindAlbumPreviewTop.setTitleBarViewTitle(currentPosition + " / " + size);
    }


    private void initView() {
        // With more than two pictures, two pages on each side stay loaded instead of the pager's
        // default of one.
        if (mAlbumImages != null && mAlbumImages.size() > 2) {
            vpBindAlbumPreview.setOffscreenPageLimit(2);
        }

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The adapter receives the display size along with the image list.
        AlbumPreviewAdapter albumPreviewAdapter = new AlbumPreviewAdapter(screenWidth, screenHeight, mAlbumImages);
        vpBindAlbumPreview.setAdapter(albumPreviewAdapter);
        vpBindAlbumPreview.addOnPageChangeListener(pageChangeListener);
        vpBindAlbumPreview.setCurrentItem(mAlbumPreviewPosition);

        // Wraps the decode action so that rapid repeat taps show a toast instead of starting
        // another decode.
        titleBarBindAlbumPreviewTop.setRightOnClickListener(new NoDoubleClickListener() {
            @Override
            void onNoDoubleClick(View v) {
                decodeQRImage();
            }
        });
    }

    /**
     * 防止多次点击
     */
    abstract class NoDoubleClickListener implements View.OnClickListener {

        /**
         * Updated only when a click is accepted, so rejected taps do not extend the waiting
         * period.
         */
        private long lastClickTime = 0;   //记录上次点击时间
        static final int MIN_CLICK_DELAY_TIME = 1000;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Strictly greater than 1000 ms: after a click accepted at t=5000, a click at 6000 is
            // rejected and one at 6001 runs.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            } else {
                ToastUtil.toastNormal(R.string.bind_album_no_double_click, Toast.LENGTH_SHORT);
            }
        }

        abstract void onNoDoubleClick(View v);
    }

    private void decodeQRImage() {
        Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {

                // Checked on the IO thread; an empty list or a stale index gives a Result with
                // null text, which the main-thread handler reports with the not-found-on-sdcard
                // toast.
                if (mAlbumPreviewPosition < 0 || mAlbumPreviewPosition >= mAlbumImages.size()) {
                    subscriber.onNext(new Result(null, null, null, null));
                } else {
                    AlbumImage albumImage = mAlbumImages.get(mAlbumPreviewPosition);
                    String bitmapPath = albumImage.getPath();
                    LogUtil.i(TAG, "mAlbumPreviewPosition = " + mAlbumPreviewPosition + " ,albumImage name：" + albumImage.getName() + " ,path " + bitmapPath);
                    Result result = scanningImage(bitmapPath);
                    subscriber.onNext(result);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        // A null Result means no barcode was found, while a Result whose text is
                        // null or empty falls through to the final else branch.
                        if (result == null) {
                            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
                        } else if (!TextUtils.isEmpty(result.toString())) {
                            String resultFormatString = recode(result.toString());
                            LogUtil.i(TAG, "识别出【二维码】结果为：" + resultFormatString);
                            // The bind number is the last "/"-separated segment: "x/y/123" gives
                            // "123". Because String.split drops trailing empty strings, "x/123/"
                            // also gives "123".
                            String[] bindNumbers = resultFormatString.split("/");
                            String bindNumber = bindNumbers[bindNumbers.length - 1];
                            LogUtil.i(TAG, "识别出的【绑定号】结果为：" + bindNumber);
                            // If recode returned "", split yields one empty element, so nothing is
                            // resolved and no toast appears.
                            if (!TextUtils.isEmpty(bindNumber)) {
                                BindNumberHelper.getInstance().resolveBindNumber(BindAlbumPreviewActivity.this, bindNumber,
                                        new DefaultOnResolveBindNumberListener(BindAlbumPreviewActivity.this));
                            }
                        } else {
                            ToastUtil.toastNormal(R.string.bind_album_not_find_bitmap_on_sdcard, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }


    /**
     * Returns a Result with null text for an empty path or an undecodable file, null when no
     * barcode is found, and the decoded Result otherwise.
     */
    protected Result scanningImage(String bitmapPath) {
        Result result;
        if (TextUtils.isEmpty(bitmapPath)) {
            result = new Result(null, null, null, null);
        } else {
            Bitmap decodeAbleBitmap = getDecodeAbleBitmap(bitmapPath);
            if (decodeAbleBitmap == null) {
                result = new Result(null, null, null, null);
            } else {
                result = syncDecodeQRCode(decodeAbleBitmap, getDecodeHintTypeObject());
                if (!decodeAbleBitmap.isRecycled()) {
                    // The bitmap is recycled as soon as decoding ends because nothing else holds
                    // it; the garbage collector is then requested to reclaim its memory.
                    decodeAbleBitmap.recycle();
                    System.gc();
                }
            }

        }
        return result;
    }


    @Nullable
    private Result decodeQrCoe(Bitmap decodeAbleBitmap, Hashtable<DecodeHintType, Object> hintMap) {
        Result result;
        RGBLuminanceSource source = new RGBLuminanceSource(decodeAbleBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hintMap);
        } catch (Exception e) {
            LogUtil.e(TAG, "scanningImage() Exception = " + Log.getStackTraceString(e));
            result = null;
        }
        return result;
    }

    /**
     * 同步解析二维码，可以直接返回结果版
     *
     * @param bitmap 要解析的二维码图片
     * @return 返回二维码图片里的内容 或 null
     */
    public static Result syncDecodeQRCode(Bitmap bitmap, Hashtable<DecodeHintType, Object> hintMap) {
        Result result;
        com.google.zxing.RGBLuminanceSource source = null;
        try {
            // Copies every pixel into an int array of width times height entries; a 1080x1920
            // bitmap gives 2,073,600 ints.
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bp = new BinaryBitmap(new HybridBinarizer(source));
            // The hint table limits MultiFormatReader to the listed formats and passes the
            // character set used for the text.
            result = new MultiFormatReader().decode(bp, hintMap);

        } catch (Exception e) {
            LogUtil.e(TAG, "syncDecodeQRCode() Exception = " + Log.getStackTraceString(e));
            if (source != null) {
                try {
                    // The first pass used HybridBinarizer; on failure the same luminance source is
                    // retried with GlobalHistogramBinarizer, and null is returned only when both
                    // passes fail.
                    result = new MultiFormatReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hintMap);
                } catch (Throwable e2) {
                    LogUtil.e(TAG, "syncDecodeQRCode() Exception = " + Log.getStackTraceString(e2));
                    result = null;
                }
            } else {
                // Reached when an exception occurs before the luminance source is built, such as
                // during the pixel copy.
                result = null;
            }

        }
        return result;
    }

    /**
     * 解码参数：字符集、TRY_HARDER 及支持的码制列表
     *
     * @return Hashtable<DecodeHintType, Object>
     */
    @NonNull
    private Hashtable<DecodeHintType, Object> getDecodeHintTypeObject() {
        // Seventeen formats are listed, so the reader also accepts linear and other 2D codes, not
        // only QR codes.
        List<BarcodeFormat> barcodeFormatList = new ArrayList<>();
        barcodeFormatList.add(BarcodeFormat.AZTEC);
        barcodeFormatList.add(BarcodeFormat.CODABAR);
        barcodeFormatList.add(BarcodeFormat.CODE_39);
        barcodeFormatList.add(BarcodeFormat.CODE_93);
        barcodeFormatList.add(BarcodeFormat.CODE_128);
        barcodeFormatList.add(BarcodeFormat.DATA_MATRIX);
        barcodeFormatList.add(BarcodeFormat.EAN_8);
        barcodeFormatList.add(BarcodeFormat.EAN_13);
        barcodeFormatList.add(BarcodeFormat.ITF);
        barcodeFormatList.add(BarcodeFormat.MAXICODE);
        barcodeFormatList.add(BarcodeFormat.PDF_417);
        barcodeFormatList.add(BarcodeFormat.QR_CODE);
        barcodeFormatList.add(BarcodeFormat.RSS_14);
        barcodeFormatList.add(BarcodeFormat.RSS_EXPANDED);
        barcodeFormatList.add(BarcodeFormat.UPC_A);
        barcodeFormatList.add(BarcodeFormat.UPC_E);
        barcodeFormatList.add(BarcodeFormat.UPC_EAN_EXTENSION);
        // A new table is built on each call, so callers may change it without affecting later
        // decodes.
        Hashtable<DecodeHintType, Object> hintMap = new Hashtable<DecodeHintType, Object>();
        hintMap.put(DecodeHintType.CHARACTER_SET, FORMAT_UTF_8);
        hintMap.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        hintMap.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormatList);
        return hintMap;
    }

    private Bitmap getDecodeAbleBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; those sizes
        // drive the sample size below.
        BitmapFactory.decodeFile(path, options);
        // The target size is the pager's measured size, which is 0 until layout has run.
        int scaleWidth = vpBindAlbumPreview.getMeasuredWidth();
        int scaleHeight = vpBindAlbumPreview.getMeasuredHeight();

        options.inSampleSize = calculateInSampleSize(options, scaleWidth, scaleHeight);
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves the decoded bitmap's memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565; //默认是Bitmap.Config.ARGB_8888
        options.inJustDecodeBounds = false;

        LogUtil.d(TAG, "getDecodeAbleBitmap() inSampleSize = " + options.inSampleSize);
        Bitmap decodeAbleBitmap;
        try {
            decodeAbleBitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            LogUtil.e(TAG, "getDecodeAbleBitmap() Exception = " + Log.getStackTraceString(e));
            // The retry halves the target size, which at least doubles the sample size, and calls
            // decodeFile again outside any try.
            options.inSampleSize = calculateInSampleSize(options, scaleWidth / 2, scaleHeight / 2);
            options.inPreferredConfig = Bitmap.Config.RGB_565; //默认是Bitmap.Config.ARGB_8888
            options.inJustDecodeBounds = false;
            LogUtil.d(TAG, "getDecodeAbleBitmap() inSampleSize = " + options.inSampleSize);
            // decodeFile returns null when the file cannot be decoded; scanningImage turns that
            // into a Result with null text.
            decodeAbleBitmap = BitmapFactory.decodeFile(path, options);
        }

        return decodeAbleBitmap;
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the target keep a sample size of 1 and are decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            // Double inSampleSize until both scaled dimensions fit within the requested size
            while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
                // For a 4000x3000 image and a 1080x1920 target, 2 still leaves 2000 > 1080, so the
                // result is 4 (1000x750). With a 0x0 target, doubling continues until both
                // quotients are 0, giving 4096 for a 4000-pixel side.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private String recode(String str) {
        String formart = str;
        try {
            // Only text that ISO-8859-1 can fully encode is reinterpreted; text with characters
            // outside it is returned unchanged.
            boolean ISO = Charset.forName(FORMAT_ISO).newEncoder()
                    .canEncode(str);
            if (ISO) {
                // The ISO-8859-1 bytes are decoded again as GB2312. Plain ASCII such as "abc"
                // keeps the same bytes, so it comes back unchanged.
                formart = new String(str.getBytes(FORMAT_ISO), FORMAT_GB2312);
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "recode() UnsupportedEncodingException = " + Log.getStackTraceString(e));
            // On an encoding error the text becomes "", which decodeQRImage then treats as an
            // empty bind number.
            formart = "";
        }
        return formart;
    }

    public static final String FORMAT_ISO = "ISO-8859-1";
    public static final String FORMAT_GB2312 = "GB2312";
    public static final String FORMAT_UTF_8 = "utf-8";
}
