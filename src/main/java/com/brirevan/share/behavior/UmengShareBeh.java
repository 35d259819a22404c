/*
 * Reports a share event to BehaviorUtil under the fixed module name umeng_share. The share id and
 * the share media are sent as a parameter map.
 */
package com.brirevan.share.behavior;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;

import java.util.HashMap;

/**
 * description：友盟的分享行为
 */
public class UmengShareBeh {

    private static final String MODULE_DETAIL = "umeng_share";

    /**
     * 分享事件
     *
     * @param context 上下文
     * @param eventId 分享事件id
     * @param shareMedia 分享途径
     * @param resultData 分享id
     */
    public static void countShareEvent(Context context, String eventId, String shareMedia,
            String resultData) {
        HashMap<String, String> paramData = new HashMap<>();
        // The map keys are shareId and way; the null argument is passed on to countEvent
        // unchanged.
        paramData.put("shareId", resultData);
        paramData.put("way", shareMedia);
        BehaviorUtil.countEvent(context, eventId, MODULE_DETAIL, null, paramData);
    }

}
