/*
 * Trace section of the dynamic config: stack dump interval, dump multiplier and file size limit,
 * starting at their MonitorConstants defaults of 52, 5 and 1.
 */
package com.brirevan.snmonitor.collector.config;

import com.brirevan.snmonitor.collector.MonitorConstants;

public class ConfigTrace {
    private int interval = MonitorConstants.DEFAULT_STACK_INTERVAL;                                                          //堆栈dump频率
    private int dumpDropCount = MonitorConstants.DEFAULT_DUMP_DROP_COUNT;                                                    //堆栈dump倍率
    /**
     * Counted in megabytes, going by the constant it defaults from; none of the setters check
     * ranges.
     */
    private int writeBufferSize = MonitorConstants.DEFAULT_WRITE_BUFFER_SIZE;                                               //文件存储上限

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDumpDropCount() {
        return dumpDropCount;
    }

    public void setDumpDropCount(int dumpDropCount) {
        this.dumpDropCount = dumpDropCount;
    }

    public int getWriteBufferSize() {
        return writeBufferSize;
    }

    public void setWriteBufferSize(int writeBufferSize) {
        this.writeBufferSize = writeBufferSize;
    }
}
