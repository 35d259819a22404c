/*
 * Adapts the IVideoPlay calls onto a ChatPlayVideoView that it looks up through the
 * VideoPlayListener on every call, and relays the player library's callbacks back to that same
 * listener. create must run first: it stores the listener and fills the shared AVOptions, which
 * prepare then attaches to the view, along with this object as every callback listener, before
 * setting the path. start needs a path saved by an earlier prepare; it sets looping and begins
 * playback together with a 100 ms progress poll on the main thread, which pause, stop and
 * completion try to cancel. When the listener or its view is absent, most calls log and return,
 * and the getters fall back to 0 or false.
 */
package com.brirevan.wechat.manager.videoplay;

import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.log.LogUtil;
import com.brirevan.log.util.TextUtils;
import com.brirevan.wechat.widget.ChatPlayVideoView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 七牛播放器
 *
 */
public class QiNiuVideoPlay implements PLOnBufferingUpdateListener, PLOnCompletionListener,
    PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, IVideoPlay {

  /**
   * Besides tagging logs, TAG together with "on_stop" is the key pair that binds the progress poll
   * and later cancels it.
   */
  private static final String TAG = "QiNiuVideoPlay";

  /**
   * Supplies the view that every method acts on and receives all callbacks; it is null before
   * create and after destroy, and then getPlayView returns null.
   */
  private VideoPlayListener videoPlayListener;
  /**
   * Filled by create and attached to the view in prepare, so create must run before prepare for
   * the cache directory to be among the options.
   */
  private final AVOptions avOptions = new AVOptions();
  /**
   * Set only by a prepare that passes both checks; start refuses to play while it is null or
   * empty.
   */
  private String mPath;

  @Override
  public void prepare(String videoPath){
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    if (TextUtils.isEmpty(videoPath)) {
      LogUtil.e(TAG, "videoPath is null or video file is null");
      return;
    }
    // Saved only after the view and path checks pass, so a failed prepare keeps the previous path
    // and a later start plays that one.
    mPath = videoPath;
    LogUtil.d(TAG, "prepare videoPath:" + mPath);
    if (videoPlayListener != null) {
      playView.setCoverView(videoPlayListener.getVideoCaptureView());
    }
    // Options and all five listeners are attached before setVideoPath, so callbacks raised by
    // loading the path reach this object.
    playView.setAVOptions(avOptions);
    playView.setOnBufferingUpdateListener(this);
    playView.setOnInfoListener(this);
    playView.setOnCompletionListener(this);
    playView.setOnErrorListener(this);
    playView.setOnPreparedListener(this);
    playView.setVideoPath(mPath);
  }

  @Override
  public void start(boolean isLoopPlay) {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    if (TextUtils.isEmpty(mPath)) {
      LogUtil.e(TAG, "videoPath is null or video file is null");
      return;
    }
    LogUtil.d(TAG, "start videoPath:" + mPath);
    playView.setLooping(isLoopPlay);
    startPlay();
  }

  private void startPlay() {
    LogUtil.d(TAG, "startPlay");
    // The poll starts before the view check, so it runs even without a view; each tick then
    // returns early because isPlaying reports false.
    startProgressUpdates();
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    // Failures from the view are logged and swallowed, so callers get no signal that playback did
    // not begin.
    try {
      playView.start();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  private void startProgressUpdates() {
    LogUtil.d(TAG, "video start,get progress.");
    // Ticks every 100 ms, so steady playback gives about ten onProgressChange calls per second,
    // delivered on the main thread where the view is read.
    Observable.interval(100, TimeUnit.MILLISECONDS)
        .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_stop"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Long>() {

          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(Throwable e) {
            LogUtil.e(TAG, e);
          }

          @Override
          public void onNext(Long aLong) {
            // Skips ticks while paused, stopped or without a view, since isPlaying returns false
            // in each of these cases.
            if (isPlaying() == false) {
              return;
            }
            ChatPlayVideoView playView = getPlayView();
            if (playView == null) return;
            try {
              if (videoPlayListener != null) {
                // Both long values are narrowed to int; for example, a position of 12500 and a
                // duration of 60000 arrive as onProgressChange(12500, 60000).
                videoPlayListener.onProgressChange((int) playView.getCurrentPosition(), (int) playView.getDuration());
              }
            } catch (Exception e) {
              LogUtil.e(TAG, e);
            }
          }
        });
  }

  /**
   * Cancels only when the view reports it is not playing, so a call made while playback is still
   * running leaves the poll alive.
   */
  private void cancelProgressUpdates() {
    if (!isPlaying()) {
      RxLifeManager.getInstance().cancelSubscribe(TAG, "on_stop");
    }
  }

  @Override
  public void pause() {
    LogUtil.d(TAG, "pause");
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      // The view is paused first so that the isPlaying check inside cancelProgressUpdates sees the
      // paused state.
      playView.pause();
      cancelProgressUpdates();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public void stop() {
    LogUtil.d(TAG, "stop");
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      // Playback is stopped before cancelling for the same reason as in pause: the cancel only
      // happens once isPlaying is false.
      playView.stopPlayback();
      cancelProgressUpdates();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public boolean isPlaying() {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return false;
    }
    // Stays false if the view throws, so callers cannot tell a failure apart from a stopped
    // player.
    boolean ret = false;
    try {
      ret = playView.isPlaying();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return ret;
  }

  @Override
  public void seekTo(int msec) {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      playView.seekTo(msec);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public void resume() {
    // Unlike start, this skips the mPath check, keeps whatever looping was last set, and begins
    // another progress poll.
    startPlay();
    LogUtil.d(TAG, "resume");
  }

  @Override
  public void destroy() {
    // stop runs while the listener is still set, because getPlayView needs it to find the view;
    // after the listener is cleared, every view call logs and returns.
    stop();
    videoPlayListener = null;
    LogUtil.d(TAG, "destroy");
  }

  @Override
  public void setBufferingEnabled(boolean enabled) {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      playView.setBufferingEnabled(enabled);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public void setIOCacheSize(long size) {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      playView.setIOCacheSize(size);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public void addIOCache(String iocache) {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      playView.addIOCache(iocache);
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  @Override
  public IVideoPlay create(VideoPlayParamSettings builder) {
    // Only listener and cacheDir are read from the settings; the paths, sizes and playMode in
    // builder are not used here.
    videoPlayListener = builder.listener;
    avOptions.setString("cache-dir", builder.cacheDir);
    avOptions.setInteger("mediacodec", 2);
    return this;
  }

  @Override
  public int getCurrentPlayPosition() {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return 0;
    }
    int ret = 0;
    try {
      // Narrowed from long to int, and left at 0 if the view throws.
      ret = (int)playView.getCurrentPosition();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
    return ret;
  }

  @Override
  public void reset() {
    ChatPlayVideoView playView = getPlayView();
    if (playView == null) {
      LogUtil.w(TAG, "play view is not exist!");
      return;
    }
    try {
      // Unlike stop, this does not cancel the progress poll; its ticks skip while nothing is
      // playing.
      playView.stopPlayback();
    } catch (Exception e) {
      LogUtil.e(TAG, e);
    }
  }

  /**
   * Returns null in three cases: no listener, no view, or a view that is not a ChatPlayVideoView
   * (the last case is logged).
   */
  private ChatPlayVideoView getPlayView() {
    if (videoPlayListener != null) {
      View view = videoPlayListener.getVideoPlayView();
      if (videoPlayListener.getVideoPlayView() == null) {
        return null;
      }
      if (view != null) {
        if (view instanceof ChatPlayVideoView) {
          return (ChatPlayVideoView) view;
        } else {
          LogUtil.w(TAG, "is not PLVideoView!");
        }
      }
    }
    return null;
  }

  @Override
  public void onCompletion() {
    LogUtil.d(TAG, "video play completed");
    // The listener hears of completion before the poll is cancelled, and then gets
    // onAllCacheSaveToLocal, which onBufferingUpdate may already have sent.
    if (videoPlayListener != null) videoPlayListener.onCompletion();
    cancelProgressUpdates();
    if (videoPlayListener != null) videoPlayListener.onAllCacheSaveToLocal();
  }

  @Override
  public boolean onError(int errorCode) {
    LogUtil.e(TAG, "play video onError:"+errorCode);
    String errorMsg;
    // Code -3 is only logged and returns false without telling the listener; every other code is
    // mapped to a message, forwarded to the listener, and returns true.
    switch (errorCode) {
      case -2:
        errorMsg = "failed to open player !";
        break;
      case -4:
        errorMsg = "failed to seek !";
        break;
      case -3:
        LogUtil.e(TAG, "IO Error!");
        return false;
      default:
        errorMsg = "unknown error !";
        break;
    }
    LogUtil.e(TAG, errorMsg);
    if (videoPlayListener != null) videoPlayListener.onError(errorMsg, errorCode);
    return true;
  }

  @Override
  public void onInfo(int what, int extra) {
    // The view is looked up once and is used only by the first-frame and rotation cases.
    ChatPlayVideoView playView = getPlayView();
    switch (what) {
      case 701:
          LogUtil.d(TAG, "media_info_buffering_start: ");
        break;
      case 702:
        LogUtil.d(TAG, "media_info_buffering_end: ");
        break;
      case 3:
        LogUtil.d(TAG, "open video time: open video success,get first video render time: " + extra + "ms");
        long duration = 0;
        // Duration stays 0 unless a view exists and is already playing when the first-frame info
        // arrives.
        if (playView != null && isPlaying()) {
          duration = playView.getDuration();
        }
        if (videoPlayListener != null) {
          videoPlayListener.onFirstFramePlaySuccess(extra, duration);
        }
        break;
      case 10001:
        LogUtil.d(TAG, "Rotation Changed: " + extra);
        // The orientation is set to 360 minus the reported rotation; for example, an extra of 90
        // sets 270.
        if (playView != null) playView.setDisplayOrientation(360 - extra);
        break;
      case 200:
        LogUtil.d(TAG, "Connected !");
        break;
      case 10003:
        LogUtil.d(TAG, "Gop Time: " + extra);
        break;
      case 802:
        LogUtil.d(TAG, "Hardware decoding failure, switching software decoding!");
        break;
      default:
        break;
    }
  }

  @Override
  public void onBufferingUpdate(int percent) {
    // Fires on every update at or above 100, so the listener can hear onAllCacheSaveToLocal more
    // than once.
    if (percent >= 100) {
      LogUtil.d(TAG, "video all cache save to local path:" + mPath);
      if (videoPlayListener != null) videoPlayListener.onAllCacheSaveToLocal();
    }
  }

  @Override
  public void onPrepared(int status) {
    // The status value is passed through unchanged.
    if (videoPlayListener != null) videoPlayListener.onPreparedSuccess(status);
  }

}
