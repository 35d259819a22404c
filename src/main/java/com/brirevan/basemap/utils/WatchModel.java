/*
 * Groups watch model names as string constants: top-level MODEL_ names, external names in Outer
 * and internal names in Inner. Several values repeat across groups, for example "Y01", so a string
 * from one group equals the matching one from another.
 */
package com.brirevan.basemap.utils;

/**
*
* 描述：手表型号名称
 *
 * 外部型号名请使用 WatchModel.Outer 内部类中的常量
 * 内部名请使用 WatchModel.Inner 内部类中的常量
*/
public interface WatchModel {

    String MODEL_Y01 = "Y01";
    String MODEL_Y02 = "Y02";
    String MODEL_Y03 = "Y03";
    String MODEL_XTC_V1 = "XTC V1";
    String MODEL_XTC_Y05 = "XTC Y05";
    /**
     * The dot and hyphen spellings are different strings, so equals treats them as different
     * models.
     */
    String MODEL_V_MARS = "V·mars";
    String MODEL_V_MARS_HYPHEN = "V-mars";
    String MODEL_V1 = "V1";
    String MODEL_I3 = "I3";
    String MODEL_I6 = "I6";
    String MODEL_I10 = "I10";
    String MODEL_I11 = "I11";

    /**
     * 外部型号名常量
     */
    interface Outer {

        String OUTER_Y01 = "Y01";
        String OUTER_Y02 = "Y02";
        String OUTER_Y03 = "Y03";
        String OUTER_XTC_V1 = "XTC V1";
        String OUTER_I8 = "I8";
        String OUTER_I10 = "I10";
        String OUTER_I11 = "I11";

    }

    /**
     * 内部型号名常量
     */
    interface Inner {

        String INNER_Y01 = "Y01";
        String INNER_Y02 = "Y02";
        String INNER_I6 = "I6";
        String INNER_Y03 = "Y03";
        String INNER_I3 = "I3";
        String INNER_I8 = "I8";
        /**
         * IA is an Inner name that MapModeUtil.isIModel does not accept.
         */
        String INNER_IA = "IA";
        String INNER_IB = "IB";
        String INNER_F1 = "F1";
        String INNER_F2 = "F2";
        String INNER_I12= "I12";
    }

}
