/*
 * Plays a voice file through one shared MediaPlayer held in a lazily created singleton, and
 * reports progress through a PlayCallback. play does nothing while RecorderManager is recording.
 * Otherwise it pauses other music, opens the file (also trying an added .amr suffix) and prepares
 * it in the background. The prepared listener starts playback; the completion listener stops,
 * resumes the paused music and reports completion. setPlayMode moves output between loudspeaker
 * and earpiece and replays the last file on the earpiece. release frees the player and drops the
 * singleton, so the next getPlayerManager builds a fresh one.
 */
package com.brirevan.watch.weichat.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * description：播放管理类，使用该类采用监听者模式激发回调
 * <p>
 */
public class PlayerManager {
    /**
     * This is created by the first getPlayerManager call and set back to null by release.
     */
    private static PlayerManager manager = null;

    private Context context;
    /**播放文件地址*/
    private String filePath = null;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private PlayCallback callback;


    private PlayerManager(Context _context){
        // Keeping the application context instead of the caller's lets this singleton outlive the
        // Activity that created it.
        this.context = _context.getApplicationContext();
        initMediaPlayer();
        initAudioManager();
    }


    private void initMediaPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void initAudioManager(){
        // Output starts on the loudspeaker in normal mode until setPlayMode(MODE_IN_CALL) is
        // called.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //设置模式为无模式
        audioManager.setMode(AudioManager.MODE_NORMAL);
        //开启扬声器
        audioManager.setSpeakerphoneOn(true);

    }

    /**
     * 设置音频播放模式
     * @param playMode
     */
    public void setPlayMode(int playMode){
        int mode = audioManager.getMode();
        LogUtil.d("current Mode:"+mode);
        // Nothing happens when the requested mode is already active. Any mode other than
        // MODE_IN_CALL switches back to the loudspeaker.
        if(mode != playMode){
            if(playMode == AudioManager.MODE_IN_CALL){
                audioManager.setMode(playMode);
                audioManager.setSpeakerphoneOn(false);
                // Switching to the earpiece stops the clip and plays it again from the start,
                // using the last path and callback. Nothing is replayed if no clip has been
                // played yet.
                stop();
                if (filePath != null) {
                    play(filePath,callback);
                }
            }else{
                audioManager.setMode(playMode);
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * 获取播放管理者
     */
    public static PlayerManager getPlayerManager(Context context) {
        // Later calls return the same instance whatever context they pass, until release clears
        // it.
        if(manager == null){
            LogUtil.v("manager=null");
            manager = new PlayerManager(context);
        }
        return manager;
    }

    /**
     * 播放音频
     * @param filePath
     */
    public synchronized void play(final String filePath, final PlayCallback callback){
        this.callback = callback;
        // While recording, this returns without playing and without any callback, though the
        // callback has already been stored above.
        if(!RecorderManager.getInstance(context).isRecording()) {
            FileInputStream fis= null;
            try {
                SystemUtil.pauseActiveMusic(context);
                // reset brings the player back to idle, so a new data source can be set after a
                // previous clip or stop.
                mediaPlayer.reset();
                File file = new File(filePath);
                if(!file.exists()){
                    // Only the lookup uses the .amr suffix; filePath is stored as given, so a
                    // replay from setPlayMode repeats this fallback.
                    file = new File(filePath+".amr");//再次验证，防止没有后缀
                }
                if(!file.exists()){
                    // A missing file returns silently: no callback fires, and filePath still names
                    // the previous clip.
                    return;
                }
                fis = new FileInputStream(file);
                mediaPlayer.setDataSource(fis.getFD());
                this.callback = callback;
                this.filePath = filePath;
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The callback receives onPrepared just before playback starts.
                        callback.onPrepared();
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // stop calls onStop on the stored callback, so a clip that ends on its own
                        // reports onStop first and then onComplete.
                        stop();
                        SystemUtil.resumeActiveMusic(context);
                        callback.onComplete();
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop(){
        try {
            // If the player is in a state where stop is not allowed, the IllegalStateException
            // skips onStop and is only logged.
            mediaPlayer.stop();
            // Nothing to tell when stop runs before any play has set a callback.
            if (callback != null) {
                callback.onStop();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }


    /**
     * 增大音量（媒体音量，显示系统音量条）
     */
    public void raiseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 减小音量
     */
    public void lowerVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public boolean isPlaying(){
        // This returns false after release, because release sets the old instance's player to
        // null.
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    /**
     * 播放回调接口
     */
    public interface PlayCallback{
        /**
         * onStop comes from every stop call, including the one before onComplete and the one made
         * when switching to the earpiece.
         */
        public void onPrepared();
        public void onComplete();
        public void onStop();
    }

    /**
     * 释放资源
     */
    public static void release(){
        LogUtil.v("释放资源");
        if(manager != null ){
            if(manager.mediaPlayer != null){
                // The old instance cannot play after this; callers must get a new one through
                // getPlayerManager.
                manager.mediaPlayer.release();
                manager.mediaPlayer = null;
            }
            manager = null;
        }
    }
}
