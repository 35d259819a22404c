/*
 * Classifies a subscriber ID string by its prefix and wraps two TelephonyManager reads, returning
 * their raw values unchanged.
 */
package com.brirevan.watch.view.callforward.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SimUtil {

    /** 国内运营商 */

    public static final int OPERATOR_DOMESTIC = 0;

    /** 国外运营商 */

    public static final int OPERATOR_FOREIGN = 1;

    /** 未知 */

    public static final int OPERATOR_UNKNOWN = -1;


    /**
     * 根据手机卡的IMSI号返回所属运营商
     */

    public static int getOperatorType(String simIccid) {
        // Null or empty input yields OPERATOR_UNKNOWN rather than reaching the prefix test.
        if (TextUtils.isEmpty(simIccid)) {
            return OPERATOR_UNKNOWN;
        }

        // Only the three listed prefixes count as domestic. Any other non-empty string, even a
        // short one such as "460", is OPERATOR_FOREIGN.
        if (
                simIccid.startsWith("46000")
                        || simIccid.startsWith("46002")
                        || simIccid.startsWith("46001")
                ) {
            return OPERATOR_DOMESTIC;
        } else {
            return OPERATOR_FOREIGN;
        }
    }


    /**
     * 获取SIM卡的IMSI号
     */

    public static String getSubscriberId(TelephonyManager tm) {
        return tm.getSubscriberId();
    }

    /**
     * 获取SIM卡状态
     */
    public static int getSimState(TelephonyManager tm) {
        return tm.getSimState();
    }

}
