/*
 * Static helpers that keep two integral-mall values in SharedTool string storage: the H5 sign
 * under "integral_sign" and the Umeng share info under "integral_shared". Share info is written as
 * its toString() text and read back by parsing it as JSON.
 */
package com.brirevan.watch.view.paradise.util;

import android.content.Context;

import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.util.JSONUtil;

public class IntegralSharedUtil {

    /**
     * 保存积分商城H5签名
     */
    public static boolean saveIntegralH5Sign(Context context, String sign) {
        return SharedTool.getInstance(context).saveString("integral_sign", sign);
    }

    /**
     * 获取积分商城H5签名
     */
    public static String getIntegralH5Sign(Context context) {
        return SharedTool.getInstance(context).getString("integral_sign");
    }

    /**
     * 如果有umeng分享数据，则获取，没有，返回null
     */
    public static UmengShareInfo getLocalUmengShareInfo(Context context){
        String shareInfo = SharedTool.getInstance(context).getString("integral_shared");
        return shareInfo != null && !shareInfo.isEmpty()
                ? JSONUtil.fromJSON(shareInfo,UmengShareInfo.class) :  null;
    }

    /**
     * 保存umeng的分享数据信息
     */
    public static boolean saveUmengShareInfo(Context context, UmengShareInfo umengShareInfo){
        // getLocalUmengShareInfo parses this text with JSONUtil, so the round trip works only if
        // UmengShareInfo.toString() produces JSON.
        return SharedTool.getInstance(context).saveString("integral_shared", umengShareInfo.toString());
    }
}
