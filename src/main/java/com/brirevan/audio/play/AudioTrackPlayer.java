/*
 * Plays an Opus file made of a 9-byte header followed by frames that each start with one length
 * byte, through a streaming AudioTrack. setDataSource stores the path, prepareAsync checks it and
 * reads the duration, and play queues start on a single-thread executor. start reads the sample
 * rate from the header, skips frames to reach the stored position, then decodes one 20 ms frame
 * per loop pass and writes the PCM to the track. The playing flag and position are shared between
 * that worker thread and the stop, seekTo and release calls made from other threads.
 */
package com.brirevan.audio.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.brirevan.audio.util.OpusDecoder;
import com.brirevan.audio.util.OpusUtil;
import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioTrackPlayer {
    private static final String TAG = "AudioTrackPlayer";
    /**
     * Rebuilt at the file's sample rate on each start and kept after playback ends until the next
     * start or release.
     */
    private AudioTrack audioTrack = null;
    private RandomAccessFile inputFile;
    private AudioTrackListener listener;
    private ExecutorService executor = null;

    /**
     * Cleared by stop and releaseAudioTrack; the decode loop checks it once per frame, so playback
     * ends after the frame in progress.
     */
    private boolean playing;
    /**
     * Duration from OpusUtil.getOpusDuration, set only by prepareAsync; start seeks only to
     * positions below it, so without prepareAsync it stays 0 and every start plays from the
     * beginning.
     */
    private int opusDuration;
    private String mPath;
    /**
     * Playback position in ms, a multiple of 20 while the loop runs; start reads it to decide how
     * many frames to skip, and completion or stop resets it to 0.
     */
    private int position;
    /** 未设置变量 **/
    private static final int UNSET_VALUE    = -1;

    /** 设置播放音乐的流类型 **/
    private int audioStreamType = UNSET_VALUE;
    
    public void setListener(AudioTrackListener listener) {
        this.listener = listener;
    }

    /**
     * 设置音乐流类型，此方法必须在开始播放之前调用 . 此外，通过该api接口设置的音乐流类型，
     * 在调用{@link #release()} 方法之后不会恢复 .
     */
    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
        LogUtil.d(TAG, "mAudioStreamType:"+ this.audioStreamType);
    }

    /**
     * Any earlier track is released first, so at most one track belongs to this player; the buffer
     * is at least 2048 bytes even when the platform minimum is smaller.
     */
    private void createAudioTrack(int sampleRate) {
        releaseAudioTrack();
        int minBufferSize  = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        /**
         * 参数一：音乐的类型，{@link AudioManager#STREAM_ALARM}:手机闹铃的声音，
         * {@link AudioManager#STREAM_MUSIC} : 播放音乐的声音，
         * {@link AudioManager#STREAM_RING} :手机铃声的声音，
         * {@link AudioManager#STREAM_VOICE_CALL} :手机接听电话的声音，
         * 未设置时使用{@link AudioManager#STREAM_MUSIC}
         *
         * 参数二：采样率，取自音频文件头
         *
         * 参数三：播放时音乐的通道数，{@link AudioFormat#CHANNEL_OUT_MONO}和{@link AudioFormat#CHANNEL_OUT_STEREO}
         * CHANNEL_OUT_MONO :单通道 CHANNEL_OUT_STEREO:立体声双通道
         *
         * 参数四：量化位数,即是采样点用几位数据来描述
         *
         * 参数五：缓冲区大小，取
         * {@link AudioTrack#getMinBufferSize(int, int, int)}
         * 的结果与读取缓冲区大小中的较大值。
         *
         * 参数六：MODE_STATIC：声音数据一次性传给接收器,MODE_STREAM：音乐数据被连续的传输给接收器
         */
        audioTrack = new AudioTrack(audioStreamType == UNSET_VALUE ? AudioManager.STREAM_MUSIC : audioStreamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                Math.max(minBufferSize, 2048), AudioTrack.MODE_STREAM);
        LogUtil.d(TAG, minBufferSize + " is the min buffer size , 2048 is the read buffer size");
    }

    /**
     * 设置要播放音频的路径
     */
    public void setDataSource(String opusPath) {
        mPath = opusPath;
    }

    /**
     * 20ms 一帧对应的采样点数
     */
    private int getFrameSize(int sampleRate) {
        // For example 16000 Hz gives 320 samples, which is 640 bytes of 16-bit mono PCM.
        return (int) (sampleRate * 0.02f);
    }

    /**
     * Runs on the calling thread: an unusable path reports onError and returns, otherwise the
     * duration is read so start can bound seeks, and onPrepared fires before this returns.
     */
    public void prepareAsync() {
        if (validatePath(mPath)) {
            return;
        }
        opusDuration = OpusUtil.getOpusDuration(mPath);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    private void start() {
        if (validatePath(mPath)) {
            return;
        }
        // Drops the request while this instance still marks a playback as running.
        if (isPlaying()) {
            LogUtil.w(TAG, "\u91cd\u590d\u5feb\u901f\u70b9\u51fb\u89e6\u53d1\u64ad\u653e\uff0c\u53ef\u80fd\u591a\u4e2a\u7ebf\u7a0b\u540c\u65f6\u5728\u64ad\u653e\uff0c\u8fd9\u91cc\u8fc7\u6ee4");
            return;
        }
        LogUtil.d(TAG, "path:"+ mPath);
        int sampleRate;

        byte[] buffer;
        long handle = 0;
        int length;
        int allLength = 0;
        try {
            buffer = new byte[640];
            
            inputFile = null;
            inputFile = new RandomAccessFile(mPath, "r");
            long fileSize = inputFile.length();
            // Only the 9-byte header is read here; bytes 7 and 8 hold the sample rate low byte
            // first, so 0x80, 0x3E gives 16000.
            inputFile.read(buffer, 0, 9);
            sampleRate = (buffer[7] & 0xff) | (buffer[8] & 0xff) << 8;
            // Grows the buffer to one decoded frame when that exceeds 640 bytes; at 48000 Hz a
            // frame is 960 samples, so the buffer becomes 1920 bytes.
            buffer = new byte[Math.max(buffer.length, 2 * getFrameSize(sampleRate))];
            handle = OpusDecoder.init(sampleRate);
            createAudioTrack(sampleRate);

            LogUtil.d(TAG, String.format(Locale.getDefault(), "start play sampleRate=%d  skipPosition=%d   file_length=%d  mOpusDuration=%d ", sampleRate, position, fileSize, opusDuration));
            // 文件头：6字节标识、1字节版本号、2字节采样率
            allLength += 9;

            // 每帧 20ms，已播放的帧数
            int frameIndex;
            // Frames have no index, so reaching a position means walking the length bytes:
            // position 1000 gives 50 frames, and each step adds that frame's length plus 1 to the
            // file offset. A position of 0, or one at or past the duration, plays from the start.
            if (position > 0 && position < opusDuration) {
                frameIndex = position / 20;
                byte[] head = new byte[1];
                for (int i = 0;i < frameIndex; i++) {
                    inputFile.seek(allLength);
                    int rsize = inputFile.read(head, 0, head.length);
                    // A missing length byte means end of file; the walk stops there and the loop
                    // below then completes at once.
                    if (rsize != 1){
                        break;
                    }
                    // 这里是帧长
                    allLength += (head[0] & 0xff) + 1;
                }
                inputFile.seek(allLength);
                LogUtil.d(TAG, "start play  skip position:"+ position +"  filePos:"+allLength);
            } else {
                frameIndex = 0;
            }


            audioTrack.play();
            // Set only after createAudioTrack, because the releaseAudioTrack call inside it clears
            // this flag.
            playing = true;

            if (listener != null) {
                listener.onStart();
            }

            int size = 0;
            while (playing) {
                if (inputFile == null) {
                    LogUtil.w(TAG, "mInputStream == null");
                    break;
                }
                // read returns the next length byte as 0 to 255, or -1 at end of file, which
                // counts as a normal completion.
                size = inputFile.read();

                if (size < 0) {
                    LogUtil.d(TAG, " normal play,that all data play completed. size="+ size);
                    notifyCompletion();
                    break;
                }
                byte[] opusLengthArray = new byte[size];
                length = inputFile.read(opusLengthArray);
                // A packet cut short by the end of the file also ends playback as a completion,
                // not an error.
                if (length != size) {
                    LogUtil.w(TAG, "readLength != size,stop play voice.");
                    notifyCompletion();
                    break;
                }
                // The output is capped at 2 * frameSize bytes, e.g. 640 at 16000 Hz, and buffer
                // is sized to hold at least that cap.
                int outSize = OpusDecoder.decode(handle, opusLengthArray, length, buffer, 2 * getFrameSize(sampleRate));
                if (outSize > 0) {
                    audioTrack.write(buffer, 0, outSize);
                }
                frameIndex++;
                // The position is stored only while still playing, so a concurrent stop's reset to
                // 0 is not overwritten by this frame.
                synchronized (this) {
                    if (playing) {
                        position = frameIndex * 20;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            if (listener != null) {
                listener.onError("play opus is error.");
            }
        } finally {
            // Runs on completion, on stop and on exceptions, so the file is closed and the flag
            // cleared in every case.
            playing = false;
            closeInputFile();
        }

        // The decoder is freed after the try block, also when decoding failed after init.
        if (handle != 0) {
            OpusDecoder.exit(handle);
        }

        LogUtil.d(TAG, " play opus voice file end.");
    }

    /**
     * Resetting to 0 makes the next play start at the beginning of the file.
     */
    private void notifyCompletion() {
        position = 0;
        if (listener != null) {
            listener.onCompletion();
        }
    }

    private void closeInputFile() {
        if (inputFile != null) {
            try {
                inputFile.close();
                LogUtil.d(TAG, "closeFile");
            } catch (IOException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Creates the single-thread executor on first use, so queued plays run one after another on
     * the same worker thread.
     */
    public void play() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });

    }

    public boolean isPlaying() {
        return playing;
    }


    /**
     * playing is cleared first so a running decode loop stops after its current frame.
     */
    private void releaseAudioTrack() {
        playing = false;
        if (null != audioTrack) {
            // 停止播放
            audioTrack.stop();
            // 释放资源
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * Only closes the file; under a running decode loop, the next read then throws and the
     * listener gets onError.
     */
    public void reset() {
        closeInputFile();
    }

    /**
     * Only stores the target; it takes effect at the next start, and while a playback runs the
     * loop overwrites it every frame.
     */
    public void seekTo(int position) {
        this.position = position;
    }

    /**
     * Doesn't notify the listener; the loop exits after its current frame and start's finally
     * block closes the file.
     */
    public void stop() {
        LogUtil.d(TAG, "start stop play opus voice .");
        synchronized (this) {
            position = 0;
            playing = false;
        }
    }

    /**
     * Stops the track, which also clears playing, then closes the file; the listener is dropped
     * when no playback is marked active.
     */
    public void release() {
        releaseAudioTrack();
        closeInputFile();
        if (!isPlaying()) {
            listener = null;
        }
    }

    /**
     * Returns true when the path is unusable (empty, missing or not Opus), after sending onError,
     * so callers return when it is true.
     */
    private boolean validatePath(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.w(TAG, "mPath is null." + path);
            if (listener != null) {
                listener.onError("mPath is null.");
            }
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.w(TAG, "file is not exist." + path);
            if (listener != null) {
                listener.onError("file is not exist.");
            }
            return true;
        }
        if (!VoiceDataUtil.isOpusFile(path)) {
            LogUtil.w(TAG, "file is not opus." + path);
            if (listener != null) {
                listener.onError("file is not opus.");
            }
            return true;
        }
        return false;
    }


    /**
     * Milliseconds, advanced in 20 ms steps by the decode loop.
     */
    public int getPosition() {
        return position;
    }

    /**
     * start calls onStart, onCompletion and onError on the executor thread; prepareAsync calls
     * onPrepared, and validatePath's onError, on the caller's thread.
     */
    public interface AudioTrackListener {
        void onPrepared();

        void onStart();

        void onCompletion();

        void onError(String msg);
    }
}
