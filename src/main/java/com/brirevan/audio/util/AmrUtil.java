/*
 * Measures AMR recordings and packs recorded AMR frames into a byte array. spliceData copies a
 * fixed 13 bytes from each frame and can drop the last three frames for the I12 format.
 * getAmrDuration checks the path and rounds up the result of calcAmrDuration. calcAmrDuration
 * walks the file one frame header at a time, looks up each frame's size in a table and adds 20 per
 * frame counted.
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

public class AmrUtil {
    /**
     * 将amr帧拼接为字节数组，每帧13字节; 格式为I12且isFull时去掉最后3帧
     */
    public static byte[] spliceData(@NonNull List<AudioData> audioDatas, boolean isFull, String voiceFormat) {
        // Copying the list first means later changes to the caller's list do not affect the loop.
        ArrayList<AudioData> arrayCopy = new ArrayList<>(audioDatas);
        // The buffer is sized for every frame, so a skipped or dropped frame leaves zero bytes at
        // the end; for example, 5 frames give 65 bytes.
        byte[] toBytes = new byte[arrayCopy.size() * 13];
        int i = 0;
        int len = 0;
        if ("I12".equals(voiceFormat)) {
            // For example, 5 frames with isFull give len 2, and 3 or fewer frames give 0.
            len = isFull ? ((arrayCopy.size() > 3) ? (arrayCopy.size() - 3) : 0) : arrayCopy.size();
        } else {
            len = arrayCopy.size();
        }
        for (AudioData audioData : arrayCopy) {
            if (i >= len) {
                LogUtil.w("spliceData array copy break, i >= len");
                break;
            }
            // Skipped frames do not advance i, so the next valid frame takes the empty slot; each
            // data array must hold at least 13 bytes.
            if (null == audioData || null == audioData.data) continue;
            System.arraycopy(audioData.data, 0, toBytes, i * 13, 13);
            i++;
        }
        return toBytes;
    }

    /**
     * @description 获取amr语音时长
     */
    public static int getAmrDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return (int) Math.ceil(calcAmrDuration(new File(path)));
    }

    /**
     * 计算amr 时长
     *
     * @param file file
     * @return Duration
     */
    public static long calcAmrDuration(File file) {
        // 各帧类型对应的帧数据长度
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        int frameCount = 0;
        // 初始数据值
        long duration = -1;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameSize = 0;//初始帧大小
            byte[] frame = new byte[1];
            // 逐帧读取帧头，统计帧数
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(frame, 0, 1) != 1) {
                    // When the read fails, duration is reset from the file length and the frame
                    // total is still added to it below.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }

                // Shifting and masking keep four bits, so the index is 0 to 15 and always falls
                // inside the table; for example, header 0x3C gives index 7, size 31, and moves pos
                // forward by 32.
                frameSize = packedSize[(frame[0] >> 3) & 0x0f];
                pos += frameSize + 1;
                frameCount++;
            }
            duration += frameCount * 20;// 帧数*20
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            try {
                if (null != randomAccessFile) randomAccessFile.close();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        // An IOException leaves the starting value, -1.
        return duration;
    }
}
