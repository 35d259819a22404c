/*
 * Builds the watch label: the short model (or the model if that is empty), plus a hyphen and the
 * firmware when both are present.
 */
package com.brirevan.watch.view.homepage.component.funlist;

import com.brirevan.component.api.account.bean.WatchAccount;

public class WatchModeTextUtil {
    /**
     * For example, "A" with firmware "1.0" gives "A-1.0". Empty model fields give just "1.0". A
     * null watch gives "".
     */
    public static String dealMode(WatchAccount watch) {
        String modeText = "";
        if (null != watch) {
            String model = watch.getModel();
            String shortModel = watch.getShortModel();
            String firmware = watch.getFirmware();
            modeText = shortModel;
            if (null == modeText || modeText.isEmpty()) {
                modeText = model;
            }
            if (null != modeText && !modeText.isEmpty() && null != firmware && !firmware.isEmpty()) {
                modeText += "-" + firmware;
            } else {
                if (null == modeText || modeText.isEmpty()) {
                    if (null != firmware && !firmware.isEmpty()) {
                        modeText = firmware;
                    } else {
                        modeText = "";
                    }
                }
            }
        }
        return modeText;
    }
}
