/*
 * Dumps the logcat buffer with logcat -d and returns its first lines as one newline-joined string,
 * used as the system log in crash reports.
 */
package com.gardebex.bfc.mobile.sdk.behavior.exception;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class GetSysLogUtils
{
    public static final String TAG = GetSysLogUtils.class.getSimpleName();

    public static String GetLog()
    {
        String string = "";
        final ArrayList<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        commandLine.add("-d");  //Dump the log

        Process process = null;
        BufferedReader br = null;

        final ArrayList<String> clearLog = new ArrayList<String>();
        clearLog.add("logcat");
        clearLog.add("-c");

        try
        {
            // The dump runs as a child process whose output is read line by line; the reader is
            // closed and the process destroyed in finally.
            process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            //获取process的InputStream  
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while((line = br.readLine()) != null)
            {
                // Runs logcat -c once for each line read, clearing the device log buffer as
                // reading proceeds.
                Runtime.getRuntime().exec(clearLog.toArray(new String[clearLog.size()]));
                // Stops at the first empty line or once the text reaches 1000 characters; the
                // check comes before appending, so 990 collected characters plus a 200-character
                // line end at 1191.
                if(!TextUtils.isEmpty(line) && string.length() < 1000)
                {
                    string = string + "\n" + line;
                }
                else
                {
                    break;
                }
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(br != null)
            {
                try
                {
                    br.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            if(process != null)
            {
                process.destroy();
            }
        }
        // After an IOException whatever was collected so far is returned, possibly nothing.
        return string;
    }
}
