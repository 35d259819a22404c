/*
 * Records microphone audio as 16-bit mono PCM at 8000 Hz into a .pcm file and encodes it into an
 * AMR-NB file through an AmrnbEncode handle when recording stops. Callers share one instance:
 * initRecorder creates the AudioRecord, then startRecord starts capture, a save thread and a
 * countdown timer. stopRecord ends the thread, cancels the timer, compresses the PCM, closes the
 * encoder and deletes the PCM file; cancelRecord also deletes the AMR result. The save thread and
 * timer thread share isRecording, volume, recorderState and the countdown counter with the caller.
 * release frees the AudioRecord, so initRecorder must run again before the next recording.
 */
package com.brirevan.watch.weichat.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.brirevan.amr_nb.AmrnbEncode;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description：音频录制管理类
 * <p>
 *     使用该类前，必须先初始化录音机{@link #initRecorder(RecorderManager.InitCallback)}
 */

public class RecorderManager {
    private static RecorderManager instance;
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC; //音频输入源
    /**
     * At 8000 Hz, mono and 16 bits, capture produces 16000 bytes per second, the 8 kHz input that
     * AMR-NB encodes.
     */
    private static final int SAMPLE_RATE = 8000;  //采样频率
    private static final short CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;  //音频输入通道
    private static final short AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; //音频数据格式
    private static final String SUFFIX_PCM = ".pcm";

    /**
     * Both paths are set in getFilePath from one base path: the AMR file has no suffix and the PCM
     * file adds .pcm.
     */
    private String pcmFilePath;
    private String amrFilePath;

    /**音频录制器	*/
    private AudioRecord record;
    /**缓冲数据大小*/
    private int bufferSizeInBytes = AudioRecord.ERROR_BAD_VALUE;
    /**保存原声数据的线程*/
    private SaveRawDataThread dataThread;
    /**标识正在录音*/
    private volatile boolean isRecording = false;
    /**录音是否正在进行的状态集合*/
    public static List<Boolean> recorderState = new ArrayList<Boolean>();

    /**时长设置*/
    private int encodeHandle = 0;
    private boolean isCountTimeStarted = false;
    private Timer countDownTimer;
    /**
     * Seconds left in the final countdown; it is set back to 3 when the countdown ends or is
     * cancelled.
     */
    private int time = 3;
    private TimeCallback timeCallback;

    /**
     * compressFile calls this default without a null check; both bodies do nothing.
     */
    CompressCallback callback = new CompressCallback() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onFailed() {
        }
    };

    /**当前分贝*/
    private double volume = 0.0;

    /**
     * The context argument is ignored.
     */
    public RecorderManager(Context _context){
    }

    /**
     * 获取录音器类实例
     * @return 录音器类实例
     */
    public static RecorderManager getInstance(Context context){
        if(instance == null){
            synchronized (RecorderManager.class){
                instance = new RecorderManager(context);
            }
        }
        return instance;
    }

    /**
     * 初始化录音机
     *  @param initCallback 初始化回调接口
     */
    public void initRecorder(InitCallback initCallback){
        LogUtil.d("初始化录音机");
        // A new AudioRecord is built only if none exists or the existing one is not initialized;
        // otherwise success is reported at once.
        if (record==null||!(record.getState()==AudioRecord.STATE_INITIALIZED)) {
            if (initAudioRecord()) {
                initCallback.onSuccess();
            }else {
                initCallback.onFailed();
            }
        } else {
            initCallback.onSuccess();
        }

    }
    /**
     * 初始化录音机
     */
    private boolean initAudioRecord(){
        boolean flag = false;
        try {
            //创建录音机
            bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
            // getMinBufferSize returns a negative code for unsupported settings, and the
            // constructor then throws IllegalArgumentException, which is caught below as a
            // failure.
            record = new AudioRecord(AUDIO_SOURCE,	SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSizeInBytes);
            if (record == null) {
                flag = false;
            }
            if (record != null) {
                // A constructed recorder can still be uninitialized, for example when the
                // microphone cannot be opened, so its state decides the result.
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            LogUtil.d(flag+"");
        }catch (IllegalArgumentException e){
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 开始录音
     * @param fileName 文件名称
     * @param startCallback 录音启动结果回调
     * @param timeCallback 录音时长达到极限回调
     */
    public void startRecord(String fileName,StartCallback startCallback,TimeCallback timeCallback){
        LogUtil.d("startRecord");
        this.timeCallback = timeCallback;
        long startTime = System.currentTimeMillis();
        isRecording = startRecorder();
        long endTime = System.currentTimeMillis();
        // This local shadows the countdown field time and holds how long startRecording took, in
        // milliseconds.
        long time = endTime - startTime;
        LogUtil.d("time:"+time);
        // If starting took over 300 ms, it is treated as a stall and onWaitting is called.
        // If isRecording is true, the recorder is stopped again and no thread or timer is started.
        if (time>300) {
            if (isRecording) {
                stopRecorder();
            }
            startCallback.onWaitting();
        }else if (isRecording) {
            // Each take starts fresh: earlier read results are cleared and the volume level is
            // reset to zero.
            recorderState.clear();//清除状态
            volume = 0;
            // The encoder handle is opened here and used by compressFile only after stopRecord.
            initAmrEncoder();//初始化编码器
            // The paths must be set before the save thread starts, because that thread opens
            // pcmFilePath at once.
            getFilePath(fileName);
            // The startup time is subtracted from the delay. For example, 40 ms spent starting
            // gives a first tick 11460 ms later, about 11.5 s after startRecording was called.
            startTimeCountDown(time);
            startSaveRawDataThread();
            startCallback.onStarted();
        }else {
            startCallback.onFailed();
        }
    }

    public boolean isRecording(){
        return isRecording;
    }

    private boolean startRecorder(){
        LogUtil.d("startRecorder");
        boolean flag = true;
        try {
            record.startRecording();
        }catch (IllegalStateException e){
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取文件保存路径，包括未编码的PCM文件
     * @param fileName 文件名称
     */
    private void getFilePath(String fileName){
        LogUtil.d("getFilePath");
        String path = getFilePathWithoutSuffix(fileName);
        pcmFilePath = path + SUFFIX_PCM;
        amrFilePath = path;
    }

    private String getFilePathWithoutSuffix(String fileName){
        return FileUtil.getSdCardPath() + "/xtcdata/telwatch/weichat/voice/" + fileName;
    }

    /**
     * 初始化amr编码器
     */
    private void initAmrEncoder(){
        LogUtil.d("initAmrEncoder");
        encodeHandle = AmrnbEncode.init(0);
    }

    /**
     * 时长累计是否开始计时
     */
    public boolean isCountTimeStarted(){
        return isCountTimeStarted;
    }


    /**
     * 时长计时器，使用监听者模式，激发{@link TimeCallback#onCountDown(int)} ();
     */
    private void startTimeCountDown(long timeDelay){
        LogUtil.d("startTimeCountDown:"+timeDelay);
        countDownTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // With time starting at 3, ticks one second apart deliver 3, 2 and 1 at about
                // 11.5, 12.5 and 13.5 s, then onMaxTime at 14.5 s. Recording itself is left
                // running; the callback decides what to do.
                if(time > 0) {
                    isCountTimeStarted = true;
                    timeCallback.onCountDown(time);
                    time--;
                }else {
                    isCountTimeStarted = false;
                    timeCallback.onMaxTime();
                    time = 3;
                    // Cancelling from inside its own task stops later runs; the next startRecord
                    // creates a new Timer.
                    countDownTimer.cancel();
                }
            }
        };
        countDownTimer.schedule(task,(11500-timeDelay),1000);
    }

    /**
     * This resets the same fields as the final tick, so a later take counts down from 3 again.
     */
    private void cancelTimeCountDown(){
        LogUtil.d("cancelTimeCountDown");
        if(countDownTimer != null){
            isCountTimeStarted = false;
            time = 3;
            countDownTimer.cancel();
        }
    }


    /**
     * 保存原始音频数据，计算分贝大小
     */
    private void startSaveRawDataThread(){
        LogUtil.d("startSaveRawDataThread");
        dataThread = new SaveRawDataThread();
        dataThread.start();
    }

    /**
     * 分贝实时值
     * 采用10log10(1+p)进行量化，p值为原始数据的平均幅值
     */
    public double getVolume(){
        return volume;
    }

    /**
     * 停止录音
     */
    public void stopRecord(){
        stopRecorder();
        if (dataThread != null) {
            try {
                // The save thread must finish before the PCM file is compressed.
                dataThread.join();
            } catch (InterruptedException e) {
                // This restores the interrupt flag; compression then goes ahead without waiting
                // further for the thread.
                Thread.currentThread().interrupt();
            }
        }
        cancelTimeCountDown();
        // Compression runs on the caller's thread, and the encoder is closed only afterwards
        // because compressFile uses encodeHandle.
        compressFile();
        closeAmrEncoder();

        // After this, only the AMR file remains.
        FileUtil.deleteFile(pcmFilePath, false);
    }

    /**
     * 停止录音机
     */
    private void stopRecorder(){
        LogUtil.d("stopRecorder");
        try {
            // The flag is cleared before stopping so the save thread's loop ends. stopRecord then
            // waits for the thread, so the PCM is fully written before compressing starts.
            isRecording = false;
            record.stop();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * pcm文件压缩成amr
     */
    private void compressFile(){
        LogUtil.v("pcm文件压缩成amr");
        try {
            InputStream inStream = new FileInputStream(pcmFilePath);
            File small = FileUtil.createFile(amrFilePath, false);
            OutputStream out = new FileOutputStream(small);

            // Each 320-byte read holds 160 16-bit samples, which is 20 ms at 8000 Hz and the input
            // for one AMR-NB frame.
            byte[] x = new byte[320];
            int len = 0, len1 = 0;

            // These six bytes, #!AMR and a newline, form the file header that AmrUtil skips when
            // counting frames.
            out.write('#');
            out.write('!');
            out.write('A');
            out.write('M');
            out.write('R');
            out.write('\n');

            inStream.read(x, 0, 44);//去除44byte的WAV头
            while ((len = inStream.read(x, 0, 320)) > 0) {
                // Encoding works in place: the frame bytes come back in x, and len1 says how many
                // of them to write.
                len1 = AmrnbEncode.encode(encodeHandle, 0, x, x, 0);//AMR编码
                out.write(x, 0, len1);
            }
            out.close();
            inStream.close();
            callback.onFinish();
        } catch (FileNotFoundException e) {
            callback.onFailed();
            e.printStackTrace();
        } catch (IOException e) {
            callback.onFailed();
            e.printStackTrace();
        }
    }

    /**
     * 取消本次录音
     */
    public void cancelRecord(){
        // This runs the full stop, including compression, and then deletes the AMR file;
        // stopRecord has already removed the PCM file.
        stopRecord();
        //删除录音文件
        FileUtil.deleteFile(amrFilePath, false);
    }

    public boolean isRecorderNull(){
        // This is true before initRecorder and after release.
        return record == null;
    }

    /**
     * 释放AudioRecord资源
     */
    public void release(){
        if(record != null){
            // With record null, the next initRecorder builds a new AudioRecord.
            record.release();
            record = null;
        }
    }

    private void closeAmrEncoder(){
        LogUtil.d("closeAmrEncoder");
        // Each take opens its own handle in startRecord, and that handle is closed here once per
        // stopRecord.
        AmrnbEncode.exit(encodeHandle);
    }

    /*************************************回调及作用线程***************************************/

    /**
     * 保存原声数据线程，读取原声数据写入pcm文件，并计算当前分贝
     */
    class SaveRawDataThread extends Thread{
        @Override
        public void run() {
            saveRawData();
        }

        private void saveRawData(){
            LogUtil.v("保存原声数据");
            //新建一个byte数组用来存一些字节数据 ，大小为缓冲区大小
            byte[] databuf = new byte[bufferSizeInBytes];
            FileOutputStream fos = null;
            try {
                //最终生成的文件路径，用来保存原声数据
                fos = new FileOutputStream(pcmFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isRecording is checked before each read, so the buffer being read when stopRecorder
            // runs is still handled.
            while (isRecording){
                //原声数据先写入pcm文件，停止录音后再压缩成amr
                int readsize = record.read(databuf, 0, bufferSizeInBytes);//采集得到的原声数据
                //如果读取内容成功，则返回，-3，则出错
                if (AudioRecord.ERROR_INVALID_OPERATION != readsize && fos!=null) {
                    // recorderState gets one true for each buffer written and one false for each
                    // failed read; a read while fos is null adds nothing.
                    recorderState.add(true);
                    volume = calculateVolume(databuf);
                    try {
                        //计算了声压值即分贝大小，交给数据保存给pcm数据
                        fos.write(databuf);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if(AudioRecord.ERROR_INVALID_OPERATION == readsize) {
                    recorderState.add(false);
                }

            }

            if (fos != null) {
                try {
                    // The PCM stream is closed only after the loop ends, and stopRecord waits for
                    // this before compressing.
                    fos.close();// 关闭写入流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * 计算声音的大小，以Decibel(分贝)为单位
         **/
        private double calculateVolume(byte[] buffer){

            // An empty buffer returns 0, which keeps the division below from dividing by zero.
            if(buffer.length == 0){
            	return 0;
            }

            double sumVolume = 0.0;
            double avgVolume;
            double volume = 0;

            byte[] bytes = buffer;
            // Byte pairs are little-endian 16-bit samples. A value at or above 0x8000 is negative,
            // and 0xffff - temp gives its magnitude minus one: bytes 0x00 0x80 give 0x8000, which
            // becomes 32767.
            for (int i = 0; i < bytes.length; i += 2) {
                final int v1 = bytes[i] & 0xFF ;
                final int v2 = bytes[ i + 1] & 0xFF ;
                int temp = v1 + ( v2 << 8);
                if (temp >= 0x8000){
                    temp = 0xffff - temp;
                }
                sumVolume += Math.abs(temp);
            }

            // For example, 640 bytes whose 320 samples all have magnitude 1000 give sumVolume
            // 320000, and avgVolume = 320000 / 640 / 2 = 250.
            avgVolume = sumVolume / buffer.length /2;
            // Continuing the example, 10 × log10(251) is about 24.0. The added 1 makes silence
            // give 0 instead of the logarithm of zero.
            volume = Math.log10(1 + avgVolume) * 10;//转为分贝，乘以10
            return volume;
        }
    }


    /*************************************回调接口***************************************/

    /**
     * 初始化录音机回调接口
     */
    public interface InitCallback{
        /**
         * 成功回调
         */
        public void onSuccess();
        /**
         * 失败回调
         */
        public void onFailed();
    }

    /**
     * 启动录音回调接口
     */
    public interface StartCallback{
        /**
         * 成功启动录音回调
         */
        public void onStarted();
        /**
         * 启动失败回调
         */
        public void onFailed();
        /**
         * 等待故障回调
         */
        public void onWaitting();
    }


    /**
     * 时长累计回调监听接口
     */
    public interface TimeCallback{
        /**
         * 倒计时接口
         * @param leftTime 时长
         */
        public void onCountDown(int leftTime);
        /**
         * 最大时长超时接口
         */
        public void onMaxTime();
    }


    /**
     * pcm文件编译成amr文件的行为回调接口
     */
    public interface CompressCallback{
        /**
         * 完成回调
         */
        public void onFinish();
        /**
         * 失败回调
         */
        public void onFailed();
    }
}
