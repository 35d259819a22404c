/*
 * Estimates the play length of an AMR voice file in milliseconds by walking its frame headers
 * after the 6-byte file header and counting 20 ms per frame. The other methods wrap that walk or
 * turn milliseconds into whole seconds, rounding up.
 */
package com.brirevan.watch.view.weichat.business;

import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Amr语音文件管理
 */
public class AmrUtil {
	
	/**
	 * Returns milliseconds, the same value as getAmrDurationMsec, truncated to int.
	 */
	public static int getAmrDuration(String amrFilePath) {
		return (int)getAmrDuration(new File(amrFilePath));
	}
	
	public static int getAmrDurationMsec(String amrFilePath) {
		return (int)getAmrDuration(new File(amrFilePath));
	}
    
    /**
     * 返回amr文件的播放时长(毫秒)
     * 跳过6字节文件头后逐帧读取帧头,由帧头得到帧长度,每帧按20毫秒累计
     * */
    public static long getAmrDuration(File amrFile) {
        RandomAccessFile in = null;
        long duration = -1;
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };  
        int packedPos = -1;
        try {
        	in = new RandomAccessFile(amrFile,"rw");
            long length = amrFile.length();
            int pos = 6;    //设置初始位置
            int frameCount = 0;
            // Each pass reads one header byte, and bits 3–6 of it index packedSize; the next
            // header lies that many bytes plus one further on, so a byte of 0x3C gives index 7 and
            // a step of 32.
            while (pos <= length) {
                in.seek(pos);
                byte[] b = new byte[1];
                int read = in.read(b,0,1);
                //读完break;
                if(read != 1)
                {   duration = length > 0 ? ((length-6)/650):0;
                    break;
                }
                frameCount ++;
                //帧头中的帧类型决定下一帧的距离
                packedPos = (b[0] >> 3) & 0x0f;
                pos += packedSize[packedPos] + 1;
            }
            duration += frameCount*20;   //帧数*20
        } catch (IOException e) {
        	LogUtil.e(e);
        } finally{
        	if(in!=null)
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
        }
        return duration;
    }
    
	/**
	 * Rounds any partial second up: 1500 gives 2 and 2000 gives 2.
	 */
	public static int milliscondToSecond(long millisconds){
		if (millisconds%1000 == 0){
            return (int)millisconds/1000;
        } else {
            return (int)millisconds/1000 + 1;
        }
	}

}
