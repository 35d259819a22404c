/*
 * Holds log entries in a static list that is created lazily with room for 100 entries; Xlogger
 * replays and clears it once its appender is open.
 */
package com.brirevan.log;

import java.util.ArrayList;
import java.util.List;

public class BufferLog {

    private static List<IStackLogger.LogDatum> bufferLog;

    static void addBufferLog(IStackLogger.LogDatum log){
        try{
            if(bufferLog == null)
            bufferLog = new ArrayList<>(100);
            bufferLog.add(log);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<IStackLogger.LogDatum> getBufferLog(){
        return bufferLog;
    }

    public static void clearBufferLog(){
        if(bufferLog == null){
            return;
        }
        else{
            bufferLog.clear();
            // Dropping the list, not just clearing it, makes getBufferLog return null until the
            // next addBufferLog creates a fresh list.
            bufferLog = null;
            return;
        }
    }
}
