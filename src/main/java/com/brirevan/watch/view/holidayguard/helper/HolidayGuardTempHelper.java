/*
 * Fetches a watch's holiday guard settings through HolidayGuardService and stores one summary per
 * watch in SharedTool under "is_hg_on_off" plus the watch id. requestGuards is asynchronous: on
 * success it saves the status and then stamps lastRequestTime, and a failure changes nothing.
 * saveGuardStatus can also be called directly with a list already in hand.
 */
package com.brirevan.watch.view.holidayguard.helper;

import android.content.Context;

import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.holidayguard.HolidayGuardService;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;

import java.util.List;

public class HolidayGuardTempHelper {

    /**
     * 300 × 1000 = 300000 ms, five minutes.
     */
    public static final long CACHE_DURATION = 300*1000;//5min
    /**
     * Static, so it is shared by every instance. It stays 0 until the first successful request,
     * then holds the SystemDateUtil time in ms.
     */
    public static long lastRequestTime = 0;

    private HolidayGuardService service;
    private Context mContext;
    private SharedTool sharedTool;

    public HolidayGuardTempHelper(Context context) {
        // Only the application context is kept, so a passed-in activity is not held by this
        // helper.
        this.mContext = context.getApplicationContext();
        this.service = HolidayGuardServiceImpl.getInstance(context);
        this.sharedTool = SharedTool.getInstance(context.getApplicationContext());
    }


    public void requestGuards(final String watchId) {

        service.getHolidayGuardsByWatchId(watchId, new HolidayGuardService.OnGetHolidayGuardsByWatchIdListener() {
            @Override
            public void onFail(CodeWapper codeWapper) {
                //返回结果不处理
            }

            @Override
            public void onSuccess(List<HolidayGuardSet> sets, List<HolidayGuardWarn> warns) {
               saveGuardStatus(sets, watchId);
                lastRequestTime = SystemDateUtil.getSystemDate().getTime();
            }
        });
    }


    /**
     * 保存寒暑假设置状态
     */
    public void saveGuardStatus(List<HolidayGuardSet> sets, String watchId) {
        // A null or empty list stores 0 (no state).
        if (sets == null || sets.size() < 1) {
            sharedTool.saveInt("is_hg_on_off" + watchId, 0);//无状态
            return;
        }

        // Starts at 1 (off) and becomes 2 (on) as soon as any set has guardStatus 1. For example,
        // statuses [0, 1, 0] give 2 and [0, 0] give 1.
        int status = 1;//关
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i).getGuardStatus() == 1) {
                status = 2;//开
                break;
            }
        }
        sharedTool.saveInt("is_hg_on_off" + watchId, status);
    }


}
