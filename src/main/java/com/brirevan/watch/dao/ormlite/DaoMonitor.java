/*
 * Counts database calls per table and operation type and warns through the log and a toast when
 * one pair is used too often. interceptDataChange, also reached through interceptDataQuery, does
 * nothing until setMonitorSwitch(true) is called. On the main thread it first logs a condensed
 * caller chain. Then, for tables not on the white list, it finds or creates a DaoAccessInfo in the
 * singleton's list and advances a 10-second and a 300-second window. When either count reaches its
 * limit, it logs and toasts, then drops the record so counting restarts.
 */
package com.brirevan.watch.dao.ormlite;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作监控器
 */
public class DaoMonitor
{

    /**
     * Looked up with operationType as the array index: 1 gives INSERT and 8 gives PROVIDER_SELECT,
     * while 0 maps to an empty string.
     */
    private static final String[] OPERATION_DES = {
        "",
    /* 单条增 */
        "INSERT",
    /* 单条删 */
        "DELETE",
    /* 单条改 */
        "UPDATE",
    /* 单条查 */
        "SELECT",
    /* 批量增 */
        "INSERT_BATCH",
    /* 批量删 */
        "DELETE_BATCH",
    /* 批量改 */
        "UPDATE_BATCH",
    /* provider */
        "PROVIDER_SELECT"
    };

    private static final String TAG = "DaoMonitor";

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed monitor
     * once another thread has published it.
     */
    private static volatile DaoMonitor daoMonitor;

    /**
     * 快照周期（秒）
     */
    private static final long SHORT_PERIOD = 10;

    /**
     * 快照周期内操作次上限
     */
    private static final long MAX_COUNT_PER_MINUTE = 30;

    /**
     * 累计周期（秒）
     */
    private static final long LONG_PERIOD = 5 * 60;

    /**
     * 累计周期操作次上限
     */
    private static final long MAX_TOTAL_COUNT = 500;

    /**
     * xtc包名
     */
    private static final String XTC_PACKAGE = "com.brirevan.watch";

    /**
     * 白名单
     */
    private static final String[] WHITE_LIST = new String[]{
            "h5_gray",
            "domain_entity",
            "msg_record",
            "msg_record_type"
    };


    /**
     * Shared by every call on the singleton, with one record per table and operation type pair;
     * records are removed after a warning.
     */
    private List<DaoAccessInfo> daoAccessInfoList = new ArrayList<>();

    public static DaoMonitor getInstance()
    {
        if (daoMonitor == null)
        {
            synchronized (DaoMonitor.class)
            {
                if (daoMonitor == null)
                {
                    daoMonitor = new DaoMonitor();
                }
            }
        }
        return daoMonitor;
    }


    /**
     * 监控开关，默认关闭
     */
    private static boolean monitorSwitch = false;

    public static void setMonitorSwitch(boolean monitorSwitch)
    {
        DaoMonitor.monitorSwitch = monitorSwitch;
    }

    private DaoMonitor()
    {
    }

    /**
     * 数据库操作
     *
     * @param tableName     表名
     * @param operationType 操作类型
     */
    public void interceptDataChange(String tableName, int operationType)
    {
        if (!monitorSwitch)
        {
            return;
        }

        // Captures the time before the thread check so the debug line can report how long that
        // check and the stack walk took.
        long checkThreadBeforeTime = System.currentTimeMillis();
        if (isRunInMainThread())
        {
            LogUtil.i(TAG, simplifyStackLog());
            LogUtil.d(TAG, "check thread time:" + (System.currentTimeMillis() - checkThreadBeforeTime));
        }

        if (!isWhite(tableName))
        {
            DaoAccessInfo daoAccessInfo = getDaoAccessInfo(tableName, operationType);
            long currentTime = System.currentTimeMillis();
            // A new record starts both windows at currentTime with zero counts, so the elapsed
            // time below is 0 and both counts become 1.
            if (daoAccessInfo == null)
            {
                daoAccessInfo = new DaoAccessInfo();
                daoAccessInfo.setTableName(tableName);
                daoAccessInfo.setOperationType(operationType);
                daoAccessInfo.setShortTime(currentTime);
                daoAccessInfo.setLongTime(currentTime);
                addDaoAccessInfo(daoAccessInfo);
            }
            // Integer division truncates, so an elapsed 10,999 ms gives 10 and still counts as
            // inside the window, while 11,000 ms gives 11 and starts a new one.
            if ((currentTime - daoAccessInfo.getShortTime()) / 1000 <= SHORT_PERIOD)
            {
                daoAccessInfo.increaseShortCallCount();
            }
            else
            {
                // The reset starts the count at 1 because the current call is the first call of
                // the new window.
                daoAccessInfo.setShortCallCount(1);
                daoAccessInfo.setShortTime(currentTime);
            }
            if ((currentTime - daoAccessInfo.getLongTime()) / 1000 <= LONG_PERIOD)
            {
                daoAccessInfo.increaseLongCallCount();
            }
            else
            {
                daoAccessInfo.setLongCallCount(1);
                daoAccessInfo.setLongTime(currentTime);
            }
            // With a limit of 30, the first call in a window gives count 1 and the thirtieth gives
            // 30, which triggers the warning; the long window triggers at its 500th call.
            if (daoAccessInfo.getShortCallCount() >= MAX_COUNT_PER_MINUTE
                  || daoAccessInfo.getLongCallCount() >= MAX_TOTAL_COUNT)
            {
                LogUtil.e(TAG, OPERATION_DES[operationType] + " [" + tableName + "] is too frequency，daoAccessInfo：" + daoAccessInfo);
                String toastMessage = "Database operation too frequency!!!\n"
                        + "table：" + tableName
                        + "\noperation：" + OPERATION_DES[operationType];
                // Dropping the record makes the next call build a fresh one with counts back at 1,
                // so another warning needs the limit to be reached again.
                daoAccessInfoList.remove(daoAccessInfo);
                ToastUtil.toastNormal(toastMessage, Toast.LENGTH_LONG);
                LogUtil.i(TAG, Log.getStackTraceString(new Throwable()));
            }
        }
    }

    /**
     * Builds a single-line call chain from the current thread's stack, keeping only frames whose
     * text starts with XTC_PACKAGE and contains neither "Dao" nor "access$". Each kept frame
     * becomes FileName.method:line, joined with " --> ".
     */
    private String simplifyStackLog()
    {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder resultLog = new StringBuilder();
        for (StackTraceElement element : stack)
        {
            // Frames without a file name are skipped because the suffix trimming below would fail
            // on a null name.
            if (element.getFileName() == null)
            {
                continue;
            }
            String elementString = element.toString();
            if (elementString.startsWith(XTC_PACKAGE)
                    && !elementString.contains("Dao")
                    && !elementString.contains("access$"))
            {
                // 去掉文件名的".java"后缀
                StringBuilder fileLog = new StringBuilder();
                // Removing the last five characters turns "Foo.java" into "Foo".
                fileLog.append(element.getFileName().substring(0, element.getFileName().length() - 5)).append(".").append(element.getMethodName()).append(":").append(element.getLineNumber());
                // The stack array starts at the innermost frame, so prepending each entry puts the
                // outermost caller first in the result.
                resultLog.insert(0, fileLog.toString() + " --> ");
            }
        }
        // 去掉末尾多余的" --> "
        return resultLog.length() > 5 ? resultLog.substring(0, resultLog.length() - 5) : resultLog.toString();
    }

    /**
     * 数据库查询操作
     *
     * @param tableName     表名
     * @param operationType 操作类型
     */
    public void interceptDataQuery(String tableName, int operationType)
    {
        interceptDataChange(tableName, operationType);
    }

    /**
     * Exact, case-sensitive match against WHITE_LIST; a null tableName matches nothing and returns
     * false.
     */
    private boolean isWhite(String tableName)
    {
        boolean isWhite = false;
        for (String whiteTable : WHITE_LIST)
        {
            if (whiteTable.equals(tableName))
            {
                isWhite = true;
                break;
            }
        }
        return isWhite;
    }

    private void addDaoAccessInfo(DaoAccessInfo daoAccessInfo)
    {
        // Recreates the list if the field has been set to null, so the add below always has a
        // target.
        if (daoAccessInfoList == null)
        {
            daoAccessInfoList = new ArrayList<>();
        }
        daoAccessInfoList.add(daoAccessInfo);
    }

    /**
     * Linear scan that returns the first record whose table name and operation type both match, or
     * null when none does.
     */
    private DaoAccessInfo getDaoAccessInfo(String tableName, int operationType)
    {
        if (daoAccessInfoList != null)
        {
            for (DaoAccessInfo daoAccessInfo : daoAccessInfoList)
            {
                if (daoAccessInfo.getTableName().equals(tableName)
                        && daoAccessInfo.getOperationType() == operationType)
                {
                    return daoAccessInfo;
                }
            }
        }
        return null;
    }

    /**
     * A thread without a Looper gets null here, which never equals the main Looper, so only the
     * main thread returns true.
     */
    private static boolean isRunInMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Only writes a warning to the log when on the main thread; nothing is thrown.
     */
    private static void throwExceptionInMainThread()
    {
        if (isRunInMainThread())
        {
            LogUtil.w("******** do not use database in main thread ! ***********");
        }
    }
}
