/*
 * Records microphone audio with AudioRecord, encodes it in 20 ms frames as AMR or Opus, and
 * delivers the encoded stream in batches. A caller first runs init, which builds or reuses the
 * AudioRecord, then startRecord, which takes transient audio focus, starts capture, opens the
 * encoder and launches RecordDataThread. That thread reads one frame at a time, updates the
 * volume, hands the frame to processData and checks the time limit until the recorder leaves the
 * recording state. processData collects encoded frames in pendingData, prefixes the first batch
 * with a file header and frees the encoder on the final flush. stopRecord and cancelRecord report
 * through the handler 100 ms later.
 */
package com.brirevan.audio.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirevan.audio.constants.Constant;
import com.brirevan.audio.util.AmrUtil;
import com.brirevan.audio.util.OpusEncoder;
import com.brirevan.audio.util.OpusUtil;
import com.brirevan.audio.util.VoiceDataUtil;
import com.brirevan.log.LogUtil;

import io.kvh.media.amr.AmrEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RecorderManager {

    public static final String I12 = "I12";
    public static final String I11 = "IB";
    private static final String TAG = "RecorderManager";
    public static final int ERROR_BUFFER_SIZE = -1;
    public static final int ERROR_INIT = -2;
    // 不是在录音状态中
    public static final int ERROR_NOT_RECORDING = -1001;
    public static final int ERROR_AUDIO_FOCUS = -3;
    public static final int ERROR_START = -4;
    private static final int STATE_INITIALIZED = 1; // AudioRecord.STATE_INITIALIZED

    /**
     * Made lazily by getInstance with double-checked locking and cleared by destroy; the public
     * constructor can still create other instances.
     */
    private static RecorderManager instance;
    private static final short DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 音频数据格式:PCM 16位
     */
    private static final short DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * At 8000 Hz a 20 ms frame is 160 samples, or 320 bytes.
     */
    public static final int DEFAULT_SAMPLE_RATE = 8000;
    private long encoderHandle = 0;//opus编码器的handle
    /**
     * Level of the last frame from VoiceDataUtil.getVolumeDb, written by the record thread and
     * read through getVolume.
     */
    private double volume;
    /**
     * 缓存的编码数据
     */
    private List<AudioData> pendingData;
    /**
     * 缓存的包数达到该值时回调一次数据
     */
    private int frameBatchSize = 50;
    /**
     * Wall-clock start of the current recording; the elapsed time passed to callbacks, the
     * countdown and the limit are all measured from it.
     */
    private long startTime;
    /**
     * Makes onMaxTime and the automatic stop happen once per recording; startRecord resets it.
     */
    private boolean maxTimeReached = false;
    /**
     * 录音捕捉数据的缓冲区大小
     */
    private int bufferSize = 0;
    /**
     * 录音的采用的采样率
     */
    private int mSampleRate = DEFAULT_SAMPLE_RATE;
    /**
     * 采样点的精度,录音的编码格式
     */
    private short audioFormat = DEFAULT_AUDIO_FORMAT;
    /**
     * 采集声音的输入源<br>
     * 这里用麦克风 {@link MediaRecorder.AudioSource#MIC}
     */
    private int mAudioSource = MediaRecorder.AudioSource.MIC;
    /**
     * 采集频道来源,决定采集音频的频道,录音时采集的方式
     */
    private short channelConfig = DEFAULT_CHANNEL_CONFIG;
    /**
     * 录音时期的采样率,{@link #activeSampleRate}
     */
    private int activeSampleRate;
    /**
     * 第一帧录音的标识
     */
    private boolean firstFrame;
    /**
     * 录音时期的录音类型,{@link #recordType}
     */
    private int recordType;
    private RecordCallback recordCallback;
    /**
     * 音频焦点变化的时候通知 {@link android.media.AudioManager.OnAudioFocusChangeListener}
     */
    private FocusChangeListener focusListener;
    private AudioManager mAudioManager;
    private AudioRecord audioRecord;
    /**
     * 最长录音时长(ms)
     */
    private long maxRecordTime = Constant.defaultMaxRecordTime;
    /**
     * Passed to OpusEncoder.init when startRecord opens the encoder, so a change applies to the
     * next recording.
     */
    private int bitrate = 32000;
    /**
     * Passed to the splice helpers for each batch; init replaces it on success or on reuse, never
     * on failure.
     */
    private String supportVersion = I11;
    /**
     * Set by cancelRecord while recording; processData then drops frames, and the delayed stop
     * callback picks onCancelRecord and clears it.
     */
    private boolean cancelRequested;
    /**
     * When true, each captured frame is also sent raw through the PCM onRecording overload, next
     * to the encoded batches.
     */
    private boolean rawCallbackEnabled = false;
    /**
     * Created on the constructing thread, which therefore needs a Looper; the delayed stop and
     * cancel callbacks run on that thread.
     */
    private Handler mHandler;

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * instance whatever context is passed.
     */
    public static RecorderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecorderManager.class) {
                if (instance == null) {
                    instance = new RecorderManager(context);
                }
            }
        }

        return instance;
    }

    public void setRawCallbackEnabled(boolean rawCallbackEnabled) {
        this.rawCallbackEnabled = rawCallbackEnabled;
    }

    /**
     * Only the application context is used, to get the AudioManager; the passed context is not
     * stored.
     */
    public RecorderManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        pendingData = new ArrayList<>();
        focusListener = new FocusChangeListener();
        mHandler = new Handler();
    }

    public void init(InitCallback initCallback, String supportVersion, int recordType) {
        init(initCallback, supportVersion, false, recordType);
    }

    /**
     * <p>
     * 初始化<strong>AudioRecord</strong>
     * </p>
     */
    public synchronized void init(InitCallback initCallback, String supportVersion, boolean ignoreSilently,
                                  int recordType) {
        LogUtil.d(TAG, "  mRecordType:" + this.recordType + "  mSupportVersion:" + supportVersion + "  record  mSampleRate is " + mSampleRate);
        // The existing recorder is reused only when it is initialized and both the record type and
        // the requested sample rate match what it was built with. Changing only the audio source,
        // format or channel config does not cause a rebuild.
        if (null == audioRecord || audioRecord.getState() != STATE_INITIALIZED || this.recordType != recordType || activeSampleRate != mSampleRate) {
            // A rate of 0 falls back to 8000 Hz.
            if (mSampleRate == 0) {
                mSampleRate = DEFAULT_SAMPLE_RATE;
                LogUtil.d(TAG, "mSampleRate =0,set default mSampleRate is " + mSampleRate);
            }

            activeSampleRate = mSampleRate;
            this.recordType = recordType;
            // A fixed 32000-byte capture buffer holds 1 s of 16-bit mono at 16000 Hz, or 2 s at
            // 8000 Hz.
            bufferSize = 32000;

            LogUtil.i(TAG, "restart init recorder mBufferSizeInBytes:" + bufferSize);

            if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                if (!ignoreSilently && initCallback != null) {
                    initCallback.onFailed(ERROR_BUFFER_SIZE);
                }
                return;
            }
            try {
                // The previous native recorder is freed before a new one replaces the reference.
                if (audioRecord != null) {
                    release();
                }
                audioRecord = new AudioRecord(mAudioSource, activeSampleRate, channelConfig, audioFormat, bufferSize);

                int state = audioRecord.getState();
                if (state != STATE_INITIALIZED) { // may occur start recording by audioRecord instance not initialized
                    if (!ignoreSilently && initCallback != null) {
                        initCallback.onFailed(ERROR_INIT);
                    }
                } else {
                    // supportVersion changes only on success, so a failed init keeps the previous
                    // value.
                    this.supportVersion = supportVersion;

                    if (initCallback != null) {
                        initCallback.onSuccess();
                    }
                }
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, e);
                if (!ignoreSilently && initCallback != null) {
                    initCallback.onFailed(ERROR_INIT);
                }
            }

        } else {
            this.supportVersion = supportVersion;
            LogUtil.w(TAG, "mRecordType:" + this.recordType + "  had use current value init recorder.");
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        }
    }

    /**
     * maxRecordTime is in ms, and null keeps the previous limit. recordType overrides the one
     * given to init without rebuilding the recorder; it picks the encoder and whether the thread
     * reads shorts or bytes.
     */
    public void startRecord(@Nullable Integer maxRecordTime, @NonNull RecordCallback mRecordCallback, int recordType) {
        if (maxRecordTime != null) {
            this.maxRecordTime = maxRecordTime; //毫秒
        }
        this.recordCallback = mRecordCallback;
        this.recordType = recordType;
        int result = mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        LogUtil.d(TAG, "startRecord mRecordType:" + recordType + "  requestAudioFocus:" + result);
        // A focus failure reports ERROR_AUDIO_FOCUS and nothing starts.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            if (recordCallback != null) {
                recordCallback.onStartRecordError(ERROR_AUDIO_FOCUS);
            }
        } else {
            // Per-recording state is reset before capture, so the first flushed batch gets a
            // header and the limit is timed from now.
            maxTimeReached = false;
            firstFrame = true;
            startTime = System.currentTimeMillis();
            try {
                // Without an AudioRecord from init, nothing starts and no callback fires.
                if (audioRecord != null) {
                    audioRecord.startRecording();
                    if (recordCallback != null) {
                        recordCallback.onStartRecord();
                    }

                    LogUtil.d(TAG, "Encoder.init");
                    // The encoder opens after capture has started; processData frees it on the
                    // final flush.
                    if (this.recordType == RecordVoiceType.TYPE_AMR) {
                        AmrEncoder.init(0);
                    } else {
                        encoderHandle = OpusEncoder.init(activeSampleRate, bitrate);
                    }
                    // The read thread starts only if the recorder actually entered the recording
                    // state.
                    if (isRecording()) {
                        new RecordDataThread().start();
                    } else {
                        recordCallback.onStartRecordError(ERROR_NOT_RECORDING);
                    }
                }
            } catch (Exception e) {
                // Any failure here, including one from encoder init, reports ERROR_START and gives
                // focus back.
                LogUtil.e(TAG, e);
                if (recordCallback != null) {
                    recordCallback.onStartRecordError(ERROR_START);
                }
                mAudioManager.abandonAudioFocus(focusListener);
            }
        }
    }

    /**
     * Stopping the AudioRecord ends RecordDataThread's loop, which then makes the final flush on
     * its own thread. The stop or cancel callback is posted 100 ms later and chosen by
     * cancelRequested at that moment. Focus is abandoned in every case, even when nothing was
     * recording.
     */
    public void stopRecord() {
        LogUtil.i(TAG, "start stop record. current recorder is recording:" + isRecording());
        try {
            if (isRecording()) {
                audioRecord.stop();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelRequested) {
                            recordCallback.onCancelRecord();
                            cancelRequested = false;
                        } else {
                            recordCallback.onStopRecord();
                        }
                    }
                }, 100);
            }
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "stop record failure:" + e.getMessage());
        } finally {
            mAudioManager.abandonAudioFocus(focusListener);
        }
    }

    public void cancelRecord() {
        // Set before stopping, so the record thread discards frames from now on; when nothing is
        // recording it stays false and stopRecord only abandons focus.
        cancelRequested = isRecording();
        clearPendingData();
        stopRecord();
    }

    /**
     * Empties the cached encoded frames; called after each delivered batch and on cancel.
     */
    private void clearPendingData() {
        synchronized (pendingData) {
            pendingData.clear();
        }
    }

    /**
     * Capture loop for one recording: it reads 20 ms frames until the recorder stops, then passes
     * one silent frame marked as the stop.
     */
    private class RecordDataThread extends Thread {
        @Override
        public void run() {
            // Raised to the urgent audio priority so reads keep pace with the recorder.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int volumeStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volumeCall = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            LogUtil.d(TAG, "record STREAM_MUSIC Volume:" + volumeStream+"  STREAM_VOICE_CALL Volume: "+volumeCall);
            //存放短整型数据的数组
            short[] shortPcm = new short[getFrameSamples()];
            // Buffers are sized from activeSampleRate: at 8000 Hz, 160 shorts for AMR or 320 bytes
            // for Opus per read.
            byte[] bytePcm = new byte[getFrameSamples() * 2];
            int size = 0;
            // Loops until stopRecord moves the AudioRecord out of the recording state.
            while (isRecording()) {
                synchronized (audioRecord) {
                    if (audioRecord == null) {
                        LogUtil.e(TAG, "isRecording ->saveRawData -------audioRecord == null");
                        return;
                    }
                    if (recordType == RecordVoiceType.TYPE_AMR) {
                        size = audioRecord.read(shortPcm, 0, shortPcm.length);
                    } else {
                        size = audioRecord.read(bytePcm, 0, bytePcm.length);
                    }
                }

                // A read error skips the frame: no encoding, no volume update and no time check.
                if (size == AudioRecord.ERROR_INVALID_OPERATION || size == AudioRecord.ERROR_BAD_VALUE) {
                    LogUtil.i(TAG, "record size error:" + size);
                } else {
                    // 计算音量并回调
                    if (recordType == RecordVoiceType.TYPE_AMR) {
                        // AMR frames are turned into little-endian bytes only for the volume
                        // calculation.
                        volume = VoiceDataUtil.getVolumeDb(toBytes(shortPcm));
                        // 获取返回数据并回调
                        processData(null, shortPcm, false);
                    } else {
                        volume = VoiceDataUtil.getVolumeDb(bytePcm);
                        // 获取返回数据并回调
                        processData(bytePcm, null, false);
                    }
                    if (volume <= 0.0) {
                        LogUtil.w(TAG, "record volume:" + volume);
                    }
                    // Runs once per frame, so each countdown callback repeats every 20 ms inside
                    // its window.
                    checkRecordTime();
                }
            }
            // 停止就单独处理数据
            if (recordType == RecordVoiceType.TYPE_AMR) {
                // After the stop, one zero-filled frame goes through with isStop set; processData
                // encodes it as silence, flushes what is pending and frees the encoder.
                Arrays.fill(shortPcm, (short) 0);
                processData(null, shortPcm, true);
            } else {
                Arrays.fill(bytePcm, (byte) 0);
                processData(bytePcm, null, true);
            }
        }
    }

    /**
     * 20 ms of samples at the active rate: 8000 gives 160, 16000 gives 320.
     */
    private int getFrameSamples() {
        return (int) (activeSampleRate * 0.02f);
    }

    /**
     * Low byte first, so 0x1234 becomes 0x34, 0x12.
     */
    private byte[] toBytes(short[] buf) {
        byte[] bytes = new byte[buf.length * 2];
        for (int i = 0; i < buf.length; i++) {
            bytes[2 * i] = (byte) buf[i];
            bytes[2 * i + 1] = (byte) (buf[i] >> 8);
        }
        return bytes;
    }

    /**
     * Encodes one frame and flushes once frameBatchSize encoded frames have piled up, or on stop.
     * The first flush after a start is given the 6-byte AMR header or the 9-byte Opus header. A
     * cancel drops everything except the stop-time encoder release.
     */
    private void processData(byte[] byteData, short[] shortData, boolean isStop) {
        if (cancelRequested) { // 已取消录音，不再处理数据
            if (isStop) {
                // Even after a cancel, the stop call rearms the header flag and frees the encoder
                // so the next recording starts clean.
                firstFrame = true;
                if (recordType == RecordVoiceType.TYPE_AMR) {
                    AmrEncoder.exit();
                }
                if (encoderHandle != 0) {
                    OpusEncoder.exit(encoderHandle);
                    encoderHandle = 0;
                }
            }
            return;
        }
        AudioData audioData;
        if (recordType == RecordVoiceType.TYPE_AMR) {
            audioData = encodeAmr(shortData);
        } else {
            audioData = encodeOpus(byteData);
        }

        // The unused buffer becomes a one-element placeholder, so the log and the raw callback
        // never get null.
        if (byteData == null) {
            byteData = new byte[1];
        }
        if (shortData == null) {
            shortData = new short[1];
        }
        LogUtil.d(TAG, String.format(Locale.getDefault(), "bytePcm=%d,shortPcm=%d,encodeSize=%d", byteData.length, shortData.length, audioData.size));

        if (rawCallbackEnabled && recordCallback != null) {
            recordCallback.onRecording(byteData, shortData, recordType);
        }
        if (audioData.size > 0) { // 编码有输出时才缓存
            pendingData.add(audioData);
        }
        // With the default 50 frames of 20 ms, a batch goes out about once a second; the stop call
        // always flushes, even with nothing pending.
        if (pendingData.size() >= frameBatchSize || isStop) {
            byte[] data;
            if (recordType == RecordVoiceType.TYPE_AMR) {
                data = AmrUtil.spliceData(pendingData, isStop, supportVersion);
            } else {
                data = OpusUtil.spliceData(pendingData, isStop, supportVersion);
            }

            SendData sendData = new SendData();
            sendData.data = data;
            sendData.isFirst = firstFrame;
            sendData.isLast = isStop;

            byte[] realData = sendData.data;
            // Only the first batch of a recording is prefixed, so joining all batches in order
            // gives a stream that starts with the header.
            if (sendData.isFirst) {
                LogUtil.d(TAG, "mRecordType:" + recordType + "  sampleRate:" + activeSampleRate);
                byte[] header = null;
                if (recordType == RecordVoiceType.TYPE_AMR) {
                    header = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};//#!AMR\n
                    realData = new byte[header.length + realData.length];
                } else {
                    // Opus header: six identifier bytes, version 1, then the active rate low byte
                    // first. For example 8000 is 0x1F40 and gives 0x40, 0x1F, which
                    // AudioTrackPlayer reads back from bytes 7 and 8.
                    byte buildVersion = 1;//CodeVersion
                    header = new byte[]{0x21, 0x4F, 0x70, 0x75, 0x73, 0x2E,//!Opus.
                            buildVersion,//CodeVersion
                            (byte) (activeSampleRate & 0xff),//SampleRate参数，低字节在前
                            (byte) (activeSampleRate >> 8 & 0xff)};
                    realData = new byte[header.length + realData.length];
                }

                System.arraycopy(header, 0, realData, 0, header.length);
                System.arraycopy(sendData.data, 0, realData, header.length, sendData.data.length);

                sendData.data = realData;
            }
            if (recordCallback != null) {
                // The second argument is the elapsed ms since startRecord.
                recordCallback.onRecording(sendData, System.currentTimeMillis() - startTime, recordType);
            }
            // Cleared after delivery so each frame is sent once; the next batch has no header.
            clearPendingData();
            firstFrame = false;
        }
        if (isStop) {
            // Rearms the header for the next recording; setting encoderHandle to 0 marks the Opus
            // encoder closed, so exit is not called twice.
            firstFrame = true;
            LogUtil.d(TAG, "Encoder.exit,record voice end.");
            if (recordType == RecordVoiceType.TYPE_AMR) {
                AmrEncoder.exit();
            }
            if (encoderHandle != 0) {
                OpusEncoder.exit(encoderHandle);
                encoderHandle = 0;
            }
        }
    }


    /**
     * 32000 after any init that built a recorder, 0 before.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Mode MR475 output always fills the 13-byte buffer, so every AMR frame is cached.
     */
    private AudioData encodeAmr(short[] shortPcm) {
        byte[] compress = new byte[13];
        AmrEncoder.encode(AmrEncoder.Mode.MR475.ordinal(), shortPcm, compress);

        AudioData audioData = new AudioData();
        audioData.data = compress;
        audioData.size = compress.length;
        return audioData;
    }

    private AudioData encodeOpus(byte[] bytePcm) {
        // Room for 2 * frameSamples bytes, e.g. 320 at 8000 Hz; size is the count the encoder
        // returns, and only positive sizes are cached.
        byte[] compress = new byte[2 * getFrameSamples()];
        int size = OpusEncoder.encode(encoderHandle, bytePcm, getFrameSamples(), compress, 2 * getFrameSamples());
        AudioData audioData = new AudioData();
        audioData.data = compress;
        audioData.size = size;
        return audioData;
    }

    /**
     * With the default 15000 ms limit: past 12000 ms it sends onCountTime(3), past 13000 ms 2,
     * past 14000 ms 1, and past 14500 ms onMaxTime plus stopRecord, once per recording. The
     * automatic stop therefore comes 500 ms before the limit.
     */
    private void checkRecordTime() {
        if (recordCallback == null) {
            LogUtil.w(TAG, "mRecordCallback == null");
            return;
        }

        long recordTime = System.currentTimeMillis() - startTime;
        if (recordTime > maxRecordTime - 500) {
            if (!maxTimeReached) {
                recordCallback.onMaxTime();
                stopRecord();
                maxTimeReached = true;
            }
        } else if (recordTime > maxRecordTime - 1000) {
            recordCallback.onCountTime(1);
        } else if (recordTime > maxRecordTime - 2000) {
            recordCallback.onCountTime(2);
        } else if (recordTime > maxRecordTime - 3000) {
            recordCallback.onCountTime(3);
        }
    }

    /**
     * Same threshold as the 3-second countdown in checkRecordTime.
     */
    public boolean isNearMaxTime() {
        long recordTime = System.currentTimeMillis() - startTime;
        return recordTime > maxRecordTime - 3000;
    }

    /**
     * Driven by the AudioRecord's own state, so stopRecord ends the capture loop without a
     * separate flag.
     */
    public boolean isRecording() {
        return null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Removing posted callbacks means a pending stop or cancel notification is never delivered.
     * The AudioRecord is left alone; release must be called for it.
     */
    public static void destroy() {
        if (instance != null) {
            instance.recordCallback = null;
            if (instance.mHandler != null) {
                instance.mHandler.removeCallbacksAndMessages(null);
            }
        }
        instance = null;
    }

    /**
     * Frees the native recorder but keeps the reference, so the next init sees a state other than
     * initialized and rebuilds.
     */
    public void release() {
        if (null != audioRecord) {
            audioRecord.release();
        }
    }

    /**
     * On a permanent loss, focus is only abandoned and recording goes on; other changes are only
     * logged.
     */
    private class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.w(TAG, "\u97f3\u9891\u7126\u70b9\u53d1\u751f\u53d8\u5316:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    LogUtil.e(TAG, "\u97f3\u9891\u7126\u70b9\u4e22\u5931!!!!!!!");
                    mAudioManager.abandonAudioFocus(focusListener);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:

            }
        }
    }

    public boolean isMaxTimeReached() {
        return maxTimeReached;
    }

    public double getVolume() {
        return volume;
    }

    /**
     * 设置Opus编码的质量, 默认为：32000
     *
     * @param bitrate 语音编码的质量
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public interface RecordCallback {

        void onStartRecord();

        void onStopRecord();

        void onCancelRecord();

        /**
         * 回调音频数据
         *
         * @param sendData   :录入的每包音频数据
         * @param recordTime :录制时长
         */
        void onRecording(SendData sendData, long recordTime, int type);

        /**
         * 开始录音失败
         *
         * @param errorCode {@link RecorderManager#ERROR_AUDIO_FOCUS},{@link RecorderManager#ERROR_START},{@link RecorderManager#ERROR_NOT_RECORDING}
         */
        void onStartRecordError(int errorCode);

        /**
         * 回调录音的原始PCM数据
         */
        void onRecording(byte[] bytePcm, short[] shortPcm, int type);

        /**
         * 超出最大录音时间
         */
        void onMaxTime();

        /**
         * 最大录音时间内剩余时间
         * @param second 秒
         */
        void onCountTime(int second);
    }

    public interface InitCallback {
        /**
         * AudioRecord相关变量初始化 成功
         */
        void onSuccess();

        /**
         * AudioRecord相关变量初始化 失败
         *
         * @param errorCode {@link RecorderManager#ERROR_BUFFER_SIZE}:
         *                  获取buffer的大小失败,{@link RecorderManager#ERROR_INIT}:初始化失败
         */
        void onFailed(int errorCode);
    }

    /**
     * The configured rate, which can differ from the rate in use until the next init.
     */
    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * Takes effect at the next init, which rebuilds the recorder when this differs from
     * activeSampleRate.
     */
    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public short getAudioFormat() {
        return audioFormat;
    }

    /**
     * Used only when init builds a new recorder.
     */
    public void setAudioFormat(short audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getAudioSource() {
        return mAudioSource;
    }

    /**
     * Used only when init builds a new recorder.
     */
    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    public short getChannelConfig() {
        return channelConfig;
    }

    /**
     * Used only when init builds a new recorder.
     */
    public void setChannelConfig(short channelConfig) {
        this.channelConfig = channelConfig;
    }

    /**
     * Checked at every frame, so a change applies to the running recording; 1 flushes each encoded
     * frame.
     */
    public void setFrameBatchSize(int frameBatchSize) {
        this.frameBatchSize = frameBatchSize;
    }

    public int getFrameBatchSize() {
        return frameBatchSize;
    }

    /**
     * Last value set by init or startRecord.
     */
    public int getRecordType() {
        return recordType;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }
}
