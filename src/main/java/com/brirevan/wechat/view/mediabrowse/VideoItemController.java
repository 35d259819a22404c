/*
 * Drives one video page inside the chat media browser, from binding its views to play, pause,
 * restore and save. bind reads the VideoMsg into fields, and it stops early if there is no message
 * or no video path; in that case no views are found and no presenter is created. Otherwise it
 * creates a ChatVideoPlayPresenter with this object as its IChatVideoPlay callback. The presenter
 * reports progress, completion, preparation and errors back through the overridden methods.
 * currentPlayPosition and needRestore carry the playback state between those callbacks, the
 * lifecycle methods (onStop, onResume, onPause, onDestroy) and the tap handlers. togglePlay uses
 * them to choose between restarting and resuming.
 */
package com.brirevan.wechat.view.mediabrowse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.common.util.PluralUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.iview.IChatVideoPlay;
import com.brirevan.wechat.presenter.ChatControlLayoutShowPresenter;
import com.brirevan.wechat.presenter.ChatVideoPlayPresenter;
import com.brirevan.wechat.widget.BaseViewHolder;
import com.brirevan.wechat.widget.ChatPlayVideoView;
import com.brirevan.wechat.widget.NumTipSeekBar;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.MessageFormat;

import rx.Subscriber;

/**
 * 视频显示控制器
 */
public class VideoItemController implements IChatVideoPlay {

    private static final String TAG = "VideoItemController";
    private FrameLayout playPanel;
    /**
     * 视频的显示播放View
     */
    private ChatPlayVideoView playView;
    /**
     * 视频的缩略图，视频在还未播放时就加载
     */
    private SimpleDraweeView captureView;
    /**
     * This is cast to Activity in bind, showCapture and showCaptureView, so callers must pass an
     * Activity.
     */
    private Context mContext;
    /**
     * 上下文对应的VideoMsg
     */
    private VideoMsg videoMsg;
    /**
     * 是否是自己发送的视频
     */
    private boolean isSendMsg;
    private String sourceName;
    /**
     * 视频的截帧图
     */
    private String coverPath;
    private String videoPath;
    private String msgId;
    /**
     * 视频的播放控制器，比如播放/结束
     */
    private ChatVideoPlayPresenter videoPlayPresenter;
    /**
     * Set to true by bind, onStop and onVideoCompletion, and set to false once onVideoPlaying
     * reports progress. When it is true, onResume reloads the cover and shows the capture view
     * again.
     */
    private boolean needRestore;
    private TextView replyText;
    /**
     * 显示时长的文本
     */
    private TextView durationText;
    /**
     * 播放进度条
     */
    private NumTipSeekBar progressBar;
    /**
     * 视频是否已下载
     */
    private boolean videoHadDownload;
    /**
     * 获取到的视频时长
     */
    private long videoLength;
    /**
     * 消息的插入时间
     */
    private Long insertTime;
    /**
     * 当前显示的位置
     */
    private int position;
    /**
     * Taken from the view holder at bind time. onDestroy compares it with position to decide
     * whether to evict the cover from the memory cache.
     */
    private int adapterPosition;
    /**
     * 屏幕长宽，状态栏高度
     */
    private int displayWidth;
    private int displayHeight;
    private int statusBarHeight;
    private ImageView playControl;
    private BaseViewHolder viewHolder;
    private ChatMediaBrowseAdapter.ItemCommandListener commandListener;
    private int unusedInt;
    /**
     * 当前的播放进度
     */
    private int currentPlayPosition;
    /**
     * 资源链接的过期时间
     */
    private long urlDeadline;
    private ImageView replyIcon;

    protected void bind(BaseViewHolder viewHolder, Context context, ChatMediaBrowseAdapter.ItemCommandListener commandListener, VideoMsg msg, int position) {
        this.viewHolder = viewHolder;
        videoMsg = msg;
        mContext = context;
        this.commandListener = commandListener;
        displayWidth = DensityUtil.getDisplayWidth(mContext);
        displayHeight = DensityUtil.getDisplayHeight(mContext);
        // The context is cast to Activity here, so a non-Activity context fails at this point,
        // before any video data is read.
        statusBarHeight = ScreenUtil.getStatusBarPxHeight((Activity) mContext);
        this.position = position;
        adapterPosition = viewHolder.getAdapterPosition();
        needRestore = true;
        // When the message or video path is missing, init never runs, so videoPlayPresenter and
        // all view fields stay null. The later methods check for that and only log.
        if (!prepareVideoData()){
            return;
        }
        init();
        // 加载封面
        loadCover();
        // 显示预览图片
        showCaptureView();
    }

    public void onBackPressed() {
        handleBack();
    }

    protected void onStop() {
        if (videoPlayPresenter != null && playControl != null) {
            // Saves the current playback position, so that onPreparedSuccess can seek back to it
            // after the player is prepared again.
            currentPlayPosition = videoPlayPresenter.getCurrentPlayPosition();
            needRestore = true;
            playControl.setVisibility(View.VISIBLE);
        } else {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
        }
    }

    protected void onResume() {
        LogUtil.d(TAG, "video play onResume");
        if (videoPlayPresenter != null && playControl != null) {
            // playVideo asks the presenter whether the video can play with the current message and
            // path. The boolean it returns is not used here.
            playVideo();
            playControl.setVisibility(View.VISIBLE);
            if (needRestore) {
                loadCover();
                showCaptureView();
                playVideo();
            }
        } else {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
        }
    }

    private void loadCover() {
        FrescoUtil.with(captureView).load(coverPath);
    }

    protected void onPause() {
        pauseVideo();
    }

    protected void onDestroy() {
        if (videoPlayPresenter == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null");
            return;
        }
        // The cover is evicted only when the holder's adapter position differs from the bound
        // position by more than 5. For example, with position 10, an adapter position of 3 evicts
        // the cover and 12 keeps it.
        if (adapterPosition < position - 5 || adapterPosition > position + 5) {
            //取消引用的缩略图
            FrescoUtil.evictFromMemoryCache(coverPath);
        }
        videoPlayPresenter.onDestroy();
        // Clearing the listener makes notifyClickVideo do nothing for the rest of this object's
        // life.
        commandListener = null;
    }

    @Override
    public void onVideoStart() {
        playControl.setVisibility(View.GONE);
    }

    @Override
    public View getPlayView() {
        return playView;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public View getVideoCaptureView() {
        return captureView;
    }

    @Override
    public void onVideoPlaying(int curTime, int totalTime) {
        // Progress reports keep the saved position current, and they mark that no restore is
        // needed while playback is live.
        currentPlayPosition = curTime;
        needRestore = false;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMaxProgress(totalTime);
        progressBar.setSelectProgress(curTime);
    }

    @Override
    public void onVideoCompletion() {
        // Resetting the position to 0 makes the next togglePlay call restart the video through
        // playFromStart instead of resuming it.
        currentPlayPosition = 0;
        progressBar.setVisibility(View.GONE);
        playControl.setVisibility(View.VISIBLE);
        videoPlayPresenter.reset();
        showCaptureView();
        needRestore = true;
    }

    @Override
    public void loadVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void showLoadVideoFail(String errorText) {
        String content = ResUtil.getString(mContext, R.string.chat_video_load_fail_tip) + errorText;
        showConfirmDialog(R.string.chat_video_load_fail_title, content);
    }

    @Override
    public void showLoadVideoIsDelete() {
        String msg = ResUtil.getString(mContext, R.string.chat_video_load_local_video_file_is_delete_tip);
        showConfirmDialog(R.string.chat_video_load_fail_title, msg);
    }

    private void showConfirmDialog(int errorTitle, String msg) {
        String title = ResUtil.getString(mContext, errorTitle);
        String btnTitle = ResUtil.getString(mContext, R.string.app_setting_ensure);
        SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(title, msg, btnTitle);
        confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog noticesDialog = DialogUtil.makeSingleBtnConfirmDialog(mContext, confirmBean, false);
        DialogUtil.showDialog(noticesDialog);
    }

    @Override
    public void onAllCacheSaveToLocal() {
        videoMsg.setVideoHadDownload(true);
        LogUtil.d(TAG, "video is download success.");
    }

    @Override
    public void onPreparedSuccess(int videoLength) {
        // A position of 0 means nothing was saved, so playback starts from the beginning without a
        // seek.
        if (currentPlayPosition == 0) {
            LogUtil.d(TAG, "mCurrentPlayPosition == 0  ,don't seek to position");
        } else {
            LogUtil.d(TAG, "seek to mCurrentPlayPosition:" + currentPlayPosition);
            if (videoPlayPresenter == null) {
                LogUtil.w(TAG, "mVideoPlayPresenter == null");
                return;
            }
            videoPlayPresenter.seekTo(currentPlayPosition);
        }
    }

    @Override
    public void showCapture(final int showCaptureView) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureView.setVisibility(showCaptureView);
            }
        });
    }

    private void handleBack() {
        LogUtil.d(TAG, "onBackShowShareView");
        pauseVideo();
        showCaptureView();
    }

    private void showCaptureView() {
        LogUtil.d(TAG, "show capture");
        if (captureView == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                captureView.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean prepareVideoData() {
        if (videoMsg == null) {
            LogUtil.e(TAG, "videoMsg is null");
            return false;
        }
        LogUtil.d(TAG, "mVideoMsg:" + videoMsg);
        isSendMsg = MsgUtil.isMsgOfCurrentAccount(videoMsg);
        sourceName = MsgUtil.getResourceKey(videoMsg.getSource());
        String originCoverPath = MsgUtil.getResourceDownloadUrl(videoMsg.getSource());
        String thumbnailPath = MsgUtil.getSmallPicUrl(videoMsg.getIcon());
        // For sent messages both the video and the cover come from local files. For received
        // messages the video path is the source's download URL and the cover is the small picture
        // URL of the message icon.
        videoPath = isSendMsg ? videoMsg.getLocalVideoPath() : originCoverPath;
        coverPath = isSendMsg ? videoMsg.getLocalCoverPath() : thumbnailPath;
        urlDeadline = videoMsg.getSource() == null ? 0L : videoMsg.getSource().getUrlDeadline();
        msgId = videoMsg.getMsgId();
        videoHadDownload = videoMsg.isVideoHadDownload();
        videoLength = videoMsg.getVideoLength();
        // If the message has no insert time, the current time is used.
        insertTime = videoMsg.getInsertTime() == null ? System.currentTimeMillis() : videoMsg.getInsertTime();
        // Only the video path is required; a missing cover path does not stop the bind.
        if (TextUtils.isEmpty(videoPath)) {
            LogUtil.e(TAG, "bundle is null,don't had video path");
            return false;
        }
        return true;
    }

    private void notifyClickVideo(){
        if ( null != commandListener ){
            commandListener.onClickVideo(msgId);
        }
    }


    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        videoPlayPresenter = new ChatVideoPlayPresenter(this);
    }

    private void initView() {
        progressBar = viewHolder.getView(R.id.ntsb_progress);
        captureView = viewHolder.getView(R.id.sdv_video_capture);
        playControl = viewHolder.getView(R.id.iv_chat_video_play_control);
        playView = viewHolder.getView(R.id.plv_video_play);
        replyIcon = viewHolder.getView(R.id.iv_chat_play_reply);
        durationText = viewHolder.getView(R.id.tv_chat_video_play_duration_tip);
        this.replyText = viewHolder.getView(R.id.tv_chat_video_play_reply);
        this.playPanel = viewHolder.getView(R.id.fl_play_panel);
        updateViews();
    }

    private int toSeconds(long msec) {
        // Rounds milliseconds up to whole seconds. For example, 1500 ms gives 2, 1000 ms gives 1
        // and 0 ms gives 0.
        return (int) Math.ceil(msec * 1.0f / 1000);
    }

    private void updateViews() {
        durationText.setText(PluralUtil.getQuantityString(mContext, R.plurals.chat_video_duration_tip, toSeconds(videoLength)));
        progressBar.setEnabled(false);
        progressBar.setSelectProgress(currentPlayPosition);
        // A position of 0 hides the progress bar but keeps its space in the layout.
        if (currentPlayPosition == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        boolean isShortVideoFunctionOpen = ChatControlLayoutShowPresenter.isShortVideoFunctionOpen(mContext);
        LogUtil.d(TAG, "isShortVideoFunctionOpen:" + isShortVideoFunctionOpen + " mIsSendMsg:" + isSendMsg);
        // When the video was sent by the current account, or the short-video feature is off, this
        // is true, and the branch below hides the reply icon and text.
        boolean isNeedReplyUI = isSendMsg || !isShortVideoFunctionOpen;

        if (isNeedReplyUI) {
            replyIcon.setVisibility(View.GONE);
            replyText.setVisibility(View.GONE);
            LinearLayout.LayoutParams durationTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With the reply controls hidden, the duration text gets a 16dp top margin. Otherwise
            // it gets 6dp above and 10dp below.
            durationTextParams.setMargins(0, DensityUtil.dip2px(mContext, 16), 0, 0);
            durationText.setLayoutParams(durationTextParams);
        } else {
            replyIcon.setVisibility(View.VISIBLE);
            replyText.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams durationTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            durationTextParams.setMargins(0, DensityUtil.dip2px(mContext, 6), 0, DensityUtil.dip2px(mContext, 10));
            durationText.setLayoutParams(durationTextParams);
        }
        int videoHeight = computeVideoHeight(isNeedReplyUI);
        // 宽高比为 8:9
        int videoWidth = videoHeight * 8 / 9;
        LogUtil.d(TAG, "videoHeight:" + videoHeight + "   videoWidth:" + videoWidth);
        FrameLayout.LayoutParams playLayoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
        playLayoutParams.gravity = Gravity.CENTER;
        playView.setLayoutParams(playLayoutParams);
        // The play view and the capture view are given the same LayoutParams object, so they share
        // one size and are centered together.
        captureView.setLayoutParams(playLayoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The capture view is the shared element for the browser transition, so its name must
            // match the one used by the view that opens this page.
            captureView
                    .setTransitionName("chat_media_browse_transition_anim_name");
        }
        LinearLayout.LayoutParams panelLinearLayoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
        playPanel.setLayoutParams(panelLinearLayoutParams);
    }

    private int computeVideoHeight(boolean isNeedReplyUI) {
        // The starting height is 9/8 of the screen width; a 1080 px wide screen gives 1215. When
        // the reply controls are hidden, this value is returned without checking the screen
        // height.
        int videoHeight = displayWidth * 9 / 8;
        if (isNeedReplyUI) {
            return videoHeight;
        }
        double scalePercent = 0;
        int space;
        // 逐步缩小视频高度，直到剩余空间大于0
        while (true) {
            // The room left is the display height minus the status bar, 55dp, the video height,
            // 32dp and 100dp, all converted to pixels.
            space = displayHeight - statusBarHeight - DensityUtil.dip2px(mContext, 20 + 35)
                    - videoHeight - DensityUtil.dip2px(mContext, 32) -
                    DensityUtil.dip2px(mContext, 50 + 50);
            LogUtil.d(TAG, MessageFormat.format("find use size---DisplayWidth:{0}" +
                            "   DisplayHeight:{1}   space: {2}   videoHeight:{3}  scale percent:{4}",
                    displayWidth, displayHeight, space, videoHeight, scalePercent));
            if (space > 0) {
                break;
            }
            scalePercent += 0.01;
            // Each pass adds one more percent to the shrink factor and applies it to the
            // already-reduced height, so each step is larger than the one before. For example, at
            // density 3 with a 1800 px screen and a 72 px status bar, the fixed parts leave 1167
            // px. The height goes 1215, then 1202, then 1177, then 1141, where the space is 26 and
            // the loop stops.
            videoHeight = (int) (videoHeight * (1 - scalePercent));
        }
        LogUtil.d(TAG, MessageFormat.format(" use this size------ DisplayWidth:{0}" +
                        "   DisplayHeight:{1}   space: {2}   videoHeight:{3}  scale percent:{4}",
                displayWidth, displayHeight, space, videoHeight, scalePercent));
        return videoHeight;
    }

    public boolean isVideoHadDownload() {
        return videoMsg.isVideoHadDownload();
    }

    public void saveVideo() {
        // Saving is attempted only after the message is marked as downloaded, which
        // onAllCacheSaveToLocal does. Otherwise the call only logs.
        if (isVideoHadDownload()) {
            if (videoPlayPresenter == null) {
                LogUtil.w(TAG, "mVideoPlayPresenter == null");
                return;
            }
            videoPlayPresenter.saveSelfPhoto(isSendMsg, videoPath, msgId, new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, e);
                }

                @Override
                public void onNext(Object o) {
                    // Each item the save emits is shown as a toast of its string form, with 3000
                    // passed as the duration.
                    ToastUtil.toastNormal(String.valueOf(o), 3000);
                }
            });
        } else {
            LogUtil.w(TAG, "video had not download.");
        }
    }

    private void initEvent() {
        replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record screen is opened only from an Activity context. Once it reports that
                // it has opened, the message id is passed to the command listener.
                if(!(mContext instanceof Activity)){
                    LogUtil.i(TAG,"mContext not instance of Activity");
                    return;
                }
                ChatVideoRecordActivity.open((Activity) mContext, new ChatVideoRecordActivity.Callback() {
                    @Override
                    public void onOpened() {
                        notifyClickVideo();
                    }
                });
            }
        });
        // 点击切换播放/暂停
        playControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        playPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlay();
            }
        });
    }

    private boolean playVideo() {
        // The presenter decides from the message, the path and the sender whether the video can
        // play.
        return videoPlayPresenter.canPlayVideo(videoMsg, videoPath, isSendMsg);
    }

    private void playFromStart(){
        videoPlayPresenter.restartVideo(videoPath);
    }

    public void autoPlay(){
        LogUtil.d(TAG, "video autoFirstPlay");
        // Before bind has completed, the presenter and the control are null, so this only logs.
        if (videoPlayPresenter == null || playControl == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        playControl.setVisibility(View.GONE);
        videoPlayPresenter.startOrResume(videoPath);
    }

    public void togglePlay() {
        if (videoPlayPresenter == null || playControl == null) {
            LogUtil.w(TAG, "mVideoPlayPresenter == null || mIvVideoPlayControl == null");
            return;
        }
        if (videoPlayPresenter.isPlaying()) {
            pauseVideo();
            LogUtil.d(TAG, "click play, pause");
        } else {
            LogUtil.d(TAG, "click play, start,mCurrentPlayPosition:" + currentPlayPosition);
            // A position of 0 (fresh bind or a finished video) restarts the video from its path.
            // Any other position resumes the paused presenter.
            if (currentPlayPosition == 0) {
                playFromStart();
            } else {
                videoPlayPresenter.onResume();
            }
            playControl.setVisibility(View.GONE);
        }
    }

    /**
     * Each step is checked for null on its own, so this can run before views exist, as it does
     * through onPause and handleBack.
     */
    private void pauseVideo() {
        if (videoPlayPresenter != null) {
            videoPlayPresenter.onPause();
        }
        if (playControl != null) {
            playControl.setVisibility(View.VISIBLE);
        }
    }
}
