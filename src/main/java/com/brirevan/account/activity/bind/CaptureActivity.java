/*
 * Scans a QR code with the camera to obtain a watch's bind number, and also offers picking an
 * image from the album or typing the number by hand. onStart registers the surface callback and
 * requests camera permission. onResume opens the camera at once if a surface already exists;
 * otherwise it waits for surfaceCreated, which asks for permission and then calls initCamera.
 * initCamera opens the CameraManager driver and builds the CaptureActivityHandler, and onPause
 * shuts that handler down and closes the driver. handleScanResult takes the last '/'-separated
 * segment of the decoded text as the bind number and passes it to BindNumberHelper, while an
 * EventBus event lets another screen close this one.
 */
package com.brirevan.account.activity.bind;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.brirevan.account.R;
import com.brirevan.account.activity.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.account.activity.bind.utils.BindAlbumEventBusData;
import com.brirevan.account.activity.bind.utils.BindNumberHelper;
import com.brirevan.account.activity.scan.BeepManager;
import com.brirevan.account.activity.scan.camera.CameraManager;
import com.brirevan.account.activity.scan.decoding.CaptureActivityHandler;
import com.brirevan.account.activity.scan.decoding.InactivityTimer;
import com.brirevan.account.activity.scan.view.ViewfinderView;
import com.brirevan.account.bigdata.LoginBeh;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 扫描二维码
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureActivity";

    //设置尝试初始化相机的最大轮询次数
    private static final int MAX_INIT_RETRY_COUNT = 3;

    /**
     * Rebuilt on every resume: it is null between onPause and the next successful initCamera, so
     * callers of getHandler must allow for null.
     */
    private CaptureActivityHandler captureHandler;

    /**
     * Set to true in the permission callback whatever its granted flag is, and cleared in
     * surfaceDestroyed; onResume uses it to choose between opening the camera now and waiting for
     * surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * No non-null value is ever assigned to this field or to characterSet in this class, and
     * onResume resets both to null, so CaptureActivityHandler is built with nulls.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    //相机权限认证对话框
    private Dialog dialog;

    //显示相机画面的SurfaceView的背景
    private View previewBackground;

    //扫描取景框
    private ViewfinderView viewfinderView;

    //显示 "手动绑定" 文本
    private TextView inputTextView;

    //带有“相册”的标题栏
    private TitleBarView titleBarView;

    //记录初始化相机的失败次数，如初始化相机失败，则重新尝试初始化
    private int initRetryCount = 0;

    /**
     * Holds a result that arrived while no handler existed, so that the next initCamera can send
     * it once a handler is built.
     */
    private Result scanResult;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming while the user is aiming the camera.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ls_capture);
        // Paired with the unregister in onDestroy; it is needed for onBindAlbumEventBusData to
        // receive events.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        previewBackground = findViewById(R.id.preview_view_background);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        inputTextView = (TextView) findViewById(R.id.tv_capture_input);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_is_capture_top);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                LoginBeh.recordBindEvent(CaptureActivity.this, 18, null, null);
                openAlbumFolder();
            }
        });
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        previewBackground.setVisibility(View.VISIBLE);
        String scanFailedText = getString(R.string.tip_scan_failed);
        String promptText = getString(R.string.input_bind_number);
        SpannableString spannableString = new SpannableString(scanFailedText + promptText);
        int length = spannableString.length();
        // promptStart is where the second string starts, e.g. 10 + 6 chars gives length 16 and promptStart
        // 10.
        int promptStart = length - promptText.length();
        // The failure text is drawn in white and the manual-entry prompt in orange, so only the
        // prompt part stands out.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, promptStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa22")), promptStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputTextView.setText(spannableString);
        // Dims the text to 0.8 on press, then restores it and fires performClick on release;
        // returning true consumes every event, so the click listener below runs only through that
        // performClick.
        inputTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        inputTextView.setAlpha(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        inputTextView.setAlpha(1f);
                        v.performClick();
                        break;
                }
                return true;
            }
        });
        inputTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开 "手动绑定" 界面
                LoginBeh.recordBindEvent(CaptureActivity.this, 20, null, null);
                openInputImei();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Covers the preview again; onPageResume and surfaceChanged remove the cover after a 500
        // ms delay.
        previewBackground.setVisibility(View.VISIBLE);
        // With no surface in use, the callback added in onStart or onResume is removed so
        // surfaceCreated does not start camera setup for a stopped activity.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        hidePreviewBackground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getHandler may return null here, in which case no message is sent.
        if (getHandler() != null) {
            Message.obtain(getHandler(), R.id.restart_preview).sendToTarget();
        }
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(dialog);
    }

    private void initData() {
        // Must run before any CameraManager.get() call, which happens in initCamera and in
        // onPause.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindAlbumEventBusData(final BindAlbumEventBusData data) {
        if (data == null) {
            return;
        }
        int type = data.getType();
        // Only type 2 is handled; its payload must be a non-null Boolean, or the cast or the
        // unboxing throws.
        if (type == 2) {
            boolean isOpenChoosePhoneApplyFrom = (Boolean) data.getData();
            if (isOpenChoosePhoneApplyFrom) {
                //关闭此 "扫描" 页面
                finish();
                LogUtil.d(TAG, "关闭此扫描页面");
            } else {
                LogUtil.d(TAG, "关闭其他页面，不关闭此扫描页面");
            }
        }
    }

    private void openAlbumFolder() {
        Intent intent = new Intent(CaptureActivity.this, BindAlbumFolderActivity.class);
        startActivity(intent);
    }

    private void back() {
        finish();
        // Requests a garbage collection and finalization right after finishing, the same as
        // onDestroy does.
        runGarbageCollection();
    }

    private void openInputImei() {
        Intent intent = new Intent(this, BindInputImeiActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // No listener is passed here, so nothing follows from this request itself; the camera is
        // opened from surfaceCreated or onResume.
        PermissionUtil.requestCameraPermission(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that initCamera builds a fresh handler; onPause has already shut down the
        // previous one.
        captureHandler = null;
        showViewfinder();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is deprecated, and newer platform versions set the surface
            // type automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        beepManager.updatePrefs();
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        // The handler is stopped and its queued messages are dropped before the camera driver
        // closes, so no decode message is left to use a closed camera.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler.removeCallbacksAndMessages(null);
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelTimer();
        super.onDestroy();
        runGarbageCollection();
    }

    private void cancelTimer() {
        inactivityTimer.shutdown();
    }

    private void runGarbageCollection() {
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The whole scan screen is given up when the system reports low memory.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 将识别结果发送给 captureHandler 处理
     *
     * @param barcode 位图
     * @param rawResult     结果
     */
    private void handleDecodeSucceeded(Bitmap barcode, Result rawResult) {
        // With no handler, the argument replaces any stored result, even when it is null. With a
        // handler, a non-null argument replaces the stored one, the stored one is sent as
        // decode_succeeded, and it is then cleared. initCamera calls this with (null, null) to
        // flush a result stored earlier: a result that arrived while the handler was null is
        // delivered as soon as a handler exists. The bitmap argument is not read.
        if (captureHandler == null) {
            scanResult = rawResult;
        } else {
            if (rawResult != null) {
                scanResult = rawResult;
            }
            if (scanResult != null) {
                Message message = Message.obtain(captureHandler, R.id.decode_succeeded, scanResult);
                captureHandler.sendMessage(message);
            }
            scanResult = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            LogUtil.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Camera setup starts only from a surface creation that happens while no surface is marked
        // as in use.
        if (!hasSurface) {
            initCameraWithPermission(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.d(TAG, "***  surfaceChanged()  *** ");
        hidePreviewBackground();
    }

    private void hidePreviewBackground() {
        // The timer runs on the main thread, so the cover is removed 500 ms later without touching
        // views from another thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        previewBackground.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 在扫描仪收到结果时调用的方法。这里去 "扫描" 二维码 照片的回调处理
     *
     * @param rawResult 结果
     */
    public void handleScanResult(Result rawResult, Bitmap barcode) {
        // The timer is reset and the beep and vibration play before the result is checked, so a
        // failed recognition also beeps.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        if (rawResult == null) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        String qrCode = rawResult.getText();
        LogUtil.i(TAG, "识别出【二维码】结果为：" + qrCode);
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        // For the text "a/b/XYZ" the split gives ["a","b","XYZ"] and the bind number is "XYZ".
        // Text with no '/' is used whole. String.split drops trailing empty parts, so "a/b/"
        // yields "b", and text made only of slashes yields an empty array, which the length check
        // catches.
        String[] splitQRCode = qrCode.split("/");
        if (splitQRCode.length <= 0) {
            LogUtil.i(TAG, "识别出的【绑定号】 有问题，分割之后内容为空");
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        String bindNumber = splitQRCode[splitQRCode.length - 1];
        LogUtil.i(TAG, "识别出的【绑定号】结果为：" + bindNumber);

        if(!TextUtils.isEmpty(bindNumber)) {
            BindNumberHelper.getInstance().resolveBindNumber(this, bindNumber, new DefaultOnResolveBindNumberListener(this));
        }
    }

    private void initCameraWithPermission(final SurfaceHolder holder) {
        PermissionUtil.requestCameraPermission(CaptureActivity.this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean granted) {
                // hasSurface is set before initCamera, which checks the permission again and shows
                // the permission dialog instead of opening the camera if it is still missing.
                hasSurface = true;
                initCamera(holder);
            }
        });
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        LogUtil.w(TAG, "initCamera");
        if (!PermissionUtil.checkCameraPermission(this)) {
            showCameraPermissionDialog();
            return;
        }
        if (surfaceHolder == null) {
            // This exception is thrown outside the try block below, so it is not retried.
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            CameraManager.get().openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
            }
            handleDecodeSucceeded(null, null);
        } catch (Exception e) {
            LogUtil.w(TAG, "Unexpected error initializing camera", e);
            // The counter is never reset in this class, so at most three attempts are made over
            // the activity's life. The first failure sets it to 1 and the second to 2, and both
            // retry; the third failure sets it to 3, and the code only logs.
            initRetryCount++;
            if (initRetryCount < MAX_INIT_RETRY_COUNT) {
                LogUtil.w(TAG, "初始化相机失败，开始尝试第" + initRetryCount + "次重新初始化相机");
                // The dialog appears only if permission is missing, because
                // showCameraPermissionDialog returns early when the camera permission is held.
                showCameraPermissionDialog();
                initCamera(surfaceHolder);
            } else {
                LogUtil.w(TAG, "初始化相机失败，已经尝试过" + MAX_INIT_RETRY_COUNT + "次了，不在尝试");
            }
        }
    }

    private void showCameraPermissionDialog() {
        LogUtil.w(TAG, "PermissionUtil.checkCameraPermission(this) = " + PermissionUtil.checkCameraPermission(this));
        //在相机授权前，要先判断是否已先授权了
        if (PermissionUtil.checkCameraPermission(this)) {
            return;
        }
        //拿到权限问题，要进行授权流程
        if (dialog != null) {
            DialogUtil.dismissDialog(dialog);
        }
        dialog = PermissionDialog.getCameraPermissionDialog(this);
        DialogUtil.showDialog(dialog);
    }

    private void showViewfinder() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void resetViewfinder() {
        viewfinderView.drawViewfinder();
    }
}
