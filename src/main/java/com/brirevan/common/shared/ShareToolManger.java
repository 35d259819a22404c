/*
 * Hands out one SharedTool per name from a static map that lasts for the whole process, building
 * each instance on its first request; getDefaultInstance keys on the application id.
 */
package com.brirevan.common.shared;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名称缓存 SharedTool 实例.
 */
public class ShareToolManger {

    private static Map<String, SharedTool> spMap = new ConcurrentHashMap<>();

    public static SharedTool getDefaultInstance(Context context) {
        return getSharedToolByName(context, AppFunSupportUtil.getApplicationId());
    }

    @NonNull
    public static SharedTool getSharedToolByName(Context context, String name) {
        SharedTool sharedTool = spMap.get(name);
        if (sharedTool == null) {
            // The context passed on the first call for a name builds the instance; contexts from
            // later calls are ignored.
            sharedTool = new SharedTool(context, name);
            spMap.put(name, sharedTool);
        }
        return sharedTool;
    }
}
