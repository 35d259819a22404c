/*
 * Classifies internal model strings against WatchModel.Inner constants by exact, case-sensitive
 * equals, so a null model gives false.
 */
package com.brirevan.basemap.utils;

public class MapModeUtil {

    /**
     * I的内部model是否为I3，I8，IB，I12
     * @param model
     * @return
     */
    public static boolean isIModel(String model) {
        return WatchModel.Inner.INNER_I3.equals(model) || WatchModel.Inner.INNER_I8.equals(model)
                || WatchModel.Inner.INNER_IB.equals(model)|| WatchModel.Inner.INNER_I12.equals(model);
    }

    /**
     * F1,F2
     * @param model
     * @return
     */
    public static boolean isFModel(String model) {
        return WatchModel.Inner.INNER_F1.equals(model) || WatchModel.Inner.INNER_F2.equals(model) ;
    }
}
