/*
 * Writes location timing records and other location text as UTF-8 lines appended to files in the
 * directory from PhoneFolderManager.getLocationTimeDir(). saveLocationTime builds one JSON object
 * per call from watchId, uuid and a single key/value pair, and appends it to location_time.txt.
 * saveCMDEndTime and saveRegeoCodeEndTime are wrappers that fix the key. The reverse-geocode start
 * time is written from elsewhere through the same static method. Because of this, one request's
 * timings are spread over several lines that share the same uuid.
 */
package com.brirevan.location.view.controller;

import android.text.TextUtils;

import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationFileController {

    private static final String TAG = "LocationFileController";

    private static final String locationTimeFileName = "location_time.txt";

    /**
     * 将命令结束时间和逆地理编码结束时间保存到location_time.txt文件中
     *
     * @param key    cmdEndTime：命令结束时间，regeoCodeStartTime：逆地理编码开始时间，regeoCodeEndTime：逆地理编码结束时间
     * @param value  key所对应的值
     * @param uuid   用来获取定位请求的时间
     * @param watchId 手表id
     */
    public synchronized static void saveLocationTime(String key, String value, String uuid, String watchId) {
        // An empty key or uuid makes the call return without writing anything. A null value or
        // watchId does not stop the write.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(uuid)) {
            return;
        }
        try {
            File file = new File(PhoneFolderManager.getLocationTimeDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            // The directory string and the file name are joined directly, with no separator
            // between them. The directory path must therefore already end with a separator for the
            // file to be created inside it.
            String fileName = PhoneFolderManager.getLocationTimeDir() + locationTimeFileName;
            File f = new File(fileName);
            Map<String, String> map = new HashMap<>();
            map.put("watchId", watchId);
            map.put("uuid", uuid);
            map.put(key, value);
            JSONObject jo = new JSONObject(map);
            String saveString = jo.toString();
            // A file that did not exist yet gets no leading newline. An existing file, even an
            // empty one, gets "\n" before the new record, so each JSON object sits on its own
            // line.
            if (!f.exists()) {
                f.createNewFile();
                f = new File(fileName);
            } else {
                saveString = "\n" + saveString;
            }
            // 追加写入，保留之前的记录
            FileOutputStream outStream = new FileOutputStream(f, true);
            OutputStreamWriter writer = new OutputStreamWriter(outStream, "utf-8");
            writer.write(saveString);
            writer.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "Save location time method exception-->>" + e);
        }
    }

    /**
     * 将内容追加写入定位文件目录下的指定文件，每条记录一行
     *
     * @param fileName 存入文件名称
     * @param content  存入文件内容
     */
    public synchronized void saveLocationFile(String fileName, String content) {
        // Both the file name and the content must be non-empty, or nothing is written. This method
        // locks on the instance, while saveLocationTime locks on the class, so the two can run at
        // the same time.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            File dir = new File(PhoneFolderManager.getLocationTimeDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File f = new File(dir, fileName);
            // The newline separator is added only when the file already has bytes in it. Writing
            // "a" and then "b" to a new file gives "a\nb".
            String saveString = f.exists() && f.length() > 0 ? "\n" + content : content;
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(f, true), "utf-8");
            writer.write(saveString);
            writer.close();
        } catch (Exception e) {
            LogUtil.e(TAG, "Save location file exception-->>" + e);
        }
    }

    /**
     * 存命令结束的时间到文件
     *
     * @param watchId 手表id
     * @param locationRequestTime 定位请求标识
     * @param cmdEndTime 命令结束时间
     */
    public void saveCMDEndTime(String watchId, String locationRequestTime, String cmdEndTime) {
        // The locationRequestTime argument becomes the uuid field. It is the key that matches this
        // line with the other timing lines for the same request.
        saveLocationTime("cmdEndTime", cmdEndTime, locationRequestTime, watchId);
    }

    /**
     * 存逆地理编码结束的时间到文件
     *
     * @param watchId 手表id
     * @param locationRequestTime 定位请求标识
     */
    public void saveRegeoCodeEndTime(String watchId, String locationRequestTime) {
        // The end time is the current timestamp, taken at the moment of the call and written as a
        // decimal string.
        long endTime = SystemDateUtil.getCurrentDate().getTime();
        saveLocationTime("regeoCodeEndTime", "" + endTime, locationRequestTime, watchId);
    }

}
