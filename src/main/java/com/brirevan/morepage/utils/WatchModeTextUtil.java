/*
 * Builds a watch's display label from its account record. It prefers the short model name, then
 * the full model, and joins the chosen name to the firmware with a hyphen. With no name it uses
 * the firmware alone, and with nothing it returns an empty string.
 */
package com.brirevan.morepage.utils;

import com.brirevan.component.api.account.bean.WatchAccount;

/**
 * Desc: 手表型号转换工具类
 */

public class WatchModeTextUtil {

    /**
     * model：取值优先级；shortModel > model > firmware
     * @return 不为null
     */
    public static String buildModelText(WatchAccount watchAccount) {
        String model = "";
        if (watchAccount != null) {
            //优先显示shortModel，若无则显示model，并拼接firmware；两者皆无则显示firmware
            model = watchAccount.getModel();
            String shortModel = watchAccount.getShortModel();
            String firmware = watchAccount.getFirmware();
            if (null != shortModel && !shortModel.isEmpty()) {
                model = shortModel;
            }

            // Worked cases: shortModel "A1" with firmware "2.0" gives "A1-2.0"; no names with
            // firmware "2.0" gives "2.0"; a null account or all fields empty gives "".
            if (null != model && !model.isEmpty() && null != firmware && !firmware.isEmpty()) {
                model += "-" + firmware;
            } else if (null == model || model.isEmpty()) {
                if (null != firmware && !firmware.isEmpty()) {
                    model = firmware;
                } else {
                    // Turns a null model into "" so the method never returns null.
                    model = "";
                }
            }
        }

        return model;
    }
}
