/*
 * Records mono 16-bit PCM at 8000 Hz from the microphone into a temporary .pcm file, then encodes
 * it into an AMR file in the timed-reminder voice folder. Calls go in this order: initRecorder,
 * startRecord, then stopAndSave or cancelRecord, and release at the end. startRecord sets the
 * paths, opens the encoder and starts a background thread. That thread writes each buffer it reads
 * and updates the volume. stopAndSave clears the recording flag, which ends the thread's loop,
 * then converts the PCM to AMR and deletes the PCM. The caller's thread and the save thread share
 * the flag, paths, buffer size and volume.
 */
package com.brirevan.watch.view.timedreminder.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AmrnbEncode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TimedReminderRecorderManager {
    public static final String VOICE_DIR = "/xtcdata/telwatch/TimedReminderVoice/";//语音文件夹路径
    private static TimedReminderRecorderManager instance;

    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;//从麦克风源进行录音

    private static final int SAMPLE_RATE = 8000;    //录音的采样频率

    private static final short ENCODING_FORMAT = AudioFormat.ENCODING_PCM_16BIT;//录制的音频文件采样精度:每个样本的位数

    private static final short CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;//声道：单声道

    private static final String PCM_SUFFIX = ".pcm";

    private AudioRecord audioRecord;

    private int bufferSize;

    private boolean recording;

    /**
     * One entry for each buffer read while recording. An entry is true when read did not return -3
     * and the PCM file was open, and false when read returned -3
     * (AudioRecord.ERROR_INVALID_OPERATION). The list is cleared on each successful start.
     */
    public static List<Boolean> readStates = new ArrayList<Boolean>();

    private String pcmFilePath;

    private String voiceFileName;

    /**
     * Handle returned by AmrnbEncode.init. convertPcmToAmr passes it to encode and closeAmrEncoder
     * passes it to exit.
     */
    private int encoderState;

    private SaveRawDataThread saveThread;

    public TimedReminderRecorderManager(Context context) {
        bufferSize = -2;
        recording = false;
        encoderState = 0;
    }

    /**
     * Creates the shared instance on first use. The constructor does not keep the context.
     */
    public static TimedReminderRecorderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TimedReminderRecorderManager.class) {
                instance = new TimedReminderRecorderManager(context);
            }
        }
        return instance;
    }

    /**
     * The AMR path is the given name in the storage voice folder, and the PCM path is that path
     * plus ".pcm". For example, "a" gives ".../TimedReminderVoice/a" and
     * ".../TimedReminderVoice/a.pcm".
     */
    private void setFilePath(String voiceFileName) {
        LogUtil.d("getFilePath");
        this.voiceFileName = buildFilePath(voiceFileName);
        pcmFilePath = this.voiceFileName + PCM_SUFFIX;
    }

    /**
     * 删除录音文件或pcm文件
     *
     * @param delPath    文件路径
     * @param hasStorage 是否需要拼接存储目录
     */
    public static void deleteVoiceFile(String delPath, boolean hasStorage) {
        // With hasStorage true, delPath is relative to the voice folder. Calls inside this class
        // pass full paths with false.
        if ((hasStorage)) {
            delPath = getStoragePath() + VOICE_DIR + delPath;
        }
        File voiceFile = new File(delPath);
        try {
            if (voiceFile.exists()) {
                LogUtil.d("------------delete-----voiceFile-->");
                voiceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File createVoiceFile(String filePath, boolean hasStorage) {
        if ((hasStorage)) {
            filePath = getStoragePath() + VOICE_DIR + filePath;
        }
        File voiceFile = new File(filePath);
        try {
            // Both branches leave a new empty file, so any earlier content is lost. Exceptions are
            // printed and the File is returned anyway.
            if (!voiceFile.exists()) {
                voiceFile.createNewFile();
            } else {
                voiceFile.delete();
                voiceFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voiceFile;
    }

    public static String getStoragePath() {
        // Concatenating with "" turns the File into its path string.
        return "" + Environment.getExternalStorageDirectory();
    }

    private String buildFilePath(String fileName) {
        return getStoragePath() + VOICE_DIR + fileName;
    }

    private boolean initAudioRecord() {
        boolean initResult = false;
        try {
            // The minimum buffer size AudioRecord accepts for this format. The save thread also
            // uses it as the size of every read.
            bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT);
            audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING_FORMAT, bufferSize);
            if (audioRecord == null) ;
            // State 1 is AudioRecord.STATE_INITIALIZED. Any other state counts as a failed init.
            if ((audioRecord != null) && (audioRecord.getState() == 1)) {
                initResult = true;
            } else {
                initResult = false;
            }
            LogUtil.d("" + initResult);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            initResult = false;
        }
        return initResult;
    }

    private boolean startAudioRecording() {
        LogUtil.d("startRecorder");
        boolean recorderInited = false;
        try {
            audioRecord.startRecording();
            recorderInited = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorderInited = false;
        }
        return recorderInited;
    }

    private void initAmrEncoder() {
        LogUtil.d("initAmrEncoder");
        encoderState = AmrnbEncode.init(0);
    }

    private void startSaveThread() {
        LogUtil.d("startSaveRawDataThread");
        saveThread = new SaveRawDataThread();
        saveThread.start();
    }

    private void stopRecorder() {
        LogUtil.d("stopRecorder");
        try {
            // Clearing the flag first lets the save thread's loop end after its current read.
            recording = false;
            audioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 录音数据保存线程
     */
    class SaveRawDataThread extends Thread {

        @Override
        public void run() {
            saveRawData();
        }

        private void saveRawData() {
            LogUtil.e("保存原声数据");
            // The array matches bufferSize, and the whole array is written to the file after each
            // read.
            byte pcmData[] = new byte[TimedReminderRecorderManager.this.bufferSize];
            FileOutputStream writePcm = null;
            try {
                writePcm = new FileOutputStream(pcmFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            while (recording) {
                int readTimes = audioRecord.read(pcmData, 0, bufferSize);
                if (-3 != readTimes && writePcm != null) {
                    //3.实时保存数据
                    readStates.add(true);
                    // The volume is updated on every buffer, so getVolume returns the level of the
                    // latest chunk while recording runs.
                    volume = calculateDecibel(pcmData);
                    try {
                        writePcm.write(pcmData);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (-3 == readTimes) {
                    readStates.add(false);
                }
            }
            if (writePcm != null)
                try {
                    writePcm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        /**
         * Reads the buffer as little-endian 16-bit samples. Values of 32768 and above are folded
         * to 65535 - r to get their magnitude. The sum is divided by twice the buffer length, 1 is
         * added, and the result is scaled by 10·log10, so an all-zero buffer gives log10(1) = 0.
         * An empty buffer returns 0 without looping.
         */
        private double calculateDecibel(byte[] buffer) {
            double p = 0.0D;
            if (buffer.length != 0) {
                for (int i = 0; i < buffer.length; i += 2) {
                    int n = buffer[i] & 255;
                    int m = buffer[i + 1] & 255;
                    int r = n + (m << 8);
                    if (r >= 32768)
                        r = 65535 - r;
                    p += Math.abs(r);
                }
                p = 10D * Math.log10(p / (double) buffer.length / 2D + 1.0D);
            }
            return p;
        }
    }

    private void convertPcmToAmr() {
        LogUtil.e("pcm文件压缩成amr");
        try {
            InputStream is = new FileInputStream(pcmFilePath);
            File amrFile = createVoiceFile(voiceFileName, false);
            OutputStream os = new FileOutputStream(amrFile);
            byte[] buffer = new byte[320];
            // The six bytes "#!AMR\n" form the header of a single-channel AMR-NB file.
            os.write('#');
            os.write('!');
            os.write('A');
            os.write('M');
            os.write('R');
            os.write('\n');
            // The first 44 bytes of the PCM file are read and discarded before encoding starts.
            is.read(buffer, 0, 44);
            // Each 320-byte chunk holds 160 16-bit samples, which is 20 ms at 8000 Hz. The encoder
            // writes its output into the same buffer, and only encodeSize bytes are copied out.
            while (is.read(buffer, 0, 320) > 0) {
                int encodeSize = AmrnbEncode.encode(encoderState, 0, buffer, buffer, 0);
                os.write(buffer, 0, encodeSize);
            }
            os.close();
            is.close();
            compressCallback.onCompressSuccess();
        } catch (FileNotFoundException e) {
            compressCallback.onCompressFailure();
            e.printStackTrace();
        } catch (IOException e) {
            compressCallback.onCompressFailure();
            e.printStackTrace();
        }
    }

    private void closeAmrEncoder() {
        LogUtil.d("closeAmrEncoder");
        AmrnbEncode.exit(encoderState);
    }

    public void initRecorder(InitCallback initCallback) {
        LogUtil.d("初始化录音机");
        boolean initResult = false;
        // A recorder that is already initialized is reused and reported as a success without
        // building a new one.
        if ((audioRecord == null) || (audioRecord.getState() != 1)) {
            initResult = initAudioRecord();
            if (initResult)
                initCallback.onInitSuccess();
            else
                initCallback.onInitFailure();
        } else {
            initCallback.onInitSuccess();
        }
    }

    /**
     * 开始录音
     *
     * @param voiceFileName 录音文件名
     * @param callback      开始录音结果回调
     */
    public void startRecord(String voiceFileName,
                            StartCallback callback) {
        LogUtil.d("startRecord");
        long startStartTime = System.currentTimeMillis();
        // The start call is timed. If it takes over 500 ms, onSlowStart is called and neither the
        // encoder nor the save thread starts, although recording may already be true.
        boolean startResult = startAudioRecording();
        recording = startResult;
        long time = System.currentTimeMillis() - startStartTime;
        LogUtil.d("time:" + time);
        // The paths must be set before the save thread starts, because the thread opens
        // pcmFilePath at once.
        setFilePath(voiceFileName);
        if (time > 500) {
            callback.onSlowStart();
        } else {
            LogUtil.d("isRecording:" + recording);
            if (startResult) {
                readStates.clear();
                volume = 0;
                initAmrEncoder();
                startSaveThread();
                callback.onStarted();
            } else {
                callback.onStartFailed();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private double volume = 0;

    /**
     * 获得当前音量
     *
     * @return 音量值
     */
    public double getVolume() {
        return volume;
    }


    public void stopAndSave() {
        stopRecorder();
        File pcm = new File(pcmFilePath);
        // Conversion runs only when the PCM file exists. The encoder is closed after the
        // conversion, because the conversion uses encoderState. The PCM file is then deleted,
        // leaving only the AMR file.
        if (pcm.exists()) {
            convertPcmToAmr();
            closeAmrEncoder();
            deleteVoiceFile(pcmFilePath, false);
        }
    }

    public void cancelRecord() {
        // Cancelling runs the full save and then deletes the AMR file, so neither file remains.
        stopAndSave();
        deleteVoiceFile(voiceFileName, false);
    }

    /**
     * 判断是否释放状态
     *
     * @return true 释放状态
     */
    public boolean isReleased() {
        // release sets audioRecord to null, which is what this check reads. After that,
        // initRecorder builds a new recorder.
        return audioRecord == null;
    }

    /**
     * 释放录音机
     */
    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * 初始化录音机回调
     */
    public interface InitCallback {
        void onInitSuccess();

        void onInitFailure();
    }

    public interface TimeCallback {
        void onStart();  //倒计时开始

        void onProgress(int curTime);
    }

    public interface StartCallback {
        /**
         * 开启录音时间过长失败
         */
        void onSlowStart();

        /**
         * 开启录音成功
         */
        void onStarted();

        /**
         * 开启录音失败
         */
        void onStartFailed();
    }

    public interface CompressCallback {

        void onCompressSuccess();

        void onCompressFailure();
    }

    CompressCallback compressCallback = new CompressCallback() {
        @Override
        public void onCompressSuccess() {

        }

        @Override
        public void onCompressFailure() {

        }
    };
}
