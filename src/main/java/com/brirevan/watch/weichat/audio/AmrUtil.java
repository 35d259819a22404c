/*
 * Estimates how long an AMR file plays by walking its frame headers after the 6-byte file header
 * and counting 20 ms per frame. The String overloads wrap the File version and return whole
 * seconds or milliseconds.
 */
package com.brirevan.watch.weichat.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * description：录音工具类
 * <p>
 */
public class AmrUtil {

    /**
     * 获取amr文件的播放时长，精确到1秒
     */
    public static int getAmrDuration(String file) {
        // Integer division truncates, so 1500 ms gives 1 and the -1 failure value gives 0.
        return (int)getAmrDuration(new File(file))/1000;
    }

    /**
     * 获取amr文件的播放时长，精确到毫秒
     */
    public static int getAmrDurationMsec(String file){
        File f = new File(file);
        return (int)getAmrDuration(f);
    }


    /**
     * 获取amr文件的播放时长
     */
    public static long getAmrDuration(File f) {
        long duration = -1;
        int[] packedSize = {12, 13, 15, 17, 19, 20,
                26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(f, "r");
            long length = f.length();//文件的长度
            int pos = 6;//设置初始位置，跳过6字节的AMR文件头
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];//初始数据值
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // This runs once a read at pos yields no byte, for example when pos equals
                    // length. Its value is then added to the frame time below, so a 1606-byte file
                    // of fifty 32-byte frames returns 1600 / 650 = 2, plus 1000, giving 1002.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the header byte index packedSize. For example, 0x3C gives mode 7,
                // so the next header lies 31 + 1 = 32 bytes further on.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;//帧数*20
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This stays -1 when the file cannot be opened or an IOException occurs before the frame
        // time is added.
        return duration;
    }

}
