/*
 * Detects the CPU architecture. isAArch64Cpu reads the start of /proc/cpuinfo through readCpuInfo
 * and searches that text for the AArch64 marker. isArmAbi does not use cpuinfo; it inspects
 * Build.CPU_ABI instead. countOccurrences counts separate, non-overlapping matches of a substring
 * by recursion.
 */
package com.brirevan.basemap.utils;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 描述： CPUFrameworkHelper；判断CPU框架
 */
public class CPUFrameworkHelper {

    /**
     * 判断是否是AArch64框架
     * @return
     */
    public static boolean isAArch64Cpu(){
        String cpuInfo = CPUFrameworkHelper.readCpuInfo();
        Log.i("====3",cpuInfo + "");
        // The result is discarded; this call has no effect on the outcome.
        CPUFrameworkHelper.countOccurrences(cpuInfo, "processor");
        // readCpuInfo returns an empty string when the file cannot be read, so that case falls
        // through to false.
        if( cpuInfo != null && containsAArch64(cpuInfo)){
            return  true;
        }
        return false;
    }

    /**
     * 是否包含AArch64字样
     *
     * @param cpuInfo cpu信息
     * @return
     */
    public static boolean containsAArch64(String cpuInfo) {
        // Only these two exact casings match, so "AARCH64" would not.
        return cpuInfo.contains("AArch64") || cpuInfo.contains("aarch64");
    }

    /**
     * 判断是否是ARMABI框架的
     * @return BOOL
     */
    public boolean isArmAbi() {

        if (Build.CPU_ABI != null) {
            // Any ABI containing "arm" matches, so both "armeabi-v7a" and "arm64-v8a" return true.
            if (Build.CPU_ABI.contains("ARM") || Build.CPU_ABI.contains("arm")) {
                Log.i("maptype", "b Build.CPU_ABI is" + Build.CPU_ABI);
                return true;
            } else {
                Log.i("maptype", "a Build.CPU_ABI is" + Build.CPU_ABI);
            }
        } else {
            Log.i("maptype", "Build.CPU_ABI is null");
        }
        return false;
    }

    /**
     * 读取CPU信息
     *
     * @return cpuinfo
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            byte[] re = new byte[1024];
            RandomAccessFile randomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
            // A single read fills at most 1024 bytes, so a marker further into a longer cpuinfo is
            // never seen.
            randomAccessFile.read(re);
            result = new String(re);
            // Bytes left unfilled by the read stay zero, so the text is cut at the first NUL
            // character.
            int index = result.indexOf(0);
            if (index != -1) {
                result = result.substring(0, index);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // 递归统计出现次数
    public static int countOccurrences(String haystack, String needle) {
        // Each match is counted once and the search continues after its end, e.g. "processor a
        // processor" gives 1 + 1 + 0 = 2.
        if (haystack.indexOf(needle) == -1) {
            return 0;
        }
        // Counts this match plus the matches in the rest of the text.
        return 1 + countOccurrences(haystack.substring(haystack.indexOf(needle) + needle.length()), needle);
    }
}
