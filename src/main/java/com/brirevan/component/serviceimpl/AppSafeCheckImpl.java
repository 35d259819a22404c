/*
 * Runs three safety checks in a fixed order: signature, then debug or runtime environment, then
 * packet capture. It logs the time before and after, so the log shows how long the checks took.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.component.api.settings.IAppSafeCheckService;
import com.brirevan.log.LogUtil;
import com.brirevan.settings.util.AntiNetCapture;
import com.brirevan.settings.util.AppSafetyInspection;
import com.brirevan.settings.util.DebugCheckUtil;

public class AppSafeCheckImpl implements IAppSafeCheckService {
    @Override
    public void appSafeCheck(Context context) {
        long beginTime = System.currentTimeMillis();
        LogUtil.d("AppSafeCheckImpl","appSafeCheck time consuming beginTime:"+beginTime);
        AppSafetyInspection.checkAppSafety(context);//签名检测
        DebugCheckUtil.checkDebugEnvironment();//调试或运行环境检测
        AntiNetCapture.checkAppCapture();//防抓包检测

        long endTime = System.currentTimeMillis();
        LogUtil.d("AppSafeCheckImpl","appSafeCheck time consuming endTime:"+endTime);
    }
}
