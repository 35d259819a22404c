package com.gardebex.bfc.util;

/**
 * 工具库版本信息
 */
public class Version {

	/**
	 * 工具库主版本号
	 */
    public static final int MAJOR_VERSION = 1;
    
    /**
     * 工具库版本名称
     */
    public static final String VERSION_NAME = "BFC_UTILS_V1.00";
    
}
