/*
 * Measures Opus recordings and packs recorded Opus frames into one length-prefixed byte array.
 * spliceData works in two passes over a copy of the list: the first adds up the output size and
 * the second writes a one-byte length followed by that many data bytes for each frame. Both passes
 * apply the same len limit and skip the same null entries, so the sizes match. calcOpusDuration
 * reads one length byte, jumps past that frame, counts it, and gives frameCount*20 added to -1.
 * getOpusDuration rounds that value up and returns 0 for an empty path.
 */
package com.brirevan.audio.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.audio.record.AudioData;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class OpusUtil {

    /**
     * 将opus帧拼接为字节数组，每帧前加一个字节的帧长度
     */
    public static byte[] spliceData(@NonNull List<AudioData> audioDatas, boolean isFull, String voiceFormat) {
        ArrayList<AudioData> arrayCopy = new ArrayList<>(audioDatas);
        int len = 0;
        if ("I12".equals(voiceFormat)) {
            // For example, 10 frames with isFull give len 7. If isFull is false, or the format is
            // not I12, every frame is kept.
            len = isFull ? ((arrayCopy.size() > 3) ? (arrayCopy.size() - 3) : 0) : arrayCopy.size();
        } else {
            len = arrayCopy.size();
        }
        int toBytesSize = 0;
        int i = 0;
        for (AudioData audioData : arrayCopy) {
            if (i >= len) {
                LogUtil.w("spliceData array copy break, i >= len");
                break;
            }
            if (audioData == null) {
                LogUtil.w("audioData == null,index:" + i);
                continue;
            }
            if (audioData.data == null) {
                LogUtil.w("audioData.data == null,index:" + i);
                continue;
            }
            toBytesSize += 1;
            // Each frame adds one prefix byte plus its size; for example, frames of 40 and 38
            // bytes give 1+40+1+38 = 80 bytes.
            toBytesSize += audioData.size;
            i++;
        }
        byte[] toBytes = new byte[toBytesSize];
        int j = 0;
        i = 0;
        for (AudioData audioData : arrayCopy) {
            if (i >= len) {
                LogUtil.w("spliceData array copy break, i >= len");
                break;
            }
            if (audioData == null) {
                LogUtil.w("audioData == null,index:" + i);
                continue;
            }
            // The sizing pass makes the same check, so a frame with null data is skipped in both
            // passes and both count the same frames within len.
            if (audioData.data == null) {
                LogUtil.w("audioData.data == null,index:" + i);
                continue;
            }
            // Only the low 8 bits of size are stored, so the prefix matches the frame only when
            // size is 255 or less.
            toBytes[j] = (byte) audioData.size;
            j++;
            // This copies size bytes, so data must hold at least size bytes.
            System.arraycopy(audioData.data, 0, toBytes, j, audioData.size);
            j += audioData.size;
            i++;
        }
        return toBytes;
    }

    /**
     * @description 获取opus语音时长
     */
    public static int getOpusDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return (int) Math.ceil(calcOpusDuration(new File(path)));
    }

    /**
     * 计算opus时长
     */
    public static long calcOpusDuration(File file) {
        RandomAccessFile opusRandomAccessFile = null;
        int frameCount = 0;
        // 初始数据值
        long duration = -1;
        try {
            opusRandomAccessFile = new RandomAccessFile(file, "r");
            //文件的长度
            long length = file.length();
            //设置初始位置
            int pos = 9;
            //初始帧大小
            byte[] frame = new byte[1];
            // 逐帧读取帧长度，统计帧数
            while (pos <= length) {
                opusRandomAccessFile.seek(pos);
                if (opusRandomAccessFile.read(frame, 0, 1) != 1) {
                    // Unlike calcAmrDuration, a failed read only stops the count, so the result is
                    // frameCount*20 - 1.
                    break;
                }
                // The length byte is masked to a value from 0 to 255; for example, 0xA0 moves pos
                // forward by 161, which is 160 data bytes plus the prefix byte.
                pos += (frame[0] & 0xFF) + 1;
                frameCount++;
            }
            duration += frameCount * 20;// 帧数*20

        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            try {
                if (opusRandomAccessFile != null) {
                    opusRandomAccessFile.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        // An IOException before the loop finishes leaves -1, which getOpusDuration passes on as
        // -1.
        return duration;
    }
}
