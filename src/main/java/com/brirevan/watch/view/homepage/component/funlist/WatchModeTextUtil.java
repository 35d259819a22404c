package com.brirevan.watch.view.homepage.component.funlist;

import com.brirevan.component.api.account.bean.WatchAccount;

public class WatchModeTextUtil {
    /**
     * Picks shortModel, or model if shortModel is null or empty, then appends "-" and the
     * firmware. Examples: "A" with "1.0" gives "A-1.0"; no names with "1.0" gives "1.0"; a null
     * watch gives "".
     */
    public static String dealMode(WatchAccount watch) {
        String ret = "";
        if (null != watch) {
            String model = watch.getModel();
            String shortModel = watch.getShortModel();
            String firmware = watch.getFirmware();
            ret = shortModel;
            if (null == ret || ret.isEmpty()) {
                ret = model;
            }
            if (null != ret && !ret.isEmpty() && null != firmware && !firmware.isEmpty()) {
                ret += "-" + firmware;
            } else {
                if (null == ret || ret.isEmpty()) {
                    if (null != firmware && !firmware.isEmpty()) {
                        ret = firmware;
                    } else {
                        ret = "";
                    }
                }
            }
        }
        return ret;
    }
}
