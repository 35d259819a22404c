/*
 * Persists push-sync state as small files under the external storage "syncpush" directory, and can
 * wipe a separate "sync" directory in the background. Each save method creates the directory and
 * file if needed, then overwrites the file with one writeUTF record. For the device id that record
 * is a string derived through EncryptUtil; for the registration info, the session and the push
 * collect info it is JSON from GsonUtil. The matching read method parses it back with readUTF and
 * returns null when the file is missing, empty or unreadable. I/O errors are logged and swallowed,
 * never thrown, so callers learn of a failure only through a null result or the log. Every path
 * except SYNC_DIR is rebuilt from Environment on each call.
 */
package com.brirevan.sync.util;

import android.os.Environment;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.SyncRegistInfo;
import com.brirevan.sync.bean.SyncSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SDCard工具类
 */
public class SDCardUtil {
    /**
     * Evaluated once at class load. Only deleteSync uses it, and it names "/sync/", not the
     * "/syncpush/" directory that holds the files written by the other methods.
     */
    private static final String SYNC_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/sync/";
    /**
     * Key bytes passed to EncryptUtil both when writing and when reading the device_id file, so
     * both sides must keep using this same value.
     */
    private static final String DEVICE_ID_KEY = "device_id_key";

    public SDCardUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 删除sd卡的sync目录
     */
    public static void deleteSync() {
        // Returns at once and runs the deletion on AsyncExecutorUtil. The caller gets no signal
        // when it ends, and the count is only logged.
        AsyncExecutorUtil.execute(new Runnable() {
            {
                // Instance initializer of the anonymous Runnable. The branch never runs, because
                // Boolean.FALSE unboxes to false.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                int count = deleteRecursively(SYNC_DIR);
                LogUtil.i("SYNC-PUSH", "delete file count:" + count);
            }
        });
    }

    /**
     * Deletes children before their parent because File.delete removes only empty directories. The
     * counter is incremented whether or not delete returns true. For example, a directory holding
     * two files yields 2 + 1 = 3, and a missing path yields 0.
     */
    private static int deleteRecursively(String filepath) {
        File file = new File(filepath);
        int counter = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] fileArray = file.listFiles();
                // listFiles returns null when the directory cannot be listed. In that case the
                // directory itself is still tried and counted.
                if (fileArray != null) {
                    for (File f : fileArray) {
                        counter += deleteRecursively(f.getAbsolutePath());
                    }
                    file.delete();
                    counter++;
                    LogUtil.i("SYNC-PUSH", "delete file:" + file.getName());
                } else {
                    file.delete();
                    counter++;
                    LogUtil.i("SYNC-PUSH", "delete file:" + file.getName());
                }
            } else {
                file.delete();
                counter++;
                LogUtil.i("SYNC-PUSH", "delete file:" + file.getName());
            }
        }
        return counter;
    }

    /**
     * 把deviceId存到sd卡的文件中
     *
     * @param deviceId 设备唯一标识
     */
    public static void saveDeviceId(String deviceId) {
        // A null or empty id leaves any existing device_id file untouched.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.e("SYNC-PUSH", "deviceId is null");
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 创建文件
        File fileDir = new File(dir, "device_id");
        if (!fileDir.exists()) {
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }

        FileOutputStream fileOut = null;
        DataOutputStream dataout = null;
        try {
            // Opening the stream truncates the file, so each save replaces the previous content
            // instead of appending.
            fileOut = new FileOutputStream(fileDir);
            dataout = new DataOutputStream(fileOut);
            // 对写入的内容加密
            byte[] deviceIdBytes = deviceId.getBytes();
            byte[] deviceIdKeyBytes = DEVICE_ID_KEY.getBytes();
            // readDeviceId passes the stored bytes and the same key bytes to EncryptUtil.decrypt.
            // The getBytes and new String calls on both sides use the platform default charset.
            byte[] encryptedByte = EncryptUtil.xorBytes(deviceIdBytes, deviceIdKeyBytes);
            // writeUTF stores a 2-byte length followed by modified UTF-8. Text over 65535 encoded
            // bytes throws UTFDataFormatException, an IOException that the catch below logs.
            dataout.writeUTF(new String(encryptedByte));
            LogUtil.i("SYNC-PUSH", "save deviceId to sdcard successful,deviceId:" + deviceId);
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            // Closing the DataOutputStream also closes the FileOutputStream beneath it, so the
            // second close does nothing more. It only matters when the DataOutputStream was never
            // created.
            try {
                if (dataout != null) {
                    dataout.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    /**
     * 从sd卡中读取deviceId
     *
     * @return deviceId 设备唯一标识
     */
    public static String readDeviceId() {
        // Stays null when the file is absent or the read throws.
        String deviceId = null;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File fileDir = new File(dir, "device_id");
        if (fileDir.exists()) {
            FileInputStream fileIn = null;
            DataInputStream datain = null;
            try {
                fileIn = new FileInputStream(fileDir);
                datain = new DataInputStream(fileIn);
                // 对读取的内容解密
                String tmpDeviceId = datain.readUTF();
                byte[] deviceIdBytes = tmpDeviceId.getBytes();
                byte[] deviceIdKeyBytes = DEVICE_ID_KEY.getBytes();
                byte[] decryptByte = EncryptUtil.decrypt(deviceIdBytes, deviceIdKeyBytes);
                deviceId = new String(decryptByte);
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            } finally {
                try {
                    if (datain != null) {
                        datain.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH", e);
                }
            }
            // Logs whenever the file exists, so a null value here means the read or decode failed.
            LogUtil.i("SYNC-PUSH", "read deviceId from sdcard successful,deviceId:" + deviceId);
        }
        return deviceId;
    }

    /**
     * 把syncRegistInfo存到sd卡的文件中
     *
     * @param syncRegistInfo 注册成功信息
     */
    public static void saveSyncRegistInfo(SyncRegistInfo syncRegistInfo) {
        if (syncRegistInfo == null) {
            // Uses the single-argument LogUtil.e overload, unlike the "SYNC-PUSH" tagged calls
            // elsewhere in this class.
            LogUtil.e("syncRegistInfo is null when save it to sdcard");
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 创建文件
        File fileDir = new File(dir, "regist_info");
        if (!fileDir.exists()) {
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
        FileOutputStream fileOut = null;
        DataOutputStream dataout = null;
        try {
            fileOut = new FileOutputStream(fileDir);
            dataout = new DataOutputStream(fileOut);
            // Serialized with GsonUtil, and readSyncRegistInfo parses the same JSON back into
            // SyncRegistInfo.
            String syncRegistStr = GsonUtil.toJSON(syncRegistInfo);
            dataout.writeUTF(syncRegistStr);
            LogUtil.i("SYNC-PUSH", "save syncRegistInfo to sdcard successful,syncRegistInfo:"
                    + syncRegistInfo);
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            try {
                if (dataout != null) {
                    dataout.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    /**
     * 从sd卡中读取syncRegistInfo数据
     *
     * @return syncRegistInfo 注册信息
     */
    public static SyncRegistInfo readSyncRegistInfo() {
        SyncRegistInfo syncRegistInfo = null;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File fileDir = new File(dir, "regist_info");
        if (fileDir.exists()) {
            FileInputStream fileIn = null;
            DataInputStream datain = null;
            try {
                fileIn = new FileInputStream(fileDir);
                datain = new DataInputStream(fileIn);
                String syncRegistInfoStr = datain.readUTF();
                // An empty record leaves the result null instead of being passed to GsonUtil.
                if (!TextUtils.isEmpty(syncRegistInfoStr)) {
                    syncRegistInfo = GsonUtil.fromJSON(syncRegistInfoStr, SyncRegistInfo.class);
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            } finally {
                try {
                    if (datain != null) {
                        datain.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH", e);
                }
            }
            LogUtil.i("SYNC-PUSH", "read syncRegistInfo from sdcard successful,syncRegistInfo:"
                    + syncRegistInfo);
        }
        return syncRegistInfo;
    }

    /**
     * 把syncSession存到sd卡的文件中
     *
     * @param syncSession 当前会话信息
     */
    public static void saveSyncSession(SyncSession syncSession) {
        if (syncSession == null) {
            // A null session is skipped, so the session_info file keeps whatever an earlier save
            // wrote.
            LogUtil.e("syncSession is null when save it to sdcard");
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 创建文件
        File fileDir = new File(dir, "session_info");
        if (!fileDir.exists()) {
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
        FileOutputStream fileOut = null;
        DataOutputStream dataout = null;
        try {
            // Truncates the previous session before writing, so only the latest session is kept.
            fileOut = new FileOutputStream(fileDir);
            dataout = new DataOutputStream(fileOut);
            String syncSessionStr = GsonUtil.toJSON(syncSession);
            dataout.writeUTF(syncSessionStr);
            LogUtil.i("SYNC-PUSH", "save syncSession to sdcard successful,syncSession:"
                    + syncSession);
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            try {
                if (dataout != null) {
                    dataout.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    /**
     * 从sd卡中读取syncSession数据
     *
     * @return syncSession 当前会话信息
     */
    public static SyncSession readSyncSession() {
        SyncSession syncSession = null;
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File fileDir = new File(dir, "session_info");
        if (fileDir.exists()) {
            FileInputStream fileIn = null;
            DataInputStream datain = null;
            try {
                fileIn = new FileInputStream(fileDir);
                datain = new DataInputStream(fileIn);
                String syncSessionStr = datain.readUTF();
                if (!TextUtils.isEmpty(syncSessionStr)) {
                    // If the file exists but GsonUtil returns null, the caller cannot tell this
                    // apart from a missing file.
                    syncSession = GsonUtil.fromJSON(syncSessionStr, SyncSession.class);
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            } finally {
                try {
                    if (datain != null) {
                        datain.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH", e);
                }
            }
            LogUtil.i("SYNC-PUSH", "read syncSession from sdcard successful,syncSession:"
                    + syncSession);
        }
        return syncSession;
    }

    /**
     * 将文件中的sync注册信息删除
     */
    public static void deleteSyncRegistInfo() {
        // Removes only regist_info, so device_id, session_info and push_collect_info stay in
        // place.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File fileDir = new File(dir, "regist_info");
        if (fileDir.exists()) {
            fileDir.delete();
        }
    }

    /**
     * Synchronized on the SDCardUtil class, so two flushes cannot write push_collect_info at the
     * same time. The other save methods are not synchronized.
     */
    public static synchronized void flushPushCollectInfo(PushCollectInfo pushCollectInfo) {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/syncpush/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 创建文件
        File fileDir = new File(dir, "push_collect_info");
        if (!fileDir.exists()) {
            try {
                fileDir.createNewFile();
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
        FileOutputStream fileOut = null;
        DataOutputStream dataout = null;
        try {
            // Truncates, so each flush replaces the whole file with the latest PushCollectInfo
            // snapshot.
            fileOut = new FileOutputStream(fileDir);
            dataout = new DataOutputStream(fileOut);
            String pushCollectInfoStr = GsonUtil.toJSON(pushCollectInfo);
            // The whole object goes out as one writeUTF record, so its JSON must fit in 65535
            // encoded bytes.
            dataout.writeUTF(pushCollectInfoStr);
            LogUtil.i("SYNC-PUSH", "save pushCollectInfo to sdcard successful,pushCollectInfo:"
                    + pushCollectInfo);
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        } finally {
            try {
                if (dataout != null) {
                    dataout.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }
}
