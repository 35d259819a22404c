/*
 * Answers CPU architecture questions in two ways: isAarch64Cpu reads the start of /proc/cpuinfo
 * through readCpuInfo and searches it for either spelling of AArch64, while isArmCpuAbi looks at
 * Build.CPU_ABI. countOccurrences counts non-overlapping matches of a keyword by recursing on what
 * remains after each match.
 */
package com.brirevan.map.basemap.utils;

import android.os.Build;
import android.util.Log;

import com.brirevan.log.LogUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * CPU辅助类
 */
public class CPUFrameworkHelper {
    /**
     * 判断系统是否arm64
     */
    public static boolean isAarch64Cpu() {
        // Gets a string in every case, "" when the read fails, so an unreadable file gives false.
        String cpuinfo = readCpuInfo();
        Log.i("====3", "" + cpuinfo);
        countOccurrences(cpuinfo,"processor");
        if (cpuinfo!=null){
            if (containsAarch64(cpuinfo)){
                return true;
            }else{
                return false;
            }
        }
       return false;

    }
    public static boolean containsAarch64(String str) {
        // Only the two listed spellings match, since the check is case-sensitive.
        return str.contains("AArch64") || str.contains("aarch64");
    }

    /**
     * 判断是否arm
     */
    public boolean isArmCpuAbi() {
        // Substring test: an ABI such as "arm64-v8a" or "armeabi-v7a" gives true and "x86_64"
        // gives false.
        if (Build.CPU_ABI != null) {
            if (Build.CPU_ABI.contains("ARM") || Build.CPU_ABI.contains("arm")) {

                Log.i("maptype", "b Build.CPU_ABI is" + Build.CPU_ABI);
                return true;
            } else {
                Log.i("maptype", "a Build.CPU_ABI is" + Build.CPU_ABI);
                return false;
            }
        }else {
            Log.i("maptype", "Build.CPU_ABI is null");
            return false;
        }
    }

    public static String readCpuInfo() {
        String result = "";
        // Only one read of up to 1024 bytes is made, so the result covers at most the start of the
        // file.
        try (RandomAccessFile Result1 = new RandomAccessFile("/proc/cpuinfo", "r")) {
            String Result;
            byte[] Result2 = new byte[1024];
            Result1.read(Result2);
            Result = new String(Result2);
            // The buffer starts zeroed, so the first NUL marks where the read data ended. Cutting
            // there drops the unused tail.
            int end = Result.indexOf((char) 0);
            result = (end != -1) ? Result.substring(0, end) : Result;
        } catch (IOException e) {
            LogUtil.e("CPUFrameworkHelper", "getCpuString: ", e);
        }
        return result;
    }

    public static int countOccurrences(String cpuInfo, String keyword) {
        // 找到关键词在CPU信息中的位置
        int index = cpuInfo.indexOf(keyword);
        if (index == -1) {
            // 没有找到关键词，返回0
            return 0;
        }

        // 继续递归搜索剩余部分
        if (cpuInfo.indexOf(keyword) != -1) {
            // Example: in "processor:0 processor:1" the first match leaves " 0 processor:1", then
            // " 1" has no match, giving 1+1+0 = 2. A null cpuInfo throws NullPointerException at
            // the first indexOf.
            return 1 + countOccurrences(cpuInfo.substring(cpuInfo.indexOf(keyword) + keyword.length()), keyword);
        } else {
            // 剩余部分中没有关键词，返回0
            return 0;
        }
    }
}
