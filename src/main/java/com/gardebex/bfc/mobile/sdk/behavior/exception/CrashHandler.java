/*
 * Catches any uncaught exception in the app, collects package, device, time, cause message and
 * stack trace into a key/value map, and sends that text with storage, memory and logcat figures to
 * BehaviorCollector. It then forwards the exception to the handler that was default before and
 * kills the process. getInstance builds the single instance and records that previous handler;
 * setCustomCrashHanler then installs it and stores the Context the crash path relies on.
 * Separately, a JSON file on external storage can be read to decide whether errors are saved, and
 * a helper writes the map as a timestamped log file.
 */
package com.gardebex.bfc.mobile.sdk.behavior.exception;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.gardebex.bfc.mobile.sdk.behavior.BehaviorCollector;
import com.gardebex.bfc.mobile.sdk.behavior.entity.ExceptionInfo;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = CrashHandler.class.getSimpleName();

    /**
     * sd根路径
     */
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getPath();

    //用来存储设备信息和异常信息
    private HashMap<String, String> infoMap;

    /**
     * 外部配置文件路径
     */
    private static final String CONFIG_FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/crash.config";

    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context context;

    /*
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler()
    {
        // Captured before setCustomCrashHanler installs this object, so it holds the previous
        // default handler that uncaughtException later forwards to.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /*
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance()
    {
        if(instance == null)
        {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 设置CrashHanlder为程序默认的Handler
     *
     * @param context
     */
    public void setCustomCrashHanler(Context context)
    {
        // Kept for the package lookup and the memory query during a crash, so this must run before
        // any crash reaches getExceptionInfo.
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 获取时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime()
    {
        // Only digits and hyphens, so the stamp can also serve as the log file name built by
        // saveInfo2SD.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 读取hashmap数据并保存在stringbuffer中
     *
     * @return
     */
    private String infoMapToString()
    {
        // 将所有信息写进StringBuffer
        StringBuffer sb = new StringBuffer();
        for(Map.Entry<String, String> entry : infoMap.entrySet())
        {
            String exception_summary = entry.getKey();
            String exception_summary_value = entry.getValue();
            sb.append(exception_summary).append(" = ").append(exception_summary_value).append("\n");
        }
        return sb.toString();
    }

    /**
     * 获取外部配置文件，该配置文件用来配置是否保存错误信息
     */
    public static boolean isSaveErrorInfo()
    {
        boolean save = false;
        File file = new File(CONFIG_FILE_DIR);
        if(file.exists())
        {
            try
            {
                // Reads byte by byte and casts each byte to a char, so only single-byte text
                // decodes as written.
                FileInputStream fis = new FileInputStream(file);
                StringBuilder sb = new StringBuilder();
                int ch;
                while((ch = fis.read()) != -1)
                {
                    sb.append((char) ch);
                }
                fis.close();
                JSONObject object = new JSONObject(sb.toString());
                // The file must hold a JSON object with a boolean saveerror; a missing file
                // returns false directly, and bad JSON, a missing key or a read error is logged
                // and also gives false.
                save = object.getBoolean("saveerror");
            }
            catch(Exception e)
            {
                LogUtil.e(TAG, "\u8bfb\u53d6\u5916\u90e8\u914d\u7f6e\u6587\u4ef6\u9519\u8bef:" + e);
            }
        }
        return save;
    }

    /**
     * 仅仅是好保证多一个信息，这里获得一个PackageInfo类对象，其中包含应用的版本信息
     *
     * @param context
     */
    private void getExceptionInfo(Context context, Throwable ex)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try
        {
            // On NameNotFoundException the three package keys are left out, while the device and
            // time keys below are still added.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            infoMap.put("packageName", packageInfo.packageName);
            infoMap.put("versionName", packageInfo.versionName);
            infoMap.put("versionCode", "" + packageInfo.versionCode);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        infoMap.put("SDK_INT", "" + Build.VERSION.SDK_INT);

        infoMap.put("MODEL", "" + Build.MODEL);

        infoMap.put("PRODUCT", "" + Build.PRODUCT);

        infoMap.put("time", getTime());
        //错误信息
        obtainExceptionInfo(ex);
    }

    /**
     * 获取当前错误信息
     *
     * @param ex
     */
    private void obtainExceptionInfo(Throwable ex)
    {
        // The summary prefers the cause's message when there is a cause, while exception_detail is
        // always the outer throwable's trace, which also prints its cause chain.
        Throwable innerEx = ex.getCause();

        if(innerEx != null)
        {
            infoMap.put("exception_summary", innerEx.getMessage());
        }
        else
        {
            infoMap.put("exception_summary", ex.getMessage());
        }

        infoMap.put("exception_detail", Log.getStackTraceString(ex));
    }

    /**
     * 上报异常信息及设备存储、内存状态
     *
     * @param exception_str
     */
    private void saveCrashReportToBC(String exception_str)
    {
        ExceptionInfo info = new ExceptionInfo();
        // Each area is stored as a readable total plus the available share as a percentage.
        long totalSize = StoreUtils.getInternalStoreTotalSize();   //磁盘总容量(单位：byte)
        long availableSize = StoreUtils.getInternalStoreAvailableSize();  //磁盘可用容量
        info.diskTotal = StoreUtils.convertSizeUnit(totalSize);  //磁盘总容量
        info.diskUsage = StoreUtils.Availablepercent(availableSize, totalSize);  //磁盘可用比例

        // When the SD card is not mounted both sizes are 0, giving a total of 0.00 KB and a null
        // percentage.
        long sdTotal = StoreUtils.getExternalStoreTotalSize();  //SD卡总容量
        long sdAvailable = StoreUtils.getExternalStoreAvailableSize(); //SD卡剩余容量
        info.sdTotal = StoreUtils.convertSizeUnit(sdTotal);  //SD卡总容量
        info.sdUsage = StoreUtils.Availablepercent(sdAvailable, sdTotal);  //SD卡可用比例

        long memoryTotal = StoreUtils.getMemoryTotalSize(); //内存总容量(单位：byte)
        long memoryAvailable = StoreUtils.getMemoryAvailable(context); //内存可用容量
        info.memTotal = StoreUtils.convertSizeUnit(StoreUtils.getMemoryTotalSize());  //内存总容量
        info.memUsage = StoreUtils.Availablepercent(memoryAvailable, memoryTotal);  //内存可用比例

        info.sysLog = GetSysLogUtils.GetLog();
        info.stack = exception_str;

        BehaviorCollector.getInstance().exceptionEvent(info);
    }

    /**
     * 将错误信息保存到sd卡
     *
     * @return
     */
    private String saveInfo2SD()
    {
        //保存的数据
        String content = infoMapToString();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            //存放错误报告的目录
            File CatchErrorFile = new File(SD_ROOT + File.separator + "crash" + File.separator + infoMap.get("packageName")
                    .replace(".", "_") + File.separator);
            // The directory is crash/<package with dots as underscores> under the storage root,
            // e.g. package a.b.c gives crash/a_b_c; an existing directory is left as is.
            CatchErrorFile.mkdirs();

            //存放崩溃报告的文件
            File CatchErrorTextFile = new File(CatchErrorFile.toString() + File.separator + getTime() + ".log");
            try
            {
                FileOutputStream fos = new FileOutputStream(CatchErrorTextFile);
                fos.write(content.toString().getBytes());
                fos.flush();
                fos.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return content.toString();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Reset so a report never carries keys left from an earlier crash seen by the same
        // instance.
        if(infoMap == null)
        {
            infoMap = new HashMap<String, String>();
        }
        else
        {
            infoMap.clear();
        }

        // Collect, then report, then delegate: the collector gets the event before the previous
        // handler runs, and selfKill ends the process with exit code 10 if that handler returns.
        getExceptionInfo(context, ex);

        //保存异常信息至百察
        saveCrashReportToBC(infoMapToString());
        // 调用系统Crash功能
        mDefaultHandler.uncaughtException(thread, ex);

        selfKill();
    }


    /**
     * 关闭所有线程，杀死进程
     */
    public void selfKill()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        // killProcess normally ends the process at once, so System.exit is reached only if it does
        // not.
        System.exit(10);
    }
}
