package com.gardebex.bfc.mobile.sdk.behavior.entity;

/**
 * App 异常事件的内容：堆栈、系统日志，以及磁盘、SD 卡、内存的总量与可用比例
 */
public class ExceptionInfo {
    public String stack;
    public String sysLog;
    public String diskTotal;
    public String diskUsage;
    public String sdTotal;
    public String sdUsage;
    public String memTotal;
    public String memUsage;
}
