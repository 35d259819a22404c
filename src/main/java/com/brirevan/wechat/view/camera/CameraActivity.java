/*
 * Shows a square camera preview, takes a photo and returns its path to the calling activity.
 * Capture runs when the TakePhotoClickView animation ends and calls takePicture on the
 * SquareCameraContainer, which is handed this activity through setActivity. The cropped photo, its
 * path and an optional background bitmap arrive through the public methods showCroppedBitmap,
 * setPath and setBackgroundBitmap. The bottom bar then swaps the shutter controls for confirm and
 * cancel: cancel restarts the preview, and confirm sends the bitmap on an IO thread, then finishes
 * with result code 100 and the path in the "photoPath" extra. start and stop are forwarded to the
 * container, and both bitmaps are recycled on destroy.
 */
package com.brirevan.wechat.view.camera;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.widget.TakePhotoClickView;
import com.brirevan.widget.phone.dialog.DialogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CameraActivity";

    private TitleBarView titleBar;
    private ImageView switchCameraButton;
    private SquareCameraContainer cameraContainer;
    private TakePhotoClickView takePhotoButton;
    private Dialog dialog;
    private RelativeLayout bottomLayout, selfPhotoLayout, dealPhotoLayout;
    private TextView hintText;
    /**
     * Used only to re-enable the switch button after 500 ms; onDestroy drops its pending posts.
     */
    private Handler handler = new Handler();
    private CameraManager cameraManager;
    private LinearLayout takePhotoLayout;
    private ImageView cancelButton, confirmButton, backButton;

    /**
     * Photo waiting for confirm; confirm refuses to send while it is null or zero-sized.
     */
    private Bitmap photoBitmap;
    private String path;
    /**
     * When set, onStop keeps the confirm/cancel layout, and onStart puts it back as the container
     * background.
     */
    private Bitmap backgroundBitmap;

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_take_photo);
        backButton = (ImageView)findViewById(R.id.iv_titleBarView_left);
        titleBar = (TitleBarView) findViewById(R.id.titleBar_take_SelfPhoto_top);
        selfPhotoLayout = (RelativeLayout)findViewById(R.id.rl_take_self_photo);
        dealPhotoLayout = (RelativeLayout)findViewById(R.id.rl_deal_self_photo);
        hintText = (TextView) findViewById(R.id.tv_click_start_take);
        takePhotoButton = (TakePhotoClickView) findViewById(R.id.tv_take_photo);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_take_photo_bottom);
        takePhotoLayout = (LinearLayout) findViewById(R.id.ll_take_photo);
        confirmButton = (ImageView) findViewById(R.id.iv_confim_take_photo);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle_take_photo);
        backButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Must exist before initData calls init and before initListener asks canSwitchCamera.
        cameraManager = new CameraManager(this);
        LogUtil.d(TAG, "onCreate");
        // initView runs first because it looks up cameraContainer and switchCameraButton, which
        // initData and initListener use.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initView() {
        titleBar.setLeftIvDrawable(R.drawable.ic_hem);
        titleBar.setTitleBarViewBackground(ResUtil.getColor(this, R.color.blank));
        LogUtil.d(TAG, "initView");
        startHintFadeIn();
        switchCameraButton = (ImageView) findViewById(R.id.iv_change_take_diraction);
        cameraContainer = (SquareCameraContainer) findViewById(R.id.cameraContainer);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtil.d(TAG, "onWindowFocusChanged: ");
            // Done on focus gain, not in onCreate, because the heights it compares are zero until
            // the views are measured.
            adjustForNavigationBar();
        }
    }

    private void adjustForNavigationBar(){
        if (ImmersionBar.hasNavigationBar(this)) {
            int navH =  ImmersionBar.getNavigationBarHeight(this);
            LogUtil.d(TAG, "dynaShowNaviga: "+takePhotoLayout.getHeight()+"nav"+navH +"bom"+bottomLayout.getHeight());
            // Hides the title bar when the shutter row plus the navigation bar are taller than the
            // bottom area: a 200 px row and a 120 px bar against a 300 px bottom layout give 320 >
            // 300, so the bar is hidden.
            if ((takePhotoLayout.getHeight() + navH) > bottomLayout.getHeight()) {
                titleBar.setVisibility(View.GONE);
            } else {
                LogUtil.d(TAG, "dynaShowNaviga: has nav,but height is enough");
            }

        } else {
            LogUtil.d(TAG, "dynaShowNaviga: has ont nav");

        }
    }

    void initData() {
        cameraManager.init();
        cameraContainer.setActivity(this);
    }

    private void startHintFadeIn() {
        // Animates the hint's alpha from 0 to 255 over 2 s, with red 255, green 0xaa and blue
        // 0x22; no repeat count is set, so it plays once and the repeat mode has no effect.
        ValueAnimator colorAnim = ValueAnimator.ofInt(0, 255);
        colorAnim.setDuration(2000);
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setRepeatMode(ValueAnimator.RESTART);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                hintText.setTextColor(Color.argb((Integer) animation.getAnimatedValue(), 255, 0xaa,
                        0x22));
            }
        });
        colorAnim.start();
        // Scheduled at the same moment as the fade-in, so the hint stays fully visible for about 2
        // s before the 4 s timer fires.
        scheduleHintFadeOut();
    }

    private void scheduleHintFadeOut() {
        // Tagged with the same TAG and "on_stop" key that onStop passes to cancelSubscribe.
        Observable.timer(4000, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_stop"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        fadeOutHint();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    private void fadeOutHint() {
        // Reverses the fade-in, taking alpha from 255 to 0 over 1 s so the hint ends up invisible.
        ValueAnimator colorAnim = ValueAnimator.ofInt(255, 0);
        colorAnim.setDuration(1000);
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setRepeatMode(ValueAnimator.RESTART);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                hintText.setTextColor(Color.argb((Integer) animation.getAnimatedValue(), 255, 0xaa,
                        0x22));
            }
        });
        colorAnim.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.tv_take_photo:
                // Only logs; the capture itself runs in animationEnd of the listener set in
                // initListener.
                LogUtil.d(TAG, "onClick");
                break;
            case R.id.iv_cancle_take_photo:

                // Back to shooting mode: shutter controls visible, inner circle reset, frozen
                // background hidden.
                selfPhotoLayout.setVisibility(View.VISIBLE);
                showSavePhotoLayout(false);
                takePhotoButton.resetInnerCircleSize();
                cameraContainer.hideBackground();
                // reTakePhoto is delayed 50 ms and runs on the main thread, after the layout
                // changes above.
                Observable.timer(50, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                cameraContainer.reTakePhoto();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });
                break;
            case R.id.iv_confim_take_photo:
                // Row bytes times height is the pixel buffer size, so a product of 0 means an
                // empty bitmap.
                if (photoBitmap == null ||photoBitmap.getRowBytes() * photoBitmap.getHeight()==0) {
                    LogUtil.w(TAG, "bitmap is null");
                    return;
                }else {
                    LogUtil.d(TAG, "onClick: "+photoBitmap.getHeight()+"width:"+photoBitmap.getWidth()+ "rowBytes:"+photoBitmap.getRowBytes());
                }
                // Lets a photo be sent at most once per activity instance; a second tap returns
                // here even while the first send is running.
                if (count >= 1) {
                    LogUtil.d(TAG, "onClick: had send photo");
                    return;
                }
                count++;

                Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        // Runs on an IO thread; returnPhotoResult runs on the main thread only if
                        // this completes, otherwise the error is logged, the activity stays open
                        // and count stays 1.
                        cameraContainer.sendPicture(photoBitmap);
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                returnPhotoResult();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable);
                            }
                        });


                break;
            default:
                LogUtil.i(TAG, "invalid click");
        }
    }

    /**
     * Raised only in the confirm branch and never reset.
     */
    int count = 0;

    private void returnPhotoResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("photoPath", getPath());
        // Result code 100 carries the path last stored by setPath, which is null if setPath was
        // never called.
        setResult(100, resultIntent);
        finish();
    }

    void initListener() {
        // The switch button gets no listener when canSwitchCamera returns false.
        if (cameraManager.canSwitchCamera()) {
            switchCameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled for 500 ms so that taps in that window cannot call switchCamera
                    // again.
                    switchCameraButton.setClickable(false);
                    cameraContainer.switchCamera();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchCameraButton.setClickable(true);
                        }
                    }, 500);
                }
            });
        }
        takePhotoButton.setPhotoViewListener(new TakePhotoClickView.TakePhotoViewListener() {
            @Override
            public void animationStart() {
                selfPhotoLayout.setVisibility(View.GONE);
            }

            @Override
            public void animationEnd() {
                LogUtil.d(TAG, "animationEnd:");
                // The boolean picks the controls: true shows confirm/cancel, false brings back the
                // shutter row; animationStart has already hidden selfPhotoLayout.
                boolean success = cameraContainer.takePicture();
                if (success) {
                    selfPhotoLayout.setVisibility(View.GONE);
                    showSavePhotoLayout(true);
                } else {
                    LogUtil.e(TAG, "take photo fail ");
                    showSavePhotoLayout(false);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart: "+backgroundBitmap);
        // Puts back the background kept through onStop before the container's own onStart runs.
        if (backgroundBitmap != null) {
            cameraContainer.setBgBitmap(backgroundBitmap);
        }
        if (cameraContainer != null) {
            cameraContainer.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop:");
        // Without a background bitmap, the confirm/cancel layout is reset to the shooting
        // controls.
        if (backgroundBitmap == null) {
            selfPhotoLayout.setVisibility(View.VISIBLE);
            showSavePhotoLayout(false);
        }
        // Cancels subscriptions registered under TAG and "on_stop", including the hint fade-out
        // timer.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_stop");
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.chat_record_bottom_pop_exit_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending re-enable post so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        cameraManager.release();
        // Frees the pixel memory of both bitmaps; they must not be drawn after this.
        if (photoBitmap != null) {
            photoBitmap.recycle();

        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(dialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showSavePhotoLayout(boolean isShow) {
        LogUtil.d(TAG, "showSavePhotoLayout: ");
        int width = DensityUtil.getDisplayWidth(this);
        // Switches between the shutter row and the confirm/cancel row, so the two are not shown
        // together.
        if (isShow) {
            takePhotoLayout.setVisibility(View.GONE);
            dealPhotoLayout.setVisibility(View.VISIBLE);
        } else {
            takePhotoLayout.setVisibility(View.VISIBLE);
            dealPhotoLayout.setVisibility(View.GONE);
        }
        if (isShow) {
            // Sends both buttons to x at the middle of the display, then shifts them a quarter
            // width apart over 170 ms: on a 1080 px display that is x = 540, with confirm moved
            // +270 and cancel -270.
            confirmButton.animate().x(width / 2).translationXBy(width / 4).setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
            cancelButton.animate().x(width / 2).translationXBy(-width / 4).setInterpolator(new DecelerateInterpolator()).setDuration(170).start();
        } else {
            // Moves each button back to its laid-out place, undoing the offset added when the
            // layout was shown.
            confirmButton.animate().translationX(0).setDuration(10).start();
            cancelButton.animate().translationX(0).setDuration(10).start();
        }

    }


    public void onExitClicked(View view) {
        onBackPressed();
    }

    public void onTakePhotoClicked(View view) {
        // Unlike animationEnd, this ignores takePicture's result and leaves the bottom controls as
        // they are.
        cameraContainer.takePicture();
    }


    /**
     * 拍好的照片在等确认（确认前不重开相机）
     */
    public Bitmap getPendingResult() {
        return photoBitmap;
    }

    /**
     * 拍好并裁成方形的照片：定格显示，换成确认/取消按钮
     */
    public void showCroppedBitmap(Bitmap bitmap) {
        setPhotoBitmap(bitmap);
        // The frozen background is backgroundBitmap if one was set, otherwise the cropped photo
        // itself.
        cameraContainer.setBgBitmap(backgroundBitmap != null ? backgroundBitmap : bitmap);
        showSavePhotoLayout(true);
    }

    public String getPath() {
        return path;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * onStart and onStop read this: a non-null value keeps the pending-photo layout across a stop.
     */
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
