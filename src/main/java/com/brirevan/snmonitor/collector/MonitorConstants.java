/*
 * Shared defaults: 1 and 0 as switch values, trace timing and dump defaults, and separator tokens
 * used in log text.
 */
package com.brirevan.snmonitor.collector;

public class MonitorConstants {
    //default switch
    public static final int switchOpen = 1;
    /**
     * Any switch value other than switchOpen counts as off in the config readers.
     */
    public static final int switchClose = 0;

    //trace default
    public static final int DEFAULT_ANR = 5000;                 //ANR 时长
    public static final int DEFAULT_DUMP_DROP_COUNT = 5;        //堆栈倍率
    public static final int DEFAULT_STACK_INTERVAL = 52;        //堆栈周期,每个周期dump获取一次
    public static final int DEFAULT_WRITE_BUFFER_SIZE = 1;      //文件存储多少M

    //split
    public static final String PLACEHOLDER_NEW_LINE = "&NL&";       //logcat日志换行标识转换
    public static final String INFO_SPLIT = "&SP&";                  //时间与主体切割分隔符

}
