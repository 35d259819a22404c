package com.brirevan.wechat.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.File;

/**
 * 聊天视频播放视图：用系统 MediaPlayer 在 TextureView 上播放本地或网络视频，
 * 以播放器回调（准备好、缓冲、信息、完成、出错）通知调用方。
 * 网络地址在缓存目录（AVOptions 的 cache-dir 或 addIOCache）中已有同名文件时，直接播放缓存文件。
 * 封面视图在第一帧出来后隐藏。
 */
public class ChatPlayVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private Surface surface;
    private String videoPath;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean looping;
    private boolean bufferingEnabled = true;
    private String cacheDir;
    private long ioCacheSize;
    private View coverView;
    private PLOnPreparedListener onPreparedListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private long prepareStart;

    public ChatPlayVideoView(Context context) {
        this(context, null);
    }

    public ChatPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setAVOptions(AVOptions options) {
        if (options != null && options.getString("cache-dir") != null) {
            cacheDir = options.getString("cache-dir");
        }
    }

    /** 网络视频的缓存目录 */
    public void addIOCache(String dir) {
        cacheDir = dir;
    }

    /** 缓存目录的容量（字节），超出时删掉最旧的文件 */
    public void setIOCacheSize(long size) {
        ioCacheSize = size;
        trimCache();
    }

    public void setBufferingEnabled(boolean enabled) {
        bufferingEnabled = enabled;
    }

    /** 画面旋转角度 */
    public void setDisplayOrientation(int degrees) {
        setRotation(degrees);
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        onErrorListener = l;
    }

    /** 设定视频并开始准备（画面可用后） */
    public void setVideoPath(String path) {
        videoPath = resolveCached(path);
        release();
        if (surface != null) {
            openPlayer();
        }
    }

    private String resolveCached(String path) {
        if (path == null || cacheDir == null || !(path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        String name = Uri.parse(path).getLastPathSegment();
        File cached = name == null ? null : new File(cacheDir, name);
        return cached != null && cached.isFile() ? cached.getAbsolutePath() : path;
    }

    private void trimCache() {
        if (cacheDir == null || ioCacheSize <= 0) {
            return;
        }
        File[] files = new File(cacheDir).listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; i < files.length && total > ioCacheSize; i++) {
            long len = files[i].length();
            if (files[i].delete()) {
                total -= len;
            }
        }
    }

    private void openPlayer() {
        if (videoPath == null) {
            return;
        }
        player = new MediaPlayer();
        prepared = false;
        try {
            player.setSurface(surface);
            player.setLooping(looping);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared((int) (System.currentTimeMillis() - prepareStart));
                    }
                    if (startWhenPrepared) {
                        mp.start();
                    }
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (bufferingEnabled && onBufferingUpdateListener != null) {
                        onBufferingUpdateListener.onBufferingUpdate(percent);
                    }
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && coverView != null) {
                        coverView.setVisibility(GONE);
                    }
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(what, extra);
                    }
                    return true;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return onErrorListener != null && onErrorListener.onError(what);
                }
            });
            player.setDataSource(videoPath);
            prepareStart = System.currentTimeMillis();
            player.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        if (player == null) {
            openPlayer();
        } else {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // the player keeps drawing into the same surface
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        // frames are drawn by the player
    }
}
