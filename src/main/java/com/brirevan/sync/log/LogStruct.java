package com.brirevan.sync.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log line as it is saved to a file and reported: time, level, tag, message, the package that
 * logged it and, when reported, the network it was reported over.
 */
public class LogStruct {
    private long time;
    private String level;
    private String tag;
    private String msg;
    private String pkgName;
    private String networkInfo;

    public LogStruct(String level, String tag, String msg, String pkgName) {
        this.time = System.currentTimeMillis();
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.pkgName = pkgName;
    }

    public String getLevel() {
        return level;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    @Override
    public String toString() {
        String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return timeText + " " + level + "/" + tag + " [" + pkgName + "]"
                + (networkInfo == null ? "" : " {" + networkInfo + "}") + ": " + msg;
    }
}
