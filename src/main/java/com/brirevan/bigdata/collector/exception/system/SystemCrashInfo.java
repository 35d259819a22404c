package com.brirevan.bigdata.collector.exception.system;

// 系统崩溃信息
public class SystemCrashInfo {
    /**
     * crashTime is the first 20 characters of the begin-marker line, or "System Crash Log" if no
     * begin line was seen.
     */
    public String crashTime; // 崩溃时间
    public String crashInfo; // 崩溃信息
    public String filePath;  // 文件路径
}
