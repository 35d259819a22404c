/*
 * Names log files by level and day: the level's name from MonitorLogManager's map, an underscore,
 * then the date as yyyyMMdd in the default time zone, so FPS lines go to a file named snm_fps_
 * followed by eight date digits.
 */
package com.brirevan.snmonitor.collector.log;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>
 * tip：日志文件的命名,根据写入等级以及时间，这里的时间是按天计算
 */
class LogCollectorFileNameGenerator implements FileNameGenerator {

    ThreadLocal<SimpleDateFormat> mLocalDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.US);
        }
    };

    StringBuilder mStringBuilder = new StringBuilder();

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        SimpleDateFormat dateFormat = mLocalDateFormat.get();
        dateFormat.setTimeZone(TimeZone.getDefault());
        String date = dateFormat.format(new Date(timestamp));
        String strLogLevel = MonitorLogManager.getInstance().getMonitorLevel().get(logLevel);
        mStringBuilder.delete(0, mStringBuilder.length());
        mStringBuilder.append(strLogLevel)
                      .append("_")
                      .append(date);
        return mStringBuilder.toString();
    }

    @Override
    public boolean isFileNameChangeable() {
        // Returning true makes LogFilePrinter regenerate the name for every line, so a new day or
        // a different level switches to another file.
        return true;
    }
}
