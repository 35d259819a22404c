/*
 * Produces raw 16-bit PCM audio and passes it, chunk by chunk, to a Callback. The fileMode flag
 * given to the constructor picks the source: the microphone through AudioRecord, or a file decoded
 * by AudioFileDecoder. startRecording and stopRecording dispatch on that flag. In microphone mode
 * initAudioRecord sizes a one-frame buffer and builds the recorder, then SysRecordThread keeps
 * reading whole frames into it. In file mode FileRecordThread decodes chunks and sleeps between
 * deliveries so they arrive at about playback speed. Each thread loops on a volatile running flag
 * that requestStop clears.
 */
package com.brirevan.videochat.video;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;
import android.os.SystemClock;

import com.netease.nrtc.voice.codec.AudioFileDecoder;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.nio.ByteBuffer;

public class AudioSource {

    private static final int CHANNEL_MONO = 16;
    /**
     * At 50 frames per second each frame is 20 ms, which sets the size of the data buffer.
     */
    private static final int FRAMES_PER_SECOND = 50;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int FRAME_DURATION_MS = 20;
    private AudioRecord audioRecord;
    /**
     * Allocated in initAudioRecord and refilled by SysRecordThread on every read, so each callback
     * gets the same array with new contents.
     */
    private byte[] data;
    private final Callback callback;
    private SysRecordThread sysThread;
    /**
     * Fixed at construction, so one instance always uses the same source for every start and stop.
     */
    private boolean fileMode = false;
    private FileRecordThread fileThread;


    public interface Callback {
        /**
         * Both threads pass the number of valid bytes in data as referenceCount, along with the
         * sample rate and channel count of that chunk.
         */
        int dataIsRecorded(final byte[] data, final int referenceCount, int sampleRate, int channels);
    }

    public AudioSource(final Callback callback, boolean fileMode) {
        this.callback = callback;
        this.fileMode = fileMode;
    }

    /**
     * Returns the samples per frame, or -1 on failure. For 16000 Hz stereo, each sample frame is
     * 2×2 = 4 bytes and 16000/50 = 320 samples, so data is 1280 bytes.
     */
    private int initAudioRecord(int audioSource, int sampleRate, int channels) {
        if (audioRecord != null) {
            releaseAudioRecord();
        }
        // Lets create 20ms pcm buffers.
        final int bytesPerByte = BYTES_PER_SAMPLE * channels;//每帧字节数
        final int samplesPerFrame = sampleRate / FRAMES_PER_SECOND;
        data = new byte[bytesPerByte * samplesPerFrame];//每帧采样的字节数
        final int audioChannels = channelConfig(channels);

        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, audioChannels, AudioFormat.ENCODING_PCM_16BIT);
        // Either error code means the rate and channel setup is not supported, so no recorder is
        // built.
        if ((minBufferSize == AudioRecord.ERROR) || (minBufferSize == AudioRecord.ERROR_BAD_VALUE)) {
            return -1;
        }
        // The recorder buffer is twice the platform minimum, and never smaller than one 20 ms
        // frame.
        final int bufferSizeInBytes = Math.max(minBufferSize * 2, data.length);

        try {
            final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // The AudioRecord constructor can throw for bad arguments, and it can also fail
            // without throwing; the state check below covers the second case.
            createAudioRecord(audioSource, sampleRate, audioChannels, audioFormat, bufferSizeInBytes);
        } catch (IllegalArgumentException e) {
            releaseAudioRecord();
            return -1;
        } catch (UnsupportedOperationException e) {
            releaseAudioRecord();
            return -1;
        }
        if ((audioRecord == null) || (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)) {
            releaseAudioRecord();
            return -1;
        }
        return samplesPerFrame;
    }

    /**
     * If a recorder already exists this returns true without applying the new source, rate or
     * channels.
     */
    private boolean startSysRecording(int source, int sampleRate, int channels) {
        if (audioRecord != null) {
            return true;
        }
        // An old thread is only flagged to stop here, not joined, before the new recorder is
        // built.
        if (sysThread != null) {
            sysThread.requestStop();
        }
        final int samplesPerFrame = initAudioRecord(source, sampleRate, channels);
        if (samplesPerFrame <= 0) {
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            releaseAudioRecord();
            return false;
        }
        // startRecording can return without throwing and still not be recording, so the state is
        // checked before a reader thread starts.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            releaseAudioRecord();
            return false;
        }
        sysThread = new SysRecordThread("audio_source");
        sysThread.start();
        return true;
    }

    /**
     * Any previous file thread is flagged to stop and left to finish on its own while a new one
     * starts.
     */
    private boolean startFileRecording(String filePath) {
        if (fileThread != null) {
            fileThread.requestStop();
        }
        int avai = getDecoderAvailability();
        if (avai <= 0) {
            return false;
        }
        fileThread = new FileRecordThread("audio_source", filePath);
        fileThread.start();
        return true;
    }

    /**
     * source, sampleRate and channels are used only in microphone mode, and path only in file
     * mode.
     */
    public boolean startRecording(int source, int sampleRate, int channels, String path) {
        boolean success = false;
        if (fileMode) {
            success = startFileRecording(path);
        } else {
            success = startSysRecording(source, sampleRate, channels);
        }
        return success;
    }

    /**
     * The thread is flagged to stop; the recorder is released once the thread has exited.
     */
    private void stopSysRecording() {
        if (sysThread != null) {
            sysThread.requestStop();
            try {
                sysThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the recorder is still released below.
                Thread.currentThread().interrupt();
            }
            sysThread = null;
        }
        releaseAudioRecord();
    }

    /**
     * The file thread is not joined; it releases its own decoder when its loop ends.
     */
    private void stopFileRecording() {
        if (fileThread != null) {
            fileThread.requestStop();
            fileThread = null;
        }
    }

    public void stopRecording() {
        if (fileMode) {
            stopFileRecording();
        } else {
            stopSysRecording();
        }
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private class SysRecordThread extends Thread {
        private volatile boolean running;

        SysRecordThread(String name) {
            super(name);
            running = true;
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // Exits at once if the recorder stopped recording between startRecording and this
            // thread running.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return;
            }
            while (running) {
                final int bytesRead = audioRecord.read(data, 0, data.length);
                // Only complete frames reach the callback; short reads are dropped. Of the error
                // codes, only ERROR_INVALID_OPERATION ends the loop.
                if (bytesRead == data.length) {
                    callback.dataIsRecorded(data, data.length, audioRecord.getSampleRate(), audioRecord.getChannelCount());
                } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    running = false;
                }
            }

            // The recorder is stopped on this thread after the loop; releasing it stays with
            // stopSysRecording.
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            }catch (IllegalStateException | NullPointerException e){
                e.printStackTrace();
            }

        }

        void requestStop() {
            running = false;
        }
    }

    private class FileRecordThread extends Thread {
        private volatile boolean running;
        AudioFileDecoder decoder;
        byte output[];
        int sampleRate, channelCount;
        boolean decStarted=false;

        FileRecordThread(String name, String path) {
            super(name);
            running = true;
            decoder = new AudioFileDecoder();
            // The decoder is set up on the caller's thread. If setup fails, sampleRate and
            // channelCount stay 0 and run leaves its loop at the decStarted check.
            decStarted = decoder.initBlock(new File(path));
            if (!decStarted) {
                LogUtil.e("FileRecordThread", "MediaCodec init error");
            } else {
                sampleRate = decoder.getSampleRate();
                channelCount = decoder.getChannelCount();
                output = new byte[sampleRate * channelCount * BYTES_PER_SAMPLE / 100];//每10ms数据
            }

        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            ByteBuffer outputDecBuffer;
            byte data[] = null;
            int len;
            long elapseTime = 0;
            long passed = 0, delay=0;
            while (running) {
                if (!decoder.decodeFrame()) {
                    break;
                }
                if (!decStarted) {
                    break;
                }
                if (!decoder.isOutputReady()) {
                    continue;
                }
                outputDecBuffer = decoder.getOutputBuffer();
                len = outputDecBuffer.limit();
                // 本段数据的播放时长(ms)
                delay = len*1000/(sampleRate*BYTES_PER_SAMPLE*channelCount);
                // The byte array is kept across chunks and replaced only under this condition.
                if (data==null || data.length<outputDecBuffer.capacity()) {
                    data = new byte[len];
                }
                // Rewinding makes the copy start at index 0, whatever the buffer's position was
                // after decoding.
                outputDecBuffer.rewind();
                outputDecBuffer.get(data, 0, len);
                // The first chunk goes out at once. After that the sleep is the chunk's length
                // minus the time since the last delivery, minus any overrun carried forward.
                // Example: 23 ms chunk, 5 ms elapsed, nothing carried, so it sleeps 18 ms. If the
                // result were -4, it would skip the sleep and carry 4 ms into the next chunk.
                if (elapseTime>0) {
                    delay = delay-(SystemClock.elapsedRealtime()-elapseTime)-passed;
                    if (delay>0) {
                        passed = 0;
                        try {
                            sleep(delay);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        passed = Math.abs(delay);
                        LogUtil.e("AudioSource","sleep:"+delay);
                    }
                }
                // Stamped after the sleep and before the callback, so time spent in the callback
                // counts against the next chunk's delay.
                elapseTime = SystemClock.elapsedRealtime();
                callback.dataIsRecorded(data, len, sampleRate, channelCount);
            }
            // Runs on this thread once the loop ends, whether by requestStop, a decode failure or
            // a failed init.
            decoder.release();
        }

        void requestStop() {
            running = false;
        }
    }

    private void createAudioRecord(
            int mic,
            int sampleRate,
            int channelConfig,
            int audioFormat,
            int bufferSizeInBytes
    ) throws IllegalArgumentException, UnsupportedOperationException {
        audioRecord = new AudioRecord(mic, sampleRate, channelConfig, audioFormat,
                bufferSizeInBytes);
    }

    private int channelConfig(int channelCount) {
        // A channel count of 1 selects the mono constant; any other count, including 0 or more
        // than 2, selects stereo.
        return channelCount == 1 ?
                CHANNEL_MONO
                : AudioFormat.CHANNEL_IN_STEREO;
    }

    private int getDecoderAvailability() {//fake
        return 1;
    }

}
