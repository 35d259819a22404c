/*
 * Turns one log call into a single text line of the form time/level-name/tag：message, used as the
 * line format for log files. The level name is looked up in the level map held by
 * MonitorLogManager, so that map must be set before any line is formatted.
 */
package com.brirevan.snmonitor.collector.log;

import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.flattener.Flattener2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * tip：log文件写入的格式
 */
class FileLogFlattener implements Flattener, Flattener2 {

    /**
     * 日期初始化
     */
    ThreadLocal<SimpleDateFormat> mLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // SimpleDateFormat is not thread-safe, so the ThreadLocal gives each calling thread
            // its own instance; hh is the 12-hour hour field.
            return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US);
        }
    };

    StringBuilder mStringBuilder = new StringBuilder();

    @Override
    public CharSequence flatten(int level, String tag, String message) {
        return flatten(System.currentTimeMillis(), level, tag, message);
    }

    /**
     * 格式化写入的日志：时间/等级/tag：内容
     */
    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        SimpleDateFormat dateFormat = mLocalDateFormat.get();
        // Reapplied on every call so a change of the default time zone shows up in the next line.
        dateFormat.setTimeZone(TimeZone.getDefault());
        String dateTime = dateFormat.format(new Date(timeMillis));

        mStringBuilder.delete(0, mStringBuilder.length());
        // A level missing from the map is appended as the text null; with the map from
        // MonitorLog.init, level 1002 gives a line like <time>/snm_fps/<tag>：<message>.
        mStringBuilder.append(dateTime)
                      .append("/")
                      .append(MonitorLogManager.getInstance().getMonitorLevel().get(logLevel))
                      .append("/")
                      .append(tag)
                      .append("：")
                      .append(message);
        return mStringBuilder.toString();
    }
}
