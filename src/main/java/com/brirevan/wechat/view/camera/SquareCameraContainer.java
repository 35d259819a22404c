/*
 * Hosts the camera preview for a chat screen and adds tap-to-focus with a focus indicator, a
 * shutter sound, and post-processing of captured photos. A shared SensorControler gates focusing:
 * a focus request runs only while focus is unlocked, locks it once the camera accepts it, and the
 * autofocus callback unlocks it a second later. Captured JPEG bytes are decoded, rotated, mirrored
 * for the front camera and cropped on an IO thread, then handed to the activity on the main
 * thread. The activity later calls sendPicture to save, compress and pass back a file path.
 * onStart and onStop must bracket use, because they create and release the sound pool and the
 * sensor listener.
 */
package com.brirevan.wechat.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.ChatTechCollectHelper;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.SensorControler;
import com.brirevan.wechat.widget.FocusImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义控件 Camera容器，加入对焦图标、自定义闪光灯等功能
 */
public class SquareCameraContainer extends FrameLayout implements IActivityLifiCycle, ICameraOperation {

    public static final String TAG = "SquareCameraContainer";

    private Context mContext;

    private CameraView cameraView;
    private FocusImageView focusImageView;

    /**
     * Created in init on the constructing thread, so posted focus and unlock runnables run on that
     * thread's looper.
     */
    private Handler mHandler;

    /**
     * Held weakly so this view does not keep the activity alive; every use checks for a cleared
     * reference.
     */
    private WeakReference<CameraActivity> activityRef;

    public SquareCameraContainer(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SquareCameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private ImageView bgImageView;

    void init() {
        mHandler = new Handler();

        inflate(mContext, R.layout.view_chat_camera_container, this);

        cameraView = (CameraView) findViewById(R.id.cameraView);
        bgImageView = (ImageView) findViewById(R.id.iv_take_photo_bg);
        focusImageView = (FocusImageView) findViewById(R.id.focusImageView);

        sensorControler = SensorControler.getInstance(mContext.getApplicationContext());
        sensorControler.setCameraFocusListener(new SensorControler.CameraFocusListener() {
            @Override
            public void onFocus() {
                // Focuses at the centre of a square whose side is the screen width, e.g. 1080 px
                // wide gives (540, 540).
                int halfScreenWidth = ScreenUtil.getPxWidth(mContext) / 2;
                Point pointFocus = new Point(halfScreenWidth, halfScreenWidth);
                focusAt(pointFocus);
            }
        });

        cameraView.setOnCameraPrepareListener(new CameraView.OnCameraPrepareListener() {
            @Override
            public void onPrepare(CameraManager.CameraDirection direction) {
                //如果是后置摄像头,需要对焦
                if (direction == CameraManager.CameraDirection.CAMERA_BACK) {
                    // Only the back camera gets an initial focus, 800 ms after preparation.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int halfScreenWidth = ScreenUtil.getPxWidth(mContext) / 2;
                            Point pointFocus = new Point(halfScreenWidth, halfScreenWidth);
                            focusAt(pointFocus);
                        }
                    }, 800);
                }
            }
        });

        cameraView.setSwitchCameraCallBack(new CameraView.SwitchCameraCallBack() {
            @Override
            public void switchCamera(boolean isBack) {
                if (isBack) {
                    // After switching to the back camera the same centre focus runs, with a
                    // shorter 300 ms delay.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int halfScreenWidth = ScreenUtil.getPxWidth(mContext) / 2;
                            Point pointFocus = new Point(halfScreenWidth, halfScreenWidth);
                            focusAt(pointFocus);
                        }
                    }, 300);
                }
            }
        });

        //拍照后返回bitmap
        cameraView.setPictureCallback(pictureCallback);

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP starts a focus, at the finger's position.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                //触摸屏幕直到手指离开屏幕对焦
                Point pointFocus = new Point((int) event.getX(), (int) event.getY());
                focusAt(pointFocus);
                break;

            default:
                LogUtil.d(TAG, "onTouchEvent: ");
        }


        // Returns true for every action, ACTION_DOWN included, so the view keeps receiving the
        // gesture and gets the ACTION_UP.
        return true;
    }

    /**
     * Passes the activity to the CameraView as well, as a strong reference there.
     */
    public void setActivity(CameraActivity cameraActivity) {
        activityRef = new WeakReference<>(cameraActivity);
        if (cameraView != null) {
            cameraView.setCameraActivity(cameraActivity);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is replaced by the screen width and the width times getPreviewRatio,
        // whatever the parent's specs were. For a 1080x1920 screen the height is 1440.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置宽高
        int width = ScreenUtil.getPxWidth(mContext);

        int height = (int) (ScreenUtil.getPxWidth(mContext) * getPreviewRatio(mContext));
        LogUtil.d(TAG, "onMeasure: width" + width + "height:" + height);

        setMeasuredDimension(width, height);
    }

    private void focusAt(Point pointFocus) {
        focusAtDelayed(pointFocus, false);
    }

    public void focusAtDelayed(final Point pointFocus, boolean fromUser) {
        // A user-driven focus waits 300 ms, and any other focus is posted with no delay but still
        // runs later on the handler.
        final int delay = fromUser ? 300 : 0;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If focus is locked because a previous focus has not finished, the request is
                // dropped rather than queued.
                if (!sensorControler.isFocusLocked()) {
                    //此处处理对焦逻辑，focusAtPoint返回是否可以对焦，如果不支持对焦，
                    //就不需要处理对焦指示器了
                    if (cameraView.focusAtPoint(pointFocus, autoFocusCallback)) {
                        sensorControler.lockFocus();
                        //处理对焦事件
                        focusImageView.startFocus(pointFocus);
                    }

                }
            }
        }, delay);

    }

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focusImageView.onFocusSuccess();
            } else {
                focusImageView.onFocusFailed();
            }

            // Focus stays locked for 1 s after the result, so sensor or touch requests in that
            // window are ignored.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sensorControler.unlockFocus();
                }
            }, 1000);

        }
    };


    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Preview is stopped so the captured frame is not replaced while it is processed.
            cameraView.stopPreview();
            processPictureData(data);
        }
    };

    /**
     * Holds the full rotated frame, written on the IO thread and read on the main thread in onNext
     * to set the activity background.
     */
    private Bitmap rotatedBitmap;

    @Override
    public void switchCamera() {
        cameraView.switchCamera();
    }

    @Override
    public void reTakePhoto() {
        LogUtil.d(TAG, "reTakePhoto: ");
        cameraView.reTakePhoto();
    }

    @Override
    public void switchFlashMode() {
        cameraView.switchFlashMode();
    }

    private AudioManager mAudioManager;
    private int takeSoundId;
    /**
     * Set true only by loadCompleteListener, so no sound plays before the sample has loaded.
     */
    private boolean soundLoaded;

    @Override
    public boolean takePicture() {
        onBeforeTakePicture();
        boolean isTake = cameraView.takePicture();
        if (soundLoaded) {
            int currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            LogUtil.d(TAG, "takePicture: currentVoice" + currentVoice);
            // At zero system volume the sound is played at zero volume rather than skipped;
            // otherwise it plays at 0.2 on both channels.
            if (currentVoice == 0) {
                soundPool.play(takeSoundId, 0f, 0f, 1, 0, 1);
            } else {
                soundPool.play(takeSoundId, 0.2f, 0.2f, 1, 0, 1);
            }
        }

        //拍照失败时解除对焦锁定
        if (!isTake) {
            // The lock is released when capture fails, because no autofocus callback will unlock
            // it.
            sensorControler.unlockFocus();
        }


        onAfterTakePicture();

        return isTake;
    }

    /**
     * Empty hooks around takePicture; a subclass can override them.
     */
    public void onBeforeTakePicture() {

    }

    public void onAfterTakePicture() {

    }

    @Override
    public int getMaxZoom() {
        return cameraView.getMaxZoom();
    }

    @Override
    public void setZoom(int zoom) {
        cameraView.setZoom(zoom);
    }

    @Override
    public int getZoom() {
        return cameraView.getZoom();
    }

    public void setClickTakeEnabled(boolean enabled) {
        cameraView.setHasClickTake(enabled);
    }

    public void hideBackground() {
        bgImageView.setVisibility(GONE);
    }

    @Override
    public void releaseCamera() {
        if (cameraView != null) {
            cameraView.releaseCamera();
        }
    }

    private SensorControler sensorControler;

    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart: ");
        sensorControler.onStart();
        if (cameraView != null) {
            cameraView.onStart();
        }
        // Creates the sound pool again if onStop released it.
        soundPool = getSoundPool();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop: ");
        sensorControler.onStop();
        // Drops all pending focus and unlock runnables so none run after stop.
        mHandler.removeCallbacksAndMessages(null);
        if (cameraView != null) {
            cameraView.onStop();
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool.stop(takeSoundId);
            soundPool = null;
        }
        if (loadCompleteListener != null) {
            soundLoaded = false;
        }
    }


    private SoundPool soundPool;


    private SoundPool getSoundPool() {
        if (soundPool == null) {
            // Up to 5 streams on the music stream. The shutter sample loads asynchronously, so
            // soundLoaded is reset until the listener fires.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            takeSoundId = soundPool.load(mContext, R.raw.camera_take, 1);
            soundLoaded = false;
            soundPool.setOnLoadCompleteListener(loadCompleteListener);
        }

        return soundPool;
    }

    SoundPool.OnLoadCompleteListener loadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            soundLoaded = true;
        }
    };


    /**
     * 旋转摄像头的图像方向为当前手机屏幕的图像方向
     */
    public Bitmap rotateBitmap(Bitmap bitmap, boolean isBack) {
        System.gc();
        // The rotation angle is read before the null check and comes from the CameraView. The
        // bitmap is rotated about its centre.
        int rotateDegree = cameraView.getPicRotation();
        if (bitmap == null) {
            return null;
        }
        LogUtil.d(TAG, "rotateBitmap: " + rotateDegree);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        //如果是后置摄像头，那么图像不需要镜像调整（所见即所得）
        if (!isBack) {
            // The front camera is also mirrored horizontally about the centre. The last argument
            // turns on bitmap filtering only for the front camera.
            matrix.postScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, !isBack);
    }


    private void processPictureData(final byte[] data) {
        if (data == null) {
            LogUtil.w(TAG, "saveToRotateBitmap: data is null");
            return;
        }
        // Decoding, rotating and cropping run on Schedulers.io(), and the result is delivered on
        // the main thread.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                rotatedBitmap = rotateBitmap(bitmap, cameraView.isBackCamera());
                LogUtil.d(TAG, "call: " + rotatedBitmap);
                //裁剪图片
                Bitmap crop;
                int width = rotatedBitmap.getWidth();
                try {
                    // Keeps a band of the rotated frame starting 0.104166… × width from the top,
                    // with height 1.125 × width. For width 1080 that is y = 112 and height 1215.
                    // If ImageUtils.clip rejects the bounds, the uncropped bitmap is used.
                    crop = ImageUtils.clip(rotatedBitmap, 0, (int) (0.104166666666667f * width), width, (int) (1.125f * width));
                } catch (IllegalArgumentException e) {
                    LogUtil.w(TAG, "clip bitmap IllegalArgumentException");
                    crop = rotatedBitmap;
                }
                subscriber.onNext(crop);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Subscriber<Bitmap>() {
                          @Override
                          public void onCompleted() {

                          }

                          @Override
                          public void onError(Throwable e) {
                              LogUtil.e(TAG, e);
                          }

                          @Override
                          public void onNext(Bitmap bitmap) {
                              LogUtil.d(TAG, "onNext: " + bitmap);
                              if (activityRef == null || activityRef.get() == null) {
                                  LogUtil.w(TAG, "sendToServer: mActivity == null || " + "mActivity.get() == null");
                                  return;
                              }
                              // The activity receives both the full rotated frame as background
                              // and the cropped bitmap for display.
                              activityRef.get().setBackgroundBitmap(rotatedBitmap);
                              activityRef.get().showCroppedBitmap(bitmap);
                          }


                      }
           );

    }


    /**
     * Runs entirely on the caller's thread, including the file write and compression. The elapsed
     * milliseconds are reported to ChatTechCollectHelper only when the activity is still present.
     */
    public void sendPicture(Bitmap bitmap) {
        long millis = System.currentTimeMillis();
        final File file = getOutputMediaFile().getAbsoluteFile();

        ImageUtil.saveBitmap(bitmap, file.getAbsolutePath());

        // The EXIF orientation tag is overwritten before compression, because the pixels are
        // already rotated.
        setPictureDegreeZero(file.getAbsolutePath());
        String fixPath = ImageUtil.compressImageForShow(file.getAbsolutePath());
        LogUtil.d(TAG, "sendToServer: " + fixPath);
        //如果路径已经修复，那么删除原图片
        if (!fixPath.equals(file.getAbsolutePath())) {
            FileUtils.deleteFile(file);
        }
        if (activityRef == null || activityRef.get() == null) {
            LogUtil.w(TAG, "sendToServer: mActivity == null || mActivity.get() == null");
            return;
        }
        activityRef.get().setPath(fixPath);
        long time = System.currentTimeMillis() - millis;
        LogUtil.d(TAG, "sendToServer: " + time);
        ChatTechCollectHelper.recordTakePhotoTime(mContext, time);
    }


    private void setPictureDegreeZero(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    private File getOutputMediaFile() {
        // Names have one-second resolution and no extension, so two captures in the same second
        // resolve to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName;
        File file = new File(PhoneFolderManager.getWeiChatDir() + File.separator + "picture" + File.separator);

        fileName = "IMG_" + timeStamp;
        File mediaFile = new File(file + File.separator + fileName);
        if (!mediaFile.exists()) {
            FileUtils.createOrExistsFile(mediaFile);
        }
        return mediaFile;
    }


    public void setBgBitmap(Bitmap bitmap) {
        int width = ScreenUtil.getPxWidth(mContext);
        bgImageView.setVisibility(VISIBLE);
        LayoutParams layoutParams = (LayoutParams) bgImageView.getLayoutParams();
        layoutParams.width = width;
        // Shows the background at screen width with a 3:4 shape, e.g. 1080 wide gives 1440 high.
        layoutParams.height = width * 4 / 3;
        bgImageView.setImageBitmap(bitmap);
    }

    public float getPreviewRatio(Context context) {
        int screenWidth = ScreenUtil.getPxWidth(context);
        int screenHeight = ScreenUtil.getPxHeight(context);

        // Returns 0.75 when the screen's height-to-width ratio is below 4:3, and 4/3 otherwise. A
        // 1080x1920 screen gives 5760 ≥ 4320, so 4/3.
        if (screenHeight * 3 < screenWidth * 4) {
            return 0.75f;
        } else {
            return 4 / 3f;
        }
    }
}
