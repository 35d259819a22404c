/*
 * Handles an intent carrying a crash message and a process id: it logs the message, waits two
 * seconds, then kills the given process.
 */
package com.brirevan.sync.push.handleservice;

import android.content.Intent;
import android.os.Process;

import com.brirevan.log.LogUtil;

/**
 * 描述: 处理push进程crash，记录错误信息，延时后杀死crash进程
 *
 */

public class CrashHandleService extends BaseHandleService {

    public CrashHandleService() {
        super("CrashHandleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        handleCrash(intent);
    }

    /**
     * Static so it can also be called outside the service; in that case the two-second sleep
     * blocks the calling thread instead of the worker.
     */
    public static void handleCrash(Intent intent) {
        if (intent == null) {
            return;
        }
        String crashErrorMsg = intent.getStringExtra("crash_error_msg");
        int crashPid = intent.getIntExtra("kill_push_process_id",0);
        LogUtil.e("SYNC-PUSH",crashErrorMsg);
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            LogUtil.e("SYNC-PUSH",e);
        } finally {
            // Placed in finally so an interrupted sleep still leads to the kill. A missing
            // "kill_push_process_id" extra reads as 0, and then nothing is killed.
            if (crashPid != 0) {
                Process.killProcess(crashPid);
            } else {
                LogUtil.e("SYNC-PUSH","crashPid is 0!");
            }
        }
    }
}
