/*
 * Holds shared constants: a distance value of -1, two parameter-kind codes, and a tag key with two
 * string values for the primary and other watch headers.
 */
package com.brirevan.watch.view.location.bean;

public class LocationFinalParams {

    public static final float MIN_DISTANCES = -1.0f;
    
    public static final int SINGLE_PARAMS = 0;
    
    public static final int LIST_PARAMS = 0;
    
    public static final String HEAD_FLAG = "head_flag";
    
    /**
     * 默认表头
     */
    public static final String PRIMARY_WATCH = "primary_watch";
    
    /**
     * 其他表头
     */
    public static final String OTHER_WATCH = "other_watch";
    
}
