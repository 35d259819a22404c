/*
 * Stand-in for NetEase NRTC's com.netease.nrtc.voice.codec.AudioFileDecoder: reads an audio file frame by frame as PCM. The stand-in reads PCM WAV files (RIFF, 16-bit); other formats are not decoded (initBlock answers false).
 */
package com.netease.nrtc.voice.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class AudioFileDecoder {
    private static final int FRAME_MS = 20;

    private RandomAccessFile file;
    private long dataEnd;
    private int sampleRate;
    private int channelCount;
    private ByteBuffer output;
    private boolean outputReady;

    private static int le16(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int o) {
        return le16(b, o) | le16(b, o + 2) << 16;
    }

    public boolean initBlock(File source) {
        release();
        try {
            RandomAccessFile in = new RandomAccessFile(source, "r");
            byte[] header = new byte[12];
            in.readFully(header);
            if (!"RIFF".equals(new String(header, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(header, 8, 4, "US-ASCII"))) {
                in.close();
                return false;
            }
            byte[] chunk = new byte[8];
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                int size = le32(chunk, 4);
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    if (le16(fmt, 0) != 1 || le16(fmt, 14) != 16) {
                        in.close();
                        return false;
                    }
                    channelCount = le16(fmt, 2);
                    sampleRate = le32(fmt, 4);
                } else if ("data".equals(id)) {
                    if (sampleRate == 0) {
                        in.close();
                        return false;
                    }
                    dataEnd = Math.min(in.length(), in.getFilePointer() + (size & 0xffffffffL));
                    file = in;
                    return true;
                } else {
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            in.close();
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public int getSampleRate() { return sampleRate; }
    public int getChannelCount() { return channelCount; }

    /** Reads the next 20 ms of PCM; false at the end of the data or on a read error. */
    public boolean decodeFrame() {
        outputReady = false;
        if (file == null) {
            return false;
        }
        try {
            long left = dataEnd - file.getFilePointer();
            if (left <= 0) {
                return false;
            }
            int size = (int) Math.min(left, sampleRate * channelCount * 2L * FRAME_MS / 1000);
            byte[] pcm = new byte[size];
            file.readFully(pcm);
            output = ByteBuffer.wrap(pcm);
            outputReady = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isOutputReady() { return outputReady; }
    public ByteBuffer getOutputBuffer() { return output; }

    public void release() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
                // the file is only read; nothing is lost when closing fails
            }
            file = null;
        }
        outputReady = false;
    }
}
