/*
 * Static helpers that report storage and memory sizes and manage files by path. Size queries
 * multiply StatFs block counts by block size for the external storage root, the /data partition or
 * a given path, read total RAM from /proc/meminfo and available RAM from ActivityManager.
 * convertSizeUnit and Availablepercent turn these byte counts into the strings CrashHandler
 * reports. The file helpers check, delete, measure and split paths on '/', and a few others
 * compare millisecond timestamps or find the current process name.
 */
package com.gardebex.bfc.mobile.sdk.behavior.exception;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StoreUtils
{
    private StoreUtils()
    {
    }

    private static final String TAG = "StoreUtils";

    /**
     * Byte counts for unit conversion; GB still fits in an int, and MB is a long so products like
     * value * MB use long arithmetic.
     */
    public static final int GB = 1073741824;
    public static final int KB = 1024;
    public static final long MB = 1048576;

    /**
     * 检测外部存储是否已挂载
     * 
     * @return true ；表示可用 
     *         false；表示不可用 
     */
    public static final boolean externalStoreAvailable()
    {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; a read-only or any other state returns false.
        if(status == null)
        {
            return false; // 不可用
        }
        if(status.equals(Environment.MEDIA_MOUNTED))
        {
            return true; // 可用
        }
        return false; // 不可用
    }

    /** 
     * 获得TF卡当前可用容量，如果要根据路径，请使用getSpecificStoreAvailableSize函数。 
     * 
     * @return 指定TF卡的当前可用容量(以byte为单位) 
     */
    public static final long getExternalStoreAvailableSize()
    {
        if(!externalStoreAvailable())
        {
            // Returns 0 without touching StatFs when storage is not mounted.
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The int block values are widened to long before multiplying, so large volumes do not
        // overflow; e.g. 1000000 blocks of 4096 bytes give 4096000000.
        return availableBlocks * blockSize;
    }

    /** 
     * 获得TF卡总容量，如果要根据路径，请使用getSpecificStoreTotalSize函数。 
     * 
     * @return 指定TF卡的总容量(以byte为单位) 
     */
    public static final long getExternalStoreTotalSize()
    {
        if(!externalStoreAvailable())
        {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getBlockCount();
        // Uses the full block count, not the free count, despite the variable name.
        return availableBlocks * blockSize;
    }

    /** 
     * 获得内置Flash可用容量 
     * 
     * @return 内置Flash可用容量(以byte为单位) 
     */
    public static final long getInternalStoreAvailableSize()
    {
        // The data directory is the internal user storage partition, so these figures
        // describe /data.
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /** 
     * 获得内置Flash总容量 
     * 
     * @return 内置Flash总容量(以byte为单位) 
     */
    // 获得内置Flash默认存储区域的总容量，返回容量以字节为单位
    public static final long getInternalStoreTotalSize()
    {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getBlockCount();
        return availableBlocks * blockSize;
    }

    /**
     * 获取特定存储设备总容量
     *
     * @return 存储设备总容量(以byte为单位)
     */
    public static final long getSpecificStoreTotalSize(String storepath)
    {
        StatFs stat = null;
        try
        {
            // A StatFs failure for a bad path is printed and turned into a 0 result.
            stat = new StatFs(storepath);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(stat == null)
        {
            return 0;
        }
        else
        {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getBlockCount();
            return availableBlocks * blockSize;
        }
    }

    /**
     * 获取指定路径存储设备可用容量
     *
     * @return 存储设备可用容量(以byte为单位)
     */
    public static final long getSpecificStoreAvailableSize(String storepath)
    {
        StatFs stat = null;
        try
        {
            stat = new StatFs(storepath);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        if(stat == null)
        {
            return 0;
        }
        else
        {
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        }
    }

    /**
     * 获取手机总内存
     *
     * @return 手机内存总容量
     */
    public static long getMemoryTotalSize()
    {
        FileReader localFileReader;
        long total = 0;
        try
        {
            localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            //获取meminfo第一行，系统总内存大小  
            String firstLine = localBufferedReader.readLine();
            firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
            localBufferedReader.close();
            // Strips every non-digit and treats the number as kB, e.g. 3891228 becomes 3891228 *
            // 1024 = 3984617472 bytes; an IOException leaves 0.
            total = Integer.parseInt(firstLine.replaceAll("\\D+", "")) * 1024l;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return total;
    }

    /**
     * 获取手机可用内存
     *
     * @param context 上下文
     * @return 手机可用内存
     */
    public static long getMemoryAvailable(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, matching the other size helpers.
        return mi.availMem;
    }

    /** 
     * 根据URL获取不带路径的文件名 
     * 
     * @param fileURL 传入URL
     * @return 返回文件名 例如：fileName.jpg
     */
    public static final String getFileNameFromURL(String fileURL)
    {
        if(fileURL == null)
        {
            return null;
        }
        // Keeps the text after the last '/' and drops any query, e.g. /img/a.jpg?w=1 gives a.jpg;
        // with no '/' the whole string is used.
        String name = fileURL.substring(fileURL.lastIndexOf('/') + 1);
        int index = name.lastIndexOf('?');
        return index == -1 ? name : name.substring(0, index);
    }

    /**
     * 判断该路径文件是否存在
     *
     * @param path 路径包含文件名
     *
     * @return true表示存在；false表示不存在
     */
    public static final boolean checkFileExisted(String path)
    {
        if(path == null)
        {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 删除该绝对路径下的文件
     *
     * @param   path    传入参数是要删除文件的绝对路径
     *
     * @return true表示删除成功；false表示删除失败
     */
    public static final boolean deleteFile(String path)
    {
        boolean deleted = false;
        if(path == null)
        {
            return deleted;
        }
        File file = new File(path);
        // Only existing regular files are deleted; a directory or missing path returns false.
        if(file.exists() && file.isFile())
        {
            try
            {
                deleted = file.delete();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return deleted;
    }

    /**
     * 删除该绝对路径下的文件夹以及下面所有的文件和文件夹
     *
     * @param   path    传入参数是要删除文件的绝对路径
     *
     * @return true表示删除成功；false表示删除失败
     */
    public static final boolean deleteDirectory(String path)
    {
        boolean deleted = false;
        if(path == null)
        {
            return deleted;
        }
        File path_file = new File(path);
        if(path_file.exists() && path_file.isDirectory())
        {
            // Children are removed first because File.delete fails on a non-empty directory;
            // listFiles returns null on an I/O error, in which case only the directory itself is
            // tried.
            File[] files = path_file.listFiles();
            boolean childrenDeleted = true;
            if(files != null)
            {
                for(int i = 0; i < files.length; i++)
                {
                    if(files[i].isDirectory())
                    {
                        // The &= keeps going after a failed child, so as much as possible is
                        // removed while the result still records any failure.
                        childrenDeleted &= deleteDirectory(files[i].getAbsolutePath());
                    }
                    else
                    {
                        childrenDeleted &= deleteFile(files[i].getAbsolutePath());
                    }
                }
            }
            try
            {
                // The non-short-circuit & still attempts the directory delete when a child failed;
                // the result is true only if every delete succeeded.
                deleted = childrenDeleted & path_file.delete();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return deleted;
    }

    /**
     * 删除文件或文件夹
     *
     * @param   path    传入参数是要删除文件的绝对路径
     *
     * @return true表示删除成功；false表示删除失败
     */
    public static final boolean deleteFolder(String path)
    {
        boolean deleted = false;
        if(path == null)
        {
            return deleted;
        }
        File file = new File(path);
        if(file.exists())
        {
            // Routes files to deleteFile and anything else that exists to deleteDirectory; a
            // missing path returns false.
            if(file.isFile())
            {
                //删除文件
                deleted = deleteFile(path);
            }
            else
            {
                deleted = deleteDirectory(path);
            }
        }
        return deleted;
    }

    public static final String convertSizeUnit(long space)
    {
        // Picks the largest unit the value reaches, e.g. 1610612736 gives 1.50 GB, 5242880 gives
        // 5.00 MB and 512 gives 0.50 KB; String.format uses the default locale, so the decimal
        // mark may be a comma.
        if(space >= GB)
        {
            return String.format("%.02f GB", (float) space / GB);
        }
        else if(space >= MB && space < GB)
        {
            return String.format("%.02f MB", (float) space / MB);
        }
        else
        {
            return String.format("%.02f KB", (float) space / KB);
        }
    }

    public static final String Availablepercent(long availableSize, long totalSize)
    {
        if(totalSize > 0)
        {
            // Integer division truncates, e.g. 333 of 1000 gives 33%; a total of 0, as from
            // unmounted storage, yields null instead of dividing by zero.
            return ((availableSize * 100) / totalSize) + "%";
        }
        else
        {
            return null;
        }
    }

    /**
     * 根据路径获取父目录名
     * */
    public static final String getParentDir(String _path)
    {
        String filepath = null;
        if(_path == null)
        {
            return filepath;
        }
        try
        {
            // Only '/' is treated as a separator, e.g. /a/b/c.txt gives /a/b, and c.txt with no
            // separator gives null.
            int pos = _path.lastIndexOf("/");//linux,unix以下路径分隔符
            if(pos > -1)
            {//存在父目录
                filepath = _path.substring(0, pos);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return filepath;
    }

    /**
     * 根据路径获取文件名
     * */
    public static final String getFileNameFromPath(String _path)
    {
        String filename = null;
        if(null == _path)
        {
            return filename;
        }
        else
        {
            int pos = _path.lastIndexOf("/");//linux,unix以下路径分隔符
            if(pos < -1)
            {
                filename = null;
            }
            else
            {
                // With no '/' the index is -1, so the whole string is returned, e.g. c.txt stays
                // c.txt while a/c.txt gives c.txt.
                filename = _path.substring(pos + 1);
            }
        }
        return filename;
    }

    /**
     * 检测该绝对路径的父目录是否存在，如果不存在就创建
     * 
     * @param filename
     *            绝对路径
     * @return true表示有效;false表示不可用
     * */
    public static final boolean checkFileDirExisted(String filename)
    {
        boolean success = false;
        String dirPath = getParentDir(filename);

        if(null != dirPath)
        {
            File file = new File(dirPath);
            try
            {
                if(!file.exists())
                {
                    // A failed mkdirs is only logged and success is still set; false comes only
                    // from a path with no '/' or from a SecurityException.
                    if(!file.mkdirs())
                    {
                        LogUtil.d(TAG, "create folder " + dirPath + " failed");
                    }
                }
                success = true;
            }
            catch(SecurityException e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 将以MB为单位的字符串转换成byte大小
     *
     * @param size 大小,单位是MB
     *
     * @return long,已转换成byte
     */
    public static final long convertStringMBToByte(String size)
    {
        long sizeNum = 0;
        if(null != size)
        {
            int value = 0;
            try
            {
                // Whitespace is trimmed, e.g. ' 5 ' gives 5 * MB = 5242880; non-numeric, zero or
                // negative text gives 0.
                value = Integer.parseInt(size.trim());
            }
            catch(NumberFormatException e)
            {
                value = 0;
            }
            if(value > 0)
            {
                sizeNum = value * MB;
            }
        }
        return sizeNum;
    }

    /**
     * 获取某绝对路径下文件大小
     *
     * @param absPath 要计算大小的文件绝对路径
     *
     * @return 此路径文件大小，单位byte；如果文件不存在返回0
     */
    public static final long getFileSize(String absPath)
    {
        long size = 0;
        if(absPath != null)
        {
            File file = new File(absPath);
            // Directories are summed recursively over their regular files; for a missing path
            // File.length gives 0.
            if(file.isDirectory())
            {
                File[] subfiles = file.listFiles();
                if(subfiles != null)
                {
                    for(int j = 0; j < subfiles.length; j++)
                    {
                        if(subfiles[j].isDirectory())
                        {
                            String file_path = subfiles[j].getAbsolutePath();
                            size += getFileSize(file_path);
                        }
                        else
                        {
                            size += subfiles[j].length();
                        }
                    }
                }
            }
            else
            {
                size = file.length();
            }
        }
        return size;
    }

    /**
     * 去掉文件名的后缀
     *
     * @param fileName 文件名或路径
     *
     * @return 去掉最后一个'.'及其后内容的字符串
     */
    public static final String deleteFileNameSuffix(String fileName)
    {
        if(fileName == null)
        {
            return null;
        }
        else
        {
            int pos = fileName.lastIndexOf('.');
            // Cuts at the last '.', e.g. a.tar.gz gives a.tar; a name without '.' is returned
            // unchanged.
            if(pos > -1 && pos < fileName.length())//判断是否超标
            {
                fileName = fileName.substring(0, pos);//去掉后缀名
            }
        }
        return fileName;
    }

    /**
     * 判断两个时间相差是否超过指定秒数
     * */
    public static boolean compare2Sec(long time1, long time2, int timevalue)
    {
        LogUtil.v(TAG, "" + Math.abs(time1 - time2) / 1000);
        // The difference is truncated to whole seconds before the strict comparison, e.g. 2999 ms
        // against a limit of 2 gives 2 > 2, which is false.
        return Math.abs(time1 - time2) / 1000 > timevalue;
    }

    /**
     * 判断两个时间相差是否超过指定分钟数
     */
    public static boolean compare2Min(long time1, long time2, int timevalue)
    {
        // Truncates to whole minutes, e.g. 179999 ms is 2 minutes and does not exceed a limit of
        // 2.
        return Math.abs(time1 - time2) / 1000 / 60 > timevalue;
    }

    /**获取当前进程名*/
    public static String getCurProcessName(Context context)
    {
        int pid = android.os.Process.myPid();
        String strRet = null;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid among the running app processes; returns null when none
        // matches.
        for(ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
        {
            if(appProcess.pid == pid)
            {
                strRet = appProcess.processName;
                break;
            }
        }
        return strRet;
    }

}
