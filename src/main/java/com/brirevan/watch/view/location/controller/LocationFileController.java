/*
 * Appends a JSON record to a text file in a fixed directory under external storage, storing one
 * named timestamp with the watch id and request uuid. saveLocationTime is static and synchronized
 * on the class, so appends from different threads do not interleave. The two instance methods are
 * wrappers that fix the key, and one of them also takes the time from the current clock.
 */
package com.brirevan.watch.view.location.controller;

import android.os.Environment;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.SystemDateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于保存定位时的相关时间
 */
public class LocationFileController {

    private static final String TAG = "LocationFileController";
    /**
     * Appended to the external storage root, so the full path depends on the device.
     */
    private static final String LOCATE_TIME_DIR_PATH = "/xtcdata/telwatch/location/locationtime/";
    private static final String TEXT_NAME = "location_time.txt";

    private static String getExternalStorageDirectoryPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 保存时间到文件
     * @param key
     * @param time
     * @param uuid
     * @param watchId
     */
    public synchronized static void saveLocationTime(String key, String time, String uuid, String watchId) {
        // Records with no key or uuid are dropped silently.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uuid)) {
            return;
        }

        try {
            File timeDirFile = new File(getExternalStorageDirectoryPath() + LOCATE_TIME_DIR_PATH);
            if(!timeDirFile.exists()){
                // The result of mkdirs is ignored; if the directory cannot be made, the later file
                // calls throw and the exception is logged.
                timeDirFile.mkdirs();
            }

            String timeFilePath2 = getExternalStorageDirectoryPath() + LOCATE_TIME_DIR_PATH + TEXT_NAME;
            File timeFile = new File(timeFilePath2);
            // For example, saveCMDEndTime("w1", "u1", "123") produces an object holding watchId
            // w1, uuid u1 and cmdEndTime 123, with key order left to the HashMap.
            Map<String, String> timeMap = new HashMap<String, String>();
            timeMap.put("watchId",watchId);
            timeMap.put("uuid",uuid);
            timeMap.put(key,time);
             String timeJson= new JSONObject(timeMap).toString();

            if(!timeFile.exists()){
                timeFile.createNewFile();
                timeFile = new File(timeFilePath2);
            }else{
                // The newline goes before the record only when the file already exists, so records
                // end up one per line with no trailing newline.
                timeJson = "\n"+timeJson;
            }

            // 追加写入，保留之前的记录
            FileOutputStream fos = new FileOutputStream(timeFile, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
            osw.write(timeJson);
            osw.close();

        } catch (Exception e) {
            LogUtil.e(TAG, "Save location time method exception-->>" + e);
        }

    }


    /**
     * 存储CMD命令的结束时间
     * @param watchId
     * @param uuid
     * @param time
     */
    public void saveCMDEndTime(String watchId, String uuid, String time) {
        saveLocationTime("cmdEndTime", time, uuid, watchId);
    }


    /**
     * 存储定位返回后逆地址解析结束后的时间
     */
    public void saveReGeocodeEndTime(String watchId, String uuid) {
        // Stores the current time as epoch milliseconds converted to a decimal string.
        saveLocationTime("regeoCodeEndTime", SystemDateUtil.getCurrentDate().getTime() + "", uuid, watchId);
    }

}
