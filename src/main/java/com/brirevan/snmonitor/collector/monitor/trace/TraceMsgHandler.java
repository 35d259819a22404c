/*
 * Formats trace records as "&SP&"-separated strings and hands them to MonitorLog channels. Stack
 * and FPS records are buffered in lists and flushed as one "\r\n"-joined block once their count
 * exceeds BUFFER_SIZE, while activity and fragment hook records and ANR stacks are written at
 * once. A single instance is created lazily through Holder. init sets the buffer size, and release
 * empties the builders and buffers, dropping entries not yet flushed. The stack, FPS and ANR
 * writes are synchronized; the hook writes and release are not.
 */
package com.brirevan.snmonitor.collector.monitor.trace;

import com.brirevan.snmonitor.collector.log.MonitorLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description : 通过MonitorLog写trace消息
 *
 */
public class TraceMsgHandler {

    /**
     * Stays 0 until init runs, and with 0 every buffered write flushes at once. With 1, a flush
     * happens on the second entry, because 2 > 1.
     */
    private int BUFFER_SIZE = 0;

    private StringBuilder fpsStringBuilder = new StringBuilder();
    private StringBuilder stackStringBuilder = new StringBuilder();
    private StringBuilder activityStringBuilder = new StringBuilder();
    private StringBuilder fragmentStringBuilder = new StringBuilder();
    private StringBuilder anrStackStringBuilder = new StringBuilder();


    private List<String> stackInfoList = new ArrayList<>();
    private List<String> fpsInfoList = new ArrayList<>();
    private List<String> anrStackInfoList = new ArrayList<>();

    private static final String TAG = "TraceMsgHandler";

    /**
     * The nested holder class is only initialized on the first getInstance call, which creates the
     * instance lazily without explicit locking.
     */
    private static class Holder {
        private static TraceMsgHandler INSTANCE = new TraceMsgHandler();
    }

    public static TraceMsgHandler getInstance() {
        return TraceMsgHandler.Holder.INSTANCE;
    }

    public void init(int bufferSize) {
        BUFFER_SIZE = bufferSize;
    }


    /**
     * 写当前的Stack，缓存条数超过BUFFER_SIZE时才写出
     *
     * @param stackInfoList
     */
    public synchronized void writeStackDataIntoFile(Collection<? extends String> stackInfoList) {
        // Null or empty input adds nothing and cannot trigger a flush.
        if (stackInfoList == null || stackInfoList.size() == 0) {
            return;
        }
        // Entries are copied into this list, so the caller can clear its own collection
        // afterwards, as ChoreographerMonitor does.
        this.stackInfoList.addAll(stackInfoList);
        if (this.stackInfoList.size() > BUFFER_SIZE) {
            for (String stack : this.stackInfoList) {
                stackStringBuilder.append(stack).append("\r\n");
            }
            MonitorLog.STACK("", stackStringBuilder.toString());
            this.stackInfoList.clear();
            stackStringBuilder.setLength(0);
        }
    }

    /**
     * 写丢帧次数到本地
     *
     * @param intervalStarTimeInMs
     * @param intervalEndTimeInMs
     * @param intervalStartFrameTimeInNanos
     * @param intervalEndFrameTimeInNanos
     * @param droppedCount
     */
    public synchronized void writeDropCountDataIntoFile(long intervalStarTimeInMs
            , long intervalEndTimeInMs
            , long intervalStartFrameTimeInNanos
            , long intervalEndFrameTimeInNanos
            , int droppedCount) {
        // Record layout: start ms, end ms, start frame ns, end frame ns and dropped count, joined
        // by "&SP&".
        fpsStringBuilder.append(intervalStarTimeInMs).append("&SP&");
        fpsStringBuilder.append(intervalEndTimeInMs).append("&SP&");
        fpsStringBuilder.append(intervalStartFrameTimeInNanos).append("&SP&");
        fpsStringBuilder.append(intervalEndFrameTimeInNanos).append("&SP&");
        fpsStringBuilder.append(droppedCount);
        fpsInfoList.add(fpsStringBuilder.toString());
        // The builder is emptied after each record so it can then hold the flushed block.
        fpsStringBuilder.setLength(0);
        if (fpsInfoList.size() > BUFFER_SIZE) {
            for (String fpsInfo : fpsInfoList) {
                fpsStringBuilder.append(fpsInfo).append("\r\n");
            }
            MonitorLog.FPS("", fpsStringBuilder.toString());
            fpsInfoList.clear();
            fpsStringBuilder.setLength(0);
        }
    }

    /**
     * 写activity lifecycle hook 数据
     *
     * @param activityName    activity名字
     * @param startTimeInMs   开始时间
     * @param endTimeInMs     结束时间
     * @param callbackName    执行的方法回调
     * @param activityRunSize 当前Activity栈的size
     */
    public void writeActivityHookDataIntoFile(String activityName
            , long startTimeInMs
            , long endTimeInMs
            , String callbackName
            , int activityRunSize) {
        // Record layout: callback name, activity name, start ms, end ms, stack size and duration,
        // where the duration is cast to int.
        activityStringBuilder.append(callbackName).append("&SP&");
        activityStringBuilder.append(activityName).append("&SP&");
        activityStringBuilder.append(startTimeInMs).append("&SP&");
        activityStringBuilder.append(endTimeInMs).append("&SP&");
        activityStringBuilder.append(activityRunSize).append("&SP&");
        activityStringBuilder.append((int) (endTimeInMs - startTimeInMs));
        MonitorLog.TRACE("",activityStringBuilder.toString());
        activityStringBuilder.setLength(0);
    }

    /**
     * 写fragment lifecycle hook 数据
     *
     * @param fragmentName       fragment名字
     * @param startTimeInMs      开始时间
     * @param endTimeInMs        结束时间
     * @param callbackName       执行的方法回调
     * @param fragmentRunSizeInt 当前Fragment栈的size
     */
    public void writeFragmentHookDataIntoFile(String fragmentName
            , long startTimeInMs
            , long endTimeInMs
            , String callbackName
            , int fragmentRunSizeInt) {
        // Same layout as the activity record, except that the duration is written as a long
        // without a cast.
        fragmentStringBuilder.append(callbackName).append("&SP&");
        fragmentStringBuilder.append(fragmentName).append("&SP&");
        fragmentStringBuilder.append(startTimeInMs).append("&SP&");
        fragmentStringBuilder.append(endTimeInMs).append("&SP&");
        fragmentStringBuilder.append(fragmentRunSizeInt).append("&SP&");
        fragmentStringBuilder.append(endTimeInMs - startTimeInMs);
        MonitorLog.TRACE("",fragmentStringBuilder.toString());
        fragmentStringBuilder.setLength(0);
    }

    /**
     * 写ANR堆栈信息
     *
     * @param anrSb
     */
    public synchronized void writeAnrStackIntoFile(StringBuilder anrSb) {
        if (anrSb == null) {
            return;
        }
        // Mutates the caller's builder, so the caller sees the added line break afterwards.
        anrSb.append("\r\n");
        MonitorLog.ANR("",anrSb.toString());
    }


    /**
     * Besides freeing the builders' capacity, this drops any buffered stack and FPS entries that
     * have not been flushed.
     */
    public void release() {
        fragmentStringBuilder.setLength(0);
        fragmentStringBuilder.trimToSize();
        activityStringBuilder.setLength(0);
        activityStringBuilder.trimToSize();
        fpsStringBuilder.setLength(0);
        fpsStringBuilder.trimToSize();
        stackStringBuilder.setLength(0);
        stackStringBuilder.trimToSize();
        anrStackStringBuilder.setLength(0);
        anrStackStringBuilder.trimToSize();
        stackInfoList.clear();
        fpsInfoList.clear();
        anrStackInfoList.clear();

    }
}
