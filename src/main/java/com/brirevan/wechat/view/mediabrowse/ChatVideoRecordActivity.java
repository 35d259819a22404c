/*
 * Runs a short-video capture screen: live camera preview, a circular record control, playback of
 * the finished clip, and a confirm or cancel choice. ChatVideoRecordPresenter drives the camera,
 * encoder and file saving and reports back through the IChatVideoRecord callbacks, while
 * ChatVideoPlayPresenter plays the saved clip in playView. The isPreviewing flag selects which
 * half of the UI and which presenter is active. It starts true, turns false when a recording ends,
 * and turns true again on reset or a too-short recording. Sending is allowed only after the cover
 * image is saved, and confirming hands the paths and duration to registered observers before the
 * screen closes.
 */
package com.brirevan.wechat.view.mediabrowse;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.common.util.TimeUtils;
import com.brirevan.component.api.wechat.IChatModuleObserve;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IChatVideoPlay;
import com.brirevan.wechat.iview.IChatVideoRecord;
import com.brirevan.wechat.manager.videorecord.VideoRecordFocusListener;
import com.brirevan.wechat.observe.ChatModuleObserverManager;
import com.brirevan.wechat.observe.evententity.ChatRecordVideoEvent;
import com.brirevan.wechat.presenter.ChatVideoPlayPresenter;
import com.brirevan.wechat.presenter.ChatVideoRecordPresenter;
import com.brirevan.wechat.widget.ChatPlayVideoView;
import com.brirevan.wechat.widget.CircleRecordView;
import com.brirevan.wechat.widget.FocusIndicator;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 短视频录制
 */
public class ChatVideoRecordActivity extends BaseActivity implements IChatModuleObserve, IChatVideoPlay, IChatVideoRecord, VideoRecordFocusListener {

    /**
     * Tag for logs and also the key under which Rx subscriptions are bound to and cancelled from
     * RxLifeManager.
     */
    private static final String TAG = "ChatVideoRecordActivity";
    private TitleBarView titleBarView;
    private GLSurfaceView previewView;
    private View recordEndLayout;
    private ImageView cancelButton, confirmButton;
    private FrameLayout playLayout;
    private ChatVideoPlayPresenter playPresenter;
    private ChatVideoRecordPresenter recordPresenter;
    private LinearLayout switchCameraLayout;
    private CircleRecordView recordView;
    private TextView timeTipView;
    private ChatPlayVideoView playView;
    private String videoPath, coverPath;

    /**
     * isRecording keeps start and stop from reaching the presenter twice, isPaused blocks playback
     * while the screen is not resumed, and isFirstStart limits presenter setup to the first
     * onStart.
     */
    private boolean isRecording, isPaused, isFirstStart;
    /**
     * isPreviewing is true while the camera preview is shown and false while the recorded clip is
     * shown; isSaving blocks a second confirm from sending the event again.
     */
    private boolean isPreviewing, isSaving;
    /**
     * Length reported by the record control in onEnd; it is shown as text, used in the behaviour
     * report and sent with the event.
     */
    private long recordDuration;
    private SimpleDraweeView videoCaptureView;

    private Dialog permissionDialog;
    /**
     * Taken right after stopRecording, so the time measured in onVideoSaveSuccess covers only the
     * save and concat step, not the recording itself.
     */
    private long recordStartTime;
    /**
     * Stays false from the end of a recording until onCoverSaveSuccess, so both cancel and confirm
     * are ignored until the cover file exists.
     */
    private boolean isSendEnabled;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 视频预览窗口高度
     */
    private int videoPreviewHeight;
    /**
     * 录制窗口高度
     */
    private int videoPlayHeight;
    /**
     * 聚焦指示横坐标
     */
    private int focusX;
    /**
     * 聚焦指示纵坐标
     */
    private int focusY;
    /**
     * 聚焦指示view
     */
    private FocusIndicator focusIndicator;
    /**
     * 阴影图片
     */
    private View shadeView;
    /**
     * 手势监听
     */
    private GestureDetector mGestureDetector;

    /**
     * 打开短视频录制界面
     *
     * @param activity Activity
     */
    public static void open(final Activity activity, final Callback callback) {
        // Only the camera permission is checked before launching; the audio permission is
        // requested later, inside onCreate.
        PermissionUtil.requestCameraPermission(activity, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(boolean isGranted) {
                // The callback fires after startActivity returns, not after the new screen has
                // finished creating.
                if (isGranted) {
                    Intent intent = new Intent(activity, ChatVideoRecordActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.chat_record_bottom_pop_enter_anim, 0);
                    if (callback != null) {
                        callback.onOpened();
                    }
                } else {
                    // On denial the screen is never started, and only the camera permission dialog
                    // is shown.
                    DialogUtil.showDialog(PermissionDialog.getCameraPermissionDialog(activity));
                }
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured sizes are only reliable once the window has focus after layout, so sizing is
        // done here rather than in onCreate.
        if (hasFocus) {
            //获取 预览视频窗口高度
            if (videoPreviewHeight == 0) {
                // The height is captured only once, while still zero, so later focus changes reuse
                // the first measured value unless adjustPreviewSize enlarges it.
                videoPreviewHeight = previewView.getMeasuredHeight();
            }
            LogUtil.d(TAG, " onWindowFocusChanged mVideoPreviewHeight-" + videoPreviewHeight);
            adjustPreviewSize();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        // Registers for observer events under flag 1, which onEventDispense handles; it is
        // unregistered with the same flag in onDestroy.
        ChatModuleObserverManager.getInstance().registerObserver(this, 1);
        isFirstStart = true;
        isPreviewing = true;
        init();
        //进来了才弹出权限弹框
        requestPermission();
    }

    /**
     * <p>
     * 打开相机录制视频需要  相机 和 录音权限
     */
    private void requestPermission() {
        // Asks for camera and microphone together, binding the stream to the "on_destroy" key so
        // onDestroy cancels it if the dialog is still pending.
        PermissionUtil.requestPermission(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .toList()
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(List<String> permissions) {
                        LogUtil.d(TAG, "not granted:" + permissions);
                        // The list received here is logged as the permissions not granted, and any
                        // non-empty result shows a dialog instead of closing the screen.
                        if (!ListUtil.isEmpty(permissions)) {
                            permissionDialog = PermissionDialog.getPermissionDialog(ChatVideoRecordActivity.this, getString(R.string.short_video_permission_not_success));
                            DialogUtil.showDialog(permissionDialog);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with the slide-down animation, matching the enter
        // animation set in open().
        overridePendingTransition(0, R.anim.chat_record_bottom_pop_exit_anim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The record presenter needs the views and GLSurfaceView bound in onCreate, and it is set
        // up only once, so later restarts do not set it up again.
        if (isFirstStart) {
            isFirstStart = false;
            recordPresenter.init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // When a clip has been recorded, resuming replays it. Otherwise the camera preview is
        // resumed. This mirrors the pause of both presenters in onPause.
        if (!isPreviewing) {
            playPresenter.playVideo(videoPath, true);
        } else {
            recordPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting isPaused first lets onVideoSaveSuccess skip playback if saving finishes while
        // the screen is in the background.
        isPaused = true;
        recordPresenter.onPause();
        playPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending three-second tip timer and stops the record control so a recording
        // cannot continue while the screen is hidden.
        cancelTipTimer();
        recordView.stopRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering uses the same flag 1 used in onCreate; a different flag would leave this
        // activity registered after it is destroyed.
        ChatModuleObserverManager.getInstance().unregisterObserver(this, 1);
        recordPresenter.onDestroy();
        playPresenter.onDestroy();
        recordView.destroy();
        // Cancels anything still bound to the "on_destroy" key, such as the permission request
        // from onCreate.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return false;
    }

    @Override
    protected void releaseDialogs() {
        // The permission dialog is the only dialog this screen holds, so it is the only one
        // dismissed here.
        DialogUtil.dismissDialog(permissionDialog);
    }

    private void init() {
        // Views must be bound before the presenters are built and before listeners are attached,
        // since initEvent uses the views and calls the presenters.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        playPresenter = new ChatVideoPlayPresenter(this);
        recordPresenter = new ChatVideoRecordPresenter(this);
    }

    private void initView() {
        titleBarView = findViewById(R.id.tbv_title);
        previewView = findViewById(R.id.gls_video_preview);
        videoCaptureView = findViewById(R.id.sdv_video_capture);
        playLayout = findViewById(R.id.fl_play_layout);
        playView = findViewById(R.id.plv_video_play);
        recordView = findViewById(R.id.crv_video_recorder);
        recordEndLayout = findViewById(R.id.ll_record_end_layout);
        cancelButton = findViewById(R.id.iv_record_cancel);
        confirmButton = findViewById(R.id.iv_record_confirm);
        switchCameraLayout = findViewById(R.id.ll_switch_camera);
        timeTipView = findViewById(R.id.tv_chat_record_time_tip);
        // 聚焦view
        focusIndicator = findViewById(R.id.fi_focus_view);
        //阴影view
        shadeView = findViewById(R.id.tpiv_image_shade);
        //显示录制开始标题
        scheduleTipHide();
    }

    /**
     * 录制开始显示时间提醒，3秒后自动隐藏
     */
    private void scheduleTipHide() {
        showStartTip();
        // The timer is bound under "on_stop", so cancelTipTimer, called when recording starts or
        // the screen stops, can drop it before it fires.
        Observable.timer(3, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_stop"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // If recording has started within the three seconds, the tip view is
                        // showing the elapsed time and is left alone.
                        if (!isRecording) {
                            hideTip();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * 布局预览区域
     */
    private void layoutPreview() {
        screenWidth = DensityUtil.getDisplayWidth(this);
        // The playback area is 9/8 of the screen width, using integer math; a 1080 px wide screen
        // gives 1080 * 9 / 8 = 1215 px.
        videoPlayHeight = screenWidth * 9 / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, videoPlayHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        playView.setLayoutParams(params);
        videoCaptureView.setLayoutParams(params);
        // Visibility follows the current mode: preview shows the camera controls and hides the
        // confirm bar, and playback does the reverse. The bar is switched without animation here
        // because this runs during layout.
        if (isPreviewing) {
            setBottomBarVisibility(View.GONE, false);
            setRecordControlsVisibility(View.VISIBLE);
        } else {
            setBottomBarVisibility(View.VISIBLE, false);
            setRecordControlsVisibility(View.GONE);
        }
        // The shade is hidden here and shown again by adjustPreviewSize only in preview mode.
        shadeView.setVisibility(View.GONE);
    }

    /**
     * 适配预览窗口
     */
    private void adjustPreviewSize() {
        // layoutPreview runs first so that screenWidth and videoPlayHeight are set before they are
        // compared and used below.
        layoutPreview();
        //适配有虚拟键盘手机
        if (ImmersionBar.hasNavigationBar(this)) {
            LogUtil.d(TAG, "mGlfVideoPreview: " + previewView.getHeight() + "  mVideoPlayHeight:" + videoPlayHeight);
            // Compares the 9/8-width playback height with the preview view's current height; when
            // playback would be taller, the title bar is hidden to give it room.
            if (videoPlayHeight > previewView.getHeight()) {
                //播放区域高于预览View时,隐藏标题栏
                titleBarView.setVisibility(View.GONE);
            } else {
                LogUtil.d(TAG, "dynaShowNaviga: has nav,but height is enough");
            }
        } else {
            LogUtil.d(TAG, "dynaShowNaviga: do not have virtual nav");
        }
        if (isPreviewing) {
            shadeView.setVisibility(View.VISIBLE);
        }
        // This measured height comes from the last layout pass, so it can lag behind the
        // visibility change made just above.
        int shadowHeight = shadeView.getMeasuredHeight();
        //如果阴影的高度大于预览View的高度,则拉高预览View
        if (shadowHeight > videoPreviewHeight) {
            // For short previews the height becomes the width plus 20 dp; on a 1080 px screen at
            // density 3 that is 1080 + 60 = 1140 px.
            videoPreviewHeight = screenWidth + DensityUtil.dip2px(this, 20.0F);
        }
        LogUtil.d(TAG, "change mVideoPreviewHeight for small height phone:"
                + "mVideoPreviewHeight-" + videoPreviewHeight + "  shadowHeight:" + shadowHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, videoPreviewHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        previewView.setLayoutParams(params);
    }

    private void initEvent() {
        //手势监听
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The stored margins place the indicator's top-left corner so that it is centred
                // on the tap. A tap at x 300 with a 120 px indicator gives a left margin of 240.
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;
                // Passes the raw tap point and the indicator size; the presenter answers through
                // onManualFocusStart, which applies the stored margins only on success.
                recordPresenter.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true keeps receiving the whole gesture even though onSingleTapUp
                // returns false, so the detector sees both the down and the up events.
                return true;
            }
        });

        switchCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera switching is ignored while the record control is animating, which avoids
                // switching in the middle of a press.
                if (recordView.isAnimating()) {
                    LogUtil.d(TAG, "isLayoutAnimRunning");
                    return;
                }
                LogUtil.d(TAG, "switch camera");
                // Cancels the record control's countdown before switching; onSwitchCameraSuccess
                // resumes it once the new camera is ready.
                recordView.cancel();
                recordPresenter.switchCamera();
                focusIndicator.cancelFocus();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is accepted only after the cover is saved, so resetRecording never
                // deletes files that are still being written.
                if (!isSendEnabled) {
                    LogUtil.d(TAG, "发送的小视频信息未准备完毕,不允许取消");
                } else {
                    resetRecording();
                }

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSendEnabled) {
                    LogUtil.d(TAG, "发送的小视频信息未准备完毕 ,不允许发送");
                } else if (isSaving) {
                    LogUtil.d(TAG, "is start save video");
                } else {
                    LogUtil.d(TAG, "save video notify ChatActivity");
                    // isSaving is set before the event is sent and is never cleared, so repeated
                    // taps between here and the screen closing send only one event.
                    isSaving = true;
                    // Removes the presenter's previously saved file before the new clip's paths
                    // are sent.
                    recordPresenter.removeLastSavedFile();
                    notifyVideoRecorded();
                }
            }
        });
        recordView.setOnRecordTouchListener(new CircleRecordView.OnRecordTouchListener() {
            @Override
            public void onProgressChange(double progress, long time, long countDown) {
                // Each progress tick shows the elapsed time in the light colour, replacing the
                // start tip set by showStartTip.
                timeTipView.setText(TimeUtils.convertToSecondTime(ChatVideoRecordActivity.this, time));
                timeTipView.setTextColor(getResources().getColor(R.color.chat_video_fafafa));
            }

            @Override
            public void onStart() {
                LogUtil.d(TAG, "record onStart");
                // The guard keeps a repeated onStart from starting the recorder again while it is
                // already recording.
                if (!isRecording) {
                    isRecording = true;
                    recordPresenter.startRecording();
                }
                timeTipView.setVisibility(View.VISIBLE);
                // The three-second hide timer is cancelled so it cannot clear the time display
                // during recording.
                cancelTipTimer();
            }

            @Override
            public void onEnd(long recordTime) {
                recordDuration = recordTime;
                LogUtil.d(TAG, "record onEnd");
                if (isRecording) {
                    recordPresenter.stopRecording();
                    // Marks when the recorder was stopped; onVideoSaveSuccess subtracts it to get
                    // the time spent saving.
                    recordStartTime = System.currentTimeMillis();
                    isRecording = false;
                }
                setBottomBarVisibility(View.VISIBLE, true);
                // Confirm and cancel stay disabled until onCoverSaveSuccess, even though the bar
                // is now visible.
                setSendEnabled(false);
                setRecordControlsVisibility(View.GONE);
                recordPresenter.onPause();
                // Switching to playback mode makes onResume replay the clip instead of resuming
                // the camera.
                isPreviewing = false;
                showRecordedTime();
            }

            @Override
            public void onRecordShortTime() {
                // A recording shorter than the control's minimum is discarded rather than saved,
                // and the screen stays in preview mode.
                if (isRecording) {
                    recordPresenter.cancelRecording();
                    isRecording = false;
                }
                isPreviewing = true;
                showStartTip();
            }
        });
    }

    /**
     * 重置录制
     */
    private void resetRecording() {
        // The UI returns to preview first, then the camera is resumed. After that playback is
        // stopped, and the pending recording and its temporary files and cover image are
        // discarded.
        setBottomBarVisibility(View.GONE, true);
        setRecordControlsVisibility(View.VISIBLE);
        showStartTip();
        isPreviewing = true;
        recordPresenter.onResume();
        playPresenter.stopVideo();
        recordPresenter.cancelRecording();
        recordPresenter.deleteTempFiles();
        FileUtils.deleteFile(coverPath);
    }

    /**
     * 隐藏提示文字
     */
    private void hideTip() {
        // Clearing the text as well as hiding it keeps a stale time from reappearing when the view
        // is shown again.
        timeTipView.setText("");
        timeTipView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示录制开始文字
     */
    private void showStartTip() {
        timeTipView.setText(getString(R.string.chat_record_start_tip));
        timeTipView.setTextColor(getResources().getColor(R.color.telinquiry_time_out_help));
        timeTipView.setVisibility(View.VISIBLE);
    }

    /**
     * 结束文字计时提示
     */
    private void cancelTipTimer() {
        // Cancels subscriptions bound under the "on_stop" key, which here is the tip timer from
        // scheduleTipHide.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_stop");
    }

    /**
     * 显示录制时长
     */
    private void showRecordedTime() {
        // Shows the final length taken from onEnd, so the label keeps the recorded duration while
        // the clip plays.
        timeTipView.setText(TimeUtils.convertToSecondTime(this, recordDuration));
        timeTipView.setTextColor(getResources().getColor(R.color.chat_video_fafafa));
    }

    /**
     * 通知视频录制结束
     */
    private void notifyVideoRecorded() {
        // Carries the video path, cover path and duration to observers of flag 8, then closes this
        // screen.
        ChatRecordVideoEvent event = new ChatRecordVideoEvent();

        event.setRecordVideoPath(videoPath);
        event.setVideoCapturePath(coverPath);
        event.setVideoLength(recordDuration);
        ChatModuleObserverManager.getInstance().notifyObservers(event, 8);
        finish();
    }

    /**
     * 设置录制控制控件的可视性
     *
     * @param visibility int
     */
    private void setRecordControlsVisibility(int visibility) {
        // The preview, the shade, the record control and the switch button change together. The
        // last two use INVISIBLE rather than GONE, so their space in the layout is kept.
        previewView.setVisibility(visibility);
        shadeView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            recordView.setVisibility(View.VISIBLE);
            switchCameraLayout.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.INVISIBLE);
            switchCameraLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置底部控制控件的可视性
     *
     * @param visibility int
     * @param hasAnim    boolean
     */
    private void setBottomBarVisibility(int visibility, boolean hasAnim) {
        // The playback area and the confirm/cancel row are shown or hidden together; the buttons
        // are animated only when hasAnim is set.
        playLayout.setVisibility(visibility);
        recordEndLayout.setVisibility(visibility);
        if (hasAnim) {
            if (visibility == View.VISIBLE) {
                // Half of the button width, measured on confirm and used for both buttons, so the
                // animation starts from the horizontal centre.
                int iv_confirmWidth = confirmButton.getMeasuredWidth() / 2;
                // Confirm is placed at the centre and then shifted a quarter screen to the right,
                // while cancel is shifted left. With a 1080 px screen and a 100 px button the x
                // target is 490 and the offset 270.
                confirmButton.animate()
                        .x(screenWidth / 2 - iv_confirmWidth)
                        .translationXBy(screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(170)
                        .start();
                cancelButton.animate()
                        .x(screenWidth / 2 - iv_confirmWidth)
                        .translationXBy(-screenWidth / 4)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(170)
                        .start();
            } else {
                // Hiding undoes the quarter-screen offsets within 10 ms, so the next show starts
                // from the centred positions.
                confirmButton.animate()
                        .translationXBy(-screenWidth / 4)
                        .setDuration(10)
                        .start();
                cancelButton.animate()
                        .translationXBy(screenWidth / 4)
                        .setDuration(10)
                        .start();
            }
        }
    }

    /**
     * Set if the sendButton button is enabled or not
     *
     * @param enabled Whether or not the sendButton button is enabled.
     */
    private void setSendEnabled(boolean enabled) {
        // This flag is the only gate checked by the cancel and confirm listeners.
        this.isSendEnabled = enabled;
        LogUtil.d(TAG, " isenable:" + enabled);
    }

    /**
     * 获取录制窗口GLSurfaceView
     *
     * @return GLSurfaceView
     */
    @Override
    public GLSurfaceView getRecordView() {
        // Gives the record presenter the GLSurfaceView to render the camera preview into.
        return previewView;
    }

    @Override
    public VideoRecordFocusListener getVideoRecordFocusListener() {
        // This activity itself receives focus callbacks, which move and update the focus
        // indicator.
        return this;
    }

    /**
     * 通知用户相机转换成功
     */
    @Override
    public void onSwitchCameraSuccess() {
        LogUtil.d(TAG, "onSwitchCameraSuccess");
        // Resumes the countdown that the switch-camera click paused through recordView.cancel.
        recordView.resumeCountDown();
    }

    /**
     * 通知用户视频封装成功
     *
     * @param videoPath 文件全路径
     */
    @Override
    public void onVideoSaveSuccess(String videoPath) {
        this.videoPath = videoPath;
        // Measures from the moment recording stopped to the moment the saved file is ready, and
        // reports it together with the clip length.
        long spendTime = System.currentTimeMillis() - recordStartTime;
        WeichatBehaviorCollectUtil.reportVideoRecordConcatSpendTime(this, spendTime, recordDuration);
        LogUtil.d(TAG, "spendTime:" + spendTime + "  videoLength:" + recordDuration);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the screen is paused, playback is skipped; onResume will play the stored
                // videoPath because isPreviewing is already false.
                if (!isPaused) {
                    playPresenter.playVideo(ChatVideoRecordActivity.this.videoPath, true);
                } else {
                    LogUtil.d(TAG, "is go away view");
                }
            }
        });
    }

    /**
     * 保存视频封面成功
     *
     * @param coverPath 文件全路径
     */
    @Override
    public void onCoverSaveSuccess(String coverPath) {
        // The cover path is stored before sending is enabled, so notifyVideoRecorded and
        // resetRecording always see it set.
        this.coverPath = coverPath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Enabling happens on the UI thread, the same thread where the click listeners
                // read the flag.
                setSendEnabled(true);
                LogUtil.d(TAG, "发送的小视频信息已准备完毕");
            }
        });
    }

    /**
     * 视频封装失败
     */
    @Override
    public void onVideoSaveFail(String videoPath, int muxErrorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_video_hardware_endocer_fail, 1000);
                // A failed save shows the encoder failure message and returns to preview, deleting
                // the temporary files.
                resetRecording();
            }
        });
    }


    /**
     * 硬编码失败
     */
    @Override
    public void onHardwareEncoderFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastNormal(R.string.chat_video_hardware_endocer_fail, 1000);
            }
        });
        // finish runs right away, while the toast is only posted to the UI thread.
        finish();
    }

    /**
     * 不支持安卓手机录制
     */
    @Override
    public void unSupportAndroidPhone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a message is shown; the screen stays open.
                ToastUtil.toastNormal(R.string.chat_video_un_support_android_tip, 1000);
            }
        });
    }

    /**
     * 替换录制时间
     *
     * @param newDuration long
     */
    @Override
    public void updateRecordMaxDuration(long newDuration) {
        LogUtil.d(TAG, "update duration:" + newDuration);
        // Lets the presenter change the countdown limit of the record control.
        recordView.setMaxCountDownDuration(newDuration);
    }

    /**
     * 隐藏切换相机
     */
    @Override
    public void hideSwitchCameraView() {
        // GONE removes the switch button from the layout, unlike the INVISIBLE used by
        // setRecordControlsVisibility.
        switchCameraLayout.setVisibility(View.GONE);
    }

    /**
     * 获取播放view
     *
     * @return View
     */
    @Override
    public View getPlayView() {
        // The play presenter renders the recorded clip into this view.
        return playView;
    }

    /**
     * 获取视频封面
     *
     * @return View
     */
    @Override
    public View getVideoCaptureView() {
        // The play presenter uses this view for the video's cover image.
        return videoCaptureView;
    }

    /**
     * Autofocus start and stop need no UI here; only manual focus moves the indicator.
     */
    @Override
    public void onAutoFocusStart() {

    }


    @Override
    public void onAutoFocusStop() {

    }

    /**
     * 手动聚焦开始
     *
     * @param isSuccess true —— 表示聚焦成功，否则false
     */
    @Override
    public void onManualFocusStart(boolean isSuccess) {
        if (isSuccess) {
            LogUtil.i(TAG, "manual focus begin success");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            // Uses the centred margins computed in onSingleTapUp; this cast assumes the
            // indicator's parent is a FrameLayout.
            layoutParams.leftMargin = focusX;
            layoutParams.topMargin = focusY;
            focusIndicator.setLayoutParams(layoutParams);
            focusIndicator.startFocusing();
        } else {
            focusIndicator.cancelFocus();
            LogUtil.i(TAG, "manual focus cancel");
        }
    }

    /**
     * 手动聚焦结束
     *
     * @param isSuccess true —— 表示聚焦成功，否则false
     */
    @Override
    public void onManualFocusStop(boolean isSuccess) {
        // Turns the indicator to its focused or failed state after a focus attempt that had
        // started.
        if (isSuccess) {
            focusIndicator.setFocused();
        } else {
            focusIndicator.setFocusFailed();
        }
    }

    /**
     * 手动聚焦取消
     */
    @Override
    public void onManualFocusCancel() {
        // Hides the indicator, as a failed start or a camera switch also does.
        focusIndicator.cancelFocus();
    }

    @Override
    public void onEventDispense(Object params, int flag) {
        // Flag 1 events stop the record control, which is null only if an event arrives before
        // initView.
        if (1 == flag) { //来电,停止录制
            LogUtil.d(TAG, "is phone call .");
            if (recordView != null) {
                recordView.stopRecord();
            }
        }
    }

    @Override
    public String getMsgId() {
        // This screen has no message identifier to supply.
        return null;
    }

    /**
     * Playback progress, loading and capture callbacks need no response from this screen.
     */
    @Override
    public void onVideoCompletion() {

    }

    @Override
    public void onVideoPlaying(int position, int duration) {

    }

    @Override
    public void onPreparedSuccess(int duration) {

    }

    @Override
    public void onAllCacheSaveToLocal() {

    }

    @Override
    public void showLoadVideoIsDelete() {

    }

    @Override
    public void showLoadVideoFail(String filePath) {

    }

    @Override
    public void loadVideo(String videoPath) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void showCapture(final int position) {

    }

    /**
     * Lets the caller of open() react after the permission is granted and the screen has been
     * launched.
     */
    public interface Callback {

        void onOpened();

    }

}
