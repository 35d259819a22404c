/*
 * Plays chat video messages through a VideoPlayManager backed by QiNiuVideoPlay, and acts as that
 * player's VideoPlayListener to pass progress, errors, completion and prepare events on to the
 * view. canPlayVideo chooses between four outcomes: play the local file, play the cached CDN URL,
 * fetch a fresh URL through requestDownloadUrl when the stored one has expired, or mark the
 * message deleted in the dialog store. A fetched URL and the fully-cached state are both written
 * back by serialising a rebuilt VideoMsg into the stored DialogMsg. Play start times feed
 * behaviour reports, and saveSelfPhoto copies a video to the gallery on an IO thread. onDestroy
 * releases the player and cancels both subscription tags.
 */
package com.brirevan.wechat.presenter;

import android.text.TextUtils;
import android.view.View;

import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.net.CloudFileResource;
import com.brirevan.wechat.bean.net.VideoDownloadParam;
import com.brirevan.wechat.bean.net.VideoDownloadRes;
import com.brirevan.wechat.bean.view.VideoMsg;
import com.brirevan.wechat.business.FolderUtil;
import com.brirevan.wechat.business.ImageUtil;
import com.brirevan.wechat.business.MsgUtil;
import com.brirevan.wechat.business.WeichatBehaviorCollectUtil;
import com.brirevan.wechat.iview.IChatVideoPlay;
import com.brirevan.wechat.manager.chatmsgcommand.ChatStrategyManager;
import com.brirevan.wechat.manager.chatmsgcommand.StrategyVideoTypeMsg;
import com.brirevan.wechat.manager.videoplay.IVideoPlay;
import com.brirevan.wechat.manager.videoplay.QiNiuVideoPlay;
import com.brirevan.wechat.manager.videoplay.VideoPlayListener;
import com.brirevan.wechat.manager.videoplay.VideoPlayManager;
import com.brirevan.wechat.manager.videoplay.VideoPlayParamConstant;
import com.brirevan.wechat.manager.videoplay.VideoPlayParamSettings;
import com.brirevan.wechat.service.DialogMsgService;
import com.brirevan.wechat.service.impl.ChatVideoDownloadServeImpl;
import com.brirevan.wechat.service.impl.DialogMsgServiceImpl;
import com.brirevan.wechat.service.videochat.IChatVideoDownloadServe;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatVideoPlayPresenter extends BasePresenter<IChatVideoPlay> implements VideoPlayListener {

    private static final String TAG = "ChatVideoPlayPresenter";

    public static final String SAVE_SHORT_VIDEO_TAG = "tag_save_short_video";

    /**
     * The manager exists from construction, but init attaches a player only when a view is
     * present, so a presenter built with a null view has a manager with no player.
     */
    private VideoPlayManager videoPlayManager = new VideoPlayManager();

    private final IChatVideoDownloadServe videoDownloadServe;

    private final DialogMsgService mDialogMsgService;

    /**
     * playVideo sets this to false and onPreparedSuccess sets it to true; startOrResume reads it
     * to choose between resuming and a full re-prepare.
     */
    private boolean isPrepared;

    /**
     * Set in playVideo and subtracted in onFirstFramePlaySuccess to measure the time to the first
     * frame.
     */
    private long playStartTime;

    private StrategyVideoTypeMsg strategyVideoTypeMsg;

    public ChatVideoPlayPresenter(IChatVideoPlay iView) {
        super(iView);
        videoDownloadServe = ChatVideoDownloadServeImpl.getVideoDownloadService(mApplicationContext);
        // init does not read mDialogMsgService, so it can run before that field is assigned.
        init();
        mDialogMsgService = DialogMsgServiceImpl.getInstance(mApplicationContext);
        // The strategy selected for message type 5 is cast to StrategyVideoTypeMsg; it rebuilds
        // VideoMsg objects from stored rows and produces the object that is serialised back into
        // them.
        strategyVideoTypeMsg = (StrategyVideoTypeMsg)
                ChatStrategyManager.getInstance().selectByMsgType(5);
    }

    @Override
    public void onDestroy() {
        // The player is destroyed first, and then both the download-URL request (TAG,
        // "on_destroy") and any pending gallery save (SAVE_SHORT_VIDEO_TAG, "on_stop") are
        // cancelled.
        videoPlayManager.destroy();
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
        RxLifeManager.getInstance().cancelSubscribe(SAVE_SHORT_VIDEO_TAG, "on_stop");
        super.onDestroy();
        LogUtil.d(TAG, "destroy");
    }

    /**
     * 判断当前视频是否可以播放
     *
     * @param videoMsg 视频消息
     * @param path     视频的file path ,或者是视频的七牛cdn地址
     * @param isSend   是否为发送的消息
     * @return true，代表视频可以播放；
     * false,表示不能播放，可能需要更新视频的cdn地址，或者地址有问题，eg：本地的录制文件被删除了
     */
    public boolean canPlayVideo(VideoMsg videoMsg, String path, boolean isSend) {
        if (mIView == null) {
            return false;
        }
        // When there is no source, the deadline is 0, so any current time counts as expired. A
        // null insert time becomes now, so the age check below passes.
        boolean haveDownLoad = videoMsg.isVideoHadDownload();
        long videoUrlDeadline = videoMsg.getSource() == null ? 0 : videoMsg.getSource().getUrlDeadline();
        long videoInsertTime = videoMsg.getInsertTime() == null ? System.currentTimeMillis() : videoMsg.getInsertTime();
        if (haveDownLoad) {
            // For a sent message, path is the recorded file itself. For a received message, path
            // is mapped by FolderUtil.getVideoPlayPath to the local cache file, and that file is
            // the one checked.
            if (isSend) {
                if (!FileUtils.isFileExists(path)) {
                    LogUtil.d(TAG, "local record video file is delete:" + path);
                    markVideoDeleted(mIView.getMsgId());
                    return false;
                }
            } else {
                String videoPath = FolderUtil.getVideoPlayPath(path);
                if (!FileUtils.isFileExists(videoPath)) {
                    LogUtil.d(TAG, "local receive video file is delete:" + videoPath);
                    markVideoDeleted(mIView.getMsgId());
                    return false;
                }
            }
            // Once the local file is confirmed, the original path argument is prepared, not the
            // mapped one.
            prepareVideo(path);
            return true;
        } else {
            // A sent message that was never downloaded just returns false, without marking it
            // deleted or fetching a URL.
            if (isSend) {
                LogUtil.d(TAG, "is send msg.");
                return false;
            }
            long curTime = System.currentTimeMillis();
            LogUtil.d(TAG,
                    "msgId:" + mIView.getMsgId() + "  videoUrlDeadline:" + videoUrlDeadline + "  curTime:" + curTime
                            + "  videoInsertTime:" + videoInsertTime);

            //判断是否超过了7天的有效期
            Calendar calendar = Calendar.getInstance();
            // The cutoff is midnight at the start of the day six calendar days after insertion.
            // For example, a video inserted on the 1st at 15:00 expires at 00:00 on the 7th.
            // Adding to DAY_OF_MONTH rolls over month ends correctly.
            calendar.setTime(new Date(videoInsertTime));
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            // The comparison is strict, so a current time exactly equal to the cutoff still
            // passes.
            if (curTime - calendar.getTime().getTime() > 0) {
                LogUtil.d(TAG, "video is over 7 day time,open fail.");
                markVideoDeleted(mIView.getMsgId());
                return false;
            }

            //判断当前的网络地址，是否过期
            if (curTime > videoUrlDeadline) {
                //需要重新拉取下载地址
                LogUtil.d(TAG, "video is over time,get new video url.");
                // This returns false immediately; if the fetch succeeds, playback is prepared
                // later in requestDownloadUrl's onNext.
                requestDownloadUrl(MsgUtil.getResourceKey(videoMsg.getSource()), mIView.getMsgId());
                return false;
            } else {
                // The stored URL is still within its deadline, so it is prepared directly.
                prepareVideo(path);
                return true;
            }
        }
    }

    /**
     * prepare 播放视频需要的url
     *
     * @param path 视频的本地文件路径 或者 视频的七牛cdn下载地址
     */
    public void prepareVideo(String path) {
        // Unlike playVideo, this does not reset isPrepared and does not start playback.
        videoPlayManager.prepare(path);
    }

    /**
     * 将消息置为已删除
     */
    private void markVideoDeleted(String msgId) {
        // There is no subscribeOn here, so the query and update run on the calling thread; only
        // the view callback is moved to the main thread.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                DialogMsg dialogMsg = mDialogMsgService.queryByMsgId(msgId);
                if (dialogMsg != null) {
                    // 9 is the status value that the comment labels as deleted.
                    dialogMsg.setMsgStatus(9);//设为已删除
                    mDialogMsgService.updateDialog(dialogMsg);
                }
                // The item is emitted whether or not a row was found, so the delete notice is
                // shown unless the query or update throws.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (mIView != null) {
                    mIView.showLoadVideoIsDelete();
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
     * 根据qiniukey重新获取下载地址
     *
     * @param qiniuKey 七牛的视频cdn key
     * @param msgId    视频的msgId
     */
    public void requestDownloadUrl(String qiniuKey, final String msgId) {
        VideoDownloadParam downloadParam = new VideoDownloadParam();
        downloadParam.setKey(qiniuKey);
        // The comment labels type 1 as video.
        downloadParam.setType(1);//视频
        // The request is bound to (TAG, "on_destroy"), which onDestroy cancels.
        videoDownloadServe.getDownloadUrl(downloadParam)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<VideoDownloadRes>() {
            @Override
            public void onNext(VideoDownloadRes videoDownloadRes) {
                super.onNext(videoDownloadRes);
                LogUtil.d(TAG, "videoDownloadRes:" + videoDownloadRes);
                if (videoDownloadRes == null) {
                    showLoadFail();
                    return;
                }
                List<VideoDownloadRes.UrlsBean> urlsBeans = videoDownloadRes.getUrls();
                if (urlsBeans == null || urlsBeans.size() <= 0) {
                    showLoadFail();
                    return;
                }
                String finalPath = "";//最终选择的下载地址
                // 3600000 ms is one hour. The loop replaces this value with the deadline of the
                // first usable entry.
                long finalDeadTime = System.currentTimeMillis() + 3600000L;//默认的过期地址，一个小时
                // The first entry with a non-empty URL wins and later entries are ignored. For
                // example, with [null, "", "u3", "u4"], u3 and its deadline are chosen.
                for (VideoDownloadRes.UrlsBean bean : urlsBeans) {
                    if (bean == null || TextUtils.isEmpty(bean.getDownloadUrl())) {
                        continue;
                    }
                    finalPath = bean.getDownloadUrl();
                    finalDeadTime = bean.getUrlDeadline();
                    break;
                }

                // The row is re-read at response time and rebuilt into a VideoMsg, so the update
                // applies to the message's current stored state.
                DialogMsg dialogMsg = mDialogMsgService.queryByMsgId(msgId);
                VideoMsg videoMsg = strategyVideoTypeMsg.buildVideoMsgFromDialog(dialogMsg);
                if (videoMsg == null) {
                    showLoadFail();
                    return;
                }

                CloudFileResource source = videoMsg.getSource();
                if (source == null) {
                    showLoadFail();
                    return;
                }

                LogUtil.d(TAG, "videoDownloadRes choose  videoUrl:" + finalPath);
                // If the view has gone, nothing is saved and nothing is prepared.
                if (mIView == null) {
                    return;
                }

                if (TextUtils.isEmpty(finalPath)) {
                    showLoadFail();
                    return;
                }

                // The new URL and deadline are set on the source, and the message is then
                // serialised to UTF-8 JSON into the row, so the next canPlayVideo sees the fresh
                // deadline.
                source.setDownloadUrl(finalPath);
                source.setUrlDeadline(finalDeadTime);
                dialogMsg.setMsg(JSONUtil.toJSON(
                        strategyVideoTypeMsg.buildUnsupportedTextMessage(videoMsg, mApplicationContext))
                        .getBytes(Charset.forName("utf-8")));
                boolean success = mDialogMsgService.updateDialog(dialogMsg);
                LogUtil.d(TAG, "  msgId:" + msgId + "   update msg download urlsBean success-" + success);

                if (videoPlayManager != null) {
                    // The URL is only prepared; starting playback is left to the view.
                    prepareVideo(finalPath);
                }
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, e);

                showLoadFail();
            }
        });
    }

    /**
     * 提示视频加载失败
     */
    private void showLoadFail() {
        LogUtil.d(TAG, "show video load fail ");
        if (mIView != null) {
            mIView.showLoadVideoFail("");
        }
    }

    /**
     * Builds the player with the received-video cache directory, play mode 1 and this presenter as
     * listener, so every playback callback below arrives here. It is a no-op without a view.
     */
    public void init() {
        if (mIView == null) {
            return;
        }

        IVideoPlay videoPlay = new QiNiuVideoPlay();
        VideoPlayParamSettings videoPlayParamSettings = new VideoPlayParamSettings.Builder()
                .setCacheDir(VideoPlayParamConstant.receivedVideoDir)
                .setPlayMode(1)
                .setListener(this)
                .build();
        videoPlay.create(videoPlayParamSettings);
        videoPlayManager.setVideoPlay(videoPlay);
    }

    /**
     * activity生命周期 onPause用
     */
    public void onPause() {
        videoPlayManager.pause();
    }

    /**
     * activity生命周期 onResume用
     */
    public void onResume() {
        // After resuming, the first-frame image is hidden and the view is told that playback
        // started.
        videoPlayManager.resume();
        showCaptureIcon();
        notifyVideoStart();
    }

    public void stopVideo() {
        videoPlayManager.stop();
    }

    /**
     * 开始播放视频
     *
     * @param videoUrl 视频地址
     */
    public void startVideo(String videoUrl) {
        LogUtil.d(TAG, "start videoPath:" + videoUrl);
        playVideo(videoUrl, false);
    }

    /**
     * 开始或者继续播放视频
     *
     * @param videoUrl 视频地址
     */
    public void startOrResume(String videoUrl) {
        // Before onPreparedSuccess, a full prepare-and-start is done; afterwards, the prepared
        // player is started without looping.
        if (!isPrepared) {
            restartVideo(videoUrl);
        } else {
            LogUtil.d(TAG, "video start mIsPrepared:" + isPrepared);
            videoPlayManager.start(false);
        }
    }

    /**
     * 重新拉取视频数据，重新播放
     *
     * @param videoUrl 视频地址
     */
    public void restartVideo(String videoUrl) {
        LogUtil.d(TAG, "restart videoPath:" + videoUrl + "  mIsPrepared:" + isPrepared);
        playVideo(videoUrl, false);
    }

    /**
     * 开始播放视频
     *
     * @param videoUrl 可能是七牛链接，也可能是文件路径
     * @param loop     是否循环播放
     */
    public void playVideo(String videoUrl, boolean loop) {
        if (mIView == null) {
            return;
        }

        // This is reset before preparing so that a stale true cannot make startOrResume skip
        // preparing the new URL.
        isPrepared = false;
        videoPlayManager.prepare(videoUrl);
        videoPlayManager.start(loop);
        playStartTime = System.currentTimeMillis();
        notifyVideoStart();
    }

    /**
     * 重置播放器
     */
    public void reset() {
        videoPlayManager.reset();
    }

    /**
     * 显示播放view 隐藏首帧图标
     */
    private void showCaptureIcon() {
        // INVISIBLE hides the first-frame image so the play view shows through.
        showCapture(View.INVISIBLE);
    }

    private void showCapture(int visibility) {
        LogUtil.d(TAG, "showCapture:" + (visibility == View.VISIBLE));
        if (mIView == null) {
            return;
        }
        mIView.showCapture(visibility);
    }

    /**
     * 控制播放的起始位置
     *
     * @param currentPosition 起始位置
     */
    public void seekTo(int currentPosition) {
        videoPlayManager.seekTo(currentPosition);
    }

    public int getCurrentPlayPosition() {
        if (videoPlayManager != null) {
            return videoPlayManager.getCurrentPlayPosition();
        }
        return 0;
    }


    public boolean isPlaying() {
        return videoPlayManager.isPlaying();
    }

    private void notifyVideoStart() {
        if (mIView == null) {
            return;
        }
        mIView.onVideoStart();
    }

    @Override
    public View getVideoPlayView() {
        return mIView == null ? null : mIView.getPlayView();

    }

    @Override
    public View getVideoCaptureView() {
        // No separate capture view is supplied to the player.
        return null;
    }

    @Override
    public void onProgressChange(int curTime, int duration) {
        if (mIView == null) {
            return;
        }
        mIView.onVideoPlaying(curTime, duration);
    }

    /**
     * position is treated as an error code: it is logged, shown in the view's failure message, and
     * reported together with the error text.
     */
    @Override
    public void onError(String error, int position) {
        LogUtil.e(TAG, error + "  error code:" + position);
        if (mIView == null) {
            return;
        }
        mIView.showLoadVideoFail(" error code:" + position);
        WeichatBehaviorCollectUtil.reportVideoPlayError(mApplicationContext, position, error);
    }

    @Override
    public void onCompletion() {
        if (mIView == null) {
            return;
        }
        mIView.onVideoCompletion();
    }

    /**
     * The player calls this when the whole video is cached locally. The message is then marked as
     * downloaded so that canPlayVideo takes the local-file branch next time.
     */
    @Override
    public void onAllCacheSaveToLocal() {
        if (mIView == null) {
            return;
        }

        // An empty message id means a recording is being previewed, so there is no stored message
        // to update.
        if (TextUtils.isEmpty(mIView.getMsgId())) {
            LogUtil.d(TAG, " record mode ,don't update download type");
            return;
        }

        DialogMsg dialogMsg = mDialogMsgService.queryByMsgId(mIView.getMsgId());
        VideoMsg videoMsg = strategyVideoTypeMsg.buildVideoMsgFromDialog(dialogMsg);
        if (videoMsg == null) {
            LogUtil.e(TAG, " onAllCacheSaveToLocal videoMsg == null");
            return;
        }

        // If the message is already marked, only the view is notified and the row is not written
        // again.
        if (videoMsg.isVideoHadDownload()) {
            LogUtil.i(TAG, "onAllCacheSaveToLocal videoMsg.isVideoHadDownload():" + videoMsg.isVideoHadDownload());
            mIView.onAllCacheSaveToLocal();
            return;
        }

        // The flag is serialised into the row in the same way requestDownloadUrl stores a new URL.
        videoMsg.setVideoHadDownload(true);
        dialogMsg.setMsg(JSONUtil.toJSON(
                strategyVideoTypeMsg.buildUnsupportedTextMessage(videoMsg, mApplicationContext))
                .getBytes(Charset.forName("utf-8")));
        boolean success = mDialogMsgService.updateDialog(dialogMsg);
        LogUtil.d(TAG, " onAllCacheSaveToLocal msgId:" + mIView.getMsgId() + "  update video save cache status:" + success);
        mIView.onAllCacheSaveToLocal();
    }

    @Override
    public void onFirstFramePlaySuccess(long renderTime, long videoLength) {
        showCaptureIcon();
        // This is measured from playVideo. For example, a playStartTime of 1000 and a current time
        // of 1800 give 800 ms.
        long spendTime = System.currentTimeMillis() - playStartTime;
        WeichatBehaviorCollectUtil.reportVideoPlaySuccess(mApplicationContext, spendTime, renderTime, videoLength);
        LogUtil.d(TAG, "spendTime:" + spendTime + "   renderTime:" + renderTime + "  videoLength:" + videoLength);
    }

    @Override
    public void onPreparedSuccess(int duration) {
        LogUtil.d(TAG, "onPreparedSuccess preparedTime:" + duration);
        if (mIView == null) {
            return;
        }

        // Only this callback sets isPrepared to true; after that, startOrResume resumes instead of
        // re-preparing.
        isPrepared = true;
        videoPlayManager.setIOCacheSize(10240000L);

        mIView.onPreparedSuccess(duration);
    }

    /**
     * 保存短视频
     */
    public void saveSelfPhoto(final boolean isSendMsg, final String filePath, final String msgId, Subscriber subscriber) {
        // Any earlier save still running is cancelled first, so only the latest request delivers a
        // result.
        RxLifeManager.getInstance().cancelSubscribe(ChatVideoPlayPresenter.SAVE_SHORT_VIDEO_TAG, "on_stop");
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path;
                if (isSendMsg) {
                    path = filePath;
                } else {
                    // As in canPlayVideo, a received video is read from its mapped play path and a
                    // sent one from the path as given.
                    path = FolderUtil.getVideoPlayPath(filePath);
                }
                // A missing file completes without onNext, so the subscriber receives no message
                // at all.
                if (!FileUtil.isFileExists(path)) {
                    LogUtil.d(TAG, "old file is not exist.");
                    subscriber.onCompleted();
                    return;
                }
                // The save result is turned into a success or failure string that is delivered on
                // the main thread, while the copy itself runs on Schedulers.io.
                boolean success = ImageUtil.saveVideoToDcim(path, msgId, mApplicationContext);
                subscriber.onNext(success
                        ? ResUtil.getString(mApplicationContext, R.string.save_self_photo_success)
                        : ResUtil.getString(mApplicationContext, R.string.save_self_photo_fail));
                subscriber.onCompleted();
            }
        }).compose(RxLifeManager.getInstance().bindLifeEvent(ChatVideoPlayPresenter.SAVE_SHORT_VIDEO_TAG, "on_stop"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
