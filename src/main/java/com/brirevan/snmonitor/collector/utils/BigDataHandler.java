/*
 * Reports dropped-frame statistics as a custom behavior event named "app_jank" through one lazily
 * created shared instance. Each call to updateAppJankCount refills one reused map with the drop
 * count, an estimated jank duration and the frame rate, then passes it to
 * BehaviorUtil.customEvent.
 */
package com.brirevan.snmonitor.collector.utils;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

public class BigDataHandler {
    private HashMap<String,String> map;
    private static BigDataHandler instance;
    /**
     * Milliseconds per frame at 60 Hz, multiplied by the dropped-frame count to estimate jank
     * time; for example, a count of 3 gives roughly 50.
     */
    private static final float DEFAULT_DEVICE_REFRESH_RATE = 16.666668F;

    private BigDataHandler(){
        map = new HashMap<>();
    }

    public static BigDataHandler getInstance(){
        if (instance == null){
            synchronized (BigDataHandler.class){
                if (instance == null){
                    instance = new BigDataHandler();
                }
            }
        }
        return instance;
    }

    public void updateAppJankCount(Context context, int count, int fps){
        // The same map is reused on every call, so it is cleared first to keep no stale entries
        // from an earlier event.
        map.clear();
        //掉帧次数
        map.put("drop_count", String.valueOf(count));
//        手机刷新率：60Hz-16.66ms，90Hz-11.11ms，120Hz-8.3ms
        map.put("jank_duration", String.valueOf(count * DEFAULT_DEVICE_REFRESH_RATE));
        //帧率
        map.put("fps", String.valueOf((fps)));

        BehaviorUtil.customEvent( context, "app_jank", map );
    }

}
